/*
 * Shows a five-page introduction in a ViewPager with indicator dots, built in code from inflated
 * layouts. The TAB4 intent extra decides how leaving works. With "tab4", finishGuide and back only
 * close the screen. Otherwise finishGuide records that this app version's guide was seen and opens
 * TabManager, and back exits the app. GuidePagerAdapter and GuidePageChangeListener are given this
 * activity.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.TabManager;
import com.ralrotec.config.CommonUtils;

import java.util.ArrayList;

public class Guide extends NetworkActiviy {

	ArrayList pageViews;
	ImageView dotView;
	ImageView[] dots;
	ViewPager pager;
	private String fromTab = "";

	/**
	 * The seen flag's key includes CommonUtils.appVersion, so each version keeps its own flag;
	 * TabManager receives the GUIDE extra.
	 */
	final void finishGuide() {
		if (this.fromTab != null && this.fromTab.equals("tab4")) {
			finish();
		} else {

			LeyingTicketApp.getShareHelper().putBoolean(
					"SHARE_GUIDE" + CommonUtils.appVersion, Boolean.valueOf(true));
			Intent intent = new Intent(this, TabManager.class);
			Bundle bundle = new Bundle();
			bundle.putString("GUIDE", "guide");
			intent.putExtras(bundle);
			startActivity(intent);

			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (this.fromTab != null && this.fromTab.equals("tab4")) {
			finish();
			return;
		} else {
			exitApp();
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		this.pageViews = new ArrayList();
		this.pageViews.add(inflater.inflate(R.layout.guide_one, null));
		this.pageViews.add(inflater.inflate(R.layout.guide_two, null));
		this.pageViews.add(inflater.inflate(R.layout.guide_three, null));
		this.pageViews.add(inflater.inflate(R.layout.guide_four, null));
		this.pageViews.add(inflater
				.inflate(R.layout.guide_five, null));
		this.dots = new ImageView[this.pageViews.size()];
		ViewGroup vp = (ViewGroup) inflater.inflate(R.layout.guide,
				null);

		ViewGroup group = (ViewGroup) vp.findViewById(R.id.viewGroup);
		this.pager = ((ViewPager) vp.findViewById(R.id.guidePages));

		// Dots are made for every page except the last, each 15 by 15 with 30 pixels of padding on
		// each side.
		for (int i = 0; i < this.pageViews.size() - 1; i++) {
			this.dotView = new ImageView(this);
			this.dotView.setLayoutParams(new ViewGroup.LayoutParams(15,
					15));
			this.dotView.setPadding(30, 0, 30, 0);
			this.dots[i] = this.dotView;

			group.addView(this.dotView);
		}

		setContentView(vp);

		// getStringExtra gives null when the extra is absent, and the tab4 checks allow for that.
		this.fromTab = getIntent().getStringExtra("TAB4");
		this.pager.setAdapter(new GuidePagerAdapter(this));
		this.pager
				.setOnPageChangeListener(new GuidePageChangeListener(
						this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
