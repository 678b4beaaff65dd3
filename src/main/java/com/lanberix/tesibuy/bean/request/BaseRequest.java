/*
 * Base for request beans that build a JSON parameter string; initUserInfo adds a session object
 * with uid and sid only while a user is logged in, and leaves the body unchanged otherwise.
 */
package com.lanberix.tesibuy.bean.request;

import com.lanberix.tesibuy.controler.UserControler;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements IContentParms, Serializable {
	protected void initUserInfo(JSONObject jo) throws JSONException {
		if(UserControler.isLogin()) {
			JSONObject session = new JSONObject();
			session.put("uid", UserControler.getUser().id);
			session.put("sid", UserControler.getSession().sid);
			jo.put("session", session);
		}
	}
}
