/*
 * Plain data holder for one playback-session report: forty String fields covering session
 * identity, device, DRM, timing, seek, pause and switch counts, bitrate and byte totals. It has a
 * no-argument and a full constructor, a getter and setter for each field, and a toString that
 * dumps every value.
 */
package middleware.media;

public class ReportingBean {

	// 会话编号
	private String session;
	// 资源id
	private String resourceId;
	// 序列号
	private String serial;
	// 设备组 小/中/大屏
	private String deviceGroup;
	// 设备型号
	private String model;
	// 操作系统版本号
	private String osVersion;
	// 客户端版本号
	private String appVersion;
	// 设备分辨率
	private String resolution;
	// 运营商
	private String operator;
	// 设备DRM标识
	private String deviceDRMId;
	// DRM类型
	private String drmType;
	// 版本号
	private String version;
	// 用户总观看时间
	private String totalTime;
	// 用户实际观看时间
	private String playTime;
	// 启播延时
	private String startLatency;
	// 用户暂停时间
	private String userPauseTime;
	// 缓冲暂停时间
	private String bufferingPauseTime;
	// 用户拖动时暂停操作时间
	private String seekPauseTime;
	// 用户向前拖动的次数
	private String seekForward;
	// 用户向后拖动的次数
	private String seekBackward;
	// 用户主动暂停次数
	private String userPauses;
	// 缓冲暂停的次数
	private String bufferingPauses;
	// 手动切换次数
	private String switchingManual;
	// 自动切换次数
	private String switchingAuto;
	// 切换暂停时间统计
	private String switchingPauseTime;
	// 比特率
	private String bitrate;
	// 总数据量（业务数据，MB）
	private String bytesTotal;
	// 总的载荷数据量（子业务数据，MB）
	private String bytesPayload;
	// 交付的有效载数据量（子业务数据，MB）
	private String bytesValid;
	// 服务器交付的载荷数据量（按需数据+直播数据，MB）
	private String bytesServer;
	// 移动端之间交互的载荷数据量（按需数据，MB）
	private String bytesP2P;
	// 服务器交付重复的载荷数据量（按需数据，MB）
	private String bytesDuplicated;
	// 缓存载荷数据量（按需数据，MB）
	private String bytesCache;
	// 跳过的未播放的片数
	private String segmentsSkipped;
	// MAC地址
	private String macAddr;
	// 品牌
	private String brand;
	// 供应商
	private String vendor;
	// 生产商
	private String manufacturer;
	// 用户标识
	private String extUserId;
	// CDN节点域名
	private String cdnDomain;

	/**
	 * Accessors store and return references unchanged and do no validation; a null stays null and
	 * prints as "null" in toString.
	 */
	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getDeviceGroup() {
		return deviceGroup;
	}

