/*
 * Sends a device-binding request and records success. toBind builds a Producthttp wired to this
 * object's handler and posts the token with the device details from SelneRiaPlayer. When the reply
 * arrives as message 403, the handler marks the stored context as bound through PlayTool if the
 * error code is 0 or ERROR_LOGEXIST (205); any other code, or a null result, changes nothing. One
 * lazily created shared instance is used.
 */
package com.selneria.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.share.PlayTool;
import com.json.bind.BindResult;
import com.service.httpbackground.Producthttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

/**
 * class name: BindBean <BR>
 * class description: BindBean <BR>
 *
 */
public class BindBean {
	static BindBean instance;
	public static BindBean getInstance(){
		if(instance==null){
			instance = new BindBean();
		}
		return instance;
	}
	SelneRiaPlayer player; 
	Producthttp https;
	private Context context;
	/**
	 * context is stored before the request is sent so that the handler can pass it to PlayTool
	 * when the reply arrives.
	 */
	public void toBind(String token,Context context)
	{
		this.context=context;
		this.https = new Producthttp(context, mHandler);
		player = PlayerBean.getSelneRiaPlayer(context);
		https.postBind(token, SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(),
				SelneRiaPlayer.getDeviceInfo().getDrmType(), SelneRiaPlayer.getDeviceInfo().getSeiralNo(),
				SelneRiaPlayer.getDeviceInfo().getMacAddr(), SelneRiaPlayer.getDeviceInfo().getAppVersion(),
				SelneRiaPlayer.getDeviceInfo().getOsVersion(), SelneRiaPlayer.getDeviceInfo().getDeviceGroup());
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			BindResult bean = null;
			switch (msg.what) {
			// 绑定请求返回
			case 403:
				bean = (BindResult) msg.obj;
				if (bean != null) {
					// Integer.valueOf throws NumberFormatException if the error code string is not
					// numeric.
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						PlayTool.setBind(context,true);
						break;
					case ErrorUtil.ERROR_LOGEXIST:
						PlayTool.setBind(context,true);
						break;
					default:

						break;
					}
				}
				break;
			}

		}
	};
}
