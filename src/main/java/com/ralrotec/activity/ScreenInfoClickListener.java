/*
 * Counts clicks on a view of the About screen, then shows the screen width in pixels and dp on the
 * 20th click and the height on the 30th.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.config.CommonUtils;

class ScreenInfoClickListener
  implements View.OnClickListener
{
  final About about;

  ScreenInfoClickListener(About paramAbout)
  {
    this.about = paramAbout;
  }

  public void onClick(View paramView)
  {
	  // The counter lives on the About instance and this listener never resets it, so clicks after
	  // the 30th show nothing more.
	  this.about.clickCount++;
	  if (this.about.clickCount == 20)
	  {
		  this.about.showMessage("屏幕 -->宽:" + CommonUtils.screenWidth + "像素  dip:" + CommonUtils.pxToDp(this.about, CommonUtils.screenWidth));
	  }
	  else if (this.about.clickCount == 30)
	  {
		  this.about.showMessage("屏幕 <-高:" + CommonUtils.screenHeight + "像素  dip:" + CommonUtils.pxToDp(this.about, CommonUtils.screenHeight));
	  }
  }
}
