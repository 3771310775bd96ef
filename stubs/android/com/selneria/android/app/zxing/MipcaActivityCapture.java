package com.selneria.android.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selneria.android.app.R;

/**
 * Stand-in for the QR scanner screen (a device camera feature): a text field stands for the camera.
 * The scan button hands its text back as a scanner does, RESULT_OK with the extra "result", and
 * closes the screen.
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint(R.string.scan_hint);
		Button scan = new Button(this);
		scan.setText(R.string.scan);
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", text.getText().toString()));
				finish();
			}
		});
		layout.addView(text);
		layout.addView(scan);
		setContentView(layout);
	}
}
