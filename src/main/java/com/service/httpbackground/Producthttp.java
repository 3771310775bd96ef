/*
 * Sends product detail, play, device bind and unbind, and content product-list requests, and
 * relays each reply to the Handler. Each request method formats a JSON body ending with the app
 * version from UtilsMethods. It then calls doPost on the shared HttpThreadFactory with this object
 * as observer and one of the TO_ codes as request id. handleEvent parses a reply for a known id
 * into that request's result type when event is 0, or leaves it null otherwise, and sends a
 * message whose what is the id and whose obj is the result. cancelProductInfo, cancelPlay and
 * cancelContentParentList pass their ids to cancelHttp.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.selneria.android.util.LogUtil;
import com.json.DoJson;
import com.json.bind.BindResult;
import com.json.bind.UnBindResult;
import com.json.product.ContentParentListResult;
import com.json.product.PlayResult;
import com.json.product.ProductInfoResult;
import com.vellatro.android.selneria.util.UtilsMethods;

public class Producthttp implements HttpObserve {

	private HttpThreadFactory httpFactory = null;
	/**
	 * Request ids given to doPost and reused as Message.what, so the handler tells replies apart
	 * by these values.
	 */
	public final static int TO_ProductInfo = 401;
	public final static int TO_Play = 402;
	public final static int TO_Bind = 403;
	public final static int TO_UnBind = 404;
	public final static int TO_ContentParentList = 405;

	Handler mHandler;
	Context con;

	public Producthttp(Context con, Handler mHandler) {
		super();
		this.con = con;
		this.mHandler = mHandler;
		httpFactory = HttpThreadFactory.getInstance(con);
	}

	@Override
	public void handleEvent(String str, String sendData, int event,
			int requestid) {
		// Logs the raw reply with its request id and event before any parsing.
		LogUtil.logI("shieh1", "requesid==" + requestid + "......" + "event===" + event + "......" + "str=" + str);
		switch (requestid) {
		case TO_ProductInfo:
			Message msg_ProductInfo = new Message();
			ProductInfoResult bean_ProductInfo = null;
			// Any event other than 0 leaves the bean null, so the handler still gets a
			// TO_ProductInfo message and must check obj for null.
			if (event == 0) {
				bean_ProductInfo = (ProductInfoResult) DoJson.getJsonResult(
						str, ProductInfoResult.class);
			}
			msg_ProductInfo.what = TO_ProductInfo;
			msg_ProductInfo.obj = bean_ProductInfo;
			mHandler.sendMessage(msg_ProductInfo);
			break;
		case TO_Play:
			Message msg_Play = new Message();
			PlayResult bean_Play = null;
			if (event == 0) {
				bean_Play = (PlayResult) DoJson.getJsonResult(str,
						PlayResult.class);
			}
			msg_Play.what = TO_Play;
			msg_Play.obj = bean_Play;
			mHandler.sendMessage(msg_Play);
			break;
		case TO_Bind:
			Message msg_Bind = new Message();
			BindResult bean_BInd = null;
			if (event == 0) {
				bean_BInd = (BindResult) DoJson.getJsonResult(str, BindResult.class);
			}
			msg_Bind.what = TO_Bind;
			msg_Bind.obj = bean_BInd;
			mHandler.sendMessage(msg_Bind);
			break;
		case TO_UnBind:
			Message msg_UnBind = new Message();
			UnBindResult bean_UnBInd = null;
			if (event == 0) {
				bean_UnBInd = (UnBindResult) DoJson.getJsonResult(str, UnBindResult.class);
			}
			msg_UnBind.what = TO_UnBind;
			msg_UnBind.obj = bean_UnBInd;
			mHandler.sendMessage(msg_UnBind);
			break;
		case TO_ContentParentList:
			Message msg_ContentParentList = new Message();
			ContentParentListResult bean_ContentParentList = null;
			if (event == 0) {
				bean_ContentParentList = (ContentParentListResult) DoJson
						.getJsonResult(str, ContentParentListResult.class);
			}
			msg_ContentParentList.what = TO_ContentParentList;
			msg_ContentParentList.obj = bean_ContentParentList;
			mHandler.sendMessage(msg_ContentParentList);
			break;
		// Unknown ids are ignored and send no message.
		default:

		}

	}

	public void postProductInfo(String productGuid, String token, int page,
			int rows) {
		// page and rows use %d inside quotes, so page 2 and rows 10 produce
		// "page":"2","rows":"10".
		String format = "{\"productGuid\": \"%s\",\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\"}";
		String data = String.format(format, productGuid, token, page, rows,
				UtilsMethods.getVersionDetials(con));
		String url = "http://api.tvstore.example/product/detail.action";
		httpFactory.doPost(url, data, this, TO_ProductInfo);
	}

	public void cancelProductInfo() {
		httpFactory.cancelHttp(this, TO_ProductInfo);
	}

	public void postPlay(String token, String protocol, String deviceDRMId,
			String DRMType, String deviceGroup, String contentGuid,
			String startTime, String endTime, String ipAddr, String promoter) {
		String format = "{\"token\":\"%s\",\"protocol\":\"%s\", \"deviceDRMId\":\"%s\",\"DRMType\":\"%s\",\"deviceGroup\":\"%s\", \"contentGuid\":\"%s\", \"startTime\":\"%s\",\"endTime\":\"%s\", \"ipAddr\":\"%s\", \"promoter\":\"%s\",\"appVersion\":\"%s\"}";
		// Eleven values fill the eleven placeholders in order, with the version last.
		String data = String.format(format, token, protocol, deviceDRMId,
				DRMType, deviceGroup, contentGuid, startTime, endTime, "",
				promoter, UtilsMethods.getVersionDetials(con));
		String url = "http://api.tvstore.example/product/play.action";
		httpFactory.doPost(url, data, this, TO_Play);
	}

	public void cancelPlay() {
		httpFactory.cancelHttp(this, TO_Play);
	}

	public void postBind(String token, String deviceDRMId, String DRMType,
			String serial, String macAddr, String appVersion,
			String osVersion, String deviceInfo) {
		String format = "{\"token\":\"%s\", \"deviceDRMId\":\"%s\",\"DRMType\":\"%s\",\"serial\":\"%s\", \"macAddr\":\"%s\",\"osVersion\":\"%s\", \"deviceInfo\":\"%s\",\"appVersion\":\"%s\"}";
		String data = String.format(format, token, deviceDRMId, DRMType,
				serial, macAddr, osVersion, deviceInfo, UtilsMethods.getVersionDetials(con));
		String url = "http://api.tvstore.example/devices/bind.action";
		httpFactory.doPost(url, data, this, TO_Bind);
	}

	/**
	 * Posts to the unbind endpoint under TO_UnBind rather than calling cancelHttp; the reply
	 * reaches handleEvent as an UnBindResult.
	 */
	public void cancleBind(String token, String deviceDRMId, String DRMType) {
		String format = "{\"token\":\"%s\",\"deviceDRMId\":\"%s\",\"DRMType\":\"%s\",\"appVersion\":\"%s\"}";
		String data = String.format(format, token, deviceDRMId, DRMType, UtilsMethods.getVersionDetials(con));
		String url = "http://api.tvstore.example/devices/unbind.action";
		httpFactory.doPost(url, data, this, TO_UnBind);
	}

	public void postContentParentList(String token, String contentGuid,
			int page) {
		// This body carries only page, with no rows field.
		String format = "{\"token\":\"%s\",\"contentGuid\":\"%s\",\"page\":\"%d\",\"appVersion\":\"%s\"}";
		String data = String.format(format, token, contentGuid, page, UtilsMethods.getVersionDetials(con));
		String url = "http://api.tvstore.example/content/productList.action";
		httpFactory.doPost(url, data, this, TO_ContentParentList);
	}

	public void cancelContentParentList() {
		httpFactory.cancelHttp(this, TO_ContentParentList);
	}
}
