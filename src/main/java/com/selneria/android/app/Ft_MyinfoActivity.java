/*
 * Shows and edits the signed-in user's profile (nickname, account, email, address, gender,
 * birthday, VIP state and avatar) inside the home activity group. User details are requested
 * through UserhttpCacheUtil or Userhttp, and their replies arrive as messages on
 * UserDetailHandler. A successful detail reply stores the result and calls UpdateUI, which fills
 * the views and the temp fields that later edits send back to the server. Text fields are edited
 * in Ft_EditActivity and re-fetched when it returns 303, gender and birthday are posted straight
 * from dialogs, and a new avatar is cropped into a fixed file and uploaded. A connectivity
 * receiver, registered only after the no-network message, reloads the data once the network
 * connects and then unregisters itself.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.imagelistdownTool.ImageLoader;
import com.frame.share.PlayTool;
import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.ToastUtil;
import com.selneria.android.util.UploadBean;
import com.json.bind.UnBindResult;
import com.json.user.UserDetailData;
import com.json.user.UserDetailResult;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.Userhttp;
import com.service.httpbackground.UserhttpCacheUtil;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

public class Ft_MyinfoActivity extends Activity {

	private RelativeLayout nonet_RelativeLayout;
	private RelativeLayout neterror_RelativeLayout;
	private RelativeLayout data_RelativeLayout;
	private TextView my_nickname;
	private TextView my_number;
	private TextView my_email;
	private TextView my_adress;
	private TextView my_sex;
	private TextView my_vip;
	private TextView my_birthday;
	private RelativeLayout openvip_click;
	private TextView openviptext;
	/**
	 * Set just before opening the VIP list, so onRestart knows to re-fetch details on return (the
	 * VIP level may have changed) and clears it so later restarts do not reload.
	 */
	private boolean hasOpenVipView = false;
	private ImageView head;
	private ImageView openvipImg;
	private Userhttp https;
	private Producthttp producthttp;
	/**
	 * Last successful detail reply; while null, the edit and VIP click handlers refuse to open
	 * their screens and re-request details instead.
	 */
	private UserDetailResult beanDetailResult = null;
	private AlertDialog dialog;
	private String myBirthday;
	/**
	 * Time of the last back press that showed the exit hint; starts at 0, so the first qualifying
	 * press always shows the hint rather than exiting.
	 */
	private long firstime = 0;
	/**
	 * Full-size avatar URL derived in UpdateUI; only set when the server image name ends in
	 * "-s.jpg".
	 */
	private String tempImg;
	/**
	 * Trimmed copies of the server values; every update request and every editor launch sends all
	 * of them, so they must stay current.
	 */
	private String tempnick;
	private String tempemail;
	private String tempaddress;
	private String gender;
	private int viplevel;
	private UserhttpCacheUtil userhttpCacheUtil;

	// 此行用来保存头像图片的路径
	private String TMP_MY_HEAD_PATH;
	/**
	 * Camera output goes here first; it is then cropped into TMP_MY_HEAD_PATH, which is the only
	 * file that gets uploaded.
	 */
	private String TMP_TMP_MY_HEAD_PATH;
	private File sdcardTempFile;
	private File sdcardTmpFile2;
	/**
	 * Used both for a gallery pick with crop and for the crop that follows a camera shot, so both
	 * avatar paths end in the same upload branch of onActivityResult.
	 */
	private static final int CROP_PIC_FROM_GALLERY_REQ = 100;
	/**
	 * Width and height in pixels requested from the crop, giving a square avatar of 200 by 200.
	 */
	private int crop = 200;
	private CustomProgressDialog mprogress;
	private Bitmap mChooseBmp;
	private static final int CROP_FROM_TAKE_PIC_REQ = 101;// 截取从照相获取的图片的请求码

	/**
	 * The request code and the success result code share the value 303; onActivityResult only
	 * re-fetches when both match.
	 */
	public static final int REQUEST_CODE_UPDATE = 303;
	public static final int RESULT_CODE_UPDATE_SUCCESS = 303;

	/**
	 * Reloads once connectivity returns, then removes itself, so it fires at most once per
	 * registration; onDestroy catches the error from unregistering it a second time.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@TargetApi(11)
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

				@SuppressWarnings("deprecation")
				NetworkInfo info = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					// Only a CONNECTED state counts; other states leave the no-network layout
					// visible and keep the receiver registered.
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						nonet_RelativeLayout.setVisibility(View.GONE);
						neterror_RelativeLayout.setVisibility(View.GONE);
						data_RelativeLayout.setVisibility(View.VISIBLE);
						// initdata rebuilds the http helpers and requests the details again
						// through the cache util.
						initdata();

						unregisterReceiver(mBroadcastReceiver);
					}

				}

			}
		}
	};

	/**
	 * The handler holds the activity only weakly, so a late network reply does not keep a
	 * destroyed activity alive.
	 */
	private Handler mHandler = new UserDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_myinfo);

		// initdata creates Userhttp again with the same handler, and that second instance is the
		// one used afterwards.
		https = new Userhttp(this, mHandler);
		// initdata runs before initview, so the layout fields are still null at this point; the
		// views are only touched once a handler message arrives.
		initdata();
		initview();

	}

	/**
	 * 注册广播接收器
	 */
	private void registerMyReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastReceiver, mFilter);
	}

	/**
	 * 无网初始化
	 * */
	private void nonet_init() {
		// Registering here means the receiver exists only after the no-network message, which
		// matches the unregister in the receiver and in onDestroy.
		registerMyReceiver();
		data_RelativeLayout.setVisibility(View.GONE);
		nonet_RelativeLayout.setVisibility(View.VISIBLE);
		neterror_RelativeLayout.setVisibility(View.GONE);
	}

	private void networkerror_init() {
		nonet_RelativeLayout.setVisibility(View.GONE);
		neterror_RelativeLayout.setVisibility(View.VISIBLE);
		data_RelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * Opens the system Wi-Fi settings; connecting there triggers the receiver if it is registered.
	 */
	public void networkset_click(View view) {
		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * Does nothing when the network is still down, so the error layout stays visible.
	 */
	public void reconnect_click(View view) {

		if (HttpTool.checkNetwork(this)) {

			nonet_RelativeLayout.setVisibility(View.GONE);
			neterror_RelativeLayout.setVisibility(View.GONE);
			data_RelativeLayout.setVisibility(View.VISIBLE);
			// Reloads through the cache util rather than Userhttp directly, the same path initdata
			// uses on first load.
			userhttpCacheUtil.getUserDetailCache(((TCBApp) getApplicationContext()).getToken());
			create_dialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// 处理页面跳转,
		if (hasOpenVipView) {
			hasOpenVipView = false;
			// 再次加载页面
			https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
			create_dialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver may never have been registered or may already have removed itself;
		// unregisterReceiver throws IllegalArgumentException then, so the error is caught and only
		// logged.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			LogUtil.logE("Ft_MyInfoActivity" + "取消广播接收器 异常==》" + e.getMessage());
		}

	}

	/**
	 * Opens the editor with "from" 0 and all current field values; a 303 result is handled in
	 * onActivityResult by re-fetching the details.
	 */
	public void nickname_click(View view) {
		if (beanDetailResult != null) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Ft_EditActivity.class);
			intent.putExtra("from", 0);
			intent.putExtra("nickname", tempnick);
			intent.putExtra("address", tempaddress);
			intent.putExtra("email", tempemail);
			intent.putExtra("gender", gender);
			intent.putExtra("birthday", myBirthday);
			startActivityForResult(intent, REQUEST_CODE_UPDATE);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.ft_infofail), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
			create_dialog();

		}

	}

	public void openvip_click(View view) {

		if (beanDetailResult != null) {
			// Checked here as well, since the VIP list needs the network and the details may have
			// come from the cache.
			boolean hasNet = HttpTool.checkNetwork(getApplicationContext());
			if (hasNet) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						Ft_OpenVipListActivity.class);
				hasOpenVipView = true;
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
			}

		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.ft_infofail), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
			create_dialog();

		}

	}

	/**
	 * Same as nickname_click but with "from" 2.
	 */
	public void email_click(View view) {
		if (beanDetailResult != null) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Ft_EditActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("nickname", tempnick);
			intent.putExtra("address", tempaddress);
			intent.putExtra("email", tempemail);
			intent.putExtra("gender", gender);
			intent.putExtra("birthday", myBirthday);
			startActivityForResult(intent, REQUEST_CODE_UPDATE);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.ft_infofail), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
			create_dialog();

		}
	}

	/**
	 * Same as nickname_click but with "from" 3.
	 */
	public void adress_click(View view) {
		if (beanDetailResult != null) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Ft_EditActivity.class);
			intent.putExtra("from", 3);
			intent.putExtra("nickname", tempnick);
			intent.putExtra("address", tempaddress);
			intent.putExtra("email", tempemail);
			intent.putExtra("gender", gender);
			intent.putExtra("birthday", myBirthday);
			startActivityForResult(intent, REQUEST_CODE_UPDATE);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.ft_infofail), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
			create_dialog();

		}
	}

	/**
	 * Pre-selects index 1 only for "female"; "male", "unknown", empty or null all start on index
	 * 0.
	 */
	public void sex_click(View view) {
		final String[] s = new String[] { getString(R.string.ft_male),
				getString(R.string.ft_female) };
		int tempIndex;
		if ("female".equals(gender)) {
			tempIndex = 1;
		} else {
			tempIndex = 0;
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.ft_choise_sex))
				.setIcon(R.drawable.my50)
				.setSingleChoiceItems(s, tempIndex,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Index 0 maps to "male", anything else to "female"; the choice is
								// shown and posted at once with all other current fields, with no
								// confirm step.
								if (which == 0)
									gender = "male";
								else
									gender = "female";
								LogUtil.logE("devB", "sex==========" + gender);
								my_sex.setText(s[which]);
								https.postUpdate(
										((TCBApp) getApplicationContext())
												.getToken(), tempnick,
										tempemail, "zh-cn", myBirthday, gender,
										tempaddress);
								dialog.dismiss();
							}
						}).show();
	}

	@SuppressWarnings("deprecation")
	public void birthday_click(View view) {
		// DatePicker months are zero-based, so 1 is added; month index 8 becomes 9 and is padded
		// to "09", day 12 stays "12", giving the yyyy-MM-dd form that UpdateUI and the parser
		// below expect.
		DatePickerDialog.OnDateSetListener ok = new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int years, int monthOfYear,
					int dayOfMonth) {

				int i = monthOfYear + 1;
				String monthstr = i >= 10 ? i + "" : "0" + i;
				String daystr = dayOfMonth >= 10 ? dayOfMonth + "" : "0"
						+ dayOfMonth;
				myBirthday = years + "-" + monthstr + "-" + daystr;
				my_birthday.setText(myBirthday);
				https.postUpdate(
						((TCBApp) getApplicationContext()).getToken(), tempnick,
						tempemail, "zh-cn", myBirthday, gender, tempaddress);
			}
		};
		Date today = new Date();
		// Date.getYear() counts from 1900
		int year = today.getYear() + 1900;
		int month = today.getMonth();
		int date = today.getDate();

		// Parses yyyy-MM-dd back into picker values: characters 0 to 3 give the year, the text
		// between index 5 and the next "-" gives the month (minus 1 for the picker), and the rest
		// gives the day. Any parse failure falls back to today.
		if (myBirthday != null) {

			try {
				year = Integer.valueOf(myBirthday.substring(0, 4));
				month = Integer.valueOf(myBirthday.substring(5,
						myBirthday.indexOf("-", 5))) - 1;
				date = Integer.valueOf(myBirthday.substring(myBirthday.indexOf(
						"-", 5) + 1));
			} catch (Exception e) {
				@SuppressWarnings("deprecation")
				Date tempDate = new Date();
				// Date.getYear() counts from 1900
				year = tempDate.getYear() + 1900;
				month = tempDate.getMonth();
				date = tempDate.getDate();
			}

		}

		DatePickerDialog df = new DatePickerDialog(this, ok, year, month, date) {
			// Hides the soft keyboard when the date dialog stops, using the window token of the
			// focused view.
			protected void onStop() {
				InputMethodManager imm = (InputMethodManager) Ft_MyinfoActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		df.setTitle(R.string.birth_day);
		df.show();
	}

	@SuppressLint("WorldWriteableFiles")
	public void logout_click(View view) {

		// 解绑逻辑
		producthttp.cancleBind(
				((TCBApp) getApplicationContext()).getToken(), SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(), SelneRiaPlayer.getDeviceInfo().getDrmType());

		String mobile1 = ShareTool
				.getLoginAccount(Ft_MyinfoActivity.this);
		// Keeps the account but stores an empty password, then clears the in-memory token so later
		// requests go out without a session.
		ShareTool.setLogininfo(
				ShareTool
						.getLoginAccount(Ft_MyinfoActivity.this),
				"", Ft_MyinfoActivity.this);
		((TCBApp) getApplicationContext()).setToken("");

		// The group's content area is emptied so the login screen replaces this page instead of
		// stacking on top of it.
		Ft_HomeActivityGroup.instance.getContent().removeAllViews();

		// 清空新注册账号的密码
		SharedPreferences sp = this.getApplication()
				.getSharedPreferences("SHARE_REG_MOBILE",
						Context.MODE_PRIVATE);
		sp.edit().putString("new_reg_pwd", "").commit();

		// "from" 5 and the last account are passed to the login screen, which receives the account
		// captured before the password was cleared.
		Intent login_intent = new Intent(Ft_MyinfoActivity.this,
				Ft_LoginActivity.class);
		login_intent.putExtra("from", 5);
		login_intent.putExtra("mobile1", mobile1);

		View v = Ft_HomeActivityGroup.instance
				.getLocalActivityManager()
				.startActivity(
						"Ft_LoginActivity",
						login_intent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		Ft_HomeActivityGroup.instance.getContent().addView(v);


		// A token longer than one character is treated as logged in, which keeps the account text;
		// otherwise the not-logged-in label and the default head are shown.
		if (((TCBApp) getApplicationContext()).getToken().length() > 1) {
			Ft_HomeActivityGroup.instance.account.setVisibility(View.GONE);
			Ft_HomeActivityGroup.instance.account_info.setText(ShareTool
					.getLoginAccount(Ft_MyinfoActivity.this));
		} else {
			Ft_HomeActivityGroup.instance.account.setVisibility(View.VISIBLE);
			Ft_HomeActivityGroup.instance.account_info.setText(getString(R.string.ft_weidenglu));
		}

		Ft_HomeActivityGroup.instance.headView.setImageResource(R.drawable.head);
		head.setImageResource(R.drawable.ft_account_head);
	}

	private void initview() {
		nonet_RelativeLayout = (RelativeLayout) findViewById(R.id.nonet_RelativeLayout);
		neterror_RelativeLayout = (RelativeLayout) findViewById(R.id.neterror_RelativeLayout);
		data_RelativeLayout = (RelativeLayout) findViewById(R.id.data_RelativeLayout);
		my_nickname = (TextView) findViewById(R.id.nickname);
		my_number = (TextView) findViewById(R.id.my_number);
		my_email = (TextView) findViewById(R.id.my_email);
		my_adress = (TextView) findViewById(R.id.my_adress);
		my_sex = (TextView) findViewById(R.id.my_sex);
		my_birthday = (TextView) findViewById(R.id.my_birthday);
		my_vip = (TextView) findViewById(R.id.my_vip);
		head = (ImageView) findViewById(R.id.head);

		// The chooser dialog is built on first tap and reused after that, and a tap while it is
		// showing does nothing.
		head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog == null) {
					dialog = new AlertDialog.Builder(Ft_MyinfoActivity.this)
							.setItems(new String[] { "相机", "相册" },
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
											// Item 0 starts the camera writing into
											// sdcardTmpFile2; any other item opens the gallery
											// with crop extras that write into sdcardTempFile.
											if (which == 0) {
												// 从相机获取
												Intent it = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机意图，获取照片
												Uri imageUri = Uri
														.fromFile(sdcardTmpFile2);
												it.putExtra(
														MediaStore.EXTRA_OUTPUT,
														imageUri);

												startActivityForResult(
														it,
														CROP_FROM_TAKE_PIC_REQ);
											} else
												// 从相册获取
												choosePicImageFromGallery(Uri
														.fromFile(sdcardTempFile));
										}

									}).create();
				}

				if (!dialog.isShowing()) {
					dialog.show();
				}

			}
		});

		openvip_click = (RelativeLayout) findViewById(R.id.openvip_click);
		openviptext = (TextView) findViewById(R.id.openviptext);
		openvipImg = (ImageView) findViewById(R.id.my7_img);
	}

	/**
	 * Requires beanDetailResult to be set; the handler sets it just before calling this. Views
	 * show placeholders for null or blank values, while the temp fields keep the raw values for
	 * later update requests.
	 */
	private void UpdateUI() {
		UserDetailData tempdata = beanDetailResult.getData();

		tempnick = tempdata.getNickname();
		tempemail = tempdata.getEmail();
		tempaddress = tempdata.getAddress();
		LogUtil.logD("devA", "headimgage =" + tempdata.getUserImg());

		// Example: a name ending "a-s.jpg" becomes "a.jpg". Otherwise tempImg keeps its previous
		// value, which is null on first load, so no image is loaded.
		if (tempdata.getUserImg().endsWith("-s.jpg")) {
			tempImg = tempdata.getUserImg().replace("-s.jpg", ".jpg");
		}

		gender = tempdata.getGender();
		viplevel = tempdata.getVipLevel();
		my_number.setText(ShareTool
				.getLoginAccount(getApplicationContext()));
		String email = beanDetailResult.getData().getEmail();
		if (email == null || (email != null && email.trim().equals("")))
			my_email.setText(R.string.ft_pls_input_email);
		else
			my_email.setText(email);
		String address = beanDetailResult.getData().getAddress();
		if (address == null || (address != null && address.trim().equals("")))
			my_adress.setText(R.string.ft_pls_input_address);
		else
			my_adress.setText(address);
		myBirthday = beanDetailResult.getData().getBirthday();
		if (myBirthday == null || "".equals(myBirthday.trim())) {
			my_birthday.setText(R.string.birth_day);
		} else
			my_birthday.setText(myBirthday);
		// "unknown", blank and null all show the choose prompt; any other value besides "male" and
		// "female" leaves the text unchanged.
		if ("unknown".equals(gender) || (gender != null && "".equals(gender.trim()))
				|| gender == null) {
			my_sex.setText(getString(R.string.ft_choise_sex));
		} else if ("male".equals(gender)) {
			my_sex.setText(getString(R.string.ft_male));
		} else if ("female".equals(gender))
			my_sex.setText(getString(R.string.ft_female));
		String tempname = beanDetailResult.getData().getNickname();
		// A single space, null or empty nickname shows the grey prompt; other blank strings are
		// shown as they are.
		if (" ".equals(tempname) || tempname == null || "".equals(tempname)) {
			LogUtil.logE("nickname======" + tempname);
			my_nickname.setTextColor(0xFF808080);
			my_nickname.setText(R.string.ft_input_your_nickname);
		} else {
			LogUtil.logE("nickname======" + tempname);
			my_nickname.setTextColor(Color.BLACK);
			my_nickname.setText(tempname);
		}
		// Level 0 shows the visitor label and the open text; level 1 shows the expiry and the
		// renew text; any other level leaves both views unchanged.
		if (viplevel == 0) {
			my_vip.setText(getString(R.string.ft_youke));
			openviptext.setText(getString(R.string.ft_openvip));
		} else if (viplevel == 1) {

			String temptime = beanDetailResult.getData().getVipExpiryTime();
			// Takes characters 0 to 3, 5 to 6 and 8 to 9 of a yyyy-MM-dd... value and joins them
			// with the separator string, so the expiry text must be at least 10 characters long.
			my_vip.setText(temptime.substring(0, 4)
					+ getString(R.string.ft_point)
					+ temptime.substring(5, 7)
					+ getString(R.string.ft_point)
					+ temptime.substring(8, 10)
					+ getString(R.string.ft_daoqi));
			openviptext.setText(getString(R.string.ft_vipxufei));
		}
		if (tempImg != null && !"".equals(tempImg.trim())) {
			// The same image goes to this page's head and to the head view in the home group's
			// side menu.
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplaynewImage(tempImg, this, head);
			imageLoader.DisplaynewImage(tempImg, this,
					Ft_HomeActivityGroup.instance.headView);
		}

		// 文字改变
		if (tempemail != null) {
			// Trimming happens after the views were filled, so the screen shows the server text
			// while update requests and the editor get the trimmed text.
			tempemail = tempemail.trim();
		}
		if (tempaddress != null) {
			tempaddress = tempaddress.trim();
		}
		if (tempnick != null) {
			tempnick = tempnick.trim();
		}
		findViewById(R.id.layout_title).invalidate();
	}

	private static class UserDetailHandler extends Handler {
		@SuppressWarnings("rawtypes")
		WeakReference<Ft_MyinfoActivity> context;

		@SuppressWarnings("rawtypes")
		public UserDetailHandler(Ft_MyinfoActivity context) {
			this.context = new WeakReference<Ft_MyinfoActivity>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses the shared progress dialog, whatever its code, so each
			// request that showed it must end in some message.
			if (context.get() != null) {
				context.get().dismissDialog();

				switch (msg.what) {
				case 404: {
					UnBindResult bean = (UnBindResult) msg.obj;
					if (bean != null) {
						// The error code arrives as a string and is parsed; 0 means success, and
						// any other value is turned into a message by ErrorUtil.
						switch (Integer.valueOf(bean.getErrorCode())) {
						case 0: {

							PlayTool.setBind(context.get(), false);

						}
							break;
						default: {
							Toast toast = Toast.makeText(context.get(),
									ErrorUtil.getErrorMessage(
											bean.getErrorCode(), context.get()),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
							break;
						}
					} else {
						Toast toast = Toast
								.makeText(
										context.get(),
										context.get().getString(
												R.string.ft_netungelivable),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
					break;

				case 5109: {
					UserDetailResult bean = (UserDetailResult) msg.obj;
					if (bean != null) {
						switch (Integer.valueOf(bean.getErrorCode())) {
						case 0:
							// The reported image path is saved as the default head before the
							// screen is filled.
							ShareTool.setDefaultHeadpath(context.get(), bean.getData().getUserImg());
							context.get().beanDetailResult = bean;
							context.get().UpdateUI();
							break;
						default:
							Toast toast = Toast.makeText(context.get(),
									ErrorUtil.getErrorMessage(
											bean.getErrorCode(), context.get()),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						}
					} else {
						Toast toast = Toast
								.makeText(
										context.get(),
										context.get().getString(
												R.string.ft_netungelivable),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
					break;

				// Switches to the no-network layout and starts listening for connectivity.
				case 9999:
					context.get().nonet_init();
					LogUtil.logI("运行了nonet_init方法！！！！！");
					break;
				case 8888:
					// Only shows a short no-network toast; it then reaches default, which just
					// breaks.
					Toast toast = Toast.makeText(context.get(), context.get()
							.getString(R.string.ft_nonet), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				default:
					break;
				}
			}
		}

	}

	/**
	 * Prepares the avatar files, builds the http helpers that share mHandler, and starts the
	 * detail request with the progress dialog showing.
	 */
	private void initdata() {
		// 头像资源的路径
		/*
		 * ========================头像=================================
		 */
		TMP_MY_HEAD_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/selneria/tmp_pic_.jpg";
		TMP_TMP_MY_HEAD_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/selneria/tmp_tmp_pic_.jpg";

		LogUtil.logD("devA", "..=" + TMP_MY_HEAD_PATH);

		// mkdir creates only this one level under external storage; the avatar files below depend
		// on it existing.
		File savePath = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/selneria");

		if (!savePath.exists()) {
			savePath.mkdir();
		}

		sdcardTempFile = new File(TMP_MY_HEAD_PATH);
		sdcardTmpFile2 = new File(TMP_TMP_MY_HEAD_PATH);
		/* ========================头像================================= */

		producthttp = new Producthttp(getApplication(), mHandler);
		https = new Userhttp(this, mHandler);
		// The cache util is handed the same handler and Userhttp instance, so cached and fresh
		// replies reach UserDetailHandler the same way.
		userhttpCacheUtil = new UserhttpCacheUtil(this, mHandler, https);
		userhttpCacheUtil.getUserDetailCache(((TCBApp) getApplicationContext()).getToken());
		create_dialog();
	}

	private void dismissDialog() {
		// Static call, so it closes whichever progress dialog CustomProgressDialog currently
		// holds, not one tied to this activity.
		CustomProgressDialog.dismissProgressDialog();
	}

	/**
	 * 创建对话框
	 */
	public void create_dialog() {
		// Shown after each detail request; closed by dismissDialog when the handler gets the
		// reply.
		CustomProgressDialog.createDialog(Ft_MyinfoActivity.this, getString(R.string.ft_loading), true);
	}

	public void menu_click(View view) {
		Ft_HomeActivityGroup.instance.slidingMenu.toggle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The first back press opens the side menu; only while the menu is showing do presses
			// count toward exiting.
			if (!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
				// 先显示侧滑菜单
				Ft_HomeActivityGroup.instance.slidingMenu.toggle();
			} else {
				long secondtime = System.currentTimeMillis();
				// Two presses within 3000 ms exit: a press at time T shows the hint and stores T,
				// a press at T+2000 exits the app, and a press at T+4000 shows the hint again.
				if (secondtime - firstime > 3000) {
					Toast.makeText(this, R.string.ft_ivmallout,
							Toast.LENGTH_SHORT).show();
					firstime = System.currentTimeMillis();
				} else {

					// 系统退出
					TCBApp app = (TCBApp) getApplicationContext();
					app.unBindAndSystemExit();
					Ft_MyinfoActivity.this.finish();
				}
			}
		}
		// super.onKeyDown is never called, so the activity's default back handling is not started
		// from here.
		return false;
	}

	/**
	 * 选择图片从相册
	 */
	private void choosePicImageFromGallery(Uri uri) {
		Intent it = new Intent(Intent.ACTION_PICK);
		it.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Asks the picker to crop to a 1:1 square of crop pixels and write the result to the given
		// file, so the result can be uploaded from TMP_MY_HEAD_PATH.
		it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		it.putExtra("crop", "true");
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", crop);// 裁剪为正方形
		it.putExtra("outputY", crop);// 裁剪为正方形

		startActivityForResult(it, CROP_PIC_FROM_GALLERY_REQ);// 启动跳转界面
	}

	/**
	 * 截取图片
	 */
	private void cropImageFromGallery(Uri uri) {
		// Crops the camera photo into sdcardTempFile and reuses the gallery request code, so the
		// upload branch handles both sources.
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(uri, "image/*");
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		it.putExtra("crop", "true");
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", crop);// 裁剪为正方形
		it.putExtra("outputY", crop);// 裁剪为正方形
		startActivityForResult(it, CROP_PIC_FROM_GALLERY_REQ);// 启动跳转界面
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK enters the avatar branches; the editor's 303 result is checked separately
		// below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CROP_PIC_FROM_GALLERY_REQ:
				TCBApp app = (TCBApp) getApplication();

				UploadBean mUploadBean = new UploadBean(this);

				// The token is sent as a query parameter of the upload URL.
				String url = "http://api.videoshop.example/user/updateAvatar.action?token="
						+ app.getToken();

				// 不在日志中输出token
				LogUtil.logD("devA", "update head image url = " + url.substring(0, url.indexOf('?')));
				LogUtil.logD("devA", "update head image TMP_MY_HEAD_PATH = "
						+ TMP_MY_HEAD_PATH);

				// Uploads the cropped file from its fixed local path; nothing here reloads the
				// details afterwards.
				mUploadBean.uploadHeadView(TMP_MY_HEAD_PATH, url);// 上传之前本地文件系统的路径

				break;
			case CROP_FROM_TAKE_PIC_REQ:// 处理拍照返回
				LogUtil.logD("devA", "CROP_FROM_TAKE_PIC_REQ = ");
				// The camera wrote into sdcardTmpFile2, which now goes through the crop step.
				cropImageFromGallery(Uri.fromFile(sdcardTmpFile2));
				break;

			}
		}

		// 303 from the editor means a field changed, so details are fetched again to refresh the
		// screen and the temp fields.
		if (requestCode == REQUEST_CODE_UPDATE
				&& resultCode == RESULT_CODE_UPDATE_SUCCESS) {
			// 更新信息页面
			https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
			create_dialog();
		}

	}

	/**
	 * 提供一个更新界面的接口
	 */
	public void refreshUI() {
		// Public entry point to re-fetch the details and show the progress dialog, the same
		// request the edit return uses.
		Log.d("devA", "refreshUI 1111=");
		https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
		create_dialog();
	}

}
