/*
 * Collects an optional emergency contact during check-in: a name, and a mobile number with a
 * country chosen from a spinner. When initialized is set and both fields validate, the contact is
 * attached to the check-in travelers. The first itinerary is then rebuilt from those travelers and
 * the booking is submitted. Shared state lives in the DataService singleton: onCreate and onResume
 * reset parts of it, prepareCheckIn rewrites checkinTravelers and itineraries, and submitBooking
 * sends them. The activity registers itself as listener, so results arrive through the
 * processResponse overloads, which post their work with runOnUiThread. A product-list result
 * starts a chain that requests one product update at a time through currentProductIndex before
 * opening seat selection, and a ticket result opens the success screen.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoContactInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.AppLogger;

import app.ancillary.PassengerFormFragment;
import app.ancillary.SeatMapFragment;
import app.boarding.NavigationMenu;
import app.cart.BookingSubmitter;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners.TicketCallback;
import app.listeners2.CountryNameComparator3;
import app.listeners2.EmergencyContactFocusListener;
import app.listeners2.EmergencyContactFocusListener2;
import app.listeners2.EmergencyContactInputWatcher;
import app.listeners2.EmergencyContactTextWatcher;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.ui.adapter.DialCodeAdapter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EmergencyContactOLCIActivity extends Activity implements View.OnClickListener,ResultCallback,TicketCallback{
	Context context;
	NavigationMenu sideMenu;
	ImageView backButton,menuButton;
	public Button skipButton;
	public TextView nameEdit,mobileEdit;
	Spinner countrySpinner;
	/**
	 * countryNames, countryIds and countryLabels are parallel arrays in sorted spinner order, so
	 * countryIds[countrySpinner.getSelectedItemPosition()] gives the ID of the country the spinner
	 * shows.
	 */
	String[] countryNames;
	int[] countryIds;
	String[] countryLabels;
	private DialCodeAdapter adapter;
	/**
	 * Position of the default country in the sorted list; it stays 0, the first entry, when that
	 * country is not found.
	 */
	private int defaultCountryIndex;
	/**
	 * Set to this activity in onCreate and handed to CyrazoManager, CartManager and the update
	 * requests, so their results come back through the processResponse overloads here.
	 */
	ResultCallback listener;
	/**
	 * Filled by prepareCheckIn in the same order as checkinTravelers; the rebuild loop reads it
	 * with the same index.
	 */
	ArrayList<cyraZoTravelerInfo> travelers = null;
	/**
	 * The profile callbacks increment this and submit only when the result is 0, which requires
	 * the value to have been -1 before the increment.
	 */
	private int pendingCount;
	/**
	 * Index into DataService productsCache of the product whose update is in flight; it is -1
	 * until startProductFlow sets it to 0, and it is static, so it outlives the activity instance.
	 */
	static int currentProductIndex = -1;
	public static boolean isBusy;
	private BookingSubmitter flowHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_contact);
		context = this;
		sideMenu = new NavigationMenu(this,context,true);
		listener = this;
        // Clears shared state left by earlier screens: the product cache, the initialized flag,
        // the seat maps and the enabled flag.
        DataService.getInstance().productsCache = null;
    	TextView txtHeader = (TextView)findViewById(R.id.txtHeader);
    	Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");  
        txtHeader.setTypeface(medium);
		DataService.getInstance().initialized = false;
		flowHelper = new BookingSubmitter();
		DataService.getInstance().seatMapsById = new HashMap<>();
		DataService.getInstance().enabled = false;
		backButton = (ImageView)findViewById(R.id.imgBack);
		menuButton = (ImageView)findViewById(R.id.imgmenu);
		skipButton = (Button)findViewById(R.id.btnSkip);
		countrySpinner = (Spinner)findViewById(R.id.spinnerCountry);
		nameEdit = (EditText)findViewById(R.id.edName);
		mobileEdit = (EditText)findViewById(R.id.edtMobileNumber);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		mobileEdit.setOnFocusChangeListener(new EmergencyContactFocusListener(this));
		nameEdit.setOnFocusChangeListener(new EmergencyContactFocusListener2(this));
		mobileEdit.addTextChangedListener(new EmergencyContactTextWatcher(this));
        nameEdit.addTextChangedListener(new EmergencyContactInputWatcher(this));
        // valueAt(0) is read with no size check, so at least one country config must exist; a
        // first entry named "system", compared ignoring case, is dropped before the arrays are
        // sized.
        SparseArray<cyraZoCountryConfig> countryConfigs = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
        cyraZoCountryConfig defaultConfig = null;
        if(countryConfigs.valueAt(0).getName().equalsIgnoreCase("system"))
        	countryConfigs.removeAt(0);
        countryLabels = new String[countryConfigs.size()];
        countryNames = new String[countryConfigs.size()];
        countryIds = new int[countryConfigs.size()];
        
        List<cyraZoCountryConfig> countriesList = new ArrayList<cyraZoCountryConfig>(countryConfigs.size());
        
        for (int i = 0; i < countryConfigs.size(); i++ ) {
        	
            // The config returned by AppHelpers.addSparseValue is compared with the
            // R.string.malaysia resource, and on a match the entry at the same position,
            // countryConfigs.valueAt(i), becomes the default.
            cyraZoCountryConfig config = (cyraZoCountryConfig) AppHelpers.addSparseValue(countryConfigs, i, countriesList, i);
            if(config.getName().equals(getString(R.string.malaysia)))
            	defaultConfig = countryConfigs.valueAt(i);
        }
        // The default's index is looked up after sorting, so defaultCountryIndex is a position in
        // the sorted list the spinner shows.
        Collections.sort(countriesList, new CountryNameComparator3(this));
        if(defaultConfig != null && countriesList.contains(defaultConfig))
			defaultCountryIndex = countriesList.indexOf(defaultConfig);
        for (int i = 0 ; i < countriesList.size(); i++ ){
        	String name = countriesList.get(i).getName();
        	
        	// Each name passes through the two formatting helpers; the label comes from
        	// appendIsdCode and the ID from the config, all stored at the same sorted index.
        	name = AppHelpers.appendUpperSubstring(name, 0, 1, new StringBuilder(), 1);
        	name = CommonHelper.getInstance().toTitleCase(name);
        	countryNames[i] = name;
        	countryLabels[i] = AppHelpers.appendIsdCode(countriesList.get(i), new StringBuilder(), "");
        	countryIds[i] = countriesList.get(i).getID();
        }
        
        adapter = new DialCodeAdapter(this, R.layout.display_list_item, countryNames,countryLabels);
		adapter.setDropDownViewResource(R.layout.display_list_item);
		countrySpinner.setAdapter(adapter);
		// Preselecting the default country also decides which country's mobile range validateField
		// checks until the user picks another.
		countrySpinner.setSelection(defaultCountryIndex);
		
	}
	@Override
	public void onClick(View view) {
		int vId = view.getId();
		switch(vId){
		case R.id.imgmenu:
			sideMenu.toggleDrawer(true);
			break;
		case R.id.imgBack:
			finish();
			break;
		case R.id.btnSkip:
			// Two empty fields count as valid, so the contact is optional; once either field holds
			// text, both must pass validateField.
			boolean nameValid = true,mNoValid = true;
			if (TextUtils.isEmpty(nameEdit.getText().toString())
					&& TextUtils.isEmpty(mobileEdit.getText().toString())) {
				nameValid = true;
				mNoValid = true;
			} else {
				nameValid = validateField(0);
				mNoValid = validateField(1);
			}
			if(nameValid && mNoValid){
				// With initialized set and the button showing the R.string.ll_submit text,
				// prepareCheckIn runs only if both fields validate; with both fields empty that
				// check fails, prepareCheckIn is skipped and the booking is submitted with
				// checkinTravelers unchanged.
				if (DataService.getInstance().initialized
						&& skipButton
								.getText()
								.toString()
								.equalsIgnoreCase(
										getString(R.string.ll_submit))) {
					if (validateField(0) && validateField(1) && !prepareCheckIn()) {
						break;
					}
				} else if (!prepareCheckIn()) {
					break;
				}
			
			
			CommonHelper.getInstance().hideLoading();
			
			// Runs on every path through the skip button once both fields pass, whether or not a
			// contact was added, unless rebuilding the itinerary failed.
			submitBooking();
			break;
		}
		}
	}
	 /**
	  * Submits the first product of the first product group of the first journey of
	  * itineraries[0]; that chain must exist, because an empty array or null there throws here,
	  * outside any try.
	  */
	 private void submitBooking() {
			CommonHelper.getInstance().showLoading(context);
			CyrazoManager.getInstance().listener = listener;
			CartManager.getInstance().submitBookingWithTag(DataService.getInstance().itineraries[0].getJourneys()[0].getProductGroups()[0].getProducts()[0],
					DataService.getInstance().checkinTravelers, DataService.getInstance().pageIndex,DataService.getInstance().orderNumber, listener); 
		}
		// Adds the entered emergency contact to the travelers and rebuilds the itinerary with them;
		// false when the rebuild failed and the error was shown
		private boolean prepareCheckIn() {
			// Without travelersById entries, checkinTravelers is left as it is and travelers stays
			// null.
			if(DataService.getInstance().travelersById != null && DataService.getInstance().travelersById.size() > 0){
				travelers = new ArrayList<cyraZoTravelerInfo>();
				if(DataService.getInstance().checkinTravelers != null && DataService.getInstance().checkinTravelers.length > 0){
					for (int i = 0; i <DataService.getInstance().checkinTravelers.length; i++) {
						// A traveler keeps its own data unless initialized is set and both fields
						// validate; null entries are still added, so travelers keeps the same
						// length and order as checkinTravelers.
						cyraZoTravelerInfo info = null;
						info = DataService.getInstance().checkinTravelers[i];
						if(DataService.getInstance().initialized && info != null){
							cyraZoTravelerInfo tencently = null;
							if(validateField(0) && validateField(1)){
								cyraZoMobileInfo mInfo = null;
								try {
									// The country ID comes from the spinner position through
									// countryIds, and the trimmed number is parsed, so
									// "0123456789" becomes 123456789; a parse failure leaves mInfo
									// null, which gives a contact without a mobile.
									int countryId = countryIds[countrySpinner.getSelectedItemPosition()];
									long phone = Long.parseLong(((String.valueOf(mobileEdit.getText().toString().trim()))));
									mInfo = new cyraZoMobileInfo(countryId, phone, false);  
								} catch (Exception e) {
									
									e.printStackTrace();
									}
									// 3 is the emergency contact type
									tencently = new cyraZoTravelerInfo(info.getID(), info.getProfileid(), info.getFirstName(), info.getLastName(), info.getTitle(), info.getDob(),
											new cyraZoContactInfo[]{new cyraZoContactInfo(3, mInfo,null, nameEdit.getText().toString().trim())},
											info.getMobile(), info.getEmail(), info.getGender(), info.getDocuments(), info.getPreferences(), info.getSeat(), 
											info.getPassenger(), info.getExternalId(), info.getCountryId(), info.getExternalPassengerId(), info.getPassengerType(), info.getBookingClass(), 
											info.isCheckedIn(), info.isGuest(), info.getNameNumber(), info.getLoyaltyReferenceId());
									info = tencently;
									}
							}
							travelers.add(info);
				}
					if(travelers != null){
					// checkinTravelers is replaced before the rebuild below, so it keeps the new
					// contacts even if that rebuild fails.
					DataService.getInstance().checkinTravelers = travelers.toArray(new cyraZoTravelerInfo[travelers.size()]);
				}
			}
			try {
				cyraZoTravelerInfo[] travels = (DataService.getInstance().itineraries !=null && DataService.getInstance().itineraries.length > 0) ? 
						DataService.getInstance().checkinTravelers : null;  
				// travels is null when there are no itineraries; the NullPointerException is
				// caught below, the itinerary stays unchanged and the error is shown.
				cyraZoTravelerInfo[] infos = new cyraZoTravelerInfo[travels.length];   
				// With an empty checkinTravelers, infos stays empty and itineraries[0] is rebuilt
				// with no travelers.
				if(travels.length > 0){
					for (int x = 0; x < DataService.getInstance().checkinTravelers.length; x++) {
						// Each traveler gets its own contact array.
						cyraZoContactInfo[] contactInfo = new cyraZoContactInfo[]{null};
						String externalId = null;
						// travelers is read by the same index x as checkinTravelers, so both lists
						// must have the same length and order.
						if(travelers.get(x).getContacts() != null && travelers.get(x).getContacts().length > 0)
							contactInfo[0] = travelers.get(x).getContacts()[0];
						cyraZoDocumentInfo[] documentInfo = new cyraZoDocumentInfo[]{null};
						// documents and the form details are kept by tab; a traveler without a tab
						// (an infant) keeps its own dob and gender and gets no document.
						int tab = PassengerDetailOLCIActivity.pagerAdapter.tabTypes.indexOf(x);
						if(!DataService.getInstance().domesticTrip && tab >= 0){
							documentInfo[0] = DataService.getInstance().documents.get(tab);
							AppLogger.e("document is added", documentInfo[0].getDocumentNumber());
						}
						
						Date dob = travels[x].getDob();
						cyraZoTravelerInfo.genderType gender = travels[x].getGender();
						if(PassengerFormFragment.needsDetails && tab >= 0){
							HashMap<String,Object> stringHash = DataService.getInstance().extraPassengerDetailsByTab.get(tab);
							// The map must hold "gender" and "dob" entries. A missing key makes
							// toString throw, and a dob that doesn't parse as dd/MM/yyyy makes
							// parse throw; both end in the catch below.
							int genders = Integer.parseInt(stringHash.get("gender").toString());
							String dobString = stringHash.get("dob").toString();
							if(!TextUtils.isEmpty(dobString)){
								SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
								java.util.Date date = sdf.parse(dobString);
								// The parsed day/month/year is turned into a java.sql.Date through
								// its millisecond value.
								dob = new Date(date.getTime());
								}
							// Gender code 1 gives MALE and 2 gives FEMALE; any other code keeps
							// the traveler's own gender.
							if(genders == 1){
								gender = cyraZoTravelerInfo.genderType.MALE;
							   }else if(genders == 2){
								gender = cyraZoTravelerInfo.genderType.FEMALE;
							  }
						}
						// An MM number stored for this traveler ID wins over the traveler's own external
						// ID; either one is given the "OD#" prefix, and with neither the external
						// ID is null.
						if(DataService.getInstance().mmNumbersById.get(travels[x].getID()) != null){
							externalId = "OD#"+DataService.getInstance().mmNumbersById.get(travels[x].getID());
						}else if(travels[x].getExternalId() != null && !travels[x].getExternalId().equalsIgnoreCase("")){
							externalId = "OD#"+travels[x].getExternalId();
						}
					// The rebuilt traveler takes its contact, document, external ID, dob and
					// gender from the steps above, and every other field, mobile and email
					// included, from checkinTravelers.
					cyraZoTravelerInfo travelerInfo = new cyraZoTravelerInfo(travels[x].getID(), travels[x].getProfileid(), travels[x].getFirstName(), travels[x].getLastName(),
							travels[x].getTitle(), dob, contactInfo, travels[x].getMobile(), travels[x].getEmail(), gender,
							documentInfo, travels[x].getPreferences(), travels[x].getSeat(), travels[x].getPassenger(), externalId, travels[x].getCountryId(), 
							travels[x].getExternalPassengerId(), travels[x].getPassengerType(), travels[x].getBookingClass(), travels[x].isCheckedIn(), travels[x].isGuest(),
							travels[x].getNameNumber(), travels[x].getLoyaltyReferenceId());
					infos[x] = travelerInfo; 
						}
				}
				// Only index 0 is rebuilt; every other itinerary is kept as it was.
				cyraZoItinerarieInfo[] resultItineraries = Arrays.copyOf(DataService.getInstance().itineraries, DataService.getInstance().itineraries.length);
				// The new first itinerary keeps the old one's order number, product type and
				// journeys and takes infos as its travelers.
				resultItineraries[0] = new cyraZoItinerarieInfo(DataService.getInstance().itineraries[0].getOrdernumber(),
						infos, DataService.getInstance().itineraries[0].getProductTypeId(),
						DataService.getInstance().itineraries[0].getJourneys(), null);
				// Assigned last, so an exception anywhere in the loop leaves itineraries as it
				// was.
				DataService.getInstance().itineraries = resultItineraries;
			} catch (Exception e) {
				e.printStackTrace();
				// Shows the generic error message in the llContainer view; returning false stops
				// onClick before submitBooking.
				ErrorPopup popup = new ErrorPopup();
				popup.showErrorPopup(EmergencyContactOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llContainer),0);
				return false;
			}
		}
		// true lets onClick go on to submitBooking.
		return true;
		}
	/**
	 * Checks and colors one field, 0 for the name and 1 for the mobile number; any other value
	 * returns false and changes no view.
	 */
	public boolean validateField(int viewId){
		switch(viewId){
		case 0:
			// The untrimmed length must exceed 1, so "A" fails and "Al" passes. A valid field gets
			// theme text and hint colors on white, and an invalid one gets the error hint color
			// and background.
			if(nameEdit != null && nameEdit.getText().toString().length() > 1){
				nameEdit.setTextColor(getResources().getColor(R.color.colortheme));
				nameEdit.setHintTextColor(getResources().getColor(R.color.colortheme));
				nameEdit.setBackgroundColor(getResources().getColor(R.color.colorWhite));
				return true;
			}else{
				nameEdit.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				nameEdit.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				return false;
			}
		case 1:
			if(mobileEdit != null && mobileEdit.getText().toString().length() > 0){
				String no = mobileEdit.getText().toString();
				boolean valid = false;
				// A number with anything but digits, such as "012-3456789", is marked invalid
				// rather than parsed.
				if(no != null && TextUtils.isDigitsOnly(no)){
					// The parsed value must lie within the selected country's inclusive min/max
					// range, and leading zeros vanish in parsing: with a range of 100 to 999,
					// "099" fails as 99 and "0100" passes as 100. More than 19 digits makes
					// Long.parseLong throw out of this method.
					long phone = Long.parseLong(String.valueOf(mobileEdit.getText().toString()));
					CountryConfig countryConfig = cyraZoCountryConfig.produceConfig(countryIds[countrySpinner.getSelectedItemPosition()] ,DataService.getInstance().database.database);
					long minMobile = countryConfig.getMinMobile();
					long maxMobile = countryConfig.getMaxMobile();
					if(phone >= minMobile && phone <= maxMobile){
						AppLogger.e("test", "valid");
						valid = true;
					}else{
						valid = false;
						AppLogger.e("test", "invalid");
					}
				}
				if(valid){
					mobileEdit.setTextColor(getResources().getColor(R.color.colortheme));
					mobileEdit.setHintTextColor(getResources().getColor(R.color.colortheme));
					mobileEdit.setBackgroundColor(getResources().getColor(R.color.colorWhite));
					return true;
				}else{
					mobileEdit.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					mobileEdit.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					return false;
				}
			}else{
				mobileEdit.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				mobileEdit.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				return false;
			}
		case -1:
			break;
		}
		return false;
	}
	@Override
	public void processResponse(final mProfilePersonalInfo info,
			final HttpClient client, final mProfile profile) {
		
		// Work is posted with runOnUiThread so the views and loading indicator are touched on the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					// Clears initialized on each result; the submit runs only when pendingCount is
					// 0 after this increment, and any exception is ignored.
					pendingCount++;
					DataService.getInstance().initialized = false;
					if(pendingCount == 0){
						CommonHelper.getInstance().hideLoading();
						submitBooking();
					}
				}catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void processResponse(final mProfileAddressInfo info,
			final HttpClient client, final mProfile profile) {
		
	}

	@Override
	public void processResponse(final mProfileTravelerInfo info,
			final HttpClient client, final mProfile profile) {
		
		// Same counting and submit rule as the personal-info result above.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					pendingCount++;
					DataService.getInstance().initialized = false;
					if(pendingCount == 0){
						CommonHelper.getInstance().hideLoading();
						submitBooking();
					}
				}catch (Exception e) {
				}
			}
		});
	}
	@Override
	public void processResponse(final TypedMap<String, Object> bundles,
			final HttpClient client, final mProfile profile) {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Hides the loading indicator, clears initialized and shows the generic error
				// popup.
				CommonHelper.getInstance().hideLoading();
				try{
					DataService.getInstance().initialized = false;
					ErrorPopup popup = new ErrorPopup();
					popup.showErrorPopup(EmergencyContactOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llContainer),0);
					return;
				}catch (Exception e) {
				}
			}
		});
	}
	@Override
	public void processResponse() {
		
	}
	@Override
	public void processResponse(final boolean status,
			final ArrayList<com.caltetia.sdk.dao.mPointCardInfo> _cards) {
		
	}
	@Override
	public void processResponse(final mPointAccountInfo _account,
			final ArrayList<mPointStoredCardInfo> _cards,
			final PaymentSession session) {
		
	}
	@Override
	public void processResponse(final mPointCardInfo _card,
			final PaymentSession session, final int result) {
		
	}
	@Override
	public void processResponse(final mPointTxnInfo _txn, final int result) {
	}
	
	@Override
	public void processResponse(final Boolean status,final HttpClient client,final PlannerContext context) {
		
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stores the loaded seat map under the current product index, then advances.
					// With two cached products, startProductFlow requests index 0; the first call
					// here stores map 0 and requests product 1, and the second stores map 1 and
					// opens seat selection. With one product, the first call opens seat selection.
					AppHelpers.getInstanceAfterInit().seatMapsById.put(currentProductIndex, DataService.getInstance().seatMap);
					currentProductIndex = currentProductIndex + 1;
					if(currentProductIndex < DataService.getInstance().productsCache.size()){
						if(DataService.getInstance().productsCache != null && DataService.getInstance().productsCache.size() > 1){
							Log.d("", "_productsList size:"+DataService.getInstance().productsCache.size());
							CommonHelper.getInstance().showLoading(EmergencyContactOLCIActivity.this.context);
							CyrazoManager.getInstance().listener = listener;
							// Each request gets a fresh ArrayList copy of the current
							// checkinTravelers array.
							List<cyraZoTravelerInfo> tempList = Arrays.asList(DataService.getInstance().checkinTravelers);
							ArrayList<cyraZoTravelerInfo> allTravelers = new ArrayList<cyraZoTravelerInfo>(tempList);
							flowHelper.submitUpdate(DataService.getInstance().productsCache.get(currentProductIndex), allTravelers,
									DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, listener);
						}else{
							Log.d("", "_productsList null");
						}
					}
					else
					{
						startActivity(new Intent(EmergencyContactOLCIActivity.this,SeatSelectOLCIActivity.class));
					}
				}
			});
		
	}
	@Override
	public void processResponse(final Exception exception, final HttpClient client,
			final PlannerContext context) {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A failed request hides the loading indicator, clears initialized and shows the
				// generic error popup.
				CommonHelper.getInstance().hideLoading();
				DataService.getInstance().initialized = false;
				try{
					ErrorPopup popup = new ErrorPopup();
					popup.showErrorPopup(EmergencyContactOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llContainer),0);
				}catch (Exception e) {
				}
			}
		});
	}
	@Override
	public void processResponse(final HttpClient client,
			final PlannerContext context, final int loadResult, final String err) {
				// Passes the error text to ErrorDisplayTask, which shows it, or the generic
				// message when it is empty.
				runOnUiThread(new ErrorDisplayTask(this, err));
		
	}
	@Override
	public void onResultCode(final int resultCode, final HttpClient client,final PlannerContext context) {
		
	}
	@Override
	public void processResponse(
			final TypedMap<String, Object>[] responses, final HttpClient client,
			final PlannerContext context) {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				try{
					DataService.getInstance().initialized = false;
					ErrorPopup popup = new ErrorPopup();
					popup.showErrorPopup(EmergencyContactOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llContainer),0);
					return;
				}catch (Exception e) {
				}
			}
		});
	}
	@Override
	public void processResponse(final mProfileAddressInfo[] info,
			final HttpClient client, final mProfile profile) {
		
	}
	@Override
	public void processResponse(final mProfileTravelerInfo[] info,
			final HttpClient client, final mProfile profile) {
		
	}
	@Override
	public void processResponse(final cyraZoJourneyInfo[] info) {
		
	}
	@Override
	public void processResponse(final cyraZoTravelProductInfo[] products) {
		
        runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// The loading indicator is hidden first; a null or empty products array throws
					// inside the try, and that exception is ignored, so nothing further happens.
					CommonHelper.getInstance().hideLoading();
					
					if(findFreeProduct(products) != null){
						startProductFlow(findFreeProduct(products));
					}else{
						ErrorPopup popup = new ErrorPopup();
						popup.showErrorPopup(EmergencyContactOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llContainer), 0);
					}
				}catch (Exception e) {
				}
			}
		});
	}
			private void startProductFlow(cyraZoTravelProductInfo selectedItinerary) {
				// splitTrips(selected, 1) fills productsCache. The first entry's update is
				// requested here, and processResponse(Boolean, ...) requests the rest one at a
				// time. A null or empty cache is only logged.
				DataService.getInstance().productsCache = DataService.getInstance().splitTrips(selectedItinerary, 1);
		        if(DataService.getInstance().productsCache != null && DataService.getInstance().productsCache.size() > 0){
					Log.d("", "_productsList size:"+DataService.getInstance().productsCache.size());
					currentProductIndex = 0;
					CommonHelper.getInstance().showLoading(context);
					CyrazoManager.getInstance().listener = listener;
					List<cyraZoTravelerInfo> tempList = Arrays.asList(DataService.getInstance().checkinTravelers);
					ArrayList<cyraZoTravelerInfo> allTravelers = new ArrayList<cyraZoTravelerInfo>(tempList);
					flowHelper.submitUpdate(DataService.getInstance().productsCache.get(currentProductIndex), allTravelers,
							DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, listener);
				}else{
					Log.d("", "_productsList null");
				}
			}
			// Picks the first product whose SKU contains "AC-FRE", otherwise the first product
			private cyraZoTravelProductInfo findFreeProduct(
					cyraZoTravelProductInfo[] products) {
				// products[0] is read before the loop, so an empty array throws, and a product
				// whose SKU is null throws inside the loop.
				cyraZoTravelProductInfo chosenOne = products[0];
				for (int i = 0; i < products.length; i++) {
					if(products[i].getSKU().contains("AC-FRE")){
						chosenOne = products[i];
						break;
					}else{
						chosenOne = products[0];
					}
				}
				return chosenOne;
			}
			@Override
			public void onResume() {
				super.onResume();
				// Runs on each return to this screen, clearing the per-traveler seat details, the
				// alternate airline tickets and isBusy.
				DataService.getInstance().seatDetailsByTraveler = new HashMap<>();
				DataService.getInstance().airlineTicketsAlt = null;
				isBusy = false;
			}
			@Override
			public void processResponse(
					final cyraZoOrderInfo pagedResult) {
				
				
			}
				@Override
				public void onTicketsLoaded(
						final cyraZoAirlineTicketInfo[] tickets,
						final HttpClient client, final PlannerContext context) {
					
					// Hides the loading indicator and opens the check-in success screen without
					// reading the tickets.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							CommonHelper.getInstance().hideLoading();
							Intent intent = new Intent(EmergencyContactOLCIActivity.this,CheckInSuccessOLCIActivity.class);
							startActivity(intent);
							
						}
					});
					
				}
				@Override
				public void onItineraryResult(final int result, final cyraZoItinerarieInfo[] flights,
						final HttpClient client, final PlannerContext context) {
					
				}
				@Override
				public void processResponse(final cyraZoTrafficInfo[] reservations,
						final HttpClient client, final PlannerContext context) {
					
				}
				@Override
				public void processResponse(cyraZoTravelProductInfo[] products,
						HttpClient client, PlannerContext context) {
					
				}
}
