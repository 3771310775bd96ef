package com.vellatro.android.selneria.videoplayer.beans;

/**
 * Stand-in for the player SDK's device bean: the same data as the project's
 * middleware.media.DeviceInfo, under the getter names the app calls.
 */
public class DeviceInfo extends middleware.media.DeviceInfo {

	public DeviceInfo(String deviceDRMId, String seiralNo, String model, String macAddr,
			String osVersion, String appVersion, String protocol, String deviceGroup,
			String drmType, String deviceVersion) {
		super(deviceDRMId, seiralNo, model, macAddr, osVersion, appVersion, protocol, deviceGroup,
				drmType, deviceVersion);
	}

	public String getDeviceDRMId() {
		return getDrm_id();
	}

	public String getSeiralNo() {
		return getSerial_num();
	}

	public String getMacAddr() {
		return getMac_addr();
	}

	public String getOsVersion() {
		return getOs_version();
	}
}
