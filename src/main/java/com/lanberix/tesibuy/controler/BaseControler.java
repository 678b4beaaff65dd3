/*
 * Base for the controllers: holds the Context each subclass sets and adds the stored login to a
 * parameter map.
 */
package com.lanberix.tesibuy.controler;

import android.content.Context;

import java.util.HashMap;

public class BaseControler {
    
    protected Context context;

    public BaseControler() {
    }
    
    /**
     * For example, stored id 12 and sid ab give session={uid:12,sid:ab}. With no stored login, the
     * exception is printed and params is left unchanged.
     */
    protected void initSession(HashMap<String, String> params) {
        try {
            params.put("session","{uid:" +
                    UserControler.getUser().id +
                    ",sid:" +
                    UserControler.getSession().sid + 
                    "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
