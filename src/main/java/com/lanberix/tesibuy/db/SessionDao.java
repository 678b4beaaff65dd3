package com.lanberix.tesibuy.db;

import android.content.Context;

/**
 * session对应的数据库操作类
 * 
 */
public class SessionDao extends BaseDBDao {

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public SessionDao(Context context) {
		// All database work comes from BaseDBDao, which uses the shared handle.
		super(context);
	}




}
