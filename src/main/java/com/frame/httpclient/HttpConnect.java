/*
 * Runs one HTTP GET or POST for the request held in the Connect base fields and reports the
 * outcome to the HttpObserve callback. getConn opens the connection, rewriting the URL and adding
 * an X-Online-Host header when the constructor found a WAP network, sends the body for POST, and
 * hands a 200 body to clientInputStream. A 302 or a WML page instead stores a new URL in this.url,
 * sets isRetry and calls restartthread, so the same object runs again. The shared isCancel flag is
 * polled between stages; on cancel or completion the object removes itself from the
 * HttpThreadFactory list, except when a retry is pending.
 */
package com.frame.httpclient;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 处理query的子类
 * 
 */
public class HttpConnect extends Connect {

	/**
	 * Set once in the constructor from HttpTool.IsWapNet; getConn reads it on every run, including
	 * retries.
	 */
	private boolean iswap = false;
	private Context context;

	public HttpConnect(Context context, String senddata, String url, int requesttype, int requestid, HttpObserve ho) {
		super(senddata, url, requesttype, requestid, ho, context);
		this.context = context;
		iswap = HttpTool.IsWapNet(context);
	}

	@Override
	protected void getConn() {
		HttpURLConnection httpConnGet = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			StringBuffer sb = new StringBuffer();
			String strUrl = this.url;
			String strHost = "";
			String senddata = this.senddata;
			// Both flags are reset at the start of each run, since restartthread re-enters this
			// method on the same object after a redirect.
			isCancel = false;
			isRetry = false;
			if (iswap) {
				int post = strUrl.indexOf("http://");
				if (post > -1) {
					int postl = strUrl.substring(post + 7).indexOf("/");
					if (postl > -1) {
						strHost = strUrl.substring(post + 7, post + 8 + postl - 1);
						strUrl = "http://10.0.0.172" + strUrl.substring(post + 8 + postl - 1);
					} else {
						strHost = strUrl.substring(post + 7);
						strUrl = "http://10.0.0.172";
					}
				}
			}// 处理wap的url

			// Entity-escaped ampersands, as found in URLs taken from markup, are turned back into
			// plain separators before the URL is parsed.
			strUrl = HttpTool.replaceString(strUrl, "&amp;", "&");
			if (isCancel) {
				HttpThreadFactory.getInstance(context).removeHttp(this);
				return;
			}
			httpConnGet = (HttpURLConnection) new URL(strUrl).openConnection();
			if (iswap) {
				httpConnGet.setRequestProperty("X-Online-Host", strHost);
			}
			// Cancellation is checked again after opening, because cancelHttp may set isCancel
			// from another thread while the connection is being set up.
			if (isCancel) {
				if (httpConnGet != null) {
					httpConnGet.disconnect();
				}
				HttpThreadFactory.getInstance(context).removeHttp(this);
				return;
			}
			if (httpConnGet == null) {
				HttpThreadFactory.getInstance(context).removeHttp(this);
				return;
			}
			// requesttype 1 means POST with a JSON content type; any other value is sent as GET.
			if (requesttype == 1) {
				httpConnGet.setRequestMethod("POST");
				httpConnGet.setRequestProperty("Content-Type", "application/json");
			} else {
				httpConnGet.setRequestMethod("GET");
			}
			httpConnGet.setRequestProperty("User-Agent",
					"Mozilla/5.0 (MOT-XT800/TITA_M2_15.13.0;U;Android/2.1.1;480*854;CTC/2.0) AppleWebkit/528.5+(KHTML,like Gecko) Version/3.1.2 Mo");
			httpConnGet.setRequestProperty("x-method", "POST");
			httpConnGet.setConnectTimeout(20000);
			httpConnGet.setReadTimeout(20000);
			httpConnGet.setRequestProperty("Accept", "*/*");// 设置可接收任何内容
			httpConnGet.setRequestProperty("Accept-Charset", "utf-8");
			httpConnGet.setRequestProperty("Soarsky-Encoding", "gzip");
			// Without a network the observer gets type 6 and the method returns; the finally block
			// still releases the connection and removes this object from the factory.
			if (!HttpTool.checkNetwork(context)) {
				ho.handleEvent(NETWORK_CONNECTION_FAILURE, senddata, 6, requestid);
				Log.i("***LOG***response***str***", "未检测到网络");
				return;
			}
			// Build.VERSION.SDK is the API level as a string; http.keepAlive is a process-wide
			// system property, so it affects every later connection too.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
			}
			if (1 == this.requesttype) {

				/**
				 * HTTP的POST方法
				 */

				httpConnGet.setRequestMethod("POST");// POST必须有
				// 设置此方法,允许向服务器输出内容。
				httpConnGet.setDoInput(true);
				httpConnGet.setDoOutput(true);
				httpConnGet.setRequestProperty("Charset", "UTF-8");
				// Getting the output stream starts the request; a null or empty senddata sends an
				// empty POST body.
				os = httpConnGet.getOutputStream();
				// 获得一个输出流,向服务器写数据
				if (senddata != null && !senddata.equals("")) {
					os.write(senddata.getBytes("UTF-8"));
				}
				os.flush();
				os.close();
			}
			if (isCancel) {
				if (httpConnGet != null) {
					httpConnGet.disconnect();
				}
				HttpThreadFactory.getInstance(context).removeHttp(this);
				return;
			}
			int responseCode;
			// A timeout here is reported as type 5 and any other failure as type 1, each with an
			// early return that still goes through finally.
			try {
				// 通信
				responseCode = httpConnGet.getResponseCode();
			} catch (SocketTimeoutException ste) {
				// 请求超时
				ho.handleEvent(REQUEST_TIMEOUT, senddata, 5, requestid);
				Log.i("***LOG***response***str***", "SocketTimeoutException");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				ho.handleEvent("获取数据失败，请稍候再试!", senddata, 1, requestid);
				Log.i("***LOG***response***str***", "Exception");
				return;
			}
			// A missing Content-Encoding becomes an empty string, so clientInputStream always
			// receives a non-null value.
			String contentType = httpConnGet.getHeaderField("Content-Type");
			String contentEncoding = httpConnGet.getHeaderField("Content-Encoding") == null ? ""
					: httpConnGet.getHeaderField("Content-Encoding");
			if (responseCode == 200) {
				is = httpConnGet.getInputStream();
				int ch;
				// 读取返回数据
				if (contentType != null
						&& (contentType.indexOf("text/vnd.wap.wml") > -1 || contentType
								.indexOf("application/vnd.wap.wmlc") > -1)) {
					// A WML or WMLC response is treated as an intermediate page: it is read one
					// byte at a time, checking for cancellation at each byte.
					while ((ch = is.read()) != -1) {
						if (isCancel) {
							is.close();
							if (httpConnGet != null) {
								httpConnGet.disconnect();
							}
							HttpThreadFactory.getInstance(context).removeHttp(this);
							return;
						} else {
							sb.append((char) ch);
						}
					}
					// Each byte was appended as one char, so re-encoding as ISO8859_1 yields the
					// same bytes again, which are then decoded as UTF-8.
					String data = new String(sb.toString().getBytes("ISO8859_1"), "UTF-8");
					// HttpTool.checkPushPage picks the next URL from the page and the current URL;
					// isRetry keeps finally from removing this object while restartthread runs it
					// again.
					strUrl = HttpTool.checkPushPage(data, this.url);
					strUrl = HttpTool.replaceString(strUrl, "&amp;", "&");
					this.url = strUrl;
					isRetry = true;
					restartthread();
					return;
				} else {
					clientInputStream(is, requestid, contentEncoding);
				}
			} else if (responseCode == 302) {
				// The redirect target comes from the Location header; the same retry path as the
				// WML case follows, keeping the request type, body and request id.
				strUrl = httpConnGet.getHeaderField("location");
				strUrl = HttpTool.replaceString(strUrl, "&amp;", "&");
				this.url = strUrl;
				isRetry = true;
				restartthread();
				return;
			} else {
				// Any other status code is reported as a type 1 failure.
				ho.handleEvent("获取数据失败，请稍候再试!", senddata, 1, requestid);
				Log.i("***LOG***response***str***", "无法正确获得数据, responseCode=" + responseCode);
				return;
			}
		} catch (SocketTimeoutException ste) {
			// 连接超时
			if (ho != null) {
				// Timeouts while connecting or reading the body land here as type 5; every catch
				// skips the callback when ho is null, which cancelHttp sets when it detaches the
				// first request.
				ho.handleEvent("请求超时，请稍候再试", senddata, 5, requestid);
				Log.i("***LOG***response***str***", "SocketTimeoutException");
			}
		} catch (ProtocolException pe) {
			if (ho != null) {
				ho.handleEvent("获取数据失败，请稍候再试!", senddata, 1, requestid);
				Log.i("***LOG***response***str***", "ProtocolException");
			}
		} catch (MalformedURLException mue) {
			if (ho != null) {
				ho.handleEvent("获取数据失败，请稍候再试!", senddata, 1, requestid);
				Log.i("***LOG***response***str***", "MalformedURLException");
			}
		} catch (IOException ie) {
			if (ho != null) {
				ho.handleEvent("获取数据失败，请稍候再试!", senddata, 1, requestid);
				Log.i("***LOG***response***str***", "IOException");
			}
		} catch (Exception ex) {
			if (ho != null) {
				Log.i("shieh", "异常ex===" + ex);
				ho.handleEvent("获取数据失败，请稍候再试!", senddata, 1, requestid);
				Log.i("***LOG***response***str***", "Exception");
			}
		} finally {
			// isRun is cleared on every exit, including early returns and retries.
			isRun = false;
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (httpConnGet != null) {
					httpConnGet.disconnect();
				}
				System.gc();
			} catch (Exception e) {
				e.getMessage();
			}
			// On a retry the entry stays in the factory list because the object keeps running.
			if (!isRetry) {
				HttpThreadFactory.getInstance(context).removeHttp(this);
			}
		}
		return;
	}
}
