/*
 * Plain ledger row; all fields are public text, and a row may carry either type or payType.
 */
package com.ralrotec.model;

/**
 * A line of the account ledger: order number, kind (type, or payType "1" ticket / "2" recharge),
 * amount, time and detail.
 */
public class Address
{
	public String orderNumber;
	public String type;
	public String payType;
	public String amount;
	public String time;
	public String detail;
}
