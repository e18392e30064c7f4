/*
 * Validates the order when the pay button is tapped and, if every check on the chosen path passes,
 * opens the purchase confirmation dialog through TicketPayController. Nothing happens unless the
 * activity reports isReady. On the card path, the code requires card support and a chosen card
 * with a number; it then needs either a third-party mode, enough balance, or confirmed ticket
 * types. The other path requires login when leyingSelected is set, then a valid phone number. Each
 * failed check shows a throttled toast and returns.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

class PayClickListener implements View.OnClickListener {
	final TicketPayController page;

	PayClickListener(final TicketPayController page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		LogUtil.debug("btn_ticket_pay", "SelectT3d_Type:" + PayModeController.payMode);
		
		if (page.activity.isReady()) {
			// Whenever any discount applies, payMode must be 2 or higher. The values -1 (cleared),
			// 0 and 1 all count as no mode chosen.
			if (Ticket_Pay_New.totalDiscount > 0 && PayModeController.payMode <= 1) {
				page.activity.showToastThrottled("请选择支付方式");
				return;
			}

			if (PayModeController.cardSelected) {
				if (page.activity.isCardUsable()) {
					if (SelectSeatActivity.cinemaInfo == null) {
						page.activity.showToastThrottled("请选择会员卡");
						return;
					} else {
						if (StringUtils.isNotEmpty(SelectSeatActivity.cinemaInfo.getCardNumber())) {
							if (SelectSeatActivity.hasSelectedSeats) { // 选择了选座票
								// Only the last character of onlinePayFlag decides this. A value
								// ending in 1 requires a third-party mode in addition to the card.
								if (SelectSeatActivity.cinemaInfo.onlinePayFlag.endsWith("1")) { // 如果需要第三方支付
									if (PayModeController.payMode <= 1) {
										page.activity.showToastThrottled("请选择支付方式");
										return;
									}
								} else {
									double balance = Double.valueOf(SelectSeatActivity.cinemaInfo.balance);
									double required = SelectSeatActivity.cardBalance;
									// For example, a balance string of 30.00 against a cardBalance
									// of 45 fails this check. An allowPay of 1 offers a recharge
									// dialog; any other value only shows a warning toast.
									if (required > balance) { // 余额不足
										if (SelectSeatActivity.cinemaInfo.allowPay.equals("1"))
											page.showMemberCardInsufficientDialog();
										else
											page.activity.showToastThrottled("您的会员卡余额不足，请选用其他支付方式");
										return;
									}
								}
							} else { // 没有选择选座票
								// Without seat tickets, ticket types must already be confirmed on
								// the card ticket-type screen.
								if (!Ticket_CinemaCard_TicketType.ticketsConfirmed) {
									page.activity.showToastThrottled("请选择票类");
									return;
								}
							}
							page.showConfirmDialog();
						} else {
							page.activity.showToastThrottled(page.activity.netMessage);
						}
					}
				} else {
					page.activity.showToastThrottled("该影院未开通会员卡支付，请尝试其他支付");
				}
			} else {
				if (PayModeController.leyingSelected && !CommonUtils.isLoggedIn()) {
					page.activity.loginForPay();
					StatHelper.logEvent(page.activity, "LYOrderLogin");
					return;
				}

				// On failure, checkPhoneNumber shows its own toast and moves focus to the field.
				if (page.checkPhoneNumber()) {
					page.showConfirmDialog();
				}
			}
		}
	}
}
