/*
 * TextWatcher on SuggestionActivity's input. Only afterTextChanged acts: it calls updateCounter
 * after the edit is applied, so the count reflects the new text.
 */
package com.ralrotec.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback screen's character counter up to date.
 */
class ContentTextWatcher implements TextWatcher {
	final SuggestionActivity activity;

	ContentTextWatcher(SuggestionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Required by the interface; this callback and the next are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCounter();
	}
}
