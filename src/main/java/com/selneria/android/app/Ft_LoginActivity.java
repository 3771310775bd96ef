/*
 * Shows a phone-number-and-password login screen inside the Ft_HomeActivityGroup container, and
 * after login swaps that container's content to the screen the user came from. A login click
 * checks the fields and posts the credentials through Userhttp. The reply reaches mHandler as
 * message 5102; on error code 0 it stores the account and token and calls startBind. The bind
 * reply reaches mHandler_product as message 403, and codes 0 or 205 lead to dologinResult, which
 * picks the next screen from the from field. While no full login is saved, typed text is kept in
 * the "SHARE_REG_MOBILE" preferences from onPause to the next onResume.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.PlayTool;
import com.frame.share.ShareTool;
import com.frame.util.PromoterTool;
import com.frame.views.CustomProgressDialog2;
import com.selneria.android.app.bean.RegBean;
import com.selneria.android.util.BindBean;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayerBean;
import com.selneria.android.util.ToastUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.json.bind.BindResult;
import com.json.user.LoginResult;
import com.json.user.UserDetailResult;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆界面
 */

@SuppressLint("HandlerLeak")
public class Ft_LoginActivity extends Activity {

	EditText mobileEditText;
	EditText pwdEditText;
	Button loginButton;
	RelativeLayout contentRelativeLayout;

	/**
	 * Holds the same string that reg_click and forget_click use as the extra key for the phone
	 * number.
	 */
	public static final String MOBILE = "mobile";

	private CustomProgressDialog2 mprogress = null;
	Userhttp https;
	Producthttp producthttp;
	Bitmap loginphoto;
	SelneRiaPlayer player;

	boolean requestSMS = false;
	/**
	 * The credentials as they were when login was sent. The reply handlers save these values, not
	 * the live field text, so edits made while the request runs do not change what is stored.
	 */
	String account = "";
	String pwd = "";

	public static final int REQUEST_CODE_LOGIN = 1001;
	public static final int REQUEST_CODE_REG = 1002;

	public static final int RESULT_CODE_REG = 1002;
	public static final int RESULT_CODE_LOGIN_SUCCSS = 1001;
	/** from:2 收藏  3:历史4。主界面 5我的信息 */
	private int from = 0;
	public static final String KEY_FROM = "key_from";
	/**
	 * Values of from, each choosing the screen that dologinResult opens after login. from_info (4)
	 * closes this activity instead, and menu_click and onKeyDown also treat 4 as a plain finish
	 * with a slide-back animation.
	 */
	public static final int from_buylog = 0x1;
	public static final int from_favorite = 0x2;
	public static final int from_history = 0x3;
	public static final int from_info = 0x4;
	public static final int from_acount = 0x5;
	public static final int from_chongzhilog = 0x6;
	public static final int from_changepwd = 0x7;
	public static final int from_chongzhi = 0x8;
	public static final int from_account_balance = 0x9;
	
	/**
	 * Leads dologinResult to open TimeCountActivity.
	 */
	public static final int from_play_time = 0xa;

