/*
 * Login screen that checks the phone number and password locally, then posts them to the login
 * endpoint. On success it stores the returned user info, broadcasts the login and finishes with
 * result code 1190. Backing out through the title finishes with 1191 instead, so a caller started
 * for a result can tell the two apart. Two other entries open the registration screen, one of them
 * in password-reset mode.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestLogin;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.CommonUtil;
import com.lanberix.tesibuy.utils.RequestUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityLogin extends BaseActivity {
	protected static final String TAG = "ActivityLogin";

	private EditText etPhone;
	private EditText etPassword;
	private Button btnLogin;
	private TextView tvForgetPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		super.initTitleView();
		etPhone = (EditText) findViewById(R.id.login_phone);
		etPassword = (EditText) findViewById(R.id.login_password);
		btnLogin = (Button) findViewById(R.id.login_btn_confirm);
		btnLogin.setOnClickListener(this);
		tvForgetPassword = (TextView) findViewById(R.id.login_tv_forget_password);
		tvForgetPassword.setOnClickListener(this);

	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.login_title_name);
		ivTitleBack.setVisibility(View.VISIBLE);
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.login_title_register);
		tvTitleRight.setOnClickListener(this);
		ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			String phone = etPhone.getText().toString();
			String password = etPassword.getText().toString();
			// The phone is checked first, so when both fields are wrong only the phone error is
			// shown. An empty phone fails before isPhoneNo is consulted.
			if (TextUtils.isEmpty(phone) || !CommonUtil.isPhoneNo(phone)) {
				ToastUtil.show(context, R.string.login_phone_input_error, true);
			} else {
				if (TextUtils.isEmpty(password)) {
					ToastUtil.show(context, R.string.login_password_null, true);
				} else {
					IControlerContentCallback icc = new IControlerContentCallback() {

						@Override
						public void handleSuccess(String content) {
							try {

								// If handleUserInfo throws, the broadcast, the result and the
								// finish are all skipped, and the screen stays open for another
								// try.
								CommonMethod.handleUserInfo(content);
								CommonMethod.sendBroadcastOfLogin(context);
								setResult(1190);
								context.finish();
							} catch (KnownException ke) {
								CommonMethod.handleException(context,
										ke.errorDesc);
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
					// A new task is built on each tap. It posts to the LOGIN URL and is executed
					// with the request bean holding the typed phone and password.
					ControlerContentTask cct = new ControlerContentTask(
							RequestUtil
									.getRequestUrl(CommonDefine.URL_SUB.LOGIN),
							icc, CommonDefine.ConnMethod.POST, false);
					RequestLogin rl = new RequestLogin();
					rl.password = password;
					rl.phoneNumber = phone;
					cct.execute(rl);
				}

			}

		} else if (v == tvForgetPassword) {
			Intent i = new Intent();
			i.setClass(context, ActivityRegister.class);
			// Opens the same screen as registration, with is_resetpwd set to true to put it into
			// password reset.
			i.putExtra("is_resetpwd", true);
			startActivity(i);
		} else if (v == tvTitleRight) {
			// The register entry opens ActivityRegister without the reset extra.
			Intent i = new Intent();
			i.setClass(context, ActivityRegister.class);
			context.startActivity(i);
		} else if (v == ivTitleBack) {
			// the result must be set before finish() to reach the caller
			setResult(1191);
			context.finish();
		}

	}
}
