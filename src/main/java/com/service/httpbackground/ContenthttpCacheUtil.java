/*
 * Shows a cached copy of a content list first, then asks a shared Contenthttp to fetch a fresh
 * one. Each get...Cache method starts a new thread that formats the request parameters and app
 * version into a JSON string. The thread prefixes that string with the request URL and uses the
 * result as the CacheTool key. If the cached entry parses and its error code is 0, the bean goes
 * to the Handler after 400 ms under the Contenthttp what code. The live request is then posted
 * when HttpTool reports a network. Otherwise the Handler gets 8888 if a cached copy was shown, or
 * 9999 if none was.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.json.DoJson;
import com.json.content.EventGameListResult;
import com.json.content.LiveEpgListResult;
import com.json.content.ProductListContentsResult;
import com.json.content.VodListResult;
import com.vellatro.android.selneria.util.UtilsMethods;

public class ContenthttpCacheUtil {
	/**
	 * Live requests go through this instance, so their replies arrive through its own handleEvent
	 * and the Handler it was built with, which need not be mHandler here.
	 */
	private Contenthttp https;
	private Context context;
	private Handler mHandler;

	public ContenthttpCacheUtil(Context context, Handler mHandler,
			Contenthttp https) {
		this.context = context;
		this.mHandler = mHandler;
		this.https = https;
	}

	/**
	 * 频道精选列表 有缓存则先显示缓存并在显示后与后台交互，检查是否进行刷新
	 * 
	 * @param token
	 * @param channelCode
	 * @param page
	 * @param rows
	 */
	public void getProductListContentsCache(final String token,
			final String channelCode, final int page, final int rows) {

		// A new thread is started per call, so the cache read and JSON parse run off the calling
		// thread. Messages reach the Handler through its queue.
		new Thread(new Runnable() {
			// Kept as a field of the Runnable but only read inside run.
			ProductListContentsResult bean_TO_ProductListContentsResult;

			public void run() {
				String postStr2 = "{\"token\":\"%s\",\"channelCode\":\"%s\",\"page\":\"%s\",\"rows\":\"%s\",\"appVersion\":\"%s\"}";
				String strInfo = String.format(postStr2,
						new Object[] { token, channelCode, page, rows,UtilsMethods.getVersionDetials (context ) });
				String url = "http://api.media.example/channel/contentList.action";
				// The key is the URL immediately followed by the formatted JSON. Any change to
				// token, page, rows or the app version gives a different key, and so a cache miss.
				// A null return is treated as no cache.
				String infoStr = CacheTool.getJsonCache(context, url + strInfo);
				// 有缓存
				if (infoStr != null) {
					bean_TO_ProductListContentsResult = null;
					try {
						// A parse exception is swallowed and leaves the bean null. The check below
						// then treats the entry as unusable.
						bean_TO_ProductListContentsResult = DoJson
								.getJsonResult(infoStr,
										ProductListContentsResult.class);
					} catch (Exception e) {

					}

					// The cache is shown only when the entry parses and its error code, read as an
					// integer, equals 0. A cached error reply falls to the else branch and is
					// handled like a miss.
					if (bean_TO_ProductListContentsResult != null
							&& (Integer.valueOf(
									bean_TO_ProductListContentsResult
											.getErrorCode())).intValue() == 0) {
						// 显示频道精选缓存
						Message msg = new Message();
						// Uses Contenthttp's code so the Handler treats the cached bean the same
						// as a network reply. It is delivered after 400 ms while the live request
						// below starts right away, so network timing decides which arrives first.
						msg.what = Contenthttp.To_ProductListContents;
						msg.obj = bean_TO_ProductListContentsResult;
						// 显示缓存
						mHandler.sendMessageDelayed(msg, 400);
						// 有网络再调与后台交互频道精选
						if (HttpTool.checkNetwork(context)) {

							https.postProductListContents(token, channelCode,
									page, rows);
						}
						// 无网络，提示用户当前网络不可用
						else {
							// 8888 is sent only on this path, where a cached copy is already
							// queued but there is no network. Paths that showed nothing send 9999.
							mHandler.sendEmptyMessage(8888);
						}

					} else {
						// 有网络再调与后台交互频道精选
						if (HttpTool.checkNetwork(context)) {
							https.postProductListContents(token, channelCode,
									page, rows);
						} else {
							// Unusable cache and no network: same code as the no-cache case, since
							// nothing was shown.
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
				// 无缓存
				else {
					// 有网络再调与后台交互频道精选
					if (HttpTool.checkNetwork(context)) {
						https.postProductListContents(token, channelCode, page,
								rows);
					}
					// 无网络，提示用户当前网络不可用
					else {
						mHandler.sendEmptyMessage(9999);
					}
				}

			}
		}).start();
	}

	/**
	 * 精彩赛事 有缓存则先显示缓存并在显示后与后台交互，检查是否进行刷新
	 * 
	 * @param token
	 * @param promoter
	 * @param channelCode
	 * @param matchDate
	 */
	public void getEventGameListCache(final String token,
			final String promoter, final String channelCode,
			final String matchDate) {

		new Thread(new Runnable() {
			EventGameListResult bean_TO_EventGameListResult;

			public void run() {
				// The key field here is named matchDate, and the same value is passed to
				// postEventGameList below as its roundNumber argument.
				String postStr2 = "{\"token\":\"%s\",\"promoter\":\"%s\",\"channelCode\":\"%s\",\"matchDate\":\"%s\",\"appVersion\":\"%s\"}";
				String strInfo = String.format(postStr2, new Object[] { token,
						promoter, channelCode, matchDate ,UtilsMethods.getVersionDetials (context )});

				String url = "http://api.media.example/content/eventMatch.action";

				String infoStr = CacheTool.getJsonCache(context, url + strInfo);
				// Reset before the cache check. The product and VOD variants reset inside the
				// cache branch instead, with the same effect, because the bean is only read there.
				bean_TO_EventGameListResult = null;
				// 有缓存
				if (infoStr != null) {
					try {
						bean_TO_EventGameListResult = DoJson.getJsonResult(
								infoStr, EventGameListResult.class);
					} catch (Exception e) {

					}

					if (bean_TO_EventGameListResult != null
							&& (Integer.valueOf(bean_TO_EventGameListResult
									.getErrorCode())).intValue() == 0) {
						// 显示精彩赛事缓存,并与后台交互查询是否有刷新
						Message msg = new Message();
						msg.what = Contenthttp.To_EventGameList;
						msg.obj = bean_TO_EventGameListResult;
						// 显示缓存
						mHandler.sendMessageDelayed(msg, 400);

						// 有网络再调与后台交互精彩赛事
						if (HttpTool.checkNetwork(context)) {
							// 与后台交互精彩赛事,交互是否有刷新
							https.postEventGameList(token, promoter,
									channelCode, matchDate);
						}
						// 无网络，提示用户当前网络不可用
						else {
							mHandler.sendEmptyMessage(8888);
						}

					} else {
						// 有网络再调与后台交互精彩赛事
						if (HttpTool.checkNetwork(context)) {
							https.postEventGameList(token, promoter,
									channelCode, matchDate);
						} else {
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
				// 无缓存
				else {
					// 有网络再调与后台交互精彩赛事
					if (HttpTool.checkNetwork(context)) {
						https.postEventGameList(token, promoter,
								channelCode, matchDate);
					}
					// 无网络，提示用户当前网络不可用
					else {
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		}).start();

	}

	/**
	 * 直播频道正在播放的节目单 contentGuid 为channel的 Livecode 有缓存则先显示缓存并在显示后与后台交互，检查是否进行刷新
	 * 
	 * @param token
	 * @param promoter
	 * @param contentGuid
	 */
	public void getLiveEpgListCache(final String token,
			final String promoter, final String contentGuid) {

		new Thread(new Runnable() {
			LiveEpgListResult bean_TO_LiveEpgListResult;

			public void run() {
				String postStr2 = "{\"token\":\"%s\",\"promoter\":\"%s\",\"contentGuid\":\"%s\",\"appVersion\":\"%s\"}";
				String strInfo = String.format(postStr2, new Object[] { token,
						promoter, contentGuid ,UtilsMethods.getVersionDetials (context )});

				String url = "http://api.media.example/content/liveEpg.action";
				// Same flow as the other methods, keyed by token, promoter, contentGuid and app
				// version. There is no paging.
				String infoStr = CacheTool.getJsonCache(context, url + strInfo);
				bean_TO_LiveEpgListResult = null;
				// 有缓存
				if (infoStr != null) {
					try {
						bean_TO_LiveEpgListResult = DoJson.getJsonResult(
								infoStr, LiveEpgListResult.class);
					} catch (Exception e) {

					}
					if (bean_TO_LiveEpgListResult != null
							&& (Integer.valueOf(bean_TO_LiveEpgListResult
									.getErrorCode())).intValue() == 0) {
						// 显示节目单缓存,并与后台交互查询是否有刷新
						Message msg = new Message();
						msg.what = Contenthttp.To_LiveEpgList;
						msg.obj = bean_TO_LiveEpgListResult;
						// 显示缓存
						mHandler.sendMessageDelayed(msg, 400);

						// 有网络再调与后台交互节目单
						if (HttpTool.checkNetwork(context)) {
							// 与后台交互节目单,交互是否有刷新
							https.postLiveEpgList(token, promoter,
									contentGuid);
						}
						// 无网络，提示用户当前网络不可用
						else {
							mHandler.sendEmptyMessage(8888);
						}

					} else {
						// 有网络再调与后台交互节目单
						if (HttpTool.checkNetwork(context)) {
							https.postLiveEpgList(token, promoter,
									contentGuid);
						} else {
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
				// 无缓存
				else {
					// 有网络再调与后台交互节目单
					if (HttpTool.checkNetwork(context)) {
						https.postLiveEpgList(token, promoter,
								contentGuid);
					}
					// 无网络，提示用户当前网络不可用
					else {
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		}).start();
	}

	/**
	 * 获取点播列表
	 * 
	 * @param token
	 * @param promoter
	 * @param channelCode
	 * @param page
	 * @param rows
	 */
	public void getVodListCache(final String token, final String promoter,
			final String channelCode, final int page, final int rows) {
		new Thread(new Runnable() {
			VodListResult bean_TO_VodListResult = null;

			public void run() {
				String postStr2 = "{\"token\":\"%s\",\"promoter\":\"%s\",\"channelCode\":\"%s\",\"page\":\"%s\",\"rows\":\"%s\",\"appVersion\":\"%s\"}";
				// Same parameter order as postVodList, so page 1 and rows 20 give
				// "page":"1","rows":"20" in both the cache key and the live body.
				String strInfo = String.format(postStr2, new Object[] { token,
						promoter, channelCode, page, rows ,UtilsMethods.getVersionDetials (context )});
				String url = "http://api.media.example/content/vodList.action";

				String infoStr = CacheTool.getJsonCache(context, url + strInfo);
				// 有缓存
				if (infoStr != null) {
					bean_TO_VodListResult = null;
					try {
						bean_TO_VodListResult = DoJson.getJsonResult(infoStr,
								VodListResult.class);
					} catch (Exception e) {

					}
					if (bean_TO_VodListResult != null
							&& (Integer.valueOf(bean_TO_VodListResult
									.getErrorCode())).intValue() == 0) {
						// 显示点播列表缓存,并与后台交互查询是否有刷新
						Message msg = new Message();
						msg.what = Contenthttp.To_VodList;
						msg.obj = bean_TO_VodListResult;
						// 显示缓存
						mHandler.sendMessageDelayed(msg, 400);

						// 有网络再调与后台交互点播列表
						if (HttpTool.checkNetwork(context)) {
							// 与后台交互点播列表,交互是否有刷新
							https.postVodList(token, promoter, channelCode,
									page, rows);
						}
						// 无网络，提示用户当前网络不可用
						else {
							mHandler.sendEmptyMessage(8888);
						}

					} else {
						// 有网络再调与后台交互点播列表
						if (HttpTool.checkNetwork(context)) {
							https.postVodList(token, promoter, channelCode,
									page, rows);
						} else {
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
				// 无缓存
				else {
					// 有网络再调与后台交互点播列表
					if (HttpTool.checkNetwork(context)) {
						https.postVodList(token, promoter, channelCode, page,
								rows);
					}
					// 无网络，提示用户当前网络不可用
					else {
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		}).start();
	}
}
