/*
 * Hands AvailableCouponRequest the by-phone path, the phone pair and "coupon"; the parent builds
 * and parses the request.
 */
package com.ralrotec.api.request;

/**
 * Loads the coupon orders bought with a phone that BindPhoneRequest verified (the second tab of
 * TicketsCouponHistory without a login).
 */
public class ExpiredCouponRequest extends AvailableCouponRequest {

    public ExpiredCouponRequest(String phone) {
        super("/order/list-by-phone", "phone", phone, "coupon");
    }
}
