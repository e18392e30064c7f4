/*
 * Handles the coupon pay page's pay button by reading the activity it holds: it either confirms
 * the purchase or signals the page's timer handler instead.
 */
package com.ralrotec.activity;

import android.os.Message;
import android.view.View;

class CouponPayPayClickListener
  implements View.OnClickListener
{
  final Activity_CouponPay_New activity;

  CouponPayPayClickListener(Activity_CouponPay_New paramActivity_CouponPay_New)
  {
    this.activity = paramActivity_CouponPay_New;
  }

  /**
   * When the check passes, the purchase is confirmed; otherwise message 4 goes to timerHandler.
   */
  public void onClick(View arg0)
  {
    if (this.activity.isPayable())
    {
      this.activity.confirmPurchase();
    }
    else
    {
      // A new Message with what 4 is sent in place of confirming; timerHandler decides what 4
      // triggers.
      Message message = new Message();
      message.what = 4;
      this.activity.timerHandler.sendMessage(message);
    }
  }
}
