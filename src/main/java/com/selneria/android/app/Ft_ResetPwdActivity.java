/*
 * Lets a user set a new password after a code check: the phone number and validation code come in
 * the launching intent, and two fields take the new password and its repeat. reset_pwd checks them
 * and posts them through Userhttp. mHandler's 5122 case reads a ForgetResult: success swaps the
 * content of Ft_HomeActivityGroup.instance for Ft_LoginActivity and finishes this screen, and
 * other codes show a toast. Length is checked in three places: on focus loss, by a 12-character
 * cap in each text watcher, and in reset_pwd.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.frame.views.CustomProgressDialog2;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.ToastUtil;
import com.json.user.ForgetResult;
import com.service.httpbackground.Userhttp;

import java.util.Timer;
import java.util.TimerTask;

public class Ft_ResetPwdActivity extends Activity {

	private EditText pwdEditText,pwd1EditText;
	private Userhttp https;
	private Handler mHandler;
	private CustomProgressDialog2 mprogress = null;
	boolean requestResetPwd = false;
	String mobile;
	String validateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_resetpwdlayout);
		initdata();
		initview();
	}

	private void initview() {
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		pwdEditText.addTextChangedListener(pwdTextWatcher);
		pwd1EditText = (EditText) findViewById(R.id.pwd1EditText);
		pwd1EditText.addTextChangedListener(pwd1TextWatcher);
		pwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only on losing focus and does not trim: fewer than 6 characters gives a
				// long toast and more than 16 a short one, while 6 to 16 (e.g. 8) shows nothing.
				if (!hasFocus) {
					boolean b = pwdEditText.getText().toString().length() < 6;
					if (b) {
						Toast toast = Toast.makeText(getApplication(),
								getString(R.string.ft_pwd6), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						if (pwdEditText.getText().toString().length() > 16) {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									getString(R.string.ft_pwd16),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Keeps the first field to 12 characters: beforeTextChanged records the text in temp, and
	 * afterTextChanged undoes the last keystroke when temp is longer.
	 */
	TextWatcher pwdTextWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart; 
        private int editEnd; 

        @Override 
        public void afterTextChanged(Editable s) { 
            editStart = pwdEditText.getSelectionStart(); 
            editEnd = pwdEditText.getSelectionEnd();
    		//判断是否超过输入框文字数字限制
            if (temp.length() > 12) { 
            	Toast toast = Toast.makeText(
            			Ft_ResetPwdActivity.this,getString(R.string.ft_pwd_too_long),
            			Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
                s.delete(editStart - 1, editEnd); 
                int tempSelection = editStart; 
                pwdEditText.setText(s); 
                pwdEditText.setSelection(tempSelection); 
            } 
        } 
 
        @Override 
        public void beforeTextChanged(CharSequence s, int start, int count, 
                int after) { 
            temp = s; 
        } 
 
        @Override 
        public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
        }
    };
    TextWatcher pwd1TextWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart; 
        private int editEnd; 

        @Override 
        public void afterTextChanged(Editable s) { 
            editStart = pwd1EditText.getSelectionStart(); 
            editEnd = pwd1EditText.getSelectionEnd();
    		//判断是否超过输入框文字数字限制
            if (temp.length() > 12) { 
            	Toast toast = Toast.makeText(
            			Ft_ResetPwdActivity.this,getString(R.string.ft_pwd_too_long),
            			Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
                s.delete(editStart - 1, editEnd); 
                int tempSelection = editStart; 
                pwd1EditText.setText(s); 
                pwd1EditText.setSelection(tempSelection); 
            } 
        } 
 
        @Override 
        public void beforeTextChanged(CharSequence s, int start, int count, 
                int after) { 
            temp = s; 
        } 
 
        @Override 
        public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
        }
    };

	private void initdata() {
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		validateCode = intent.getStringExtra("validateCode");
		// Receives results for requests made through https; only message 5122 is acted on and any
		// other is ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 5122: // 重置密码请求的结果
					// Clears the pending flag first so it is reset whatever the result turns out
					// to be.
					requestResetPwd = false;
					ForgetResult bean = (ForgetResult) msg.obj;
					if (bean != null) {
						// The error code arrives as text and is parsed to an int; 0 means the
						// reset worked, and any other value is turned into a message by ErrorUtil.
						switch (Integer.valueOf(bean.getErrorCode())) {
						case 0:
							Toast toast = Toast.makeText(getApplication(),
									getString(R.string.ft_pwdresetsuc),Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							//进入登陆
							Intent intent = new Intent(getApplication(), Ft_LoginActivity.class); 
							intent.putExtra("from", 5);
							Ft_HomeActivityGroup.instance.getContent().removeAllViews();
							View child = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity(
									"Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
							Ft_HomeActivityGroup.instance.getContent().addView(child);
							finish();
							break;
						default:
							Toast toast1 = Toast.makeText(getApplication(),
									ErrorUtil.getErrorMessage(bean.getErrorCode(),getApplication()),Toast.LENGTH_SHORT);
							toast1.setGravity(Gravity.CENTER, 0, 0);
							toast1.show();
							break;
						}

					} else {
						Toast toast = Toast.makeText(getApplication(),
								getString(R.string.ft_netungelivable),Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				default:
					break;
				}
			}

		};
		https = new Userhttp(getApplication(), mHandler);

	}

	public void left_click(View view) {
		// overridePendingTransition follows finish so the slide applies to this exit;
		// onBackPressed does the same.
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	/**
	 * Either field empty after trimming stops with ft_pwdnonull, and a trimmed first password
	 * under 6 characters stops with ft_pwd6. A first field over 16 only warns and does not stop,
	 * and unequal fields stop with ft_twonopwd. Example: "abc" twice stops at the 6 check, while
	 * "abcdef" twice reaches postForgetPassword.
	 */
	public void reset_pwd(View view) {
		String pwdStr = pwdEditText.getText().toString();
		String oldPwdStr = pwd1EditText.getText().toString();
		// The trimmed copies serve only the empty and minimum-length checks; the later checks and
		// the post read the raw field text.
		pwdStr = (pwdStr == null) ? "" : pwdStr.trim();
		oldPwdStr = (oldPwdStr == null) ? "" : oldPwdStr.trim();
		boolean b = pwdStr.length() < 6;
		if (pwdStr.equals("")) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.ft_pwdnonull, Toast.LENGTH_SHORT);
			return;
		}
		if (oldPwdStr.equals("")) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.ft_pwdnonull, Toast.LENGTH_SHORT);
			return;
		}
		if (b) {
			Toast toast = Toast.makeText(getApplication(),
					getString(R.string.ft_pwd6), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if (pwdEditText.getText().toString().length() > 16) {
				Toast toast = Toast.makeText(getApplicationContext(),
						R.string.ft_pwd16, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Compares raw text, so "abcdef" and "abcdef " count as different even though both
			// pass the trimmed checks.
			b = !pwd1EditText.getText().toString()
					.equals(pwdEditText.getText().toString());
			if (b) {
				Toast toast = Toast.makeText(getApplication(),
						getString(R.string.ft_twonopwd), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Sends the repeat field's text with mobile and validateCode taken from the
				// launching intent.
				https.postForgetPassword(mobile, validateCode,pwd1EditText.getText().toString());
			}
		}
	}

	/**
	 * Shows one shared, non-cancelable progress dialog, creating it on first use, then raises the
	 * soft keyboard for pwdEditText after 500 ms.
	 */
	private void create_dialog(final int requestcode) {
		if (mprogress == null) {
			mprogress = CustomProgressDialog2.createDialog(this);
			mprogress.setCancelable(false);
			mprogress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mprogress = null;
					if (requestcode == 5122) {
						https.cancelForget();
					} else if (requestcode == 5122) {
						requestResetPwd = false;
						https.cancelForget();
					}
				}
			});
			mprogress.setMessage("加载中...");
		}
		try {
			if (null != mprogress) {
				if (!mprogress.isShowing()) {
					mprogress.show();
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		// The timer cancels itself inside its task, so it fires once; the task runs on the Timer's
		// own thread, not the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) pwdEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager
						.showSoftInput(pwdEditText, 0);
				timer.cancel();

			}
		}, 500);
	}

}
