/*
 * Parses a paged list of comments with the same two-source pattern as ResponseCollectionList. The
 * handled content is read as an array of entries for list. The original content is read as an
 * object whose paginated value supplies total, count and more. Each Data entry keeps id, author,
 * create time, content, reply text and grade as strings.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseCommentList extends BaseResponse {

    public static ResponseCommentList parseJson(String content) throws Exception {
        String json = CommonMethod.handleContent(content);
        // paginated is read from the unprocessed response
        JSONObject root = JsonUtil.getJsonObject(content);
        ResponseCommentList responseCommentList = new ResponseCommentList();
        responseCommentList.paginated = Paginated.parseJson(JsonUtil.getString(root, "paginated"));
        // Data.parseJson keeps server order. In the sample above, list gets three entries with ids
        // 11, 6 and 5, while paginated reports total 10, count 3 and more 1, so count equals the
        // entries returned and total is larger.
        responseCommentList.list = Data.parseJson(json);
        return responseCommentList;
    }

    /**
     * paginated : {"total":10,"count":3,"more":1}
     * list : [{"id":"11","author":"q","create":"08-24 03:58","content":"sfasfa","re_content":"","grade":"1"},{"id":"6","author":"q","create":"05-20 05:22","content":"可以","re_content":"","grade":"2"},{"id":"5","author":"q","create":"05-18 08:30","content":"","re_content":"","grade":"3"}]
     */
    /**
     * 分页
     */
    public Paginated paginated;
    /**
     * 评价列表
     */
    public List<Data> list;

    /**
     * @description  评价列表
     * @function ResponseCommentList.java
     */
    public static class Data implements Serializable {
        /**
         * id : 11
         * author : q
         * create : 08-24 03:58
         * content : sfasfa
         * re_content :
         * grade : 1
         */

        public String id;
        public String author;
        public String create;
        public String content;
        public String re_content;
        public String grade;

        /**
         * The array is parsed before the list is created. An element that is not an object makes
         * getJSONObject throw, and then no list is returned.
         */
        public static List<Data> parseJson(String json) throws Exception {
            JSONArray ja = JsonUtil.getJsonArray(json);
            List<Data> datas = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject root = ja.getJSONObject(i);
                Data item = new Data();
                item.id = JsonUtil.getString(root, "id");
                item.author = JsonUtil.getString(root, "author");
                item.content = JsonUtil.getString(root, "content");
                item.create = JsonUtil.getString(root, "create");
                item.re_content = JsonUtil.getString(root, "re_content");
                item.grade = JsonUtil.getString(root, "grade");
                datas.add(item);
            }
            return datas;
        }
    }

    /**
     * @description paginated
     * @function ResponseCommentList.java
     */
    public static class Paginated implements Serializable {
        /**
         * total : 10
         * count : 3
         * more : 1
         */

        public String total;
        public String count;
        /**
         * 是否有更多  0不是有， 1 是有
         */
        public String more;

        /**
         * more stays a string, so a caller tests it as text, for example against "1".
         */
        public static Paginated parseJson(String json) throws Exception {
            Paginated p = new Paginated();
            JSONObject top = JsonUtil.getJsonObject(json);
            p.total = JsonUtil.getString(top, "total");
            p.count = JsonUtil.getString(top, "count");
            p.more = JsonUtil.getString(top, "more");
            return p;
        }
    }
}
