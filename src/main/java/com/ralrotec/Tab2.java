/*
 * Shows the cinemas of the current city as a list, with a promotion carousel above it, and lets
 * the user narrow the list by area or feature, open the map or open a cinema. It reads from the
 * static lists held by CinemaListRequest. filterCinemasByArea rebuilds the shared cinemas field,
 * putting favourite cinemas first when all areas are shown and then applying the feature filter.
 * showAreaCinemas then binds that list to the ListView. onCreate looks up the views and starts the
 * first load, and onResume and onRestart refresh the location text and the list.
 */
package com.ralrotec;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralrotec.activity.SelectCity;
import com.ralrotec.activity.SelectMovies_by_tab2;
import com.ralrotec.adapter.CinemaAdapter2;
import com.ralrotec.adapter.PromoAdapter;
import com.ralrotec.amap.BasicMapActivity;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CinemaListRequest;
import com.ralrotec.api.request.CurrentShow;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Product;
import com.ralrotec.util.AppConfig;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.HotListViewFlow;
import com.ralrotec.widget.OptionPopup;

import java.util.ArrayList;
import java.util.Vector;

public class Tab2 extends NetworkActiviy implements AMapLocationListener {
  String       areaNames[] ;
  private ArrayList         favCinemas               = new ArrayList();
  ArrayList               cinemas                  = new ArrayList();
  
  private CinemaListRequest   cinemaRequest;
  private CinemaAdapter2       cinemaAdapter;
  private Button              mapButton;
  private Button              topButton;

  ListView                    cinemaList;
  private int                 defaultIndex             = 0;
  private int                 currentIndex;
 
 
  private RelativeLayout      cityLayout;
  private TextView            locationText;
  private TextView            cityNameText;
  TextView                    areaText;
  
  /** 运营轮播 */
  RelativeLayout              hotLayout;
  private HotListViewFlow     hotListView;
  private ImageView           hotCloseButton;
  
  private void sendRequest() {
    // filterStates[1] works as a reload flag: when it is 1 the cinemas are requested again and the
    // flag is reset to 0, so later resumes do not reload.
    if (CommonUtils.filterStates[1] == 1) {
      loadCinemas();
      int c = CommonUtils.filterStates[1];
      CommonUtils.filterStates[1] = 0;
    }
    // Runs on every resume, so the header follows city changes made elsewhere, such as in
    // SelectCity.
    locationText.setText(CommonUtils.stripCitySuffix(CommonUtils.locationProvider.getCityName()));  //tab2上显示城市名称
  }


