/*
 * Joins Wi-Fi networks through WifiManager and uses ConnectivityManager to see whether Wi-Fi is
 * currently connected. The public connect methods first check that Wi-Fi is enabled; the private
 * ones rely on wifiConnect having checked. A connect path then disconnects an active Wi-Fi link
 * and adds or reuses a saved WifiConfiguration whose SSID is in double quotes. It enables that
 * configuration with other networks disabled and calls reconnect, and its result is
 * enableNetwork's boolean. wifiConnect dispatches on the Utills security code that wifiCipher
 * derives from a scan result, while Connect takes a WifiCipherType and first removes any saved
 * network with the same SSID.
 */
package com.vellatro.android.selneria.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiConnectMethod {
	WifiManager wifiManager;
	ConnectivityManager con;
	private static final String TAG = "Henry";	
	
	public WifiConnectMethod(WifiManager wifiManager,
			ConnectivityManager con) {
		super();
		this.wifiManager = wifiManager;
		this.con = con;
	}
	
	/**
	 * Only NOPASS, WEP and WPA produce a configuration in CreateWifiInfo; INVALID and
	 * WL_SECURITY_UNKNOWN make Connect return false.
	 */
	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_INVALID, WL_SECURITY_UNKNOWN
	}

	// 提供一个外部接口，传入要连接的无线网
	public boolean Connect(String SSID, String Password, WifiCipherType Type) {
		// Returns false at once when Wi-Fi is off, before any saved network is touched.
		if (!wifiManager.isWifiEnabled()) {
			return false;
		}

		// 看看链接没有，有的话，断开
		NetworkInfo.State state = con.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (state == NetworkInfo.State.CONNECTED) {
			wifiManager.disconnect();
		}
		boolean bRet = false;
		// CreateWifiInfo returns null for unsupported types. That skips everything below and
		// leaves bRet false, but the disconnect above has already happened.
		WifiConfiguration wifiConfig = CreateWifiInfo(SSID, Password, Type);
		if (wifiConfig != null) {
			// Removing the saved entry with the same SSID first means the new configuration
			// replaces it instead of sitting beside it.
			WifiConfiguration tempConfig = isExsits(SSID);
			if (tempConfig != null) {
				wifiManager.removeNetwork(tempConfig.networkId);
			}
			int netID = wifiManager.addNetwork(wifiConfig);
			// The second argument, true, asks the platform to disable the other networks so that
			// this one is chosen.
			bRet = wifiManager.enableNetwork(netID, true);
			// reconnect runs whatever enableNetwork returned. The result reflects only whether
			// enabling succeeded, not whether the link actually came up.
			wifiManager.reconnect();
		}
		return bRet;
	}

	// Finds a saved configuration whose quoted SSID matches the given one
	private WifiConfiguration isExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		for (WifiConfiguration existingConfig : existingConfigs) {
			// Saved SSIDs are stored in quotes, so the SSID is compared in quotes. For example,
			// "\"Home\"" matches Home; a null or unquoted saved SSID matches nothing.
			if (("\"" + SSID + "\"").equals(existingConfig.SSID)) {
				Log.d(TAG,
						"ssid" + existingConfig.SSID);

				// The first match in list order is returned; any later entry with the same SSID is
				// ignored.
				return existingConfig;
			}
		}
		return null;
	}

	// Builds a configuration for the cipher type, or null for unsupported types
	private WifiConfiguration CreateWifiInfo(String SSID, String Password,
			WifiCipherType Type) {
		WifiConfiguration config = new WifiConfiguration();
		// Starts from empty bit sets, so only the bits set below are in effect.
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// The SSID is stored in double quotes, the form isExsits compares against; for example,
		// Home becomes "Home".
		config.SSID = "\"" + SSID + "\"";

		if (Type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.wepKeys[0] = "";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (Type == WifiCipherType.WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + Password + "\"";
			// hiddenSSID makes the platform probe for this SSID explicitly, so it can be joined
			// even when it isn't broadcast.
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (Type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
		} else {
			return null;
		}
		Log.d(TAG, ".." + config.toString());
		
		
		return config;
	}


    /**
     * Unlike Connect, this neither looks up nor removes a saved entry for the SSID before
     * addNetwork. It also doesn't check that Wi-Fi is enabled, relying on wifiConnect.
     */
    private boolean connectNoPSWWifi(String ssid) {
        // disconnect current connection  
        NetworkInfo.State state = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)  
                .getState();  
        if (state == NetworkInfo.State.CONNECTED) {  
            wifiManager.disconnect();  
        } 
        
      WifiConfiguration config = new WifiConfiguration();  
      config.SSID = "\"" + ssid + "\"";  
      config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);  
      int netID = wifiManager.addNetwork(config);  
      boolean bRet = wifiManager.enableNetwork(netID, true);
      wifiManager.reconnect(); 
       return bRet;
        
    }
    
    /**
     * Only re-enables a configuration that is already saved for the SSID. When none exists, it
     * returns false without disconnecting or adding anything.
     */
    public boolean connectToAlreadyConntected(String ssid){
        boolean bRet = false;
    	
    	if (!wifiManager.isWifiEnabled()) {
			return false;
		}
    	
        // disconnect current connection  
         WifiConfiguration usconfig =  isExsits(ssid);
        if(usconfig != null)
        {
        	 NetworkInfo.State state = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
             if (state == NetworkInfo.State.CONNECTED) {  
                 wifiManager.disconnect();  
             } 
	      
	     // Uses the saved entry's networkId, so the stored credentials are reused and no password
	     // is needed.
	     bRet = wifiManager.enableNetwork(usconfig.networkId, true);
	     Log.e(TAG, "connectToAlreadyConntected item...............+bRet=" + bRet);
	     wifiManager.reconnect(); 

        }
        return bRet;
      }
    
    /**
     * Reuses a saved entry when there is one, and then the password argument is ignored; otherwise
     * it creates a WPA entry. On the reuse path isExsits runs twice, once here and again inside
     * connectToAlreadyConntected.
     */
    private boolean connectWifiMobileInputPSW(String ssid,String psw){
        boolean bRet = false;
    	WifiConfiguration usconfig =  isExsits(ssid);
    	if(usconfig != null){
    		//直接连接
    		Log.e(TAG, "connectToAlreadyConntected step to donngle = " + usconfig);
			bRet = connectToAlreadyConntected(ssid);
		}else{
			Log.e(TAG, "conectWapWifi step to donngle = null");
			bRet = conectWapWifi(ssid,psw);
		}
    	return bRet;
    	
    }
    
    /**
     * Builds a WPA/WPA2 personal configuration from scratch: WPA_PSK key management, TKIP and CCMP
     * ciphers, WPA and RSN protocols, and the password as a quoted passphrase. It adds a new entry
     * without looking for or removing a saved one with this SSID.
     */
    public boolean conectWapWifi(String ssid,String psw) {
    	
    	boolean bRet = false;
    	
    	if (!wifiManager.isWifiEnabled()) {
			return false;
		}
   
        WifiConfiguration cfg = new WifiConfiguration();
        cfg.SSID = "\"" + ssid + "\"";
        cfg.preSharedKey = "\"" + psw + "\"";
        cfg.hiddenSSID = true;
        cfg.status = WifiConfiguration.Status.ENABLED;
         
        cfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);  
        cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);  
        cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP); 
        cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);  
        cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP); 
        cfg.allowedProtocols.set(WifiConfiguration.Protocol.WPA);           
        cfg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
	      
	     // disconnect current connection  
        NetworkInfo.State state = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (state == NetworkInfo.State.CONNECTED) {  
            wifiManager.disconnect();  
        } 
	     // If addNetwork fails it returns -1, and that id is passed to enableNetwork and logged as
	     // is.
	     int netId = wifiManager.addNetwork(cfg); 
	      bRet = wifiManager.enableNetwork(netId, true); 
	      Log.e(TAG, "conectWapWifi...............+bRet=" + bRet + " netID=" + netId);
	      wifiManager.reconnect(); 
	      
         return bRet;
     }
	  

    
     /**
      * Reuses a saved entry for the SSID when there is one. Otherwise it builds a WEP
      * configuration that allows both open and shared authentication and WEP40 or WEP104 group
      * ciphers, with the quoted password in key slot 0.
      */
     private boolean conectWepWifi(String ssid,String psw) {
    	 boolean bRet = false;
    	 
    	WifiConfiguration usconfig =  isExsits(ssid);

    	if(usconfig != null){
    		//直接连接
			bRet = connectToAlreadyConntected(ssid);
		}else{

    		WifiConfiguration newNetworkCfg = new WifiConfiguration();  
            newNetworkCfg.SSID = "\"" + ssid + "\"";  
            newNetworkCfg.hiddenSSID = true;  
            // Created with status DISABLED and priority 40; the enableNetwork call below is what
            // asks for it to be used.
            newNetworkCfg.status = WifiConfiguration.Status.DISABLED;  
            newNetworkCfg.priority = 40;  
            
            newNetworkCfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);   
            newNetworkCfg.allowedProtocols.set(WifiConfiguration.Protocol.WPA);  
            newNetworkCfg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);  
            newNetworkCfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);  
            newNetworkCfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);  
            newNetworkCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);  
            newNetworkCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);  
            newNetworkCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);  
            newNetworkCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);  
            
        
        // A quoted key is read as ASCII, so WEP40 needs a 5-character password and WEP104 a
        // 13-character one.
        newNetworkCfg.wepKeys[0] = "\"" +  psw + "\"";  
        newNetworkCfg.wepTxKeyIndex = 0;  
		
        
	      // disconnect current connection  
        NetworkInfo.State state = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (state == NetworkInfo.State.CONNECTED) {  
            wifiManager.disconnect();  
        } 
        int netId = wifiManager.addNetwork(newNetworkCfg); 
	      bRet = wifiManager.enableNetwork(netId, true); 
	      Log.e(TAG, "conectWepWifi...............+bRet=" + bRet + " netID=" + netId);
	      wifiManager.reconnect(); 
		}

       return bRet;
    }

     /**
      * Uses the same first-match order as SelneriaEntity.getSecurity but Utills numbering: WEP
      * gives 1, PSK 2, EAP 3 (WL_SECURITY_WEP_SHAREKEY), anything else 0, and 4 is never returned.
      * For example, [WPA2-PSK-CCMP][ESS] gives 2, and an EAP network's 3 reaches conectWepWifi in
      * wifiConnect.
      */
     public int wifiCipher(ScanResult result)
 	{
 		if (result.capabilities.contains("WEP")) {
			return Utills.WL_SECURITY_WEP;
		} else if (result.capabilities.contains("PSK")) {
			return Utills.WL_SECURITY_WPA;
		} else if (result.capabilities.contains("EAP")) {
			return Utills.WL_SECURITY_WEP_SHAREKEY;
		}
 		
 		return Utills.WL_SECURITY_OPEN;
 		       
 	}
    
    /**
     * After the enabled check, dispatches on sec: 0 goes to connectNoPSWWifi, 2 goes to
     * connectWifiMobileInputPSW, and every other value, including 3 and 4, goes to conectWepWifi.
     */
    public boolean wifiConnect(String ssid,String psw,int sec)
    {
    	boolean bRet = false;
    	
        if (!wifiManager.isWifiEnabled()) {
            return bRet;
        }
        
        if(sec == Utills.WL_SECURITY_OPEN){
    		bRet = connectNoPSWWifi(ssid);
    		Log.e(TAG, " wifiConnect WL_SECURITY_OPEN returnValue" + bRet);  
    	}else if(sec == Utills.WL_SECURITY_WPA){
    		// This log runs before the connect call, as does the one in the last branch, so the
    		// value it prints is always false.
    		Log.e(TAG, " wifiConnect WL_SECURITY_WPA returnValue" + bRet);  
    		bRet = connectWifiMobileInputPSW(ssid,psw);
    		
    	}else {
    		Log.e(TAG, " wifiConnect WL_SECURITY_Wep or others returnValue" + bRet);  
    		bRet = conectWepWifi(ssid,psw);
    		}
        
        return bRet;
     }
    

    
    /**
     * True only for the CONNECTED state; CONNECTING and every other state give false.
     */
    public boolean isWifiConnect(){
        NetworkInfo.State state = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        if (state == NetworkInfo.State.CONNECTED) {
        	
        	return true;
        }
        
        return false;
    }
    
    //get the phone mac
    public String getMacAddress(){
    	// A null MAC from the connection info is replaced by a fixed message, so this method never
    	// returns null.
    	String macAddress = wifiManager.getConnectionInfo().getMacAddress();
    	
    	if(macAddress == null){
    		macAddress = "Device don't have mac address or wi-fi is disabled";
    	}
    	
    	return macAddress;
    }
}
