/*
 * Lists current activities for the selected city. onCreate resets a filter slot and calls
 * startConnect, which finds the ListView, hooks item clicks and calls sendRequest to hide the list
 * and pass an ActivityListTask for the city id to addDebugRecord. onRequestSucceeded shows the
 * static ActivityListTask.activityList when it has entries or reports a fixed message through
 * onServerError. Both error paths keep the list hidden.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.adapter.CinemaAdapter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.ActivityListTask;
import com.ralrotec.config.CommonUtils;

public class AppActivity extends NetworkActiviy {
	private ListView listView;
	private CinemaAdapter adapter;
	private ActivityListTask listTask;

	/**
	 * The list stays hidden until onRequestSucceeded finds entries in ActivityListTask.activityList.
	 */
	private void sendRequest() {
		listView.setVisibility(View.GONE);
		listTask = new ActivityListTask(CommonUtils.locationProvider.getCityId());
		ActivityListTask.loading = false;
		addDebugRecord(listTask);
	}

	/**
	 * Attaches the item click handler; startConnect calls it on each rebuild.
	 */
	private void dismissLoadingView() {
		listView.setOnItemClickListener(new AppItemClickListener(this));
	}

	private void showActivityList() {
		adapter = new CinemaAdapter(this, ActivityListTask.activityList, listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
	}

	private void startConnect() {
		initViews();

		listView = (ListView)findViewById(R.id.lv_cinema_lvCinema);
		listView.setDivider(null);
		dismissLoadingView();
		sendRequest();
	}

	@Override
	protected void onLoadHook() {
		sendRequest();
	}

	@Override
	public void onBackPressed() {
		handleBackPress(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_head);
		logTag = "AppActivity";
		CommonUtils.filterStates[1] = 0;
		startConnect();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A value of 1 in filterStates[2] forces a full rebuild on return; resetting it to 0 makes
		// the rebuild happen once.
		if (CommonUtils.filterStates[2] == 1) {
			startConnect();
			int lastIndex = CommonUtils.filterStates[1];
			CommonUtils.filterStates[2] = 0;
		}
		super.onResume();
	}

	@Override
	public void onRequestSucceeded() {
		// listTask is cleared after handling, so a later success callback without a new
		// sendRequest only hides loading.
		if (listTask != null) {
			if (ActivityListTask.activityList.size() > 0) {
				showActivityList();
			} else {
				ApiRequest.networkErrorMessage = "暂无最新活动信息，敬请期待~";
				onServerError();
			}
			listTask = null;
		}
		hideLoading();
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		listView.setVisibility(View.GONE);
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		listView.setVisibility(View.GONE);
	}

}
