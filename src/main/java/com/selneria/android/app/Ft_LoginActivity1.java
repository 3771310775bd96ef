/*
 * Signs a user in with a mobile number and password, then binds this device to the account before
 * sending the user on to the screen they came from. A tap on the login button checks the fields
 * and calls Userhttp.postLogin. Both http helpers post their replies to mHandler, a LoginHandler.
 * A successful login reply triggers startBind, and a successful bind reply triggers dologinResult,
 * which picks the next screen from the from code. The fields are filled in onResume, from a
 * pending registration in the SHARE_REG_MOBILE preferences or else from the saved login, and
 * onPause writes the typed text back there while no login is saved.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.selneria.android.util.PlayerBean;
import com.json.bind.BindResult;
import com.json.user.LoginResult;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */
public class Ft_LoginActivity1 extends Activity {
    /**
     * Progress dialog created lazily by create_dialog. It stays on screen from the login request
     * until the login fails or the bind reply arrives, because a successful login goes straight
     * into binding without dismissing it.
     */
    private CustomProgressDialog2 mprogress=null;
	private Userhttp https;
	private Producthttp producthttp;
	private boolean requestSMS=false;
	/**
	 * Account and password copied from the fields when login is tapped. The handler stores these
	 * copies on success, not whatever the fields hold by the time the reply arrives.
	 */
	private String account="";
	private String pwd="";
	private EditText pwdEditText;
	private EditText mobileEditText;
	private Button loginButton;
	private RelativeLayout contentRelativeLayout;
	/**
	 * Code for the screen to return to after login, read from the launching or new intent. 50 is
	 * folded into 5, and a value above 100 also opens the scanner first (see dologinResult).
	 */
	private int from = 0;
	private SelneRiaPlayer player;
	Bitmap loginphoto;
	
	 	/**
	 	 * Caps the mobile field at 11 characters. temp holds the sequence passed to
	 	 * beforeTextChanged, and afterTextChanged checks its length.
	 	 */
	 	TextWatcher mTextWatcher=new TextWatcher(){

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
		        // When the limit is passed, the character just before the cursor is removed; with
		        // the cursor at 12 that is the range 11 to 12. The text and cursor are then set
		        // again.
		        if (temp.length() > 11) {
		        	
			            Toast toast=Toast.makeText(Ft_LoginActivity1.this, getString(R.string.ft_mobile_too_long),
									Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.CENTER, 0, 0);
					    toast.show();
			            s.delete(editStart-1, editEnd);
			            int tempSelection = editStart;
			            mobileEditText.setText(s);
			            mobileEditText.setSelection(tempSelection);//恢复光标位置
		        }
		    }
		};
/**
 * Same cap as mTextWatcher, applied to the password field with a limit of 20 characters and its
 * own toast message.
 */
