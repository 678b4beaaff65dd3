package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderPay;

/**
 * The pay page of an order, from the "pay_order_info" extra: its pay_wap address, or else
 * pay_online, which is an address or the page's HTML itself.
 */
public class ActivityPayWeb extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_web);
		super.initTitleView();
		webView = (WebView) findViewById(R.id.pay_web_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links of the pay page open here, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		ResponseOrderPay rop = (ResponseOrderPay) getIntent().getSerializableExtra("pay_order_info");
		if (rop == null) {
			return;
		}
		if (!TextUtils.isEmpty(rop.pay_wap)) {
			webView.loadUrl(rop.pay_wap);
		} else if (rop.pay_online != null && rop.pay_online.startsWith("http")) {
			webView.loadUrl(rop.pay_online);
		} else {
			webView.loadDataWithBaseURL(null, rop.pay_online, "text/html", "utf-8", null);
		}
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText("在线支付");
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivTitleBack) {
			finish();
		}
	}
}
