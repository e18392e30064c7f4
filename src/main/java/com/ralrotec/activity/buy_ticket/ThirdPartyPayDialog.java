/*
 * Builds a pay-mode picker dialog for Activity_CouponPay_New with four rows: Alipay, Alipay WAP,
 * CMBC and UnionPay. They match indexes 0 to 3 of the static PayModeController.payItems, which
 * supply each row's visibility, title, description and description color. The initial tick comes
 * from the static payMode (2 to 5). The row pay buttons record a new choice only in this dialog's
 * selectedMode, and the confirm and cancel buttons receive the dialog itself. A row is hidden when
 * its item says visible 0; the CMBC and UnionPay rows are also hidden whenever
 * CommonUtils.launchedFromAlipay is set.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.Activity_CouponPay_New;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.PayModeItem;
import com.ralrotec.util.StringUtils;

/**
 * 支付方式对话框
 */
public class ThirdPartyPayDialog {
	PayModeController parent;
	Activity_CouponPay_New activity;
	Dialog dialog;
	private String tag = "Ticket_Pay_Select_Third";

	private RelativeLayout alipayLayout;
	/**
	 * Package-private so the row listeners can tick it; clearChecks resets all four check icons
	 * together.
	 */
	ImageView alipayCheck;
	private Button alipayPayButton;
	private TextView alipayTitle, alipayDesc;

	private RelativeLayout alipayWapLayout;
	ImageView alipayWapCheck;
	private Button alipayWapPayButton;
	private TextView alipayWapTitle, alipayWapDesc;

	private RelativeLayout cmbcLayout;
	ImageView cmbcCheck;
	private Button cmbcPayButton;
	private TextView cmbcTitle, cmbcDesc;

	private RelativeLayout unionPayLayout;
	ImageView unionPayCheck;
	private Button unionPayPayButton;
	private TextView unionPayTitle, unionPayDesc;

	private Button okButton, cancelButton;

	/**
	 * Mode picked in this dialog: 2 Alipay, 3 Alipay WAP, 4 CMBC, 5 UnionPay. It stays at the int
	 * default 0 until a row's pay button is tapped, even when payMode already preselects a row.
	 */
	int selectedMode;

