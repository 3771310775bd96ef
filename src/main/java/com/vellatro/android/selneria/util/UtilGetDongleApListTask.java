/*
 * Runs on a background thread through AsyncTask. A new Device queries access points for params[0]
 * with a timeout of 4. The Device's APInfo list is returned as the task result and also kept in
 * mAplist.
 */
package com.vellatro.android.selneria.util;

import android.os.AsyncTask;
import android.util.Log;

import com.vellatro.android.selneria.jni.APInfo;
import com.vellatro.android.selneria.jni.Device;

import java.util.ArrayList;

/*
 * A tool class for getting AP info task based on AsyncTask 
 * 
 */

public class UtilGetDongleApListTask extends AsyncTask<String, Void, ArrayList<APInfo>>{
	private final static String TAG = "Henry";
	ArrayList<APInfo> mAplist;
	ArrayList<APInfo> aplist = null;
	@Override
	protected ArrayList<APInfo> doInBackground(String... params) {
		Device device = new Device();
		// params[0] must exist; executing the task with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		device.getAPList(params[0], 4);
		aplist = device.getApinfo();
		if(aplist != null){
			Log.d(TAG, "doInBackground...........ip==" + aplist);
		}
		mAplist = aplist;
		return aplist;
	}
}
