package com.lanberix.tesibuy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanberix.tesibuy.bean.request.RequestLogin;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** The tests' shop: the stubs/ server at shop.example (the hosts file points it here), reset per test. */
public class TestShop {

	public static void start() throws Exception {
		ShopServer.start("shop.example");
		ShopServer.reset();
	}

	/** Runs the main looper until the condition holds (the requests answer on it), 10 s at most. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Logs in through the app's LOGIN request and CommonMethod.handleUserInfo, as ActivityLogin does. */
	public static void login(String phone, String password) {
		RequestLogin rl = new RequestLogin();
		rl.phoneNumber = phone;
		rl.password = password;
		final boolean[] done = new boolean[1];
		new ControlerContentTask(RequestUtil.getRequestUrl(CommonDefine.URL_SUB.LOGIN), new IControlerContentCallback() {
			@Override
			public void handleSuccess(String result) {
				try {
					CommonMethod.handleUserInfo(result);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				done[0] = true;
			}

			@Override
			public void handleError(Exception e) {
				throw new RuntimeException(e);
			}
		}, CommonDefine.ConnMethod.POST, true).execute(rl);
		await(() -> done[0]);
		if (!UserControler.isLogin()) {
			fail("not logged in");
		}
	}

	/** The seeded user 1 (who has orders in every state, an address and a collection). */
	public static void login() {
		login("13800000001", "123456");
	}
}
