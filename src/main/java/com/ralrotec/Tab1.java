/*
 * Runs the movie tab's main screen. It shows the hot or coming movie list either as a poster
 * gallery or as a plain list, along with the city name and a rotating promotion strip, and it
 * drives a series of network requests. onCreate binds the views, registers the push notification
 * layout, restores city, cinema and login state from preferences, sends the first request and
 * starts location updates. Each request first records its kind in requestStep. onRequestSucceeded
 * then posts that step to stepHandler, and onServerError and onLoadHook read the same field to
 * decide how to hide views or what to retry. Movie data lives in the static
 * MovieListRequest.movies list, which three lazily built adapters share, and currentPosition
 * indexes it for the arrow buttons, the detail screens and the seat screen. Several
 * package-private steps, such as requestCityList, requestMainPromo and onDataLoaded, are not
 * called from this class itself.
 */
package com.ralrotec;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.CinemaListFromHotlist;
import com.ralrotec.activity.MovieDetail;
import com.ralrotec.activity.SelectCity;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.adapter.HotEventGalleryAdapter;
import com.ralrotec.adapter.MovieAdapter;
import com.ralrotec.adapter.PromoAdapter;
import com.ralrotec.adapter.SoonMovieAdapter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.ActivityListTask;
import com.ralrotec.api.request.AlipayLoginRequest;
import com.ralrotec.api.request.CityData;
import com.ralrotec.api.request.CurrentShow;
import com.ralrotec.api.request.DeviceIdRequest;
import com.ralrotec.api.request.MovieListRequest;
import com.ralrotec.api.request.RemindRequest;
import com.ralrotec.api.request.SuggestRequest;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.GlobalData;
import com.ralrotec.model.Record;
import com.ralrotec.util.AppConfig;
import com.ralrotec.util.AppUtil;
import com.ralrotec.util.DeviceInfo;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.CircleFlowIndicator;
import com.ralrotec.widget.HorizontalScrollBar;
import com.ralrotec.widget.HotListViewFlow;
import com.ralrotec.widget.MovieShowGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Registers itself as the click listener of the toggle and arrow buttons and as the AMap location
 * listener. Both Handler fields are created by field initializers when the object is constructed,
 * so they exist before onCreate runs.
 */
public class Tab1 extends NetworkActiviy implements View.OnClickListener, AMapLocationListener {

    /**
     * Values of requestStep. TabHandler gets them as Message.what, and onRequestSucceeded,
     * onServerError and onLoadHook branch on them, so each must stay distinct. checkUpdate uses -1
     * to mean no pending step.
     */
    private static final int REQUIRE_VERSION = 0;
    private static final int REQUIRE_CURRENTCITY = 2;
    private static final int REQUIRE_CITYLIST = 3;
    private static final int REQUIRE_HOSTLIST = 5;
    private static final int REQUIRE_MAIN_ACTIVITY = 6;
    private static final int REQUIRE_ALIPASS_INFO = 7;
    private static final int REQUIRE_REMIND = 8;

    /**
     * Values of movieListType. loadMovieList maps them to the list request's type argument in the
     * reverse order: TAB_COMING sends "1" and TAB_HOT_LIST sends "2".
     */
    private static final int TAB_HOT_LIST = 1;
    private static final int TAB_COMING = 2;
    /**
     * Set in startLocationUpdates and reset to null in stopLocationUpdates, so a second stop call
     * does nothing.
     */
    private LocationManagerProxy locationManager = null;
    /**
     * True for list mode, false for poster mode. onDataLoaded and toggleListMode show exactly one
     * of listContainer and posterContainer according to this flag.
     */
    boolean isListMode = false;
    private RemindRequest remindTask;
    RelativeLayout listContainer;
    RelativeLayout posterContainer;
    private Button toggleViewButton;
    private ImageView backdropImage;
    private ImageView promoImage;
    private TextView cityNameText;
    private TextView movieNameText;
    private TextView scoreText;
    private TextView releaseDateText;
    private TextView priceText;
    private ImageView coverImage;
    private Button prevButton;
    private Button nextButton;
    public HorizontalScrollBar scrollBar;
    SoonMovieAdapter comingListAdapter;
    private MovieShowGallery movieGallery;
    HotEventGalleryAdapter galleryAdapter;
    private ListView listView;
    private MovieAdapter hotListAdapter;
    private RelativeLayout soonPanel;
    private RelativeLayout hotPanel;
    private LinearLayout tabLayout;
    private TextView hotTabText;
    private TextView soonTabText;
    RelativeLayout promoLayout;
    private HotListViewFlow hotFlowView;
    private CircleFlowIndicator circleIndicator;
    private Drawable placeholderDrawable;
    /**
     * Non-null only from requestMovieList until onDataLoaded handles the answer. onDataLoaded
     * checks it, so a second call for the same load does nothing.
     */
    private MovieListRequest movieListTask;
    /**
     * Either TAB_HOT_LIST or TAB_COMING. initViews2 starts it at TAB_HOT_LIST, and the tab clicks
     * flip it.
     */
    int movieListType;
    CurrentShow cityInfoTask;
    private DeviceIdRequest deviceRegisterTask;
    private SuggestRequest suggestTask;

