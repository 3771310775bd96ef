/*
 * Runs as an AsyncTask. doInBackground streams the HTTP body to a file while hashing it and
 * publishes percent progress. It leaves its outcome in the returned path and the error field, and
 * onPostExecute reads both on the main thread to pick the listener call. The canceled flag is
 * volatile because setCanceled runs on another thread while the read loop checks it.
 */
package com.selneria.android.app.uitls;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

/**
 * Downloads a file (the app's new package) into kidsmind/download on the external storage:
 * execute(url, md5). The listener hears the progress and then, on the main thread, the file's
 * path, or a failure when the download breaks or the file's MD5 is not the one given (the file is
 * then deleted). A cancelled download reports nothing.
 */
public class FileAsyncTaskDownload extends AsyncTask<String, Integer, String> {
	private static final String TAG = "FileAsyncTaskDownload";

	public interface DownLoadingListener {
		void onProgress(int rate);

		void downloadSuccess(String path);

		void downloadFail(String err);
	}

	private DownLoadingListener listener;
	private volatile boolean canceled;
	private String error;

	public void setProgressListener(DownLoadingListener listener) {
		this.listener = listener;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		File dir = new File(Environment.getExternalStorageDirectory(), "kidsmind/download");
		// The file takes the last segment of the URL, so .../app/v2.apk is saved as
		// kidsmind/download/v2.apk, overwriting any file of that name.
		File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = HttpConnector.open(url);
			// Any status but 200 ends the task as a failure, with "http <code>" as the error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = "http " + conn.getResponseCode();
				return null;
			}
			int total = conn.getContentLength();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				// Reads until end of stream or setCanceled(true). Each chunk is written and hashed
				// together, so the digest covers exactly the saved bytes.
				for (int n; !canceled && (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					md5.update(buf, 0, n);
					done += n;
					// getContentLength gives -1 when the server sends no length, and then no
					// progress is published. With a length, 4096 of 8192 bytes gives 50; done is a
					// long, so done * 100 cannot overflow.
					if (total > 0) {
						publishProgress((int) (done * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Lowercase two-digit hex of each digest byte, compared with params[1] ignoring case.
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			// A cancelled download also ends here, so its partial file is deleted.
			if (canceled || !hex.toString().equalsIgnoreCase(params[1])) {
				error = "MD5 " + hex + " is not " + params[1];
				file.delete();
				return null;
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			error = String.valueOf(e);
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null && !canceled) {
			listener.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// After a cancel, neither the result nor a failure reaches the listener.
		if (listener == null || canceled) {
			return;
		}
		if (path == null) {
			Log.e(TAG, "download failed: " + error);
			listener.downloadFail(error);
		} else {
			listener.downloadSuccess(path);
		}
	}
}
