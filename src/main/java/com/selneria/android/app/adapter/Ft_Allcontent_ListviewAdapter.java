/*
 * Binds a flat list of ChannelCatList entries into list rows that each hold three tiles, with row
 * r showing entries 3r, 3r+1 and 3r+2. getView reuses a recycled row view and builds a ViewHolder
 * only once per inflated row, through findView and setViewLayoutParams. setViewContent then fills,
 * sizes and wires each tile on every bind. Tiles with content type "live" get a shorter image, a
 * background and a show-more button, which first requests the live EPG list and opens
 * Ft_CityCatShowListActivity only on a non-empty success. Other tiles open Ft_XuanJiActivity for
 * vod entries with isEpisode 1, start playback through PlayBean when a token exists, or otherwise
 * open Ft_LoginActivity.
 */
package com.selneria.android.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.util.PromoterTool;
import com.selneria.android.app.Ft_CityCatShowListActivity;
import com.selneria.android.app.Ft_LoginActivity;
import com.selneria.android.app.Ft_XuanJiActivity;
import com.selneria.android.app.R;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.ToastUtil;
import com.json.channel.ChannelCatList;
import com.json.content.LiveEpg;
import com.json.content.LiveEpgListResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Contenthttp;

import java.util.ArrayList;
import java.util.List;

