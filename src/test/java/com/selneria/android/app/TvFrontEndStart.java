package com.selneria.android.app;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The TV front-end's start command (README): starts the server stand-in, opens the launcher
 * Ft_HomeActivityGroup, follows its start (player, home page) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TvFrontEndStart {

	@Test
	public void start() throws Exception {
		StubServer server = AppTestSupport.startServer();
		try {
			final Ft_HomeActivityGroup home = Robolectric.buildActivity(Ft_HomeActivityGroup.class)
					.setup().get();
			AppTestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
					TextView tile = index == null ? null : (TextView) index.findViewById(R.id.yym_text1);
					return tile != null && tile.getText().length() > 0;
				}
			});
			ScreenPrinter.print(home);
		} finally {
			server.stop();
		}
	}
}
