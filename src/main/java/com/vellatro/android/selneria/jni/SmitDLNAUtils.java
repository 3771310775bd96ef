/*
 * Lazily created singleton that starts and stops the DMC and DMS layers together. init starts
 * both, waits one second, and then opens the external storage root in DMS when storage is mounted.
 * cleanup deinitializes both.
 */
package com.vellatro.android.selneria.jni;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import middleware.dlna.DMC;

public class SmitDLNAUtils {
	
	private static SmitDLNAUtils instance = null; 
			
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static SmitDLNAUtils getInstance(){
		if(instance == null){
			instance = new SmitDLNAUtils();
		}
		
		return instance;
	}
	
	public void init(){
		DMC.DMC_Init();
		DMS.DMS_Init();
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		String sdPath = getSDPath();
		Log.d("Henry", "DMS_Start = " + sdPath);
		if (sdPath != null) {
			DMS.DMS_OpenDir(sdPath, 0);
		}
	}
	
	/**
	 * Returns null unless the external storage state is MEDIA_MOUNTED, and init then skips
	 * DMS_OpenDir.
	 */
	private String getSDPath()
	{
	    File sdDir = null;
	    boolean sdCardExist = Environment.getExternalStorageState()   
	                        .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
	    if(sdCardExist)   
	     {                               
	        sdDir = Environment.getExternalStorageDirectory();//获取跟目录
	     }   
	    return sdDir == null ? null : sdDir.toString(); 
	 
	}
	
	public void cleanup(){
		DMC.DMC_DeInit();
		DMS.DMS_DeInit();
	}
	

}
