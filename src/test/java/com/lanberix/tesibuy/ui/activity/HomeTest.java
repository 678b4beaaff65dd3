/*
 * Robolectric tests for the home tab. Each test builds GroupActivityMain, takes its current child
 * ActivityMain, and drives that child's views against the data in ShopServer.data. The helpers
 * open, v and text reach the child's views, started picks the next launched screen of one class,
 * and detailId reads the good id passed to a detail screen. Several tests edit ShopServer.data and
 * then call open again, so the rebuilt screen loads the changed data. Checks that depend on loaded
 * data are handed to TestShop.await before the assertions run.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.qrcode.activity.CaptureActivity;
import com.lanberix.tesibuy.ui.adapter.MainAdsAdapter;
import com.lanberix.tesibuy.ui.view.IndirectorLinearLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Set by open(); v and text read from home, so open must run before them.
	 */
	GroupActivityMain group;
	ActivityMain home;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, ahead of any open().
		TestShop.start();
	}

	void open() {
		// setup() takes the group through create, start and resume, so its LocalActivityManager
		// already holds a current child; the cast expects that child to be ActivityMain.
		group = Robolectric.buildActivity(GroupActivityMain.class).setup().get();
		home = (ActivityMain) group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Searches only the home child's views, not views the group itself shows.
	 */
	View v(int id) {
		return home.findViewById(id);
	}

	String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/** The next started screen of the class (others dropped). */
	static Intent started(Class<?> c) {
		// A one-slot array lets the lambda store its result, because a captured local must stay
		// effectively final.
		Intent[] got = new Intent[1];
		TestShop.await(() -> {
			// getNextStartedActivity removes the intent from the queue, so each pass drops one
			// started screen; intents of other classes are dropped on the way to a match.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
				got[0] = i;
			}
			return got[0] != null;
		});
		return got[0];
	}

	static String detailId(Intent i) {
		// Expects the "good_detail" extra to hold a ResponseGoodDetail and casts it to that type.
		return ((ResponseGoodDetail) i.getSerializableExtra("good_detail")).id;
	}

	/**
	 * Returns the resource id that the image of the i-th dot was created from, so focus can be
	 * checked against the focus and normal point drawables.
	 */
	int dot(IndirectorLinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void adsFillPagerDotsFollowPageAndTurn() {
		open();
		IndirectorLinearLayout dots = (IndirectorLinearLayout) v(R.id.main_ads_indirector);
		ViewPager pager = (ViewPager) v(R.id.main_ads_pager);
		// The adapter is only present once the ads have loaded, so dot counts are checked after
		// this wait.
		TestShop.await(() -> pager.getAdapter() != null);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.ic_home_indirector_point_focus, dot(dots, 0));
		assertEquals(R.drawable.ic_home_indirector_point_normal, dot(dots, 1));
		// Jumping to page 2 should move the focused dot from 0 to 2.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.ic_home_indirector_point_focus, dot(dots, 2));
		assertEquals(R.drawable.ic_home_indirector_point_normal, dot(dots, 0));
		// Idling the main looper for four seconds runs the timed page turn; from the last page (2)
		// it wraps to page 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.ic_home_indirector_point_focus, dot(dots, 0));
	}

	@Test
	public void tappingAnAdOpensItsWebPageOrGoods() throws Exception {
		open();
		ViewPager pager = (ViewPager) v(R.id.main_ads_pager);
		TestShop.await(() -> pager.getAdapter() != null);
		MainAdsAdapter ads = (MainAdsAdapter) pager.getAdapter();
		// Clicks the image of the second ad page; its URL should reach the web screen as
		// "good_detail_URL".
		ads.views.get(1).findViewById(R.id.home_ads_iv).performClick();
		assertEquals(ShopServer.data.getJSONArray("ads").getJSONObject(1).getString("url"),
				started(ActivityGoodDetailWeb.class).getStringExtra("good_detail_URL"));
		// The first ad links to goods instead and opens the detail screen for id "1".
		ads.views.get(0).findViewById(R.id.home_ads_iv).performClick();
		assertEquals("1", detailId(started(ActivityGoodDetail.class)));
	}

	@Test
	public void hotsShowNamePricesAndPictureAndOpenDetail() {
		open();
		GridView grid = (GridView) v(R.id.main_hots_grid);
		// Waits until all six hot goods are in the adapter.
		TestShop.await(() -> grid.getAdapter().getCount() == 6);
		// A null convertView makes the adapter inflate a fresh cell for position 2.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("电饭煲 R6", ((TextView) cell.findViewById(R.id.hots_item_product_name)).getText().toString());
		assertEquals("459.00元", ((TextView) cell.findViewById(R.id.hots_item_product_price)).getText().toString());
		assertEquals("原价：￥599.00元", ((TextView) cell.findViewById(R.id.hots_item_product_desc)).getText().toString());
		ImageView pic = cell.findViewById(R.id.hots_item_image);
		// The click happens only after the picture has loaded into a BitmapDrawable.
		TestShop.await(() -> pic.getDrawable() instanceof BitmapDrawable);
		cell.performClick();
		assertEquals("6", detailId(started(ActivityGoodDetail.class)));
	}

	@Test
	public void liveSlotsShowLiveGoodsOrFallBackToHots() throws Exception {
		open();
		// The live slot's time is filled only after the live list arrives.
		TestShop.await(() -> !text(R.id.main_live_live_time).isEmpty());
		assertEquals("08:00:00-10:00:00", text(R.id.main_live_prov_time));
		assertEquals("12:00:00-14:00:00", text(R.id.main_live_live_time));
		assertEquals("20:00:00-22:00:00", text(R.id.main_live_next_time));
		v(R.id.live_live_ll).performClick();
		assertEquals("8", detailId(started(ActivityGoodDetail.class)));

		// A slot without goods: the three slots show the hots from the end of the list instead.
		ShopServer.data.getJSONObject("live").put("next", "");
		open();
		TestShop.await(() -> !text(R.id.main_live_next_time).isEmpty());
		assertEquals("跑步鞋 P11", text(R.id.main_live_prov_time));
		assertEquals("女士连衣裙 D10", text(R.id.main_live_live_time));
		assertEquals("吸尘器 V8", text(R.id.main_live_next_time));
		// In the fallback the live flag is hidden.
		assertEquals(View.GONE, v(R.id.main_live_live_flag).getVisibility());
		v(R.id.live_prov_ll).performClick();
		assertEquals("11", detailId(started(ActivityGoodDetail.class)));

		// no live list (the request failed): a tap does nothing
		ShopServer.data.remove("live");
		open();
		// String.valueOf turns a missing toast (null) into "null", so startsWith does not throw
		// before the error toast appears.
		TestShop.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
		v(R.id.live_live_ll).performClick();
		// A null next activity shows that the tap started nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void contactUsDialsPhoneOrSaysNone() throws Exception {
		open();
		// The click is repeated inside the check because the phone from the config may not have
		// loaded yet; each try clicks again and pops one intent.
		TestShop.await(() -> {
			v(R.id.main_contact_us).performClick();
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && Intent.ACTION_DIAL.equals(i.getAction()) && "tel:400-800-1234".equals(i.getDataString());
		});
		// An empty service phone should lead to the no-contact toast instead of a dial intent.
		ShopServer.data.getJSONObject("config").put("service_phone", "");
		open();
		TestShop.await(() -> {
			v(R.id.main_contact_us).performClick();
			return "没有有效的联系方式!".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void functionBarOpensSearchOrdersCollectionsAndScanner() {
		// Logs in first so that orders and collections open their lists instead of the login
		// screen.
		TestShop.login();
		open();
		v(R.id.main_serach).performClick();
		started(ActivitySearch.class);
		v(R.id.title_iv_right).performClick();
		started(CaptureActivity.class);
		v(R.id.main_order).performClick();
		Intent orders = started(ActivityMyOrder.class);
		// The order list opens on the ACTIVE state and carries the loaded orders under "myorder".
		assertEquals(CommonDefine.OrderState.ACTIVE, orders.getSerializableExtra("myorder_state"));
		assertTrue(orders.hasExtra("myorder"));
		v(R.id.main_mycollection).performClick();
		assertTrue(started(ActivityMyCollect.class).hasExtra("mycollections"));
	}

	@Test
	public void loggedOutOrdersAndCollectionsOpenLogin() {
		open();
		// While logged out, each of the two rows should open login and show the expired-session
		// toast.
		for (int id : new int[] { R.id.main_order, R.id.main_mycollection }) {
			v(id).performClick();
			started(ActivityLogin.class);
			assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backInHomeTabLeavesTheGroup() {
		open();
		// Back on the home tab finishes the whole group, not only the child.
		home.onBackPressed();
		assertTrue(group.isFinishing());
	}
}
