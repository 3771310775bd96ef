/*
 * Runs the change-password screen for a logged-in user inside the home activity group. Three
 * fields (old, new, confirm) each cap their input at 20 characters, and the new-password field
 * also drives a three-segment strength meter. The reset_pwd check chain sends a request through
 * Userhttp only when every local check passes. Its reply arrives on mHandler: on success the
 * stored login is cleared, the device is unbound through Producthttp, and the group's content is
 * replaced with the login screen. The keyboard, the sliding menu and the back key are handled so
 * that the screen stays usable while embedded in that group.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog2;
import com.selneria.android.app.bean.RegBean;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.json.user.UpdatePwdResult;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改登录密码Activity
 */
@SuppressLint("NewApi")
public class Ft_ChangePwdActivity extends Activity {

	private EditText oldpwd, newpwd, confirmpwd;
	private RelativeLayout big_layout;
	private Userhttp https;
	private TextView pwdTextview1;
	private TextView pwdTextview2;
	private TextView pwdTextview3;
	/**
	 * Created at most once by create_dialog; set back to null only by its cancel listener.
	 */
	private CustomProgressDialog2 mprogress = null;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always counts as the first of a pair.
	 */
	private long firstime = 0;

	/**
	 * Hides the progress dialog only when it exists and is visible, so it can run on every reply
	 * even if no dialog was ever shown.
	 */
	private void dismissDialog() {
		if (mprogress != null) {
			if (mprogress.isShowing()) {
				mprogress.dismiss();
			}
		}
	}

