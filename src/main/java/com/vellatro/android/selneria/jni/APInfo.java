/*
 * One access point entry with an SSID, a security code and a signal strength. SSID and security
 * are set only by the constructor, signal also has a setter, and toString joins all three with tab
 * separators.
 */
package com.vellatro.android.selneria.jni;

public class APInfo {
	/*
	 * SSID
	 */
	private String ssid;
	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	/*
	 * security
	 */
	private int security;
	private int signal;
	public APInfo(String SSID,int sec,int sig)
	{
		ssid = SSID;
		security = sec;
		signal = sig;
	}
	
	public String getSSID()
	{
		return ssid;
	}
	
	public int getsecurity()
	{
		return security;
	}
	
    @Override
    public  String toString()
    {
    	return "APInfo SSID:" + ssid + "\t\tsecurity:" + security
    			+"\t\tsignal:"+signal;
    }
}
