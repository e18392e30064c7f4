/*
 * Pay-mode row that carries every value under two names, so the pay page (reading Summary's
 * fields) and the coupon dialog (reading the aliases) can share one object.
 */
package com.ralrotec.model;

/**
 * A pay-mode row (Summary) under the names the coupon purchase's pay-mode dialog reads: visible
 * is showFlag, desc is subtitle and colorValue is colorArgb.
 */
public class PayModeItem extends Summary
{
	public String visible;
	public String desc;
	public String colorValue;

	public PayModeItem(String visible, String title, String desc, String colorValue) {
		// The chained assignments give the Summary field and its alias the same value at
		// construction; after that they are separate public fields.
		this.showFlag = this.visible = visible;
		this.title = title;
		this.subtitle = this.desc = desc;
		this.colorArgb = this.colorValue = colorValue;
	}
}
