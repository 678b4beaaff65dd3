package com.lanberix.tesibuy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanberix.tesibuy.db.Entity.UserEntity;
import com.lanberix.tesibuy.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础数据库类
 * 
 */

public class BaseDBDao extends BaseDao {

	private static final String TAG = "BaseDBDao";
	/**
	 * Always holds the most recently constructed instance. UserDao writes through it.
	 */
	public static BaseDBDao db;

	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "lesibuy.db";

	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 1;

	/**
	 * 数据库帮助类
	 */
	private DatabaseHelper mDatabaseHelper = null;

	/**
	 * SQLiteDatabase类
	 */
	private static SQLiteDatabase mSQLiteDatabase = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public BaseDBDao(Context context) {
		super(context);
		db = this;
		open();
	}

	/**
	 * 数据库帮助类，实现了SQLiteOpenHelper中的两个抽象方法，这里可以进行创建表和升级表。
	 */
	protected class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * 构造函数
		 * 
		 * @param context
		 *            上下文
		 */
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/*
		 * 创建表的接口函数
		 * 
		 * @see
		 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
		 * .sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.d(TAG, "DB is creating...");
			onCreateDB(db);
			LogUtil.i(TAG, "DB has been created.");
		}

		/*
		 * 升级表的接口函数
		 * 
		 * @see
		 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database
		 * .sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.d(TAG, "DB is dropping...");
			LogUtil.w(TAG, "oldVersion:" + oldVersion + ", newVersion:" + newVersion);
			// A single version step is handled directly. Any larger gap goes through the
			// per-version loop.
			if (newVersion - oldVersion == 1) {
				singleUpgrade(db, newVersion);
			} else {
				moreTimesUpgrade(db, newVersion, oldVersion);
			}
		}
	}

	/**
	 * 单版本升级
	 * 
	 * @param db
	 * @param newVersion
	 */
	private void singleUpgrade(SQLiteDatabase db, int newVersion) {
		LogUtil.i(TAG, "DB has been dropped.");
		onCreateDB(db);
	}

	/**
	 * 数据库升级机制，当版本差超过1时，逐个版本进行升级。
	 * 
	 * @param db
	 *            数据库
	 * @param newVersion
	 *            新的版本号
	 * @param oldVersion
	 *            旧的版本号
	 */
	private void moreTimesUpgrade(SQLiteDatabase db, int newVersion, int oldVersion) {
		// Each version is applied in turn. For example, old 1 and new 4 runs steps 2, 3 and 4.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			switch (i) {
			default:
				singleUpgrade(db, i);
				continue;
			}
		}
	}

	/**
	 * 创建数据库
	 * 
	 * @param db
	 *            数据库
	 */
	private void onCreateDB(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UserEntity.TABLE_NAME + " (" + UserEntity.KEY_ID + " TEXT PRIMARY KEY, "
				+ UserEntity.KEY_NAME + " TEXT, " + UserEntity.KEY_AWAIT_PAY + " TEXT, " + UserEntity.KEY_AWAIT_SHIP + " TEXT, "
				+ UserEntity.KEY_COLLECTION_NUM + " TEXT, " + UserEntity.KEY_EMAIL + " TEXT, " + UserEntity.KEY_FINISHED + " TEXT, "
				+ UserEntity.KEY_ORDER_NUM + " TEXT, " + UserEntity.KEY_RANK_LEVEL + " TEXT, " + UserEntity.KEY_RANK_NAME + " TEXT, "
				+ UserEntity.KEY_SHIPPED + " TEXT)");
	}

	/**
	 * 开始connection
	 */
	protected void open() {
		// A new helper is created on every open, but an already open shared handle is kept.
		mDatabaseHelper = new DatabaseHelper(this.context);
		if (null == mSQLiteDatabase || !mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}

	}

	/**
	 * 关闭connection
	 */
	protected void close() {
		if (null != mSQLiteDatabase && mSQLiteDatabase.isOpen()) {
			mDatabaseHelper.close();
		}
	}

	// -------------------------------------------------------------------------------------------

	/**
	 * 插入数据
	 * 
	 * @param table
	 *            数据表名
	 * @param nullColumnHack
	 *            空值列
	 * @param values
	 *            数据
	 * @return insert数据后的id（ROWID）
	 */
	protected long insert(String table, String nullColumnHack, ContentValues values) {
		return mSQLiteDatabase.insert(table, nullColumnHack, values);
	}

	/**
	 * 删除指定ID的数据
	 * 
	 * @param table
	 *            数据表名
	 * @param key_id
	 *            ID列名
	 * @param id
	 *            ID数值
	 * @return int 删除的数据条数
	 */
	protected int delete(String table, String key_id, int id) {
		// The id is an int written straight into the clause, so no argument binding is needed.
		return mSQLiteDatabase.delete(table, key_id + "=" + id, null);
	}

	/**
	 * 删除指定列值的数据
	 * 
	 * @param table
	 *            数据表名
	 * @param key_column
	 *            条件列名
	 * @param value
	 *            数值
	 * @return int 删除的数据条数
	 */
	protected int delete(String table, String key_column, String value) {
		// The value is bound through the ? placeholder rather than written into the SQL.
		return mSQLiteDatabase.delete(table, key_column + "=?", new String[] { value });
	}

	/**
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	protected int delete(String table, String whereClause, String[] whereArgs) {
		return mSQLiteDatabase.delete(table, whereClause, whereArgs);
	}

	/**
	 * 更新数据
	 * 
	 * @param table
	 *            数据表名
	 * @param values
	 *            数据
	 * @param whereClause
	 *            查询条件
	 * @param whereArgs
	 *            查询参数
	 * @return int 更改的数据条数
	 */
	protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mSQLiteDatabase.update(table, values, whereClause, whereArgs);
	}

	/**
	 * @param distinct
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	protected Cursor queryALL(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return mSQLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * @param sql 查询语句
	 * @param selectionArgs 查询条件数组
	 * @return
	 */
	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		return mSQLiteDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * 开始交易
	 */
	public void beginTransaction() {
		// All instances share the static handle, so a transaction here covers writes made through
		// any DAO.
		mSQLiteDatabase.beginTransaction();
	}

	/**
	 * 设置交易成功
	 */
	public void setTransactionSuccessful() {
		mSQLiteDatabase.setTransactionSuccessful();
	}

	/**
	 * 结束交易
	 */
	public void endTransaction() {
		mSQLiteDatabase.endTransaction();
	}

	/**
	 * 删除整张表
	 * 
	 * @param table
	 *            表名
	 * @return 删除的数据数量
	 */
	protected int deleteTable(String table) {
		// A null where clause removes every row. The returned count is the number of rows deleted.
		return mSQLiteDatabase.delete(table, null, null);
	}

	/**
	 * 查询表，返回查询结果，整型列表
	 * 
	 * @param table
	 *            表名
	 * @param strID
	 *            列名
	 * @return List<Integer>
	 */
	protected List<Integer> getIDList(String table, String strID) {
		int id;
		List<Integer> IdList = new ArrayList<Integer>();
		// An empty table yields an empty list. The cursor is closed before returning.
		Cursor cur = mSQLiteDatabase.query(table, new String[] { strID }, null, null, null, null, null);
		while (cur.moveToNext()) {
			// strID must be one of the queried columns, and its values are read as int.
			id = cur.getInt(cur.getColumnIndex(strID));
			IdList.add(id);
		}
		cur.close();
		return IdList;
	}
}
