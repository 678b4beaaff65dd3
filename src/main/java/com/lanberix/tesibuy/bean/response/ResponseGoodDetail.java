/*
 * Turns a goods-detail response into one object holding scalar product fields plus nested image,
 * picture, rank-price, property and specification data. The outer parseJson first passes the raw
 * content through CommonMethod.handleContent and reads the top JSON object. Scalar fields are
 * copied as strings with JsonUtil.getString. Each nested key is also read as a string and handed
 * to the matching nested class's parseJson, which parses that string again as an array or an
 * object. Every call builds fresh objects, and any exception from any step propagates, so no
 * partly filled result is returned.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance describes one product; the KEY_ constants below are the JSON keys the outer
 * parseJson reads into the same-named fields.
 */
public class ResponseGoodDetail extends BaseResponse {
	public static final String KEY_PICTURES = "pictures";
	public static final String KEY_ID = "id";
	public static final String KEY_CATID = "cat_id";
	public static final String KEY_GOODS_SN = "goods_sn";
	public static final String KEY_GOODS_NUMBER = "goods_number";
	public static final String KEY_SPECIFICATION = "specification";
	public static final String KEY_RANK_PRICES = "rank_prices";
	public static final String KEY_PROMOTE_START_DATE = "promote_start_date";
	public static final String KEY_PROMOTE_PRICE = "promote_price";
	public static final String KEY_PROPERTIES = "properties";
	public static final String KEY_MARKET_PRICE = "market_price";
	public static final String KEY_IS_SHIPPING = "is_shipping";
	public static final String KEY_INTEGRAL = "integral";
	public static final String KEY_IMG = "img";
	public static final String KEY_GOODS_WEIGHT = "goods_weight";
	public static final String KEY_GOODS_NAME = "goods_name";
	public static final String KEY_FORMATED_PROMOTE_PRICE = "formated_promote_price";
	public static final String KEY_COLLECTED = "collected";
	public static final String KEY_CLICK_COUNT = "click_count";
	public static final String KEY_BRAND_ID = "brand_id";
	public static final String KEY_PROMOTE_END_DATE = "promote_end_date";
	public static final String KEY_SHOP_PRICE = "shop_price";

	private static final long serialVersionUID = 1L;
	/**
	 * Every scalar value is kept as the string received, so prices, counts, flags and dates are
	 * not converted to numbers or dates here.
	 */
	public String brand_id;
	public String click_count;
	public String collected;
	public String formated_promote_price;
	public String goods_name;
	public String goods_weight;
	public String integral;
	public String is_shipping;
	public String market_price;
	public String promote_end_date;
	public String promote_start_date;
	public String shop_price;
	public String id;
	public String cat_id;
	public String goods_sn;
	public String goods_number;
	public String promote_price;
	public List<Pictures> pictures;
	public Img img;
	/**
	 * Filled from the "rank_prices" key, so the field name and the key differ.
	 */
	public List<RankPrices> rankPrices;
	/**
	 * Filled from the singular "specification" key.
	 */
	public List<Specification> specifications;
	public List<Properties> properties;

	/**
	 * One price entry per rank, each with id, rank_name and price strings.
	 */
	public static class RankPrices implements Serializable {
		public static final String KEY_PRICE = "price";
		public static final String KEY_RANK_NAME = "rank_name";
		public static final String KEY_ID = "id";
		public String price;
		public String rank_name;
		public String id;

		/**
		 * Parses the string value of "rank_prices" as an array and adds one entry per element in
		 * array order. An empty array yields an empty list. org.json's getJSONObject(i) throws if
		 * an element is not an object, which aborts the whole goods parse.
		 */
		public static List<RankPrices> parseJson(String data) throws Exception {
			List<RankPrices> result = new ArrayList<RankPrices>();
			JSONArray ja = JsonUtil.getJsonArray(data);
			for (int i = 0; i < ja.length(); i++) {
				RankPrices rp = new RankPrices();
				rp.id = JsonUtil.getString(ja.getJSONObject(i), RankPrices.KEY_ID);
				rp.rank_name = JsonUtil.getString(ja.getJSONObject(i), RankPrices.KEY_RANK_NAME);
				rp.price = JsonUtil.getString(ja.getJSONObject(i), RankPrices.KEY_PRICE);
				result.add(rp);
			}
			return result;
		}
	}

