/*
 * Backs a list of APInfo access points, showing each row's SSID and a signal icon. getView
 * inflates wifi_data_row only when no row is offered for reuse, and caches the row's views in a
 * ViewHolder stored as its tag. getResource then picks the icon from two five-entry tables: one
 * for open networks, one for secured ones.
 */
package com.vellatro.android.selneria.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.android.app.R;
import com.vellatro.android.selneria.jni.APInfo;

import java.util.ArrayList;

public class DeviceWifiHostAdpter extends BaseAdapter{
	
	private static final String TAG = "Marlow";
	private Context mContext = null;
	private LayoutInflater mInflater;
	/**
	 * The caller's list object itself; count, items and positions come straight from it.
	 */
	private ArrayList<APInfo> mListData;
	
	/**
	 * Icons for security value 0, indexed 0 to 4 by the signal step that getResource computes.
	 */
	private static int[] wifi_opens_trenge = { R.drawable.smit_wifi_single_b_zero, 
		R.drawable.smit_wifi_single_b_one, R.drawable.smit_wifi_single_b_two,
		R.drawable.smit_wifi_single_b_three, R.drawable.smit_wifi_single_b_four};
	
	/**
	 * The matching five icons for any non-zero security value.
	 */
	private static int[] wifi_psws_trenge = { R.drawable.smit_wifi_single_l_zero,
		R.drawable.smit_wifi_single_l_one, R.drawable.smit_wifi_single_l_two,
		R.drawable.smit_wifi_single_l_three, R.drawable.smit_wifi_single_l_four};
	
	/**
	 * Row child views cached in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		TextView wifi_host_name_tv;
		ImageView wifi_indicator;
		ImageView wifi_strenge_indicator_iv;
	}
	
	public DeviceWifiHostAdpter(Context context, ArrayList<APInfo> data)
	{
		super();
		
		mContext = context;
		mListData = data;
		
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// attached before binding.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.wifi_data_row, null);			
			holder.wifi_host_name_tv = (TextView)convertView.findViewById(R.id.z_wifi_host_name);
			holder.wifi_strenge_indicator_iv = (ImageView)convertView.findViewById(R.id.wifi_signal_strengh);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		APInfo entity = (APInfo)mListData.get(position);
		
		holder.wifi_host_name_tv.setText(entity.getSSID());
		
		holder.wifi_strenge_indicator_iv.setImageDrawable(mContext.getResources().getDrawable(getResource(mListData.get(position))));
		return convertView;
	}
	
 // Picks one of five signal icons, open or locked depending on security
private int getResource(APInfo dongle_spiner)
 {
	int drawid=0;
	int secid = dongle_spiner.getsecurity();
	// Turns the signal into a table index in steps of 20: 61 gives abs(60)/20 = 3, 100 gives 99/20
	// = 4, and 0 gives 1/20 = 0. Only signals from -98 to 100 give an index within the five
	// entries; others raise ArrayIndexOutOfBoundsException.
	int signal = Math.abs(dongle_spiner.getSignal()-1)/20;
	 
	 // Security 0 selects the open table; any other value selects the locked table.
	 if( secid==0 )
		 drawid=wifi_opens_trenge[signal];//drawable open_wifi
	 else
		 drawid=wifi_psws_trenge[signal];// drawable lock_wifi
		
	 return drawid;
 }

}
