/*
 * Keeps process-wide player state in static fields: the Android context, DRM and library flags,
 * device identity, and the time counters and byte totals that reporting reads, each behind a plain
 * getter and setter. getDeviceInfo builds and caches a DeviceInfo once a DRM id is available and,
 * as a side effect, fills serialNum, macAddr, appVersion, resolution and model, so those getters
 * return null until it has succeeded or the setters were called. The remaining helpers read
 * connectivity and display metrics from a Context passed in by the caller. Nothing here creates an
 * instance; every member is static.
 */
package middleware.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Locale;

public class Utils {

    public static final String DRM_TYPE = "loco";

    public static final String DEVICE_GROUP_MOBILE = "Mobile";
    
    public static final int HTTP_SOCKET_PORT = 8088;

    public final static String REPORT_API_VERSION = "4.0";
    
    /**
     * Filled by the first getDeviceInfo call that finds a DRM id; while no id is available it
     * stays null and every later call tries again.
     */
    private static DeviceInfo deviceInfo = null;
    
    // Android
    private static Context mContext;
    /**
     * Read through getDeviceGroup, which substitutes DEVICE_GROUP_MOBILE while this is null or
     * empty.
     */
    private static String deviceGroup;
    private static String videoPlayUrl;
    
    private static boolean UtilsLibraryLoaded = false;

    private static boolean libraryLoaded = false;
    
    private static String drmUrl;
    
    private static int deviceGroupType;
    
    private static int playerSelectLevel;

    private static boolean keyError = false;

    private static boolean lostConnection = false;

    private static boolean tablet = false;
    private static boolean DRMLibraryLoaded = false;

    // Reporting

    private static String drmId; // drm_id
    private static String session;
    private static String cdnDomain;
    private static String resolution;
    /**
     * Base address that ReportingLogic puts in front of every report path; if it is never set,
     * reports are dropped.
     */
    private static String reportingURL;
    private static String params;

    /**
     * REPORTING PARAMS *
     */
    private static long bytesTotalInit;

    // Time
    private static int totalTime;
    /**
     * Overwritten by every getPlayTime call, so a value given to setPlayTime is lost on the next
     * read.
     */
    private static int playTime;
    private static int startLatency;
    private static int userPauseTime;
    private static int bufferingPauseTime;
    private static int seekPauseTime;
    private static int switchingPauseTime;
    private static String sequence;
    private static String checksum;
    private static String appVersion;
    private static int seekForwardCount;

    private static int seekBackwardCount;

    // Pauses
    private static int userPausesCount;
    private static int bufferingPausesCount;

    // Switching
    private static int switchingManualCount;
    private static int switchingAutoCount;
    
    private static int bitrate;

    // Traffic
    private static long bytesTotal;
    private static long bytesPayload;
    private static long bytesValid;
    private static long bytesServer;
    private static long bytesP2P;
    private static long segmentsSkipped;
    private static long bytesDuplicated;
    private static long bytesCache;
    
    /**
     * Filled from the DRM id by getDeviceInfo unless set directly through the setters below.
     */
    private static String serialNum;
    private static String macAddr;
    private static String brand;
    private static String model;
    private static String manufaturer;
    
    public static String getVideoPlayUrl() {
    	return videoPlayUrl;
    }
    
    public static void setVideoPlayUrl(String url) {
    	videoPlayUrl = url;
    }
    
    public static int getPlayerSelectLevel() {
    	return playerSelectLevel;
    }
    
    public static void setPlayerSelectLevel(int type) {
    	playerSelectLevel = type;
    }
    
    public static int getDeviceGroupType() {
    	return deviceGroupType;
    }
    
    public static void setDeviceGroupType(int type) {
    	deviceGroupType = type;
    }
    
    public static Context getContext() {
    	return mContext;
    }
    
    public static void setContext(Context context) {
    	mContext = context;
    }

    public static int getDrmType() {
        return drmType;
    }

    public static void setDrmType(int type) {
        drmType = type;
    }
    
    public static String getDrmUrl() {
    	return drmUrl;
    }
    
    public static void setDrmUrl(String url) {
    	drmUrl = url;
    }

    public static boolean isDRMLibraryLoaded() {
        return DRMLibraryLoaded;
    }
    
    public static void setDRMLibraryLoaded(boolean canLoadDRMLibrary) {
    	
    	DRMLibraryLoaded = canLoadDRMLibrary;
    }

    public static boolean isUtilsLibraryLoaded() {
        return UtilsLibraryLoaded;
    }

