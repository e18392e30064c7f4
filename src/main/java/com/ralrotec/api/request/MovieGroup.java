/*
 * A plain holder for one movie's id, name and subtitle, exposed through UserProfile's getters,
 * plus a raw list of its halls that other code fills.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.UserProfile;

import java.util.ArrayList;

/**
 * One movie of a cinema's schedule on one date, with its shows (HallInfo) in halls.
 */
public class MovieGroup implements UserProfile
{
	public String id;
	public String name;
	public String subtitle;
	/**
	 * Starts empty, so it is never null.
	 */
	public ArrayList halls = new ArrayList();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