TextWatcher pwdWatcher=new TextWatcher(){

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
		        	
			            Toast toast=Toast.makeText(Ft_LoginActivity1.this, getString(R.string.ft_pwd_too_long),
									Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.CENTER, 0, 0);
					    toast.show();
			            s.delete(editStart-1, editEnd);
			            int tempSelection = editStart;
			            pwdEditText.setText(s);
			            pwdEditText.setSelection(tempSelection);//恢复光标位置
		        }
		    }
		};
	/**
	 * Created at field initialisation, so it exists before onCreate hands it to both http helpers.
	 */
	Handler mHandler = new LoginHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	requestWindowFeature (Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.ft_loginlayout);
    	// Both helpers get mHandler, so login, bind and user-detail replies all end up in
    	// LoginHandler.handleMessage on the main thread.
    	https=new Userhttp(Ft_LoginActivity1.this,mHandler);
    	producthttp=new Producthttp(Ft_LoginActivity1.this.getApplication(), mHandler);
    	player = PlayerBean.getSelneRiaPlayer(getApplication());
    	// from must be read before the 50-to-5 mapping below. initview also needs the layout to be
    	// set first, because it looks views up by id.
    	receiveData();
    	initview();
    	if(from==50)
    		from = 5;
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
		// A pending registration has priority: new_reg_mobile is read and then blanked, so it
		// fills the fields once only. When it is empty, the saved login account and password are
		// used instead.
		SharedPreferences sp = this.getApplication().getSharedPreferences("SHARE_REG_MOBILE",Context.MODE_PRIVATE); 
		String newRegMobile = sp.getString("new_reg_mobile", "");
		String newRegPwd = sp.getString("new_reg_pwd", "");
		sp.edit().putString("new_reg_mobile", "").commit();
		if(newRegMobile==null||"".equals(newRegMobile)){
			newRegMobile = ShareTool.getLoginAccount(this);
			newRegPwd = ShareTool.getPwd(this);
		}
		mobileEditText.setText(newRegMobile);
		pwdEditText.setText(newRegPwd);
		// Moves the cursor to the end of the restored text in both fields.
		mobileEditText.setSelection(mobileEditText.getText().length());
		pwdEditText.setSelection(pwdEditText.getText().length());
		showSoftInput();
    }
    
    /**
     * Asks for the keyboard on both fields 500 ms after resume, on the Timer's own thread. The
     * task cancels its Timer after one run, so the timer thread ends.
     */
    private void showSoftInput(){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
            	InputMethodManager inputManager = (InputMethodManager)mobileEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            	inputManager.showSoftInput(mobileEditText, 0);
            	
            	InputMethodManager pwdInputManager = (InputMethodManager)pwdEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            	pwdInputManager.showSoftInput(pwdEditText, 0);
            	timer.cancel();
            }
        }, 500);
    }
    
    @Override
    protected void onNewIntent(Intent it){
    	super.onNewIntent(it);
    	// Replaces the from code when the activity is reused. 5 clears the password field; 50
    	// becomes 5 without clearing it.
    	from = it.getIntExtra("from", 0);
    	if(from==5){
    		pwdEditText.setText("");
    	}
    	else if(from==50)
    		from = 5;
    	// Same delayed keyboard request as showSoftInput, but for the mobile field only.
    	final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
            	InputMethodManager inputManager = (InputMethodManager)mobileEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            	inputManager.showSoftInput(mobileEditText, 0);
            	timer.cancel();
            }
        }, 500);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	// Only while no account or password is saved, the typed text is kept in SHARE_REG_MOBILE.
    	// The next onResume then puts it back into the fields.
    	if(ShareTool.getLoginAccount(getApplicationContext())==null||ShareTool.getLoginAccount(getApplicationContext()).equals("")||ShareTool.getPwd(getApplicationContext())==null||ShareTool.getPwd(getApplicationContext()).equals("")){
	    	SharedPreferences sp = this.getApplication().getSharedPreferences("SHARE_REG_MOBILE",Context.MODE_PRIVATE); 
	    	sp.edit().putString("new_reg_mobile", mobileEditText.getText().toString()).commit();
	    	sp.edit().putString("new_reg_pwd", pwdEditText.getText().toString()).commit();
    	}
    }
    
    private void receiveData(){
    	 from = getIntent().getIntExtra("from",0);
    } 
    
	/**
	 * Static, and holds the activity only through a WeakReference, so a late reply cannot keep a
	 * finished activity reachable. Messages that arrive after the activity is gone are dropped by
	 * the null check.
	 */
	private static class LoginHandler extends Handler{
		WeakReference<Ft_LoginActivity1> mActivity; 
		
		public LoginHandler(Ft_LoginActivity1 context){
			mActivity = new WeakReference<Ft_LoginActivity1>(context);
		}
		
		@Override  
        public void handleMessage(Message msg) {  
			if(mActivity!=null&&mActivity.get()!=null){
            switch (msg.what) {  
            case 5102: // 登录结果
            	mActivity.get().requestSMS = false;
            	LoginResult bean=(LoginResult)msg.obj;
            	if(bean!=null){
	            	// The error code is parsed as an integer. 0 continues to the bind step; any
	            	// other value closes the dialog and shows the text that ErrorUtil maps for
	            	// that code.
	            	switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						// Stores the credentials captured at click time and the new token in
						// TCBApp. startBind then reads the token back from TCBApp, so the order of
						// these steps matters.
						ShareTool.setLogininfo(mActivity.get().account,mActivity.get().pwd,mActivity.get());
		            	((TCBApp)mActivity.get().getApplication()).setToken(bean.getData().getToken());
		            	InputMethodManager imm = (InputMethodManager) mActivity.get().getSystemService( Context.INPUT_METHOD_SERVICE);
    					imm.hideSoftInputFromWindow(mActivity.get().mobileEditText.getWindowToken(), 0);
    					
    					mActivity.get().startBind(((TCBApp)mActivity.get().getApplication()).getToken());
		            	break;
					default:
						mActivity.get().dismissDialog();
				        Toast toast=Toast.makeText(mActivity.get(), ErrorUtil.getErrorMessage(bean.getErrorCode(),mActivity.get()),
								Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.CENTER, 0, 0);
					    toast.show();
						break;
					}
            	}
            	else{
            		mActivity.get().dismissDialog();
            		Toast toast=Toast.makeText(mActivity.get(), mActivity.get().getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.CENTER, 0, 0);
				    toast.show();
            	}
				break;
            // The dialog is closed whatever the bind result is. A null result does nothing beyond
            // that.
            case 403: // 绑定结果
				mActivity.get().dismissDialog();
            	BindResult bindBean=(BindResult)msg.obj;
            	if(bindBean!=null){
	            	// Codes 0 and 205 both count as bound, mark the device bound in PlayTool, and
	            	// continue to dologinResult.
	            	switch (Integer.valueOf(bindBean.getErrorCode())) {
					case 0:
					case 205:
						PlayTool.setBind(mActivity.get(), true);
						
						mActivity.get().dologinResult();
						break;
					default:
						// A failed bind keeps the account but blanks the saved password and the
						// token, so the user stays signed out and onResume will not refill the
						// password.
						ShareTool.setLogininfo(mActivity.get().account,"",mActivity.get());
		            	((TCBApp)mActivity.get().getApplication()).setToken("");
				        Toast.makeText(mActivity.get(), mActivity.get().getString(R.string.ft_login_faild),
								Toast.LENGTH_SHORT).show();
						break;
					}
            	}
				break;
			default:
				 break;   
            }  
			}
        } 
	}



	/**
	 * 根据from跳回到相应的tab页面
	 */
	private void dologinResult()
	{
    	// Runs after a successful bind. It calls BindBean, requests user details with the current
    	// token, and then routes on from.
    	BindBean.getInstance().toBind(
    			((TCBApp)getApplicationContext()).getToken(),
    			getApplicationContext());
		Intent intent=new Intent();
		https.postUserDetail(((TCBApp)getApplication()).getToken());
		
		
		// A value above 100 opens CaptureActivity and then routes on the remainder. For example,
		// 103 opens the scanner and then the history page of case 3.
		if(from>100){
			from-=100;
			Intent openCameraIntent = new Intent(this,
			CaptureActivity.class);
			this.startActivity(openCameraIntent);
		}
		// Cases 1, 2, 3, 5, 6, 7, 8, 9 and 10 swap the matching child activity into
		// Ft_HomeActivityGroup.instance, which must exist at this point. Each then updates that
		// group's account header and finishes. Case 4 returns result 1001 to the caller, and any
		// other value just finishes.
		switch(from){
		case 1:
			intent.setClass(Ft_LoginActivity1.this, Ft_BuylogActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	// The child is started under a fixed id with CLEAR_TOP, and its decor view becomes the
	    	// only view in the group's content area.
	    	View historyView = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_BuylogActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(historyView);
			// A token longer than one character counts as signed in: the account button is hidden
			// and the header shows the login account. Otherwise the button stays visible and the
			// header shows the not-signed-in text.
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 8:
			intent.setClass(Ft_LoginActivity1.this, Ft_ChongzhiMain.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View CzView = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_ChongzhiMain",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(CzView);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 6:
			intent.setClass(Ft_LoginActivity1.this, Ft_ChongzhilogActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View Czi = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_ChongzhilogActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(Czi); 	
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 4:
			setResult(1001);
			finish();
			break;
		case 5:
			intent.setClass(Ft_LoginActivity1.this, Ft_MyinfoActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View myinfoView = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_MyinfoActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(myinfoView);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 2:	
			intent.setClass(Ft_LoginActivity1.this, Ft_FavoriteActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View favoriteView = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_FavoriteActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(favoriteView);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 3:
			intent.setClass(Ft_LoginActivity1.this, Ft_HistoryActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View historyView2 = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_HistoryActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(historyView2);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 7:
			intent.setClass(Ft_LoginActivity1.this, Ft_ChangePwdActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View changePwdView = Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_ChangePwdActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(changePwdView);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 9:
			intent.setClass(Ft_LoginActivity1.this, Ft_CheckBalanceActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View checkBalanceView =  Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("Ft_CheckBalanceActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(checkBalanceView);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;
		case 10:
			intent.setClass(Ft_LoginActivity1.this, TimeCountActivity.class);
			Ft_HomeActivityGroup.instance.getContent().removeAllViews();
	    	View timeCountView =  Ft_HomeActivityGroup.instance.getLocalActivityManager().startActivity("TimeCountActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	Ft_HomeActivityGroup.instance.getContent().addView(timeCountView);
			if(((TCBApp)getApplication()).getToken().length()>1)
	        {
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
	            Ft_HomeActivityGroup.instance.account_info.setText(ShareTool.getLoginAccount(Ft_LoginActivity1.this));
	        }
	        else{
	            Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
	            Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
	        }
			finish();
			break;			
		default:
			finish();
			break;
		}
		// Applies the slide animation to whichever finish or start happened above.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
    private void initview() 
    {
    	((ImageButton)findViewById(R.id.channeltype)).setImageResource(R.drawable.ft_button_left);
		mobileEditText = (EditText)findViewById(R.id.mobileEditText);
		mobileEditText.addTextChangedListener(mTextWatcher);
		pwdEditText = (EditText)findViewById(R.id.pwdEditText);
		pwdEditText.addTextChangedListener(pwdWatcher);
		loginButton = (Button)findViewById(R.id.loginButton);
		// Writes new_reg_pwd from the password field as it stands right after inflation. This runs
		// in onCreate, before onResume reads that key.
		SharedPreferences ssp = getSharedPreferences("SHARE_REG_MOBILE",Context.MODE_PRIVATE);
		Editor ed =ssp.edit(); 
			ed.putString("new_reg_pwd", pwdEditText.getText().toString());
			ed.commit();
		
		
		contentRelativeLayout = (RelativeLayout)findViewById(R.id.contentRelativeLayout);
		
		// Touching the background closes the keyboard. Returning false lets the layout handle the
		// touch as usual.
		contentRelativeLayout.setOnTouchListener(new OnTouchListener(){
	        
			@Override
			public boolean onTouch(View v,MotionEvent event){
				InputMethodManager imm = (InputMethodManager) getSystemService(
				    Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(mobileEditText.getWindowToken(), 0);
				return false;
			}
		});

		// 禁止pwdEditText长按多选动作
		pwdEditText.setLongClickable(false);
		// x starts at 0 and is updated on each ACTION_UP. An ACTION_DOWN within 20 px horizontally
		// of x is consumed, returning true so the field never sees it, and x moves to that point.
		// For example, after an up at 100, a down at 110 is swallowed and a down at 130 passes
		// through.
		pwdEditText.setOnTouchListener(new OnTouchListener(){
            float x = 0;
            
			@Override
			
			public boolean onTouch(View v,MotionEvent event){
				switch (event.getAction()) {
	            case MotionEvent.ACTION_CANCEL:
	                break;
	            case MotionEvent.ACTION_DOWN:
	                   if(event.getX()<x+20 && event.getX() >x-20)
	                   {
	                	   x=event.getX();
		                   return true;
	                   }
	                break;
	            case MotionEvent.ACTION_MOVE:
	                break;
	            case MotionEvent.ACTION_UP:
	            	x=event.getX();
	                break;
	            case MotionEvent.ACTION_OUTSIDE:
	                break;

            }
				return false;
			}
		});

		// 禁止mobileEditText长按多选动作
		mobileEditText.setLongClickable(false);
		// Same touch filter as the password field, with its own x.
		mobileEditText.setOnTouchListener(new OnTouchListener(){
            float x = 0;
            
			@Override
			
			public boolean onTouch(View v,MotionEvent event){
				switch (event.getAction()) {
	            case MotionEvent.ACTION_CANCEL:
	                break;
	            case MotionEvent.ACTION_DOWN:
	                   if(event.getX()<x+20 && event.getX() >x-20)
	                   {
	                	   x=event.getX();
		                   return true;
	                   }
	                break;
	            case MotionEvent.ACTION_MOVE:
	                break;
	            case MotionEvent.ACTION_UP:
	            	x=event.getX();
	                break;
	            case MotionEvent.ACTION_OUTSIDE:
	                break;

            }
				return false;
			}
		});
		loginButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) 
			{

		        // Checks run in order and stop at the first failure: empty mobile, a mobile that
		        // RegBean.isChinaMobileno rejects, then empty password. Each failure shows a
		        // centred toast and focuses the field at fault.
		        if ("".equals(mobileEditText.getText().toString()))
		        {
		            Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.ft_numnonull),
							Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.CENTER, 0, 0);
				    toast.show();
		            mobileEditText.requestFocus();
		        }
		        else if(!RegBean.isChinaMobileno(mobileEditText.getText().toString())){
		        	Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.ft_numwrong),
							Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.CENTER, 0, 0);
				    toast.show();
		            mobileEditText.requestFocus();
		        } else if ("".equals(pwdEditText.getText().toString())) {
		        	Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.ft_pwdnonull),
							Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.CENTER, 0, 0);
				    toast.show();
		        	pwdEditText.requestFocus();

				} else {
					account = mobileEditText.getText().toString();
					pwd = pwdEditText.getText().toString();
	             	InputMethodManager inputManager = (InputMethodManager)mobileEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            	inputManager.hideSoftInputFromWindow(mobileEditText.getWindowToken(),0);
					// Sends the promoter value from PromoterTool with the login request. The reply
					// arrives as message 5102.
					https.postLogin(account, pwd,PromoterTool.getPromoter(getApplication()));
					create_dialog();
				}
			}
			
		});
    }
    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissDialog() {
    	if (mprogress != null && mprogress.isShowing()) {
    		mprogress.dismiss();
    	}
    }
    /**
     * Builds the dialog once and reuses it afterwards. It is made non-cancelable so the back key
     * cannot close it. If it is cancelled anyway, the listener drops the reference, so a fresh
     * dialog is built next time, and cancels the pending login.
     */
    public void create_dialog() {
    	if (mprogress==null) {
			mprogress = CustomProgressDialog2.createDialog(this);
			mprogress.setCancelable(false);
			mprogress.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mprogress=null;
					https.cancelLogin();
				}
			});
			mprogress.setMessage(getString(R.string.ft_login_tips));
		}
    	// Any exception from show is printed and ignored, so login proceeds without a visible
    	// dialog.
    	try {
    		if (mprogress!=null && !mprogress.isShowing()) {
        		mprogress.show();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    
    /**
     * Hides the keyboard through Ft_LoginActivity's helper and closes this screen without logging
     * in.
     */
    public void menu_click(View v)
    {
    	Ft_LoginActivity.hideInputMethod(this);
    	this.finish();
    }

    /**
     * 带账号跳转到注册页面
     * @param v
     */
    public void reg_click(View v) 
    {
    	// Passes the typed mobile and the from code (key key_from) to registration. Result code
    	// 1002 from that screen closes this one, in onActivityResult.
    	Intent intent=new Intent();
		intent.putExtra("mobile", mobileEditText.getText().toString());
		intent.putExtra("key_from", from);
		intent.setClass(Ft_LoginActivity1.this, Ft_RegActivity.class);
		this.startActivityForResult(intent,1002);
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }  
    /**
     * 带账号跳转到忘记密码页面
     * @param v
     */
    public void forget_click(View v) 
    {
    	// Passes the typed mobile and the from code (key FROM_KEY) to password recovery. Result
    	// code 1000 sends back a number for the mobile field.
    	Intent intent=new Intent();
		intent.putExtra("mobile", mobileEditText.getText().toString());
		intent.putExtra("FROM_KEY",from);
		intent.setClass(Ft_LoginActivity1.this, Ft_ForgetActivity.class);
		this.startActivityForResult(intent,1001);
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
    
    /**
     * Posts the token together with the player's DRM, serial, MAC, version and device-group
     * details. The reply comes back to LoginHandler as message 403.
     */
    private void startBind(String token){
		producthttp.postBind(token, SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(), 
				SelneRiaPlayer.getDeviceInfo().getDrmType(),
				SelneRiaPlayer.getDeviceInfo().getSeiralNo(),
				SelneRiaPlayer.getDeviceInfo().getMacAddr(),
				SelneRiaPlayer.getDeviceInfo().getAppVersion(),
				SelneRiaPlayer.getDeviceInfo().getOsVersion(),
				SelneRiaPlayer.getDeviceInfo().getDeviceGroup());
    }
    
  	private long firstime=0;
    
    
    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 1001 with result 1000 fills the mobile field from MOBILE_KEY. Request code
    	// 1002 with result 1002 finishes this screen; every other combination is ignored.
    	switch (requestCode) {
		case 1001:
			
			if(resultCode==1000){
				
				mobileEditText.setText(data.getStringExtra("MOBILE_KEY"));
				
			}
			
			break;
		case 1002:
			if(resultCode==1002){
				finish();
			}
		default:
			break;
		}
    	
    }
    
}
