/*
 * Compares objects that must be Strings; anything else throws ClassCastException. Each name is
 * mapped through SelectCity.pinyinOf, and the results are compared with String.compareTo.
 */
package com.ralrotec.activity;

import java.util.Comparator;

/**
 * Orders city names by their pinyin, so that cities of one initial stand together.
 */
class CityComparator implements Comparator<Object> {
	final SelectCity activity;

	CityComparator(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return activity.pinyinOf((String) lhs).compareTo(activity.pinyinOf((String) rhs));
	}
}
