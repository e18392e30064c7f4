/*
 * Shows a dialog that lists coupon combos through a ComboAdapter, with confirm and cancel buttons,
 * on top of a MyCouponListCenter activity. The constructor inflates the layout, wires the buttons
 * to CouponConfirmListener and CouponCancelListener, and resets the static selectedCount to 0.
 * setCoupons installs the adapter that the confirm listener later walks to find the combo to
 * apply; the dismiss step in both listeners goes through the dialog field.
 */
package com.ralrotec.activity.buy_ticket;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrotec.R;
import com.ralrotec.activity.MyCouponListCenter;
import com.ralrotec.adapter.ComboAdapter;
import com.ralrotec.util.LogUtil;

import java.util.ArrayList;

/**
 * 选择团购券对话框
 */
public class CouponDialog {
	Dialog dialog;
	MyCouponListCenter activity;

	private ListView couponList;
	private Button confirmButton, cancelButton;

	/**
	 * Static, so its value is shared by every instance. The confirm listener applies a combo only
	 * when this equals 1. Each constructor resets it to 0.
	 */
	public static int selectedCount;
	private String tag = "Ticket_Pay_Select_Third";
	/**
	 * Created by setCoupons and read by CouponConfirmListener.
	 */
	ComboAdapter couponAdapter;

	public CouponDialog(MyCouponListCenter activity) {
		this.activity = activity;
		dialog = new Dialog(this.activity, R.style.mydialog);
		dialog.getWindow().setContentView(R.layout.tab_buy_tuan_select);
		bindViews();

		selectedCount = 0;
	}

	private void bindViews() {
		ImageView viewClose = (ImageView) dialog.findViewById(R.id.btn_buy_ticket_page_item_component);

		couponList = (ListView) dialog.findViewById(R.id.list_coupon_combos);
		confirmButton = (Button) dialog.findViewById(R.id.btn_select_combo_confirm);
		cancelButton = (Button) dialog.findViewById(R.id.btn_select_combo_cancel);

		confirmButton.setOnClickListener(new CouponConfirmListener(this));
		cancelButton.setOnClickListener(new CouponCancelListener(this));
	}

	public void show() {
		dialog.show();
	}

	public void setCoupons(ArrayList combosList) {
		couponAdapter = new ComboAdapter(activity, combosList);
		// When the list view is missing, this block only writes the combo count to the debug log.
		if (couponList == null) {
			LogUtil.debug("", "list_coupon_combos =null");
			
			LogUtil.debug("", "combosList："+combosList.size());
		}
		couponList.setAdapter(couponAdapter);
	}
}
