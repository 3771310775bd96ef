package com.selneria.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vellatro.android.selneria.DiscoveryActivity;
import com.vellatro.android.selneria.DongleSetupSettingsActivity;
import com.vellatro.android.selneria.jni.APInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dongle screens: finding dongles, setting a new one up, a dongle's settings. The dongles are
 * the stand-ins described in stubs/native/dongles.txt: IVM-4F21 on HomeNet, IVM-7A03 on no network.
 */
@RunWith(RobolectricTestRunner.class)
public class DongleTest {

	private WifiManager wifi;
	private DiscoveryActivity discovery;
	private ListView list;

	/** The dongles as described; the phone is on HomeNet and its scan sees both dongles' hotspots. */
	@Before
	public void phoneOnHomeNetwork() {
		new File(System.getenv("DONGLE_STATE")).delete();
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		AppTestSupport.joinWifi("HomeNet");
		List<ScanResult> scan = new ArrayList<ScanResult>();
		for (String ssid : new String[] {"HomeNet", "IVM-4F21", "IVM-7A03"}) {
			scan.add(ShadowScanResult.newInstance(ssid, "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412));
		}
		shadowOf(wifi).setScanResults(scan);
	}

	private void openDiscovery(Intent intent) {
		discovery = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup().get();
		list = (ListView) discovery.findViewById(R.id.dongle_device_list);
	}

	/** The row's name and state. */
	private static String[] row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return new String[] {
				((TextView) row.findViewById(R.id.dongle_device_name)).getText().toString(),
				((TextView) row.findViewById(R.id.smit_donngle_connect_iv_me)).getText().toString()};
	}

	private static void waitForRows(final ListView list, final int count) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				return adapter != null && adapter.getCount() == count;
			}
		});
	}

	/** The phone's Wi-Fi reports that it has joined the network it was sent to. */
	private void reportWifiConnected() {
		Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		discovery.sendBroadcast(connected);
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeMenuFindsDonglesAndHotspots() throws Exception {
		StubServer server = AppTestSupport.startServer();
		try {
			Ft_HomeActivityGroup home = Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
			home.selneria_click(null);
			openDiscovery(shadowOf(home).getNextStartedActivity());
			waitForRows(list, 2);
			// the dongle on HomeNet answers the search; the other one only shows its hotspot
			assertEquals("IVM-4F21", row(list, 0)[0]);
			assertEquals("已连接", row(list, 0)[1]);
			assertEquals("IVM-7A03", row(list, 1)[0]);
			assertEquals("配置网络", row(list, 1)[1]);
			assertEquals(View.VISIBLE, discovery.findViewById(R.id.smit_have_devices_connect_sucess).getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void wifiOffIsTurnedOnBeforeSearchingAndNoDongleAnswers() {
		AppTestSupport.joinWifi("OfficeNet");
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		wifi.setWifiEnabled(false);
		openDiscovery(null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(3300, TimeUnit.MILLISECONDS);
		assertTrue(wifi.isWifiEnabled());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return discovery.findViewById(R.id.smit_zb_viewstub_scannded_no_devices)
						.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void newDongleIsSetUpThroughItsHotspot() {
		openDiscovery(null);
		waitForRows(list, 2);
		tap(list, 1);
		// the phone has joined the dongle's hotspot and its Wi-Fi reports it
		assertEquals("\"IVM-7A03\"", wifi.getConnectionInfo().getSSID());
		reportWifiConnected();

		// the dongle's access points, with the phone's router chosen; WPA needs 8 characters
		final Spinner aps = (Spinner) discovery.findViewById(R.id.connect_wifi_spinner);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return aps.getAdapter() != null;
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals("HomeNet", ((APInfo) aps.getSelectedItem()).getSSID());
		View connect = discovery.findViewById(R.id.connect_btn);
		EditText password = (EditText) discovery.findViewById(R.id.connect_editText1);
		password.setText("secret");
		assertFalse(connect.isEnabled());
		// Enter does not send a too-short password either
		password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.GONE, discovery.findViewById(R.id.smit_connect_progress_layout).getVisibility());
		password.setText("secret123");
		connect.performClick();

		// back on HomeNet, the next search finds the new dongle connected
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2 && "已连接".equals(row(list, 1)[1]);
			}
		}, 1000);
		assertEquals("IVM-7A03", row(list, 1)[0]);
		assertEquals("\"HomeNet\"", wifi.getConnectionInfo().getSSID());
	}

	@Test
	public void hotspotPickedWhileOnAnotherHotspotOpensSetUp() {
		// the phone is on the first dongle's hotspot: no router to go back to
		AppTestSupport.joinWifi("IVM-4F21");
		openDiscovery(null);
		waitForRows(list, 2);
		assertEquals("IVM-7A03", row(list, 1)[0]);
		tap(list, 1);
		reportWifiConnected();

		// the dongle answers on its hotspot and its set-up opens
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(discovery).peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult open = shadowOf(discovery).getNextStartedActivityForResult();
		assertEquals(3, open.requestCode);
		assertEquals(DongleSetupSettingsActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals("IVM-7A03", open.intent.getStringExtra("intent_ssid"));
		assertEquals("192.168.8.1", open.intent.getStringExtra("intent_entity_ipaddress"));
	}

	@Test
	public void hotspotSetUpTimesOutToFailurePageAndRouter() {
		openDiscovery(null);
		waitForRows(list, 2);
		tap(list, 1);
		// no Wi-Fi report comes for 30 s
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		ViewFlipper pages = (ViewFlipper) discovery.findViewById(R.id.discorvery_activity_view_flipper);
		assertEquals(2, pages.getDisplayedChild());
		assertEquals("\"HomeNet\"", wifi.getConnectionInfo().getSSID());
	}

	/** Taps the list row and opens the settings screen that it asks for. */
	private DongleSetupSettingsActivity openSettings(int position) {
		tap(list, position);
		ShadowActivity.IntentForResult open = shadowOf(discovery).getNextStartedActivityForResult();
		assertEquals(3, open.requestCode);
		return Robolectric.buildActivity(DongleSetupSettingsActivity.class, open.intent).setup().get();
	}

	/** Runs the settings screen's clock until it finishes, and hands its result back to the list. */
	private void finishSettings(final DongleSetupSettingsActivity settings) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return settings.isFinishing();
			}
		}, 1000);
		shadowOf(discovery).receiveResult(new Intent(discovery, DongleSetupSettingsActivity.class),
				shadowOf(settings).getResultCode(), null);
	}

	@Test
	public void settingsMoveTheDongleToAnotherNetwork() {
		openDiscovery(null);
		waitForRows(list, 2);
		DongleSetupSettingsActivity settings = openSettings(0);
		assertEquals("IVM-4F21", text(settings, R.id.device_name_tv));
		assertEquals("HomeNet", text(settings, R.id.in_which_wifi_tv));
		assertEquals("192.168.1.50", text(settings, R.id.ip_address_tv));

		settings.clicktoChgProfile(null);
		ListView aps = (ListView) settings.findViewById(R.id.devices_wifi_host_listview);
		waitForRows(aps, 2);
		// "Cafe" is open: no password is asked
		tap(aps, 1);
		assertTrue(settings.findViewById(R.id.connect_btn).isEnabled());
		settings.findViewById(R.id.connect_btn).performClick();
		final ListAdapter shown = list.getAdapter();
		finishSettings(settings);

		// the phone followed the dongle to Cafe, where the next search finds it connected
		assertEquals("\"Cafe\"", wifi.getConnectionInfo().getSSID());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != shown;
			}
		});
		assertEquals("已连接", row(list, 0)[1]);
		assertEquals("Cafe", text(openSettings(0), R.id.in_which_wifi_tv));
	}

	@Test
	public void forgottenDongleShowsAsNeedingSetUp() {
		openDiscovery(null);
		waitForRows(list, 2);
		DongleSetupSettingsActivity settings = openSettings(0);
		settings.clickforgetNetwork(null);
		finishSettings(settings);
		// the next search no longer finds it on HomeNet: only its hotspot is listed
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "配置网络".equals(row(list, 0)[1]);
			}
		});
		assertEquals("IVM-4F21", row(list, 0)[0]);
		assertEquals(View.VISIBLE, discovery.findViewById(R.id.smit_have_devices_connect_failure).getVisibility());
	}
}
