/*
 * Full-screen gallery of the stills in StagePhotoRequest.stagePhotos, opened at the position given
 * by the galleryImageId extra. onCreate finds the views, wires the back, share and save buttons
 * and attaches the adapter and the gallery's item listeners when there are stills. It then sets
 * the title, the counter and the share button's visibility for the starting still.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.adapter.StagePhotoAdapter;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.StagePhoto;
import com.ralrotec.api.request.StagePhotoRequest;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MovieShowGallery;

public class MovieStagePhoto extends NetworkActiviy {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_stage_photo);
		initialIndex = getIntent().getIntExtra("galleryImageId", 0);

		initProgressView();
		startConnect();
		sendRequest();
		dismissLoadingView();
		galleryTitle = buildHighlightedText(SelectSeatActivity.selectedSeatNames) + "剧照";
		titleText.setText(galleryTitle);
		galleryTitleCopy = galleryTitle;
		gallery.setSelection(initialIndex);
		countText.setText(StagePhotoRequest.stagePhotos.size() + "");
		// shown as a 1-based position
		indexText.setText((initialIndex + 1) + "");
		// Opened again in a new process, the screen finds no stills to show, share or save.
		if (initialIndex >= StagePhotoRequest.stagePhotos.size()) {
			ticketButton.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			return;
		}
		StagePhoto cinema = (StagePhoto) StagePhotoRequest.stagePhotos
				.get(initialIndex);
		// Sharing is offered only when CommonUtils.canRefund is true and the starting still has a
		// non-empty linkUrl.
		if (CommonUtils.canRefund && StringUtils.isNotEmpty(cinema.linkUrl)) {
			ticketButton.setVisibility(View.VISIBLE);
		} else {
			ticketButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the back, share and save buttons; the share button starts hidden when
	 * CommonUtils.canRefund is false.
	 */
	private void sendRequest() {
		backButton.setOnClickListener(new MovieStagePhotoBackListener(this));
		if (!CommonUtils.canRefund) {
			ticketButton.setVisibility(View.GONE);
		}
		ticketButton.setOnClickListener(new MovieStagePhotoShareListener(this));
		actionButton.setOnClickListener(new MovieStagePhotoSaveListener(this));
	}

	/**
	 * Attaches the adapter and the item listeners only when there are stills, so an empty list
	 * leaves the gallery blank.
	 */
	private void dismissLoadingView() {
		if (StagePhotoRequest.stagePhotos.size() != 0) {
			photoAdapter = new StagePhotoAdapter(this);
			gallery.setAdapter(this.photoAdapter);
			photoAdapter.notifyDataSetChanged();
			gallery.setOnItemClickListener(new MovieStagePhotoItemClickListener(this));
			gallery.setOnItemSelectedListener(new MovieStagePhotoItemSelectedListener(this));
		}
	}

	/**
	 * Finds every view that onCreate and the listeners use; it must run before sendRequest and
	 * dismissLoadingView.
	 */
	private void startConnect() {
		initViews();
		titleText = (TextView) findViewById(R.id.movie_detail_name);
		backButton = (ImageButton) findViewById(R.id.return_button);
		ticketButton = (ImageButton) findViewById(R.id.movie_detail_ticket);
		gallery = (MovieShowGallery) findViewById(R.id.movie_stage_photo_gallery);
		indexText = (TextView) findViewById(R.id.movie_stage_photo_index);
		countText = (TextView) findViewById(R.id.movie_stage_photo_count);
		actionButton = (Button) findViewById(R.id.movie_stage_photo_all);
	}

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton ticketButton;
	private MovieShowGallery gallery;
	StagePhotoAdapter photoAdapter;
	/**
	 * galleryTitle and galleryTitleCopy both start as the highlighted title plus 剧照.
	 */
	String galleryTitle;
	TextView indexText;
	private TextView countText;
	private Button actionButton;
	/**
	 * 0-based position of the starting still; 0 when the extra is absent.
	 */
	int initialIndex;
	String galleryTitleCopy;
}
