/*
 * Robolectric tests for login, registration and password reset. Tests type into fields, click
 * buttons and read the results from toasts, result codes, UserControler and ShopServer.data.
 * toastOf returns only a toast raised by its own click. fill asks for an SMS code and then reads
 * that code from the stub's "sms_codes" entry for the phone. The register and reset screens are
 * built from the intent that ActivityLogin starts, so they get its extras.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.controler.UserControler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	/**
	 * Expects the view with this id to be an EditText.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and answers the text of the toast that follows. */
	private static String toastOf(Activity a, int id) {
		// Compares the toast count with a snapshot taken before the click. Comparing text would
		// match an older toast with the same message, such as the bad-phone toast expected twice
		// at 274 and 276.
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		TestShop.await(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks a code for the phone and fills the form with it, or with the code given. */
	private static void fill(ActivityRegister reg, String phone, String password, String code) throws Exception {
		type(reg, R.id.register_phone, phone);
		// The code request has to succeed first, so that the stub holds a code for this phone
		// before it is read back.
		assertEquals(reg.getString(R.string.register_verifycode_sent), toastOf(reg, R.id.register_obtain_verifycode));
		type(reg, R.id.register_password, password);
		type(reg, R.id.register_password_confirm, password);
		// A null code fills in the real code from the stub; a given one such as "000000x" tests
		// rejection.
		type(reg, R.id.register_verifycode, code != null ? code : ShopServer.data.getJSONObject("sms_codes").getString(phone));
	}

	@Test
	public void loginStoresUserBroadcastsAndReturns1190() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_btn_confirm).performClick();
		// Login runs asynchronously, so this waits for the screen to finish before checking its
		// result.
		TestShop.await(login::isFinishing);
		// The finished login should report result code 1190.
		assertEquals(1190, shadowOf(login).getResultCode());
		assertTrue(UserControler.isLogin());
		assertEquals("张三", UserControler.getUser().name);
		// The first broadcast recorded in the application should be the "login" action.
		assertEquals("login", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void loginChecksPhoneAndPasswordAndShowsServerError() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		String badPhone = login.getString(R.string.login_phone_input_error);
		// With the phone field empty, the phone error comes first.
		assertEquals(badPhone, toastOf(login, R.id.login_btn_confirm));
		// A ten-digit number is still rejected with the same toast.
		type(login, R.id.login_phone, "1380000000");
		assertEquals(badPhone, toastOf(login, R.id.login_btn_confirm));
		type(login, R.id.login_phone, "13800000001");
		// A valid phone with no password gives the password-missing message.
		assertEquals(login.getString(R.string.login_password_null), toastOf(login, R.id.login_btn_confirm));
		type(login, R.id.login_password, "wrong");
		// The server refuses the wrong password; the screen stays open and no user is stored.
		assertEquals("手机号或密码错误", toastOf(login, R.id.login_btn_confirm));
		assertFalse(login.isFinishing());
		assertFalse(UserControler.isLogin());
	}

	@Test
	public void registerNeedsTheCodeAndANewPhoneThenLogsIn() throws Exception {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The right title view opens ActivityRegister with "is_resetpwd" false, meaning register
		// mode.
		login.findViewById(R.id.title_tv_right).performClick();
		Intent i = shadowOf(login).getNextStartedActivity();
		assertFalse(i.getBooleanExtra("is_resetpwd", false));
		ActivityRegister reg = Robolectric.buildActivity(ActivityRegister.class, i).setup().get();
		// 13800000002 already exists in the stub, so registration is refused even with a valid
		// code.
		fill(reg, "13800000002", "abc123", null);
		assertEquals("该手机号已注册", toastOf(reg, R.id.register_btn_confirm));
		// A new phone with a wrong code is refused by the code check.
		fill(reg, "13900000009", "abc123", "000000x");
		assertEquals("验证码错误", toastOf(reg, R.id.register_btn_confirm));
		// A new phone with its real code; a successful confirm finishes the screen.
		fill(reg, "13900000009", "abc123", null);
		reg.findViewById(R.id.register_btn_confirm).performClick();
		TestShop.await(reg::isFinishing);
		// Logs in with the new account through TestShop.login.
		TestShop.login("13900000009", "abc123");
	}

	@Test
	public void forgotPasswordResetsItThenLogIn() throws Exception {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// "Forgot password" opens the same ActivityRegister, here in reset mode.
		login.findViewById(R.id.login_tv_forget_password).performClick();
		ActivityRegister reg = Robolectric.buildActivity(ActivityRegister.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		// A reset needs a registered phone, so 13900000009 is refused.
		fill(reg, "13900000009", "abc123", null);
		assertEquals("该手机号尚未注册", toastOf(reg, R.id.register_btn_confirm));
		fill(reg, "13800000002", "newpw1", null);
		// A successful reset shows the completed string and finishes the screen.
		assertEquals(reg.getString(R.string.login_reset_password_completed), toastOf(reg, R.id.register_btn_confirm));
		assertTrue(reg.isFinishing());
		TestShop.login("13800000002", "newpw1");
	}
}
