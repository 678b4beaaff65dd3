/*
 * Runs the cart, checkout, pay-way, address choice, bonus and payment screens against the
 * ShopServer stub, with setUp giving user 1 two cart lines. The static helpers v, text, row, next,
 * cart and order are also imported by other tests. pay builds the cart screen, taps its pay button
 * and opens ActivityPay from the intent that was started. pay(way) then feeds a payment choice
 * back, the way the pay-way screen does. Every expected total follows from the stub's prices, the
 * cart set here and each test's own changes.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.bean.response.ResponseOrderCommit;
import com.lanberix.tesibuy.common.CommonMethod;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartPayTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
		TestShop.login();
		// goods 1 in 128G: 2599 + 300; goods 3: 299; shipping 10
		cart("[{rec_id:'1',goods_id:'1',spec:'104',number:'1'},{rec_id:'2',goods_id:'3',spec:'',number:'1'}]");
	}

	static void cart(String lines) throws Exception {
		// Replaces the whole "carts" object, so only user 1's lines, given as JSON text, remain.
		ShopServer.data.put("carts", new JSONObject().put("1", new JSONArray(lines)));
	}

	static View v(Object in, int id) {
		// An activity is searched from its decor view; anything else must be a View, and any other
		// type fails the cast.
		return (in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in).findViewById(id);
	}

	static String text(Object in, int id) {
		return ((TextView) v(in, id)).getText().toString();
	}

	static View row(ListView lv, int i) {
		// Builds a fresh row from the adapter with no view to reuse, so it shows the adapter's
		// current data, and clicks on it reach the listeners the adapter sets.
		return lv.getAdapter().getView(i, null, lv);
	}

	static Intent next(Activity a) {
		// As in AddressTest.open, the one-slot array carries the started intent out of the lambda.
		Intent[] n = new Intent[1];
		TestShop.await(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
		return n[0];
	}

	static JSONObject order(int i) throws Exception {
		// Index i of the stub's "orders". The stub starts with five orders, so the first order a
		// test creates is index 5.
		return ShopServer.data.getJSONArray("orders").getJSONObject(i);
	}

	/** The cart's checkout screen. */
	static ActivityPay pay() {
		ActivityCart cart = Robolectric.buildActivity(ActivityCart.class).setup().get();
		cart.findViewById(R.id.cart_pay).performClick();
		return Robolectric.buildActivity(ActivityPay.class, next(cart)).setup().get();
	}

	/** The checkout with a pay way chosen, as ActivityPayWay answers. */
	static ActivityPay pay(int way) {
		ActivityPay pay = pay();
		// The payment list comes from the check info the cart passed in, so way is an index into
		// that list.
		ResponseOrderCheck c = (ResponseOrderCheck) pay.getIntent().getSerializableExtra("check_order_info");
		v(pay, R.id.pay_pay_way_rl).performClick();
		// The pay screen's next started intent is the pay-way request. It is answered with code
		// 1200 and the chosen entry under pay_way_choose_info, the same answer the pay-way screen
		// returns in payWayListReturnsChoiceAndCommitNeedsOne.
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), 1200,
				new Intent().putExtra("pay_way_choose_info", c.payment_list.get(way)));
		return pay;
	}

	@Test
	public void cartChangesNumbersDeletesAndChecksOut() {
		ActivityCart cart = Robolectric.buildActivity(ActivityCart.class).setup().get();
		ListView lv = cart.findViewById(R.id.cart_list);
		TestShop.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// 2599 + 300 for goods 1 with spec 104, plus 299 for goods 3, gives 3198.
		assertEquals("￥3198.00元", text(cart, R.id.cart_total_cost));
		assertEquals("内存:128G  ", text(row(lv, 0), R.id.cart_item_tv_desc));
		v(row(lv, 0), R.id.cart_item_tv_add).performClick();
		// Adding to row 0 raises goods 1 to 2: 2 × 2899 + 299 = 6097.
		TestShop.await(() -> text(cart, R.id.cart_total_cost).equals("￥6097.00元"));
		v(row(lv, 1), R.id.cart_item_tv_reduce).performClick();
		// Reducing row 1 from 1 removes that line instead of leaving a zero quantity.
		TestShop.await(() -> lv.getAdapter().getCount() == 1);
		// 2 × 2899 = 5798.
		assertEquals("￥5798.00元", text(cart, R.id.cart_total_cost));
		v(cart, R.id.cart_pay).performClick();
		ResponseOrderCheck c = (ResponseOrderCheck) next(cart).getSerializableExtra("check_order_info");
		// The check info carries the consignee and the changed quantity of 2.
		assertEquals("张三 2", c.consignee.consignee + " " + c.goods_list.get(0).goods_number);
	}

	@Test
	public void refreshWhileHiddenWaitsForResumeAndEndsWithTheScreen() throws Exception {
		ActivityController<ActivityCart> screen = Robolectric.buildActivity(ActivityCart.class).setup();
		ListView lv = screen.get().findViewById(R.id.cart_list);
		TestShop.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// While the screen is paused, the refresh broadcast must not reload the list: after 200 ms
		// it still shows both old lines.
		screen.pause();
		cart("[{rec_id:'2',goods_id:'3',spec:'',number:'1'}]");
		CommonMethod.sendBroadcastToRefreshCartList(screen.get(), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(2, lv.getAdapter().getCount());
		// Resuming runs the held refresh, so the list drops to the one line the stub now holds.
		screen.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		TestShop.await(() -> lv.getAdapter().getCount() == 1);
		screen.pause();
		CommonMethod.sendBroadcastToRefreshCartList(screen.get(), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// A refresh was requested while paused and the screen was never resumed.
		screen.stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Zero means nothing is left queued on the main looper, so the destroyed screen left no
		// task behind.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void payScreenShowsOrderAndReprices() {
		ActivityPay pay = pay();
		assertEquals("张三", text(pay, R.id.pay_receiver_name));
		assertEquals(2, ((ListView) v(pay, R.id.pay_good_list)).getAdapter().getCount());
		// 3198 for the goods plus 10 shipping.
		assertEquals("￥3208.00元", text(pay, R.id.pay_total_cost));
		// the goods take 10 points each, 100 points a yuan; the voucher is 10
		v(pay, R.id.pay_jifen_useflag).performClick();
		// Two goods at 10 points each make 20 points, which is 0.20 yuan off: 3207.80.
		TestShop.await(() -> text(pay, R.id.pay_total_cost).equals("￥3207.80元"));
		assertEquals(R.drawable.switch_on, shadowOf(v(pay, R.id.pay_jifen_useflag).getBackground()).getCreatedFromResId());
		v(pay, R.id.pay_liquan_useflag).performClick();
		// The voucher takes 10 more: 3197.80.
		TestShop.await(() -> text(pay, R.id.pay_total_cost).equals("￥3197.80元"));
	}

	@Test
	public void payWayListReturnsChoiceAndCommitNeedsOne() throws Exception {
		ActivityPay pay = pay();
		// Committing before a pay way is chosen only shows a toast.
		v(pay, R.id.pay_commit_btn).performClick();
		assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
		v(pay, R.id.pay_pay_way_rl).performClick();
		IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
		// 121 is the request code the pay screen uses for the pay-way list.
		assertEquals(121, asked.requestCode);
		ActivityPayWay way = Robolectric.buildActivity(ActivityPayWay.class, asked.intent).setup().get();
		ListView lv = way.findViewById(R.id.pay_way_listview);
		assertEquals(3, lv.getAdapter().getCount());
		// Row 1 finishes the pay-way screen with 1200 right away, which is checked without
		// waiting.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(1200, shadowOf(way).getResultCode());
		shadowOf(pay).receiveResult(asked.intent, 1200, shadowOf(way).getResultIntent());
		assertEquals("支付宝", text(pay, R.id.pay_pay_way));
		// Choosing a way creates no order; the stub still holds its five.
		assertEquals(5, ShopServer.data.getJSONArray("orders").length());
	}

	@Test
	public void chosenAddressComesBackToPay() throws Exception {
		// A second, non-default address for the list to offer.
		ShopServer.data.getJSONArray("addresses").put(new JSONObject(
				"{id:'2',uid:'1',consignee:'李四',country:'1',province:'7',city:'8',district:'9',address:'天河路1号',default_address:'0'}"));
		ActivityPay pay = pay();
		v(pay, R.id.pay_address_ll).performClick();
		IntentForResult[] asked = new IntentForResult[1];
		// the cart's start of this screen (-1) is listed first; 122 comes once address/list answers
		TestShop.await(() -> (asked[0] = shadowOf(pay).getNextStartedActivityForResult()) != null && asked[0].requestCode == 122);
		ActivityAddressList list = Robolectric.buildActivity(ActivityAddressList.class, asked[0].intent).setup().get();
		ListView lv = list.findViewById(R.id.address_manager_list);
		// Choosing row 1 makes the list finish with its result and, as the last assertion shows,
		// marks that address as default on the server.
		lv.performItemClick(row(lv, 1), 1, 1);
		TestShop.await(list::isFinishing);
		shadowOf(pay).receiveResult(asked[0].intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// Here the region names are joined with no spaces, unlike in the address list row.
		assertEquals("中国 广东广州市天河区天河路1号", text(pay, R.id.pay_receiver_address));
		assertEquals("1", ShopServer.data.getJSONArray("addresses").getJSONObject(1).getString("default_address"));
	}

	@Test
	public void validatedBonusReachesOrderOnce() throws Exception {
		ActivityPay pay = pay(1);
		((TextView) v(pay, R.id.pay_hongbao)).setText("HB20240001");
		// The bonus code is checked with the server once it is typed, and the wait ends on the
		// success toast.
		TestShop.await(() -> "红包验证成功!".equals(ShadowToast.getTextOfLatestToast()));
		v(pay, R.id.pay_commit_btn).performClick();
		// Waiting for the started screen makes sure the committed order exists before it is read.
		next(pay);
		// The 50.00 bonus comes off 3208.00, giving 3158.00.
		assertEquals("50.00 3158.00", order(5).getString("bonus") + " " + order(5).getString("total_fee"));
		// A new cart, so a second checkout can be opened for the same code.
		cart("[{rec_id:'3',goods_id:'1',spec:'',number:'1'}]");
		((TextView) v(pay(1), R.id.pay_hongbao)).setText("HB20240001");
		// used: refused with the server's message
		TestShop.await(() -> "红包已被使用".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void commitCreatesOrderEmptiesCartAndOpensPayReal() throws Exception {
		ActivityPay pay = pay(1);
		v(pay, R.id.pay_commit_btn).performClick();
		ActivityPayReal real = Robolectric.buildActivity(ActivityPayReal.class, next(pay)).setup().get();
		// Committing empties user 1's cart on the server.
		assertEquals(0, ShopServer.data.getJSONObject("carts").getJSONArray("1").length());
		assertEquals("await_pay", order(5).getString("state"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> "refresh_cart_list".equals(b.getAction())));
		// The total shown is the checkout total of 3208.00, with no points or voucher used.
		assertEquals(order(5).getString("order_sn") + " 快递 3208.00 立即使用支付宝支付", text(real, R.id.pay_real_orderid) + " "
				+ text(real, R.id.pay_real_ship_way) + " " + text(real, R.id.pay_real_total_fee) + " " + text(real, R.id.pay_real_commit_btn));
	}

	@Test
	public void payRealBranchesOnPayWay() throws Exception {
		for (String payId : new String[] { "3", "5", "4" }) {
			// Each pass builds PayReal from a bare commit answer that holds only an order id, and
			// a pay way that holds only its pay_id.
			ResponseOrderCommit roc = new ResponseOrderCommit();
			roc.order_id = "1";
			roc.order_info = new ResponseOrderCommit.OrderInfo();
			ResponseOrderCheck.PaymentList way = new ResponseOrderCheck.PaymentList();
			way.pay_id = payId;
			ActivityPayReal real = Robolectric.buildActivity(ActivityPayReal.class, new Intent()
					.putExtra("order_commit_info", roc).putExtra("choosed_payway", way)).setup().get();
			v(real, R.id.pay_real_commit_btn).performClick();
			// Only pay_id 4 opens the web payment screen; 3 and 5 finish the screen instead.
			if (payId.equals("4")) {
				Intent web = next(real);
				assertEquals(ActivityPayWeb.class.getName(), web.getComponent().getClassName());
				assertNotNull(web.getSerializableExtra("pay_order_info"));
			} else {
				assertTrue(real.isFinishing());
			}
		}
		assertEquals("敬请期待银联在线支付!", ShadowToast.getTextOfLatestToast());
		// None of the three passes changes order 0 on the server, which keeps await_pay.
		assertEquals("await_pay", order(0).getString("state"));
	}
}
