/*
 * Feeds a ViewPager with one banner page per ProductItem; the constructor inflates every page up
 * front, sets its title and starts its image load. instantiateItem only attaches the stored view
 * and sets a click listener that opens Ft_ContentinfoActivity with that product's GUID, title and
 * image URL.
 */
package com.selneria.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.imagelistdownTool.ImageLoader;
import com.selneria.android.app.Ft_ContentinfoActivity;
import com.selneria.android.app.R;
import com.json.index.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class Ft_ChannelContent_AdvAdapter extends PagerAdapter {
	List<ProductItem> list;
	/**
	 * Pages built once in the constructor, at the same indices as list; getCount reads list, so
	 * the two must stay the same size.
	 */
	List<View> advs;
	Context context;
	ImageLoader imageloader;
	private LayoutInflater inflater;

	public Ft_ChannelContent_AdvAdapter(final Context context,
			List<ProductItem> list) {
		this.context = context;
		this.list = list;
		imageloader = new ImageLoader(context);
		advs = new ArrayList<View>();
		inflater=LayoutInflater.from(context);
		for (int i = 0, n = list.size(); i < n; i++) {
			View view = inflater.inflate(R.layout.ft_channelcontent_head, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageViewAD = (ImageView)view.findViewById(R.id.imageViewAD);
			viewHolder.textViewAD = (TextView) view.findViewById(R.id.textViewAD);
			viewHolder.textViewAD.setText(list.get(i).getProductTitle());

			// An OutOfMemoryError when starting the image load is caught, so the page is still
			// added, just without an image.
			try {
				imageloader.DisplayImage(list.get(i).getProductImg(), context, viewHolder.imageViewAD);
			} catch (OutOfMemoryError e) {

				System.gc();

			}
			advs.add(view);

		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page key is the view itself, since instantiateItem returns the view it adds.
		return arg0 == arg1;
	}

	/**
	 * Removes the stored view but keeps it in advs, so it can be added again later; addView
	 * requires that it has no parent at that point.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(advs.get(position));

	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view = advs.get(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至内容详情界面
				ProductItem bean = list.get(position);
				Intent intent = new Intent();
				intent.setClass(context, Ft_ContentinfoActivity.class);
				intent.putExtra("productGuid", bean.getProductGuid());// 产品ID
				intent.putExtra("productName", bean.getProductTitle());
				intent.putExtra("productImg", bean.getProductImg());
				context.startActivity(intent);

			}
		});

		((ViewPager) container).addView(view);
		return view;
	}

	public class ViewHolder {
		public TextView textViewAD;
		public ImageView imageViewAD;
	}

}
