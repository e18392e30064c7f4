/*
 * A static, shared list of Pair entries, searched linearly by name.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.Pair;

import java.util.ArrayList;

/**
 * The feature names by id (Pair), which BasicActivity looks names up in.
 */
public class IdNameList
{
	public static ArrayList items = new ArrayList();

	/** The id of the feature with this name, or "-1" (no feature) when none has it. */
	public static String idOf(String name) {
		// The first match wins, so for a duplicated name the earliest id is returned. Names are
		// compared with equals, so case counts.
		for (int i = 0; i < items.size(); i++) {
			if (((Pair) items.get(i)).name.equals(name)) {
				return ((Pair) items.get(i)).id;
			}
		}
		return "-1";
	}
}
