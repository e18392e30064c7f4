package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map view (a map renderer with its tiles, not served by any registry). It
 * draws no map: each marker is its title, placed at its latitude and longitude within the box of
 * all markers (north up, east right), and a tap on a title hands the marker's tag to the listener.
 */
public class MapView extends ViewGroup {

	/** Hears a tap on a marker. */
	public interface OnMarkerClickListener {
		void onMarkerClick(Object tag);
	}

	private final List<double[]> places = new ArrayList<double[]>();
	private OnMarkerClickListener listener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE6EEDC);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}

	public void addMarker(double latitude, double longitude, String title, final Object tag) {
		TextView marker = new TextView(getContext());
		marker.setText(title);
		marker.setTextColor(0xFF333333);
		marker.setBackgroundColor(0xFFFFFFFF);
		marker.setPadding(12, 6, 12, 6);
		marker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onMarkerClick(tag);
				}
			}
		});
		places.add(new double[] { latitude, longitude });
		addView(marker);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (double[] p : places) {
			minLat = Math.min(minLat, p[0]);
			maxLat = Math.max(maxLat, p[0]);
			minLng = Math.min(minLng, p[1]);
			maxLng = Math.max(maxLng, p[1]);
		}
		int w = r - l, h = b - t, pad = Math.min(w, h) / 8;
		for (int i = 0; i < getChildCount(); i++) {
			View marker = getChildAt(i);
			double[] p = places.get(i);
			double fx = maxLng > minLng ? (p[1] - minLng) / (maxLng - minLng) : 0.5;
			double fy = maxLat > minLat ? (maxLat - p[0]) / (maxLat - minLat) : 0.5;
			int cw = marker.getMeasuredWidth(), ch = marker.getMeasuredHeight();
			int x = Math.max(0, Math.min(w - cw, pad + (int) (fx * (w - 2 * pad)) - cw / 2));
			int y = Math.max(0, Math.min(h - ch, pad + (int) (fy * (h - 2 * pad)) - ch / 2));
			marker.layout(x, y, x + cw, y + ch);
		}
	}
}
