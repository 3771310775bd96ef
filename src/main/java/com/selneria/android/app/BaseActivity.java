/*
 * Hosts several Mine pages in one activity. onCreate sets the orientation by screen kind, binds
 * the shared title, progress, list, empty-text and form views, then hands off to one show method
 * by getPage(), or closes the page when the value is unknown. Each show method sets the title and
 * then fills the form with views it builds, fills the list through post() and showList(), or puts
 * a fragment in the content frame. post() shows the progress before each request and hides it
 * before passing the reply on. Account changes end in OnDoneListener, which shows a toast and
 * closes the page once the user info reload reports back.
 */
package com.selneria.android.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.adapter.FavoriteListAdapter;
import com.selneria.android.app.adapter.SingleBuyAdapter;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.dialog.LoginDialog;
import com.selneria.android.app.entity.BoughtSingleResponse;
import com.selneria.android.app.entity.FavoriteListResponse;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.ProtocolResponse;
import com.selneria.android.app.entity.UserFocusRequest;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.entity.VideoFansItem;
import com.selneria.android.app.entity.VideoFansRequest;
import com.selneria.android.app.entity.VideoFansResponse;
import com.selneria.android.app.entity.VipListItem;
import com.selneria.android.app.entity.VipListResponse;
import com.selneria.android.app.impl.OnSucessListener;
import com.selneria.android.app.parent.ControlFragment;
import com.selneria.android.app.parent.NotifyMsgListFragment;
import com.selneria.android.app.parent.NotifyPenaltyListFragment;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.GlideCircleTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the Mine menu, picked by the int extra "name": 1 buy VIP (optional extras vipName,
 * vipPrice, vipGuid, partnerProductId: that one package), 2 log in, 3 play history, 12 edit my
 * name, 13 bought series, 14 parental control, 15 settings, 16 the users I follow, 17 favourites,
 * 18 notifications. VideoFocusListActivity and VideoFansListActivity show the users page of a
 * user's follows or fans (extra userId; none: mine).
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * These are the values of the int extra "name"; the switch in onCreate maps each one to its
	 * page.
	 */
	static final int PAGE_VIP = 1;
	static final int PAGE_LOGIN = 2;
	static final int PAGE_HISTORY = 3;
	static final int PAGE_EDIT = 12;
	static final int PAGE_BOUGHT = 13;
	static final int PAGE_CONTROL = 14;
	static final int PAGE_SETTINGS = 15;
	static final int PAGE_FOCUS = 16;
	static final int PAGE_FAVORITE = 17;
	static final int PAGE_NOTIFY = 18;
	static final int PAGE_FANS = 19;
	/**
	 * Each list request built here sets startIndex 0 and offset 60, and nothing in this class asks
	 * for more, so only that first batch is shown.
	 */
	private static final int PAGE_SIZE = 60;

	/**
	 * Public, and set in onCreate from the screen size; it picks both the orientation and the grid
	 * column count.
	 */
	public boolean isPhone = true;
	private KidsMindApplication application;
	private View progress;
	private TextView title;
	private TextView emptyText;
	private RecyclerView list;
	private LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPhone = ScreenUtils.isPhone(this);
		// Phones are locked to portrait and larger screens to landscape.
		setRequestedOrientation(isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.base_activity);
		application = (KidsMindApplication) getApplication();
		progress = findViewById(R.id.base_progress);
		title = (TextView) findViewById(R.id.base_title);
		emptyText = (TextView) findViewById(R.id.base_empty);
		list = (RecyclerView) findViewById(R.id.base_list);
		content = (LinearLayout) findViewById(R.id.base_form);
		findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra gives 0, which falls to the default branch and closes the page.
		switch (getPage()) {
		case PAGE_VIP:
			showVip();
			break;
		case PAGE_LOGIN:
			showLogin();
			break;
		case PAGE_HISTORY:
			showItems(R.string.play_history_title, AppConfig.PLAY_HISTORY);
			break;
		case PAGE_EDIT:
			showEdit();
			break;
		case PAGE_BOUGHT:
			showBought();
			break;
		case PAGE_CONTROL:
			showFragment(R.string.parent_control_title, new ControlFragment());
			break;
		case PAGE_SETTINGS:
			// The settings page has no show method of its own; it only adds two text lines, the
			// app version and then the stored mobile number.
			title.setText(R.string.settings_title);
			addText(getString(R.string.settings_version, AppUtils.getVersion(this)));
			addText(getString(R.string.settings_mobile, application.getMoblieNum()));
			break;
		case PAGE_FOCUS:
			showUsers(R.string.my_focus, AppConfig.FRIENDS_LIST);
			break;
		case PAGE_FAVORITE:
			showItems(R.string.favorite_title, AppConfig.FAVORITE_LIST);
			break;
		case PAGE_NOTIFY:
			showNotify();
			break;
		case PAGE_FANS:
			showUsers(R.string.my_fensi, AppConfig.FANS_LIST);
			break;
		default:
			finish();
			break;
		}
	}

	/** The page to show; the users activities name theirs. */
	protected int getPage() {
		// Reads 0 when the extra is missing, and the dispatch treats 0 as an unknown page.
		return getIntent().getIntExtra("name", 0);
	}

	/**
	 * Public, so code outside this class can drive the same progress view; post() calls both
	 * methods around each request.
	 */
	public void startProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	public void stopProgress() {
		progress.setVisibility(View.GONE);
	}

	/** Posts the request with the progress shown; the listener hears the reply. */
	private void post(String url, ProtocolRequest request, final IPostListener listener) {
		// The progress is hidden in the callback before the listener runs, whatever the reply
		// holds, so a failed or unparsable reply still clears it.
		startProgress();
		HttpConnector.httpPost(url, request.toJsonString(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				stopProgress();
				listener.httpReqResult(result);
			}
		});
	}

	/**
	 * Builds the request that the VIP, history, favourite and bought lists share: the token plus
	 * the first PAGE_SIZE rows from index 0.
	 */
	private UserFocusRequest pageRequest() {
		UserFocusRequest request = new UserFocusRequest();
		request.setToken(application.getToken());
		request.setStartIndex(0);
		request.setOffset(PAGE_SIZE);
		return request;
	}

	/**
	 * Each call appends a text line with 16 px padding above and below to the form column, in call
	 * order, so the settings page shows the version above the mobile number.
	 */
	private TextView addText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setPadding(0, 16, 0, 16);
		content.addView(tv);
		return tv;
	}

	/** Shows the list, or the empty text when it has no item. */
	private void showList(RecyclerView.Adapter<?> adapter, int count) {
		list.setAdapter(adapter);
		// The count alone decides what is visible, so a failed reply with a count of 0 shows the
		// empty text over an empty adapter.
		list.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		emptyText.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
	}

	private void showFragment(int titleId, Fragment fragment) {
		title.setText(titleId);
		// replace is used rather than add, so switching notification tabs swaps the fragment
		// instead of stacking a new one on top.
		getSupportFragmentManager().beginTransaction().replace(R.id.base_content, fragment).commit();
	}

	/** The account's VIP state and the packages to buy (billing answers unpaid). */
	private void showVip() {
		title.setText(R.string.vip_title);
		// The status line comes from the application's cached VIP flag, not from the package
		// reply.
		addText(getString(application.isVip() ? R.string.vip_user : R.string.normal_user));
		// names and guids are filled in step, so the position of a tapped row indexes the guid of
		// the package shown in that row.
		final List<String> names = new ArrayList<String>();
		final List<String> guids = new ArrayList<String>();
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names);
		ListView packages = new ListView(this);
		packages.setAdapter(adapter);
		content.addView(packages);
		packages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payVip(guids.get(position));
			}
		});
		// A package passed in the extras is shown on its own, and no list request goes out. Its
		// price is 0 when vipPrice is absent.
		String vipGuid = getIntent().getStringExtra("vipGuid");
		if (!StringUtils.isEmpty(vipGuid)) {
			guids.add(vipGuid);
			names.add(getString(R.string.vip_package, getIntent().getStringExtra("vipName"),
					getIntent().getDoubleExtra("vipPrice", 0)));
			adapter.notifyDataSetChanged();
			return;
		}
		post(AppConfig.VIP_LIST, pageRequest(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				VipListResponse res = GsonUtil.parse(result, VipListResponse.class);
				// On failure the list stays empty, and the toast shows the timeout text even when
				// the server sent a message.
				if (res == null || !res.isSucess()) {
					Toast.makeText(BaseActivity.this, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
					return;
				}
				// Rows are added in reply order, which keeps names and guids aligned.
				for (VipListItem item : res.getData().getList()) {
					guids.add(item.getVipGuid());
					names.add(getString(R.string.vip_package, item.getVipDesc(), item.getVipPrice()));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void payVip(String vipGuid) {
		VipPayRequest request = new VipPayRequest();
		request.token = application.getToken();
		request.vipGuid = vipGuid;
		// The extra is read at pay time; with no extra the field is null.
		request.partnerProductId = getIntent().getStringExtra("partnerProductId");
		post(AppConfig.VIP_PAY, request, new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				ProtocolResponse res = GsonUtil.parse(result, ProtocolResponse.class);
				// Only a parsed, successful reply reloads the user info. Otherwise the page stays
				// open and shows the server's message, or the timeout text when nothing could be
				// parsed.
				if (res != null && res.isSucess()) {
					application.reqUserInfo(new OnDoneListener(R.string.pay_vip_success));
				} else {
					Toast.makeText(BaseActivity.this, res == null ? getString(R.string.visit_timeout)
							: res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** The phone log-in; the page closes with the dialog. */
	private void showLogin() {
		title.setText(R.string.login_title);
		// The page has no form of its own: it only shows the dialog, and dismissing the dialog
		// closes the activity whatever the outcome.
		LoginDialog dialog = new LoginDialog(this, application, null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
	}

	/** Play history or favourites: episodes and uploaded videos. */
	private void showItems(int titleId, String url) {
		title.setText(titleId);
		// The column count is read from resources according to the screen kind.
		list.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(
				isPhone ? R.integer.gridview_phone_columns : R.integer.gridview_pad_columns)));
		post(url, pageRequest(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				FavoriteListResponse res = GsonUtil.parse(result, FavoriteListResponse.class);
				FavoriteListAdapter adapter = new FavoriteListAdapter(BaseActivity.this);
				int count = 0;
				// On a failed or unparsable reply the count stays 0, so the empty adapter and the
				// empty text are shown.
				if (res != null && res.isSucess()) {
					count = res.getData().getList().size();
					adapter.setmLists(res.getData().getList(), count, true);
				} else {
					Toast.makeText(BaseActivity.this, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
				}
				showList(adapter, count);
			}
		});
	}

	private void showBought() {
		title.setText(R.string.bought_title);
		// Works like showItems, but with a one-column linear list and the bought-series adapter.
		list.setLayoutManager(new LinearLayoutManager(this));
		post(AppConfig.BOUGHT_SERIES, pageRequest(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				BoughtSingleResponse res = GsonUtil.parse(result, BoughtSingleResponse.class);
				SingleBuyAdapter adapter = new SingleBuyAdapter(BaseActivity.this);
				int count = 0;
				if (res != null && res.isSucess()) {
					count = res.getData().getList().size();
					adapter.setmLists(res.getData().getList());
				} else {
					Toast.makeText(BaseActivity.this, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
				}
				showList(adapter, count);
			}
		});
	}

	/** My name: saved on the server, then the user info is loaded again. */
	private void showEdit() {
		title.setText(R.string.edit_name_title);
		final EditText name = new EditText(this);
		name.setText(application.getUserName());
		content.addView(name);
		Button save = new Button(this);
		save.setText(R.string.save);
		content.addView(save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed first, so a name made only of spaces counts as empty and no
				// request is sent.
				String userName = name.getText().toString().trim();
				if (StringUtils.isEmpty(userName)) {
					Toast.makeText(BaseActivity.this, R.string.edit_name_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				EditNameRequest request = new EditNameRequest();
				request.token = application.getToken();
				request.userName = userName;
				post(AppConfig.USER_EDIT, request, new IPostListener() {
					@Override
					public void httpReqResult(String result) {
						UserInfoResponse res = GsonUtil.parse(result, UserInfoResponse.class);
						// A parsed success reloads the user info and then closes the page through
						// OnDoneListener; otherwise the form stays so the user can try again.
						if (res != null && res.success()) {
							application.reqUserInfo(new OnDoneListener(R.string.edit_name_success));
						} else {
							Toast.makeText(BaseActivity.this, res == null ? getString(R.string.visit_timeout)
									: res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/** The users whom a user follows, or a user's fans; a row opens the user's space. */
	private void showUsers(int titleId, String url) {
		title.setText(titleId);
		list.setLayoutManager(new LinearLayoutManager(this));
		VideoFansRequest request = new VideoFansRequest();
		request.setToken(application.getToken());
		// A missing extra leaves userId null; the token and the paging values are sent either way.
		request.setUserId(getIntent().getStringExtra("userId"));
		request.setStartIndex(0);
		request.setOffset(PAGE_SIZE);
		post(url, request, new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				VideoFansResponse res = GsonUtil.parse(result, VideoFansResponse.class);
				// The list starts empty, so after a failed reply the adapter and the count still
				// have a list to read.
				List<VideoFansItem> users = new ArrayList<VideoFansItem>();
				if (res != null && res.isSucess()) {
					users = res.getData().getList();
				} else {
					Toast.makeText(BaseActivity.this, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
				}
				showList(new UsersAdapter(users), users.size());
			}
		});
	}

	/** Comments and replies (type 1) or rewards and penalties (type 7), one tab each. */
	private void showNotify() {
		// The tab strip is made visible here and on no other page.
		findViewById(R.id.base_tabs).setVisibility(View.VISIBLE);
		final View msgTab = findViewById(R.id.base_tab_msg);
		final View penaltyTab = findViewById(R.id.base_tab_penalty);
		View.OnClickListener tabClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap selects only the tapped tab and builds a new fragment for it.
				msgTab.setSelected(v == msgTab);
				penaltyTab.setSelected(v == penaltyTab);
				showFragment(R.string.notify_title,
						v == msgTab ? new NotifyMsgListFragment() : new NotifyPenaltyListFragment());
			}
		};
		msgTab.setOnClickListener(tabClick);
		penaltyTab.setOnClickListener(tabClick);
		// The listener is called directly, so the message tab is selected and shown when the page
		// first opens.
		tabClick.onClick(msgTab);
	}

	/** After a change of the account: the user info is loaded again, then the page closes. */
	private class OnDoneListener implements OnSucessListener {
		private final int messageId;

		OnDoneListener(int messageId) {
			this.messageId = messageId;
		}

		@Override
		public void sucess() {
			Toast.makeText(BaseActivity.this, messageId, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void create(String msg) {
			// create and fail both delegate to sucess, so the outcome of the reload does not
			// change what the user sees.
			sucess();
		}

		@Override
		public void fail(String msg) {
			sucess();
		}
	}

	/**
	 * Binds each user row with a circular head image, and shows the default head while the image
	 * loads and when loading fails.
	 */
	private class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {
		private final List<VideoFansItem> users;

		UsersAdapter(List<VideoFansItem> users) {
			this.users = users;
		}

		@Override
		public int getItemCount() {
			return users.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(BaseActivity.this).inflate(R.layout.list_notice_user_item,
					parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final VideoFansItem user = users.get(position);
			holder.name.setText(user.getUserName());
			Glide.with(BaseActivity.this).load(user.getUserHeadImgUrl()).centerCrop()
					.bitmapTransform(new GlideCircleTransform(BaseActivity.this))
					.placeholder(R.drawable.head_default).error(R.drawable.head_default).into(holder.head);
			// A tap opens that user's space and passes the id, the name and the head image address
			// as extras.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this, PersonalQzoneActivity.class);
					intent.putExtra("userId", user.getUserId());
					intent.putExtra("userName", user.getUserName());
					intent.putExtra("userHeadImgUrl", user.getUserHeadImgUrl());
					startActivity(intent);
				}
			});
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			final ImageView head;
			final TextView name;

			ViewHolder(View itemView) {
				super(itemView);
				head = (ImageView) itemView.findViewById(R.id.user_icon);
				name = (TextView) itemView.findViewById(R.id.user_name);
			}
		}
	}

	/**
	 * payVip fills these fields before post() sends the request.
	 */
	static class VipPayRequest extends ProtocolRequest {
		String token;
		String vipGuid;
		String partnerProductId;
	}

	/**
	 * showEdit fills these fields with the token and the trimmed name before post() sends the
	 * request.
	 */
	static class EditNameRequest extends ProtocolRequest {
		String token;
		String userName;
	}
}
