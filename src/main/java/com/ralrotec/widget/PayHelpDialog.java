/*
 * Builds the help dialog on MessageDialog. The constructor fixes the three-point message and one
 * positive button whose listener is the dialog itself, so tapping that button dismisses it.
 */
package com.ralrotec.widget;

import android.content.Context;
import android.view.View;

import com.ralrotec.R;

/**
 * The pay page's help: how an order is paid and how long its seats are held.
 */
public class PayHelpDialog extends MessageDialog implements View.OnClickListener {

	public PayHelpDialog(Context context) {
		super(context, R.style.dialog, 0);
		setMessage("1. 座位锁定后请在15分钟内完成支付，超时订单将被取消。\n"
				+ "2. 可使用乐影钱包余额、优惠券或影院会员卡支付，不足部分可通过支付宝、招商银行或银联在线支付。\n"
				+ "3. 支付成功后凭取票码到影院自助机或柜台取票。");
		setPositiveButton("知道了", this);
	}

	public void showHelp() {
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
