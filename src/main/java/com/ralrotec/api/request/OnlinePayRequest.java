/*
 * Passes its arguments through to CreateTempTicketRequest with the guest order path, and a fixed
 * "0" in the slot between goodsIds and network. It then replaces the log tag; building the URL and
 * reading the answer stay with the parent.
 */
package com.ralrotec.api.request;

import java.util.List;

/**
 * Creates a guest's unpaid ticket order, kept under the buyer's phone, to be paid online by
 * payType; the answer is read as CreateTempTicketRequest's.
 */
public class OnlinePayRequest extends CreateTempTicketRequest {

	public OnlinePayRequest(String planId, String seatIds, String seatNames, String lockFlag, String lockInfo,
			String ticketCount, String cash, String phone, String payType, String goodsMoney, String couponIds,
			String anonymity, String syncTime, String goodsIds, String network, List goods) {
		super("/ticket/create-order-guest", planId, seatIds, seatNames, lockFlag, lockInfo, ticketCount, cash, phone,
				payType, goodsMoney, couponIds, anonymity, syncTime, goodsIds, "0", network, goods);
		logTag = "A3_5_3_OnlinePay";
	}
}
