/*
 * Sends channel-related POST requests through the shared HttpThreadFactory and turns each reply
 * into a typed result delivered to the caller's Handler. Each post method builds a JSON body with
 * String.format and passes itself as observer along with a request id. The factory later calls
 * handleEvent with that id, which picks the result class to parse into. When event is 0 the reply
 * is parsed and posted 400 ms later, with the request id as what. Other events post a null obj
 * under the same what, and a parse exception posts To_ChannelParseFailure instead.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.selneria.android.util.LogUtil;
import com.json.DoJson;
import com.json.channel.ChannelAdResult;
import com.json.channel.ChannelCatListResult;
import com.json.channel.ChannelCategoryListResult;
import com.json.channel.ChannelContentListResult;
import com.json.channel.ChannelProductListResult;
import com.json.channel.ChannelResult;
import com.vellatro.android.selneria.util.UtilsMethods;

/**
 * Registered as the HttpObserve of every request it posts, so all replies come back through
 * handleEvent and are told apart only by their request id.
 */
public class Channelhttp implements HttpObserve {

	// 异步线程
	private HttpThreadFactory httpFactory = null;
	/**
	 * Used only to read version details for the appVersion field of most request bodies.
	 */
	Context con;
	/**
	 * 频道列表
	 */
	public static final int TO_Channel = 301;
	/**
	 * 频道广告
	 */
	public static final int TO_ChannelAd = 302;

	/**
	 * 频道产品列表
	 */
	public static final int TO_ChannelProductList = 303;

	/**
	 * 频道文章列表
	 */
	public static final int TO_ChannelContentList = 304;
	/**
	 * 根据频道查询栏目
	 */
	public static final int To_ChannelCategoryList = 305;

	
	/**
	 * Shared by postChannelCatList and postChannelCatList_child, so replies from both arrive under
	 * this same what and are parsed as ChannelCatListResult.
	 */
	public static final int To_ChannelCatList = 306;

	/**
	 * Sent as an empty message with no obj, so the handler cannot tell from it which of the
	 * requests failed to parse.
	 */
	public static final int To_ChannelParseFailure = 7418;
	
	/**
	 * Receives every result and failure message; handleMessage runs on this Handler's looper, not
	 * on the HTTP thread.
	 */
	Handler mHandler;

	public Channelhttp(Context context,Handler mHandler) {

		con = context;
		this.mHandler = mHandler;
		httpFactory = HttpThreadFactory.getInstance(context);
	}

