/*
 * Single-method callback that the index bar calls only when the touched title changes.
 */
package com.ralrotec.expandable;

/**
 * Told which letter of a CustomLetterView the finger is on, by its index in the view's titles.
 */
public interface LetterChangeListener {
	void onLetterChanged(int index);
}