	/**
	 * Caps the phone field at 11 characters. When an edit makes it longer, a centred toast appears
	 * and the character before the cursor is removed. For example, typing a 12th digit at the end
	 * gives editStart 12, so delete(11, 12) drops that digit.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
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
			if (temp.length() > 11) {
				Toast toast = Toast.makeText(Ft_LoginActivity.this,
						getString(R.string.ft_mobile_too_long),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Removes the character just before the selection start, plus any selected text up
				// to the selection end.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// Setting the text runs this watcher again, but the length is back within the
				// limit, so no second trim happens.
				mobileEditText.setText(s);
				mobileEditText.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Same trimming rule as mTextWatcher, applied to the password field with a limit of 20
	 * characters.
	 */
	TextWatcher pwdWatcher = new TextWatcher() {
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
				Toast toast = Toast.makeText(Ft_LoginActivity.this,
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_loginlayout);
		// Both http helpers report back through this activity's handlers, so they are built before
		// initview wires up the login button that uses them.
		https = new Userhttp(this, mHandler);
		producthttp = new Producthttp(getApplication(), mHandler_product);
		player = PlayerBean.getSelneRiaPlayer(getApplication());
		// receiveData must run first: the 50-to-5 mapping below and every later branch read the
		// from value it sets.
		receiveData();
		initview();

		// An incoming value of 50 is handled as from_acount (5).
		if (from == 50) {
			from = 5;
		}
		showSoftInput();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A phone number left in "SHARE_REG_MOBILE" takes priority. It is blanked right after
		// reading, so it fills the field only once; only the mobile key is blanked.
		SharedPreferences sp = getApplication().getSharedPreferences(
				"SHARE_REG_MOBILE", Context.MODE_PRIVATE);
		String newRegMobile = sp.getString("new_reg_mobile", "");
		String newRegPwd = sp.getString("new_reg_pwd", "");
		sp.edit().putString("new_reg_mobile", "").commit();

		LogUtil.logE("手机1==》" + newRegMobile);

		// With no pending phone number, both fields come from the login saved by ShareTool. The
		// "new_reg_pwd" value read above is then replaced as well.
		if (newRegMobile == null || "".equals(newRegMobile)) {
			newRegMobile = ShareTool.getLoginAccount(this);
			newRegPwd = ShareTool.getPwd(this);
		}

		mobileEditText.setText(newRegMobile);
		pwdEditText.setText(newRegPwd);
		// Moves each cursor to the end of the prefilled text.
		mobileEditText.setSelection(mobileEditText.getText().length());
		pwdEditText.setSelection(pwdEditText.getText().length());
		// Asks for the keyboard only while the side menu is hidden, the same check that
		// showSoftInput makes again after its delay.
		if (!Ft_HomeActivityGroup.instance.slidingMenu.isShown()) {
			showSoftInput();
		}

	}

