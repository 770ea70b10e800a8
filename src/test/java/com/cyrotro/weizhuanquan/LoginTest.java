/*
 * Runs registration and login through their screens. fillRegister() and fillLogin() open a fresh
 * activity, type into the fields and tap the button, leaving the caller to await the result. The
 * first test goes from login to register, the success screen and home. It then clears the stored
 * session and logs in again, checking what SessionPrefs keeps. The second test checks that a wrong
 * password, a mismatched repeat and a taken name each show a message and start no screen.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.cyrotro.weizhuanquan.util.SessionPrefs;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 2 and 3: register, then log in, against the backend stand-in. */
public class LoginTest extends AppTestBase {

	private static RegisterActivity fillRegister(String name, String password, String repeat) {
		RegisterActivity register = open(RegisterActivity.class, null);
		((EditText) register.findViewById(R.id.et_account)).setText(name);
		((EditText) register.findViewById(R.id.et_account_password)).setText(password);
		((EditText) register.findViewById(R.id.et_repeat_password)).setText(repeat);
		((EditText) register.findViewById(R.id.et_account_phone)).setText("13900000000");
		((EditText) register.findViewById(R.id.et_account_weixin)).setText("wx_" + name);
		click(register, R.id.btn_register);
		return register;
	}

	private static LoginActivity fillLogin(String name, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_account)).setText(name);
		((EditText) login.findViewById(R.id.et_account_pass)).setText(password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void registeredUserLogsInAndReachesHome() throws Exception {
		LoginActivity start = open(LoginActivity.class, null);
		click(start, R.id.btn_right_btn);
		assertEquals(RegisterActivity.class.getName(), next(start).getComponent().getClassName());

		// nanoTime keeps the account name unique among the accounts other tests create.
		String name = "reg" + System.nanoTime();
		RegisterActivity register = fillRegister(name, "secret", "secret");
		// A successful registration finishes its screen after starting the success screen.
		waitUntil(register::isFinishing);
		Intent success = next(register);
		assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
		RegisterSuccessActivity done = open(RegisterSuccessActivity.class, success);
		click(done, R.id.btn_go_home);
		assertEquals(HomeActivity.class.getName(), next(done).getComponent().getClassName());

		// Clearing all prefs forces a real login instead of reusing the stored session.
		SessionPrefs.clearAll(app);
		LoginActivity login = fillLogin(name, "secret");
		waitUntil(login::isFinishing);
		assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
		// Login stores the user JSON, its session id and the last user name, each under its own
		// key, and the three must agree.
		JSONObject stored = new JSONObject(SessionPrefs.getString(app, "sp_key_user_info", "{}"));
		assertEquals(name, stored.getString("username"));
		assertEquals(stored.getString("session_id"), SessionPrefs.getSessionId(app));
		assertEquals(name, SessionPrefs.getString(app, "sp_key_last_login_user_name", ""));
	}

	@Test
	public void refusalsShowTheServersMessage() throws Exception {
		String name = newUser("小红").getString("username");

		LoginActivity login = fillLogin(name, "wrong");
		waitForToast("用户名或密码错误");
		assertNull(next(login));
		// A refused login stores no session.
		assertEquals("", SessionPrefs.getSessionId(app));

		RegisterActivity differ = fillRegister("new" + System.nanoTime(), "a", "b");
		waitForToast("两次输入的密码不一致");
		assertNull(next(differ));

		// Reusing an existing user's name triggers the taken-name refusal.
		RegisterActivity taken = fillRegister(name, "pw", "pw");
		waitForToast("该用户名已被注册");
		assertNull(next(taken));
	}
}
