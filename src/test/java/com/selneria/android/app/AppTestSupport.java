package com.selneria.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.appconfig.Agreement;
import com.frame.httpclient.HttpThreadFactory;
import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up shared by the app's tests: the server stand-in reached through the JVM proxy
 * setting, the network switch, and waiting for the app's background replies.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Forgets what the app's singletons kept from an earlier test's application (Robolectric
	 * keeps the app's static fields between tests of one run).
	 */
	public static void resetAppState() {
		ReflectionHelpers.setStaticField(HttpThreadFactory.class, "threadFactory", null);
		ReflectionHelpers.setStaticField(CustomProgressDialog.class, "customProgressDialog", null);
		Ft_HomeActivityGroup.instance = null;
		Agreement.account = "";
		Agreement.pwd = "";
	}

	/** Starts the server stand-in on a free port and points the app's HTTP proxy setting at it. */
	public static StubServer startServer() throws java.io.IOException {
		resetAppState();
		StubServer server = StubServer.start(0);
		useProxy(server.port());
		return server;
	}

	/** Stops the server stand-in and clears the proxy setting that pointed at it. */
	public static void stopServer(StubServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Runs the steps with the proxy setting pointed at a port that takes requests and never
	 * answers; the port closes after them, so every request sent meanwhile fails then.
	 */
	public static void withSilentServer(Runnable steps) throws java.io.IOException {
		try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
			useProxy(silent.getLocalPort());
			steps.run();
		}
	}

	/** Points the JVM's HTTP proxy setting at this machine's port. */
	public static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Switches the device's network off (no active network). */
	public static void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Switches the device's network (back) on. */
	public static void networkOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Has the phone join the Wi-Fi network (the network that the dongle stand-in answers on). */
	public static void joinWifi(String ssid) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		wifi.enableNetwork(wifi.addNetwork(config), true);
		wifi.reconnect();
	}

	/** Posts the JSON to the URL as the app does (HttpConnector) and returns the reply (null: none). */
	public static String post(String url, String json) {
		final String[] reply = new String[1];
		final boolean[] done = new boolean[1];
		com.selneria.android.app.uitls.HttpConnector.httpPost(url, json, result -> {
			reply[0] = result;
			done[0] = true;
		});
		waitFor(() -> done[0]);
		return reply[0];
	}

	/**
	 * Runs the main looper (and its clock, 100 ms a step) while the app's worker threads answer,
	 * until the condition holds; fails after 20 s of real time.
	 */
	public static void waitFor(Callable<Boolean> condition) {
		waitFor(condition, 100);
	}

	/** As waitFor, moving the main looper's clock on by clockStepMs (0: not at all) a step. */
	public static void waitFor(Callable<Boolean> condition, long clockStepMs) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					Assert.fail("condition not reached in time");
				}
				ShadowLooper.idleMainLooper(clockStepMs, TimeUnit.MILLISECONDS);
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits until every request of the TV front-end's connection pool (HttpThreadFactory) has its
	 * answer, then hands the replies on (their handlers get them 400 ms later).
	 */
	public static void waitForTvReplies(Context context) {
		final java.util.Vector<?> open = ReflectionHelpers.getField(HttpThreadFactory.getInstance(context), "connectv");
		waitFor(() -> open == null || open.isEmpty());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Waits for the app to start an activity of this class (skipping the others it started) and returns its intent. */
	public static Intent nextStarted(final Class<? extends Activity> type) {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null;) {
					found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/**
	 * Starts the TV front-end with the demo account's login saved, as after an earlier login, and
	 * waits for the home page, the background login and the device's bind.
	 */
	public static Ft_HomeActivityGroup startLoggedIn(StubServer server) {
		final Store.User user = server.store().user("13800138000");
		ShareTool.setLogininfo(user.mobile, "123456", RuntimeEnvironment.getApplication());
		final Ft_HomeActivityGroup home = Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Activity index = home.getLocalActivityManager().getActivity("Ft_IndexMainActivity");
				return index != null && ((TextView) index.findViewById(R.id.yym_text2)).length() > 0
						&& !user.devices.isEmpty() && ((TCBApp) home.getApplication()).getToken().length() > 0;
			}
		});
		return home;
	}

	/** Has the player stand-in's MediaPlayer play every URL as a 3 s video. */
	public static void threeSecondVideos() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
	}

	/** The Kids front-end's start (silent sign-up) up to the hub that it opens; the hub's intent. */
	public static Intent startKids() {
		return KidsStartTest.awaitNextStart(KidsStartTest.launch(new Intent()));
	}

	/** The Kids start, then the phone log-in page with the demo account. */
	public static void logIn(KidsMindApplication app) {
		startKids();
		BaseActivity page = Robolectric.buildActivity(BaseActivity.class, new Intent().putExtra("name", 2)).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.login_mobile)).setText("13800138000");
		((EditText) dialog.findViewById(R.id.login_password)).setText("123456");
		dialog.findViewById(R.id.login_btn).performClick();
		waitFor(page::isFinishing);
		Assert.assertEquals(KidsMindApplication.LoginType.mobileLogin, app.getLoginType());
	}
}
