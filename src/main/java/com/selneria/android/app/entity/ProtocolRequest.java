/*
 * Describes the client in every request: app version, the fixed platform "android", phone or pad,
 * promoter and partner ids, the default locale's language, the device's Android ID and its model.
 * The constructor gathers these from KidsMindApplication.mApplication and the system when the
 * object is built. That field must therefore be set before any request is created, since its
 * content resolver is read directly. toJsonString then writes the whole object through Gson,
 * subclass fields included.
 */
package com.selneria.android.app.entity;

import android.os.Build;
import android.provider.Settings;

import com.frame.util.PromoterTool;
import com.frame.util.PublishIdTool;
import com.google.gson.Gson;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.ScreenUtils;

import java.util.Locale;

/**
 * The fields that every request to the back-end carries; requests with more fields extend it.
 * Sent as one flat JSON object.
 */
public class ProtocolRequest {
	private String appVersion;
	private String client;
	private String operateFrom;
	private String promoter;
	private String partner;
	private String lang;
	private String deviceDRMId;
	private String deviceModel;

	public ProtocolRequest() {
		KidsMindApplication app = KidsMindApplication.mApplication;
		appVersion = AppUtils.getVersion(app);
		client = "android";
		operateFrom = ScreenUtils.isPhone(app) ? "phone" : "pad";
		promoter = PromoterTool.getPromoter(app);
		partner = PublishIdTool.getPublishId(app);
		// Only the language part, such as "zh" for a zh_CN locale.
		lang = Locale.getDefault().getLanguage();
		deviceDRMId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceModel = Build.MODEL;
	}

	/**
	 * Gson leaves out null fields by default, so an unset subclass field is absent from the JSON.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getClient() {
		return client;
	}

	public String getOperateFrom() {
		return operateFrom;
	}

	public String getPromoter() {
		return promoter;
	}

	public String getPartner() {
		return partner;
	}

	public String getLang() {
		return lang;
	}

	public String getDeviceDRMId() {
		return deviceDRMId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}
}
