/*
 * Shows one chosen flight journey in a popup. For each trip it adds a row with origin,
 * destination, flight number, carrier and local times, with a layover row between trips. Outside
 * multi-city mode it also adds one fare-class button per fee entry, showing price, promo
 * strikethrough or sold-out state. The travel-product callback records the cabin in JourneyFilter
 * and then opens the return-flight screen or traveller info, or sets pendingNavigation so the
 * later journey-details callback opens traveller info. Failure, close and back paths set static
 * flags on SearchResultActivity and SearchFlightActivity that those screens read.
 */
package com.valrelor.od.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.SearchCriteria;
import app.cart.JourneyFilter;
import app.cart.DataService;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.listeners2.FlightJourneySelectListener;
import app.ui.adapter.JourneyListAdapter;
import app.boarding.AmountFormatter;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own click listener and ResultCallback. Most callback overloads are empty; the work
 * happens in the journey-details, failure and travel-product overloads. Its state is shared
 * through the JourneyFilter, SearchCriteria, DataService and CommonHelper singletons.
 */
public class FlightDetailsActivity extends Activity implements View.OnClickListener,
    ResultCallback {


  public TextView titleText;
  public ImageView closeButton;
  public LinearLayout flightContainer;
  public LinearLayout fareClassesLayout;
  /**
   * Read from the "selectedJourneyId" extra, defaulting to 0, and used to look the journey up in
   * JourneyFilter or SearchCriteria.
   */
  public int selectedJourneyId;
  /**
   * Chooses which list findJourney searches: "1" when true, "2" when false.
   */
  public boolean openedFromSearchResult;
  public LayoutInflater inflater;
  public DateTimeFormatter dateFormatter;
  public ResultCallback responseCallback;
  public static final int DEFAULT_TAG = 0;
  /**
   * Read from the "tag" extra and passed to SearchCriteria.getJourneyById for multi-city lookups.
   */
  public int tag = DEFAULT_TAG;
  /**
   * Set to 5 or 3 by the travel-product callback and copied into JourneyFilter.journeyId, which
   * addFareClasses reads for class labels.
   */
  public int cabinType;
  /**
   * Read from the "selectedcabin" extra only in the non multi-city branch; 5 means business and
   * any other value, including the default 0, means economy.
   */
  public int selectedCabin;
  public boolean openReturnFlightScreen;
  public LinearLayout flatDiscountLayout;
  /**
   * Set when the travel-product response arrives before DataService.productList is ready; the
   * journey-details response clears it and opens traveller info.
   */
  public boolean pendingNavigation = false;


  @SuppressLint("NewApi")
  public final void addTripViews(final LinearLayout stopoverContainer,
      final cyraZoJourneyInfo journeyInfo) {

    // tripSequence is incremented before use, so it runs 1..n and matches trip sequence numbers,
    // which start at 1.
    int tripSequence = 0;
    while (tripSequence < journeyInfo.getTrips().length) {
      tripSequence++;

      // Finds the trip whose getSequence() equals tripSequence, so rows appear in sequence order
      // even if the array is not sorted. For example, trips stored as [seq 2, seq 1] are shown seq
      // 1 then seq 2. If no sequence matches, the last array element is used.
      cyraZoTripInfo currentTrip = journeyInfo.getTrips()[0];
      for (int currentTripNumber = 0; currentTripNumber < journeyInfo
          .getTrips().length; currentTripNumber++) {
        currentTrip = journeyInfo.getTrips()[currentTripNumber];
        if (currentTrip.getSequence() == tripSequence)
          break;
      }

      // Each trip row fills the width and has the fixed journey_height dimension.
      @SuppressWarnings({"deprecation", "unused"}) final LayoutParams lparams1 =
          new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
              (int) this.getResources().getDimension(R.dimen.journey_height));

      inflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      final View convertView =
          inflater.inflate(R.layout.layout_tripdetail, null, false);

      convertView.setLayoutParams(lparams1);
      TextView originname = (TextView) convertView.findViewById(R.id.txtoriginname);
      TextView flightno = (TextView) convertView.findViewById(R.id.txtflightno);
      TextView txtaircrafttype =
          (TextView) convertView.findViewById(R.id.txtAirCraftType);
      TextView txt_airline_name =
          (TextView) convertView.findViewById(R.id.txtairlinename);
      LinearLayout llOtherFlights =
          (LinearLayout) convertView.findViewById(R.id.llOtherFlights);


      TextView txtOperatedByFlight =
          (TextView) convertView.findViewById(R.id.txtOperatedByFlight);
      TextView departure =
          (TextView) convertView.findViewById(R.id.txtdeparturetime);
      TextView departureDay =
          (TextView) convertView.findViewById(R.id.txtdepartureday);
      TextView timetaken = (TextView) convertView.findViewById(R.id.txttimetaken);
      TextView arrival = (TextView) convertView.findViewById(R.id.txtarrtime);
      TextView arrDay = (TextView) convertView.findViewById(R.id.txtarrday);
      TextView airportname =
          (TextView) convertView.findViewById(R.id.txtdestinationame);

      // Shows the name followed by the short name in parentheses, using the us region form.
      originname.setText(currentTrip.getOrigin().getName() + " ("
          + currentTrip.getOrigin().getShortName(PlannerContext.Region.us) + ")");

      // Takes code and number from the first carrier only; the leading space separates it from the
      // label in the layout.
      flightno.setText(" " + currentTrip.getTransportation().getCarriers()[0].getCode() + " "
          + currentTrip.getTransportation().getCarriers()[0].getNumber());
      String aircraftType =
          currentTrip.getTransportation().getVehicle().getType() + " "
              + currentTrip.getTransportation().getVehicle().getName();


      String detinationname = currentTrip.getDestination().getName() + " ("
          + currentTrip.getDestination().getShortName(PlannerContext.Region.us) + ")";
      airportname.setText(detinationname);

      // Checks the last carrier's code, case-insensitively. For "id" or "tk" it passes the
      // operated-by view as visible, the aircraft-type view as gone, and the matching label to the
      // helper. Other codes leave both views as the layout defines them.
      if(currentTrip.getTransportation().getCarriers()[currentTrip.getTransportation().getCarriers().length-1].getCode().equalsIgnoreCase("id"))
      AppHelpers.showTextWithVisibility(txtOperatedByFlight, View.VISIBLE,txtaircrafttype,View.GONE,"Operated By Batik Airline");
      else if(currentTrip.getTransportation().getCarriers()[currentTrip.getTransportation().getCarriers().length-1].getCode().equalsIgnoreCase("tk"))
        AppHelpers.showTextWithVisibility(txtOperatedByFlight, View.VISIBLE,txtaircrafttype,View.GONE,"Operated By Turkish Airline");

              // JourneyListAdapter.airlineName is a static value set elsewhere. When it is empty,
              // a fixed name is used before the airline-name string.
              if(!TextUtils.isEmpty(JourneyListAdapter.airlineName))
        txt_airline_name.setText(JourneyListAdapter.airlineName + " | "
            + getResources().getString(R.string.airlinename));
      else
        txt_airline_name.setText(AppHelpers.newBuilder("Example Air ").append(
            getResources().getString(R.string.airlinename)).toString());

      // The aircraft type is only written when the view is still visible, so trips with an
      // operated-by label keep it hidden and empty.
      if (!(txtaircrafttype.getVisibility() == View.GONE))
        txtaircrafttype.setText(getString(R.string.air_craft_type) + " "
            + aircraftType);

      // Flight duration is computed from the trip's own departure and arrival timestamps.
      String timeString =
          JourneyFilter.getInstance().formatDuration(
              currentTrip.getDeparture(), currentTrip.getArrival());
      timetaken.setText(timeString);

      txt_airline_name.setTypeface(Typeface.createFromAsset(getAssets(),
          "fonts/SourceSansPro-Regular.ttf"));
      timetaken.setTypeface(Typeface.createFromAsset(getAssets(),
          "fonts/SourceSansPro-Regular.ttf"));


      // "dd MMM" in English gives labels like "05 Mar"; the formatter is rebuilt for every trip.
      dateFormatter =
          DateTimeFormat.forPattern("dd MMM")
              .withLocale(Locale.ENGLISH);
      // This pattern matches the string returned by formatInTimeZone. That is why substring(11,
      // 16) below picks the "HH:mm" part: characters 11 to 15 of "yyyy-MM-dd'T'HH:mm:ss".
      @SuppressLint("SimpleDateFormat")
      final SimpleDateFormat dateTimeFormat =
          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
      final Timestamp arrivalDate = currentTrip.getArrival();

      CommonHelper.getInstance().getTimeZoneOffset(currentTrip.getDestination().getID());
      String arrivalTimeZone = "";
      // The zone comes first from the destination's properties under TIMEZONEPROPERTYCODE; only
      // when there are no properties or no such entry does it fall back to the CommonHelper lookup
      // by destination ID.
      if (currentTrip.getDestination().getProperties() != null && currentTrip.getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null)
        arrivalTimeZone=currentTrip.getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
      else
        arrivalTimeZone =
          CommonHelper.getInstance().getTimeZoneOffset(currentTrip.getDestination().getID());

      // Arrival is shown as local wall-clock time at the destination.
      arrival.setText(AppHelpers.newBuilder("").append(
          CommonHelper.getInstance().formatInTimeZone(arrivalDate, arrivalTimeZone).substring(
              11, 16)).toString());

      Timestamp departureDate = null;
      Date parsedDepartureDate = null;
      Date parsedArrivalDate = null;
      try {
        // Re-parses the local time string into a Date for the day label. Parsing and printing both
        // use the device zone, so the printed day is the destination's local day rather than the
        // device's.
        parsedArrivalDate =
            dateTimeFormat.parse(CommonHelper.getInstance().formatInTimeZone(
                currentTrip.getArrival(), arrivalTimeZone));
      } catch (Exception e) {
        e.printStackTrace();
      }

      String arr =  dateFormatter.print(parsedArrivalDate.getTime());
      arrDay.setText(arr);
      departureDate = currentTrip.getDeparture();
      String departureTimeZone = "";

      // Same zone lookup as arrival, but for the origin, so departure time and day are local to
      // the departure airport.
      if (currentTrip.getOrigin().getProperties() != null && currentTrip.getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null)
        departureTimeZone =currentTrip.getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
      else
       departureTimeZone = CommonHelper.getInstance().getTimeZoneOffset(
          currentTrip.getOrigin().getID());
      try {
        parsedDepartureDate = dateTimeFormat.parse(
                CommonHelper.getInstance().formatInTimeZone(currentTrip.getDeparture(),
                    departureTimeZone));
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Departure is shown as "HH:mm" taken from the origin-zone string, matching how arrival was
      // built.
      departure.setText(AppHelpers.newBuilder("").append(
          CommonHelper.getInstance().formatInTimeZone(departureDate, departureTimeZone).substring(
              11, 16)).toString());

      final String dep = dateFormatter.print(parsedDepartureDate.getTime());
      departureDay.setText(dep);

      // The trip row is added before any transit row, so the container reads trip, layover, trip.
      stopoverContainer.addView(convertView);

      // A transit row is added only while a later trip exists. With 3 trips it follows passes 1
      // and 2 but not 3.
      if (journeyInfo.getTrips().length > tripSequence) {
        // The transit layout is inflated through a fresh inflater; its txtairlinename view holds
        // the layover label.
        final View transitView =
            ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_flight_transit, null);
        TextView duration =
            (TextView) transitView.findViewById(R.id.txtairlinename);


            // Unlike the trip rows, the layover pairs array positions tripSequence-1 and
            // tripSequence, not sequence numbers.
            duration.setText(JourneyFilter.getInstance()
              .getLayoverLabel(journeyInfo.getTrips()[tripSequence - 1],
                journeyInfo.getTrips()[tripSequence]));
        // The layover time is the gap from the earlier trip's arrival to the later trip's
        // departure.
        String canFly =
            JourneyFilter.getInstance().formatDuration(
                journeyInfo.getTrips()[tripSequence - 1].getArrival(),
                journeyInfo.getTrips()[tripSequence].getDeparture());
        // Reuses the local variable to point at the transit row's duration view; the trip row's
        // text was already set.
        timetaken = (TextView) transitView.findViewById(R.id.txttimetaken);
        timetaken.setText(canFly);

        stopoverContainer.addView(transitView);
      }

    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Android requires window features to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.flightdetails);

    // Android 8.0 leaves the orientation unspecified, other versions use portrait
    if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    else
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    closeButton = (ImageView) findViewById(R.id.imgClose);
    flightContainer = (LinearLayout) findViewById(R.id.llflightdetailscontainer);
    fareClassesLayout =
        (LinearLayout) findViewById(R.id.llbuttonsfareclasses);
    titleText = (TextView) findViewById(R.id.txtTitle);
    flatDiscountLayout = (LinearLayout)findViewById(R.id.flat_discount_layout);
    titleText.setTypeface(Typeface.createFromAsset(getAssets(),
        "fonts/SourceSansPro-Semibold.ttf"));


    closeButton.setOnClickListener(this);

    // All extras fall back to defaults (0 or false) when the launching intent does not set them.
    selectedJourneyId =
        getIntent().getIntExtra("selectedJourneyId", 0);
    openedFromSearchResult =
        getIntent().getBooleanExtra("isOpenfromSearchResult",
            false);

    tag = getIntent().getIntExtra("tag", DEFAULT_TAG);
    // Keeps a ResultCallback reference to this activity for code that needs the callback.
    responseCallback = this;

    /*
     * For multi city searches the selected journey is read from the search criteria.
    */
    if (SearchFlightActivity.isMultiCity) {
      // In multi-city mode only trip rows are shown; no fare-class buttons are added and
      // selectedCabin stays 0.
      cyraZoJourneyInfo journey =
          SearchCriteria.getInstance()
              .getJourneyById(selectedJourneyId, tag);
      addTripViews(flightContainer, journey);
    } else {
      // Both the trip views and the fare buttons are built from the same findJourney lookup, keyed
      // by this list id and the journey id.
      String searchFlight =
          openedFromSearchResult == true ? "1"
              : "2";
      addTripViews(flightContainer,
          JourneyFilter.getInstance().findJourney(searchFlight, selectedJourneyId));

      selectedCabin =
          getIntent()
              .getIntExtra("selectedcabin", 0);

      addFareClasses(fareClassesLayout,
          JourneyFilter.getInstance().findJourney(
              searchFlight, selectedJourneyId));
    }
    openReturnFlightScreen =
        getIntent().getBooleanExtra(
            "openReturnFlightScreen", false);
    titleText.setTypeface(Typeface.createFromAsset(getAssets(),
        "fonts/SourceSansPro-Semibold.ttf"));

    // Keeps the popup open when the user touches outside it; it closes only through the close
    // button, back, or a failure response.
    setFinishOnTouchOutside(false);
  }

  @Override
  public void onClick(final View view) {
    // Raises the static SearchResultActivity.expandPending flag before closing; onBackPressed sets
    // the same flag, so both exits leave the same state.
    if (view.getId() == R.id.imgClose) {
      SearchResultActivity.expandPending = true;
      finish();
    }

  }

  /**
   * Shows the loader while the chosen journey is priced.
   */
  public void updateView() {
    CommonHelper.getInstance().showLoading(this);
  }

  @Override
  public void onBackPressed() {
    SearchResultActivity.expandPending = true;
    super.onBackPressed();
  }

  /**
   * These ResultCallback overloads are required by the interface; this screen takes no action on
   * them.
   */
  @Override
  public void processResponse(Exception exception, HttpClient response,
      PlannerContext client) {

  }

  @Override
  public void processResponse(cyraZoJourneyInfo[] journeyInfo) {

  }

  private void addFareClasses(final LinearLayout fareClassesLayout,
      final cyraZoJourneyInfo journey) {
    // The map is keyed by fare SKU. A true value marks that fare as sold out further down.
    HashMap<String, Boolean> availabilityMap =
        JourneyFilter.getInstance().getAvailability(journey,JourneyFilter.getInstance().skuFilters);
    // The returned value is not kept; the loop reads the singleton's promoAmounts field instead.
    JourneyFilter.getInstance()
        .getPromoAmounts(journey, JourneyFilter.getInstance().skuFilters);


    String priceString, discountString;

    // Walks from the last fee entry to the first, so buttons appear in reverse key order; with 3
    // entries i is 2, 1, 0. Index i also picks the key from the promoAmounts and availability
    // maps, so all three maps are paired by position, not by key.
    for (int i =
        JourneyFilter.getInstance().getFeeTotals(journey, JourneyFilter.getInstance().skuFilters).size() - 1; i >= 0; i--) {

      // cabin type 3 is economy, 5 is business
      String classType = "";
      // A journeyId other than 3 or 5 leaves classType empty, so the label becomes just the suffix
      // with a leading space.
      switch (JourneyFilter.getInstance().journeyId) {
        case 3:
          classType = getResources().getString(R.string.economy);
          break;
        case 5:
          classType = getResources().getString(R.string.businesscabin);
          break;
      }


      String journeyType = classType;
      String booking_code = "";
      // The fee key sets both the label and the booking code. Keys containing "-SF" become the
      // shuttle label with "EF-SF". The other EF and BF keys get the flexi suffix, while BP and EP
      // get promo. Unknown keys keep classType and an empty code.
      switch (JourneyFilter.getInstance().feeTotals.keySet().toArray()[i].toString()) {
        case "SAEF-SF":
        case "RAEF":
        case "SAEF":
        case "RAEF-SF":


          if(JourneyFilter.getInstance().feeTotals.keySet().toArray()[i].toString().contains("-SF")){
            journeyType = getResources().getString(R.string.shuttle);
            booking_code="EF-SF";
          }
          else{
            journeyType = AppHelpers.newBuilderPair(classType," ").append(getResources().getString(R.string.flexi)).toString();
            booking_code="EF";
          }
          break;

        case "RABF":
        case "SABF":
          journeyType = AppHelpers.newBuilderPair(classType," ").append(getResources().getString(R.string.flexi)).toString();
          booking_code="BF";
          break;

        case "RABP":
        case "SABP":
          journeyType=AppHelpers.newBuilderPair(classType," ").append(getResources().getString(R.string.promo)).toString();
          booking_code="BP";
          break;

        case "RAEP":
        case "SAEP":
          journeyType=AppHelpers.newBuilderPair(classType," ").append(getResources().getString(R.string.promo)).toString();
          booking_code="EP";
          break;

        default:
          booking_code = "";
          break;
      }

      // Weight 1 with FILL_PARENT lets each button share the row width equally, with 10-pixel
      // start and end margins.
      @SuppressWarnings("deprecation")
      final LayoutParams lparams =
          new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
              (int) this.getResources().getDimension(R.dimen.fare_class_height));
      lparams.weight = 1;
      lparams.setMarginStart(10);
      lparams.setMarginEnd(10);
      final LayoutInflater inflater = LayoutInflater.from(this);
      final View convertView = inflater.inflate(R.layout.class_price, null, false);
      convertView.setLayoutParams(lparams);

      final TextView departure =
          (TextView) convertView.findViewById(R.id.txtDate);
      final TextView departurePrice =
          (TextView) convertView.findViewById(R.id.txtLocation);
      departure.setText(journeyType);

      long perPersonPrice;
      long perPersonDiscounted;
      long departurePromoAmount;

      // The per-person price is looked up by the i-th key of feeTotals.
      perPersonPrice =
          JourneyFilter.getInstance().feeTotals.get(
              JourneyFilter.getInstance().feeTotals.keySet().toArray()[i]);


      // The promo is applied only when promo amounts exist and lastSearchFlag is false. The
      // discounted figure is price plus promo: a price of 1000 with promo 200 gives 1200.
      if (JourneyFilter.getInstance().promoAmounts != null
          && (JourneyFilter.getInstance().promoAmounts.size() > 0)&&
          !JourneyFilter.getInstance().lastSearchFlag) {
        departurePromoAmount =
            JourneyFilter.getInstance().promoAmounts.get(JourneyFilter.getInstance().promoAmounts
                .keySet().toArray()[i]);
        perPersonDiscounted =
            perPersonPrice + departurePromoAmount;
      } else {
        perPersonDiscounted = perPersonPrice;
        departurePromoAmount = 0L;
      }


      String priceValue;
      // Prices are formatted for the first criteria's origin when criteria exist, otherwise for
      // the journey's own origin.
      if (journey.getCriterias() != null) {

        priceValue = AmountFormatter.getInstance().formatPrice(perPersonDiscounted,
            journey.getCriterias()[0].getOrigin().getID());
        priceString = AmountFormatter.getInstance().formatPrice(perPersonPrice,
            journey.getCriterias()[0].getOrigin().getID());
        // A discount string exists only for a positive promo; zero leaves it empty, which selects
        // the plain-price branch below.
        if(departurePromoAmount>0){
          discountString = AmountFormatter.getInstance().formatPrice(departurePromoAmount,
              journey.getCriterias()[0].getOrigin().getID());
        } else {
          discountString = "";
        }

      } else {


        priceValue = AmountFormatter.getInstance().formatPrice(perPersonDiscounted,
            journey.getOrigin().getID());
        priceString = AmountFormatter.getInstance().formatPrice(perPersonPrice,
            journey.getOrigin().getID());
        if(departurePromoAmount>0){
          discountString = AmountFormatter.getInstance().formatPrice(departurePromoAmount,
              journey.getOrigin().getID());
        } else {
          discountString = "";
        }

      }

      if ((discountString != null) && !discountString.equals("")) {
        // When both lastSearchFlag and promoActive are set, the flat-discount layout is hidden and
        // only one price line is shown.
        if(JourneyFilter.getInstance().lastSearchFlag&&JourneyFilter.getInstance().promoActive){
          this.flatDiscountLayout.setVisibility(View.GONE);
          departurePrice.setText(priceValue);
        }else {

          // Builds two lines, the promo-adjusted value then the base price. The strikethrough runs
          // from 0 to the newline, covering only the first line. For a first line of 4 characters
          // the newline sits at index 4 and characters 0 to 3 are struck.
          String priceText =
              AppHelpers.concatThreeStrings(priceValue,"\n" ,priceString);
          // SPANNABLE makes getText return a Spannable, which the cast on the next line relies on.
          departurePrice.setText(priceText, TextView.BufferType.SPANNABLE);
          Spannable spannable = (Spannable) departurePrice.getText();
          spannable.setSpan(new StrikethroughSpan(), 0,
              priceText.indexOf("\n"),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      } else {
        if(JourneyFilter.getInstance().lastSearchFlag&&JourneyFilter.getInstance().promoActive) {
          this.flatDiscountLayout.setVisibility(View.GONE);
          departurePrice.setText(priceValue);
        }
        // Every path through this branch ends with the button showing priceValue.
        departurePrice.setText(priceValue);
      }
      AppLogger.e("discountString",discountString);
      AppLogger.e("priceString",priceString);
      // The booking code is stored on the button as its tag; for an unrecognised fee key the tag
      // is empty.
      convertView.setTag(booking_code);
      convertView.setBackground(getResources().getDrawable(R.mipmap.result_btn_selected));
      // Sold-out fares are disabled, lose their class label, show "Soldout" with the larger font,
      // and tag the price view "Soldout". Available fares clear that tag and use the normal font.
      final String skuKey = availabilityMap.keySet().toArray()[i].toString();
      if (availabilityMap.get(skuKey)) {
        departurePrice.setText("Soldout");
        departurePrice.setTag("Soldout");
        departurePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.soldoutfontzoom));
        departure.setText("");
        departure.setVisibility(View.GONE);
        convertView.setClickable(false);
        convertView.setEnabled(false);
        convertView.setBackgroundResource(R.mipmap.btn_disable);
      }else {
        departurePrice.setTag(null);
        departurePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.soldoutfont));
      }
      // Every button, including a disabled one, gets a listener bound to this activity and the
      // journey.
      convertView.setOnClickListener(new FlightJourneySelectListener(this,journey));
      // The container padding is set again on each pass; the value does not change.
      fareClassesLayout.setPadding(30, 30, 30, 30);
      convertView.setPadding(10, 10, 10, 10);
      fareClassesLayout.addView(convertView);

    }

  }

  @Override
  public void processResponse(cyraZoTravelProductInfo[] productInfo) {

  }

  @Override
  public void processResponse(cyraZoTrafficInfo[] trafficInfo,
      HttpClient response, PlannerContext client) {

  }

  @Override
  public void processResponse(TypedMap<String, Object> seatMap,
      HttpClient response, mProfile client) {

  }

  @Override
  public void processResponse(mProfileTravelerInfo traveler,
      HttpClient response, mProfile client) {

  }

  @Override
  public void processResponse(mProfileTravelerInfo[] traveler,
      HttpClient response, mProfile client) {

  }

  @Override
  public void processResponse(mProfilePersonalInfo personalInfo,
      HttpClient response, mProfile client) {

  }

  @Override
  public void processResponse(mProfileAddressInfo[] address,
      HttpClient response, mProfile client) {

  }

  @Override
  public void processResponse(mProfileAddressInfo address,
      HttpClient response, mProfile client) {

  }

  @Override
  public void processResponse() {

  }

  @Override
  public void processResponse(mPointAccountInfo account,
      ArrayList<mPointStoredCardInfo> firstlistCard, PaymentSession paymentclient) {

  }


  @Override
  public void processResponse(boolean success,
      ArrayList<mPointCardInfo> storedCards) {

  }

  @Override
  public void processResponse(Boolean userAccountLinked,
      HttpClient httpClient, PlannerContext cyraZoClient) {

  }

  @Override
  public void processResponse(mPointTxnInfo transactionInfo, int transactiontype) {

  }

  @Override
  public void processResponse(mPointCardInfo cardDetails,
      PaymentSession paymentClient, int cardLinked) {

  }

  @Override
  public void processResponse(cyraZoOrderInfo orderInfo) {

  }

  @Override
  public void processResponse(TypedMap<String, Object>[] journeyDetailines, HttpClient response, PlannerContext client) {

        // Runs on the UI thread because the response may arrive on another thread. If the
        // travel-product response set pendingNavigation, the flag is cleared and traveller info
        // opens; otherwise a centred error toast is shown.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            CommonHelper.getInstance().hideLoading();
            if (pendingNavigation){
              pendingNavigation = false;
              CommonHelper.getInstance().hideLoading();
              Intent intent = new Intent(FlightDetailsActivity.this, TravellerInfoActivity.class);
              startActivity(intent);
            }
            else {
              Toast toast = Toast.makeText(FlightDetailsActivity.this, FlightDetailsActivity.this.getString(R.string.errormsg), Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
          }
        });
  }

  @Override
  public void processResponse(final HttpClient response, PlannerContext cyraZoClient, final int reasonForFailure,final String tag) {

    // Codes 93 to 95 and 501 and 510 to 513 map to fixed messages. Any other code leaves the
    // message empty and posts a toast instead.
    String value = "";
    // A one-element array lets the posted Runnable set a flag that the later Runnable reads, since
    // captured locals must be effectively final.
    final boolean[] draConnectivityIssue = {false};
    /**
     * picks the error message for the failure code
     */
    switch (reasonForFailure) {
      case 94:
        value = "Invalid response received from external system";
        break;
      case 93:
        value = "One or more flight segments were not booked";
        break;
      case 95:
        value = "Fares have now increased";
        break;
      case 501:
        value = "Updated PromoCode is either Invalid or expired. Please enter a valid one";
        break;
      case 512:
        value = "Updated PromoCode is not valid for this booking";
        break;
      case 510:
        value = "Updated PromoCode is not valid for the selected Origin";
        break;
      case 511:
        value = "Updated PromoCode is not valid for the selected Destination";
        break;
      case 513:
        value = "Updated PromoCode is not valid for the selected Dates";
        break;
      default:
        value = "";
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            /** CommonHelper Used to hide the progress bar**/
            CommonHelper.getInstance().hideLoading();
            // Set before the second Runnable below runs: both go through runOnUiThread in order,
            // so this one always runs first.
            draConnectivityIssue[0] =true;

            /** showing a generic error toast **/
            Toast toast =
                Toast.makeText(FlightDetailsActivity.this, getString(R.string.errormsg),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            SearchResultActivity.alertHandled = true;
          }
        });
        break;
    }
    final String customMessage = value;
    // These statics pass the failure code and message to the search screens. With code 95,
    // lastSearchTag becomes "Fares have now increased".
    SearchResultActivity.showAlert = true;
    SearchFlightActivity.pendingRequestCode = reasonForFailure;
    SearchFlightActivity.lastSearchTag = customMessage;

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
          // Known codes hide the loader and close the popup. Unknown codes set the flag above, so
          // the popup stays open with the toast. For example, code 95 closes the screen, while
          // code 0 only shows the toast.
          if(!draConnectivityIssue[0]){
            CommonHelper.getInstance().hideLoading();
            finish();
          }
      }
    });
  }

  @SuppressLint("NewApi")
  @Override
  public void processResponse(cyraZoTravelProductInfo[] productInfos,
      HttpClient httpClient, PlannerContext client) {
    cyraZoServiceLevelInfo.TYPES businessType = cyraZoServiceLevelInfo.TYPES.BUSINESS;
    // A selectedCabin of 5 gives business; any other value, including the default 0, gives economy
    // (3).
    if (selectedCabin == 5)
      cabinType = 5;
    else {
      cyraZoServiceLevelInfo.TYPES economyType = cyraZoServiceLevelInfo.TYPES.ECONOMY;
      cabinType = 3;
    }

    // Stored in the singleton so addFareClasses and later screens read the same cabin id.
    JourneyFilter.getInstance().journeyId = cabinType;

    // For a return search opened from the results list, the next step is the return-flight screen,
    // which gets the cabin as "selectedcabin".
    if (SearchFlightActivity.isReturnJourney &&
        openedFromSearchResult) {
      CommonHelper.getInstance().hideLoading();

      Intent intent = new Intent(this, ReturnFlightActvity.class);
      intent.putExtra("selectedcabin", cabinType);
      startActivity(intent);
    }


    else
    {
      // If the product list is already loaded, it goes straight to traveller info. Otherwise
      // pendingNavigation defers that step to the journey-details response.
      if (DataService.getInstance().productList != null) {
        CommonHelper.getInstance().hideLoading();
        startActivity(new Intent(this, TravellerInfoActivity.class));
        return;
      }
      pendingNavigation = true;

    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sets the screen name through MyApplication; any exception is swallowed so resuming
    // continues.
    try{MyApplication.setScreenName("Flight Details Popup");}catch (Exception e){

    }

  }
}
