/*
 * Prompt that asks whether to buy now or later. "Later" just closes it. "Now" forwards the intent
 * that opened this screen, so all its extras carry on, to the VIP list when a vipGuid extra is
 * present and otherwise to the content parent list, then closes this screen.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

@SuppressLint("NewApi")
public class Ft_FavoriteParentlistActivity extends Activity {

	private Button shaohoubuy;            //稍后购买
	private Button xianzaigo;             //现在购买
	String vipGuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ft_favorite_parentlist);
		
		shaohoubuy = (Button)findViewById(R.id.shaohoubuy);
		xianzaigo = (Button)findViewById(R.id.xianzaigo);

		vipGuid	= getIntent().getStringExtra("vipGuid");
		
		shaohoubuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		xianzaigo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The presence of vipGuid alone picks the target; its value is only passed along
				// inside the reused intent.
				if( vipGuid != null ){
					startActivity(getIntent().setClass(getApplication(), Ft_OpenVipListActivity.class));
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					finish();
				}else{
					startActivity(getIntent().setClass(getApplication(), Ft_ContentParentListActivity.class));
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					finish();
				}
			}
		});
	}
}
