/*
 * Supplies APInfo access points to a spinner, with the SSID and a signal icon on each row. The
 * closed spinner view comes from getView, which recycles rows through a ViewHolder kept in the
 * view's tag. getDropDownView goes through getCustomView, which inflates a fresh
 * wifi_spiner_network_row on every call. Both paths fill the same text and image views and use
 * getResource. That method picks one of five icons from the open or locked table by signal step,
 * so an item looks the same in both views.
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

import java.util.List;

public class DevicesWifiSpinerAdpter extends BaseAdapter{
	
	private static final String TAG = "Marlow";
	/**
	 * The caller's list by reference; getCount and getItem read it directly.
	 */
	private List<APInfo> info;
	private Context context;
	private LayoutInflater mInflater;
	
	/**
	 * Five open-network icons, indexed by the value getResource derives from the signal.
	 */
	private static int[] wifi_opens_trenge = { R.drawable.smit_wifi_single_b_zero, 
		R.drawable.smit_wifi_single_b_one, R.drawable.smit_wifi_single_b_two,
		R.drawable.smit_wifi_single_b_three, R.drawable.smit_wifi_single_b_four};
	
	/**
	 * Five icons for networks whose security value is non-zero.
	 */
	private static int[] wifi_psws_trenge = { R.drawable.smit_wifi_single_l_zero,
		R.drawable.smit_wifi_single_l_one, R.drawable.smit_wifi_single_l_two,
		R.drawable.smit_wifi_single_l_three, R.drawable.smit_wifi_single_l_four};
	
	
	/**
	 * Caches the row's views as its tag; only getView uses it, since drop-down rows are always
	 * freshly inflated.
	 */
	static class ViewHolder
	{
		TextView WifiSSIDName;
		ImageView wifiSSIDStrength;
	}
	
	public DevicesWifiSpinerAdpter(Context context, List<APInfo> info){
		this.context = context;
		this.info = info;
		
		mInflater = LayoutInflater.from(context);
	}
			
	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		// Drop-down rows ignore convertView, so each one costs a new inflation.
		return getCustomView(position, convertView, parent);
	}
	
	private View getCustomView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = mInflater;
		
		// Passing parent with false applies the parent's layout params to the row's root without
		// attaching it; the spinner attaches the row itself.
		View row = inflater.inflate(R.layout.wifi_spiner_network_row, parent, false);
		
		TextView label = (TextView)row.findViewById(R.id.smit_spinner_wifi_ssid_txt);
		label.setText(info.get(position).getSSID());
		
		ImageView iv = (ImageView)row.findViewById(R.id.smit_spinner_wifi_ssid_str);
		
		iv.setImageDrawable(context.getResources().getDrawable(getResource(info.get(position))));
		
		return row;
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewhoder = null;
        
        // Inflates and tags a new row only when none is offered for reuse; otherwise the holder
        // comes back from the tag.
        if(convertView==null)
        {
        	viewhoder = new ViewHolder();
            
            LayoutInflater inflater = mInflater;
            
            // With a null parent, the layout_ attributes on the row's root are not applied here,
            // unlike in getCustomView.
            convertView = inflater.inflate(R.layout.wifi_spiner_network_row, null);
            viewhoder.WifiSSIDName = (TextView)convertView.findViewById(R.id.smit_spinner_wifi_ssid_txt);
            viewhoder.wifiSSIDStrength = (ImageView)convertView.findViewById(R.id.smit_spinner_wifi_ssid_str);
          
            convertView.setTag(viewhoder);
        }
        else
        {
                viewhoder = (ViewHolder)convertView.getTag();
        }
                
             
        String ss = ((APInfo)info.get(position)).getSSID();
        
        	
        	viewhoder.WifiSSIDName.setText(ss);
        	
        
        	viewhoder.wifiSSIDStrength.setImageDrawable(context.getResources().getDrawable(getResource(info.get(position))));
        
        
        return convertView;
	}
	
	// Picks one of five signal icons, open or locked depending on security
	private int getResource(APInfo dongle_spiner)
	 {
		int drawid=0;
		int secid = dongle_spiner.getsecurity();
		// Signal steps of 20 become an index: 41 gives abs(40)/20 = 2. Values below -98 or above
		// 100 fall past index 4 and the lookup throws.
		int signal = Math.abs(dongle_spiner.getSignal()-1)/20;
		 
		 // Zero security selects open icons; anything else selects locked icons.
		 if( secid==0 )
			 drawid=wifi_opens_trenge[signal];//drawable open_wifi
		 else
			 drawid=wifi_psws_trenge[signal];// drawable lock_wifi
			
		 return drawid;
	 }
	
}
