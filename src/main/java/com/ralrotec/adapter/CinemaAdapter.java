/*
 * Shows one row per OrderInfo: the shop name, a start-to-end time, an image loaded through
 * Universal Image Loader, and an action button whose clicks go to CinemaItemClickListener.
 * showActivityDialog lists the names of an order's items in a dialog and hands the user's pick to
 * CinemaDialogListener. The list passed in is both given to ArrayAdapter and kept in cinemas, and
 * cinemas drives the count and every lookup.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.model.OrderInfo;
import com.ralrotec.model.Product;

import java.util.ArrayList;
import java.util.List;

public class CinemaAdapter extends ArrayAdapter {
    
    private List cinemas = new ArrayList();
    Context context;
    private LayoutInflater inflater;
    
    public CinemaAdapter(Activity activity, List orders, ListView listView) {
        super(activity, 0, orders);
        context = activity;
        inflater = LayoutInflater.from(activity);
        cinemas = orders;
    }
    
    /**
     * Runs after getView's delivery-time choice, so its visibility decision wins: the button is
     * hidden only when the order has neither items nor payments. The listener is replaced on each
     * bind, so a recycled row never acts on the previous order.
     */
    private void bindButton(Button button, OrderInfo order) {
        if(order.items.size() == 0 && order.payments.size() == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new CinemaItemClickListener(this, order));
    }

    void showActivityDialog(OrderInfo order) {
        // One entry per item in list order, so the index of the chosen dialog entry matches its
        // position in order.items.
        String[] temp = new String[order.items.size()];
        for (int i=0; i<order.items.size(); i++) {
            temp[i] = ((Product) order.items.get(i)).getName();
        }
        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
        builder2.setTitle("选择活动影院").setItems(temp, new CinemaDialogListener(this, order)).show();
    }
    
    public OrderInfo getItemAt(int position) {
        // Positions at or past the end return null instead of throwing.
        if(position >= getCount()) {
            return null;
        }
        return (OrderInfo) cinemas.get(position);
    }

    @Override
    public int getCount() {
        return cinemas.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaCardHolder viewHolder = null;
        OrderInfo order = getItemAt(position);  
        
        // A new row is inflated and its views cached only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cat_menu_item, null);
            viewHolder = new CinemaCardHolder(this);
            viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.dealer_bookmark);
            viewHolder.infoView = (TextView) convertView.findViewById(R.id.dealer_info);
            viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.second_image);
            viewHolder.thirdImage = (ImageView) convertView.findViewById(R.id.right_image);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.dealer_subtitle);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.dealer_title);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.coupon_action_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CinemaCardHolder) convertView.getTag();
        }
            
        viewHolder.subtitleView.setText(order.getShopName());
        viewHolder.titleView.setText(order.getStartTime()+"至"+order.getEndTime());

        // Gives the button and the second image opposite visibility. The button's final state is
        // then set again by bindButton below.
        if(order.getDeliveryTime().equals("1")) {
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.secondImage.setVisibility(View.GONE);
        } else {
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.secondImage.setVisibility(View.VISIBLE);
        }
        
        // Always hidden, so a recycled row never shows it.
        viewHolder.thirdImage.setVisibility(View.GONE);
        bindButton(viewHolder.actionButton, order);

        // 加载图片
        ImageLoader.getInstance().displayImage(order.getImageUrl(), viewHolder.firstImage);
        return convertView;
    }
}
