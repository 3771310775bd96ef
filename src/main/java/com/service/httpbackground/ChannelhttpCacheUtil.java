/*
 * Serves channel data to a UI Handler and prefers stored JSON over a network round trip. Each
 * public method formats its parameters as a JSON string and starts a new thread. That thread looks
 * up CacheTool using the endpoint URL plus that string as the key. A cached result that parses and
 * has error code 0 is posted to mHandler after 400 ms. Otherwise, and in most methods also after
 * such a hit, the request goes to the matching Channelhttp method when HttpTool reports a network,
 * and a bare 8888 or 9999 message is sent when it does not.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.json.DoJson;
import com.json.channel.ChannelAdResult;
import com.json.channel.ChannelCatListResult;
import com.json.channel.ChannelCategoryListResult;
import com.json.channel.ChannelContentListResult;
import com.json.channel.ChannelProductListResult;
import com.json.channel.ChannelResult;
import com.vellatro.android.selneria.util.UtilsMethods;

/**
 * The request ids below run from 55301 to 55306. Only the last two are used as message codes here;
 * the first four methods post the literals 301 to 304 instead.
 */
public class ChannelhttpCacheUtil {

	// 频道信息接口
	public final static int TO_Channel = 55301;
//	频道下的广告条目
	public final static int TO_ChannelAd = 55302;
//	频道下的商品条目
	public final static int TO_ChannelProductList = 55303;
	// 频道下的内容接口
	public final static int TO_ChannelContentList = 55304;
	// 频道分类列表
	public final static int To_ChannelCategoryList = 55305;
	// 获取频道包含的分类或分类的内容列表
	public final static int To_ChannelCatList = 55306;
	
	
	/**
	 * Used for cache lookups, network checks and reading the app version on every worker thread.
	 */
	private Context context;
	/**
	 * Receives the live request whenever the cache cannot answer or a hit is followed by a
	 * refresh; it is always called from the worker threads started here.
	 */
	private Channelhttp https;
	// 处理UI界面的handler
		private Handler mHandler;
	
		/**
		 * Stores the three collaborators without checks, so a null handler only fails when a
		 * worker first posts a message.
		 */
		public ChannelhttpCacheUtil(Context context, Handler handler,
				Channelhttp https) {
			super();
			this.context = context;
			this.mHandler = handler;
			this.https = https;
		}
		
//		频道信息接口cache
			public void getChannelCache(final String token, final int page,
					final int rows) {

				// Cache reading and parsing run off the caller's thread, and results reach the UI
				// only through mHandler.
				new Thread(new Runnable() {

					@Override
					public void run() {

						String url = "http://api.videoshop.example/channel/list.action";
						String sendData = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
						// Example: token "t1", page 2 and rows 10 give
						// {"token":"t1","page":"2","rows":"10"}, with the numbers quoted. Because
						// the URL plus this string is the cache key, each token, page and rows
						// combination has its own entry.
						sendData = String.format(sendData, token, page, rows);
						String content = CacheTool.getJsonCache(context, url
								+ sendData);
						if (content != null) {
							ChannelResult bean_TO_ChannelResult = null;
							try {
								// A parse exception is swallowed, which leaves the bean null, so
								// the code falls through to the network request just as for a
								// cache miss.
								bean_TO_ChannelResult = DoJson.getJsonResult(
										content, ChannelResult.class);
							} catch (Exception e) {
							}
							if (bean_TO_ChannelResult != null
									&& Integer.valueOf(bean_TO_ChannelResult
											.getErrorCode()).intValue() == 0) {
								// On a usable hit this method posts code 301 and stops. Unlike the
								// other methods it sends no refresh request, and its fallback
								// calls postChannel without checking the network first.
								Message msg_TO_ChannelResult = new Message();
								msg_TO_ChannelResult.what = 301;
								msg_TO_ChannelResult.obj = bean_TO_ChannelResult;
								mHandler.sendMessageDelayed(
										msg_TO_ChannelResult, 400);
							} else {
								https.postChannel(token, page, rows);
							}
						} else {
							https.postChannel(token, page, rows);
						}
					}

				}).start();
			}
			