    /**
     * Index into MovieListRequest.movies of the movie on display. updateMovieInfo, onItemAction
     * and the arrow buttons read it, and it must be below the list size whenever those run.
     */
    int currentPosition;
    /**
     * Kind of the request last sent, holding one of the REQUIRE_ constants, or -1 after
     * checkUpdate.
     */
    int requestStep;
    /**
     * Makes the view-mode prompt in onRequestSucceeded appear for the first successful list load
     * of this activity instance only.
     */
    private boolean showPromptOnce = true;

    public static boolean hasLaunched = false;

    /**
     * onCreate calls this once, and stopLocationUpdates undoes it. Fixes arrive in
     * onLocationChanged(AMapLocation).
     */
    private void startLocationUpdates() {
        locationManager = LocationManagerProxy.getInstance(this);

        // network location, at least every 2000 ms or every 10 m
        if (locationManager != null)
            locationManager.requestLocationUpdates("lbs", 2000, 10, this);
    }

    /**
     * An empty value becomes "0". For example, a movie with no score shows "0" instead of a blank
     * field.
     */
    private String nonEmptyOrZero(String str) {
        return StringUtils.isNotEmpty(str) ? str : "0";
    }

    /**
     * A non-empty date gets the 上映 suffix appended. An empty date is replaced by the fixed 暂无上映日期
     * text.
     */
    private String formatReleaseDate(String str) {
        return StringUtils.isNotEmpty(str) ? str + "上映" : "暂无上映日期";
    }

    /**
     * Runs on every onResume. If the last request sent was the city list, this posts
     * REQUIRE_CITYLIST to stepHandler again, so returning to the screen replays that step. It
     * always refreshes the city label, so a city picked on another screen shows up here.
     */
    private void dismissLoadingView() {
        if (requestStep == REQUIRE_CITYLIST) {
            Message message = stepHandler.obtainMessage();
            message.what = REQUIRE_CITYLIST;
            stepHandler.sendMessage(message);
        }

        // Shows the current city with its suffix removed by CommonUtils.stripCitySuffix.
        cityNameText.setText(CommonUtils.stripCitySuffix(CommonUtils.currentCity.getCityName()));

        LogUtil.debug(logTag, "onResume --->> " + requestStep);
    }

    /**
     * Hides the poster area and rewinds to the first movie before asking for the list of the
     * current tab. Any movieListType other than the two tab values sends no request.
     */
    private void loadMovieList() {
        posterContainer.setVisibility(View.GONE);
        currentPosition = 0;
        if (movieListType == TAB_COMING) {
            requestMovieList("1");
        } else if (movieListType == TAB_HOT_LIST) {
            requestMovieList("2");
        }
    }

    /**
     * onDestroy calls this. It rebuilds the promotion strip and then rewrites both promotion
     * preference pairs from the static CurrentShow fields.
     */
    final void resetPromotions() {
        setupPromoFlow();
        // Both pairs are blanked first and written again only when their text is non-empty. An
        // empty promotion therefore leaves empty preferences instead of the previous values.
        clearPromotionPref();
        clearPromotion2Pref();
        if (StringUtils.isNotEmpty(CurrentShow.promotion)) {
            savePromotionPref();
        }
        if (StringUtils.isNotEmpty(CurrentShow.promotion2)) {
            savePromotion2Pref();
        }
    }

