/*
 * Dispatches the home tab's loading sequence on the thread that built the handler. Each msg.what
 * code calls into the Tab1 instance, and several codes record the next expected step in
 * tab.requestStep. Codes 0, 1, 2 and 5 start requests or finish loading, and 6 requests the city
 * list after an optional message. Code 3 opens city selection, 7 fetches suggestions, and 8
 * toggles the release reminder of the selected movie. Any other code reaches only the base
 * handler.
 */
package com.ralrotec;

import android.os.Handler;
import android.os.Message;

import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.ActivityListTask;
import com.ralrotec.api.request.CurrentShow;
import com.ralrotec.api.request.MovieListRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Record;
import com.ralrotec.util.ShowTimeUtil;
import com.ralrotec.util.StringUtils;

class TabHandler extends Handler {
    final Tab1 tab;
	
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper. This object must
	 * therefore be created on a thread that has one, and every case below runs on that thread.
	 */
	TabHandler(Tab1 t){
		super();
		tab = t;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Posted before the branch below, so the shared handler receives code 3 whichever
                // request path is taken.
                TabManager.sharedHandler.sendEmptyMessageDelayed(3, 0);
            	if(CommonUtils.forceUpdate) {
            		tab.resetState();
            		// Set together with resetState, before getFirstRequest restarts the sequence.
            		tab.requestStep = -1;
            		tab.getFirstRequest();
            	} else if(CommonUtils.launchedFromAlipay) {
            		tab.requestMainPromo();
            	} else {
            		tab.requestCityList();
            	}
            	break;
            case 1:
            	// Kept in tab.cityInfoTask so the tab can still reach the task after it has been
            	// sent.
            	tab.cityInfoTask = new CurrentShow(CommonUtils.locationProvider.getLocation());
            	tab.sendRequest(tab.cityInfoTask);
            	tab.requestStep = 2;
            	ActivityListTask.isRunning = true;
            	break;
            case 2:
            	tab.requestMovieList("2");
            	tab.requestStep = 5;
            	tab.resetPromotions();
            	break;
            case 3:
                tab.openCitySelect();
                break;
            case 5:
                // Read for every code-5 message. In debug builds the result is ignored, and the
                // dialog depends only on a current cinema being known.
                boolean shouldShowDialog = ShowTimeUtil.shouldShowToday(LeyingTicketApp.getShareHelper().getString("SHARE_SHOW_ACTIVITY_DIALOG"));
                if(CommonUtils.isDebugBuild) {
	                if(CurrentShow.current != null && CurrentShow.current.cinema != null) {
	                	tab.showPromoDialog();
	                }
                } else if (shouldShowDialog && !tab.isListMode) {
                	if(CurrentShow.current != null && CurrentShow.current.cinema != null) {
                		tab.showPromoDialog();
	                }
                }
                // Runs whether or not the dialog was shown.
                tab.onDataLoaded();
                tab.updateNavAfterLoad();
                break;
            case 6:
                if (CommonUtils.launchedFromAlipay ) {
                    // The error message appears only when both conditions hold; the city list is
                    // requested in every case.
                    if(!CommonUtils.isLoggedIn()) {
                        tab.showMessage(ApiRequest.networkErrorMessage);
                    }
                }
                tab.requestCityList();
                break;
            case 7:
                tab.requestSuggestions();
                break;
            case 8:
                String lReminderFlag = "";
                // Any flag other than "0" counts as set and is switched off. For example, flag "0"
                // with count "12" becomes flag "1" and count "13", and flag "1" with count "13"
                // becomes "0" and "12".
                if(((Record) MovieListRequest.movies.get(tab.selectedIndex)).getRemindFlag().equals("0")) {
                	lReminderFlag = "1";
                } else {
                	lReminderFlag = "0";
                }
                String reminderCount = ((Record) MovieListRequest.movies.get(tab.selectedIndex)).getRemindCount();
                if (lReminderFlag.equals("0")) {
                    ((Record) MovieListRequest.movies.get(tab.selectedIndex)).setRemindCount(StringUtils.toInt(reminderCount) - 1 + "");
                    tab.showMessage("您取消了上映提醒");
                } else {
                    ((Record) MovieListRequest.movies.get(tab.selectedIndex)).setRemindCount(StringUtils.toInt(reminderCount) + 1 + "");
                    tab.showMessage("您所在地区的影院初次排片时将提醒您");
                }
                ((Record) MovieListRequest.movies.get(tab.selectedIndex)).setRemindFlag(lReminderFlag);
                // Only the adapter of the visible mode is refreshed.
                if (tab.isListMode) {
                	tab.comingListAdapter.notifyDataSetChanged();
                } else {
                	tab.galleryAdapter.notifyDataSetChanged();
                }
                tab.updateMovieInfo();
                tab.refreshTitle();
                tab.hideLoading();
                break;
        }
        super.handleMessage(msg);
    }
}
