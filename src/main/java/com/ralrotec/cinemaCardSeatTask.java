package com.ralrotec;

/** Progress of the second splash promotion image, logged. */
class cinemaCardSeatTask extends cinemaCardOnlinePayTask {

	cinemaCardSeatTask(TabManager manager) {
		super(manager);
	}
}
