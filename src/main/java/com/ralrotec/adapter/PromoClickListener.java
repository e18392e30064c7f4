/*
 * Opens AppActivityDetail for the promotion at a fixed position in the owning PromoAdapter's
 * items. The orderNo is passed as a string extra named promoId, and the detail is passed through a
 * static field.
 */
package com.ralrotec.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.model.OrderInfo;

class PromoClickListener implements View.OnClickListener {
	final PromoAdapter owner;
	final int position;

	PromoClickListener(PromoAdapter adapter, int pos) {
		this.owner = adapter;
		this.position = pos;
	}

	/**
	 * 跳转到促销活动的详情页面
	 * 
	 */
	public void onClick(View view) {
		Intent intent = new Intent(this.owner.context, AppActivityDetail.class);
		// Appending "" converts orderNo to a String, so the extra is read back as a string.
		intent.putExtra("promoId", ((OrderInfo)this.owner.items.get(this.position)).orderNo + "");
		// The detail is set on the static field before startActivity, so it is in place when the
		// new activity is created.
		AppActivityDetail.detail = ((OrderInfo)this.owner.items.get(this.position)).getDetail();
		this.owner.context.startActivity(intent);
	}
}
