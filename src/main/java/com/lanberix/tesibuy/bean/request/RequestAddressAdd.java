/*
 * Builds the add-address request: session data from the base class plus a nested address object
 * holding each form field.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 * @request_args session
 * 	uid
 * 	sid
 * 	address
 * 		consignee  
 * 		email  
 * 		country  
 * 		province 
 * 		city 
 * 		district 
 * 		address 
 * 		zipcode 
 * 		tel 
 * 		mobile 
 * 		sign_building 
 * 		best_time 
 * 		default_address
 */
public class RequestAddressAdd extends BaseRequest{
	/**
	 * Sent under the key consignee, not name.
	 */
	public String name;
	public String email;
	public String country;
	public String province;
	public String city;
	public String district;
	public String address;
	public String zipcode;
	public String tel;
	public String mobile;
	public String sign_building;
	public String best_time;
	public String default_address;

	@Override
	public String getparmStr() throws JSONException{
		JSONObject reqObj = new JSONObject();
		// Adds the session only when logged in; without it the body carries just the address
		// object.
		initUserInfo(reqObj);
		JSONObject image = new JSONObject();
		// A field left null is dropped from the object, because JSONObject.put with a null value
		// removes the key rather than storing null.
		image.put("consignee", name);
		image.put("email", email);
		image.put("country", country);
		image.put("province", province);
		image.put("city", city);
		image.put("district", district);
		image.put("address", address);
		image.put("zipcode", zipcode);
		image.put("tel", tel);
		image.put("mobile", mobile);
		image.put("sign_building", sign_building);
		image.put("best_time", best_time);
		image.put("default_address", default_address);
		reqObj.put("address", image);
		return reqObj.toString();
	}

}
