/*
 * Drives the goods detail screen and the screens it opens (pay, login, web description, comment
 * list and share) against the ShopServer stub, checking both the views and the stub's carts and
 * collections. open reproduces how the app opens a detail: a bare detail screen asks the server
 * for a goods id, then starts a second detail screen with the answer, and that second screen is
 * the one tested. Tests that need a user call TestShop.login first, and one calls it partway
 * through to check what follows a login. Other test classes reuse next and text.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetailWeb;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.ui.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	/** The goods' detail screen as BaseActivity.getGoodDetail opens it from the server's answer. */
	static ActivityGoodDetail open(String id) {
		// The host only serves to call getGoodDetail, so it is built without extras.
		ActivityGoodDetail host = Robolectric.buildActivity(ActivityGoodDetail.class).setup().get();
		host.getGoodDetail(id);
		// The started intent carries the fetched detail, so the screen under test can show it at
		// once.
		return Robolectric.buildActivity(ActivityGoodDetail.class, next(host)).setup().get();
	}

	static Intent next(Activity a) {
		// peek leaves the intent in the queue, so the wait cannot consume it; the get that follows
		// does.
		TestShop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int icon(Activity a) {
		// The drawable's resource id tells a collected goods from one that is not.
		return shadowOf(((android.widget.ImageView) a.findViewById(R.id.good_detail_iv_collect)).getDrawable()).getCreatedFromResId();
	}

	/** User 1's cart lines ("carts" by uid). */
	static String cart() {
		org.json.JSONObject carts = ShopServer.data.optJSONObject("carts");
		// optString gives "" when user 1 has no lines, so an empty cart compares equal to "".
		return carts == null ? "" : carts.optString("1");
	}

	@Test
	public void showsGoodsAndThumbnailSelectsPicture() {
		ActivityGoodDetail a = open("1");
		TestShop.await(() -> text(a, R.id.good_detail_comment_count).equals("商品评论(1人评论)"));
		assertEquals("智能手机 X1", text(a, R.id.good_detail_good_name));
		assertEquals("2599.00", text(a, R.id.good_detail_real_price));
		assertEquals(R.drawable.good_detail_favorite, icon(a));
		assertEquals(2, ((GridView) a.findViewById(R.id.good_detail_spec_gridview)).getAdapter().getCount());
		assertEquals(1, ((ListView) a.findViewById(R.id.good_detail_comments)).getAdapter().getCount());
		Gallery big = (Gallery) a.findViewById(R.id.good_detail_image_pager);
		HorizontalListView strip = (HorizontalListView) a.findViewById(R.id.good_detail_image_pager_small);
		assertEquals(3, big.getAdapter().getCount());
		assertEquals(3, strip.getChildCount());
		View third = strip.getChildAt(2);
		// The thumbnail's center in the strip's coordinates: its left edge plus half its width,
		// and half its height.
		float x = third.getLeft() + third.getWidth() / 2f, y = third.getHeight() / 2f;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and then an up 50 ms later at the same point act as a tap.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(2, big.getSelectedItemPosition());
		// The tapped thumbnail gets the highlight color, and the others a color of 0.
		assertEquals(0xFFF08200, ((ColorDrawable) strip.getChildAt(2).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) strip.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void putInCartNeedsEachSpecThenSwitchesToCart() throws Exception {
		TestShop.login();
		// The home tab host is built first, so it is there to receive the tab-switch broadcast.
		TabActivityHome home = Robolectric.buildActivity(TabActivityHome.class).setup().get();
		ActivityGoodDetail a = open("1");
		a.findViewById(R.id.good_detail_putin_cart).performClick();
		// With no spec picked, the cart tap only shows a toast.
		assertEquals("请正确选择属性值!", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) a.findViewById(R.id.good_detail_spec_gridview);
		((Spinner) grid.getChildAt(0).findViewById(R.id.good_detail_spec_item_spin)).setSelection(1);
		((Spinner) grid.getChildAt(1).findViewById(R.id.good_detail_spec_item_spin)).setSelection(2);
		// The condition is true at once, so the call is there only for whatever TestShop.await
		// does before it checks the condition.
		TestShop.await(() -> true);
		// rows bound again keep the values picked
		((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		TestShop.await(() -> true);
		// The cart is still empty before the second tap.
		assertEquals("", cart());
		a.findViewById(R.id.good_detail_putin_cart).performClick();
		TestShop.await(a::isFinishing);
		// The two picked specs are saved together in the cart line's spec.
		assertTrue(cart().contains("101,104"));
		java.util.List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		// The tab switch is sent before the cart refresh.
		assertEquals("switch_tab", sent.get(0).getAction());
		assertEquals("cart", sent.get(0).getStringExtra("open_which_tab"));
		assertEquals("refresh_cart_list", sent.get(1).getAction());
		// The home screen answers the broadcast by selecting its cart tab.
		TestShop.await(() -> "cart".equals(home.getTabHost().getCurrentTabTag()));
		// the tab host's tabs (Robolectric keeps them in its TabHost shadow)
		assertEquals(5, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(
				org.robolectric.shadow.api.Shadow.extract(home.getTabHost()), "tabSpecs")).size());
	}

	@Test
	public void oneKeyOrderOpensPayWithCheck() {
		TestShop.login();
		ActivityGoodDetail a = open("4");
		a.findViewById(R.id.good_detail_onekey_order).performClick();
		Intent pay = next(a);
		assertEquals(ActivityPay.class.getName(), pay.getComponent().getClassName());
		// One-key order skips the cart and opens checkout with the check info already fetched.
		assertEquals("快递", ((ResponseOrderCheck) pay.getSerializableExtra("check_order_info")).shipping_list.get(0).shipping_name);
	}

	@Test
	public void collectSwitchesStateOnServer() throws Exception {
		TestShop.login();
		ActivityGoodDetail a = open("1");
		a.findViewById(R.id.good_detail_iv_collect).performClick();
		TestShop.await(() -> icon(a) == R.drawable.good_detail_favorite_collected);
		// Collecting goods 1 adds its id after the goods 2 that was already collected.
		assertEquals("[\"2\",\"1\"]", ShopServer.data.getJSONArray("users").getJSONObject(0).getJSONArray("collections").toString());
		a.findViewById(R.id.good_detail_iv_collect).performClick();
		TestShop.await(() -> icon(a) == R.drawable.good_detail_favorite);
		assertEquals("[\"2\"]", ShopServer.data.getJSONArray("users").getJSONObject(0).getJSONArray("collections").toString());
	}

	@Test
	public void loggedOutCartOrderAndCollectOpenLogin() {
		ActivityGoodDetail a = open("2");
		// When logged out, the cart and one-key taps start the login screen without asking for a
		// result.
		for (int id : new int[] { R.id.good_detail_putin_cart, R.id.good_detail_onekey_order }) {
			a.findViewById(id).performClick();
			assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(R.drawable.good_detail_favorite, icon(a));
		a.findViewById(R.id.good_detail_iv_collect).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ActivityLogin.class.getName(), login.intent.getComponent().getClassName());
		// The collect tap asks the login screen for a result with request code 119.
		assertEquals(119, login.requestCode);
		TestShop.login();
		// Once the user is logged in, a 1190 result makes the screen carry out the collect it was
		// asked for.
		shadowOf(a).receiveResult(login.intent, 1190, null);
		TestShop.await(() -> icon(a) == R.drawable.good_detail_favorite_collected);
	}

	@Test
	public void lookDetailsOpensWebPageWhoseCartButtonWorks() throws Exception {
		TestShop.login();
		ActivityGoodDetail a = open("4");
		a.findViewById(R.id.good_detail_look_details).performClick();
		Intent i = next(a);
		// Index 3 in the stub's goods is goods 4, and its description goes to the web screen as
		// the HTML.
		assertEquals(ShopServer.data.getJSONArray("goods").getJSONObject(3).getString("goods_desc"),
				((ResponseGoodDetailWeb) i.getSerializableExtra("good_detail_HTML")).html);
		ActivityGoodDetailWeb web = Robolectric.buildActivity(ActivityGoodDetailWeb.class, i).setup().get();
		// loaded as text: '#', '%' and Chinese in the page stay as they are
		assertEquals(((ResponseGoodDetailWeb) i.getSerializableExtra("good_detail_HTML")).html,
				shadowOf((android.webkit.WebView) web.findViewById(R.id.good_detail_web_webview)).getLastLoadDataWithBaseURL().data);
		web.findViewById(R.id.good_detail_putin_cart).performClick();
		TestShop.await(web::isFinishing);
		// The web screen's cart button saves goods 4 to user 1's cart and closes the screen.
		assertTrue(cart().contains("\"goods_id\":\"4\""));
		assertEquals("switch_tab", shadowOf(web.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void commentCountOpensListAndShareOpensChooser() {
		ActivityGoodDetail a = open("3");
		// Goods 3 has two comments, and the wait lasts until the count shows them.
		TestShop.await(() -> text(a, R.id.good_detail_comment_count).equals("商品评论(2人评论)"));
		a.findViewById(R.id.good_detail_comment_count).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		ActivityCommentList list = Robolectric.buildActivity(ActivityCommentList.class, i).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.comment_list);
		assertEquals(2, lv.getAdapter().getCount());
		// findViewById returns the first matching view, so this reads the first comment.
		assertEquals("佩戴舒适。", text(list, R.id.good_detail_comment_item_content));

		a.findViewById(R.id.title_iv_right).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share button wraps a text intent in a chooser, and the shared text sits in the
		// wrapped intent.
		assertEquals("我正在用乐思购购物，快来加入吧！",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}
}
