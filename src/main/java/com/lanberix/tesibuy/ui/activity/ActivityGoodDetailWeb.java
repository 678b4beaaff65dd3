/*
 * Shows one product's detail page in a WebView and offers two purchase actions on it. The page
 * comes from the "good_detail_HTML" extra when present, and otherwise from the "good_detail_URL"
 * extra. The "good_detail" extra supplies the product id used for purchases. Both buttons go
 * through putinCart, which adds one unit to the server cart and then hands control to a
 * LocCallback. The cart button then broadcasts a switch to the cart tab and closes, while the
 * one-key button goes on to an order check and opens the payment screen with its result.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCartCreat;
import com.lanberix.tesibuy.bean.request.RequestOrderCheck;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetailWeb;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.CartControler;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityGoodDetailWeb extends BaseActivity {

	/**
	 * putinCart reads its goods id, so both purchase buttons need the "good_detail" extra to be
	 * present.
	 */
	private ResponseGoodDetail data;
	private String goodUrl;
	private ResponseGoodDetailWeb webData;
	private WebView webView;
	private Button btnOnekeyOrder;
	private Button btnPutinCart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail_web);
		initView();
		webData = (ResponseGoodDetailWeb) getIntent().getSerializableExtra(
				"good_detail_HTML");
		data = (ResponseGoodDetail) getIntent().getSerializableExtra(
				"good_detail");
		goodUrl = getIntent().getStringExtra("good_detail_URL");

		webView = (WebView) findViewById(R.id.good_detail_web_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Maps screen density to the WebView default zoom: 120 dpi (low) gives CLOSE, 160 gives
		// MEDIUM and 240 (high) gives FAR. Any other density, such as 320, matches no case and
		// keeps the MEDIUM set above.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		webView.getSettings().setDefaultZoom(zoomDensity);
		webView.setBackgroundColor(0xffcccccc);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links load into this same WebView, and returning true marks the load as
				// handled here, so no other app is asked to open it.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// Inline HTML wins over the URL. It is loaded as plain UTF-8 text, so '#' and '%' in it
		// stay as they are.
		if (webData != null) {
			webView.loadDataWithBaseURL(null, webData.html, "text/html", "UTF-8", null);
		} else {
			webView.loadUrl(goodUrl);
		}
	}

	private void initView() {
		super.initTitleView();
		btnOnekeyOrder = (Button) findViewById(R.id.good_detail_onekey_order);
		btnPutinCart = (Button) findViewById(R.id.good_detail_putin_cart);
		btnOnekeyOrder.setOnClickListener(this);
		btnPutinCart.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {

		// 设置title
		ivTitleBack.setVisibility(View.VISIBLE);
		tvTitleName.setText(R.string.good_detail_title_name);

		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on ivTitleRight are ignored, and the purchase buttons are matched only after
		// ruling it out.
		if (v == ivTitleBack) {
			finish();
		} else if (v != ivTitleRight) {
			if (v == btnOnekeyOrder) {
				oneKeyOrder();
			} else if (v == btnPutinCart) {
				putinCart(new LocCallback() {
					@Override
					public void onSuccess() {
						ToastUtil.show(context, "添加到购物车成功", true);
						Intent i = new Intent();
						i.setAction("switch_tab");
						i.putExtra("open_which_tab", "cart");
						context.sendBroadcast(i);
						// Reached only after the server accepted the cart entry. The broadcast
						// carries "switch_tab" with "cart" so a receiver can open the cart tab,
						// and this screen then closes.
						context.finish();
					}

				}, false);
			}
		}
	}

	private void putinCart(final LocCallback callback, boolean isOneKeyOrder) {
		CartControler cc = new CartControler(context);
		RequestCartCreat rcc = new RequestCartCreat();
		rcc.goods_id = data.id;
		rcc.number = "1";
		rcc.spec = "";
		// Always one unit with an empty spec. The one_step_buy flag is "1" on the one-key order
		// path and "0" for a plain cart add.
		rcc.one_step_buy = isOneKeyOrder ? "1" : "0";
		cc.cartCreate(rcc, new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					// handleContent runs before the callback, so a KnownException it throws skips
					// callback.onSuccess and is reported through handleKnownException instead.
					CommonMethod.handleContent(content);
					callback.onSuccess();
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
		});
	}

	private void oneKeyOrder() {
		putinCart(new LocCallback() {
			@Override
			public void onSuccess() {

				// The order check starts only after the cart add succeeded, and it is sent with no
				// fields set.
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
							// Unlike the cart flow, this screen is not finished, so going back
							// from payment returns here.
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
				OrderControler oc = new OrderControler(context);
				oc.checkOrder(rco, icc);
			}

		}, true);
	}

	/**
	 * Lets both purchase flows share the add-to-cart request and its error handling, while each
	 * chooses what follows a success.
	 */
	private interface LocCallback {
		void onSuccess();
	}
}
