package com.selneria.android.app.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.dialog.BuySingleSerDialog;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.textureview.MediaHelpDynamic;
import com.selneria.android.app.textureview.VideoSuperPlayer;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.StringUtils;

import java.util.List;

/**
 * Plays a series (extra serieId, from its episode episodeId or its first): the server answers with
 * its episodes, those that the account may not play without a URL. A tap on an episode plays it;
 * at the end of one the next follows. An episode that needs buying opens BuySingleSerDialog.
 * Closes with RESULT_OK and the series' id as "videoId", for its play count to be read again.
 */
public class FreePlayingActivity extends Activity {
	private final MediaHelpDynamic mediaHelp = new MediaHelpDynamic();
	private VideoSuperPlayer player;
	private ViewGroup episodesView;
	private SeriePlayInfo serie;
	private int serieId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_playing_activity);
		serieId = getIntent().getIntExtra("serieId", 0);
		episodesView = (ViewGroup) findViewById(R.id.free_episodes);
		player = (VideoSuperPlayer) findViewById(R.id.video);
		player.setVideoPlayCallback(new PlayCallback());
		play(getIntent().getIntExtra("episodeId", 0));
	}

	/** Asks the server for the episode (0: the first) and plays it, or offers to buy the series. */
	private void play(int episodeId) {
		SeriePlayRequest request = new SeriePlayRequest();
		request.token = KidsMindApplication.mApplication.getToken();
		request.serieId = serieId;
		request.episodeId = episodeId;
		HttpConnector.httpPost(AppConfig.SERIE_PLAY, request.toJsonString(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				SeriePlayResponse resp = GsonUtil.parse(result, SeriePlayResponse.class);
				if (isFinishing()) {
					return;
				}
				if (resp == null || resp.code != 200 || resp.data == null) {
					Toast.makeText(FreePlayingActivity.this, resp == null ? getString(R.string.visit_timeout)
							: resp.message, Toast.LENGTH_SHORT).show();
					return;
				}
				showSerie(resp.data);
			}
		});
	}

	private void showSerie(SeriePlayInfo info) {
		serie = info;
		((TextView) findViewById(R.id.free_title)).setText(info.serieName);
		episodesView.removeAllViews();
		for (final Episode e : info.episodes) {
			TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.drag_sort_item, episodesView, false);
			tv.setText(e.title);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(e.episodeId);
				}
			});
			episodesView.addView(tv);
		}
		Episode chosen = episode(info.episodeId);
		if (chosen == null || StringUtils.isEmpty(chosen.videoUrl)) {
			player.pausePlay();
			BuySingleSerDialog dialog = new BuySingleSerDialog(this);
			dialog.setSericeId(serieId);
			dialog.setSericeName(info.serieName);
			dialog.show();
		} else {
			player.loadAndPlay(mediaHelp.getInstance(), chosen.videoUrl, 0, false, true);
		}
	}

	private Episode episode(int episodeId) {
		for (Episode e : serie.episodes) {
			if (e.episodeId == episodeId) {
				return e;
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mediaHelp.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mediaHelp.pause();
	}

	@Override
	protected void onDestroy() {
		player.close();
		mediaHelp.release();
		super.onDestroy();
	}

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent().putExtra("videoId", String.valueOf(serieId)));
		super.finish();
	}

	private class PlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
		@Override
		public void onPlayFinish() {
			int index = serie.episodes.indexOf(episode(serie.episodeId));
			if (index + 1 < serie.episodes.size()) {
				play(serie.episodes.get(index + 1).episodeId);
			}
		}

		@Override
		public void onCloseVideo() {
			finish();
		}

		@Override
		public void onSwitchPageType() {
			finish();
		}

		@Override
		public void onSurFaceViewDestroy() {
		}

		@Override
		public void onPlayStart() {
		}

		@Override
		public void onPausePlayState() {
		}

		@Override
		public void onResumePlaySate() {
		}

		@Override
		public void onUIFullScreen(boolean isFullScreen) {
		}

		@Override
		public void onPlayProgress() {
		}

		@Override
		public void onPlayBuffering() {
		}
	}

	/** {token, serieId, episodeId} -> SeriePlayResponse. */
	static class SeriePlayRequest extends ProtocolRequest {
		String token;
		int serieId;
		int episodeId;
	}

	static class SeriePlayResponse {
		int code;
		String message;
		SeriePlayInfo data;
	}

	/** The series, the episode to play and all its episodes (videoUrl empty: to be bought). */
	static class SeriePlayInfo {
		int serieId;
		String serieName;
		int episodeId;
		List<Episode> episodes;
	}

	static class Episode {
		int episodeId;
		String title;
		String videoUrl;
	}
}
