/*
 * Lists the cinemas showing the title of the selected date entry, each expandable into its
 * showtimes, and lets the user narrow them by date, time period, district and feature before
 * opening a seat map or an order dialog. onCreate binds the views, then prepares one load whose
 * kind is kept in loadMode, and onRequestSucceeded branches on that mode. The loaded data sits in
 * static DataStore lists. applyFilters derives screenings (one Product per cinema) and the
 * index-aligned childLists (that cinema's HallInfo shows) from them, and setupShowList or
 * refreshAndNotify show the pair through a CinemaExpandableAdapter. Each filter popup records its
 * kind in filterType so the shared item listener can dispatch the chosen position, and onDestroy
 * empties the static lists.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.SelectSeat_Smallmap;
import com.ralrotec.adapter.CinemaExpandableAdapter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.DataStore;
import com.ralrotec.api.request.IdNameList;
import com.ralrotec.api.request.OrderRequest2;
import com.ralrotec.api.request.SeatSelectRequest;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Product;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.ShowTimeUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;
import com.ralrotec.widget.OptionPopup;

import java.util.ArrayList;
import java.util.List;

public class CinemaListFromHotlist extends NetworkActiviy {

	private Button leftButton;

	private Button rightButton;

	CinemaExpandableAdapter showAdapter;
	/**
	 * Cinema entries that pass the current filters; after isDigitsOnly, entry i pairs with
	 * childLists entry i.
	 */
	ArrayList screenings = new ArrayList();

	/**
	 * Static, so it outlives this instance; gotoSelectSeats searches it and onDestroy empties it.
	 */
	static List childLists = new ArrayList();

	/**
	 * Index into DataStore.dateList of the date shown; loadData resets it to 0 and
	 * setLoadingMessage sets it.
	 */
	public static int selectedIndex = 0;

	/**
	 * dateLabels, dateTitles and dateValues are parallel arrays filled by buildFilterArrays, one
	 * slot per dateList entry.
	 */
	private String[] dateLabels;

	private String[] dateTitles;

	private String[] dateValues;
	/**
	 * A position in this array becomes periodFilter and is compared with a show's time slot 1 to
	 * 4; position 0 keeps all shows.
	 */
	private String[] periodNames = { "全部时段", "上午06:00-12:00", "下午12:00-18:00",
			"晚上18:00-00:00", "次日00:00-06:00" };

	private String[] areaNames;

	HallInfo selectedShow;

	private OrderRequest2 showDetailTask;

	private SeatSelectRequest seatTask;

	private DataStore screeningTask;

	/**
	 * Feature id from IdNameList.idOf; null or "-1" turns the feature filter off.
	 */
	private String featureFilter;

	/**
	 * 0 is the schedule load, 1 the order detail, 2 the promo load; -1 makes onRequestSucceeded
	 * run only the base handling.
	 */
	private int loadMode;

	/**
	 * Which popup is open: 1 date, 2 period, 3 area, 4 feature; onFilterChosen reads it.
	 */
	private int filterType = 0;

	private ExpandableListView showListView;

	private TextView headerView;

	private TextView dateView;

	private TextView periodView;

	private TextView areaView;

	private TextView featureView;

	private ArrayList favoriteScreenings = new ArrayList();

	/**
	 * Date of the entry at selectedIndex, matched by applyFilters and isDigitsOnly.
	 */
	private String selectedDate;

	private ArrayList allScreenings = new ArrayList();

	/**
	 * Compared with each cinema's district; the default label itself means no area filter.
	 */
	private String areaFilter = "全部城区";

	private int periodFilter = 0;
	
	OptionPopup optionPopup;

	/**
	 * Sends no request: it resets the period filter and the selected show, looks up the views and
	 * sets the header text. It must run before bindListeners, which would otherwise call methods
	 * on null buttons.
	 */
	private void sendRequest() {
		periodFilter = 0;
		this.selectedShow = new HallInfo();

		headerView = (TextView) findViewById(R.id.xuan_zuo);
		leftButton = (Button) findViewById(R.id.orderA_pay);
		rightButton = (Button) findViewById(R.id.order_B_pay);
		leftButton.setVisibility(View.VISIBLE);
		headerView.setVisibility(View.VISIBLE);

		headerView.setText(buildHighlightedText(SelectSeatActivity.selectedSeatNames));

		showListView = (ExpandableListView) findViewById(R.id.night_cinema_list);
		showListView.setGroupIndicator(null);
		dateView = (TextView) findViewById(R.id.cinema_date_xuan);
		periodView = (TextView) findViewById(R.id.cinema_period_xuan);
		areaView = (TextView) findViewById(R.id.cinmea_regin_xuan);
		featureView = (TextView) findViewById(R.id.cinema_feature_xuan);
	}

	/**
	 * Runs from onDestroy. It empties the static DataStore lists, childLists and
	 * OrderRequest2.tipMessage, so the next instance does not start with this screen's schedule.
	 */
	private void dismissLoadingView() {
		if (this.selectedShow != null) {
			this.selectedShow = null;
		}
		if (StringUtils.isNotEmpty(OrderRequest2.tipMessage)) {
			OrderRequest2.tipMessage = null;
		}
		screenings.clear();
		childLists.clear();
		DataStore.dateList.clear();
		DataStore.cinemaList.clear();
		DataStore.hallList.clear();
		DataStore.movieList.clear();
		DataStore.areaList.clear();
		allScreenings.clear();
	}

	/**
	 * onRequestSucceeded branches on loadMode: 2 when AppActivityDetail.promoType is set, otherwise
	 * 0.
	 */
	private void loadData() {
		selectedIndex = 0;
		if (StringUtils.isNotEmpty(AppActivityDetail.promoType)) {
			loadMode = 2;
			seatTask = new SeatSelectRequest();
			addDebugRecord(seatTask);
		} else {
			loadMode = 0;
			screeningTask = new DataStore(
					CommonUtils.currentCity.getCityId(), SelectSeatActivity.cinemaId);
			addDebugRecord(screeningTask);
		}
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		rightButton.setOnClickListener(new CinemaListRightButtonListener(this));
	}

	/**
	 * Compares the shown labels, not areaFilter or featureFilter. Favourites are promoted only
	 * while periodFilter is 0 and both labels still read their default text.
	 */
	private boolean isDefaultFilter() {
		return this.periodFilter == 0
				&& this.areaView.getText().toString().equals("全部城区")
				&& this.featureView.getText().toString().equals("特色筛选");
	}

	/**
	 * Rebuilds screenings and childLists for the date at selectedIndex. It keeps cinemas matching
	 * that entry's title and date, then applies the area, feature and period filters, and puts
	 * favourites first when no filter is set. With no dates it returns before clearing, so the
	 * previous lists stay.
	 */
	private void applyFilters() {
		int index = selectedIndex;

		if (DataStore.dateList.size() == 0) {
			showMessage("暂无排片");
			return;
		}
		screenings.clear();
		childLists.clear();
		String title = ((Product) DataStore.dateList.get(index)).getShowTitle();
		this.selectedDate = ((Product) DataStore.dateList.get(index)).getShowDate();
		Product showDate = (Product) DataStore.dateList.get(index);
		this.dateView.setText(showDate.dayName);
		for (int i = 0; i < DataStore.cinemaList.size(); i++) {
			Product tempScreening = (Product) DataStore.cinemaList.get(i);
			// The price field is reused to hold the distance between the stored user coordinates
			// and the cinema.
			tempScreening.setPrice(Double.valueOf(AppUtil.distance(
					CommonUtils.latitude.doubleValue(),
					CommonUtils.longitude.doubleValue(),
					tempScreening.getLatitude().doubleValue(), tempScreening
							.getLongitude().doubleValue())));

			if ((tempScreening.getTitle().equals(title))
					&& (tempScreening.getShowDate().equals(this.selectedDate)))
				if (this.areaFilter.equals("全部城区")) {
					screenings.add(tempScreening);
				} else if (tempScreening.getDistrict().equals(this.areaFilter)) {
					screenings.add(tempScreening);
				}
		}

		// Feature filtering runs before the empty check, so a feature with no matches ends in the
		// no-schedule message.
		removeUnmatchedShows();
		if (screenings.size() == 0) {
			showMessage("暂无排片");
			return;
		}

		if (isDefaultFilter()) {
			CommonUtils.sortByScore(screenings);
			loadFavoriteCinemas(title, this.selectedDate);
			// favourite cinemas are moved to the top of the list
			if (this.favoriteScreenings.size() > 0) {
				// Example: sorted [A, B, C, D] with favourites [C, A] first loses C and A, giving
				// [B, D]. Inserting at positions 0 and 1 then gives [C, A, B, D].
				for (int k = 0; k < this.favoriteScreenings.size(); k++) {
					for (int i = 0; i < screenings.size(); i++) {
						if (((Product) screenings.get(i))
								.equals(this.favoriteScreenings.get(k))) {
							screenings.remove(i);
							i--;
						}
					}
				}

				for (int i = 0; i < this.favoriteScreenings.size(); i++) {
					screenings.add(i, this.favoriteScreenings.get(i));
				}
			}
		}

		// Builds the showtime lists and drops cinemas that are left with no shows under the period
		// filter.
		isDigitsOnly(title);
		// With loadMode -1, onRequestSucceeded runs only the base handling and does not reload or
		// rebuild again.
		loadMode = -1;
		this.onRequestSucceeded();
	}

	/**
	 * Reuses the existing adapter; while setupShowList has built none (no shows yet), only the
	 * filters run.
	 */
	private void refreshAndNotify() {
		applyFilters();
		if (showAdapter != null)
			showAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike refreshAndNotify, this always replaces the adapter and reattaches the list listeners.
	 */
	private void refreshList() {
		applyFilters();
		setupShowList();
	}

	/**
	 * Drops cinemas lacking the selected feature id; while a filter is set, entries with no
	 * features are always dropped. i steps back after each removal so the element shifted into
	 * slot i is still checked.
	 */
	private void removeUnmatchedShows() {
		if ((this.featureFilter == null) || (this.featureFilter.equals("-1")))
			return;
		for (int i = 0; i < screenings.size(); i++) {
			Product s = (Product) screenings.get(i);
			if (s.features.size() == 0) {
				screenings.remove(i);
				i--;
			} else {
				boolean containsFeature = false;
				for (int j = 0; j < s.features.size(); j++)
					if (((String) s.features.get(j)).equals(this.featureFilter)) {
						containsFeature = true;
					}
				if (!containsFeature) {
					screenings.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * Copies the DataStore lists into popup arrays, and an empty list leaves the previous array as
	 * it was. Date labels join dayName and the date with dashes turned to slashes, so yyyy-MM-dd
	 * shows as yyyy/MM/dd.
	 */
	private void buildFilterArrays() {
		if (DataStore.areaList.size() > 0) {
			this.areaNames = new String[DataStore.areaList
					.size()];
			for (int i = 0; i < this.areaNames.length; i++) {
				this.areaNames[i] = ((String) DataStore.areaList.get(i));
			}
		}

		if (DataStore.dateList.size() > 0) {
			this.dateLabels = new String[DataStore.dateList.size()];
			this.dateValues = new String[DataStore.dateList.size()];
			this.dateTitles = new String[DataStore.dateList.size()];
			for (int i = 0; i < this.dateValues.length; i++) {
				this.dateValues[i] = ((Product) DataStore.dateList
						.get(i)).getShowDate();
				this.dateTitles[i] = ((Product) DataStore.dateList
						.get(i)).dayName;
				String tempDateValue = ((Product) DataStore.dateList
						.get(i)).getShowDate().replace("-", "/");
				this.dateLabels[i] = (((Product) DataStore.dateList
						.get(i)).dayName + " " + tempDateValue);
			}
		}
	}

	private void setupShowList() {
		// With nothing to show it reports the message and leaves any earlier adapter on the list.
		if (screenings.size() == 0) {
			showMessage("暂无排片");
			return;
		}
		this.showAdapter = new CinemaExpandableAdapter(this, screenings,
				childLists);
		showListView.setAdapter(this.showAdapter);
		showListView.setVisibility(View.VISIBLE);
		showListView.setOnGroupExpandListener(new CinemaGroupExpandListener(this));

		showListView
				.setOnGroupClickListener(new CinemaGroupClickListener(this));

		showListView
				.setOnChildClickListener(new ShowtimeChildClickListener(this));
	}

	/**
	 * Handles a date choice: it stores the index in selectedIndex and CommonUtils.pageCount,
	 * updates the label and rebuilds the list for that date. It returns early when there are no
	 * dates or the entry is null.
	 */
	private void setLoadingMessage(int index) {
		if ((DataStore.dateList.size() <= 0)
				|| (DataStore.dateList.get(index) == null))
			return;
		selectedIndex = index;
		CommonUtils.pageCount = selectedIndex;
		Product showDate = (Product) DataStore.dateList.get(index);
		this.dateView.setText(showDate.dayName);
		showListView.setVisibility(View.GONE);
		this.loadMode = -1;
		this.onRequestSucceeded();
		refreshList();
	}

	/**
	 * Shown once loadOrder's request succeeds (loadMode 1); the text puts OrderRequest2.tipMessage
	 * on a new line after the start and end times.
	 */
	private void showSeatDialog(HallInfo show) {
		String seatInfo = "连场场次 开场:" + show.getStartTime() + "  散场:"
				+ show.getEndTime() + System.getProperty("line.separator")
				+ OrderRequest2.tipMessage;

		MessageDialog dialog = new MessageDialog(this, R.style.dialog, 1);
		dialog.setMessage(seatInfo);
		dialog.setPositiveButton("去选座", new GoSelectSeatListener(this, dialog, show));

		dialog.setNegativeButton("取消", new CancelSeatDialogListener(this, dialog));

		dialog.show();
	}

	/**
	 * Collects the cinemaList entries for this title and date whose cinema id appears in the
	 * comma-separated SHARE_MYFAVCINEMAID value. An id listed twice adds its cinema twice. With
	 * more than one match the list is reordered by sortByScore.
	 */
	private void loadFavoriteCinemas(String title, String showDate) {
		this.favoriteScreenings.clear();
		String favCinemaId = LeyingTicketApp.getShareHelper()
				.getString(
						"SHARE_MYFAVCINEMAID");

		if (!StringUtils.isNotEmpty(favCinemaId))
			return;
		String[] cinemas = favCinemaId.split(",");
		for (int i = 0; i < cinemas.length; i++) {
			for (int j = 0; j < DataStore.cinemaList.size(); j++) {
				Product s = (Product) DataStore.cinemaList
						.get(j);
				if ((s.getTitle().equals(title))
						&& (s.getShowDate().equals(showDate))
						&& (s.getCinemaId().equals(
								cinemas[i])))
					this.favoriteScreenings
							.add(DataStore.cinemaList.get(j));
			}
		}
		if (this.favoriteScreenings.size() > 1)
			CommonUtils.sortByScore(this.favoriteScreenings);
	}

	final void loadOrder(String orderNo) {
		// loadMode must be 1 before the request starts, so that its success opens the seat dialog
		// instead of reloading the list.
		loadMode = 1;
		this.showDetailTask = new OrderRequest2(orderNo);
		startNetConnect(showDetailTask, 361);
	}

	/**
	 * Opens the seat map for a show, as the cinema schedule does; the seat map's date and time
	 * switcher gets this movie's shows from DataStore. Index is the show's row in its cinema.
	 */
	final void gotoSelectSeats(HallInfo show) {
		SelectSeatActivity.selectedCinemaName = show.getCinemaName();
		SelectSeatActivity.showDate = CommonUtils.formatDate(show.showDate);
		SelectSeatActivity.showDateText = show.showDate;
		SelectSeatActivity.selectedSeatNames = show.getMovieName();
		// The movie id is stored into cinemaId and getMovieOutId into hallId; loadData later reads
		// cinemaId for the schedule request.
		SelectSeatActivity.cinemaId = show.getMovieId();
		SelectSeatActivity.hallId = show.getMovieOutId();
		// dayFlag "1" and "2" get fixed labels; any other value gets the weekday computed from
		// showDate.
		SelectSeatActivity.weekdayText = show.dayFlag.equals("1") ? "今  天"
				: show.dayFlag.equals("2") ? "明  天" : CommonUtils.getWeekDay(show.showDate);
		// Position of the show within its cinema's list. If several lists contain it the last one
		// wins, and 0 is sent when none does.
		int index = 0;
		for (int i = 0; i < childLists.size(); i++) {
			if (((ArrayList) childLists.get(i)).contains(show)) {
				index = ((ArrayList) childLists.get(i)).indexOf(show);
			}
		}
		ShowTimeUtil.loadSeatMap(0, show);
		Intent intent = new Intent(this, SelectSeat_Smallmap.class);
		intent.putExtra("Index", index);
		intent.putExtra("selectHall", show);
		startActivity(intent);
	}

	/**
	 * Shared by all four popups; filterType, set when the popup opened, decides what the position
	 * means.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CinemaListFromHotlist.this.optionPopup.dismiss();
			CinemaListFromHotlist.this.onFilterChosen(position);
		}
	};

	/**
	 * Puts the text in ApiRequest.networkErrorMessage and goes through onServerError, which also
	 * hides the list unless loadMode is 1.
	 */
	private void showMessage(String message) {
		ApiRequest.networkErrorMessage = message;
		this.onServerError();
	}

	/**
	 * Builds childLists in step with screenings. For each cinema it takes the hallList shows with
	 * that cinema id, the title and selectedDate, keeps them by periodFilter, sorts them by time
	 * and passes them to markSlotTops. Example: with periodFilter 3, a cinema that has only slot 1
	 * and 2 shows gets an empty list.
	 */
	protected void isDigitsOnly(String title) {
		for (int i = 0; i < screenings.size(); i++) {
			ArrayList list = new ArrayList();
			String tempCinemaId = ((Product) screenings.get(i))
					.getCinemaId();
			for (int j = 0; j < DataStore.hallList.size(); j++) {
				if ((((HallInfo) DataStore.hallList.get(j)).getCinemaId().equals(tempCinemaId))
						&& (((HallInfo) DataStore.hallList.get(j)).showTitle
								.equals(title))
						&& (((HallInfo) DataStore.hallList.get(j)).showDate
								.equals(this.selectedDate))) {
					HallInfo tempHallInfo = (HallInfo) DataStore.hallList
							.get(j);
					// The slot is recomputed on every pass and stored on the HallInfo taken from
					// hallList.
					tempHallInfo.setTimeSlot(ShowTimeUtil.timeSlotOf(tempHallInfo));
					// any period other than 1-4 keeps every show
					if ((periodFilter < 1) || (periodFilter > 4)
							|| ((periodFilter == 1) && (tempHallInfo.getTimeSlot() == 1))
							|| ((periodFilter == 2) && (tempHallInfo.getTimeSlot() == 2))
							|| ((periodFilter == 3) && (tempHallInfo.getTimeSlot() == 3))
							|| ((periodFilter == 4) && (tempHallInfo.getTimeSlot() == 4)))
						list.add(tempHallInfo);
				}
			}
			ShowTimeUtil.sortByTime(list);
			ShowTimeUtil.markSlotTops(list);
			childLists.add(list);
		}

		// Each empty list is removed together with the screening at the same index, and k steps
		// back, so the two lists stay aligned.
		for (int k = 0; k < screenings.size(); k++)
			if (((ArrayList) childLists.get(k)).size() == 0) {
				childLists.remove(k);
				screenings.remove(k);
				k--;
			}
	}

	private void onFilterChosen(int position) {
		switch (this.filterType) {
		case 1:
			setLoadingMessage(position);
			break;
		case 2:
			// Positions past the end of the array are ignored.
			if (this.periodNames.length < position + 1) {
				return;
			}
			if (position != 0) {
				// Non-zero positions show only the first two characters of the name, the part
				// before the time range.
				String tempPeriod = this.periodNames[position].substring(0, 2);
				this.periodView.setText(tempPeriod);
			}

			else {
				this.periodView.setText(this.periodNames[position]);
			}
			// The base success handling runs before periodFilter is stored; refreshList then
			// filters with the new value.
			this.loadMode = -1;
			this.onRequestSucceeded();
			this.periodFilter = position;
			refreshList();
			break;

		case 3:
			// Needs areaNames from buildFilterArrays; without them, or with an out-of-range
			// position, nothing changes.
			if ((this.areaNames == null)
					|| (this.areaNames.length < position + 1)) {
				return;
			}
			this.areaView.setText(this.areaNames[position]);
			this.areaFilter = this.areaNames[position];
			this.loadMode = -1;
			this.onRequestSucceeded();
			refreshList();
			break;
		case 4:
			// The label comes from CommonUtils.cityNames, and idOf turns it into the id that
			// removeUnmatchedShows matches.
			this.featureFilter = IdNameList.idOf(CommonUtils.cityNames[position]);
			this.featureView.setText(CommonUtils.cityNames[position]);
			refreshList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 refreshes; the lists are rebuilt and an existing adapter is notified.
		if (1 == resultCode) {
			this.loadMode = -1;
			this.onRequestSucceeded();
			refreshAndNotify();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while a request is running.
		if (this.isRequesting()) {
			return;
		}
		switch (view.getId()) {
		case R.id.cinema_date_layout:
			StatHelper.logEvent(this, "LYMovieCinemaTime");
			if ((this.dateLabels != null) && (this.dateLabels.length > 0)) {
				this.filterType = 1;
				this.optionPopup = new OptionPopup(this, 0);
				this.optionPopup.setItems(this.dateLabels);
				// Centres the popup under the view: a 300-pixel view and a 200-pixel popup give an
				// x offset of 50.
				this.optionPopup.showBelow(view, (view.getWidth() - this.optionPopup
						.getPopupWidth()) / 2, 0);
				this.optionPopup.setItemClickListener(this.itemClickListener);
			}
			break;
		case R.id.cinema_period_layout:
			StatHelper.logEvent(this, "LYMovieCinemaPeriod");
			this.filterType = 2;
			this.optionPopup = new OptionPopup(this, 0);
			this.optionPopup.setItems(this.periodNames);
			// The other popups are shifted left by half the view's width.
			this.optionPopup.showBelow(view, -(view.getWidth() / 2), 0);
			this.optionPopup.setItemClickListener(this.itemClickListener);
			break;
		case R.id.cinema_region_layout:
			StatHelper.logEvent(this, "LYMovieCinemaArea");
			if ((this.areaNames == null) || (this.areaNames.length <= 0)) {
				return;
			}
			this.filterType = 3;
			this.optionPopup = new OptionPopup(this, 0);
			this.optionPopup.setItems(this.areaNames);
			this.optionPopup.showBelow(view, -(view.getWidth() / 2), 0);
			this.optionPopup.setItemClickListener(this.itemClickListener);
			break;
		case R.id.cinema_feature_layout:
			StatHelper.logEvent(this, "LYMovieCinemaFeature");
			if ((CommonUtils.cityNames == null)
					|| (CommonUtils.cityNames.length <= 0)) {
				return;
			}
			this.filterType = 4;
			this.optionPopup = new OptionPopup(this, 0);
			this.optionPopup.setItems(CommonUtils.cityNames);
			this.optionPopup.showBelow(view, -(view.getWidth() / 2), 0);
			this.optionPopup.setItemClickListener(this.itemClickListener);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_cinema_list_xuan);
		sendRequest();
		initViews();
		bindListeners();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingView();
	}

	@Override
	protected void onLoadHook() {
		super.onLoadHook();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back rebuilds the lists in place from DataStore, using the current filters and
		// selectedIndex.
		refreshAndNotify();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestSucceeded() {
		super.onRequestSucceeded();
		// Mode 0 builds the popup arrays and a new list. Mode 2 only rebuilds the list, so its
		// date and area popups find null arrays and never open. Any other mode does nothing beyond
		// the base class.
		if (loadMode == 0) {
			showListView.setVisibility(View.GONE);
			buildFilterArrays();
			refreshList();
		} else if (loadMode == 1) {
			showSeatDialog(this.selectedShow);
		} else if (loadMode == 2) {
			headerView.setText(buildHighlightedText(SelectSeatActivity.selectedSeatNames));
			showListView.setVisibility(View.GONE);
			refreshList();
		}
	}

	@Override
	protected void onServerError() {
		super.onServerError();
		// With loadMode 1 the list is left as it is, because the failed request was the order
		// detail.
		if ((loadMode != 1) && (showListView.getVisibility() == View.VISIBLE))
			showListView.setVisibility(View.GONE);
	}
}
