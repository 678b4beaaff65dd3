/*
 * Saves users to the user table through the shared BaseDBDao connection, where addUser updates or
 * inserts a row keyed on uid.
 */
package com.lanberix.tesibuy.db;

import android.content.ContentValues;
import android.content.Context;

import com.lanberix.tesibuy.db.Entity.UserEntity;
import com.lanberix.tesibuy.utils.LogUtil;

/**
 * user对应的数据库操作类
 * 
 */
public class UserDao extends BaseDBDao {

	private static final String TAG = "UserDao";

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Calls go through the static db, which is the most recently constructed BaseDBDao and shares
	 * the same static connection. Saving the same id twice keeps a single row.
	 */
	public boolean addUser(UserEntity entity)
	{
		LogUtil.d(TAG, "add start");
		boolean isAddSuccess = true;
		
		ContentValues values = new ContentValues();
		values.put(UserEntity.KEY_AWAIT_PAY, entity.awaitPay);
		values.put(UserEntity.KEY_AWAIT_SHIP, entity.awaitShip);
		values.put(UserEntity.KEY_COLLECTION_NUM, entity.collectionNum);
		values.put(UserEntity.KEY_EMAIL, entity.email);
		values.put(UserEntity.KEY_FINISHED, entity.finished);
		values.put(UserEntity.KEY_ID, entity.id);
		values.put(UserEntity.KEY_NAME, entity.name);
		values.put(UserEntity.KEY_ORDER_NUM, entity.orderNum);
		values.put(UserEntity.KEY_RANK_LEVEL, entity.rankLevel);
		values.put(UserEntity.KEY_RANK_NAME, entity.rankName);
		values.put(UserEntity.KEY_SHIPPED, entity.shipped);
		
		// The row is matched on uid through an update. If no row with entity.id exists, the user is
		// inserted as a new row.
		long flag = db.update(UserEntity.TABLE_NAME, values, "uid=?", new String[]{entity.id});
		if (flag <= 0) {
			flag = db.insert(UserEntity.TABLE_NAME, null, values);
		}
		
		// Reached as a failure only when the update matched no row and the insert then gave a row
		// id of 0 or less; SQLiteDatabase.insert returns -1 on error.
		if (flag <= 0) {
			isAddSuccess = false;
		}
		return isAddSuccess;
	}

}
