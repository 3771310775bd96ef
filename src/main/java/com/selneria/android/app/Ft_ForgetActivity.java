/*
 * Runs the reset-password screen: the user enters a mobile number, requests an SMS code, types a
 * new password twice and submits it. The code button opens a progress dialog and posts a
 * registration check through Userhttp. Replies arrive on mHandler: a check reply (5105) with error
 * code 101 posts the SMS request, disables the button and starts a 120-second countdown thread.
 * The SMS reply (5106) ends the SMS step, and the reset reply (5122) saves the number and closes
 * or swaps the screen. The progress dialog, the requestSMS flag and the countdown thread are
 * shared by these callbacks, and the text watchers cap input lengths and paint a three-segment
 * strength bar.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.views.CustomProgressDialog2;
import com.selneria.android.app.bean.RegBean;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.ToastUtil;
import com.json.user.ForgetResult;
import com.json.user.MobilecheckResult;
import com.json.user.SmsResult;
import com.service.httpbackground.Userhttp;

import java.util.Timer;
import java.util.TimerTask;

/**
  *@desc 重置密码的照面 
  */
public class Ft_ForgetActivity extends Activity{

	
	/**
	 * Extra key under which the reset number is put on the activity's intent before setResult on
	 * the from == 4 path.
	 */
	public final static String MOBILE_KEY = "MOBILE_KEY";
	/**
	 * Int extra read in onCreate; 4 selects the setResult path after a successful reset, any other
	 * value (including the default -1) swaps in the login screen.
	 */
	public final static String FROM_KEY= "FROM_KEY";
	/**
	 * Result code given to setResult after a successful reset when from is 4.
	 */
	public final static int CHANGE_PWD_SUCCESS = 1000;
	public final static int CHANGE_PWD_REQUEST = 1001; //修改密码请求
	/**
	 * Built with mHandler in onCreate, so the request replies are handled by mHandler's 5105, 5106
	 * and 5122 branches.
	 */
	private Userhttp https;
	/**
	 * Single progress dialog, built lazily by create_dialog and set back to null when dismissed or
	 * cancelled so the next request builds one with its own message.
	 */
	private CustomProgressDialog2 mprogress = null;
	private EditText mobileEditText;
	private EditText codeEditText;
	private Button codeButtonFg;
	private EditText pwdEditText,pwd1EditText;
	private TextView pwdTextview1,pwdTextview2,pwdTextview3;
	private String mobile;
	private String validateCode;   //短信拦截的验证码
	/**
	 * -1 when the launching intent carries no FROM_KEY extra.
	 */
	private int from;
	/**
	 * Set just before postSms; cleared by the SMS reply, by cancelling the SMS dialog or by an
	 * interrupted countdown; while true a further 101 check reply posts no second SMS request.
	 */
	boolean requestSMS = false;  //控制短信的重复请求
	private boolean requestResetPwd = false;   //控制重置密码的重复请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_forgetlayout);
		 // Created before initview because the listeners attached there call https.
		 https = new Userhttp(this, mHandler);
		 from = getIntent().getIntExtra(FROM_KEY, -1); //标记从哪跳转过来
		initview();
		// Runs after initview, since the delayed task reads mobileEditText.
		showSoftKeyboard();  //使软键盘显示并获取焦点
	}
	
	/***
	 * 使软键盘显示并获取焦点
	 */
	private void showSoftKeyboard(){
		// The timer runs its task once after 500 ms on its own thread; cancelling inside the task
		// stops that thread after the single run.
		final Timer timer=new Timer();   
		//让键盘推迟半秒钟。   
		timer.schedule(new TimerTask()   
		   {   
		         public void run()   
		         {   
		             InputMethodManager inputManager =   
		                 (InputMethodManager)mobileEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
		                 inputManager.showSoftInput(mobileEditText, 0);   
		                 timer.cancel();
		           }   
		   },   
		500);
	}
	/**
	 * Clears the field only when the dialog is showing; a built but hidden dialog stays assigned
	 * and create_dialog reuses it without changing its message.
	 */
	private void dismissDialog() {
		if (null != mprogress) {
			if (mprogress.isShowing()) {
				mprogress.dismiss();
				mprogress = null;
			}
		}
	}
	

		/*****
		 * 注册成功跳转
		 */
		private void regSuccess(){
			// commit writes the number and the blanked password to the "SHARE_REG_MOBILE"
			// preferences synchronously before finish is requested; finish only schedules the
			// close, so the 5122 branch keeps running after this returns.
			SharedPreferences sp2 = Ft_ForgetActivity.this.getSharedPreferences("SHARE_REG_MOBILE", MODE_PRIVATE);
			Editor ed = sp2.edit();
			ed.putString("new_reg_mobile", mobileEditText.getText().toString());
			ed.putString("new_reg_pwd", "");  //密码置空
			ed.commit();
			finish();	
		}
		
		/**
		 * initview
		 */
		private void initview(){
			// Must run first, because every later step uses the view fields it fills.
			findViewById();
			showNoInputPwd();  //密码强度框默认没输入密码的情况
			//由登录跳转到重置密码
			mobileEditText.setText(getIntent().getStringExtra("mobile"));
			mobileEditText.setSelection(getIntent().getStringExtra("mobile").length());
			// pwdTextWatcher drives the strength bar and the 20-character cap, pwd1TextWatcher
			// only caps the confirmation, and mTextWatcher caps the number at 11.
			pwdEditText.addTextChangedListener(pwdTextWatcher);
			pwd1EditText.addTextChangedListener(pwd1TextWatcher);
			mobileEditText.addTextChangedListener(mTextWatcher);
			pwdEditText.setOnFocusChangeListener(pwdEditTextFocusChangeListener);
			mobileEditText.setOnFocusChangeListener(mobileEditTextFocusChangeListener);
			codeButtonFg.setOnClickListener(codeButtonFgClickListener);
			
		}
		/***
		 * 密码强度框显示没有输入密码的情况
		 */
		private void showNoInputPwd(){
			// All three segments unselected with blue text; each strength level later swaps
			// exactly one segment to its _h_ background with white text.
			pwdTextview1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_left_bg));												
			pwdTextview2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_center_bg));												
			pwdTextview3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_right_bg));												
			pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
			pwdTextview2.setTextColor(Color.parseColor("#17baf0"));			
			pwdTextview3.setTextColor(Color.parseColor("#17baf0"));	
		}
		
		private void findViewById(){
			mobileEditText = (EditText)findViewById(R.id.mobileEditText);
			codeEditText = (EditText)findViewById(R.id.codeEditText);
			codeButtonFg = (Button)findViewById(R.id.FRegButton);
			pwdEditText = (EditText)findViewById(R.id.pwdEditText);
			pwd1EditText = (EditText)findViewById(R.id.pwd1EditText);
			pwdTextview1 = (TextView)findViewById(R.id.pwdTextview1);
			pwdTextview2 = (TextView)findViewById(R.id.pwdTextview2);
			pwdTextview3 = (TextView)findViewById(R.id.pwdTextview3);
		}
	/***
	 * 显示加载框
	 * @param requestcode   根据不同的请求显示不同的加载字符串
	 */
	public void create_dialog(final int requestcode) {
		// The message is chosen only when a new dialog is built, so an existing dialog keeps the
		// text of the request code it was built with.
		if (mprogress == null) {  //到这里时进度条为空
			mprogress = CustomProgressDialog2.createDialog(this);
			mprogress.setCancelable(false);
			
			mprogress
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mprogress = null;
									// Uses the same codes as mHandler: 5122 is the reset request,
									// 5106 the SMS step; clearing requestSMS lets a later check
									// reply send the SMS again.
									if (requestcode == 5122) {
										https.cancelForget(); //取消重置密码请求
									}else if (requestcode == 5106){
										requestSMS = false;  //取消发送短信时重置标记
										https.cancelForget();   //取消已经发送的请求
									}

						}
					});
			if(requestcode == 5122){
				mprogress.setMessage(getString(R.string.ft_chongsheloading)); //显示重置密码加载中
			}else if (requestcode == 5106){
				mprogress.setMessage(getString(R.string.ft_sending_msn)); //显示正在发送短信
			}
			
		}
		
		// Exceptions from show are printed and swallowed, so a failed show does not stop the
		// caller from posting its request.
		try {
			if (mprogress != null) {  //到这里时进度条不为空
				if (!mprogress.isShowing())
					mprogress.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Interrupting makes the countdown's catch branch post a final 0 tick and leave its loop
		// instead of running on after the screen is gone.
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		
		finish();
		// Called right after finish so the closing uses these slide animations; left_click does
		// the same.
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}
	  public void left_click(View v){
		  
		  finish();
		  overridePendingTransition(R.anim.into_right, R.anim.into_left);
	  }
	  	  
	  /***
	   * 密码重置完成
	   * @param v
	   */
	  public void resetpwd_click(View v){
		  
		// Checks run in a fixed order and the first failure shows a centred toast and focuses its
		// field: empty number, number rejected by isChinaMobileno, empty code, password under 6 or
		// over 20 characters, then confirmation mismatch. Only when all pass is the 5122 dialog
		// shown and the reset posted.
		if(mobileEditText.getText().toString().equals("")){
			Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_numnonull), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			mobileEditText.requestFocus();
			
		}else if (!RegBean.isChinaMobileno(mobileEditText.getText().toString())) {  //如果不是手机号码
			
			Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_numwrong), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			mobileEditText.requestFocus();
			
				
		} else if (codeEditText.getText().toString().equals("")) {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.ft_printcode), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			codeEditText.requestFocus();
			codeEditText.findFocus();
			
		}else if (pwdEditText.getText().toString().length() < 6) {
			
			Toast toast = Toast.makeText(getApplication(), getString(R.string.ft_pwd6), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			pwdEditText.requestFocus();	
			
		}else if(pwdEditText.getText().toString().length() > 20){
			
			Toast toast = Toast.makeText(getApplicationContext(),R.string.ft_pwd16 , Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			pwdEditText.requestFocus();
			
		}else if(pwd1EditText.getText().toString().equals(pwdEditText.getText().toString()) == false){  //两次密码不一致
			Toast toast = Toast.makeText(getApplication(), getString(R.string.ft_twonopwd), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			pwdEditText.requestFocus();
		}else{
			create_dialog(5122);

			// Sends the confirmation text, which equals the password once the mismatch check has
			// passed.
			https.postForgetPassword(mobileEditText.getText().toString(), codeEditText.getText().toString(),
					pwd1EditText.getText().toString());
		}
		
	}
	
	 /***
	   * 密码textwatchwer  字符个数的限制
	   */
	  TextWatcher pwd1TextWatcher = new TextWatcher() {  //密码
		 	// Keeps the reference passed to beforeTextChanged; for an EditText that is its live
		 	// Editable, so afterTextChanged sees the length after the edit.
		 	private CharSequence temp;
			private int editEnd ;//光标结束位置
			private int editStart ;//光标开始位置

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

				editStart = pwd1EditText.getSelectionStart();
				editEnd = pwd1EditText.getSelectionEnd();
				if (temp.length() > 20) {
					
					Toast toast = Toast.makeText(Ft_ForgetActivity.this.getApplicationContext(),getString(R.string.ft_pwd_too_long), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					// Removes the character just before the cursor (editStart - 1 to editEnd),
					// then sets the text back and puts the cursor at the position read before the
					// delete.
					s.delete(editStart - 1, editEnd);

					int tempSelection = editStart;
					pwd1EditText.setText(s);
					pwd1EditText.setSelection(tempSelection);

				}
			}
	  };
	
	
	  /***
	   * 计时处理   121秒倒计时
	   */
	private void countDown() {
		
		// Created on the thread calling countDown (mHandler's main thread), so the ticks posted
		// from the worker thread update the button there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Every tick shows the seconds left plus the suffix string; tick 0 overwrites it
				// with the original label and re-enables the button.
				codeButtonFg.setText(msg.what + getString(R.string.ft_shixiao));   //计时显示
				
				if (msg.what == 0) {
					codeButtonFg.setText(getString(R.string.ft_huoquyanzhengma));
					codeButtonFg.setEnabled(true);
					codeButtonFg.setTextColor(getResources().getColor(
							R.color.White_1));
				}
			}
		};

		thread = new Thread() {
			public void run() {
				// Counts 120 down to 0 inclusive with a one-second sleep after each message: 121
				// ticks, about 121 seconds.
				int i = 120;
				for (; i >= 0; i--) {
					try {
						Message msg = Message.obtain(handler, i);
						handler.sendMessage(msg);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt during sleep jumps here: a 0 tick restores the button at
						// once, and requestSMS is cleared so a new SMS request can be made.
						Message msg = Message.obtain(handler, 0);
						handler.sendMessage(msg);
						requestSMS = false;
						break;
					}
				}
			};
		};
		thread.start();
		
	}
	/**
	 * Latest countdown thread; interrupted by onDestroy and by failed check or SMS replies.
	 */
	private Thread thread;
	/***
	  * 手机号码输入框失去焦点监听事件
	  */
	private OnFocusChangeListener mobileEditTextFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On losing focus with text that fails isChinaMobileno, it still posts the
			// registration check for that text and shows the wrong-number toast; the reply goes
			// through the 5105 branch like a button-triggered check.
			if (!(hasFocus)) {
					// 失去焦点
				if (!RegBean.isChinaMobileno(mobileEditText.getText()
						.toString())) {
					https.postMobilecheck(mobileEditText.getText().toString());  //客户端需要调用手机号码是否被注册的接口
					Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.ft_numwrong),Toast.LENGTH_SHORT);
				  	toast.setGravity(Gravity.CENTER, 0, 0);
				  	toast.show();
                  
				}
			}
			
		}
	};
	
	  /***
	   * 获取手机验证码按钮点击事件
	  */
	private View.OnClickListener codeButtonFgClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The dialog is shown before validation: the invalid branches dismiss it at once,
			// while a valid number keeps it up until the 5105 reply dismisses it.
			create_dialog(5106); //显示加载对话框
		if (mobileEditText.getText().toString().equals("")) {   //手机号为空
			dismissDialog();
			
			Toast toast = Toast.makeText(getApplicationContext(),
			getString(R.string.ft_numnonull),Toast.LENGTH_SHORT);
		  	toast.setGravity(Gravity.CENTER, 0, 0);
		  	toast.show();
		  	
		}else {
			//只有当前为手机号码时才进行的操作
			
			if (RegBean.isChinaMobileno(mobileEditText.getText().toString())) {   //如果是中国的手机号码走这里
				
				https.postMobilecheck(mobileEditText.getText().toString());  //客户端需要调用手机号码是否被注册的接口
			}else{
				Toast toast = Toast.makeText(getApplicationContext(),
				getString(R.string.ft_numwrong),Toast.LENGTH_SHORT);
			  	toast.setGravity(Gravity.CENTER, 0, 0);
			  	toast.show();
			  	dismissDialog();
			}
			
		}
			
	}};
	
	/***
	  * 密码输入框失去焦点监听事件
	  */
	private OnFocusChangeListener pwdEditTextFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!(hasFocus)) {  // 失去焦点
				
				// Only the under-6 case is warned here; the 20-character upper limit is enforced
				// by the text watcher and the submit check.
				boolean judgemobile = pwdEditText.getText().toString().length() < 6;
				if (judgemobile) {
					
					Toast toast = Toast.makeText(getApplication(), getString(R.string.ft_pwd6), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	};
	
	
	  /***
	    * 手机号码输入长度的限制
	    * */
		TextWatcher mTextWatcher = new TextWatcher() {   //手机号码
		 	private CharSequence temp;
			private int editEnd ;//光标结束位置
			private int editStart ;//光标开始位置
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
				// Caps the number at 11 characters using the same delete-and-restore steps as the
				// password watchers.
				if (temp.length() > 11) {
					Toast toast = Toast.makeText(Ft_ForgetActivity.this,getString(R.string.ft_mobile_too_long), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					s.delete(editStart - 1, editEnd);

					int tempSelection = editStart;
					mobileEditText.setText(s);
					mobileEditText.setSelection(tempSelection);

				}
			}
		};
	
	/***
	   * 密码textwatchwer
    * 输入过程中计算出密码强度并显示
	*/
	TextWatcher pwdTextWatcher = new TextWatcher() {   //密码
		 	private CharSequence temp;
			private int editEnd ;//光标结束位置
			private int editStart ;//光标开始位置
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text is skipped here; afterTextChanged resets the bar for that case.
				String pwd = s.toString();
				if (pwd.length() > 0) {
					
					// 密码长度大于0时 才显示密码强度
					if (pwd.length() >= 6) {
						boolean ishasNumeric = RegBean.hasNumeric(pwd);  //是否含有数字
						boolean ishasUpperCase = RegBean.hasUpperCase(pwd);  //是否含有大写字母
						boolean ishasLowerCase = RegBean.hasLowerCase(pwd);  //是否含有小写字母
						boolean ishaSymbol = RegBean.haveSymbol(pwd);        //是否含有符号
						
						boolean[] isType = { ishasNumeric, ishasUpperCase,
								ishasLowerCase, ishaSymbol };  //存储密码所有类型是否存在的数组
						
						// Counts how many of the four RegBean checks return true: 1 or 0 gives
						// low, 2 medium, 3 or 4 high; e.g. a 6+ character password passing exactly
						// two checks shows the middle segment.
						int typeCount = 0;
						for (int i = 0; i < isType.length; i++) {
							if (isType[i]) {
								typeCount++;   //统计密码中含有的类型个数
							}
						}
						switch (typeCount) {
						case 1:      //1种，低强度
							showSimplePwd();
							break;
						case 2:      //2种，中等强度
							showMediumPwd();
							break;
						case 3:      //3种，高强度
							showHighGradePwd();
							break;
						case 4:      //4种，高强度
							showHighGradePwd();
							break;
						default:
							showSimplePwd();
							break;
						}
					} else {
						// Any 1 to 5 character password shows low, whatever characters it has.
						showSimplePwd();  //密码长度为1-5位时
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
								
				//当长度为0过后就进入初始状态
				int len = s.length();
				// Clearing the field returns the bar to its no-input state.
				if (len <= 0) {
					showNoInputPwd();
				}

				editStart = pwdEditText.getSelectionStart();
				editEnd = pwdEditText.getSelectionEnd();
				// Same 20-character cap as the confirmation watcher, applied after the strength
				// update.
				if (temp.length() > 20) {
					Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.ft_pwd_too_long), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					s.delete(editStart - 1, editEnd);

					int tempSelection = editStart;
					pwdEditText.setText(s);
					pwdEditText.setSelection(tempSelection);

				}
			}
			
			/***
			 * 显示密码强度为低时
			 */
			private void showSimplePwd(){
				pwdTextview1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_left_h_bg));												
				pwdTextview2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_center_bg));												
				pwdTextview3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_right_bg));												
				pwdTextview1.setTextColor(Color.parseColor("#ffffff"));
				pwdTextview2.setTextColor(Color.parseColor("#17baf0"));			
				pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
				
				
			}
			/***
			 * 显示密码强度为中时
			 */
			private void showMediumPwd(){
				pwdTextview1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_left_bg));												
				pwdTextview2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_center_h_bg));												
				pwdTextview3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_right_bg));												
				pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
				pwdTextview2.setTextColor(Color.parseColor("#ffffff"));			
				pwdTextview3.setTextColor(Color.parseColor("#17baf0"));
			}
			/***
			 * 显示密码强度为高时
			 */
			private void showHighGradePwd(){
				pwdTextview1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_left_bg));												
				pwdTextview2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_center_bg));												
				pwdTextview3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ft_reg_button_right_h_bg));												
				pwdTextview1.setTextColor(Color.parseColor("#17baf0"));
				pwdTextview2.setTextColor(Color.parseColor("#17baf0"));			
				pwdTextview3.setTextColor(Color.parseColor("#ffffff"));
				
			}


		};


	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Error codes arrive as strings and are parsed with Integer.valueOf, so a non-numeric
			// code throws NumberFormatException in these switches.
			switch (msg.what) {
			
			case 5105:   //手机号码是否被注册
				MobilecheckResult bean_Mobilecheck = (MobilecheckResult) msg.obj;
				// Dismissed first, since the dialog shown by the code button stays up for the
				// whole check.
				dismissDialog();
				if (bean_Mobilecheck != null) {
					switch (Integer.valueOf(bean_Mobilecheck.getErrorCode())) {
				
					// Code 101 is the only one that proceeds: the SMS request is posted, the
					// button is disabled with dark text and the countdown starts before the SMS
					// reply arrives.
					case 101:     //手机号码未被注册过 可以获取验证码
						if (requestSMS == false) {
							requestSMS = true;
							
							https.postSms(mobileEditText.getText().toString()); //第二步
							codeButtonFg.setEnabled(false);
							codeButtonFg.setTextColor(getResources().getColor(R.color.black_1));
							countDown();   //进行计次读秒
						}
						mobileEditText.findFocus();
						
						break;
					case 102: 	//手机号码已注册
						ToastUtil.showToast(getApplicationContext(), ErrorUtil
								.getErrorMessage(String.valueOf(102),
										getApplicationContext()), Toast.LENGTH_SHORT);
						
						break;
					default:
						String errorMsg = ErrorUtil.getErrorMessage(
								bean_Mobilecheck.getErrorCode(),
								getApplicationContext());
						ToastUtil.showToast(getApplicationContext(), errorMsg,
								Toast.LENGTH_SHORT);
						break;
					}
				} else {
					// A null reply stops any running countdown, whose 0 tick re-enables the
					// button.
					if (thread != null) {
						thread.interrupt(); //请求未成功返回，则停止读秒
					}
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable),Toast.LENGTH_SHORT); //网络连接不稳定，请稍后再试
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				break;
			case 5106:   //获取短信验证码

				// Cleared on every SMS reply so the next 101 check reply can send again.
				requestSMS = false;
				dismissDialog();
				SmsResult bean = (SmsResult) msg.obj;
				if (bean != null) {
					switch (Integer.valueOf(bean.getErrorCode())) {
					
					
					case 0: 	//有效的手机号码 能被接受验证码
						
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.ft_msgsuccess), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						break;
					case 101: 	//用户被注册
						
						Toast toast1 = Toast.makeText(getApplicationContext(),
								getString(R.string.ft_userbe), Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
						
						break;
						
					default:
						
						// On failure the countdown is interrupted, which restores the button and
						// clears requestSMS through the thread's catch branch.
						if (thread != null) {
							thread.interrupt();   //请求未成功返回，则停止读秒
						}
						String errorMsg = ErrorUtil.getErrorMessage(
								bean.getErrorCode(), getApplicationContext());
						Toast toast2 = Toast.makeText(getApplicationContext(),
								errorMsg, Toast.LENGTH_SHORT);
						toast2.setGravity(Gravity.CENTER, 0, 0);
						toast2.show();
						
						break;
					} 
					
				} else {
					if (thread != null) {
						thread.interrupt();  //请求未成功返回，则停止读秒
					}
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_connect_time_out), Toast.LENGTH_SHORT); //请求超时
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				break;

			case 5122:
				// Cleared on every reset reply.
				requestResetPwd = false;
				ForgetResult bean_ForgetResult = (ForgetResult) msg.obj;
				if (bean_ForgetResult != null) {
					switch (Integer.valueOf(bean_ForgetResult.getErrorCode())) {
					case 0:
						Toast toast = Toast.makeText(getApplication(),
								getString(R.string.ft_pwdresetsuc), Toast.LENGTH_SHORT); //密码重置成功
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						regSuccess(); //保存重置的手机号
						// regSuccess has already saved the number and requested finish. For from
						// other than 4, the group's content is emptied and replaced by the decor
						// view of Ft_LoginActivity started with CLEAR_TOP and "from" 5; otherwise
						// the intent gets the number and CHANGE_PWD_SUCCESS is set.
						if (from != 4) { //如果不是从登录跳转过来，则进行当前的跳转
							Intent intent = new Intent(getApplication(),Ft_LoginActivity.class);
							intent.putExtra("from", 5);
							Ft_HomeActivityGroup.instance.getContent().removeAllViews();
							Window window = Ft_HomeActivityGroup.instance
									.getLocalActivityManager().startActivity(
											"Ft_LoginActivity",
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							View view = window.getDecorView();
							Ft_HomeActivityGroup.instance.getContent()
									.addView(view);
						}else{  //如果是从登陆跳转过来的，则关闭当前activity，并为上一个activity 返回当前重置的手机号
							setResult(CHANGE_PWD_SUCCESS,getIntent().putExtra(MOBILE_KEY, mobileEditText.getText().toString())); 
						}
						
							finish();//结束重置密码的界面

						break;

					
					default:
						Toast toast1 = Toast.makeText(getApplication(),
								ErrorUtil.getErrorMessage(
										bean_ForgetResult.getErrorCode(), getApplication()),Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
						break;
					}
				} else {
					Toast toast = Toast.makeText(getApplication(),
							getString(R.string.ft_netungelivable),Toast.LENGTH_SHORT); //网络连接不稳定，请稍后再试
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// Runs for every reset reply, including errors and a null result, so the reset
				// dialog never stays up after a reply.
				dismissDialog();
				break;
			default:
				break;
			}
		};
	};
}
