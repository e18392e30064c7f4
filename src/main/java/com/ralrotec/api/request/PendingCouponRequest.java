/*
 * Passes the phone-list path, the phone as the lookup key, and the "ticket" kind to
 * AvailableCouponRequest, which builds and reads the query.
 */
package com.ralrotec.api.request;

/**
 * Loads the ticket orders bought with a phone that BindPhoneRequest verified (the first tab of
 * TicketsCouponHistory without a login).
 */
public class PendingCouponRequest extends AvailableCouponRequest {

    public PendingCouponRequest(String phone) {
        super("/order/list-by-phone", "phone", phone, "ticket");
    }
}
