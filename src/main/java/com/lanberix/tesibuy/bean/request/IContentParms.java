/*
 * Contract for request beans: getparmStr returns the whole request body as a JSON string.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;

public interface IContentParms{
	public abstract String getparmStr() throws JSONException;
}
