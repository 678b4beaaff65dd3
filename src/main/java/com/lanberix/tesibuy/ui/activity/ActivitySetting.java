/*
 * Builds the account screen from the current user and sends each row tap to an order list,
 * collections, the address list, a points dialog, the help page or login. Login state is read once
 * in onCreate, and after that a receiver for the login and logout actions swaps panels; it is
 * registered in onCreate and unregistered in onDestroy. A broadcast that arrives while the screen
 * is not resumed is retried every 50 ms until onResume sets isResumeing, so panels change only
 * while the screen is in front. The screen also keeps Common.context pointing at its parent
 * activity while resumed and clears it on pause.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.User;
import com.lanberix.tesibuy.bean.request.RequestAddressList;
import com.lanberix.tesibuy.bean.request.RequestCollectList;
import com.lanberix.tesibuy.bean.response.ResponseAddressList;
import com.lanberix.tesibuy.bean.response.ResponseCollectionList;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.AddressControler;
import com.lanberix.tesibuy.controler.MainControler;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.ToastUtil;

/**
 * Account page. It shows the profile and order badges when logged in, or the login prompt
 * otherwise. The panel is chosen in onCreate and follows the "login" / "logout" broadcasts.
 */
public class ActivitySetting extends BaseActivity {
	protected static final String TAG = "ActivitySetting";
	private ImageView ivUserAvatar;
	private TextView tvUsername;
	private TextView tvUserLevel;
	private TextView tvRegisterTime;
	private TextView tvHistoryOrder;
	private RelativeLayout rlAwaitPay;
	private RelativeLayout rlAwaitShip;
	private RelativeLayout rlAwaitReceive;
	private RelativeLayout rlTuihuo;
	private LinearLayout llMycollect;
	private LinearLayout llMyjifen;
	private LinearLayout llAddressManager;
	private LinearLayout llHelp;
	private LinearLayout llOrder;
	private LinearLayout llLoginYes;
	private RelativeLayout rlReLogin;
	private ImageView ivReLogin;
	private TextView tvRelogin;
	private TextView tvAwaitPayNum;
	private TextView tvAwaitShipNum;
	private TextView tvAwaitReceiveNum;
	private TextView tvTuihuoNum;
	// for resume
	private boolean isResumeing;
	/**
	 * Passes the action string through unchanged; an action other than login or logout changes no
	 * views in resetUIWhenResume.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetUIWhenResume(intent.getAction());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the parent activity, not this one; onResume stores it again and onPause sets it
		// to null.
		Common.context = getParent();
		setContentView(R.layout.activity_setting);
		initView();
		// Login changes after this point reach the screen only through the receiver registered
		// below.
		if (UserControler.isLogin()) {
			setupViewLoginYes();
		} else {
			setupViewLoginNo();
		}
		IntentFilter filter = new IntentFilter("login");
		filter.addAction("logout");
		registerReceiver(receiver, filter);
	}

	/**
	 * Only finds views and attaches this activity as their click listener; which panel is visible
	 * is decided afterwards by the setupViewLogin methods.
	 */
	private void initView() {
		super.initTitleView();
		ivUserAvatar = (ImageView) findViewById(R.id.setting_avatar);
		tvUsername = (TextView) findViewById(R.id.setting_user_name);
		tvUserLevel = (TextView) findViewById(R.id.setting_user_level);
		tvRegisterTime = (TextView) findViewById(R.id.setting_user_register_time);
		tvHistoryOrder = (TextView) findViewById(R.id.setting_history_order);
		tvHistoryOrder.setOnClickListener(this);
		rlAwaitPay = (RelativeLayout) findViewById(R.id.setting_await_pay_relative);
		rlAwaitShip = (RelativeLayout) findViewById(R.id.setting_await_ship_relative);
		rlAwaitReceive = (RelativeLayout) findViewById(R.id.setting_await_receive_relative);
		rlTuihuo = (RelativeLayout) findViewById(R.id.setting_tuihuo_relative);
		llMycollect = (LinearLayout) findViewById(R.id.setting_my_collect);
		llMyjifen = (LinearLayout) findViewById(R.id.setting_my_jifen);
		llAddressManager = (LinearLayout) findViewById(R.id.setting_address_manager);
		llHelp = (LinearLayout) findViewById(R.id.setting_help);
		rlReLogin = (RelativeLayout) findViewById(R.id.setting_relogin_rl);
		ivReLogin = (ImageView) findViewById(R.id.setting_login_iv);
		tvRelogin = (TextView) findViewById(R.id.setting_login_tv);
		ivReLogin.setOnClickListener(this);
		tvRelogin.setOnClickListener(this);
		llLoginYes = (LinearLayout) findViewById(R.id.setting_login_yes_ll);
		rlAwaitPay.setOnClickListener(this);
		rlAwaitShip.setOnClickListener(this);
		rlAwaitReceive.setOnClickListener(this);
		rlTuihuo.setOnClickListener(this);
		llOrder = (LinearLayout) findViewById(R.id.setting_order_ll);
		llMycollect.setOnClickListener(this);
		llAddressManager.setOnClickListener(this);
		llAddressManager.setOnClickListener(this);
		llHelp.setOnClickListener(this);
		llMyjifen.setOnClickListener(this);
	}

