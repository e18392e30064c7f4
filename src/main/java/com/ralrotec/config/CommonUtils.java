/*
 * Holds the app's shared state as public static fields that other code reads and writes directly,
 * beside stateless helpers for pixel conversion, coloured text, count and date labels, and
 * in-place list ordering. The login flag is private and changes only through markLoggedIn and
 * markLoggedOut. ensureLocation copies locationProvider's coordinates into latitude and longitude
 * when either is still zero.
 */
package com.ralrotec.config;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ralrotec.model.GeoRange;
import com.ralrotec.model.Order;
import com.ralrotec.model.Product;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CommonUtils {
	public static boolean isFirstLaunch = false;
	public static int pageIndex = 0;
	public static boolean hasLoaded;
	public static boolean showNotice;
	public static boolean forceUpdate;
	public static boolean updateAvailable;
	public static boolean isDebugBuild = false;
	public static boolean isNetworkOk = true;
	public static boolean isLocationEnabled = true;
	public static boolean showAds = true;
	public static boolean showSplash = true;
	public static boolean isTablet = false;
	public static GeoRange locationProvider = new GeoRange();
	public static boolean isRealName = false;
	public static boolean launchedFromAlipay = false;
	public static boolean canBook = true;
	public static boolean canPay = true;
	public static boolean canRefund = true;
	public static boolean canCancel = true;
	public static String deviceId = "";
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int cinemaCount = 0;
	public static int movieCount = 0;
	public static int titleBarHeight = 89;
	public static int bottomBarHeight = 113;
	private static boolean isLoggedIn = false;
	public static int pageCount = 0;
	public static int totalCount = 0;
	public static String appVersion = "2.6.1";
	/**
	 * Parallel to distanceValues by index: label 1 is "1公里" and value 1 is 1000 metres.
	 */
	public static final String[] distanceLabels = { "500米", "1公里", "2公里", "5公里" };
	public static final int[] distanceValues = { 500, 1000, 2000, 5000 };
	public static int selectedDistanceIndex = 0;
	public static String searchKeyword = "";
	public static String channelName = "ly365";
	public static String pendingUrl = null;
	public static int feedbackReplyCount = 0;
	public static String selectedCity;
	public static String[] cityNames;
	public static String packageName;
	public static String platformName;
	public static String selectedDate;
	public static Double latitude = 0.0D;
	public static Double longitude = 0.0D;
	public static String timeCode = "00";
	public static boolean isPaused = false;
	public static String statusMessage = "";
	public static int selectedPosition = 0;
	/**
	 * Three slots that start at 0; resetFilters sets each to 1, not back to 0.
	 */
	public static int[] filterStates = { 0, 0, 0 };
	public static int selectedTab = 0;
	public static boolean isUpdating = false;
	public static String userName;
	public static String userPhone;
	public static String userToken;
	private static Random random = new Random();
	/**
	 * Time of the last click isDoubleClick accepted, in milliseconds; it starts at 0, so the first
	 * call is never a double click.
	 */
	private static long lastClickTime;
	public static boolean hasPendingOrder = false;
	public static boolean updateCheckPending;
	public static boolean isWaiting=false;
	/**
	 * The selected city under the name other screens read it by: the same object as
	 * locationProvider, so a screen that replaces locationProvider sets it too.
	 */
	public static GeoRange currentCity = locationProvider;
	public static boolean needShowUpdate;
	public static String[] featureNames;
	public static String actionText;
	public static String defaultActionText;
	public static String defaultCity;
	public static String loginUsername;

	public static int dpToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5F);
	}

	public static SpannableStringBuilder buildHighlightedText(
			int highlightColor, String s1, String s2, String s3, String s4,
			String s5) {
		// Two span objects are needed because setting one span instance on a second range moves it
		// rather than copying it.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(highlightColor);
		// Offsets in the joined text: the first span covers s2 and the second covers s4. With "共",
		// "3", "张,", "90", "元" the ranges are 1..2 and 4..6, colouring "3" and "90".
		int idx2 = s1.length();
		int idx3 = s1.length() + s2.length();
		int idx4 = s1.length() + s2.length() + s3.length();
		int idx5 = s1.length() + s2.length() + s3.length() + s4.length();
		s5.length();

		SpannableStringBuilder builder = new SpannableStringBuilder(s1 + s2
				+ s3 + s4 + s5);
		// 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a range edge stays uncoloured.
		builder.setSpan(colorSpan, idx2, idx3, 33);
		builder.setSpan(colorSpan2, idx4, idx5, 33);
		return builder;
	}

	public static String formatCount(int value) {
		// 25000 gives "2万+"; 10000 and below print as the plain number.
		return value > 10000 ? ((int) Math.ceil((value / 10000))) + "万+" : ""
				+ value;
	}

	public static String formatDate(String dateStr) {
		String date = "";
		// Null or empty input returns null. Otherwise the string needs at least three
		// dash-separated parts, since parts[1] and parts[2] are read outside the try; "Y-03-05"
		// gives "03月05日" with leading zeros kept.
		if (dateStr != null && dateStr.length() != 0) {
			String[] parts;
			try {
				parts = dateStr.split("-");
			} catch (Exception e) {
				e.printStackTrace();
				return "1月1日";
			}
			date = parts[1] + "月" + parts[2] + "日";
		} else {
			date = null;

		}
		return date;
	}

	public static void markLoggedIn() {
		isLoggedIn = true;
	}

	/**
	 * Bubble sort by getPrice, ascending, walking from the end toward i, so after pass i slot i
	 * holds the i-th lowest price. Swaps need a strict greater-than, so equal prices keep their
	 * order.
	 */
	public static void sortByScore(ArrayList<Product> products) {
		if (products == null || products.size() == 0)
			return;

		int n = products.size();

		for (int i = 0; i < n - 1; i++) {
			Boolean swapped = false;
			for (int j = n - 2; j >= i; j--) {
				Double score1 = products.get(j).getPrice();
				Double score2 = products.get(j + 1).getPrice();
				if (score1 > score2) {
					Product temp = new Product();
					temp = products.get(j + 1);
					products.set(j + 1, products.get(j));
					products.set(j, temp);
					swapped = true;
				}
			}
		}
	}

	/**
	 * Moves orders with status code 1 ahead of all others in place, keeping the original order
	 * within each group, and stops after a pass with no swap. Codes [2,1,3,1] become [1,2,1,3],
	 * then [1,1,2,3], and the third pass swaps nothing and ends the loop.
	 */
	public static void sortByStatus(List<Order> statuses) {
		int n = statuses.size();

		for (int i = 0; i < n - 1; i++) {
			Boolean swapped = false;
			for (int j = n - 2; j >= i; j--) {

				int status1 = StringUtils.getStatusCode(statuses.get(j).status);
				int status2 = StringUtils
						.getStatusCode(statuses.get(j + 1).status);
				if (status1 != 1 && status2 == 1) {
					Order temp = new Order();
					temp = statuses.get(j + 1);
					statuses.set(j + 1, statuses.get(j));
					statuses.set(j, temp);
					swapped = true;
				}
			}
			if (swapped == true) {
				continue;
			} else {
				break;
			}
		}
	}

	public static int pxToDp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dpToPx with the same rounding: 45px at density 1.5 gives 30.5, truncated to
		// 30.
		return (int) (pxValue / scale + 0.5F);
	}

	public static String getWeekDay(String dateStr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
			// A string that does not parse as "yyyy-MM-dd" returns "周一".
			return "周一";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so case 1 maps to "日".
		int week = calendar.get(Calendar.DAY_OF_WEEK);

		String name = null;
		switch (week) {
		case 1:
			name = "日";
			break;
		case 2:
			name = "一";
			break;
		case 3:
			name = "二";
			break;
		case 4:
			name = "三";
			break;
		case 5:
			name = "四";
			break;
		case 6:
			name = "五";
			break;
		case 7:
			name = "六";
			break;
		default:
			break;
		}
		return "周" + name;
	}

	public static void markLoggedOut() {
		isLoggedIn = false;
		LogUtil.error("setLogout", "IsLogin = false");
	}

	/**
	 * Treats the input as comma-separated key:value pairs and keeps the text after the first colon
	 * of each, rejoined with commas: "a:1,b:2" gives "1,2". A part with no colon is kept whole,
	 * because indexOf returns -1. Empty input gives "暂无".
	 */
	public static String extractValues(String jsonString) {
		String propName = "";
		if (StringUtils.isNotEmpty(jsonString)) {
			String[] props = jsonString.split(",");
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < props.length; i++) {
				int pos = props[i].indexOf(":");
				buffer.append(props[i].substring(pos + 1, props[i].length())
						+ ",");
			}
			propName = buffer.toString().substring(0, buffer.length() - 1);

		} else {
			propName = "暂无";
		}
		return propName;
	}

	public static boolean isLoggedIn() {
		return isLoggedIn;
	}

	/**
	 * 获取影片格式标签
	 */
	public static String getFormatLabel(String format) {
		// Only the first character decides: "3" gives 3D, "4" IMAX 2D, "5" IMAX 3D; any other
		// value returns null.
		if (StringUtils.isNotEmpty(format)) {
			String firstChar = format.substring(0, 1);
			LogUtil.verbose("MovieFormatFullName", "format:" + format);
			if (firstChar.equals("3")) {
				return "3D";
			} else if (firstChar.equals("4"))
				return "IMAX 2D";
			else if (firstChar.equals("5")) {
				return "IMAX 3D";
			}
		}

		return null;
	}

	 /**
	  * Returns true within 1000 ms of the last accepted click without recording the call, so after
	  * a click accepted at 0, calls at 600 and 900 return true and a call at 1100 returns false
	  * and starts a new window.
	  */
	 public static boolean isDoubleClick() {   
	        long currentTime = System.currentTimeMillis();   
	        long timeD = currentTime - lastClickTime;   
	        if (0< timeD && timeD < 1000) {   
	            return true;   
	        }   
	        lastClickTime = currentTime;   
	        return false;   
	    }
	/**
	 * Removes one trailing "市", so "上海市" becomes "上海"; other names come back unchanged.
	 */
	public static String stripCitySuffix(String cityName) {
		try {
			if (StringUtils.isNotEmpty(cityName)
					&& cityName.endsWith("市")) {
				cityName = cityName.substring(0,
						cityName.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityName;
	}

	public static void resetFilters() {
		filterStates[0] = 1;
		filterStates[1] = 1;
		filterStates[2] = 1;
	}

	public static void ensureLocation() {
		// Either coordinate at exactly 0.0 counts as unset, and then both are replaced together.
		if (CommonUtils.latitude == 0.0 || CommonUtils.longitude == 0.0) {
			LogUtil.debug("lat == 0.0 || lng == 0.0", "lat == 0.0 || lng == 0.0");
			latitude = locationProvider
					.getLatitude();
			longitude = locationProvider
					.getLongitude();
		}
	}
}