    public static void setUtilsLibraryLoaded(boolean canLoadUtilsLibrary) {

    	UtilsLibraryLoaded = canLoadUtilsLibrary;
    }

    public static boolean isKeyError() {
        return keyError;
    }

    public static void setKeyError(boolean key) {
        keyError = key;
    }

    public static boolean isLibraryLoaded() {
    	
    	return libraryLoaded;
    }

    public static void setLibraryLoaded(boolean canLoadLibrary) {
    	
    	libraryLoaded = canLoadLibrary;
    }

    public static boolean isTablet() {
        return tablet;
    }

    public static void setTablet(boolean isTablet) {
        tablet = isTablet;
    }

    public static boolean isLostConnection() {
        return lostConnection;
    }

    public static void setLostConnection(boolean state) {
        lostConnection = state;
    }

    public static String getSession() {
        return session;
    }

    public static void setSession(String session) {
        Utils.session = session;
    }

    public static long getBytesTotalInit() {
        return bytesTotalInit;
    }

    public static void setBytesTotalInit(long bytesTotalInit) {
        Utils.bytesTotalInit = bytesTotalInit;
    }

    public static String getReportingURL() {
        return reportingURL;
    }

    public static void setReportingURL(String reportURL) {
        Utils.reportingURL = reportURL;
    }

    public static String getParams() {
        return params;
    }

    public static void setParams(String params) {
        Utils.params = params;
    }

    public static int getTotalTime() {
        return totalTime;
    }

    public static void setTotalTime(int totalTime) {
        Utils.totalTime = totalTime;
    }

    /**
     * Derives play time as total time minus start latency and every pause component; e.g. total
     * 100, start latency 2, user pauses 10, buffering 5, seek 3 and switching 0 give 80. All terms
     * must be in the same unit, and the result goes negative if their sum exceeds the total.
     */
    public static int getPlayTime() {
        playTime =
                totalTime - startLatency - userPauseTime - bufferingPauseTime - seekPauseTime - switchingPauseTime;
        return playTime;
    }

    public static void setPlayTime(int playTime) {
        Utils.playTime = playTime;
    }

    public static int getStartLatency() {
        return startLatency;
    }

    public static void setStartLatency(int startLatency) {
        Utils.startLatency = startLatency;
    }

    public static int getUserPauseTime() {
        return userPauseTime;
    }

    public static void setUserPauseTime(int userPauseTime) {
        Utils.userPauseTime = userPauseTime;
    }

    public static int getBufferingPauseTime() {
        return bufferingPauseTime;
    }

    public static void setBufferingPauseTime(int bufferingPauseTime) {
        Utils.bufferingPauseTime = bufferingPauseTime;
    }

    public static int getSeekPauseTime() {
        return seekPauseTime;
    }

    public static void setSeekPauseTime(int seekPauseTime) {
        Utils.seekPauseTime = seekPauseTime;
    }

    public static String getSequence() {
        return sequence;
    }

    public static void setSequence(String sequence) {
        Utils.sequence = sequence;
    }

    public static String getChecksum() {
        return checksum;
    }

    public static void setChecksum(String checksum) {
        Utils.checksum = checksum;
    }

    public static int getSeekForwardCount() {
        return seekForwardCount;
    }

    public static void setSeekForwardCount(int seekForwardCount) {
        Utils.seekForwardCount = seekForwardCount;
    }

    public static int getSeekBackwardCount() {
        return seekBackwardCount;
    }

    public static void setSeekBackwardCount(int seekBackwardCount) {
        Utils.seekBackwardCount = seekBackwardCount;
    }

    public static int getUserPausesCount() {
        return userPausesCount;
    }

    public static void setUserPausesCount(int userPausesCount) {
        Utils.userPausesCount = userPausesCount;
    }

    public static int getBufferingPausesCount() {
        return bufferingPausesCount;
    }

    public static void setBufferingPausesCount(int bufferingPausesCount) {
        Utils.bufferingPausesCount = bufferingPausesCount;
    }

    public static int getSwitchingManualCount() {
        return switchingManualCount;
    }

    public static void setSwitchingManualCount(int switchingManualCount) {
        Utils.switchingManualCount = switchingManualCount;
    }

    public static int getSwitchingAutoCount() {
        return switchingAutoCount;
    }

    public static void setSwitchingAutoCount(int switchingAutoCount) {
        Utils.switchingAutoCount = switchingAutoCount;
    }

    public static int getSwitchingPauseTime() {
        return switchingPauseTime;
    }

