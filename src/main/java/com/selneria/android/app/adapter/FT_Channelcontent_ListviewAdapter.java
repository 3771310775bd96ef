/*
 * Binds a list of EventGame matches into rows showing team names, a score or dash placeholder,
 * kick-off time and date, team logos, a status label and a collect toggle. getView reuses row
 * views and caches their children in a ViewItem tag. A tap on a collect icon sends a request
 * through static helpers on Ft_ChannelContentActivity and queues the row position in one of two
 * FIFO lists. The set*Favorite methods each pop the oldest queued position, so they must be called
 * once per request and in the order the requests were sent. Tapping a row whose status is not 1
 * starts playback or opens the login screen.
 */
package com.selneria.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.selneria.android.app.Ft_ChannelContentActivity;
import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.R;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.content.EventGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FT_Channelcontent_ListviewAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's own instance, so isCollect
	 * changes made in setAddFavorite and setDelFavorite show up in that same list.
	 */
	List<EventGame> list = new ArrayList<EventGame>();
	private LayoutInflater inflater;
	/**
	 * Kept as an Activity because the listeners call getApplication, startActivityForResult and
	 * overridePendingTransition, and cast it to Ft_ChannelContentActivity; any other activity type
	 * fails that cast on tap.
	 */
	private Activity context;

	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * FIFO of row positions with an add-collect request in flight; each entry is removed by one
	 * call to setAddFavorite or setFailAddFavorite.
	 */
	private List<Integer> positionsFavorite = new ArrayList<Integer>();
	/**
	 * Same FIFO for remove-collect requests, drained by setDelFavorite or setFailDelFavorite.
	 */
	private List<Integer> positionsUnFavorite = new ArrayList<Integer>();

	public FT_Channelcontent_ListviewAdapter(Activity context,
			List<EventGame> list, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.ft_channelcontent_list_item, parent, false);
		}				
		
		// A recycled view already carries its ViewItem, so the findViewById lookups run only once
		// per inflated row.
		ViewItem viewItem = (ViewItem) view.getTag();
		if (viewItem == null) {
			viewItem = new ViewItem();
			viewItem.ft_layout = (RelativeLayout) view.findViewById(R.id.ft_layout);
			viewItem.team1 = (TextView) view.findViewById(R.id.team1);
			viewItem.team2 = (TextView) view.findViewById(R.id.team2);
			viewItem.scoreText = (TextView) view.findViewById(R.id.score_text);
			viewItem.match_Status = (TextView) view.findViewById(R.id.match_Status);
			viewItem.left_img = (ImageView) view.findViewById(R.id.left_img);
			viewItem.right_img = (ImageView) view.findViewById(R.id.right_img);
			viewItem.match_time = (TextView) view.findViewById(R.id.match_time);
			viewItem.curren_date = (TextView) view.findViewById(R.id.curren_date);
			viewItem.collect_yc = (ImageView) view.findViewById(R.id.collect_yc);
			viewItem.collect_yc_true = (ImageView) view.findViewById(R.id.collect_yc_true);
			view.setTag(viewItem);
		}

		viewItem = (ViewItem) view.getTag();
		// List 中的每一项 代表一个球赛的信息
		final EventGame bean = list.get(position);
		// 初始化收藏图标
		int iscollect=bean.getIsCollect();
		// Only isCollect values 0 and 1 are handled; each branch shows one icon, hides the other
		// and puts the click listener on the visible one.
		if (iscollect==0) {
			viewItem.collect_yc_true.setVisibility(View.INVISIBLE);
			viewItem.collect_yc.setVisibility(View.VISIBLE);
			setOnClic_collect_true(viewItem.collect_yc,viewItem.collect_yc_true,bean,position,iscollect);
		}
		else if (iscollect==1) {
			// 已收藏：显示已收藏图标，隐藏未收藏图标
			viewItem.collect_yc_true.setVisibility(View.VISIBLE);
			viewItem.collect_yc.setVisibility(View.INVISIBLE);
			setOnClic_collect_false(viewItem.collect_yc_true,viewItem.collect_yc,bean,position,iscollect);
		}
		

		viewItem.team1.setText(list.get(position).getTeam1Name());
		viewItem.team2.setText(list.get(position).getTeam2Name());

		// Status 3 shows the real score, e.g. 2 and 1 become "2  :  1"; every other status shows
		// dashes.
		if (list.get(position).getMatchStatus() == 3) {
			int score1 = list.get(position).getTeam1Score();
			int score2 = list.get(position).getTeam2Score();
			viewItem.scoreText.setText(score1 + "" + "  :  " + score2);
		} else {
			viewItem.scoreText.setText("--  :  --");
		}

		// 显示时间
		String tempt1 = list.get(position).getKickStartTime();
		// For a timestamp shaped like yyyy-MM-dd HH:mm:ss, indices 11 to 16 cut out the HH:mm
		// part.
		viewItem.match_time.setText(tempt1.substring(11, 16));

		// 加载队标
		imageLoader.displayImage(list.get(position).getTeam1Img(),viewItem.left_img, options);
		imageLoader.displayImage(list.get(position).getTeam2Img(),viewItem.right_img, options);
		
		addButtonListener(viewItem.ft_layout,bean,position);
		
		// 显示日期
		String monthOfDate = list.get(position).getKickStartTime();
		// For the same shape, indices 5 to 10 give MM-dd; a shorter string leaves whatever date
		// text the recycled row already had.
		if (monthOfDate.length() >= 10) {
			monthOfDate = monthOfDate.substring(5, 10);
			viewItem.curren_date.setText(monthOfDate);
		}
		// 显示赛事状态
		int matchStatus = list.get(position).getMatchStatus();
		// Status 1 gets a lighter grey than statuses 2 and 3; any other status keeps the label
		// left by the previous binding.
		if (matchStatus == 3) {
			viewItem.match_Status.setText(context.getString(R.string.ft_hui_kan));
			viewItem.match_Status.setTextColor(0xff606060);//灰色
		} else if (matchStatus == 1) {
			viewItem.match_Status.setText(context.getString(R.string.ft_wei_kai_san));
			viewItem.match_Status.setTextColor(0xffcacaca);//浅灰色
		} else if (matchStatus == 2) {
			viewItem.match_Status.setText(context.getString(R.string.ft_zhi_bo));
			viewItem.match_Status.setTextColor(0xff606060);//灰色
		}

		String tempLeftTime = list.get(position).getKickStartTime();

		if (tempLeftTime.length() >= 16) {
			tempLeftTime = tempLeftTime.substring(11, 16);
		}
		return view;
	}

	// 点击已收藏图标，取消收藏
	public void setOnClic_collect_false(final View v,final View v2, final EventGame bean,final int position,final int iscollect) {
		// The tap sends the delete request with the current token and content guid, queues the
		// position and opens the activity's dialog; the icons are not switched here, and the flag
		// changes only when setDelFavorite runs.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {												
				Ft_ChannelContentActivity.https_delcollect.postDelFavoriteContent(((TCBApp) context.getApplication()).getToken(),bean.getContentGuid());
				// The matching callback pops from the head of this list, so replies must come back
				// in the order requests were posted.
				positionsUnFavorite.add(position);//保存位置
				((Ft_ChannelContentActivity)context).create_dialog();
				LogUtil.logE("删除success");
			}
		});
	}
	// 点击未收藏图标，添加收藏；未登录时跳转登录
	public void setOnClic_collect_true(final View v,final View v2, final EventGame bean,final int position,final int iscollect) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// A non-empty token counts as logged in; otherwise the login screen opens for a
				// result with request code 1001 and extra from=4.
				if (((TCBApp) context.getApplication()).getToken().length() > 0) {
					Ft_ChannelContentActivity.https_collect.postAddFavorite(
							((TCBApp) context.getApplication()).getToken(),
							bean.getContentGuid());
					// Queued for setAddFavorite or setFailAddFavorite, which take the oldest
					// entry.
					positionsFavorite.add(position);//保存位置
					((Ft_ChannelContentActivity)context).create_dialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(context, Ft_LoginActivity1.class);
					intent.putExtra("from", 4);
					context.startActivityForResult(intent, 1001);
					context.overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
				}
			}
		});
	}
	
	
	public void setAddFavorite() {
		// Precondition: an add request is queued, since remove(0) on an empty list throws; the
		// icons change only when getView binds the row again.
		list.get(positionsFavorite.remove(0)).setIsCollect(1);
		LogUtil.logE("收藏成功！！");
	}

	public void setFailAddFavorite() {
		// Drops the oldest pending add position without touching the list, keeping the queue
		// aligned with the requests still outstanding.
		positionsFavorite.remove(0);
		LogUtil.logE("收藏失败！！");
	}
	
	public void setDelFavorite() {
		// Counterpart for removals: sets isCollect to 0 on the item at the oldest pending remove
		// position.
		list.get(positionsUnFavorite.remove(0)).setIsCollect(0);
		LogUtil.logE("取消收藏！！");
	}
	
	public void setFailDelFavorite() {
		// Discards the oldest pending remove position so later replies still match their requests.
		positionsUnFavorite.remove(0);
		LogUtil.logE("取消收藏失败！！");
	}	
	
	/**
	 * Holder for one row's child views, stored as the row view's tag.
	 */
	public class ViewItem {
		public TextView team1;
		public TextView team2;
		public TextView scoreText;
		public TextView match_Status;
		public ImageView left_img;
		public ImageView right_img;
		public TextView match_time;
		public TextView curren_date;
		public RelativeLayout ft_layout;
		public ImageView collect_yc;
		public ImageView collect_yc_true;
	}

	private void addButtonListener(RelativeLayout relativeLayout,final EventGame bean, final int position) {
		// Taps on status-1 rows do nothing; for other rows a non-null, non-empty token starts
		// playback through PlayBean with the content guid and match title, otherwise login opens
		// with a plain startActivity.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bean.getMatchStatus() != 1) {
					if (((TCBApp) context.getApplication()).getToken() != null
							&& !"".equals(((TCBApp) context.getApplication())
									.getToken())) {
						new PlayBean(context).startPlay(
								((TCBApp) context.getApplication()).getToken(),
								bean.getContentGuid(),
								bean.getMatchTitle(), 1, false);
						((Ft_ChannelContentActivity)context).create_dialog();
					} else {
						Intent intent = new Intent(context,Ft_LoginActivity1.class);
						intent.putExtra("from", 4);
						context.startActivity(intent);
					}
				}
			}
		});
	}
}
