package com.ralrotec.adapter;

import android.view.View;

/**
 * Every callback is empty, so all reported values are ignored.
 */
class StagePhotoProgressListener implements com.c.a.b.a.f {
    final StagePhotoAdapter adapter;

    StagePhotoProgressListener(StagePhotoAdapter adapter){
	this.adapter = adapter;
    }

    public void a(String arg0, View arg1, int p0, int p1) {
    }
}
