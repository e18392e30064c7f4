/*
 * Reuses AvailableCouponRequest for the order-list endpoint, passing the current session id and
 * the "coupon" kind.
 */
package com.ralrotec.api.request;

import com.ralrotec.model.AppConfig;

/**
 * Loads the logged-in user's coupon orders (the second tab of TicketsCouponHistory).
 */
public class UsedCouponRequest extends AvailableCouponRequest {

    public UsedCouponRequest() {
        super("/order/list", "sid", AppConfig.sessionId, "coupon");
    }
}