	//		频道下的广告条目cache
			public void getChannelAdCache(final String channelCode,
					final String token, final String promoter) {

				new Thread(new Runnable() {

					@Override
					public void run() {

						String url = "http://api.videoshop.example/channel/adList.action";
						String sendData = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"promoter\":\"%s\",\"appVersion\":\"%s\"}";
						// appVersion is part of the key, so entries written under a different
						// value from UtilsMethods.getVersionDetials are not found.
						sendData = String.format(sendData, channelCode, token,
								promoter, UtilsMethods.getVersionDetials(context));
						String content = CacheTool.getJsonCache(context, url
								+ sendData);
						if (content != null) {
							ChannelAdResult bean_TO_ChannelAdResult = null;
							try {
								bean_TO_ChannelAdResult = DoJson.getJsonResult(
										content, ChannelAdResult.class);
							} catch (Exception e) {
							}
							if (bean_TO_ChannelAdResult != null
									&& Integer
											.valueOf(
													bean_TO_ChannelAdResult
															.getErrorCode())
											.intValue() == 0) {
								Message msg_TO_ChannelAdResult = new Message();
								// Cached ads go out as code 302. The request is still passed to
								// Channelhttp when a network is present. Without a network, 8888
								// is sent instead, which differs from the 9999 sent when nothing
								// usable was cached.
								msg_TO_ChannelAdResult.what = 302;
								msg_TO_ChannelAdResult.obj = bean_TO_ChannelAdResult;
								mHandler.sendMessageDelayed(
										msg_TO_ChannelAdResult, 400);
								if (HttpTool.checkNetwork(context)) {
									https.postChannelAd(channelCode, token,
											promoter);
								} else {
									mHandler.sendEmptyMessage(8888);
								}
							} else {
								// No usable cached data here: the request goes to the network, or
								// 9999 is sent if there is none.
								if (HttpTool.checkNetwork(context)) {
									https.postChannelAd(channelCode, token,
											promoter);
								} else {
									mHandler.sendEmptyMessage(9999);
								}
							}
						} else {
							if (HttpTool.checkNetwork(context)) {
								https.postChannelAd(channelCode, token,
										promoter);
							} else {
								mHandler.sendEmptyMessage(9999);
							}
						}
					}

				}).start();
			}
			
			//		频道下的商品条目cache
			public void getChannelProductListCache(final String channelCode,
					final String token, final int page, final int rows) {

				new Thread(new Runnable() {

					@Override
					public void run() {

						String url = "http://api.videoshop.example/channel/productList.action";
						String sendData = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
						// Key example: channelCode "c1", token "t", page 1 and rows 20, plus the
						// version string. Changing any of these reads a separate cache entry.
						sendData = String.format(sendData, channelCode, token,
								page, rows, UtilsMethods.getVersionDetials(context));
						String content = CacheTool.getJsonCache(context, url
								+ sendData);
						if (content != null) {
							ChannelProductListResult bean_TO_ChannelProductListResult = null;
							try {
								bean_TO_ChannelProductListResult = DoJson
										.getJsonResult(content,
												ChannelProductListResult.class);
							} catch (Exception e) {
							}
							if (bean_TO_ChannelProductListResult != null
									&& Integer
											.valueOf(
													bean_TO_ChannelProductListResult
															.getErrorCode())
											.intValue() == 0) {
								Message msg_TO_ChannelProductListResult = new Message();
								// Follows the same hit, refresh and offline scheme as the ad list,
								// reported as code 303.
								msg_TO_ChannelProductListResult.what = 303;
								msg_TO_ChannelProductListResult.obj = bean_TO_ChannelProductListResult;
								mHandler.sendMessageDelayed(
										msg_TO_ChannelProductListResult, 400);
								if (HttpTool.checkNetwork(context)) {
									https.postChannelProductList(channelCode,
											token, page, rows);
								} else {
									mHandler.sendEmptyMessage(8888);
								}
							} else {
								if (HttpTool.checkNetwork(context)) {
									https.postChannelProductList(channelCode,
											token, page, rows);
								} else {
									mHandler.sendEmptyMessage(9999);
								}
							}
						} else {
							if (HttpTool.checkNetwork(context)) {
								https.postChannelProductList(channelCode, token,
										page, rows);
							} else {
								mHandler.sendEmptyMessage(9999);
							}
						}
					}

				}).start();
			}
			
