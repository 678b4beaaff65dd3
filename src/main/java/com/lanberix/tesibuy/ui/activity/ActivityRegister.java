/*
 * Lets the user ask for an SMS code for a phone number, then sends the phone, the password and the
 * code to the REGISTER address. The "is_resetpwd" extra switches both the title and the
 * resetpasswd flag of that same request. Both buttons check the phone first. Confirm then checks
 * the password, its repeat and the code, in that order, and toasts the first failure. Both
 * requests go through send, which toasts its message only once the server's answer passes
 * CommonMethod.handleContent. Only the register/reset request finishes the screen afterwards.
 */
package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.IContentParms;
import com.lanberix.tesibuy.bean.request.RequestRegister;
import com.lanberix.tesibuy.bean.request.RequestSmsCode;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.CommonUtil;
import com.lanberix.tesibuy.utils.RequestUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

/**
 * Register screen: an SMS code for the phone, then phone, password and code. Opened with
 * "is_resetpwd" true it resets the password of an existing user instead. Either way the user then
 * logs in on the login screen.
 */
public class ActivityRegister extends BaseActivity {
	protected static final String TAG = "ActivityRegister";

	private boolean isResetpwd;
	private EditText etPhone;
	private EditText etPassword;
	private EditText etPasswordConfirm;
	private EditText etVerifycode;
	private Button btnObtainVerifycode;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false, so an intent without the extra opens plain registration.
		isResetpwd = getIntent().getBooleanExtra("is_resetpwd", false);
		setContentView(R.layout.activity_register);
		super.initTitleView();
		etPhone = (EditText) findViewById(R.id.register_phone);
		etPassword = (EditText) findViewById(R.id.register_password);
		etPasswordConfirm = (EditText) findViewById(R.id.register_password_confirm);
		etVerifycode = (EditText) findViewById(R.id.register_verifycode);
		btnObtainVerifycode = (Button) findViewById(R.id.register_obtain_verifycode);
		btnConfirm = (Button) findViewById(R.id.register_btn_confirm);
		btnObtainVerifycode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		if (isResetpwd) {
			tvTitleName.setText("找回密码");
		} else {
			tvTitleName.setText(R.string.register_title_name);
		}
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.register_title_login);
		tvTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and the right-hand login text only finish the screen. They are tested before the
		// phone so that leaving never needs a valid number.
		if (v == ivTitleBack || v == tvTitleRight) {
			finish();
			return;
		}
		String phone = etPhone.getText().toString();
		// Checked for both buttons: an invalid number shows a toast and sends nothing.
		if (!CommonUtil.isPhoneNo(phone)) {
			ToastUtil.show(context, R.string.register_phone_input_error, true);
		} else if (v == btnObtainVerifycode) {
			RequestSmsCode rsc = new RequestSmsCode();
			rsc.phone = phone;
			// Finishing is false here so the user stays to type the code; the "sent" toast appears
			// only after the server accepts the request.
			send(CommonDefine.URL_SUB.SMS_CODE, rsc, getString(R.string.register_verifycode_sent), false);
		} else if (v == btnConfirm) {
			String password = etPassword.getText().toString();
			// Each failed check shows one toast and stops, so an empty password hides a mismatch
			// or a missing code.
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(context, R.string.register_password_null, true);
			} else if (!password.equals(etPasswordConfirm.getText().toString())) {
				ToastUtil.show(context, R.string.register_tow_password_notequal, true);
			} else if (TextUtils.isEmpty(etVerifycode.getText().toString())) {
				ToastUtil.show(context, R.string.register_verify_error, true);
			} else {
				RequestRegister rr = new RequestRegister();
				rr.phoneNumber = phone;
				rr.password = password;
				rr.smCode = etVerifycode.getText().toString();
				// The one REGISTER address serves both cases; the server tells them apart by this
				// flag, "1" for reset and "0" for register.
				rr.resetpasswd = isResetpwd ? "1" : "0";
				// Finishing is true here, so success returns the user to the login screen beneath.
				send(CommonDefine.URL_SUB.REGISTER, rr,
						isResetpwd ? getString(R.string.login_reset_password_completed) : "注册成功，请登录", true);
			}
		}
	}

	/** Posts the request; on success shows the message, and finishes when asked. */
	private void send(CommonDefine.URL_SUB usub, IContentParms parms, final String msg, final boolean finishAfter) {
		// The toast and the finish come after handleContent returns normally. If it throws a
		// KnownException, that exception's handler runs instead and the screen stays open.
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					CommonMethod.handleContent(content);
					ToastUtil.show(context, msg, true);
					if (finishAfter) {
						finish();
					}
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
		// The request object goes to execute as the task's parameters and is posted to the address
		// RequestUtil builds for usub.
		new ControlerContentTask(RequestUtil.getRequestUrl(usub), icc, CommonDefine.ConnMethod.POST, false)
				.execute(parms);
	}
}
