/*
 * Holds the title, link, description and image chosen for a share and passes them to
 * AppActivityDetail.share on click.
 */
package com.ralrotec.activity;

import android.view.View;

class ShareClickListener
  implements View.OnClickListener
{
  final AppActivityDetail detail;
  final String shareTitle;
  final String shareLink;
  final String shareDesc;
  final String shareImage;

  ShareClickListener(AppActivityDetail paramAppActivityDetail, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.detail = paramAppActivityDetail;
    this.shareTitle = paramString1;
    this.shareLink = paramString2;
    this.shareDesc = paramString3;
    this.shareImage = paramString4;
  }

  public void onClick(View arg0)
  {
    // Only a null title blocks sharing and shows a throttled toast; a null link, description or
    // image is passed on unchanged.
    if (this.shareTitle == null)
    {
     this.detail.showToastThrottled("暂无影片信息可分享");
    }
    else
    {
      this.detail.share(this.shareTitle, this.shareLink, this.shareDesc, this.shareImage);
    }
  }
}
