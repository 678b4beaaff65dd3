/*
 * Parses a TV live response into cur_date and a list of Goods. Each Goods carries names, three
 * prices, image links, a url, start and end times and a flag. parseJson passes the goods value as
 * text to Goods.parseJson, which reads each array element as an object, in order. Nothing is
 * caught, so a single element that is not an object fails the whole parse.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseTVLive extends BaseResponse {
	public String cur_date;
	public List<Goods> goods;

	public static ResponseTVLive parseJson(String content) throws Exception {
		String json = CommonMethod.handleContent(content);
		JSONObject jo = JsonUtil.getJsonObject(json);
		ResponseTVLive responseTVLive = new ResponseTVLive();
		responseTVLive.cur_date = JsonUtil.getString(jo, "cur_date");
		responseTVLive.goods = Goods.parseJson(JsonUtil.getString(jo, "goods"));
		return responseTVLive;
	}

	public static class Goods implements Serializable {
		public String short_name;
		public String id;
		public String brief;
		public String brand_name;
		public String promote_price;
		public String name;
		public String market_price;
		public String shop_price;

		public String thumb;
		public String goods_img;
		public String original_img;
		public String url;
		public String short_style_name;
		/**
		 * start_time, end_time and cur_date stay as the server's text. No date parsing or
		 * time-window check happens here, and flag is likewise left uninterpreted.
		 */
		public String start_time;
		public String end_time;
		public String flag;

		public static List<Goods> parseJson(String json) throws Exception {
			JSONArray ja = JsonUtil.getJsonArray(json);
			List<Goods> goodsList = new ArrayList<ResponseTVLive.Goods>();
			// The length is read once. The loop never modifies the array, so this matches calling
			// ja.length() on each pass.
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				Goods g = new Goods();
				JSONObject jo = ja.getJSONObject(i);
				g.promote_price = JsonUtil.getString(jo, "promote_price");
				g.id = JsonUtil.getString(jo, "id");
				g.name = JsonUtil.getString(jo, "name");
				g.brief = JsonUtil.getString(jo, "brief");
				g.brand_name = JsonUtil.getString(jo, "brand_name");
				g.short_name = JsonUtil.getString(jo, "short_name");
				g.market_price = JsonUtil.getString(jo, "market_price");
				g.shop_price = JsonUtil.getString(jo, "shop_price");
				g.thumb = JsonUtil.getString(jo, "thumb");
				g.goods_img = JsonUtil.getString(jo, "goods_img");
				g.original_img = JsonUtil.getString(jo, "original_img");
				g.url = JsonUtil.getString(jo, "url");
				g.short_style_name = JsonUtil.getString(jo, "short_style_name");
				g.start_time = JsonUtil.getString(jo, "start_time");
				g.end_time = JsonUtil.getString(jo, "end_time");
				g.flag = JsonUtil.getString(jo, "flag");
				goodsList.add(g);
			}
			return goodsList;
		}
	}

}
