/*
 * Runs a loopback HTTP server on one background thread that answers a player's requests one
 * connection at a time. A request naming the playlist gets the stored uri.m3u8 file from the app's
 * external files directory. Any other request has its data parameter passed to PlayerUtils for a
 * content key, retried up to five times. A 16-character key is wrapped in an HTTP 200 response and
 * cached for the next request with the same data. stopProxy closes every socket and interrupts the
 * thread; after five failed attempts the thread calls it itself.
 */
package middleware.media;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class HttpGetProxy {

	/**
	 * The server binds only to loopback, so only processes on the same device can connect.
	 */
	private static final String			LOCAL_IP_ADDRESS	= "127.0.0.1";
	/**
	 * A returned key must have exactly this many characters to be served, and the same value is
	 * sent as Content-Length.
	 */
	private static final int			AES_KEY_LENGTH		= 16;
	private static final String			TAG					= "HttpGetProxy";

	/**
	 * Stays null if the constructor failed to bind; startProxy then throws instead of starting.
	 */
	private ServerSocket				localServer			= null;
	private InputStream					in_localSocket;
	private OutputStream				out_localSocket;

	/**
	 * Set before each accept and cleared by finishFetchingKey once a request is finished; while it
	 * is set the loop only logs.
	 */
	private boolean						isHandling;
	private Thread						mProxyThread;
	private Socket						localSocket			= null;

	/**
	 * After a successful fetch this holds the whole HTTP response, headers plus key, which the
	 * cached path resends unchanged.
	 */
	private String						mKey;
	/**
	 * Data value of the last successful key fetch; a request with equal data skips the DRM call.
	 */
	private String						mLastData;
	private String						mData;

	private Context						mContext;

	/**
	 * Closes input, output, client socket, then server socket; closing the server makes a blocked
	 * accept throw, which ends the proxy thread through its IOException handler.
	 */
	private OnFinishListener			finishListener		= new OnFinishListener() {

																public void onFinishListener() {
																	DebugLog.e(
																			TAG,
																			"..........release all..........");
																	try {
																		if (in_localSocket != null)
																			in_localSocket
																					.close();
																		if (out_localSocket != null)
																			out_localSocket
																					.close();
																		if (localSocket != null)
																			localSocket
																					.close();
																		if (localServer != null)
																			localServer
																					.close();
																	} catch (IOException e) {
																		e.printStackTrace();
																	}

																}
															};

	private interface OnFinishListener {

		void onFinishListener();
	}

	public HttpGetProxy(int localport, Context context) {

		try {
			// Backlog of 1; bind errors are only printed, leaving both localServer and mContext
			// null.
			localServer = new ServerSocket(localport, 1,
					InetAddress.getByName(LOCAL_IP_ADDRESS));
			mContext = context;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void startProxy() throws IOException {

		if (localServer == null)
			throw new IOException("Local server socket not available");
		// Only one proxy thread is created; later calls just log while mProxyThread is set.
		if (mProxyThread == null) {
			DebugLog.d("proxytag", "New a thread");
			mProxyThread = new Thread() {
				public void run() {
					try {
						while (true) {
							if (!isHandling) {
								isHandling = true;

								localSocket = localServer.accept();
								DebugLog
										.e(TAG,
												"..........localSocket connected..........");
								in_localSocket = localSocket.getInputStream();
								out_localSocket = localSocket
										.getOutputStream();

								DebugLog
										.e(TAG,
												"..........init local Socket I/O..........");
								
								BufferedReader in = new BufferedReader(
										new InputStreamReader(in_localSocket));
								String tempLine = "";
								String line = "";

								// Lines are joined without separators until the text contains
								// "GET" or the stream ends, so tempLine may stay empty when the
								// client closes at once.
								do {
									line = in.readLine();
									if (line == null)
										break;
									tempLine += line;
								} while (!tempLine.contains("GET"));
								
								DebugLog.d(TAG, "http request---->" + tempLine);

								// Playlist branch: the whole file is read into a buffer sized by
								// its length, written back, then the socket is closed and the loop
								// continues without key handling.
								if (tempLine.contains("ender_uri.m3u8")) {
									int offset;
									DebugLog.d(TAG, "Handle m3u8 file---->");
									File fMediaFile = new File(mContext
											.getExternalFilesDir(null),
											"uri.m3u8");
									int nSize = (int) fMediaFile.length();
									DebugLog.d(TAG, "m3u8 size=" + nSize);

									byte[] bMediaData = new byte[nSize];

									BufferedInputStream bis = new BufferedInputStream(
											new FileInputStream(fMediaFile));
									try {
										offset = bis.read(bMediaData, 0,
												bMediaData.length);
										DebugLog.d(TAG, "READ=" + offset);

										/*
										 * 向客户端返回响应
										 */
										out_localSocket.write(bMediaData, 0,
												bMediaData.length);
										out_localSocket.flush();
									} finally {
										bis.close();
									}
									localSocket.close();

									finishFetchingKey();
									continue;

								}

								DebugLog.d(TAG, "Handle key---->");

								// Example: for "GET /k?data=abc123 HTTP/1.1", "data=" is found at
								// 7, so begin is 12.
								String str_to_found = "data=";
								int offset_from_index = str_to_found
										.length();
								int index = tempLine.indexOf(str_to_found);
								DebugLog.d("proxytag", "index = " + index);
								int begin = index + offset_from_index;

								/*
								 * the leading space keeps the end from
								 * matching "HTTP" inside the request path
								 */
								str_to_found = " HTTP";
								// In that example " HTTP" is found at 18, so the data is
								// substring(12, 18), "abc123".
								int end = tempLine.indexOf(str_to_found);
								DebugLog.d("proxytag", "end = " + end);

								int retry_request_num = 0;

								// An empty request skips key handling and goes straight to
								// clearing the flag.
								if (tempLine.length() > 0) {
									mData = tempLine.substring(begin, end);

									if (!mData.equals(mLastData)) {
										for (int i = 0; i < 5; ++i) {
											retry_request_num++;
											DebugLog.d("proxytag",
													"Retry to get key = "
															+ i);
											// Thread.interrupted also clears the interrupt flag;
											// the loop stops trying but the outer loop keeps
											// running.
											if (Thread.interrupted()) {
												break;
											}
											try {
												String str_key = PlayerUtils
														.LocoDRMGetContentKey(mData);
												if (str_key != null) {
													DebugLog.d("proxytag",
															"data ="
																	+ mData);
													DebugLog.d("proxytag",
															"ProDRMGetContentKey received");
													// Keys of any other length fall through to the
													// 3-second sleep and the next attempt.
													if (str_key.length() == AES_KEY_LENGTH) {
														mKey = str_key
																.substring(
																		0,
																		AES_KEY_LENGTH);
														Utils
																.setKeyError(false);

														// Status line, headers, blank line, then the
														// 16-character key as the body.
														mKey = "HTTP/1.1 200 OK\r\n"
																+ "Content-Type: text/html\r\n"
																+ "Content-Length: "
																+ AES_KEY_LENGTH
																+ "\r\n"
																+ "Connection: Close\r\n\r\n" + mKey;
														// mLastData changes only on success, which the
														// failure check below relies on.
														mLastData = mData;
														out_localSocket
																.write(
																		mKey
																				.getBytes(),
																		0,
																		mKey
																				.getBytes().length);
														out_localSocket
																.flush();
														out_localSocket
																.close();
														break;
													}
												}
												// This sleep throws InterruptedException if
												// stopProxy interrupts the thread; the outer handler
												// catches it and ends the thread.
												sleep(3000);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										}

									} else {
										// Cached path: mKey already holds the full response from
										// the earlier success.
										DebugLog.d("proxytag",
												"Use cached key");
										Utils.setKeyError(false);
										out_localSocket.write(
												mKey.getBytes(), 0,
												mKey.getBytes().length);
										out_localSocket.flush();
										out_localSocket.close();
									}

									// True only when all five attempts ran without success; a
									// success on the fifth attempt makes mData equal mLastData, so
									// this check does not fire.
									if (retry_request_num == 5 && !mData.equals(mLastData)) {
										DebugLog.d("proxytag",
												"Reach max attempts to get key");
										Utils.setKeyError(true);
										// Called from the proxy thread itself: it closes the
										// server, so the next accept throws and the thread exits.
										stopProxy();
									}
								}

								finishFetchingKey();

							} else {
								DebugLog.d("proxytag", "Proxy is handling key...");
							}
						}
					} catch (InterruptedException e) {
						DebugLog.d("proxytag", "------------Interrupted");
						finishFetchingKey();
						e.printStackTrace();
					} catch (IOException e) {
						DebugLog.e("proxytag", "------------Http Proxy IOException");
						e.printStackTrace();
					}
				}
			};
			mProxyThread.start();
		} else {
			DebugLog.d("proxytag", "Thread already exist");
		}
	}

	/**
	 * Releases all sockets before interrupting the thread, then clears mProxyThread so that
	 * startProxy can create a new one.
	 */
	public void stopProxy() {

		finishListener.onFinishListener();
		if (mProxyThread != null) {
			mProxyThread.interrupt();
			mProxyThread = null;
		}

	}

	/**
	 * Lets the proxy loop accept the next connection.
	 */
	private void finishFetchingKey() {

		isHandling = false;
	}
}
