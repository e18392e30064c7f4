/*
 * Opens the detail screen for a tapped row, using the row's position to pick an entry from the
 * shared static list in ActivityListTask.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotec.api.request.ActivityListTask;
import com.ralrotec.model.OrderInfo;
import com.ralrotec.util.LogUtil;

class AppItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AppActivity activity;

  AppItemClickListener(AppActivity paramAppActivity)
  {
    this.activity = paramAppActivity;
  }

  public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3)
  {
	  LogUtil.verbose(this.activity.logTag, "position:" + paramInt);
	  Intent localIntent = new Intent(this.activity, AppActivityDetail.class);
	  // The position is the list index, so adapter rows must match ActivityListTask.activityList
	  // one to one; that entry's status goes out as the "promoId" string extra.
	  localIntent.putExtra("promoId", ""+((OrderInfo)ActivityListTask.activityList.get(paramInt)).getStatus());
	  this.activity.startActivity(localIntent);
  }
}
