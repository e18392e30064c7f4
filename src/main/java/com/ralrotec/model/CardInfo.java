/*
 * Extends MemberCard, so cardNumber and usable come from there, and getCardNumber returns the
 * inherited number. The three flags start as empty text rather than null, so string checks on them
 * do not throw before a value arrives. cardId and typeCode are private, and typeCode has a setter
 * but no getter here.
 */
package com.ralrotec.model;

/**
 * A cinema member card the user has saved (the "CARDINFO" and "MyCardsInfo" extras, and the card
 * chosen to pay with): number, password and issuing cinema, which are kept in the preferences,
 * and what the card's login and the pay page learn about it.
 */
public class CardInfo extends MemberCard
{
	public String cardPassword;
	public String cinemaId;
	public String cinemaName;
	public String cardName;
	public String balance;
	public String cardLevel;
	public String expireDate;
	public String cardType;
	public String cardCategory;
	public String extraInfo;
	/** Ends in "1" when an order paid with the card also needs online pay. */
	public String onlinePayFlag = "";
	/** Ends in "1" when coupons may be used with the card. */
	public String useCouponFlag = "";
	/** "1" when the card may be recharged from the pay page. */
	public String allowPay = "";
	private String cardId;
	private String typeCode;

	public String getCardNumber() {
		return cardNumber;
	}

	/** The card's session id from its login. */
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
