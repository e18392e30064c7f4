/*
 * Loads the current city's cinemas, keeps only those whose canCard is "1", and lists their names.
 * The tap handler reads the same index from cardCinemas, so both lists must be filled together. An
 * empty result is sent down the server-error path with its own message.
 */
package com.ralrotec.cinemacard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CinemaListRequest;
import com.ralrotec.cinemacard.model.SelectedCinema;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Product;

import java.util.ArrayList;

/**
 * Picks the cinema that issued the card being added (the card login page's cinema row): the
 * cinemas of the current city that take cinema cards. The one tapped becomes
 * SelectedCinema.cinemaId and cinemaName, which the login page shows on its return.
 */
public class CinemasInTheCity extends NetworkActiviy {
	private ListView cinemaListView;
	private final ArrayList<Product> cardCinemas = new ArrayList<Product>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinemacard_city_list);
		logTag = "CinemasInTheCity";
		cinemaListView = (ListView) findViewById(R.id.card_cinema_list);
		cinemaListView.setOnItemClickListener(this);
		findViewById(R.id.card_cinema_back).setOnClickListener(this);
		initViews();
		// The city is read once, when the page opens.
		addDebugRecord(new CinemaListRequest(CommonUtils.currentCity.getCityId(), "0"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.card_cinema_back) {
			onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions line up because names and cardCinemas are appended in the same loop.
		Product cinema = cardCinemas.get(position);
		SelectedCinema.cinemaId = cinema.getCinemaId();
		SelectedCinema.cinemaName = cinema.getCinemaName();
		// The choice is stored before finish, so it is already in place when the previous page
		// resumes.
		finish();
	}

	@Override
	protected void onRequestSucceeded() {
		super.onRequestSucceeded();
		cardCinemas.clear();
		ArrayList<String> names = new ArrayList<String>();
		for (Object item : CinemaListRequest.cinemaList) {
			Product cinema = (Product) item;
			if ("1".equals(cinema.canCard)) {
				cardCinemas.add(cinema);
				names.add(cinema.getCinemaName());
			}
		}
		if (names.isEmpty()) {
			// Sets the shared error text and reuses onServerError, so an empty city looks like a
			// failed load.
			ApiRequest.networkErrorMessage = "本城市暂无可使用会员卡的影院";
			onServerError();
			return;
		}
		cinemaListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
