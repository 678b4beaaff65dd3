package com.lanberix.tesibuy.bean;

import java.io.Serializable;

/** The session the server gives at login; sent back with every logged-in request. */
public class Session implements Serializable {
	public String uid;
	public String sid;
}
