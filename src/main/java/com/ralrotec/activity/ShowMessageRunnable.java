/*
 * Handles a string received through AppActivityDetail.JSNotify. It stores the string as the detail
 * screen's token, validates it, and then picks the next step from AppActivityDetail's static
 * promoType and sid.
 */
package com.ralrotec.activity;

import android.widget.Toast;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

class ShowMessageRunnable
  implements Runnable
{
  final AppActivityDetail.JSNotify notify;
  final String paramString;

  ShowMessageRunnable(AppActivityDetail.JSNotify paramJSNotify, String paramString)
  {
    this.notify = paramJSNotify;
    this.paramString = paramString;
  }

  public void run()
  {
    if (StringUtils.isNotEmpty(this.paramString))
    {
      LogUtil.debug("aaaaaaaa", this.paramString);
     // The string becomes the token before parsing, and nothing more happens unless both parseJson
     // and checkToken succeed.
     this.notify.detail.setToken(this.paramString);
      if ((this.notify.detail.parseJson(this.notify.detail.token)) && (this.notify.detail.checkToken()))
      {
        LogUtil.debug("AppActivityDetail ", "json :" + this.notify.detail.token);
        // Type "2" with no sid goes to goToCinemaOrTab, and type "1" with no sid goes to
        // openCouponPay; with a sid, either type calls requestShare, and any other type does
        // nothing.
        if ((StringUtils.isNotEmpty(AppActivityDetail.promoType)) && (AppActivityDetail.promoType.equals("2")))
        {
          if (StringUtils.isEmpty(AppActivityDetail.sid))
          {
            this.notify.detail.goToCinemaOrTab();
          }
          else
          {
            this.notify.detail.requestShare();
          }
        }
        else if ((StringUtils.isNotEmpty(AppActivityDetail.promoType)) && (AppActivityDetail.promoType.equals("1")))
        {
          if (StringUtils.isEmpty(AppActivityDetail.sid))
          {
            this.notify.detail.openCouponPay();
          }
          else
          {
            this.notify.detail.requestShare();
          }
        }
      }
    }
    else
    {
      // An empty string shows the detail screen's errorMessage in a long toast.
      Toast.makeText(this.notify.detail, this.notify.detail.errorMessage, Toast.LENGTH_LONG).show();
    }
    // In a debug build the raw string is also shown, whether or not it was empty.
    if (CommonUtils.isDebugBuild) {
      Toast.makeText(this.notify.detail, "测试调用:" + this.paramString, Toast.LENGTH_LONG).show();
    }
  }
}
