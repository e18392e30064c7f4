/*
 * Shows one movie, held in the static currentMovie, with its poster, credits, stills and a button
 * that either buys tickets or toggles a release reminder. onCreate finds the views, wires the
 * listeners and starts the stills request. pendingMode tells the shared success and error
 * callbacks whether a reply belongs to that load (0) or to a reminder change (1). A successful
 * load fills the views from currentMovie and StagePhotoRequest's static lists. A successful
 * reminder change flips the flag on currentMovie and mirrors it, with its count, into
 * MovieListRequest.movies.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Contact;
import com.ralrotec.model.Record;
import com.ralrotec.model.StagePhoto;
import com.ralrotec.api.request.MovieListRequest;
import com.ralrotec.api.request.RemindRequest;
import com.ralrotec.api.request.StagePhotoRequest;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

public class MovieDetail extends NetworkActiviy {
	/**
	 * Taken from the remindHas extra, default 0; when it is 1 the action button toggles a reminder
	 * instead of buying.
	 */
	int remindFlag;
	public static Record currentMovie;
	private TextView titleText;
	private TextView genreText;
	private TextView languageText;
	private TextView directorText;
	private TextView actorText;
	private TextView durationText;
	private TextView releaseDateText;
	private ImageButton ticketButton;
	private Button buyOrRemindButton;
	private StagePhotoRequest stagePhotoTask;
	private RemindRequest remindTask;
	/**
	 * 0 while the stills load is in flight and 1 for a reminder change; both the success and the
	 * error callbacks read it.
	 */
	private int pendingMode;
	private ScrollView contentScroll;
	private ImageView headerImage;
	private ImageButton backButton;
	private LinearLayout stagePhotoSection;
	private LinearLayout stagePhotoContainer;
	private ImageView posterImage;
	/**
	 * This movie's position in MovieListRequest.movies, from the Tab1HostIndex extra; -1 means
	 * there is no list entry to update.
	 */
	private int tab1HostIndex;
	/**
	 * Base for the generated thumbnail view ids, so the still at position i gets 20000 + i; the
	 * third still, for example, gets 20002.
	 */
	int photoIdBase = 20000;
	String synopsis;

	/**
	 * Wires the back, ticket, poster and action listeners; the ticket button is hidden when
	 * CommonUtils.canRefund is false.
	 */
	private void sendRequest() {
		backButton.setOnClickListener(new MovieDetailBackListener(this));

		if (!CommonUtils.canRefund) {
			ticketButton.setVisibility(View.GONE);
		}
		ticketButton.setOnClickListener(new MovieDetailShareListener(this));

		posterImage.setOnClickListener(new MovieDetailTrailerListener(this));
		buyOrRemindButton.setOnClickListener(new MovieDetailActionListener(this));
	}

	/**
	 * Hides the content and starts the stills request for SelectSeatActivity.cinemaId in mode 0;
	 * it runs at start-up and again from onLoadHook.
	 */
	private void dismissLoadingView() {
		contentScroll.setVisibility(View.GONE);
		stagePhotoTask = new StagePhotoRequest(SelectSeatActivity.cinemaId);
		pendingMode = 0;
		startRequest(stagePhotoTask);
	}

	/**
	 * Runs after the load succeeds: it hides sections that have no data, fills the text views from
	 * currentMovie and makes the content visible again.
	 */
	private void populateViews() {
		// The header image stays only when there is a first contact with a non-empty phone.
		if (StagePhotoRequest.contacts.size() == 0
				|| ((Contact) StagePhotoRequest.contacts.get(0))
						.getPhone().length() <= 0) {
			headerImage = (ImageView) findViewById(R.id.iv_cinemas_header);
			headerImage.setVisibility(View.GONE);
		}
		if (StagePhotoRequest.stagePhotos.size() == 0) {
			stagePhotoSection = (LinearLayout) findViewById(R.id.movie_detail_stage_photo_layout);
			stagePhotoSection.setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView) findViewById(R.id.movie_detail_poster);
		ImageLoader.getInstance().displayImage(currentMovie.getImageUrl(), imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		titleText = (TextView) findViewById(R.id.movie_detail_name);
		genreText = (TextView) findViewById(R.id.movie_detail_genre);
		languageText = (TextView) findViewById(R.id.movie_detail_language);
		directorText = (TextView) findViewById(R.id.movie_detail_director);
		actorText = (TextView) findViewById(R.id.movie_detail_actors);
		durationText = (TextView) findViewById(R.id.movie_detail_duration);
		releaseDateText = (TextView) findViewById(R.id.movie_detail_release_date);
		TextView cinemaNameText = (TextView) findViewById(R.id.cinema_name);
		titleText.setText(buildHighlightedText(SelectSeatActivity.selectedSeatNames));
		if (currentMovie != null) {
			cinemaNameText.setText(currentMovie.getName());
			genreText.setText(currentMovie.getGenre());
			languageText.setText(currentMovie.getLanguage());
			directorText.setText(currentMovie.getDirector());
			actorText.setText(currentMovie.getActors());
			durationText.setText(currentMovie.getDuration() + "分钟");
			releaseDateText.setText(currentMovie.getReleaseDate());
			contentScroll.setVisibility(View.VISIBLE);

			// One-line summary built from the same fields; a 120-minute film, for example, reads
			// as its release date followed by 上映,片场:120分钟, then the genre, director and actors.
			synopsis = currentMovie.getReleaseDate()
					+ "上映,片场:" + currentMovie.getDuration() + "分钟,"
					+ currentMovie.getGenre() + ",导演:" + currentMovie.getDirector()
					+ ",主演:" + currentMovie.getActors();
			populateStagePhotos();
			// The default background is set first, so a reminder shown earlier doesn't keep the
			// selected look.
			buyOrRemindButton.setBackgroundResource(R.drawable.pf_orange_btn);
			if (remindFlag == 1) {
				if (currentMovie.getRemindFlag().equals("1")) {
					buyOrRemindButton
							.setBackgroundResource(R.drawable.pf_remind_selected_btn);
					buyOrRemindButton.setText("取消提醒");
				} else {
					buyOrRemindButton.setText("上映提醒");
				}
			} else {
				buyOrRemindButton.setText("购票");
			}
		}
	}

	/**
	 * Rebuilds the thumbnail row: the old views are removed, then each still gets a 72 by 54 dp
	 * image with a 5 dp left gap after the first, so three stills span 72*3 + 5*2 = 226 dp.
	 */
	private void populateStagePhotos() {
		if (StagePhotoRequest.stagePhotos.size() != 0) {
			stagePhotoContainer.removeAllViews();
			int photoWidth = CommonUtils.dpToPx(this, 72.0f);
			int photoHeight = CommonUtils.dpToPx(this, 54.0f);
			LogUtil.debug("imageButton", "stagePhotoHeight:" + photoHeight);
			for (int i = 0; i < StagePhotoRequest.stagePhotos.size(); i++) {
				StagePhoto stagePhoto = (StagePhoto) StagePhotoRequest.stagePhotos.get(i);
				ImageView imageButton = new ImageView(appContext);
				imageButton.setBackgroundColor(0);
				imageButton.setId(photoIdBase + i);
				ImageLoader.getInstance().displayImage(stagePhoto.imageUrl,
						imageButton);
				imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoWidth,
						photoHeight);
				if (i != 0) {
					layoutParams.leftMargin = CommonUtils.dpToPx(this, 5.0f);
				}
				imageButton.setOnClickListener(new MovieDetailPhotoListener(this, imageButton));
				stagePhotoContainer.addView(imageButton, layoutParams);
			}
		}
	}

	/**
	 * Sends the opposite of the current remind flag ("0" becomes "1" and anything else becomes
	 * "0"); currentMovie itself changes only when the request succeeds.
	 */
	final void toggleRemind() {
		this.pendingMode = 1;
		String remindValue = currentMovie.getRemindFlag().equals("0") ? "1" : "0";
		remindTask = new RemindRequest(
				currentMovie.getId(), remindValue);
		startRequestWithId(remindTask, -1);
	}

	/**
	 * Mirrors the change into the list entry by flipping that entry's own flag and moving its
	 * count with it. For example, flag "1" with count "12" becomes "0" with "11", and flag "0"
	 * with count "12" becomes "1" with "13".
	 */
	private void updateLocalRemind() {
		if (this.tab1HostIndex != -1) {
			LogUtil.debug("", "Tab1HostIndex:" + this.tab1HostIndex);
			Record movie = (Record) MovieListRequest.movies
					.get(this.tab1HostIndex);
			String remindFlag = movie.getRemindFlag().equals("0") ? "1" : "0";
			String remindCount = movie.getRemindCount();
			if (remindFlag.equals("0")) {
				movie.setRemindCount("" + (StringUtils.toInt(remindCount) - 1));
			} else {
				movie.setRemindCount("" + (StringUtils.toInt(remindCount) + 1));
			}
			movie.setRemindFlag(remindFlag);
		}
	}

	/**
	 * Finds the views and hides the content until the load returns; in remind mode the button
	 * starts blank until populateViews sets its label.
	 */
	private void startConnect() {
		this.contentScroll = (ScrollView) findViewById(R.id.content_scroll);
		this.contentScroll.setVisibility(View.GONE);
		initViews();
		this.posterImage = (ImageView) findViewById(R.id.iv_cinemas_header);
		this.backButton = (ImageButton) findViewById(R.id.return_button);
		this.ticketButton = (ImageButton) findViewById(R.id.movie_detail_ticket);
		this.stagePhotoContainer = (LinearLayout) findViewById(R.id.movie_detail_stage_photo_container);
		this.buyOrRemindButton = (Button) findViewById(R.id.movie_detail_remind);
		if (remindFlag == 1) {
			this.buyOrRemindButton.setText("");
		} else {
			this.buyOrRemindButton.setText("购票");
		}
	}

	/**
	 * A failed stills load keeps the content hidden; a failed reminder change leaves the button
	 * and the flag as they were.
	 */
	@Override
	protected void onServerError() {
		super.onServerError();
		if (this.pendingMode == 0) {
			this.contentScroll.setVisibility(View.GONE);
		} else if (this.pendingMode == 1) {
		}
	}

	/**
	 * The base network-error handling runs only for the stills load; for a reminder change nothing
	 * happens.
	 */
	@Override
	protected void onNetworkError() {
		if (this.pendingMode == 0) {
			super.onNetworkError();
			this.contentScroll.setVisibility(View.GONE);
		} else if (this.pendingMode == 1) {
		}
	}

	/**
	 * Runs the stills load again whenever the base class calls this hook.
	 */
	@Override
	protected void onLoadHook() {
		dismissLoadingView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_detail);

		remindFlag = getIntent().getIntExtra("remindHas", 0);
		tab1HostIndex = getIntent().getIntExtra("Tab1HostIndex", -1);
		LogUtil.debug("getIntExtra(remindHas", "remindHas:" + remindFlag);

		initProgressView();
		startConnect();
		sendRequest();
		dismissLoadingView();
	}

	/**
	 * Clears the shared contact list but keeps stagePhotos, which the gallery screen reads.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StagePhotoRequest.contacts.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Dispatches on pendingMode: 0 fills the screen, and 1 flips currentMovie's flag, then sets
	 * the button and the message to match the new value.
	 */
	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		if (this.pendingMode == 0) {
			populateViews();
			return;
		} else if (this.pendingMode == 1) {
			String str = currentMovie.getRemindFlag().equals("0") ? "1" : "0";
			currentMovie.setRemindFlag(str);
			if (currentMovie.getRemindFlag().equals("1")) {
				buyOrRemindButton
						.setBackgroundResource(R.drawable.pf_remind_selected_btn);
				buyOrRemindButton.setText("取消提醒");
				showToast("您所在地区的影院初次排片时将提醒您");
			} else {
				buyOrRemindButton.setBackgroundResource(R.drawable.pf_orange_btn);
				buyOrRemindButton.setText("上映提醒");
				showToast("您取消了上映提醒");
			}
			// Any failure in the list update is printed and ignored, so the screen keeps its new
			// state.
			try {
				updateLocalRemind();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
