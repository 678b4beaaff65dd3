/*
 * Posts a RequestSearch to the SEARCH endpoint through a new ControlerContentTask and delivers the
 * reply only through the caller's callback.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import com.lanberix.tesibuy.bean.request.RequestSearch;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

public class SearchControler extends BaseControler {
    
    public SearchControler(Context context){
        this.context = context;
    }
    
    /**
     * Uses the same endpoint, method and false flag as CategoryControler.search.
     */
    public void search(RequestSearch rs, IControlerContentCallback icc){
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.SEARCH), icc,
                ConnMethod.POST, false);
        task.execute(rs);
    }

}
