/*
 * Asks the owning OrderDetail_Success screen to show its call dialog for the selected city. The
 * city is read from CommonUtils.selectedCity at the moment of the click.
 */
package com.ralrotec.activity.buy_ticket;

import android.view.View;

import com.ralrotec.config.CommonUtils;

class OrderSuccessClickListener implements View.OnClickListener {
	final OrderDetail_Success owner;

	OrderSuccessClickListener(final OrderDetail_Success owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showCallDialog(CommonUtils.selectedCity);
	}
}
