package com.lanberix.tesibuy.bean;

import java.io.Serializable;

/** The logged-in user, as the server answers it at login. */
public class User implements Serializable {
	public String id;
	public String name;
	public String email;
	public String collectionNum;
	public String rankLevel;
	public String rankName;
	public String reg_time;
	public String pay_points;
	public OrderNum orderNum;

	/** The user's order counts by state. */
	public static class OrderNum implements Serializable {
		public String awaitPay;
		public String awaitShip;
		public String shipped;
		public String finished;
		public String in_service;
		public String active;
	}
}
