/*
 * Keeps one process-wide list of running Connect objects, capped at 50, and creates HttpConnect
 * requests for doGet and doPost. getInstance hands out a single shared instance; requests remove
 * themselves through removeHttp when they finish, and cancelHttp lets a caller stop them by
 * observer plus request id or by URL prefix.
 */
package com.frame.httpclient;

import android.content.Context;

import com.selneria.android.util.LogUtil;

import java.util.Vector;

/**
 * 管理处理http连接query的类
 * 
 */
public class HttpThreadFactory {

	private static HttpThreadFactory threadFactory = null;
	/**
	 * Created on the first AddToThreads call, so each method checks it for null; Vector
	 * synchronizes each single call.
	 */
	private Vector<Connect> connectv;
	private Context context = null;

	public HttpThreadFactory(Context context) {
		this.context = context;
	}

	/**
	 * The instance is created with the first Context passed in; later calls ignore their context
	 * argument.
	 */
	public static HttpThreadFactory getInstance(Context context) {
		if (threadFactory == null) {
			threadFactory = new HttpThreadFactory(context);
		}
		return threadFactory;
	}

	public static int maxHttpConnectThread = 3;

	/**
	 * Values below 1 are ignored and the old limit is kept.
	 */
	public void setMaxHttpConnectThread(int max) {
		if (max >= 1) {
			maxHttpConnectThread = max;
		}
	}

	public int getMaxHttpConnectThread() {
		return maxHttpConnectThread;
	}

	public void removeHttp(Connect c) {
		if (connectv != null && connectv.size() > 0 && connectv.contains(c)) {
			connectv.remove(c);
		}
	}

	/**
	 * Every connection matching both observer and request id is stopped, but only the entry at the
	 * last matching index is removed from the list.
	 */
	public void cancelHttp(HttpObserve ho, int requestid) {
		if (connectv != null) {
			int index = -1;
			Connect connect = null;
			for (int i = 0; i < connectv.size(); i++) {
				connect = connectv.elementAt(i);
				connect.getRequestid();
				if (connect.getHo() != null && connect.getHo().equals(ho) && connect.getRequestid() == requestid) {
					index = i;
					connect.stopthread();
				}
			}
			if (index >= 0 && index < connectv.size()) {
				connectv.remove(index);
			}
		}
	}

	public void cancelHttp(HttpObserve ho, String url) {
		Connect connect = null;
		if (connectv != null && connectv.size() > 0) {
			Connect firstconnect = connectv.elementAt(0);
			// The first entry is not stopped: its observer is cleared and its cancel flag set, so
			// getConn exits at its next check without calling back. Matching uses identity on the
			// observer and whether the given url starts with the stored one.
			if (ho == firstconnect.getHo() && url.startsWith(firstconnect.getUrl())) {
				// 第一个对象
				firstconnect.setHo(null);
				firstconnect.setCancel(true);
			} else {
				// Later entries are searched from index 1; only the first match is stopped and
				// removed.
				int index = 1;
				boolean isfind = false;
				for (int i = index; i < connectv.size(); i++) {
					connect = connectv.elementAt(i);
					if (ho == connect.getHo() && url.startsWith(connect.getUrl())) {
						index = i;
						isfind = true;
						break;
					}
				}
				if (isfind) {
					if (index < connectv.size() && index > 0) {
						connect.stopthread();
						connectv.removeElementAt(index);
					}
				}
			}
		}
	}

	public void doPost(String url, String data, HttpObserve ho, int reaquestid) {
		LogUtil.logI("***LOG***request***url***", url);
		LogUtil.logI("***LOG***request***data***", data);
		Connect c = null;

		if (url.indexOf("http://") >= 0) {
			// httpclient
			c = new HttpConnect(context, data, url, 1, reaquestid, ho);
		}
		AddToThreads(c);
	}

	public void doGet(String url, HttpObserve ho, int reaquestid) {
		LogUtil.logI("***LOG***request***url***", url);
		Connect c = null;
		if (url.indexOf("http://") >= 0) {
			// httpclient
			c = new HttpConnect(context, null, url, 0, reaquestid, ho);
		}
		AddToThreads(c);
	}

	private void AddToThreads(Connect c) {
		if (c == null) {
			return;
		}
		if (connectv == null) {
			connectv = new Vector<Connect>();
		}
		// Once 50 connections are listed, the oldest at index 0 is stopped and removed to make
		// room; the new one is then started and appended.
		if (connectv.size() < 50) {
			c.startthread();
			connectv.add(c);
		} else {
			// 队列已满时停止并移除最早的连接
			Connect oldest = connectv.elementAt(0);
			oldest.stopthread();
			connectv.remove(0);
			c.startthread();
			connectv.add(c);
		}
	}

}
