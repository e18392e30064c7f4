package com.ralrotec.activity;

import android.view.View;

import com.ralrotec.util.LogUtil;

/**
 * Logs a debug line, then calls Activity_CouponPay_New.goToLogin. It takes no other action.
 */
class CouponPayLoginClickListener
  implements View.OnClickListener
{
  final Activity_CouponPay_New activity;

  CouponPayLoginClickListener(Activity_CouponPay_New paramActivity_CouponPay_New)
  {
    this.activity = paramActivity_CouponPay_New;
  }

  /**
   * The recharge button, shown only while logged out: it sends the user to login.
   */
  public void onClick(View arg0)
  {
    LogUtil.debug("onClick_pay_mode", "xinghe to btn");

    this.activity.goToLogin();
  }
}
