/*
 * Sends form fields and files to a URL as one multipart/form-data POST and returns the reply body
 * decoded as UTF-8. post writes every field as a part, then every file as a part named "file"
 * copied from disk, then the closing boundary. Only after the request stream is closed does it
 * read the response, and the finally block disconnects the connection whether the call succeeds or
 * throws.
 */
package com.selneria.android.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传：普通参数和文件一起POST，返回服务器应答正文
 */
public class HttpPostNew {

	private static final String LINE_END = "\r\n";

	public static String post(String url, Map<String, String> params, List<File> files)
			throws Exception {
		// A random UUID is the boundary, which makes it unlikely to appear inside a field value or
		// inside a file's bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
					+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
		}
		for (File file : files) {
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END
					+ LINE_END).getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			// Each file's stream is closed in its own finally, even when copying it fails halfway.
			try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			} finally {
				in.close();
			}
			// This CRLF ends the file's data before the next boundary line starts.
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary with a trailing "--"; without it the server cannot
		// tell where the last part ends.
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		out.flush();
		out.close();
		// HttpURLConnection's getInputStream throws an IOException for error statuses such as 404
		// or 500, so those replies reach the caller as exceptions, not as text.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
