/*
 * Inherits onClick from UsernameClickListener, so avatar and name taps both call
 * Tab4.startConnect.
 */
package com.ralrotec;

/**
 * A tap on the avatar in the mine tab opens the account screen, as a tap on the name does.
 */
class AvatarClickListener extends UsernameClickListener {

	AvatarClickListener(Tab4 tab4) {
		super(tab4);
	}
}
