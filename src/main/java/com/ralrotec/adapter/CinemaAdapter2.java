/*
 * Shows a list of Product objects as cinema rows, each with a name, an address, a distance text
 * and a booking button. getView reuses inflated rows through a CinemaViewHolder stored in the view
 * tag. Each bind gives the button a new CinemaClickListener, which calls back into
 * openCinemaDetail with that row's Product. openCinemaDetail logs a stat event and starts
 * CinemaDetail.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.CinemaDetail;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Product;
import com.ralrotec.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 影院列表Adapter
 *
 */
public class CinemaAdapter2 extends ArrayAdapter {
    /**
     * This is the same list passed to the super constructor, so getCount and the inherited getItem
     * read one list.
     */
    private List cinemas = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    public CinemaAdapter2(Activity activity, List cinemas, boolean b) {
        super(activity, 0, cinemas);
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.cinemas = cinemas;
    }

    /**
     * CinemaClickListener calls this. The cinema id goes in as a plain extra under CinemaId, and
     * the whole Product goes in as a serializable extra under CINEMA_INFO.
     */
    final void openCinemaDetail(Product cinemaDetail) {

        StatHelper.logEvent(this.context, "LYCinemaDetail");
        Intent intent = new Intent(this.context, CinemaDetail.class);
        intent.putExtra("CinemaId", cinemaDetail.getCinemaId());

        Bundle params = new Bundle();
        params.putSerializable("CINEMA_INFO", cinemaDetail);
        intent.putExtras(params);
        this.context.startActivity(intent);
    }

    public int getCount() {
        return this.cinemas.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Product cinema = (Product) getItem(position);
        CinemaViewHolder holder;
        // The views are looked up only when a row is first inflated; later binds take them from
        // the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.near_cinemas_list_item, null);
            holder = new CinemaViewHolder(this);
            holder.nameView = ((TextView) convertView.findViewById(R.id.cinema_name_text));

            holder.addressView = ((TextView) convertView.findViewById(R.id.cinemalist_item_detail));
            holder.distanceView = ((TextView) convertView.findViewById(R.id.near_cinemas_list_item_distance));
            holder.bookButton = ((Button) convertView.findViewById(R.id.booking_btn));
            convertView.setTag(holder);
        } else {
            holder = (CinemaViewHolder) convertView.getTag();
        }

        // The price value is treated as metres. A value below 1000, such as 850, is shown with an
        // " m" suffix. Otherwise it is divided by 1000 and passed through AppUtil.roundTo, so 2500
        // becomes 2.5 before rounding, and any result above 100 is shown as ">100km".
        String distance = "";
        if (cinema.getPrice() < 1000)
            distance = cinema.getPrice() + " m";
        else if (cinema.getPrice() >= 1000) {
            Double dis = AppUtil.roundTo(cinema.getPrice() / 1000.0, 1, 0);
            if (dis > 100)
                distance = ">100km";
            else
                distance = dis + " km";
        }

        holder.distanceView.setText(distance);
        holder.nameView.setText(cinema.getName());
        holder.addressView.setText(cinema.getAddress());

        // A new listener is set on every bind, so a recycled row opens the cinema it now shows
        // rather than the one it held before.
        holder.bookButton.setOnClickListener(new CinemaClickListener(this, cinema));
        return convertView;
    }
}
