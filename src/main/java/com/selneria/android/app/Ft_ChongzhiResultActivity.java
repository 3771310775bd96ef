/*
 * Recharge success screen: shows the "balance" extra with two decimals and the currency label, and
 * its back button closes it with a slide animation.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 充值成功：显示充值后的余额
 */
public class Ft_ChongzhiResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_chongzhi_result);
		// A missing extra shows 0.00; a balance of 12.5 shows as 12.50.
		double balance = getIntent().getDoubleExtra("balance", 0);
		((TextView) findViewById(R.id.balance_text)).setText(String.format("%.2f", balance)
				+ getString(R.string.ft_mao_bi));
	}

	public void left_click(View v) {
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}
}
