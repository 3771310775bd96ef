/*
 * Sends one playback report per call as an HTTP GET. report asks getReportingURL to turn every
 * ReportingBean field into a named parameter, which HttpGet joins to the /report/ path, and
 * prefixes the base address held in Utils. The resulting URL goes to a fresh ReportTask, which
 * contacts the server off the main thread and only logs the status it gets back. The base address
 * must be set in Utils before reporting, otherwise URL building fails and the report is dropped
 * without a request. Nothing is returned to the caller and no result is kept.
 */
package middleware.media;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 
 * Class to make report to server. <br>
 * 
 */
public class ReportingLogic {

	/**
	 * Created by the first getInstance call; the class has no other fields, so every report goes
	 * through this one stateless object.
	 */
	private static ReportingLogic instance = null;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and each create their
	 * own instance.
	 */
	public static synchronized ReportingLogic getInstance() {
		if (instance == null) {
			instance = new ReportingLogic();
		}
		return instance;
	}

	/**
	 * Returns as soon as the task is queued, before any network work has happened, so the caller
	 * never learns whether the report arrived.
	 */
	public void report(ReportingBean report) {
		URL url = getReportingURL(report);

		// A null URL means the address could not be built, for example because the base URL in
		// Utils was never set, and the report is skipped.
		if (url != null) {
			DebugLog.d("reportlog", "---------->Reporting...");
			// An AsyncTask instance can be executed only once, so each report needs a new task.
			new ReportTask().execute(url);
		} 
	}

	/**
	 * Performs the GET for a single URL; only params[0] is used and any further URLs passed to
	 * execute are ignored.
	 */
	private class ReportTask extends AsyncTask<URL, Void, Void> {
        HttpURLConnection urlConnection = null;

		@Override
		protected Void doInBackground(URL... params) {
            
            try {
                // openConnection does not contact the server yet; the request goes out when
                // getResponseCode is called on the next line. The response body is never read,
                // only the status code and message are logged.
                urlConnection = (HttpURLConnection) params[0].openConnection();
                DebugLog.d("reportlog", "ResponseCode=" + urlConnection.getResponseCode());
                DebugLog.d("reportlog", "ResponseMessage=" + urlConnection.getResponseMessage());
            } catch (MalformedURLException e) {
                // Failures are only printed to the stack trace; the task still returns normally
                // and nothing is retried.
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the connection after the request, whether it succeeded or not.
                urlConnection.disconnect();
            }
			
			return null;
		}

		/**
		 * Nothing runs on the main thread after the request; the task exists only for its
		 * background side effect.
		 */
		@Override
		protected void onPostExecute(Void result) {
			
		}
	}

	/**
	 * Builds the full report address from the bean and the base URL in Utils; returns null when
	 * the combined string is not a valid URL.
	 */
	private URL getReportingURL(ReportingBean reportingBean) {
        
		URL url = null;
		
		// Each value is sent under a key equal to its getter name without the get prefix, for
		// example getDeviceDRMId as deviceDRMId, except getCdnDomain, which is sent as cdn;
		// changing a key changes what the server receives.
		String session = reportingBean.getSession();
		String resourceId = reportingBean.getResourceId();
		String serial = reportingBean.getSerial();
		String deviceGroup = reportingBean.getDeviceGroup();
		String model = reportingBean.getModel();
		String osVersion = reportingBean.getOsVersion();
		String appVersion = reportingBean.getAppVersion();
		String resolution = reportingBean.getResolution();
		String operator = reportingBean.getOperator();
		String drmId = reportingBean.getDeviceDRMId();
		String drmType = reportingBean.getDRMType();
		String version = reportingBean.getVersion();
		
		String totalTime = reportingBean.getTotalTime();
		String playTime = reportingBean.getPlayTime();
		String startLatency = reportingBean.getStartLatency();
		String userPauseTime = reportingBean.getUserPauseTime();
		String bufferingPauseTime = reportingBean.getBufferingPauseTime();
		String seekPauseTime = reportingBean.getSeekPauseTime();
		String seekForward = reportingBean.getSeekForward();
		String seekBackward = reportingBean.getSeekBackward();
		String userPauses = reportingBean.getUserPauses();
		String bufferingPauses = reportingBean.getBufferingPauses();
		
		String switchingManual = reportingBean.getSwitchingManual();
		String switchingAuto = reportingBean.getSwitchingAuto();
		String switchingPauseTime = reportingBean.getSwitchingPauseTime();
		String bitrate = reportingBean.getBitrate();
		String bytesTotal = reportingBean.getBytesTotal();
		String bytesPayload = reportingBean.getBytesPayload();
		String bytesValid = reportingBean.getBytesValid();
		String bytesServer = reportingBean.getBytesServer();
		String bytesP2P = reportingBean.getBytesP2P();
		String bytesDuplicated = reportingBean.getBytesDuplicated();
		String bytesCache = reportingBean.getBytesCache();
		String segmentsSkipped = reportingBean.getSegmentsSkipped();
		
		String macAddr = reportingBean.getMacAddr();
		String brand = reportingBean.getBrand();
		String vendor = reportingBean.getVendor();
		String manufacturer = reportingBean.getManufacturer();
		String extUserId = reportingBean.getExtUserId();
		String cdnDomain = reportingBean.getCdnDomain();
		
		// Build parameter map
		ParameterMap params = new ParameterMap()
			.add("session", session)
			.add("resourceId", resourceId)
			.add("serial", serial)
			.add("deviceGroup", deviceGroup)
			.add("model", model)
			.add("osVersion", osVersion)
			.add("appVersion", appVersion)
			.add("resolution", resolution)
			.add("operator", operator)
			.add("deviceDRMId", drmId)
			.add("DRMType", drmType)
			.add("version", version)
			.add("totalTime", totalTime)
			.add("playTime", playTime)
			.add("startLatency", startLatency)
			.add("userPauseTime", userPauseTime)
			.add("bufferingPauseTime", bufferingPauseTime)
			.add("seekPauseTime", seekPauseTime)
			.add("seekForward", seekForward)
			.add("seekBackward", seekBackward)
			.add("userPauses", userPauses)
			.add("bufferingPauses", bufferingPauses)
			.add("switchingManual", switchingManual)
			.add("switchingAuto", switchingAuto)
			.add("switchingPauseTime", switchingPauseTime)
			.add("bitrate", bitrate)
			.add("bytesTotal", bytesTotal)
			.add("bytesPayload", bytesPayload)
			.add("bytesValid", bytesValid)
			.add("bytesServer", bytesServer)
			.add("bytesP2P", bytesP2P)
			.add("bytesDuplicated", bytesDuplicated)
			.add("bytesCache", bytesCache)
			.add("segmentsSkipped", segmentsSkipped)
			.add("macAddr", macAddr)
			.add("brand", brand)
			.add("vendor", vendor)
			.add("manufacturer", manufacturer)
			.add("extUserId", extUserId)
			.add("cdn", cdnDomain)
			;
		final String path = "/report/";
		// Only the path that HttpGet builds from /report/ and the parameters is used; the request
		// object itself is never sent.
		HttpRequest req = new HttpGet(path, params);
		
		try {
			// If the base URL was never set, string concatenation yields a string starting with
			// null/report/, which has no protocol, so new URL throws and the method returns null.
			String full_url = Utils.getReportingURL() + req.getPath();
            DebugLog.d("reportlog", "url = " + full_url);
			url = new URL(full_url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return url;
	}
}
