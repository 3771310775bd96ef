package com.selneria.android.app.uitls;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Posts a JSON body to the back-end on a background thread and hands the reply to the listener
 * once, on the main thread: the body for HTTP 200, null for any failure. When the JVM's proxy
 * setting (http.proxyHost / http.proxyPort) is given, every request, https ones too, goes to that
 * proxy as plain HTTP with the full URL as its target.
 */
public class HttpConnector {
	private static final String TAG = "HttpConnector";
	private static final int TIMEOUT = 20000;
	private static final HttpConnector instance = new HttpConnector();

	public static HttpConnector getInstance() {
		return instance;
	}

	public static void httpPost(final String url, final String json, final IPostListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = post(url, json);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.httpReqResult(result);
					}
				});
			}
		}).start();
	}

	/** A connection to the URL, through the proxy setting when it is given, with the timeouts set. */
	public static HttpURLConnection open(String url) throws IOException {
		URL target = new URL(url);
		String proxyHost = System.getProperty("http.proxyHost");
		HttpURLConnection conn;
		if (StringUtils.isEmpty(proxyHost)) {
			conn = (HttpURLConnection) target.openConnection();
		} else {
			int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			URL plain = new URL("http", target.getHost(), target.getPort(), target.getFile());
			conn = (HttpURLConnection) plain.openConnection(
					new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
		}
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String post(String url, String json) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write((json == null ? "" : json).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "http " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "post " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
