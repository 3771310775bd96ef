/*
 * Shows a flat list of FeaturedContentListContent2 entries three per list row, where row p draws
 * on entries p*3 to p*3+2. Rows whose number is in titleIndexs show only a section header, with
 * text taken from entry p*3. Other rows show up to three image-and-title cells. Heights come from
 * the screen width. Each bind first calls setViewLayoutParams to switch the row between header and
 * cell form, then setViewContent to fill it. A cell click opens an episode picker for episodic VOD
 * items, or else plays the item if a token exists, or opens login.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.Ft_XuanJiActivity;
import com.selneria.android.app.R;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.index.FeaturedContentListContent2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexListAdapter extends BaseAdapter {
	
	private Activity context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private int screenWidth;

	private List<FeaturedContentListContent2> list;
	/**
	 * Row numbers (not list indices) that render as section headers.
	 */
	List<Integer> titleIndexs;

	public IndexListAdapter(List<FeaturedContentListContent2> list,List<Integer> titleIndexs,Activity context) {
		this.context = context;
		this.list = list;
		this.titleIndexs= titleIndexs;
		// Uses the shared ImageLoader instance; images are cached in memory and on disk and
		// rotated according to EXIF data.
		this.imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		inflater = LayoutInflater.from(this.context);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// Rounds up so a partial final triple still gets a row: 7 entries give 7/3 + 1 = 3 rows,
		// and 6 entries give 2.
		int count = list.size();
		if (count % 3 == 0)
			return count / 3;

		return count / 3 + 1;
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

		View myView;
		if (convertView == null) {
			myView = inflater.inflate(R.layout.index_list_item, null);
		} else {
			myView = convertView;
		}

		ViewHolder holder = (ViewHolder)myView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findView(myView,holder);
			myView.setTag(holder);
		}
		// Layout and visibility are reset on every bind because a recycled view may switch between
		// header and cell form.
		setViewLayoutParams(holder,position);
		setViewContent(position, holder);

		return myView;
	}
	/**
	 * 找到每个view 
	 * @param view
	 * @param holder
	 */
	private void findView(View view,ViewHolder holder) {
		holder.layoutChannelTitle = (RelativeLayout) view.findViewById(R.id.channel_title_layout);
		holder.channelTitle = (TextView) view.findViewById(R.id.channel_titile);

		holder.layoutItem01 = (RelativeLayout) view.findViewById(R.id.item01);
		holder.item01Image = (ImageView) view.findViewById(R.id.item01_image);
		holder.item01Text = (TextView) view.findViewById(R.id.item01_titile);

		holder.layoutItem02 = (RelativeLayout) view.findViewById(R.id.item02);
		holder.item02Image = (ImageView) view.findViewById(R.id.item02_image);
		holder.item02Text = (TextView) view.findViewById(R.id.item02_titile);

		holder.layoutItem03 = (RelativeLayout) view.findViewById(R.id.item03);
		holder.item03Image = (ImageView) view.findViewById(R.id.item03_image);
		holder.item03Text = (TextView) view.findViewById(R.id.item03_titile);
	}
	
	private void setViewLayoutParams(ViewHolder holder, int position) {
		// A header row hides all three cells with GONE so they take no space, and sets the header
		// height to a ninth of the width (120 px for 1080).
		if (titleIndexs.contains(position)) {
			holder.layoutItem01.setVisibility(View.GONE);
			holder.layoutItem02.setVisibility(View.GONE);
			holder.layoutItem03.setVisibility(View.GONE);
			holder.layoutChannelTitle.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams channelParams = holder.layoutChannelTitle.getLayoutParams();
			channelParams.height = screenWidth/9;
		}else {
			holder.layoutItem01.setVisibility(View.VISIBLE);
			holder.layoutItem02.setVisibility(View.VISIBLE);
			holder.layoutItem03.setVisibility(View.VISIBLE);
			holder.layoutChannelTitle.setVisibility(View.GONE);
			// The existing layout params are changed in place, setting each image to 4/9 of the
			// width tall (480 px for 1080).
			ViewGroup.LayoutParams item01Params = holder.item01Image.getLayoutParams();
			item01Params.height = screenWidth*4/9;
			ViewGroup.LayoutParams item02Params = holder.item02Image.getLayoutParams();
			item02Params.height = screenWidth*4/9;
			ViewGroup.LayoutParams item03Params = holder.item03Image.getLayoutParams();
			item03Params.height = screenWidth*4/9;
		}
	}
	
	/**
	 * 设置view里面的内容
	 * @param position
	 * @param holder
	 */
	private void setViewContent(int position,ViewHolder holder) {
		//判断position位置是否在title位置
		if (list.get(position*3) != null) LogUtil.logE(list.get(position*3).getContentTitle());
		// A header row takes its text from the first entry of its triple.
		if (titleIndexs.contains(position)) {
			holder.channelTitle.setText(list.get(position*3).getContentTitle());
		}else {
			FeaturedContentListContent2 bean = list.get(position*3);
			// Null entries are allowed; their cell is made INVISIBLE so the other cells keep their
			// positions.
			if (bean != null) {
				holder.layoutItem01.setVisibility(View.VISIBLE);
				holder.item01Text.setText(bean.getContentTitle());
				try {
					imageLoader.displayImage(bean.getContentImg(),
						holder.item01Image, options);
				} catch(Exception e) {
					// If displayImage throws, a garbage collection is requested and the cell keeps
					// its text and listener.
					System.gc();
				}
				setListener(holder.layoutItem01, bean);
			}else {
				holder.layoutItem01.setVisibility(View.INVISIBLE);
			}
			
			// The size check guards index p*3+1. With 7 entries, row 2 starts at index 6, and
			// since 7 <= 7 both later cells are hidden.
			if (list.size() <= position * 3 + 1) {
				holder.layoutItem02.setVisibility(View.INVISIBLE);
				holder.layoutItem03.setVisibility(View.INVISIBLE);
			} else {
				FeaturedContentListContent2 bean1 = list.get(position * 3 + 1);
				if (bean1 != null) {
				holder.layoutItem02.setVisibility(View.VISIBLE);
				holder.item02Text.setText(bean1.getContentTitle());
				try {
					imageLoader.displayImage(bean1.getContentImg(),
						holder.item02Image, options);
				} catch(Exception e) {
					System.gc();
				}
				setListener(holder.layoutItem02, bean1);
				}else {
					holder.layoutItem02.setVisibility(View.INVISIBLE);
				}
				
				// Guards index p*3+2. With 8 entries, row 2 has 8 <= 8, so only the third cell is
				// hidden.
				if (list.size() <= position * 3 + 2) {
					holder.layoutItem03.setVisibility(View.INVISIBLE);
				}else {
					FeaturedContentListContent2 bean2 = list.get(position * 3 + 2);
					if (bean2 != null) {
					holder.layoutItem03.setVisibility(View.VISIBLE);
					holder.item03Text.setText(bean2.getContentTitle());
					try {
						imageLoader.displayImage(bean2.getContentImg(),
							holder.item03Image, options);
					} catch(Exception e) {
						System.gc();
					}
					setListener(holder.layoutItem03, bean2);
					}else {
						holder.layoutItem03.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
	}
	/**
	 * view的每个item设置点击事件
	 * @param view
	 * @param bean
	 */
	private void setListener(View view, final FeaturedContentListContent2 bean) {
		view.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on items with no guid or an empty guid do nothing.
				if (bean == null || bean.getContentGuid() == null || "".equals(bean.getContentGuid())) {
					return;
				}
				String contentType = bean.getContentType();
				int isEpisode = bean.getIsEpisode();
				// An episodic VOD item opens Ft_XuanJiActivity with its guid, title, image and
				// description, and the transition override follows that launch.
				if ("vod".equals(contentType) && isEpisode == 1)
				{
					Intent intent = new Intent(context, Ft_XuanJiActivity.class);
					intent.putExtra("contentGuid", bean.getContentGuid());
					intent.putExtra("contentTitle", bean.getContentTitle());
					intent.putExtra("contentImg", bean.getContentImg());
					intent.putExtra("contentDescription",bean.getContentDescription());
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				} else {
					// Any other item needs a non-empty token from TCBApp to start playback.
					// Otherwise the login screen opens with "from" set to 4.
					if (((TCBApp) context.getApplication()).getToken() != null
							&& !"".equals(((TCBApp) context.getApplication())
									.getToken())) {
						PlayBean playBean = new PlayBean(context);
						playBean.startPlay(
								((TCBApp) context.getApplication()).getToken(),
								bean.getContentGuid(), bean.getContentTitle(),
								1, false);
					} else {
						Intent intent = new Intent(context,Ft_LoginActivity1.class);
						intent.putExtra("from", 4);
						context.startActivity(intent);
					}
				}
			}
		}));
	}

	/**
	 * Views cached once per inflated row by findView and stored as that row's tag.
	 */
	class ViewHolder{
		private RelativeLayout layoutChannelTitle;
		private TextView channelTitle;

		private RelativeLayout layoutItem01;
		private ImageView item01Image;
		private TextView item01Text;
		private RelativeLayout layoutItem02;
		private ImageView item02Image;
		private TextView item02Text;
		private RelativeLayout layoutItem03;
		private ImageView item03Image;
		private TextView item03Text;
	}

}
