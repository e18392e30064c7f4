/*
 * Opens WapViewForAppActivity on the help page. The page address goes under the wapUrl extra and
 * the title under title.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;

class CouponPayHelpClickListener
  implements View.OnClickListener
{
  final Activity_CouponPay_New activity;

  CouponPayHelpClickListener(Activity_CouponPay_New paramActivity_CouponPay_New)
  {
    this.activity = paramActivity_CouponPay_New;
  }

  /**
   * The title "用户帮助" is what WapViewForAppActivity checks to show its help button instead of
   * share.
   */
  public void onClick(View arg0)
  {
    Intent localIntent = new Intent(this.activity, WapViewForAppActivity.class);
    localIntent.putExtra("title", "用户帮助");
    // The address is fixed here and is the only page this button can open.
    localIntent.putExtra("wapUrl", "http://wap.xinghe.example/mobile/help");
    this.activity.startActivity(localIntent);
  }
}
