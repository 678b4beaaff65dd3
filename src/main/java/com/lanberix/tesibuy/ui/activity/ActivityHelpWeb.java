/*
 * Shows the HTML passed in the "help_web" intent extra inside a WebView under a help-centre title,
 * whose back arrow closes the screen.
 */
package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evberex.ecsapp.R;

/** Shows the help page, given as HTML in the "help_web" extra. */
public class ActivityHelpWeb extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_web);
		super.initTitleView();
		webView = (WebView) findViewById(R.id.good_detail_web_webview);
		// The HTML is given as data with no base URL, so it is shown as passed rather than
		// fetched.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("help_web"), "text/html", "UTF-8", null);
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText("帮助中心");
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
