/*
 * Every field is static, so there is only one set of card figures per process. Each new result
 * overwrites the last one, and every page reads the same values without being handed an instance.
 */
package com.ralrotec.cinemacard.model;

/**
 * What the cinema says about the card for the show being bought (CardDiscount): holder,
 * balance, points, level, prices, and how many member tickets (type 1) and member event tickets
 * (type 2) one order may take. The ticket-type pages read these two limits as type1Limit and
 * typeOneLimit, and type2Limit and typeTwoLimit; CardDiscount sets each name.
 */
public class CardInfo
{
	public static String cardNumber;
	public static String userName;
	public static String balance;
	public static String totalJifen;
	public static String availableJifen;
	public static String period;
	public static String discount;
	public static String cardLevel;
	public static String minAddMoney;
	public static String lowestPrice;
	public static String purchaseDiscountNum;
	public static String basePrice;
	public static String canUse;
	public static String canBuyNum;
	/**
	 * The limits are kept as text, so a reader must parse them before comparing counts.
	 */
	public static String type1Limit;
	public static String typeOneLimit;
	public static String globalCanBuyNum;
	public static String type2Limit;
	public static String typeTwoLimit;
	public static String overLimitForbidBuy;
	public static String canRecharge;
	/** Ends in "1" when the card's orders also take online pay. */
	public static String canBuyWithOnlinePay;
	/**
	 * The only numeric field here, so it needs no parsing; it stays 0 until something assigns it.
	 */
	public static int maxBuyNum;
}