			//频道下的内容接口cache
			public void getChannelContentListCache(final String channelCode,
					final int categoryId, final String token, final int page,
					final int rows) {

				new Thread(new Runnable() {

					@Override
					public void run() {

						String url = "http://api.videoshop.example/channel/contentList.action";
						String sendData = "{\"channelCode\":\"%s\",\"categoryId\":\"%d\",\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
						// categoryId is formatted with %d, so it is quoted in the JSON just like
						// page and rows.
						sendData = String.format(sendData, channelCode, categoryId,
								token, page, rows, UtilsMethods.getVersionDetials(context));
						String content = CacheTool.getJsonCache(context, url
								+ sendData);
						if (content != null) {
							ChannelContentListResult bean_TO_ChannelContentListResult = null;
							try {
								bean_TO_ChannelContentListResult = DoJson
										.getJsonResult(content,
												ChannelContentListResult.class);
							} catch (Exception e) {
							}
							if (bean_TO_ChannelContentListResult != null
									&& Integer
											.valueOf(
													bean_TO_ChannelContentListResult
															.getErrorCode())
											.intValue() == 0) {
								Message msg_TO_ChannelContentListResult = new Message();
								// Code 304; as above, 8888 follows a hit without a network, and
								// 9999 is sent when nothing usable was cached and there is no
								// network.
								msg_TO_ChannelContentListResult.what = 304;
								msg_TO_ChannelContentListResult.obj = bean_TO_ChannelContentListResult;
								mHandler.sendMessageDelayed(
										msg_TO_ChannelContentListResult, 400);
								if (HttpTool.checkNetwork(context)) {
									https.postChannelContentList(channelCode,
											categoryId, token, page, rows);
								} else {
									mHandler.sendEmptyMessage(8888);
								}
							} else {
								if (HttpTool.checkNetwork(context)) {
									https.postChannelContentList(channelCode,
											categoryId, token, page, rows);
								} else {
									mHandler.sendEmptyMessage(9999);
								}
							}
						} else {
							if (HttpTool.checkNetwork(context)) {
								https.postChannelContentList(channelCode,
										categoryId, token, page, rows);
							} else {
								mHandler.sendEmptyMessage(9999);
							}
						}
					}

				}).start();
			}	
			
			/*
		 * 获取频道下的分类和内容数据的HTTP请求cache
		 */
		public void postChannelCatList(final String channelCode,
				final String token, final int index, final int offset) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String httpURL = "http://api.videoshop.example/channel/catContentList.action";
					String sendData = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"index\":\"%d\",\"offset\":\"%d\",\"appVersion\":\"%s\"}";
					sendData = String.format(sendData, channelCode, token, index,
							offset,  UtilsMethods.getVersionDetials(context));
					
					// 缓存键中去掉token的值
					String getData = null;
					// Removes the token value from the cache key so that entries are shared across
					// tokens. The start index is indexOf("token")+8, which skips the eight
					// characters token":" and lands on the value's first character. The end index
					// is the next comma minus 1, which is the value's closing quote. Example:
					// ..."token":"ab12","index"... yields ab12, and the key then holds "token":"".
					// replace acts on every occurrence of that text in the string.
					if(sendData.contains("token")){
						getData = sendData.replace(sendData.substring((sendData.indexOf("token")+8), (sendData.indexOf(",", sendData.indexOf("token"))-1)), "");
					}else {
						getData = sendData;
				     }
					// Channelhttp still receives the token argument; only the lookup key omits it.
					String content = CacheTool.getJsonCache(context,httpURL + getData);
					if(content != null){
						ChannelCatListResult bean_To_ChannelCatListResult = null;
						try {
							bean_To_ChannelCatListResult = DoJson.getJsonResult(content, ChannelCatListResult.class);
						} catch (Exception e) {
						}
						if(bean_To_ChannelCatListResult != null && Integer.valueOf(bean_To_ChannelCatListResult.getErrorCode()).intValue() == 0){
							Message msg_To_ChannelCatListResult = new Message();
							// This method reports with the constant To_ChannelCatList (55306)
							// rather than a literal.
							msg_To_ChannelCatListResult.what = To_ChannelCatList;
							msg_To_ChannelCatListResult.obj = bean_To_ChannelCatListResult;
							mHandler.sendMessageDelayed(msg_To_ChannelCatListResult, 400);
							if(HttpTool.checkNetwork(context)){
								https.postChannelCatList(channelCode, token, index, offset);
							}else{
								mHandler.sendEmptyMessage(8888);
							}
						}else{
							if(HttpTool.checkNetwork(context)){
								https.postChannelCatList(channelCode, token, index, offset);
							}else{
								mHandler.sendEmptyMessage(9999);
							}
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postChannelCatList(channelCode, token, index, offset);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
			}).start();
		}
		