    /**
     * With at least one promotion, the flow view gets a PromoAdapter, a side buffer equal to the
     * promotion count and an auto-advance span of 8000, and it starts on item 0. With none, the
     * whole promotion layout is hidden.
     */
    private void setupPromoFlow() {
        if (CurrentShow.promotions.size() > 0) {
            hotFlowView.setAdapter(new PromoAdapter(this, CurrentShow.promotions));
            hotFlowView.setmSideBuffer(CurrentShow.promotions.size());
            hotFlowView.setTimeSpan(8000);
            hotFlowView.setSelection(0);
            hotFlowView.startAutoFlow();
            promoImage.setClickable(true);
            promoLayout.setVisibility(View.VISIBLE);
            promoImage.setOnClickListener(new PromoClickListener(this));
        } else {
            promoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the static movie cache, the movie list and the city list. Every adapter here reads
     * MovieListRequest.movies, so after this call they have no rows.
     */
    private void clearCaches() {
        MovieListRequest.movieCache.clear();
        MovieListRequest.movies.clear();
        CityData.cities.clear();
    }

    /**
     * 初始化当前城市信息
     */
    private void initSessionData() {

        // A saved city id wins. Its name and coordinates are read from the matching keys, even if
        // those keys are empty.
        if (StringUtils.isNotEmpty(LeyingTicketApp.getPrefs().getString("SHARE_CITY_ID"))) {
            CommonUtils.currentCity.setCityId(LeyingTicketApp.getPrefs().getString("SHARE_CITY_ID"));
            CommonUtils.currentCity.setCityName(LeyingTicketApp.getPrefs().getString("SHARE_CITY_NAME"));
            CommonUtils.currentCity.setLongitude(LeyingTicketApp.getPrefs().getString("SHARE_LONGITUDE"));
            CommonUtils.currentCity.setLatitude(LeyingTicketApp.getPrefs().getString("SHARE_LATITUDE"));

        } else {
            // When AppConfig.timeOffset is -10, the city comes from AppConfig. The same value also
            // hides the change-city control in initViews2 and skips the city-list request in
            // requestCityList.
            if (AppConfig.timeOffset == -10) {
                CommonUtils.currentCity.setCityId(AppConfig.cityId);
                CommonUtils.currentCity.setCityName(AppConfig.cityName);
                CommonUtils.currentCity.setLongitude(AppConfig.longitude);
                CommonUtils.currentCity.setLatitude(AppConfig.latitude);
            } else {
                // Fallback city with id "499" and empty coordinates.
                CommonUtils.currentCity.setCityId("499");
                CommonUtils.currentCity.setCityName("北京市");
                CommonUtils.currentCity.setLongitude("");
                CommonUtils.currentCity.setLatitude("");
            }
        }
        // Restores the saved cinema into the static CardState fields. Absent keys give whatever
        // getString returns for them.
        CardState.cinemaId = LeyingTicketApp.getPrefs().getString("SHARE_CINEMA_ID");
        CardState.cinemaName = LeyingTicketApp.getPrefs().getString("SHARE_CINEMA_NAME");
        CardState.cinemaAddress = LeyingTicketApp.getPrefs().getString("SHARE_CINEMA_ADDRESS");

        // Auto-login only restores the stored session id. The logged-in mark is set just when that
        // id is non-empty, and the log lines show only whether it is present, never its value.
        if (LeyingTicketApp.getPrefs().getBoolean("LOGIN_AUTO")) {
            GlobalData.sessionId = LeyingTicketApp.getPrefs().getString("SESSION_ID");
            // The requests read the login session under this name.
            com.ralrotec.model.AppConfig.sessionId = GlobalData.sessionId;
            LogUtil.error("sessionId", StringUtils.isNotEmpty(GlobalData.sessionId) ? "present" : "empty");
            if (StringUtils.isNotEmpty(GlobalData.sessionId))
                CommonUtils.markLoggedIn();
            LogUtil.error("getIsLogin", "" + CommonUtils.isLoggedIn());
        }
        // The first request depends on whether a device id was stored. Without one, the device
        // registration request is sent with step REQUIRE_ALIPASS_INFO. With one, the chain starts
        // at requestSuggestions.
        if (!StringUtils.isNotEmpty(LeyingTicketApp.getPrefs().getString("SHARE_DEVICEID"))) {
            DeviceInfo deviceInfo = new DeviceInfo(this);
            requestStep = REQUIRE_ALIPASS_INFO;
            deviceRegisterTask = new DeviceIdRequest("" + deviceInfo.getUniqueId());
            executeRequest(deviceRegisterTask);
        } else {
            requestSuggestions();
        }
    }

    /**
     * Starts the version step. It sends the app version, the device id, the saved suggestion time
     * and the session id, and onLoadHook also uses it as the restart point for a failed step.
     */
    final void requestSuggestions() {
        requestStep = REQUIRE_VERSION;
        suggestTask = new SuggestRequest(
                ApiRequest.appVersion,
                AppUtil.getDeviceId(),
                LeyingTicketApp.getPrefs().getString("SHARE_SUGGESTTIME"),
                GlobalData.sessionId);
        executeRequest(suggestTask);
    }

    /**
     * The full city list is fetched only if the launch flag is unset, the network is available and
     * timeOffset is not -10. Otherwise only the current city's data is fetched.
     */
    final void requestCityList() {
        if (!LeyingTicketApp.getPrefs().getBoolean("SHARE_LAUCH_TO_CITY_LIST2.4.8") && networkAvailable && AppConfig.timeOffset != -10) {
            CityData task = new CityData();
            executeRequest(task);
            requestStep = REQUIRE_CITYLIST;
            // canBook flows in opposite directions in the two branches. The city-list branch saves
            // CommonUtils.canBook into preferences, and the other branch loads it back from them.
            LeyingTicketApp.getPrefs().put("SHARE_TICKET_CODE_AUTO_ADD_ALIPASS", CommonUtils.canBook);
        } else {
            // Same request as the preference branch of openCitySelect. It also sets
            // ActivityListTask.forceRefresh.
            cityInfoTask = new CurrentShow(CommonUtils.currentCity.getCityId());
            executeRequest(cityInfoTask);
            ActivityListTask.forceRefresh = true;
            requestStep = REQUIRE_CURRENTCITY;
            CommonUtils.canBook = LeyingTicketApp.getPrefs().getBoolean("SHARE_TICKET_CODE_AUTO_ADD_ALIPASS");
        }
    }

    /**
     * Looks up the custom notification layout and its view ids by resource name at runtime.
     * getIdentifier returns 0 for a name that does not exist.
     */
    private void initPush() {
        Resources resources = getResources();
        String pkgName = getPackageName();
        // The builder gets, in order, the layout id and the ids of its icon, title and text views.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                this.getApplicationContext(),
                resources.getIdentifier("notification_custom_builder", "layout", pkgName),
                resources.getIdentifier("notification_icon", "id", pkgName),
                resources.getIdentifier("notification_title", "id", pkgName),
                resources.getIdentifier("notification_text", "id", pkgName));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resources.getIdentifier("simple_notification_icon", "drawable", pkgName));
        // Registers the builder with the push SDK under builder id 1. Notifications cancel
        // themselves when tapped, and they play the default sound and vibration.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * Sets the starting tab to hot, binds every view field and wires the toggle and arrow buttons
     * to onClick. This must run before any method here that touches these fields.
     */
    private void initViews2() {
        movieListType = TAB_HOT_LIST;
        toggleViewButton = (Button)findViewById(R.id.toggleViewButton);
        prevButton = (Button)findViewById(R.id.prevButton);
        nextButton = (Button)findViewById(R.id.nextButton);
        tabLayout = (LinearLayout)findViewById(R.id.tabLayout);
        soonPanel = (RelativeLayout)findViewById(R.id.soonPanel);
        hotPanel = (RelativeLayout)findViewById(R.id.hotPanel);
        // Only the hot panel is visible at first. setLoadingMessage swaps the two panels later.
        soonPanel.setVisibility(View.GONE);
        hotTabText = (TextView)findViewById(R.id.hotTabText);
        soonTabText = (TextView)findViewById(R.id.soonTabText);
        cityNameText = (TextView)findViewById(R.id.cityNameText);
        movieNameText = (TextView)findViewById(R.id.movieNameText);
        coverImage = (ImageView)findViewById(R.id.coverImage);
        backdropImage = (ImageView)findViewById(R.id.backdropImage);
        releaseDateText = (TextView)findViewById(R.id.releaseDateText);
        priceText = (TextView)findViewById(R.id.priceText);
        scoreText = (TextView)findViewById(R.id.scoreText);

        toggleViewButton.setOnClickListener(this);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        scrollBar = (HorizontalScrollBar)findViewById(R.id.scrollBar);
        // The scroll bar starts hidden, and refreshGallery keeps it hidden after it sets the bar's
        // range.
        scrollBar.setVisibility(View.GONE);
        movieGallery = (MovieShowGallery)findViewById(R.id.movieGallery);

        placeholderDrawable = getResources().getDrawable(R.drawable.img_default_default);

        listView = (ListView)findViewById(R.id.listView);

        promoLayout = (RelativeLayout)findViewById(R.id.promoLayout);
        listContainer = (RelativeLayout)findViewById(R.id.listContainer);
        posterContainer = (RelativeLayout)findViewById(R.id.posterContainer);
        hotFlowView = (HotListViewFlow)findViewById(R.id.promoFlow);
        circleIndicator = (CircleFlowIndicator)findViewById(R.id.promoIndicator);
        circleIndicator.setVisibility(View.GONE);
        promoImage = (ImageView)findViewById(R.id.promoImage);

        initLoadingView();

        // Same timeOffset test as initSessionData: in that mode the city is fixed, so the
        // change-city control is hidden.
        if (AppConfig.timeOffset == -10) {
            ((RelativeLayout)findViewById(R.id.changeCityText)).setVisibility(View.GONE);
        }
    }

    /**
     * Sends the login request with the auth code stored in MainActivity and marks the step as
     * REQUIRE_MAIN_ACTIVITY.
     */
    final void requestMainPromo() {
        AlipayLoginRequest searchTask = new AlipayLoginRequest(MainActivity.alipayAuthCode);
        executeRequest(searchTask);
        requestStep = REQUIRE_MAIN_ACTIVITY;
    }

    /**
     * Applies the answer to a movie list load. It shows the container for the current view mode,
     * fills the list for the current tab, and rebuilds the gallery.
     */
    final void onDataLoaded() {
        // Without an outstanding list request, only the ensureLocation call at the end runs. An
        // empty list still runs the update check and hides the loading view.
        if (movieListTask != null) {
            if (MovieListRequest.movies.size() != 0) {
                if (isListMode) {
                    toggleViewButton.setBackgroundResource(R.drawable.btn_poster_selector);
                    listContainer.setVisibility(View.VISIBLE);
                    posterContainer.setVisibility(View.GONE);
                } else {
                    toggleViewButton.setBackgroundResource(R.drawable.btn_list_selector);
                    listContainer.setVisibility(View.GONE);
                    posterContainer.setVisibility(View.VISIBLE);
                }

                if (movieListType == TAB_COMING) {
                    showComingList();
                } else {
                    showHotList();
                }
                refreshGallery();
            }
            if (CommonUtils.updateCheckPending) {
                checkUpdate();
            }
            // Cleared before hideLoading, so a repeated call for the same answer skips all of the
            // block.
            movieListTask = null;
            hideLoading();
        }
        CommonUtils.ensureLocation();
    }

    /**
     * Decides whether to show the update prompt, and sets requestStep to -1 so no REQUIRE_ step
     * matches afterwards.
     */
    private void checkUpdate() {
        requestStep = -1;
        if (LeyingTicketApp.getPrefs().getBoolean("UPDATE")) {
            // If the user already has a stored VERSION equal to the latest one, the prompt is
            // turned off for good. Any other stored value leaves the decision to needShowUpdate.
            if (LeyingTicketApp.getPrefs().getString("VERSION").equals(GlobalData.latestVersion)) {
                CommonUtils.needShowUpdate = false;
            } else {
                if (CommonUtils.needShowUpdate) {
                    sendEmptyMessage();
                }
            }
        } else {
            if (CommonUtils.needShowUpdate)
                sendEmptyMessage();
        }
        // Cleared on every path, so the check runs at most once per pending flag.
        CommonUtils.updateCheckPending = false;
    }

    /**
     * Attaches the shared gallery adapter and the scroll bar, then, if there are movies, selects
     * the first one and sets the bar's range from 0 to the gallery count.
     */
    private void refreshGallery() {
        LogUtil.verbose(logTag, "getGallerygetGallerygetGallerygetGallery");
        movieGallery.setAdapter(getGalleryAdapter());
        galleryAdapter.notifyDataSetChanged();
        movieGallery.setScrollBar(scrollBar);
        if (MovieListRequest.movies.size() > 0) {
            movieGallery.setSelection(0);
            // The range is the gallery's item count. For 12 movies it is 0 to 12.
            scrollBar.setRange(0 ,movieGallery.getCount());
            movieGallery.setVisibility(View.VISIBLE);
            scrollBar.setVisibility(View.GONE);
        }
        movieGallery.setOnItemClickListener(new Tab1ItemClickListener(this));

        //gallery滚动
        movieGallery.setOnItemSelectedListener(new Tab1ItemSelectedListener(this));
    }

    /**
     * All three adapter getters build their adapter once over MovieListRequest.movies and then
     * return the same object. Later loads only call notifyDataSetChanged on it.
     */
    private HotEventGalleryAdapter getGalleryAdapter() {
        if (galleryAdapter == null) {
            LogUtil.debug(logTag, "getAdapter");
            galleryAdapter = new HotEventGalleryAdapter(this, placeholderDrawable, MovieListRequest.movies, this);
        }

        return galleryAdapter;
    }

    private MovieAdapter getHotListAdapter() {
        if (hotListAdapter == null) {
            LogUtil.debug(logTag, "getHotlist_List_Adapter");
            hotListAdapter = new MovieAdapter(this, MovieListRequest.movies, this);
        }
        return hotListAdapter;
    }

    private SoonMovieAdapter getComingListAdapter() {
        if (comingListAdapter == null) {
            LogUtil.debug(logTag, "getComing_List_Adapter");
            comingListAdapter = new SoonMovieAdapter(this, MovieListRequest.movies, this);
        }
        return comingListAdapter;
    }

    /**
     * With the launch flag unset, opens the city picker. With it set, refetches the current city's
     * data directly, like the second branch of requestCityList but without touching canBook.
     */
    final void openCitySelect() {
        if (!LeyingTicketApp.getPrefs().getBoolean("SHARE_LAUCH_TO_CITY_LIST2.4.8")) {
            Intent intent = new Intent();
            intent.setClass(this, SelectCity.class);
            startActivity(intent);
        } else {
            cityInfoTask = new CurrentShow(CommonUtils.currentCity.getCityId());
            executeRequest(cityInfoTask);
            ActivityListTask.forceRefresh = true;
            requestStep = REQUIRE_CURRENTCITY;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress(this);
    }

    /**
     * Each save or clear method writes a text and its overtime value as a pair, so the two keys
     * always change together.
     */
    private void savePromotionPref() {
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION", CurrentShow.promotion);
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION_OVERTIME", CurrentShow.promotionOvertime);
    }

    private void savePromotion2Pref() {
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION2", CurrentShow.promotion2);
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION2_OVERTIME", CurrentShow.promotion2Overtime);
    }

    private void clearPromotionPref() {
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION", "");
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION_OVERTIME", "");
    }

    private void clearPromotion2Pref() {
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION2", "");
        LeyingTicketApp.getPrefs().put("SHARE_PROMOTION2_OVERTIME", "");
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews2 binds the views that initSessionData and the request
        // callbacks use, and the first request is sent before location updates start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        logTag = "Tab1";
        LogUtil.debug(logTag, "onCreate");

        initViews2();

        initPush();

        initSessionData();

        if (CommonUtils.isDebugBuild)
            LeyingTicketApp.getInstance().showFloatingIcon(this);

        // The selected city label starts as the no-location string until a location or a city
        // choice replaces it.
        CommonUtils.selectedCity = getString(R.string.no_location);

        startLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        // resetPromotions uses the promotion views and the static promotion data, so it runs
        // before clearCaches empties the shared lists.
        super.onDestroy();

        resetPromotions();

        clearCaches();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Stores the coordinates in CommonUtils, reads the city code and description from the extras
     * when present, and posts a readable summary to locationHandler as Message.obj.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            CommonUtils.latitude = geoLat;
            CommonUtils.longitude = geoLng;

            String cityCode = "";
            String desc = "";
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
                // The location description is stored in CommonUtils.selectedDate.
                CommonUtils.selectedDate = desc;
            }

            String str = ("定位成功" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + location.getAccuracy() + "米"
                    + "\n城市编码:" + cityCode
                    + "\n位置描述:" + desc);
            LogUtil.debug(str,str);
            // A fresh Message with what left at 0. Only obj carries data.
            Message message = new Message();

            message.obj = str;
            if (locationHandler != null) {
                locationHandler.sendMessage(message);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A filterStates[0] value of 1 requests a reload when the user comes back to this screen.
        // The flag is reset first so the reload happens only once.
        if (CommonUtils.filterStates[0] == 1) {
            CommonUtils.filterStates[0] = 0;
            loadMovieList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.debug(logTag, "onResume");

        // The name notwithstanding, this is where the city label refreshes and a pending city-list
        // step is replayed.
        dismissLoadingView();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the coming tab with loaded movies is refreshed here. It notifies the adapter of the
        // current mode and redraws the movie info for currentPosition.
        if (movieListType == TAB_COMING && MovieListRequest.movies.size() > 0) {
            if (isListMode) {
                getComingListAdapter().notifyDataSetChanged();
            } else {
                getGalleryAdapter().notifyDataSetChanged();
            }
            updateMovieInfo();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    final void updateMovieInfo() {
        // Sets the cover and backdrop images to screen width by 2 pixels high, then fills the four
        // text views from the movie at currentPosition. That index must be valid or get throws.
        RelativeLayout.LayoutParams paramCover  = new RelativeLayout.LayoutParams(CommonUtils.screenWidth, 2);
        coverImage.setLayoutParams(paramCover);
        backdropImage.setLayoutParams(paramCover);

        // The name view shows the score, with "0" when it is empty. The score view shows the vote
        // count passed through StringUtils.parseInt.
        movieNameText.setText(nonEmptyOrZero(MovieListRequest.movies.get(currentPosition).getScore()));
        scoreText.setText("" + StringUtils.parseInt(MovieListRequest.movies.get(currentPosition).getVoteCount()));
        releaseDateText.setText(formatReleaseDate(MovieListRequest.movies.get(currentPosition).getReleaseDate()));
        // The price view shows the follow count parsed to an int and formatted by
        // CommonUtils.formatCount.
        priceText.setText(CommonUtils.formatCount(StringUtils.parseInt(MovieListRequest.movies.get(currentPosition).getFollowCount())));
    }

    final void updateNavAfterLoad() {
        // Only one branch runs. With one movie at position 0, the first branch hides prev and
        // leaves next as it was. Both buttons become visible only at a middle position.
        if (currentPosition == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else if (currentPosition + 1 == MovieListRequest.movies.size()) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    final void resetNavButtons() {
        // For a non-empty list, returns the arrows to their state at the first movie: prev hidden,
        // next shown.
        if (MovieListRequest.movies.size() > 0) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    final void showPromoDialog() {

        // The dialog is shown before its window content is replaced because AlertDialog builds its
        // own content when first shown. Setting the layout earlier would be overwritten, and the
        // findViewById calls below depend on the custom layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.promo_dialog);

        dialog.setCancelable(true);

        final Button okButton;
        final Button cancelButton;
        final ImageView img;

        okButton = (Button)dialog.findViewById(R.id.goTo);
        cancelButton = (Button)dialog.findViewById(R.id.cancel);
        okButton.setText("查看详情");

        img = (ImageView)dialog.findViewById(R.id.qrcode);
        // The same default drawable stands in while loading, for an empty URL and on failure.
        // Images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_default_default)
                .showImageForEmptyUri(R.drawable.img_default_default)
                .showImageOnFail(R.drawable.img_default_default).cacheInMemory(true).cacheOnDisc(true).build();

        ImageLoader.getInstance().displayImage(CurrentShow.currentPromo.imageUrl, img, options);
        img.setClickable(true);
        // Each of the image, the OK button and the cancel button gets its own listener, each
        // holding the dialog.
        img.setOnClickListener(new Tab1ConfirmClickListener(this, dialog));
        okButton.setOnClickListener(new Tab1RetryClickListener(this, dialog));
        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));

    }

    final void openPromoDetail() {

        Intent intent;
        // The detail screen opens only when both the current promotion and its id are non-null.
        // The id goes in the promoId extra as a string.
        if (CurrentShow.currentPromo != null && CurrentShow.currentPromo.promoId != null) {
            intent = new Intent(this, AppActivityDetail.class);
            intent.putExtra("promoId", "" + CurrentShow.currentPromo.promoId);
            startActivity(intent);
        } else {
            showToastThrottled("暂无活动详情");
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    final void requestMovieList(String str) {
        // Asks for the list of the current city, with "0" as the second argument and the caller's
        // type, then marks the step as REQUIRE_HOSTLIST.
        movieListTask = new MovieListRequest(CommonUtils.currentCity.getCityId(), "0", str);
        executeRequest(movieListTask);
        requestStep = REQUIRE_HOSTLIST;
    }

    /**
     * Both list setters reuse their lazily built adapter and set a click listener class specific
     * to the tab.
     */
    private void showHotList() {
        listView.setAdapter(getHotListAdapter());
        hotListAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new Tab1ItemClickListener2(this));
    }

    private void showComingList() {

        listView.setAdapter(getComingListAdapter());
        comingListAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new Tab1ItemClickListener3(this));
    }

    private void showWifiDialog() {
        // Not cancelable, so the user has to pick list or poster mode through one of the two
        // listeners.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setMessage("当前网络非WIFI，为了节省流量，建议您切换到列表模式查看影片~").setPositiveButton("列表模式", new ListModeListener(this)).setNegativeButton("海报图模式",
                new PosterModeListener(this)).show();
    }

    /**
     * A loaded list shows the view-mode prompt at most once per activity instance, and only
     * while connected. Every other answer, including later list loads, posts the current step
     * to stepHandler.
     */
    @Override
    protected void onRequestSucceeded() {

        if (requestStep == REQUIRE_HOSTLIST) {
            LogUtil.debug(logTag, "requireInterfaceStep == Require_Hotlist");
            // The prompt needs both a network connection and the once flag. When the dialog opens,
            // no step message is posted from here.
            if (this.isNetworkConnected() && showPromptOnce) {
                showPromptOnce = false;
                showWifiDialog();
            } else {
                // Without the prompt, the list step is posted to stepHandler just like every other
                // step.
                final Message message = stepHandler.obtainMessage();
                message.what = REQUIRE_HOSTLIST;
                stepHandler.sendMessage(message);
            }
        } else {
            final Message message = stepHandler.obtainMessage();
            message.what = requestStep;
            stepHandler.sendMessage(message);
        }
    }

    @Override
    protected void onServerError() {
        super.onServerError();
        // A failed remind toggle leaves the movie views as they are. Any other failure hides both
        // containers and cancels the pending update check.
        if (requestStep != REQUIRE_REMIND) {
            listContainer.setVisibility(View.GONE);
            posterContainer.setVisibility(View.GONE);

            CommonUtils.updateCheckPending = false;
        }
    }

    private void toggleListMode() {
        // Ignored while a request is in flight. The button's background shows the mode it switches
        // to: the poster selector in list mode, the list selector in poster mode.
        if (!isRequesting()) {
            if (isListMode) { //to poster mode
                isListMode = false;
                toggleViewButton.setBackgroundResource(R.drawable.btn_list_selector);
                listContainer.setVisibility(View.GONE);
                posterContainer.setVisibility(View.VISIBLE);

                if (movieListType == TAB_COMING) {
                    StatHelper.logEvent(this, "LYMovieSoonPoster");
                } else {
                    StatHelper.logEvent(this, "LYMovieHotPoster");
                }
            } else {  // to list mode
                isListMode = true;
                toggleViewButton.setBackgroundResource(R.drawable.btn_poster_selector);
                posterContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);

                if (movieListType == TAB_COMING) {
                    StatHelper.logEvent(this, "LYMovieSoonList");
                } else {
                    StatHelper.logEvent(this, "LYMovieHotList");
                }
            }
        }
    }

    private void setLoadingMessage(int tabId) {
        // Hides the gallery and stores the tab, then styles the tab strip and panels and logs the
        // event for the tab and view mode. It ends by reloading the list for that tab.
        movieGallery.setVisibility(View.GONE);
        movieListType = tabId;
        // A tabId that is neither constant only sets movieListType, and loadMovieList then sends
        // no request for it.
        switch (tabId) {
        case TAB_HOT_LIST:
            tabLayout.setBackgroundResource(R.drawable.tab_left);
            hotTabText.setTextColor(this.getResources().getColor(R.color.warm_yellow));
            soonTabText.setTextColor(this.getResources().getColor(R.color.translucent_white));
            hotPanel.setVisibility(View.VISIBLE);
            soonPanel.setVisibility(View.GONE);

            if (isListMode) {
                StatHelper.logEvent(this, "LYMovieHotList");
            } else {
                StatHelper.logEvent(this, "LYMovieHotPoster");
            }
            break;
        case TAB_COMING:
            tabLayout.setBackgroundResource(R.drawable.tab_right);
            hotTabText.setTextColor(this.getResources().getColor(R.color.translucent_white));
            soonTabText.setTextColor(this.getResources().getColor(R.color.warm_yellow));
            hotPanel.setVisibility(View.GONE);
            soonPanel.setVisibility(View.VISIBLE);
            if (isListMode) {
                StatHelper.logEvent(this, "LYMovieSoonList");
            } else {
                StatHelper.logEvent(this, "LYMovieSoonPoster");
            }
            break;
        }
        loadMovieList();
    }

    @Override
    public void onClick(View v) {
        // The soonTab and tabLayout cases behave the same way: while no request runs, each flips
        // between the two tabs and reloads.
        switch (v.getId()) {
            case R.id.changeCityText:
                StatHelper.logEvent(this, "LYMovieCity");
                Intent intent = new Intent();
                intent.setClass(this, SelectCity.class);
                startActivity(intent);
                if (CommonUtils.isDebugBuild) {
                    this.getNetworkTypeName(this);
                }
                break;
            case R.id.soonTab:
                if (!isRequesting()) {
                    movieListType = movieListType == TAB_HOT_LIST ? TAB_COMING : TAB_HOT_LIST;
                    setLoadingMessage(movieListType);
                }
                break;
            case R.id.tabLayout:
                if (!isRequesting()) {
                    movieListType = movieListType == TAB_HOT_LIST ? TAB_COMING : TAB_HOT_LIST;
                    setLoadingMessage(movieListType);
                }
                break;
            case R.id.toggleViewButton:
                toggleListMode();
                break;
            case R.id.prevButton:
                if (MovieListRequest.movies.size() > 0) {
                    // Steps back one movie. Reaching 0 hides prev, selects the first item and
                    // returns early. A position still above 0 is selected normally.
                    currentPosition--;
                    if (currentPosition == 0) {
                        prevButton.setVisibility(View.INVISIBLE);
                        movieGallery.setSelection(currentPosition);
                        return;
                    } if (currentPosition > 0) {
                        movieGallery.setSelection(currentPosition);
                    }
                }
                break;
            case R.id.nextButton:
                if (MovieListRequest.movies.size() > 0) {
                    // Steps forward one movie. With 5 movies, moving from 3 to 4 makes 4 + 1 equal
                    // 5, so next is hidden and item 4 is selected. Moving from 0 to 1 just selects
                    // item 1.
                    currentPosition++;
                    if (currentPosition + 1 == MovieListRequest.movies.size()) {
                        nextButton.setVisibility(View.INVISIBLE);
                        movieGallery.setSelection(currentPosition);
                        return;
                    } if (currentPosition > 0) {
                        movieGallery.setSelection(currentPosition);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadHook() {
        LogUtil.verbose(logTag, "ll_NetWorkErrorll_NetWorkError");
        // Retry after a network error. A failed list load is sent again, and every other step
        // restarts the chain at requestSuggestions.
        if (requestStep == REQUIRE_HOSTLIST) {
            loadMovieList();
        } else if (requestStep == REQUIRE_VERSION) {
            requestSuggestions();
        } else {
            requestSuggestions();
        }
    }

    private void storeMovieInfo(int index) {
        // Puts the movie's id and title into the static SelectSeatActivity fields for the next
        // screens to read.
        SelectSeatActivity.cinemaId = MovieListRequest.movies.get(index).getId();
        SelectSeatActivity.selectedSeatNames = MovieListRequest.movies.get(index).getTitle();
    }

    void onItemAction(int index) {
        Intent intent = null;
        // Index 0 opens the cinema list with the poster URL, and index 1 opens movie details. Both
        // store the movie first and log an event. Any other index does nothing.
        switch (index) {
            case 0: //show cinema list
                intent = new Intent(this, CinemaListFromHotlist.class);
                intent.putExtra("MoviePicUrl", MovieListRequest.movies.get(currentPosition).getPicUrl());

                storeMovieInfo(currentPosition);

                StatHelper.logEventWithLabel(this, "LYEventTab1ToCinemaList", "LYEventTab1ToCinemaList");
                startActivity(intent);
                break;
            case 1: //movie detail
                intent = new Intent(this, MovieDetail.class);
                if (movieListType == TAB_COMING) {
                    // Only the coming tab passes the remind flag and the movie's index to the
                    // detail screen.
                    intent.putExtra("remindHas", 1);
                    intent.putExtra("Tab1HostIndex", currentPosition);
                }

                storeMovieInfo(currentPosition);
                StatHelper.logEventWithLabel(this, "LYEventTab1ToMovieDetail", "LYEventTab1ToMovieDetail");
                startActivity(intent);
                break;
        }

    }

    public void stopLocationUpdates() {
        // Removes this listener from the manager and drops the reference, so later calls are
        // ignored until startLocationUpdates runs again.
        if (locationManager != null) {

            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    /**
     * locationHandler gets each location summary, and stepHandler gets every finished request step
     * as Message.what.
     */
    private Handler locationHandler = new LocationHandler(this);
    Handler stepHandler = new TabHandler(this);

    // toggles the remind state of the given movie
    public void onWantToSee(Record _movie, int selected) {
        selectedIndex = selected;
        requestStep = REQUIRE_REMIND;
        // Flips the remind state: "0" sends "1", and any other state sends "0". The step is set
        // first so onServerError keeps the views visible if the request fails.
        String remindType = _movie.getRemindState().equals("0") ? "1" : "0";
        remindTask = new RemindRequest(_movie.getId(), remindType);
        // Unlike the other requests, this one goes through startNetConnect with -1 as its second
        // argument.
        startNetConnect(remindTask, -1);
    }

    /**
     * Row passed to onWantToSee, kept for code that handles the remind answer.
     */
    int selectedIndex = 0;

    /** The version is stopped: the chain ends here and the movie views stay hidden. */
    final void resetState() {
        setLoading(false);
        hideLoading();
        listContainer.setVisibility(View.GONE);
        posterContainer.setVisibility(View.GONE);
    }

    /** Shows the update dialog, which for a stopped version only offers the update or leaving. */
    final void getFirstRequest() {
        sendEmptyMessage();
    }

    /**
     * Sends messages through the same showToastThrottled call that openPromoDetail uses.
     */
    final void showMessage(String message) {
        showToastThrottled(message);
    }

    /** Shows the previous and next buttons as far as the current movie has neighbours. */
    final void refreshTitle() {
        prevButton.setVisibility(currentPosition > 0 ? View.VISIBLE : View.INVISIBLE);
        // With 3 movies at position 2, prev is shown and next is hidden. At position 0 of a
        // one-movie list, both are hidden.
        nextButton.setVisibility(currentPosition + 1 < MovieListRequest.movies.size() ? View.VISIBLE : View.INVISIBLE);
    }

    /** After a gallery selection the list keeps the same movie in view, and the buttons follow. */
    final void refreshList() {
        // Scrolls the list to the same index the gallery uses, so both views point at one movie.
        listView.setSelection(currentPosition);
        refreshTitle();
    }
}
