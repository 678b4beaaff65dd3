package com.lanberix.tesibuy.db;

import android.content.Context;

/**
 * 基础数据库类
 * 
 */

public abstract class BaseDao {

	/**
	 * 上下文context
	 */
	public Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public BaseDao(Context context) {
		// Subclasses use this context when opening the helper database.
		this.context = context;
	}

}
