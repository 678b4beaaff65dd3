/*
 * Turns one response body into a flat address record. parseJson runs the text through
 * CommonMethod.handleContent, reads the result as a single JSON object, and copies eighteen keys
 * into same-named public String fields. Every value is kept as text, including ids, codes and the
 * default flag, so callers compare or convert them themselves.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import org.json.JSONObject;

public class ResponseAddressInfo extends BaseResponse {

    /**
     * default_address :
     * sign_building :
     * city_name :
     * consignee :
     * tel :
     * zipcode :
     * country_name :
     * city :
     * country :
     * id :
     * province_name :
     * district_name :
     * address :
     * email :
     * province :
     * district :
     * best_time :
     * mobile :
     */

    public String default_address;
    public String sign_building;
    public String city_name;
    public String consignee;
    public String tel;
    public String zipcode;
    public String country_name;
    public String city;
    public String country;
    public String id;
    public String province_name;
    public String district_name;
    public String address;
    public String email;
    public String province;
    public String district;
    public String best_time;
    public String mobile;

    /**
     * Builds a new instance on each call. An exception from handling or JSON parsing propagates
     * through the throws clause, and then no instance is returned at all.
     */
    public static ResponseAddressInfo parseJson(String content) throws Exception {
        content = CommonMethod.handleContent(content);
        // The handled text is parsed here, not the original argument, because content was
        // reassigned on the line above.
        JSONObject root = JsonUtil.getJsonObject(content);
        ResponseAddressInfo info = new ResponseAddressInfo();
        // The code-style fields (province, city, district, country) and their *_name counterparts
        // come from separate keys and are stored independently; nothing here checks that they
        // agree.
        info.default_address = JsonUtil.getString(root, "default_address");
        info.sign_building = JsonUtil.getString(root, "sign_building");
        info.city_name = JsonUtil.getString(root, "city_name");
        info.consignee = JsonUtil.getString(root, "consignee");
        info.tel = JsonUtil.getString(root, "tel");
        info.zipcode = JsonUtil.getString(root, "zipcode");
        info.country_name = JsonUtil.getString(root, "country_name");
        info.city = JsonUtil.getString(root, "city");
        info.country = JsonUtil.getString(root, "country");
        info.id = JsonUtil.getString(root, "id");
        info.province_name = JsonUtil.getString(root, "province_name");
        info.district_name = JsonUtil.getString(root, "district_name");
        info.address = JsonUtil.getString(root, "address");
        info.email = JsonUtil.getString(root, "email");
        info.province = JsonUtil.getString(root, "province");
        info.district = JsonUtil.getString(root, "district");
        info.best_time = JsonUtil.getString(root, "best_time");
        info.mobile = JsonUtil.getString(root, "mobile");
        return info;
    }
}
