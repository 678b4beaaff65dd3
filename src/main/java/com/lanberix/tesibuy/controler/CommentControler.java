/*
 * Fetches and posts product comments. Both methods build a ControlerContentTask for a COMMENT_*
 * endpoint with POST and a false flag, then execute it with the request object. Handling of the
 * reply is left to the callback.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import com.lanberix.tesibuy.bean.request.RequestCommentAdd;
import com.lanberix.tesibuy.bean.request.RequestCommentList;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonDefine.ConnMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.utils.RequestUtil;

public class CommentControler extends BaseControler{
    public CommentControler(Context context){
        this.context = context;
    }

    public void getCommentList(RequestCommentList rcl, IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.COMMENT_LIST), icc,
                ConnMethod.POST, false);
        task.execute(rcl);
    }
    
    /**
     * Posts rca to COMMENT_ADD. The new comment is not added to any list here, so a caller that
     * wants it shown must reload with getCommentList.
     */
    public void addComment(RequestCommentAdd rca, IControlerContentCallback icc) {
        ControlerContentTask task = new ControlerContentTask(
                RequestUtil.getRequestUrl(CommonDefine.URL_SUB.COMMENT_ADD), icc,
                ConnMethod.POST, false);
        task.execute(rca);
    }
}
