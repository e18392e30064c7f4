/*
 * Plain holder; all fields are public text, set and read directly.
 */
package com.ralrotec.cinemacard.model;

/**
 * A recharge of a member card: card number, money, time, type and status.
 */
public class RechargeLogItem
{
	public String cardNum;
	public String money;
	public String dealTime;
	public String type;
	public String status;
}
