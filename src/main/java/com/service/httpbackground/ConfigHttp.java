/*
 * Reports an app installation to the server and returns the outcome to a UI Handler. postInstall
 * builds a JSON body and hands it to HttpThreadFactory with this object as observer and TO_Install
 * as request id. The answer arrives in handleEvent, which parses it and posts a TO_Install
 * message.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.frame.util.PromoterTool;
import com.selneria.android.util.LogUtil;
import com.json.DoJson;
import com.json.config.InstallResult;
import com.vellatro.android.selneria.util.UtilsMethods;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

public class ConfigHttp implements HttpObserve {
	// 配置信息接口
	public final static int TO_Install = 5001;

	Handler mHandler;
	Context con;
	private HttpThreadFactory httpFactory;

	public ConfigHttp(Context con, Handler m) {
		this.con = con;
		this.mHandler = m;
		this.httpFactory = HttpThreadFactory.getInstance(con);
	}

	@Override
	public void handleEvent(String str, String sendData, int event, int requestid) {
		// Only TO_Install is handled; any other request id is ignored.
		switch (requestid) {
		case TO_Install: {
			Message msg_Install = new Message();
			InstallResult bean_Install = null;
			// When event is not 0, no parsing is tried and the message still goes out with a null
			// obj, so the handler must check obj.
			if (event == 0) {
				try {
					bean_Install = DoJson.getJsonResult(str, InstallResult.class);
				} catch (Exception e) {
					LogUtil.logI("上传安装信息失败，信息===》" + str);
					// This break leaves the switch, so a parse failure is only logged and no
					// message is sent.
					break;
				}
			}
			msg_Install.what = TO_Install;
			msg_Install.obj = bean_Install;
			mHandler.sendMessage(msg_Install);
		}
			break;

		default:
			break;
		}

	}

	/*
	 * 安装接口的http请求
	 */
	public void postInstall() {
		String deviceDRMId = SelneRiaPlayer.getDeviceInfo().getDeviceDRMId();
		String promoter = PromoterTool.getPromoter(con);
		String client = "android";
		String appVersion = UtilsMethods.getVersionDetials(con);
		String sendData = "{\"deviceDRMId\":\"%s\",\"promoter\":\"%s\",\"client\":\"%s\",\"appVersion\":\"%s\"}";
		// client is always "android", giving
		// {"deviceDRMId":"…","promoter":"…","client":"android","appVersion":"…"}.
		sendData = String.format(sendData, deviceDRMId, promoter, client,
				appVersion);
		String httpURL = "http://api.videoshop.example/app/install.action";
		httpFactory.doPost(httpURL, sendData, this, TO_Install);
	}
}
