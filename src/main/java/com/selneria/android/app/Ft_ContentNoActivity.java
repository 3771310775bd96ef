/*
 * Static screen that only shows the ft_contentnot layout, with both the back key and left_click
 * closing it using the same slide-out animation.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class Ft_ContentNoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_contentnot);
	}
	
	/**
	 * @Description  用于返回键   
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.into_right, R.anim.into_left);
		
	}
	
	@SuppressWarnings("deprecation")
	public void left_click(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.into_right, R.anim.into_left);
		
	}
}
