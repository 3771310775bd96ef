/*
 * Checks a remote XML feed for a newer app version and offers to download and install it.
 * checkUpgrade runs VersionUpTask off the main thread to parse the feed and compare its version
 * code with the installed one. Accepting the prompt opens a progress dialog and starts a thread
 * that streams the package into a temporary file on external storage. That thread reports
 * progress, completion or failure through mHandler, which updates the dialog and checks package
 * name and signatures before launching the installer. Loading and result toasts appear only when
 * the host activity is the about screen.
 */
package com.selneria.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.views.CustomProgressDialog;
import com.selneria.android.app.Ft_AboutActivity;
import com.selneria.android.app.R;
import com.vellatro.android.downloadmanager.UpgradeEntity;
import com.vellatro.android.downloadmanager.UpgradeResultXMLParser;
import com.vellatro.android.selneria.util.UtilsMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("InlinedApi")
public class UpgradeBean {
	/**
	 * Host activity for dialogs, system services, package lookups and starting the installer; held
	 * strongly for this object's whole lifetime.
	 */
	Activity context;

	public UpgradeBean(Activity context) {
		this.context = context;
	}

	/**
	 * getUpdateInfoXmlUrlString joins these as prefix, "?version=", version details, "&mac=", MAC
	 * address.
	 */
	private static final String UPDATE_INFO_XML_URL_PROFIX = "http://download.updates.example/install/app/client/client.xml";
	private static final String UPDATE_INFO_XML_URL_MIDDLE_FIX = "?version=";
	private static final String UPDATE_INFO_XML_URL_LAST_FIX = "&mac=";

	/**
	 * 升级对话框
	 */
	private AlertDialog onCreatDailogToDownload;

	/**
	 * 检查更新的后台任务
	 */
	VersionUpTask vt;

