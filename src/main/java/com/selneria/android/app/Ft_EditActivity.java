/*
 * Edits a single profile field (nickname, email or address), chosen by the integer "from" extra: 0
 * is nickname, 2 is email, 3 is address. initview reads the current profile values from the
 * intent, shows the matching layout, pre-fills the text and opens the keyboard. Per-field
 * TextWatchers cut input down to its character limit and refresh the remaining-count label.
 * save_click checks the edited value and sends every profile field through Userhttp.postUpdate,
 * with only the edited one changed, while a progress dialog shows. mHandler receives the
 * UpdateUserDetailResult, reports success or the error, and closes the dialog.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.views.CustomProgressDialog2;
import com.selneria.android.app.bean.RegBean;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.ToastUtil;
import com.json.user.UpdateUserDetailResult;
import com.service.httpbackground.Userhttp;

import java.util.Timer;
import java.util.TimerTask;

public class Ft_EditActivity extends Activity{
	
	/**
	 * Built in onCreate with mHandler, so each postUpdate result comes back through that handler
	 * on the main thread.
	 */
	private Userhttp https;
	/**
	 * Selects the field being edited; any value other than 0, 2 or 3 matches no branch in initview
	 * or save_click.
	 */
	private int from = 0;
	//昵称
	private TextView public_title;
	private RelativeLayout nick_layout;
	private EditText public_edittext_nick;
	private TextView limit_nick;
	/**
	 * Limits are counted in chars, and the label shows limit minus length: a nickname "abc" shows
	 * 12.
	 */
	private final int MAX_COUNT_NICK = 15;
	//地址
	private RelativeLayout adress_layout;
	private EditText public_edittext_adress;
	private TextView limit_adress;
	private final int MAX_COUNT_ADRESS = 40;
	//邮箱
	private RelativeLayout email_layout;
	private EditText public_edittext_email;
	/**
	 * The email limit is enforced only by emailWatcher, because no LengthFilter is set on the
	 * email field.
	 */
	private final int MAX_COUNT_EMAIL = 41;
	
	
	/**
	 * Original values from the intent; save_click sends these unchanged for every field except the
	 * one being edited.
	 */
	private String nickname;
	private String email;
	private String address;
	private String gender;
	private String birthday;
	
	
	private CustomProgressDialog2 mprogress = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_edit_main);
		https = new Userhttp(Ft_EditActivity.this, mHandler);
		
		initview();
	}
	
	private int calculateLength(CharSequence c){
		// String length counts UTF-16 chars, so each character counts as one whatever its script.
		return c.length();  //返回输入字符串的长度
	}
	private void setLeftCount() {
		limit_nick.setText(""+(MAX_COUNT_NICK - getInputCount()));
	}
	private int getInputCount() {
		return calculateLength(public_edittext_nick.getText()
				.toString());
	}
	private int calculateLength_adress(CharSequence c){
		int len = c.length();
		LogUtil.logE("输入的长度是："+len+"/////"+c.toString().length());
		return len;  //返回输入字符串的长度
	}
	private void setLeftCount_adress() {
		limit_adress.setText(""+(MAX_COUNT_ADRESS - getInputCount_adress()));
	}
	private int getInputCount_adress() {
		return calculateLength_adress(public_edittext_adress.getText().toString());
	}
	public void initview(){    
		public_title = (TextView)findViewById(R.id.edit_title);
		nick_layout = (RelativeLayout)findViewById(R.id.nick_layout);
		public_edittext_nick = (EditText)findViewById(R.id.public_edittext_nick);    //昵称
		// The watchers are attached before initview calls setText, so the pre-filled text is also
		// trimmed and counted by them.
		public_edittext_nick.addTextChangedListener(mTextWatcher);
		limit_nick = (TextView)findViewById(R.id.limit_nick);
		adress_layout = (RelativeLayout)findViewById(R.id.adress_layout);
		public_edittext_adress = (EditText)findViewById(R.id.public_edittext_adress);
		public_edittext_adress.addTextChangedListener(mTextWatcher_adress);
		limit_adress = (TextView)findViewById(R.id.limit_adress);
		email_layout = (RelativeLayout)findViewById(R.id.email_layout);
		public_edittext_email = (EditText)findViewById(R.id.public_edittext_email);    //email
		public_edittext_email.addTextChangedListener(emailWatcher);

		// Swallows Enter key events on the nickname field so they do nothing there; every other
		// action gets default handling.
		public_edittext_nick.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}

		});

		from  = getIntent().getIntExtra("from", 0);
		nickname = getIntent().getStringExtra("nickname");
		email  = getIntent().getStringExtra("email");
		address  = getIntent().getStringExtra("address");
		gender  = getIntent().getStringExtra("gender");
		birthday  = getIntent().getStringExtra("birthday");


		//进入页面时自动弹出软键盘
		final Timer timer = new Timer();
		// The field that gets the keyboard follows the same from mapping as the layout branches
		// below.
		final EditText focusField = from == 2 ? public_edittext_email : (from == 3 ? public_edittext_adress : public_edittext_nick);
		// The 500 ms delay gives the layout time to show before the soft keyboard is requested,
		// and the timer cancels itself after its single run.
		timer.schedule(new TimerTask(){
			public void run(){
				InputMethodManager inputManager = (InputMethodManager)focusField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(focusField, 0);
				timer.cancel();
			}
		}, 500);

		if(from == 2){
			nick_layout.setVisibility(View.GONE);
			email_layout.setVisibility(View.VISIBLE);
			public_edittext_email.setHint(getString(R.string.ft_nobind));
			public_title.setText(getString(R.string.ft_email));
			public_edittext_email.setText(email);
			// Puts the caret after the pre-filled text.
			public_edittext_email.setSelection(email.length());
		}else if(from == 3 ){
			nick_layout.setVisibility(View.GONE);
			adress_layout.setVisibility(View.VISIBLE);
			public_edittext_adress.setHint(getString(R.string.ft_noaddress));
			public_title.setText(getString(R.string.ft_address));
			public_edittext_adress.setText(address);
			public_edittext_adress.setSelection(public_edittext_adress.length());
			setLeftCount_adress();
			// The filter is added after setText, so only the watcher limits the pre-filled
			// address; the filter limits later typing.
			public_edittext_adress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT_ADRESS)});//设置输入长度
		}else if(from == 0){
			public_edittext_nick.setHint(getString(R.string.ft_nick_null));
			public_edittext_nick.setText(nickname);
			public_edittext_nick.setSelection(nickname.length());
			setLeftCount();
		}

	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = public_edittext_nick.getSelectionStart();
			editEnd = public_edittext_nick.getSelectionEnd();
			// The listener is removed while s.delete runs, because each delete would call
			// afterTextChanged again.
			public_edittext_nick.removeTextChangedListener(mTextWatcher);
			limit_nick.setTextColor(getResources().getColor(R.color.Bule_7));
			// Each pass deletes the char just before the caret. With 15 chars, pasting 3 at the
			// end puts the caret at 18, and the loop removes positions 17, 16 and 15, leaving 15
			// chars.
			while (calculateLength(s.toString()) > MAX_COUNT_NICK) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				limit_nick.setTextColor(getResources().getColor(R.color.Red_2));
				editStart--;
				editEnd--;
			}
			// Puts the caret back where the deleted chars were.
			public_edittext_nick.setSelection(editStart);

			public_edittext_nick.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};
	private TextWatcher mTextWatcher_adress = new TextWatcher() {
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = public_edittext_adress.getSelectionStart();
			editEnd = public_edittext_adress.getSelectionEnd();
			public_edittext_adress.removeTextChangedListener(mTextWatcher_adress);
			// Resets the label to its normal colour on each change; it turns red only when a
			// truncation happens.
			limit_adress.setTextColor(0xFFB8B8B8);
			while (calculateLength(s.toString()) > MAX_COUNT_ADRESS) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Stops truncating once the text is empty, since there is nothing left to delete.
				if(s.length()<=0){//内容已空时停止截断
					return;
				}
				// With the caret at 0, delete(editStart - 1, ...) would start at -1, so the start
				// is clamped to 1 and the end kept no smaller than the start.
				if(editStart<1){//防止删除位置越界
					editStart = 1;
					editEnd = Math.max(editEnd, editStart);
				}
				s.delete(editStart - 1, editEnd);
				limit_adress.setTextColor(getResources().getColor(R.color.Red_2));
				editStart--;
				editEnd--;
			}
			public_edittext_adress.setSelection(editStart);

			public_edittext_adress.addTextChangedListener(mTextWatcher_adress);
			setLeftCount_adress();
		}
	};


	private TextWatcher emailWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = public_edittext_email.getSelectionStart();
			editEnd = public_edittext_email.getSelectionEnd();
			public_edittext_email.removeTextChangedListener(emailWatcher);
			// Trims the same way as the nickname watcher, with a limit of 41 chars.
			while (calculateLength(s.toString()) > MAX_COUNT_EMAIL) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				limit_nick.setTextColor(getResources().getColor(R.color.Red_2));
				editStart--;
				editEnd--;
			}
			public_edittext_email.setSelection(editStart);

			public_edittext_email.addTextChangedListener(emailWatcher);
			setLeftCount();
		}
	};
	/**
	 * Closes the dialog only if it exists and is showing, so it can be called after any server
	 * reply.
	 */
	private void dismissDialog(){
		if(mprogress!=null && mprogress.isShowing()){
			mprogress.dismiss();// 将dialog从它所属的窗口中去除
		}
	}
	/**
	 * Builds the dialog once and reuses it on later saves.
	 */
	public void create_dialog(){
		if(mprogress==null){
			mprogress = CustomProgressDialog2.createDialog(Ft_EditActivity.this);
			mprogress.setCancelable(true);
			mprogress.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					// When the user cancels, the reference is cleared so the next save builds a
					// new dialog.
					mprogress = null;
				}
			});
			mprogress.setMessage(getString(R.string.ft_save_loading));
		}

		// Any exception thrown while showing the dialog is printed rather than passed on.
		try {
			if(mprogress!=null){
				if (!mprogress.isShowing()) {
					mprogress.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 
	 * 判断是否含有中文字符 
	 *  
	 * @param str 
	 * @return boolean 
	 */  
	private boolean containCN(String str){  
		boolean flag = false;  
		if (str == null || str.length() == 0) {  
			return flag;  
		} else {  
			byte[] bs = str.getBytes();  
			if(bs.length == str.length()){ //unicode以ascii为基础进行拓展  
				flag = false;  
			}else{  
				flag = true;  
			}  
			return flag;   
		}  
	}
	/**
	 * Save button handler: cleans the edited value, checks email input, then posts and shows the
	 * progress dialog.
	 */
	public void save_click(View v){
		if(from == 2 ){
			String email = public_edittext_email.getText().toString();
			if(email!=null){
				email = email.trim();//去空格
			}
			// Empty input, or text equal to the hint string, falls back to the email from the
			// intent.
			if("".equals(email) || email == null || email.equals(getString(R.string.ft_nobind))){
				email = this.email;
			}
			// The email must pass RegBean.isEmail and contain no multi-byte chars before it is
			// sent.
			if(!RegBean.isEmail(email)){
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_emailwrong), Toast.LENGTH_SHORT);
				toast.show();
			}else if(containCN(email)){
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_email_contain_chinese), Toast.LENGTH_SHORT);
				toast.show();
			}else{
				LogUtil.logI("dong", "emailemailemailemail====="+email);
				https.postUpdate(((TCBApp)getApplicationContext()).getToken(), nickname, email, "", birthday, gender, address);
				create_dialog();
			}
		}else if(from == 3 ){
			String address = public_edittext_adress.getText().toString();
			// A blank address is sent as a single space; any other address keeps its spaces.
			if(address.trim().equals("") || address == null){
				address = " ";
			}
			// Switches to single-line text so Enter cannot add new lines, and the next line strips
			// any newlines already there.
			public_edittext_adress.setInputType(InputType.TYPE_CLASS_TEXT);//防止enter跳行	
			address = address.replace("\n", "");
			LogUtil.logI("dong", "addressaddressaddressaddress"+address);
			https.postUpdate(((TCBApp)getApplicationContext()).getToken(), nickname, email, "", birthday, gender, address);
			create_dialog();
		}else if(from == 0){
			String nickname = public_edittext_nick.getText().toString();
			// An empty nickname, or one equal to the hint string, is sent as a single space.
			if(nickname.equals("") || nickname == null || nickname.equals(getString(R.string.ft_nick_null))){
				nickname = " ";
			}
			LogUtil.logI("dong", "nicknamenicknamenicknamenickname====="+nickname);
			https.postUpdate(((TCBApp)getApplicationContext()).getToken(), nickname, email, "", birthday, gender, address);
			create_dialog();
		}
	}

	public void left_click(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The nickname field's window token works for any field, since every field is in this
		// activity's window.
		imm.hideSoftInputFromWindow(public_edittext_nick.getWindowToken(), 0);
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	@Override
	public void onBackPressed() {
		// super already finishes the activity; the override sets the same slide-out animation that
		// left_click uses.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A null result object means no server reply, which gets the network-unavailable
			// toast.
			UpdateUserDetailResult bean = (UpdateUserDetailResult)msg.obj;
			if(bean!=null){
				// The error code arrives as a string and is parsed to int; only 0 counts as
				// success.
				int key = Integer.valueOf(bean.getErrorCode());
				switch (key) {
				case 0:
					Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_savesuccess),  Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Returns result code 303 to the caller before closing.
					setResult(303);
					//用数值进行完成的提交
					finish();
					overridePendingTransition(R.anim.into_right, R.anim.into_left);

					break;
				default:
				{
					// Any nonzero code is turned into text by ErrorUtil.
					String toastMsg = ErrorUtil.getErrorMessage(bean.getErrorCode(),Ft_EditActivity.this );
					ToastUtil.showToast(Ft_EditActivity.this, toastMsg, Toast.LENGTH_SHORT);
					break;
				}
				}

			}else{
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Runs on success, error and null reply alike, so the dialog never stays open after a
			// reply.
			dismissDialog();
		}
	};

}
