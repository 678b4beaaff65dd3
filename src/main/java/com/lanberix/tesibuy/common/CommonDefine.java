package com.lanberix.tesibuy.common;

/**
 * Constants shared by the requests: the shop server's function paths, the connection methods, the
 * order states and the search sorting.
 */
public class CommonDefine {

	/** The function paths of the shop server, appended to its address by RequestUtil. */
	public enum URL_SUB {
		LOGIN("login"), REGISTER("register"), SMS_CODE("sms/code"),
		HOME_AD("home/ad"), HOME_HOTS("home/hots"), HOME_LIVE("home/live"), HOME_CONFIG("home/config"),
		TV_LIVE("tv/live"), HELP_NEW("help/new"),
		CATEGORY("category"), SEARCH("search"),
		DETAIL_GOODS("detail/goods"), DETAIL_GOODS_WEB("detail/goods_web"), GOODSN2ID("goodsn2id"),
		COMMENT_LIST("comment/list"), COMMENT_ADD("comment/add"),
		COLLECT_CREATE("collect/create"), COLLECT_DELETE("collect/delete"), COLLECT_LIST("collect/list"),
		CART_CREATE("cart/create"), CART_LIST("cart/list"), CART_UPDATE("cart/update"), CART_DELETE("cart/delete"),
		ORDER_CHECK("order/check"), GET_FEE_INFO("get/fee_info"), VALIDATE_HONGBAO("validate/hongbao"),
		ORDER_DONE("order/done"), ORDER_PAY("order/pay"), ORDER_LIST("order/list"),
		ADDRESS_LIST("address/list"), ADDRESS_INFO("address/info"), ADDRESS_ADD("address/add"),
		ADDRESS_UPDATE("address/update"), ADDRESS_DELETE("address/delete"),
		ADDRESS_SET_DEFAULT("address/set_default"), REGION("region");

		private final String func;

		URL_SUB(String func) {
			this.func = func;
		}

		public String getFunc() {
			return func;
		}
	}

	public enum ConnMethod {
		GET, POST
	}

	/** Order states: the name sent as the order list's type, and the title of that list. */
	public enum OrderState {
		ACTIVE("active", "全部订单"), AWAIT_PAY("await_pay", "待付款"), AWAIT_SHIP("await_ship", "待发货"),
		SHIPPED("shipped", "待收货"), IN_SERVICE("in_service", "退换货"), FINISHED("finished", "历史订单");

		private final String name;
		private final String title;

		OrderState(String name, String title) {
			this.name = name;
			this.title = title;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}
	}

	/** The field a search is sorted by. */
	public enum SORT_BY {
		VISIT("visit"), PRICE("price"), SALES("sales");

		private final String func;

		SORT_BY(String func) {
			this.func = func;
		}

		public String getFunc() {
			return func;
		}
	}

	/** The direction of a search's sorting. */
	public enum ORDER_FLAG {
		ASC("asc"), DESC("desc");

		private final String func;

		ORDER_FLAG(String func) {
			this.func = func;
		}

		public String getFunc() {
			return func;
		}
	}
}