//		频道下的分类数据cache
		public void postChannelCategoryList(final String channelCode,
				final int page, final int rows) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String httpURL = "http://api.videoshop.example/channel/categoryList.action";
					String sendData = "{\"channelCode\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
					// The format has no token field, so the check below normally takes the else
					// branch and uses sendData unchanged as the key.
					sendData = String.format(sendData, channelCode, page, rows);
					
					String getData = null;
					if(sendData.contains("token")){
						getData = sendData.replace(sendData.substring((sendData.indexOf("token")+8), (sendData.indexOf(",", sendData.indexOf("token"))-1)), "");
					}else {
						getData = sendData;
				     }
					String content = CacheTool.getJsonCache(context,httpURL + getData);
					if(content != null){
						ChannelCategoryListResult bean_To_ChannelCategoryListResult = null;
						try {
							bean_To_ChannelCategoryListResult = DoJson.getJsonResult(content, ChannelCategoryListResult.class);
						} catch (Exception e) {
						}
						if(bean_To_ChannelCategoryListResult != null && Integer.valueOf(bean_To_ChannelCategoryListResult.getErrorCode()).intValue() == 0){
							Message msg_To_ChannelCategoryListResult = new Message();
							// Posted as To_ChannelCategoryList (55305). This method has no token
							// parameter and passes only channelCode, page and rows to Channelhttp.
							msg_To_ChannelCategoryListResult.what = To_ChannelCategoryList;
							msg_To_ChannelCategoryListResult.obj = bean_To_ChannelCategoryListResult;
							mHandler.sendMessageDelayed(msg_To_ChannelCategoryListResult, 400);
							if(HttpTool.checkNetwork(context)){
								https.postChannelCategoryList(channelCode, page, rows);
							}else{
								mHandler.sendEmptyMessage(8888);
							}
						}else{
							if(HttpTool.checkNetwork(context)){
								https.postChannelCategoryList(channelCode, page, rows);
							}else{
								mHandler.sendEmptyMessage(9999);
							}
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postChannelCategoryList(channelCode, page, rows);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
			}).start();
		}
		
		/*
		 * 获取频道下的分类和内容数据的HTTP请求 二级页面的数据获取cache
		 */
		public void postChannelCatList_child(final String channelCode,
				final String token, final int index, final int offset,final String categoryId) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String httpURL = "http://api.videoshop.example/channel/catContentList.action";
					String sendData = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"index\":\"%d\",\"offset\":\"%d\",\"categoryId\":\"%s\",\"appVersion\":\"%s\"}";
					// categoryId is appended after offset and formatted with %s, unlike the %d
					// categoryId of the content list.
					sendData = String.format(sendData, channelCode, token, index,
							offset,categoryId, UtilsMethods.getVersionDetials(context));
					
					String getData = null;
					if(sendData.contains("token")){
						// Uses the same token stripping as postChannelCatList; the key still
						// differs from the top-level list's key through its categoryId field.
						getData = sendData.replace(sendData.substring((sendData.indexOf("token")+8), (sendData.indexOf(",", sendData.indexOf("token"))-1)), "");
					}else {
						getData = sendData;
				     }
					String content = CacheTool.getJsonCache(context,httpURL + getData);
					if(content != null){
						ChannelCatListResult bean_To_ChannelCatListResult = null;
						try {
							bean_To_ChannelCatListResult = DoJson.getJsonResult(content, ChannelCatListResult.class);
						} catch (Exception e) {
						}
						if(bean_To_ChannelCatListResult != null && Integer.valueOf(bean_To_ChannelCatListResult.getErrorCode()).intValue() == 0){
							Message msg_To_ChannelCatListResult = new Message();
							// Shares To_ChannelCatList with postChannelCatList, so results from
							// both arrive under the same what value.
							msg_To_ChannelCatListResult.what = To_ChannelCatList;
							msg_To_ChannelCatListResult.obj = bean_To_ChannelCatListResult;
							mHandler.sendMessageDelayed(msg_To_ChannelCatListResult, 400);
							if(HttpTool.checkNetwork(context)){
								https.postChannelCatList_child(channelCode, token, index, offset, categoryId);
							}else{
								mHandler.sendEmptyMessage(8888);
							}
						}else{
							if(HttpTool.checkNetwork(context)){
								https.postChannelCatList_child(channelCode, token, index, offset, categoryId);
							}else{
								mHandler.sendEmptyMessage(9999);
							}
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postChannelCatList_child(channelCode, token, index, offset, categoryId);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}
			}).start();
		}
}
