/*
 * Shows promotion posters from a list of OrderInfo, one image per item, loaded through the
 * universal ImageLoader using the item's shopId as the image address. Each bound view gets a
 * PromoClickListener holding its position, which reads the same items list back when tapped.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrotec.R;
import com.ralrotec.model.OrderInfo;

import java.util.ArrayList;

/**
 * 
 * 促销广告海报
 *
 */
public class PromoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions posterOptions;
	Context context;
	ArrayList items = new ArrayList();

	/**
	 * The elements are copied into this adapter's own list, so later adds or removes on the
	 * caller's list do not change what the adapter shows; the OrderInfo objects themselves are
	 * shared.
	 */
	public PromoAdapter(Context context, ArrayList items) {
		this.items.clear();
		for(int i=0; i < items.size(); i++)
			this.items.add(items.get(i));
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		posterOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.grid_item_default_tab_promo)
				.showImageForEmptyUri(R.drawable.grid_item_default_tab_promo)
				.showImageOnFail(R.drawable.grid_item_default_tab_promo).cacheInMemory(true)
                .cacheOnDisk(true).build();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return this.items.get(i);
	}

	/**
	 * The item id is the OrderInfo's status value, not its position.
	 */
	public long getItemId(int i) {
		return ((OrderInfo)this.items.get(i)).getStatus();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = this.inflater.inflate(R.layout.promo_item, null);
		}
				
		// No holder is used, so the image view is looked up on every bind.
		ImageView imageView=
		      (ImageView)view.findViewById(R.id.promo_image);
		
		ImageLoader.getInstance().displayImage(((OrderInfo)this.items.get(position)).shopId, imageView);
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY); 
		
		// A new listener is attached on every bind, so a recycled view opens the promotion at its
		// current position.
		view.setOnClickListener(new PromoClickListener(this, position));
		
		return view;
	}

}
