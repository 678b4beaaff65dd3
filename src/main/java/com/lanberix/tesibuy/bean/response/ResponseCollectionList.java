/*
 * Parses a paged list of goods entries. parseJson uses the response in two forms: the handled
 * content, which must be a JSON array of goods, and the original content, read as an object whose
 * paginated value gives the page figures. Each goods entry becomes an Item with prices and counts
 * as strings and a nested Img holding three image values. Paginated and Img are built by reparsing
 * their values from text.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseCollectionList extends BaseResponse {

    public static ResponseCollectionList parseJson(String content) throws Exception {
        // The handled result is kept in json for the list, while content itself stays unhandled
        // for the paginated lookup.
        String json = CommonMethod.handleContent(content);
        // paginated is read from the unprocessed response
        JSONObject root = JsonUtil.getJsonObject(content);
        ResponseCollectionList rcl = new ResponseCollectionList();
        // paginated is parsed before the list, so a failure here throws before any item is read.
        rcl.paginated = Paginated.parseJson(JsonUtil.getString(root, "paginated"));
        rcl.list = Item.parseJson(json);
        return rcl;
    }

    /**
     * paginated : {"total":3,"count":3,"more":0}
     */

    public Paginated paginated;
    /**
     * click_count : 0
     * rec_id : 3
     * goods_id : 502
     * market_price : ￥7000.00元
     * shop_price : ￥6299.00元
     * promote_price : ￥0.00元
     * img : {"thumb":"...","url":"...","small":"..."}
     * name : 三星 Galaxy S5 （G9008V） 四色：皎月白/烈焰红/电光蓝/咖啡金 全网通 双四核 5100mAh 大容量电池
     * sales_num : 0
     */

    public List<Item> list;

    /**
     * Values are not converted; callers turn total, count and more into numbers where needed, for
     * example "3", "3" and "0" in the sample above.
     */
    public static class Paginated implements Serializable {
        /**
         * total : 3
         * count : 3
         * more : 0
         */

        public String total;
        public String count;
        public String more;

        public static Paginated parseJson(String json) throws Exception {
            Paginated p = new Paginated();
            JSONObject top = JsonUtil.getJsonObject(json);
            p.total = JsonUtil.getString(top, "total");
            p.count = JsonUtil.getString(top, "count");
            p.more = JsonUtil.getString(top, "more");
            return p;
        }
    }

    public static class Item implements Serializable {
        public String click_count;
        public String rec_id;
        public String goods_id;
        public String market_price;
        public String shop_price;
        public String promote_price;

        public Img img;
        public String name;
        public String sales_num;

        /**
         * Builds one Item per array element, in array order. A non-object element makes
         * getJSONObject throw and ends the whole parse.
         */
        public static List<Item> parseJson(String json) throws Exception {
            List<Item> items = new ArrayList<>();
            JSONArray root=JsonUtil.getJsonArray(json);
            for (int i = 0; i < root.length(); i++) {
                JSONObject top=root.getJSONObject(i);
                Item itm=new Item();
                itm.click_count=JsonUtil.getString(top,"click_count");
                itm.goods_id=JsonUtil.getString(top,"goods_id");
                itm.name=JsonUtil.getString(top,"name");
                itm.market_price=JsonUtil.getString(top,"market_price");
                itm.shop_price=JsonUtil.getString(top,"shop_price");
                itm.promote_price=JsonUtil.getString(top,"promote_price");
                itm.sales_num=JsonUtil.getString(top,"sales_num");
                itm.rec_id=JsonUtil.getString(top,"rec_id");
                // img is read as a string and reparsed into an object by Img.parseJson; any
                // exception there propagates and fails the whole list.
                itm.img=Img.parseJson(JsonUtil.getString(top,"img"));
                items.add(itm);
            }
            return items;
        }

        public static class Img implements Serializable {
            public String thumb;
            public String url;
            public String small;

            /**
             * Reads thumb, url and small from one JSON object; no defaults are filled in here.
             */
            public static Img parseJson(String json) throws Exception {
                Img i=new Img();
                JSONObject top=JsonUtil.getJsonObject(json);
                i.thumb=JsonUtil.getString(top,"thumb");
                i.url=JsonUtil.getString(top,"url");
                i.small=JsonUtil.getString(top,"small");
                return i;
            }
        }
    }
}
