/*
 * Fills smit_dongle_device_list_row rows from a list of SelneriaEntity objects, recycling rows
 * through a ViewHolder stored as each view's tag. Each row shows the entity's mSSID and a status
 * text set from its state code.
 */
package com.vellatro.android.selneria.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selneria.android.app.R;
import com.vellatro.android.selneria.entity.SelneriaEntity;

import java.util.ArrayList;

/**
 * Lists SelneriaEntity devices by SSID, with a status label driven by getState().
 */
public class SelneriaEntityAdpter extends BaseAdapter{

	private static final String TAG = "Marlow";
	private Context mContext = null;
	private LayoutInflater mInflater;
	/**
	 * The caller's list by reference; count and items are read from it directly.
	 */
	private ArrayList<SelneriaEntity> mListSelneriaEntity;
	
	static class ViewHolder
	{
		TextView dongleName;
		TextView dongleConfigration;
	}
	
	public SelneriaEntityAdpter(Context context, ArrayList<SelneriaEntity> data)
	{
		mContext = context;
		mListSelneriaEntity = data;
		
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mListSelneriaEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mListSelneriaEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// Inflate and tag a row only when there is none to reuse; otherwise take the cached holder
		// from the tag.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.smit_dongle_device_list_row, null);
			holder.dongleName = (TextView)convertView.findViewById(R.id.dongle_device_name);
			holder.dongleConfigration = (TextView)convertView.findViewById(R.id.smit_donngle_connect_iv_me);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		SelneriaEntity dongleIvEntity = mListSelneriaEntity.get(position);
		
		holder.dongleName.setText(dongleIvEntity.getmSSID());
		
		// States 1 and 3 share the 配置网络 (configure network) label, and state 2 shows 已连接
		// (connected), both in the same blue.
		if(dongleIvEntity.getState() == 1 ||
			dongleIvEntity.getState() == 3)
		{
			holder.dongleConfigration.setText("配置网络");
			holder.dongleConfigration.setTextColor(Color.parseColor("#17baf0"));
		} else if(dongleIvEntity.getState() == 2)
		{
			holder.dongleConfigration.setText("已连接");
			holder.dongleConfigration.setTextColor(Color.parseColor("#17baf0"));
		} else
		{
			// Any other state clears the text, so a recycled row does not keep the label of the
			// entity it showed before.
			holder.dongleConfigration.setText("");
		}
		
		return convertView;
	}


}
