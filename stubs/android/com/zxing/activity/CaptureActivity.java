package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.tcb.smit.utils.TCBApp;

import com.selneria.android.util.LoginBoxSendCommendBean;

/**
 * Stand-in for the QR scanner screen (a device camera feature): the scanned text, a TV box's
 * log-in address such as http://host/box/login.action?boxId=..., is typed into a text field in
 * place of the camera. "OK" sends the box's log-in request with the user's token through
 * LoginBoxSendCommendBean, whose own toast reports a failure.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText scanned = new EditText(this);
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = scanned.getText().toString().trim();
				int q = text.indexOf('?');
				String token = "token=" + ((TCBApp) getApplication()).getToken();
				new LoginBoxSendCommendBean(CaptureActivity.this).getToServicesTask(
						q < 0 ? text : text.substring(0, q), q < 0 ? token : text.substring(q + 1) + "&" + token);
			}
		});
		layout.addView(scanned);
		layout.addView(ok);
		setContentView(layout);
	}
}
