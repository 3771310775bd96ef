/*
 * Wraps one of two playback engines behind one API and gathers playback statistics that are sent
 * as periodic reports. The constructor picks either the system MediaPlayer, starting a local HTTP
 * proxy with it, or a StreamingPlayer, and every public call then branches on the static
 * mIsMediaplayer flag. On the MediaPlayer path setDataSource only stores the URL. prepareAsync
 * then starts ParserM3U8Task, which downloads the master playlist, builds the quality list and
 * only then sets the data source and prepares. The listener setters wrap the engine callbacks and
 * charge buffering, seek, switch and pause time to counters in Utils. A Handler runnable scheduled
 * from setDataSource turns those counters into ReportingBean snapshots until stop or setDataSource
 * drops the reporting logic.
 */
package middleware.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YunPlayer {
	private String cdnDomain;
	/**
	 * Static and written by every constructor, so all instances branch on the engine chosen by the
	 * most recently constructed one.
	 */
	public static boolean mIsMediaplayer = false;// true when the system MediaPlayer is used
	/**
	 * The constructor assigns only one of mSplayer and mMplayer; the other stays null, so callers
	 * must never bypass the mIsMediaplayer branch.
	 */
	private StreamingPlayer mSplayer;
	private MediaPlayer mMplayer;
	/**
	 * Static so that stopProxyForDRM, called from release, can reach the proxy that
	 * startProxyForDRM created; it is only set on the MediaPlayer path.
	 */
	private static HttpGetProxy mProxy;

	// DRM TYPE
	public static final int DRM_TYPE_IS_LOCODRM = 1;

	// Video quality
	public static final int VIDEOQUALITY_AUTO = 0;
	/**
	 * These levels are the values stored in VideoQuality entries and matched by MPsetVideoQuality
	 * and the initial-level lookup; the playlist parser itself only assigns MEDIUM, HIGH or SUPER.
	 */
	public static final int VIDEOQUALITY_LOW = 1;
	public static final int VIDEOQUALITY_MEDIUM = 2;
	public static final int VIDEOQUALITY_HIGH = 3;
	public static final int VIDEOQUALITY_SUPER = 4;

	public static final int MEDIA_ERROR_STREAM_SERVER_ERR = 101;
	public static final int MEDIA_ERROR_DRM_SERVER_ERR = 102;
	public static final int MEDIA_ERROR_NOT_SUPPORT_RESOUTION_ERR = 103;
	public static final int MEDIA_ERROR_STREAM_SERVER_ERR_NET_OK = 1010;
	public static final int MEDIA_ERROR_STREAM_SERVER_ERR_M3U8 = 1011;
	public static final int MEDIA_ERROR_STREAM_SERVER_ERR_NO_SEGMENT_SOURCE = 1012;
	public static final int MEDIA_ERROR_STREAM_SERVER_ERR_NOT_TS = 1013;
	public static final int MEDIA_ERROR_STREAM_SERVER_ERR_DL_TS = 1014;
	/**
	 * Unspecified media player info.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_UNKNOWN = 1;

	/**
	 * The player was started as the next player in a chain.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;

	/**
	 * The player just pushed the very first video frame for rendering.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	/**
	 * The video is too complex for the decoder: it can't decode frames fast
	 * enough. Possibly only the audio plays fine at this stage.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

	/**
	 * MediaPlayer is temporarily pausing playback internally in order to buffer
	 * more data.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_BUFFERING_START = 701;

	/**
	 * MediaPlayer is resuming playback after filling buffers.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	/**
	 * Estimated network bandwidth information (kbps) is available.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

	/**
	 * data buffer is ended
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_BUFFER_DATA_END = 704;
	/**
	 * Download speed is too low.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_DL_SPEED_BAD = 705;
	/**
	 * Download speed is good.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_DL_SPEED_GOOD = 706;
	/**
	 * Bad interleaving means that a media has been improperly interleaved or
	 * not interleaved at all, e.g has all the video samples first then all the
	 * audio ones. Video is playing but a lot of disk seeks may be happening.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

	/**
	 * The media is not seekable (e.g live stream).
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

	/**
	 * A new set of metadata is available.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;

	/**
	 * Subtitle track was not supported by the media framework.
	 * 
	 * @see YunPlayer.OnInfoListener
	 */
	public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

	// reporting logic
	private ReportingBean mReportingBean = null;
	/**
	 * Static; set by sendmReporting and set to null by stop and setDataSource, and the report
	 * runnable checks it before every run, so nulling it ends the report chain.
	 */
	private static ReportingLogic mReportingLogic = null;
	/**
	 * Always this instance; the anonymous engine callbacks pass it to client listeners so clients
	 * see the wrapper rather than the engine object.
	 */
	private YunPlayer mYunplayer;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Wall-clock milliseconds of the current buffering stall; both are zeroed once the stall has
	 * been charged to a category.
	 */
	private long mBufferingStartTime;
	private long mBufferingEndTime;
	/**
	 * Static; every report field taken from the query string (op, resourceId, drmType, cdn,
	 * extUserId, deviceGroup) is read from it, and resetPara clears it during stop.
	 */
	private static Uri mVideoURI;
	/**
	 * Start of the part of the current stall not yet charged: generateReport advances it after
	 * adding elapsed seconds, and the buffering-end handler measures from it so no second is
	 * counted twice.
	 */
	private long mPreTime;
	/**
	 * Only meaningful on the MediaPlayer path; -1 until the playlist parser or a quality switch
	 * sets it.
	 */
	private int mCurVideoQuality = -1;
	/**
	 * True from a fresh start() until the first buffering end, so that first stall is charged as
	 * start latency instead of buffering pause time.
	 */
	private Boolean mStartLatency = false;
	/**
	 * Armed by a fresh start() and cleared by whichever of the first rendered frame or first
	 * non-zero video size arrives first, so status 1 is reported once per start.
	 */
	private Boolean mStartFlag = false;
	private Boolean mUserPauseFlag = false;
	/**
	 * Set by seekTo only after playback has started and cleared at the next buffering end, which
	 * is then charged to seek pause time.
	 */
	private Boolean mSeekFlag = false;
	private boolean mBufferFlag = false;
	/**
	 * Set by setVideoQuality and cleared at the next buffering end, which is then charged to
	 * switching pause time.
	 */
	private Boolean mSwitchingFlag = false;
	/**
	 * Position in the report schedule: values 0 to 3 select growing delays, anything higher
	 * selects the five-minute repeat; resetPara sets it back to 0.
	 */
	private int mInitcount = 0;
	/**
	 * Created during construction, so it is bound to the Looper of the constructing thread, and
	 * every report runs on that thread; constructing without a Looper makes Handler() throw.
	 */
	private Handler mHandler = new Handler();
	private Runnable mReportRunnable;
	private Boolean mPlayerIsStop = false; // if this is true ,means this video
											// is stop or complete.
	private Context mContext;
	/**
	 * Gates seek counting in seekTo, the status report in stop and the statistics snapshot in the
	 * completion handlers.
	 */
	private Boolean mIsPrepared = false; // true once playback has actually started.

	/**
	 * Captured from the op query parameter when the report bean is first built and written back
	 * into it on every later report.
	 */
	private String mOperator;
	/**
	 * Filled only on the MediaPlayer path by ParserM3U8Task; getVideoQuality returns it there, so
	 * it is null until a parse finds at least one variant.
	 */
	private List<VideoQuality> mVideoQualityList;
	/**
	 * Wall-clock milliseconds of the last fresh start(); total time and start latency are both
	 * measured from it in whole seconds.
	 */
	private long mTotalTime;
	/**
	 * Wall-clock milliseconds of the last pause(), advanced by each report taken during the pause
	 * and zeroed on resume.
	 */
	private long mUserPauseTime;
	/**
	 * URL saved by setDataSource on the MediaPlayer path; prepareAsync must follow setDataSource
	 * so that it is set.
	 */
	private String mPlayUrl;
	/**
	 * Requested starting level for the MediaPlayer path; -1 means none, and stop resets it.
	 */
	private int mInitVideoQuality = -1;

	/**
	 * Chooses the engine once: a player select level of 4 uses the system MediaPlayer and starts
	 * the proxy, while any other level creates a StreamingPlayer with the given DRM type and
	 * server string. The context is also handed to Utils for later use.
	 */
	public YunPlayer(Context context, int drmType, String drmSer) {
		if (Utils.getPlayerSelectLevel() == 4) {
			mIsMediaplayer = true;
			mMplayer = new MediaPlayer();
			startProxyForDRM(context);
		} else {
			mIsMediaplayer = false;
			mSplayer = new StreamingPlayer(context, drmType, drmSer);
		}
		mYunplayer = this;
		mContext = context;
		Utils.setContext(mContext);
	}

	/**
	 * Stores the proxy in the static field before starting it; an IOException from startProxy is
	 * only printed, so construction still completes without a running proxy.
	 */
	private void startProxyForDRM(Context context) {
		mProxy = new HttpGetProxy(8088, context);

		try {
			mProxy.startProxy();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls the field after stopping, so a second call, or a call on the StreamingPlayer path,
	 * does nothing.
	 */
	private void stopProxyForDRM() {
		if (mProxy != null) {
			mProxy.stopProxy();
			mProxy = null;
		}
	}

	private void setReportingOperator(String url) {
		String tempurl = null;
		if (url != null && !url.isEmpty()) {
			tempurl = url;
			// Drops the scheme so that the first "/" found below is the one ending the host.
			tempurl = tempurl.substring(tempurl.indexOf("://") + 3);
			String temp = Uri.parse(url).getQueryParameter("op");
			if (temp != null && (tempurl.indexOf("locostream") != -1)) {
				tempurl = tempurl.substring(tempurl.indexOf("locostream"), tempurl.indexOf("/"));
				tempurl = "http://" + temp + ".report." + tempurl;
				setReportingUrl(tempurl);
			} else {
				setReportingUrl(null);
			}
		} else {
			setReportingUrl(null);
		}

	}

	/**
	 * The URL is kept globally in Utils, where sendmReporting and stop read it.
	 */
	public void setReportingUrl(String url) {
		Utils.setReportingURL(url);
	}

	/**
	 * Each call increments the user pause count and restarts the pause clock, even when playback
	 * is already paused; the paused interval is charged later by start() or by a report.
	 */
	public void pause() {
		mUserPauseFlag = true;
		mUserPauseTime = Calendar.getInstance().getTimeInMillis();
		int previousUserPauseCount = Utils.getUserPausesCount();
		DebugLog.d("player_report", "previousUserPauseCount=" + previousUserPauseCount);
		Utils.setUserPausesCount(previousUserPauseCount + 1);
		DebugLog.i("player_status","test value:mTotalTime"+ mTotalTime);
		if (mIsMediaplayer != true) {

			mSplayer.pause();
		} else {
			mMplayer.pause();

		}
	}

	/**
	 * Sends a final report before resetPara runs, because generateReport reads the query
	 * parameters from mVideoURI and resetPara clears it. The runnable is removed and both
	 * reporting objects are nulled, so nothing more is sent for this source.
	 */
	public void stop() {
		if (mIsPrepared) {
			DebugLog.d("player_report", "player_status PlayerUtils.reportStatus");
			// Saving the current level as pre_resolution lets the next setDataSource on device
			// group type 1 start at the same level.
			PlayerUtils.setIntvalue("pre_resolution", getCurVideoQualityLevel());
			PlayerUtils.reportStatus(0);
		}
		if (mReportingBean != null) {
			if (mVideoURI != null && (Utils.getReportingURL() != null) && (!Utils.getReportingURL().isEmpty())
					&& (mReportingLogic != null)) {
				generateReport();
				mReportingLogic.report(mReportingBean);
			}
			mHandler.removeCallbacks(mReportRunnable);
			mReportingBean = null;
			mReportingLogic = null;
		}
		// Clearing the global reporting URL means a later sendmReporting schedules nothing until a
		// new source sets it again.
		Utils.setReportingURL(null);
		resetPara();
		if (mIsMediaplayer != true) {
			mSplayer.stop();
		} else {
			mMplayer.stop();

		}
		mPlayerIsStop = true;
		mIsPrepared = false;
		mInitVideoQuality = -1;
	}

	/**
	 * A call after pause() is a resume and only charges the paused seconds; any other call is a
	 * fresh start that resets the timing base and arms the first-frame and start-latency flags.
	 */
	public void start() {
		long mPlayTime = Calendar.getInstance().getTimeInMillis();
		DebugLog.d("player_report", "report start mUserPauseFlag=" + mUserPauseFlag + " mIsPrepared: " + mIsPrepared);
		if (mUserPauseFlag) {
			mUserPauseFlag = false;
			int previousUserPauseTime = Utils.getUserPauseTime();
			// Whole seconds, truncated: a pause at 10,000 ms resumed at 25,500 ms adds 15 to the
			// stored user pause time.
			Utils.setUserPauseTime((int) ((mPlayTime - mUserPauseTime) / 1000) + previousUserPauseTime);
			mUserPauseTime = 0;
		} else {
			mTotalTime = Calendar.getInstance().getTimeInMillis();
			mStartFlag = true;
			mStartLatency = true;
			mPlayerIsStop = false;
		}
		if (mIsMediaplayer != true) {
			mSplayer.start();
		} else {
			mMplayer.start();

		}
	}

	/**
	 * Seeks are counted only once playback has started, and a target equal to the current position
	 * counts as backward; before that the seek is passed straight to the engine.
	 */
	public void seekTo(int msec) {
		int cur_time;
		if (mIsPrepared) {
			DebugLog.d("player_report", "report seekto msec=" + msec);
			cur_time = getCurrentPosition();
			int backwardCount = Utils.getSeekBackwardCount();
			int forwardCount = Utils.getSeekForwardCount();

			if (msec <= cur_time) {
				backwardCount += 1;
				DebugLog.d("player_report", "report seekto backwardCount=" + backwardCount);
				Utils.setSeekBackwardCount(backwardCount);
			} else {
				forwardCount += 1;
				DebugLog.d("player_report", "report seekto forwardCount=" + forwardCount);
				Utils.setSeekForwardCount(forwardCount);
			}
			// Marks the next buffering stall as caused by this seek, so the info handler charges
			// it to seek pause time and not to buffering.
			mSeekFlag = true;
		}
		if (mIsMediaplayer != true) {

			mSplayer.seekTo(msec);
		} else {
			mMplayer.seekTo(msec);

		}
	}
	
	public int getDuration() {
		if (mIsMediaplayer != true) {
			
			return mSplayer.getDuration();
		} else {
			return mMplayer.getDuration();
		}
	}

	/**
	 * Switches the MediaPlayer to another variant by rebuilding it: the first list entry with the
	 * requested level supplies the URL, and with no match the player is left untouched. The player
	 * is reset, the display restored, the new URL prepared synchronously, so the calling thread
	 * waits for it, and playback resumes at the saved position. An IOException from setDataSource
	 * or prepare is printed and the method returns with the player not started.
	 */
	private void MPsetVideoQuality(int curVideoQuality) {
		if (mMplayer == null || mSurfaceHolder == null || mVideoQualityList == null) {
			return;
		}
		// The position is read before reset because reset discards it.
		int cur_time = mMplayer.getCurrentPosition();
		String video_url = null;
		for (int i = 0; i < mVideoQualityList.size(); i++) {
			if (curVideoQuality == mVideoQualityList.get(i).getVideoQuality()) {
				video_url = mVideoQualityList.get(i).getVideoURL();
				Utils.setVideoPlayUrl(mVideoQualityList.get(i).getVideoURL());
				mCurVideoQuality = curVideoQuality;
				break;
			}
		}
		if (video_url == null) {
			return;
		}
		mMplayer.reset();
		mMplayer.setDisplay(mSurfaceHolder);
		mMplayer.setScreenOnWhilePlaying(true);
		try {
			mMplayer.setDataSource(mContext, Uri.parse(video_url));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			mMplayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mMplayer.seekTo(cur_time);
		mMplayer.start();
	}

	/**
	 * Does nothing until a source and a display are set. Level VIDEOQUALITY_AUTO increments the
	 * automatic switch count and any other level the manual count; the switching flag then makes
	 * the next stall count as switching pause time.
	 */
	public void setVideoQuality(int tempQuality)
			throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if (mVideoURI == null || mSurfaceHolder == null) {
			return;
		}
		if (tempQuality == VIDEOQUALITY_AUTO) {
			int switchautocount = Utils.getSwitchingAutoCount();
			Utils.setSwitchingAutoCount(switchautocount + 1);
		} else {
			int switchManualcount = Utils.getSwitchingManualCount();
			Utils.setSwitchingManualCount(switchManualcount + 1);
		}
		mSwitchingFlag = true;
		if (mIsMediaplayer != true) {

			mSplayer.setVideoQuality(tempQuality);
		} else {
			MPsetVideoQuality(tempQuality);
		}
	}

	/**
	 * On the MediaPlayer path this is the parser's list, which stays null until a parse has found
	 * variants.
	 */
	public List<VideoQuality> getVideoQuality() {
		if (mIsMediaplayer != true) {

			return mSplayer.getVideoQuality();
		} else {
			return mVideoQualityList;
		}
	}

	public boolean isPlaying() {
		if (mIsMediaplayer != true) {

			return mSplayer.isPlaying();
		} else {
			return mMplayer.isPlaying();
		}
	}

	/**
	 * On the MediaPlayer path this is the tracked level, -1 until the parser or a switch sets it.
	 */
	public int getCurVideoQualityLevel() {
		if (mIsMediaplayer != true) {

			return mSplayer.getCurVideoQualityLevel();

		} else {
			return mCurVideoQuality;
		}
	}

	public void reset() {
		if (mIsMediaplayer != true) {

			mSplayer.reset();

		} else {
			mMplayer.reset();

		}
	}

	/**
	 * The holder is kept because setVideoQuality refuses to run without it and MPsetVideoQuality
	 * reattaches it after resetting the MediaPlayer.
	 */
	public void setDisplay(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mIsMediaplayer != true) {
			mSplayer.setDisplay(holder);

		} else {
			mMplayer.setDisplay(holder);

		}
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mIsMediaplayer != true) {

			mSplayer.setScreenOnWhilePlaying(screenOn);

		} else {
			mMplayer.setScreenOnWhilePlaying(screenOn);

		}
	}

	/**
	 * Downloads the HLS master playlist in the background and collects one VideoQuality per
	 * variant. It returns the URI of the highest-bandwidth variant. onPostExecute then runs on the
	 * main thread and hands that URI, or the variant of the initial level when one is set, to the
	 * MediaPlayer.
	 */
	private class ParserM3U8Task extends AsyncTask<URL, Void, String> {
		/**
		 * Held in a field so the finally block can disconnect it.
		 */
		HttpURLConnection urlConnection = null;
		List<VideoQuality> video_qualityList = new ArrayList<VideoQuality>();
		/**
		 * Read from the static mVideoURI when the task is constructed, so it reflects the source
		 * set before prepareAsync.
		 */
		String deviceGroup = getQueryString(mVideoURI, "deviceGroup");

		/** TV(STB) devices with device group type 1 list the variants by ascending bandwidth. */
		private boolean ascending() {
			// Decides both the sort direction and which end of the sorted list counts as the
			// highest-bandwidth variant in onPostExecute.
			return (deviceGroup != null) && (deviceGroup.equals("TV(STB)"))
					&& (Utils.getDeviceGroupType() == 1);
		}

		@Override
		protected String doInBackground(URL... uri) {

			// Defaults to the master playlist URL, so when no variant line is found, or the
			// download fails early, the master URL itself is played.
			String goalAddr = uri[0].toString();

			try {
				DebugLog.i("m3u8_parser", "ready download m3u8 file url=" + uri[0]);
				urlConnection = (HttpURLConnection) uri[0].openConnection();
				// Connect and read each time out after 20 seconds; a read timeout lands in the
				// SocketTimeoutException handler.
				urlConnection.setConnectTimeout(20000);
				urlConnection.setReadTimeout(20000);
				DataInputStream dis = new DataInputStream(urlConnection
						.getInputStream());
				BufferedReader br = new BufferedReader(new InputStreamReader(
						dis, "UTF-8"));
				String line;
				int mBandwidth = 0;
				int cur_bandWidth = 0;
				// Maps each line index, counted in tag, to 1 when that line is a STREAM-INF whose
				// bandwidth raised the running maximum and to -1 otherwise. The URI line after a
				// raising entry becomes goalAddr, so the last raiser wins: with bandwidths 500000,
				// 300000, 1200000 the third variant's URI is returned.
				Map<Integer, Integer> haveDateList = new HashMap<Integer, Integer>();
				int tag = 0;
				while ((line = br.readLine()) != null) {
					if (line.startsWith("#EXT-X-STREAM-INF")) {
						int dou_pos = line.lastIndexOf(",");
						String temp_bandwidth = null;
						// The value starts 10 characters after "BANDWIDTH", just past
						// "BANDWIDTH=". When no comma follows BANDWIDTH, the value runs to the end
						// of the line. Otherwise it ends at the next comma after BANDWIDTH. Example:
						// "BANDWIDTH=500000,RESOLUTION=640x360" gives "500000".
						if (dou_pos < line.indexOf("BANDWIDTH")) {
							temp_bandwidth = line.substring(line
									.indexOf("BANDWIDTH") + 10,
									line.length());
						} else {
							temp_bandwidth = line.substring(line
									.indexOf("BANDWIDTH") + 10,
									line.indexOf(",", line.indexOf("BANDWIDTH")));
						}
						// A malformed value throws NumberFormatException, which the generic
						// handler catches, so the task then returns the goalAddr found so far and
						// the partly filled, unsorted list.
						int temp_mBandwidth = Integer.parseInt(temp_bandwidth);
						if (mBandwidth < temp_mBandwidth) {
							mBandwidth = temp_mBandwidth;
							haveDateList.put(tag, 1);
						} else {
							haveDateList.put(tag, -1);
						}
						// keep the bandwidth for the URI line that follows
						cur_bandWidth = temp_mBandwidth;
						tag++;
						continue;
					}
					// Lines before any STREAM-INF, such as the header, are only marked -1; they
					// can never become goalAddr or a variant.
					if (tag == 0) {
						haveDateList.put(tag, -1);
					} else {
						// Relative URIs are resolved against the master URL up to and including
						// its last slash, so "mid.m3u8" under a master ending in
						// "/live/index.m3u8" becomes the same prefix ending in "/live/mid.m3u8".
						if (haveDateList.get(tag - 1) != -1) {
							goalAddr = line.trim();
							if ((goalAddr.indexOf("http://") == -1)
									&& (goalAddr.indexOf("https://") == -1)) {
								String temp = uri[0].toString().substring(0,
										uri[0].toString().lastIndexOf("/") + 1);
								goalAddr = (temp + goalAddr);
							}
						}

						// Only the line right after a STREAM-INF still carries a non-zero
						// bandwidth, because it is reset to 0 after every other line, so each
						// variant yields exactly one entry.
						if (cur_bandWidth != 0) {
							String videoUrl = line.trim();
							if ((videoUrl.indexOf("http://") == -1)
									&& (videoUrl.indexOf("https://") == -1)) {
								String temp = uri[0].toString().substring(0,
										uri[0].toString().lastIndexOf("/") + 1);
								videoUrl = (temp + videoUrl);
							}
							int Bandwidth = cur_bandWidth;
							int videoLevel;
							// Bandwidth thresholds pick the first-pass level: below 800000 is
							// MEDIUM, below 1800000 is HIGH, and anything higher is SUPER, so
							// 1200000 becomes HIGH.
							if (Bandwidth < 800000) {
								videoLevel = 2;
							} else if (Bandwidth < 1800000) {
								videoLevel = 3;
							} else {
								videoLevel = 4;
							}

							VideoQuality video_Quality = new VideoQuality(
									Bandwidth, videoLevel, videoUrl);
							video_qualityList.add(video_Quality);
						}

						haveDateList.put(tag, -1);
					}
					cur_bandWidth = 0;
					tag++;

				}
				// Sorts by bandwidth, highest first by default and lowest first when ascending()
				// holds.
				Collections.sort(video_qualityList,
						new Comparator<VideoQuality>() {

							@Override
							public int compare(VideoQuality arg0,
									VideoQuality arg1) {
								int lhs = arg0.getBandwidth();
								int rhs = arg1.getBandwidth();
								int mBandwidth;
								if (ascending()) {
									mBandwidth = lhs > rhs ? 1
											: (lhs < rhs ? -1 : 0);
								} else {
									mBandwidth = lhs < rhs ? 1 : (lhs > rhs ? -1 : 0);
								}
								return mBandwidth;
							}
						});
				DebugLog.i("m3u8_parser", "get goalAddr is=" + goalAddr);
				// Relabels levels after sorting. With three or more variants the three
				// highest-bandwidth ones become SUPER, HIGH and MEDIUM in bandwidth order,
				// whatever their first-pass levels, and any further entries keep their threshold
				// levels. With exactly two variants sharing a level, one is moved apart: if both
				// are SUPER the lower one becomes HIGH, otherwise the higher one goes up by one,
				// so 500000 and 600000, both MEDIUM, end as MEDIUM and HIGH.
				if (ascending()) {
					if (video_qualityList.size() >= 3) {
						video_qualityList.get(0).setVideoQuality(VIDEOQUALITY_MEDIUM);
						video_qualityList.get(1).setVideoQuality(VIDEOQUALITY_HIGH);
						video_qualityList.get(2).setVideoQuality(VIDEOQUALITY_SUPER);
					} else if ((video_qualityList.size() == 2)
							&& (video_qualityList.get(0).getVideoQuality() == video_qualityList
									.get(1).getVideoQuality())) {
						if (video_qualityList.get(0).getVideoQuality() == VIDEOQUALITY_SUPER) {
							video_qualityList.get(0).setVideoQuality(VIDEOQUALITY_HIGH);

						} else {
							int level = video_qualityList.get(1)
									.getVideoQuality();
							video_qualityList.get(1).setVideoQuality(level + 1);
						}
					}

				} else {
					if (video_qualityList.size() >= 3) {
						video_qualityList.get(0).setVideoQuality(VIDEOQUALITY_SUPER);
						video_qualityList.get(1).setVideoQuality(VIDEOQUALITY_HIGH);
						video_qualityList.get(2).setVideoQuality(VIDEOQUALITY_MEDIUM);
					} else if ((video_qualityList.size() == 2)
							&& (video_qualityList.get(0).getVideoQuality() == video_qualityList
									.get(1).getVideoQuality())) {
						if (video_qualityList.get(0).getVideoQuality() == VIDEOQUALITY_SUPER) {
							video_qualityList.get(1).setVideoQuality(VIDEOQUALITY_HIGH);
						} else {
							int level = video_qualityList.get(0)
									.getVideoQuality();
							video_qualityList.get(0).setVideoQuality(level + 1);
						}

					}
				}
				for (int i = 0; i < video_qualityList.size(); i++) {
					DebugLog.i("m3u8_parser", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!video_qualityList i="
							+ i + " ,videoUrl="
							+ video_qualityList.get(i).getVideoURL()
							+ " ,Bandwidth="
							+ video_qualityList.get(i).getBandwidth()
							+ " ,VideoQuality="
							+ video_qualityList.get(i).getVideoQuality());
				}
			} catch (UnknownHostException e) {
				DebugLog.i("m3u8_parser", "DNS is not set!");
			} catch (SocketTimeoutException e) {
				DebugLog.i("m3u8_parser", "Time out!");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path out of the try block, error paths included, before the
				// address is returned.
				urlConnection.disconnect();
			}
			return goalAddr;
		}

		@Override
		protected void onPostExecute(String result) {
			DebugLog.i("m3u8_parser", "finish parser!!!!!!!,goal m3u8 file url="
					+ result + "number:" + video_qualityList.size());
			String cur_playUrl = result;

			// The stored list is replaced only when this parse found variants, so a failed parse
			// keeps any earlier list; the current level starts as that of the highest-bandwidth
			// entry.
			if (video_qualityList.size() > 0) {
				mVideoQualityList = video_qualityList;
				DebugLog.i("m3u8_parser", "finish parser!!!!!!!,goal m3u8 file url="
						+ result + "number:" + mVideoQualityList.size());
				mCurVideoQuality = video_qualityList.get(
						ascending() ? video_qualityList.size() - 1 : 0).getVideoQuality();
			}
			// A requested initial level overrides the highest-bandwidth URL when an entry with
			// that level exists; otherwise playback keeps the parser's choice.
			if (mInitVideoQuality != -1 && mVideoQualityList != null) {
				for (int i = 0; i < mVideoQualityList.size(); i++) {
					int temp = mVideoQualityList.get(i).getVideoQuality();
					if (mInitVideoQuality == temp) {
						cur_playUrl = mVideoQualityList.get(i).getVideoURL();
						mCurVideoQuality = mInitVideoQuality;
						break;
					}
				}

			}

			// onPostExecute runs on the main thread, so the data source is set there; all four
			// exceptions are only printed and no error listener is told.
			Utils.setVideoPlayUrl(cur_playUrl);
			try {
				mMplayer.setDataSource(mContext, Uri.parse(cur_playUrl));
				mMplayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * On the MediaPlayer path nothing is prepared here: the playlist task prepares the player once
	 * its download finishes, and a malformed stored URL is only printed.
	 */
	public void prepareAsync() {
		if (mIsMediaplayer != true) {
			mSplayer.prepareAsync();
		} else {
			try {
				DebugLog.d("player_core", "play_url=" + mPlayUrl);
				new ParserM3U8Task().execute(new URL(mPlayUrl));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Query parameters are read from the URI as given, but the engines receive an adjusted URL. A
	 * drmType of "loco" gets "&redirect=m3u8" appended, and the '&' is valid because that
	 * parameter already implies a query string. setReportingOperator must run before
	 * sendmReporting, because it sets the reporting URL that sendmReporting checks.
	 */
	public void setDataSource(Context context, Uri uri)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		String url = null;
		url = uri.toString();
		if (url.startsWith("http://") || url.startsWith("https://")) {
			if (Uri.parse(url).getQueryParameter("drmType") != null) {
				if (Uri.parse(url).getQueryParameter("drmType").equals("loco")) {
					url += "&redirect=m3u8";
				}
			}
		}
		// The stored URI is the one passed in, without the redirect or engine suffixes added to
		// url.
		mVideoURI = uri;
		setReportingOperator(url);
		// On device group type 1 the level saved by the last stop is requested as the starting
		// level; -1 means nothing was saved.
		if (Utils.getDeviceGroupType() == 1) {

			int resolution = PlayerUtils.getIntvalue_1("pre_resolution");
			if (resolution != -1) {
				setInitResolution(resolution);
			}
			
		}
		if (mIsMediaplayer != true) {
		    // The StreamingPlayer receives the URL with "+m3u8" appended, whereas the MediaPlayer
		    // path keeps it unchanged for the playlist task.
		    url+="+m3u8";
			mSplayer.setDataSource(context, Uri.parse(url));
		} else {
			mPlayUrl = url;

		}
		// Drops any previous session's reporting state and pending runnable before scheduling a
		// fresh one for this source.
		mReportingBean = null;
		mReportingLogic = null;
		mHandler.removeCallbacks(mReportRunnable);
		sendmReporting();
	}

	/**
	 * On the MediaPlayer path the level is only remembered, so it takes effect only when set
	 * before the playlist task's onPostExecute runs.
	 */
	public void setInitResolution(int initVideoQuality) {
		if (mIsMediaplayer != true) {
			mSplayer.setInitResolution(initVideoQuality);
		} else {

			mInitVideoQuality = initVideoQuality;
		}
	}

	public int getCurrentPosition() {

		if (mIsMediaplayer != true) {

			return mSplayer.getCurrentPosition();

		} else {
			return mMplayer.getCurrentPosition();

		}
	}

	/**
	 * Clears the per-session timing state, including mVideoURI, so query lookups after stop return
	 * null; stop calls it only after its final report.
	 */
	private void resetPara() {
		mInitcount = 0;
		mStartFlag = false;
		mTotalTime = 0;
		mUserPauseFlag = false;
		mUserPauseTime = 0;
		mSeekFlag = false;
		mBufferFlag = false;
		mBufferingStartTime = 0;
		mBufferingEndTime = 0;
		mSwitchingFlag = false;
		mVideoURI = null;
		mPreTime = 0;
	}

	/**
	 * Stops the report runnable and the proxy but sends no final report, unlike stop.
	 */
	public void release() {
		mHandler.removeCallbacks(mReportRunnable);
		if (mIsMediaplayer != true) {
			mSplayer.release();
		} else {
			mMplayer.release();

		}
		stopProxyForDRM();
	}

	/**
	 * Returns null on the MediaPlayer path, so the completion handlers and generateReport fall
	 * back to the cdn query parameter for the CDN domain.
	 */
	public PlayStatusInfo getPlayStatusInfo() {
		if (mIsMediaplayer != true) {
			return mSplayer.GetPlayStatusInfo();
		} else {
			return null;
		}
	}

	/**
	 * The wrapper updates the statistics first and then forwards the event; with no client
	 * listener it returns false.
	 */
	public void setOnInfoListener(final OnInfoListener listener) {
		mOnInfoListener = listener;
		DebugLog.d("player_core", "setOnInfoListener");
		if (mIsMediaplayer != true) {
			mSplayer.setOnInfoListener(new StreamingPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(StreamingPlayer mp, int what, int extra) {
					// The first rendered frame after a fresh start marks playback as started and
					// reports status 1 once.
					if (what == MEDIA_INFO_VIDEO_RENDERING_START
							&& mStartFlag == true) {
						PlayerUtils.reportStatus(1);
						mStartFlag = false;
						mIsPrepared = true;
					}
					// Buffering is tracked only while a report bean exists, which is after the
					// first report run following setDataSource.
					if (mReportingBean != null) {
						if (what == MEDIA_INFO_BUFFERING_START
								&& mBufferFlag == false) {
							mBufferFlag = true;
							mBufferingStartTime = Calendar.getInstance()
									.getTimeInMillis();
							mPreTime = mBufferingStartTime;
							// Only unexplained stalls are counted as buffering pauses; startup,
							// seek and switch stalls are counted under their own categories.
							if (mStartLatency == false && mSeekFlag == false
									&& mSwitchingFlag == false) {
								int preBufferPauseCount = Utils
										.getBufferingPausesCount();
								Utils.setBufferingPausesCount(preBufferPauseCount + 1);
							}
						}
						if (what == MEDIA_INFO_BUFFERING_END
								&& mBufferFlag == true) {
							mBufferingEndTime = Calendar.getInstance()
									.getTimeInMillis();
							mBufferFlag = false;
							int previousBufferingPauseTime;
							// Restores the start from mPreTime, since a report during the stall
							// may already have charged part of it: a stall from 0 s reported at 7
							// s and ending at 10 s adds 7 s then 3 s.
							mBufferingStartTime = mPreTime;
							mPreTime = 0;
							// Exactly one category is charged per stall, checked in order: start
							// latency, then seek, then switch, then plain buffering. Start latency
							// is measured from the fresh start, not from the stall start.
							if (mStartLatency == true) {
								mStartLatency = false;
								Utils.setStartLatency((int) ((Calendar.getInstance().getTimeInMillis() - mTotalTime) / 1000));
							} else if (mSeekFlag == true) {
								previousBufferingPauseTime = Utils
										.getSeekPauseTime();
								mSeekFlag = false;
								DebugLog.d("player_report", "report seek previousSeekPauseTime=" + previousBufferingPauseTime + "cha:" + (mBufferingEndTime - mBufferingStartTime));
								Utils.setSeekPauseTime((int) ((mBufferingEndTime - mBufferingStartTime) / 1000)
										+ previousBufferingPauseTime);
							} else if (mSwitchingFlag == true) {
								previousBufferingPauseTime = Utils
										.getSwitchingPauseTime();
								DebugLog.d(
										"player_report",
										"report seek previousSeekPauseTime="
												+ previousBufferingPauseTime
												+ "cha:"
												+ (mBufferingEndTime - mBufferingStartTime));
								mSwitchingFlag = false;
								Utils.setSwitchingPauseTime((int) ((mBufferingEndTime - mBufferingStartTime) / 1000)
										+ previousBufferingPauseTime);
							} else {
								previousBufferingPauseTime = Utils
										.getBufferingPauseTime();
								Utils.setBufferingPauseTime((int) ((mBufferingEndTime - mBufferingStartTime) / 1000)
										+ previousBufferingPauseTime);
							}
							mBufferingStartTime = 0;
							mBufferingEndTime = 0;
						}
					}
					return mOnInfoListener != null ? mOnInfoListener
							.onInfo(mYunplayer, what, extra) : false;
				}
			});
		} else {

			// Mirrors the StreamingPlayer handler above but compares against MediaPlayer's own
			// info constants.
			mMplayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
							&& mStartFlag == true) {
						PlayerUtils.reportStatus(1);
						mStartFlag = false;
						mIsPrepared = true;
					}
					if (mReportingBean != null) {
						if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
								&& mBufferFlag == false) {
							mBufferFlag = true;
							mBufferingStartTime = Calendar.getInstance()
									.getTimeInMillis();
							mPreTime = mBufferingStartTime;
							if (mStartLatency == false && mSeekFlag == false
									&& mSwitchingFlag == false) {
								int preBufferPauseCount = Utils
										.getBufferingPausesCount();
								Utils.setBufferingPausesCount(preBufferPauseCount + 1);
							}
						}
						if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
								&& mBufferFlag == true) {
							mBufferingEndTime = Calendar.getInstance()
									.getTimeInMillis();
							mBufferFlag = false;
							// Same restoration from mPreTime as in the StreamingPlayer branch, so
							// time a report has already charged is not added again.
							mBufferingStartTime = mPreTime;
							mPreTime = 0;
							int previousBufferingPauseTime;
							if (mStartLatency == true) {
								mStartLatency = false;
								Utils.setStartLatency((int) ((Calendar.getInstance().getTimeInMillis() - mTotalTime) / 1000));
							} else if (mSeekFlag == true) {
								previousBufferingPauseTime = Utils
										.getSeekPauseTime();
								mSeekFlag = false;
								DebugLog.d("player_report", "report seek previousSeekPauseTime=" + previousBufferingPauseTime + "cha:" + (mBufferingEndTime - mBufferingStartTime));
								Utils.setSeekPauseTime((int) ((mBufferingEndTime - mBufferingStartTime) / 1000)
										+ previousBufferingPauseTime);
							} else if (mSwitchingFlag == true) {
								previousBufferingPauseTime = Utils
										.getSwitchingPauseTime();
								DebugLog.d(
										"player_report",
										"report seek previousSeekPauseTime="
												+ previousBufferingPauseTime
												+ "cha:"
												+ (mBufferingEndTime - mBufferingStartTime));
								mSwitchingFlag = false;
								Utils.setSwitchingPauseTime((int) ((mBufferingEndTime - mBufferingStartTime) / 1000)
										+ previousBufferingPauseTime);
							} else {
								previousBufferingPauseTime = Utils
										.getBufferingPauseTime();
								Utils.setBufferingPauseTime((int) ((mBufferingEndTime - mBufferingStartTime) / 1000)
										+ previousBufferingPauseTime);
							}
							mBufferingStartTime = 0;
							mBufferingEndTime = 0;
						}
					}
					return mOnInfoListener != null ? mOnInfoListener
							.onInfo(mYunplayer, what, extra) : false;
				}

			});
		}
	}

	private OnPreparedListener mOnPreparedListener;

	public interface OnPreparedListener {
		void onPrepared(YunPlayer mp);
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		mOnPreparedListener = listener;
		DebugLog.d("player_core", "setOnPreparedListener");
		if (mIsMediaplayer != true) {
			mSplayer.setOnPreparedListener(new StreamingPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(StreamingPlayer mp) {
					if (mOnPreparedListener != null) {
						mOnPreparedListener.onPrepared(mYunplayer);
					}
				}
			});
		} else {

			mMplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mOnPreparedListener != null) {
						mOnPreparedListener.onPrepared(mYunplayer);
					}
				}
			});
		}
	}

	private OnDownLoadInfoListener onDownLoadInfoListener;

	public interface OnDownLoadInfoListener {
		void OnDownLoadInfo(YunPlayer mp, int BufferPrecent, int Speed);
	}

	/**
	 * Only StreamingPlayer delivers download info; on the MediaPlayer path the listener is stored
	 * but never called.
	 */
	public void setOnDownLoadInfoListener(final OnDownLoadInfoListener lis) {
		onDownLoadInfoListener = lis;
		DebugLog.d("player_core", "setOnDownLoadInfoListener");
		if (mIsMediaplayer != true) {
			mSplayer.setOnDownLoadInfoListener(new StreamingPlayer.OnDownLoadInfoListener() {

				@Override
				public void OnDownLoadInfo(StreamingPlayer mp,
						int BufferPrecent, int Speed) {
					if (onDownLoadInfoListener != null) {
						onDownLoadInfoListener.OnDownLoadInfo(mYunplayer,
								BufferPrecent, Speed);
					}

				}
			});
		}
	}

	private OnBufferingUpdateListener mOnBufferingUpdateListener;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(YunPlayer mp, int percent);
	}

	public void setOnBufferingUpdateListener(
			final OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
		DebugLog.d("player_core", "setOnBufferingUpdateListener");
		if (mIsMediaplayer != true) {
			mSplayer.setOnBufferingUpdateListener(new StreamingPlayer.OnBufferingUpdateListener() {

				@Override
				public void onBufferingUpdate(StreamingPlayer mp, int percent) {
					if (mOnBufferingUpdateListener != null) {
						mOnBufferingUpdateListener.onBufferingUpdate(mYunplayer,
								percent);
					}
				}
			});
		} else {

			mMplayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if (mOnBufferingUpdateListener != null) {
						mOnBufferingUpdateListener.onBufferingUpdate(mYunplayer,
								percent);
					}
				}
			});
		}
	}

	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(YunPlayer mp, int width, int height);
	}

	public void setOnVideoSizeChangedListener(
			final OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
		DebugLog.d("player_core", "setOnVideoSizeChangedListener");
		if (mIsMediaplayer != true) {

			mSplayer.setOnVideoSizeChangedListener(new StreamingPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(StreamingPlayer mp, int width, int height) {
					if (mOnVideoSizeChangedListener != null) {
						mOnVideoSizeChangedListener.onVideoSizeChanged(
								mYunplayer, width, height);
					}
					// A first non-zero video size also counts as playback start; mStartFlag makes
					// sure only the first of this event and the first rendered frame reports
					// status 1.
					if (mStartFlag == true && width > 0 && height > 0) {
						PlayerUtils.reportStatus(1);
						mStartFlag = false;
						mIsPrepared = true;
					}

				}
			});
		} else {
			mMplayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					if (mOnVideoSizeChangedListener != null) {
						mOnVideoSizeChangedListener.onVideoSizeChanged(
								mYunplayer, width, height);
					}
					if (mStartFlag == true && width > 0 && height > 0) {
						PlayerUtils.reportStatus(1);
						mStartFlag = false;
						mIsPrepared = true;
					}

				}
			});
		}
	}

	private OnSeekCompleteListener mOnSeekCompleteListener;

	public interface OnSeekCompleteListener {
		void onSeekComplete(YunPlayer mp);
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
		DebugLog.d("player_core", "setOnSeekCompleteListener");
		if (mIsMediaplayer != true) {
			mSplayer.setOnSeekCompleteListener(

			new StreamingPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(StreamingPlayer mp) {
					if (mOnSeekCompleteListener != null) {
						mOnSeekCompleteListener.onSeekComplete(mYunplayer);
					}
				}
			});
		} else {
			mMplayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (mOnSeekCompleteListener != null) {
						mOnSeekCompleteListener.onSeekComplete(mYunplayer);
					}
				}
			});
		}
	}

	private OnCompletionListener mOnCompletionListener;

	public interface OnCompletionListener {
		void onCompletion(YunPlayer mp);
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		mOnCompletionListener = listener;
		DebugLog.d("player_core", "setOnCompletionListener");
		if (mIsMediaplayer != true) {

			mSplayer.setOnCompletionListener(new StreamingPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(StreamingPlayer mp) {
					// When playback had started, engine statistics are copied into Utils and
					// mPlayerIsStop is set, so later reports stop reading the engine and keep
					// these final values.
					if (mIsPrepared == true) {
						PlayStatusInfo sInfo = getPlayStatusInfo();
						if (sInfo != null) {
							Utils.setBytesTotal(sInfo.bytesTotal);
							Utils.setBytesPayload(sInfo.bytesPayload);
							Utils.setBytesValid(sInfo.bytesValid);
							Utils.setSegmentsSkipped(sInfo.segmentsSkipped);
							Utils.setBitrate(sInfo.cur_bitrate);
							// An empty CDN domain leaves the value already stored in Utils
							// unchanged.
							if (!sInfo.cdnDomain.isEmpty()) {
								Utils.setCdnDomain(sInfo.cdnDomain);
								DebugLog.i("player_status", "cdnDomain="
										+ sInfo.cdnDomain);
							}
						} else {
							// Without engine statistics the CDN domain comes from the cdn query
							// parameter of the source URI.
							cdnDomain = getQueryString(mVideoURI, "cdn");
							Utils.setCdnDomain(cdnDomain);
							DebugLog.i("player_status", "cdnDomain=" + cdnDomain);

						}
						mPlayerIsStop = true;
					}
					if (mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(mYunplayer);
					}
				}
			});
		} else {
			mMplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mIsPrepared == true) {
						PlayStatusInfo sInfo = getPlayStatusInfo();
						if (sInfo != null) {
							Utils.setBytesTotal(sInfo.bytesTotal);
							Utils.setBytesPayload(sInfo.bytesPayload);
							Utils.setBytesValid(sInfo.bytesValid);
							Utils.setSegmentsSkipped(sInfo.segmentsSkipped);
							Utils.setBitrate(sInfo.cur_bitrate);
							if (!sInfo.cdnDomain.isEmpty()) {
								Utils.setCdnDomain(sInfo.cdnDomain);
								DebugLog.i("player_status", "cdnDomain="
										+ sInfo.cdnDomain);
							}
						} else {
							cdnDomain = getQueryString(mVideoURI, "cdn");
							Utils.setCdnDomain(cdnDomain);
							DebugLog.i("player_status", "cdnDomain=" + cdnDomain);

						}
						mPlayerIsStop = true;
					}
					if (mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(mYunplayer);
					}
				}
			});
		}
	}

	private OnErrorListener mOnErrorListener;

	public interface OnErrorListener {
		boolean onError(YunPlayer mp, int what, int extra);
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		mOnErrorListener = listener;
		DebugLog.d("player_core", "setOnErrorListener");
		if (mIsMediaplayer != true) {
			mSplayer.setOnErrorListener(new StreamingPlayer.OnErrorListener() {

				@Override
				public boolean onError(StreamingPlayer mp, int what, int extra) {
					// With no client listener the wrapper returns true, reporting the error as
					// handled to the engine.
					return mOnErrorListener != null ? mOnErrorListener.onError(
							mYunplayer, what, extra) : true;
				}
			});
		} else {

			mMplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					/* if it returns true, onCompletion won't be called */
					return mOnErrorListener != null ? mOnErrorListener.onError(
							mYunplayer, what, extra) : true;
				}
			});
		}
	}

	private OnInfoListener mOnInfoListener;

	public interface OnInfoListener {
		boolean onInfo(YunPlayer mp, int what, int extra);
	}

	/**
	 * Needs both a source URI and a non-empty reporting URL; otherwise nothing is scheduled. The
	 * runnable is posted immediately, so its first run builds the bean and resets the counters
	 * before anything is sent.
	 */
	private void sendmReporting() {
		DebugLog.i("player_report", "----0-report--sendmReporting--------");
		if (mVideoURI != null) {
	
			if (Utils.getReportingURL() != null && (!Utils.getReportingURL().isEmpty())) {
				mReportingLogic = ReportingLogic.getInstance();
				DebugLog.i("player_report", "----1-report--sendmReporting--------");
				mReportRunnable = new Runnable() {
		
					@Override
					public void run() {
						DebugLog.i("player_report", "----report---sendmReporting---mInitcount is "+mInitcount);
						// A null mReportingLogic makes a pending run neither report nor repost,
						// which is how stop and setDataSource end the chain.
						if (mReportingLogic != null) {
							generateReport();
							mReportingLogic.report(mReportingBean);
							// the first reports come at growing intervals, then every five minutes
							if (mInitcount <= 3) {
								if (mInitcount == 0) {
									mHandler.postDelayed(this, 20000L);
									mInitcount ++;
								} else if (mInitcount ==1) {
									mHandler.postDelayed(this, 40000L);
									mInitcount ++;
								} else if (mInitcount ==2) {
									mHandler.postDelayed(this, 80000L);
									mInitcount ++;
								} else if (mInitcount == 3) {
									mHandler.postDelayed(this, 160000L);
									mInitcount ++;
								}
								
							}else {
								mHandler.postDelayed(this, 300000L);
							}
						}
					}
				};
				mHandler.post(mReportRunnable);
			}
		}

	}

	/**
	 * Creates a random session id on first use and shares it through Utils; generateReport clears
	 * it when building a new bean, so each bean gets a fresh id.
	 */
	private String getSession() {
		if (Utils.getSession() == null) {
			Utils.setSession(UUID.randomUUID().toString());
			
		}
		return Utils.getSession();
	}

	/**
	 * Returns null when there is no URI or the parameter is absent.
	 */
	private String getQueryString(Uri url_string, String param) {
		if (url_string != null) {
			Uri uri = url_string;
			return uri.getQueryParameter(param);
		}
		return null;
	}
	
	/**
	 * Works in two modes. Without a bean it builds one from the source URI and device data with
	 * every counter field set to "0", and zeroes all counters in Utils, so anything counted before
	 * the first report is discarded. With a bean it refreshes the identity fields, takes engine
	 * statistics while playback is running, adds the elapsed part of any pause or stall still in
	 * progress, and writes the totals back to both the bean and Utils.
	 */
	protected void generateReport() {
		PlayStatusInfo sInfo ;
		if (mReportingBean == null) {
			DebugLog.i("player_report", "-----generateReport----");
			mOperator = getQueryString(mVideoURI, "op");// Operator

			// Clearing the session first makes getSession create a new id for this bean.
			Utils.setSession(null);
			Utils.setDeviceGroup(getQueryString(mVideoURI, "deviceGroup"));
			mReportingBean = new ReportingBean(getSession(),// Session
					getQueryString(mVideoURI, "resourceId"),// ResourceId
					Utils.getSerialNum(),// serial
					Utils.getDeviceGroup(),// deviceGroup
					android.os.Build.MODEL,// model
					"Android " + android.os.Build.VERSION.RELEASE,// osVersion
					Utils.getAppVersion(), // appVersion

					Utils.getResolution(),// resolution

					mOperator,// operator

					Utils.getDrmId(),// deviceDRMid
					getQueryString(mVideoURI, "drmType"),// DRMtype
					"4.0",// version
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					"0",
					Utils.getMacAddr(), // string macAddr,
					android.os.Build.BRAND, // string brand,
					android.os.Build.MANUFACTURER,
					android.os.Build.MANUFACTURER,
					getQueryString(mVideoURI, "extUserId"),// string
																// extUserId
					null
					);

			Utils.setTotalTime(0);
			Utils.setPlayTime(0);
			Utils.setStartLatency(0);
			Utils.setUserPauseTime(0);
			Utils.setBufferingPauseTime(0);
			Utils.setSeekPauseTime(0);
			Utils.setSeekForwardCount(0);
			Utils.setSeekBackwardCount(0);
			Utils.setUserPausesCount(0);
			Utils.setBufferingPausesCount(0);
			Utils.setSwitchingManualCount(0);
			Utils.setSwitchingAutoCount(0);
			Utils.setSwitchingPauseTime(0);
			Utils.setBitrate(0);
			Utils.setBytesTotal(0L);
			Utils.setBytesPayload(0L);
			Utils.setBytesValid(0L);
			Utils.setBytesServer(0L);
			Utils.setBytesP2P(0L);
			Utils.setBytesDuplicated(0L);
			Utils.setBytesCache(0L);
			Utils.setSegmentsSkipped(0L);
			Utils.setCdnDomain(null);

		} else {
			int StartLatency, userpausetime, seekpausetime, switchpausetime, bufferpausetime, playtime;
			// Engine statistics are read only while playing; after stop or completion the values
			// saved at that point are kept.
			if (mPlayerIsStop == false) {
				sInfo = getPlayStatusInfo();
				if (sInfo != null) {
					Utils.setBytesTotal(sInfo.bytesTotal);
					Utils.setBytesPayload(sInfo.bytesPayload);
					Utils.setBytesValid(sInfo.bytesValid);
					Utils.setSegmentsSkipped(sInfo.segmentsSkipped);
					Utils.setBitrate(sInfo.cur_bitrate);
					if (!sInfo.cdnDomain.isEmpty()) {
						Utils.setCdnDomain(sInfo.cdnDomain);
						DebugLog.i("player_status", "cdnDomain="
								+ sInfo.cdnDomain);
					}
				} else {
					cdnDomain = getQueryString(mVideoURI, "cdn");
					Utils.setCdnDomain(cdnDomain);
					DebugLog.i("player_status", "cdnDomain=" + cdnDomain);
					
				}
			}
			// Identity fields are re-read on each report, so they follow the current Utils values
			// and source URI.
			mReportingBean.setSession(getSession());// Session
			mReportingBean.setResourceId(getQueryString(mVideoURI, "resourceId"));// ResourceId
			mReportingBean.setSerial(Utils.getSerialNum());// serial
			mReportingBean.setDeviceGroup(Utils.getDeviceGroup());// deviceGroup
			mReportingBean.setModel(android.os.Build.MODEL);// model
			mReportingBean.setOsVersion("Android "
					+ android.os.Build.VERSION.RELEASE);// osVersion
			mReportingBean.setAppVersion(Utils.getAppVersion()); // appVersion
			mReportingBean.setResolution(Utils.getResolution());// resolution
			mReportingBean.setOperator(mOperator);// operator
			mReportingBean.setDeviceDRMId(Utils.getDrmId());// deviceDRMid
			mReportingBean.setDRMType(getQueryString(mVideoURI, "drmType"));// DRMtype
			mReportingBean.setVersion("4.0");// version

			// A pause in progress charges its elapsed seconds now and moves the pause mark to now,
			// so the next report or start() adds only the rest: paused at 100 s, reported at 130 s
			// adds 30, resumed at 135 s adds 5.
			if ((mUserPauseFlag == true) && (mUserPauseTime > 0)) {
				if (!mStartLatency)
					StartLatency = Utils.getStartLatency();
				userpausetime = Utils.getUserPauseTime();
				userpausetime += ((int) ((Calendar.getInstance()
						.getTimeInMillis() - mUserPauseTime) / 1000));
				mUserPauseTime = Calendar.getInstance().getTimeInMillis();
				StartLatency = Utils.getStartLatency();
				seekpausetime = Utils.getSeekPauseTime();
				switchpausetime = Utils.getSwitchingPauseTime();
				bufferpausetime = Utils.getBufferingPauseTime();
			} else if ((mBufferFlag == true) && (mBufferingStartTime > 0)) {
				if (!mStartLatency)
					StartLatency = Utils.getStartLatency();
				if (mStartLatency) {
					StartLatency = (int) ((Calendar.getInstance()
							.getTimeInMillis() - mTotalTime) / 1000);
					userpausetime = Utils.getUserPauseTime();
					seekpausetime = Utils.getSeekPauseTime();
					switchpausetime = Utils.getSwitchingPauseTime();
					bufferpausetime = Utils.getBufferingPauseTime();
				} else if (mSeekFlag) {
					seekpausetime = Utils.getSeekPauseTime();
					seekpausetime += ((int) ((Calendar.getInstance()
							.getTimeInMillis() - mPreTime) / 1000));
					mPreTime = Calendar.getInstance().getTimeInMillis();
					StartLatency = Utils.getStartLatency();
					userpausetime = Utils.getUserPauseTime();
					switchpausetime = Utils.getSwitchingPauseTime();
					bufferpausetime = Utils.getBufferingPauseTime();
				} else if (mSwitchingFlag) {
					switchpausetime = Utils.getSwitchingPauseTime();
					switchpausetime += ((int) ((Calendar.getInstance()
							.getTimeInMillis() - mPreTime) / 1000));
					mPreTime = Calendar.getInstance().getTimeInMillis();
					StartLatency = Utils.getStartLatency();
					userpausetime = Utils.getUserPauseTime();
					seekpausetime = Utils.getSeekPauseTime();
					bufferpausetime = Utils.getBufferingPauseTime();
				} else {
					bufferpausetime = Utils.getBufferingPauseTime();
					bufferpausetime += ((int) ((Calendar.getInstance()
							.getTimeInMillis() - mPreTime) / 1000));
					mPreTime = Calendar.getInstance().getTimeInMillis();
					StartLatency = Utils.getStartLatency();
					userpausetime = Utils.getUserPauseTime();
					seekpausetime = Utils.getSeekPauseTime();
					switchpausetime = Utils.getSwitchingPauseTime();
				}
			} else {
				StartLatency = Utils.getStartLatency();
				userpausetime = Utils.getUserPauseTime();
				seekpausetime = Utils.getSeekPauseTime();
				switchpausetime = Utils.getSwitchingPauseTime();
				bufferpausetime = Utils.getBufferingPauseTime();
			}

			// Total time is whole seconds since the last fresh start and is recomputed on each
			// report.
			int totaltime = (int) ((Calendar.getInstance().getTimeInMillis() - mTotalTime) / 1000);
			mReportingBean.setTotalTime(String.valueOf(totaltime));// totalTime
			Utils.setTotalTime(totaltime);
			mReportingBean.setStartLatency(String.valueOf(StartLatency));// startLatency
			Utils.setStartLatency(StartLatency);
			mReportingBean.setUserPauseTime(String.valueOf(userpausetime));// userPauseTime
			Utils.setUserPauseTime(userpausetime);
			mReportingBean.setBufferingPauseTime(String
					.valueOf(bufferpausetime));// bufferingPauseTime
			Utils.setBufferingPauseTime(bufferpausetime);
			mReportingBean.setSeekPauseTime(String.valueOf(seekpausetime));// seekPauseTime
			Utils.setSeekPauseTime(seekpausetime);

			// Play time is read from Utils and written back unchanged; this method does not
			// compute it.
			playtime = Utils.getPlayTime();
			mReportingBean.setPlayTime(String.valueOf(playtime));
			Utils.setPlayTime(playtime);

			mReportingBean.setSeekForward(String.valueOf(Utils
					.getSeekForwardCount()));// seekForward
			mReportingBean.setSeekBackward(String.valueOf(Utils
					.getSeekBackwardCount()));// seekBackward
			mReportingBean.setUserPauses(String.valueOf(Utils
					.getUserPausesCount()));// UserPauses
			mReportingBean.setBufferingPauses(String.valueOf(Utils
					.getBufferingPausesCount()));// BufferingPauses
			mReportingBean.setSwitchingAuto(String.valueOf(Utils
					.getSwitchingAutoCount()));
			mReportingBean.setSwitchingManual(String.valueOf(Utils
					.getSwitchingManualCount()));
			mReportingBean.setSwitchingPauseTime(String
					.valueOf(switchpausetime));// SwitchingPauseTime
			Utils.setSwitchingPauseTime(switchpausetime);
			mReportingBean.setBitrate(String.valueOf(Utils.getBitrate()));// bitrate
			mReportingBean.setBytesTotal(String.valueOf(Utils.getBytesTotal()));// bytesTotal
			mReportingBean.setBytesPayload(String.valueOf(Utils
					.getBytesPayload()));// bytesPayload
			mReportingBean.setBytesValid(String.valueOf(Utils.getBytesValid()));// bytesValid
			mReportingBean.setCdnDomain(Utils.getCdnDomain());// cdnDomain
			mReportingBean.setMacAddr(Utils.getMacAddr());
			mReportingBean.setBrand(android.os.Build.BRAND);
			mReportingBean.setVendor(android.os.Build.MANUFACTURER);
			mReportingBean.setManufacturer(android.os.Build.MANUFACTURER);
			mReportingBean.setExtUserId(getQueryString(mVideoURI, "extUserId"));
			
			mReportingBean.setCdnDomain(Utils.getCdnDomain());
		}
	}

	/**
	 * Delegates straight to PlayerUtils; no player state is read or changed.
	 */
	public String LocoDRMGetAuthUrl(String play_url) {
		return PlayerUtils.LocoDRMGetAuthUrl(play_url);
	}

}
