/*
 * Binds a list of ChannelItemData rows to a list view, each row showing a left channel name and,
 * when a right item has a name, a right channel name. Each inflated row view caches its two
 * TextViews in a ViewItem stored as the view's tag, so later binds of a recycled view skip the
 * lookups.
 */
package com.selneria.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selneria.android.app.R;
import com.json.channel.ChannelItem;
import com.json.channel.ChannelItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Ft_ChannelContent_Channel_ListviewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Activity context;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads
	 * whatever that list holds at each getCount and getView call.
	 */
	List<ChannelItemData> list = new ArrayList<ChannelItemData>();

	public Ft_ChannelContent_Channel_ListviewAdapter(Activity c,List<ChannelItemData> list,ImageLoader imageLoader,DisplayImageOptions options) {
		this.list = list;
		this.context = c;
		inflater = LayoutInflater.from(c);
		this.imageLoader = imageLoader;
		this.options = options;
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
		// The row position doubles as the item id, so ids are not stable if the list is reordered.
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
							R.layout.ft_channelcontent_channel_listview_adapter_item,
							parent, false);
		}

		// A freshly inflated view has no tag, so the holder is built and attached once; a recycled
		// view reuses its holder.
		ViewItem viewitem = (ViewItem) view.getTag();
		if (viewitem == null) {
			viewitem = new ViewItem();
			viewitem.titleLeft = (TextView) view
					.findViewById(R.id.channelTitleLeft);
			viewitem.titleRight = (TextView) view
					.findViewById(R.id.channelTitleRight);
			view.setTag(viewitem);
		}

		ChannelItemData bean = list.get(position);

		// The left item is read without a null check, so every row must carry a left item.
		viewitem.titleLeft.setText(bean.getLeft().getChannelName());
		addViewListener(viewitem.titleLeft, bean.getLeft(), position);
		// Both branches set the right title's visibility because a recycled view may still show
		// another row's right channel.
		if (bean.getRight() != null && bean.getRight().getChannelName()!=null) {
			viewitem.titleRight.setVisibility(View.VISIBLE);
			viewitem.titleRight.setText(bean.getRight().getChannelName());
			addViewListener(viewitem.titleRight, bean.getRight(), position);
		}else {
			// INVISIBLE keeps the right title's space in the layout, unlike GONE.
			viewitem.titleRight.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	public class ViewItem {

		public TextView titleLeft;
		public TextView titleRight;

	}
	
	private void addViewListener(View view, final ChannelItem bean, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}

}
