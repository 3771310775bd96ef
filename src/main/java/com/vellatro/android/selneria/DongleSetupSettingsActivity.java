/*
 * Shows a device's network details (name, Wi-Fi, IP, DNS, gateway, MAC) and lets the user move the
 * device onto another Wi-Fi access point or make it forget its current one. A ViewFlipper holds
 * the pages, and displayWhichPage switches between them by index, rebuilds the action bar and, for
 * the connect page, fills the spinner. Intent extras read in getDataFromFatherActivity pick the
 * start: status 3 starts an access-point scan at once and status 2 fills the details page. Three
 * AsyncTasks call the native Device to scan, to send new credentials or to send empty ones, and
 * the last two then post a delayed message that sets RESULT_OK and finishes. The fields mAplist,
 * selectApinfo and preSetwantChgSSID carry the user's choice from the list page to the connect
 * page.
 */
package com.vellatro.android.selneria;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.selneria.android.app.R;
import com.selneria.android.util.LogUtil;
import com.vellatro.android.selneria.adpter.DeviceWifiHostAdpter;
import com.vellatro.android.selneria.adpter.DevicesWifiSpinerAdpter;
import com.vellatro.android.selneria.entity.ChgWifiThreadNeedEntity;
import com.vellatro.android.selneria.jni.APInfo;
import com.vellatro.android.selneria.jni.Device;
import com.vellatro.android.selneria.util.WifiConnectMethod;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DongleSetupSettingsActivity extends SherlockActivity {

	protected static final String TAG = "DongleSetup";
	public static final int GET_APLIST_TIMEOUT = 0x03;

	/**
	 * These indices go straight to setDisplayedChild and are compared with getDisplayedChild, so
	 * each one must equal the position of its page among the flipper's children in the layout.
	 */
	private static final int SMIT_PAGE_DONGLE_DETIALS = 0;
	private static final int SMIT_PAGE_CYCLES_RUN = 1;
	private static final int SMIT_PAGE_SEARCH_APLIST_FAILURE = 2;
	private static final int SMIT_PAGE_DONGELS_APLIST = 3;
	/**
	 * Besides being a page index, this value is the one message code mHandler acts on to close the
	 * screen.
	 */
	private static final int SMIT_PAGE_CONNECT_AP = 4;
	private static final int SMIT_PAGE_CONNECT_AP_WAITTING = 5;
	/**
	 * Status value from the intent that makes startup begin an access-point scan immediately
	 * instead of showing the details page.
	 */
	public static final int TOKE_FROM_DONGESETUP = 3;
	/**
	 * Delays in milliseconds before the screen closes itself: 12 s after a forget request and 21 s
	 * after a setup request.
	 */
	static final int DONGLE_FORGET_WIFI_TIME = 12000;
	static final int DONGLE_SETUP_WIFI_TIME = 21000;

	private ListView mListViewWifiHost;
	private ViewFlipper mViewFlipper;
	private Button mConnectBtn;

	private EditText mPSWEdit;

	private CheckBox mdisplay_psw_chk;

	private Spinner mSpinerWifiName;

	private String mSSIDSettings;

	/**
	 * Stays -1 when the extra is missing; it is also passed as the second parameter to every
	 * GetDevicesApListTask.
	 */
	private int device_status = -1;

	private TextView mDeviceName;

	private TextView mWiFiName;

	private TextView mIpAddress;

	private TextView mDNSAddress;

	private TextView mGATEWAY;

	private TextView mMACAddress;
	private DeviceWifiHostAdpter mWifiAdpter;

	/**
	 * Handles only code 4 (SMIT_PAGE_CONNECT_AP), by reporting RESULT_OK and finishing; any other
	 * code is ignored. The handler is created with the activity, on the thread that builds it, so
	 * finish runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SMIT_PAGE_CONNECT_AP:
				setResult(RESULT_OK);
				finish();
				break;

			}
		};
	};
	private String mIpAdress;
	private String mGateWayString;
	private String mMACString;
	private String mDNSString;
	private AlertDialog my_dialog_in_not_get_aplist;
	/**
	 * Written by GetDevicesApListTask, both from its background thread and again on the UI thread,
	 * and read when the connect page builds its spinner.
	 */
	private ArrayList<APInfo> mAplist;
	private String mWiFiString;
	/**
	 * The access point chosen from the list or the spinner; the password watcher and the connect
	 * action both read its security type.
	 */
	private APInfo selectApinfo;
	/**
	 * SSID tapped in the list, used to preselect the matching spinner entry on the connect page.
	 */
	private String preSetwantChgSSID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_device);
		// initialComponent must run first: getDataFromFatherActivity switches pages and builds the
		// action bar, and both use mViewFlipper.
		initialComponent();
		getDataFromFatherActivity();

	}

	/**
	 * Called after displayWhichPage in the forget task, so the title set here replaces the generic
	 * one that displayWhichPage's action-bar rebuild has just set.
	 */
	private void forgetNetworkCycleDraw() {
		ImageView iv = (ImageView) findViewById(R.id.smit_wifi_loading);
		// The cast requires the image's drawable to be an AnimationDrawable; the null check only
		// covers an image with no drawable at all.
		AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
		if (animation != null) {
			animation.start();
		}
		TextView tv = (TextView) findViewById(R.id.progress_text);
		tv.setText(R.string.smit_forget_net_work_ni);
		ActionBar localActionBar = getSupportActionBar();
		final TextView tv_title = (TextView) localActionBar.getCustomView()
				.findViewById(R.id.smit_actionbar_tv);
		tv_title.setText(R.string.smit_forget_net_work_title);

	}

	private void cycleDraw() {
		ImageView iv = (ImageView) findViewById(R.id.smit_wifi_loading);
		AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
		if (animation != null) {
			animation.start();
		}

	}

	/**
	 * Status 1 gives the "setting up" prefix and any other value gives the "connecting" prefix;
	 * startup passes SMIT_PAGE_CYCLES_RUN (1), so it shows the setup text followed by the SSID.
	 */
	private void drawcycleInfotext(String str, int status) {
		TextView tv = (TextView) findViewById(R.id.progress_text);
		if (tv != null) {
			if (status == 1)
				tv.setText(getString(R.string.smit_now_setup) + str);
			else
				tv.setText(getString(R.string.smit_now_connect) + str);
		}
	}

	private void initialComponent() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.configure_device_view_flipper);

	}

	/**
	 * Layout click handler. It shows the progress page and rescans; with no IP from the intent the
	 * progress page stays up and nothing runs.
	 */
	public void clicktoChgProfile(View btn) {
		displayWhichPage(SMIT_PAGE_CYCLES_RUN);
		cycleDraw();
		if (mIpAdress != null) {
			LogUtil.logD(TAG, "setup getDataFromFatherActivity " + "ip="
					+ mIpAdress);
			new GetDevicesApListTask().execute(mIpAdress, device_status);
		}
	}

	/**
	 * With no IP nothing happens; otherwise the task itself switches to the progress page before
	 * the request is sent.
	 */
	public void clickforgetNetwork(View btn) {
		if (mIpAdress != null)
			new ForDeviceForgetNetWork().execute(mIpAdress);
	}

	// read the device details passed in by the calling activity
	private void getDataFromFatherActivity() {
		Intent intent = getIntent();
		// Missing extras leave the status at -1 and the strings null; null strings are skipped
		// later when the views are filled.
		device_status = intent.getIntExtra("intent_entity_status", -1);
		mSSIDSettings = intent.getStringExtra("intent_ssid");
		mIpAdress = intent.getStringExtra("intent_entity_ipaddress");
		mGateWayString = intent.getStringExtra("intent_gate_way");
		mMACString = intent.getStringExtra("intent_mac_address");
		mDNSString = intent.getStringExtra("intent_dns_address");
		mWiFiString = intent.getStringExtra("in_wifi_net");
		LogUtil.logD(TAG, "setup getDataFromFatherActivity " + "status="
				+ device_status);

		// The flipper still shows child 0 here, so the action-bar title becomes the SSID from the
		// intent when one is given.
		refershActionBar();
		intialPageOneComponent();
		// Status 3 scans, status 2 fills the details page, and any other status leaves the details
		// page with its layout defaults.
		if (device_status == TOKE_FROM_DONGESETUP) {
			displayWhichPage(SMIT_PAGE_CYCLES_RUN);
			cycleDraw();
			drawcycleInfotext(mSSIDSettings, SMIT_PAGE_CYCLES_RUN);
			if (mIpAdress != null) {

				LogUtil.logD(TAG, "setup getDataFromFatherActivity " + "ip="
						+ mIpAdress);
				new GetDevicesApListTask().execute(mIpAdress, device_status);
			}
		} else if (device_status == 2) {
			refreshComponent();
		}

	}

	/**
	 * Wraps the text in double quotes, for example abc becomes "abc" with the quote characters
	 * included.
	 */
	static String convertoQuotedString(String string) {
		return "\"" + string + "\"";
	}

	/**
	 * Every page lives in the same layout, so views on hidden flipper pages are found here too and
	 * bound once.
	 */
	private void intialPageOneComponent() {
		mDeviceName = (TextView) findViewById(R.id.device_name_tv);
		mWiFiName = (TextView) findViewById(R.id.in_which_wifi_tv);
		mIpAddress = (TextView) findViewById(R.id.ip_address_tv);
		mDNSAddress = (TextView) findViewById(R.id.dns_address_tv);
		mGATEWAY = (TextView) findViewById(R.id.gateway_address_tv);
		mMACAddress = (TextView) findViewById(R.id.mac_address_tv);

		intialPageTwoComponent();

		intialPageThreeComponent();
	}

	private void intialPageTwoComponent() {
		mListViewWifiHost = (ListView) findViewById(R.id.devices_wifi_host_listview);
	}

	private void intialPageThreeComponent() {
		mdisplay_psw_chk = (CheckBox) findViewById(R.id.cb_dsp_main);
		mSpinerWifiName = (Spinner) findViewById(R.id.connect_wifi_spinner);
		mPSWEdit = (EditText) findViewById(R.id.connect_editText1);
		// Switches the field between plain and masked text and then puts the cursor back at the
		// end of the text.
		mdisplay_psw_chk
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mPSWEdit != null) {
							if (isChecked) {
								mPSWEdit.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
								if (mPSWEdit.getText() != null)
									mPSWEdit.setSelection(mPSWEdit.getText()
											.length());
							} else {
								if (mPSWEdit != null) {
									mPSWEdit.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
									if (mPSWEdit.getText() != null)
										mPSWEdit.setSelection(mPSWEdit
												.getText().length());
								}
							}
						}

					}
				});
		mConnectBtn = (Button) findViewById(R.id.connect_btn);
		// The button starts disabled; the text watcher or an open network (security 0) is what
		// enables it.
		mConnectBtn.setEnabled(false);
		mPSWEdit.setFocusable(true);
		mPSWEdit.requestFocus();

		mPSWEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Minimum length by security type: type 2 needs more than 7 characters, so
				// "abcdefg" keeps the button off and "abcdefgh" turns it on; types 1 and 3, and
				// any other type, need at least one. selectApinfo must be set before the user
				// types, which the list tap guarantees.
				int allow = 0;
				if (selectApinfo.getsecurity() == 2) {
					allow = 7;
				} else if (selectApinfo.getsecurity() == 1
						|| selectApinfo.getsecurity() == 3) {
					allow = 0;
				}
				if (s.length() > allow) {
					mConnectBtn.setEnabled(true);
				} else {
					mConnectBtn.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Enter triggers the same connect action as the button, but only while the button is
		// enabled; returning false lets the key keep its default handling.
		mPSWEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int k, KeyEvent event) {

				if (k == KeyEvent.KEYCODE_ENTER) {
					if (mConnectBtn.isEnabled()) {
						dongleConnectWiFihostFun();
						return false;
					}
				}

				return false;
			}
		});

	}

	/**
	 * Builds the spinner from mAplist and preselects the tapped SSID. An open network (security 0)
	 * hides the password field and enables connecting straight away. The touch and click listeners
	 * are set even when the list is empty.
	 */
	private void refreshPageThreeComponent() {

		if (mAplist != null && mAplist.size() != 0) {

			DevicesWifiSpinerAdpter adpter = new DevicesWifiSpinerAdpter(this,
					mAplist);
			int preset = 0;
			if (preSetwantChgSSID != null) {
				// There is no break, so if several entries share the SSID the last one is
				// preselected; with no match index 0 is used.
				for (int i = 0; i < mAplist.size(); i++) {
					if (preSetwantChgSSID.equals(mAplist.get(i).getSSID())) {
						preset = i;
					}
				}
			}
			mSpinerWifiName.setAdapter(adpter);
			mSpinerWifiName.setSelection(preset);
			if (mAplist.get(preset).getsecurity() == 0) {
				mPSWEdit.setVisibility(View.GONE);
				mdisplay_psw_chk.setVisibility(View.GONE);
				mConnectBtn.setEnabled(true);
			} else {
				mPSWEdit.setVisibility(View.VISIBLE);
				mdisplay_psw_chk.setVisibility(View.VISIBLE);
			}

			// Choosing a secured network clears the password, and the watcher then sees an empty
			// field and disables the button until enough is typed.
			mSpinerWifiName
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> adapter,
								View contain, int position, long postion) {
							LogUtil.logD(TAG, "onItemSelected....." + postion);

							APInfo info = (APInfo) adapter.getAdapter()
									.getItem((int) postion);
							if (info.getsecurity() == 0) {
								mPSWEdit.setVisibility(View.GONE);
								mdisplay_psw_chk.setVisibility(View.GONE);
								mConnectBtn.setEnabled(true);

							} else {
								mPSWEdit.setVisibility(View.VISIBLE);
								mPSWEdit.setText("");
								mdisplay_psw_chk.setVisibility(View.VISIBLE);
							}
							selectApinfo = info;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
		// Touching the spinner hides the soft keyboard; returning false still lets the spinner
		// open its dropdown.
		mSpinerWifiName.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null
							&& getCurrentFocus().getWindowToken() != null) {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});
		mConnectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dongleConnectWiFihostFun();
			}
		});

	}

	/**
	 * Hides the keyboard, locks the inputs, shows the progress layout and starts the setup task.
	 * judegeResultType reads that visible progress layout to report RESULT_OK. With no access
	 * point selected nothing happens.
	 */
	private void dongleConnectWiFihostFun() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mPSWEdit != null && mPSWEdit.getVisibility() == View.VISIBLE)
			imm.hideSoftInputFromWindow(mPSWEdit.getWindowToken(), 0);
		if (selectApinfo != null) {
			String str_tmp;
			// Open networks (security 0) always send an empty password, whatever is left in the
			// field.
			if (selectApinfo.getsecurity() == 0)
				str_tmp = "";
			else
				str_tmp = mPSWEdit.getText().toString();

			ChgWifiThreadNeedEntity data = new ChgWifiThreadNeedEntity(
					selectApinfo, mIpAdress, str_tmp);
			LinearLayout mSmitConnectProgressLayout = (LinearLayout) findViewById(R.id.smit_connect_progress_layout);
			mSmitConnectProgressLayout.setVisibility(View.VISIBLE);
			mSpinerWifiName.setEnabled(false);
			mPSWEdit.setEnabled(false);
			mConnectBtn.setEnabled(false);
			ChgDeviceWiFiHostTask chgDeviceTask = new ChgDeviceWiFiHostTask(
					this);
			chgDeviceTask.execute(data);
		}
	}

	/**
	 * A tap records the chosen access point and its SSID, then opens the connect page, which
	 * rebuilds its spinner from mAplist.
	 */
	private void drawListViwWifiHost(ArrayList<APInfo> aplist) {
		LogUtil.logD(TAG, "drawListViwWifiHost" + aplist.size());
		mWifiAdpter = new DeviceWifiHostAdpter(this, aplist);
		mListViewWifiHost.setAdapter(mWifiAdpter);
		mListViewWifiHost.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpater, View container,
					int position, long id) {

				selectApinfo = (APInfo) adpater.getItemAtPosition(position);
				preSetwantChgSSID = selectApinfo.getSSID();
				displayWhichPage(SMIT_PAGE_CONNECT_AP);

			}
		});

	}

	/**
	 * The page switch and action-bar rebuild happen only when the page changes, but the connect
	 * page repopulates its spinner on every call.
	 */
	private void displayWhichPage(int page) {
		if (mViewFlipper.getDisplayedChild() != page) {
			mViewFlipper.setDisplayedChild(page);
			refershActionBar(page);
		}
		if (page == SMIT_PAGE_DONGLE_DETIALS) {

		} else if (page == SMIT_PAGE_CYCLES_RUN) {

		} else if (page == SMIT_PAGE_CONNECT_AP) {
			refreshPageThreeComponent();
		}
	}

	/**
	 * Only non-null intent values are written; views with a null value keep their layout text.
	 */
	private void refreshComponent() {
		if (mSSIDSettings != null)
			mDeviceName.setText(mSSIDSettings);
		if (mGateWayString != null)
			mGATEWAY.setText(mGateWayString);
		if (mMACString != null)
			mMACAddress.setText(mMACString);
		if (mDNSString != null)
			mDNSAddress.setText(mDNSString);
		if (mWiFiString != null)
			mWiFiName.setText(mWiFiString);
		if (mIpAdress != null)
			mIpAddress.setText(mIpAdress);
	}

	/**
	 * Rebuilds the custom action bar on each page switch. The title is the SSID on the details
	 * page and the connect label on every other page, and the back icon sets a result before
	 * finishing.
	 */
	private void refershActionBar(int page) {
		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(this);
		ActionBar localActionBar = getSupportActionBar();
		localActionBar.setCustomView(R.layout.discovery_customview);
		localActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		localActionBar.getCustomView()
				.findViewById(R.id.smit_cycle_refresh_me)
				.setVisibility(View.GONE);

		localActionBar.getCustomView()
				.findViewById(R.id.smit_main_page_bk_me)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						judegeResultType();
						finish();

					}
				});
		ImageButton ivBack = (ImageButton) localActionBar.getCustomView()
				.findViewById(R.id.smit_main_page_bk_me);
		ivBack.setImageDrawable(getResources().getDrawable(
				R.drawable.ft_button_left));
		localActionBar.show();
		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() == SMIT_PAGE_DONGLE_DETIALS) {
				final TextView tv = (TextView) localActionBar.getCustomView()
						.findViewById(R.id.smit_actionbar_tv);
				if (mSSIDSettings != null) {
					tv.setText(mSSIDSettings);
				}
			} else {
				final TextView tv = (TextView) localActionBar.getCustomView()
						.findViewById(R.id.smit_actionbar_tv);
				tv.setText(R.string.smit_connect_wifi_lab);
			}
		}

	}

	/**
	 * Same rebuild as the paged variant, but shows the bar only if it is hidden; startup is its
	 * only caller.
	 */
	private void refershActionBar() {

		android.support.v4.app.ActivityCompat.invalidateOptionsMenu(this);
		ActionBar localActionBar = getSupportActionBar();
		localActionBar.setCustomView(R.layout.discovery_customview);
		localActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		localActionBar.getCustomView()
				.findViewById(R.id.smit_cycle_refresh_me)
				.setVisibility(View.GONE);

		localActionBar.getCustomView()
				.findViewById(R.id.smit_main_page_bk_me)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						judegeResultType();
						finish();

					}
				});
		ImageButton ivBack = (ImageButton) localActionBar.getCustomView()
				.findViewById(R.id.smit_main_page_bk_me);
		ivBack.setImageDrawable(getResources().getDrawable(
				R.drawable.ft_button_left));

		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() == SMIT_PAGE_DONGLE_DETIALS) {
				final TextView tv = (TextView) localActionBar.getCustomView()
						.findViewById(R.id.smit_actionbar_tv);
				if (mSSIDSettings != null) {
					tv.setText(mSSIDSettings);
				}
			} else {
				final TextView tv = (TextView) localActionBar.getCustomView()
						.findViewById(R.id.smit_actionbar_tv);
				tv.setText(R.string.smit_connect_wifi_lab);
			}
		}
		if (!localActionBar.isShowing())
			localActionBar.show();

	}

	/**
	 * The home item behaves like the back arrow: it picks a result from the current page and
	 * finishes.
	 */
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		LogUtil.logD(TAG, "onOption click");
		boolean checked = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			LogUtil.logD(TAG, "onOption click");
			judegeResultType();
			finish();
			checked = true;
			break;
		default:
			break;
		}
		if (!checked)
			checked = super.onOptionsItemSelected(item);
		return checked;

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		// The dialog is dismissed whenever the screen pauses, if one has been set.
		if (my_dialog_in_not_get_aplist != null)
			my_dialog_in_not_get_aplist.dismiss();
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		judegeResultType();
		finish();
		super.onBackPressed();
	}

	/**
	 * RESULT_OK when scanning or after a failed scan. On the connect page it is RESULT_OK only
	 * once a connection attempt is showing progress; otherwise no result is set there, so any
	 * earlier one stands. Any other page gives RESULT_CANCELED, and with no flipper the result is
	 * RESULT_OK.
	 */
	private void judegeResultType() {
		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() == SMIT_PAGE_SEARCH_APLIST_FAILURE
					|| mViewFlipper.getDisplayedChild() == SMIT_PAGE_CYCLES_RUN) {
				setResult(RESULT_OK);
			} else if (mViewFlipper.getDisplayedChild() == SMIT_PAGE_CONNECT_AP) {
				// only report success once a connection attempt is in progress
				if (findViewById(R.id.smit_connect_progress_layout) != null
						&& findViewById(R.id.smit_connect_progress_layout)
								.getVisibility() == View.VISIBLE)
					setResult(RESULT_OK);
			} else {
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_OK);
		}
	}

	/**
	 * Sends the new SSID, password and security to the device in the background. Back on the UI
	 * thread it then joins the phone to the same SSID, shows a toast if that fails, and schedules
	 * the screen to close. The weak reference skips all of this when the activity is gone or
	 * finishing.
	 */
	private class ChgDeviceWiFiHostTask extends
			AsyncTask<ChgWifiThreadNeedEntity, Void, Void> {

		private ChgWifiThreadNeedEntity data;
		private WeakReference<DongleSetupSettingsActivity> mRef;

		public ChgDeviceWiFiHostTask(DongleSetupSettingsActivity activity) {

			mRef = new WeakReference<DongleSetupSettingsActivity>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ChgWifiThreadNeedEntity... params) {
			// Kept so onPostExecute can reuse the same SSID, password and security for the phone's
			// own connection.
			this.data = params[0];
			Device device = new Device();
			device.networkSetup(params[0].getIpAddress(), params[0].getInfo()
					.getSSID(), params[0].getPSW(), params[0].getInfo()
					.getsecurity());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			final DongleSetupSettingsActivity activity = mRef.get();
			if (activity != null && !activity.isFinishing()) {
				ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiConnectMethod method = new WifiConnectMethod(wifiManager,
						con);
				// On failure, the toast tells apart the phone's Wi-Fi being off from any other
				// failure to connect.
				if (!method.wifiConnect(data.getInfo().getSSID(), data.getPSW(),
						data.getInfo().getsecurity())) {
					if (!wifiManager.isWifiEnabled()) {
						Toast.makeText(getApplicationContext(),
								R.string.smit_pls_opening_wifi_script,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.smit_pls_connetc_z_wifi_script,
								Toast.LENGTH_SHORT).show();
					}

				}
				// The close is scheduled whether or not the phone connected, 21 s after the device
				// request returns.
				Message msg = new Message();
				msg.what = SMIT_PAGE_CONNECT_AP;
				mHandler.sendMessageDelayed(msg, DONGLE_SETUP_WIFI_TIME);

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Makes the device forget its network by sending an empty SSID, an empty password and security
	 * 0, then closes the screen 12 s later. The progress page is drawn in onPreExecute on the UI
	 * thread.
	 */
	private class ForDeviceForgetNetWork extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {

			displayWhichPage(SMIT_PAGE_CYCLES_RUN);
			forgetNetworkCycleDraw();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {

			Device device = new Device();
			device.networkSetup((String) params[0], "", "", 0);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Message msg = new Message();
			msg.what = SMIT_PAGE_CONNECT_AP;
			mHandler.sendMessageDelayed(msg, DONGLE_FORGET_WIFI_TIME);

			super.onPostExecute(result);
		}
	}

	/**
	 * Asks the device for nearby access points up to twice, stopping at the first non-empty
	 * answer. An empty or null result shows the failure page with a retry button; otherwise it
	 * shows the list page.
	 */
	private class GetDevicesApListTask extends AsyncTask<Object, Void, ArrayList<APInfo>> {
		ArrayList<APInfo> aplist = null;
		private static final int GET_APLIST_MOST_TIMES = 2;
		int status;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected ArrayList<APInfo> doInBackground(Object... params) {
			// The second parameter must be an Integer, which the callers supply by autoboxing
			// device_status.
			status = (Integer) params[1];
			Device device = new Device();

			for (int i = 0; i < GET_APLIST_MOST_TIMES; i++) {
				device.getAPList((String) params[0], 3);
				aplist = device.getApinfo();
				if (aplist != null && aplist.size() > 0) {
					break;
				}
			}
			mAplist = aplist;
			return aplist;
		}

		@Override
		protected void onPostExecute(ArrayList<APInfo> result) {

			super.onPostExecute(result);

			// Tests the field, which always holds the same list that doInBackground returned.
			if (aplist == null || aplist.size() == 0
			)
			 {

				displayWhichPage(SMIT_PAGE_SEARCH_APLIST_FAILURE);
				intialWifiSeekFailure();
			} else {

				displayWhichPage(SMIT_PAGE_DONGELS_APLIST);
				mAplist = aplist;
				drawListViwWifiHost(aplist);
			}
		}

		/**
		 * Each retry tap starts a new scan task using the current IP and status; the click
		 * listener is set again after every failed scan.
		 */
		private void intialWifiSeekFailure() {
			findViewById(R.id.smit_search_failed_search_again)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							displayWhichPage(SMIT_PAGE_CYCLES_RUN);
							cycleDraw();
							new GetDevicesApListTask().execute(mIpAdress,
									device_status);

						}
					});

		}

	}

}
