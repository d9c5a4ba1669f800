/*
 * Covers the account screens against the server: registering with an SMS code and its resend
 * countdown, logging in and passing the IM account to LoginService, refusals for a wrong code or
 * password, and password recovery followed by the splash screen's automatic login. Verification
 * codes are read back from the server's data, and the screens are driven by typing into fields and
 * clicking.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.LoginService;
import com.landario.chezaiyi.MainActivity;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.util.PwdEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ServerStandIn s;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Class name of the next started activity, or null; each call uses up one entry.
	 */
	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Polls until the latest toast has this text, so an earlier toast with other text is passed
	 * over.
	 */
	static void awaitToast(String text) throws Exception {
		TestEnv.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next LoginService start, with its extras account and passWord. */
	Intent loginServiceStart() {
		// Uses up started services until a LoginService one appears, skipping the others; null
		// when none is left.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (intent.getComponent().getClassName().equals(LoginService.class.getName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void registerThenLoginAsThatUserAndIntoIm() throws Exception {
		// A 139 number with eight zero-padded digits from the nano clock, so repeated runs against
		// one server rarely reuse a phone.
		String phone = String.format("139%08d", System.nanoTime() % 100000000L);
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		Button codeButton = (Button) regist.findViewById(R.id.regist_getverification_btn);
		type(regist, R.id.regist_username_et, phone);
		codeButton.performClick();
		awaitToast(app.getString(R.string.toast_send_code));
		// Right after sending, the button counts down from 59.
		assertEquals(app.getString(R.string.refresh_code) + "(59)", codeButton.getText().toString());
		// A full minute of looper time must end the countdown and bring the label back.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertEquals(app.getString(R.string.verification_code), codeButton.getText().toString());
		// The code the server issued first; the second request must issue a different one.
		String first = s.data.codes.get(phone);
		codeButton.performClick();
		TestEnv.until(() -> !first.equals(s.data.codes.get(phone)));
		assertEquals(app.getString(R.string.refresh_code) + "(59)", codeButton.getText().toString());

		type(regist, R.id.regist_Verification_code, s.data.codes.get(phone));
		type(regist, R.id.regist_new_pwd_et, "pass123");
		type(regist, R.id.regist_sure_pwd_et, "pass123");
		regist.findViewById(R.id.regiest_btn).performClick();
		// Registration ends by starting LoginActivity; the server must then hold the user with the
		// encoded password and an IM account.
		TestEnv.until(() -> LoginActivity.class.getName().equals(started(regist)));
		assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		Data.User user = s.data.userByName(phone);
		assertEquals(PwdEncoder.encode("pass123"), user.password);
		assertTrue(s.relay.hasAccount(user.imId));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_name, phone);
		type(login, R.id.login_user_pwd, "pass123");
		login.findViewById(R.id.login_login_btn).performClick();
		// Login finishes the screen, starts MainActivity and stores the user's id, encoded
		// password, phone and IM id.
		TestEnv.until(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), started(login));
		assertEquals(user.uid, prefs.getString("userid", null));
		assertEquals(user.password, prefs.getString("userPwd", null));
		assertEquals(phone, prefs.getString("userPhone", null));
		assertEquals(user.imId, prefs.getString("userHuanXin", null));
		// The LoginService start carries the IM id and the encoded password, and running it must
		// connect.
		Intent im = loginServiceStart();
		assertEquals(user.imId, im.getStringExtra("account"));
		assertEquals(user.password, im.getStringExtra("passWord"));
		TestEnv.imLogin(im);
	}

	@Test
	public void aWrongCodeAndAWrongPasswordAreRefusedWithTheServersMsg() throws Exception {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_username_et, "13912340000");
		type(regist, R.id.regist_Verification_code, "1");
		type(regist, R.id.regist_new_pwd_et, "pass123");
		type(regist, R.id.regist_sure_pwd_et, "pass123");
		regist.findViewById(R.id.regiest_btn).performClick();
		// The toast shows the message text the server returned for the wrong code.
		awaitToast("验证码错误");
		assertNull(started(regist));
		assertNull(s.data.userByName("13912340000"));

		Data.User user = TestEnv.user(app);
		// TestEnv.user filled the user preferences; clearing them lets the null userid below show
		// that the failed login wrote nothing.
		prefs.edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_name, user.name);
		// The right name with one extra character on the password.
		type(login, R.id.login_user_pwd, TestEnv.PASSWORD + "x");
		login.findViewById(R.id.login_login_btn).performClick();
		awaitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(started(login));
		assertNull(prefs.getString("userid", null));
	}

	@Test
	public void recoveryStoresTheNewPasswordAndAutoLoginUsesIt() throws Exception {
		Data.User user = TestEnv.user(app);
		PwdrecoveryActivity recovery = Robolectric.buildActivity(PwdrecoveryActivity.class).setup().get();
		type(recovery, R.id.recovery_username, user.name);
		recovery.findViewById(R.id.recovery_getverification_btn).performClick();
		awaitToast(app.getString(R.string.toast_send_code));
		type(recovery, R.id.recovery_verification_code, s.data.codes.get(user.name));
		type(recovery, R.id.recovery_new_pwd_et, "newpass1");
		type(recovery, R.id.recovery_sure_pwd_et, "newpass1");
		recovery.findViewById(R.id.recovery_login_btn).performClick();
		TestEnv.until(() -> recovery.isFinishing());
		// After recovery userPwd holds the plain new password while the server holds its encoded
		// form; the splash login below replaces it with the encoded form.
		assertEquals("newpass1", prefs.getString("userPwd", null));
		assertEquals(PwdEncoder.encode("newpass1"), user.password);

		// Sets isfirst to false and empties username; the splash screen must then log in and write
		// the server's u_name back.
		prefs.edit().putBoolean("isfirst", false).putString("username", "").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestEnv.until(() -> user.info.get("u_name").equals(prefs.getString("username", null)));
		assertEquals(user.password, prefs.getString("userPwd", null));
		assertEquals(user.password, loginServiceStart().getStringExtra("passWord"));
		// Three seconds of looper time let the splash screen go on to MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), started(splash));
	}
}
