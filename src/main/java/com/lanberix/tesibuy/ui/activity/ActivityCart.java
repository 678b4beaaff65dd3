/*
 * Shows the logged-in user's cart, filling the list, total goods price and discount text from one
 * CartControler request. The pay button asks OrderControler to check the order and opens
 * ActivityPay with the result. A user who is not logged in is sent to login instead. A
 * refresh_cart_list broadcast can trigger a reload; isActivityShowing, set in onResume and cleared
 * in onPause, holds such reloads back until the screen is visible. onDestroy cancels pending
 * retries and unregisters the receiver.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCartList;
import com.lanberix.tesibuy.bean.request.RequestOrderCheck;
import com.lanberix.tesibuy.bean.response.ResponseCratList;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.CartControler;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.CartListAdapter;
import com.lanberix.tesibuy.utils.LogUtil;

/**
 * This activity is used to show the goods in the cart
 * 
 * @Description :显示购物车列表
 */
public class ActivityCart extends BaseActivity {
	protected static final String TAG = "ActivityCart";

	private boolean isActivityShowing;// 表示当前Activity是否在显示

	private ListView listView;
	private TextView tvTotalCost;
	private TextView tvYouhuiInfo;
	private Button btnCommit;
	private CartListAdapter adapter;
	private ResponseCratList data;
	/**
	 * Used only for the 50 ms visibility retries; its queue is cleared before each new retry and
	 * on destroy.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("ActivityCart  onCreate()....");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initView();
		// Without login only the login screen is opened and the cart stays empty here; the
		// receiver below is registered either way.
		if (UserControler.isLogin()) {
			getCartList(false);
		} else {
			CommonMethod.openLoginForResult(context);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_cart_list");
		// Registered in onCreate and unregistered in onDestroy, so broadcasts still arrive while
		// the activity is paused.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityShowing = true;
		// getParent returns the hosting activity when this one is embedded in another, otherwise
		// null. It is cleared again in onPause.
		Common.context = getParent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityShowing = false;
		Common.context = null;
	}

	/**
	 * isHideLoading is handed to CartControler; the first load passes false and broadcasts pass
	 * their is_hide_loading extra.
	 */
	private void getCartList(boolean isHideLoading) {
		RequestCartList rcl = new RequestCartList();
		new CartControler(context).getCartList(rcl,
				new IControlerContentCallback() {
					@Override
					public void handleSuccess(String content) {
						try {
							data = ResponseCratList.parseJson(content);
							tvTotalCost.setText(data.total.goods_price);
							tvYouhuiInfo.setText(data.ecshop_discount.desc);
							// Each successful load builds a fresh adapter instead of updating the
							// old one.
							adapter = new CartListAdapter(context, data);
							listView.setAdapter(adapter);
						} catch (KnownException ke) {
							CommonMethod.handleKnownException(context, ke,
									false);
						} catch (Exception e) {
							e.printStackTrace();
							CommonMethod.handleException(context, e);
						}
					}

					@Override
					public void handleError(Exception e) {
						CommonMethod.handleException(context, e);
					}
				}, isHideLoading);
	}

	private void initView() {
		super.initTitleView();
		listView = (ListView) findViewById(R.id.cart_list);
		tvTotalCost = (TextView) findViewById(R.id.cart_total_cost);
		tvYouhuiInfo = (TextView) findViewById(R.id.cart_youhui_info);
		btnCommit = (Button) findViewById(R.id.cart_pay);
		btnCommit.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.cart_title_name);
	}

	@Override
	public void onClick(View v) {
		if (v == btnCommit) {
			oneKeyOrder();
		}
	}

	private void oneKeyOrder() {
		RequestOrderCheck rco = new RequestOrderCheck();
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					ResponseOrderCheck result = ResponseOrderCheck
							.parseJson(content);
					Intent i = new Intent();
					i.setClass(context, ActivityPay.class);
					i.putExtra("check_order_info", result);
					context.startActivity(i);
				} catch (KnownException ke) {
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
			}

			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		new OrderControler(context).checkOrder(rco, icc);
	}

	/**
	 * While hidden, this checks again every 50 ms until the screen is visible. A call drops the
	 * check still pending, so several broadcasts give one reload on resume; destroy drops it too.
	 */
	public void refreshWhenResume(final boolean isHideLoading) {
		if (this.isActivityShowing)
			getCartList(isHideLoading);
		else {
			// retry until the activity is visible again
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshWhenResume(isHideLoading);
				}

			}, 50L);
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing is_hide_loading extra counts as false.
			refreshWhenResume(intent.getBooleanExtra("is_hide_loading", false));
		}
	};

	@Override
	protected void onDestroy() {
		// Pending retries are dropped first so a queued callback cannot call getCartList after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
