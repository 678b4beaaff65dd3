/*
 * Keeps the logged-in user and session in SharedPreferences and sends favourites (collect)
 * requests. saveUser and saveSession write field values under fixed keys. getUser and getSession
 * rebuild fresh objects from those keys on every call and return null when the identifying keys
 * are empty. The clear methods blank only those identifying keys, which is enough to make the
 * getters return null. isLogin combines both getters, and BaseControler.initSession reads them to
 * build its session parameter.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;
import android.text.TextUtils;

import com.lanberix.tesibuy.bean.Session;
import com.lanberix.tesibuy.bean.User;
import com.lanberix.tesibuy.bean.request.IContentParms;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;
import com.lanberix.tesibuy.utils.SharedPreferenceUtil;

public class UserControler extends BaseControler {
    /**
     * These caches are overwritten by every getUser or getSession call; nothing in this class
     * reads them in place of the preferences.
     */
    private static User user = null;
    private static Session session = null;

    public UserControler(Context context) {
        this.context = context;
    }

    /**
     * The three collect methods take any IContentParms and post it to their COLLECT_* endpoint
     * with a false flag.
     */
    public void collectCreate(IContentParms params,
            IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.COLLECT_CREATE),
                icc, ConnMethod.POST, false);
        task.execute(params);
    }

    public void collectDelete(IContentParms params,
            IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.COLLECT_DELETE),
                icc, ConnMethod.POST, false);
        task.execute(params);
    }

    public void collectList(IContentParms params,
            IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.COLLECT_LIST),
                icc, ConnMethod.POST, false);
        task.execute(params);
    }

    /**
	 * 保存用户
	 * 
	 * @param user
	 *            User
	 * @return true
	 */
    public static boolean saveUser(User user) {
        // user.orderNum must be non-null; otherwise the await_pay line throws after the first four
        // keys are already written. Fourteen keys are saved in all, and the method returns true in
        // every case that gets that far.
        SharedPreferenceUtil.setString("id", user.id);
        SharedPreferenceUtil.setString("collection_num", user.collectionNum);
        SharedPreferenceUtil.setString("email", user.email);
        SharedPreferenceUtil.setString("name", user.name);
        SharedPreferenceUtil.setString("await_pay", user.orderNum.awaitPay);
        SharedPreferenceUtil.setString("await_ship", user.orderNum.awaitShip);
        SharedPreferenceUtil.setString("finished", user.orderNum.finished);
        SharedPreferenceUtil.setString("shipped", user.orderNum.shipped);
        SharedPreferenceUtil.setString("in_service", user.orderNum.in_service);
        SharedPreferenceUtil.setString("active", user.orderNum.active);
        SharedPreferenceUtil.setString("rank_level", user.rankLevel);
        SharedPreferenceUtil.setString("rank_name", user.rankName);
        SharedPreferenceUtil.setString("reg_time", user.reg_time);
        SharedPreferenceUtil.setString("pay_points", user.pay_points);
        return true;
    }

    /**
	 * 获取用户
	 * 
	 * @return 用户
	 */
    public static User getUser() {
        // A new User is built from stored strings on each call, so changes to a returned object
        // are not kept unless passed to saveUser.
        user = new User();
        user.collectionNum = SharedPreferenceUtil.getString("collection_num",
                "");
        user.email = SharedPreferenceUtil.getString("email", "");
        user.id = SharedPreferenceUtil.getString("id", "");
        user.name = SharedPreferenceUtil.getString("name", "");
        user.rankLevel = SharedPreferenceUtil.getString("rank_level", "");
        user.rankName = SharedPreferenceUtil.getString("rank_name", "");
        user.reg_time = SharedPreferenceUtil.getString("reg_time", "");
        // pay_points defaults to "0", while every other field here defaults to an empty string.
        user.pay_points = SharedPreferenceUtil.getString("pay_points", "0");
        user.orderNum = new User.OrderNum();
        user.orderNum.awaitPay = SharedPreferenceUtil
                .getString("await_pay", "");
        user.orderNum.awaitShip = SharedPreferenceUtil.getString("await_ship",
                "");
        user.orderNum.finished = SharedPreferenceUtil.getString("finished", "");
        user.orderNum.shipped = SharedPreferenceUtil.getString("shipped", "");
        user.orderNum.active = SharedPreferenceUtil.getString("active", "");
        user.orderNum.in_service = SharedPreferenceUtil.getString("in_service",
                "");

        // The id alone decides the result: a stored name or email with an empty id still yields
        // null.
        return TextUtils.isEmpty(user.id) ? null : user;
    }

    public static boolean clearUser() {
        // Only the id is blanked; the other profile keys stay stored, but getUser returns null
        // because of the id check.
        SharedPreferenceUtil.setString("id", "");
        return true;
    }

    /**
	 * 保存Session
	 * 
	 * @param session
	 *            Session对象
	 * @return true
	 */
    public static boolean saveSession(Session session) {
        // uid is stored under its own key, separate from the user's id key, and isLogin compares
        // the two.
        SharedPreferenceUtil.setString("sid", session.sid);
        SharedPreferenceUtil.setString("uid", session.uid);
        return true;
    }

    /**
	 * 获取Session对象
	 * 
	 * @return Session对象
	 */
    public static Session getSession() {
        session = new Session();
        session.sid = SharedPreferenceUtil.getString("sid", "");
        session.uid = SharedPreferenceUtil.getString("uid", "");
        // Both sid and uid must be non-empty; if either is blank, null is returned.
        return TextUtils.isEmpty(session.sid) || TextUtils.isEmpty(session.uid) ? null
                : session;
    }

    public static boolean clearSession() {
        // Blanking sid alone makes getSession return null, while uid stays in storage.
        SharedPreferenceUtil.setString("sid", "");
        return true;
    }

    /**
	 * 判断用户是否已经登录
	 * 
	 * @return true:已登录，false：未登录
	 */
    public static boolean isLogin() {
    	// For example, stored id 7 and session uid 7 with a non-empty sid give true, while uid 8
    	// gives false. Each getter call rereads the preferences, and the check stops early once
    	// either getter returns null.
    	return !(getUser() == null || getSession() == null || !getSession().uid.equals(getUser().id));
    }


}
