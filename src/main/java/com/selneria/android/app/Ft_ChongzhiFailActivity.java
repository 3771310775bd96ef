/*
 * Insufficient-balance prompt: "go recharge" opens the recharge screen and closes this one, while
 * cancel only closes it.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 余额不足：提示先充值，"去充值"打开充值页
 */
public class Ft_ChongzhiFailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_chongzhi_fail);
		// A touch outside the window does not finish it, so the user must pick one of the two
		// buttons.
		setFinishOnTouchOutside(false);
	}

	public void chongzhi_click(View v) {
		Intent intent = new Intent(this, Ft_ChongzhiMain.class);
		// Ft_ChongzhiMain copies its whole intent into the embedded card page, so this extra
		// reaches that page too.
		intent.putExtra("from_result", 1);
		startActivity(intent);
		finish();
	}

	public void cancel_click(View v) {
		finish();
	}
}
