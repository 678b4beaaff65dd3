/*
 * Parses a paged order list into Paginated counters and a list of Data entries. Each entry holds
 * order totals, an OrderInfo and its own GoodsList with an Img. parseJson reads paginated from the
 * raw content's top-level object but builds the items from the text CommonMethod.handleContent
 * returns, which must parse as a JSON array. No parser here catches anything, so one malformed
 * order, goods line or image fails the whole call. Data.OrderInfo has the same fields as
 * ResponseOrderCommit.OrderInfo but is a distinct type, so the two are not interchangeable.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseOrderList extends BaseResponse {
	public Paginated paginated;
	public List<Data> items;
	/**
	 * parseJson never assigns orderState, so a freshly parsed instance holds null here.
	 */
	public CommonDefine.OrderState orderState;

	public static ResponseOrderList parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		// This parses content rather than the handled json. paginated is looked up on the
		// unprocessed response, while the items below come from the handled text.
		JSONObject jo = JsonUtil.getJsonObject(content);
		ResponseOrderList ret = new ResponseOrderList();
		ret.paginated = Paginated.parseJson(JsonUtil.getString(jo, "paginated"));
		// Data.parseJson reads the handled text directly as the array of orders, so that text must
		// itself be a JSON array.
		ret.items = Data.parseJson(json);

		return ret;
	}

	/**
	 * count, total and more stay strings. Nothing here converts them or decides whether more pages
	 * exist.
	 */
	public static class Paginated implements Serializable {
		public String count;
		public String total;
		public String more;

		public static Paginated parseJson(String json) throws Exception {
			JSONObject jo = JsonUtil.getJsonObject(json);
			Paginated p = new Paginated();
			p.count = JsonUtil.getString(jo, "count");
			p.total = JsonUtil.getString(jo, "total");
			p.more = JsonUtil.getString(jo, "more");
			return p;
		}
	}

	public static class Data implements Serializable {
		public String order_time;
		public String total_fee;
		public List<GoodsList> goods_list;
		public String order_sn;
		public String order_id;
		public String formated_bonus;
		public OrderInfo order_info;
		public String formated_integral_money;
		public String formated_shipping_fee;

		/**
		 * Orders are filled in array order. An exception from any order, from its goods_list or
		 * from its order_info aborts the whole list and drops the entries already built.
		 */
		public static List<Data> parseJson(String json) throws Exception {
			JSONArray ja = JsonUtil.getJsonArray(json);
			List<Data> ds = new ArrayList<ResponseOrderList.Data>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				Data d = new Data();
				d.order_time = JsonUtil.getString(jo, "order_time");
				d.total_fee = JsonUtil.getString(jo, "total_fee");
				d.formated_integral_money = JsonUtil.getString(jo, "formated_integral_money");
				d.formated_bonus = JsonUtil.getString(jo, "formated_bonus");
				d.order_sn = JsonUtil.getString(jo, "order_sn");
				d.formated_shipping_fee = JsonUtil.getString(jo, "formated_shipping_fee");
				d.order_id = JsonUtil.getString(jo, "order_id");
				d.goods_list = GoodsList.parseJson(JsonUtil.getString(jo, "goods_list"));
				d.order_info = OrderInfo.parseJson(JsonUtil.getString(jo, "order_info"));
				ds.add(d);
			}
			return ds;
		}

		public static class OrderInfo implements Serializable {
			public String order_amount;
			public String order_sn;
			public String desc;
			public String pay_code;
			public String order_id;
			public String subject;

			public static OrderInfo parseJson(String json) throws Exception {
				JSONObject jo = JsonUtil.getJsonObject(json);
				OrderInfo oi = new OrderInfo();
				oi.order_amount = JsonUtil.getString(jo, "order_amount");
				oi.order_sn = JsonUtil.getString(jo, "order_sn");
				oi.desc = JsonUtil.getString(jo, "desc");
				oi.pay_code = JsonUtil.getString(jo, "pay_code");
				oi.order_id = JsonUtil.getString(jo, "order_id");
				oi.subject = JsonUtil.getString(jo, "subject");
				return oi;
			}
		}

		public static class GoodsList implements Serializable {
			public String formated_shop_price;
			public String subtotal;
			public String goods_number;
			public String name;
			public String goods_id;
			public Img img;

			/**
			 * A goods element that is not an object throws here, and through Data.parseJson the
			 * whole page of orders is lost.
			 */
			public static List<GoodsList> parseJson(String json) throws Exception {
				JSONArray ja = JsonUtil.getJsonArray(json);
				List<GoodsList> glList = new ArrayList<ResponseOrderList.Data.GoodsList>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					GoodsList gl = new GoodsList();
					gl.formated_shop_price = JsonUtil.getString(jo, "formated_shop_price");
					gl.subtotal = JsonUtil.getString(jo, "subtotal");
					gl.goods_number = JsonUtil.getString(jo, "goods_number");
					gl.name = JsonUtil.getString(jo, "name");
					gl.goods_id = JsonUtil.getString(jo, "goods_id");
					// Img.parseJson is called for every goods line. An exception it raises is not
					// caught at this level or any level above, so one unparseable img fails the
					// entire ResponseOrderList.
					gl.img = Img.parseJson(JsonUtil.getString(jo, "img"));
					glList.add(gl);
				}
				return glList;
			}

			/**
			 * Three renditions of one goods image (small, url, thumb), stored as the server sends
			 * them with no checking.
			 */
			public static class Img implements Serializable {
				public String small;
				public String url;
				public String thumb;

				public static Img parseJson(String resJson) throws Exception {
					Img img = new Img();
					JSONObject j = JsonUtil.getJsonObject(resJson);
					img.small = JsonUtil.getString(j, "small");
					img.url = JsonUtil.getString(j, "url");
					img.thumb = JsonUtil.getString(j, "thumb");
					return img;
				}
			}
		}
	}
}
