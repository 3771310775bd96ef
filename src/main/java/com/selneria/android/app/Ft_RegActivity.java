/*
 * Registers a new account from a phone number, a password typed twice, an SMS code and an optional
 * promo code. Text watchers cap field lengths and colour a three-segment strength bar, while focus
 * listeners warn about a bad number or a short password. Tapping the code button first checks the
 * number through Userhttp and then asks for an SMS, and a background thread counts down before the
 * button works again. Every server reply comes back to mHandler as a message keyed 5105, 5101 or
 * 5106. On success the login details and token are stored, and the screen either returns a result
 * or swaps the home group's content.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.ShareTool;
import com.frame.util.PromoterTool;
import com.frame.views.CustomProgressDialog2;
import com.selneria.android.app.bean.RegBean;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.ToastUtil;
import com.json.user.MobilecheckResult;
import com.json.user.RegisterResult;
import com.json.user.SmsResult;
import com.service.httpbackground.Userhttp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
@SuppressLint("HandlerLeak")
public class Ft_RegActivity extends Activity {
	// 手机号输入
	private EditText mobileEditText;
	// 密码输入
	private EditText pwdEditText;
	// 密码确认
	private EditText pwdEditText1;
	// 验证码输入
	private EditText codeEditText;
	// 验证码 获取
	private Button codeButton;
	// 提交注册数据
	private Button RegButton;

	/**
	 * Caller tag read from the "key_from" extra in onCreate, keeping 5 when the extra is absent;
	 * regSuccess only tests for 4, which finishes with result code 1002 instead of opening the
	 * info screen.
	 */
	private int from = 5;

	/**
	 * Set only on a successful registration, together with token and mobilenum, just before the
	 * credentials are saved.
	 */
	private String pwd;// 记录注册的密码

	private String token;// 记录注册的token
	private String mobilenum;// 记录注册的手机号

	/**
	 * One progress dialog shared by the SMS and registration requests; create_dialog builds it
	 * only when null, and dismissDialog resets it to null so the next request gets its own
	 * message.
	 */
	private CustomProgressDialog2 mprogress = null;

	// 推广码
	private EditText promoCode;

	/**
	 * Built in onCreate with mHandler, so replies to its post calls are delivered to
	 * mHandler.handleMessage.
	 */
	private Userhttp https;
	// 线程
	private Thread thread;
	// 是否正在请求获取验证码
	private boolean requestSMS = false;

	// textview 用于展示密码的安全程度
	private TextView pwdTextview1;
	/**
	 * With pwdTextview1 these form the strength bar: left, centre and right segments for simple,
	 * medium and high, where the active one gets the _h_ background and white text.
	 */
	private TextView pwdTextview2;
	private TextView pwdTextview3;

	/**
	 * 手机号码格式化时候接收字符串
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// Text seen in beforeTextChanged; afterTextChanged tests its length to decide whether the
		// number has gone past 11 characters.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mobileEditText.getSelectionStart();
			editEnd = mobileEditText.getSelectionEnd();
			// Over 11 characters, the character just before the cursor is removed again, so a
			// twelfth digit typed after an 11-digit number is deleted.
			if (temp.length() > 11) {
				Toast toast = Toast.makeText(Ft_RegActivity.this,
						getString(R.string.ft_mobile_too_long),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// The shortened text is written back and the cursor is put at the saved start
				// position.
				mobileEditText.setText(s);
				mobileEditText.setSelection(tempSelection);
			}
		}
	};

	/**
	 * 密码格式化时候接收字符串
	 */

	TextWatcher pwdWatcher = new TextWatcher() {
		// Same scheme as the number watcher, with a 20-character cap on the password field.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = pwdEditText.getSelectionStart();
			editEnd = pwdEditText.getSelectionEnd();
			if (temp.length() > 20) {
				Toast toast = Toast.makeText(Ft_RegActivity.this,
						getString(R.string.ft_pwd_too_long), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				pwdEditText.setText(s);
				pwdEditText.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Same 20-character cap as pwdWatcher, applied to the confirmation field.
	 */
	private TextWatcher pwdWatcher1 = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = pwdEditText1.getSelectionStart();
			editEnd = pwdEditText1.getSelectionEnd();
			if (temp.length() > 20) {
				Toast toast = Toast.makeText(Ft_RegActivity.this,
						getString(R.string.ft_pwd_too_long), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				pwdEditText1.setText(s);
				pwdEditText1.setSelection(tempSelection);
			}
		}
	};

	/**
	 * 手机号码焦点事件
	 */

	private OnFocusChangeListener mobileEditTextFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Checked only when the number field loses focus; a failed RegBean.isChinaMobileno
			// check shows a toast and blocks nothing.
			if (!hasFocus) {
				if (!RegBean.isChinaMobileno(mobileEditText.getText()
						.toString())) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_numwrong),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	};

	/**
	 * 密码事件
	 */

	private TextWatcher pwdEditTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Re-rated on every change: under 6 characters always shows as simple; from 6 up, the
			// number of classes RegBean finds among digits, upper case, lower case and symbols
			// picks the level.
			String pwd = s.toString();
			// Empty text is left to afterTextChanged, which resets the bar.
			if (pwd.length() > 0) {
				if (pwd.length() >= 6) {
					boolean ishasNumeric = RegBean.hasNumeric(pwd);
					boolean ishasUpperCase = RegBean.hasUpperCase(pwd);
					boolean ishasLowerCase = RegBean.hasLowerCase(pwd);
					boolean ishaSymbol = RegBean.haveSymbol(pwd);
					boolean[] isType = { ishasNumeric, ishasUpperCase,
							ishasLowerCase, ishaSymbol };
					int typeCount = 0;
					for (int i = 0; i < isType.length; i++) {
						if (isType[i]) {
							typeCount += 1;
						}
					}
					// Example: a 6-character password in which RegBean finds only digits and lower
					// case gives typeCount 2 and the medium segment; 3 or 4 classes both light the
					// high segment, and 0 falls back to the unlit bar.
					switch (typeCount) {
					case 1:
						showSimplePwd();
						break;
					case 2:
						showMediumPwd();
						break;
					case 3:
						showHighGradePwd();
						break;
					case 4:
						showHighGradePwd();
						break;
					default:
						showNoInputPwd();
						break;
					}

				} else {
					showSimplePwd();
				}
			}
		}

		/**
		 * 显示简单密码
		 */
		private void showSimplePwd() {
			pwdTextview1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_left_h_bg));
			pwdTextview2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_center_bg));
			pwdTextview3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_right_bg));
			pwdTextview1.setTextColor(Color.parseColor("#ffffff"));
			pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
			pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
		}

		/**
		 * 显示中级密码
		 */
		private void showMediumPwd() {
			pwdTextview1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_left_bg));
			pwdTextview2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_center_h_bg));
			pwdTextview3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_right_bg));
			pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
			pwdTextview2.setTextColor(Color.parseColor("#ffffff"));
			pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
		}

		/**
		 * 显示高级密码
		 */
		private void showHighGradePwd() {
			pwdTextview1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_left_bg));
			pwdTextview2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_center_bg));
			pwdTextview3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ft_reg_button_right_h_bg));
			pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
			pwdTextview2.setTextColor(Color.parseColor("#17baf0"));
			pwdTextview3.setTextColor(Color.parseColor("#ffffff"));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the field resets all three segments, because onTextChanged skips empty
			// text.
			if (s.length() <= 0) {
				showNoInputPwd();
			}
		}
	};

	/**
	 * 密码焦点事件
	 */

	private OnFocusChangeListener pwdEditTextFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				// Warns about fewer than 6 characters when focus leaves; the register button
				// enforces the same minimum.
				if (pwdEditText.getText().toString().length() < 6) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_pwd6), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	};

	/**
	 * 验证码按钮
	 */

	private OnClickListener codeButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Null is handled and spaces trimmed before validation, so a number made only of
			// spaces counts as empty.
			String mobileStr = mobileEditText.getText().toString();
			if (mobileStr == null) {
				mobileStr = new String();
			} else {
				mobileStr = mobileStr.trim();
			}

			if (mobileStr.equals("")) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.ft_numnonull, Toast.LENGTH_SHORT);
			} else {
				if (RegBean.isChinaMobileno(mobileStr)) {
					// requestSMS blocks repeat taps while the check or SMS request is pending; the
					// reply handlers, the countdown reaching 0 and the dialog's cancel listener
					// clear it.
					if (!requestSMS) {
						requestSMS = true;
						// Only the availability check is sent here; the SMS itself is requested
						// from mHandler once case 5105 lets the number through. The dialog uses
						// code 5106 so its text and cancel action belong to the SMS step.
						https.postMobilecheck(mobileStr);
						create_dialog(5106);
						codeButton.setEnabled(false);
					}
				} else {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_numwrong, Toast.LENGTH_SHORT);
				}
			}
		}
	};

	/**
	 * 注册按钮
	 */

	private OnClickListener RegButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks run in a fixed order and stop at the first failure, moving focus to the field
			// at fault: empty number, number format, empty password, empty confirmation, mismatch,
			// empty code.
			if (mobileEditText.getText().toString().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.ft_numnonull), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				mobileEditText.requestFocus();
			} else if (!RegBean.isChinaMobileno(mobileEditText.getText()
					.toString())) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.ft_numwrong), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				mobileEditText.requestFocus();
			} else if (pwdEditText.getText().toString().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.ft_pwdnonull), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pwdEditText.requestFocus();
			} else if (pwdEditText1.getText().toString().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.ft_okpwdnull), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pwdEditText1.requestFocus();
			} else if (!pwdEditText.getText().toString()
					.equals(pwdEditText1.getText().toString())) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.ft_twonopwd), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pwdEditText.requestFocus();
			} else if (codeEditText.getText().toString().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.ft_codenonull), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				codeEditText.requestFocus();
			} else {
				// Runs after the equality check, so both fields hold the same text here.
				if (pwdEditText.length() < 6 || pwdEditText1.length() < 6) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_pwd6), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					pwdEditText.requestFocus();

				} else if (promoCode.length() < 8 && promoCode.length() > 0) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_promocode, Toast.LENGTH_SHORT);
					promoCode.requestFocus();
				} else {
					String mobile = mobileEditText.getText().toString();
					String pwd = pwdEditText.getText().toString();
					String code = codeEditText.getText().toString();
					String promoCode1 = promoCode.getText().toString();
					// The promoter value comes from PromoterTool and the promo code is sent as
					// typed; the reply arrives as message 5101.
					https.postReg(mobile, pwd, code,
							PromoterTool.getPromoter(getApplication()),
							promoCode1);
					create_dialog(5101);
				}
			}
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each case dismisses the progress dialog first and treats a null result object as a
			// network failure.
			switch (msg.what) {
			case 5105:
				MobilecheckResult result_mobilecheck = (MobilecheckResult) msg.obj;
				dismissDialog();
				if (result_mobilecheck != null) {
					// The error code must parse as an integer for Integer.valueOf. Code 101 ends
					// the SMS flow and re-enables the button, and any other code goes on to
					// postSms.
					switch (Integer.valueOf(result_mobilecheck.getErrorCode())) {
					case 101:
						if (thread != null) {
							thread.interrupt();
						}
						codeButton.setEnabled(true);
						requestSMS = false;
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.ft_userbenum),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						mobileEditText.findFocus();
						break;
					default:
						// No dialog is reopened for the SMS request; its reply arrives as message
						// 5106.
						https.postSms(mobileEditText.getText().toString());
						break;
					}
				} else {
					if (thread != null) {
						thread.interrupt();
					}
					codeButton.setEnabled(true);
					requestSMS = false;
					Toast toast2 = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.show();
				}
				break;
			case 5101:
				RegisterResult bean_Register = (RegisterResult) msg.obj;
				dismissDialog();
				if (bean_Register != null) {
					switch (Integer.valueOf(bean_Register.getErrorCode())) {
					// Token, number and password are captured before regSuccess, which reads the
					// same fields again for its own storage.
					case 0: // 注册成功
						token = bean_Register.getData().getToken();
						mobilenum = mobileEditText.getText().toString();
						pwd = pwdEditText.getText().toString();
						// 保存登录账号与密码
						ShareTool.setLogininfo(mobilenum, pwd,
								getApplicationContext());
						((TCBApp) getApplication()).setToken(token);
						regSuccess();
						break;
					case 101:
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.ft_userbe),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					case 8000:
						String temp = bean_Register.getErrorMessage();
						// Keeps the text after the first colon: "X:abc" becomes "abc", and with no
						// colon indexOf gives -1, so the whole message is kept.
						temp = temp.substring(temp.indexOf(":") + 1);
						Toast toast3 = Toast.makeText(
								getApplicationContext(),
								ErrorUtil.getErrorMessage(temp,
										getApplicationContext()),
								Toast.LENGTH_SHORT);
						toast3.setGravity(Gravity.CENTER, 0, 0);
						toast3.show();
						break;
					default:
						// Other codes are turned into text by ErrorUtil.getErrorMessage.
						Toast toast4 = Toast.makeText(getApplicationContext(),
								ErrorUtil.getErrorMessage(
										bean_Register.getErrorCode(),
										getApplicationContext()),
								Toast.LENGTH_SHORT);
						toast4.setGravity(Gravity.CENTER, 0, 0);
						toast4.show();
						break;
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;

			case 5106:
				// Cleared first because the SMS step is over whatever the outcome; from here the
				// disabled button and the countdown prevent a resend.
				requestSMS = false;
				dismissDialog();
				SmsResult bean = (SmsResult) msg.obj;

				if (bean != null) {
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.ft_msgsuccess),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// The button stays disabled; countDown enables it again when the counter
						// reaches zero.
						countDown();
						break;
					case 101:
						codeButton.setEnabled(true);
						Toast toast2 = Toast.makeText(getApplicationContext(),
								getString(R.string.ft_userbenum),
								Toast.LENGTH_LONG);
						toast2.setGravity(Gravity.CENTER, 0, 0);
						toast2.show();
						break;
					default:
						// Any running countdown is stopped before the button is enabled, so the
						// error case leaves no timer behind.
						if (thread != null) {
							thread.interrupt();
						}
						codeButton.setEnabled(true);
						requestSMS = false;
						Toast toast3 = Toast.makeText(getApplicationContext(),
								ErrorUtil.getErrorMessage(bean.getErrorCode(),
										getApplicationContext()),
								Toast.LENGTH_LONG);
						toast3.setGravity(Gravity.CENTER, 0, 0);
						toast3.show();
						break;
					}
				} else {
					codeButton.setEnabled(true);
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_registerlayout);
		// Keeps the field's default of 5 when the extra is missing.
		from = getIntent().getIntExtra("key_from", from);
		// Must run before initView so the click listeners have a client to post through.
		https = new Userhttp(this, mHandler);
		initView();
		showSoftKeyboard();
	}

	public void showSoftKeyboard() {
		// The timer fires once after 500 ms on its own thread and then cancels itself, giving the
		// layout time before the keyboard is requested for the number field.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mobileEditText
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mobileEditText, 0);
				timer.cancel();
			}
		}, 500);
	}

	/**
	 * 注册成功
	 */
	private void regSuccess() {

		Toast toast = Toast.makeText(getApplicationContext(),
				getString(R.string.ft_loginsuccess), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// Number and password are also kept under SHARE_REG_MOBILE in private preferences, each
		// put followed by its own commit.
		SharedPreferences sp = getSharedPreferences("SHARE_REG_MOBILE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("new_reg_mobile", mobileEditText.getText().toString());
		ed.commit();
		ed.putString("new_reg_pwd", pwdEditText.getText().toString());
		ed.commit();

		// A from of 4 returns result 1002 to the caller. Any other value clears the home group's
		// content and shows Ft_MyinfoActivity in it, which needs Ft_HomeActivityGroup.instance to
		// be set.
		if (from == 4) {
			setResult(1002);
		} else {
			Intent intent = new Intent();
			intent.setClass(Ft_RegActivity.this, Ft_MyinfoActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			View child3 = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity("Ft_MyinfoActivity",
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child3);

		}
		// A token longer than one character hides the account entry and shows the saved login
		// account; otherwise the not-logged-in text is shown.
		if (((TCBApp) getApplication()).getToken().length() > 1) {
			Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
			Ft_HomeActivityGroup.instance.account_info
					.setText(ShareTool.getLoginAccount(this));
		} else {
			Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
			Ft_HomeActivityGroup.instance.account_info
					.setText(getString(R.string.ft_weidenglu));
		}

		finish();

	}

	/**
	 * 各控件初始化
	 */
	private void initView() {
		// findViewById must run first, because every listener and showNoInputPwd use the fields it
		// fills. The password field gets two watchers: pwdWatcher for the length cap and
		// pwdEditTextWatcher for the strength bar.
		findViewById();
		mobileEditText.addTextChangedListener(mTextWatcher);
		pwdEditText.addTextChangedListener(pwdWatcher);
		pwdEditText1.addTextChangedListener(pwdWatcher1);
		showNoInputPwd();
		mobileEditText
				.setOnFocusChangeListener(mobileEditTextFocusChangeListener);
		pwdEditText.addTextChangedListener(pwdEditTextWatcher);
		pwdEditText.setOnFocusChangeListener(pwdEditTextFocusChangeListener);
		codeButton.setOnClickListener(codeButtonClickListener);
		RegButton.setOnClickListener(RegButtonClickListener);
	}

	/**
	 * A no-argument overload beside the framework's findViewById(int), binding each view field
	 * once.
	 */
	private void findViewById() {
		mobileEditText = (EditText) findViewById(R.id.mobileEditText);
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		pwdEditText1 = (EditText) findViewById(R.id.pwdEditText1);
		codeEditText = (EditText) findViewById(R.id.codeEditText);
		codeButton = (Button) findViewById(R.id.codeButton);
		RegButton = (Button) findViewById(R.id.RegButton);
		pwdTextview1 = (TextView) findViewById(R.id.pwdTextview1);
		pwdTextview2 = (TextView) findViewById(R.id.pwdTextview2);
		pwdTextview3 = (TextView) findViewById(R.id.pwdTextview3);
		promoCode = (EditText) findViewById(R.id.promoCode);
	}

	/**
	 * 显示没有输入密码
	 */

	private void showNoInputPwd() {
		// Unlit state for all three segments, used at start, on empty input and when no character
		// class is found.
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

	// 关闭弹出框
	private void dismissDialog() {
		// Set to null after dismissing, so create_dialog builds a new dialog with the right
		// message for the next request.
		if (mprogress != null && mprogress.isShowing()) {
			mprogress.dismiss();
			mprogress = null;
		}
	}

	// 打开弹出框
	public void create_dialog(final int requestcode) {

		// A dialog that already exists is reused as is, keeping its earlier message and cancel
		// action.
		if (mprogress == null) {
			mprogress = CustomProgressDialog2.createDialog(this);
			mprogress.setCancelable(false);
			mprogress.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mprogress = null;

					// Cancels only the request matching the code the dialog was built with:
					// registration for 5101, SMS for 5106, which also clears requestSMS.
					if (requestcode == 5101) {
						https.cancelReg();
					} else if (requestcode == 5106) {
						requestSMS = false;
						https.cancelSms();
					}
				}
			});

			if (requestcode == 5101) {
				mprogress.setMessage(getString(R.string.ft_reg_ing));
			} else if (requestcode == 5106) {
				mprogress.setMessage(getString(R.string.ft_sending_msn));
			}

		}
		// A failure to show is caught and printed instead of propagating.
		try {
			if (mprogress != null && !mprogress.isShowing()) {
				mprogress.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 倒计时处理
	 */

	private void countDown() {
		// Created on the main thread in countDown, so the counter thread's messages update
		// codeButton there; msg.what carries the seconds left.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				codeButton.setText(msg.what
						+ getString(R.string.ft_shixiao));
				// At 0 the button gets its original label back and is enabled.
				if (msg.what == 0) {
					codeButton.setText(getString(R.string.ft_huoquyanzhengma));
					codeButton.setEnabled(true);
					requestSMS = false;
				}
			};
		};
		thread = new Thread() {
			@Override
			public void run() {
				// Sends 120 down to 0, one per second, so the button stays locked for about two
				// minutes.
				for (int i = 120; i >= 0; i--) {
					try {
						Message msg = Message.obtain(handler, i);
						handler.sendMessage(msg);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Message msg = Message.obtain(handler, 0);
						handler.sendMessage(msg);
						requestSMS = false;
						break;
					}
				}
			}
		};
		thread.start();

	}

	/**
	 * Closes after hiding the keyboard tied to the number field, with the same slide animation as
	 * back.
	 */
	public void left_click(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 强制隐藏键盘
		imm.hideSoftInputFromWindow(mobileEditText.getWindowToken(), 0);
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown thread together with the screen.
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back only finishes and plays the slide animation; no pending request is cancelled here.
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

}
