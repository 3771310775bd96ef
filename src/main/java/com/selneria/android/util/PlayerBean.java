/*
 * Holds one process-wide player instance, created and initialised lazily by getSelneRiaPlayer,
 * which PlayBean's constructors use.
 */
package com.selneria.android.util;

import android.content.Context;
import android.os.Handler;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

public class PlayerBean {
	
	public static SelneRiaPlayer player = null;
	public static final int PLAY_INIT_SUCCESS = 0;// init success
	public static final int PLAY_INIT_FAILURE = 1;
	/**
	 * Initialises only on the first call, with an empty completion listener, so the init result is
	 * not reported.
	 */
	public static SelneRiaPlayer getSelneRiaPlayer(Context context) {
		if (player == null) {
			player = SelneRiaPlayer.getInstance();
			player.init(context, "drm-server.example",
					new SelneRiaPlayer.PlayerInitCompletionListener() {

						@Override
						public void callback(int actionType, int errorCode) {
							
						}
					});
		}

		return player;
	}
	/**
	 * Always re-initialises, even when player is already set. It reports result code 0 to the
	 * handler as PLAY_INIT_SUCCESS and any other code as PLAY_INIT_FAILURE.
	 */
	public static void InitPlayer(Context context,final Handler handler) {
		player = SelneRiaPlayer.getInstance();
		player.init(context, "drm-server.example",
				new SelneRiaPlayer.PlayerInitCompletionListener() {

					@Override
					public void callback(int action, int result_code) {
						if (result_code == 0) {
							handler.sendEmptyMessage(PLAY_INIT_SUCCESS);
						} else {
							handler.sendEmptyMessage(PLAY_INIT_FAILURE);
						}
					}
				});
	}
}
