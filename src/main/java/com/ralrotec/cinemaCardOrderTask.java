package com.ralrotec;

/**
 * Loading of the second promotion image (TabManager.loadPromotionImage): the last one shown, so
 * the tabs come after it.
 */
class cinemaCardOrderTask extends cinemaCardBuyTask {

	cinemaCardOrderTask(TabManager manager) {
		super(manager);
	}
}
