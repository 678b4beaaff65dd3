/*
 * Settings screen whose phone and website entries depend on config fetched once from the server
 * when the screen is created. Until that fetch succeeds, config stays null: a tap on the phone
 * entry shows a no-contact toast, and a tap on the website entry does nothing. Logout is offered
 * only to a logged-in user, and it clears the stored user and session before broadcasting the
 * logout.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseConfig;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.MainControler;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.ToastUtil;

/**
 * Settings screen. The service phone and website come from the shop's config; the copyright entry
 * reacts to taps with nothing.
 */
public class ActivityMySetting extends BaseActivity {
	protected static final String TAG = "ActivityMySetting";

	private TextView tvKefu;

	private TextView tvWebsite;

	private TextView tvBanquan;

	private Button btnLogout;

	private ResponseConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting);
		initView();
		initConfig();
	}

	/**
	 * 获取全局的配置内容
	 */
	private void initConfig() {
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					// Only a successful parse assigns config. Any failure leaves it null, which
					// onClick treats as having no phone and no website.
					config = ResponseConfig.parseJson(content);
				} catch (KnownException e) {
					CommonMethod.handleKnownException(context, e, false);
				} catch (Exception e) {
					CommonMethod.handleException(context, e);
				}
			}

			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		new MainControler(context).getConfigs(icc);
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
		// Login state is checked only once here, so the button's visibility is not updated while
		// the screen stays open.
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
			if (config == null || TextUtils.isEmpty(config.service_phone)) {
				ToastUtil.show(context, "没有有效的联系方式!", true);
			} else {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.service_phone)));
			}
		} else if (v == tvWebsite) {
			if (config != null && !TextUtils.isEmpty(config.site_url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.site_url)));
			}
		} else if (v == tvBanquan) {

		} else if (v == btnLogout) {
			// The stored user and session are cleared before the logout broadcast goes out, and
			// the screen then closes.
			UserControler.clearUser();
			UserControler.clearSession();
			CommonMethod.sendBroadcastOfLogout(context);
			finish();
		}

	}
}
