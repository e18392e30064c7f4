/*
 * Shows each order in one of three forms, chosen per item. A coupon order is one with couponName
 * or couponDesc set. A seat order is one with cinemaName or hallName set. Any other order shows
 * its payment state and validity period. Every form also sets the order time, ticket count and
 * title, each with fallback text, and the status colours are read once in the constructor.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.model.OrderItem;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends ArrayAdapter {
    
    private List orders = new ArrayList();
    private Activity activity;
    private LayoutInflater inflater;
    private int errorColor;
    private int normalColor;
    
    public OrderListAdapter(Activity activity, List orders) {
        // No list is handed to ArrayAdapter; the count and the rows come from the orders field.
        super(activity, 0);
        this.activity = activity;
        errorColor = this.activity.getResources().getColor(R.color.orderstate_error);
        normalColor = this.activity.getResources().getColor(R.color.orderstate_normal);
        inflater = LayoutInflater.from(activity);
        this.orders = orders;
    }
    
    /**
     * Does no bounds check, so an out-of-range position throws from the list.
     */
    public OrderItem getOrderAt(int position) {
        return (OrderItem) orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItem order = (OrderItem) orders.get(position);
        OrderViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_row_listitem, null);
            viewHolder = new OrderViewHolder(this);
            viewHolder.orderNoText = (TextView) convertView.findViewById(R.id.coupon_no_view);
            viewHolder.orderTimeText = (TextView) convertView.findViewById(R.id.coupon_validity_view);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.coupon_title);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.seat_order_view);
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.coupon_status_view);
            viewHolder.validityText = (TextView) convertView.findViewById(R.id.coupon_cinema_name);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.ticket_number_view);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.coupon_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        
        // For coupon orders, the number text set here is cleared again below.
        if(StringUtils.isNotEmpty(order.orderNo)) {
            viewHolder.orderNoText.setText("订单号: " + order.orderNo);
        } else {
            viewHolder.orderNoText.setText("暂无订单号");
        }
        
        // A reused row keeps neither the status text nor its colour from the order shown before.
        viewHolder.statusText.setText("");
        viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.gray_medium));
        
        // Checked first, so an order with both coupon and cinema fields is shown as a coupon
        // order, with couponDesc following the cinema and hall names.
        if(order.couponName != null || order.couponDesc != null) {
            viewHolder.orderNoText.setText("");
            viewHolder.validityText.setText(order.cinemaName + " " + order.hallName + " " + order.couponDesc);
            if (StringUtils.isNotEmpty(order.ticketInfo)) {
                viewHolder.statusText.setText(order.ticketInfo);
            }
            
            if (StringUtils.isNotEmpty(order.tag)) {
                viewHolder.tagText.setVisibility(View.VISIBLE);
                viewHolder.tagText.setText(order.tag);
                viewHolder.tagText.setTextColor(normalColor);
                // The tag turns red when it is exactly three characters long or contains the
                // failure word. Any three-character tag is red, whatever it says.
                if ((order.tag.length() == 3) || order.tag.contains("失败")) {
                    viewHolder.tagText.setTextColor(errorColor);
                }
            } else {
                viewHolder.tagText.setVisibility(View.GONE);
            }
            
            // A single space stands in for an empty price so the view is never blank. price must
            // not be null, because equals is called on it.
            String price = " ";
            if (!order.price.equals("")) {
                price= "¥"+StringUtils.formatMoney(order.price);
            }
            viewHolder.priceText.setText(price);
        } else if(order.cinemaName != null || order.hallName != null) {
            viewHolder.validityText.setText(order.cinemaName + " " + order.hallName + " " + order.seatDesc);
            if (StringUtils.isNotEmpty(order.ticketInfo)) {
                viewHolder.statusText.setText(order.ticketInfo);
            }
            
            if (StringUtils.isNotEmpty(order.tag)) {
                viewHolder.tagText.setVisibility(View.VISIBLE);
                viewHolder.tagText.setText(order.tag);
                viewHolder.tagText.setTextColor(normalColor);
                if ((order.tag.length() == 3) || order.tag.contains("失败")) {
                    viewHolder.tagText.setTextColor(errorColor);
                }
            } else {
                viewHolder.tagText.setVisibility(View.GONE);
            }
            
            String price = " ";
            if (!order.price.equals("")) {
                price= "¥"+StringUtils.formatMoney(order.price);
            }
            viewHolder.priceText.setText(price);
        } else {
            // A status of "0" is shown as unpaid in the error colour. Any other non-empty status
            // is shown as paid, in the grey set above.
            if(StringUtils.isNotEmpty(order.payStatus)) {
                if(order.payStatus.equals("0")) {
                    viewHolder.statusText.setText("未支付");
                    viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.orderstate_error));
                } else {
                    viewHolder.statusText.setText("已支付");
                }
            } else {
                viewHolder.statusText.setText("");
            }
            
            // Plain orders never show a tag.
            viewHolder.tagText.setVisibility(View.GONE);
            viewHolder.validityText.setText("有效期:" + order.validFrom +" - "+ order.validTo);
            
            viewHolder.priceText.setText(" ");
            if (!order.price.equals("")) {
                viewHolder.priceText.setText("¥"+StringUtils.formatMoney(order.price));
            }
        }
        
        if(StringUtils.isNotEmpty(order.orderTime)) {
            viewHolder.orderTimeText.setText("下单时间: " + order.orderTime);
        } else {
            viewHolder.orderTimeText.setText("下单时间: 暂无");
        }
        
        // count must not be null. An empty count shows the unknown-count text, while "2" shows
        // "2张".
        if (!order.count.equals("")) {
            viewHolder.countText.setText(order.count+"张");
        } else {
            viewHolder.countText.setText("张数未知");
        }
        
        viewHolder.itemText.setText(order.title);
        return convertView;
    }
}
