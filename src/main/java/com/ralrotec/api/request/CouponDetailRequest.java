/*
 * Reuses CouponRequest's protected constructor, sending the phone under the key "phone" in place
 * of the session id.
 */
package com.ralrotec.api.request;

/**
 * Loads one coupon order, as CouponRequest does, for the phone BindPhoneRequest verified instead
 * of a login.
 */
public class CouponDetailRequest extends CouponRequest {

    public CouponDetailRequest(String id, String phone) {
        super(id, "phone", phone);
    }
}
