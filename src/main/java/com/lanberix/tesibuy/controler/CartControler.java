/*
 * Sends shopping-cart create, list, update and delete requests. Each method resolves a CART_*
 * endpoint with RequestUtil.getRequestUrl, builds a ControlerContentTask with POST and the
 * caller's callback, and executes it with the request object. The methods differ only in the
 * task's final flag: false for create and delete, true for update, and caller-chosen for the list.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import com.lanberix.tesibuy.bean.request.RequestCartCreat;
import com.lanberix.tesibuy.bean.request.RequestCartDelete;
import com.lanberix.tesibuy.bean.request.RequestCartList;
import com.lanberix.tesibuy.bean.request.RequestCartUpdate;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

public class CartControler extends BaseControler {

    public CartControler(Context context) {
        this.context = context;
    }

    public void cartCreate(RequestCartCreat rcc, IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.CART_CREATE),
                icc, ConnMethod.POST,false);
        task.execute(rcc);
    }

    /**
     * isHideLoading is passed straight through as the task's final flag, so each list request can
     * set it differently.
     */
    public void getCartList(RequestCartList rcl,
            IControlerContentCallback icc, boolean isHideLoading) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.CART_LIST),
                icc, ConnMethod.POST,isHideLoading);
        task.execute(rcl);
    }

    /**
     * Fixes the final task flag to true, unlike the create and delete calls.
     */
    public void cartUpdate(RequestCartUpdate rcl,
            IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.CART_UPDATE),
                icc, ConnMethod.POST, true);
        task.execute(rcl);
    }

    public void cartDelete(RequestCartDelete rcl,
            IControlerContentCallback icc) {
        // Posts rcl to CART_DELETE; any refreshed cart contents have to be fetched again with
        // getCartList.
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.CART_DELETE),
                icc, ConnMethod.POST,false);
        task.execute(rcl);
    }
}
