/*
 * Copies build-specific string resources into static settings of this class, ApiRequest,
 * CommonUtils and AppUtil when init runs, so readers see the defaults below until then. Each flag
 * becomes true exactly when its resource string is non-empty.
 */
package com.ralrotec.util;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.config.CommonUtils;

public class AppConfig {
	/**
	 * Stays 0 unless the app_huobi_time resource is non-empty; in that case init sets it to -10
	 * and also replaces the city and coordinate defaults below.
	 */
	public static int timeOffset = 0;
	public static String cityId = "249";
	public static String cityName = "武汉市";
	public static String latitude = "30.576000";
	public static String longitude = "114.296000";

	/**
	 * CommonUtils.isDebugBuild is read at the end to choose the API key, so it must already hold
	 * its final value when this runs.
	 */
	public static void init() {
		if (StringUtils.isNotEmpty(LeyingTicketApp.getInstance()
				.getString(R.string.app_huobi_time))) {
			timeOffset = -10;
			AppConfig.cityId = LeyingTicketApp.getInstance().getString(
					R.string.app_huobi_cityid);
			AppConfig.cityName = LeyingTicketApp.getInstance().getString(
					R.string.app_huobi_cityname);
			AppConfig.latitude = LeyingTicketApp.getInstance().getString(
					R.string.app_huobi_lat);
			AppConfig.longitude = LeyingTicketApp.getInstance().getString(
					R.string.app_huobi_lon);
		} else {
			timeOffset = 0;
		}
		ApiRequest.groupCode = LeyingTicketApp.getInstance().getString(
				R.string.app_channel);
		ApiRequest.sourceId = LeyingTicketApp.getInstance().getString(
				R.string.app_source_id);
		// Presence, not content, decides: any non-empty string, even "false", turns the flag on.
		if (StringUtils
				.isNotEmpty(LeyingTicketApp.getInstance()
						.getString(R.string.app_can_refund))) {
			CommonUtils.canRefund = true;
		} else {
			CommonUtils.canRefund = false;
		}
		if (StringUtils
				.isNotEmpty(LeyingTicketApp.getInstance()
						.getString(R.string.app_is_network_ok))) {
			CommonUtils.isNetworkOk = true;
		} else {
			CommonUtils.isNetworkOk = false;
		}
		if (StringUtils.isNotEmpty(LeyingTicketApp.getInstance().getString(
				R.string.app_is_ads))) {
			CommonUtils.showAds = true;
		} else {
			CommonUtils.showAds = false;
		}
		if (StringUtils.isNotEmpty(LeyingTicketApp.getInstance().getString(
				R.string.app_show_splash))) {
			CommonUtils.showSplash = true;
		} else {
			CommonUtils.showSplash = false;
		}
		// While isDebugBuild is set, the literal key is used instead of the app_api_key resource.
		if (CommonUtils.isDebugBuild)
			AppUtil.apiKey = "YOUR_API_KEY";
		else
			AppUtil.apiKey = LeyingTicketApp.getInstance().getString(
					R.string.app_api_key);
	}
}
