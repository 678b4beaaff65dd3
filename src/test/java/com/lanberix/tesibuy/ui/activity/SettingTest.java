/*
 * Tests for the settings tab and the my-settings screen: count badges, the logged-in and
 * logged-out panels, the service phone and site links, the rows that open other screens, and the
 * crash handler. openTab builds GroupActivitySetting and sets the parent of its child
 * ActivitySetting. panel asserts that the three panel views agree on one login state. opened
 * clicks a view and takes the next intent started anywhere in the application.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.*;
import static com.lanberix.tesibuy.common.CommonDefine.OrderState.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.common.CommonDefine.OrderState;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.UserControler;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * The four red count badges on the order rows, checked together in several tests.
	 */
	private static final int[] BADGES = { R.id.setting_red_num_await_pay, R.id.setting_red_num_await_ship,
			R.id.setting_red_num_await_receive, R.id.setting_red_num_tuihuo };

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	private static ActivitySetting openTab() {
		GroupActivitySetting g = Robolectric.buildActivity(GroupActivitySetting.class).setup().get();
		ActivitySetting s = (ActivitySetting) g.getLocalActivityManager().getCurrentActivity();
		shadowOf(s).setParent(g); // the host leaves a group child's getParent() null
		return s;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void panel(Activity s, boolean in) {
		// With in true, the logged-in and order sections show and the relogin row is hidden; with
		// in false, all three are reversed.
		assertTrue(in == shown(s, R.id.setting_login_yes_ll) && in == shown(s, R.id.setting_order_ll)
				&& in != shown(s, R.id.setting_relogin_rl));
	}

	private static Intent opened(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent that was taken; any started intent
		// counts, whatever its class.
		TestShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void loggedInTabShowsUserAndCountBadges() {
		TestShop.login();
		ActivitySetting s = openTab();
		// The default login shows the user panel with name, level and register date.
		panel(s, true);
		assertEquals("张三 普通会员 2024-01-01", text(s, R.id.setting_user_name) + " " + text(s, R.id.setting_user_level)
				+ " " + text(s, R.id.setting_user_register_time));
		for (int id : BADGES) {
			// This user has one order in each badge's state, so every badge shows "1".
			assertTrue(shown(s, id) && text(s, id).equals("1"));
		}
	}

	@Test
	public void zeroBadgesHideAndLoggedOutShowsLoginPanel() {
		// This account's counts are zero, so every badge is hidden.
		TestShop.login("13800000002", "654321");
		ActivitySetting s = openTab();
		for (int id : BADGES) {
			assertFalse(shown(s, id));
		}
		// After clearUser, a new tab shows the login panel; both the login row and the points row
		// open login, and the last toast asks the user to log in.
		UserControler.clearUser();
		s = openTab();
		panel(s, false);
		for (int id : new int[] { R.id.setting_login_tv, R.id.setting_my_jifen }) {
			assertEquals(ActivityLogin.class.getName(), opened(s, id).getComponent().getClassName());
		}
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutInMySettingsAndLoginSwitchThePanels() {
		TestShop.login("13800000002", "654321");
		ActivitySetting s = openTab();
		// The right title view opens ActivityMySetting, built below from that intent.
		Intent i = opened(s, R.id.title_iv_right);
		ActivityMySetting my = Robolectric.buildActivity(ActivityMySetting.class, i).setup().get();
		my.findViewById(R.id.mysetting_logout).performClick();
		assertTrue(my.isFinishing() && !UserControler.isLogin());
		// Idling lets the logout reach the open tab before the panel is checked.
		shadowOf(Looper.getMainLooper()).idle();
		panel(s, false);
		TestShop.login();
		// TestShop.login does not go through a screen, so the login broadcast is sent by hand for
		// the tab to update.
		CommonMethod.sendBroadcastOfLogin(s);
		shadowOf(Looper.getMainLooper()).idle();
		panel(s, true);
		for (int id : BADGES) { // hidden for the first user, shown again for this one
			assertTrue(shown(s, id));
		}
	}

	@Test
	public void mySettingsDialServicePhoneOpenSiteOrSayThereIsNoPhone() throws Exception {
		// The same flow runs once with a service phone and once with an empty one.
		for (String phone : new String[] { "400-800-1234", "" }) {
			ShopServer.data.getJSONObject("config").put("service_phone", phone);
			ActivityMySetting my = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
			Intent[] site = new Intent[1];
			TestShop.await(() -> {
				my.findViewById(R.id.mysetting_website).performClick(); // works once the config is in
				return (site[0] = shadowOf(my).getNextStartedActivity()) != null;
			});
			// The site link opens a VIEW intent on the shop address in both runs.
			assertEquals(Intent.ACTION_VIEW + " http://shop.example:8888/", site[0].getAction() + " " + site[0].getDataString());
			my.findViewById(R.id.mysetting_kefu).performClick();
			Intent dial = shadowOf(my).getNextStartedActivity();
			// With an empty phone, nothing is started and the no-contact toast is shown.
			if (phone.isEmpty()) {
				assertNull(dial);
				assertEquals("没有有效的联系方式!", ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals(Intent.ACTION_DIAL + " tel:" + phone, dial.getAction() + " " + dial.getDataString());
			}
		}
	}

	@Test
	public void rowsOpenPointsHelpCollectionsAddressesAndOrders() throws Exception {
		TestShop.login();
		ActivitySetting s = openTab();
		s.findViewById(R.id.setting_my_jifen).performClick();
		// The points row opens a dialog whose message shows 500 points.
		assertEquals("您当前的积分为\n500", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Intent help = opened(s, R.id.setting_help);
		ActivityHelpWeb web = Robolectric.buildActivity(ActivityHelpWeb.class, help).setup().get();
		// The help screen loads the stub's "help" HTML through loadDataWithBaseURL, not through a
		// URL.
		assertEquals(ShopServer.data.getString("help"),
				shadowOf((WebView) web.findViewById(R.id.good_detail_web_webview)).getLastLoadDataWithBaseURL().data);
		assertNotNull(opened(s, R.id.setting_my_collect).getSerializableExtra("mycollections"));
		assertNotNull(opened(s, R.id.setting_address_manager).getSerializableExtra("address_list"));
		// The rows and states are paired by index, so each row must open the order list for the
		// state in the same position.
		int[] rows = { R.id.setting_await_pay_relative, R.id.setting_await_ship_relative, R.id.setting_await_receive_relative,
				R.id.setting_tuihuo_relative, R.id.setting_history_order };
		OrderState[] states = { AWAIT_PAY, AWAIT_SHIP, SHIPPED, IN_SERVICE, FINISHED };
		for (int k = 0; k < rows.length; k++) {
			assertEquals(states[k], opened(s, rows[k]).getSerializableExtra("myorder_state"));
		}
	}

	@Test
	public void uncaughtExceptionLogsItAndStartsErrorReport() throws Exception {
		// Calls the default handler directly; it should start ErrorReportActivity with a
		// "file_name" whose file holds the exception text.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ErrorReportActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(new String(Files.readAllBytes(Paths.get(i.getStringExtra("file_name"))), "UTF-8")
				.contains("IllegalStateException: boom"));
	}
}
