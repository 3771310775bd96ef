package com.selneria.android.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selneria.android.app.R;

/**
 * Offers a new version of the app: its version and what it brings, then OK (download, or install
 * after showInstall()) or cancel. While the package downloads, OK is disabled and setRateText
 * shows the progress. The texts are set after show().
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	public interface BtnListener {
		void okClick();

		void cancelClick();
	}

	private final TextView version, desc, rate;
	private final Button ok;
	private BtnListener listener;

	public UpdateDialog(Activity context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		setCancelable(false);
		version = (TextView) findViewById(R.id.update_version);
		desc = (TextView) findViewById(R.id.update_desc);
		rate = (TextView) findViewById(R.id.update_rate);
		ok = (Button) findViewById(R.id.update_ok);
		ok.setOnClickListener(this);
		findViewById(R.id.update_cancel).setOnClickListener(this);
	}

	public void setUpgradeDesc(String text) {
		desc.setText(text);
	}

	public void setVersion(String text) {
		version.setText(getContext().getString(R.string.update_title) + " " + text);
	}

	public void setBtnListener(BtnListener listener) {
		this.listener = listener;
	}

	/** The package is here: OK installs it. */
	public void showInstall() {
		ok.setText(R.string.update_install);
		ok.setEnabled(true);
	}

	public void setRateText(int percent) {
		rate.setVisibility(View.VISIBLE);
		rate.setText(getContext().getString(R.string.update_rate, percent));
	}

	@Override
	public void onClick(View v) {
		if (v == ok) {
			ok.setEnabled(false);
			if (listener != null) {
				listener.okClick();
			}
		} else {
			if (listener != null) {
				listener.cancelClick();
			}
			dismiss();
		}
	}
}
