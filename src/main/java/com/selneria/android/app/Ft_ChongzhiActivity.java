/*
 * Lets the user enter a card number and submit it through Userhttp.postAddpay, together with the
 * app token and the stored password. The reply comes back to MyHandler as an AddPayResult. A
 * TextWatcher inserts a space after every four characters as the user types, and the spaces are
 * stripped again before the request is sent. While the request runs, a progress dialog built on
 * the parent activity is shown, and the handler closes it after the reply. A successful reply
 * opens Ft_ChongzhiResultActivity with the new balance, and from_result decides whether this
 * screen also finishes and how Back behaves.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog2;
import com.selneria.android.util.ErrorUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.json.user.AddPayResult;
import com.service.httpbackground.Userhttp;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class Ft_ChongzhiActivity extends Activity {

	private EditText diankaEditText;
	private Userhttp https;
	/**
	 * Read from the launch intent. A value of 1 makes Back and a successful reply close this
	 * screen, and the value is passed on to the result screen.
	 */
	private int from_result = 0;
	private CustomProgressDialog2 mprogress = null;

	/*
	 * 在充值页面自己实现输入卡号，每5个字符 输入一个空格
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
			int count) {

			int currentPointer = start;
			
			// The watcher detaches itself while it edits the text, so its own insert and delete
			// calls don't trigger it again.
			diankaEditText.removeTextChangedListener(this);

			int length = s.length();
			if (count == 0) {// 如果是删除
				// After a deletion, a length that is a multiple of five ends in a separator space,
				// so that space is removed too. For example, deleting the 5 from "1234 5" leaves
				// "1234 ", which becomes "1234" with the cursor at 4.
				if (length >= 5 && length % 5 == 0) {
					diankaEditText.getText().delete(length - 1, length);
					diankaEditText.setSelection(length - 1);
				}
			} else if (length >= 5) {
				int position = currentPointer;
				// Walks the inserted characters by 1-based position. Each position that lands on a
				// multiple of five gets a space in front of it. Typing 5 after "1234" gives start
				// 4 and position 5, so a space goes in at index 4, the text becomes "1234 5" and
				// the cursor moves to 6.
				for (int i = 1; i <= count; i++) {
					position++;
					if (position >= 5 && position % 5 == 0) {
						diankaEditText.getText().insert(position - 1, " ");
						position++;
					}
				}
				diankaEditText.setSelection(position);
				
			}
			
			diankaEditText.addTextChangedListener(this);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_chongzhi);
		diankaEditText = (EditText) findViewById(R.id.diankaEditText);
		diankaEditText.addTextChangedListener(textWatcher);
		from_result = getIntent().getIntExtra("from_result", 0);
		https = new Userhttp(this, mHandler);
		Ft_HomeActivityGroup.instance.slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(diankaEditText.getWindowToken(),0);
			}
		});

		// A one-shot timer: after 500 ms it asks for the soft keyboard on the card field, then
		// cancels itself.
		final Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			public void run() {
				InputMethodManager inputManager = (InputMethodManager) diankaEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(diankaEditText, 0);
				timer.cancel();

			}

		}, 500);

	}

	private Handler mHandler = new MyHandler(this);
	private static class MyHandler extends Handler {
		private final WeakReference<Ft_ChongzhiActivity> mActivity;
		public MyHandler (Ft_ChongzhiActivity activity) {
			mActivity = new WeakReference<Ft_ChongzhiActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			Ft_ChongzhiActivity activity = mActivity.get();
			if ( activity != null ) {
				AddPayResult bean = (AddPayResult) msg.obj;
				if (bean != null) {
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						Ft_LoginActivity.hideInputMethod(activity.getParent());
						// With from_result 1, the charge screen closes after opening the result
						// screen; otherwise it stays underneath.
						if(activity.from_result == 1){
							jmpToChargeResult(bean, activity);
							activity.finish();
						}else{
							jmpToChargeResult(bean, activity);
						}
						break;
					default:
						toastShow(bean.getErrorCode(),activity);
						break;
					}
				} else {
					Toast toast = Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.ft_netungelivable), 0);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// The dialog is dismissed after every reply, whether it succeeded, failed or was
				// null.
				dismissDialog(activity);
			}
		}
		
		private void toastShow(String str,Activity activity){
			Toast toast = Toast.makeText(activity.getApplication(), ErrorUtil.getErrorMessage(str, activity.getApplication()), 0);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		private void jmpToChargeResult(AddPayResult bean,Ft_ChongzhiActivity activity){
			Intent intent = new Intent(activity.getApplicationContext(),Ft_ChongzhiResultActivity.class);
			intent.putExtra("balance", bean.getData().getBalance());
			intent.putExtra("from_result", activity.from_result);
			activity.startActivity(intent);
		}
		
		private void dismissDialog(Ft_ChongzhiActivity activity){
			if (activity.mprogress != null ) {
				activity.mprogress.dismiss();
			}
		}
	}
	/**
	 * The dialog is built once on the parent activity and then reused. The cancel listener drops
	 * it, so the next call builds a new one. Any exception from show is printed and otherwise
	 * ignored.
	 */
	public void create_dialog() {
		if(mprogress == null){
			mprogress = CustomProgressDialog2.createDialog(getParent());
			mprogress.setCancelable(false);
			mprogress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mprogress = null;
				}
			});
			mprogress.setMessage(getParent().getResources().getString(R.string.ft_chongzhiloading));
		}
		try {
			if(mprogress != null && !mprogress.isShowing()){
				mprogress.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void left_click(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(diankaEditText.getWindowToken(),0);
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	public void chongzhi_click(View v) {
		String cardno = diankaEditText.getText().toString();
		// Input made only of spaces counts as empty: the field is cleared and a hint is shown
		// instead of sending a request.
		if (cardno.trim().length() < 1) {
			diankaEditText.setText("");
            Toast toast=Toast.makeText(this, R.string.ft_printcard, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
		} else {
				create_dialog();
				https.postAddpay(((TCBApp) getApplicationContext()).getToken(),cardno.replaceAll(" ",""),ShareTool.getPwd(this));
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. With from_result 1, Back just closes this screen. Otherwise
		// Back opens a closed menu and consumes the key, and with the menu already open the key is
		// left unhandled.
		if (from_result == 1 && keyCode == 4) {
			finish();
			overridePendingTransition(R.anim.into_right, R.anim.into_left);
		} else if (keyCode == 4) {
			if(!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()){
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before the screen goes into the background.
		Ft_LoginActivity.hideInputMethod(getParent());
		super.onPause();
	}
}
