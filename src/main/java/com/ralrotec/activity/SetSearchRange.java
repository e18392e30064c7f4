/*
 * Lets the user pick a search range from the fixed labels in CommonUtils.distanceLabels, laid out
 * in a one-row grid. onCreate inflates the layout and calls startConnect, which shows the range
 * panel, wires the back button and fills the grid through showDates; DateItemClickListener handles
 * taps on the grid. Pressing back saves selectedRange through the share helper from
 * LeyingTicketApp.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeat_Smallmap;
import com.ralrotec.adapter.DateGridAdapter;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;

import java.util.ArrayList;

/**
 * 设置查询范围
 * 
 */
public class SetSearchRange extends NetworkActiviy {

	protected RelativeLayout searchRangeLayout;
	private ArrayList dateList = new ArrayList();
	private LinearLayout.LayoutParams gridParams;
	private DateGridAdapter dateAdapter;
	private Button confirmButton;
	public GridView dateGrid;
	/**
	 * This package-visible value is saved by onBackPressed, and no method in this class assigns
	 * it.
	 */
	int selectedRange;
	protected Handler handler;

	public SetSearchRange() {
		// The handler is created in the constructor, so it already exists when a window-focus
		// callback posts to it.
		handler = new SearchRangeHandler(this);
	}

	private void startConnect() {
		
		searchRangeLayout = (RelativeLayout) findViewById(R.id.searchRangeLayout);
		searchRangeLayout.setVisibility(View.VISIBLE);
		
		dateGrid = (GridView) findViewById(R.id.gridView);
		confirmButton = (Button) findViewById(R.id.backButton);
		confirmButton.setOnClickListener(new BackPressListener(this));
		showDates(CommonUtils.distanceLabels);
	}

	private void showDates(String[] times) {
		int length = times.length;
		if (times != null && length != 0) {
			dateList.clear();
			for (int i = 0; i < times.length; i++) {
				dateList.add(times[i]);
			}
			LogUtil.error("setMovieDate", "mTimeListData.size():" + length);
			gridParams = (LinearLayout.LayoutParams) dateGrid.getLayoutParams();
			dateAdapter = new DateGridAdapter(this,
					SelectSeat_Smallmap.timeListData, dateList, null,
					3);
			dateAdapter.setItems(dateList);
			// The width is the item count times the item width, so all labels sit side by side:
			// for example, 4 labels of 90 px give a 360 px grid, and setting the column count to
			// the count keeps everything on one row.
			gridParams.width = dateAdapter.getCount() * dateAdapter.getItemWidth();
			dateGrid.setNumColumns(dateAdapter.getCount());
			dateGrid.setAdapter(dateAdapter);
			dateGrid.setOnItemClickListener(new DateItemClickListener(this));

		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// The range is saved after super.onBackPressed, so it is stored while the screen is
		// finishing.
		LeyingTicketApp.getShareHelper().updateSearchRange("0", selectedRange);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setsearchrange);

		startConnect();
	}

	public void onDestroy() {
		dateList.clear();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// A message with what = 0 is posted only when focus is gained; losing focus posts nothing.
		if (hasFocus) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

}
