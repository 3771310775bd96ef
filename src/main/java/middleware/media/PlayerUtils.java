/*
 * Wraps native player and DRM functions from the "hls" and "PlayerUtils" libraries, which the
 * static initializer loads, and sends device and CPU reports as HTTP GET requests. Shared state is
 * kept as integers in the "StreamingPlayer2.0.1" preferences: select_level, select_level_tmp,
 * hasReport, hasReport1 and hasReportCpuInfo. Every preference helper uses the context held by
 * Utils, which getDeviceInfo stores, so that call is expected to come first. httpGetReport runs
 * each request on a background thread. A type-200 reply writes select_level_tmp, and reportStatus
 * and reportCpuInfo then compare that value against select_level to decide whether to report
 * again.
 */
package middleware.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerUtils {
	private final static String TAG = "PlayerUtilsJava";

	static {
		// Runs once, when the class is initialized, so the native methods are bound before any
		// static method is used; if loading fails, the class still initializes and later native
		// calls throw UnsatisfiedLinkError.
		loadLibrary();
	}
	
	/**
	 * Maps status and the stored select_level_tmp to a report code, sends it, and then updates the
	 * report flags; levels other than 1, 2, 4 or 9, or a status other than 0 or 1, leave the code
	 * at 0.
	 */
	public static void reportStatus(int status)
	{
		int m = 0;
		int updatelevel=0;
		// With fresh preferences every key reads 0, so select_level is 0 and the first clause
		// fails, but hasReport and hasReport1 are both 0, so the block runs; once hasReport1 is 1,
		// a later status 1 call runs only if a stored nonzero select_level differs from
		// select_level_tmp.
		if(((getIntvalue("select_level") != 0) && (getIntvalue("select_level") != getIntvalue("select_level_tmp")))
			|| ((getIntvalue("hasReport") == 0) && ((getIntvalue("hasReport1") == 0)
				  || (status ==0 ))))
		{
			// Read before any request is sent, because the type-200 reply below may change
			// select_level_tmp on another thread.
			int level_value = getIntvalue("select_level_tmp");
			// Status 0 gives level times 10 and status 1 gives level times 100 plus 1; for
			// example, level 4 with status 1 gives 401.
			if(level_value == 1)
			{
				if(status == 0)
					m = 10;
				else if (status == 1)
					m = 101;
			}
			else if(level_value == 2)
			{
				if(status == 0)
					m = 20;
				else if (status == 1)
					m = 201;
			}
			else if(level_value == 4)
			{
				if(status == 0)
					m = 40;
				else if (status == 1)
					m = 401;
			}
			else if(level_value == 9)
			{
				if(status == 0)
					m = 90;
				else if (status == 1)
					m = 901;
			}
			// Parsed once and reused for both the report body and the name parameter.
			CpuInfo mCpuInfo = CpuInfo.parseCpuInfo();
			// Values are inserted as they are; httpGetReport URL-encodes the whole string and
			// sends it as the tips parameter.
			String sReport = "<!-- Copyright stats.example -->\n<info>\n"+
							"<model>"+Build.MODEL+"</model>\n"+
							"<manufacturer>"+android.os.Build.MANUFACTURER+"</manufacturer>\n"+
							"<build_version>"+android.os.Build.VERSION.SDK_INT+"</build_version>\n"+
							"<error_code>"+m+"</error_code>\n"+
							"<app_ver>"+Utils.getAppVersion()+"</app_ver>\n"+
							"<drmid>"+Utils.getDrmId()+"</drmid>\n"+
							"<CPU_info>"+mCpuInfo.mRawCpuInfo+"</CPU_info>\n"+
							"</info>";
			// For model "M", manufacturer "K" and SDK 19, this starts "M(K)19", followed by the
			// implementer text and the part text in parentheses.
			String sName = Build.MODEL+"("+Build.MANUFACTURER+")"
							+android.os.Build.VERSION.SDK_INT
							+mCpuInfo.getCpuImplementerText()+"("
							+mCpuInfo.getCpuPartText()+")";
			// Exceptions here can only come from encoding the strings before the task is queued;
			// network errors are caught inside the worker.
			try {
				httpGetReport(100,sReport,sName);
			} catch (Exception e) {
				e.printStackTrace();		
			}
			// The two branches can't both fire in one call because they need different statuses; a
			// status 0 call only locks in the level after an earlier status 1 call has set
			// hasReport1.
			if((status == 0) && (getIntvalue("hasReport1") == 1))
			{
				setIntvalue("hasReport", 1);
				setIntvalue("select_level", level_value);
				updatelevel = 1;
			}
			if((status == 1) && (getIntvalue("hasReport") == 0))
			{
				setIntvalue("hasReport1", 1);
				updatelevel = 1;
			}
			if(updatelevel == 1)
			{
				try {
					// Type 200 sends the device name as tips and the level as the level parameter;
					// its reply updates select_level_tmp asynchronously.
					httpGetReport(200,Build.MODEL+"("+Build.MANUFACTURER+")"
										+android.os.Build.VERSION.SDK_INT
										+mCpuInfo.getCpuImplementerText()+"("
										+mCpuInfo.getCpuPartText()+")",""+level_value);
				} catch (Exception e) {
					e.printStackTrace();		
				}
			}
		}
	}
	
	public static void setIntvalue(String key , int value){	
		DebugLog.i("playerdev","playerdev key is "+key+"value is "+value);
		// commit() writes synchronously, so an immediately following getIntvalue sees the new
		// value.
		SharedPreferences perferences = Utils.getContext().getSharedPreferences("StreamingPlayer2.0.1", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getIntvalue(String key){
		DebugLog.i("playerdev","playerdev key is "+key);
		SharedPreferences perferences = Utils.getContext().getSharedPreferences("StreamingPlayer2.0.1", Context.MODE_PRIVATE);
		// A missing key reads as 0, which is why unset flags and levels behave as "not reported"
		// and "no level".
		return perferences.getInt(key, 0);
	}
	
	public static int getIntvalue_1(String key){
		DebugLog.i("playerdev","playerdev key is "+key);
		// Defaults to -1 instead of 0, so callers can tell an unset key from a stored 0.
		return Utils.getContext().getSharedPreferences("StreamingPlayer2.0.1", Context.MODE_PRIVATE).getInt(key, -1);
	}
	
	/**
	 * 通过网络GET方式上报数据
	 * @throws Exception
	 */
	public static void httpGetReport(int msg_value, String report, String para) throws Exception {
		// Both strings are encoded before the task is queued, so an encoding failure is thrown to
		// the caller and no request is sent.
		final String _report = URLEncoder.encode(report , "UTF-8");//字符串转码
		final String _para = URLEncoder.encode(para , "UTF-8");
		final int _msg_value = msg_value;
		// A new pool is created for each call; shutdown() at the end still lets the submitted task
		// finish. The method returns without waiting, so callers can't assume the reply has been
		// handled.
		ExecutorService executor = Executors.newCachedThreadPool();
		executor.submit(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {	
					URL url = null;
					// msg_value selects the endpoint: 100 saves with a name parameter, 200 records
					// and 201 inserts with a level parameter.
					if(_msg_value == 100)
						url = new URL("http://stats.example/playerreport/save.action?tips=" + _report+"&name="+_para+"&version=2");
					else if(_msg_value == 200)
						url = new URL("http://stats.example/playerreport/record.action?tips=" + _report+"&level="+_para+"&version=2");
					else if(_msg_value == 201)
						url = new URL("http://stats.example/playerreport/insert.action?tips=" + _report+"&level="+_para+"&version=2");
					conn = (HttpURLConnection) url.openConnection();
					// The 10,000 ms limit applies only to establishing the connection.
					conn.setConnectTimeout(10 * 1000); //连接超时
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						// The body is decoded as GBK and its first '&'-separated field is parsed
						// as an integer, so "3&ok" yields 3; a non-numeric field throws into the
						// catch below and leaves the preferences unchanged.
						String recordResult = readData(conn.getInputStream(), "GBK");
						int int_value = Integer.parseInt(recordResult.split("&")[0]);
						DebugLog.i("playerdev","playerdev connect is OK,result="+int_value);
						// For type 200, -1 falls back to the stored select_level, and 999 or 0
						// become 1 on API 14 and later or 9 below it (both device-group branches
						// assign 1); any other value is stored as returned.
						if(_msg_value == 200)
						{
							if(int_value == -1)
							{
								DebugLog.e("playerdev","playerdev report failed!!!");
								int_value = getIntvalue("select_level");
							}
							else if(int_value == 999)
							{	
								if (BuildHelper.isApi14_IceCreamSandwichOrLater()) {
									if (Utils.getDeviceGroupType() == 1) {
										int_value = 1;
									}
									else
									{
										int_value = 1;
									}
								}
								else
								{
									int_value = 9;
								}
							}
							else if(int_value == 0)
							{
								if (BuildHelper.isApi14_IceCreamSandwichOrLater()) {
									if (Utils.getDeviceGroupType() == 1) {
										int_value = 1;
									}
									else
									{
										int_value = 1;
									}
								}
								else
								{
									int_value = 9;
								}
							}
							// Stored first and then pushed to Utils, so the preference and the
							// player's level agree.
							setIntvalue("select_level_tmp", int_value);
							Utils.setPlayerSelectLevel(int_value);
						}
						else if(_msg_value == 100)
						{
							if(int_value == -1)
								DebugLog.e("playerdev","playerdev save log failed!!!");
						}
						else if(_msg_value == 201)
						{
							if(int_value == -1)
								DebugLog.e("playerdev","playerdev insert failed!!!");
						}
					} else {
						DebugLog.e("playerdev","playerdev connect is failed,errorcode="+conn.getResponseCode());
						// On a non-200 status, a level request restores select_level_tmp to
						// select_level, so the next comparison in reportStatus or reportCpuInfo
						// sees no change.
						if(_msg_value == 200)
						{
							setIntvalue("select_level_tmp", getIntvalue("select_level"));
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on both success and failure, so the connection is released even when
					// parsing throws.
					if (conn != null)
						conn.disconnect();
				}
			}
		});
		executor.shutdown();	
	}

	/**
	 * Collects the whole stream in 1024-byte chunks and decodes only at the end, so a multibyte
	 * character split across two reads still decodes correctly; both streams are closed before
	 * decoding.
	 */
	private static String readData(InputStream inSream, String charsetName) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inSream.close();
		return new String(data, charsetName);
	}
	
	public static void reportCpuInfo()
	{
		// Runs when the two levels differ or when CPU info has never been marked as reported.
		if((getIntvalue("select_level") != getIntvalue("select_level_tmp")) || (getIntvalue("hasReportCpuInfo") == 0))
		{
			String player_version_num = "V2.0.9";
			String HLS_version_num = "V1.18.1";
			// Device group 0 gets "MB_", 1 gets "TV_", and any other value gets "TB_".
			if(Utils.getDeviceGroupType() == 0)
				player_version_num = "MB_"+player_version_num;
			else if(Utils.getDeviceGroupType() == 1)
				player_version_num = "TV_"+player_version_num;
			else
				player_version_num = "TB_"+player_version_num;
			String player_version = "Player:"+player_version_num+",HLS:"+HLS_version_num;
			CpuInfo mCpuInfo = CpuInfo.parseCpuInfo();
			String sReport = "<!-- Copyright stats.example -->\n<info>\n"+
							"<model>"+Build.MODEL+"</model>\n"+
							"<manufacturer>"+android.os.Build.MANUFACTURER+"</manufacturer>\n"+
							"<build_version>"+android.os.Build.VERSION.SDK_INT+"</build_version>\n"+
							"<support_openmax>"+ supportOpenmax() +"</support_openmax>\n"+
							"<selected_level_tmp>"+getIntvalue("select_level_tmp")+"</selected_level_tmp>\n"+
							"<selected_level>"+getIntvalue("select_level")+"</selected_level>\n"+
							"<Resolution>"+Utils.getResolution()+"</Resolution>\n"+
							"<player_version>"+player_version+"</player_version>\n"+
							"<app_ver>"+Utils.getAppVersion()+"</app_ver>\n"+
							"<drmid>"+Utils.getDrmId()+"</drmid>\n"+
							"<CPU_info>"+mCpuInfo.mRawCpuInfo+"</CPU_info>\n"+
							"</info>";
			String drmId = "unknown";
			if(Utils.getDrmId()!=null)
			{
				// Keeps the first 8 characters of the DRM id as the name prefix; with no id,
				// "unknown" is used.
				drmId = Utils.getDrmId().substring(0, 8);
			}
			String sName = drmId +"_"+player_version_num+"_"+mCpuInfo.mCpuHardware+"_"+Build.MODEL+"("+Build.MANUFACTURER+")"
							+android.os.Build.VERSION.SDK_INT
							+mCpuInfo.getCpuImplementerText()+"("
							+mCpuInfo.getCpuPartText()+")";
			try {
				httpGetReport(100,sReport,sName);
			} catch (Exception e) {
				e.printStackTrace();		
			}
			// The flag is set only once a nonzero select_level exists, and only reportStatus sets
			// that, so until then each call repeats the report.
			if(getIntvalue("select_level") != 0)
				setIntvalue("hasReportCpuInfo", 1);
		}
	}
	
	// Get device information
	public static DeviceInfo getDeviceInfo(int drmType, Context context) {
		// With a context, it stores the context and sends a level request with level "0", whose
		// reply sets select_level_tmp; report errors are caught, so the native device info is
		// returned either way, even for a null context.
		if (context != null) {
			Utils.setContext(context);
			try {
				CpuInfo mCpuInfo = CpuInfo.parseCpuInfo();
				httpGetReport(200,Build.MODEL+"("+Build.MANUFACTURER+")"
									+android.os.Build.VERSION.SDK_INT
									+mCpuInfo.getCpuImplementerText()+"("
									+mCpuInfo.getCpuPartText()+")","0");
			}catch (Exception e) {
				e.printStackTrace();		
			}
		}
		return _GetDeviceInfo(drmType);
	}
	
	public static boolean supportOpenmax() {
		return _ExistOpenmaxLibrary();
	}

	public static void SetInitBitrateType(int type){
		_SetInitBitrateType(type);
	}
	public static void SetCacheFilePath(String path ){
		_SetCachePath(path);
	}
	// Set up HLS DRM
	public static int LocoDRMInit(String drm_url, int drm_type) {
		return _DRMInit(drm_url, drm_type);
	}

	// Destroy HLS DRM
	public static void LocoDRMDestroy() {
		_DRMDestroy();
	}

	// return content key
	public static String LocoDRMGetContentKey(String data) {
		// A null result from native code returns null; otherwise the bytes are decoded as UTF-8.
		String out_key = null;
		try {
			final byte[] out_url_tmp = _DRMGetContentKey(data);
			if (out_url_tmp != null)
				out_key = new String(out_url_tmp, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			DebugLog.e("playerdev", "Can't get auth URL!");
			e.printStackTrace();
		}
		return out_key;
	}

	// return DRM authorized url
	public static String LocoDRMGetAuthUrl(String url_in) {
		// Same pattern as the content key: null in, null out; otherwise the bytes are decoded as
		// UTF-8.
		String out_url = null;
		try {
			final byte[] out_url_tmp = _DRMGetAuthUrl(url_in);
			if (out_url_tmp != null)
				out_url = new String(out_url_tmp, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			DebugLog.e("playerdev", "Can't get auth URL!");
			e.printStackTrace();
		}
		return out_url;
	}

	/**
	 * If the first load fails, the second is skipped; UnsatisfiedLinkError is caught explicitly
	 * because it is an Error, not an Exception, and the outcome is recorded through
	 * Utils.setUtilsLibraryLoaded.
	 */
	private static void loadLibrary() {
		try {
			System.loadLibrary("hls");
			System.loadLibrary("PlayerUtils");
			Utils.setUtilsLibraryLoaded(true);
		} catch (Exception | UnsatisfiedLinkError e) {
			Utils.setUtilsLibraryLoaded(false);
			e.printStackTrace();
		}
	}
	
	private static native DeviceInfo _GetDeviceInfo(int drmType);
	
	private static native boolean _ExistOpenmaxLibrary();
	
	private native static void _SetInitBitrateType(int type);
	
	private native static void _SetCachePath(String path);
	// Initialize native DRM library
	private native static int _DRMInit(String drmUrl, int drmType);

	// Destroy native DRM library
	private native static void _DRMDestroy();

	private native static byte[] _DRMGetContentKey(String data);

	// Obtain HLS DRM authorized url
	private native static byte[] _DRMGetAuthUrl(String url);
}
