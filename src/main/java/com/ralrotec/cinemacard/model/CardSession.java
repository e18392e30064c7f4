/*
 * Static fields hold the single current card login, shared by every page. A later login overwrites
 * them, and nothing here clears them, so values from an earlier card stay until they are set
 * again.
 */
package com.ralrotec.cinemacard.model;

import java.util.ArrayList;

/**
 * The member card logged in last (CinemaAuth): its number and password, the login result (auth
 * "1" passed), the session id, the card's holder, balance, points, level and expiry, and the
 * card orders and recharges read with that session. The session id is read as sid, sessionId and
 * cardId, and the expiry as period, expireDate and validDate; CinemaAuth sets each name.
 */
public class CardSession
{
	public static String cardNumber;
	public static String password;
	public static String auth;
	public static String sid;
	public static String sessionId;
	public static String cardId;
	/** "1" when the card can be recharged. */
	public static String rechargeFlag;
	public static String userName;
	public static String balance;
	public static String totalJifen;
	public static String availableJifen;
	public static String period;
	public static String expireDate;
	public static String validDate;
	public static String discount;
	public static String cardLevel;
	public static String cardType;
	public static String typeCode;
	public static String extraInfo;
	public static String minAddMoney;
	public static String purchaseDiscountNum;
	public static String rechargeSum;
	/**
	 * A raw ArrayList created once with the class and never replaced here, so pages add to and
	 * read the same list; the code does not fix its element type.
	 */
	public static ArrayList orders = new ArrayList();
	/**
	 * Page count of the order listing; 0 until assigned.
	 */
	public static int totalPage;
	public static String verifyCode;
	public static String phone;
	public static String ticket;
	public static String amount;
	public static String cinemaSystem;
	public static String cinemaId;
	public static String originalCinemaId;
	public static String cinemaName;
	public static String scheduleId;
	public static String seatList;
	public static String seatNumber;
}
