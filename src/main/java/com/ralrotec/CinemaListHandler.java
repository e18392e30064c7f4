/*
 * Runs Tab2's follow-up steps on the thread that created it, switching on msg.what; unknown codes
 * only reach the base Handler.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

/**
 * Tab2's steps on the main thread. 0: the city's cinemas have arrived, so the area names are
 * built and the list is shown for all areas. 1: the map screen came back with result 1, so the
 * cinemas are loaded again.
 */
class CinemaListHandler extends Handler {
  final Tab2 tab;

  CinemaListHandler(Tab2 tab) {
    this.tab = tab;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        tab.buildAreaNames();
        tab.showAreaCinemas(tab.allAreas);
        break;
      case 1:
        // Reloading goes through onLoadHook, the same hook a retry button calls on a screen.
        tab.onLoadHook();
        break;
    }
    super.handleMessage(msg);
  }
}