	/**
	 * Hides the order strip and the profile block and shows the login prompt, whose icon and text
	 * both open the login screen.
	 */
	private void setupViewLoginNo() {
		llOrder.setVisibility(View.GONE);
		rlReLogin.setVisibility(View.VISIBLE);
		llLoginYes.setVisibility(View.GONE);
	}

	/**
	 * Also serves as the refresh after a login broadcast, so it reads the user again and looks up
	 * the badge views on every call.
	 */
	private void setupViewLoginYes() {
		llOrder.setVisibility(View.VISIBLE);
		rlReLogin.setVisibility(View.GONE);
		llLoginYes.setVisibility(View.VISIBLE);
		User user = UserControler.getUser();
		// With a null user the panels still switch, but the name, level, registration time and
		// badges keep whatever they showed before.
		if (user != null) {
			tvUsername.setText(user.name);
			tvUserLevel.setText(user.rankName);
			tvRegisterTime.setText(user.reg_time);
			tvAwaitPayNum = (TextView) findViewById(R.id.setting_red_num_await_pay);
			// Each badge compares its count string with "0": "0" hides the badge, and any other
			// value, for example "3", is shown as its text. orderNum and each of its four counts
			// are dereferenced, so they must be non-null here.
			if (user.orderNum.awaitPay.equals("0")) {
				tvAwaitPayNum.setVisibility(View.GONE);
			} else {
				tvAwaitPayNum.setText(user.orderNum.awaitPay);
				tvAwaitPayNum.setVisibility(View.VISIBLE);
			}
			tvAwaitShipNum = (TextView) findViewById(R.id.setting_red_num_await_ship);
			if (user.orderNum.awaitShip.equals("0")) {
				tvAwaitShipNum.setVisibility(View.GONE);
			} else {
				tvAwaitShipNum.setText(user.orderNum.awaitShip);
				tvAwaitShipNum.setVisibility(View.VISIBLE);
			}
			tvAwaitReceiveNum = (TextView) findViewById(R.id.setting_red_num_await_receive);
			// The await-receive badge shows the shipped count and the return badge shows
			// in_service, the same states that onClick opens for those rows.
			if (user.orderNum.shipped.equals("0")) {
				tvAwaitReceiveNum.setVisibility(View.GONE);
			} else {
				tvAwaitReceiveNum.setText(user.orderNum.shipped);
				tvAwaitReceiveNum.setVisibility(View.VISIBLE);
			}
			tvTuihuoNum = (TextView) findViewById(R.id.setting_red_num_tuihuo);
			if (user.orderNum.in_service.equals("0")) {
				tvTuihuoNum.setVisibility(View.GONE);
			} else {
				tvTuihuoNum.setText(user.orderNum.in_service);
				tvTuihuoNum.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.setting_title_name);
		ivTitleRight.setVisibility(View.VISIBLE);
		ivTitleRight.setOnClickListener(this);
		ivTitleRight.setImageResource(R.drawable.setting_title_right);
	}

	@Override
	public void onClick(View v) {
		// Each order row opens the order list for one state through OrderControler, and the
		// history text opens FINISHED; the login icon and the login text both open login.
		if (v == ivTitleRight) {
			Intent i = new Intent();
			i.setClass(context, ActivityMySetting.class);
			startActivity(i);
		} else if (v == rlAwaitPay) {
			OrderControler oc = new OrderControler(context);
			oc.commonMethodOfGettingOrder(context, CommonDefine.OrderState.AWAIT_PAY);
		} else if (v == rlAwaitShip) {
			OrderControler oc = new OrderControler(context);
			oc.commonMethodOfGettingOrder(context, CommonDefine.OrderState.AWAIT_SHIP);
		} else if (v == rlAwaitReceive) {
			OrderControler oc = new OrderControler(context);
			oc.commonMethodOfGettingOrder(context, CommonDefine.OrderState.SHIPPED);
		} else if (v == rlTuihuo) {
			OrderControler oc = new OrderControler(context);
			oc.commonMethodOfGettingOrder(context, CommonDefine.OrderState.IN_SERVICE);
		} else if (v == llMycollect) {
			getMyCollections();
		} else if (v == llMyjifen) {
			showMyjifen();
		} else if (v == llHelp) {
			getHelpWeb();
		} else if (v == llAddressManager) {
			getAddressList();
		} else if (v == tvHistoryOrder) {
			OrderControler oc = new OrderControler(context);
			oc.commonMethodOfGettingOrder(context, CommonDefine.OrderState.FINISHED);
		} else if (v == ivReLogin) {
			CommonMethod.openLogin(context);
		} else if (v == tvRelogin) {
			CommonMethod.openLogin(context);
		}
	}

	/**
	 * 获取帮助信息
	 */
	private void getHelpWeb() {
		// On success the content is turned into HTML by CommonMethod.handleContent and passed to
		// ActivityHelpWeb in the help_web extra; an exception on this path goes to
		// handleException.
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					String html = CommonMethod.handleContent(content);
					Intent i = new Intent();
					i.setClass(context, ActivityHelpWeb.class);
					i.putExtra("help_web", html);
					context.startActivity(i);
				} catch (Exception e) {
					CommonMethod.handleException(context, e);
					e.printStackTrace();
				}
			}

			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		MainControler mc = new MainControler(context);
		mc.getHelpWeb(icc);
	}

	/**
	 * 显示我的积分
	 */
	private void showMyjifen() {
		// Reads pay_points from the cached user without making a request; the dialog is built on
		// the parent activity instead of this one.
		if (UserControler.isLogin()) {
			Dialog alertDialog = new AlertDialog.Builder(getParent()).setMessage("您当前的积分为\n" + UserControler.getUser().pay_points)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			alertDialog.show();
		} else {
			ToastUtil.show(context, "请先登录！", true);
			CommonMethod.openLogin(context);
		}
	}

	/**
	 * 获取地址列表
	 */
	private void getAddressList() {
		// As in getMyCollections and showMyjifen, a logged-out user gets a toast and the login
		// screen instead of a request; the RequestAddressList is sent with no fields set.
		if (UserControler.isLogin()) {
			RequestAddressList ral = new RequestAddressList();
			IControlerContentCallback icc = new IControlerContentCallback() {
				@Override
				public void handleSuccess(String content) {
					try {
						ResponseAddressList result = ResponseAddressList.parseJson(content);
						Intent i = new Intent();
						i.setClass(context, ActivityAddressList.class);
						i.putExtra("address_list", result);
						context.startActivity(i);
					} catch (KnownException e) {
						// When handleKnownException returns false, the exception's errorDesc is
						// passed to handleException so a message is still shown.
						if (!CommonMethod.handleKnownException(context, e, false)) {
							CommonMethod.handleException(context, e.errorDesc);
						}
						e.printStackTrace();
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
			AddressControler ac = new AddressControler(context);
			ac.getAddressList(ral, icc);
		} else {
			ToastUtil.show(context, "请先登录！", true);
			CommonMethod.openLogin(context);
		}
	}

	/**
	 * 获取我的收藏
	 */
	private void getMyCollections() {
		if (UserControler.isLogin()) {
			RequestCollectList rcl = new RequestCollectList();
			// Requests page 1 with a count of 1000, and the whole parsed list is handed to
			// ActivityMyCollect.
			rcl.page = "1";
			rcl.count = "1000";
			IControlerContentCallback icc = new IControlerContentCallback() {
				@Override
				public void handleSuccess(String content) {
					try {
						ResponseCollectionList datas = ResponseCollectionList.parseJson(content);
						Intent i = new Intent();
						i.setClass(context, ActivityMyCollect.class);
						i.putExtra("mycollections", datas);
						context.startActivity(i);
					} catch (KnownException e) {
						CommonMethod.handleKnownException(context, e, false);
						e.printStackTrace();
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
			UserControler uc = new UserControler(context);
			uc.collectList(rcl, icc);
		} else {
			ToastUtil.show(context, "请先登录！", true);
			CommonMethod.openLogin(context);
		}
	}

	/**
	 * While the screen is not resumed, the same action is posted again after 50 ms, and this
	 * repeats until onResume sets isResumeing. For example, a login broadcast received while
	 * another screen is on top applies setupViewLoginYes on the first check after the user
	 * returns.
	 */
	private void resetUIWhenResume(final String action) {
		if (isResumeing) {
			if ("login".equals(action)) {
				setupViewLoginYes();
			} else if ("logout".equals(action)) {
				setupViewLoginNo();
			}
		} else {
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					resetUIWhenResume(action);
				}
			}, 50);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumeing = true;
		Common.context = getParent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag makes later broadcasts wait in resetUIWhenResume, and Common.context
		// stays null until the next onResume.
		isResumeing = false;
		Common.context = null;
	}

}
