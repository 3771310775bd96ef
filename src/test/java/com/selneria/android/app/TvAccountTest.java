/*
 * Exercises the TV front-end's account flows against a StubServer seeded with one user,
 * 13900000001 with password secret1. Each test builds a fresh home group, and setup waits until
 * Ft_HomeActivityGroup.instance refers to it. Screens hosted inside the group are read through
 * current(). Screens started as separate activities are built by open(), which takes the next
 * started intent and checks its class. Outcomes are checked through toasts, view texts and the
 * server store (bound devices, SMS codes, box logins, head images), mostly after waits, because
 * requests finish off the main thread.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.ShareTool;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV front-end's account screens: log in, register, passwords, profile, log out, QR log-in. */
@RunWith(RobolectricTestRunner.class)
public class TvAccountTest {

	private StubServer server;
	private Ft_HomeActivityGroup home;

	@Before
	public void startHome() throws Exception {
		server = AppTestSupport.startServer();
		server.store().addUser("13900000001", "secret1", "小明");
		home = Robolectric.buildActivity(Ft_HomeActivityGroup.class).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for the static instance means code that reads it reaches this group.
				return Ft_HomeActivityGroup.instance == home;
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * current() is whichever child activity the group shows now, so it changes after each
	 * navigation.
	 */
	private Activity current() {
		return home.getLocalActivityManager().getCurrentActivity();
	}

	private void waitForCurrent(final Class<? extends Activity> type) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(current());
			}
		});
	}

	private static void waitForToast(final String text) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitForText(final Activity screen, final int id, final String text) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void logIn(Activity login, String mobile, String pwd) {
		type(login, R.id.mobileEditText, mobile);
		type(login, R.id.pwdEditText, pwd);
		login.findViewById(R.id.loginButton).performClick();
	}

	@Test
	public void logInFromMenuOpensAccountPage() {
		// The menu handlers are called with a null View, so they are expected not to use their
		// argument.
		home.account_click(null);
		assertTrue(current() instanceof Ft_LoginActivity);
		logIn(current(), "13900000009", "secret1");
		// An unknown mobile brings the user-not-exist toast.
		waitForToast(home.getString(R.string.ft_usernotexit));
		logIn(current(), "13900000001", "wrong1");
		// A wrong password for a known mobile brings the toast held under
		// ft_error_user_mobile_exist.
		waitForToast(home.getString(R.string.ft_error_user_mobile_exist));

		logInFromMenu();
		// A successful login binds exactly one device on the server and leaves a non-empty token
		// in the app.
		assertEquals(1, server.store().user("13900000001").devices.size());
		assertTrue(((TCBApp) home.getApplication()).getToken().length() > 0);
	}

	/** Logs the seeded account in from the menu's account item; the profile page shows. */
	private Ft_MyinfoActivity logInFromMenu() {
		home.account_click(null);
		logIn(current(), "13900000001", "secret1");
		waitForCurrent(Ft_MyinfoActivity.class);
		waitForText(current(), R.id.nickname, "小明");
		return (Ft_MyinfoActivity) current();
	}

	private <T extends Activity> T open(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the component first makes a wrong screen fail at once; the intent is consumed
		// from the queue either way.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void qrLogInOfBoxFirstLogsUserIn() {
		home.ewm_click(null);
		final Ft_LoginActivity1 login = open(Ft_LoginActivity1.class, home);
		logIn(login, "13900000001", "secret1");
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// The QR log-in page finishes with the success code and then starts the scanner.
		assertEquals(Ft_LoginActivity.RESULT_CODE_LOGIN_SUCCSS, shadowOf(login).getResultCode());
		CaptureActivity scanner = open(CaptureActivity.class, login);

		// The scanner's first content child is a form, and the test treats its child 0 as the text
		// field and child 1 as the submit button.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("http://api.tvstore.example/box/login.action?boxId=box-0001");
		form.getChildAt(1).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The server records the box log-in under box-0001 as this user's mobile.
				return "13900000001".equals(server.store().boxLogins.get("box-0001"));
			}
		});
		((EditText) form.getChildAt(0)).setText("http://api.tvstore.example/box/login.action?boxId=box-9999");
		form.getChildAt(1).performClick();
		// An unknown box id is answered with the network-error toast.
		waitForToast(home.getString(R.string.ft_netungelivable));
	}

	@Test
	public void registerBySmsCodeOpensAccountPage() {
		home.account_click(null);
		((Ft_LoginActivity) current()).reg_click(null);
		Ft_RegActivity reg = open(Ft_RegActivity.class, home);
		type(reg, R.id.mobileEditText, "13900000001");
		reg.findViewById(R.id.codeButton).performClick();
		// A mobile that is already registered is refused with the ft_userbenum toast.
		waitForToast(reg.getString(R.string.ft_userbenum));

		type(reg, R.id.mobileEditText, "13900000002");
		reg.findViewById(R.id.codeButton).performClick();
		waitForToast(reg.getString(R.string.ft_msgsuccess));
		final TextView codeButton = (TextView) reg.findViewById(R.id.codeButton);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After a code is sent, the code button counts down, and its text ends with the
				// expiry label.
				return codeButton.getText().toString().endsWith(home.getString(R.string.ft_shixiao));
			}
		});
		// The code is read from the server's store, as if it had arrived by SMS.
		String code = server.store().smsCodes.get("13900000002");
		type(reg, R.id.pwdEditText, "abc");
		type(reg, R.id.pwdEditText1, "abc");
		type(reg, R.id.codeEditText, code);
		// Matching passwords leave the confirm label white.
		assertEquals(Color.WHITE, ((TextView) reg.findViewById(R.id.pwdTextview1)).getCurrentTextColor());
		reg.findViewById(R.id.RegButton).performClick();
		// abc has fewer than six characters and is refused locally, so the toast is already there
		// and no wait is needed.
		assertEquals(reg.getString(R.string.ft_pwd6), ShadowToast.getTextOfLatestToast());

		type(reg, R.id.pwdEditText, "secret2");
		type(reg, R.id.pwdEditText1, "secret2");
		// The real code is swapped for one that must differ from it: 111111 if the real code is
		// 000000, otherwise 000000.
		type(reg, R.id.codeEditText, code.equals("000000") ? "111111" : "000000");
		reg.findViewById(R.id.RegButton).performClick();
		waitForToast(reg.getString(R.string.ft_codewrong));

		type(reg, R.id.codeEditText, code);
		reg.findViewById(R.id.RegButton).performClick();
		waitForCurrent(Ft_MyinfoActivity.class);
		assertTrue(reg.isFinishing());
		assertEquals("13900000002", home.account_info.getText().toString());
		// The server keeps the MD5 of the new password.
		assertEquals(Store.md5("secret2"), server.store().user("13900000002").password);
		((Thread) ReflectionHelpers.getField(reg, "thread")).interrupt();
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		home.account_click(null);
		((Ft_LoginActivity) current()).forget_click(null);
		Ft_ForgetActivity forget = open(Ft_ForgetActivity.class, home);
		type(forget, R.id.mobileEditText, "13900000001");
		// On this screen, FRegButton sends the SMS code.
		forget.findViewById(R.id.FRegButton).performClick();
		waitForToast(forget.getString(R.string.ft_msgsuccess));
		type(forget, R.id.codeEditText, server.store().smsCodes.get("13900000001"));
		type(forget, R.id.pwdEditText, "newpass1");
		type(forget, R.id.pwd1EditText, "newpass1");
		forget.resetpwd_click(null);
		waitForToast(forget.getString(R.string.ft_pwdresetsuc));
		((Thread) ReflectionHelpers.getField(forget, "thread")).interrupt();
		// A successful reset finishes the forget page and leaves the login screen showing in the
		// group.
		assertTrue(forget.isFinishing());
		assertTrue(current() instanceof Ft_LoginActivity);
		logIn(current(), "13900000001", "newpass1");
		waitForCurrent(Ft_MyinfoActivity.class);
	}

	@Test
	public void changedPasswordUnbindsAndOnlyNewOneLogsIn() {
		logInFromMenu();
		home.updatepwd_click(null);
		Activity change = current();
		type(change, R.id.oldpwd, "secret1");
		type(change, R.id.newpwd, "newpass1");
		type(change, R.id.repet, "newpass1");
		((Ft_ChangePwdActivity) change).reset_pwd(null);
		waitForCurrent(Ft_LoginActivity.class);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().user("13900000001").devices.isEmpty();
			}
		});
		// Changing the password logs the user out, clearing the token to "" and unbinding every
		// device on the server.
		assertEquals("", ((TCBApp) home.getApplication()).getToken());

		logIn(current(), "13900000001", "secret1");
		// The old password now brings the same toast as any wrong password.
		waitForToast(home.getString(R.string.ft_error_user_mobile_exist));
		logIn(current(), "13900000001", "newpass1");
		waitForCurrent(Ft_MyinfoActivity.class);
	}

	@Test
	public void profileEditsAndHeadImageReachServer() throws Exception {
		server.store().user("13900000001").address = "北京市海淀区中关村大街一号院二号楼三单元四层五零六室东侧靠窗第七个工位旁边的会议室对面";
		final Ft_MyinfoActivity info = logInFromMenu();
		// a stored address longer than the editor's 40 characters opens cut to 40
		info.adress_click(null);
		Ft_EditActivity addressEditor = Robolectric.buildActivity(Ft_EditActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		// length() counts characters, and the stored address is longer than the editor's
		// 40-character limit.
		assertEquals(40, ((EditText) addressEditor.findViewById(R.id.public_edittext_adress)).length());

		info.nickname_click(null);
		Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Ft_EditActivity.class.getName(), edit.getComponent().getClassName());
		Ft_EditActivity editor = Robolectric.buildActivity(Ft_EditActivity.class, edit).setup().get();
		// A double quote in the nickname checks that it survives the trip to the server and back.
		type(editor, R.id.public_edittext_nick, "小\"明");
		editor.save_click(null);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return editor.isFinishing();
			}
		});
		assertEquals(Ft_MyinfoActivity.RESULT_CODE_UPDATE_SUCCESS, shadowOf(editor).getResultCode());
		// The result is handed to info through reflection, with the update request and success
		// codes and no data intent; the page then reloads the nickname from the server.
		ReflectionHelpers.callInstanceMethod(info, "onActivityResult",
				ClassParameter.from(int.class, Ft_MyinfoActivity.REQUEST_CODE_UPDATE),
				ClassParameter.from(int.class, Ft_MyinfoActivity.RESULT_CODE_UPDATE_SUCCESS),
				ClassParameter.from(Intent.class, null));
		waitForText(info, R.id.nickname, "小\"明");

		info.sex_click(null);
		// Picking list position 1 in the sex dialog sets the server's gender to female.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "female".equals(server.store().user("13900000001").gender);
			}
		});

		byte[] image = { 1, 2, 3, 13, 10, 4 };
		File head = new File(Environment.getExternalStorageDirectory(), "selneria/tmp_pic_.jpg");
		// The image is written to selneria/tmp_pic_.jpg on external storage before result 100 with
		// RESULT_OK is delivered to the page.
		Files.write(head.toPath(), image);
		ReflectionHelpers.callInstanceMethod(info, "onActivityResult",
				ClassParameter.from(int.class, 100), ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, null));
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String shown = ShareTool.getDefaultHeadpath(info);
				// The wait ends once the page's head path names a server head image that ends in
				// -s.jpg.
				return shown != null && shown.endsWith("-s.jpg") && shown.contains("/images/head/");
			}
		});
		// The first image the server stored must match the written bytes exactly.
		assertArrayEquals(image, server.store().headImages.values().iterator().next());
	}

	@Test
	public void logOutUnbindsAndShowsLogin() {
		logInFromMenu().logout_click(null);
		assertTrue(current() instanceof Ft_LoginActivity);
		// Logging out clears the token at once, before the server has unbound the device.
		assertEquals("", ((TCBApp) home.getApplication()).getToken());
		assertEquals(home.getString(R.string.ft_weidenglu), home.account_info.getText().toString());
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().user("13900000001").devices.isEmpty();
			}
		});
	}

	@Test
	public void offlineProfilePageReloadsOnReconnect() {
		logInFromMenu();
		// a page seen before shows from the cache offline: start from an empty cache
		com.frame.share.CacheTool.clearJsonCache(home);
		// With the network off and the cache cleared, the profile page has nothing to show and
		// shows its no-network layout.
		AppTestSupport.networkOff();
		home.account_click(null);
		final Ft_MyinfoActivity info = (Ft_MyinfoActivity) current();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.findViewById(R.id.nonet_RelativeLayout).getVisibility() == View.VISIBLE;
			}
		});
		AppTestSupport.networkOn();
		// reconnect_click reloads the page, which then shows the nickname and its data layout.
		info.reconnect_click(null);
		waitForText(info, R.id.nickname, "小明");
		assertEquals(View.VISIBLE, info.findViewById(R.id.data_RelativeLayout).getVisibility());
	}
}
