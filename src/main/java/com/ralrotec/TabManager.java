/*
 * Hosts the four main tabs behind a splash stage. onCreate sets the layout, hides the badge,
 * stores screen-derived values in CommonUtils and posts GUIDE_OK or GO_TAB1 to splashHandler,
 * depending on whether the launch intent has a GUIDE extra. loadPromotionImages picks poster URLs
 * from shared settings, drops expired ones and hands them to ImageLoader with listener objects;
 * showMainTabs hides the poster and builds the tabs. Tab switching uses the tags "1" to "4", which
 * setupTabs creates and both click handlers use. updateBadgeVisibility is static and works on the
 * static badgeImage.
 */
package com.ralrotec;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.activity.AppActivity;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.service.LocationService;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.ShowTimeUtil;
import com.ralrotec.util.StringUtils;

public class TabManager extends TabActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Public and static, so any class can reach it without a TabManager instance; it is created
	 * once, when the class is initialized.
	 */
	public static Handler sharedHandler = new BadgeHandler();

	/**
	 * Read from SHARE_PROMOTION and SHARE_PROMOTION2 in loadPromotionImages and set to empty once
	 * their overtime has passed.
	 */
	String promotionImageUrl;
	String promotionImageSecondUrl;
	private Animation splashAnimation;
	private Animation tabSwitchAnimation;
	/**
	 * Static so the static updateBadgeVisibility can reach it. It is null until initView runs.
	 */
	private static ImageView badgeImage = null;
	private ImageView promotionImage;
	private RadioButton tabHomeRadio;
	private RadioButton tabTicketRadio;
	private RadioButton tabCinemaRadio;
	private RadioButton tabMineRadio;

	private DisplayImageOptions imageOptions;
	/**
	 * The GUIDE string from the launching intent; null when absent, which selects the splash-image
	 * path in startSplashTimer.
	 */
	private String guideExtra = null;
	private String logTag = "TabManager";

	private TabHost tabHost;

	/**
	 * Must run after setContentView because it finds views; promotionImage and guideExtra are set
	 * before initScreen since startSplashTimer reads both.
	 */
	private void initView() {
		LogUtil.debug(logTag, "onCreate");

		badgeImage = (ImageView) findViewById(R.id.center_image);
		badgeImage.setVisibility(View.GONE);

		// Posters are cached in memory and on disk; showMainTabs later clears only the memory
		// cache.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		loadAnimations();

		promotionImage = (ImageView) findViewById(R.id.toplevel_splashImage);
		guideExtra = getIntent().getStringExtra("GUIDE");
		initScreen();
	}

	/**
	 * Called from onResume, after onCreate has set badgeImage. The badge is visible when
	 * feedbackReplyCount is positive or either update flag is set.
	 */
	static void updateBadgeVisibility() {
		// Reads static flags only; with several TabManager instances only the badge from the most
		// recent initView is changed.
		if (CommonUtils.feedbackReplyCount > 0 || CommonUtils.updateAvailable
				|| CommonUtils.forceUpdate) {
			badgeImage.setVisibility(View.VISIBLE);
		} else {
			badgeImage.setVisibility(View.GONE);
		}
	}

	private void releaseResources() {
		CommonUtils.resetFilters();
	}

	private void initScreen() {

		// Screen metrics are stored in CommonUtils before the splash message is posted.
		initScreenSize();
		startSplashTimer();

	}

	/**
	 * The only shown code that assigns tabHost and the four radio buttons, so onClick and
	 * onCheckedChanged need it to have run through showMainTabs.
	 */
	private void setupTabs() {

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHomeRadio = (RadioButton) findViewById(R.id.home_radiobutton);
		tabTicketRadio = (RadioButton) findViewById(R.id.ticket_radiobutton);
		tabCinemaRadio = (RadioButton) findViewById(R.id.cinema_radiobutton);
		tabMineRadio = (RadioButton) findViewById(R.id.mine_radiobutton);

		// getTabHost replaces the view found above; TabActivity needs the android:id/tabhost
		// container in the layout for this to work.
		tabHost = getTabHost();

		// Each tag and indicator is a string from "1" to "4"; the click handlers switch by these
		// tags, so both must stay in step.
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(new Intent(this, Tab1.class)));

		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(new Intent(this, Tab2.class)));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
				.setContent(new Intent(this, AppActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4")
				.setContent(new Intent(this, Tab4.class)));

		tabHomeRadio.setOnClickListener(this);
		tabTicketRadio.setOnClickListener(this);
		tabCinemaRadio.setOnClickListener(this);
		tabMineRadio.setOnClickListener(this);

		// Tab 0 is the Tab1 tab, so only the home radio gets its drawable here; the other three
		// keep the backgrounds from the layout.
		tabHost.setCurrentTab(0);
		tabHomeRadio.setBackgroundResource(R.drawable.tab_1);

	}

	/**
	 * A delay of 0 still queues the message, so splashHandler handles it only after the current
	 * onCreate work returns.
	 */
	private void startSplashTimer() {
		if (guideExtra != null) {
			// With a GUIDE extra the poster view is hidden and GUIDE_OK is sent; otherwise the
			// bundled splash drawable is shown and GO_TAB1 is sent.
			promotionImage.setVisibility(View.GONE);
			splashHandler.sendEmptyMessageDelayed(GUIDE_OK, 0);
		} else {
			promotionImage.setBackgroundResource(R.drawable.toplevel_splash);
			splashHandler.sendEmptyMessageDelayed(GO_TAB1, 0);
		}
	}

	/**
	 * Loads the given URL into the poster view with the second-poster listeners; used when only
	 * the second poster remains.
	 */
	final void loadPromotionImage(String type) {
		ImageLoader.getInstance().displayImage(type, promotionImage, imageOptions,
				new SecondPromoImageListener(this),
				new SecondPromoProgressListener(this));
	}

	/**
	 * Picks one of four cases by which URLs are still non-empty: none posts GUIDE_OK after 2300
	 * ms, both or only the first load the first URL with different listener pairs, and only the
	 * second goes through loadPromotionImage.
	 */
	final void loadPromotionImages() {
		promotionImageUrl = LeyingTicketApp.getShareHelper().getString(
				"SHARE_PROMOTION");
		promotionImageSecondUrl = LeyingTicketApp.getShareHelper().getString(
				"SHARE_PROMOTION2");

		String promotionImageOvertime = LeyingTicketApp.getShareHelper()
				.getString("SHARE_PROMOTION_OVERTIME");
		String promotionImageSecondOvertime = LeyingTicketApp.getShareHelper()
				.getString("SHARE_PROMOTION2_OVERTIME");

		// An empty stored overtime skips the expiry check, so that poster keeps its URL.
		if (StringUtils.isNotEmpty(promotionImageOvertime)) {

			// An expired poster URL becomes empty and counts as missing in the checks below.
			if (ShowTimeUtil.isPast(promotionImageOvertime)) {
				promotionImageUrl = "";
			}
		}

		if (StringUtils.isNotEmpty(promotionImageSecondOvertime)) {

			if (ShowTimeUtil.isPast(promotionImageSecondOvertime)) {
				promotionImageSecondUrl = "";
			}
		}

		LogUtil.verbose(logTag, "TabManage " + "promotionImageUrl:"
				+ promotionImageUrl);
		LogUtil.verbose(logTag, "TabManage " + "promotionImageSecondUrl:"
				+ promotionImageSecondUrl);

		// True only when both URLs are empty.
		if (!(StringUtils.isNotEmpty(promotionImageUrl) || StringUtils
				.isNotEmpty(promotionImageSecondUrl))) {

			// 两个海报图都没有
			LogUtil.debug("",
					" 两个海报图都没有 两个海报图都没有 两个海报图都没有");
			splashHandler.sendEmptyMessageDelayed(GUIDE_OK, 2300);
		} else if (StringUtils.isNotEmpty(promotionImageUrl)
				&& StringUtils.isNotEmpty(promotionImageSecondUrl)) {

			// 两个海报图都有
			LogUtil.debug("", "// 两个海报图都有// 两个海报图都有// 两个海报图都有");
			ImageLoader.getInstance()
					.displayImage(promotionImageUrl, promotionImage, imageOptions,
							new FirstPromoImageListener(this), new FirstPromoProgressListener(this));
		} else if (StringUtils.isNotEmpty(promotionImageUrl)) {

			// 只有第一个海报图
			LogUtil.debug("",
					"只有第一个海报图只有第一个海报图只有第一个海报图只有第一个海报图");

			ImageLoader.getInstance().displayImage(promotionImageUrl, promotionImage, imageOptions,
					new PromoImageListener(this),
					new PromoProgressListener(
							this));

		} else if (StringUtils.isNotEmpty(promotionImageSecondUrl)) {

			// 只有第二个海报图
			LogUtil.debug("",
					"只有第二个海报图只有第二个海报图只有第二个海报图只有第二个海报图");
			loadPromotionImage(promotionImageSecondUrl);
		}
	}

	/**
	 * Hides the poster view if present, then builds the tabs and drops ImageLoader's in-memory
	 * bitmaps, keeping the disk cache.
	 */
	final void showMainTabs() {
		if (promotionImage != null) {
			promotionImage
					.setBackgroundColor(R.color.tab_background_color);
			promotionImage.setVisibility(View.GONE);
		}
		setupTabs();
		ImageLoader.getInstance().clearMemoryCache();
	}

	private void loadAnimations() {
		// zoom_exit is set to 3000 ms and fade_in_out to 300 ms, overriding the durations in the
		// animation files.
		splashAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_exit);
		splashAnimation.setDuration(3000);
		tabSwitchAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_out);
		tabSwitchAnimation.setDuration(300);
	}

	/**
	 * Posts EXIT, stops LocationService, brings up the home screen in a new task, then ends the
	 * process with System.exit(0).
	 */
	protected void exitApp() {
		splashHandler.sendEmptyMessageDelayed(EXIT, 0);
		stopService(new Intent(this, LocationService.class));
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		System.exit(0);
	}

	/**
	 * Message codes for splashHandler: startSplashTimer and loadPromotionImages post GUIDE_OK and
	 * GO_TAB1, and exitApp posts EXIT.
	 */
	private static final int EXIT = -1;
	private static final int GUIDE_OK = 2;
	private static final int GO_TAB1 = 4;

	/**
	 * Field initializers run before onCreate, so this handler exists when startSplashTimer posts
	 * to it.
	 */
	Handler splashHandler = new SplashHandler(
			this);

	public void initScreenSize() {
		LogUtil.debug(logTag, "inint ScreenPoster size");
		// 创建一个DisplayMetrics对象
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取窗口信息，会把信息保存在metrics中
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// widthPixels and heightPixels follow the orientation at the time of this call.
		CommonUtils.screenWidth = metrics.widthPixels;
		CommonUtils.screenHeight = metrics.heightPixels;

		int cinemaLeftMargin = getResources().getDimensionPixelSize(
				R.dimen.page_left_right);
		int detailRightMargin = getResources().getDimensionPixelSize(
				R.dimen.page_margin_right);

		getResources().getDimensionPixelSize(R.dimen.list_padding);
		getResources().getDimensionPixelSize(R.dimen.carousel_width);
		int margin = getResources().getDimensionPixelSize(
				R.dimen.detail_margin);
		int detailTopMargin = getResources().getDimensionPixelSize(
				R.dimen.detail_margin_top);
		int detailBottomMargin = getResources().getDimensionPixelSize(
				R.dimen.detail_margin_bottom);

		// Width minus both side margins, each doubled: with width 720, page_left_right 20 and
		// page_margin_right 10 this gives 720 - 40 - 20 = 660 pixels.
		CommonUtils.cinemaCount = CommonUtils.screenWidth - cinemaLeftMargin * 2
				- detailRightMargin * 2;

		// Height minus the top, bottom and detail margins, each doubled: with 1280, 30, 30 and 10
		// this gives 1280 - 60 - 60 - 20 = 1140 pixels.
		CommonUtils.movieCount = CommonUtils.screenHeight - detailTopMargin * 2
				- detailBottomMargin * 2 - margin * 2;

	}

	@Override
	public void onBackPressed() {
		exitApp();
		super.onBackPressed();
	}

	/**
	 * Each branch sets all four backgrounds, so no drawable from the previous choice stays, then
	 * switches by the tag from setupTabs.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.home_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("1");
		} else if (checkedId == R.id.ticket_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2_light);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("2");
		} else if (checkedId == R.id.cinema_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3_light);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("3");
		} else if (checkedId == R.id.mine_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4_light);
			tabHost.setCurrentTabByTag("4");
		}
	}

	/**
	 * Maps the four radio buttons and the four layout rows to the same four tags; a row and its
	 * radio button give the same result.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("1");
		} else if (v.getId() == R.id.ticket_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2_light);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("2");
		} else if (v.getId() == R.id.cinema_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3_light);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("3");
		} else if (v.getId() == R.id.mine_radiobutton) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4_light);
			tabHost.setCurrentTabByTag("4");
		} else if (v.getId() == R.id.home_layout) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("1");
		} else if (v.getId() == R.id.ticket_layout) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2_light);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("2");
		} else if (v.getId() == R.id.cinema_layout) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3_light);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4);
			tabHost.setCurrentTabByTag("3");
		} else if (v.getId() == R.id.mine_layout) {
			tabHomeRadio.setBackgroundResource(R.drawable.tab_1_light);
			tabTicketRadio.setBackgroundResource(R.drawable.tab_2);
			tabCinemaRadio.setBackgroundResource(R.drawable.tab_3);
			tabMineRadio.setBackgroundResource(R.drawable.tab_4_light);
			tabHost.setCurrentTabByTag("4");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_manage);
		// initView needs the inflated tab_manage layout, so it follows setContentView.
		initView();
	}

	@Override
	protected void onDestroy() {
		// CommonUtils filters are reset before the parent onDestroy runs.
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Runs on every resume, so a change in feedbackReplyCount or the update flags shows on the
		// badge when this activity comes back.
		updateBadgeVisibility();
		LogUtil.debug(logTag, "onResume");
		super.onResume();
	}
}
