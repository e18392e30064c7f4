/*
 * Fields that are never set stay null; all four are public and can also be read through getters.
 */
package com.ralrotec.model;

/**
 * A line of a coupon's rules: a title and value, or a label and code.
 */
public class Detail
{
	public String title;
	public String value;
	public String label;
	public String code;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public String getCode() {
		return code;
	}
}
