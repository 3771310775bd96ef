/*
 * Shows the episode list of one series and lets the user play an episode or toggle the series'
 * favourite state. receiveData reads the series id and counters from the launching Intent,
 * Contenthttp is asked for all episodes, and updateUI_xuanji numbers them, splits them into up to
 * four range tabs and fills a GridView through JishuAdapter. Every network reply arrives as a
 * Message at XuanjiHandler, which holds the activity weakly and dispatches on msg.what. onCreate
 * must call receiveData, initData and initview in that order: requests need contentGuid and the
 * http helpers, and the handler and adapter touch views that initview finds. Playing or
 * favouriting without a token opens the login screen with request code 1001, and its result
 * reloads the list.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.imagelistdownTool.ImageLoader;
import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.content.EpisodeItemContent;
import com.json.content.EpisodeItemListDtata;
import com.json.content.EpisodeItemListResult;
import com.json.user.AddFavoriteResult;
import com.json.user.DelFavoriteContentResult;
import com.json.user.PreferenceResult;
import com.service.httpbackground.Contenthttp;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选集
 */
@SuppressLint("NewApi")
public class Ft_XuanJiActivity extends Activity {

	/**
	 * collect is the favourite toggle. collect1 is the marker that is visible while iscollect is
	 * 1.
	 */
	private ImageView videoimg, videoImgBg,collect,collect1;
	private TextView videotitle, playcount, favoritecount, updatetext;
	private GridView gridview;
	private TextView juji_t, jieshao_t, juji_line, decrip_line,descrip_text;
	/**
	 * all_list_xuanji holds every episode of the series, numbered 1..n by updateUI_xuanji.
	 * list_xuanji holds only the episodes of the selected tab, and it is the list the adapter
	 * shows.
	 */
	private List<EpisodeItemContent> all_list_xuanji = new ArrayList<EpisodeItemContent>();
	private List<EpisodeItemContent> list_xuanji = new ArrayList<EpisodeItemContent>();
	private CustomProgressDialog mprogress;
	private PlayBean playbean;
	private RelativeLayout gridview_layout, data_RelativeLayout;
	private ScrollView descrip_layout;
	private ImageLoader imageloader;
	private EpisodeItemListResult bean_EpisodeItemListResult;
	private Contenthttp https;
	private ImageButton mDongleBtn;
	private Button play_btn;
	private TextView t1, t2, t3, t4;
	/**
	 * favorite_count_0 and favorite_count_1 are the counts to show after a removal and after an
	 * add. The handler sets them without another request. Example: "10" with iscollect 1 gives _0
	 * "9" and _1 "10".
	 */
	private String contentGuid, contentImg, token,favorite_count,favorite_count_1,favorite_count_0;
	private Userhttp https_collect, https_delcollect;
	/**
	 * currentnum is the episode count that sizes the tabs. It comes from the Intent first and is
	 * then replaced by the server count. iscollect is 1 when favourited and 0 when not.
	 * sumOfContent is the upper end of the episode range requested.
	 */
	private int currentnum,iscollect,sumOfContent;

	private JishuAdapter jishuadapter;
	/**
	 * contentIndex is the 1-based episode the play button starts. It defaults to 1 and is
	 * overwritten by the last-play preference and by grid taps.
	 */
	private int contentIndex = 1;

	/**
	 * classifyList is all_list_xuanji cut into consecutive chunks of cnum. Tab i shows chunk i.
	 */
	private List<List<EpisodeItemContent>> classifyList = new ArrayList<List<EpisodeItemContent>>();
	private List<TextView> tabs = new ArrayList<TextView>();
	/**
	 * cnum is the number of episodes per tab. It starts at 50 and is raised for lists over 200 so
	 * that four tabs can cover them.
	 */
	private int cnum = 50;
	/**
	 * whichClassifyTextClick is the index of the selected tab, kept so a reload reselects the same
	 * tab.
	 */
	private int whichClassifyTextClick = 0;

	private Toast toast;

	private RelativeLayout nonet_RelativeLayout, neterror_RelativeLayout;

