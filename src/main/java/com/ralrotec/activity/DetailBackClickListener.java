/*
 * Sends a click on the detail screen's back control to onBackPressed, so both follow the same
 * path.
 */
package com.ralrotec.activity;

import android.view.View;

class DetailBackClickListener
  implements View.OnClickListener
{
  final AppActivityDetail detail;

  DetailBackClickListener(AppActivityDetail paramAppActivityDetail)
  {
    this.detail = paramAppActivityDetail;
  }

  public void onClick(View arg0)
  {
    this.detail.onBackPressed();
  }
}
