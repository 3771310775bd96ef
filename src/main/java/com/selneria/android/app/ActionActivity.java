/*
 * Shows the current campaign and lets the user join it. onCreate binds the views, disables the
 * join button and posts the token to the campaign info address. That reply fills the title, the
 * description and the poster, and sets the button by whether the user has already joined. A tap on
 * join disables the button again and posts the token to the join address, and the success flag of
 * that reply decides the button's state. Both replies are dropped once the screen is finishing.
 */
package com.selneria.android.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.JoinActionResponse;
import com.selneria.android.app.entity.PrizesInfo;
import com.selneria.android.app.entity.PrizesInfoResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.StringUtils;

/**
 * The current campaign: its poster, prizes and rules, and a button to join it. Opened from the
 * splash (launch extra action="activity") and from the home header; it always closes with
 * RESULT_OK, which leads the splash on to the hub.
 */
public class ActionActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageView actionImg;
	private TextView actionTitle;
	private TextView actionDesc;
	private Button actionJoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kids_action);
		actionImg = (ImageView) findViewById(R.id.action_img);
		actionTitle = (TextView) findViewById(R.id.action_title);
		actionDesc = (TextView) findViewById(R.id.action_desc);
		actionJoin = (Button) findViewById(R.id.action_join);
		actionJoin.setOnClickListener(this);
		findViewById(R.id.action_close).setOnClickListener(this);
		// The button stays disabled until the info reply shows the user has not joined, so no join
		// request can go out before that state is known.
		actionJoin.setEnabled(false);
		reqPrizesInfo();
	}

	private void reqPrizesInfo() {
		String token = ((KidsMindApplication) getApplication()).getToken();
		String json = new KidsMindApplication.TokenRequest(token).toJsonString();
		HttpConnector.getInstance().httpPost(AppConfig.ACTION_INFO, json, new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				// The reply may arrive after the user has closed the screen. It is dropped then,
				// so no toast and no view update runs on a finishing activity.
				if (isFinishing()) {
					return;
				}
				PrizesInfoResponse response = GsonUtil.parse(result, PrizesInfoResponse.class);
				// A reply that does not parse is shown as a timeout. A failed reply, or one
				// without data, shows the server's message and leaves the button disabled.
				if (response == null) {
					Toast.makeText(ActionActivity.this, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
				} else if (!response.isSucess() || response.getData() == null) {
					Toast.makeText(ActionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					showPrizesInfo(response.getData());
				}
			}
		});
	}

	private void showPrizesInfo(PrizesInfo info) {
		actionTitle.setText(info.getTitle());
		actionDesc.setText(info.getDescription());
		// The poster is loaded only when its address is not empty; otherwise the image view keeps
		// what the layout gives it.
		if (!StringUtils.isEmpty(info.getImgUrl())) {
			Glide.with(this).load(info.getImgUrl()).centerCrop().into(actionImg);
		}
		showJoined(info.isJoined());
	}

	/**
	 * When joined, the button reads "joined" and cannot be pressed; when not joined, it reads
	 * "join" and is enabled.
	 */
	private void showJoined(boolean joined) {
		actionJoin.setEnabled(!joined);
		actionJoin.setText(joined ? R.string.kids_action_joined : R.string.kids_action_join);
	}

	private void joinAction() {
		// The button is disabled first, so a second tap cannot send a second join while the first
		// is still in flight.
		actionJoin.setEnabled(false);
		String token = ((KidsMindApplication) getApplication()).getToken();
		String json = new KidsMindApplication.TokenRequest(token).toJsonString();
		HttpConnector.getInstance().httpPost(AppConfig.ACTION_JOIN, json, new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				if (isFinishing()) {
					return;
				}
				JoinActionResponse response = GsonUtil.parse(result, JoinActionResponse.class);
				if (response == null) {
					// The button is enabled again only when nothing could be parsed, so the user
					// can retry after a timeout.
					actionJoin.setEnabled(true);
					Toast.makeText(ActionActivity.this, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
				} else {
					// A successful join shows the joined state, and a refused one enables the
					// button again. In both cases the server's message is shown.
					showJoined(response.isSucess());
					Toast.makeText(ActionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_join:
				joinAction();
				break;
			case R.id.action_close:
				finish();
				break;
		}
	}

	@Override
	public void finish() {
		// The result is set here rather than in onClick, so every close that goes through finish()
		// returns RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}
}
