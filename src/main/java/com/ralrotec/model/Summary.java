/*
 * Server-supplied overrides for one pay-mode row, all plain text; a null field leaves the row's
 * default in place.
 */
package com.ralrotec.model;

/**
 * A pay-mode row of the pay page: showFlag "0" hides it; title, subtitle and colorArgb
 * ("a,r,g,b") replace the row's texts and title colour when set.
 */
public class Summary
{
	public String showFlag;
	public String title;
	public String subtitle;
	public String colorArgb;
}
