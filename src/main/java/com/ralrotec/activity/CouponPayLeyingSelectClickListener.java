/*
 * Logs a debug line, then calls togglePaymentSelection on Activity_CouponPay_New, which holds the
 * selection state.
 */
package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.util.LogUtil;

class CouponPayLeyingSelectClickListener
  implements View.OnClickListener
{
  final Activity_CouponPay_New activity;

  CouponPayLeyingSelectClickListener(Activity_CouponPay_New paramActivity_CouponPay_New)
  {
    this.activity = paramActivity_CouponPay_New;
  }

  /**
   * Each tap flips the payment selection on the activity.
   */
  public void onClick(View paramView)
  {
    // The tag and message are fixed strings used only for debug output.
    LogUtil.debug("onClick", "img_pay_mode_xinghe_select_status");
    this.activity.togglePaymentSelection();
  }
}
