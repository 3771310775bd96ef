/*
 * Robolectric tests of the TV launcher's menu items against the stub server. Each test gets a
 * fresh server and a fresh Ft_HomeActivityGroup, and the server is stopped after it. Menu handlers
 * are called directly with a null view, and the result is read from the group's current embedded
 * child activity. The update check is steered by editing the server store's update.json before the
 * click, so the next reply carries the changed version code.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.selneria.android.app.receiver.BootBroadcastReceiver;
import com.vellatro.android.selneria.util.UtilsMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV menu, the about page and its update check. */
@RunWith(RobolectricTestRunner.class)
public class TvMenuTest {

	private StubServer server;
	private Ft_HomeActivityGroup home;

	@Before
	public void startHome() throws Exception {
		server = AppTestSupport.startServer();
		home = Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
		// Waits until the group's static instance field points at this test's group, so code
		// reading that field does not see a group built by an earlier test.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Ft_HomeActivityGroup.instance == home;
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The child activity the group's LocalActivityManager is showing now, which is where menu
	 * clicks embed their screens.
	 */
	private Activity current() {
		return home.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void bootStartsPushWithTheManifestKey() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		boolean registered = false;
		// Any receiver the application would deliver the boot broadcast to counts, so the loop ORs
		// over the whole list.
		for (BroadcastReceiver receiver : shadowOf(home.getApplication()).getReceiversForIntent(boot)) {
			registered |= receiver instanceof BootBroadcastReceiver;
		}
		assertTrue(registered);
		assertEquals("push-api-key", UtilsMethods.getMetaValue(home, "api_key"));
	}

	@Test
	public void itemNeedingLoginEmbedsLoginWithItsFromCode() {
		// With no token set, the favourites item opens the login screen in place. The from extra 2
		// tells it which item asked, and the content holds one child, so login replaces the page
		// rather than stacking on it.
		home.favorite_click(null);
		assertTrue(current() instanceof Ft_LoginActivity);
		assertEquals(2, current().getIntent().getIntExtra("from", 0));
		assertEquals(1, home.getContent().getChildCount());

		((TCBApp) home.getApplication()).setToken("t");
		home.help_click(null);
		assertTrue(current() instanceof Ft_AboutActivity);
	}

	@Test
	public void aboutShowsVersionAndOffersNewerVersionFromServer() throws Exception {
		home.help_click(null);
		final Ft_AboutActivity about = (Ft_AboutActivity) current();
		TextView version = (TextView) about.findViewById(R.id.ft_version_name);
		assertTrue(version.getText().toString().endsWith("1.0"));

		// The code is stored as a string, so the reply the app parses carries "2".
		server.store().data("update.json").getAsJsonObject().addProperty("versionCode", "2");
		about.checkupdate_click(null);
		// The check replies asynchronously, so the test waits for a dialog to show before reading
		// its message.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		assertEquals(about.getString(R.string.smit_update_promt),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
