/*
 * Tests for the order list, order detail, payment page and comment flow for a user logged in
 * during setUp. open reaches the list the way the app does: an OrderControler on a spare
 * ActivityOrderDetail fetches the orders of one state and starts ActivityMyOrder, and that intent
 * is replayed into a new activity. Expected values come from ShopServer.data, so the tests follow
 * the stub's orders. row renders one list row through the adapter, and next waits for a started
 * intent and then takes it.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseOrderPay;
import com.lanberix.tesibuy.common.CommonDefine.OrderState;
import com.lanberix.tesibuy.controler.OrderControler;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		TestShop.login();
	}

	/** Loads the orders of the state as the home and setting screens do, and opens the list it starts. */
	private ActivityMyOrder open(OrderState state) {
		// The host activity only serves as context and as the activity from which the list is
		// started.
		ActivityOrderDetail host = Robolectric.buildActivity(ActivityOrderDetail.class).setup().get();
		new OrderControler(host).commonMethodOfGettingOrder(host, state);
		// peekNextStartedActivity leaves the intent queued, so the check can repeat;
		// getNextStartedActivity then takes it.
		TestShop.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ActivityMyOrder.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private static View row(ActivityMyOrder a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.myorder_list);
		// A null convertView makes the adapter inflate a new row.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Intent next(BaseActivity a) {
		TestShop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void activeOrdersListedNewestFirstWithoutCommentOrPay() throws Exception {
		ActivityMyOrder a = open(OrderState.ACTIVE);
		assertEquals("全部订单", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		JSONArray orders = ShopServer.data.getJSONArray("orders");
		// Counts the stub's orders with uid "1" that are not "finished". The loop keeps the last
		// match, which row 0 must show because the list is newest first.
		int active = 0;
		JSONObject newest = null;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.getString("uid").equals("1") && !o.getString("state").equals("finished")) {
				active++;
				newest = o;
			}
		}
		assertEquals(active, ((ListView) a.findViewById(R.id.myorder_list)).getAdapter().getCount());
		View r = row(a, 0);
		assertEquals("订单号：" + newest.getString("order_sn"), text(r, R.id.myorder_item_orderid));
		assertEquals("下单时间：" + newest.getString("order_time"), text(r, R.id.myorder_item_order_time));
		// The shipping fee is shown as "￥" + fee + "元".
		assertEquals("￥" + newest.getString("shipping_fee") + "元", text(r, R.id.myorder_item_ship_fee));
		assertEquals(newest.getString("total_fee"), text(r, R.id.myorder_item_total_fee));
		View good = ((ViewGroup) r.findViewById(R.id.myorder_item_good_list)).getChildAt(0);
		assertEquals(newest.getJSONArray("goods_list").getJSONObject(0).getString("name"),
				text(good, R.id.myorder_item_good_item_name));
		// Active orders hide the comment link on each good and hide the pay row.
		assertEquals(View.GONE, good.findViewById(R.id.myorder_item_good_item_commnet).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.myorder_item_pay_rl).getVisibility());

		// Clicking a row should open the order detail screen.
		r.performClick();
		Intent detail = next(a);
		assertEquals(ActivityOrderDetail.class.getName(), detail.getComponent().getClassName());
		ActivityOrderDetail d = Robolectric.buildActivity(ActivityOrderDetail.class, detail).setup().get();
		assertEquals("订单详情", ((TextView) d.findViewById(R.id.title_name)).getText().toString());
	}

	@Test
	public void payRowOpensUnpaidPayPage() throws Exception {
		ActivityMyOrder a = open(OrderState.AWAIT_PAY);
		assertEquals("待付款", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// The first await-pay row shows its pay area.
		View pay = row(a, 0).findViewById(R.id.myorder_item_pay_rl);
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		Intent i = next(a);
		ResponseOrderPay rop = (ResponseOrderPay) i.getSerializableExtra("pay_order_info");
		ActivityPayWeb web = Robolectric.buildActivity(ActivityPayWeb.class, i).setup().get();
		// The payment web view loads the pay_wap URL from the pay info it was given.
		assertEquals(rop.pay_wap, shadowOf((WebView) web.findViewById(R.id.pay_web_webview)).getLastLoadedUrl());
		// Fetches pay_wap straight from the stub server; the page should still say the order is
		// unpaid.
		try (InputStream in = new URL(rop.pay_wap).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("订单未支付"));
		}
		// Opening the payment page leaves order "1" in the await_pay state.
		assertEquals("await_pay", ShopServer.find(ShopServer.data.getJSONArray("orders"), "order_id", "1").getString("state"));
	}

	@Test
	public void finishedGoodsCommentReachesItsGoods() throws Exception {
		ActivityMyOrder a = open(OrderState.FINISHED);
		// Child 1 is the second good of the first finished order.
		View good = ((ViewGroup) row(a, 0).findViewById(R.id.myorder_item_good_list)).getChildAt(1);
		View link = good.findViewById(R.id.myorder_item_good_item_commnet);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		ActivityCommentAdd c = Robolectric.buildActivity(ActivityCommentAdd.class, next(a)).setup().get();
		assertEquals(text(good, R.id.myorder_item_good_item_name), text(c, R.id.comment_add_name));
		JSONArray comments = ShopServer.data.getJSONArray("comments");
		int before = comments.length();

		// An empty comment is refused with a toast before any request is sent.
		c.findViewById(R.id.comment_add_commit).performClick();
		assertEquals("写点内容吧", ShadowToast.getTextOfLatestToast());
		((RatingBar) c.findViewById(R.id.comment_add_rating)).setRating(4);
		((EditText) c.findViewById(R.id.comment_add_content)).setText("跑起来很轻 & 舒服");
		c.findViewById(R.id.comment_add_commit).performClick();
		TestShop.await(c::isFinishing);
		// This relies on the server appending to the same JSONArray that was read before the
		// submit.
		assertEquals(before + 1, comments.length());
		JSONObject added = comments.getJSONObject(before);
		assertEquals("11", added.getString("goods_id"));
		assertEquals("跑起来很轻 & 舒服", added.getString("content"));
		// A rating of 4 is stored by the stub as the string "4".
		assertEquals("4", added.getString("rank"));
	}

	/**
	 * An overload for reading text directly from an activity.
	 */
	private static String text(BaseActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
