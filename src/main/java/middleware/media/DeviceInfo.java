/*
 * Holds identifying and display details for a device, plus a way to read the running app's version
 * from the package manager. The two full constructors fill different subsets. One takes DRM id,
 * serial, model, MAC, OS, app version and the protocol, group, DRM type and device version
 * strings. The other takes CPU type and screen metrics instead. Any field a constructor does not
 * take keeps its Java default (null or 0) until a setter is called.
 */
package middleware.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceInfo {

	/**
	 * These snake_case fields are package-private, so classes in this package can read or write
	 * them directly without the accessors.
	 */
	String				drm_id;
	String				serial_num;
	String				mac_addr	;
	String				model;
	String				os_version;
	String				cpu_type;
	int					screen_width;
	int					screen_height;
	int					pel_density;
	/**
	 * No constructor sets screen_size; it stays 0 unless setScreen_size is called.
	 */
	int					screen_size;
	
  private String appVersion;
  private String deviceGroup;
  private String deviceVersion;
  private String drmType;
  private String protocol;

	public DeviceInfo() {
	}

	/**
	 * Model comes before macAddr here but after mac_addr in the other constructor, so callers
	 * switching between the two must reorder their arguments; cpu_type and all screen values stay
	 * unset.
	 */
	public DeviceInfo(String deviceDRMId, String seiralNo, String model, String macAddr,
	    String osVersion, String appVersion, String protocol, String deviceGroup, String drmType, String deviceVersion) {

    this.drm_id = deviceDRMId;
    this.serial_num = seiralNo;
    this.model = model;
    this.mac_addr = macAddr;
    this.os_version = osVersion;
    this.appVersion = appVersion;
    this.protocol = protocol;
    this.deviceGroup = deviceGroup;
    this.drmType = drmType;
    this.deviceVersion = deviceVersion;
	}

	/**
	 * Leaves protocol, deviceGroup, drmType, deviceVersion and screen_size unset; app_version goes
	 * into the appVersion field that getAppVersion() returns.
	 */
	public DeviceInfo(String drm_id, String serial_num, String mac_addr, String model, String os_version, String cpu_type, int screen_width, int screen_height, int pel_density, String app_version) {

		this.drm_id	= drm_id;	
		this.serial_num	= serial_num;
		this.mac_addr	= mac_addr;
		this.model = model;
		this.os_version	= os_version;
		this.cpu_type = cpu_type;
		this.screen_width	= screen_width;	
		this.screen_height = screen_height;
		this.pel_density = pel_density;
		this.appVersion = app_version;
	}

	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(int screen_height) {
		this.screen_height = screen_height;
	}

	public String getDrm_id() {
		return drm_id;
	}

	public void setDrm_id(String drm_id) {
		this.drm_id = drm_id;
	}

	public String getSerial_num() {
		return serial_num;
	}

	public void setSerial_num(String serial_num) {
		this.serial_num = serial_num;
	}

	public String getMac_addr() {
		return mac_addr;
	}

	public void setMac_addr(String mac_addr) {
		this.mac_addr = mac_addr;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getCpu_type() {
		return cpu_type;
	}

	public void setCpu_type(String cpu_type) {
		this.cpu_type = cpu_type;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getScreen_size() {
		return screen_size;
	}

	public void setScreen_size(int screen_size) {
		this.screen_size = screen_size;
	}

	public int getPel_density() {
		return pel_density;
	}

	public void setPel_density(int pel_density) {
		this.pel_density = pel_density;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

  public String getDeviceGroup() {
    return deviceGroup;
  }

  public void setDeviceGroup(String deviceGroup) {
    this.deviceGroup = deviceGroup;
  }

  public String getDrmType() {
    return drmType;
  }

  public void setDrmType(String drmType) {
    this.drmType = drmType;
  }

  public String getDeviceVersion() {
    return deviceVersion;
  }

  public void setDeviceVersion(String deviceVersion) {
    this.deviceVersion = deviceVersion;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
  
  /**
   * Reads versionName of the installed package named by the context, not the stored appVersion
   * field, which it neither reads nor updates; returns null after logging when the lookup throws
   * NameNotFoundException.
   */
  public String getAppVersion(Context context) {
    String version = null;
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      DebugLog.e("devtag", "Can't get app version!");
      e.printStackTrace();
    }
    return version;
  }
}
