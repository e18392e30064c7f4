/*
 * Does nothing on tap; attaching it makes the overlay take the card's clicks itself.
 */
package com.ralrotec.adapter;

import android.view.View;

class GalleryNoOpClickListener implements View.OnClickListener {
    final HotEventGalleryAdapter adapter;

    GalleryNoOpClickListener(HotEventGalleryAdapter adapter) {
	this.adapter = adapter;
    }

    public void onClick(View paramView) {
    }
}
