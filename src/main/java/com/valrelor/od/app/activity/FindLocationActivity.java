/*
 * Shows a searchable, alphabetized list of airport locations plus a list of recently chosen ones,
 * and returns the chosen location to the calling activity as its result. onCreate reads the launch
 * extras that decide which ids are hidden and whether the screen is in origin mode. On each
 * resume, onResume rebuilds both lists from the location database, sorts them, binds adapters and
 * builds a two-column letter side index. A tap on a row passes the row's tagged id to
 * returnSelectedLocation or defineOnItemClick, which fill the result intent, record the id through
 * saveRecentSearch and finish. The activity-private preferences written there are read back by the
 * next onResume, so they carry the recent-search history between visits.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.config.CommonHelper;
import app.cart.DataService;
import sdk.mretail.core.PlannerContext;
import app.ui.adapter.LocationSearchAdapter;
import app.ui.adapter.RecentSearchAdapter;
import app.listeners2.LocationTouchListener;
import app.listeners2.LocationTouchListener2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Registers itself as the close button's click listener and as the search field's text watcher,
 * both in onCreate.
 */
public class FindLocationActivity extends Activity implements View.OnClickListener,
		TextWatcher {

	public String tag = "FindLocationActivity";
	/**
	 * Maps each letter to the position of the first row in cityEntries whose display name starts
	 * with it, or -1 when no row does; onResume inserts the keys in A to Z order.
	 */
	public Map<String, Integer> indexMap;
	public Context context;
	public boolean forMultiCity = false;
	/**
	 * Echoed back unchanged in the result when forMultiCity is set; -1 when the caller sent none.
	 */
	public int clickedPosition = -1;
	/**
	 * Last first-visible row seen by the index list's scroll listener; it starts at 0, so the
	 * highlight doesn't change until a different row reaches the top.
	 */
	public int preIndex;
	public ListView locationListView, recentListView, indexListView;
	public EditText searchField;
	public ImageView closeButton;
	public ScrollView mainScrollView;
	public LocationSearchAdapter locationAdapter, indexAdapter;
	public RecentSearchAdapter recentAdapter;
	/**
	 * All-cities rows are [short name, display name, country name, location id as text]; recent
	 * rows add a fifth column, the save time in milliseconds.
	 */
	public ArrayList<ArrayList<String>> cityEntries, recentEntries;
	/**
	 * Keyed by location id, so a row's id column or a clicked view's tag can be passed straight to
	 * get().
	 */
	public SparseArray<cyraZoLocationInfo> locationInfos;
	/**
	 * Static, so every instance shares it, and each onCreate replaces it; it is null when the
	 * caller sent no list, which isLocationAllowed allows for.
	 */
	public static ArrayList<Integer> hiddenLocationIds = new ArrayList<Integer>();
	/**
	 * 0 when the extra is absent; id 0 is always left out of the all-cities list anyway, so the
	 * default hides nothing more there.
	 */
	public int hiddenLocationId;
	public int hiddenMultiAirportId;
	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;
	public TextView selectedIndexView, recentSearchLabel, titleView;
	public LinearLayout sideIndexContainer, fastScrollLayout,
			recentSearchLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.d(tag, "onCreate");
		setContentView(R.layout.activity_find_location);

		((TextView) findViewById(R.id.txtselectdestination)).setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
		((TextView) findViewById(R.id.txtrecentsearch)).setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
		((TextView) findViewById(R.id.txtallcities)).setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Semibold.ttf"));


		context = this;
		// A store private to this activity that holds only recent searches, one key per location
		// id; onResume reads every entry back as a recent row.
		preferences = getPreferences(MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		AppLogger.d(tag, "findAllViews");
		locationListView = (ListView) findViewById(R.id.listviewlocation);
		recentListView = (ListView) findViewById(R.id.listviewrecentlocations);
		closeButton = (ImageView) findViewById(R.id.imgClose);
		recentSearchLayout = (LinearLayout) findViewById(R.id.llrecentsearch);
		recentSearchLabel = (TextView) findViewById(R.id.txtrecentsearch);
		fastScrollLayout = (LinearLayout) findViewById(R.id.llFastScroll);
		indexListView = (ListView) findViewById(R.id.listviewlocationIndex);
		mainScrollView = (ScrollView) findViewById(R.id.scrollViewMain);

		// onTextChanged sets this panel visible again whenever the search field becomes empty,
		// whatever was decided here.
		if (getIntent().hasExtra("NoRecent") && getIntent().getStringExtra("NoRecent").equalsIgnoreCase("NoRecent"))
			recentSearchLayout.setVisibility(View.GONE);
        else
            recentSearchLayout.setVisibility(View.VISIBLE);
		
		hiddenLocationId = getIntent().getIntExtra("hidelocation", 0);
		forMultiCity = getIntent().getBooleanExtra("forMultiCity", false);
		clickedPosition = getIntent().getIntExtra("clickedAtPos", -1);
		hiddenLocationIds = (ArrayList) getIntent().getExtras().getSerializable(
				"hideLocationsFromOrigin");
		hiddenMultiAirportId = getIntent().getIntExtra(
				"hidemultiairportlocation", 0);
		long recent_dmt_in_milisecond=getIntent().getLongExtra("recent_location_dmt_in_mili", 0);

		closeButton.setOnClickListener(this);
		searchField = (EditText) findViewById(R.id.edtTxtSearch);
		titleView = (TextView) findViewById(R.id.txtselectdestination);
		
		searchField.addTextChangedListener(this);

		// isLocationAllowed compares against the title text set here, so the title must be in
		// place before onResume builds the lists; onCreate always runs first.
		if (getIntent().hasExtra("isorigin")) {
			if (getIntent().getBooleanExtra("isorigin", false)) {
				titleView.setText(getString(R.string.selorigin));
			} else {
				titleView.setText(getString(R.string.seldestination));
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		
		try {
			MyApplication.setScreenName("Select Location Screen");
		} catch (Exception e) {
		}
		
		
		AppLogger.d(tag, "onResume");
		AppLogger.d(tag, "generateAdapterDataForAllCities");
		// Reloaded on every resume, so the lists follow the database each time the screen comes
		// back to the front.
		locationInfos = cyraZoLocationInfo.produceAll(
				DataService.getInstance().database.database, cyraZoLocationInfo.TYPES.AIRPORT,
				false);
		cityEntries = new ArrayList<ArrayList<String>>();
		for (int index = 0; index < locationInfos.size(); index++) {

			// A location is listed only if it has properties, its LOCATIONPROPERTY is exactly
			// "true", its id is not 0 or either hidden id, isLocationAllowed accepts it and its
			// country has a config; a null properties map skips it without logging.
			if (locationInfos.get(locationInfos.keyAt(index))
					.getProperties() != null) {
				String propval = locationInfos
						.get(locationInfos.keyAt(index))
						.getProperties()
						.get(Constants.LOCATIONPROPERTY);
				if (propval != null && propval.equals("true")) {
					if (Integer.parseInt("" + locationInfos.keyAt(index)) != 0
							&& Integer.parseInt("" + locationInfos.keyAt(index)) != hiddenLocationId
							&& Integer.parseInt("" + locationInfos.keyAt(index)) != hiddenMultiAirportId
							&& isLocationAllowed(Integer.parseInt("" + locationInfos.keyAt(index)))) {
						if (cyraZoCountryConfig.produceConfig(
								locationInfos
										.get(locationInfos.keyAt(index))
										.getCountryID(),
								DataService.getInstance().database.database) != null) {
							ArrayList<String> innerArray = new ArrayList<String>();
							innerArray.add(locationInfos.get(
									locationInfos.keyAt(index)).getShortName(
									PlannerContext.Region.us));

							// The 2000006 row uses the fixed label for both the name and country
							// columns instead of the location and country names from the database.
							if (locationInfos.get(locationInfos.keyAt(index))
									.getID() == 2000006) {
								innerArray.add("Hong Kong - SAR");
								innerArray.add("Hong Kong - SAR");
								innerArray.add(locationInfos.get(
										locationInfos.keyAt(index)).getID()
										+ "");
							} else {
								innerArray.add(locationInfos.get(
										locationInfos.keyAt(index)).getName());

								innerArray.add(
										cyraZoCountryConfig
												.produceConfig(
														locationInfos
																.get(locationInfos
																		.keyAt(index))
																.getCountryID(),
														DataService
																.getInstance()
																.database
																.database)
												.getName());
								innerArray.add(locationInfos.get(
										locationInfos.keyAt(index)).getID()
										+ "");
							}
							cityEntries.add(innerArray);
						}

					}
				} else {
					AppLogger.e("city to be skip", locationInfos.get(
							locationInfos.keyAt(index)).getName());

				}
			}
		}

		// Exchange sort ascending by trimmed display name using case-sensitive String.compareTo,
		// in O(n²) time; for example Delhi, Agra, Chennai end up as Agra, Chennai, Delhi.
		for (int i = 0; i < cityEntries.size(); i++) {

			for (int j = i + 1; j < cityEntries.size(); j++) {

				if (cityEntries.get(i).get(1).trim()
						.compareTo(cityEntries.get(j).get(1).trim()) > 0) {
					ArrayList<String> temp = new ArrayList<String>();
					temp = cityEntries.get(i);
					cityEntries.set(i, cityEntries.get(j));
					cityEntries.set(j, temp);
				}

			}
		}

		AppLogger.d(tag, "generateAdapterDataForRecentSearch");
		recentEntries = new ArrayList<ArrayList<String>>();
		ArrayList<String> temp = new ArrayList<String>();
		
		// The TreeMap orders entries by key text, but the timestamp sort below replaces that
		// order.
		TreeMap<String, Object> map = new TreeMap<String, Object>(preferences.getAll());

		for (Map.Entry<String, Object> entry : map.entrySet()) {

			if (entry.getKey() != null) {

				ArrayList<String> array = new ArrayList<String>();
				// Each stored value is "id#timestamp", so "42#1000" yields id 42 and timestamp
				// 1000.
				String[] ids = entry.getValue().toString().split("#");
				int id = Integer.parseInt(ids[0]);
				long timeStamp=Long.parseLong(ids[1]);
				
				AppLogger.e("RecentSearch",""+timeStamp);

				// Unlike the all-cities list, recent rows skip only the two hidden ids and the
				// origin filter, and don't check LOCATIONPROPERTY.
				if (id != hiddenLocationId && id != hiddenMultiAirportId) {
					
					AppLogger.e("in search adpater", locationInfos.get(id).getName().toString());

					if (cyraZoCountryConfig.produceConfig(locationInfos.get(id).getCountryID(), DataService.getInstance().database.database) != null) {

					array.add(locationInfos.get(id).getShortName(PlannerContext.Region.us));
					
					if (locationInfos.get(id).getID() == 2000006) {
						array.add("Hong Kong - SAR");
						array.add("Hong Kong - SAR");
						array.add(locationInfos.get(id).getID() + "");
						 array.add(timeStamp+"");
					} else {
						array.add(locationInfos.get(id).getName());

						array.add(cyraZoCountryConfig.produceConfig(locationInfos.get(id).getCountryID(), DataService.getInstance().database.database).getName());
						array.add(locationInfos.get(id).getID() + "");
						 array.add(timeStamp+"");
					}
					
					if (isLocationAllowed(locationInfos.get(id).getID()))
						recentEntries.add(array);
				
					}

				}

			}

		}
		
		//--sort list according to the time stamp -latest should be shown at top
		for(int i = 0; i < recentEntries.size(); i++)
	      {
	         // Sorts ascending by timestamp; the reverse before the adapter is built then puts the
	         // newest first, so 300, 100, 200 becomes 100, 200, 300 and finally 300, 200, 100.
	         for(int j = i+1; j < recentEntries.size(); j++)
	         {
	            if(Long.parseLong(recentEntries.get(i).get(4).trim()) > Long.parseLong(recentEntries.get(j).get(4).trim()))
	            {
	                ArrayList<String> temp1 = new ArrayList<String>();
	                temp1 = recentEntries.get(i);
	                recentEntries.set(i, recentEntries.get(j));
	                recentEntries.set(j, temp1);
	            }

	         }
	      }


		// Both adapters are built on the same cityEntries list object.
		locationAdapter = new LocationSearchAdapter(context, cityEntries,
				locationListView);
		indexAdapter = new LocationSearchAdapter(context, cityEntries,
				indexListView);
		
		Collections.reverse(recentEntries);
		recentAdapter = new RecentSearchAdapter(context, recentEntries);
		
		locationListView.setAdapter(locationAdapter);
		indexListView.setAdapter(indexAdapter);
		recentListView.setAdapter(recentAdapter);

		locationListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// The row view's tag is parsed as the location id and used as the key into
						// locationInfos.
						int id = Integer.parseInt(view.getTag().toString());
						returnSelectedLocation(id);

					}
				});

		recentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						int id = Integer.parseInt(view.getTag().toString());
						// Recent rows go to defineOnItemClick, which performs the same steps as
						// returnSelectedLocation.
						defineOnItemClick(id);
					}
				});
		
		indexListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
					View view, int i, long l) {
				
				int id = Integer.parseInt(view.getTag().toString());
				returnSelectedLocation(id);
			}
		});

		CommonHelper.setListViewHeight(locationListView);
		CommonHelper.setListViewHeight(recentListView);

		ArrayList<ArrayList<String>> _items = cityEntries;
		indexMap = new LinkedHashMap<String, Integer>();
		// Every letter is seeded with -1 in order, so the side index always shows A to Z,
		// including letters with no rows.
		String[] _alphbets =new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"}; 
		
		for (int i = 0; i < 26; i++) {
			indexMap.put(_alphbets[i], -1);
		}

		// Since cityEntries is sorted by name, the first hit for a letter is its smallest
		// position; rows 0 to 2 starting with A and row 3 with B give A to 0 and B to 3.
		for (int i = 0; i < _items.size(); i++) {
			// Only names starting with an uppercase letter A to Z are indexed. Any other first
			// character has no key in indexMap, so the row is skipped here.
			String index = _items.get(i).get(1).substring(0, 1);
			Integer selectedIndex = indexMap.get(index);
			if (selectedIndex != null && selectedIndex == -1)
				indexMap.put(index, i);
		}

		// attach the index in row
		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);
		LinearLayout indexLayout1 = (LinearLayout) findViewById(R.id.side_index1);
		// The scroll listener searches this second column's children when it moves the highlight.
		sideIndexContainer = indexLayout1;
		indexLayout.removeAllViews();
		indexLayout1.removeAllViews();

		// Create a list of letter
		Set<String> keys = indexMap.keySet();
		ArrayList<String> indexList = new ArrayList<String>(keys);

		// The first letter, always A given the insertion order, starts highlighted whether or not
		// it has rows; other letters without rows keep the item layout's default color.
		int i = 0;
		for (String index : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.side_index_item, null);
			TextView textView1 = (TextView) getLayoutInflater().inflate(
					R.layout.side_index_item, null);

			textView.setText(index);
			textView1.setText(index);
			textView1.setTag(index);
			i++;
			if (i == 1) {
				textView.setTextColor(getResources().getColor(
						R.color.colorerrortext));
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				textView1.setTextColor(getResources()
						.getColor(R.color.colortheme));
				
				selectedIndexView = textView1;
			} else {
				if (indexMap.get(index) != -1) {
					textView.setTextColor(getResources().getColor(
							R.color.colortheme));
					textView1.setTextColor(getResources().getColor(
							R.color.colortheme));
				}
			}
			textView.setOnTouchListener(new LocationTouchListener(
					FindLocationActivity.this));
			textView1.setOnTouchListener(new LocationTouchListener2(
					FindLocationActivity.this));
			indexLayout.addView(textView);
			indexLayout1.addView(textView1);

		}

		indexListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				AppLogger.e(tag, "scroll index "+firstVisibleItem);
				AppLogger.e(tag, "scroll index "+ indexMap.containsValue(firstVisibleItem));
				AppLogger.e(tag, "scroll _preIndex "+ preIndex);
				AppLogger.e(tag, "scroll firstVisibleItem "+ firstVisibleItem);
				
				// Acts only when the top row changes, so repeated scroll callbacks for the same
				// row do nothing.
				if (preIndex != firstVisibleItem) {

					preIndex = firstVisibleItem;
					// The letter comes from the short name column, while indexMap was built from
					// the display name column.
					if (indexMap.containsKey(cityEntries.get(firstVisibleItem).get(0).substring(0, 1))) {
						
						AppLogger.e(tag, "scroll _mapIndex.containsValue "+"");
							for (int i = 0; i < sideIndexContainer.getChildCount(); i++) {
								if (((TextView)sideIndexContainer.getChildAt(i)).getText().equals(cityEntries.get(firstVisibleItem).get(0).substring(0, 1))) {

									// The previously selected letter reverts to the unavailable
									// color if it has no rows, or to the theme color otherwise,
									// before the new letter gets the bold highlight.
									if (indexMap.get(selectedIndexView.getText()) == -1)
										selectedIndexView.setTextColor(getResources()
												.getColor(R.color.colorUnAvailable));
									else
										selectedIndexView.setTextColor(getResources()
												.getColor(R.color.colortheme));

									selectedIndexView.setTypeface(Typeface.DEFAULT);

									selectedIndexView = (TextView) sideIndexContainer
											.getChildAt(i);

									selectedIndexView.setTextColor(getResources()
											.getColor(R.color.colorerrortext));
									selectedIndexView.setTypeface(Typeface.DEFAULT_BOLD);
								}
							}
						}
					}
				}
		});

	}

	/**
	 * Reuses the launching intent as the result, so the caller's own extras come back together
	 * with the location id, names and location object; setResult must precede finish for the
	 * caller to receive it, and the recent search is saved before the activity closes.
	 */
	public void returnSelectedLocation(int locationId) {
		AppLogger.d(tag, "defineOnItemClick");
		int id=locationId;
		Intent intent = getIntent();
		int Id = locationInfos.get(id).getID();
		intent.putExtra("locationid", Id);
		intent.putExtra("name", locationInfos.get(id).getName());
		intent.putExtra("shortname", locationInfos.get(id).getShortName(PlannerContext.Region.us));
		intent.putExtra("locationInfo", locationInfos.get(id));
		// The multi-city flag and clicked position are echoed only in multi-city mode, so the
		// caller can tell which of its rows the result belongs to.
		if (forMultiCity) {
			intent.putExtra("forMultiCity", forMultiCity);
			intent.putExtra("clickedAtPos", clickedPosition);
		}

		FindLocationActivity.this.setResult(Activity.RESULT_OK, intent);
		saveRecentSearch(locationInfos.get(id).getID());
		FindLocationActivity.this.finish();

	}
	
	private void defineOnItemClick(int locationId) {
		AppLogger.d(tag, "defineOnItemClick");
		int id=locationId;
		Intent intent = getIntent();
		int Id = locationInfos.get(id).getID();
		intent.putExtra("locationid", Id);
		intent.putExtra("name", locationInfos.get(id).getName());
		intent.putExtra("shortname", locationInfos.get(id).getShortName(PlannerContext.Region.us));
		intent.putExtra("locationInfo", locationInfos.get(id));
		if (forMultiCity) {
			intent.putExtra("forMultiCity", forMultiCity);
			intent.putExtra("clickedAtPos", clickedPosition);
		}

		FindLocationActivity.this.setResult(Activity.RESULT_OK, intent);
		saveRecentSearch(locationInfos.get(id).getID());
		FindLocationActivity.this.finish();

	}

	@Override
	public void onClick(View v) {
		AppLogger.d(tag, "onClick");
		// Closing finishes without setResult, so the caller gets RESULT_CANCELED, the Activity
		// default.
		switch (v.getId()) {
		case R.id.imgClose:
			FindLocationActivity.this.finish();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		AppLogger.d(tag, "beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		AppLogger.d(tag, "onTextChanged");

		// A hidden main scroll view means the fast-scroll layout is showing; any typing switches
		// back to the main view.
		if (mainScrollView.getVisibility() == View.GONE) {
			fastScrollLayout.setVisibility(View.GONE);
			mainScrollView.setVisibility(View.VISIBLE);
		}
		
		// Empty text brings back the recent panel and the first index column; any text hides them
		// so only filtered cities remain.
		if (charSequence != null && charSequence.length() == 0){
			recentSearchLayout.setVisibility(View.VISIBLE);
			recentSearchLabel.setVisibility(View.VISIBLE);
			findViewById(R.id.side_index).setVisibility(View.VISIBLE);
		}
		else
		{
			recentSearchLayout.setVisibility(View.GONE);
			recentSearchLabel.setVisibility(View.GONE);
			findViewById(R.id.side_index).setVisibility(View.GONE);			
		}
		

		// Filtering is delegated to the all-cities adapter; the index list's adapter is not
		// filtered here.
		locationAdapter.filter(charSequence.toString());
	}

	@Override
	public void afterTextChanged(Editable editable) {
		AppLogger.d(tag, "afterTextChanged");
	}

	/**
	 * Check if the location is allowed or not
	 */
	public final boolean isLocationAllowed(int locationId) {

		try {
			// Ids are rejected only in origin mode, that is, when the title equals the selorigin
			// string; any exception is printed and the location counts as allowed.
			if (titleView.getText().equals(getString(R.string.selorigin))) {
				if(hiddenLocationIds!=null)
				{
					for (int j = 0; j < hiddenLocationIds.size(); j++) {
						if (locationId == hiddenLocationIds.get(j)) {
							return false;
						}
					}
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public final void saveRecentSearch(int id) {
		AppLogger.d(tag, "writeToSharedPrefForRecentSearch");

		// With five or more entries saved, one is evicted first: whichever key comes first in the
		// map from getAll(), with no timestamp consulted. Evicting one and adding one keeps a
		// store filled only here at five entries or fewer.
		if (preferences != null && preferences.getAll() != null
                && preferences.getAll().size() > 4) {
			preferencesEditor.remove(preferences.getAll().keySet().toArray()[0]
					.toString());
			preferencesEditor.commit();
		}

		// Keys are per id, so choosing a location again replaces its entry with a fresh time
		// instead of adding another; id 42 saved at time 1000 is stored under key "42" with value
		// "42#1000".
		preferencesEditor.remove(id + "").commit();
		preferencesEditor.putString(
				"" + id,
				"" + id + "#" + System.currentTimeMillis() + "");
		
		// The log reads the clock again, so the logged time can differ slightly from the stored
		// one.
		AppLogger.e("putting in shared", id + "#"+System.currentTimeMillis());
		preferencesEditor.commit();

	}
}
