package com.lanberix.tesibuy.bean.response;

import java.io.Serializable;

/**
 * BaseBean:
 * <p>
 * (bean的基类)
 */

public class BaseResponse implements Serializable {

	/**
	 * 错误码
	 */
	public static final String KEY_ERROR_CODE = "error_code";

	/**
	 * 错误描述
	 */
	public static final String KEY_ERROR_DESC = "error_desc";

	/**
	 * 请求状态
	 */
	public static final String KEY_STATUS = "status";

	/**
	 * 请求成功
	 */
	public static final String KEY_SUCCEED = "succeed";

	/**
	 * 数据报文
	 */
	public static final String KEY_DATA = "data";

}
