/*
 * Builds the online check-in summary screen from the itineraries held in the DataService
 * singleton. onCreate first resets the shared DataService maps and paxCount, then draws one card
 * per trip of the first itinerary's journeys and records seat data by trip sequence. It then adds
 * one passenger row per traveller, with seat text, a profile object and a check-in checkbox whose
 * state is kept in checkinSelectionByPaxId. The check-in button waits 500 ms, then either closes
 * the screen or opens HazardousOLCIActivity. The TicketCallback methods hide the loading indicator
 * on the UI thread and then show an error or open the boarding pass.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileDocumentInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.Constants;

import app.listeners.TicketCallback;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.config.CommonHelper;
import app.config.AppConfig.CabinClass;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners2.FlightDetailsSubmitListener;
import app.listeners2.FlightDetailsToggleListener;
import app.boarding.NavigationMenu;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.ui.adapter.JourneyListAdapter;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Handles clicks for its own header, toggles and button, and receives ticket results; each
 * callback that touches views wraps its work in runOnUiThread.
 */
public class FlightDetailsOLCIActivity extends Activity implements
		View.OnClickListener, TicketCallback {

	public ImageView backImage, menuImage, flightDropArrow, paxDropArrow;
	public LinearLayout deptFlightContainer;
	public RelativeLayout paxContainer, paxLayout;
	public NavigationMenu menuController;
	public Context context;
	public DateTimeFormatter dateFormatter;
	public Button checkInButton;
	/**
	 * Static, so it outlives this instance; onCreate assigns it first from itineraries[0] and then
	 * again for each itinerary whose traveller list is not null.
	 */
	public static cyraZoTravelerInfo[] travellers;

	/**
	 * Number of passengers selected for check-in.
	 */
	public static int paxCount ;
	public TextView deptClassView;
	/**
	 * checkedInCount is incremented in the passenger loop and compared against the traveller count
	 * to decide whether everyone is already checked in; travellerCount holds the length of the
	 * last traveller list seen.
	 */
	public int checkedInCount = 0, travellerCount = 0;
	

	public TicketCallback callback;
	/**
	 * Gathers every seat that has both a row and a column, across all trips drawn by onCreate.
	 */
	public List<cyraZoSeatDetailInfo> seatList;
	/**
	 * Sent as the NAME extra by openBoardingPass; starts empty here.
	 */
	public String passengerName = "";
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			FlightDetailsOLCIActivity.this.finish();
			break;
		case R.id.imgmenu:
			menuController.toggleDrawer(true);
			break;
		case R.id.imgDropArrow:
			// Each tap flips the flight block between visible and gone, with the down arrow shown
			// when collapsed and the up arrow when expanded.
			if (deptFlightContainer.getVisibility() == View.VISIBLE) {
				deptFlightContainer.setVisibility(View.GONE);
				flightDropArrow.setImageResource(R.mipmap.down_arrow);
			} else {
				deptFlightContainer.setVisibility(View.VISIBLE);
				flightDropArrow.setImageResource(R.mipmap.up_arrow);
			}
			break;
		case R.id.imgPaxDropArrow:
			if (paxContainer.getVisibility() == View.VISIBLE) {
				paxContainer.setVisibility(View.GONE);
				paxDropArrow.setImageResource(R.mipmap.down_arrow);
			} else {
				paxContainer.setVisibility(View.VISIBLE);
				paxDropArrow.setImageResource(R.mipmap.up_arrow);
			}
			break;

		case R.id.buttonCheckIn:

			// The indicator shown here is hidden inside the delayed runnable before the button
			// decides what to do.
			CommonHelper.getInstance().showLoading(context);
			Handler handler = new Handler();
			// The 500 ms delay keeps the loading indicator up briefly before the screen moves on.
			// paxCount is static. onCreate resets it, and it is then set there or by the toggle
			// listener.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CommonHelper.getInstance().hideLoading();
					// The label equals lbl_done only when onCreate found every traveller already
					// checked in, so the tap just closes the screen.
					if (checkInButton.getText().toString()
							.equalsIgnoreCase(getString(R.string.lbl_done))) {
						FlightDetailsOLCIActivity.this.finish();
					} else {
						// Going on needs at least one traveller selected; with none, an error
						// popup is shown in the llContainer view instead.
						if(paxCount>0)
						{
						Intent intent = new Intent(
								FlightDetailsOLCIActivity.this,
								HazardousOLCIActivity.class);
						startActivity(intent);
						}
						else if(paxCount==0)
						{
							ErrorPopup errorPopup=new ErrorPopup();
							errorPopup.showErrorPopup(FlightDetailsOLCIActivity.this,getString(R.string.error_paxcount), findViewById(R.id.llContainer),0);
							
						}
						
					}
				}
			}, 500);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_details_olci);
		// The same semibold typeface is applied to the header, both block headers and the check-in
		// button.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Semibold.ttf");
		((TextView) findViewById(R.id.txtHeader)).setTypeface(face);
		((TextView) findViewById(R.id.txtBolckHeader)).setTypeface(face);
		((TextView) findViewById(R.id.txtPaxBolckHeader)).setTypeface(face);
		((TextView) findViewById(R.id.buttonCheckIn)).setTypeface(face);

		// Kept for showLoading and the login check made while building profiles.
		context = this;

		menuController = new NavigationMenu(FlightDetailsOLCIActivity.this,
				FlightDetailsOLCIActivity.this, true);
		backImage = (ImageView) findViewById(R.id.imgBack);
		menuImage = (ImageView) findViewById(R.id.imgmenu);
		flightDropArrow = (ImageView) findViewById(R.id.imgDropArrow);
		paxDropArrow = (ImageView) findViewById(R.id.imgPaxDropArrow);
		deptFlightContainer = (LinearLayout) findViewById(R.id.rlDeptFlightContainer);
		paxContainer = (RelativeLayout) findViewById(R.id.rlPaxContainer);
		paxLayout = (RelativeLayout) findViewById(R.id.rlPax);
		checkInButton = (Button) findViewById(R.id.buttonCheckIn);
		deptClassView = (TextView) findViewById(R.id.txtDeptClass);

		
		
		backImage.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		flightDropArrow.setOnClickListener(this);
		paxDropArrow.setOnClickListener(this);
		checkInButton.setOnClickListener(this);
		
		// These shared maps are replaced with empty ones on each creation, so entries from an
		// earlier visit are dropped; the passenger loop then puts a false selection for each
		// traveller.
		DataService.getInstance().checkinSelectionByPaxId = new HashMap<Integer, Boolean>();
		paxCount = 0;
		seatList = new ArrayList<cyraZoSeatDetailInfo>();
		DataService.getInstance().seatDetails = new HashMap<>();
		DataService.getInstance().travelerSeatMaps = new HashMap<>();
		DataService.getInstance().profiles = new HashMap<>();
		DataService.getInstance().travelersById = new HashMap<>();


		LinearLayout fldContainer = (LinearLayout) findViewById(R.id.llflightdetailscontainer);
		fldContainer.removeAllViews();

		 // Stays null when there are no itineraries, which skips all trip cards below.
		 cyraZoJourneyInfo[] journeylist = null;
		if ((DataService.getInstance().itineraries != null)
				&& (DataService.getInstance().itineraries.length > 0)) {
			
			// Shows the first itinerary's order number in upper case.
			deptClassView.setText(DataService.getInstance().itineraries[0]
					.getOrdernumber().toUpperCase());
			journeylist = DataService.getInstance().itineraries[0]
					.getJourneys();

			travellers = DataService.getInstance().itineraries[0]
					.getTravellers();


		}

		// Only the first itinerary's journeys are drawn. The counter i numbers trips across
		// journeys, so journeys of 2 and 1 trips give FLIGHT 1, FLIGHT 2 and FLIGHT 3.
		if (journeylist != null && journeylist.length > 0) {
			int i = 0;
			for (int j = 0; j < journeylist.length; j++) {

				cyraZoTripInfo[] tripList = journeylist[j].getTrips();

				for (int k = 0; k < tripList.length; k++) {
					
					// Trips without seat data get no entry in travelerSeatMaps or seatDetails, and
					// the passenger loop has to cope with that.
					if(tripList[k].getSeatDetailInfoList()!=null && tripList[k].getSeatDetailInfoList().length>0){
						
						 // One single-entry map per traveller position, each pairing a traveller
						 // with that position's seat.
						 ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>> seatDetailsList = new ArrayList<>();
						 
						 // Assumes the seat array is parallel to travellers, one entry per
						 // traveller in the same order. Travellers beyond a shorter seat array
						 // get no entry.
						 for(int p=0; travellers != null && p < travellers.length && p < tripList[k].getSeatDetailInfoList().length; p++){
							
							HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo> map = new HashMap<>();
							 map.put(travellers[p], tripList[k].getSeatDetailInfoList()[p] );
							 seatDetailsList.add(map);
						 }
						 
						 // Keyed by trip sequence, so a later trip with the same sequence replaces
						 // an earlier list.
						 DataService.getInstance().travelerSeatMaps.put(tripList[k].getSequence(), seatDetailsList);
						 
						cyraZoSeatDetailInfo[] seatTmpList = tripList[k].getSeatDetailInfoList();
						int sequence = tripList[k].getSequence();

						// This local list shadows the field; the field is reached through
						// this.seatList below.
						ArrayList<cyraZoSeatDetailInfo> seatList = new ArrayList<cyraZoSeatDetailInfo>();

						// Seats lacking a row or a column are dropped, and the trip gets a
						// seatDetails entry only if at least one complete seat is left.
						for (int l = 0; l < seatTmpList.length; l++) {
							if ((seatTmpList[l].getColumn() != null)
									&& (seatTmpList[l].getRow() != null))
								seatList.add(seatTmpList[l]);

						}
						if (seatList.size() > 0) {
							DataService.getInstance().seatDetails.put(sequence,
									seatList);

							this.seatList.addAll(seatList);

						}

					}
					
					
					// Incremented before the card is built, so the first card is numbered 1.
					i++;
					View tripView = getLayoutInflater().inflate(
							R.layout.layout_olci_tripdetails, null, false);
					LinearLayout llMulticityview = (LinearLayout) tripView
							.findViewById(R.id.llMultiCityView);
					final TextView depatureTime = (TextView) tripView
							.findViewById(R.id.txtdeparturetime);
					final TextView deptDay = (TextView) tripView
							.findViewById(R.id.txtdepartureday);
					final TextView timeTaken = (TextView) tripView
							.findViewById(R.id.txttimetaken);
					final TextView arrivalTime = (TextView) tripView
							.findViewById(R.id.txtarrtime);
					final TextView arrivalDay = (TextView) tripView
							.findViewById(R.id.txtarrday);
					final TextView originName = (TextView) tripView
							.findViewById(R.id.txtoriginname);
					final TextView airlineName = (TextView) tripView
							.findViewById(R.id.txtairlinename);
					final TextView flightNoName = (TextView) tripView
							.findViewById(R.id.txtflightno);
					final TextView destinationName = (TextView) tripView
							.findViewById(R.id.txtdestinationame);
					final TextView depCabinClassMulticity = (TextView) tripView
							.findViewById(R.id.txtFlighCount);
					final TextView deptBookingClass = (TextView) tripView.findViewById(R.id.txtDeptBookingClass);
View viewMultiCity = tripView
					.findViewById(R.id.viewMulticityUpperView);
			TextView ctype = (TextView) tripView
					.findViewById(R.id.txtAirCraftType);
TextView operatedby=(TextView) tripView
					.findViewById(R.id.txtOperatedByFlight);
					
					try {
						// The first traveller's booking class labels every trip. Y reads as
						// economy, C or D as business, and any other class keeps the layout's
						// text. A null traveller array or booking class throws, and the exception
						// is caught and printed.
						if (travellers[0].getBookingClass().equalsIgnoreCase(CabinClass.Y.toString())) {
							deptBookingClass.setText("ECONOMY");
						} else if (travellers[0].getBookingClass().equalsIgnoreCase(CabinClass.C.toString())
								|| travellers[0].getBookingClass().equalsIgnoreCase(CabinClass.D.toString())) {
							deptBookingClass.setText("BUSINESS");
						}
					} catch(Exception e) {
						e.printStackTrace();
						
					}
					
					
					llMulticityview.setVisibility(View.VISIBLE);
					depCabinClassMulticity.setText("FLIGHT " + (i));

					// Only the first carrier's code is checked, ignoring case. On a match, the
					// operated-by text is shown and the aircraft type view is hidden; otherwise
					// the aircraft type stays visible.
					if (tripList[k].getTransportation()
							.getCarriers()[0].getCode().equalsIgnoreCase(
									"id")) {
						AppHelpers.showTextWithVisibility(operatedby, View.VISIBLE, 
								ctype, View.GONE, "Operated By Batik Airline");
					}
					else if(tripList[k].getTransportation()
							.getCarriers()[0].getCode()
							.equalsIgnoreCase("tk")){
						AppHelpers.showTextWithVisibility(operatedby, View.VISIBLE, 
								ctype, View.GONE, "Operated By Turkish Airline");
					}
					
					String aircraftType = tripList[k].getTransportation()
							.getVehicle().getType()
							+ " "
							+ tripList[k].getTransportation().getVehicle()
									.getName();
										
					// The aircraft type is written only if the operated-by branch did not hide the
					// view.
					if(ctype.getVisibility() != View.GONE )
						ctype.setText(getString(R.string.air_craft_type) +" "
						+ aircraftType);
					
					// The divider above a card is shown for every card after the first.
					if(i > 1 )
						viewMultiCity.setVisibility(View.VISIBLE);
							
					// Shows the place name followed by its short name in parentheses, taken for
					// the US region.
					String origin = tripList[k].getOrigin().getName()

					+ "("

					+ tripList[k].getOrigin().getShortName(PlannerContext.Region.us) + ")";
					originName.setText(origin);

					String destName = tripList[k].getDestination().getName()

					+ "("

					+ tripList[k].getDestination().getShortName(PlannerContext.Region.us) + ")";

					destinationName.setText(destName);

					// Fallback time zone for the destination, looked up by location ID; it is
					// computed even when the property lookup below succeeds.
					String destTimeZoneId = CommonHelper.getInstance()
							.getTimeZoneOffset(
									tripList[k].getDestination().getID());

					// Arrival and departure strings are parsed with this pattern, so the code
					// expects formatInTimeZone to return text laid out as yyyy-MM-dd'T'HH:mm:ss.
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

					// Joda pattern for the day lines, such as two-digit day, short month and
					// two-digit year; it is recreated for every trip.
					dateFormatter = DateTimeFormat
							.forPattern("dd MMM yy");

					Date arrivalDtTime = null;

					Timestamp arrivalTimeStamp = null;
					String timezoneID = "";
					arrivalTimeStamp = tripList[k].getArrival();
					// property 41 of a location holds its time zone id
					if (tripList[k].getDestination().getProperties() != null
							&& tripList[k].getDestination().getProperties()
									.get(Constants.TIMEZONEPROPERTYCODE) != null)
						timezoneID = tripList[k].getDestination()
								.getProperties().get(Constants.TIMEZONEPROPERTYCODE);
					else
						timezoneID = destTimeZoneId;

					// Characters 11 to 15 of that layout are the hour and minute, so the arrival
					// time shows in the destination's zone.
					arrivalTime.setText(CommonHelper.getInstance().formatInTimeZone(arrivalTimeStamp, timezoneID).substring(11, 16));

					try {

						// Parsing the zone-adjusted string back into a Date lets the day line show
						// the same wall-clock date as the time above it.
						arrivalDtTime = (sdf1.parse(CommonHelper.getInstance().formatInTimeZone(tripList[k].getArrival(), timezoneID)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					arrivalDay.setText(dateFormatter.print(arrivalDtTime
							.getTime()));

					Date deptDtTime = null;

					Timestamp deptTimeStamp = tripList[k].getDeparture();

					// Same lookup for the origin, but here the fallback offset is only computed
					// when the property is missing.
					if ((tripList[k].getOrigin().getProperties() != null)
							&& (tripList[k].getOrigin().getProperties()
									.get(Constants.TIMEZONEPROPERTYCODE) != null))
						timezoneID = tripList[k].getOrigin()
								.getProperties().get(Constants.TIMEZONEPROPERTYCODE);
					else
						timezoneID = CommonHelper.getInstance()
								.getTimeZoneOffset(
										tripList[k].getOrigin().getID());

					// Departure time is taken from the origin's zone, in the same way as the
					// arrival.
					String _depTime = CommonHelper.getInstance().formatInTimeZone(deptTimeStamp, timezoneID).substring(11, 16);
					depatureTime.setText(_depTime);
					try {

						deptDtTime = (sdf1.parse(CommonHelper.getInstance()
								.formatInTimeZone(tripList[k].getDeparture(), timezoneID)));
					} catch (Exception e) {
						e.printStackTrace();
					}

					deptDay.setText(dateFormatter.print(deptDtTime.getTime()));

					// Duration is computed from the raw timestamps, so the two local time zones do
					// not affect it.
					String duration = JourneyFilter.getInstance().formatDuration(tripList[k].getDeparture(), tripList[k].getArrival());

					
					timeTaken.setText(duration);

					String flightNo = tripList[k].getTransportation().getCarriers()[0].getCode()
									+ " "
									+ tripList[k].getTransportation().getCarriers()[0]
											.getNumber();
					flightNoName.setText(flightNo);
					// Uses the airline name stored statically on JourneyListAdapter when one is
					// set; otherwise a fixed prefix is put before the airlinename string.
					if (!TextUtils.isEmpty(JourneyListAdapter.airlineName)) {
						airlineName.setText(JourneyListAdapter.airlineName
								+ " | "
								+ FlightDetailsOLCIActivity.this.getResources()
										.getString(R.string.airlinename));
					} else {

						airlineName
								.setText(AppHelpers.newBuilder("Aerolux ").append(FlightDetailsOLCIActivity.this.getResources().getString(R.string.airlinename)).toString());
					}

					// Cards are appended in journey and trip order.
					fldContainer.addView(tripView);

				}
			}
		}
		
		// Passenger rows are built for each itinerary that has travellers. Because llPaxLists is
		// cleared each time, only the rows of the last such itinerary remain on screen.
		if(DataService.getInstance().itineraries != null){
			for(int k=0; k < DataService.getInstance().itineraries.length; k++){
				if(DataService.getInstance().itineraries[k].getTravellers()!=null){
		 			
					travellerCount = DataService.getInstance().itineraries[k].getTravellers().length;
					
					// With a single traveller the passenger block is hidden, since that traveller
					// is preselected below.
					if(travellerCount==1){
						paxLayout.setVisibility(View.GONE);
					} else {
						paxLayout.setVisibility(View.VISIBLE);
					}

					// This local container, llPaxLists, shadows the paxContainer field, which is
					// the collapsible rlPaxContainer.
					LinearLayout paxContainer = (LinearLayout) findViewById(R.id.llPaxLists);
					LayoutInflater inflater = LayoutInflater.from(this);
					paxContainer.removeAllViews();
					
				travellers = DataService.getInstance().itineraries[k].getTravellers();
					
								
					for(int i =0; i < travellers.length;i++ ){
						

						// For Seats
						
						cyraZoTravelerInfo traveler = travellers[i];
						
						// Seats are always looked up through the trips of the first journey of the
						// first itinerary, whatever itinerary k is.
						cyraZoTripInfo[] tripList = DataService.getInstance().itineraries[0].getJourneys()[0].getTrips();
						List<cyraZoSeatDetailInfo> travelSeatDetailsList = new ArrayList<>();
						
						// If a trip has no travelerSeatMaps entry, the size call below throws. The
						// catch ends seat collection for this traveller and keeps whatever was
						// already gathered.
						try{
							
							
						for(int j =0; j < tripList.length; j++){
								
								ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>> travelerSeatDetailsList = DataService.getInstance().travelerSeatMaps.get(tripList[j].getSequence()) ;
							
								// The lookup uses the traveller object as a key. Objects from a
								// different itinerary only match if cyraZoTravelerInfo equality
								// allows it, so entries may be null. The seat text loop skips
								// those.
								for(int p = 0; p < travelerSeatDetailsList.size(); p++){
									travelSeatDetailsList.add(travelerSeatDetailsList.get(p).get(traveler));
								}
							}
						
						} catch(Exception e){
							e.printStackTrace();
						}
						
			
						// For Document
						cyraZoTravelerInfo travel = travellers[i];
						// Stays null when the traveller has no documents, and is passed on to the
						// profile as such.
						ArrayList<mProfileDocumentInfo> listProfile = null;
						if(travel.getDocuments()!=null && travel.getDocuments().length > 0){
							
							
							int countryId,issuingCountryId;
							
							// If the nationality is null, both ids become -1. The issuing-country
							// id is also guarded by the nationality check, and a null issuing
							// country gives -1 as well.
							countryId = travel.getDocuments()[0].getNationality()!=null?travel.getDocuments()[0].getNationality().getID():-1;
							issuingCountryId = travel.getDocuments()[0].getNationality() !=null && travel.getDocuments()[0].getIssueingCountry() != null ?travel.getDocuments()[0].getIssueingCountry().getID():-1;
							listProfile = new ArrayList<>();
							// Only the first document is used and it is recorded as a passport. A
							// null expiry date is passed on as null.
							java.sql.Date dateExpiry = travel.getDocuments()[0].getExpiryDate() != null ? new java.sql.Date(travel.getDocuments()[0].getExpiryDate().getTime()) : null;
							listProfile.add(new mProfileDocumentInfo(-1, mProfileDocumentInfo.Type.PASSPORT,travel.getDocuments()[0].getDocumentNumber(), null, dateExpiry, countryId, issuingCountryId,true));
							
							
						}
						// For Gender
						
						mProfileTravelerInfo.genderType gender;
						
						// Genders other than female or male stay UNKNOWN.
						gender = mProfileTravelerInfo.genderType.UNKNOWN;

						if (travel.getGender() == cyraZoTravelerInfo.genderType.FEMALE) {
							gender = mProfileTravelerInfo.genderType.FEMALE;
						} else if (travel.getGender() == cyraZoTravelerInfo.genderType.MALE) {
							gender = mProfileTravelerInfo.genderType.MALE;
						}

						// Both flags default to false. mobileValidated is read under the same
						// email-present guard, so a contact without an email leaves it false even
						// if the mobile is validated.
						boolean emailValidated = false;
						boolean mobileValidated = false;
						
						int mobileId = -1;
						if(travel.getContacts()!=null && travel.getContacts().length>0 && travel.getContacts()[0] != null && travel.getContacts()[0].getEmail() != null )
							emailValidated = travel.getContacts()[0].getEmail().getValidate();
						if(travel.getContacts()!=null && travel.getContacts().length>0 && travel.getContacts()[0] != null && travel.getContacts()[0].getEmail() != null )							
							mobileValidated = travel.getContacts()[0].getMobile() != null && travel.getContacts()[0].getMobile().getValidate();
						// A null mobile is skipped here.
						if(travel.getContacts()!=null && travel.getContacts().length>0 && travel.getContacts()[0] != null && travel.getContacts()[0].getMobile() != null && !travel.getContacts()[0].getMobile().toString().equalsIgnoreCase(""))
							mobileId = travel.getContacts()[0].getMobile().getCountryId() ;
						
						ArrayList<mProfileContactInfo> listContectInfo = null;
						if(travel.getContacts()!=null && travel.getContacts().length > 0){
						mProfileEmailInfo email = null; 
						mProfileMobileInfo mobile = null;
							// If the first contact's email is null, the first constructor call
							// throws and both email and mobile stay null. If only the mobile is
							// null, the email is kept and the mobile stays null. Either way a
							// contact entry is still built.
							try{
							 email = new mProfileEmailInfo(travel.getContacts()[0].getEmail().getEmailAddress(), emailValidated);
								 mobile = new mProfileMobileInfo(mobileId, travel.getContacts()[0].getMobile().getMobileNumber(), mobileValidated);
						} catch(Exception e){
							e.printStackTrace();
						}
							// 1 marks the primary contact
							mProfileContactInfo info = new mProfileContactInfo(email, mobile, 1, null);
							listContectInfo = new ArrayList<>();
							listContectInfo.add(info);
						}

						// The same five flags are set to true for every traveller.
						TypedMap<String,Object> newMap = new TypedMap<String,Object>();
						newMap.put("termsAndConditions", true);
						newMap.put("marketingOptIn", true);
						newMap.put("specialRequirement", true);
						newMap.put("subscription", true);
						newMap.put("reminder", true);
						
						
						// A traveller country id of -1 is replaced by the first contact's mobile
						// country id when a mobile exists.
						int countryId = travel.getCountryId();
						if(travel.getContacts()!=null && travel.getContacts().length >0 && travel.getContacts()[0] != null && travel.getContacts()[0].getMobile() != null && travel.getCountryId() == -1){
							countryId = travel.getContacts()[0].getMobile().getCountryId();
						}
						// A null or empty external id becomes the empty string.
						String externalId = "";
						if(travel.getExternalId()!=null && travel.getExternalId().length()>0){
							 externalId = travel.getExternalId();
						}
						
						// The profile is marked as a guest unless MyApplication reports a
						// logged-in profile.
						boolean guest = true;
						if(MyApplication.getInstance().get_profileIsLogin(context)){
							guest = false;
						} else {
							guest = true;
						}
						
						mProfileTravelerInfo travelerInfo = null;
						
						// The second constructor argument is pageIndex when it is positive, and
						// otherwise the stored customer profile id.
						if(DataService.getInstance().pageIndex >0){
							travelerInfo = new mProfileTravelerInfo(
									travel.getID(),
									DataService.getInstance().pageIndex,
									travel.getFirstName(), 
									travel.getLastName(), 
									gender,
									travel.getTitle(), 
									travel.getDob(), 
									externalId, 
									countryId, 
									listContectInfo,
									null, 
									guest, 
									listProfile,
									null,
									null);
						} else {
							travelerInfo = new mProfileTravelerInfo(
									travel.getID(),
									MyApplication.getInstance().get_CustomerProfileId(context),
									travel.getFirstName(),
									travel.getLastName(),
									gender,
									travel.getTitle(),
									travel.getDob(),
									externalId,
									countryId,
									listContectInfo,
									null, 
									guest, 
									listProfile,
									null,
									null);
						}
						
						// Keyed by the traveller's id, so two travellers with the same id leave
						// only the later profile.
						DataService.getInstance().profiles.put(travelerInfo.getId(), travelerInfo);
						// Every profile id is mapped to its own traveller, travellers[i].
						DataService.getInstance().travelersById.put(travelerInfo.getId(), travel);

						
					// Inflated without a parent and attached at the end of the loop.
					View passengerView = inflater.inflate(
									R.layout.layout_pax_olci, null);
					final ImageView imgEditPass = (ImageView) passengerView.findViewById(R.id.imgEdit);
					imgEditPass.setTag(i);
					imgEditPass.setVisibility(View.GONE);
					final ImageView imgCheckInPass = (ImageView) passengerView.findViewById(R.id.imgCheckedIn);
					imgCheckInPass.setTag(i);
					imgCheckInPass.setVisibility(View.GONE);
					
					LinearLayout seatsLayout = (LinearLayout) passengerView.findViewById(R.id.llSeats);
					// The seats line ends up visible in every row.
					seatsLayout.setVisibility(View.GONE);
					seatsLayout.setVisibility(View.VISIBLE);
					
					TextView seatNo = (TextView) passengerView.findViewById(R.id.txtSeat);
					seatNo.setTag(i);
					// Seats are joined with slashes, so seats 12A and 14C give "Seat: 12A/14C";
					// with no seats the text stays "Seat: ".
					String seatsMsg ="Seat: ";
						for(cyraZoSeatDetailInfo seatAltInfo : travelSeatDetailsList){
							if(seatAltInfo != null && seatAltInfo.getColumn()!=null && seatAltInfo.getRow()!=null){
								seatsMsg += seatAltInfo.getRow() + "" + seatAltInfo.getColumn()+ "/";
							}
						}
					
					
					// drop the trailing separator
					if(seatsMsg.contains("/"))
					{
						seatsMsg = seatsMsg.substring(0, seatsMsg.length() - 1);
					}
					
					seatNo.setText(seatsMsg);

					
					final TextView txtName = (TextView) passengerView.findViewById(R.id.txtCompanionName);
					txtName.setTag(i);
					txtName.setText(DataService.getInstance().itineraries[k].getTravellers()[i].getFirstName()+" "+DataService.getInstance().itineraries[k].getTravellers()[i].getLastName());
					
						CheckBox chkBox = (CheckBox) passengerView.findViewById(R.id.chkBox);
					    chkBox.setTag(i);

						// Every traveller starts unselected under its id; the toggle listener
						// attached below updates the entry under that same id.
						int mainTravellerPaxId = DataService.getInstance().itineraries[k].getTravellers()[i].getID();
						DataService.getInstance().checkinSelectionByPaxId.put(mainTravellerPaxId, false);
						
						
						boolean isCheckedIn = DataService.getInstance().itineraries[k].getTravellers()[i].isCheckedIn();
						
						// A checked-in traveller gets no usable checkbox, a QR icon on the edit
						// image and the checked-in mark, and is counted.
						if(isCheckedIn){

							chkBox.setVisibility(View.GONE);
							imgEditPass.setVisibility(View.VISIBLE);
							imgEditPass.setImageResource(R.mipmap.qr_code_icon);
							
							chkBox.setEnabled(false);
							imgCheckInPass.setVisibility(View.VISIBLE);
							
							checkedInCount++;
							
						} else {
							imgCheckInPass.setVisibility(View.GONE);
							// With several travellers the checkbox starts unchecked. A lone
							// traveller is preselected, with paxCount set to 1, so the button can
							// go on without a tap.
							if(DataService.getInstance().itineraries[k].getTravellers().length >1){
								chkBox.setVisibility(View.VISIBLE);
							} else {
								RelativeLayout rlPax = (RelativeLayout) findViewById(R.id.rlPax);
								paxCount = 1;
								DataService.getInstance().checkinSelectionByPaxId.put(mainTravellerPaxId, true);
								chkBox.setChecked(true);
								chkBox.setVisibility(View.VISIBLE);
							}
						}
						
						
						// The edit image's listener gets the checked-in state and the name view;
						// the checkbox listener gets the passenger id.
						imgEditPass.setOnClickListener(new FlightDetailsSubmitListener(this, isCheckedIn, txtName));
						chkBox.setOnCheckedChangeListener(new FlightDetailsToggleListener(this, mainTravellerPaxId));
						
						paxContainer.addView(passengerView);

					}
					
					// When every traveller in this itinerary is counted as checked in (for example
					// 2 travellers, 2 checked in), the button reads Done and the passenger block
					// is hidden.
					if(DataService.getInstance().itineraries[k].getTravellers().length - checkedInCount == 0){
						checkInButton.setText(getString(R.string.lbl_done));
						RelativeLayout rlPax = (RelativeLayout) findViewById(R.id.rlPax);
						rlPax.setVisibility(View.GONE);
					}
				}
			}
		}
		
		// The drawer's login layout is bound once the content has been built.
		CommonHelper.getInstance().bindLoginLayout(
				findViewById(R.id.drawerLayout), FlightDetailsOLCIActivity.this);
	}
	

	@Override
	public void onItineraryResult(int resultCode,
			cyraZoItinerarieInfo[] itineraries, HttpClient client,
			PlannerContext context) {

	}

	@Override
	public void processResponse(Exception e, HttpClient client,
			PlannerContext context) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				try {
					ErrorPopup errorPopup = new ErrorPopup();
					errorPopup.showErrorPopup(FlightDetailsOLCIActivity.this,getString(R.string.addtocarterr), findViewById(R.id.llContainer),0);
				} catch (Exception e1) {
				}
			}
		});
	
	}
	
	/**
	 * Throws NullPointerException for a null activity. The PNR extra is the first itinerary's
	 * order number in upper case, and LAUNCH_REPRINT_BP asks the target to open in reprint mode.
	 */
	public static void openBoardingPass(FlightDetailsOLCIActivity cxt) {

		Objects.requireNonNull(cxt);
		Intent intent = new Intent(cxt, OfflineBoardingPassFragmentActivity.class);
		
		intent.putExtra("LAUNCH_REPRINT_BP", true);
		intent.putExtra("PNR",DataService.getInstance().itineraries[0].getOrdernumber().toUpperCase().toString());
		intent.putExtra("NAME",cxt.passengerName.toString());

		cxt.startActivity(intent);
	}
	

	@Override
	public void onResultCode(int resultCode, HttpClient client,
			PlannerContext context) {

	}

	@Override
	public void onTicketsLoaded(cyraZoAirlineTicketInfo[] ticketList,
			HttpClient client, PlannerContext context) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
			}
		});
	
	}

	@Override
	public void processResponse(HttpClient client, PlannerContext context,
			int resultCode, final String message) {
			
		// ErrorMessageRunnable shows the message, or the generic string when it is empty. Because
		// it already runs on the UI thread, its own runOnUiThread call runs the popup at once.
		runOnUiThread(new ErrorMessageRunnable(FlightDetailsOLCIActivity.this, message));
	
	}

	@Override
	public void processResponse() {
	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				
					try {
						
						
						if(DataService.getInstance().certificatesAlt != null && DataService.getInstance().certificatesAlt.size() >0) {
							
							cyraZoCertificateInfo.saveAll(DataService.getInstance().certificatesAlt, DataService.getInstance().database.database);
							openBoardingPass(FlightDetailsOLCIActivity.this);
							
						}
						
						
					} catch (Exception e2) {
						ErrorPopup errorPopup = new ErrorPopup();
						errorPopup.showErrorPopup(
								FlightDetailsOLCIActivity.this,
								getString(R.string.errormsg),
								findViewById(R.id.llContainer),0);
						e2.printStackTrace();
					}
				}
		});
	
	}

}