    public static void setSwitchingPauseTime(int switchingPauseTime) {
        Utils.switchingPauseTime = switchingPauseTime;
    }

    public static int getBitrate() {
        return bitrate;
    }

    public static void setBitrate(int bitrate) {
        Utils.bitrate = bitrate;
    }

    public static long getBytesTotal() {
        return bytesTotal;
    }

    public static void setBytesTotal(long bytesTotal) {
        Utils.bytesTotal = bytesTotal;
    }

    public static long getBytesPayload() {
        return bytesPayload;
    }

    public static void setBytesPayload(long bytesPayload) {
        Utils.bytesPayload = bytesPayload;
    }

    public static long getBytesValid() {
        return bytesValid;
    }

    public static void setBytesValid(long bytesValid) {
        Utils.bytesValid = bytesValid;
    }

    public static long getBytesServer() {
        return bytesServer;
    }

    public static void setBytesServer(long bytesServer) {
        Utils.bytesServer = bytesServer;
    }

    public static long getBytesP2P() {
        return bytesP2P;
    }

    public static void setBytesP2P(long bytesP2P) {
        Utils.bytesP2P = bytesP2P;
    }

    public static long getSegmentsSkipped() {
        return segmentsSkipped;
    }

    public static void setSegmentsSkipped(long segmentsSkipped) {
        Utils.segmentsSkipped = segmentsSkipped;
    }

    public static long getBytesDuplicated() {
        return bytesDuplicated;
    }

    public static void setBytesDuplicated(long bytesDuplicated) {
        Utils.bytesDuplicated = bytesDuplicated;
    }

    public static long getBytesCache() {
        return bytesCache;
    }

    public static void setBytesCache(long bytesCache) {
        Utils.bytesCache = bytesCache;
    }

    public static String getDrmId() {
        return drmId;
    }

    public static void setDrmId(String drmId) {
        Utils.drmId = drmId;
    }

    public static String getResolution() {
        return resolution;
    }

    public static void setResolution(String resolution) {
        Utils.resolution = resolution;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        Utils.appVersion = appVersion;
    }

    public static String getSerialNum() {
        return serialNum;
    }

    public static void setSerialNum(String serialNum) {
        Utils.serialNum = serialNum;
    }

    public static String getBrand() {
        return brand;
    }

    public static void setBrand(String brand) {
        Utils.brand = brand;
    }

    public static String getManufaturer() {
        return manufaturer;
    }

    public static void setManufaturer(String manufaturer) {
        Utils.manufaturer = manufaturer;
    }

    public static String getCdnDomain() {
        return cdnDomain;
    }

