/*
 * Loads product detail data. Each method posts its request object to one endpoint, DETAIL_GOODS,
 * GOODSN2ID or DETAIL_GOODS_WEB, through a new ControlerContentTask with POST and a false flag.
 * Results reach the caller only via its callback, and no state is shared between the methods.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import com.lanberix.tesibuy.bean.request.RequestGoodDetail;
import com.lanberix.tesibuy.bean.request.RequestGoodDetailWeb;
import com.lanberix.tesibuy.bean.request.RequestGoodsn2Id;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

public class GoodDetailControler extends BaseControler{

    public GoodDetailControler(Context context){
        this.context=context;
    }
    
    public void getGoodDetail(RequestGoodDetail rgd, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.DETAIL_GOODS), icc,
                ConnMethod.POST, false);
        task.execute(rgd);
    }
    
    /**
     * Posts rg2i to the GOODSN2ID endpoint. This method returns nothing, so any follow-up detail
     * request has to be issued from icc.
     */
    public void getGoodIdViaGoodsn(RequestGoodsn2Id rg2i, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.GOODSN2ID), icc,
                ConnMethod.POST, false);
        task.execute(rg2i);
    }
    
    /**
     * Despite its name, rg2i here is a RequestGoodDetailWeb and is posted to DETAIL_GOODS_WEB.
     */
    public void getGoodDetailWeb(RequestGoodDetailWeb rg2i, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.DETAIL_GOODS_WEB), icc,
                ConnMethod.POST, false);
        task.execute(rg2i);
    }
}
