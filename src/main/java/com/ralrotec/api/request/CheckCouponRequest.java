/*
 * Reuses UseCouponRequest's signed URL and parsing for a coupon check, redirecting only the path.
 * On success it marks the parsed coupon usable. On failure it keeps the captcha URL from the
 * answer in a static field, which getVerifyCodeUrl reads after parseResponse returns false.
 */
package com.ralrotec.api.request;

import org.json.JSONObject;

/**
 * Checks a typed coupon code against a seat selection. It takes the same arguments and gives the
 * same figures, coupon details and combos as UseCouponRequest, and after a refused check the
 * server may ask for a captcha, whose image URL getVerifyCodeUrl() then gives. An accepted code
 * comes back as a usable coupon, as the coupon list shows it.
 */
public class CheckCouponRequest extends UseCouponRequest {

    /**
     * Static, so the last check's captcha URL is shared by every instance and outlives the request
     * object; empty means none was asked for.
     */
    private static String verifyCodeUrl = "";

    public CheckCouponRequest(String buyway, String coupon, String ecoupon,
                              String perPrice, String playId, String seatIds, String verifyCode) {
        super(buyway, coupon, ecoupon, perPrice, playId, seatIds, verifyCode);
        logTag = "A3_0_4_CheckCoupon";
        // The signature covers the parameters only, so the path can be swapped after signing.
        requestUrl = requestUrl.replace("/ticket/use-coupon?", "/ticket/check-coupon?");
        // Cleared whenever a new check is built, so a captcha from an earlier refusal is not
        // offered for this one.
        verifyCodeUrl = "";
    }

    @Override
    public boolean parseResponse(String json) {
        boolean success = super.parseResponse(json);
        if (success && getCouponInfo() != null) {
            // The checked coupon joins the list as a usable one.
            getCouponInfo().valid = "1";
            getCouponInfo().status = "1";
        } else if (!success) {
            // A refused answer is parsed again from the raw text. A missing data or coupon object
            // leaves the URL empty, and a malformed body is only logged.
            try {
                JSONObject data = new JSONObject(json).optJSONObject("data");
                if (data != null && data.optJSONObject("coupon") != null) {
                    verifyCodeUrl = data.getJSONObject("coupon").optString("verifycodeUrl");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * The captcha image the server asked for after the last refused check, or "".
     */
    public static String getVerifyCodeUrl() {
        return verifyCodeUrl;
    }
}
