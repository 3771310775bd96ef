/*
 * Robolectric tests of Ft_WelcomeActivity and the Ft_Confirm_toIndexActivity screen it asks
 * through. Online, the welcome finishes by itself and starts nothing. Offline, it starts the
 * confirm screen for a result: result 1 finishes the welcome with EXIT_OR_GO_ON_RESULT_CODE, and
 * result 0 finishes it with some other code. The confirm screen answers 0 from xianzaigo and 1
 * from shaohoubuy.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV splash and its "continue offline?" question. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void finishesAfterThreeSecondsWhenOnline() {
		final Activity welcome = Robolectric.buildActivity(Ft_WelcomeActivity.class).setup().get();
		assertTrue(!welcome.isFinishing());
		// The welcome finishes on its own timer, so the test polls until it is finishing.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		// Online, the welcome starts no other activity.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void offlineAsksAndExitReturns200() {
		// Network is turned off before the activity is built, so the welcome takes the offline
		// path from its start.
		AppTestSupport.networkOff();
		final Activity welcome = Robolectric.buildActivity(Ft_WelcomeActivity.class).setup().get();
		final ShadowActivity shadow = shadowOf(welcome);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
		assertEquals(Ft_Confirm_toIndexActivity.class.getName(), asked.intent.getComponent().getClassName());

		// Result code 1 from the confirm screen is the exit answer; no data intent is needed.
		shadow.receiveResult(asked.intent, 1, null);
		assertTrue(welcome.isFinishing());
		assertEquals(Ft_WelcomeActivity.EXIT_OR_GO_ON_RESULT_CODE, shadow.getResultCode());
	}

	@Test
	public void confirmContinueGivesZeroAndExitGivesOne() {
		Activity confirm = Robolectric.buildActivity(Ft_Confirm_toIndexActivity.class).setup().get();
		confirm.findViewById(R.id.xianzaigo).performClick();
		assertTrue(confirm.isFinishing());
		assertEquals(0, shadowOf(confirm).getResultCode());

		confirm = Robolectric.buildActivity(Ft_Confirm_toIndexActivity.class).setup().get();
		confirm.findViewById(R.id.shaohoubuy).performClick();
		assertEquals(1, shadowOf(confirm).getResultCode());
	}

	@Test
	public void continueOfflineFinishesWelcomeWithoutExit() {
		AppTestSupport.networkOff();
		Activity welcome = Robolectric.buildActivity(Ft_WelcomeActivity.class).setup().get();
		final ShadowActivity shadow = shadowOf(welcome);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		Intent asked = shadow.getNextStartedActivityForResult().intent;
		// Result 0 is the continue answer: the welcome still finishes, but without the exit code.
		shadow.receiveResult(asked, 0, null);
		assertTrue(welcome.isFinishing());
		assertTrue(shadow.getResultCode() != Ft_WelcomeActivity.EXIT_OR_GO_ON_RESULT_CODE);
	}
}
