/*
 * One day's group of shows: a display label, its date key and the show list.
 */
package com.ralrotec.util;

import java.util.ArrayList;

public class SessionGroup
{
	public String label = "";
	public String date = "";
	public ArrayList items;
	public SessionGroup()
	{
		super();
	}
}
