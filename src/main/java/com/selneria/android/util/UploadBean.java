/*
 * Uploads one image file to a given address in the background, then refreshes or warns the screen.
 * The constructor creates one UploadHeadViewTask, which uploadHeadView starts with the file path
 * and the server address. The task shows a progress dialog, posts the file with one fixed form
 * field through HttpPostNew, and treats a reply of exactly "1" as success. On success a
 * Ft_MyinfoActivity host is refreshed; otherwise a failure toast appears.
 */
package com.selneria.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selneria.android.app.Ft_MyinfoActivity;
import com.selneria.android.app.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadBean {
	private Activity mActivity;

	public UploadBean(Activity activity) {
		mActivity = activity;
		// An AsyncTask instance runs only once, so each UploadBean supports a single
		// uploadHeadView call.
		mUploadHeadViewTask = new UploadHeadViewTask(mActivity);
	}

	private UploadHeadViewTask mUploadHeadViewTask;

	public void uploadHeadView(String filePath, String serviceURL) {
		mUploadHeadViewTask.execute(filePath, serviceURL);
	}

	/**
	 * 上传个人头像
	 */
	private class UploadHeadViewTask extends AsyncTask<String, Void, Boolean> {
		private final WeakReference<Activity> mReference;
		private ProgressDialog pdialog;

		public UploadHeadViewTask(Activity activity) {
			mReference = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown only while the activity is alive; otherwise pdialog stays null.
			if (mReference.get() != null && mReference.get().isFinishing()==false) {
				pdialog = ProgressDialog
						.show(mReference.get(), "正在上传...", "系统正在处理您的请求");
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean post_result = false;
			// params[0] is the file path and params[1] the server address; a gone or finishing
			// activity skips the upload and returns false.
			if (mReference.get() != null && mReference.get().isFinishing()==false) {
				String path = params[0];
				String post_addr = params[1];

				Map<String, String> tmp = new HashMap<String, String>();
				tmp.put("strParamName", "strParamValue");
				List<File> files = new ArrayList<File>();
				files.add(new File(path));

				try {
					String up_reslut = HttpPostNew.post(post_addr, tmp, files);
					Log.d("Jordan", "UploadHeadViewTask up_reslut=" + up_reslut);
					// Any reply other than "1", or any exception from the post, leaves the result
					// false.
					if (up_reslut.equals("1")) {
						post_result = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return post_result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// UI work happens only while the activity is alive and not finishing; success
			// refreshes only a Ft_MyinfoActivity host.
			if (mReference.get() != null && mReference.get().isFinishing()==false) {
				pdialog.dismiss();
				if (result) {
					LogUtil.logD("Jordan", "onPostExecute 1111=");
					Activity activty = mReference.get();
					if (activty instanceof Ft_MyinfoActivity) {
						Ft_MyinfoActivity act = (Ft_MyinfoActivity) mReference
								.get();
						act.refreshUI();
					}
				} else {
					ToastUtil.showToast(
							mReference.get(),
							mReference.get().getResources()
									.getString(R.string.ft_up_head_img_failure),
							Toast.LENGTH_SHORT);
				}
			}
			super.onPostExecute(result);
		}
	}
}
