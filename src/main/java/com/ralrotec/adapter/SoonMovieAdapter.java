/*
 * Shows upcoming movies, one Record per row, with title, director, actors, format label,
 * want-to-see count, release-date text, poster and a reminder button. Rows are recycled through a
 * SoonMovieViewHolder kept in the view tag. Each bind attaches a RemindClickListener carrying the
 * movie and its position. That listener reaches back through the package-visible tab and activity
 * fields to call Tab1.onWantToSee and log a stat event. The button's style and label follow the
 * movie's remind status.
 */
package com.ralrotec.adapter;

import android.app.Activity;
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
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Record;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.GalleryButton;

import java.util.List;

/**
 * 
 * 即将放映的adapter
 */
public class SoonMovieAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions posterOptions;
	/**
	 * These fields are package-visible because RemindClickListener reads them when a reminder
	 * button is tapped.
	 */
	Tab1 tab;
	Activity activity;
	
	public SoonMovieAdapter(Activity activity, List movies,
			Tab1 tab) {
		super(activity, 0, movies);
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.tab = tab;
		initOptions();
	}
	
	/**
	 * Any value that StringUtils.isNotEmpty rejects is shown as "暂无", so the director and actor
	 * lines never end with an empty field.
	 */
	private String valueOrPlaceholder(String value) {
		if (!StringUtils.isNotEmpty(value)) {
			return "暂无";
		}
		return value;
	}

	private void initOptions() {
		posterOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.b_f)
				.showImageForEmptyUri(R.drawable.b_f)
				.showImageOnFail(R.drawable.b_f).cacheInMemory(true)
                .cacheOnDisk(true).build();
	}
	/**
	 * A value such as "X" becomes "X 上映"; an empty or rejected value gives "暂无上映日期" instead.
	 */
	private String formatReleaseDate(String sMovieDate) {
		
		if(StringUtils.isNotEmpty(sMovieDate))
			return sMovieDate + " 上映";
		
		return "暂无上映日期";
	}
	
	 public View getView(int position, View convertView, ViewGroup parent) {
		  Record movie = (Record)getItem(position);
		  SoonMovieViewHolder holder;
		  View view = convertView;
		  // Views are looked up only when a row is first inflated; after that they come from the
		  // holder in the tag.
		  if (view == null) {
		   view = this.inflater.inflate(R.layout.soon_movie_item, null);
		   holder = new SoonMovieViewHolder(this);
		   holder.titleView = ((TextView)view.findViewById(R.id.soonmovie_title));
		   holder.directorView = ((TextView)view.findViewById(R.id.soonmovie_director));
		   holder.actorView = ((TextView)view.findViewById(R.id.soonmovie_actor));
		   holder.formatView = ((TextView)view.findViewById(R.id.soonmovie_digit));
		   holder.wantCountView = ((TextView)view.findViewById(R.id.soonmovie_date));
		   holder.remindTextView = ((TextView)view.findViewById(R.id.soon_movie_releasedate));
		   holder.posterView = ((ImageView)view.findViewById(R.id.soon_movie_poster));
		   holder.remindButton = ((GalleryButton)view.findViewById(R.id.soon_movie_remind));
		   view.setTag(holder);
		  } else {
		   holder = (SoonMovieViewHolder)view.getTag();
		  }
		  
		  holder.titleView.setText(movie.getName());
		  // The fixed prefix is always written, followed by the value or the placeholder.
		  holder.directorView.setText("导演:" + valueOrPlaceholder(movie.getDirector()));
		  holder.actorView.setText("主演:" + valueOrPlaceholder(movie.getActors()));
		  
		  // Falls back to "3D" only while CommonUtils.isDebugBuild is set. Otherwise the empty text
		  // clears a recycled row's old label.
		  if (StringUtils.isNotEmpty(CommonUtils.getFormatLabel(movie.getFormat())))
		   holder.formatView.setText(CommonUtils.getFormatLabel(movie.getFormat()));
		  else if(CommonUtils.isDebugBuild)
		   holder.formatView.setText("3D");
		  else
		   holder.formatView.setText("");
		  
		  // The raw count is converted to an int first and then formatted for display by
		  // CommonUtils.formatCount.
		  holder.wantCountView.setText(CommonUtils.formatCount(StringUtils.toInt(movie.getWantCount())));
		  
		  holder.remindTextView.setText(formatReleaseDate(movie.getReleaseDate()));
		  
		  // The poster is set on every bind so a recycled row never keeps the previous movie's
		  // image.
		  ImageLoader.getInstance().displayImage(movie.getPosterUrl(), holder.posterView, posterOptions);
		  
		  // Status "0" shows the set-reminder style and any other non-null value the cancel style.
		  // With a null status the button is hidden, unless CommonUtils.isDebugBuild is set, in which
		  // case the recycled row's visibility is left as it was.
		  if(movie.getRemindStatus() != null)
		  {
		   holder.remindButton.setVisibility(View.VISIBLE);
		   if (movie.getRemindStatus().equals("0")) {
		    holder.remindButton.setBackgroundResource(R.drawable.btn_rectangle);
		    holder.remindButton.setText("上映提醒");
		   }
		   else {
		    holder.remindButton.setBackgroundResource(R.drawable.btn_goldrectangle);
		    holder.remindButton.setText("取消提醒");
		   }
		   
		  }
		  else if(!CommonUtils.isDebugBuild)//隐藏上映提醒
		   holder.remindButton.setVisibility(View.GONE);
		  
		  // The listener is attached even when the button is hidden, and the position it carries
		  // is the one passed to Tab1.onWantToSee.
		  holder.remindButton.setOnClickListener(new RemindClickListener(this, movie, position));
		  return view;
	 }
}
