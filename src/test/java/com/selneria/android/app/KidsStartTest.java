/*
 * Tests the start sequence of KidsMindFragmentActivity against a fresh StubServer in each test,
 * along with the hub it opens and the campaign page it can pass through. launch builds the splash
 * from an intent. awaitNextStart then runs it until it starts another screen, moving the main
 * looper's clock only for the poster's four seconds. The tests check the intent started and what
 * the start left in the application: token, profile, user id, login type and config. The
 * network-error test counts the looper's clock by hand to pin the timeout at ten seconds.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The Kids front-end's start (KidsMindFragmentActivity) against the server stand-in, the hub it
 * opens and the campaign page it can pass through.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsStartTest {
	private StubServer server;
	private KidsMindApplication app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = (KidsMindApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTestSupport.stopServer(server);
	}

	@Test
	public void firstStartRegistersAndReachesHub() {
		// A fresh application holds no token, so the start has to register.
		assertEquals("", app.getToken());
		KidsMindFragmentActivity splash = launch(new Intent());
		assertEquals(MainFragmentActivity.class.getName(), awaitNextStart(splash).getComponent().getClassName());
		// Once the hub is started the splash finishes, so back does not return to it.
		assertTrue(splash.isFinishing());
		assertFalse(app.getToken().isEmpty());
		assertNotNull(app.getProfile());
		assertTrue(app.getUserId() > 0);
		// Registering without user input leaves the login type autoLogin.
		assertEquals(KidsMindApplication.LoginType.autoLogin, app.getLoginType());
		assertNotNull(app.getAppConfig("shoppingURL"));
	}

	@Test
	public void secondStartReusesStoredToken() {
		AppTestSupport.startKids();
		String token = app.getToken();
		int userId = app.getUserId();
		// A new process: the token in memory is gone, the stored one is read again.
		app.setToken("");
		// Running onCreate again reads the stored token back, as a new process would.
		app.onCreate();
		assertEquals(token, app.getToken());

		// A second start with the stored token keeps both the token and the user id, so it did not
		// register again.
		AppTestSupport.startKids();
		assertEquals(token, app.getToken());
		assertEquals(userId, app.getUserId());
	}

	@Test
	public void tokenUnknownToServerRegistersAgain() {
		// A token the server never issued makes the start register anew instead of reusing it.
		app.setToken("stale", true);
		KidsMindFragmentActivity splash = launch(new Intent());
		assertEquals(MainFragmentActivity.class.getName(), awaitNextStart(splash).getComponent().getClassName());
		assertNotEquals("stale", app.getToken());
		assertFalse(app.getToken().isEmpty());
	}

	@Test
	public void actionExtraPassesThroughActionActivity() {
		// The action extra makes the splash open ActionActivity for a result first and stay open
		// until that result comes.
		KidsMindFragmentActivity splash = launch(new Intent().putExtra("action", "activity"));
		awaitNextStart(splash);
		ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(ActionActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertFalse(splash.isFinishing());

		final ActionActivity action = Robolectric.buildActivity(ActionActivity.class, forResult.intent).setup().get();
		final Button join = (Button) action.findViewById(R.id.action_join);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return join.isEnabled();
			}
		}, 0);
		assertEquals("宝贝才艺秀", ((TextView) action.findViewById(R.id.action_title)).getText().toString());
		// Joining disables the button and changes its text to the joined string once the server
		// answers.
		join.performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return join.getText().toString().equals(action.getString(R.string.kids_action_joined));
			}
		}, 0);
		assertFalse(join.isEnabled());

		action.findViewById(R.id.action_close).performClick();
		assertTrue(action.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(action).getResultCode());
		// Handing the campaign page's OK result back to the splash lets it go on to the hub and
		// finish.
		shadowOf(splash).receiveResult(forResult.intent, shadowOf(action).getResultCode(),
				shadowOf(action).getResultIntent());
		assertEquals(MainFragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noServerAnswerShowsNetworkErrorAfterTenSeconds() throws Exception {
		// A proxy that takes each request and closes the connection without an answer.
		final ServerSocket dead = new ServerSocket(0);
		// The flag is shared with the accepting thread, so both sides read and write it under its
		// lock.
		final boolean[] registerAsked = new boolean[1];
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// The loop ends when dead.close() makes accept throw; that exception is
					// swallowed on purpose.
					while (true) {
						Socket s = dead.accept();
						String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
						s.close();
						if (line != null && line.contains("/user/autoRegister.do")) {
							synchronized (registerAsked) {
								registerAsked[0] = true;
							}
						}
					}
				} catch (Exception closed) {
				}
			}
		});
		t.start();
		try {
			// The app's requests now go to this socket, which reads each request line and closes
			// the connection without an answer.
			AppTestSupport.useProxy(dead.getLocalPort());
			KidsMindFragmentActivity splash = launch(new Intent());
			// Waits until the registration request has reached the socket, so the looper clock is
			// measured from there.
			AppTestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					synchronized (registerAsked) {
						return registerAsked[0];
					}
				}
			}, 0);
			// After 9900 ms no dialog is showing yet; the next 100 ms bring the total to 10000 ms,
			// when the error dialog appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			assertTrue(dialog.isShowing());
			assertEquals(splash.getString(R.string.kids_network_error),
					shadowOf(dialog).getMessage().toString());
			// With the error shown, the splash starts no other screen.
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			dead.close();
		}
	}

	@Test
	public void hubShowsTabsAndMineRedDot() {
		// Built with no intent under the default qualifiers, which give the phone layout.
		MainFragmentActivity hub = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		assertTrue(hub.isPhone);
		View dot = hub.findViewById(R.id.mine_remind);
		assertEquals(View.GONE, dot.getVisibility());
		// Showing the dot also records 1 in the application; opening the Mine tab hides it and
		// records 0.
		hub.showOrHideRemind(1);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(1, app.getIsVisibleMineRedPoint());

		hub.findViewById(R.id.tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hub.findViewById(R.id.tab_mine).isSelected());
		assertFalse(hub.findViewById(R.id.tab_index).isSelected());
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(0, app.getIsVisibleMineRedPoint());
	}

	static KidsMindFragmentActivity launch(Intent intent) {
		return Robolectric.buildActivity(KidsMindFragmentActivity.class, intent).setup().get();
	}

	/**
	 * Runs the splash's start until it opens the next screen and returns that intent (left in
	 * place). The main looper runs the replies as the background requests bring them; the clock
	 * moves on only for the 4 s that the launch poster shows.
	 */
	static Intent awaitNextStart(final KidsMindFragmentActivity splash) {
		// The poster counts as shown once an animation is set on it; the flag makes the
		// four-second advance happen only once.
		final View poster = splash.findViewById(R.id.poster_img);
		final boolean[] posterShown = new boolean[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (!posterShown[0] && poster.getAnimation() != null) {
					posterShown[0] = true;
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
				}
				// peekNextStartedActivity leaves the intent queued, so callers can still pop it or
				// read the for-result entry.
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		}, 0);
		return shadowOf(splash).peekNextStartedActivity();
	}
}
