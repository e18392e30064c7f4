/*
 * Narrows GroupTouchListener's constructor to CinemaListFromHotlist. All behaviour is inherited.
 */
package com.ralrotec.activity;

/**
 * GroupTouchListener for the cinemas showing a movie.
 */
class CinemaGroupClickListener extends GroupTouchListener {

	CinemaGroupClickListener(CinemaListFromHotlist activity) {
		super(activity);
	}
}
