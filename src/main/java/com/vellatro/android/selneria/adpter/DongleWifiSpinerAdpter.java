/*
 * Shows a list of WifiConfiguration entries. Each row gives the SSID without surrounding quotes,
 * the BSSID and a fixed locked-signal icon. getView recycles rows through a ViewHolder kept in the
 * view's tag, and reads each configuration straight from the list given to the constructor.
 */
package com.vellatro.android.selneria.adpter;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.android.app.R;

import java.util.List;

public class DongleWifiSpinerAdpter extends BaseAdapter{
	
	/**
	 * The caller's list by reference; positions map directly onto it.
	 */
	private List<WifiConfiguration> configList;
	private Context context;
	private LayoutInflater mInflater;
	
	static class ViewHolder
	{
		TextView WifiSSIDName;
		TextView SecuredTypeName;
		ImageView wifiStrenge;
	}
	
	public DongleWifiSpinerAdpter(Context context, List<WifiConfiguration> wificonfigList){
		this.context = context;
		configList = wificonfigList;
		
		mInflater = LayoutInflater.from(context);
	}
			
	@Override
	public int getCount() {
		return configList.size();
	}

	@Override
	public Object getItem(int position) {
		return configList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewhoder = null;
        
        // A new row is inflated and its three views cached only when no recycled row is offered.
        if(convertView==null)
        {
        	viewhoder = new ViewHolder();
            
            LayoutInflater inflater = mInflater;
            
            convertView = inflater.inflate(R.layout.wifi_network_row, null);
            viewhoder.WifiSSIDName = (TextView)convertView.findViewById(R.id.wifi_ssid);
            viewhoder.SecuredTypeName = (TextView)convertView.findViewById(R.id.authType);
            viewhoder.wifiStrenge = (ImageView)convertView.findViewById(R.id.signalStrength);
          
            convertView.setTag(viewhoder);
        }
        else
        {
                viewhoder = (ViewHolder)convertView.getTag();
        }
                
             
        // A quoted SSID such as "\"Home\"" shows as Home; an unquoted SSID shows as stored,
        // and a null SSID shows as empty.
        String ss = ((WifiConfiguration)configList.get(position)).SSID;
        if (ss == null) ss = "";
        
        	
        	// A quoted SSID has its surrounding quotes removed
        	viewhoder.WifiSSIDName.setText(ss.length() >= 2 && ss.startsWith("\"") && ss.endsWith("\"") ? ss.substring(1, ss.length()-1) : ss);
        	
        
        	// The BSSID, not a security type, fills the text view with id authType.
        	viewhoder.SecuredTypeName.setText(((WifiConfiguration)configList.get(position)).BSSID);
        
        
        	// Every row gets the same icon; no signal level is computed for a configuration.
        	viewhoder.wifiStrenge.setImageResource(R.drawable.ic_wifi_lock_signal_4);

        return convertView;
	}

}
