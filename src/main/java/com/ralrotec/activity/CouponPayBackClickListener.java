/*
 * Click handler bound to one Activity_CouponPay_New, the only screen its constructor accepts.
 */
package com.ralrotec.activity;

import android.view.View;

class CouponPayBackClickListener
  implements View.OnClickListener
{
  final Activity_CouponPay_New activity;

  CouponPayBackClickListener(Activity_CouponPay_New paramActivity_CouponPay_New)
  {
    this.activity = paramActivity_CouponPay_New;
  }

  /**
   * Clicks use the activity's own back handling.
   */
  public void onClick(View arg0)
  {
    this.activity.onBackPressed();
  }
}
