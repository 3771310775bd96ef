/*
 * Shows one app-wide loading dialog, held in a static field, with a message and a spinning image.
 * createDialog first dismisses any previous dialog, builds a new one on the home activity when
 * that activity has window focus, and shows it. dismissProgressDialog, the Back key and the
 * default cancel listener each close the dialog and clear the field. setMessage and the focus
 * handler act on the static dialog rather than on the instance they are called on.
 */
package com.frame.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.selneria.android.app.Ft_HomeActivityGroup;
import com.selneria.android.app.R;

public class CustomProgressDialog extends Dialog {

	/**
	 * The current dialog; set to null by dismissProgressDialog.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	private Context context = null;
	private RotateAnimation mRotateOTo180Animation;
	private RotateAnimation mRotate180To0Animation;
	public static CustomProgressDialog mprogress = null;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void createDialog(Context context, String msg, boolean isCancel) {
		createDialog(context,msg,isCancel, null);
	}
	
	public static void createDialog(Context context, String msg, boolean isCancel, OnCancelListener cancelListener) {
		dismissProgressDialog();
		
		// 主界面有焦点时优先挂在主界面上
		Context contextTemp = ((TCBApp)context.getApplicationContext()).getmHomeActivity();
		Context context1 = ( contextTemp!= null && ((Ft_HomeActivityGroup)contextTemp).hasWindowFocus() ) ? contextTemp: context;
		customProgressDialog = new CustomProgressDialog(context1, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.ft_customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(true);
		// Set after setCanceledOnTouchOutside so that isCancel decides; with false, neither an
		// outside touch nor the framework's Back handling cancels the dialog.
		customProgressDialog.setCancelable(isCancel);
		// The default listener clears the static field on cancel; with a caller-supplied listener,
		// the field is cleared only when dismissProgressDialog runs.
		if (cancelListener == null) {
			customProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					CustomProgressDialog.dismissProgressDialog();
				}
			});
		}
		else {
			customProgressDialog.setOnCancelListener(cancelListener);
		}

		customProgressDialog.setMessage(msg);
		
		try {
			customProgressDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void dismissProgressDialog() {
		if(customProgressDialog != null){
			customProgressDialog.dismiss();
			customProgressDialog= null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Runs on every focus change, so the rotation restarts each time the dialog regains focus.
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);

		// One full turn about the image centre every 700 ms, repeated endlessly at constant speed.
		mRotateOTo180Animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		mRotateOTo180Animation.setDuration(700);
		mRotateOTo180Animation.setRepeatCount(Animation.INFINITE);
		mRotateOTo180Animation.setInterpolator(new LinearInterpolator());

		mRotate180To0Animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotate180To0Animation.setDuration(700);

		imageView.startAnimation(mRotateOTo180Animation);

	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 */
	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog even when isCancel is false, and dismissing does not invoke
		// the cancel listener.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			dismissProgressDialog();
		return super.onKeyDown(keyCode, event);
	}

}
