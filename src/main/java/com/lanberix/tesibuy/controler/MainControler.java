/*
 * Requests home-screen data: hot items, live products, TV live listings, configuration and the
 * help page. Each method builds a ControlerContentTask for one URL_SUB endpoint with POST and a
 * false flag and executes it. getHots, getConfigs and getHelpWeb pass no request object, so those
 * tasks run with an empty argument list.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import com.lanberix.tesibuy.bean.request.RequestLiveProd;
import com.lanberix.tesibuy.bean.request.RequestTVLive;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

public class MainControler extends BaseControler {

    public MainControler(Context context) {
        this.context = context;
    }

    /**
     * execute is called with no arguments, so the task receives no parameter object for HOME_HOTS.
     */
    public void getHots(IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.HOME_HOTS), icc,
                ConnMethod.POST, false);
        task.execute();
    }

    /**
     * Unlike getHots, this passes rlp so the HOME_LIVE request carries the caller's parameters.
     */
    public void getLiveProd(RequestLiveProd rlp, IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.HOME_LIVE), icc,
                ConnMethod.POST, false);
        task.execute(rlp);
    }

    /**
     * Posts rtl to the TV_LIVE endpoint.
     */
    public void getLiveTVLives(RequestTVLive rtl, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.TV_LIVE), icc,
                ConnMethod.POST, false);
        task.execute(rtl);
    }
    
    /**
     * Like getHots, sends HOME_CONFIG with no request object.
     */
    public void getConfigs(IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.HOME_CONFIG), icc,
                ConnMethod.POST, false);
        task.execute();
    }
    
    /**
     * Requests the HELP_NEW endpoint with no request object; the reply goes only to icc.
     */
    public void getHelpWeb(IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.HELP_NEW), icc,
                ConnMethod.POST, false);
       task.execute(); 
    }
}
