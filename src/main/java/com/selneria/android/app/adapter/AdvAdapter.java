/*
 * A PagerAdapter for a banner of products that builds every page view up front in the constructor.
 * Each page gets its item's title, its image through ImageLoader, and a VIP badge for items with
 * points. instantiateItem adds the page for a position and opens Ft_ContentinfoActivity with that
 * product's guid, name and image when tapped; destroyItem removes it. getCount reads the list
 * while pages come from advs by position, so the two must stay the same length.
 */
package com.selneria.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class AdvAdapter extends PagerAdapter{
	Context context;
	List<View> advs;
	List<ProductItem> list;
	private LayoutInflater inflater;
	ImageLoader imageloader;
	public AdvAdapter(Context context, List<ProductItem> list) { 
		this.context = context;
		this.list = list;
		imageloader = new ImageLoader(context);
		advs = new ArrayList<View>();	
		inflater = LayoutInflater.from(context);
		// Inflates one page per item; an empty list yields no pages.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.ft_index_head, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageViewAD = (ImageView) view.findViewById(R.id.imageViewAD);
			viewHolder.textViewAD = (TextView) view.findViewById(R.id.textViewAD);
			viewHolder.imageViewVIP = (ImageView) view.findViewById(R.id.imageViewVIP);
			viewHolder.textViewAD.setText(list.get(i).getProductTitle());
			viewHolder.imageViewAD.setImageURI(Uri.parse(list.get(i).getProductImg()));
			// On OutOfMemoryError it requests garbage collection and keeps the page with whatever
			// image it already has.
			try {
				imageloader.DisplayImage(list.get(i).getProductImg(), context,viewHolder.imageViewAD);
			} catch (OutOfMemoryError e) {	
				System.gc();
			}
			// The badge is shown only for items with a positive points value.
			if(list.get(i).getPoints()>0){
				viewHolder.imageViewVIP.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageViewVIP.setVisibility(View.INVISIBLE);
			}
			advs.add(view);
		}
		
	}
	public class ViewHolder {
		public ImageView imageViewAD;
		public ImageView imageViewVIP;
		public TextView textViewAD;
	}
	public int getCount() {
		return list.size();
		}
	/**
	 * Identity works because instantiateItem returns the page view itself as the key.
	 */
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
		}
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(advs.get(position));
		}
	/**
	 * The click listener is set again each time the page is added, always bound to the item at
	 * this position.
	 */
	public Object instantiateItem(View container, final int position) {
		View view = advs.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProductItem bean = list.get(position);
				Intent intent = new Intent();
				intent.setClass(context,Ft_ContentinfoActivity.class);
				intent.putExtra("productGuid", bean.getProductGuid());
				intent.putExtra("productName",bean.getProductTitle());
				intent.putExtra("productImg",bean.getProductImg());
				context.startActivity(intent);
			}
		});
		((ViewPager) container).addView(view);
		return view;
		}

}
