/*
 * Parses a two-level category tree. The handled content is a JSON array of top-level entries, each
 * with name, id, logo, desc and a nested children array. Children.parseJson turns that nested
 * array into a flat list of sub-entries with the same four text fields. Only one level of nesting
 * is read, since Children has no children field of its own.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseCategoryTop extends BaseResponse {

    /**
     * Key names for the top-level entries; Children.parseJson uses string literals for the same
     * keys instead.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "id";
    public static final String KEY_LOGO = "logo";
    public static final String KEY_DESC = "desc";
    public static final String KEY_CHILDREN = "children";

    /**
     * name : 手机通讯
     * id : 479
     * logo :
     * desc :
     * children :
     */
    public String name;
    public String id;
    public String logo;
    public String desc;
    public List<Children> children;

    public static List<ResponseCategoryTop> parseJson(String content) throws Exception {
        content = CommonMethod.handleContent(content);
        List<ResponseCategoryTop> datas = new ArrayList<>();
        // A null handled content skips parsing, and both branches return the same list, so the
        // caller gets an empty list rather than null.
        if (content != null) {
            JSONArray data = JsonUtil.getJsonArray(content);
            for (int i = 0; i < data.length(); i++) {
                ResponseCategoryTop rct = new ResponseCategoryTop();
                JSONObject jo = data.getJSONObject(i);
                // name, id and logo go through JSONObject.getString, which throws when the key is
                // missing, so one incomplete entry aborts the whole list. desc and children use
                // the JsonUtil helper instead.
                rct.name = jo.getString(KEY_NAME);
                rct.id = jo.getString(KEY_ID);
                rct.logo = jo.getString(KEY_LOGO);
                rct.desc = JsonUtil.getString(jo, KEY_DESC);
                // The children value is taken back as a string and parsed again by
                // Children.parseJson, so the nested array makes a round trip through text.
                rct.children = Children.parseJson(JsonUtil.getString(jo, KEY_CHILDREN));
                datas.add(rct);
            }
            return datas;
        } else {
            return datas;
        }
    }

    public static class Children implements Serializable {
        /**
         * id : 480
         * name : 手机
         * logo :
         * desc :
         */

        public String id;
        public String name;
        public String logo;
        public String desc;

        /**
         * Returns sub-entries in array order; an empty array gives an empty list.
         */
        public static List<Children> parseJson(String json) throws Exception {
            List<Children> childrens = new ArrayList<>();
            JSONArray ja = JsonUtil.getJsonArray(json);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                Children c = new Children();
                c.id = JsonUtil.getString(jo, "id");
                c.name = JsonUtil.getString(jo, "name");
                c.logo = JsonUtil.getString(jo, "logo");
                c.desc = JsonUtil.getString(jo, "desc");
                childrens.add(c);
            }
            return childrens;
        }

    }
}
