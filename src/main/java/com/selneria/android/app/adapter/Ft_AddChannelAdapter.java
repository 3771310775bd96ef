/*
 * Shows channels two per row, from the left and right of each ChannelItemData, each with a
 * checkbox, and keeps the selected channel codes in checks. The selection starts from the
 * comma-separated codes returned by LocalChannelTool, changes through the checkbox listeners as
 * the user toggles, and is read back with getChecks. Tapping a channel name flips its checkbox,
 * which then goes through the same listener.
 */
package com.selneria.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.share.LocalChannelTool;
import com.selneria.android.app.R;
import com.json.index.ChannelItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Ft_AddChannelAdapter extends BaseAdapter {

	/**
	 * Replaced by the caller's list in the constructor and again by notifyDataSetChanged(List).
	 */
	List<ChannelItemData> list = new ArrayList<ChannelItemData>();

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Selected channel codes in insertion order; the listeners add a code only if absent, while
	 * the initial split adds every stored entry as it comes.
	 */
	private List<String> checks = new ArrayList<String>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public Ft_AddChannelAdapter(Context context, List<ChannelItemData> list) {
		this.list = list;
		this.context = context;

		inflater = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)				
				.build();
		
		// A stored value of "a,b,c" fills checks with a, b and c, so those boxes render checked.
		String[] localchannelCodesStrings = LocalChannelTool.getLocalChannels(
				context).split(",");
		for (int i = 0; i < localchannelCodesStrings.length; i++) {
			checks.add(localchannelCodesStrings[i]);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Swaps in a new list and refreshes; checks is left as is, so selections carry over to the new
	 * data.
	 */
	public void notifyDataSetChanged(List<ChannelItemData> list) {
		this.list = list;
		super.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;		
		
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.ft_add_channel_item, parent, false);
		}				
		
		ViewItem viewitem = (ViewItem) view.getTag();
		if (viewitem == null) {
			viewitem = new ViewItem();
			viewitem.channel_name_left = (TextView) view.findViewById(R.id.channel_name_left);
			
			viewitem.channel_name_right = (TextView) view.findViewById(R.id.channel_name_right);
			viewitem.image_sel_item_left = (CheckBox) view.findViewById(R.id.button_yigoumai_left);
			viewitem.image_sel_item_right = (CheckBox) view.findViewById(R.id.button_yigoumai_right);
			viewitem.layout_background_left = (RelativeLayout) view.findViewById(R.id.layout_background_left);
			viewitem.layout_background_right = (RelativeLayout) view.findViewById(R.id.layout_background_right);
			
			view.setTag(viewitem);
		}

		final ChannelItemData bean = list.get(position);
		viewitem.channel_name_left.setText(bean.getLeft().getChannelName());
		// Name taps only flip the checkbox, so the selection still changes solely through
		// onCheckedChanged.
		addCheckListener(viewitem.channel_name_left, viewitem.image_sel_item_left);
		addCheckListener(viewitem.channel_name_right, viewitem.image_sel_item_right);

		// The listener is replaced before setChecked, because setChecked can fire it; with the
		// recycled row's old listener still set, the previous row's channel code would be changed
		// instead.
		viewitem.image_sel_item_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							if (!checks.contains(bean.getLeft().getChannelCode())) {
								checks.add(bean.getLeft().getChannelCode());
							}

						} else {
							checks.remove(bean.getLeft().getChannelCode());
						}

					}
				});
		// Any callback fired here matches the state already in checks, so it adds or removes
		// nothing.
		viewitem.image_sel_item_left.setChecked(checks.contains(bean.getLeft().getChannelCode()));

		// The right half is shown only when it exists and has a name.
		if (bean.getRight() != null && bean.getRight().getChannelName() != null) {
			viewitem.layout_background_right.setVisibility(View.VISIBLE);
			viewitem.channel_name_right.setText(bean.getRight().getChannelName());

			viewitem.image_sel_item_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							if (isChecked) {

								if (!checks.contains(bean.getRight().getChannelCode())) {
									checks.add(bean.getRight().getChannelCode());
								}

							} else {
								checks.remove(bean.getRight().getChannelCode());
							}

						}
					});
			viewitem.image_sel_item_right.setChecked(checks.contains(bean.getRight().getChannelCode()));
		} else {
			// INVISIBLE rather than GONE keeps the right slot's space, so the left half keeps its
			// size.
			viewitem.layout_background_right.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	public class ViewItem {
		public TextView channel_name_left;
		public TextView channel_name_right;
		public CheckBox image_sel_item_left;
		public CheckBox image_sel_item_right;
		public RelativeLayout layout_background_left;
		public RelativeLayout layout_background_right;
	}

	/**
	 * Returns the adapter's own list, so the caller sees later toggles and any change it makes
	 * affects the adapter.
	 */
	public List<String> getChecks() {
		return checks;
	}

	private void addCheckListener(View view, final CheckBox checkBox) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inverting the state through setChecked fires the box's change listener, which
				// updates checks.
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
	}

}
