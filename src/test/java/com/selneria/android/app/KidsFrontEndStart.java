package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Start command of the Kids front-end, run on demand (mvn -q test -Dtest=KidsFrontEndStart): starts
 * the server stand-in, opens KidsMindFragmentActivity under Robolectric, follows its start (launch
 * poster, silent sign-up, profile, user info) to the screen it opens and prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsFrontEndStart {

	@Test
	public void start() throws Exception {
		StubServer server = AppTestSupport.startServer();
		try {
			Intent next = AppTestSupport.startKids();
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			ScreenPrinter.print(Robolectric.buildActivity(type, next).setup().get());
		} finally {
			server.stop();
		}
	}
}
