/*
 * Describes one Wi-Fi network entry: an SSID and a connection state, plus, depending on the
 * constructor, a scan result or an IP address with device info. loadResult can instead fill the
 * scan-derived fields from a ScanResult. Static helpers classify a scan result's capabilities
 * string into a security constant or a PSK variant. getLevel maps the stored RSSI onto a four-step
 * signal scale. The Context passed to the constructors is only stored.
 */
package com.vellatro.android.selneria.entity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.vellatro.android.selneria.jni.DeviceInfo;

public class SelneriaEntity {
    private static String TAG = "henry";

    private String mSSID;
    private String mBssid;
    private int mState;
    private int mRssi;
    private String AuthType;
    private String MacAdress;
    private Context mContext;
    private DeviceInfo deviceinfo;
	private String ipAddress;
    public ScanResult getmScanResult() {
		return mScanResult;
	}

	public void setmScanResult(ScanResult mScanResult) {
		this.mScanResult = mScanResult;
	}

	ScanResult mScanResult;
    public SelneriaEntity(String ssid,int state,Context context){
    	mSSID = ssid;
    	mState = state;
    	mContext = context;
    }
    
    public SelneriaEntity(String ssid,int state,ScanResult scanResult,Context context){
    	mSSID = ssid;
    	mState = state;
    	mScanResult = scanResult;
    	mContext = context;
    }
    
    public SelneriaEntity(String ssid,int state,String ipAdrees,DeviceInfo info,Context context){
    	mSSID = ssid;
    	mState = state;
    	ipAddress = ipAdrees;
    	deviceinfo = info;
    	mContext = context;
    }

    
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /**
     * These three fields and pskType are written only by loadResult; the constructors leave them
     * at their defaults.
     */
    int mNetworkId;
    int mSecurity;
    boolean wpsAvailable = false;

    enum PskType {
        UNKNOW,
        WPA,
        WPA2,
        WPA_WPA2
    }
    PskType pskType = PskType.UNKNOW;
    
    public static final int STATE_READY_UNKNOWN=-1,
    		 STATE_NOT_CONNECTED=1,
    		 STATE_CONNECTED=2,
    		 STATE_DIRECT_CONNECTED=3
    		;

    
    /**
     * Checks run in order and the first match wins. A capabilities string containing both WEP and
     * PSK yields SECURITY_WEP, and one with none of the three markers yields SECURITY_NONE.
     */
    public static int getSecurity(ScanResult result) {
		if (result.capabilities.contains("WEP")) {
			return SECURITY_WEP;
		} else if (result.capabilities.contains("PSK")) {
			return SECURITY_PSK;
		} else if (result.capabilities.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}
    /**
     * A string containing both WPA-PSK and WPA2-PSK gives WPA_WPA2. One with neither gives UNKNOW,
     * after the capabilities are logged at warning level.
     */
    public static PskType getPskType(ScanResult reslut) {
        boolean wpa = reslut.capabilities.contains("WPA-PSK");
        boolean wpa2 = reslut.capabilities.contains("WPA2-PSK");
        if (wpa2 && wpa) {
            return PskType.WPA_WPA2;
        } else if (wpa2) {
            return PskType.WPA2;
        } else if (wpa) {
            return PskType.WPA;
        } else {
            Log.w(null, "getPskType: " + reslut.capabilities);
            return PskType.UNKNOW;
        }
    }
    
    /**
     * Wraps the argument in double quotes, so Home becomes "Home"; a null argument becomes the
     * text null in quotes.
     */
    public static String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }
    
    public void loadResult(ScanResult result) {
        mSSID = result.SSID;
        mBssid = result.BSSID;
        mSecurity = getSecurity(result);
        // WPS is reported only for non-EAP networks whose capabilities mention WPS.
        wpsAvailable = mSecurity != SECURITY_EAP && result.capabilities.contains("WPS");
        // pskType changes only for PSK networks. For other networks it keeps its previous value,
        // which is UNKNOW on a fresh object.
        if (mSecurity == SECURITY_PSK)
            pskType = getPskType(result);
        mNetworkId = -1;
        mRssi = result.level;
        mScanResult = result;
    }
    
    /**
     * An mRssi of Integer.MAX_VALUE is treated as no reading and gives -1. Otherwise
     * calculateSignalLevel with 4 levels buckets the RSSI into 0 to 3. mRssi is set only by
     * loadResult, so before that call it is 0.
     */
    public int getLevel() {
        if (mRssi == Integer.MAX_VALUE) {
            return -1;
        }
        return WifiManager.calculateSignalLevel(mRssi, 4);
    }

	public String getmSSID() {
		return mSSID;
	}

	public void setmSSID(String mSSID) {
		this.mSSID = mSSID;
	}


	public int getState() {
		return mState;
	}

	public void setState(int mState) {
		this.mState = mState;
	}

	public String getAuthType() {
		return AuthType;
	}

	public void setAuthType(String authType) {
		AuthType = authType;
	}

	public String getMacAdress() {
		return MacAdress;
	}

	public void setMacAdress(String macAdress) {
		MacAdress = macAdress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}


	public DeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(DeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}


}
