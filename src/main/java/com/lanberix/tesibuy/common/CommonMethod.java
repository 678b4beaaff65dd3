package com.lanberix.tesibuy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanberix.tesibuy.bean.Session;
import com.lanberix.tesibuy.bean.User;
import com.lanberix.tesibuy.bean.response.BaseResponse;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.ActivityLogin;
import com.lanberix.tesibuy.utils.JsonUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Helpers shared by the screens: reading the server's answers, showing errors, opening login and
 * the app's broadcasts.
 */
public class CommonMethod {

	/** The server's error code for a missing or expired session. */
	public static final String ERROR_SESSION = "100";

	/**
	 * Checks the answer's status and returns its data as text (an object's or an array's JSON, or
	 * a string as it is), or null when it has none.
	 * 
	 * @throws KnownException
	 *             with the server's error code and text, when the status is not succeed
	 */
	public static String handleContent(String content) throws Exception {
		JSONObject root = JsonUtil.getJsonObject(content);
		JSONObject status = JsonUtil.getJsonObject(root, BaseResponse.KEY_STATUS);
		if (JsonUtil.getInt(status, BaseResponse.KEY_SUCCEED) != 1) {
			throw new KnownException(JsonUtil.getString(status, BaseResponse.KEY_ERROR_CODE),
					JsonUtil.getString(status, BaseResponse.KEY_ERROR_DESC));
		}
		return root.isNull(BaseResponse.KEY_DATA) ? null : root.getString(BaseResponse.KEY_DATA);
	}

	/** Stores the user and the session of a login answer; the session's uid is the user's id. */
	public static void handleUserInfo(String content) throws Exception {
		JSONObject data = JsonUtil.getJsonObject(handleContent(content));
		JSONObject ju = JsonUtil.getJsonObject(data, "user");
		JSONObject jn = JsonUtil.getJsonObject(ju, "order_num");
		User user = new User();
		user.id = JsonUtil.getString(ju, "id");
		user.name = JsonUtil.getString(ju, "name");
		user.email = JsonUtil.getString(ju, "email");
		user.collectionNum = JsonUtil.getString(ju, "collection_num");
		user.rankLevel = JsonUtil.getString(ju, "rank_level");
		user.rankName = JsonUtil.getString(ju, "rank_name");
		user.reg_time = JsonUtil.getString(ju, "reg_time");
		user.pay_points = JsonUtil.getString(ju, "pay_points");
		user.orderNum = new User.OrderNum();
		user.orderNum.awaitPay = JsonUtil.getString(jn, "await_pay");
		user.orderNum.awaitShip = JsonUtil.getString(jn, "await_ship");
		user.orderNum.shipped = JsonUtil.getString(jn, "shipped");
		user.orderNum.finished = JsonUtil.getString(jn, "finished");
		user.orderNum.in_service = JsonUtil.getString(jn, "in_service");
		user.orderNum.active = JsonUtil.getString(jn, "active");
		Session session = new Session();
		session.uid = user.id;
		session.sid = JsonUtil.getString(JsonUtil.getJsonObject(data, "session"), "sid");
		UserControler.saveUser(user);
		UserControler.saveSession(session);
	}

	/**
	 * Handles an error the server answered: a bad session logs out and opens login; any other
	 * error shows its text. Returns whether it was handled.
	 */
	public static boolean handleKnownException(Context context, KnownException e, boolean isFinish) {
		if (ERROR_SESSION.equals(e.errorCode)) {
			UserControler.clearSession();
			UserControler.clearUser();
			openLogin(context);
		}
		if (e.errorDesc == null || e.errorDesc.length() == 0) {
			return false;
		}
		ToastUtil.show(context, e.errorDesc, true);
		if (isFinish && context instanceof Activity) {
			((Activity) context).finish();
		}
		return true;
	}

	public static void handleException(Context context, Exception e) {
		handleException(context, "网络异常，请稍后重试！");
	}

	public static void handleException(Context context, String msg) {
		ToastUtil.show(context, msg, true);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void openLogin(Context context) {
		context.startActivity(new Intent(context, ActivityLogin.class));
	}

	/** Opens login for a result: 1190 when the user logged in. */
	public static void openLoginForResult(Activity activity) {
		activity.startActivityForResult(new Intent(activity, ActivityLogin.class), 119);
	}

	public static void sendBroadcastOfLogin(Context context) {
		context.sendBroadcast(new Intent("login"));
	}

	public static void sendBroadcastOfLogout(Context context) {
		context.sendBroadcast(new Intent("logout"));
	}

	public static void sendBroadcastToRefreshCartList(Context context, boolean isHideLoading) {
		context.sendBroadcast(new Intent("refresh_cart_list").putExtra("is_hide_loading", isHideLoading));
	}

	public static void sendBroadcastToSwitchTab(Context context, String tab) {
		context.sendBroadcast(new Intent("switch_tab").putExtra("open_which_tab", tab));
	}
}
