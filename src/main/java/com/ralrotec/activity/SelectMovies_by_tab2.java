/*
 * Shows one cinema's showtimes grouped by movie, filtered by a chosen date and time-of-day period,
 * and leads on to seat selection. onCreate reads the cinema from the intent, sets up the views and
 * buttons, then requests the date list. loadState tells the shared success and error callbacks
 * whether that request or an order request is answering. Results are read from static
 * DateMovieList fields, and loadMovies filters them into the index-aligned movieGroups and
 * movieChildren lists. onDestroy clears those static caches.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.SelectSeat_Smallmap;
import com.ralrotec.adapter.CinemaExpandableAdapter2;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.DateMovieList;
import com.ralrotec.api.request.DateMovies;
import com.ralrotec.api.request.MovieGroup;
import com.ralrotec.api.request.OrderRequest2;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Product;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.ShowTimeUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;
import com.ralrotec.widget.OptionPopup;

import java.util.ArrayList;
import java.util.List;

public class SelectMovies_by_tab2 extends NetworkActiviy {

	private Button backButton;
	Product cinemaInfo;
	private Button forwardButton;
	private TextView cinemaNameView;

	TextView dateView;

	/**
	 * Parallel arrays built in selectDefaultDate: labels for the popup, and the matching date keys
	 * that loadMovies compares.
	 */
	String[] dateLabels;// 日期显示文字
	String[] dateValues;// 时间
	String selectedDate;// 选中的时间（默认今天）

	TextView periodView;
	int selectedPeriod;

	private DateMovieList dateLoader;
	private OrderRequest2 timeLoader;

	private ExpandableListView movieListView;

	HallInfo selectedHall;
	OptionPopup popupWindow;

	/**
	 * Index 0 keeps every showing; any other index is compared directly with each hall's time
	 * slot.
	 */
	String[] periodNames = { "全部时段", "上午06:00-12:00", "下午12:00-18:00",
			"晚上18:00-00:00", "次日00:00-06:00" };

	private int popupMode = 0;// 1:select date 2:select period

	/**
	 * One MovieGroup for each movie that still has a showing after filtering; entry i of
	 * movieChildren holds that movie's halls.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList movieGroups = new ArrayList();// 电影

	@SuppressWarnings("rawtypes")
	List movieChildren = new ArrayList();// 场次

	/**
	 * 0 while the date list is loading, 1 after an order request. onRequestSucceeded and
	 * onServerError branch on it.
	 */
	private int loadState = 0;

	private OnItemClickListener dateItemListener = new DateItemListener(this);
	private  OnItemClickListener periodItemListener = new PeriodItemListener(this);
	protected Handler uiHandler = new UiHandler(this);
	int tabIndex;

	/**
	 * Looks up the views and shows the cinema name, with today and all periods as the defaults;
	 * cinemaInfo must already be read from the intent.
	 */
	@SuppressWarnings("rawtypes")
	private void sendRequest() {
		selectedHall = new HallInfo();

		movieListView = (ExpandableListView) findViewById(R.id.show_list_select_movies);
		movieListView.setGroupIndicator(null);//去掉分组指示器
		forwardButton = (Button) findViewById(R.id.top_forward);
		backButton = (Button) findViewById(R.id.top_back);
		cinemaNameView = (TextView) findViewById(R.id.input_name);
		cinemaNameView.setText(cinemaInfo.getCinemaName());
		dateView = (TextView) findViewById(R.id.date_label);
		periodView = (TextView) findViewById(R.id.period_label);
		//默认时间为今天
		dateView.setText("今天");
		periodView.setText(periodNames[0]);

		initViews();
	}


	/**
	 * 为按钮添加监听事件
	 */
	@SuppressWarnings("deprecation")
	private void dismissLoadingView() {
		// Wires the back and forward buttons, which sendRequest has already looked up.
		backButton.setOnClickListener(new BackPressListener(this));
		forwardButton.setOnClickListener(new CinemaInfoClickListener(this));
	}

	/**
	 * 请求影院的排片日期及对应的播放电影
	 */
	private void loadMovieDates() {
		// loadState 0 tells onRequestSucceeded and onServerError that the date list is answering.
		// The list stays hidden until movies are filtered.
		movieListView.setVisibility(View.GONE);
		loadState = 0;
		dateLoader = new DateMovieList(cinemaInfo.getCinemaId(), cinemaInfo.getCinemaName());
		addDebugRecord(dateLoader);
	}

	/**
	 * Called only when DateMovieList.dates is non-empty. It selects the first date and all
	 * periods, then builds the popup arrays, turning the dashes in each date into slashes for
	 * display.
	 */
	private void selectDefaultDate() {
		DateMovies first = ((DateMovies) DateMovieList.dates.get(0));
		selectedDate = first.date;
		dateView.setText(first.label);
		selectedPeriod = 0;
		periodView.setText(periodNames[selectedPeriod]);

		dateLabels = new String[DateMovieList.dates.size()];
		dateValues = new String[DateMovieList.dates.size()];
		for (int dateIndex = 0; dateIndex < dateLabels.length; dateIndex++) {
			DateMovies dm = ((DateMovies) DateMovieList.dates.get(dateIndex));
			dateLabels[dateIndex] = dm.label + dm.date.replace("-", "/");
			dateValues[dateIndex] = dm.date;
		}
	}

	/**
	 * Clears the selected hall, any stored order text and the static DateMovieList caches, so the
	 * next schedule screen starts from empty. onDestroy runs it.
	 */
	private void startConnect() {
		if (selectedHall != null) {
			selectedHall = null;
		}
		if (StringUtils.isNotEmpty(OrderRequest2.orderInfo)) {
			OrderRequest2.orderInfo = null;
		}
		movieGroups.clear();
		movieChildren.clear();
		DateMovieList.hallCache.clear();
		DateMovieList.movieCache.clear();
		DateMovieList.dateCache.clear();
		DateMovieList.movieList.clear();
	}


	private void showSeatDialog(HallInfo hallInfo) {
		// The message is the start and end time, a line break, then the order text loaded through
		// loadOrder.
		String showInfo = "连场场次 开场:" + hallInfo.getStartTime()
				+ "  散场:" + hallInfo.getEndTime()
				+ System.getProperty("line.separator")
				+ OrderRequest2.orderInfo;
		MessageDialog dialog = new MessageDialog(SelectMovies_by_tab2.this, R.style.dialog, 1);
		dialog.setMessage(showInfo);
		dialog.setPositiveButton("去选座", new ConfirmSeatListener(this, dialog, hallInfo));
		dialog.setNegativeButton("取消", new CancelListener(SelectMovies_by_tab2.this, dialog));
		dialog.show();
	}

	/**
	 * 选择排片表中的子项目时（进入选座界面）
	 * @param mSelectedHall
	 * @param childPosition
	 */
	void gotoSelectSeats(HallInfo mSelectedHall, int childPosition) {
		// 跳转到下一个界面，不需要回传值，需要在下个界面显示所选的数据（电影名字、影院、场次）
		Intent intent = new Intent(SelectMovies_by_tab2.this, SelectSeat_Smallmap.class);
		// 将数据存入SelectSeatActivity的静态变量内,在下个界面直接取用
		SelectSeatActivity.selectedCinemaName = mSelectedHall.getCinemaName();
		SelectSeatActivity.showDate = CommonUtils.formatDate(mSelectedHall.showDate);
		SelectSeatActivity.showDateText = mSelectedHall.showDate;
		SelectSeatActivity.selectedSeatNames = mSelectedHall.getMovieName();
		SelectSeatActivity.cinemaId = mSelectedHall.getMovieId();
		SelectSeatActivity.hallId =mSelectedHall.getMovieOutId();

		// dayFlag "1" and "2" get fixed labels; any other value gets the weekday computed from
		// showDate.
		if (mSelectedHall.dayFlag.equals("1")) {
			SelectSeatActivity.weekdayText = "今  天";
		} else if (mSelectedHall.dayFlag.equals("2")) {
			SelectSeatActivity.weekdayText = "明  天";
		} else {
			SelectSeatActivity.weekdayText = CommonUtils.getWeekDay(mSelectedHall.showDate);
		}
		intent.putExtra("Index", childPosition);
		
		// Runs before startActivity; afterwards the seat screen's timeListData size is logged.
		ShowTimeUtil.loadSeatMap(1, mSelectedHall);
		intent.putExtra("selectHall", mSelectedHall);
		startActivity(intent);
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","getCinemaName: "+mSelectedHall.getCinemaName());
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","getShowDate:   "+mSelectedHall.showDate);
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","getMovieName:  "+mSelectedHall.getMovieName());
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","getMovieId:    "+mSelectedHall.getMovieId());
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","getMovieOutId: "+mSelectedHall.getMovieOutId());
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","getFormat:     "+mSelectedHall.getFormat());
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","SelectSeat_Smallmap.mTimeListData.size:"+SelectSeat_Smallmap.timeListData.size());
		LogUtil.debug("SelectMovies-->>gotoSelectSeats","childPosition:"+childPosition);
	}

	/**
	 * 查询符合条件的电影 date:日期 period：时间段分类
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void loadMovies(String date, int period) {
		// Stores the filter and then rebuilds both lists from scratch.
		selectedDate = date;
		selectedPeriod = period;
		movieGroups.clear();
		movieChildren.clear();

		LogUtil.debug("totalMovieList", "date:" + DateMovieList.dates.size());
		// 遍历每天的排片表
		int dateSize = DateMovieList.dates.size();
		for (int dateIndex = 0; dateIndex < dateSize; dateIndex++) {
			DateMovies dm = (DateMovies) DateMovieList.dates.get(dateIndex);
			//选出对应的日期
			if (dm.date.equals(date)) {
				LogUtil.debug("totalMovieList", "  movies:" + dm.movies.size());
				// 遍历每天对应的影片
				int movieSize = dm.movies.size();
				for (int movieIndex = 0; movieIndex < movieSize; movieIndex++) {
					MovieGroup group = (MovieGroup) dm.movies
							.get(movieIndex);
					ArrayList halls = new ArrayList();
					LogUtil.debug("totalMovieList", "     hall:"
							+ group.halls.size());
					// 遍历对应影片的所有场次信息
					int hallSize = group.halls.size();
					for (int hallIndex = 0; hallIndex < hallSize; hallIndex++) {
						HallInfo hallInfo = (HallInfo) group.halls
								.get(hallIndex);
						// Example: with period 2, a movie whose halls have slots 1, 2 and 2 keeps
						// the two slot-2 halls; with period 0 it keeps all three.
						if (period == 0 || hallInfo.getTimeSlot() == period) {
							halls.add(hallInfo);
						}
					}// 完成所有场次信息筛选

					// Movies left without a showing are skipped, so movieGroups and movieChildren
					// stay aligned.
					if (halls.size() > 0) {
						movieGroups.add(group);// 可以用来显示需要的影片信息
						ShowTimeUtil.markSlotTops(halls);
						movieChildren.add(halls);// 本项不显示 点击电影名称后显示的场次信息

					}
				}
			}

		}
		// When nothing matches the date and period, showMessage hides the list and takes the error
		// path.
		if (movieGroups.size() == 0) {
			showMessage("暂无排片");
		} else {
			onRequestEnded();
			movieListView.setVisibility(View.VISIBLE);
			
			// A new adapter and a new set of listeners are set on each call.
			CinemaExpandableAdapter2 mExpandableAdapter = new CinemaExpandableAdapter2(this,movieGroups,movieChildren);
			movieListView.setAdapter(mExpandableAdapter);
			movieListView.setOnGroupExpandListener(new GroupExpandListener(this));
			movieListView.setOnGroupClickListener(new GroupTouchListener(this));
			movieListView.setOnChildClickListener(new ChildClickListener(this));
		}
	}


	final void loadOrder(String orderNo) {
		// Marks the next success as an order answer, so onRequestSucceeded opens the seat dialog
		// for selectedHall.
		loadState = 1;
		timeLoader = new OrderRequest2(orderNo);
		startNetConnect(timeLoader, 361);
	}

	/**
	 * 显示环境错误信息
	 *
	 * @param message
	 */
	private void showMessage(String message) {
		movieListView.setVisibility(View.GONE);
		// The message goes into ApiRequest.networkErrorMessage before onServerError runs.
		ApiRequest.networkErrorMessage = message;
		onServerError();
	}

	@Override
	protected void onLoadHook() {
		super.onLoadHook();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a request is running.
		if (!isRequesting()) {
			switch (v.getId()) {
			case R.id.date_btn:
				// The date popup needs dateLabels, which exist only after the date list has
				// loaded.
				if (dateLabels != null && dateLabels.length > 0) {
					popupMode = 1;
					popupWindow = new OptionPopup(this, 0);
					popupWindow.setItems(dateLabels);
					// Centers the popup under the button: a width of 300 with content of 200 gives
					// an x offset of 50.
					popupWindow.showAt(v, (v.getWidth() - popupWindow.getContentWidth()) / 2, 0);
					popupWindow.setOnItemClickListener(dateItemListener);
					StatHelper.logEvent(this, "LYCinemaMovieTime");
				}
				break;
			case R.id.period_btn:
				popupMode = 2;
				popupWindow = new OptionPopup(SelectMovies_by_tab2.this, 0);
				popupWindow.setItems(periodNames);
				popupWindow.showAt(v, (v.getWidth() - popupWindow.getContentWidth()) / 2, 0);
				popupWindow.setOnItemClickListener(periodItemListener);
				StatHelper.logEvent(this, "LYCinemaMoviePeriod");
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_movie_by_tab);
		Intent intent = getIntent();
		if (intent!= null) {
			// Everything below depends on the cinema read from this extra.
			cinemaInfo = (Product) intent.getSerializableExtra("CINEMA_INFO");
			sendRequest();
			dismissLoadingView();
			loadMovieDates();
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static caches are cleared after the base class finishes its own teardown.
		startConnect();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		// When the date list answers and has dates, the first date is selected and its movies are
		// filtered. An empty cinema name is replaced by the default name from the response.
		if (loadState == 0) {
			movieListView.setVisibility(View.GONE);
			if (DateMovieList.dates.size() == 0) {
				showMessage("暂无排片");
			} else {
				selectDefaultDate();
				if (StringUtils.isEmpty(cinemaInfo
						.getCinemaName())) {
					cinemaInfo.setCinemaName(DateMovieList.defaultCinemaName);
					cinemaNameView.setText(cinemaInfo.getCinemaName());
				}
				loadMovies(selectedDate, selectedPeriod);
			}
		} else if (loadState == 1) {
			showSeatDialog(selectedHall);
		}
	}

	@Override
	protected void onServerError() {
		// Only a failed date request hides the list; a failed order request leaves it as it is.
		if (loadState == 0) {
			movieListView.setVisibility(View.GONE);
		} else if (loadState == 1) {
		}

		super.onServerError();
	}
}
