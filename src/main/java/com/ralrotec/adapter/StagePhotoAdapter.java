/*
 * Shows stage photos in a Gallery, reading them directly from the static StagePhotoRequest.photos
 * list rather than keeping its own. Each cell is screen-wide with wrapped height and loads its
 * photo through the shared ImageLoader. The loader reports to StagePhotoLoadListener, which
 * toggles the cell's progress bar and stores the finished bitmap in bitmaps.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.api.request.StagePhotoRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.StagePhoto;
import com.ralrotec.util.LogUtil;

public class StagePhotoAdapter extends BaseAdapter {
	private String tag = "GalleryStagePhotoAdapter";
	private Context context;
	private int itemWidth;
	DisplayImageOptions imageOptions;
	/**
	 * Has one slot per photo counted at construction; a slot stays null until its photo finishes
	 * loading.
	 */
	public Bitmap[] bitmaps;

	public StagePhotoAdapter(Context context) {
		this.context = context;
		itemWidth = CommonUtils.screenWidth;

		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888. Caching in memory and on
		// disk lets a photo shown again skip the download.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).build();

		bitmaps = new Bitmap[StagePhotoRequest.photos.size()];
	}

	public StagePhoto getPhoto(int position) {
		// Positions at or past the end give null.
		if (position >= getCount())
			return null;
		else
			return (StagePhoto) StagePhotoRequest.photos.get(position);
	}

	@Override
	public int getCount() {
		return StagePhotoRequest.photos.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StagePhoto photoInfo = (StagePhoto) StagePhotoRequest.photos.get(position);
		StagePhotoViewHolder holder;
		if (convertView == null) {
			holder = new StagePhotoViewHolder(this);
			RelativeLayout view = (RelativeLayout) RelativeLayout.inflate(
					context, R.layout.activity_moviedetail_gallery_item, null);
			holder.photoView = (ImageView) view
					.findViewById(R.id.list_item_icon_start);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.event_progress);
			Gallery.LayoutParams params = new Gallery.LayoutParams(itemWidth,Gallery.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (StagePhotoViewHolder) convertView.getTag();
		}

		// New listeners on each bind carry the current holder and position, so completion lands in
		// the right bitmaps slot.
		ImageLoader.getInstance().displayImage(
				photoInfo.photoUrl, holder.photoView, imageOptions,
				new StagePhotoLoadListener(this, holder, position),
				new StagePhotoProgressListener(this));

		LogUtil.error(tag, "posterInfo.photoUrl" + photoInfo.photoUrl);
		holder.photoView.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}
}
