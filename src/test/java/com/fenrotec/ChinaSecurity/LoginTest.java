/*
 * Robolectric tests for registering a phone number, logging in with the code the server returned,
 * and the shortcut to the back stage once a number is stored. Every test begins with the local
 * backend reachable. The login helper fills both fields and clicks login, and the assertions then
 * run at once without waiting for any background work.
 */
package com.fenrotec.ChinaSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String PHONE = "13800138000";

	/**
	 * Uses the same preferences file and mode as the app, so the assertions read what the app
	 * wrote.
	 */
	private static SharedPreferences data() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data.db", Context.MODE_APPEND);
	}

	/**
	 * Builds the login page with the given intent so that a code passed as an extra is present,
	 * then types the phone number and code and clicks login.
	 */
	private static LoginActivity login(Intent intent, String phone, String code) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.edittext1)).setText(phone);
		((EditText) login.findViewById(R.id.edittext2)).setText(code);
		login.findViewById(R.id.btlogin).performClick();
		return login;
	}

	@Before
	public void backend() throws Exception {
		Backend.reachable();
	}

	// J12, J11, J13: register a number, log in with the code it was given, see the back stage
	@Test
	public void registerThenLogin() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		first.findViewById(R.id.register_inlogin).performClick();
		// Taking the started intent also removes it from the queue, so the next call sees only
		// later starts.
		Intent toRegister = shadowOf(first).getNextStartedActivity();
		assertTrue(first.isFinishing());
		RegisterPhone register = Robolectric.buildActivity(RegisterPhone.class, toRegister).setup().get();
		((EditText) register.findViewById(R.id.etphone)).setText(PHONE);
		register.findViewById(R.id.btphone).performClick();
		Intent toLogin = shadowOf(register).getNextStartedActivity();
		assertTrue(register.isFinishing());
		// The code comes from the server's reply, so the test never hardcodes it.
		String code = toLogin.getStringExtra("Yanzheng");

		LoginActivity login = login(toLogin, PHONE, code);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		// The code also appears in a toast of its own, which is searched for anywhere in the toast
		// history rather than as the latest one.
		assertTrue(ShadowToast.showedToast("验证码" + code));
		assertEquals(PHONE, data().getString("phonenumber", null));
		assertTrue(login.isFinishing());
		Intent toBackStage = shadowOf(login).getNextStartedActivity();
		BackStageActivity backStage = Robolectric.buildActivity(BackStageActivity.class, toBackStage).setup().get();
		assertEquals(PHONE, ((TextView) backStage.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void registerRefusesMalformedNumber() {
		// The server is expected to refuse "123", so no numeric code comes back and the page must
		// stay open.
		RegisterPhone register = Robolectric.buildActivity(RegisterPhone.class).setup().get();
		((EditText) register.findViewById(R.id.etphone)).setText("123");
		register.findViewById(R.id.btphone).performClick();
		assertEquals("获取验证码失败，请检查手机号和网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	// J11's error paths: a wrong code, a malformed number, an empty answer
	@Test
	public void wrongCodeOrMalformedNumberFails() throws Exception {
		LoginActivity login = login(new Intent(), PHONE, "x");
		assertEquals("登陆失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login must not store the number.
		assertFalse(data().contains("phonenumber"));
		login(new Intent(), "12", "1");
		assertEquals("登陆失败！,输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
		// Switches the proxy to a host that sends an empty body; this third attempt must still
		// show exactly one toast, for three in all.
		Backend.empty();
		login(new Intent(), PHONE, "1");
		assertEquals(3, ShadowToast.shownToastCount());
	}

	// J10: the login button opens the login page, or the back stage once a phone is stored
	@Test
	public void loginButtonFollowsStoredPhone() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// commit writes synchronously, so the next click already sees the stored number.
		data().edit().putString("phonenumber", PHONE).commit();
		main.findViewById(R.id.login_btn).performClick();
		assertEquals("你已经登陆！", ShadowToast.getTextOfLatestToast());
		Intent toBackStage = shadowOf(main).getNextStartedActivity();
		BackStageActivity backStage = Robolectric.buildActivity(BackStageActivity.class, toBackStage).setup().get();
		assertEquals(PHONE, ((TextView) backStage.findViewById(R.id.textView1)).getText().toString());
	}
}