	/**
	 * Closes the shared progress dialog opened by create_Playdialog.
	 */
	private void dismissPlayDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}

	/**
	 * Cancelling this dialog cancels the check task vt, which checkUpgrade assigns right after
	 * calling this.
	 */
	public void create_Playdialog() {
		CustomProgressDialog.createDialog(context, "", true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						vt.cancel(true);
					}
				});
	}

	/**
	 * 检查版本更新
	 */
	public void checkUpgrade() {
		// Only the about screen gets a loading dialog; checks started from other screens run
		// silently.
		if (context instanceof Ft_AboutActivity) {
			create_Playdialog();
		}
		try {
			vt = new VersionUpTask(context);
			vt.execute(new URL(getUpdateInfoXmlUrlString()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The task never started, so the loading dialog is closed here instead of in
			// onPostExecute.
			if (context instanceof Ft_AboutActivity) {
				dismissPlayDialog();
			}
		}
	}

	/**
	 * 检查更新并提示结果
	 */
	private class VersionUpTask extends AsyncTask<URL, Void, UpgradeEntity> {
		/**
		 * Kept as a field so the finally block can disconnect it after either a successful parse
		 * or an error.
		 */
		HttpURLConnection urlConnection = null;

		/**
		 * Weak reference lets the activity be collected while the check runs; onPostExecute then
		 * skips all UI work.
		 */
		private final WeakReference<Activity> mActivity;

		public VersionUpTask(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		protected UpgradeEntity doInBackground(URL... urls) {
			try {
				// Uses 20-second connect and read timeouts; any I/O or XML parse error falls
				// through to return null.
				urlConnection = (HttpURLConnection) urls[0].openConnection();
				urlConnection.setConnectTimeout(20000);
				urlConnection.setReadTimeout(20000);
				UpgradeResultXMLParser parser = new UpgradeResultXMLParser();

				return parser.parse(urlConnection.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
		}

		protected void onPostExecute(UpgradeEntity result) {

			// The loading dialog is closed before the finishing check so it is not left on screen.
			if (mActivity.get() != null
					&& mActivity.get() instanceof Ft_AboutActivity) {
				dismissPlayDialog();
			}
			if (mActivity.get() == null || mActivity.get().isFinishing()) {
				return;
			}
			// A null result means the feed could not be fetched or parsed; only the about screen
			// shows the network-error toast.
			if (result == null) {
				if (mActivity.get() instanceof Ft_AboutActivity) {
					Toast toast = Toast.makeText(mActivity.get(),
							R.string.ft_netungelivable,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return;
			}
			// 如果有新版本，提示更新
			String versionCode = result.getVersionCode();
			// A missing code becomes "0" so parseInt gets a number; the update check then needs an
			// installed code below zero to pass.
			if (versionCode == null) {
				versionCode = "0";
			}
			// Prompts only when the feed is newer and no earlier prompt is still showing, so
			// repeated checks do not stack dialogs.
			if (checkIfNeedUpdate(versionCode)
					&& onCreatDailogToDownloadisNotShowing()) {
				checkOnCreateUpdateDialog(result.getUri());
			} else {
				// 当前是最新版本，则提示not necessary to update
				if (mActivity.get() instanceof Ft_AboutActivity) {
					Toast toast = Toast.makeText(mActivity.get(),
							R.string.ft_newbanben, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}

		// 判断当前版本是否需要更新
		private boolean checkIfNeedUpdate(String versionCode) {
			// Updates only when the feed's code is strictly greater: installed 12 against "13"
			// gives true, against "12" false. A non-numeric code makes parseInt throw.
			Log.e("Jordan", "versioncode=" + Integer.parseInt(versionCode));
			Log.e("Jordan",
					"version code="
							+ UtilsMethods.getVersionCode(context));
			return UtilsMethods.getVersionCode(context) < Integer
					.parseInt(versionCode);
		}

		/**
		 * True before the first prompt is built or after it was dismissed.
		 */
		private boolean onCreatDailogToDownloadisNotShowing() {
			return onCreatDailogToDownload == null
					|| onCreatDailogToDownload.isShowing() == false;
		}
	}

	/**
	 * Message codes the download thread posts to mHandler.
	 */
	private static final int SMIT_DOWN_NOSDCARD = 0;
	private static final int SMIT_DOWN_UPDATE = 1;
	private static final int SMIT_DOWN_OVER = 2;
	private static final int SMIT_DOWN_ERROR = 3;
	/**
	 * Written by the download thread and read by mHandler; progress is 0 to 100, the size strings
	 * are megabytes with two decimals.
	 */
	private int progress;
	private Thread downLoadThread;
	/**
	 * Set when the user cancels the download dialog; the loop checks it after each written chunk
	 * and stops without renaming the temporary file.
	 */
	private boolean interceptFlag;
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	private TextView mProgressText;
	private String apkFileSize;
	private String tmpFileSize;
	/** apk保存到SD卡的路径 */
	private String savePath = "";
	/** apk下载到SD卡后的完整路径 */
	private String apkFilePath = "";
	/** 临时下载文件的路径 */
	private String tmpFilePath = "";
	/**
	 * Package URI from the feed, set by showDownloadDialog before the download thread starts.
	 */
	private String download_uri = "";

	/**
	 * Built with the default constructor, so it runs on the looper of the thread that created this
	 * object; dialog and toast updates happen there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SMIT_DOWN_UPDATE:
				Log.d("Jordan", "mHandler Thread progress=" + progress);
				mProgress.setProgress(progress);
				mProgressText.setText(tmpFileSize + "/" + apkFileSize);
				break;
			case SMIT_DOWN_NOSDCARD:
				downloadDialog.dismiss();
				Toast.makeText(context,
						R.string.smit_no_sdcard_in_downing_apk_tip,
						Toast.LENGTH_SHORT).show();
				break;
			case SMIT_DOWN_OVER:
				// Download finished and renamed: close the dialog, then verify and install.
				downloadDialog.dismiss();
				installApk();
				break;
			case SMIT_DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(context, R.string.ft_netungelivable,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 显示软件下载对话框
	 */

	private void showDownloadDialog(String uri) {
		// Stored before downloadApk so the download thread reads this URI.
		download_uri = uri;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.smit_now_downing_apk_tip);

		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.smit_update_progress_z, null);
		mProgress = (ProgressBar) v
				.findViewById(R.id.smit_z_update_progress);
		mProgressText = (TextView) v
				.findViewById(R.id.smit_z_update_progress_text);
		builder.setView(v);
		builder.setNegativeButton(R.string.confirm_no_z,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Both the cancel button and a back-key cancel set the stop flag for the
						// running download.
						interceptFlag = true;
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		// Outside touches are ignored; the back key still cancels through the listener above.
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();

		// The download starts as soon as the dialog is visible.
		downloadApk();
	}

	/**
	 * 提示更新
	 * 
	 * @param str
	 */
	private void checkOnCreateUpdateDialog(final String str) {
		// Kept in a field so onCreatDailogToDownloadisNotShowing can suppress a second prompt; str
		// is the package URI from the feed.
		onCreatDailogToDownload = new AlertDialog.Builder(context)
				.setTitle(R.string.smit_promt_exit_lab)
				.setMessage(R.string.smit_update_promt)
				.setPositiveButton(R.string.confirm_yes_z,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								onCreatDailogToDownload.dismiss();

								showDownloadDialog(str);
							}
						})
				.setNegativeButton(R.string.confirm_no_z,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								onCreatDailogToDownload.dismiss();
							}
						}).show();
	}

	/**
	 * 返回更新所需的XML文件链接
	 */
	private String getUpdateInfoXmlUrlString() {
		String mac;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// With no MAC reported, a fixed string is sent so the query stays complete.
		if (wifiManager.getConnectionInfo().getMacAddress() == null) {
			mac = "00.00.00.00";
		} else {
			mac = wifiManager.getConnectionInfo().getMacAddress();
		}
		// For example, version details "1.2" and MAC "aa:bb" end the URL with
		// "?version=1.2&mac=aa:bb".
		String url = UPDATE_INFO_XML_URL_PROFIX + UPDATE_INFO_XML_URL_MIDDLE_FIX
				+ UtilsMethods.getVersionDetials(context)
				+ UPDATE_INFO_XML_URL_LAST_FIX + mac;
		Log.d("Jordan", "getUpdateInfoXmlUrlString url string=" + url);
		return url;
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			FileOutputStream fos = null;
			InputStream is = null;
			try {

				// Names carry the installed version details, so repeated downloads from the same
				// version reuse the same two files.
				String apkName = "selneria_"
						+ UtilsMethods.getVersionDetials(context) + ".apk";
				String tmpApk = "selneria_"
						+ UtilsMethods.getVersionDetials(context) + ".tmp";
				// 判断是否挂载了SD卡
				String storageState = Environment.getExternalStorageState();
				// Paths are set only when external storage is mounted; without it apkFilePath
				// keeps its earlier value, initially empty, which leads to the no-storage message.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					savePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/selneria/Update/";
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					apkFilePath = savePath + apkName;
					tmpFilePath = savePath + tmpApk;
				}

				// 没有挂载SD卡，无法下载文件
				if (apkFilePath == null || apkFilePath == "") {
					mHandler.sendEmptyMessage(SMIT_DOWN_NOSDCARD);
					return;
				}

				File ApkFile = new File(apkFilePath);

				// 是否已下载更新文件
				if (ApkFile.exists()) {
					// Old files are removed first so the finished temporary file can take the
					// package's name.
					ApkFile.delete();
				}

				// 输出临时下载文件

				File tmpFile = new File(tmpFilePath);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				fos = new FileOutputStream(tmpFile);

				URL url = new URL(download_uri);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();

				// Content length can be -1 when the server omits it; progress then stays 0.
				int length = conn.getContentLength();
				is = conn.getInputStream();

				DecimalFormat df = new DecimalFormat("0.00");
				// For example, 3,145,728 bytes formats as "3.00MB".
				apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					// Negative reads add nothing; 1,572,864 of 3,145,728 bytes gives progress 50.
					// An update is posted for every chunk, including the final one.
					count += Math.max(numread, 0);
					tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
					progress = length > 0 ? (int) (((float) count / length) * 100) : 0;

					Log.d("Jordan", "MainActivity Thread progress=" + progress);
					mHandler.sendEmptyMessage(SMIT_DOWN_UPDATE);
					// End of stream: the temporary file is renamed, and SMIT_DOWN_OVER is posted
					// only if the rename succeeds.
					if (numread <= 0) {
						if (tmpFile.renameTo(ApkFile)) {
							mHandler.sendEmptyMessage(SMIT_DOWN_OVER);
						}
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Bad URI or network/file errors close the dialog through SMIT_DOWN_ERROR; the
				// finally block closes both streams, ignoring close errors.
				mHandler.sendEmptyMessage(SMIT_DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(SMIT_DOWN_ERROR);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
			}
		}
	};

	private void downloadApk() {
		// Clears the stop flag so a new download after a cancelled one runs; each call starts a
		// fresh thread.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		File apkfile = new File(apkFilePath);
		if (apkfile.exists()) {
			// A package whose name or signatures differ from this app is deleted without
			// installing.
			if (!matchesInstalledPackage(apkfile)) {
				apkfile.delete();
				return;
			}
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				context.startActivity(i);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean matchesInstalledPackage(File apk) {
		try {
			// True only if the archive parses, its package name is this app's, it has at least one
			// signature, and both signature arrays are equal element by element in order. Any
			// exception gives false.
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && installed != null
					&& context.getPackageName().equals(archive.packageName)
					&& archive.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
}