	/**
	 * Reuses one Toast, so a new message replaces the text shown instead of queueing another
	 * toast. onPause cancels it through hideToast.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	private void hideToast() {
		if (null != toast) {
			toast.cancel();
		}
	}

	/**
	 * Passed to every http helper in initData, so every reply lands in XuanjiHandler on the thread
	 * that created the activity.
	 */
	public Handler mHandler = new XuanjiHandler(this);

	static class XuanjiHandler extends Handler {

		/**
		 * The weak reference lets a closed activity be collected while requests are pending.
		 * handleMessage drops messages once the activity is gone or finishing.
		 */
		WeakReference<Ft_XuanJiActivity> mActivity;

		public XuanjiHandler(Ft_XuanJiActivity activity) {
			mActivity = new WeakReference<Ft_XuanJiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() == null || mActivity.get().isFinishing()) {
				return;
			}
			// This local listener is used by the 903 case to start the player's startDMCPlay with
			// the activity.
			class personclick implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					SelneRiaPlayer.getInstance().startDMCPlay(mActivity.get());
				}
			}
			// Every message closes the progress dialog first, since each request opened one
			// through create_dialog.
			mActivity.get().dismissDialog();
			Toast toast;
			int key;
			switch (msg.what) {
			case 506:
				mActivity.get().bean_EpisodeItemListResult = ((EpisodeItemListResult) msg.obj);
				if (mActivity.get().bean_EpisodeItemListResult != null) {
					// The error code string is parsed to an int. 0 rebuilds the grid; any other
					// code has its message mapped through ErrorUtil and shown.
					key = Integer.valueOf(mActivity.get().bean_EpisodeItemListResult.getErrorCode());
					switch (key) {
					case 0:
						mActivity.get().updateUI_xuanji();
						break;
					default:
						toast = Toast.makeText(mActivity.get()
								.getApplicationContext(), ErrorUtil
								.getErrorMessage(mActivity.get().bean_EpisodeItemListResult.getErrorMessage(),
										mActivity.get().getApplicationContext()),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				} else {
					// A null result means no usable reply, so a network toast is shown and the
					// error layout replaces the data layout.
					toast = Toast.makeText(
							mActivity.get().getApplicationContext(),
							mActivity.get().getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					mActivity.get().networkerror_init();
				}
				break;
			case 5110:
				AddFavoriteResult bean = (AddFavoriteResult) msg.obj;
				if (bean != null) {
					switch (Integer.valueOf(bean.getErrorCode())) {
					// On success the marker is shown, iscollect becomes 1, the precomputed
					// favorite_count_1 is displayed and the grid is redrawn.
					case 0:
						mActivity.get().collect1.setVisibility(View.VISIBLE);
						mActivity.get().iscollect = 1;
						mActivity.get().favoritecount.setText(mActivity.get().favorite_count_1);
						mActivity.get().jishuadapter.notifyDataSetChanged();
						break;
					default:
						mActivity.get().showToast(ErrorUtil.getErrorMessage(bean.getErrorCode(), mActivity.get().getApplicationContext()));
						break;
					}
				} else {
					Toast toast1 = Toast.makeText(mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
				}
				break;
			case 5112:
				DelFavoriteContentResult bean1 = (DelFavoriteContentResult) msg.obj;
				if (bean1 != null) {
					switch (Integer.valueOf(bean1.getErrorCode())) {
					// Mirrors the add case: the marker is hidden, iscollect becomes 0 and
					// favorite_count_0 is displayed.
					case 0:
						mActivity.get().collect1.setVisibility(View.GONE);
						mActivity.get().iscollect = 0;
						mActivity.get().favoritecount.setText(mActivity.get().favorite_count_0);
						mActivity.get().jishuadapter.notifyDataSetChanged();
						break;
					default:
						mActivity.get().showToast(ErrorUtil.getErrorMessage(bean1.getErrorCode(), mActivity.get().getApplicationContext()));
						break;
					}
				} else {
					Toast toast1 = Toast.makeText(mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.ft_netungelivable),
							Toast.LENGTH_SHORT);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
				}
				break;
			case 7418:
				Toast toast2 = Toast.makeText(
						mActivity.get().getApplicationContext(),
						mActivity.get().getString(R.string.server_data_exception),
						Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				break;
			case 903:
				// 903 shows the dongle button and wires it to the player. 802 hides it again.
				mActivity.get().mDongleBtn.setVisibility(View.VISIBLE);
				mActivity.get().mDongleBtn.setOnClickListener(new personclick());
				break;
			case 802:
				mActivity.get().mDongleBtn.setVisibility(View.GONE);
				break;
			case 5127:
				PreferenceResult preferenceResult = (PreferenceResult) msg.obj;
				if (preferenceResult != null) {
					// Only a reply with error code "0" and non-null data passes its value on to
					// setLastPlayMsg. Anything else leaves the tip unchanged.
					if ("0".equals(preferenceResult.getErrorCode())) {
						if (preferenceResult.getData() != null) {
							mActivity.get().setLastPlayMsg(preferenceResult.getData().getPreferenceValue());
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_jishu_info);
		// Registers this activity with the application object through setmActivity.
		TCBApp myApp = (TCBApp) this.getApplication();
		myApp.setmActivity(this);
		receiveData();
		initData();
		initview();
		// Without a network the no-network layout is shown and nothing is requested.
		// reconnect_click retries.
		if (HttpTool.checkNetwork(this)) {
			requestdata();
		} else {
			nonet_init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The token is re-read on every resume, because the login screen may have set it. The
		// last-play position is then requested again and the played marks are refreshed.
		token = ((TCBApp) this.getApplication()).getToken();
		requestLastPlayTimeData();
		setHasPlayed();
	}

	private void setHasPlayed() {
		// Played marks apply only with a non-empty token. They are stored under login account +
		// contentGuid, so each account and series has its own set.
		if (token != null && !token.equals("")) {
			List<Integer> hasPlayedList = new ArrayList<Integer>();
			String values;
			String mobile = ShareTool.getLoginAccount(getApplicationContext());
			String key = mobile + contentGuid;
			values = ShareTool.getHasPlayEpisodes(getApplicationContext(), key);
			LogUtil.logE("values=" + values);
			if (values != null) {
				// The stored value is a comma-separated list of episode indexes. For example,
				// "1,3,x" yields [1, 3], because an entry that fails to parse is skipped by the
				// catch.
				String[] hasPlayedArray = values.split(",");
				if (hasPlayedArray != null) {
					for (int i = 0; i < hasPlayedArray.length; i++) {
						try {
							int integer = Integer.valueOf(hasPlayedArray[i]);
							hasPlayedList.add(integer);
							LogUtil.logE("integer=" + integer);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The loop runs only when at least one index parsed. With none, the episodes keep
			// their earlier hasPlayed flags.
			for (int i = 0; all_list_xuanji != null && i < all_list_xuanji.size()
					&& hasPlayedList != null && hasPlayedList.size() != 0; i++) {
				boolean isPlayed = false;
				for (int j = 0; j < hasPlayedList.size(); j++) {
					if (all_list_xuanji.get(i).getContentIndex() == hasPlayedList
							.get(j)) {
						isPlayed = true;
						break;
					}
				}
				all_list_xuanji.get(i).setHasPlayed(isPlayed);
				LogUtil.logE("集数=" + all_list_xuanji.get(i).getContentIndex());
				LogUtil.logE("是否播过=" + all_list_xuanji.get(i).isHasPlayed());
			}
			// Redraws the grid so the played background applies to the items.
			jishuadapter.notifyDataSetChanged();
		}
	}

	private void requestLastPlayTimeData() {
		// The preference key is "episode." + contentGuid. The reply is handled in the 5127 case.
		String key = "episode." + contentGuid;
		https_collect.postPreference(token, key, "");
	}

	private void requestdata() {
		String token = ((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken();
		// Asks for episodes 1 through sumOfContent in one call. sumOfContent is 10000 when the
		// Intent lacks it. The dialog stays up until the handler dismisses it.
		https.postEpisodeItemList(token, contentGuid, 1, sumOfContent);
		create_dialog();
	}

	private void receiveData() {
		Intent intent = getIntent();
		contentGuid = intent.getStringExtra("contentGuid");
		intent.getStringExtra("contentTitle");
		contentImg = intent.getStringExtra("contentImg");
		intent.getStringExtra("contentDescription");
		favorite_count= intent.getStringExtra("favorite_count");
		intent.getStringExtra("play_count");
		intent.getStringExtra("contentfrom");
		currentnum = intent.getIntExtra("currentnum", 0);
		// Defaults apply when extras are missing: iscollect 1, sumOfContent 10000, currentnum 0.
		iscollect = intent.getIntExtra("iscollect", 1);
		sumOfContent = intent.getIntExtra("sumOfContent", 10000);
		// A null or non-numeric favorite_count throws here. The exception is logged, and the _0/_1
		// strings stay unset until updateUI_xuanji computes them from the server count.
		try {
			if(iscollect==1){
				favorite_count_0=(Integer.valueOf(favorite_count)-1)+"";
				favorite_count_1=favorite_count;
			}else{
				favorite_count_0=favorite_count;
				favorite_count_1=(Integer.valueOf(favorite_count)+1)+"";
			}
		} catch (Exception e) {
			LogUtil.logI("接收到的收藏数据解析出错");
		}
	}

	private void nonet_init() {
		data_RelativeLayout.setVisibility(RelativeLayout.GONE);
		nonet_RelativeLayout.setVisibility(RelativeLayout.VISIBLE);
		neterror_RelativeLayout.setVisibility(RelativeLayout.GONE);
	}

	private void networkerror_init() {
		nonet_RelativeLayout.setVisibility(RelativeLayout.GONE);
		neterror_RelativeLayout.setVisibility(RelativeLayout.VISIBLE);
		data_RelativeLayout.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * Opens the system Wi-Fi settings screen.
	 */
	public void networkset_click(View v) {
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * With a network this restores the data layout, installs a fresh adapter and requests both the
	 * episode list and the last-play position. Otherwise it shows the no-network layout again.
	 */
	public void reconnect_click(View v) {
		if (HttpTool.checkNetwork(this)) {
			nonet_RelativeLayout.setVisibility(RelativeLayout.GONE);
			neterror_RelativeLayout.setVisibility(RelativeLayout.GONE);
			data_RelativeLayout.setVisibility(RelativeLayout.VISIBLE);
			initLayoutData();
			requestdata();
			requestLastPlayTimeData();
			create_dialog();
		} else {
			nonet_init();
		}
	}

	/**
	 * The value has the form "episode.seconds". For example, "12.125" sets contentIndex 12 and
	 * time 125, which becomes 2 minutes 5 seconds, shown as "02" + minute + "05" + second. A time
	 * of 0 keeps the "00…00" default.
	 */
	private void setLastPlayMsg(String preferenceValue) {
		if (preferenceValue != null && preferenceValue.contains(".")) {
			View lastPlayMsgLayout = findViewById(R.id.tips_last_play_msg_layout);
			TextView lastPlayMsgTextView = (TextView) findViewById(R.id.text_last_play_msg);
			try {
				// The split is on a literal dot. "12." yields only ["12"], so msg[1] throws before
				// contentIndex is touched, and the catch hides the tip.
				String[] msg = preferenceValue.split("[.]");
				String timeText = "00" + getString(R.string.ft_minute) + "00"
						+ getString(R.string.ft_second);
				int time = Integer.valueOf(msg[1]);
				contentIndex = Integer.valueOf(msg[0]);
				if (time > 0) {
					int minutes = time / 60;
					int seconds = time % 60;
					timeText = (minutes < 10 ? ("0" + minutes) : minutes)
							+ getString(R.string.ft_minute)
							+ (seconds < 10 ? ("0" + seconds) : seconds)
							+ getString(R.string.ft_second);
				}
				lastPlayMsgLayout.setVisibility(View.VISIBLE);
				String lastPlayMsg = getString(R.string.you_last_watch_to)
						+ msg[0] + getString(R.string.ft_jiji) + timeText;
				lastPlayMsgTextView.setText(lastPlayMsg);
			} catch (Exception e) {
				lastPlayMsgLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Creates a new adapter each time. The transparent selector hides the grid's default press
	 * highlight.
	 */
	private void initLayoutData() {
		jishuadapter = new JishuAdapter(this);
		gridview.setAdapter(jishuadapter);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initview() {
		class dongleclick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				SelneRiaPlayer.getInstance().startDMCPlay(Ft_XuanJiActivity.this);
			}
		}

		TCBApp myApp = (TCBApp) this.getApplication();
		mDongleBtn = (ImageButton) this.findViewById(R.id.ft_xuanji_dongle_btn);
		// The application flag decides whether the dongle button is shown when the screen opens.
		// Handler messages 903 and 802 can change it later.
		if (myApp.getDongleIconDislayFlag()) {
			mDongleBtn.setVisibility(View.VISIBLE);
			mDongleBtn.setOnClickListener(new dongleclick());
		} else {
			mDongleBtn.setVisibility(View.GONE);
		}
		nonet_RelativeLayout = (RelativeLayout) findViewById(R.id.nonet_RelativeLayout1);
		neterror_RelativeLayout = (RelativeLayout) findViewById(R.id.neterror_RelativeLayout1);

		data_RelativeLayout = (RelativeLayout) findViewById(R.id.data_RelativeLayout1);
		videoimg = (ImageView) findViewById(R.id.videoimg);
		videoImgBg = (ImageView) findViewById(R.id.videoimg_framge_bg);
		videotitle = (TextView) findViewById(R.id.videotitle);
		updatetext = (TextView) findViewById(R.id.updatetext);

		play_btn = (Button) findViewById(R.id.play_btn);
		playcount = (TextView) findViewById(R.id.playcount);
		favoritecount = (TextView) findViewById(R.id.favoritecount);

		gridview = (GridView) findViewById(R.id.gridview);

		juji_t = (TextView) findViewById(R.id.juji_t);
		jieshao_t = (TextView) findViewById(R.id.jieshao_t);

		juji_line = (TextView) findViewById(R.id.juji_line);
		decrip_line = (TextView) findViewById(R.id.decrip_line);
		descrip_text = (TextView) findViewById(R.id.descrip_text);
		collect = (ImageView) findViewById(R.id.collect);
		gridview_layout = (RelativeLayout) findViewById(R.id.gridview_layout);
		descrip_layout = (ScrollView) findViewById(R.id.descrip_layout);
		collect1 = (ImageView) findViewById(R.id.collect1);
		initLayoutData();
		// The two header labels switch between the episode grid and the description text, and
		// recolour themselves and their underline.
		juji_t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				juji_t.setTextColor(getResources().getColor(R.color.Red_3));
				jieshao_t.setTextColor(getResources().getColor(R.color.Grey_4));
				gridview_layout.setVisibility(View.VISIBLE);
				juji_line.setVisibility(View.VISIBLE);
				descrip_layout.setVisibility(View.GONE);
				decrip_line.setVisibility(View.INVISIBLE);
			}
		});
		jieshao_t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jieshao_t.setTextColor(getResources().getColor(R.color.Red_3));
				juji_t.setTextColor(getResources().getColor(R.color.Grey_4));
				gridview_layout.setVisibility(View.INVISIBLE);
				juji_line.setVisibility(View.INVISIBLE);
				descrip_layout.setVisibility(View.VISIBLE);
				decrip_line.setVisibility(View.VISIBLE);
			}
		});
		play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null or empty token sends the user to login with "from" 4 and request 1001.
				// Otherwise episode contentIndex is played. contentIndex is 1-based, hence the -1.
				if (((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken() == null
						|| ((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken().equals("")) {
					Intent intent = new Intent(getApplicationContext(),
							Ft_LoginActivity1.class);
					intent.putExtra("from", 4);
					startActivityForResult(intent, 1001);
				} else {
					try {
						String token = ((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken();
						String contentGuid = all_list_xuanji.get(contentIndex-1).getContentGuid();
						String contentTitle = all_list_xuanji.get(contentIndex-1).getContentTitle();
						playbean.startPlay(token, contentGuid, contentTitle, 1,
								contentIndex, all_list_xuanji, Ft_XuanJiActivity.this.contentGuid, false);
						create_dialog();
					} catch (Exception e) {
						showToast(getString(R.string.ft_nojishu));
					}
				}
				
			}
		});
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String contentGuidTemp;
				// The episode guid comes from the last list reply. Before any reply arrives
				// getData fails, and the no-data toast is shown instead.
				if (((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken().length() > 1) {
					try {
						contentGuidTemp = bean_EpisodeItemListResult.getData().getEpisodeGuid();
					} catch (Exception e) {
						showToast(getString(R.string.ft_no_data));
						return;
					}
					// iscollect picks add or delete. Each reply flips the state in the 5110 or
					// 5112 case.
					if (iscollect == 0) {
						https_collect.postAddFavorite(((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken(),contentGuidTemp);
						create_dialog();
					} else if (iscollect == 1) {
						https_delcollect.postDelFavoriteContent(((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken(),contentGuidTemp);
						create_dialog();
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(Ft_XuanJiActivity.this, Ft_LoginActivity1.class);
					intent.putExtra("from", 4);
					startActivityForResult(intent, 1001);
					overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void initTab() {
		t1 = (TextView) findViewById(R.id.one);
		t2 = (TextView) findViewById(R.id.two);
		t3 = (TextView) findViewById(R.id.three);
		t4 = (TextView) findViewById(R.id.four);
		t1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				t1.setTextColor(0xfffc4875);
				t2.setTextColor(0xff4f4f4f);
				t3.setTextColor(0xff4f4f4f);
				t4.setTextColor(0xff4f4f4f);
				list_xuanji.clear();
				// Only the first tab checks for an empty classifyList, so with no episodes it just
				// clears the grid.
				if (!classifyList.isEmpty()) {
					list_xuanji.addAll(classifyList.get(0));
				}
				jishuadapter.notifyDataSetChanged();
				whichClassifyTextClick = 0;
			}
		});
		t2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				t2.setTextColor(0xfffc4875);
				t1.setTextColor(0xff4f4f4f);
				t3.setTextColor(0xff4f4f4f);
				t4.setTextColor(0xff4f4f4f);
				list_xuanji.clear();
				list_xuanji.addAll(classifyList.get(1));
				jishuadapter.notifyDataSetChanged();
				whichClassifyTextClick = 1;
			}
		});
		t3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				t3.setTextColor(0xfffc4875);
				t2.setTextColor(0xff4f4f4f);
				t1.setTextColor(0xff4f4f4f);
				t4.setTextColor(0xff4f4f4f);
				list_xuanji.clear();
				list_xuanji.addAll(classifyList.get(2));
				jishuadapter.notifyDataSetChanged();
				whichClassifyTextClick = 2;
			}
		});
		t4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				t4.setTextColor(0xfffc4875);
				t2.setTextColor(0xff4f4f4f);
				t3.setTextColor(0xff4f4f4f);
				t1.setTextColor(0xff4f4f4f);
				list_xuanji.clear();
				list_xuanji.addAll(classifyList.get(3));
				jishuadapter.notifyDataSetChanged();
				whichClassifyTextClick = 3;
			}
		});
		// sum is currentnum / cnum rounded up. For example, 120 episodes with cnum 50 gives 2 with
		// remainder 20, so sum becomes 3.
		int sum = currentnum / cnum;
		if (currentnum % cnum > 0) {
			sum++;
		}
		tabs.add(t1);
		tabs.add(t2);
		tabs.add(t3);
		tabs.add(t4);
		// Every tab first gets its full range label. showClassifyText then trims the last visible
		// one.
		t1.setText("1-" + cnum);
		t2.setText("" + (cnum + 1) + "-" + (cnum * 2));
		t3.setText("" + (cnum * 2 + 1) + "-" + (cnum * 3));
		t4.setText("" + (cnum * 3 + 1) + "-" + (cnum * 4));
		showClassifyText(sum);
		// Clicking the remembered tab again keeps the selection across reloads and fills
		// list_xuanji.
		chooseClassifyText();
	}
	
	/**
	 * callOnClick runs the tab's listener directly, without a touch event.
	 */
	private void chooseClassifyText() {
		switch (whichClassifyTextClick) {
		case 0:
			t1.callOnClick();
			break;
		case 1:
			t2.callOnClick();
			break;
		case 2:
			t3.callOnClick();
			break;
		case 3:
			t4.callOnClick();
			break;
		}
	}
	
	private void showClassifyText(int sum) {
		// Shows sum tabs and ends the last visible label at currentnum. With currentnum 120 and
		// cnum 50, t3 reads "101-120"; with currentnum 101 it reads "101". A sum of 4 or more
		// shows all four tabs and trims t4.
		switch (sum) {
		case 0:
			t1.setVisibility(View.INVISIBLE);
			t2.setVisibility(View.INVISIBLE);
			t3.setVisibility(View.INVISIBLE);
			t4.setVisibility(View.INVISIBLE);
			break;
		case 1:
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.INVISIBLE);
			t3.setVisibility(View.INVISIBLE);
			t4.setVisibility(View.INVISIBLE);
			if (currentnum > 1) {
				t1.setText("1-" + currentnum);
			} else {
				t1.setText("" + 1);
			}
			break;
		case 2:
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.INVISIBLE);
			t4.setVisibility(View.INVISIBLE);
			if (currentnum > cnum + 1) {
				t2.setText("" + (cnum + 1) + "-" + currentnum);
			} else {
				t2.setText("" + (cnum + 1));
			}
			break;
		case 3:
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.INVISIBLE);
			if (currentnum > cnum * 2 + 1) {
				t3.setText("" + (cnum * 2 + 1) + "-" + currentnum);
			} else {
				t3.setText("" + (cnum * 2 + 1));
			}
			break;
		default:
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.VISIBLE);
			if (currentnum > cnum * 3 + 1) {
				t4.setText("" + (cnum * 3 + 1) + "-" + currentnum);
			} else {
				t4.setText("" + (cnum * 3 + 1));
			}
			break;
		}
	}

	/**
	 * Every helper shares mHandler. Add and delete use separate Userhttp instances, and
	 * https_collect also sends the preference request.
	 */
	public void initData() {
		https = new Contenthttp(this, mHandler);
		playbean = new PlayBean(this);
		imageloader = new ImageLoader(getApplicationContext());
		https_collect = new Userhttp(this, mHandler);
		https_delcollect = new Userhttp(this, mHandler);
	}

	private void updateUI_xuanji() {
		EpisodeItemListDtata bean2 = bean_EpisodeItemListResult.getData();
		all_list_xuanji.clear();
		all_list_xuanji.addAll(bean2.getList());
		// Renumbers the episodes 1..n in server order, replacing any index they carried, because
		// the tabs, played marks and "new" marker all compare these numbers.
		for (int i = 0; i < all_list_xuanji.size(); i++) {
			all_list_xuanji.get(i).setContentIndex(i + 1);
		}
		setHasPlayed();
		List<EpisodeItemContent> tempList = new ArrayList<EpisodeItemContent>();
		// cnum changes only for lists over 200. If the size is divisible by 20, cnum is size / 4.
		// Otherwise size / 4 is raised to the next multiple of 5: for 230, 57 becomes 60, giving
		// chunks 60, 60, 60 and 50; for 203, 50 becomes 55. Smaller lists keep the current cnum.
		if (all_list_xuanji.size() > 200) {
			if (all_list_xuanji.size() % 20 == 0) {
				cnum = all_list_xuanji.size() / 4;
			} else {
				cnum = all_list_xuanji.size() / 4 + (5 - (all_list_xuanji.size() / 4) % 5);
			}
		}
		classifyList.clear();
		for (int i = 0; i < all_list_xuanji.size(); i++) {
			tempList.add(all_list_xuanji.get(i));
			// A chunk closes after every cnum-th episode or at the last one. For example, 120
			// episodes with cnum 50 give chunks of 50, 50 and 20.
			if ((i + 1) % cnum == 0 && i != 0 || i == all_list_xuanji.size() - 1) {
				classifyList.add(tempList);
				tempList = new ArrayList<EpisodeItemContent>();
			}
		}
		contentImg = bean2.getEpisodeImg();
		imageloader.DisplayImage(contentImg, getApplicationContext(), videoimg);
		videotitle.setText(bean2.getEpisodeTitle());
		playcount.setText(bean2.getPlayCount());
		favoritecount.setText(bean2.getFavoriteCount());
		favorite_count=bean2.getFavoriteCount();
		descrip_text.setText(bean2.getEpisodeDescription());
		updatetext.setText(getString(R.string.ft_muqiangengxindaodi) + bean2.getEpisodeLast()
				+ getString(R.string.ft_jiji));
		// The server count replaces currentnum and sizes the tabs. The server's favourite flag and
		// count replace the Intent values.
		currentnum = bean2.getCounts();
		iscollect = bean2.getIsCollect();
		if (iscollect == 0) {
			collect1.setVisibility(View.GONE);
		} else if (iscollect == 1) {
			collect1.setVisibility(View.VISIBLE);
		}
		if(iscollect==1){
			favorite_count_0=(Integer.valueOf(favorite_count)-1)+"";
			favorite_count_1=favorite_count;
		}else{
			favorite_count_0=favorite_count;
			favorite_count_1=(Integer.valueOf(favorite_count)+1)+"";
		}
		// initTab runs last because it needs classifyList and currentnum to be set.
		initTab();
	}

	private void dismissDialog() {
		// Dialogs are created and closed through CustomProgressDialog's static methods, with no
		// reference kept here.
		CustomProgressDialog.dismissProgressDialog();
	}

	public void create_dialog() {
		CustomProgressDialog.createDialog(this, getString(R.string.ft_loading), true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any return from the login screen reloads the episode list, whatever the result code, so
		// a token obtained there takes effect.
		case 1001:
			requestdata();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The adapter reads the outer list_xuanji, so switching tabs only swaps that list's contents
	 * and notifies.
	 */
	public class JishuAdapter extends BaseAdapter {

		private final Context context;
		private LayoutInflater inflater;

		public JishuAdapter(Context con) {
			context = con;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list_xuanji.size();
		}

		public Object getItem(int position) {
			return list_xuanji.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new rows are inflated. A recycled convertView already carries its ViewHolder in
			// the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ft_jishu_item, null);
				holder = new ViewHolder();
				holder.jishutext = (TextView) convertView.findViewById(R.id.jishutext);
				holder.newTextView = (TextView) convertView.findViewById(R.id.new_text);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.jishutext.setText("" + list_xuanji.get(position).getContentIndex());
			int resid = R.drawable.ft_jishu_item_seclect;
			if (list_xuanji.get(position).isHasPlayed()) {
				resid = R.drawable.ft_jishu_item_has_played_seclect;
			}
			holder.jishutext.setBackgroundResource(resid);
			// The "new" label appears only on the episode whose index equals the total count,
			// which is the last episode.
			if (all_list_xuanji != null && list_xuanji.get(position).getContentIndex() == all_list_xuanji.size()) {
				holder.newTextView.setVisibility(View.VISIBLE);
			} else {
				holder.newTextView.setVisibility(View.INVISIBLE);
			}
			// The click listener is rebound on every call, because a recycled view may now show a
			// different episode.
			PlayerJishu(convertView, list_xuanji.get(position), position);
			return convertView;
		}

		public void PlayerJishu(View view, final EpisodeItemContent channelContentItem,
				final int position) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken() == null
							|| ((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken().equals("")) {
						Intent intent = new Intent(context,Ft_LoginActivity1.class);
						intent.putExtra("from", 4);
						startActivityForResult(intent, 1001);
					} else {
						String token = ((TCBApp) Ft_XuanJiActivity.this.getApplication()).getToken();
						String contentGuid = channelContentItem.getContentGuid();
						String contentTitle = channelContentItem.getContentTitle();
						// Sets contentIndex, so the play button afterwards targets the episode
						// tapped last.
						contentIndex = channelContentItem.getContentIndex();
						playbean.startPlay(token, contentGuid, contentTitle, 1,
								contentIndex, all_list_xuanji, Ft_XuanJiActivity.this.contentGuid, false);
						create_dialog();
					}
				}
			});
		}

		public class ViewHolder {
			private TextView jishutext;
			private TextView newTextView;
		}

	}

	/**
	 * Closes the screen with the slide-out animation.
	 */
	public void left_click(View v) {
		this.finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
		hideToast();
	}

}
