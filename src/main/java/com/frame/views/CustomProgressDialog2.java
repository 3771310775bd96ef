/*
 * Builds centred loading dialogs with a spinning image and a message, fixed at 160 pixels high.
 * createDialog stores its new dialog in a static field that setMessage and setTitile return, while
 * createDialog2 returns a separate dialog with its text already set. Neither method shows the
 * dialog, so callers must call show. Back dismisses whichever instance receives the key.
 */
package com.frame.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.android.app.R;

public class CustomProgressDialog2 extends Dialog {
	

	/**
	 * The last dialog made by createDialog; each call replaces it without dismissing the previous
	 * one.
	 */
	private static CustomProgressDialog2 customProgressDialog = null;
	private Context context = null;
	private RotateAnimation mRotateOTo180Animation;
	private RotateAnimation mRotate180To0Animation;

	public CustomProgressDialog2(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog2 createDialog(Context context) {
		customProgressDialog = new CustomProgressDialog2(context,
				R.style.CustomProgressDialog2);
		customProgressDialog.setContentView(R.layout.ft_customprogressdialog2);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The height of 160 is in pixels, so it is not scaled for screen density.
		customProgressDialog.getWindow().setLayout(
				LayoutParams.WRAP_CONTENT, 160);
	

		return customProgressDialog;
	}
	
	public static CustomProgressDialog2 createDialog2(Context context,String msg) {
		// This dialog is not kept in the static field. setMessage and setTitile act on the
		// dialog made by createDialog, if there is one.
		CustomProgressDialog2 customProgressDialog1 = new CustomProgressDialog2(context,
				R.style.CustomProgressDialog2);
		customProgressDialog1.setContentView(R.layout.ft_customprogressdialog2);
		customProgressDialog1.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog1.getWindow().setLayout(
				LayoutParams.WRAP_CONTENT, 160);
		
		TextView tvMsg = (TextView) customProgressDialog1
				.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(msg);
		}

		return customProgressDialog1;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// No animation starts if this dialog has no loading image view.
		if (findViewById(R.id.loadingImageView) == null) {
			return;
		}

		ImageView imageView = (ImageView) this
				.findViewById(R.id.loadingImageView);

		// One full turn about the image centre every 700 ms, endless and linear, restarted on each
		// focus change of this dialog.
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
	public CustomProgressDialog2 setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 */
	public CustomProgressDialog2 setMessage(String strMessage) {
		// Precondition: createDialog has run, otherwise the static field is null and this throws
		// NullPointerException; the text goes to that dialog even when called on another instance.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only this instance is dismissed; the static field keeps its reference.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}

}
