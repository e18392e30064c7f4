/*
 * Shows the coupons of MyCouponListCenter, one Order per row. Each row is styled from the order's
 * valid flag, status and checked state, and from the activity's hasHall flag. Tapping a row's
 * GalleryButton goes through CouponClickListener to showCouponDialog, which opens a CouponDialog
 * naming the coupon and any selected combo. Rows are recycled through CouponViewHolder, so getView
 * resets colors before it chooses a style.
 */
package com.ralrotec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.MyCouponListCenter;
import com.ralrotec.model.CartItem;
import com.ralrotec.model.Order;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.CouponDialog;
import com.ralrotec.widget.GalleryButton;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends ArrayAdapter {
	private List coupons = new ArrayList();

	private LayoutInflater inflater;
	private MyCouponListCenter activity;

	public CouponAdapter(MyCouponListCenter activity, List resources) {
		// The ArrayAdapter gets no list; getCount reads coupons instead.
		super(activity, 0);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.coupons = resources;
		// requestCode is static, so every construction writes 1111 into a value shared by all
		// instances.
		requestCode = 1111;
	}

	private static int requestCode;

	/**
	 * Each click builds the dialog with the clicked coupon's title and combo text.
	 */
	final void showCouponDialog(final Order coupon) {
		String name = coupon.getTitle();
		// result stays null when no combo is selected, and CouponDialog then receives null for it.
		String result = null;
		if (coupon.getSelectedItem() != null) {
			CartItem comboItem = coupon.getSelectedItem();
			// Example: combo "Popcorn" with quantity 2 and price 30 gives 您选择的套餐:Popcorn[2套￥30].
			result = "您选择的套餐:" + comboItem.getName() + "[" + comboItem.quantity + "套￥" + comboItem.getPrice() + "]";
		}
		// The field keeps only the latest dialog; each click replaces it.
		dialog = new CouponDialog(activity, name, result);
		dialog.show();
	}

	private CouponDialog dialog;

	public int getCount() {
		return coupons.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Order coupon = (Order) coupons.get(position);

		CouponViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_cinema_coupon, null);

			holder = new CouponViewHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.couponTitle);
			holder.timeText = (TextView) convertView.findViewById(R.id.couponTime);
			holder.priceText = (TextView) convertView.findViewById(R.id.couponStatus);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_item);
			holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_detail);
			holder.galleryButton = (GalleryButton) convertView.findViewById(R.id.galleryBtn1);
			holder.seatsText = (TextView) convertView.findViewById(R.id.seats);
			holder.stateText = (TextView) convertView.findViewById(R.id.stateText);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		holder.titleText.setText(coupon.getName());
		// Only the text before the first space is shown; a value without a space is shown whole.
		String[] dates = coupon.getValidDate().split(" ");
		holder.timeText.setText("有效期:" + dates[0] + "日");

		if (activity.hasHall) {
		}

		// A new listener is bound on each call, which ties the button to the coupon currently in
		// the row.
		holder.galleryButton.setOnClickListener(new CouponClickListener(this, coupon));
		// Colors go back to light gray on every bind so a recycled row does not keep the darker
		// gray of a checked coupon.
		holder.seatsText.setTextColor(activity.getResources().getColor(R.color.gray_light));
		holder.stateText.setTextColor(activity.getResources().getColor(R.color.gray_light));
		holder.priceText.setTextColor(activity.getResources().getColor(R.color.gray_light));
		// Valid coupons ("1") are styled blue, or gray when they are checked and the activity has
		// a hall; invalid ones are styled by status.
		if (coupon.valid.equals("1")) {
			if (activity.hasHall) {
				// A checked coupon gets gray backgrounds and darker text, and its price view
				// offers to cancel use instead of to use now.
				if (coupon.checked) {
					holder.seatsText.setTextColor(activity.getResources().getColor(R.color.gray_medium));
					holder.stateText.setTextColor(activity.getResources().getColor(R.color.gray_medium));
					holder.priceText.setTextColor(activity.getResources().getColor(R.color.gray_medium));
					holder.priceText.setText("取消使用");
					holder.galleryButton.setBackgroundResource(R.drawable.combo_unselect_bg);
					holder.rootLayout.setBackgroundResource(R.drawable.gray_top);
					holder.detailLayout.setBackgroundResource(R.drawable.gray_bottom);
				} else {
					holder.rootLayout.setBackgroundResource(R.drawable.blue_top);
					holder.detailLayout.setBackgroundResource(R.drawable.blue_bottom);
					holder.galleryButton.setBackgroundResource(R.drawable.combo_bg);
					holder.priceText.setText("立即使用");
				}
			} else {
				// Without a hall the coupon is only marked usable and has no checked state.
				holder.rootLayout.setBackgroundResource(R.drawable.blue_top);
				holder.detailLayout.setBackgroundResource(R.drawable.blue_bottom);
				holder.galleryButton.setBackgroundResource(R.drawable.combo_bg);
				holder.priceText.setText("可使用");
			}
			if (StringUtils.isNotEmpty(coupon.extraCode)) {
			}
		} else {
			// Status "2" is drawn orange as expired and "3" as used; any other status changes
			// neither the backgrounds nor the price text.
			if (coupon.status.equals("2")) {
				holder.rootLayout.setBackgroundResource(R.drawable.orange_top);
				holder.detailLayout.setBackgroundResource(R.drawable.orange_bottom);
				holder.galleryButton.setBackgroundResource(R.drawable.combo_y_bg);
				holder.priceText.setText("已过期");
			} else if (coupon.status.equals("3")) {
				holder.rootLayout.setBackgroundResource(R.drawable.used_top);
				holder.detailLayout.setBackgroundResource(R.drawable.used_bottom);
				holder.galleryButton.setBackgroundResource(R.drawable.combo_used_bg);
				holder.priceText.setText("已使用");
			}
			if (StringUtils.isNotEmpty(coupon.extraCode)) {
			}
		}

		return convertView;
	}
}
