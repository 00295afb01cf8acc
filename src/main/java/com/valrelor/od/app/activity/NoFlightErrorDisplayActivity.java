/*
 * Error screen shown when no flights were found. onCreate fills the message and titles from intent
 * extras, sets fonts, binds the login drawer and reads a multi-city flag. The modify-search button
 * uses that flag to decide between bringing SearchFlightActivity to the front and simply finishing
 * this activity. onResume records the screen name.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

import app.boarding.NavigationMenu;
import app.config.CommonHelper;

public class NoFlightErrorDisplayActivity extends Activity {

	public Button btnModifySearch;
	public ImageView menuImage;
	public LinearLayout flightHeaderLayout;
	public TextView headerText;
	public TextView flightNotFoundMsg;
	/**
	 * Holds the errorMsg extra when one was passed; otherwise it stays null.
	 */
	public String errorMessage;
	public Context context;
	public NavigationMenu navigationHelper;

	/**
	 * Starts as false and is switched on only by the isMulticity extra.
	 */
	public boolean multiCity =false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_no_flights_found);
		btnModifySearch = (Button) findViewById(R.id.btn_modify_search);
		menuImage = (ImageView) findViewById(R.id.imgmenu);

		LinearLayout menuView = (LinearLayout) findViewById(R.id.lltopcorner);
		flightHeaderLayout = (LinearLayout) findViewById(R.id.llbookflightheader);
		// The header is made visible explicitly, whatever visibility the layout declares.
		flightHeaderLayout.setVisibility(View.VISIBLE);
		headerText = (TextView) findViewById(R.id.txtbookflightHeader);
		flightNotFoundMsg = (TextView) findViewById(R.id.flight_not_found_msg);
		context= this;
		navigationHelper = new NavigationMenu(this,this, false);


		// The title and errorTitle extras are applied only when errorMsg is present. For title,
		// only the key's presence matters, because a fixed flight-status string is shown whatever
		// value was passed.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("errorMsg")) {
				errorMessage = getIntent().getExtras().getString("errorMsg");
				flightNotFoundMsg.setText(errorMessage);

				if(getIntent().getExtras().containsKey("title"))
				{
					headerText.setText(getString(R.string.lbl_flight_status));
				}
				if(getIntent().getExtras().containsKey("errorTitle"))
				{
					TextView errorTitle= (TextView)findViewById(R.id.textViewTitle);
					errorTitle.setText(getIntent().getExtras().getString("errorTitle"));
				}
			}

		}

		if(getIntent().getExtras()!=null) {
			// getBoolean returns false for a missing key, so leaving out isMulticity keeps
			// single-city behaviour.
			if(getIntent().getExtras().getBoolean("isMulticity"))
				multiCity=true;
		}
		// createFromAsset throws if the font file is missing from the assets folder.
		btnModifySearch.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Semibold.ttf"));
		headerText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Semibold.ttf"));

		/** bind profile drawer layout (Login layout) */
		CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);

		btnModifySearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if(multiCity){
					Intent intent = new Intent(NoFlightErrorDisplayActivity.this, SearchFlightActivity.class);
					// REORDER_TO_FRONT brings an existing SearchFlightActivity forward instead of
					// creating a new one. This activity is not finished and stays on the back
					// stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				else{
					// In the non-multi-city case, finishing returns to whichever screen started
					// this one.
					finish();
				}
			}
		});
		menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the navigation drawer.
				navigationHelper.toggleDrawer(true);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any exception from setScreenName is caught and ignored, so onResume always completes.
		try {
			MyApplication.setScreenName("No Flight Available Screen");
		} catch (Exception ein) {

		}

	}

}
