/*
 * Turns the order-check response into a ResponseOrderCheck made of string fields plus a nested
 * QuarterDiscount, a Consignee and lists of payment, goods and shipping options. The outer
 * parseJson drives the work. It reads each top-level key with JsonUtil.getString and passes each
 * nested value, as text, to the static parseJson of the matching nested class, which parses that
 * text again. The object parts and the shipping list let exceptions escape and abort the whole
 * result. The payment, goods and goods-attribute parsers catch failures and return whatever
 * entries they built before the failure.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseOrderCheck extends BaseResponse {
	/**
	 * Every value is stored exactly as the server's text, with no numeric conversion. For example,
	 * a price or an integral count is a String, and callers must convert it before doing
	 * arithmetic.
	 */
	public String order_max_integral;
	public String actural_price;
	public String ecshop_discount;
	public String your_integral;
	public String integral;
	/**
	 * inv_type_list and inv_content_list are read with getString and never parsed further, so
	 * despite their names they hold raw text, not List objects.
	 */
	public String inv_type_list;
	public String allow_use_bonus;
	public String goods_price;
	public String inv_content_list;
	public QuarterDiscount quarter_discount;
	public Consignee consignee;
	public List<PaymentList> payment_list;
	public List<GoodsList> goods_list;
	public List<ShippingList> shipping_list;

	/**
	 * Unwraps the raw response with CommonMethod.handleContent before reading fields. Failures
	 * from the top-level object, quarter_discount, consignee or shipping_list propagate.
	 * payment_list and goods_list failures are absorbed by their own parsers.
	 */
	public static ResponseOrderCheck parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		JSONObject jo = JsonUtil.getJsonObject(json);
		ResponseOrderCheck ret = new ResponseOrderCheck();

		ret.order_max_integral = JsonUtil.getString(jo, "order_max_integral");
		ret.actural_price  = JsonUtil.getString(jo, "actural_price");
		ret.ecshop_discount = JsonUtil.getString(jo, "ecshop_discount");
		ret.your_integral = JsonUtil.getString(jo, "your_integral");
		ret.integral = JsonUtil.getString(jo, "integral");
		ret.inv_type_list   = JsonUtil.getString(jo, "inv_type_list");
		ret.allow_use_bonus = JsonUtil.getString(jo, "allow_use_bonus");
		ret.goods_price     = JsonUtil.getString(jo, "goods_price");
		ret.inv_content_list = JsonUtil.getString(jo, "inv_content_list");
		// The nested parts are parsed in this order, which matters only on failure. If
		// quarter_discount throws, consignee and the three lists are never read, and no partly
		// filled object reaches the caller.
		ret.quarter_discount = QuarterDiscount.parseJson(JsonUtil.getString(jo, "quarter_discount"));
		ret.consignee = Consignee.parseJson(JsonUtil.getString(jo, "consignee"));
		ret.payment_list = PaymentList.parseJson(JsonUtil.getString(jo, "payment_list"));
		ret.goods_list = GoodsList.parseJson(JsonUtil.getString(jo, "goods_list"));
		ret.shipping_list = ShippingList.parseJson(JsonUtil.getString(jo, "shipping_list"));
		return ret;
	}

	/**
	 * One goods line of the order being checked. Counts, prices and flags such as is_gift or
	 * is_shipping are all kept as server text and are not interpreted here.
	 */
	public static class GoodsList implements Serializable {
		public String goods_sn;
		public String formated_subtotal;
		public String is_gift;
		public String is_real;
		public String goods_number;
		public String goods_name;
		public String subtotal;
		public String is_shipping;
		public String goods_price;
		public String formated_goods_price;
		public String market_price;
		public String goods_id;
		public String extension_code;
		public String user_id;
		public String formated_market_price;
		public String parent_id;
		public String rec_id;
		public List<GoodsAttr> goods_attr;

		/**
		 * Entries are built in array order and any exception is swallowed. If element 3 of 5 is
		 * not a JSON object, ja.getJSONObject throws, and the list comes back holding entries 1
		 * and 2 only. The caller gets no signal. If no array can be obtained at all, the result is
		 * empty.
		 */
		public static List<GoodsList> parseJson(String json) throws Exception {
			List<GoodsList> goodsLists = new ArrayList<GoodsList>();
			try {
				JSONArray ja = JsonUtil.getJsonArray(json);
				for (int i = 0; i < ja.length(); i++) {
					GoodsList gl = new GoodsList();
					// ja.getJSONObject(i) is fetched again for every field. Each call returns the
					// same element, so holding it in a local variable, as the other parsers do,
					// would give the same values.
					gl.goods_sn = JsonUtil.getString(ja.getJSONObject(i), "goods_sn");
					gl.formated_subtotal = JsonUtil.getString(ja.getJSONObject(i), "formated_subtotal");
					gl.is_gift = JsonUtil.getString(ja.getJSONObject(i), "is_gift");
					gl.is_real = JsonUtil.getString(ja.getJSONObject(i), "is_real");
					gl.goods_number = JsonUtil.getString(ja.getJSONObject(i), "goods_number");
					gl.goods_name = JsonUtil.getString(ja.getJSONObject(i), "goods_name");
					gl.subtotal = JsonUtil.getString(ja.getJSONObject(i), "subtotal");
					gl.is_shipping = JsonUtil.getString(ja.getJSONObject(i), "is_shipping");
					gl.goods_price = JsonUtil.getString(ja.getJSONObject(i), "goods_price");
					gl.formated_goods_price = JsonUtil.getString(ja.getJSONObject(i), "formated_goods_price");
					gl.market_price = JsonUtil.getString(ja.getJSONObject(i), "market_price");
					gl.goods_id = JsonUtil.getString(ja.getJSONObject(i), "goods_id");
					gl.extension_code = JsonUtil.getString(ja.getJSONObject(i), "extension_code");
					gl.user_id = JsonUtil.getString(ja.getJSONObject(i), "user_id");
					gl.formated_market_price = JsonUtil.getString(ja.getJSONObject(i), "formated_market_price");
					gl.parent_id = JsonUtil.getString(ja.getJSONObject(i), "parent_id");
					gl.rec_id = JsonUtil.getString(ja.getJSONObject(i), "rec_id");
					// GoodsAttr.parseJson has its own catch. A bad goods_attr shortens only this
					// entry's attribute list and does not stop the entry from being added below.
					gl.goods_attr = GoodsAttr.parseJson(JsonUtil.getString(ja.getJSONObject(i), "goods_attr"));
					goodsLists.add(gl);
				}
			} catch (Exception e) {
			}
			return goodsLists;
		}

		public static class GoodsAttr implements Serializable {
			public String value;
			public String name;

			/**
			 * The same partial-result rule applies here: name/value pairs are collected until the
			 * first failure, and those pairs are returned. Because everything is caught, this
			 * method declares no checked exception.
			 */
			public static List<GoodsAttr> parseJson(String json) {
				List<GoodsAttr> goodsAttrs = new ArrayList<GoodsAttr>();
				try {
					JSONArray ja = JsonUtil.getJsonArray(json);
					for (int j = 0; j < ja.length(); j++) {
						GoodsAttr ga = new GoodsAttr();
						ga.value = JsonUtil.getString(ja.getJSONObject(j), "value");
						ga.name = JsonUtil.getString(ja.getJSONObject(j), "name");
						goodsAttrs.add(ga);
					}
				} catch (Exception e) {
				}
				return goodsAttrs;
			}
		}
	}

	public static class ShippingList implements Serializable {
		public String support_cod;
		public String shipping_id;
		public String format_shipping_fee;
		public String insure;
		public String insure_formated;
		public String shipping_code;
		public String shipping_name;
		public String free_money;
		public String shipping_fee;

		/**
		 * This parser has no catch. One element that is not an object, such as the 5 in [{...},
		 * 5], throws at index 1 instead of returning the single valid option.
		 */
		public static List<ShippingList> parseJson(String json) throws Exception {
			List<ShippingList> ships = new ArrayList<ResponseOrderCheck.ShippingList>();
			JSONArray ja = JsonUtil.getJsonArray(json);
			for (int i = 0; i<ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				ShippingList sl = new ShippingList();
				sl.support_cod = JsonUtil.getString(jo, "support_cod");
				sl.shipping_id = JsonUtil.getString(jo, "shipping_id");
				sl.format_shipping_fee = JsonUtil.getString(jo, "format_shipping_fee");
				sl.insure = JsonUtil.getString(jo, "insure");
				sl.insure_formated = JsonUtil.getString(jo, "insure_formated");
				sl.shipping_code = JsonUtil.getString(jo, "shipping_code");
				sl.shipping_name = JsonUtil.getString(jo, "shipping_name");
				sl.free_money   = JsonUtil.getString(jo, "free_money");
				sl.shipping_fee = JsonUtil.getString(jo, "shipping_fee");
				ships.add(sl);
			}
			return ships;
		}
	}

	public static class PaymentList implements Serializable {
		public String is_cod;
		public String format_pay_fee;
		public String pay_code;
		public String pay_id;
		public String pay_fee;
		public String pay_name;

		/**
		 * Failures are caught as in GoodsList.parseJson. If payment_list cannot be turned into an
		 * array of objects, the caller gets an empty or shortened list. An empty list can
		 * therefore mean bad data as well as no payment methods.
		 */
		public static List<PaymentList> parseJson(String json) throws Exception {
			List<PaymentList> payments = new ArrayList<ResponseOrderCheck.PaymentList>();
			try {
				JSONArray ja = JsonUtil.getJsonArray(json);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					PaymentList pl = new PaymentList();
					pl.is_cod = JsonUtil.getString(jo, "is_cod");
					pl.format_pay_fee = JsonUtil.getString(jo, "format_pay_fee");
					pl.pay_code = JsonUtil.getString(jo, "pay_code");
					pl.pay_id = JsonUtil.getString(jo, "pay_id");
					pl.pay_fee = JsonUtil.getString(jo, "pay_fee");
					pl.pay_name = JsonUtil.getString(jo, "pay_name");
					payments.add(pl);
				}
			} catch (Exception e) {
			}

			return payments;
		}
	}

	/**
	 * The delivery address. Each region level appears twice, as an id (country, province, city,
	 * district) and as a display name (the *_name fields). Both are read independently, and
	 * nothing checks that they agree.
	 */
	public static class Consignee implements Serializable {
		public String address;
		public String sign_building;
		public String consignee;
		public String tel;
		public String zipcode;
		public String country_name;
		public String city;
		public String id;
		public String province_name;
		public String district_name;
		public String email;
		public String address_name;
		public String province;
		public String district;
		public String best_time;
		public String mobile;
		public String city_name;
		public String country;

		public static Consignee parseJson(String json) throws Exception {
			JSONObject jo = JsonUtil.getJsonObject(json);
			Consignee ret = new Consignee();
			ret.address = JsonUtil.getString(jo, "address");
			ret.sign_building = JsonUtil.getString(jo, "sign_building");
			ret.consignee = JsonUtil.getString(jo, "consignee");
			ret.tel = JsonUtil.getString(jo, "tel");
			ret.zipcode = JsonUtil.getString(jo, "zipcode");
			ret.country_name = JsonUtil.getString(jo, "country_name");
			ret.city = JsonUtil.getString(jo, "city");
			ret.id = JsonUtil.getString(jo, "id");
			ret.province_name = JsonUtil.getString(jo, "province_name");
			ret.district_name = JsonUtil.getString(jo, "district_name");
			ret.email = JsonUtil.getString(jo, "email");
			ret.address_name = JsonUtil.getString(jo, "address_name");
			ret.province = JsonUtil.getString(jo, "province");
			ret.district = JsonUtil.getString(jo, "district");
			ret.best_time = JsonUtil.getString(jo, "best_time");
			ret.mobile = JsonUtil.getString(jo, "mobile");
			ret.city_name = JsonUtil.getString(jo, "city_name");
			ret.country = JsonUtil.getString(jo, "country");
			return ret;
		}
	}

	/**
	 * flag and desc are stored as text. Nothing in this class interprets flag.
	 */
	public static class QuarterDiscount implements Serializable {
		public String desc;
		public String flag;

		public static QuarterDiscount parseJson(String json) throws Exception {
			JSONObject jo = JsonUtil.getJsonObject(json);
			QuarterDiscount ret = new QuarterDiscount();
			ret.desc = JsonUtil.getString(jo, "desc");
			ret.flag = JsonUtil.getString(jo, "flag");
			return ret;
		}
	}
}
