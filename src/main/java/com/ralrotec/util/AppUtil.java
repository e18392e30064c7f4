/*
 * Static helpers for distance and rounding, for reading the stored device id and word lists from
 * the encrypted preference store, and for a bind flag kept in the default shared preferences.
 */
package com.ralrotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.config.CommonUtils;

import java.math.BigDecimal;

public class AppUtil {
    /**
     * Empty until AppConfig.init assigns it.
     */
    public static String apiKey = "";

    // Great-circle distance in meters, rounded to four decimals
    public static double distance(double origLat, double origLng,
            double destLat, double destLng) {
        // With this radius, one degree of longitude along the equator comes out as 111319.4908
        // meters.
        double earthRadius = 6378137.0;
        double origLatRadian = origLat * Math.PI / 180.0;
        double destLatRadian = destLat * Math.PI / 180.0;
        double latDiffRadiansvalue = (origLatRadian - destLatRadian);
        double lngDiffRadiansvalue = (origLng - destLng) * Math.PI / 180.0;
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(
                Math.sin(latDiffRadiansvalue / 2), 2)
                + Math.cos(origLatRadian)
                * Math.cos(destLatRadian)
                * Math.pow(Math.sin(lngDiffRadiansvalue / 2), 2)));
        distance = distance * earthRadius;
        distance = Math.round(distance * 10000) / 10000.0;
        return distance;
    }

    public static double roundTo(final double number, final int scale, final int roundingMode) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 rounded HALF_UP to scale 2
        // gives 2.67, not 2.68.
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    public static String getDeviceId() {
        // Falls back to CommonUtils.userToken when no device id is stored; the stored value is
        // read and decrypted twice.
        if (StringUtils.isEmpty(LeyingTicketApp
                .getShareHelper().getSecureString("SHARE_DEVICEID")))
            return CommonUtils.userToken;
        else
            return LeyingTicketApp
                    .getShareHelper().getSecureString(
                            "SHARE_DEVICEID");
    }

    public static void setBindFlag(final Context context, final boolean status) {
        // Stored as "ok" or "not"; isBound treats anything but "ok", including a missing key, as
        // unbound.
        String tag_status=(status?"ok":"not");
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", tag_status);
        editor.commit();
    }
    
    public static boolean isBound(final Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String flag = sp.getString("bind_flag", "");
        return "ok".equalsIgnoreCase(flag);
    }
    
    public static String[] getPrefWords(final String prefKey) {
        // Splits on single spaces, so two spaces in a row produce an empty entry; an empty or
        // missing value returns null rather than an empty array.
        if (StringUtils.isNotEmpty(LeyingTicketApp.getShareHelper()
                .getSecureString(prefKey)))
            return LeyingTicketApp.getShareHelper()
                    .getSecureString(prefKey).split(" ");
        else
            return null;
    }
}
