/*
 * Checks that UserDao.addUser updates the name in an existing user row, and inserts a row when the
 * id is new.
 */
package com.lanberix.tesibuy.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanberix.tesibuy.db.Entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	@Test
	public void addUserUpdatesTheUsersRowOrAddsOne() {
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
		ContentValues row = new ContentValues();
		row.put(UserEntity.KEY_ID, "1");
		row.put(UserEntity.KEY_NAME, "old");
		// A row with uid 1 is seeded, so the first addUser must take the update path.
		dao.insert(UserEntity.TABLE_NAME, null, row);
		UserEntity e = new UserEntity();
		e.id = "1";
		e.name = "张三";
		assertTrue(dao.addUser(e));
		Cursor c = dao.rawQuery("SELECT name FROM user WHERE uid=?", new String[] { "1" });
		assertTrue(c.moveToFirst());
		// The old name being replaced shows that the existing row was updated.
		assertEquals("张三", c.getString(0));
		c.close();
		// Id 9 has no row yet, so this call must insert one.
		e.id = "9";
		assertTrue(dao.addUser(e));
		c = dao.rawQuery("SELECT name FROM user WHERE uid=?", new String[] { "9" });
		assertTrue(c.moveToFirst());
		assertEquals("张三", c.getString(0));
		c.close();
	}
}
