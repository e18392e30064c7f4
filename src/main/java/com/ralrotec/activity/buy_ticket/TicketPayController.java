/*
 * Drives the ticket payment page of Ticket_Pay_New. init finds the price, detail and pay-button
 * views and the phone field, then wires the pay button to PayClickListener. That listener calls
 * back into checkPhoneNumber, showMemberCardInsufficientDialog and showConfirmDialog, and
 * confirming runs payAfterConfirm, which submits the order through the activity. Much of the state
 * read here is static on Ticket_Pay_New, SelectSeatActivity and AppActivityDetail, so it is shared
 * across screens. init must run before updatePrice or grayPayButton, which use the views it finds.
 */
package com.ralrotec.activity.buy_ticket;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.R;
import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.OrderInfo;
import com.ralrotec.update.UpdateChecker;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

/**
 * 业务控制类
 */
public class TicketPayController {
	private String tag = "Ticket_Pay_Order";
	Ticket_Pay_New activity;
	/**
	 * Set by fillPhoneNumber when isAlipayAvailable reports true and never set back to false here;
	 * payAfterConfirm logs it.
	 */
	private boolean memberCardAvailable;
	private TextView priceView, detailView;
	private Button payButton;

	private UpdateChecker memberCardHelper;
	/**
	 * Keeps the last price passed to updatePrice; it starts as an empty string.
	 */
	private String lastPrice = "";
	private OrderInfo orderInfo = null;

	public TicketPayController(Ticket_Pay_New activity) {
		this.activity = activity;
		this.memberCardHelper = new UpdateChecker(this.activity);

		// 清空seattext
		SelectSeatActivity.seatText = "";
	}

	private void initViews() {
		priceView = (TextView) activity.findViewById(R.id.textView_pay_price);
		detailView = (TextView) activity.findViewById(R.id.textView_pay_detail);
		payButton = (Button) activity.findViewById(R.id.btn_ticket_pay);
		activity.phoneEdit = (EditText) activity.findViewById(R.id.page_pay_phone_edit);
	}

	private void bindListeners() {
		payButton.setOnClickListener(new PayClickListener(this));
	}

	final void showConfirmDialog() {
		String name = activity.showInfo.getMovieName();
		String date = CommonUtils.formatDate(activity.showInfo.getShowDate());
		String day = CommonUtils.getWeekDay(activity.showInfo.getShowDate());
		String time = date + " " + activity.showInfo.getShowTime() + " " + day;
		// The highlighted title uses the static Ticket_Pay_New.movieName, while name above comes
		// from showInfo.
		SpannableString title = activity.buildHighlightedText(Ticket_Pay_New.movieName);

		// Each call builds a new dialog and stores it in activity.pendingDialog. The OK and Cancel
		// listeners dismiss that field, so they close the most recent dialog.
		activity.pendingDialog = new MessageDialog(activity, R.style.mydialog, 0);
		activity.pendingDialog.setMessage(TextUtils.concat("您确定购买  " + name + "\n" + time + "\n" + "《", title, "》" + "吗?"));
		activity.pendingDialog.setPositiveButton("确定", new ConfirmOkListener(this));
		activity.pendingDialog.setNegativeButton("取消", new ConfirmCancelListener(this));
		activity.pendingDialog.show();
	}

	final void payAfterConfirm() {
		// Both branches end in submitPayOrder. The condition, seats chosen with a cardBalance of
		// exactly 0, only decides whether the debug line is written first.
		if (Ticket_Pay_New.selectedSeatList.size() > 0 && Ticket_Pay_New.cardBalance == 0) { // 选择的有座位时&&会员卡余额为0.00
			activity.submitPayOrder();
		} else {
			LogUtil.debug("IsAliPayWalletPay", "IsAliPayWalletPay:"+memberCardAvailable);
			if (PayModeController.payMode == 2 && !memberCardAvailable) {
			}
			activity.submitPayOrder();
		}
	}

	final boolean checkPhoneNumber() {
		// Only the length and the first character are checked. For example, 13800000000 passes and
		// is stored in Ticket_Pay_New.phoneNumber, while ten characters or a leading 2 fail.
		boolean result = true;
		// 手机号校验
		if (activity.phoneEdit.getText().length() > 1 && activity.phoneEdit.getText().length() == 11
				&& activity.phoneEdit.getText().charAt(0) == '1') {
			Ticket_Pay_New.phoneNumber = activity.phoneEdit.getText().toString();
		} else {
			activity.showToastThrottled("请填写正确的手机号！");
			// The field is made focusable again before focus moves to it, since fillPhoneNumber
			// can set it to not focusable.
			activity.phoneEdit.setFocusable(true);
			activity.phoneEdit.setFocusableInTouchMode(true);
			activity.phoneEdit.requestFocus();
			result = false;
		}
		return result;
	}

	final void showMemberCardInsufficientDialog() {
		// Replaces activity.errorDialog, which RechargeListener and IgnoreListener dismiss.
		activity.errorDialog = new MessageDialog(activity, R.style.mydialog, 0);
		activity.errorDialog.setMessage("您的会员卡余额不足");
		activity.errorDialog.setPositiveButton("充值", new RechargeListener(this));
		activity.errorDialog.setNegativeButton("忽略", new IgnoreListener(this));
		activity.errorDialog.show();
	}

	/**
	 * Fills the phone field in priority order. First comes AppActivityDetail.phone when codeId is
	 * set, and the field is then locked. Next is a saved SHARE_PAY_PHONE of exactly 11 characters,
	 * then the logged-in AppConfig.phone of 11 characters. Only the first two sources also copy
	 * the number into SelectSeatActivity.seatText.
	 */
	public void fillPhoneNumber() {
		if (StringUtils.isNotEmpty(AppActivityDetail.codeId)) {
			SelectSeatActivity.seatText = AppActivityDetail.phone;
			activity.phoneEdit.setText(AppActivityDetail.phone);
			activity.phoneEdit.setFocusable(false);
		} else {
			// 自动填写手机号
			String phone = LeyingTicketApp.getShareHelper().getString("SHARE_PAY_PHONE");
			if (phone != null && phone.length() == 11) {
				SelectSeatActivity.seatText = phone;
				activity.phoneEdit.setText(phone);
			} else {
				if (CommonUtils.isLoggedIn()) {
					if (AppConfig.phone != null && AppConfig.phone.length() == 11) {
						activity.phoneEdit.setText(AppConfig.phone);
					}
				}
			}
		}

		// 判断是否有支付宝钱包
		if (memberCardHelper.isAlipayAvailable(activity))
			memberCardAvailable = true;
	}

	public void updatePrice(String price, String details, int memberCardMode) {
		// The price is prefixed with ￥ before formatting, so 39.5 is shown as ￥39.5.
		priceView.setText(StringUtils.formatText("￥" + price));
		detailView.setText(StringUtils.formatText(details));

		if (lastPrice.equals("")) {
		}
		lastPrice = price;
	}

	public void init() {
		// Views are found before listeners are bound, because bindListeners uses payButton.
		initViews();
		bindListeners();
	}

	public void grayPayButton() {
		// Only the text color changes; the click listener stays attached.
		payButton.setTextColor(Color.GRAY);
	}
}
