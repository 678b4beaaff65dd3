/*
 * Parses a goods list with totals and a discount. The handled content is one JSON object whose
 * goods_list, total and ecshop_discount values are each taken back as text and reparsed by the
 * nested Item, Total and EcshopDiscount types. Item in turn reparses goods_attr into Value pairs
 * and img into an Img. Failure handling differs by level: a null array for goods_list raises
 * KnownException, an error inside goods_attr is swallowed and yields a shorter or empty list, and
 * errors elsewhere propagate to the caller.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseCratList extends BaseResponse {

    /**
     * The parts are parsed in a fixed order: goods_list, then total, then ecshop_discount. An
     * exception in an earlier part stops the later ones from being read.
     */
    public static ResponseCratList parseJson(String content) throws Exception {
        content = CommonMethod.handleContent(content);
        ResponseCratList rcls=new ResponseCratList();
        JSONObject top  = JsonUtil.getJsonObject(content);
        rcls.goods_list = Item.parseJson(JsonUtil.getString(top, "goods_list"));
        rcls.total = Total.parseJson(JsonUtil.getString(top, "total"));
        rcls.ecshop_discount = EcshopDiscount.parseJson(JsonUtil.getString(top,"ecshop_discount"));
        return rcls;
    }

    /**
     * total : {"goods_price":"￥6300.00元","market_price":"￥11788.00元","saving":"￥5488.00元","save_rate":"47% ","goods_amount":"￥11787.00元","real_goods_count":"2","virtual_goods_count":"0"}
     * ecshop_discount : {"discount":0,"desc":"您的会员等级为STARTER，购物可以享受0折的尊贵会员折扣."}
     */

    /**
     * rec_id : 2
     * goods_id : 502
     * goods_sn :
     * goods_name : 三星 Galaxy S5 （G9008V） 四色：皎月白/烈焰红/电光蓝/咖啡金 全网通 双四核 5100mAh 大容量电池
     * market_price : 6300
     * goods_price : 6299
     * goods_number : 1
     * goods_attr : null
     * is_real : 1
     * xtension_code : 自营
     * parent_id : 0
     * rec_type : 0
     * is_gift : 0
     * is_shipping : 0
     * can_handsel : 0
     * goods_attr_id :
     * pid : 2502450
     * subtotal : ￥6299.00元
     */

    public Total total;
    /**
     * discount : 0
     * desc : 您的会员等级为STARTER，购物可以享受0折的尊贵会员折扣.
     */

    public EcshopDiscount ecshop_discount;
    public List<Item> goods_list;

    /**
     * Totals as the server formats them: in the sample, prices carry currency text such as
     * "￥6300.00元", and the two goods counts are numeric strings such as "2" and "0".
     */
    public static class Total implements Serializable {
        public String goods_price;
        public String market_price;
        public String saving;
        public String save_rate;
        public String goods_amount;
        public String real_goods_count;
        public String virtual_goods_count;

        /**
         * Copies seven keys from one object; nothing is computed, so saving and save_rate are
         * taken as given, not derived from the prices.
         */
        public static Total parseJson(String json) throws Exception {
            Total i = new Total();
            JSONObject top = JsonUtil.getJsonObject(json);
            i.goods_price=JsonUtil.getString(top,"goods_price");
            i.market_price=JsonUtil.getString(top,"market_price");
            i.saving=JsonUtil.getString(top,"saving");
            i.save_rate=JsonUtil.getString(top,"save_rate");
            i.goods_amount=JsonUtil.getString(top,"goods_amount");
            i.real_goods_count=JsonUtil.getString(top,"real_goods_count");
            i.virtual_goods_count=JsonUtil.getString(top,"virtual_goods_count");
            return i;
        }
    }

    /**
     * Holds the discount value and its description as strings; in the sample, discount is 0 and
     * desc is a sentence of text.
     */
    public static class EcshopDiscount implements Serializable {
        public String discount;
        public String desc;

        public static EcshopDiscount parseJson(String json) throws Exception {
            EcshopDiscount result=new EcshopDiscount();
            JSONObject jo=JsonUtil.getJsonObject(json);
            result.discount=JsonUtil.getString(jo,"discount");
            result.desc=JsonUtil.getString(jo,"desc");
            return result;
        }
    }


    /**
     * One goods line. In the sample, market_price 6300 and goods_price 6299 are plain numbers,
     * while subtotal carries formatted currency text, so the two kinds of price fields are not
     * interchangeable.
     */
    public static class Item implements Serializable {

        public String rec_id;
        public String goods_id;
        public String goods_sn;
        public String goods_name;
        public String market_price;
        public String goods_price;
        public String goods_number;
        public List<Value> goods_attr;
        public String is_real;
        public String xtension_code;
        public String parent_id;
        public String rec_type;
        public String is_gift;
        public String is_shipping;
        public String can_handsel;
        public String goods_attr_id;
        public String pid;
        public String subtotal;
        public String goods_img;
        public String original_img;

        public Img img;

        public static List<Item> parseJson(String json) throws Exception {
            List<Item> rcls=new ArrayList<Item>();
            JSONArray tops=JsonUtil.getJsonArray(json);
            // A null array becomes a KnownException with code "888", a distinct type from the
            // other parse errors raised in this method.
            if (tops==null){
                throw new KnownException("888","数据错误");
            }else{
                for (int i = 0; i <tops.length() ; i++) {
                    ResponseCratList.Item  rcl=new ResponseCratList.Item();
                    JSONObject top=tops.getJSONObject(i);
                    rcl.rec_id=JsonUtil.getString(top,"rec_id");
                    rcl.goods_id=JsonUtil.getString(top,"goods_id");
                    rcl.goods_sn=JsonUtil.getString(top,"goods_sn");
                    rcl.goods_name=JsonUtil.getString(top,"goods_name");
                    rcl.market_price=JsonUtil.getString(top,"market_price");
                    rcl.goods_price=JsonUtil.getString(top,"goods_price");
                    rcl.goods_number=JsonUtil.getString(top,"goods_number");
                    // Value.parseJson catches every exception in its body, so a bad or absent
                    // attribute value leaves a short or empty list instead of failing this goods
                    // line.
                    rcl.goods_attr= Value.parseJson(JsonUtil.getString(top,"goods_attr"));
                    rcl.is_real=JsonUtil.getString(top,"is_real");
                    rcl.xtension_code=JsonUtil.getString(top,"xtension_code");
                    rcl.parent_id=JsonUtil.getString(top,"parent_id");
                    rcl.rec_type=JsonUtil.getString(top,"rec_type");
                    rcl.is_gift=JsonUtil.getString(top,"is_gift");
                    rcl.is_shipping=JsonUtil.getString(top,"is_shipping");
                    rcl.can_handsel=JsonUtil.getString(top,"can_handsel");
                    rcl.goods_attr_id=JsonUtil.getString(top,"goods_attr_id");
                    rcl.pid=JsonUtil.getString(top,"pid");
                    rcl.subtotal=JsonUtil.getString(top,"subtotal");
                    rcl.goods_img=JsonUtil.getString(top,"goods_img");
                    rcl.original_img=JsonUtil.getString(top,"original_img");
                    // Img.parseJson has no such guard, so a bad img value fails the whole goods
                    // list.
                    rcl.img=Img.parseJson(JsonUtil.getString(top, "img"));
                    rcls.add(rcl);
                }
            }
            return rcls;
        }

        public static class Value implements Serializable {
            public String  name;
            public String  value;

            /**
             * Any exception inside the loop is caught and ignored, and entries added before it are
             * kept. For example, if the second of three elements is not an object, the result
             * holds only the first.
             */
            public static List<Value> parseJson(String json) throws Exception {
                List<Value> result=new ArrayList<Value>();
                try{
                    JSONArray ja=JsonUtil.getJsonArray(json);
                    for (int i = 0; i < ja.length(); i++) {
                        Value v=new Value();
                        JSONObject jo=ja.getJSONObject(i);
                        v.name=JsonUtil.getString(jo,"name");
                        v.value=JsonUtil.getString(jo,"value");
                        result.add(v);
                    }
                }catch (Exception e){
                }
                return result;
            }
        }

        /**
         * Has the same three image keys as Item.Img in ResponseCollectionList, but it is a
         * separate type, so instances of the two are not interchangeable.
         */
        public static class Img implements Serializable {
            public String thumb;
            public String url;
            public String small;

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
