/*
 * Adds nothing to PromoProgressListener; progress is logged the same way.
 */
package com.ralrotec;

/** Progress of the first of two splash promotion images, logged. */
class FirstPromoProgressListener extends PromoProgressListener {

	FirstPromoProgressListener(TabManager manager) {
		super(manager);
	}
}
