package com.selneria.android.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.selneria.android.app.R;

/**
 * Stand-in for the WeChat share screen (a sign-in and share service that cannot be had here).
 * It takes the share's extras (wx_url, wx_title, wx_bitmap, wx_thumb_data, wx_video_id,
 * isSceneSession, isNeedCallback), sends nothing, tells the user that the share was not sent
 * and closes with RESULT_CANCELED.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, getString(R.string.share_not_sent, getIntent().getStringExtra("wx_title")),
				Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
