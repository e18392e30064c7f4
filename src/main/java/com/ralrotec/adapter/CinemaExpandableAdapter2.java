/*
 * Binds a two-level expandable list. Each group row shows a UserProfile from groups, and each
 * child row shows a HallInfo from the inner ArrayList at the same index in children. Both row
 * kinds inflate their view once, keep its sub-views in a holder stored in the view tag, and reuse
 * that holder when the list recycles the row. Every bind sets each text and visibility again, so a
 * reused row keeps nothing from its previous item. A row's position decides its decorations: top
 * line, divider and a footer icon that only the last group shows. Tapping a group's button passes
 * its UserProfile to MovieDetailClickListener.
 */
package com.ralrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.model.UserProfile;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CinemaExpandableAdapter2 extends BaseExpandableListAdapter {
	/**
	 * Holds one UserProfile per group position.
	 */
	private ArrayList groups = new ArrayList();
	/**
	 * Holds, at each group's index, an ArrayList of that group's HallInfo rows, so its size must
	 * match groups; the entry is cast to ArrayList on every access.
	 */
	private List children = new ArrayList();
	private String tag = "ExpandableListViewAdapter_MovieList";
	/**
	 * Filled by casting the constructor's context, so a Context that isn't an Activity throws
	 * ClassCastException.
	 */
	private Activity activity;
	/**
	 * Package-private so MovieDetailClickListener can start activities from it.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Loaded once in the constructor and applied to every child title, so the font file isn't
	 * re-read on each bind.
	 */
	private Typeface fontTypeface;

	public CinemaExpandableAdapter2(Context context, ArrayList groups,
			List children) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		this.fontTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/DS-DIGII.TTF");
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within the group, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final HallInfo movie = (HallInfo) getChild(groupPosition, childPosition);
		CinemaChildViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.activity_moviedetail_child_item, null);
			holder = new CinemaChildViewHolder(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.movie_title));
			holder.endTimeView = ((TextView) convertView
					.findViewById(R.id.movie_time));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.movie_subtitle));
			holder.languageView = ((TextView) convertView
					.findViewById(R.id.movie_language));
			holder.hallTypeView = ((TextView) convertView
					.findViewById(R.id.movie_halltype));
			holder.seatsView = ((TextView) convertView
					.findViewById(R.id.movie_seats));
			holder.priceView = ((TextView) convertView
					.findViewById(R.id.movie_price));
			holder.originalPriceView = ((TextView) convertView
					.findViewById(R.id.movie_orignial_price));
			holder.statusView = convertView
					.findViewById(R.id.movie_state_flag);
			holder.dividerView = convertView
					.findViewById(R.id.divider_right);
			holder.topLine = convertView.findViewById(R.id.top_line);

			holder.lineView = ((ImageView) convertView
					.findViewById(R.id.movie_footer));
			holder.flagView = ((ImageView) convertView
					.findViewById(R.id.movie_3d));
			holder.bottomIcon = ((ImageView) convertView
					.findViewById(R.id.icon));
			convertView.setTag(holder);
		} else {
			holder = (CinemaChildViewHolder) convertView.getTag();
		}

		// The typeface is set on each bind rather than only at inflation, so every title uses this
		// font whether or not its view was reused.
		holder.titleView.setTypeface(fontTypeface);
		holder.titleView.setText(movie.getName());
		holder.subtitleView.setText(movie.getSubtitle());
		holder.endTimeView.setText(movie.getEndTime() + "散场");
		holder.hallTypeView.setText(movie.getHallType());
		holder.seatsView.setText("余" + movie.getSeatsLeft() + "/"// 剩余座位数
				+ movie.getSeatsTotal());
		holder.priceView
				.setText(StringUtils.formatPrice("¥" + movie.getPrice()));// 价格
		holder.originalPriceView.setText("原价 "
				+ "¥"
				+ StringUtils.formatPrice(movie.getOriginalPrice()));
		// Draws the original price struck through.
		holder.originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		holder.languageView.setText("/"
				+ movie.getLanguage());
		// 0 and 8 are View.VISIBLE and View.GONE; a special showing gets the badge.
		if (movie.special)
			holder.flagView.setVisibility(0);
		else
			holder.flagView.setVisibility(8);

		holder.flagView.setBackgroundResource(R.color.special_badge);
		// Status code "0" overrides the special flag: a non-special showing with code "0" still
		// shows the badge, but with the discount drawable. getStatusCode must not return null
		// here.
		if (movie.getStatusCode().equals("0")) {
			holder.flagView.setVisibility(0);
			holder.flagView.setBackgroundResource(R.drawable.button_add_discount);
		}

		// Statuses 1, 2 and 3 each show the flag with their own drawable; any other value hides
		// it.
		if (movie.status == 1) {
			holder.statusView.setVisibility(0);
			holder.statusView
					.setBackgroundResource(R.drawable.button_add_buy_soon);
		} else if (movie.status == 2) {
			holder.statusView.setVisibility(0);
			holder.statusView
					.setBackgroundResource(R.drawable.button_add_purchase);
		} else if (movie.status == 3) {
			holder.statusView.setVisibility(0);
			holder.statusView
					.setBackgroundResource(R.drawable.button_add_sold_out);
		} else {
			holder.statusView.setVisibility(8);
		}

		// For a group of 3 children, childPosition 2 is the last one, so it drops its divider. It
		// shows the bottom icon only if its group is also the last group.
		int size = ((ArrayList) children.get(groupPosition)).size();
		if (size - 1 == childPosition) {
			holder.dividerView.setVisibility(8);
			if (groupPosition == (children.size() - 1))
				holder.bottomIcon.setVisibility(0);
			else
				holder.bottomIcon.setVisibility(8);
		} else {
			holder.dividerView.setVisibility(0);
			holder.bottomIcon.setVisibility(8);
		}
		// The first child shows the top line and hides the footer line; every later child does the
		// opposite.
		if (childPosition == 0) {
			holder.topLine.setVisibility(0);
			holder.lineView.setVisibility(8);
		} else {
			holder.topLine.setVisibility(8);
			holder.lineView.setVisibility(0);

		}
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// Drops the five-character bracketed prefix from a title; null for empty input
	private String stripPrefix(String ratedCode) {
		String result = null;
		if (StringUtils.isNotEmpty(ratedCode)) {
			// A title starting with "[" must be at least five characters long, or substring
			// throws.
			if (ratedCode.startsWith("["))
				return ratedCode.substring(5, ratedCode.length());
			return ratedCode;
		} else
			return result;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final UserProfile movie = (UserProfile) getGroup(groupPosition);
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.moviedetail_parent,
					null);
			holder = new GroupViewHolder(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.parent_text));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.children_small));
			holder.actionButton = ((Button) convertView
					.findViewById(R.id.select_movie));
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.header_rel);
			// The header is hidden once at inflation; reused group views keep it hidden.
			layout.setVisibility(View.GONE);
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.footer_icon_view));
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.titleView.setText(stripPrefix(movie.getName()));
		holder.subtitleView.setText(movie.getSubtitle());
		// A new listener on each bind ties the button to the group now shown, not the one the view
		// last held.
		holder.actionButton.setOnClickListener(new MovieDetailClickListener(
				this, movie));

		// Together with the child rows, this shows the footer icon exactly once at the list's end.
		// The icon sits on the last group while it is collapsed, and on that group's last child
		// while it is expanded.
		if (isExpanded)
			holder.iconView.setVisibility(View.GONE);
		else if (groupPosition == (children.size() - 1)) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because the ids are plain positions.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