  private void dismissLoadingView() {
    // The carousel is shown only when CurrentShow.hotList has entries. Its side buffer equals the
    // number of entries, and it advances every 8000 ms. The close button only hides the layout and
    // does not stop the flow.
    if (CurrentShow.hotList.size() > 0) {
      hotListView.setAdapter(new PromoAdapter(this, CurrentShow.hotList));
      hotListView.setmSideBuffer(CurrentShow.hotList.size());
      hotListView.setTimeSpan(8000L);
      hotListView.setSelection(0);
      hotListView.startAutoFlow();
      hotCloseButton.setClickable(true);
      hotLayout.setVisibility(View.VISIBLE);
      hotCloseButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          hotLayout.setVisibility(View.GONE);
        }
      });
    } else {
      hotLayout.setVisibility(View.GONE);
    }
  }

  private void bindClicks() {
    mapButton.setOnClickListener(this);
  }

  private void loadCinemas() {
    requestCinemas();
  }

  private void requestCinemas() {
    // Asks for all cinemas of the provider's current city. The request is handed to
    // addDebugRecord, and currentIndex goes back to defaultIndex (0).
    cinemaRequest = new CinemaListRequest(CommonUtils.locationProvider.getCityId(), "0");
    addDebugRecord(cinemaRequest);
    currentIndex = defaultIndex;
  }
  /**
   * Removes repeated area names and keeps the order in which they first appear, e.g. [X, A, X, B]
   * gives [X, A, B]. A null list or a list of fewer than two entries reports "暂无排片" instead, and
   * areaNames is left as it was.
   */
  final void buildAreaNames() {

    Vector vec = new Vector();
    if(CinemaListRequest.areaNames != null && CinemaListRequest.areaNames.size()>1){
	    vec.addElement(CinemaListRequest.areaNames.get(0));
	    for (int i = 1; i < CinemaListRequest.areaNames.size(); i++) {
	      boolean writable = true;
	      for (int k = 0; k < vec.size(); k++) {
	        if (((String) vec.elementAt(k)).equals(CinemaListRequest.areaNames.get(i)))
	          writable = false;
	      }
	      if (writable)
	        vec.addElement(CinemaListRequest.areaNames.get(i));
	    }
	    areaNames = new String[vec.size()];
	    for (int i = 0; i < areaNames.length; i++)
	      areaNames[i] = String.valueOf(vec.elementAt(i));
    }else{
    	ApiRequest.networkErrorMessage = "暂无排片";
    	onServerError();
    }
  }
  
  /***
   * 检查用户设置-我的常去影院
   */
  private void loadFavoriteCinemas() {

    // Appends to cinemas without clearing it, so callers must clear cinemas first, as
    // filterCinemasByArea does.
    favCinemas.clear();
    String myFavCinemas = LeyingTicketApp.getShareHelper().getString("SHARE_MYFAVCINEMAID");
    if (StringUtils.isNotEmpty(myFavCinemas)) {

      // Each id in the comma-separated preference is matched against every cinema. An id that is
      // repeated in the string adds the same cinema twice.
      String typeArray[] = myFavCinemas.split(",");
      for (int i = 0; i < typeArray.length; i++) {
        for (int j = 0; j < CinemaListRequest.cinemaList.size(); j++) {
          if (((Product) CinemaListRequest.cinemaList.get(j)).getId().equals(typeArray[i])) {
            favCinemas.add(CinemaListRequest.cinemaList.get(j));
          }
        }
      }
    }

    LogUtil.debug("", "cinemaFavList:" + favCinemas.size());

    // 准备cinemas MAP
    for (int i = 0; i < CinemaListRequest.cinemaList.size(); i++) {
      cinemas.add(CinemaListRequest.cinemaList.get(i));
    }

    // 0.1.2 先调整cinemas紧凑数列
    if (favCinemas.size() > 0) {
      CommonUtils.sortByScore(favCinemas);

      for (int i = 0; i < favCinemas.size(); i++) {

        for (int j = 0; j < cinemas.size(); j++) {
          // j is stepped back after each removal so the element that shifts into slot j is checked
          // too.
          if (((Product) cinemas.get(j)).equals(favCinemas.get(i))) {
            LogUtil.debug("", "j:" + j);
            cinemas.remove(j);
            j--;
          }
        }
      }
    }
    for (int i = 0; i < cinemas.size(); i++) {
      LogUtil.debug("", "strstrstrstr1111:" + ((Product) cinemas.get(i)).getName());
    }
    // 0.1.3 综合其余cinemas排序
    CommonUtils.sortByScore(cinemas);

    // 0.1.4得到最终list
    if (favCinemas.size() > 0) {
      for (int i = 0; i < favCinemas.size(); i++) {
        LogUtil.debug("", "i:" + i);
        cinemas.add(i, (Product) favCinemas.get(i));
      }
    }

    for (int i = 0; i < cinemas.size(); i++) {
      LogUtil.debug("", "strstrstrstr2222:" + ((Product) cinemas.get(i)).getName());
    }

  }

  private void filterByFeature() {

    // featureKey "-1" means no feature filter, which is the initial value. Any other key drops
    // cinemas whose features do not contain it, and cinemas with no features at all are dropped as
    // well.
    if (featureKey != null && !(featureKey.equals("-1"))) {

      for (int i = 0; i < cinemas.size(); i++) {
        if (((Product) cinemas.get(i)).features.size() == 0) {
          cinemas.remove(i);
          i--;
        } else {
          boolean writable = false;
          for (int j = 0; j < ((Product) cinemas.get(i)).features.size(); j++) {
            if (((String) ((Product) cinemas.get(i)).features.get(j)).equals(featureKey)) {
              writable = true;
            }
          }
          if (!writable) {
            cinemas.remove(i);
            i--;
          }
        }
      }

      if (cinemas.size() > 0) {
        // The whole filtered list is re-sorted here, so once a feature is chosen the favourites
        // lose their front positions.
        CommonUtils.sortByScore(cinemas);
      }
    } else if (featureKey != null && featureKey.equals("-1")) {
      LogUtil.debug("", "defaultFeatureKey= -1");
    }
  }
  private CinemaAdapter2 createAdapter() {
	    // A new adapter over the cinemas field is built on each call, so every area change
	    // replaces the ListView's adapter.
	    cinemaAdapter = new CinemaAdapter2(this, cinemas, false);
	    cinemaAdapter.notifyDataSetChanged();
	    return cinemaAdapter;
	  }
  private Handler handler = new CinemaListHandler(this);
  @Override
  protected void onLoadHook() {
    loadCinemas();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode 1 from a started activity posts message 1 to the CinemaListHandler.
    if (1 == resultCode) {
      Message msg = new Message();
      msg.what = 1;
      if (handler != null)
        handler.sendMessage(msg);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  @Override
  public void onBackPressed() {
    handleBackPress(this);
  }
  @Override
  public void onClick(View arg0) {
    // Clicks are ignored while a request is in progress.
    if (!isRequesting()) {
      Intent intent;
      switch (arg0.getId()) {
        case R.id.btn_map:
          StatHelper.logEvent(this, "LYCinemaMap");
          // The map event is logged before the isLoading check, so it is counted even when the
          // click is ignored.
          if (this.isLoading()) { return; }
          StatHelper.logEventWithValue(this, "LYEventTab2ToMap_2.6.1", "LYEventTab2ToMap_2.6.1");
          // Adds the cinemas now shown to the static BasicMapActivity.mapCinemas list. That list
          // is appended to and not cleared here.
          for (int i = 0; i < cinemas.size(); i++) {
            BasicMapActivity.mapCinemas.add(cinemas.get(i));
          }
          intent = new Intent(this, BasicMapActivity.class);
          intent.putExtra("onWindowsClick", true);
          startActivityForResult(intent,2);
          break;
        case R.id.layout_cinema_area:
          StatHelper.logEvent(this, "LYCinemaArea");
          // popupType tells popupItemListener which list the tapped item came from: 1 for areas, 2
          // for features.
          popupType = 1;
          if (areaNames != null && areaNames.length > 0) {
            this.featurePopup = new OptionPopup(this, 0);
            featurePopup.setItems(areaNames);
            // The popup is centred under the tapped view. For a view 300 px wide and a popup 200
            // px wide, the x offset is (300-200)/2 = 50.
            featurePopup.show(arg0, (arg0.getWidth() - featurePopup.getContentWidth()) / 2, 0);
            featurePopup.setOnItemClickListener(popupItemListener);
          }
          break;
        case R.id.tv_cinema_feature:
          StatHelper.logEvent(this, "LYCinemaFeature");
          popupType = 2;
          if (CommonUtils.featureNames != null && CommonUtils.featureNames.length > 0) {
            this.featurePopup = new OptionPopup(this, 0);
            featurePopup.setItems(CommonUtils.featureNames);
            featurePopup.show(arg0, (arg0.getWidth() - featurePopup.getContentWidth()) / 2, 0);
            featurePopup.setOnItemClickListener(popupItemListener);
          }
          break;
        case R.id.cityLayout:
          StatHelper.logEvent(this, "LYCinemaCity");
          intent = new Intent();
          intent.setClass(this, SelectCity.class);
          startActivity(intent);
          break;
      }
    }
  }
  /**
   * popupType starts at 0 until a popup is opened. featureKey starts at "-1", which means no
   * feature filter. allAreas holds the same label that filterCinemasByArea treats as "show every
   * area".
   */
  int      popupType   = 0;
  String   featureKey  = "-1";
  String   allAreas    = "全部城区";
  private void startConnect() {
    // areaNames is set to null so the area popup stays closed until buildAreaNames fills the array
    // again.
    CommonUtils.hasLoaded = false;
    cinemaList = (ListView) findViewById(R.id.list_all_cinemas_id);
    areaNames = null;
 
    // initViews runs before these lookups, and all views must be found before dismissLoadingView
    // and loadCinemas use them.
    initViews();

    mapButton = (Button) this.findViewById(R.id.btn_map);
    topButton = (Button) this.findViewById(R.id.button_top);

    locationText = (TextView) this.findViewById(R.id.location);
    cityNameText = (TextView) this.findViewById(R.id.selected_city_name);
    areaText = (TextView) this.findViewById(R.id.tv_cinema_area);
    cityLayout = (RelativeLayout) this.findViewById(R.id.cityLayout);

    // The city selector is hidden only when AppConfig.timeOffset equals -10; otherwise it is
    // shown.
    if (AppConfig.timeOffset == -10) {
      ((RelativeLayout) this.findViewById(R.id.cityLayout)).setVisibility(View.INVISIBLE);
    } else {
      cityLayout.setVisibility(View.VISIBLE);
    }
    topButton.setVisibility(View.GONE);
    hotLayout = (RelativeLayout) this.findViewById(R.id.main_hot_layout);
    hotListView = (HotListViewFlow) this.findViewById(R.id.main_hot_listview);
    hotCloseButton = (ImageView) this.findViewById(R.id.main_hot_close);

    dismissLoadingView();
    loadCinemas();

  }
  private void openCinema(Product item) {
    Intent intent = new Intent(Tab2.this, SelectMovies_by_tab2.class);
    Bundle bundle = new Bundle();
    // Stores the chosen cinema's number in CommonUtils.deviceId before the next screen opens. The
    // whole Product is passed as a Serializable under "CINEMA_INFO".
    CommonUtils.deviceId = item.getCinemaNo();
    bundle.putSerializable("CINEMA_INFO", item);
    intent.putExtras(bundle); // 传入影院信息
    startActivity(intent);
  }
  final void showAreaCinemas(String thisAreaName) {
	    // The header text doubles as the current area name, and onRestart reads it back to rebuild
	    // the list.
	    cityNameText.setText(thisAreaName);
	    filterCinemasByArea(thisAreaName);
	    cinemaList.setAdapter(createAdapter());
	    cinemaList.setVisibility(View.VISIBLE);
	    cinemaList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				 // Row positions index straight into cinemas, the list given to the adapter in
				 // createAdapter.
				 Product cinema = (Product) cinemas.get(arg2);
			       openCinema(cinema);
			}
	    	
	    });
	    // An empty result is reported through onServerError with the "暂无排片" message, which also
	    // hides the ListView.
	    if (cinemas.size() == 0) {
	        ApiRequest.networkErrorMessage = "暂无排片";
	        onServerError();
	      } else {
	        onRequestEnded();
	      }
	  }
  private void filterCinemasByArea(String thisAreaName) {

    cinemas.clear();

    // "全部城区" stands for all areas: favourites go first and then the feature filter runs. Any other
    // name keeps only the cinemas whose area name matches exactly, and then applies the same
    // feature filter.
    if(thisAreaName.equals("全部城区")){
    	loadFavoriteCinemas();
    	//如果设置了影城特色，开始筛选特色和排序
    	filterByFeature();
    }else{
    // 准备cinemas MAP
    for (int i = 0; i < CinemaListRequest.cinemaList.size(); i++) {
      if (((Product) CinemaListRequest.cinemaList.get(i)).getAreaName().equals(thisAreaName)) {
        cinemas.add(CinemaListRequest.cinemaList.get(i));
      }
    }
    filterByFeature();
    }
  }
  private OptionPopup featurePopup;
  AdapterView.OnItemClickListener popupItemListener = new FilterPopupItemListener(this);

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // These static lists are shared through CinemaListRequest, so they are emptied when this
    // screen is destroyed.
    CinemaListRequest.cinemaList.clear();
    CinemaListRequest.areaNames.clear();
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tab_two);
    this.logTag = "Tab2";
    // The reload flag is cleared before startConnect loads the cinemas, so the onResume that
    // follows onCreate does not load them a second time.
    CommonUtils.filterStates[1] = 0;
    startConnect(); 		//开始加载影院列表
    bindClicks();
  }
  


  @Override
  public boolean onTrackballEvent(MotionEvent event) {
    // Every trackball event is consumed here.
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
  
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    //重新加载一次影院
    try{
        // Falls back to all areas if reading the header text or filtering throws.
        filterCinemasByArea(cityNameText.getText().toString());
    }catch(Exception e){
    	filterCinemasByArea("全部城区");//默认显示全部影城
    	e.printStackTrace();
    }
   
    // cinemas is cleared and refilled in place rather than replaced, so the existing adapter is
    // told to redraw.
    if (cinemaAdapter != null)
      cinemaAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onResume() {
    super.onResume();
    sendRequest();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onRequestSucceeded() {
    // Message 0 to the CinemaListHandler marks a successful cinema request.
    Message msg = new Message();
    msg.what = 0;
    handler.sendMessage(msg);
    super.onRequestSucceeded(); 
    // Set to -1 after the answer is handled, so the message and super see the previous index.
    currentIndex = -1;
  }
  @Override
  protected void onServerError() {
    super.onServerError();
    // The ListView stays hidden after any server error, including the empty-result case.
    cinemaList.setVisibility(View.GONE);
  }
	/**
	 * The location callbacks are empty, so updates delivered here change nothing.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
	}
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}


}
