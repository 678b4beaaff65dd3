/*
 * Reads shop-wide settings from one JSON object in the handled content into nine String fields.
 * Flags such as shop_closed and shop_reg_closed stay as text like "0". currency_format and
 * time_format are kept as pattern strings and are not applied here.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import org.json.JSONObject;

public class ResponseConfig extends BaseResponse {

    /**
     * shop_closed : 0
     * service_phone :
     * close_comment :
     * site_url :
     * shop_reg_closed : 0
     * goods_url :
     * shop_desc :
     * currency_format : ￥%s元
     * time_format : Y/m/d h:ia
     */

    public String shop_closed;
    public String service_phone;
    public String close_comment;
    public String site_url;
    public String shop_reg_closed;
    public String goods_url;
    public String shop_desc;
    public String currency_format;
    public String time_format;

    /**
     * Values are assigned in a different order than the fields are declared, but each comes from
     * its own key, so the order has no effect. Exceptions from handling or parsing propagate.
     */
    public static ResponseConfig parseJson(String content) throws Exception {
        String json = CommonMethod.handleContent(content);
        JSONObject jo = JsonUtil.getJsonObject(json);
        ResponseConfig result = new ResponseConfig();
        result.service_phone=JsonUtil.getString(jo,"service_phone");
        result.site_url=JsonUtil.getString(jo,"site_url");
        result.goods_url=JsonUtil.getString(jo,"goods_url");
        result.shop_closed=JsonUtil.getString(jo,"shop_closed");
        result.close_comment=JsonUtil.getString(jo,"close_comment");
        result.shop_reg_closed=JsonUtil.getString(jo,"shop_reg_closed");
        result.shop_desc=JsonUtil.getString(jo,"shop_desc");
        result.currency_format=JsonUtil.getString(jo,"currency_format");
        result.time_format=JsonUtil.getString(jo,"time_format");
        return result;
    }
}
