/*
 * Builds its views in the constructor. A tap on OK trims the typed code, refuses an empty one, and
 * posts it with the application's token. The reply is parsed into a ProtocolResponse, and the
 * dialog closes only when isSucess holds.
 */
package com.selneria.android.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.ProtocolResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.StringUtils;

/** Redeems a code (pad home): the server checks it and answers with a message to show. */
public class ExchangeDialog extends Dialog implements View.OnClickListener {
	private final Activity mAct;
	private final EditText code;

	public ExchangeDialog(Activity context) {
		super(context);
		mAct = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchange_dialog);
		code = (EditText) findViewById(R.id.exchange_code);
		findViewById(R.id.exchange_ok).setOnClickListener(this);
		findViewById(R.id.exchange_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.exchange_close) {
			dismiss();
			return;
		}
		// Trimming means a code of only spaces counts as empty and is never sent.
		String text = code.getText().toString().trim();
		if (StringUtils.isEmpty(text)) {
			Toast.makeText(mAct, R.string.exchange_code_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		ExchangeCodeRequest request = new ExchangeCodeRequest();
		request.token = KidsMindApplication.mApplication.getToken();
		request.code = text;
		HttpConnector.httpPost(AppConfig.EXCHANGE_CODE, request.toJsonString(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				ProtocolResponse resp = GsonUtil.parse(result, ProtocolResponse.class);
				// A reply that parses to null shows the time-out text and leaves the dialog open,
				// so the code can be sent again.
				if (resp == null) {
					Toast.makeText(mAct, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(mAct, resp.getMessage(), Toast.LENGTH_SHORT).show();
				// Whatever the outcome, the server's message has already been shown. A rejected
				// code stays in the field to be edited.
				if (resp.isSucess()) {
					dismiss();
				}
			}
		});
	}

	static class ExchangeCodeRequest extends ProtocolRequest {
		String token;
		String code;
	}
}
