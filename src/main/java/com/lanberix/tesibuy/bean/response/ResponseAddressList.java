/*
 * Parses a response whose handled content is a JSON array into a list of address summaries. The
 * outer parseJson only handles the content and passes the result to Item.parseJson. Item.parseJson
 * walks the array in order and builds one Item per element with ten String fields. The list is
 * stored in datas; an empty array yields an empty list, not null.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseAddressList extends BaseResponse {

    /**
     * Unlike ResponseAddressInfo, the handled content must be an array at its top level, not an
     * object.
     */
    public static ResponseAddressList parseJson(String content) throws Exception {
        content = CommonMethod.handleContent(content);
        ResponseAddressList responseAddressList = new ResponseAddressList();
        responseAddressList.datas = Item.parseJson(content);
        return responseAddressList;
    }

    /**
     * 收货地址列表
     */
    public List<Item> datas;

    /**
     * @description   item
     * @function ResponseAddressList.java
     */
    public static class Item implements Serializable {
        /**
         * default_address : 1
         * city_name : 常州市
         * province_name : 江苏省
         * district_name : 钟楼区
         * address :
         * consignee :
         * country_name : 中国
         * tel :
         * mobile :
         * id : 2
         */

        public String default_address;
        public String city_name;
        public String province_name;
        public String district_name;
        public String address;
        public String consignee;
        public String country_name;
        public String tel;
        public String mobile;
        public String id;

        /**
         * Keeps the array's order in the returned list. array.getJSONObject throws if an element
         * is not an object, which aborts the whole parse instead of skipping that element. An Item
         * carries no codes, zipcode, email, sign_building or best_time, so those values are not
         * available from a list entry.
         */
        public static List<Item> parseJson(String json) throws Exception {
            List<Item> datas = new ArrayList<>();
            JSONArray array = JsonUtil.getJsonArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Item data = new Item();
                data.id = JsonUtil.getString(jsonObject, "id");
                data.default_address = JsonUtil.getString(jsonObject, "default_address");
                data.city_name = JsonUtil.getString(jsonObject, "city_name");
                data.province_name = JsonUtil.getString(jsonObject, "province_name");
                data.district_name = JsonUtil.getString(jsonObject, "district_name");
                data.address = JsonUtil.getString(jsonObject, "address");
                data.consignee = JsonUtil.getString(jsonObject, "consignee");
                data.country_name = JsonUtil.getString(jsonObject, "country_name");
                data.tel = JsonUtil.getString(jsonObject, "tel");
                data.mobile = JsonUtil.getString(jsonObject, "mobile");
                datas.add(data);
            }
            return datas;
        }
    }
}
