/*
 * Shows the hot-movie list, one Record per row, with title, subtitle, format label, show count,
 * score and a poster loaded through the universal ImageLoader. Rows are recycled through a
 * MovieViewHolder kept in the view tag. Each row's buy button gets a MovieClickListener that calls
 * showCinemaList with that row's Record. showCinemaList stores the movie's id and name in static
 * fields of SelectSeatActivity and then starts CinemaListFromHotlist, so these statics are shared
 * state between screens.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.Tab1;
import com.ralrotec.activity.CinemaListFromHotlist;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.Record;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.GalleryButton;

import java.util.List;

/**
 * 
 * 热门电影的list
 */
public class MovieAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions posterOptions;
	/**
	 * Uses the same placeholder drawable while loading, for an empty URI and on failure, and
	 * caches posters in memory and on disk.
	 */
	private void initOptions() {
		posterOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.b_f).showImageForEmptyUri(R.drawable.b_f)
				.showImageOnFail(R.drawable.b_f).cacheInMemory(true)
                .cacheOnDisk(true).build();
	}
		
	public MovieAdapter(
			Activity activity,
			List movies, 
			Tab1 tab) {
		// The movies list backs the ArrayAdapter, so the inherited getCount and getItem both read
		// from it.
		super(activity, 0, movies);
		this.inflater = LayoutInflater.from(activity);
		this.context = activity;
		initOptions();
	}

	/**
	 * The movie reaches the next screen only through these static fields, not through intent
	 * extras, so they must be set before startActivity.
	 */
	final void showCinemaList(Record movie) {	
		Intent intent = new Intent(context, CinemaListFromHotlist.class);
		SelectSeatActivity.cinemaId = movie.getId();
		SelectSeatActivity.selectedSeatNames = movie.getName();
		StatHelper.logEventWithValue(context,
				"LYEventTab1ToCinemaList",
				"LYEventTab1ToCinemaList");
		context.startActivity(intent);
	}

	public View getView(int position, View view, ViewGroup parent) {
		Record movie = (Record) getItem(position);
		MovieViewHolder holder;
		// The views are found only when the row is first inflated; a recycled row brings them back
		// through its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.movie_item, null);
			holder = new MovieViewHolder(this);
			holder.titleView = ((TextView) view.findViewById(R.id.show_title));
			holder.subtitleView = ((TextView) view
					.findViewById(R.id.show_infotype_number));
			holder.formatView = ((TextView) view
					.findViewById(R.id.show_infotype_letter));
			holder.countView = ((TextView) view
					.findViewById(R.id.show_infotype_countnumber));
			holder.scoreView = ((TextView) view
					.findViewById(R.id.show_infotype_scorenumber));
			holder.posterView = ((ImageView) view.findViewById(R.id.show_image));
			holder.buyButton = ((GalleryButton) view
					.findViewById(R.id.show_rank));
			view.setTag(holder);
		} else {
			holder = (MovieViewHolder) view.getTag();
		}

		holder.titleView.setText(movie.getName());
		holder.subtitleView.setText(movie.getSubtitle());

		// Falls back to "3D" only while CommonUtils.isDebugBuild is set. Otherwise the empty text is
		// still written so a recycled row loses its old label.
		if (StringUtils.isNotEmpty(CommonUtils.getFormatLabel(movie.getFormat())))
			holder.formatView.setText(CommonUtils.getFormatLabel(movie.getFormat()));
		else if (CommonUtils.isDebugBuild)
			holder.formatView.setText("3D");
		else
			holder.formatView.setText("");

		// Appending "" turns the int into a String; TextView.setText(int) would instead treat the
		// number as a string resource id.
		holder.countView.setText(StringUtils.toInt(movie.getShowCount()) + "");
		holder.scoreView.setText(StringUtils.toInt(movie.getScore()) + "");

		// The image is set again on every bind, so a recycled row's old poster is replaced, with
		// the placeholder shown while the new one loads.
		ImageLoader.getInstance().displayImage(movie.getPosterUrl(), holder.posterView, posterOptions);

		// The listener is replaced on every bind so the button acts on the movie now shown in this
		// row.
		holder.buyButton.setOnClickListener(new MovieClickListener(this, movie));
		return view;
	}

}
