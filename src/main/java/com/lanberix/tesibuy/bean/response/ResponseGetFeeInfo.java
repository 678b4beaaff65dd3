/*
 * Reads one JSON object from the handled content into eight String fields. These hold raw amounts
 * such as order_amount and goods_amount next to display strings such as formated_order_amount and
 * formated_integral.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import org.json.JSONObject;

public class ResponseGetFeeInfo extends BaseResponse {

    /**
     * order_amount : 1.00
     * formated_integral : 使用0个积分抵消0.00元
     * formated_discount : ￥0.00元
     * formated_order_amount : ￥1.00元
     * formated_goods_amount : ￥1.00元
     * integral :
     * discount :
     * goods_amount :
     */

    public String order_amount;
    public String formated_integral;
    public String formated_discount;
    public String formated_order_amount;
    public String formated_goods_amount;
    public String integral;
    public String discount;
    public String goods_amount;

    /**
     * Nothing is computed or cross-checked. order_amount and formated_order_amount are read from
     * separate keys, so in the sample "1.00" and "￥1.00元" arrive as two independent strings.
     */
    public static ResponseGetFeeInfo parseJson(String content) throws Exception {
        content= CommonMethod.handleContent(content);
        ResponseGetFeeInfo result=new ResponseGetFeeInfo();
        JSONObject top=JsonUtil.getJsonObject(content);
        result.order_amount=JsonUtil.getString(top,"order_amount");
        result.formated_integral=JsonUtil.getString(top,"formated_integral");
        result.formated_discount=JsonUtil.getString(top,"formated_discount");
        result.formated_order_amount=JsonUtil.getString(top,"formated_order_amount");
        result.formated_goods_amount=JsonUtil.getString(top,"formated_goods_amount");
        result.integral=JsonUtil.getString(top,"integral");
        result.discount=JsonUtil.getString(top,"discount");
        result.goods_amount=JsonUtil.getString(top,"goods_amount");
        return result;
    }
}
