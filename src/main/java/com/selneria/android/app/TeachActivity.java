/*
 * Guide screen closed by its button or by a horizontal swipe on the main layout; the swipe
 * direction picks the exit animation.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TeachActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	private ImageView button;
	private FrameLayout frameLayout;
	private float downX=0;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_teach_layout);
		initview();
	}
	private void initview(){
		button=(ImageView)findViewById(R.id.button_try_to_close);
		button.setOnClickListener(this);
		frameLayout=(FrameLayout)findViewById(R.id.layout_main);
		frameLayout.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX=event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if(event.getX()-downX>20){
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
		                android.R.anim.slide_out_right);
			}
			if(event.getX()-downX<-20){
				finish();
				overridePendingTransition(R.anim.into_right, R.anim.out_to_left);
			}
			break;
		}
		return true;
	}
	
}