	public void setDeviceGroup(String deviceGroup) {
		this.deviceGroup = deviceGroup;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getDeviceDRMId() {
		return deviceDRMId;
	}

	public void setDeviceDRMId(String deviceDRMId) {
		this.deviceDRMId = deviceDRMId;
	}

	/**
	 * Both this getter and its setter use "DRM" in upper case, but they read and write the drmType
	 * field.
	 */
	public String getDRMType() {
		return drmType;
	}

	public void setDRMType(String DRMType) {
		this.drmType = DRMType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Counts, durations and MB totals are all kept as text, so arithmetic on them needs parsing
	 * first.
	 */
	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getStartLatency() {
		return startLatency;
	}

	public void setStartLatency(String startLatency) {
		this.startLatency = startLatency;
	}

	public String getUserPauseTime() {
		return userPauseTime;
	}

	public void setUserPauseTime(String userPauseTime) {
		this.userPauseTime = userPauseTime;
	}

	public String getBufferingPauseTime() {
		return bufferingPauseTime;
	}

	public void setBufferingPauseTime(String bufferingPauseTime) {
		this.bufferingPauseTime = bufferingPauseTime;
	}

	public String getSeekPauseTime() {
		return seekPauseTime;
	}

	public void setSeekPauseTime(String seekPauseTime) {
		this.seekPauseTime = seekPauseTime;
	}

	public String getSeekForward() {
		return seekForward;
	}

	public void setSeekForward(String seekForward) {
		this.seekForward = seekForward;
	}

	public String getSeekBackward() {
		return seekBackward;
	}

	public void setSeekBackward(String seekBackward) {
		this.seekBackward = seekBackward;
	}

	public String getUserPauses() {
		return userPauses;
	}

	public void setUserPauses(String userPauses) {
		this.userPauses = userPauses;
	}

	public String getBufferingPauses() {
		return bufferingPauses;
	}

	public void setBufferingPauses(String bufferingPauses) {
		this.bufferingPauses = bufferingPauses;
	}

	public String getSwitchingAuto() {
		return switchingAuto;
	}

	public void setSwitchingAuto(String switchingAuto) {
		this.switchingAuto = switchingAuto;
	}

	public String getSwitchingManual() {
		return switchingManual;
	}

	public void setSwitchingManual(String switchingManual) {
		this.switchingManual = switchingManual;
	}

	public String getSwitchingPauseTime() {
		return switchingPauseTime;
	}

	public void setSwitchingPauseTime(String switchingPauseTime) {
		this.switchingPauseTime = switchingPauseTime;
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getBytesTotal() {
		return bytesTotal;
	}

	public void setBytesTotal(String bytesTotal) {
		this.bytesTotal = bytesTotal;
	}

	public String getBytesPayload() {
		return bytesPayload;
	}

	public void setBytesPayload(String bytesPayload) {
		this.bytesPayload = bytesPayload;
	}

	public String getBytesValid() {
		return bytesValid;
	}

	public void setBytesValid(String bytesValid) {
		this.bytesValid = bytesValid;
	}

	public String getBytesServer() {
		return bytesServer;
	}

	public void setBytesServer(String bytesServer) {
		this.bytesServer = bytesServer;
	}

	public String getBytesP2P() {
		return bytesP2P;
	}

	public void setBytesP2P(String bytesP2P) {
		this.bytesP2P = bytesP2P;
	}

	public String getBytesDuplicated() {
		return bytesDuplicated;
	}

	public void setBytesDuplicated(String bytesDuplicated) {
		this.bytesDuplicated = bytesDuplicated;
	}

	public String getBytesCache() {
		return bytesCache;
	}

	public void setBytesCache(String bytesCache) {
		this.bytesCache = bytesCache;
	}

	public String getSegmentsSkipped() {
		return segmentsSkipped;
	}

	public void setSegmentsSkipped(String segmentsSkipped) {
		this.segmentsSkipped = segmentsSkipped;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getExtUserId() {
		return extUserId;
	}

	public void setExtUserId(String extUserId) {
		this.extUserId = extUserId;
	}

	public String getCdnDomain() {
		return cdnDomain;
	}

	public void setCdnDomain(String cdnDomain) {
		this.cdnDomain = cdnDomain;
	}

	/**
	 * Leaves every field null, so callers fill the bean through its setters.
	 */
	public ReportingBean() {
		super();
	}

	/**
	 * Arguments are assigned by position, and all are Strings, so swapping two of them still
	 * compiles; the DRMType parameter is stored in drmType.
	 */
	public ReportingBean(String session, String resourceId, String serial, String deviceGroup, String model,
			String osVersion, String appVersion, String resolution, String operator, String deviceDRMId,
			String DRMType, String version, String totalTime, String playTime, String startLatency,
			String userPauseTime, String bufferingPauseTime, String seekPauseTime, String seekForward,
			String seekBackward, String userPauses, String bufferingPauses, String switchingManual,
			String switchingAuto, String switchingPauseTime, String bitrate, String bytesTotal, String bytesPayload,
			String bytesValid, String bytesServer, String bytesP2P, String bytesDuplicated, String bytesCache,
			String segmentsSkipped, String macAddr, String brand, String vendor, String manufacturer,
			String extUserId, String cdnDomain) {
		super();
		this.session = session;
		this.resourceId = resourceId;
		this.serial = serial;
		this.deviceGroup = deviceGroup;
		this.model = model;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		this.resolution = resolution;
		this.operator = operator;
		this.deviceDRMId = deviceDRMId;
		this.drmType = DRMType;
		this.version = version;
		this.totalTime = totalTime;
		this.playTime = playTime;
		this.startLatency = startLatency;
		this.userPauseTime = userPauseTime;
		this.bufferingPauseTime = bufferingPauseTime;
		this.seekPauseTime = seekPauseTime;
		this.seekForward = seekForward;
		this.seekBackward = seekBackward;
		this.userPauses = userPauses;
		this.bufferingPauses = bufferingPauses;
		this.switchingManual = switchingManual;
		this.switchingAuto = switchingAuto;
		this.switchingPauseTime = switchingPauseTime;
		this.bitrate = bitrate;
		this.bytesTotal = bytesTotal;
		this.bytesPayload = bytesPayload;
		this.bytesValid = bytesValid;
		this.bytesServer = bytesServer;
		this.bytesP2P = bytesP2P;
		this.bytesDuplicated = bytesDuplicated;
		this.bytesCache = bytesCache;
		this.segmentsSkipped = segmentsSkipped;
		this.macAddr = macAddr;
		this.brand = brand;
		this.vendor = vendor;
		this.manufacturer = manufacturer;
		this.extUserId = extUserId;
		this.cdnDomain = cdnDomain;
	}

	/**
	 * Labels follow the field names, except that drmType prints as "DRMType" and cdnDomain prints
	 * as "cdn"; the separators before bytesServer, bytesP2P and segmentsSkipped are a bare comma
	 * with no space.
	 */
	@Override
	public String toString() {
		return "ReportingBean [session=" + session + ", resourceId=" + resourceId + ", serial=" + serial
				+ ", deviceGroup=" + deviceGroup + ", model=" + model + ", osVersion=" + osVersion + ", appVersion="
				+ appVersion + ", resolution=" + resolution + ", operator=" + operator + ", deviceDRMId=" + deviceDRMId
				+ ", DRMType=" + drmType + ", version=" + version + ", totalTime=" + totalTime + ", playTime="
				+ playTime + ", startLatency=" + startLatency + ", userPauseTime=" + userPauseTime
				+ ", bufferingPauseTime=" + bufferingPauseTime + ", seekPauseTime=" + seekPauseTime + ", seekForward="
				+ seekForward + ", seekBackward=" + seekBackward + ", userPauses=" + userPauses + ", bufferingPauses="
				+ bufferingPauses + ", switchingManual=" + switchingManual + ", switchingAuto=" + switchingAuto
				+ ", switchingPauseTime=" + switchingPauseTime + ", bitrate=" + bitrate + ", bytesTotal=" + bytesTotal
				+ ", bytesPayload=" + bytesPayload + ", bytesValid=" + bytesValid + ",bytesServer=" + bytesServer
				+ ",bytesP2P=" + bytesP2P + ", bytesDuplicated=" + bytesDuplicated + ", bytesCache=" + bytesCache
				+ ",segmentsSkipped=" + segmentsSkipped + ", macAddr=" + macAddr + ", brand=" + brand + ", vendor="
				+ vendor + ", manufacturer=" + manufacturer + ", extUserId=" + extUserId + ", cdn=" + cdnDomain + "]";
	}

}
