/*
 * Lets the user pick a city from an expandable list grouped by first pinyin letter, with a
 * hot-city group on top and a letter strip that jumps to groups. onCreate looks up the views,
 * builds a first list from the hot-city names, then wires the listeners. When the city request
 * succeeds, the list is rebuilt from CityData.cities. groupTitles and groupItems stay
 * index-aligned and feed both the adapter and the letter strip. Choosing a city copies it into
 * CommonUtils and the shared preferences and closes the screen; backing out on a first visit picks
 * a default city instead.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.request.CityData;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.expandable.CustomExpandableListView;
import com.ralrotec.expandable.CustomLetterView;
import com.ralrotec.expandable.GroupedCityAdapter;
import com.ralrotec.expandable.LetterChangeListener;
import com.ralrotec.model.GeoRange;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCity extends NetworkActiviy implements
		OnChildClickListener, OnGroupCollapseListener,
		LetterChangeListener {

	private CustomLetterView letterView;// 字母View

	private CustomExpandableListView cityListView;// 城市列表
	private GroupedCityAdapter cityAdapter;

	/**
	 * Group headers. Entry i names the list at groupItems index i, and the letter strip gets this
	 * same list, so a letter index is also a group index.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList groupTitles = new ArrayList();//分组头数据
	/**
	 * One raw list of city names per group; it must keep the same length and order as groupTitles.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList groupItems = new ArrayList();//分组Arraylist

	private TextView currentCityView;
	private RelativeLayout launchHintLayout;
	/**
	 * Copy of the preference flag read in startConnect. When it is false, onBackPressed chooses a
	 * default city before leaving.
	 */
	private boolean launchedToCityList;

	/**
	 * Matched exactly against each city's address text in loadCityData; only names that match end
	 * up in hotCityList.
	 */
	private String[] hotCities = { "北京市" };//热门城市
	@SuppressWarnings("rawtypes")
	private ArrayList hotCityList = new ArrayList();//热门城市列表

	private String[] pinyinNames;//全部城市拼音
	private String[] cityNames;//全部城市名称

	private RelativeLayout loadingLayout;
	private Button backButton;
	private CityData cityData;

	/**
	 * Builds the list shown before any request result, from the hot-city names only. Group 0 is
	 * the hot title with an empty list, then the names are grouped by letter the same way as in
	 * dismissLoadingView. It also creates the CityData request and registers it with
	 * addDebugRecord.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void sendRequest() {
		int mSize = 0;
		int mSizeCities = 0;
		cityData = new CityData();
		addDebugRecord(cityData);

		groupTitles.add("热门");
		groupItems.add(new ArrayList());

		ArrayList temp = new ArrayList();
		String currentLetter;
		ArrayList items = new ArrayList();
		mSize = hotCities.length;
		if (mSize > 0) {
			// 先把热门城市加入数据
			for (int mIndexCity = 0; mIndexCity < mSize; mIndexCity++) {
				temp.add(hotCities[mIndexCity]);
			}
		}
		mSizeCities = temp.size();
		// 给城市数据进行分类
		for (int cityIndex = 0; cityIndex < mSizeCities; cityIndex++) {
			// pinyinOf returns "" when the name is not in CityData.cities, so the letter stays ""
			// and becomes the title of a new group.
			currentLetter = pinyinOf(((String) temp.get(cityIndex)));
			String groupTitleSort = "";
			// getGroupKey turns the hot title into "re men", so its comparison key is "r"; every
			// other title is a single uppercase letter.
			String currentTitle = getGroupKey(((String) groupTitles.get(groupTitles
					.size() - 1)));
			if (currentLetter != null && !currentLetter.equals("")) {
				currentLetter = currentLetter.substring(0, 1);
			}
			if (currentTitle != null && !currentTitle.equals("")) {
				groupTitleSort = currentTitle.substring(0, 1);
			}
			if (!currentLetter.equals(groupTitleSort)) {
				groupTitles.add((currentLetter.toUpperCase()));// 不同，加入新组
				// The first new group needs no flush because items is still empty at that point.
				if (cityIndex != 0) {
					groupItems.add(items);
					items = new ArrayList();
				}
			}
			items.add((temp.get(cityIndex)));
			// 判断是否是最后一个，是将数据放进groupItems中
			if (cityIndex == temp.size() - 1) {
				groupItems.add(items);
			}
		}

		cityAdapter = new GroupedCityAdapter(SelectCity.this, cityListView,
				groupTitles, groupItems);

		cityListView.setAdapter(cityAdapter);
		// Expands every group; onGroupCollapse keeps them open from then on.
		for (int i = 0, j = groupTitles.size(); i < j; i++) {
			cityListView.expandGroup(i);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		letterView.setData(groupTitles, dm);
		letterView.invalidate();
	}

	/**
	 * 按首字母分组填充城市列表View
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void dismissLoadingView() {

		// Refreshes cityNames and hotCityList from CityData.cities before the two lists are
		// cleared and rebuilt.
		loadCityData();
		groupTitles.clear();
		groupItems.clear();

		ArrayList temp = new ArrayList();
		// 给城市数据进行分类
		String currentLetter;
		int cityIndex;
		int nmSize = 0;
		ArrayList items = new ArrayList();
		int mSizeCities = cityNames.length;
		// 先把全部城市加入数据
		for (cityIndex = 0; cityIndex < mSizeCities; cityIndex++) {
			temp.add(cityNames[cityIndex]);
		}

		// The loop below only merges neighbouring cities, so it relies on this sort placing cities
		// with the same first letter together.
		Collections.sort(temp, new CityComparator(this));// 对城市列表按照首字母排序

		groupTitles.add("热门");
		// Group 0 holds hotCityList itself, which loadCityData has just filled.
		groupItems.add(hotCityList);
		nmSize = temp.size();
		// Example: sorted pinyin ANQING, BEIJING, BAODING. Index 0 gives "A" against "r", so title
		// A is added. Index 1 gives "B" against "A", so title B is added and [ANQING] is flushed.
		// Index 2 matches "B", and as the last city it flushes [BEIJING, BAODING].
		for (cityIndex = 0; cityIndex < nmSize; cityIndex++) {
			currentLetter = pinyinOf(((String) temp.get(cityIndex)));
			String groupTitleSort = "";
			String currentTitle = getGroupKey((String) groupTitles.get(groupTitles
					.size() - 1));
			if (currentLetter != null && !currentLetter.equals("")) {
				currentLetter = currentLetter.substring(0, 1);
			}
			if (currentTitle != null && !currentTitle.equals("")) {
				groupTitleSort = currentTitle.substring(0, 1);
			}
			if (!currentLetter.equals(groupTitleSort)) {// 不同，加入新组
				groupTitles.add((currentLetter.toUpperCase()));
				if (cityIndex != 0) {
					groupItems.add(items);
					items = new ArrayList();
				}
			}
			items.add((temp.get(cityIndex)));
			// 判断是否是最后一个，是将数据放进groupItems中
			if (cityIndex == temp.size() - 1) {
				groupItems.add(items);
			}
		}
		// Title and items are removed together so the two lists stay aligned.
		if (hotCityList.size() == 0) {  //如果当前城市列表中没有热门城市则删除第0组
			groupTitles.remove(0);
			groupItems.remove(0);
		}
		// A new adapter is built on every rebuild, and the letter strip is given the new titles.
		cityAdapter = new GroupedCityAdapter(SelectCity.this, cityListView,
				groupTitles, groupItems);

		cityListView.setAdapter(cityAdapter);
		for (int i = 0, j = groupTitles.size(); i < j; i++) {
			cityListView.expandGroup(i);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		letterView.setData(groupTitles, dm);
		letterView.invalidate();
	}

	/**
	 * Must run after startConnect, which looks up every view used here.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new CityBackListener(this));

		currentCityView.setClickable(true);
		currentCityView.setOnClickListener(new CityClickListener(this));

		letterView.setOnTouchingLetterChangedListener(this);// 设置字母触摸
		cityListView.setOnChildClickListener(this);// 设置二级项目点击监听
		cityListView.setOnGroupCollapseListener(SelectCity.this);
		cityListView.setOnGroupClickListener(new GroupClickListener(this));
	}

	/**
	 * 没有城市列表时，返回默认城市北京
	 */

	//如果热门城市没有，直接选取全国城市中首字母最靠前的城市作为当前城市
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void selectDefaultCity() {
		// Prefers the first hot city, and otherwise the first name in sorted order. With a null or
		// empty city array it falls back to the fixed Beijing values.
		if (cityNames != null) {
			if (cityNames.length > 0) {

				ArrayList temp = new ArrayList();
				int cityIndex = 0, nmSize = cityNames.length;
				// 先把城市加入数据
				for (cityIndex = 0; cityIndex < nmSize; cityIndex++) {
					temp.add(cityNames[cityIndex]);
				}
				Collections.sort(temp, new CityComparator(this));
				if (temp.size() == 0) {
					setDefaultBeijing();
				} else {
					if (hotCityList.size() == 0) {
						selectCity((String) temp.get(0));
					} else {
						selectCity((String) hotCityList.get(0));
					}

				}
			} else {
				setDefaultBeijing();
			}
		} else {
			setDefaultBeijing();
		}

	}

	/**
	 * Writes the same fixed city into the in-memory location provider and into the preferences,
	 * keeping latitude and longitude as strings.
	 */
	private void setDefaultBeijing() {
		CommonUtils.locationProvider.setCityCode("499");
		CommonUtils.locationProvider.setAddressText("北京市");
		CommonUtils.locationProvider.setLatitude("39.9078");
		CommonUtils.locationProvider.setLongitude("116.4017");

		LeyingTicketApp.getShareHelper().put("SHARE_CITY_ID", "499");
		LeyingTicketApp.getShareHelper().put("SHARE_CITY_NAME", "北京市");
		LeyingTicketApp.getShareHelper().put("SHARE_LONGITUDE", "116.4017");
		LeyingTicketApp.getShareHelper().put("SHARE_LATITUDE", "39.9078");
	}

	/**
	 * 提取城市数据
	 */
	private void loadCityData() {
		// Fills cityNames and pinyinNames in the same order as CityData.cities, with the pinyin
		// upper-cased.
		int cityCount = CityData.cities.size();
		pinyinNames = new String[cityCount];
		cityNames = new String[cityCount];
		int cityIndex = 0;
		for (cityIndex = 0; cityIndex < cityCount; cityIndex++) {
			GeoRange city = (GeoRange) CityData.cities.get(cityIndex);
			cityNames[cityIndex] = city.getAddressText();
			pinyinNames[cityIndex] = city.getPinyin().toUpperCase();
		}

		// 加入热门城市
		int hotSize = hotCities.length;
		int totalSize = CityData.cities.size();
		// Cleared first so repeated loads do not pile up entries. Hot cities come out in hotCities
		// order, and a name shared by several cities is added once per match.
		hotCityList.clear();
		for (int hotIndex = 0; hotIndex < hotSize; hotIndex++) {
			for (int allIndex = 0; allIndex < totalSize; allIndex++) {
				GeoRange city = (GeoRange) CityData.cities.get(allIndex);
				if (city.getAddressText().equals(hotCities[hotIndex])) {
					hotCityList.add(city.getAddressText());
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Looks up the views and fills the current-city label. onCreate calls it before sendRequest,
	 * which needs cityListView and letterView.
	 */
	private void startConnect() {
		backButton = (Button) findViewById(R.id.top_back);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_city);
		loadingLayout.setVisibility(View.GONE);

		initViews();

		// 设置没有开启定位 没有选择城市对应的布局
		launchHintLayout = (RelativeLayout) findViewById(R.id.hint_city);
		// selectCity and onBackPressed store this flag as true; while it is false, the hint layout
		// is hidden.
		launchedToCityList = LeyingTicketApp.getShareHelper().getBoolean(
				"SHARE_LAUCH_TO_CITY_LIST2.4.8");
		if (!launchedToCityList) {
			launchHintLayout.setVisibility(View.GONE);
		}

		currentCityView = (TextView) findViewById(R.id.current_city);
		cityListView = (CustomExpandableListView) findViewById(R.id.city_list);

		LayoutInflater inflater = getLayoutInflater();

		// Inflated against the list to get its layout params but not attached; setHeaderView takes
		// it over.
		View heardLayout = inflater.inflate(
				R.layout.layout_expandable_list_head, cityListView, false);
		cityListView.setHeaderView(heardLayout);

		letterView = (CustomLetterView) findViewById(R.id.letter_view);

		// With no address set, the current-city label stays empty.
		if (CommonUtils.locationProvider.getAddressText() == null) {
			currentCityView.setText("");
		} else {
			currentCityView.setText(CommonUtils.locationProvider.getAddressText());
		}

	}

	/**
	 * Scans CityData.cities and returns the upper-cased pinyin of the first city whose address
	 * text equals str. It returns "" for an empty str, an empty city list or no match.
	 */
	@SuppressWarnings("unchecked")
	final String pinyinOf(String str) {
		int totalSize = CityData.cities.size();

		if (StringUtils.isNotEmpty(str) && totalSize > 0) {
			for (int allIndex = 0; allIndex < totalSize; allIndex++) {
				GeoRange city = (GeoRange) CityData.cities.get(allIndex);
				if (str.equals(city.getAddressText())) {
					return (city.getPinyin().toUpperCase());
				}
			}
		}
		return "";

	}

	/**
	 * 获取组标题
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private String getGroupKey(String key) {
		// Null or empty becomes "", and the hot title becomes "re men"; any other key comes back
		// unchanged.
		if (StringUtils.isNotEmpty(key)) {
			if (key.equals("热门")) {
				key = "re men";
			}
		} else {
			key = "";
		}
		return key;
	}

	/**
	 * 选择城市,其实就是数据更新
	 * 
	 * @param selectCityName
	 */
	private void selectCity(String selectCityName) {
		// Stored first, so the next visit counts as having chosen even when no city matches below.
		LeyingTicketApp.getShareHelper().put("SHARE_LAUCH_TO_CITY_LIST2.4.8",
				true);
		LogUtil.debug(logTag, "selectCityName:" + selectCityName);

		// For a new city, or when none is set yet, the first city whose address text is contained
		// in the chosen name wins, so a name that extends an address text with a suffix still
		// matches. For the same city, only the id and name are saved again.
		if (CommonUtils.locationProvider.getAddressText() == null
				|| CommonUtils.locationProvider.getAddressText().length() == 0
				|| !selectCityName.contains(CommonUtils.locationProvider.getAddressText())) {
			int totalSize = CityData.cities.size();
			for (int allIndex = 0; allIndex < totalSize; allIndex++) {
				GeoRange city = (GeoRange) CityData.cities.get(allIndex);
				if (selectCityName.contains(city.getAddressText())) {
					// Filters are reset before the provider is replaced; locationProvider and
					// currentCity then point at the same object.
					CommonUtils.resetFilters();
					CommonUtils.locationProvider = city;
					CommonUtils.currentCity = city;

					LeyingTicketApp.getShareHelper().put("SHARE_CITY_ID",
							city.getCityCode());
					LeyingTicketApp.getShareHelper().put("SHARE_CITY_NAME",
							city.getAddressText());
					LeyingTicketApp.getShareHelper().put("SHARE_LONGITUDE",
							city.getLongitude() + "");
					LeyingTicketApp.getShareHelper().put("SHARE_LATITUDE",
							city.getLatitude() + "");

					LogUtil.verbose(
							logTag,
							"share.getString(ConstMethod.SHARE_CITY_ID:"
									+ LeyingTicketApp.getShareHelper().getString(
											"SHARE_CITY_ID"));
					break;
				}
			}
		} else {
			LogUtil.verbose(logTag, "选的相同的城市");
			LeyingTicketApp.getShareHelper().put("SHARE_CITY_ID",
					CommonUtils.locationProvider.getCityCode());
			LeyingTicketApp.getShareHelper().put("SHARE_CITY_NAME",
					CommonUtils.locationProvider.getAddressText());
		}

		// Closes the screen in every case, including when no city matched.
		finish();
	}

	@Override
	public void onLetterChanged(int mIndex) {
		// The index is valid because the letter strip received the same groupTitles as the list.
		cityListView.setSelectedGroup(mIndex);
	}

	@Override
	protected void onLoadHook() {
		// Builds and registers a fresh CityData request, as sendRequest does.
		cityData = new CityData();
		addDebugRecord(cityData);
	}

	@Override
	public void onBackPressed() {
		// On a first visit without a choice, a default city is picked and the flag is stored, so
		// this runs only once.
		if (!launchedToCityList) {
			selectDefaultCity();
			LeyingTicketApp.getShareHelper().put("SHARE_LAUCH_TO_CITY_LIST2.4.8",
					true);
		}
		super.onBackPressed();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		selectCity((String) cityAdapter.getChild(groupPosition,
				childPosition));
		Log.i("city", (String) cityAdapter.getChild(groupPosition,
				childPosition));
		// Returning false marks the click as not consumed; selectCity has already called finish.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);// 使用自定义城市布局
		logTag = "SelectCity";
		// Order matters: the views must exist before sendRequest fills the list and before
		// bindListeners attaches to them.
		startConnect();
		sendRequest();

		bindListeners();

	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Re-expands a group as soon as it collapses, so every group stays open.
		if (!cityListView.isGroupExpanded(groupPosition)) {
			cityListView.expandGroup(groupPosition);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * 若已加载过城市列表，则直接显示当前列表；否则显示网络出错
	 */
	@Override
	protected void onRequestSucceeded() {
		// An answer shows the list when city data is loaded. Only with no cities is it reported
		// as a server error.
		if (CityData.cities.size() == 0) {
			onServerError();
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			dismissLoadingView();
		}

		super.onRequestSucceeded();
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		loadingLayout.setVisibility(View.GONE);
	}

	protected void onServerError() {
		loadingLayout.setVisibility(View.GONE);
		super.onServerError();
	}
}
