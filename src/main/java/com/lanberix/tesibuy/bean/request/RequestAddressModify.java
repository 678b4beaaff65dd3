/*
 * Builds the modify-address request: address_id and session at the top level, and a nested address
 * object with the edited fields.
 */
package com.lanberix.tesibuy.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址
 * @request_args session
 * 	uid
 * 	sid
 * 	address_id
 * 	address
 * 		id
 * 		name  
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
public class RequestAddressModify extends BaseRequest{
	/**
	 * Picks the address to change at the top level; id below goes inside the nested object, and
	 * the two are set independently.
	 */
	public String address_id;
	public String id;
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
		reqObj.put("address_id", address_id);
		initUserInfo(reqObj);
		JSONObject image = new JSONObject();
		image.put("id", id);
		// Unlike the add request, the recipient goes under the key name rather than consignee.
		image.put("name", name);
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
		// Null fields are omitted, since put with null removes the key instead of storing it.
		image.put("default_address", default_address);
		reqObj.put("address", image);
		return reqObj.toString();
	}

}
