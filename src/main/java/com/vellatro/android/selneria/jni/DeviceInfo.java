/*
 * Plain record of a device's name, IP address, gateway, DNS, MAC and Wi-Fi name, all strings;
 * toString prints one labelled field per line. The IP address is set only by the constructor and
 * has a getter but no setter, while the other fields have both.
 */
package com.vellatro.android.selneria.jni;

public class DeviceInfo {
	private String devicename;
	private String GW;
	private String DNS;
	private String MAC;
	private String ipaddress;
	private String Wifi;
	
	/**
	 * Arguments come in the order name, IP, gateway, DNS, MAC, Wi-Fi; since all are strings, a
	 * swapped pair still compiles.
	 */
	public DeviceInfo(String name, String iP, String gW, String dNS, String mAC,
			String wifi) {
		super();
		this.devicename = name;
		this.ipaddress = iP;
		this.GW = gW;
		this.DNS = dNS;
		this.MAC = mAC;
		this.setWifi(wifi);
	}
	
	public String getIPaddress()
	{
		return ipaddress;
	}
	
	@Override
	public String toString() {
		return "devicename:" + devicename + "\nipaddress:" + ipaddress + "\nGW:" + GW
				+ "\nDNS:" + DNS + "\nMAC:" + MAC + "\nConected Wifi:" + Wifi;
	}

	public String getDevicename() {
		return devicename;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	
	public String getGW() {
		return GW;
	}
	public void setGW(String gW) {
		GW = gW;
	}
	public String getDNS() {
		return DNS;
	}
	public void setDNS(String dNS) {
		DNS = dNS;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getWifi() {
		return Wifi;
	}

	public void setWifi(String wifi) {
		Wifi = wifi;
	}
	
}
