/*
 * Sends the home-page requests (ads, product promotion, home initialisation and featured content)
 * and passes each parsed reply to the Handler as a Message. Each post method formats a JSON body
 * and posts it through HttpThreadFactory with this object as observer and one of the TO_ codes.
 * handleEvent switches on that code and parses the reply into the matching result class. Every
 * reply message is delayed 400 ms, and its obj is null whenever result is not 0.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.selneria.android.util.LogUtil;
import com.json.DoJson;
import com.json.index.AdResult;
import com.json.index.FeaturedContentListResult;
import com.json.index.IndexResult;
import com.json.index.ProductListResult;
import com.vellatro.android.selneria.util.UtilsMethods;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

/**
 * 首页后台交互接口方法和交互参数数据，请求后台数据以及返回给前台的数据封装
 */
public class Indexhttp implements HttpObserve {
	// 首页产品推广
	public static final int TO_Productlist = 202;
	// 首页广告
	public static final int TO_AD = 201;
	// 首页初始化
	public static final int TO_Indexinit = 204;
	// 首页推荐
	public static final int TO_FeaturedContentList = 205;

	/**
	 * Obtained once per instance from getInstance and shared by every post and cancel.
	 */
	private HttpThreadFactory httpFactory = null;
	Context con;
	Handler mHandler;

	public Indexhttp(Context con, Handler h) {
		super();
		this.con = con;
		this.mHandler = h;
		httpFactory = HttpThreadFactory.getInstance(con);
	}

	/**
	 * 方法功能 处理后台返回的所有数据，将结果解析成bean对象，装入Message
	 * 并返回给前台
	 * 
	 */
	public void handleEvent(String str, String sendData, int result, int aCmdDefine) {
		LogUtil.logI("shieh", "str====" + str);
		switch (aCmdDefine) {
		/**
		 * 首页广告
		 */
		case TO_AD: {
			Message msg_TO_AD = new Message();
			AdResult bean_TO_AD = null;
			if (result == 0) {
				bean_TO_AD = DoJson
						.getJsonResult(str, AdResult.class);

			}
			msg_TO_AD.what = Indexhttp.TO_AD;
			msg_TO_AD.obj = bean_TO_AD;
			// 首页广告
			mHandler.sendMessageDelayed(msg_TO_AD, 400);

		}
			break;
		/**
		 * 首页产品推广
		 */
		case TO_Productlist: {
			Message msg_Productlist = new Message();
			ProductListResult bean_Productlist = null;
			if (result == 0) {
				bean_Productlist = DoJson.getJsonResult(str,
						ProductListResult.class);

			}
			msg_Productlist.what = TO_Productlist;
			msg_Productlist.obj = bean_Productlist;
			mHandler.sendMessageDelayed(msg_Productlist, 400);
		}
			break;
		case TO_Indexinit: {
			Message msg_IndexResult = new Message();
			IndexResult bean_IndexResult = null;
			if (result == 0) {
				bean_IndexResult = DoJson
						.getJsonResult(str, IndexResult.class);

			}
			msg_IndexResult.what = TO_Indexinit;
			msg_IndexResult.obj = bean_IndexResult;
			// 首页初始化
			mHandler.sendMessageDelayed(msg_IndexResult, 400);
		}
			break;
		case TO_FeaturedContentList: {
			// Takes a pooled Message instead of allocating one. The Handler receives it the same
			// way as the others.
			Message msgFeaturedContentList = Message.obtain();
			FeaturedContentListResult beanFeaturedContentListResult = null;
			if (result == 0) {
				beanFeaturedContentListResult = DoJson.getJsonResult(str,
						FeaturedContentListResult.class);

			}
			msgFeaturedContentList.what = TO_FeaturedContentList;
			msgFeaturedContentList.obj = beanFeaturedContentListResult;
			// 首页推荐
			mHandler.sendMessageDelayed(msgFeaturedContentList, 400);
		}
			break;
		default:
			break;

		}
	}

	/**
	 * @param token
	 *            首页广告接口查询
	 * @param page
	 * @param rows
	 */
	public void postAD(final String token, int page, int rows) {

		// page and rows use %d but stay quoted. For example, token "t", page 1 and rows 5 give
		// {"token": "t","page":"1","rows":"5","appVersion":...}.
		String postStr = "{\"token\": \"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
		String str = String.format(postStr, token, page, rows,
				UtilsMethods.getVersionDetials(con));
		String url = "http://api.media.example/index/ad.action";
		httpFactory.doPost(url, str, this, TO_AD);

	}

	/**
	 * 首页广告接口查询 撤消
	 */
	public void cancelProductInfo() {

		// Cancels the pending request registered under TO_AD.
		httpFactory.cancelHttp(this, TO_AD);
	}

	/**
	 * @param token
	 *            首页产品推广接口查询
	 * @param page
	 * @param rows
	 */
	public void postProductlist(final String token, int page, int rows) {

		String postStr = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
		String str = String.format(postStr, token, page, rows,
				UtilsMethods.getVersionDetials(con));

		String url = "http://api.media.example/index/productList.action";
		httpFactory.doPost(url, str, this, TO_Productlist);

	}

	/**
	 * 首页产品推广接口查询 撤消
	 */
	public void cancelProductlist() {

		httpFactory.cancelHttp(this, TO_Productlist);
	}

	/**
	 * @param token
	 *            首页初始化接口查询
	 * @param promoter
	 */
	public void postIndexinit(final String token,
			final String promoter) {

		// Besides token, promoter and app version, this body carries the fixed client value
		// "android" and the device DRM id, read from the player's device info on each call.
		String postStr = "{\"token\":\"%s\",\"promoter\":\"%s\",\"appVersion\":\"%s\",\"client\":\"%s\",\"deviceDRMId\":\"%s\"}";
		String str = String.format(postStr, token, promoter,
				UtilsMethods.getVersionDetials(con), "android", SelneRiaPlayer
						.getDeviceInfo().getDeviceDRMId());
		String url = "http://api.media.example/index/featuredHome.action";
		httpFactory.doPost(url, str, this, TO_Indexinit);

	}

	/**
	 * 首页初始化接口查询 撤消
	 */
	public void cancelIndexinit() {

		httpFactory.cancelHttp(this, TO_Indexinit);
	}

	/**
	 * @param token
	 *            首页推荐接口查询
	 */
	public void postFeaturedContentList(final String token, int page, int rows) {

		// Within this class, only this body omits appVersion.
		String postStr = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
		String str = String.format(postStr, token, page, rows);
		String url = "http://api.media.example/index/featuredContentList.action";
		httpFactory.doPost(url, str, this, TO_FeaturedContentList);

	}

	/**
	 * 首页推荐接口查询 撤消
	 */
	public void cancelFeaturedContentList() {

		httpFactory.cancelHttp(this, TO_FeaturedContentList);
	}
}
