/*
 * Puts one marker per cinema of the shared mapCinemas list on the map, and tags each marker with
 * its Product so a tap can hand that cinema back. A marker tap fills the info line and records the
 * selected cinema, which openCinema later reads. The list is read only in onCreate, so it must be
 * filled before the screen starts.
 */
package com.ralrotec.amap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ralrotec.BasicActivity;
import com.ralrotec.R;
import com.ralrotec.activity.SelectMovies_by_tab2;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The cinemas of the list on a map. A tap on a cinema shows its name and address below the map;
 * with the extra onWindowsClick, a tap on that line opens the cinema's schedule. "列表" goes back
 * with result 1, which makes the list load again. The screen empties mapCinemas when it closes.
 */
public class BasicMapActivity extends BasicActivity {

	/** The cinemas to show, filled by the list before it opens the map. */
	public static List mapCinemas = new ArrayList();

	private Product selectedCinema;
	private View infoLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_map);
		infoLayout = findViewById(R.id.map_info_layout);
		MapView mapView = (MapView) findViewById(R.id.map_view);
		// Latitude and longitude must be non-null, because doubleValue is called on them.
		for (int i = 0; i < mapCinemas.size(); i++) {
			Product cinema = (Product) mapCinemas.get(i);
			mapView.addMarker(cinema.getLatitude().doubleValue(), cinema.getLongitude().doubleValue(), cinema.getName(), cinema);
		}
		mapView.setOnMarkerClickListener(new MapView.OnMarkerClickListener() {
			public void onMarkerClick(Object tag) {
				showCinema((Product) tag);
			}
		});
		// Without this extra the info line only displays the cinema, and openCinema is never
		// reached.
		if (getIntent().getBooleanExtra("onWindowsClick", false)) {
			infoLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCinema();
				}
			});
		}
		findViewById(R.id.map_list_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(1);
				finish();
			}
		});
	}

	void showCinema(Product cinema) {
		selectedCinema = cinema;
		((TextView) findViewById(R.id.map_info_name)).setText(cinema.getName());
		((TextView) findViewById(R.id.map_info_address)).setText(cinema.getAddress());
		infoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads selectedCinema, which only showCinema sets, so it opens the cinema of the last marker
	 * tapped.
	 */
	void openCinema() {
		Intent intent = new Intent(this, SelectMovies_by_tab2.class);
		// CommonUtils.deviceId takes the cinema number before the schedule screen starts,
		// alongside the Product passed as CINEMA_INFO.
		CommonUtils.deviceId = selectedCinema.getCinemaNo();
		intent.putExtra("CINEMA_INFO", selectedCinema);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapCinemas.clear();
	}
}
