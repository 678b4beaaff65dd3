/*
 * Sends order checking, committing, paying and listing requests, plus fee-info and hongbao
 * validation. The simple methods each post their request object to one URL_SUB endpoint through a
 * new ControlerContentTask with POST and a false flag. commonMethodOfGettingOrder builds a
 * RequestOrderList and sends it through listOrder. In its callback, it parses the reply into a
 * ResponseOrderList and starts ActivityMyOrder with it.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;
import android.content.Intent;

import com.lanberix.tesibuy.bean.request.RequestGetFeeInfo;
import com.lanberix.tesibuy.bean.request.RequestHongbao;
import com.lanberix.tesibuy.bean.request.RequestOrderCheck;
import com.lanberix.tesibuy.bean.request.RequestOrderCommit;
import com.lanberix.tesibuy.bean.request.RequestOrderList;
import com.lanberix.tesibuy.bean.request.RequestOrderPay;
import com.lanberix.tesibuy.bean.response.ResponseOrderList;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.ActivityMyOrder;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.RequestUtil;

public class OrderControler extends BaseControler {

    public OrderControler(Context context) {
        this.context = context;
    }

    /**
     * The context parameter shadows the inherited field, so the callback and the new
     * OrderControler use the activity passed in, not this instance's Context.
     */
    public void commonMethodOfGettingOrder(final BaseActivity context,
            final CommonDefine.OrderState state) {
        RequestOrderList rol = new RequestOrderList();
        // Asks for page 1 with up to 100 entries, so orders beyond the first 100 of this state are
        // never requested by this helper.
        rol.count = "100";
        rol.page = "1";
        // The state's name is sent as the order type the server should list.
        rol.type = state.getName();

        IControlerContentCallback icc = new IControlerContentCallback() {

            @Override
            public void handleSuccess(String content) {
                try {
                    // This local rol is the parsed reply and shadows the outer request. Tagging it
                    // with state lets the opened screen know which list it holds.
                    ResponseOrderList rol = ResponseOrderList.parseJson(content);
                    rol.orderState = state;

                    Intent i = new Intent();
                    i.setClass(context, ActivityMyOrder.class);
                    // putExtra with an object compiles only for a Serializable or Parcelable type,
                    // so ResponseOrderList must stay one of those for the list to travel in the
                    // Intent.
                    i.putExtra("myorder", rol);
                    i.putExtra("myorder_state", state);
                    context.startActivity(i);
                } catch (KnownException ke) {
                    // Known errors go to handleKnownException with false as its third argument;
                    // any other failure is printed and then passed to handleException.
                    CommonMethod.handleKnownException(context, ke, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethod.handleException(context, e);
                }
            }

            @Override
            public void handleError(Exception e) {
                // Errors reported by the task skip parsing and go straight to handleException.
                CommonMethod.handleException(context, e);
            }
        };

        // listOrder does not read the controller's Context, so the new instance serves only to
        // make the call.
        new OrderControler(context).listOrder(rol, icc);
    }

    public void checkOrder(RequestOrderCheck rco, IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ORDER_CHECK), icc,
                ConnMethod.POST, false);
        task.execute(rco);
    }
    
    public void commitOrder(RequestOrderCommit rco, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ORDER_DONE), icc,
                ConnMethod.POST, false);
        task.execute(rco);        
    }
    
    public void payOrder(RequestOrderPay rop, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ORDER_PAY), icc,
                ConnMethod.POST, false);
        task.execute(rop);        
    }
    
    /**
     * Posts rol to ORDER_LIST; commonMethodOfGettingOrder also routes through here.
     */
    public void listOrder(RequestOrderList rol, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.ORDER_LIST), icc,
                ConnMethod.POST, false);
        task.execute(rol);  
    }
    
    /**
     * Posts a RequestGetFeeInfo to the GET_FEE_INFO endpoint.
     */
    public void validateJifen(RequestGetFeeInfo rj, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.GET_FEE_INFO), icc,
                ConnMethod.POST, false);
        task.execute(rj);    
    }
    

    /**
     * Posts rh to VALIDATE_HONGBAO.
     */
    public void validateHongbao(RequestHongbao rh, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.VALIDATE_HONGBAO), icc,
                ConnMethod.POST, false);
        task.execute(rh);    
    }
}