public class Ft_Allcontent_ListviewAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Backing entries, three per row; the constructor stores the caller's list object itself, so
	 * every index computed from a row position points into that list.
	 */
	private List<ChannelCatList> list = new ArrayList<ChannelCatList>();

	private LayoutInflater inflater;

	/**
	 * Kept as an Activity because later code calls getWindowManager, getApplication, isFinishing
	 * and overridePendingTransition on it.
	 */
	private Activity context;
	/**
	 * After the constructor's swap this holds the shorter display side in pixels, so tile sizes
	 * are the same in either orientation; screenHeight is used only for that swap.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Message shown in the toast when the live EPG request gives no usable data.
	 */
	private String netUngeiliable;

	/**
	 * Flat list index of the last vod episode tile opened, read through getClickPosition; it stays
	 * 0 until such a click.
	 */
	private int clickPosition;

	public Ft_Allcontent_ListviewAdapter(Activity context,
			List<ChannelCatList> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc, and EXIF orientation is taken into account when
		// decoding.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
		
		// 获得屏幕宽度
				DisplayMetrics dm = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
				// Swap so screenWidth is the shorter side, e.g. a 1920x1080 landscape reading
				// becomes width 1080 and height 1920.
				if (screenHeight < screenWidth) {
					int temp = screenWidth;
					screenWidth = screenHeight;
					screenHeight = temp;
				}
				
				netUngeiliable= context.getString(R.string.ft_netungelivable);
	}

	@Override
	public int getCount() {
		int count = list.size();
		// Rows needed for all entries at three per row, rounding up: 7 entries give 7/3+1 = 3
		// rows, 6 give 2, and 0 give 0.
		return count % 3 == 0 ? count / 3 : count / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = null;
		myView = convertView;
		if (myView == null) {
			// Inflated without a parent; the list supplies the row's root layout params when it
			// adds the row.
			myView = inflater.inflate(R.layout.index_list_item, null);
		}
		ViewHolder holder = (ViewHolder) (myView.getTag());

		if (holder == null) {
			holder = new ViewHolder();
			findView(myView, holder);
			setViewLayoutParams(holder);
			myView.setTag(holder);
		}
		setViewContent(position, holder);
		return myView;
	}

	/**
	 * Cached child views for the three tiles of one row: per tile a container, frame background,
	 * image, title, episode-count label (jishu_t), bottom subtitle and show-more button.
	 */
	public class ViewHolder {
		private RelativeLayout layoutItem01;
		private ImageView contentIamgeFrameBg1;
		private ImageView item01Image;
		private TextView item01Text;

		private RelativeLayout layoutItem02;
		private ImageView contentIamgeFrameBg2;
		private ImageView item02Image;
		private TextView item02Text;

		private RelativeLayout layoutItem03;
		private ImageView contentIamgeFrameBg3;
		private ImageView item03Image;
		private TextView item03Text;
		private TextView bottom_title3;
		private TextView bottom_title2;
		private TextView bottom_title1;
		private ImageView show_more1;
		private ImageView show_more2;
		private ImageView show_more3;
		
		private TextView jishu_t3;
		private TextView jishu_t2;
		private TextView jishu_t1;
	}

	

	@SuppressLint("CutPasteId")
	private void findView(View view, ViewHolder holder) {
		holder.layoutItem01 = (RelativeLayout) view.findViewById(R.id.item01);
		holder.contentIamgeFrameBg1=(ImageView)view.findViewById(R.id.content_image_frame1_bg);
		holder.item01Image = (ImageView) view.findViewById(R.id.item01_image);
		holder.item01Image.setBackgroundResource(R.drawable.index1);
		holder.item01Text = (TextView) view.findViewById(R.id.item01_titile);
		holder.layoutItem02 = (RelativeLayout) view.findViewById(R.id.item02);
		holder.contentIamgeFrameBg2=(ImageView)view.findViewById(R.id.content_image_frame2_bg);
		holder.item02Image = (ImageView) view.findViewById(R.id.item02_image);
		holder.item02Image.setBackgroundResource(R.drawable.index1);
		holder.item02Text = (TextView) view.findViewById(R.id.item02_titile);
		holder.layoutItem03 = (RelativeLayout) view.findViewById(R.id.item03);
		holder.contentIamgeFrameBg3=(ImageView)view.findViewById(R.id.content_image_frame3_bg);
		holder.item03Image = (ImageView) view.findViewById(R.id.item03_image);
		holder.item03Image.setBackgroundResource(R.drawable.index1);
		holder.item03Text = (TextView) view.findViewById(R.id.item03_titile);
		holder.bottom_title3=(TextView) view.findViewById(R.id.bottom_title3);
		holder.bottom_title2=(TextView) view.findViewById(R.id.bottom_title2);
		holder.bottom_title1=(TextView) view.findViewById(R.id.bottom_title1);
		holder.show_more1=(ImageView) view.findViewById(R.id.show_more1);
		holder.show_more2=(ImageView) view.findViewById(R.id.show_more2);
		holder.show_more3=(ImageView) view.findViewById(R.id.show_more3);
	
		holder.jishu_t3=(TextView) view.findViewById(R.id.jishu_t3);
		holder.jishu_t2=(TextView) view.findViewById(R.id.jishu_t2);
		holder.jishu_t1=(TextView) view.findViewById(R.id.jishu_t1);
	}

	/*
	 * 内容显示布局边界为6dp
	 */
	private void setViewLayoutParams(ViewHolder holder) {
		
		// Border in pixels from the application's dpTopx for 6; setViewContent computes the same
		// value again.
		int bgBorderSize=((TCBApp)context.getApplication()).dpTopx(context, 6);//图片边界 6dp
		
		// 图片大小
		ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg1.getLayoutParams();
		layoutParamsBg01.height = (screenWidth / 3)+bgBorderSize;
		layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
		
		ViewGroup.LayoutParams layoutParams01 = holder.item01Image
				.getLayoutParams();
		layoutParams01.height = (screenWidth / 3);
		layoutParams01.width = (screenWidth / 3);

		// 图片大小
		ViewGroup.LayoutParams layoutParamsBg02 = holder.contentIamgeFrameBg2.getLayoutParams();
		layoutParamsBg02.height = (screenWidth / 3)+bgBorderSize;
		layoutParamsBg02.width = (screenWidth / 3)+bgBorderSize;
		
		ViewGroup.LayoutParams layoutParams02 = holder.item02Image
				.getLayoutParams();
		layoutParams02.height = (screenWidth / 3);
		layoutParams02.width = (screenWidth / 3);

		// 图片大小
		ViewGroup.LayoutParams layoutParamsBg03 = holder.contentIamgeFrameBg3.getLayoutParams();
		layoutParamsBg03.height = (screenWidth / 3)+bgBorderSize;
		layoutParamsBg03.width = (screenWidth / 3)+bgBorderSize;
		
		ViewGroup.LayoutParams layoutParams03 = holder.item03Image
				.getLayoutParams();
		layoutParams03.height = (screenWidth / 3);
		layoutParams03.width = (screenWidth / 3);

		 

	}

	/**
	 * Fills row position from entries 3*position to 3*position+2, e.g. row 2 uses entries 6, 7 and
	 * 8. The first entry is read without a bounds check, which holds because getCount never yields
	 * a row past the last entry. The second and third entries are bounds checked, and their tiles
	 * are made INVISIBLE when missing or null, so the row keeps its three-column spacing.
	 */
	private void setViewContent(final int position, ViewHolder holder) {

		int bgBorderSize=((TCBApp)context.getApplication()).dpTopx(context, 6);//边界 6dp
		final ChannelCatList bean = (list.get(position * 3));
		if (bean != null) {
			holder.layoutItem01.setVisibility(View.VISIBLE);
			holder.item01Text.setText(bean.getContentTitle());
			
			// Label text is the episode count followed by the ft_ji string; live tiles hide this
			// label further down.
			holder.jishu_t1.setText(bean.getEpisodeCount()+context.getString(R.string.ft_ji));
			LogUtil.logE("集数===111==="+bean.getEpisodeCount());
			// A failure while styling or loading the image is caught and logged, so the tile still
			// gets its click listener below.
			try {
				String channeltype = bean.getContentType();
				// Live entries keep a width of a third of screenWidth but use a height of two
				// ninths, e.g. 1080 gives a 360x240 image inside a frame of 360 plus border by 240
				// plus border.
				if ("live".equals(channeltype)) {
					
					ViewGroup.LayoutParams layoutParams01 = holder.item01Image
							.getLayoutParams();
					layoutParams01.height = (screenWidth * 2 / 9);
					layoutParams01.width = (screenWidth / 3);
					
					ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg1.getLayoutParams();
					layoutParamsBg01.height = (screenWidth * 2 / 9)+bgBorderSize;
					layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
					
					//加一个背景hui
					holder.layoutItem01.setBackgroundResource(R.drawable.ft_yym_bg_live);
					// Padding values are raw pixels, and the bottom padding stays 0.
					holder.layoutItem01.setPadding(5, 5, 5, 0);
					holder.bottom_title1.setVisibility(View.VISIBLE);
					holder.show_more1.setVisibility(View.VISIBLE);
					
					holder.jishu_t1.setVisibility(View.INVISIBLE);
					holder.bottom_title1.setText(bean.getLiveSubhead());
					LogUtil.logE("bottom_title2==========="+String.valueOf(holder.bottom_title2));
					imageLoader.displayImage(bean.getContentImg(),
							holder.item01Image, options);
					
					//按钮做事件监听
					setOnClic_ProgramList(holder.show_more1, bean, position * 3);
					
				} else {
					
					// Non-live path: the label background is made partly transparent (alpha 150 of
					// 255) and shown. getBackground needs the label to have a background in the
					// layout; otherwise the exception goes to the catch below and the image is not
					// loaded.
					holder.jishu_t1.getBackground().setAlpha(150);
					holder.jishu_t1.setVisibility(View.VISIBLE);
					// 其他的要去除边界并重新计算布局宽度
					holder.layoutItem01.setPadding(0, 0, 0, 0);
					holder.bottom_title1.setVisibility(View.GONE);
					holder.show_more1.setVisibility(View.GONE);
					ViewGroup.LayoutParams layoutParams01 = holder.item01Image.getLayoutParams();
					// Only the height is reset here; the width keeps one third of screenWidth, the
					// same value setViewLayoutParams and the live branch both set.
					layoutParams01.height = (screenWidth / 3);
					
					
					ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg1.getLayoutParams();
					layoutParamsBg01.height = (screenWidth / 3)+bgBorderSize;
					layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
					
					imageLoader.displayImage(bean.getContentImg(),
							holder.item01Image, options);
					
				}

			} catch (Exception e) {
				LogUtil.logE("图片获取异常！！！！！！！！！！" + e.getMessage()
						+"url========"+bean.getContentImg());
				System.gc();
			}
			
			// The whole-tile click goes to addViewListener with the entry's flat list index, so
			// clickPosition counts entries, not rows.
			addViewListener(holder.layoutItem01, bean, position * 3);
		} else {
			// A null entry hides only this tile; the second and third tiles are still processed.
			holder.layoutItem01.setVisibility(View.INVISIBLE);
		}
		// -----------------------------------------------
		if (list.size() <= position * 3 + 1) {
			holder.layoutItem02.setVisibility(View.INVISIBLE);
			 holder.layoutItem03.setVisibility(View.INVISIBLE);
		} else {
			// The second tile repeats the first tile's steps with entry 3*position+1 and the views
			// numbered 2.
			final ChannelCatList bean1 = (list.get(position * 3 + 1));
			if (bean1 != null) {
				holder.layoutItem02.setVisibility(View.VISIBLE);
				holder.item02Text.setText(bean1.getContentTitle());
				holder.jishu_t2.setText(bean1.getEpisodeCount()+context.getString(R.string.ft_ji));
				try {
					String channeltype = bean1.getContentType();
					if ("live".equals(channeltype)) {
						ViewGroup.LayoutParams layoutParams01 = holder.item02Image
								.getLayoutParams();
						layoutParams01.height = (screenWidth * 2 / 9);
						layoutParams01.width = (screenWidth / 3);
						
						ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg2.getLayoutParams();
						layoutParamsBg01.height = (screenWidth * 2 / 9)+bgBorderSize;
						layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
						//加一个背景hui
						holder.layoutItem02.setBackgroundResource(R.drawable.ft_yym_bg_live);
						holder.layoutItem02.setPadding(5, 5, 5, 0);
						
						holder.bottom_title2.setVisibility(View.VISIBLE);
						holder.show_more2.setVisibility(View.VISIBLE);
						
						holder.jishu_t2.setVisibility(View.INVISIBLE);
						holder.bottom_title2.setText(bean1.getLiveSubhead());
						LogUtil.logE("bottom_title2==========="+String.valueOf(holder.bottom_title2));
						imageLoader.displayImage(bean1.getContentImg(),
								holder.item02Image, options);
						
						//按钮做事件监听
						setOnClic_ProgramList(holder.show_more2, bean1, position * 3 + 1);
					} else {
						// 其他的要去除边界并重新计算布局宽度
						holder.jishu_t2.getBackground().setAlpha(150);
						holder.jishu_t2.setVisibility(View.VISIBLE);
						holder.layoutItem02.setPadding(0, 0, 0, 0);
						holder.bottom_title2.setVisibility(View.GONE);
						holder.show_more2.setVisibility(View.GONE);
						ViewGroup.LayoutParams layoutParams01 = holder.item02Image
								.getLayoutParams();
						layoutParams01.height = (screenWidth / 3);
						
						ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg2.getLayoutParams();
						layoutParamsBg01.height = (screenWidth / 3)+bgBorderSize;
						layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
						
						imageLoader.displayImage(bean1.getContentImg(),
								holder.item02Image, options);
						
					}
				} catch (Exception e) {
					LogUtil.logE("图片获取异常！！！！！！！！！！");
					System.gc();

				}
				addViewListener(holder.layoutItem02, bean1, position * 3 + 1);
			} else {
				holder.layoutItem02.setVisibility(View.INVISIBLE);
			}

			// A third entry exists only when list.size exceeds 3*position+2; with 8 entries, row 2
			// shows entries 6 and 7 and hides the third tile.
			if (list.size() <= position * 3 + 2) {
				holder.layoutItem03.setVisibility(View.INVISIBLE);
			} else {
				// The third tile repeats the same live and non-live handling with entry
				// 3*position+2.
				final ChannelCatList bean2 = (list.get(position * 3 + 2));
				if (bean2 != null) {
					holder.layoutItem03.setVisibility(View.VISIBLE);
					holder.item03Text.setText(bean2.getContentTitle());
					holder.jishu_t3.setText(bean2.getEpisodeCount()+context.getString(R.string.ft_ji));
					try {
						String channeltype = bean2.getContentType();
						if ("live".equals(channeltype)) {
							ViewGroup.LayoutParams layoutParams01 = holder.item03Image
									.getLayoutParams();
							layoutParams01.height = (screenWidth * 2 / 9);
							layoutParams01.width = (screenWidth / 3);
							
							ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg3.getLayoutParams();
							layoutParamsBg01.height = (screenWidth * 2 / 9)+bgBorderSize;
							layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
							//加一个背景hui
							holder.layoutItem03.setBackgroundResource(R.drawable.ft_yym_bg_live);
							holder.layoutItem03.setPadding(5, 5, 5, 0);
							
							holder.bottom_title3.setVisibility(View.VISIBLE);
							holder.show_more3.setVisibility(View.VISIBLE);
							
							holder.jishu_t3.setVisibility(View.INVISIBLE);
							holder.bottom_title3.setText(bean2.getLiveSubhead());
							imageLoader.displayImage(bean2.getContentImg(),
									holder.item03Image, options);
							//按钮做事件监听
							setOnClic_ProgramList(holder.show_more3, bean2, position * 3 + 2);
						} else {
							// 其他的要去除边界并重新计算布局宽度
							holder.jishu_t3.getBackground().setAlpha(150);
							holder.jishu_t3.setVisibility(View.VISIBLE);
							holder.layoutItem03.setPadding(0, 0, 0, 0);
							holder.bottom_title3.setVisibility(View.GONE);
							holder.show_more3.setVisibility(View.GONE);
							ViewGroup.LayoutParams layoutParams01 = holder.item03Image
									.getLayoutParams();
							layoutParams01.height = (screenWidth / 3);
							ViewGroup.LayoutParams layoutParamsBg01 = holder.contentIamgeFrameBg3.getLayoutParams();
							layoutParamsBg01.height = (screenWidth / 3)+bgBorderSize;
							layoutParamsBg01.width = (screenWidth / 3)+bgBorderSize;
							imageLoader.displayImage(bean2.getContentImg(),
									holder.item03Image, options);
							
						}
					} catch (Exception e) {
						LogUtil.logE("图片获取异常！！！！！！！！！！");
						System.gc();

					}
					addViewListener(holder.layoutItem03, bean2, position * 3 + 2);
				} else {
					holder.layoutItem03.setVisibility(View.INVISIBLE);
				}
			}

		}

	}
	
	
	
	/**
	 * On click, sends the entry's content GUID, the session token and PromoterTool's promoter
	 * value to postLiveEpgList; the Handler then receives a LiveEpgListResult in msg.obj.
	 */
	private void setOnClic_ProgramList(View view,final ChannelCatList bean,final int position){
		   view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					new Contenthttp(context, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// The result can arrive after the activity has closed, and it is
							// ignored in that case so no activity is started and no toast is shown
							// from a finishing activity.
							if (context == null || context.isFinishing()
									) {
								return;
							}
							LiveEpgListResult beanLiveEpgListResult = (LiveEpgListResult) msg.obj;
							if (beanLiveEpgListResult != null) {
								// The error code is text and is parsed to choose the case; only 0
								// is handled.
								int key = Integer
										.valueOf(beanLiveEpgListResult
												.getErrorCode());
								switch (key) {
								case 0:
									// 返回成功，有数据
									List<LiveEpg> tempList = beanLiveEpgListResult
											.getData().getList();
									// Only a success with at least one EPG entry opens the channel
									// list, passing this entry's GUID and title, and it returns
									// before the toast.
									if (tempList != null
											&& tempList.size() > 0) {
										// 跳转
										Intent intent = new Intent();
										intent.setClass(
												context,
												Ft_CityCatShowListActivity.class);
										intent.putExtra("channelguid", bean.getContentGuid());//频道的ID
										intent.putExtra("channelname", bean.getContentTitle());
										context.startActivity(intent);
										context.overridePendingTransition(
												R.anim.in_from_left,
												R.anim.out_to_right);
										return;
									}
									break;
								}
							}
							// Reached for a null result, a non-zero code, or a success whose list
							// is null or empty; each of these shows the netUngeiliable message
							// centered.
							Toast toast = Toast.makeText(context,
									netUngeiliable,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL
									| Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
						};
					}).postLiveEpgList(
							((TCBApp) context
									.getApplication()).getToken(),
							PromoterTool.getPromoter(context),
							bean.getContentGuid());

				
					
				}
			});
	}

	/**
	 * Chooses the tile's action from its entry when it is clicked. Vod entries with isEpisode 1
	 * open the episode picker if the network check passes. Every other entry needs a non-empty
	 * token to start playback through PlayBean; without one, the login screen opens with from set
	 * to 4.
	 */
	private void addViewListener(View view, final ChannelCatList bean,
			final int position) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String contentType = bean.getContentType();
				int isEpisode = bean.getIsEpisode();
				// A vod entry with isEpisode other than 1, or any other content type, takes the
				// playback path below.
				if ("vod".equals(contentType) && isEpisode == 1) {
					if (HttpTool.checkNetwork(context)) {
						// 内容选集
						clickPosition = position;
						Intent intent = new Intent(context,
								Ft_XuanJiActivity.class);
						// 跳转至选集界面
						intent.putExtra("sumOfContent",
								bean.getEpisodeCount());
						intent.putExtra("contentGuid",
								bean.getContentGuid());
						intent.putExtra("contentTitle",
								bean.getContentTitle());
						intent.putExtra("contentImg", bean.getContentImg());
						intent.putExtra("contentDescription",
								bean.getContentDescription());
						intent.putExtra("play_count",
								bean.getPlayCount());
						intent.putExtra("favorite_count",
								bean.getFavoriteCount());
						intent.putExtra("contentfrom",
								bean.getContentFrom());
						intent.putExtra("currentnum",
								bean.getEpisodeCount());
						intent.putExtra("iscollect", bean.getIsCollect());
						context.startActivity(intent);
						context.overridePendingTransition(
								R.anim.in_from_left, R.anim.out_to_right);
					} else {
						ToastUtil.showToast(context,
								context.getString(R.string.ft_netungelivable), 0);
					}
				} else {
					// 判断是否登录
					boolean isLogin = false;
					// The token counts as logged in only when it is neither null nor empty.
					if (((TCBApp) context.getApplication())
							.getToken() != null
							&& !""
									.equals(((TCBApp) context
											.getApplication()).getToken())) {
						isLogin = true;
					}
					if (isLogin) {
						if (HttpTool.checkNetwork(context)) {
							PlayBean playbean = new PlayBean(
									context);
							playbean.startPlay(
									((TCBApp) context.getApplication())
											.getToken(),
									bean.getContentGuid(),
									bean.getContentTitle(), 1, false);
						} else {
							ToastUtil.showToast(context,
									context.getString(R.string.ft_netungelivable), 0);
						}
					} else {
						// 没登录，跳转至登录界面
						Intent intent = new Intent(context,
								Ft_LoginActivity.class);
						// 跳转至登录界面
						intent.putExtra("from", 4);
						context.startActivity(intent);
					}

				}
			}
		});
	}

	/**
	 * Flat list index of the episode tile opened most recently, or 0 if none has been opened yet.
	 */
	public int getClickPosition() {
		return clickPosition;
	}
	
}
