/*
 * Base for the Robolectric tests. Each test first starts a backend and gets the application.
 * Helpers create users through the same signed HTTP calls the app makes and store a session as a
 * sign-in does. Screens are driven by opening activities, clicking views and idling the main
 * looper until toasts, dialogs or started activities appear.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrotro.weizhuanquan.api.HttpUtil;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** Starts the backend stand-in and gives the tests their waits and their data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String API = "http://www.api-host.example/api/";
	/**
	 * The counter goes into usernames and weixin ids; together with System.nanoTime it keeps names
	 * distinct within one run.
	 */
	private static int users;

	Application app;

	@Before
	public void startBackend() {
		BackendStandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive. */
	static void waitUntil(BooleanSupplier condition) {
		// The deadline is 15 seconds; with 20 ms sleeps that is at most about 750 checks. Each
		// check idles the looper first, so replies posted from background threads are handled.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, so the loop ends here on timeout.
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Posts a signed request to the stand-in through the app's own HttpUtil. */
	static JSONObject call(String endpoint, String... params) {
		ArrayList list = new ArrayList(Arrays.asList(params));
		// The signature is derived from the same seconds timestamp that is sent with it.
		String time = CommonUtils.currentTimeSeconds();
		list.add("timestamp=" + time);
		list.add("signature=" + CommonUtils.encryptSalted(time));
		try {
			return new JSONObject(HttpUtil.requestText(API + endpoint, list));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers a new user with this nickname; returns the register reply's data. */
	static JSONObject newUser(String nickname) {
		// nanoTime plus the counter, e.g. "user123456789_3", keeps repeated registrations from
		// colliding.
		String name = "user" + System.nanoTime() + "_" + (++users);
		try {
			JSONObject user = call("register", "username=" + name, "password=pw", "re_password=pw",
					"mobile=139", "weixin=wx" + users).getJSONObject("data");
			call("save_profile", "session_id=" + user.getString("session_id"), "key=nickname", "val=" + nickname);
			// put returns the same JSONObject, so the register data comes back with the nickname
			// added.
			return user.put("nickname", nickname);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores the user as LoginCallback does. */
	void signIn(JSONObject user) throws Exception {
		SessionPrefs.saveSessionId(app, user.getString("session_id"));
		// The whole user JSON goes under sp_key_user_info, which confirmWarningLogsOut later
		// expects to be reset to "{}".
		SessionPrefs.putString(app, "sp_key_user_info", user.toString());
	}

	/** Waits until the latest dialog shows this message (a progress dialog may come first). */
	static AlertDialog warning(String message) {
		AlertDialog[] shown = new AlertDialog[1];
		// The lambda writes each latest dialog into the one-element array, so the dialog that
		// matched is returned. A dialog with another message, such as a progress dialog, keeps the
		// wait going.
		waitUntil(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
				&& message.equals(String.valueOf(shadowOf(shown[0]).getMessage())));
		return shown[0];
	}

	/** Waits for the 403 warning, confirms it, and checks the logout to LoginActivity. */
	static void confirmWarningLogsOut(Activity screen) {
		warning("登录已失效，请重新登录").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, the logout and the activity start, before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals("{}", SessionPrefs.getString(screen, "sp_key_user_info", ""));
		// Resetting the shadow keeps this dialog from satisfying a later warning wait.
		ShadowAlertDialog.reset();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible, like a screen
		// actually shown.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity activity) {
		// Takes the intent off the shadow's queue, so each started activity is returned only once.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
