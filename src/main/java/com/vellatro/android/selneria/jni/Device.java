/*
 * Loads the dongleDeviceJni native library when the class is initialized and declares native calls
 * that list access points, set up a network and search for devices. Two lists, of APInfo and
 * DeviceInfo, are kept for callers to read after a native call, as the AP list task does.
 */
package com.vellatro.android.selneria.jni;

import java.util.ArrayList;

public class Device {
	private static final String TAG = "henry";
	static{
		System.loadLibrary("dongleDeviceJni");
	}
	/*
	 * get the AP List from dongle
	 * @param ipAddress
	 */

	public native int getAPList(String ipAddress,int timeout);

/*
 * config the network
 * @param ipAddress
 * @param ssid
 * @param passwd
 */

	public native int networkSetup(String ipAddress,String ssid,String passwd,int security);

/*
 * search the Device
 */
	public native int searchDevice(int timeout);
	
	private ArrayList<APInfo> apinfo = new ArrayList<APInfo>();
	private ArrayList<DeviceInfo> deviceInfo = new ArrayList<DeviceInfo>();
	public ArrayList<APInfo> getApinfo() {
		return apinfo;
	}
	public void setApinfo(ArrayList<APInfo> apinfo) {
		this.apinfo = apinfo;
	}
	public ArrayList<DeviceInfo> getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(ArrayList<DeviceInfo> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	
	/**
	 * Clears the lists in place, and the getters return these same list objects, so lists already
	 * handed out are emptied too.
	 */
	public void Release()
	{
		apinfo.clear();
		
		deviceInfo.clear();
	}

	public void printDevice()
	{
		for(DeviceInfo di:deviceInfo)
		{
		}
	}
	
	public void printAPInfo()
	{
		for(APInfo ap : apinfo)
		{
		}
	}
}
