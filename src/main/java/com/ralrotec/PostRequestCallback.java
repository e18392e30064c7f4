/*
 * Adds no behaviour: parsing and the screen's callbacks come from GetRequestCallback.
 */
package com.ralrotec;

/**
 * The reply of a POST request, handled as a GET one.
 */
class PostRequestCallback extends GetRequestCallback {
	PostRequestCallback(NetworkActiviy activity) {
		super(activity);
	}
}
