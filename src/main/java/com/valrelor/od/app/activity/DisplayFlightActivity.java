/*
 * Shows a flight list by attaching a CityFlightStatusAdapter, built with this activity, to the
 * ListView in its layout; the origin, destination and date views are looked up in onCreate.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.ui.adapter.CityFlightStatusAdapter;

public class DisplayFlightActivity extends Activity {

	public ListView flightListView;

	public CityFlightStatusAdapter flightAdapter;

	/**
	 * Its (View) signature fits a layout onClick attribute, and it simply runs the normal back
	 * handling.
	 */
	public void onBackPress(View v) {
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_city_flight);

		TextView txtOriginCode = (TextView) findViewById(R.id.txtOriginCode);
		TextView txtDestCode = (TextView) findViewById(R.id.txtDestCode);
		TextView txtDate = (TextView) findViewById(R.id.txtDate);

		flightListView = (ListView) findViewById(R.id.listViewFlight);
		flightAdapter = new CityFlightStatusAdapter(this);
		flightListView.setAdapter(flightAdapter);

	}

}
