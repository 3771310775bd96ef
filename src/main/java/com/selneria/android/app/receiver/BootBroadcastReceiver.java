/*
 * Starts Baidu push with the api_key meta-data value on any broadcast it receives, without
 * checking the intent's action.
 */
package com.selneria.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.vellatro.android.selneria.util.UtilsMethods;

public class BootBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String apiKey = UtilsMethods.getMetaValue(context, "api_key");
		//启动百度云推送
		PushManager.startWork(context, 0, apiKey);
	}
}
