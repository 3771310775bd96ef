/*
 * Serves favorites, user detail and balance requests cache-first, following the same pattern as
 * ProducthttpCacheUtil. Each method starts its own thread, builds the JSON body and reads a cached
 * response keyed by URL, body and stored login account. A cached result with error code 0 goes to
 * the shared Handler under that method's own message code. Userhttp is then asked for fresh data
 * if the network is up. Otherwise the Handler receives TO_CACHE_NO_NET or TO_NO_CACHE_NO_NET, the
 * two codes this class also supplies to ProducthttpCacheUtil.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.frame.share.ShareTool;
import com.selneria.android.util.LogUtil;
import com.json.DoJson;
import com.json.user.BalanceResult;
import com.json.user.FavoriteListResult;
import com.json.user.UserDetailResult;

public class UserhttpCacheUtil {
	private Context context;
	private Handler mHandler;
	private Userhttp https;

	/**
	 * All three arguments are used later on worker threads, and none of them is checked here.
	 */
	public UserhttpCacheUtil(Context context, Handler mHandler, Userhttp https) {
		this.context = context;
		this.mHandler = mHandler;
		this.https = https;
	}

	// 获取收藏列表
	public void getFavoriteListCache(final String token, final int page,
			final int rows) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// For page 2 and rows 10 the body is {"token":"…","page":"2","rows":"10"}, and
				// only an entry stored under exactly this text and account is found.
				String jsonFormat = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
				String json = String.format(jsonFormat, token, page, rows);
				String url = "http://api.vodshop.example/favorite/list.action";
				String str = CacheTool.getJsonCache(context, url + json+ShareTool.getLoginAccount(context));
				if (str != null) {
					LogUtil.logI("getFavoriteListCache=====str=============="+str);
					FavoriteListResult bean=null;
					try {
						bean = DoJson.getJsonResult(str,FavoriteListResult.class);
					} catch (Exception e) {
					}
					// Integer.valueOf parses the error code string, and only a value of exactly 0
					// counts as a usable cached result.
					if (bean != null && Integer.valueOf(bean.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = 5113;
						msg.obj = bean;
						// The result is delayed 400 ms, like the product requests, so an offline
						// TO_CACHE_NO_NET sent just after it is handled first.
						mHandler.sendMessageDelayed(msg,400L);
						if (HttpTool.checkNetwork(context)) {
							https.postFavorite(token, page, rows);
						} else {
							mHandler.sendEmptyMessage(TO_CACHE_NO_NET);
						}
					} else {
						if (HttpTool.checkNetwork(context)) {
							https.postFavorite(token, page, rows);
						} else {
							mHandler.sendEmptyMessage(TO_NO_CACHE_NO_NET);
						}
					}
				} else {
					if (HttpTool.checkNetwork(context)) {
						https.postFavorite(token, page, rows);
					} else {
						mHandler.sendEmptyMessage(TO_NO_CACHE_NO_NET);
					}
				}
			}
		}).start();
	}

	// 获取用户详情接口信息 /** 获取用户详情 */
	public void getUserDetailCache(final String token) {
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				String jsonFormat = "{\"token\":\"%s\"}";
				String json = String.format(jsonFormat, token);
				String url = "http://api.vodshop.example/user/detail.action";
				// Because the login account is part of the key, switching accounts looks up a
				// different entry.
				String str = CacheTool.getJsonCache(context, url + json+ShareTool.getLoginAccount(context));
				LogUtil.logI("getUserDetailCache=====str=============="+str);
				if (str != null) {
					UserDetailResult bean = null;
					try {
						bean = DoJson.getJsonResult(str,UserDetailResult.class);
					} catch (Exception e) {
					}
					if (bean != null
							&& Integer.valueOf(bean.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = 5109;
						msg.obj = bean;
						// Unlike the favorites list, the detail is sent with no delay, so it is
						// queued ahead of any no-network code that follows.
						mHandler.sendMessage(msg);
						if (HttpTool.checkNetwork(context)) {
							https.postUserDetail(token);
						} else {
							mHandler.sendEmptyMessage(TO_CACHE_NO_NET);
						}
					} else {
						if (HttpTool.checkNetwork(context)) {
							https.postUserDetail(token);
						} else {
							mHandler.sendEmptyMessage(TO_NO_CACHE_NO_NET);
						}
					}
				} else {
					if (HttpTool.checkNetwork(context)) {
						https.postUserDetail(token);
					} else {
						mHandler.sendEmptyMessage(TO_NO_CACHE_NO_NET);
					}
				}
			}
		}).start();
	}

	// 获取用户余额
	public void getBalanceCache(final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonFormat = "{\"token\":\"%s\"}";
				String json = String.format(jsonFormat, token);
				String url = "http://api.vodshop.example/user/balance.action";
				String str = CacheTool.getJsonCache(context, url + json+ShareTool.getLoginAccount(context));
				// This logs the raw cached string along with the URL and account that form the
				// key.
				LogUtil.logI("所有得知=====str=============="+str+url+ShareTool.getLoginAccount(context));
				
						
				if (str != null) {
					LogUtil.logI("getBalanceCache=====str=============="+str);
					BalanceResult bean=null;
					try {
						bean = DoJson.getJsonResult(str,BalanceResult.class);
					} catch (Exception e) {
					}
					// A missing cache, a parse failure and a nonzero error code all end in the
					// same fallback of fetching or sending TO_NO_CACHE_NO_NET.
					if (bean != null && Integer.valueOf(bean.getErrorCode()) == 0) {
						
						Message msg = new Message();
						msg.what = 5118;
						msg.obj = bean;
						// The balance is sent at once, as with the user detail, so the Handler
						// sees it before TO_CACHE_NO_NET.
						mHandler.sendMessage(msg);
						if (HttpTool.checkNetwork(context)) {
							https.postBalance(token);
						} else {
							mHandler.sendEmptyMessage(TO_CACHE_NO_NET);
						}
					} else {
						if (HttpTool.checkNetwork(context)) {
							https.postBalance(token);
						} else {
							// This branch means an entry was cached but unusable and the device is
							// offline.
							LogUtil.logI("我是上面的999");
							mHandler.sendEmptyMessage(TO_NO_CACHE_NO_NET);
						}
					}
				} else {
					if (HttpTool.checkNetwork(context)) {
						https.postBalance(token);
					} else {
						// This branch means nothing was cached and the device is offline.
						LogUtil.logI("我是下面的999"+context);
						mHandler.sendEmptyMessage(TO_NO_CACHE_NO_NET);
					}
				}
			}
		}).start();
	}

	/**
	 * Sent when the device is offline and no cached result was delivered for the request.
	 */
	public static final int TO_NO_CACHE_NO_NET = 9999;
	/**
	 * Sent when the device is offline after a cached result has already been queued to the
	 * Handler.
	 */
	public static final int TO_CACHE_NO_NET = 8888;

}
