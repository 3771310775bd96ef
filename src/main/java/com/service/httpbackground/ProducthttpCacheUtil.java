/*
 * Serves product requests cache-first. Each public method starts a new thread that rebuilds the
 * request's JSON body and looks up a cached response keyed by endpoint URL, body and stored login
 * account. If the cached JSON parses to a result with error code 0, the result is posted to the
 * shared Handler after 400 ms. Either way, it then asks Producthttp for fresh data when the
 * network is up. When the network is down, it sends UserhttpCacheUtil's TO_CACHE_NO_NET or
 * TO_NO_CACHE_NO_NET to the same Handler.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.frame.share.ShareTool;
import com.json.DoJson;
import com.json.product.ProductInfoResult;
import com.vellatro.android.selneria.util.UtilsMethods;

public class ProducthttpCacheUtil {
	private Context context;
	/**
	 * All cached results and no-network codes go to this Handler, and they are sent from worker
	 * threads.
	 */
	private Handler mHandler;
	private Producthttp https;

	public ProducthttpCacheUtil(Context context, Handler mHandler,
			Producthttp https) {
		this.context = context;
		this.mHandler = mHandler;
		this.https = https;
	}

	// 获取商品详情接口信息 /** 获取商品详情 */
	public void getProductInfoCache(final String productGuid, final String token,
			final int page, final int rows) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Page and rows are written as quoted strings, so page 1 gives "page":"1". Because
				// appVersion is part of this body, each app version uses a different cache key.
				String jsonFormat = "{\"productGuid\": \"%s\",\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
				String json = String.format(jsonFormat, productGuid, token,
						page, rows , UtilsMethods.getVersionDetials(context));
				String url = "http://api.vodshop.example/product/detail.action";
				// The key is URL, then body, then account, so the same product and page under two
				// logged-in accounts gives two separate entries.
				String str = CacheTool.getJsonCache(context, url + json+ ShareTool.getLoginAccount(context));
				if (str != null) {
					ProductInfoResult bean = null;
					// A parse failure leaves bean null, which takes the same path as an unusable
					// cache entry.
					try {
						bean = DoJson.getJsonResult(str,ProductInfoResult.class);
					} catch (Exception e) {
					}
					if (bean != null
							&& Integer.valueOf(bean.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = 401;
						msg.obj = bean;
						// The message is delayed by 400 ms while the thread goes straight on to
						// the network check. When offline, TO_CACHE_NO_NET is sent at once and so
						// reaches the Handler before this cached result.
						mHandler.sendMessageDelayed(msg,400L);
						if (HttpTool.checkNetwork(context)) {
							https.postProductInfo(productGuid, token, page, rows);
						} else {
							mHandler.sendEmptyMessage(UserhttpCacheUtil.TO_CACHE_NO_NET);
						}
					} else {
						if (HttpTool.checkNetwork(context)) {
							https.postProductInfo(productGuid, token, page, rows);
						} else {
							mHandler.sendEmptyMessage(UserhttpCacheUtil.TO_NO_CACHE_NO_NET);
						}
					}
				} else {
					if (HttpTool.checkNetwork(context)) {
						https.postProductInfo(productGuid, token, page, rows);
					} else {
						mHandler.sendEmptyMessage(UserhttpCacheUtil.TO_NO_CACHE_NO_NET);
					}
				}
			}
		}).start();
	}

	// 获取内容相关的商品列表
	public void getpostContentParentListCache(final String token,
			final String contentGuid, final int page) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The flow matches getProductInfoCache but is keyed on contentGuid with no rows
				// field. The cached JSON is still read as ProductInfoResult and sent with code
				// 401.
				String jsonFormat = "{\"token\":\"%s\",\"contentGuid\":\"%s\",\"page\":\"%d\",\"appVersion\":\"%s\"}";
				String json = String.format(jsonFormat, token, contentGuid,
						page ,UtilsMethods.getVersionDetials(context));
				String url = "http://api.vodshop.example/content/productList.action";
				String str = CacheTool.getJsonCache(context, url + json + ShareTool.getLoginAccount(context));
				if (str != null) {
					ProductInfoResult bean = null;
					try {
						bean = DoJson.getJsonResult(str,ProductInfoResult.class);
					} catch (Exception e) {
					}
					if (bean != null
							&& Integer.valueOf(bean.getErrorCode()) == 0) {
						Message msg = new Message();
						msg.what = 401;
						msg.obj = bean;
						mHandler.sendMessageDelayed(msg,400L);
						if (HttpTool.checkNetwork(context)) {
							https.postContentParentList(token, contentGuid, page);
						} else {
							mHandler.sendEmptyMessage(UserhttpCacheUtil.TO_CACHE_NO_NET);
						}
					} else {
						if (HttpTool.checkNetwork(context)) {
							https.postContentParentList(token, contentGuid, page);
						} else {
							mHandler.sendEmptyMessage(UserhttpCacheUtil.TO_NO_CACHE_NO_NET);
						}
					}
				} else {
					if (HttpTool.checkNetwork(context)) {
						https.postContentParentList(token, contentGuid, page);
					} else {
						mHandler.sendEmptyMessage(UserhttpCacheUtil.TO_NO_CACHE_NO_NET);
					}
				}
			}
		}).start();
	}

}
