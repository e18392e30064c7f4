/*
 * Lists account records for an activity, one Address object per row, each showing an order number,
 * a signed amount, a time and a detail text. The sign comes from the record's type, or from
 * payType when type is null, and it also chooses the color of the amount. Rows are recycled
 * through OrderViewHolder2.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.model.Address;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	public ArrayList orders = new ArrayList();

	public OrderAdapter(Activity activity, ArrayList resources) {
		super(activity, 0, resources);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.orders = resources;
	}

	public Address getOrder(int position) {
		if (position >= getCount()) {
			return null;
		}
		return (Address) orders.get(position);
	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return getOrder(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Address order = getOrder(position);
		OrderViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);

			holder = new OrderViewHolder2(this);
			holder.orderNumberText = (TextView) convertView.findViewById(R.id.orderNumber);
			holder.amountText = (TextView) convertView.findViewById(R.id.amount);
			holder.detailText = (TextView) convertView.findViewById(R.id.orderInfo);

			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.remarkText = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder2) convertView.getTag();
		}

		// Both branches set the order number line here, and payType "1" or "2" may overwrite it
		// below.
		if (StringUtils.isNotEmpty(order.orderNumber)) {
			holder.orderNumberText.setText("订单号: " + order.orderNumber);
		} else {
			holder.orderNumberText.setText("暂无订单号");
		}
		String sign = null;
		// type wins whenever it is non-null: "1" gives "+ ", "2" and "3" give "- ", and payType is
		// then ignored.
		if (order.type != null) {
			if (order.type.equals("1")) {
				sign = "+ ";
			} else if (order.type.equals("2")) {
				sign = "- ";
			} else if (order.type.equals("3")) {
				sign = "- ";
			}
		} else if (order.payType != null) {
			// payType "1" is a ticket purchase with "- " and payType "2" a top-up with "+ "; each
			// one replaces the order number text.
			if (order.payType.equals("1")) {
				sign = "- ";
				holder.orderNumberText.setText("购票");
			} else if (order.payType.equals("2")) {
				sign = "+ ";
				holder.orderNumberText.setText("充值");
			}
		}
		if (order.amount != null) {
			// Example: type "2" with amount "15" is drawn red as "- " followed by formatYuan of
			// "¥15"; only "+ " is drawn green.
			if (sign.equals("+ ")) {
				holder.amountText.setTextColor(activity.getResources().getColor(R.color.lightgreen_color));
			} else {
				holder.amountText.setTextColor(activity.getResources().getColor(R.color.lightred_color));
			}
			holder.amountText.setText(sign + StringUtils.formatYuan("¥" + order.amount));
		} else {
			// Clearing the text keeps a recycled row from showing the previous record's amount.
			holder.amountText.setText("");
		}
		holder.timeText.setText(order.time);
		holder.detailText.setText(order.detail);

		return convertView;
	}
}
