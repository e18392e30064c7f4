/*
 * Shows one cinema in two steps. The name comes from the CINEMA_INFO extra at once; the full facts
 * appear once CinemaInfoRequest succeeds and currentCinema is set. Favourites are a
 * comma-separated id list in shared preferences. For a logged-in user a FavCinemaRequest goes out
 * first, and the list is appended only after it succeeds. requestParams is compared with
 * favRequest to tell the two replies apart.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CinemaInfoRequest;
import com.ralrotec.api.request.FavCinemaRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Product;
import com.ralrotec.util.StringUtils;

import java.util.Arrays;

/**
 * One cinema's facts (extras "CinemaId" and "CINEMA_INFO"): address, phone, route, facilities,
 * notice and features from CinemaInfoRequest. The phone opens the call dialog, "收藏" adds the
 * cinema to the favourites (through the server too when a user is logged in), and "查看排期" opens
 * its schedule.
 */
public class CinemaDetail extends NetworkActiviy {

	/** The cinema CinemaInfoRequest read, null until it arrives. */
	public static Product currentCinema;

	/**
	 * The cinema passed in by the opener. Its id is used for favourites, and the object is passed
	 * on to the schedule screen.
	 */
	Product cinemaInfo;
	private CinemaInfoRequest infoRequest;
	private FavCinemaRequest favRequest;
	private Button favButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_detail);
		this.logTag = "CinemaDetail";
		// The extra must be present, because its name is read right below.
		cinemaInfo = (Product) getIntent().getSerializableExtra("CINEMA_INFO");
		favButton = (Button) findViewById(R.id.cinema_detail_fav);
		((TextView) findViewById(R.id.cinema_detail_name)).setText(cinemaInfo.getName());
		showFavorite();
		initViews();
		onLoadHook();
	}

	@Override
	protected void onLoadHook() {
		// The request is built from the separate CinemaId extra, not from cinemaInfo.
		infoRequest = new CinemaInfoRequest(getIntent().getStringExtra("CinemaId"));
		addDebugRecord(infoRequest);
	}

	private boolean isFavorite() {
		String favorites = LeyingTicketApp.getShareHelper().getString("SHARE_MYFAVCINEMAID");
		// Ids are matched whole after splitting on commas, so id "12" is not found in "112,5". An
		// empty or missing list means no favourites.
		return StringUtils.isNotEmpty(favorites) && Arrays.asList(favorites.split(",")).contains(cinemaInfo.getCinemaId());
	}

	private void showFavorite() {
		favButton.setText(isFavorite() ? "已收藏" : "收藏影院");
	}

	/** Appends the cinema to the stored comma list of favourite ids. */
	private void addFavorite() {
		String favorites = LeyingTicketApp.getShareHelper().getString("SHARE_MYFAVCINEMAID");
		// With no list yet the id is stored alone; otherwise it is appended, so "3" becomes "3,7"
		// when adding 7. There is no duplicate check here; onClick tests isFavorite first.
		LeyingTicketApp.getShareHelper().putString("SHARE_MYFAVCINEMAID",
				StringUtils.isEmpty(favorites) ? cinemaInfo.getCinemaId() : favorites + "," + cinemaInfo.getCinemaId());
		showFavorite();
		showToast("收藏成功");
	}

	private void showInfo() {
		// Reads currentCinema, so callers check that field for null first.
		Product cinema = currentCinema;
		((TextView) findViewById(R.id.cinema_detail_name)).setText(cinema.getName());
		((TextView) findViewById(R.id.cinema_detail_address)).setText("地址：" + cinema.getAddress());
		((TextView) findViewById(R.id.cinema_detail_phone)).setText("电话：" + cinema.phone);
		((TextView) findViewById(R.id.cinema_detail_route)).setText("交通：" + cinema.route);
		((TextView) findViewById(R.id.cinema_detail_facilities)).setText("设施：" + cinema.facilities);
		((TextView) findViewById(R.id.cinema_detail_features)).setText("特色：" + cinema.cinemaFeatures);
		((TextView) findViewById(R.id.cinema_detail_notice)).setText("公告：" + (StringUtils.isEmpty(cinema.notice) ? "暂无" : cinema.notice));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cinema_detail_back:
			finish();
			break;
		case R.id.cinema_detail_phone:
			// Before the details arrive there is no phone number, so the tap does nothing.
			if (currentCinema != null) {
				showCallDialog(currentCinema.phone);
			}
			break;
		case R.id.cinema_detail_fav:
			if (isFavorite()) {
				showToast("已收藏");
			} else if (StringUtils.isNotEmpty(AppConfig.userId)) {
				favRequest = new FavCinemaRequest("1", cinemaInfo.getCinemaId());
				startNetConnect(favRequest, 3346);
			} else {
				addFavorite();
			}
			break;
		case R.id.cinema_detail_schedule:
			Intent intent = new Intent(this, SelectMovies_by_tab2.class);
			CommonUtils.deviceId = cinemaInfo.getCinemaNo();
			intent.putExtra("CINEMA_INFO", cinemaInfo);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		// An identity comparison. Any reply that is not the favourite request is treated as the
		// info reply, and is shown only if currentCinema is set.
		if (requestParams == favRequest) {
			addFavorite();
		} else if (currentCinema != null) {
			showInfo();
		}
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		// Only the favourite request reports failure. A failed info load leaves the name-only
		// view.
		if (requestParams == favRequest) {
			showToast(ApiRequest.networkErrorMessage);
		}
	}
}