	public static class Specification implements Serializable {
		public static final String KEY_VALUE = "value";
		public static final String KEY_NAME = "name";
		public static final String KEY_ATTR_TYPE = "attr_type";
		public String attr_type;
		public String name;
		/**
		 * Built from each specification's "value" array by Value.parseJson.
		 */
		public List<Value> values;
		public Value value;

		/**
		 * One selectable option of a specification: its label, price, formatted price and id.
		 */
		public static class Value implements Serializable {
			public static final String KEY_FORMAT_PRICE = "format_price";
			public static final String KEY_PRICE = "price";
			public static final String KEY_ID = "id";
			public static final String KEY_LABEL = "label";
			public String format_price;
			public String price;
			public String id;
			public String label;

			/**
			 * Builds one Value per element of the given array string, keeping array order.
			 */
			public static List<Value> parseJson(String data) throws Exception {
				List<Value> result = new ArrayList<Value>();
				JSONArray ja = JsonUtil.getJsonArray(data);
				for (int i = 0; i < ja.length(); i++) {
					Value rp = new Value();
					rp.label = JsonUtil.getString(ja.getJSONObject(i), Value.KEY_LABEL);
					rp.price = JsonUtil.getString(ja.getJSONObject(i), Value.KEY_PRICE);
					rp.format_price = JsonUtil.getString(ja.getJSONObject(i), Value.KEY_FORMAT_PRICE);
					rp.id = JsonUtil.getString(ja.getJSONObject(i), Value.KEY_ID);
					result.add(rp);
				}
				return result;
			}
		}

		/**
		 * Builds a two-level structure: for each element, the string under "value" is parsed again
		 * by Value.parseJson. For example,
		 * [{"attr_type":"1","name":"Color","value":[{"label":"Red","price":"0"}]}] yields one
		 * Specification named Color whose values list holds one Value labelled Red.
		 */
		public static List<Specification> parseJson(String data) throws Exception {
			List<Specification> result = new ArrayList<Specification>();
			JSONArray ja = JsonUtil.getJsonArray(data);
			for (int i = 0; i < ja.length(); i++) {
				Specification rp = new Specification();
				rp.attr_type = JsonUtil.getString(ja.getJSONObject(i), KEY_ATTR_TYPE);
				rp.name = JsonUtil.getString(ja.getJSONObject(i), KEY_NAME);
				// Specification.KEY_VALUE is "value", the key holding the option array, not a
				// scalar value.
				rp.values = Value.parseJson(JsonUtil.getString(ja.getJSONObject(i), Specification.KEY_VALUE));
				result.add(rp);
			}
			return result;

		}
	}

	/**
	 * A plain name/value pair from the "properties" array.
	 */
	public static class Properties implements Serializable {
		public static final String KEY_VALUE = "value";
		public static final String KEY_NAME = "name";

		public String value;
		public String name;

		public static List<Properties> parseJson(String data) throws Exception {
			List<Properties> result = new ArrayList<Properties>();
			JSONArray ja = JsonUtil.getJsonArray(data);
			for (int i = 0; i < ja.length(); i++) {
				Properties rp = new Properties();
				rp.name = JsonUtil.getString(ja.getJSONObject(i), Properties.KEY_NAME);
				rp.value = JsonUtil.getString(ja.getJSONObject(i), Properties.KEY_VALUE);
				result.add(rp);
			}
			return result;
		}
	}

	/**
	 * One gallery picture with small, thumb and url strings.
	 */
	public static class Pictures implements Serializable {

		public static final String KEY_SMALL = "small";
		public static final String KEY_THUMB = "thumb";
		public static final String KEY_URL = "url";

		public String small;
		public String thumb;
		public String url;

		public static List<Pictures> parseJson(String data) throws Exception {
			List<Pictures> result = new ArrayList<Pictures>();
			JSONArray ja = JsonUtil.getJsonArray(data);
			for (int i = 0; i < ja.length(); i++) {
				Pictures rp = new Pictures();
				rp.small = JsonUtil.getString(ja.getJSONObject(i), Pictures.KEY_SMALL);
				rp.thumb = JsonUtil.getString(ja.getJSONObject(i), Pictures.KEY_THUMB);
				rp.url = JsonUtil.getString(ja.getJSONObject(i), Pictures.KEY_URL);
				result.add(rp);
			}
			return result;
		}
	}

