/*
 * Shows NetNotConnectFragment full-screen and swaps its channeltype button image to ft_toleft on
 * the first resume. It offers two exits: opening Wi-Fi settings or just closing.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.selneria.android.app.fragment.NetNotConnectFragment;

@SuppressLint("NewApi")
public class NetExceptionActivity extends Activity {
	NetNotConnectFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_excetion_content);
		
	  	fragment = new NetNotConnectFragment(null);
  	  	getFragmentManager().beginTransaction().replace(R.id.fragment_content,
				fragment).commit();
	}
	
	@Override
	protected void onResume() {
		// Clearing fragment afterwards limits the image change to the first resume.
		if(fragment!=null){
			ImageButton ibt = (ImageButton)(fragment.getView().findViewById(R.id.channeltype));
			ibt.setImageResource(R.drawable.ft_toleft);
			fragment = null;
		}
		super.onResume();
	}

	public void networkset_click(View view) { 
		// Finishes after launching settings, so returning from them does not come back to this
		// screen.
		startActivity(new Intent("android.settings.WIFI_SETTINGS"));
		finish();
	}

	public void menu_click(View view) {
		finish();
	}
}