	/**
	 * Builds the saving dialog lazily and shows it unless it is already visible. Repeated taps
	 * therefore reuse one dialog instead of stacking several.
	 */
	public void create_dialog() {
		if (mprogress == null) {
			mprogress = CustomProgressDialog2.createDialog(this);
			// The dialog cannot be cancelled by the back key; the cancel listener below runs only
			// if cancel is triggered in code.
			mprogress.setCancelable(false);
			mprogress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Clearing the field makes the next create_dialog build a fresh dialog, and
					// the pending update request is abandoned.
					mprogress = null;
					https.cancelUpdatepwd();
				}
			});
			mprogress.setMessage(getString(R.string.ft_saving));
		}
		// Showing is guarded so that a failure to show, for example while the window is
		// unavailable, is only printed rather than crashing the tap handler.
		try {
			if (mprogress != null) {
				if (!mprogress.isShowing()) {
					mprogress.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Producthttp producthttp;

	/**
	 * Receives replies from Producthttp, including the cancleBind call made after a successful
	 * change; every message is ignored.
	 */
	Handler mHandler_product = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_changepwd);
		initView();
		oldpwd.findFocus();
		// Created after initView, so producthttp exists before any update reply can reach
		// mHandler.
		producthttp = new Producthttp(getApplication(), mHandler_product);
	}

	private void initView() {
		oldpwd = (EditText) this.findViewById(R.id.oldpwd);
		oldpwd.addTextChangedListener(oldTextWatcher);
		big_layout = (RelativeLayout) this.findViewById(R.id.big_layout);
		big_layout.setOnTouchListener(touchListener);
		showSoftKeyboard();
		newpwd = (EditText) this.findViewById(R.id.newpwd);
		newpwd.addTextChangedListener(newTextWatcher);
		confirmpwd = (EditText) this.findViewById(R.id.repet);
		confirmpwd.addTextChangedListener(confirTextWatcher);
		pwdTextview1 = (TextView) this.findViewById(R.id.pwdTextview1);
		pwdTextview2 = (TextView) this.findViewById(R.id.pwdTextview2);
		pwdTextview3 = (TextView) this.findViewById(R.id.pwdTextview3);
		pwdTextview1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ft_reg_button_left_bg));
		pwdTextview2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ft_reg_button_center_bg));
		pwdTextview3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ft_reg_button_right_bg));
		pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
		pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
		pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
		confirmpwd.setOnFocusChangeListener(confirmpwdTextFocusChangeListener);
		// Relies on the home group's static instance already being set; opening its menu forces
		// the keyboard down so it does not cover the menu.
		Ft_HomeActivityGroup.instance.slidingMenu
				.setOnOpenListener(new SlidingMenu.OnOpenListener() {

					@Override
					public void onOpen() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								oldpwd.getWindowToken(), 0); // 强制隐藏键盘

					}
				});
		// newpwd now has two watchers: newTextWatcher, added earlier, caps the length, and this
		// one updates the strength meter.
		newpwd.addTextChangedListener(newPwdTextWatcher);
		newpwd.setOnFocusChangeListener(this.newPwdTextFocusChangeListener);
		// initdata must run here because reset_pwd and the dialog's cancel listener both use
		// https.
		initdata();
	}

	/**
	 * Caps the old-password field at 20 characters. temp keeps the sequence seen before the edit,
	 * and afterTextChanged checks its length against 20.
	 */
	TextWatcher oldTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = oldpwd.getSelectionStart();
			editEnd = oldpwd.getSelectionEnd();
			if (temp.length() > 20) {
				Toast toast = Toast.makeText(Ft_ChangePwdActivity.this,
						getString(R.string.ft_pwd_too_long),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Removes the range from one before the cursor to the selection end, which
				// normally drops the character just typed, then writes the text back and puts the
				// cursor at its earlier start.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				oldpwd.setText(s);
				oldpwd.setSelection(tempSelection);
			}
		}
	};
	/**
	 * Same 20-character cap as oldTextWatcher, applied to the new-password field.
	 */
	TextWatcher newTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = newpwd.getSelectionStart();
			editEnd = newpwd.getSelectionEnd();
			if (temp.length() > 20) {
				Toast toast = Toast.makeText(Ft_ChangePwdActivity.this,
						getString(R.string.ft_pwd_too_long),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				newpwd.setText(s);
				newpwd.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Same 20-character cap as oldTextWatcher, applied to the confirm field.
	 */
	TextWatcher confirTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = confirmpwd.getSelectionStart();
			editEnd = confirmpwd.getSelectionEnd();
			if (temp.length() > 20) {
				Toast toast = Toast.makeText(Ft_ChangePwdActivity.this,
						getString(R.string.ft_pwd_too_long),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				confirmpwd.setText(s);
				confirmpwd.setSelection(tempSelection);
			}
		}
	};

	/**
	 * A touch on the background clears any error marks on the three meter labels and hides the
	 * keyboard. It returns false so the touch still reaches the rest of the view.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			pwdTextview1.setError(null);
			pwdTextview2.setError(null);
			pwdTextview3.setError(null);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(oldpwd.getWindowToken(), 0);
			return false;
		}
	};

	/*********************** 显示键盘 ******************************/
	public void showSoftKeyboard() {
		// A one-shot Timer shows the keyboard for oldpwd after 500 ms and then cancels itself, so
		// no further runs happen.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) oldpwd.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(oldpwd, 0);
				timer.cancel();
			}
		}, 500);
	}

	private void initdata() {
		// Replies to the password update are posted to mHandler.
		https = new Userhttp(Ft_ChangePwdActivity.this.getApplication(),
				mHandler);
	}

	/************************* 返回按钮单击事件 ***************************************/
	public void left_click(View v) {
		// The keyboard is hidden before finishing so it does not stay open over the previous
		// screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(oldpwd.getWindowToken(), 0); // 强制隐藏键盘
		Ft_ChangePwdActivity.this.finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	public void menu_click(View v) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}

	/************************* 改变登录密码 ***************************************/
	public void reset_pwd(View v) {
		String oldPwd = oldpwd.getText().toString();
		String newPwd = newpwd.getText().toString();
		if ("".equals(oldpwd.getText().toString())
				|| oldpwd.getText().toString() == null) {
			ToastUtil.showToast(Ft_ChangePwdActivity.this.getApplication(),
					getString(R.string.ft_pwdnonull), Toast.LENGTH_SHORT);
			oldpwd.requestFocus();
			oldpwd.findFocus();
		} else if ("".equals(newpwd.getText().toString())
				|| newpwd.getText().toString() == null) {
			ToastUtil.showToast(Ft_ChangePwdActivity.this.getApplication(),
					getString(R.string.ft_pwdnonull), Toast.LENGTH_SHORT);
			newpwd.requestFocus();
			newpwd.findFocus();
		} else if ("".equals(confirmpwd.getText().toString())
				|| confirmpwd.getText().toString() == null) {
			ToastUtil.showToast(Ft_ChangePwdActivity.this.getApplication(),
					getString(R.string.ft_pwdnonull), Toast.LENGTH_SHORT);
			confirmpwd.requestFocus();
			confirmpwd.findFocus();
		} else if (!newPwd.equals(confirmpwd.getText().toString())) {
			ToastUtil.showToast(Ft_ChangePwdActivity.this.getApplication(),
					getString(R.string.ft_twonopwd), Toast.LENGTH_SHORT);
			confirmpwd.requestFocus();
			confirmpwd.findFocus();
		} else if (!oldPwd.equals(ShareTool.getPwd(getApplicationContext()))) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.ft_error_password), Toast.LENGTH_SHORT);
			oldpwd.requestFocus();
		} else if (newpwd.length() < 6) {
			ToastUtil.showToast(this.getApplicationContext(),
					getString(R.string.ft_pwd6), Toast.LENGTH_SHORT);
			newpwd.requestFocus();
		} else if(confirmpwd.length() < 6){
			ToastUtil.showToast(this.getApplicationContext(), R.string.ft_pwd6,
					Toast.LENGTH_SHORT);
			confirmpwd.requestFocus();
		}else {
			create_dialog();
			https.postUpdatepwd(((TCBApp) Ft_ChangePwdActivity.this
					.getApplicationContext()).getToken(), oldPwd, newPwd);
		}
	}

	/**
	 * Handles the Userhttp reply, whose message.obj is expected to be an UpdatePwdResult. A null
	 * result is treated as a network failure. Otherwise the error code is parsed as an integer: 0
	 * means success, and any other value shows the ErrorUtil message. The progress dialog is
	 * dismissed in all three cases.
	 */
	Handler mHandler = new Handler() {

		@SuppressLint("WorldWriteableFiles")
		@Override
		public void handleMessage(Message message) {

			UpdatePwdResult bean = (UpdatePwdResult) message.obj;

			if (bean != null) {
				switch (Integer.valueOf(bean.getErrorCode())) {
				case 0:
					Toast toast = Toast.makeText(
							Ft_ChangePwdActivity.this.getApplication(),
							getString(R.string.ft_changesuccess),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Unbinds this device from the account, using the token still held before it
					// is cleared below.
					producthttp.cancleBind(((TCBApp) Ft_ChangePwdActivity.this.getApplicationContext()).getToken(), SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(), SelneRiaPlayer.getDeviceInfo().getDrmType());
					
					//退出登陆
					String mobile1 = ShareTool.getLoginAccount(Ft_ChangePwdActivity.this.getApplication());
					// Logs the user out locally: the saved password is blanked while the account
					// name is kept, the token is emptied, and the stored registration password is
					// blanked as well.
					ShareTool.setLogininfo(ShareTool.getLoginAccount(Ft_ChangePwdActivity.this.getApplication()), "", Ft_ChangePwdActivity.this.getApplication());
					((TCBApp) Ft_ChangePwdActivity.this.getApplicationContext()).setToken("");
					SharedPreferences sp = Ft_ChangePwdActivity.this.getApplication().getSharedPreferences("SHARE_REG_MOBILE", Context.MODE_PRIVATE);
					sp.edit().putString("new_reg_pwd", "").commit();
					// Replaces the group's current content with the login activity. The extras
					// pass the origin code 5 and the account name; the account name was read
					// before logout so the login screen can prefill it.
					Ft_HomeActivityGroup.instance.getContent().removeAllViews();
					Intent intent = new Intent(Ft_ChangePwdActivity.this.getApplication(), Ft_LoginActivity.class);
					intent.putExtra("from", 5);
					intent.putExtra("mobile1", mobile1);
					View childActivity = Ft_HomeActivityGroup.instance.getLocalActivityManager()
							.startActivity("Ft_LoginActivity",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					Ft_HomeActivityGroup.instance.getContent().addView(childActivity);
					// Because the token was just set to "", its length is 0, so the header always
					// takes the else branch here: the account row is shown and the not-logged-in
					// text is set.
					if (((TCBApp) Ft_ChangePwdActivity.this.getApplicationContext()).getToken().length() > 1) {
						Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
						Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_ChangePwdActivity.this.getApplication()));
					} else {
						Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
						Ft_HomeActivityGroup.instance.account_info.setText(Ft_ChangePwdActivity.this.getString(R.string.ft_weidenglu));
					}
					Ft_HomeActivityGroup.instance.headView.setImageResource(R.drawable.head);
					break;
				default:

					// On a server error all three fields are cleared, so the user must retype
					// everything.
					oldpwd.setText("");
					newpwd.setText("");
					confirmpwd.setText("");
					oldpwd.findFocus();

					Toast toast1 = Toast.makeText(
							Ft_ChangePwdActivity.this.getApplication(),
							ErrorUtil
									.getErrorMessage(
											bean.getErrorCode(),
											Ft_ChangePwdActivity.this
													.getApplicationContext()),
							Toast.LENGTH_SHORT);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
					break;
				}
			} else {
				Toast toast = Toast.makeText(
						Ft_ChangePwdActivity.this.getApplication(),
						getString(R.string.ft_netungelivable),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			dismissDialog();
		}
	};

	/**
	 * Strength meter for the new password, using three labels with exactly one highlighted (white
	 * text on the "_h_" background). Fewer than 6 characters highlights the first label; for
	 * example "12345" (length 5) lights the first. At 6 or more characters: if isA_Z, isNumeric or
	 * is_a_z is true, the first is lit. Otherwise, if all three of hasNumeric, hasLowerCase and
	 * hasUpperCase are true, the third is lit. Otherwise, if any two are true, the second is lit.
	 * If none of these cases match, the meter keeps its previous state.
	 */
	private TextWatcher newPwdTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.length() > 0) {
				if (s.length() < 6) {
					pwdTextview1.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.ft_reg_button_left_h_bg));
					pwdTextview2.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.ft_reg_button_center_bg));
					pwdTextview3.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.ft_reg_button_right_bg));
					pwdTextview1.setTextColor(Color.parseColor("#ffffff"));
					pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
					pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
				} else {
					String pwd = s.toString();
					if (RegBean.isA_Z(pwd) || RegBean.isNumeric(pwd)
							|| RegBean.is_a_z(pwd)) {
						pwdTextview1.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_left_h_bg));
						pwdTextview2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_center_bg));
						pwdTextview3.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_right_bg));
						pwdTextview1.setTextColor(Color.parseColor("#ffffff"));
						pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
						pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
					} else if (RegBean.hasNumeric(pwd)
							&& RegBean.hasLowerCase(pwd)
							&& RegBean.hasUpperCase(pwd)) {
						pwdTextview1.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_left_bg));
						pwdTextview2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_center_bg));
						pwdTextview3.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_right_h_bg));
						pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
						pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
						pwdTextview3.setTextColor(Color.parseColor("#ffffff"));
					} else if ((RegBean.hasNumeric(pwd) && RegBean
							.hasLowerCase(pwd))
							|| (RegBean.hasNumeric(pwd) && RegBean
									.hasUpperCase(pwd))
							|| (RegBean.hasLowerCase(pwd) && RegBean
									.hasUpperCase(pwd))) {
						pwdTextview1.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_left_bg));
						pwdTextview2.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.ft_reg_button_center_h_bg));
						pwdTextview3.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.ft_reg_button_right_bg));
						pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
						pwdTextview2.setTextColor(Color.parseColor("#ffffff"));
						pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
					}
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// When the field is emptied, the meter is reset to no highlighted segment, matching
			// the initial look set in initView.
			if (s.length() <= 0) {
				pwdTextview1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ft_reg_button_left_bg));
				pwdTextview2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ft_reg_button_center_bg));
				pwdTextview3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ft_reg_button_right_bg));
				pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
				pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
				pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
			}
		}
	};
	/**
	 * When the new-password field gains focus, it warns if the old password is shorter than 6
	 * characters or differs from the stored one. Only a toast is shown; focus is not moved.
	 */
	private View.OnFocusChangeListener newPwdTextFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				if (oldpwd.getText().toString().length() < 6) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_pwd6, Toast.LENGTH_SHORT);
				} else if (!ShareTool.getPwd(getApplication()).equals(
						oldpwd.getText().toString())) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_error_password, Toast.LENGTH_SHORT);
				}
			}
		}
	};
	/**
	 * Runs on both gaining and losing focus, since hasFocus is not checked. It shows at most one
	 * toast, in this order: old password too short, old password wrong, new password too short.
	 */
	private View.OnFocusChangeListener confirmpwdTextFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (oldpwd.getText().toString().length() < 6) {
				ToastUtil.showToast(getApplicationContext(), R.string.ft_pwd6,
						Toast.LENGTH_SHORT);
			} else if (!ShareTool.getPwd(getApplication()).equals(
					oldpwd.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.ft_error_password, Toast.LENGTH_SHORT);
			} else if (newpwd.getText().toString().length() < 6) {
				ToastUtil.showToast(getApplicationContext(), R.string.ft_pwd6,
						Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns false. With the menu open, a second press within 3000 ms exits the
		// app. For example, a press at t=10000 with firstime 0 gives 10000 > 3000, so the toast
		// shows and firstime becomes 10000; a press at 11500 gives 1500, so the app unbinds and
		// exits. With the menu closed, back opens the menu instead of leaving the screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
				long secondtime = System.currentTimeMillis();
				if (secondtime - firstime > 3000) {
					Toast.makeText(this, R.string.ft_ivmallout,
							Toast.LENGTH_SHORT).show();
					firstime = System.currentTimeMillis();
				} else {
					TCBApp app = ((TCBApp) this.getApplicationContext());
					app.unBindAndSystemExit();
					this.finish();
				}
			} else {
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			}
			break;
		}
		return false;
	}
}