	/**
	 * The main image, a single object rather than an array like pictures.
	 */
	public static class Img implements Serializable {
		public static final String KEY_SMALL = "small";
		public static final String KEY_URL = "url";
		public static final String KEY_THUMB = "thumb";
		public String small;
		public String url;
		public String thumb;

		/**
		 * Uses getJsonObject instead of getJsonArray because "img" holds one object.
		 */
		public static Img parseJson(String jsonStr) throws Exception {
			Img img = new Img();
			JSONObject j = JsonUtil.getJsonObject(jsonStr);
			img.small = JsonUtil.getString(j, Img.KEY_SMALL);
			img.url = JsonUtil.getString(j, Img.KEY_URL);
			img.thumb = JsonUtil.getString(j, Img.KEY_THUMB);
			return img;
		}
	}

	public static ResponseGoodDetail parseJson(String content) throws Exception {
		// handleContent runs first, and its output is the JSON that is parsed.
		String json = CommonMethod.handleContent(content);
		ResponseGoodDetail rgd = new ResponseGoodDetail();
		JSONObject top = JsonUtil.getJsonObject(json);
		rgd.id = JsonUtil.getString(top, ResponseGoodDetail.KEY_ID);
		rgd.cat_id = JsonUtil.getString(top, ResponseGoodDetail.KEY_CATID);
		rgd.goods_sn = JsonUtil.getString(top, ResponseGoodDetail.KEY_GOODS_SN);
		rgd.goods_name = JsonUtil.getString(top, ResponseGoodDetail.KEY_GOODS_NAME);
		rgd.collected = JsonUtil.getString(top, ResponseGoodDetail.KEY_COLLECTED);
		rgd.market_price = JsonUtil.getString(top, ResponseGoodDetail.KEY_MARKET_PRICE);
		rgd.shop_price = JsonUtil.getString(top, ResponseGoodDetail.KEY_SHOP_PRICE);
		rgd.integral = JsonUtil.getString(top, ResponseGoodDetail.KEY_INTEGRAL);
		rgd.click_count = JsonUtil.getString(top, ResponseGoodDetail.KEY_CLICK_COUNT);
		rgd.brand_id = JsonUtil.getString(top, ResponseGoodDetail.KEY_BRAND_ID);
		rgd.goods_number = JsonUtil.getString(top, ResponseGoodDetail.KEY_GOODS_NUMBER);
		rgd.goods_weight = JsonUtil.getString(top, ResponseGoodDetail.KEY_GOODS_WEIGHT);
		rgd.promote_price = JsonUtil.getString(top, ResponseGoodDetail.KEY_PROMOTE_PRICE);
		rgd.formated_promote_price = JsonUtil.getString(top, ResponseGoodDetail.KEY_FORMATED_PROMOTE_PRICE);
		rgd.promote_start_date = JsonUtil.getString(top, ResponseGoodDetail.KEY_PROMOTE_START_DATE);
		rgd.promote_end_date = JsonUtil.getString(top, ResponseGoodDetail.KEY_PROMOTE_END_DATE);
		rgd.is_shipping = JsonUtil.getString(top, ResponseGoodDetail.KEY_IS_SHIPPING);

		// The nested parsers run in order: img, rank prices, pictures, properties, specifications.
		// If one throws, the later ones do not run and the exception leaves this method.
		rgd.img = Img.parseJson(JsonUtil.getString(top, ResponseGoodDetail.KEY_IMG));
		rgd.rankPrices = RankPrices.parseJson(JsonUtil.getString(top, ResponseGoodDetail.KEY_RANK_PRICES));
		rgd.pictures = Pictures.parseJson(JsonUtil.getString(top, ResponseGoodDetail.KEY_PICTURES));
		rgd.properties = Properties.parseJson(JsonUtil.getString(top, ResponseGoodDetail.KEY_PROPERTIES));
		rgd.specifications = Specification.parseJson(JsonUtil.getString(top, ResponseGoodDetail.KEY_SPECIFICATION));

		return rgd;
	}
}
