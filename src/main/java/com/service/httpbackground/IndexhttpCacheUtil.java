/*
 * Serves cached copies of four home-screen API responses, then asks for fresh ones. Each post
 * method starts its own thread and formats the request JSON. It looks up a cached reply under the
 * URL plus that JSON, with the token value blanked for two of them, and parses it into its result
 * type. A parsed result with error code zero goes to the shared Handler 400 ms later under one of
 * the TO_ codes. Then the matching Indexhttp request is sent if HttpTool reports a network; if
 * not, the handler gets empty message 8888 after a usable cached result, or 9999 otherwise.
 */
package com.service.httpbackground;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.json.DoJson;
import com.json.index.AdResult;
import com.json.index.FeaturedContentListResult;
import com.json.index.IndexResult;
import com.json.index.ProductListResult;
import com.vellatro.android.selneria.util.UtilsMethods;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

public class IndexhttpCacheUtil {

	/**
	 * Message.what codes for cached results sent to mHandler; msg.obj then holds an AdResult,
	 * ProductListResult, IndexResult or FeaturedContentListResult respectively.
	 */
	public final static int TO_AD = 55201;
	public final static int TO_Productlist = 55202;

	public final static int TO_Indexinit = 551204;
	public final static int TO_FeaturedContentList = 55205;

	private Context context;
	private Handler mHandler;
	/**
	 * Network side of each request: every post method here ends by calling the same-named method
	 * on this object when a network is available.
	 */
	private Indexhttp https;

