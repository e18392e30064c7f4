package com.ralrotec;

/** Progress of the first of two splash promotion images, logged. */
class cardPayTask extends cinemaCardOnlinePayTask {

	cardPayTask(TabManager manager) {
		super(manager);
	}
}
