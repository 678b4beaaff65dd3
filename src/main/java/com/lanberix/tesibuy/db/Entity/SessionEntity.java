/*
 * Holds a session's user id and session id, with column-name constants for both.
 */
package com.lanberix.tesibuy.db.Entity;

public class SessionEntity {
	
	public static final String KEY_UID = "uid";
	
	public static final String KEY_SID = "sid";
	
	/**
	 *用户
	 */
	public String uid;
	
	/**
	 * 会话ID
	 */
	public String sid;
}
