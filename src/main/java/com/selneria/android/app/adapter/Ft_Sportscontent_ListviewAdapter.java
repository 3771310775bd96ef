/*
 * Lays out SportsContentItemData rows as up to three image-and-title cells (left, center, right),
 * each a third of the screen wide. getView inflates or recycles a row, then findView and
 * setLayoutParams run once per inflated view, and setContentToView fills it on every bind. Row 0
 * is special: its left cell opens a channel content screen and its center cell only shows a toast.
 * All other cells, and the right cell of every row, start playback when the application holds a
 * non-empty token, or else open the login screen.
 */
package com.selneria.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.selneria.android.app.Ft_ChannelContentActivity;
import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.R;
import com.selneria.android.util.PlayBean;
import com.json.channel.ChannelCatList;
import com.json.channel.SportsContentItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Ft_Sportscontent_ListviewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Activity context;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	List<SportsContentItemData> list = new ArrayList<SportsContentItemData>();
	/**
	 * Screen width in pixels, read once in the constructor and used to size every image cell.
	 */
	private int screenWidth;

	public Ft_Sportscontent_ListviewAdapter(Activity c,List<SportsContentItemData> list,ImageLoader imageLoader,DisplayImageOptions options) {
		this.list = list;
		this.context = c;
		inflater = LayoutInflater.from(c);
		this.imageLoader = imageLoader;
		this.options = options;
		DisplayMetrics dm = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater
					.inflate(
							R.layout.ft_allcontent_item,
							parent, false);
		}

		ViewItem viewitem = (ViewItem) view.getTag();
		if (viewitem == null) {
			viewitem = new ViewItem();
			findView(view, viewitem);
			// Sizes are applied only when the holder is first built, since a recycled view keeps
			// the layout params it was given.
			setLayoutParams(viewitem);
			view.setTag(viewitem);
		}
		setContentToView(viewitem,position);
		return view;
	}

	public class ViewItem {
		public TextView textViewLeft;
		public ImageView imageViewleft;
		public ImageView imageViewrightvip;
		public ImageView imageViewleftvip;
		public TextView textViewRight;
		public ImageView imageViewRight;
		public TextView center_null_text;
		public TextView right_null_text;
		public LinearLayout right_layout;
		public TextView textViewCenter;
		public ImageView imageViewCenter;

	}
	
	private void findView(View view,ViewItem viewitem){
		viewitem.textViewLeft = (TextView) view.findViewById(R.id.textViewLeft);
		viewitem.textViewRight = (TextView) view.findViewById(R.id.textViewRight);
		viewitem.imageViewleft = (ImageView) view.findViewById(R.id.imageViewleft);
		viewitem.imageViewRight = (ImageView) view.findViewById(R.id.imageViewRight);
		viewitem.imageViewCenter = (ImageView) view.findViewById(R.id.imageViewCenter);
		viewitem.textViewCenter = (TextView) view.findViewById(R.id.textViewCenter);
	}
	/**
	 * 设置各个控件的大小
	 * @param viewitem
	 */
	private void setLayoutParams(ViewItem viewitem){
		// Each cell is a third of the width and 4/9 of the width tall; for a width of 1080 that is
		// 360 by 480 (1080*4 = 4320, /9 = 480). Multiplying before dividing keeps the integer
		// result exact. The margins are raw pixels, not density-scaled.
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(screenWidth/3, screenWidth*4/9);
		linearParams.setMargins(10, 10,5,0);
		viewitem.imageViewleft.setLayoutParams(linearParams);
		RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(screenWidth/3, screenWidth*4/9);
		linearParams1.setMargins(5, 10,5,0);
		viewitem.imageViewCenter.setLayoutParams(linearParams1);
		RelativeLayout.LayoutParams linearParams2 = new RelativeLayout.LayoutParams(screenWidth/3, screenWidth*4/9);
		linearParams2.setMargins(5, 10, 10,0);
		viewitem.imageViewRight.setLayoutParams(linearParams2);	
	}
    /**
     * 给view设置内容
     * @param viewitem
     * @param position
     */
	private void setContentToView(ViewItem viewitem, int position){
		SportsContentItemData bean = list.get(position);
		// The left item is used without a null check, so every row needs one.
		viewitem.textViewLeft.setText(bean.getLeft().getContentTitle());
		//当为第一个体育直播，查看当前赛事直播
		if (position == 0) {
			// Row 0's left cell goes to the channel content screen instead of playing the item
			// directly.
			addEPLLiveListener(viewitem.textViewLeft,bean.getLeft());
			addEPLLiveListener(viewitem.imageViewleft,bean.getLeft());
			imageLoader.displayImage(bean.getLeft().getContentImg(), viewitem.imageViewleft, options);
		}else {
			addViewListener(viewitem.textViewLeft, bean.getLeft(), position);
			addViewListener(viewitem.imageViewleft, bean.getLeft(), position);
			try {
				// An OutOfMemoryError while loading the image is caught and a garbage collection
				// is requested, so the row still binds without that image.
				imageLoader.displayImage(bean.getLeft().getContentImg(), viewitem.imageViewleft, options);
			} catch(OutOfMemoryError error) {
				System.gc();
			}
		}
		//查看中间是否有体育内容
		if (bean.getCenter() != null && bean.getCenter().getContentGuid()!=null) {
			// The center cell shows only when the center item exists and has a content guid; its
			// visibility is set on both paths because the view may be recycled.
			viewitem.textViewCenter.setVisibility(View.VISIBLE);
			viewitem.imageViewCenter.setVisibility(View.VISIBLE);
			viewitem.textViewCenter.setText(bean.getCenter().getContentTitle());
			imageLoader.displayImage(bean.getCenter().getContentImg(), viewitem.imageViewCenter,options);
			if (position == 0) {
				addSportLiveListener(viewitem.textViewCenter);
				addSportLiveListener(viewitem.imageViewCenter);
			}else {
				// Outside row 0, the center cell plays its item just like the other cells.
				addViewListener(viewitem.textViewCenter, bean.getCenter(), position);
				addViewListener(viewitem.imageViewCenter, bean.getCenter(), position);
			}
		}else {
			viewitem.textViewCenter.setVisibility(View.INVISIBLE);
			viewitem.imageViewCenter.setVisibility(View.INVISIBLE);
			//当中间没有图片，右边也没有图片
			viewitem.textViewRight.setVisibility(View.INVISIBLE);
			viewitem.imageViewRight.setVisibility(View.INVISIBLE);
		}
		//查看右边是否有体育内容
		if ((bean.getRight() != null && bean.getRight().getContentGuid()!=null)) {
			viewitem.textViewRight.setVisibility(View.VISIBLE);
			viewitem.imageViewRight.setVisibility(View.VISIBLE);
			viewitem.textViewRight.setText(bean.getRight().getContentTitle());
			imageLoader.displayImage(bean.getRight().getContentImg(), viewitem.imageViewRight,options);
			// The right cell always gets the play listener, including on row 0.
			addViewListener(viewitem.textViewRight, bean.getRight(), position);
			addViewListener(viewitem.imageViewRight,bean.getRight(),position);
		}else {
			viewitem.textViewRight.setVisibility(View.INVISIBLE);
			viewitem.imageViewRight.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * On click, a non-empty token from TCBApp is passed with the item's guid and title to
	 * PlayBean.startPlay. Without a token the login screen opens with "from" set to 4.
	 */
	private void addViewListener(View view, final ChannelCatList bean, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (((TCBApp)context.getApplication()).getToken() != null && !"".equals(((TCBApp) context.getApplication()).getToken())) {
		    		PlayBean playBean = new PlayBean(context);
					playBean.startPlay(((TCBApp)context.getApplication()).getToken(), bean.getContentGuid(), bean.getContentTitle(),1, false);
				} else {
					Intent intent = new Intent(context, Ft_LoginActivity1.class);
					intent.putExtra("from", 4);
					context.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * The click only shows a short toast.
	 */
	private void addSportLiveListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			Toast.makeText(context, "体育直播！", Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	
	/**
	 * The click shows a toast, then opens Ft_ChannelContentActivity. It passes the item's guid as
	 * channelCode and its title as channelName, with blank contentGuid and matchDate and "from"
	 * set to 1. The transition override follows startActivity so it applies to that launch.
	 */
	private void addEPLLiveListener(View view,final ChannelCatList bean) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			Toast.makeText(context, "英超直播！", Toast.LENGTH_SHORT).show();
    			Intent intent = new Intent(context, Ft_ChannelContentActivity.class);
				intent.putExtra("channelCode", bean.getContentGuid());
				intent.putExtra("channelName", bean.getContentTitle());
				intent.putExtra("contentGuid", "");
				intent.putExtra("matchDate", "");
				intent.putExtra("from", 1);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}
}
