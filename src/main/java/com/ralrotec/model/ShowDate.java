/*
 * Lets schedule code read the date of an entry without knowing it is a Product.
 */
package com.ralrotec.model;

/**
 * A date of the schedule of one movie across cinemas; the date entries are Products.
 */
public interface ShowDate
{
	String getDate();
}
