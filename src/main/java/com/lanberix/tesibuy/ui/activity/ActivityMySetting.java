package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.UserControler;

/**
 * Settings screen. Only back and logout have an effect; the other three entries react to taps with
 * nothing.
 */
public class ActivityMySetting extends BaseActivity {
	protected static final String TAG = "ActivityMySetting";

	private TextView tvKefu;

	private TextView tvWebsite;

	private TextView tvBanquan;

	private Button btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting);
		initView();
	}

	private void initView() {
		super.initTitleView();
		tvKefu = (TextView) findViewById(R.id.mysetting_kefu);
		tvWebsite = (TextView) findViewById(R.id.mysetting_website);
		tvBanquan = (TextView) findViewById(R.id.mysetting_banquan);
		btnLogout = (Button) findViewById(R.id.mysetting_logout);
		tvKefu.setOnClickListener(this);
		tvWebsite.setOnClickListener(this);
		tvBanquan.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		// Logout is hidden when no user is logged in.
		if (!UserControler.isLogin())
			btnLogout.setVisibility(View.GONE);
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText("设置");
		ivTitleBack.setOnClickListener(this);
		ivTitleBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == ivTitleBack) {
			context.finish();
		} else if (v == tvKefu) {

		} else if (v == tvWebsite) {

		} else if (v == tvBanquan) {

		} else if (v == btnLogout) {
			// User and session are both cleared before the logout broadcast, so receivers already
			// see the logged-out state.
			UserControler.clearUser();
			UserControler.clearSession();
			CommonMethod.sendBroadcastOfLogout(context);
			finish();
		}

	}
}
