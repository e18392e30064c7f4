/*
 * Logs exactly as PromoProgressListener does; nothing is overridden.
 */
package com.ralrotec;

/** Progress of the second splash promotion image, logged. */
class SecondPromoProgressListener extends PromoProgressListener {

	SecondPromoProgressListener(TabManager manager) {
		super(manager);
	}
}
