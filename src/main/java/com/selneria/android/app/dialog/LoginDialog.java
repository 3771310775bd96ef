/*
 * Checks a phone number and password on the device, then posts the current token, the number and
 * the MD5 of the password. On success it runs a chain: store the returned token and mobile, reload
 * the profile, then reload the user info. OnReloadResult carries each step to the next. Any
 * failure re-enables the button and shows the server's message or the time-out text. The listener
 * hears onSuccess only after both reloads succeed. The views exist only once onCreate has run.
 */
package com.selneria.android.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.bean.RegBean;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.ProtocolResponse;
import com.selneria.android.app.impl.OnLoginSuccessListener;
import com.selneria.android.app.impl.OnSucessListener;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.util.MD5Tool;

/**
 * Signs the account in with a phone number and its password. The back-end answers with the
 * token of that phone's account; the dialog keeps it, reloads the profile and the user info (the
 * login type turns to mobileLogin) and then tells the listener.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
	private final KidsMindApplication application;
	private final OnLoginSuccessListener listener;
	private EditText mobileEdit;
	private EditText passwordEdit;
	private Button loginBtn;
	private TextView loginTips;

	public LoginDialog(Activity activity, KidsMindApplication application, OnLoginSuccessListener listener) {
		super(activity);
		this.application = application;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_dialog);
		mobileEdit = (EditText) findViewById(R.id.login_mobile);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginTips = (TextView) findViewById(R.id.login_tips);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		findViewById(R.id.login_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_cancel) {
			dismiss();
			return;
		}
		final String mobile = mobileEdit.getText().toString().trim();
		// Unlike the number, the password is not trimmed, so leading or trailing spaces become
		// part of what is hashed.
		String password = passwordEdit.getText().toString();
		// Checking stops at the first problem: a bad number is reported before an empty password,
		// and nothing is sent in either case.
		if (!RegBean.isChinaMobileno(mobile)) {
			loginTips.setText(R.string.login_mobile_error);
		} else if (StringUtils.isEmpty(password)) {
			loginTips.setText(R.string.login_password_empty);
		} else {
			// The button stays disabled until fail() re-enables it, so a second tap cannot post a
			// second request while this one is pending.
			loginBtn.setEnabled(false);
			loginTips.setText(R.string.login_doing);
			MobileLoginRequest request = new MobileLoginRequest(application.getToken(), mobile,
					MD5Tool.getMd5(password));
			HttpConnector.httpPost(AppConfig.MOBILE_LOGIN, request.toJsonString(), new IPostListener() {
				@Override
				public void httpReqResult(String result) {
					ProtocolResponse res = GsonUtil.parse(result, ProtocolResponse.class);
					if (res != null && res.isSucess()) {
						// The returned token and mobile are stored before the profile reload
						// starts. That reload's listener then chains to the user-info request.
						application.setToken(res.getToken(), true);
						application.setMoblieNum(res.getMobile());
						application.reqProfile(new OnReloadResult(true));
					} else {
						fail(res == null ? null : res.getMessage());
					}
				}
			});
		}
	}

	private void fail(String msg) {
		loginBtn.setEnabled(true);
		// A null or empty message, such as when the reply did not parse, falls back to the
		// time-out text.
		if (StringUtils.isEmpty(msg)) {
			loginTips.setText(R.string.visit_timeout);
		} else {
			loginTips.setText(msg);
		}
	}

	/** The profile, then the user info, of the account signed in. */
	private class OnReloadResult implements OnSucessListener {
		/**
		 * true means this listener waits for the profile and then starts the user-info request
		 * with a new listener holding false. false means it finishes the log-in.
		 */
		private final boolean profile;

		OnReloadResult(boolean profile) {
			this.profile = profile;
		}

		@Override
		public void sucess() {
			if (profile) {
				application.reqUserInfo(new OnReloadResult(false));
			} else {
				dismiss();
				if (listener != null) {
					listener.onSuccess();
				}
			}
		}

		@Override
		public void create(String msg) {
			fail(msg);
		}

		@Override
		public void fail(String msg) {
			LoginDialog.this.fail(msg);
		}
	}

	/** {token, mobile, password (MD5)}; the token is the silently registered account's. */
	static class MobileLoginRequest extends KidsMindApplication.TokenRequest {
		private String mobile;
		private String password;

		MobileLoginRequest(String token, String mobile, String password) {
			super(token);
			this.mobile = mobile;
			this.password = password;
		}
	}
}