    public static void setCdnDomain(String cdnDomain) {
        Utils.cdnDomain = cdnDomain;
    }

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        Utils.model = model;
    }

    public static String getMacAddr() {
        return macAddr;
    }

    public static void setMacAddr(String macAddr) {
        Utils.macAddr = macAddr;
    }

    public static String getDeviceGroup() {
        if (deviceGroup == null || deviceGroup.isEmpty()) {
            return DEVICE_GROUP_MOBILE;
        }
        return deviceGroup;
    }

    public static void setDeviceGroup(String deviceGroup) {
        Utils.deviceGroup = deviceGroup;
    }

    /**
     * Backs getDrmType and setDrmType above; the parameters named drmType in getDrmId and
     * getDeviceInfo shadow it, so those methods never read this field.
     */
    private static int drmType;


    /**
     * Returns the drm_id field of whatever PlayerUtils.getDeviceInfo yields, or null when that
     * yields null; PlayerUtils is called twice, once for the check and once for the value.
     */
    private static String getDrmId(int drmType, Context context) {
        String id = null;
        if(PlayerUtils.getDeviceInfo(drmType, context) != null) {
            id = PlayerUtils.getDeviceInfo(drmType, context).drm_id;
        }
        return id;
    }

    /**
     * Reads the versionName of this app's own package; a NameNotFoundException is logged and gives
     * null.
     */
    private static String getAppVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("-devtag", "Can't get app version!");
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Packs display metrics into three slots: [0] height in pixels, [1] width in pixels, [2]
     * density in dpi; callers must read them in this order, as getDeviceInfo does.
     */
    private static int[] getScreenResolution(Context context) {
        int x;
        int y;
        int density;
        int[] resolution = new int[3];
        DisplayMetrics dMetrics = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dMetrics);
        // x receives the height and y the width, which is why slot 0 holds the height.
        x = dMetrics.heightPixels;
        y = dMetrics.widthPixels;
        density = dMetrics.densityDpi;
        resolution[0] = x;
        resolution[1] = y;
        resolution[2] = density;
        return resolution;
    }

    /**
     * Returns the cached DeviceInfo, building it only on the first call where a DRM id is found;
     * the drmType and context of that call decide the result, and arguments of later calls are
     * ignored once it is cached. Returns null while no DRM id is available.
     */
    public static DeviceInfo getDeviceInfo(int drmType, Context context) {
        if(deviceInfo == null) {
            String drm_id = getDrmId(drmType, context);
            if(drm_id != null) {
                int screenHeight;
                int screenWidth;
                int pixelDensity;
                String model = Build.MODEL;
                String firmware = Build.VERSION.RELEASE;
                String cpu = Build.CPU_ABI;
                String app_version = getAppVersion(context);

                // Slot 1 is the width and slot 0 the height, matching getScreenResolution.
                int resolution[] = getScreenResolution(context);
                screenWidth = resolution[1];
                screenHeight = resolution[0];
                pixelDensity = resolution[2];

                // Update params for reporting
                serialNum = drm_id;
                // Uses characters 8 through 19 of the DRM id as the MAC address, so the id must be
                // at least 20 characters long or substring throws StringIndexOutOfBoundsException
                // before anything is cached.
                macAddr = drm_id.substring(8,20);
                appVersion = app_version;
                // Reported as width_height, e.g. 1080 by 1920 gives 1080_1920.
                Utils.resolution = screenWidth + "_" + screenHeight;
                Utils.model = model;
                // serialNum is the full DRM id, so DeviceInfo receives the same value as both id
                // and serial.
                deviceInfo = new DeviceInfo(drm_id, serialNum, macAddr, model, firmware, cpu, screenWidth, screenHeight, pixelDensity, app_version);
            }
        }
        return deviceInfo;
    }
    
    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isOnline(Context context){
    	ConnectivityManager cm =
    	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	    if (netInfo != null && netInfo.isConnected()) {
    	        return true;
    	    }
    	    return false;
    }
    
    /**
     * Unlike isOnline, checks only the type of the active network and not whether it is connected;
     * no active network gives false.
     */
    public static boolean isWifi(Context context){
    	ConnectivityManager cm =
    	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null)
        {
            int netType = cm.getActiveNetworkInfo().getType();
            if (netType == ConnectivityManager.TYPE_WIFI)
            {
            	return true;
            }
        }
    	return false;
    }
    
    /**
     * Same test as isWifi, with TYPE_MOBILE as the matching type.
     */
    public static boolean isMobile(Context context){
    	ConnectivityManager cm =
    	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null)
        {
            int netType = netInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE)
            {
            	return true;
            }
        }
    	return false;
    }
    
    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise; high
     * means a display height of at least 1080 pixels.
     */
    public static boolean isHighResolution(Context context){
    	DisplayMetrics metrics = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	if (metrics.heightPixels >= 1080) return true;
    	else return false;
    }
    
    /**
     * Same Activity requirement; low means a height of 552 pixels or fewer, so heights from 553 to
     * 1079 count as neither high nor low.
     */
    public static boolean isLowResolution(Context context){
    	DisplayMetrics metrics = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	if (metrics.heightPixels <= 552) return true;
    	else return false;
    }
    
    /**
     * Estimates the screen diagonal in inches from pixels divided by physical dpi on each axis;
     * e.g. 1200 by 1920 pixels at 240 dpi gives 5 and 8 inches and a diagonal of about 9.4, so the
     * tablet flag is set. Anything under 7.0 inches clears it. Requires an Activity context.
     */
    public static void checkIfisTablet(Context context){
    	DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The pixel count is an int and xdpi a float, so the division is done in floating point
        // and is not truncated.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        Log.d("devtag","Screen inches : " + screenInches);
        
        if(screenInches >= 7.0){
        	setTablet(true);
        }
        else{
        	setTablet(false);
        }
    }

    /**
     * Formats a second count as HH:MM:SS, e.g. 3725 gives 01:02:05; hours are not wrapped at 24,
     * so 90000 gives 25:00:00 and larger hour counts print more than two digits.
     */
    public static String secondsToTimer(int seconds){
        // Hours take whole multiples of 3600; minutes and seconds both come from the remainder
        // below one hour.
        int hours = (seconds / 3600);
        int minutes = (seconds % 3600)/60;
        int secs = (seconds % 3600) % 60;
        // Uses the default locale, so the digits printed follow the device's locale settings.
        return String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hours, minutes, secs);
    }
}
