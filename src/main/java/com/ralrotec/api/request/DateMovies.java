/*
 * Holds one date of a cinema's schedule for DateMovieList, exposing the date string through
 * MovieDate.getDate.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.MovieDate;

import java.util.ArrayList;

/**
 * One date of a cinema's schedule: the date, its label and the movies shown (MovieGroup).
 */
public class DateMovies implements MovieDate
{
	/** "yyyy-MM-dd". */
	public String date;
	/** Shown before the date, such as "今天". */
	public String label;
	/**
	 * MovieGroup items, filled by DateMovieList in server order.
	 */
	public ArrayList movies = new ArrayList();

	public String getDate() {
		return date;
	}
}