	/**
	 * PayModeController.payItems must hold at least four entries before this runs, because
	 * bindPayModes reads indexes 0 to 3.
	 */
	public ThirdPartyPayDialog(Activity_CouponPay_New activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.mydialog);
		initDialog();
	}

	private void initDialog() {
		dialog.getWindow().setContentView(R.layout.tab_choose_coupon_pay_new);

		this.bindPayModes();

		// The preselection uses the pay_selected drawable, while the row listeners use
		// pay_third_selected. A payMode outside 2 to 5, such as -1 after a toggle-off, leaves
		// every row unticked.
		if (PayModeController.payMode == 2) {
			alipayCheck.setBackgroundResource(R.drawable.pay_selected);
		} else if (PayModeController.payMode == 3) {
			alipayWapCheck.setBackgroundResource(R.drawable.pay_selected);
		} else if (PayModeController.payMode == 4) {
			cmbcCheck.setBackgroundResource(R.drawable.pay_selected);
		} else if (PayModeController.payMode == 5) {
			unionPayCheck.setBackgroundResource(R.drawable.pay_selected);
		}
	}

	/**
	 * Binds each row in the same order: find its views, attach its pay listener, then apply the
	 * matching payItems entry over the layout defaults.
	 */
	private void bindPayModes() {
		// 支付宝安全支付
		alipayLayout = (RelativeLayout) dialog.findViewById(R.id.layout_pay_third_alipay);
		alipayCheck = (ImageView) dialog.findViewById(R.id.img_third_alipay_select);
		alipayTitle = (TextView) dialog.findViewById(R.id.text_third_alipay_title);
		alipayDesc = (TextView) dialog.findViewById(R.id.text_third_alipay_desc);
		alipayPayButton = (Button) dialog.findViewById(R.id.btn_choose_coupon_pay_alipay);
		alipayPayButton.setOnClickListener(new AlipayPayListener(this));

		PayModeItem item1 = PayModeController.payItems.get(0);
		// Only the exact string 0 hides the row; any other value keeps the visibility set in the
		// layout.
		if (item1.visible.equals("0")) {
			alipayLayout.setVisibility(View.GONE);
		}
		// The title and description replace the layout text only when StringUtils.isNotEmpty
		// accepts them.
		if (StringUtils.isNotEmpty(item1.title))
			alipayTitle.setText(item1.title);
		if (StringUtils.isNotEmpty(item1.desc))
			alipayDesc.setText(item1.desc);
		if (StringUtils.isNotEmpty(item1.colorValue)) {
			// colorValue holds four comma-separated integers in alpha, red, green, blue order for
			// Color.argb; for example, 255,255,0,0 gives opaque red. Fewer than four parts, or a
			// part that is not a plain integer (such as one with a space), makes parsing throw.
			String texts[] = item1.colorValue.split(",");
			int color = Color.argb(Integer.valueOf(texts[0]), Integer.valueOf(texts[1]), Integer.valueOf(texts[2]), Integer.valueOf(texts[3]));
			alipayDesc.setTextColor(color);
		}

		// 支付宝快捷支付
		alipayWapLayout = (RelativeLayout) dialog.findViewById(R.id.layout_pay_third_alipay_wap);
		alipayWapCheck = (ImageView) dialog.findViewById(R.id.img_third_alipay_wap_select);
		alipayWapTitle = (TextView) dialog.findViewById(R.id.text_third_alipay_wap_title);
		alipayWapDesc = (TextView) dialog.findViewById(R.id.text_third_alipay_wap_desc);
		alipayWapPayButton = (Button) dialog.findViewById(R.id.btn_choose_coupon_pay_alipay_wap);
		alipayWapPayButton.setOnClickListener(new AlipayWapPayListener(this));

		// Same binding as the Alipay row, using payItems index 1 and the WAP views.
		PayModeItem item2 = PayModeController.payItems.get(1);
		if (item2.visible.equals("0")) {
			alipayWapLayout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(item2.title))
			alipayWapTitle.setText(item2.title);
		if (StringUtils.isNotEmpty(item2.desc))
			alipayWapDesc.setText(item2.desc);
		if (StringUtils.isNotEmpty(item2.colorValue)) {
			String texts[] = item2.colorValue.split(",");
			int color = Color.argb(Integer.valueOf(texts[0]), Integer.valueOf(texts[1]), Integer.valueOf(texts[2]), Integer.valueOf(texts[3]));
			alipayWapDesc.setTextColor(color);
		}

		// 招商银行支付
		cmbcLayout = (RelativeLayout) dialog.findViewById(R.id.layout_pay_third_cmbc);
		cmbcCheck = (ImageView) dialog.findViewById(R.id.img_third_cmbc_select);
		cmbcTitle = (TextView) dialog.findViewById(R.id.text_third_cmbc_title);
		cmbcDesc = (TextView) dialog.findViewById(R.id.text_third_cmbc_desc);
		cmbcPayButton = (Button) dialog.findViewById(R.id.btn_choose_coupon_pay_cmbc);
		cmbcPayButton.setOnClickListener(new CmbcPayListener(this));

		// Same binding, using payItems index 2 for the CMBC row.
		PayModeItem item3 = PayModeController.payItems.get(2);
		if (item3.visible.equals("0")) {
			cmbcLayout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(item3.title))
			cmbcTitle.setText(item3.title);
		if (StringUtils.isNotEmpty(item3.desc))
			cmbcDesc.setText(item3.desc);
		if (StringUtils.isNotEmpty(item3.colorValue)) {
			String texts[] = item3.colorValue.split(",");
			int color = Color.argb(Integer.valueOf(texts[0]), Integer.valueOf(texts[1]), Integer.valueOf(texts[2]), Integer.valueOf(texts[3]));
			cmbcDesc.setTextColor(color);
		}

		// 银联支付
		unionPayLayout = (RelativeLayout) dialog.findViewById(R.id.layout_pay_third_union);
		unionPayCheck = (ImageView) dialog.findViewById(R.id.img_third_union_select);
		unionPayTitle = (TextView) dialog.findViewById(R.id.text_third_union_title);
		unionPayDesc = (TextView) dialog.findViewById(R.id.text_third_union_desc);
		unionPayPayButton = (Button) dialog.findViewById(R.id.btn_choose_coupon_pay_union);
		unionPayPayButton.setOnClickListener(new UnionPayPayListener(this));

		// Same binding, using payItems index 3; this is the read that needs payItems to have four
		// entries.
		PayModeItem item4 = PayModeController.payItems.get(3);
		if (item4.visible.equals("0")) {
			unionPayLayout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(item4.title))
			unionPayTitle.setText(item4.title);
		if (StringUtils.isNotEmpty(item4.desc))
			unionPayDesc.setText(item4.desc);
		if (StringUtils.isNotEmpty(item4.colorValue)) {
			String texts[] = item4.colorValue.split(",");
			int color = Color.argb(Integer.valueOf(texts[0]), Integer.valueOf(texts[1]), Integer.valueOf(texts[2]), Integer.valueOf(texts[3]));
			unionPayDesc.setTextColor(color);
		}

		// 确认取消按钮
		okButton = (Button) dialog.findViewById(R.id.btn_choose_coupon_pay_ok);
		cancelButton = (Button) dialog.findViewById(R.id.btn_choose_coupon_pay_cancel);
		// Both buttons receive this dialog, which gives them access to selectedMode and dialog.
		okButton.setOnClickListener(new ConfirmPayClickListener(this));
		cancelButton.setOnClickListener(new CancelPayClickListener(this));

		// While CommonUtils.launchedFromAlipay is set, only the two Alipay rows stay. This runs last, so
		// it overrides the visible flags from payItems.
		if (CommonUtils.launchedFromAlipay) {
			// Because this comes after all four items are applied, it wins over a visible flag
			// other than 0 for these two rows.
			cmbcLayout.setVisibility(View.GONE);
			unionPayLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * Event Handling
	 */

	final void clearChecks() {
		// Resets all four rows to pay_unselect, including hidden ones, so a row listener can then
		// tick exactly one.
		alipayCheck.setBackgroundResource(R.drawable.pay_unselect);
		alipayWapCheck.setBackgroundResource(R.drawable.pay_unselect);
		cmbcCheck.setBackgroundResource(R.drawable.pay_unselect);
		unionPayCheck.setBackgroundResource(R.drawable.pay_unselect);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Same effect as show; it adds no setup of its own.
	 */
	public void showInfo() {
		show();
	}
}