	/**
	 * After a 500 ms delay on a Timer, and only if the side menu is not showing, asks the input
	 * method to show the keyboard for the mobile field and then the password field. The timer
	 * cancels itself after its single run.
	 */
	private void showSoftInput() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!Ft_HomeActivityGroup.instance.slidingMenu.isShown()) {
					InputMethodManager inputManager = (InputMethodManager) mobileEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mobileEditText, 0);
					InputMethodManager inputManager2 = (InputMethodManager) pwdEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager2.showSoftInput(pwdEditText, 0);
				}
				timer.cancel();
			}

		}, 500);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads from, because a reused activity is not created again and receiveData does not
		// run. A missing extra gives 0, which later falls to dologinResult's default case.
		from = intent.getIntExtra("from", 0);
		if (from == from_acount) {
			// from_acount clears the password; the 50-to-5 mapping is applied only in the else
			// branch.
			pwdEditText.setText("");
		} else if (from == 50) {
			from = 5;
		}
		// Shows the keyboard for the mobile field 500 ms later. Unlike showSoftInput, this does
		// not check the side menu.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mobileEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mobileEditText, 0);
				timer.cancel();
			}

		}, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves the current field text only while ShareTool lacks a saved account or password, so
		// onResume can refill half-typed input. Once a full login is stored, nothing is written
		// here.
		if (ShareTool.getLoginAccount(getApplicationContext()) == null || ShareTool.getLoginAccount(getApplicationContext()).equals("")
					 || ShareTool.getPwd(getApplicationContext()) == null || ShareTool.getPwd(getApplicationContext()).equals("")) {
			
			SharedPreferences sp = getApplication().getSharedPreferences(
					"SHARE_REG_MOBILE", Context.MODE_PRIVATE);
			sp.edit().putString("new_reg_mobile", mobileEditText.getText().toString()).commit();
			sp.edit().putString("new_reg_pwd", pwdEditText.getText().toString()).commit();
		}
	}

	private void receiveData() {
		// Defaults to 0 when the extra is absent; dologinResult treats 0 as its default case and
		// calls finish.
		from = getIntent().getIntExtra("from", 0);
	}

	/**
	 * Runs only after the bind reply succeeds. Passes the token to BindBean.toBind and requests
	 * user details; that reply (5109) may later replace the side panel's account text with the
	 * nickname. Each screen case then empties the group's content view, starts the target in the
	 * group's LocalActivityManager under its simple class name with FLAG_ACTIVITY_CLEAR_TOP, and
	 * adds that activity's decor view as the new content.
	 */
	private void dologinResult() {
		BindBean.getInstance().toBind(((TCBApp) getApplication()).getToken(),
				getApplicationContext());
		Intent intent = new Intent();
		https.postUserDetail(((TCBApp) getApplication()).getToken());
		View child;
		switch (from) {
		case from_buylog:
			intent.setClass(this, Ft_BuylogActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(Ft_BuylogActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			// A token longer than one character counts as logged in: the account button is hidden
			// and the saved login is shown. Otherwise the button is visible and the not-logged-in
			// text is shown.
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_favorite:
			intent.setClass(this, Ft_FavoriteActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(Ft_FavoriteActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_history:
			intent.setClass(this, Ft_HistoryActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(Ft_HistoryActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_info:
			// from_info only closes this screen and returns to whatever launched it.
			finish();
			break;
		case from_acount:
			intent.setClass(this, Ft_MyinfoActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(Ft_MyinfoActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_chongzhilog:
			intent.setClass(this, Ft_ChongzhilogActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(
							Ft_ChongzhilogActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_changepwd:
			intent.setClass(this, Ft_ChangePwdActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(Ft_ChangePwdActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_chongzhi:
			intent.setClass(this, Ft_ChongzhiMain.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(Ft_ChongzhiMain.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		case from_account_balance:
			intent.setClass(this, Ft_CheckBalanceActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(
							Ft_CheckBalanceActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
			
		case from_play_time:
			intent.setClass(this, TimeCountActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
			child = Ft_HomeActivityGroup.instance
					.getLocalActivityManager()
					.startActivity(
							TimeCountActivity.class.getSimpleName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Ft_HomeActivityGroup.instance.getContent().addView(child);
			if (((TCBApp) getApplication()).getToken().length() > 1) {
				Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
				Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
						.getLoginAccount(this));
			} else {
				Ft_HomeActivityGroup.instance.account
						.setVisibility(View.VISIBLE);
				Ft_HomeActivityGroup.instance.account_info
						.setText(getString(R.string.ft_weidenglu));
			}
			break;
		default:
			// Covers 0, meaning no from extra, and any value without its own case.
			finish();
			break;
		}
		// Applies to both outcomes: the content switch and finish.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/** 初始化控件 **/
	private void initview() {
		mobileEditText = (EditText) findViewById(R.id.mobileEditText);
		mobileEditText.addTextChangedListener(mTextWatcher);
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		pwdEditText.addTextChangedListener(pwdWatcher);
		loginButton = (Button) findViewById(R.id.loginButton);

		// Stores the password field's text as it stands right after inflation, before onResume
		// fills it, under "new_reg_pwd".
		SharedPreferences ssp = getSharedPreferences("SHARE_REG_MOBILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = ssp.edit();
		ed.putString("new_reg_pwd", pwdEditText.getText().toString());
		ed.commit();

		contentRelativeLayout = (RelativeLayout) findViewById(R.id.contentRelativeLayout);
		// Touching the background clears the phone field's error and hides the keyboard. Returning
		// false lets the touch continue to other handlers.
		contentRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mobileEditText.setError(null);
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mobileEditText.getWindowToken(), 0);
				return false;
			}
		});

		// 左侧菜单打开
		Ft_HomeActivityGroup.instance.slidingMenu
				.setOnOpenListener(new SlidingMenu.OnOpenListener() {

					// Opening the side menu hides the keyboard, matching the checks in onResume
					// and showSoftInput that skip showing it while the menu is up.
					@Override
					public void onOpen() {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mobileEditText.getWindowToken(), 0);
					}
				});

		// Long presses are turned off. The touch listener records the x position of each finger
		// lift and consumes a later press within 20 px either side of it. For example, after a
		// lift at x=100, a press at 115 is swallowed and a press at 125 passes. Because x starts
		// at 0, a first press at x=10 is swallowed too.
		pwdEditText.setLongClickable(false);
		pwdEditText.setOnTouchListener(new View.OnTouchListener() {

			float x = 0f;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					x = event.getX();
					return false;
				case MotionEvent.ACTION_DOWN:
					if (event.getX() < x + 20 && event.getX() > x - 20) {
						// A consumed press also moves the reference point, so repeated presses
						// creeping sideways stay swallowed.
						x = event.getX();
						return true;
					}
				}
				return false;
			}
		});

		// Same long-press and repeat-tap handling as the password field.
		mobileEditText.setLongClickable(false);
		mobileEditText.setOnTouchListener(new View.OnTouchListener() {
			float x = 0f;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					x = event.getX();
					return false;
				case MotionEvent.ACTION_DOWN:
					if (event.getX() < x + 20 && event.getX() > x - 20) {
						x = event.getX();
						return true;
					}
				}
				return false;
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: empty phone number, RegBean.isChinaMobileno, then empty
				// password. The first failure shows a toast and focuses the field at fault, and
				// nothing is sent.
				if (mobileEditText.getText().toString().equals("")) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_numnonull, 0);
					mobileEditText.requestFocus();
				} else if (!RegBean.isChinaMobileno(mobileEditText.getText()
						.toString())) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_numwrong, 0);
					mobileEditText.requestFocus();
				} else if (pwdEditText.getText().toString().equals("")) {
					ToastUtil.showToast(getApplicationContext(),
							R.string.ft_pwdnonull, 0);
					pwdEditText.requestFocus();
				} else {
					account = mobileEditText.getText().toString();
					pwd = pwdEditText.getText().toString();

					InputMethodManager inputManager = (InputMethodManager) mobileEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							mobileEditText.getWindowToken(), 0);
					// Sends the login with the promoter value from PromoterTool. The reply arrives
					// on mHandler as message 5102.
					https.postLogin(
							account,
							pwd,
							PromoterTool
									.getPromoter(getApplication()));
					// The progress dialog stays up through both the login and bind requests; only
					// mHandler_product's reply or a failed login reply dismisses it.
					create_dialog();
				}
			}
		});
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so every reply path can call it.
	 */
	private void dismissDialog() {
		if (mprogress != null && mprogress.isShowing()) {
			mprogress.dismiss();
		}
	}

	/**
	 * Creates one dialog lazily and reuses it. It is set non-cancelable, so the back key does not
	 * fire the cancel listener, which would drop the dialog and call https.cancelLogin.
	 */
	public void create_dialog() {
		if (mprogress == null) {
			mprogress = CustomProgressDialog2.createDialog(this);
			mprogress.setCancelable(false);
			mprogress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mprogress = null;
					https.cancelLogin();
				}
			});
			mprogress.setMessage(getString(R.string.ft_login_tips));
		}
		// Showing can throw when the activity's window is no longer valid; the error is only
		// printed.
		try {
			if (mprogress != null && !mprogress.isShowing()) {
				mprogress.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void menu_click(View v) {
		hideInputMethod(this);
		// When from is 4, the menu button closes this screen with a slide-back; otherwise it opens
		// or closes the side menu.
		if (from == 4) {
			Log.d("Alder", "menu_click 1111");
			finish();
			overridePendingTransition(R.anim.into_right, R.anim.into_left);
		} else {
			Log.d("Alder", "menu_click 2222");
			Ft_HomeActivityGroup.instance.slidingMenu.toggle();
		}
	}

	public void reg_click(View v) {
		Intent intent = new Intent();
		// Passes the phone number typed so far, which may be empty, to the registration screen.
		intent.putExtra("mobile", mobileEditText.getText().toString());
		intent.setClass(this, Ft_RegActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	public void forget_click(View v) {
		Intent intent = new Intent();
		// Passes the phone number typed so far to the forgotten-password screen.
		intent.putExtra("mobile", mobileEditText.getText().toString());
		intent.setClass(this, Ft_ForgetActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5102:// login

				// Login reply from Userhttp. A null result is shown as a network error toast.
				requestSMS = false;
				LoginResult bean = (LoginResult) msg.obj;
				if (bean == null) {
					dismissDialog();
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					// The error code must be a numeric string; Integer.valueOf throws on anything
					// else.
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0: // 登陆成功
						// On success the dialog stays open: the account, password and token are
						// saved, and the bind request follows. Its reply in mHandler_product
						// dismisses the dialog.
						ShareTool.setLogininfo(account, pwd,
								Ft_LoginActivity.this);
						((TCBApp) getApplication()).setToken(bean.getData()
								.getToken());
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mobileEditText.getWindowToken(), 0);

						startBind(((TCBApp) getApplication()).getToken());
						break;
					default:
						dismissDialog();
						Toast toast = Toast
								.makeText(
										getApplicationContext(),
										ErrorUtil.getErrorMessage(
												bean.getErrorCode(),
												getApplicationContext()),
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				}
				break;
			// User detail reply from dologinResult. The side panel text changes only when the code
			// is "0" and the nickname is not blank, so the account shown there stays otherwise.
			case 5109:
				UserDetailResult beanDetailResult = (UserDetailResult) msg.obj;
				if (beanDetailResult != null
						&& "0".equals(beanDetailResult.getErrorCode())) {
					String tempnick = beanDetailResult.getData().getNickname();
					if (tempnick != null && !"".equals(tempnick.trim())) {
						Ft_HomeActivityGroup.instance.account_info
								.setText(tempnick);
					}
				}
				break;
			}
		}
	};

	Handler mHandler_product = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the progress dialog for any message before the switch. A null bind result
			// therefore just ends the wait with no toast.
			dismissDialog();
			switch (msg.what) {
			case 403:
				BindResult bindResult = (BindResult) msg.obj;

				if (bindResult != null) {
					switch (Integer.valueOf(bindResult.getErrorCode())) {
					// 205 is handled the same as 0: the device is marked bound through PlayTool,
					// and the post-login navigation runs.
					case 205:
					case 0:
						PlayTool.setBind(getApplication(), true);
						dologinResult();
						break;
					default:
						// A failed bind undoes the login: the saved password and the token are
						// cleared, while the account stays saved for prefill.
						ShareTool.setLogininfo(account, "",
								getApplicationContext());
						((TCBApp) getApplication()).setToken("");

						Toast.makeText(getApplication(),
								getString(R.string.ft_login_faild),
								Toast.LENGTH_SHORT).show();

						break;
					}
				}
				break;
			}

		}
	};

	/**
	 * Sends the token with the device fields from SelneRiaPlayer.getDeviceInfo(). The reply
	 * arrives on mHandler_product as message 403.
	 */
	private void startBind(String token) {
		producthttp.postBind(token, SelneRiaPlayer.getDeviceInfo()
				.getDeviceDRMId(), SelneRiaPlayer.getDeviceInfo().getDrmType(),
				SelneRiaPlayer.getDeviceInfo().getSeiralNo(), SelneRiaPlayer
						.getDeviceInfo().getMacAddr(), SelneRiaPlayer
						.getDeviceInfo().getAppVersion(), SelneRiaPlayer
						.getDeviceInfo().getOsVersion(), SelneRiaPlayer
						.getDeviceInfo().getDeviceGroup());
	}

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long firstime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When from is 4, back closes this screen. Otherwise back first opens the side menu, and
		// with the menu open two presses within 3 s end the process. For example, presses at t and
		// t+2000 exit; a second press at t+3500 shows the toast again and restarts the window.
		// Other keys do nothing here. The method always returns false, reporting the key as not
		// handled.
		if (from == 4 && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.into_right, R.anim.into_left);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			} else {

				long secondtime = System.currentTimeMillis();
				// 如果两次按键时间间隔大于3秒，则不退出
				if (secondtime - firstime > 3000) {
					Toast.makeText(this, R.string.ft_ivmallout,
							Toast.LENGTH_SHORT).show();
					firstime = System.currentTimeMillis();
				} else {// 两次按键小于3秒时，退出应用
					finish();
					System.exit(0);
				}
			}
		}
		return false;
	}

	/**
	 * Hides the keyboard for whichever view has focus, using HIDE_NOT_ALWAYS. Returns early when
	 * there is no activity, no focused view, or no window token.
	 */
	public static void hideInputMethod(Activity context) {
		if (context == null || context.getCurrentFocus() == null
				|| context.getCurrentFocus().getWindowToken() == null) {
			return;
		}
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						context.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
