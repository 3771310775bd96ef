/*
 * Confirmation dialog with two buttons that each finish it with a result code, 1 for shaohoubuy
 * and 0 for xianzaigo, for the caller to read in onActivityResult.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

@SuppressLint("NewApi")
public class Ft_Confirm_toIndexActivity extends Activity {

	private Button shaohoubuy;
	private Button xianzaigo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_confirm_to_index);
		// Touching outside does not close the dialog, so it can only close through the back key or
		// one of the two buttons.
		setFinishOnTouchOutside(false);
		initview();
	}

	private void initview() {
		shaohoubuy = (Button) findViewById(R.id.shaohoubuy);
		xianzaigo = (Button) findViewById(R.id.xianzaigo);

		shaohoubuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
                setResult(1);
                Ft_Confirm_toIndexActivity.this.finish();
			}
		});

		xianzaigo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                setResult(0);
                Ft_Confirm_toIndexActivity.this.finish();		
			}
		});
	}

}