	public void handleEvent(String str, String sData, int event, int requestid) {
		// Logs the whole response body together with event and request id for every reply.
		LogUtil.logI("devtag", "channel" + "+++evenet==" + event + "/////requestid===" + requestid + "/////str====" + str);
		// A request id matching no case falls out of the switch, and no message is sent for it.
		switch (requestid) {
		case TO_Channel:
			Message msg_Channel = new Message();
			ChannelResult bean_Channel = null;

			try {
				// For any event other than 0 the bean stays null but is still sent below, so the
				// handler must null-check obj for every what.
				if (event == 0) {
					bean_Channel = DoJson.getJsonResult(str,
							ChannelResult.class);
				}
			} catch (Exception e) {
				// Returning here skips the delayed result message, so a parse failure yields
				// exactly one message: the failure one.
				mHandler.sendEmptyMessage(To_ChannelParseFailure);
				return;
			}
            msg_Channel.what=TO_Channel;
			msg_Channel.obj = bean_Channel;
			// The 400 ms delay applies to every result, including a null obj, while parse failures
			// are sent at once.
			mHandler.sendMessageDelayed(msg_Channel, 400);

			break;

		// Same pattern as above, parsing into ChannelAdResult.
		case TO_ChannelAd:
			Message msg_ChannelAd = new Message();
			ChannelAdResult bean_ChannelAd = null;

			try {
				if (event == 0) {
					bean_ChannelAd = DoJson.getJsonResult(str,
							ChannelAdResult.class);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(To_ChannelParseFailure);
				return;
			}
            msg_ChannelAd.what=TO_ChannelAd;
			msg_ChannelAd.obj = bean_ChannelAd;

			mHandler.sendMessageDelayed(msg_ChannelAd, 400);

			break;
		// Same pattern, parsing into ChannelProductListResult.
		case TO_ChannelProductList:

			Message msg_ChannelProductList = new Message();
			ChannelProductListResult bean_ChannelProductList = null;

			try {
				if (event == 0) {
					bean_ChannelProductList = DoJson.getJsonResult(str,
							ChannelProductListResult.class);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(To_ChannelParseFailure);
				return;
			}
            msg_ChannelProductList.what=TO_ChannelProductList;
			msg_ChannelProductList.obj = bean_ChannelProductList;

			mHandler.sendMessageDelayed(msg_ChannelProductList, 400);

			break;
		// Same pattern, parsing into ChannelContentListResult.
		case TO_ChannelContentList:

			Message msg_ChannelContentList = new Message();
			ChannelContentListResult bean_ChannelContentList = null;

			try {
				if (event == 0) {
					bean_ChannelContentList = DoJson.getJsonResult(str,
							ChannelContentListResult.class);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(To_ChannelParseFailure);
				return;
			}
            msg_ChannelContentList.what=TO_ChannelContentList;
			msg_ChannelContentList.obj = bean_ChannelContentList;

			mHandler.sendMessageDelayed(msg_ChannelContentList, 400);

			break;
		// Same pattern, parsing into ChannelCategoryListResult.
		case To_ChannelCategoryList:

			Message msg_ChannelCategoryList = new Message();
			ChannelCategoryListResult bean_ChannelCategoryList = null;

			try {
				if (event == 0) {
					bean_ChannelCategoryList = DoJson.getJsonResult(str,
							ChannelCategoryListResult.class);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(To_ChannelParseFailure);
				return;
			}
            msg_ChannelCategoryList.what=To_ChannelCategoryList;
			msg_ChannelCategoryList.obj = bean_ChannelCategoryList;

			mHandler.sendMessageDelayed(msg_ChannelCategoryList, 400);

			break;
		// Handles replies from both catContentList requests, parsing into ChannelCatListResult.
		case To_ChannelCatList:

			Message msg_ChannelCatList = new Message();
			ChannelCatListResult bean_ChannelCatList = null;

			try {
				if (event == 0) {
					bean_ChannelCatList = DoJson.getJsonResult(str,
							ChannelCatListResult.class);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(To_ChannelParseFailure);
				return;
			}
			msg_ChannelCatList.what=To_ChannelCatList;
			msg_ChannelCatList.obj = bean_ChannelCatList;

			mHandler.sendMessageDelayed(msg_ChannelCatList, 400);
			break;
		}
	}


	/**
	 * 频道列表
	 * 
	 * @param sToken
	 * @param page
	 * @param rows
	 */
	public void postChannel(String sToken, int page, int rows) {
		
		String url = "http://api.vendor.example/" + "channel/list.action";
		String jsonStr = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
		// Numbers go in as quoted strings, so with page 2 and rows 10 the body holds
		// "page":"2","rows":"10".
		jsonStr = String.format(jsonStr, sToken, page, rows, UtilsMethods.getVersionDetials(con));
		
		// The request id passed here is the one handleEvent later switches on.
		httpFactory.doPost(url, jsonStr, this, TO_Channel);
	}

	public void cancelChannel() {
		// Cancels by observer and request id, so only the pending TO_Channel request of this
		// instance is cancelled.
		httpFactory.cancelHttp(this, TO_Channel);
	}

	/**
	 * 某频道广告列表
	 * 
	 * @param channelCode
	 * @param sToken
	 * @param positionCode
	 */
	public void postChannelAd(String channelCode, String sToken,
			String positionCode) {
		String url = "http://api.vendor.example/" + "channel/adList.action";
		// positionCode is sent under the key promoter.
		String jsonStr = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"promoter\":\"%s\",\"appVersion\":\"%s\"}";
		jsonStr = String.format(jsonStr, channelCode, sToken, positionCode, UtilsMethods.getVersionDetials(con));
		
		httpFactory.doPost(url, jsonStr, this, TO_ChannelAd);
	}

	public void cancelChannelAd() {
		httpFactory.cancelHttp(this, TO_ChannelAd);
	}

	/**
	 * 频道产品列表
	 * 
	 * @param channelCode
	 * @param sToken
	 * @param page
	 * @param rows
	 */
	public void postChannelProductList(String channelCode, String sToken,
			int page, int rows) {
		String url = "http://api.vendor.example/" + "channel/productList.action";
		String jsonStr = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
		// The five arguments fill the placeholders in order: channelCode, token, page, rows, then
		// appVersion.
		jsonStr = String.format(jsonStr, channelCode, sToken, page, rows, UtilsMethods.getVersionDetials(con));
		
		httpFactory.doPost(url, jsonStr, this, TO_ChannelProductList);
	}

	public void cancelChannelProductList() {
		httpFactory.cancelHttp(this, TO_ChannelProductList);
	}

	/**
	 * 频道文章列表
	 * 
	 * @param channelCode
	 * @param categoryId
	 * @param sToken
	 * @param page
	 * @param rows
	 */
	public void postChannelContentList(String channelCode, int categoryId,
			String sToken, int page, int rows) {
		String url = "http://api.vendor.example/" + "channel/contentList.action";
		String jsonStr = "{\"channelCode\":\"%s\",\"categoryId\":\"%d\",\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
		// categoryId is formatted with %d, so it is sent as a quoted number such as
		// "categoryId":"5".
		jsonStr = String.format(jsonStr, channelCode, categoryId, sToken, page,
				rows, UtilsMethods.getVersionDetials(con));
		
		httpFactory.doPost(url, jsonStr, this, TO_ChannelContentList);
	}

	public void cancelChannelContentList() {
		httpFactory.cancelHttp(this, TO_ChannelContentList);
	}

	
	/**
	 * 根据频道查询栏目列表
	 * 
	 * @param channelCode
	 * @param page
	 * @param rows
	 */
	public void postChannelCategoryList(String channelCode, int page, int rows) {
		String url = "http://api.vendor.example/" + "channel/categoryList.action";
		// Unlike the other bodies, this one carries neither a token nor appVersion.
		String jsonStr = "{\"channelCode\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
		jsonStr = String.format(jsonStr, channelCode, page, rows);
				
		
		// No cancel method is shown for this request id.
		httpFactory.doPost(url, jsonStr, this, To_ChannelCategoryList);
	}

	
	
	/**
	 * 频道栏目列表及栏目文章
	 * 
	 * @param channelCode
	 * @param sToken
	 * @param page
	 * @param rows
	 */
	public void postChannelCatList(String channelCode, String sToken, int page,
			int rows) {
		String url = "http://api.vendor.example/" + "channel/catContentList.action";
		// page and rows are sent under the keys index and offset, so page 1 and rows 20 become
		// "index":"1","offset":"20".
		String jsonStr = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"index\":\"%d\",\"offset\":\"%d\",\"appVersion\":\"%s\"}";
		jsonStr = String.format(jsonStr, channelCode, sToken, page, rows, UtilsMethods.getVersionDetials(con));
		
		httpFactory.doPost(url, jsonStr, this, To_ChannelCatList);
	}

	/**
	 * 频道首页二级菜单切换点击子目录进行的查询
	 * 
	 * @param channelCode
	 * @param sToken
	 * @param page
	 * @param rows
	 * @param categoryId
	 */
	
	public void postChannelCatList_child(String channelCode,String sToken, int page,
			int rows,String categoryId) {
		String url = "http://api.vendor.example/" + "channel/catContentList.action";
		// Same endpoint and keys as postChannelCatList, plus categoryId, which is a String here
		// and inserted with %s.
		String jsonStr = "{\"channelCode\":\"%s\",\"token\":\"%s\",\"index\":\"%d\",\"offset\":\"%d\",\"categoryId\":\"%s\",\"appVersion\":\"%s\"}";
		jsonStr = String.format(jsonStr, channelCode, sToken, page, rows, categoryId, UtilsMethods.getVersionDetials(con));
		
		// Reuses To_ChannelCatList, so the reply to this sub-directory query is handled by the
		// same case and sent under the same what as the full list.
		httpFactory.doPost(url, jsonStr, this, To_ChannelCatList);
	}

}
