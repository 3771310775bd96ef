package com.frame.httpclient;

/**
 * HTTP相关约定
 */
public class HttpAgreement {

	/**
	 * 文件后缀名与MIME类型对照表：{后缀名, MIME类型}
	 */
	public static final String[][] MIME_MapTable = {
			{ ".3gp", "video/3gpp" },
			{ ".apk", "application/vnd.android.package-archive" },
			{ ".avi", "video/x-msvideo" },
			{ ".bmp", "image/bmp" },
			{ ".gif", "image/gif" },
			{ ".htm", "text/html" },
			{ ".html", "text/html" },
			{ ".jpeg", "image/jpeg" },
			{ ".jpg", "image/jpeg" },
			{ ".json", "application/json" },
			{ ".m3u8", "application/vnd.apple.mpegurl" },
			{ ".mp3", "audio/mpeg" },
			{ ".mp4", "video/mp4" },
			{ ".png", "image/png" },
			{ ".txt", "text/plain" },
			{ ".xml", "text/xml" },
			{ ".zip", "application/zip" } };
}
