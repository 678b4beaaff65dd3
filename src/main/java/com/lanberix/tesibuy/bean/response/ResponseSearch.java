/*
 * Parses a search result page into Paginated counters and a list of Item goods, each with an Img.
 * As in ResponseOrderList, paginated is read from the raw content's top-level object, while the
 * items come from the text CommonMethod.handleContent returns, parsed as a JSON array. No parser
 * in this file catches anything, so one malformed item or image fails the whole call.
 */
package com.lanberix.tesibuy.bean.response;

import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseSearch extends BaseResponse{

	public Paginated paginated;
	public List<Item> list;
	
	public static ResponseSearch parseJson(String content)
			throws Exception {
		String json = CommonMethod.handleContent(content);
		// This parses content, not json. The handled result is used only for the item list below.
		JSONObject jo = JsonUtil.getJsonObject(content);	
		ResponseSearch ret = new ResponseSearch();
		ret.paginated = Paginated.parseJson(JsonUtil.getString(jo, "paginated"));
		ret.list = Item.parseJson(json);
		
		return ret;
		
	}
	
	/**
	 * total, count and more are kept as text, with no numeric conversion or check that count fits
	 * within total.
	 */
	public static class Paginated implements Serializable{
		public String total;
		public String count;
		public String more;
		
		public static Paginated parseJson(String json) throws Exception{			
			Paginated p = new Paginated();
			JSONObject top = JsonUtil.getJsonObject(json);
			p.total = JsonUtil.getString(top, "total");
			p.count = JsonUtil.getString(top, "count");
			p.more = JsonUtil.getString(top, "more");
			return p;
		}
	}

	public static class Item implements Serializable{
		public String click_count;
		public String goods_id;
		public String goods_brief;
		public String name;
		public String market_price;
		public String shop_price;
		public String promote_price;
		public String sales_num;
		public Img img;
		
		public static List<Item> parseJson(String json) throws Exception{
			List<Item> result = new ArrayList<Item>();
			JSONArray root = JsonUtil.getJsonArray(json);
			// Items keep the array's order. All prices stay strings, so comparing promote_price
			// with shop_price, for example, needs a conversion first.
			for (int i = 0; i<root.length(); i++){
				JSONObject top = root.getJSONObject(i);
				Item itm = new Item();
				itm.click_count = JsonUtil.getString(top, "click_count");
				itm.goods_id    = JsonUtil.getString(top, "goods_id");
				itm.goods_brief = JsonUtil.getString(top, "goods_brief");
				itm.name        = JsonUtil.getString(top, "name");
				itm.market_price= JsonUtil.getString(top, "market_price");
				itm.shop_price  = JsonUtil.getString(top, "shop_price");
				itm.promote_price = JsonUtil.getString(top, "promote_price");
				itm.sales_num   = JsonUtil.getString(top, "sales_num");
				// Every item must carry an img that Img.parseJson can parse. An exception from it
				// ends the whole search parse, not just this item.
				itm.img = Img.parseJson(JsonUtil.getString(top, "img"));
				result.add(itm);
			}
			return result;
		}
		
		public static class Img implements Serializable{
			public String small;
			public String url;
			public String thumb;
			
			public static Img parseJson(String json) throws Exception{
				Img i = new Img();
				JSONObject top = JsonUtil.getJsonObject(json);
				i.thumb = JsonUtil.getString(top, "thumb");
				i.url   = JsonUtil.getString(top, "url");
				i.small = JsonUtil.getString(top, "small");
				return i;
			}
		}
	}
	
}
