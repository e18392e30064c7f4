/*
 * Single-getter interface, so schedule code can read a date without knowing its class.
 */
package com.ralrotec.model;

/**
 * A date of one cinema's schedule; the date entries are DateMovies.
 */
public interface MovieDate
{
	String getDate();
}