	public IndexhttpCacheUtil(Context context, Handler mHandler,
			Indexhttp https) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		this.https = https;
	}	
	
	/**
	 * Each call runs on a new thread and reports only through the handler, so calls made close
	 * together run at the same time and their messages can interleave.
	 */
	public void postAD(final String token, final int page, final int rows) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String[] value = new String[4];
				value[0] = token;
				// page and rows become strings to fill the %s slots, so page 3 and rows 20 yield
				// "page":"3","rows":"20".
				value[1] = page + "";
				value[2] = rows + "";
				value[3] = UtilsMethods.getVersionDetials(context);
				String format = "{\"token\": \"%s\",\"page\":\"%s\",\"rows\":\"%s\",\"appVersion\":\"%s\"}";
				String data = String.format(format, value);
				String url = "http://api.tvstore.example/index/ad.action";

				// The key is the URL followed by the exact request JSON, so any change in token,
				// page, rows or app version finds no entry and str is null.
				String str = CacheTool.getJsonCache(context, url+data);
				if (str != null) {
					AdResult bean1 = null;
					// A parse exception is swallowed and leaves bean1 null, which then takes the
					// same path as a cached error code other than zero.
					try {
						bean1 = DoJson.getJsonResult(str, AdResult.class);
					} catch (Exception e) {

					}
					if (bean1 != null
							&& Integer.valueOf(bean1.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = TO_AD;
						msg.obj = bean1;
						// The 400 ms delay only postpones delivery of the cached result; the
						// network request below starts at once without waiting for it.
						mHandler.sendMessageDelayed(msg, 400);

						if(HttpTool.checkNetwork(context)){
							https.postAD(token, page, rows);
						}else{
							// 8888 is sent only when a usable cached result was posted and there
							// is no network; 9999 covers no network with no usable cache.
							mHandler.sendEmptyMessage(8888);
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postAD(token, page, rows);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}else{
					if(HttpTool.checkNetwork(context)){
						https.postAD(token, page, rows);
					}else{
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		});
		t.start();

	}

	public void postProductlist(final String token, final int page,
			final int rows) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Object value[] = new Object[4];
				value[0] = token;
				// Here page and rows are boxed Integers matching the %d slots; the JSON text comes
				// out the same as postAD's quoted numbers.
				value[1] = page;
				value[2] = rows;
				value[3] = UtilsMethods.getVersionDetials(context);
				String url = "http://api.tvstore.example/index/productList.action";
				String sendData = String
						.format("{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}", value);
				
				String str = CacheTool.getJsonCache(context, url+sendData);
				
				if (str != null) {
					
					ProductListResult bean1 = null;
					try {
						bean1 = DoJson.getJsonResult(str,
								ProductListResult.class);
					} catch (Exception e) {
	
					}
					
					if (bean1 != null && Integer.valueOf(bean1.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = TO_Productlist;
						msg.obj = bean1;
						mHandler.sendMessageDelayed(msg, 400);
						if(HttpTool.checkNetwork(context)){
							https.postProductlist(token, page, rows);
						}else{
							mHandler.sendEmptyMessage(8888);
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postProductlist(token, page, rows);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}else{
					if(HttpTool.checkNetwork(context)){
						https.postProductlist(token, page, rows);
					}else{
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		});
		t.start();
	}

	public void postIndexinit(final String token, final String promoter) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String value[] = new String[5];
				value[0] = token;
				value[1] = promoter;
				// Slot order must follow the format's placeholders: token, promoter, appVersion,
				// client, deviceDRMId.
				value[2] = UtilsMethods.getVersionDetials(context);
				value[3] = "android";
				value[4] = SelneRiaPlayer.getDeviceInfo().getDeviceDRMId();

				String url = "http://api.tvstore.example/index/featuredHome.action";
				String sendData = String
						.format("{\"token\":\"%s\",\"promoter\":\"%s\",\"appVersion\":\"%s\",\"client\":\"%s\",\"deviceDRMId\":\"%s\"}",
								value);
				// the cache key leaves out the token value
				String tempSendData = sendData;
				if (tempSendData.contains("token")) {
					// Cuts from three characters past the word token (skipping ":") to one before
					// the next comma, which is the token value. For {"token":"abc",... that is
					// substring(10, 13) = abc, and replace removes every occurrence of it, leaving
					// "token":"".
					tempSendData = tempSendData.replace(tempSendData.substring(
							tempSendData.indexOf("token") + "token".length()
									+ 3, tempSendData.indexOf(",",
									tempSendData.indexOf("token")) - 1), "");
				}
				// With the token blanked, different tokens with the same promoter, version and
				// device id share one cache entry, while the network call below still gets the
				// real token.
				String str = CacheTool.getJsonCache(context, url+tempSendData);
				if (str != null) {
					IndexResult bean1 = null;
					try {
						bean1 = DoJson.getJsonResult(str, IndexResult.class);
					} catch (Exception e) {

					}
					if (bean1 != null
							&& Integer.valueOf(bean1.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = TO_Indexinit;
						msg.obj = bean1;
						mHandler.sendMessageDelayed(msg, 400);
						if(HttpTool.checkNetwork(context)){
							https.postIndexinit(token, promoter);
						}else{
							mHandler.sendEmptyMessage(8888);
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postIndexinit(token, promoter);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}else{
					if(HttpTool.checkNetwork(context)){
						https.postIndexinit(token, promoter);
					}else{
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		});
		t.start();
	}

	public void postFeaturedContentList(final String token, final int page,
			final int rows) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// Unlike the other three requests, this JSON carries no appVersion, so the cache
				// key does not change with the app version.
				Object[] value = new Object[3];
				value[0] = token;
				value[1] = page;
				value[2] = rows;
				String format = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
				String data = String.format(format, value);
				String url = "http://api.tvstore.example/index/featuredContentList.action";

				// the cache key leaves out the token value
				String tempSendData = data;
				if(tempSendData.contains("token")){
					// Same blanking as postIndexinit: for {"token":"t1","page":"1",... the cut is
					// substring(10, 12) = t1, so the key depends only on page and rows.
					tempSendData = tempSendData.replace(tempSendData.substring(tempSendData.indexOf("token")+"token".length()+3,
							tempSendData.indexOf(",", tempSendData.indexOf("token"))-1), "");
				}
				String str = CacheTool.getJsonCache(context, url+tempSendData);
				
				if (str != null) {
					FeaturedContentListResult bean1 = null;
					try {
						bean1 = DoJson.getJsonResult(str, FeaturedContentListResult.class);
					} catch (Exception e) {

					}
					if (bean1!=null&&Integer.valueOf(bean1.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = TO_FeaturedContentList;
						msg.obj = bean1;
						mHandler.sendMessageDelayed(msg, 400);
						if(HttpTool.checkNetwork(context)){
							https.postFeaturedContentList(token, page, rows);
						}else{
							mHandler.sendEmptyMessage(8888);
						}
					}else{
						if(HttpTool.checkNetwork(context)){
							https.postFeaturedContentList(token, page, rows);
						}else{
							mHandler.sendEmptyMessage(9999);
						}
					}
				}else{
					if(HttpTool.checkNetwork(context)){
						https.postFeaturedContentList(token, page, rows);
					}else{
						mHandler.sendEmptyMessage(9999);
					}
				}
			}
		};
		t.start();
	}
	
	public void clearCache(){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Clears every entry in the json_cache preferences file; the commit blocks only
				// this worker thread, so clearCache returns before the entries are gone.
				SharedPreferences json_cache = context.getSharedPreferences(
						"json_cache", Context.MODE_WORLD_WRITEABLE);
				SharedPreferences.Editor editor = json_cache.edit();
				editor.clear();
				editor.commit();
			}
		});
		t.start();
	}
}
