/*
 * Inherits the base behaviour unchanged: message 2 after SHOW_MILLIS, or at once on failure.
 */
package com.ralrotec;

/**
 * Loading of the second promotion image (TabManager.loadPromotionImage): the last one shown, so
 * the tabs come after it.
 */
class SecondPromoImageListener extends PromoImageListener {

	SecondPromoImageListener(TabManager manager) {
		super(manager);
	}
}
