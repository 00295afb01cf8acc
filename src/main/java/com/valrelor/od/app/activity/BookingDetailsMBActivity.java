/*
 * Shows one booking from the shared DataService store: its flights, passengers, seat data and the
 * actions a traveller can take on it. onCreate reads the first itinerary and builds the flight and
 * passenger rows. It also fills the per-trip seat maps and records per-journey change statuses, so
 * later screens can read them. Button taps either open other screens or start a checkout. Checkout
 * either submits the booking or goes straight to setupPaymentSession, which calls initPayment.
 * Network results come back through the ResultCallback and ItineraryCallback methods. These often
 * switch to the UI thread, then clear the cart state, show errors or open the payment screens.
 */
package com.valrelor.od.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointInitializePaymentInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoProductGroupInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity;
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;
import com.valrelor.od.app.activity.changeItinerary.ChangeItineraryActivity;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.activity.myb.TravelInsuranceMYBActivity;
import app.booking.list.ItineraryManager;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.BookingParams;
import app.cart.JourneyFilter;
import app.cart.JourneyManager;
import app.cart.MPointResponseHandler;
import app.cart.CyrazoManager;
import app.cart.SearchCriteria;
import app.config.AppConfig;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ItineraryCallback;
import app.listeners.ResultCallback;
import app.listeners2.BookingDetailsSubmitClickListener;
import app.listeners2.BookingDetailsTextWatcher;
import app.listeners2.BookingDialogDismissListener;
import app.listeners2.ClearTextClickListener;
import app.listeners2.ContactUsClickableSpan;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import com.valrelor.od.app.model.MyApplication;
import app.ui.adapter.JourneyListAdapter;
import app.ui.adapter.PassengerComfortKitAdapter;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.MalindoFeatureClass;
import com.valrelor.od.app.utility.Constants;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own click listener for the section toggles and buttons, and as the result and
 * itinerary callback for booking and payment requests. Apart from the one taking a single
 * TypedMap, each response handler that does work posts it through runOnUiThread before touching
 * views.
 */
public class BookingDetailsMBActivity extends AppCompatActivity implements ResultCallback, ItineraryCallback, View.OnClickListener {

    /**
     * Section containers and toggle targets filled in onCreate; flightContainer and paxContainer
     * are emptied first so that rows are never added twice to the same container.
     */
    public LinearLayout flightContainer, paxContainer, changeItineraryContainer, contactsLayout, fareSumLayout, addonsLayout, ancillaryLayout,
            updatePaxLayout;
    public Context context;
    public RelativeLayout paxLayout;
    public Button changeItineraryButton, editButton, payButton;
    /**
     * Journeys of the first itinerary; read twice in onCreate, once to build the flight headers
     * and once to build the per-trip seat maps.
     */
    public cyraZoJourneyInfo[] journeys = null;
    public LayoutInflater inflater;
    public ImageView flightArrow, paxArrow, contactsArrow, fareArrow;
    public static boolean initialized;
    public TextView bookingRefText;
    public ScrollView scrollView;
    public Dialog emailDialog = null;
    public ResultCallback resultListener;
    /**
     * Chooses what happens after storage permission is granted. The share menu item sets it to
     * true, so a screenshot is shared. The download icon sets it to false, so the screenshot is
     * saved instead.
     */
    public boolean downloadRequested = false;
    public DateTimeFormatter dateFormatter;
    /**
     * Seats from every trip that carry both a row and a column; filled in onCreate alongside
     * DataService seatDetails.
     */
    public List<cyraZoSeatDetailInfo> seatDetails;
    //Boolean value to check payment session is started or not.
    public boolean paymentStarted = false;
    /**
     * Set to this activity only in add-bookings mode; it receives the outcome of submitTravelers
     * when the Add New Booking button is tapped.
     */
    public ItineraryCallback itineraryCallback;
    /**
     * Comes from the DONT_SHOW_SUCCESS extra; when true, onResume shows an "Updated Successfully!"
     * alert. Most navigation paths reset it to false before leaving this screen.
     */
    public boolean dontShowSuccess = false;
    /**
     * Maps a journey tag to the last change-itinerary status code seen for it in
     * buildChangeStatusMap; the change-itinerary button reads it to decide whether that flow may
     * open.
     */
    public HashMap<Integer, Integer> statusByTag = new HashMap<Integer, Integer>();
    /**
     * Running sum in major currency units of add-on prices in the cart, increased in onResume
     * whenever cart items exist.
     */
    public double addonsTotal = 0;
    //True when the screen was opened to add a new booking.
    public boolean openForAddBookings = false;

    /**
     * Builds the whole screen once from DataService.itineraries[0] and resets shared flags that
     * earlier flows may have left set. If the itinerary array is empty or null, the flight and
     * passenger sections stay empty, but the cart and menu setup still run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details_mb);

        // Clears flags in the shared singletons so an earlier search or offer flow does not carry
        // over into this booking view.
        DataService.getInstance().offerShown = false;
        JourneyFilter.getInstance().hasPromo = false;
        SearchFlightActivity.isFirstLaunch = false;
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        // The custom header layout must be set here, before getCustomView is called below; the
        // back, download and cart views are all looked up inside it.
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_header);

        // Fetching intent parameter
        dontShowSuccess = getIntent().getBooleanExtra("DONT_SHOW_SUCCESS", false);
        // In add-bookings mode the add-on, change-itinerary and update-passenger sections are
        // hidden, and the pay button is reused to submit the booking (see the end of onCreate and
        // btnPay in onClick).
        openForAddBookings = getIntent().getBooleanExtra("OPEN_FOR_ADD_BOOKINGS", false);

        View mCustomView = getSupportActionBar().getCustomView();
        context = BookingDetailsMBActivity.this;
        resultListener = BookingDetailsMBActivity.this;
        SearchFlightActivity.isSearchInProgress = false;
        // Insurance price is zeroed so refreshInsurancePrice can rebuild it from the current cart
        // items.
        CartActvity.insurancePrice = 0;
        DataService.getInstance().resetPollState();

        ImageView imgAction = (ImageView) mCustomView.findViewById(R.id.imgBack);
        // The back icon goes to one of two booking screens, picked by ItineraryHelper.loading. The
        // new-task and clear-task flags replace the whole back stack, so returning does not reopen
        // this screen. onBackPressed makes the same choice.
        imgAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ItineraryHelper.INSTANCE.loading) {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, MyBookingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, MyBookingListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

        ImageView imgDownload = (ImageView) mCustomView.findViewById(R.id.imgDownload);

        // The download icon saves a screenshot to storage; when sessionActive is false it first
        // asks for storage permissions, and onRequestPermissionsResult resumes the save after the
        // user answers.
        imgDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BookingDetailsMBActivity.this.downloadRequested = false;
                if (DataService.getInstance().sessionActive) {
                    saveScreenshotAndNotify();
                } else {
                    requestStoragePermissions();
                }
            }
        });
        DataService.getInstance().offlineMode = true;
        DataService.getInstance().offlineMode = true;
        ItineraryHelper.INSTANCE.modified = false;
        // Fresh collections so the seat loop further down fills only this booking's seats into the
        // shared seat maps.
        this.seatDetails = new ArrayList<cyraZoSeatDetailInfo>();
        DataService.getInstance().travelerSeatMaps = new HashMap<>();
        DataService.getInstance().seatDetails = new HashMap<>();
        flightContainer = findViewById(R.id.llContainerFlight);
        paxContainer = findViewById(R.id.llContainerPax);
        paxLayout = findViewById(R.id.rlContainer);
        bookingRefText = findViewById(R.id.txtBookingRefValue);
        addonsLayout = findViewById(R.id.layoutAddons);
        contactsLayout = findViewById(R.id.layoutContacts);
        fareSumLayout = findViewById(R.id.layoutFareSum);
        scrollView = findViewById(R.id.mainScrollView);
        LinearLayout parentLayout = findViewById(R.id.parentLayout);
        flightArrow = findViewById(R.id.imgFlight);
        paxArrow = findViewById(R.id.imgPax);
        contactsArrow = findViewById(R.id.imgContacts);
        fareArrow = findViewById(R.id.imgFare);
        changeItineraryButton = findViewById(R.id.btnChangeItinerary);
        editButton = findViewById(R.id.btnEdit);
        payButton = findViewById(R.id.btnPay);
        flightArrow.setOnClickListener(this);
        paxArrow.setOnClickListener(this);
        contactsArrow.setOnClickListener(this);
        fareArrow.setOnClickListener(this);
        changeItineraryButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addonsLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        fareSumLayout.setOnClickListener(this);
        changeItineraryContainer = findViewById(R.id.changeItineraryContainer);
        ancillaryLayout = findViewById(R.id.ancillaryLayout);
        updatePaxLayout = findViewById(R.id.updatePaxContainer);
        inflater = LayoutInflater.from(this);
        flightContainer.removeAllViews();
        // Only the first itinerary is read; travellers and the order number come from it as well,
        // and the order number is shown uppercased as the booking reference.
        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
            journeys = DataService.getInstance().itineraries[0].getJourneys();
            FlightDetailsOLCIActivity.travellers = DataService.getInstance().itineraries[0].getTravellers();
            DataService.getInstance().bookingTravelers = new ArrayList<cyraZoTravelerInfo>(Arrays.asList(DataService.getInstance().itineraries[0].getTravellers()));
            bookingRefText.setText(DataService.getInstance().itineraries[0].getOrdernumber().toUpperCase());
            if (journeys != null && journeys.length > 0) {
                // Passenger numbers are assigned from the first journey only, before any rows are
                // built.
                JourneyManager.getInstance().assignPassengerNumbers(journeys[0]);
                for (int i = 0; i < journeys.length; i++) {
                    View view = inflater.inflate(R.layout.trips_hearder_details_mb, null);
                    LinearLayout linearLayout = view.findViewById(R.id.llTripsDetails);
                    TextView journeyTextView = view.findViewById(R.id.txtJourney);
                    TextView journeyClassTextView = view.findViewById(R.id.txtClass);
                    RelativeLayout journeyBgClsRl = view.findViewById(R.id.rlJourneyBg);
                    // Choosing a header label: if the first product has type ID 26, the label is
                    // "FLIGHT " plus the numeric tag. Otherwise tag 1 gets the departure label and
                    // tag 2 the return label. Any other tag gets no label and no fare-brand
                    // styling. Integer.parseInt throws on a non-numeric tag.
                    if (journeys[i].getProductGroups() != null && journeys[i].getProductGroups().length > 0) {
                        if (journeys[i].getProductGroups()[0].getProducts() != null && journeys[i].getProductGroups()[0].getProducts().length > 0) {
                            journeys[0].getProductGroups()[0].getProducts()[0].getTypeID();
                            // A first product with type ID 25 marks the itinerary as modified.
                            // processResponse(order) then also checks the origin country of
                            // journey tag 2 when deciding about insurance.
                            if (journeys[i].getProductGroups()[0].getProducts()[0].getTypeID() == 25) {
                                ItineraryHelper.INSTANCE.modified = true;
                            }
                            if (journeys[i].getProductGroups()[0].getProducts()[0].getTypeID() == 26) {
                                journeyTextView.setText("FLIGHT " + Integer.parseInt(journeys[i].getTag()));
                                applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                            } else if (Integer.parseInt(journeys[i].getTag()) == 1) {
                                journeyTextView.setText(getResources().getString(R.string.lbl_depart_flight));
                                applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                            } else if (Integer.parseInt(journeys[i].getTag()) == 2) {
                                journeyTextView.setText(getResources().getString(R.string.lbl_ret_flight));
                                applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                            }
                        } else {
                            if (Integer.parseInt(journeys[i].getTag()) == 1) {
                                journeyTextView.setText(getResources().getString(R.string.lbl_depart_flight));
                                applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                            } else if (Integer.parseInt(journeys[i].getTag()) == 2) {
                                journeyTextView.setText(getResources().getString(R.string.lbl_ret_flight));
                                applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                            }
                        }
                    } else {
                        if (Integer.parseInt(journeys[i].getTag()) == 1) {
                            journeyTextView.setText(getResources().getString(R.string.lbl_depart_flight));
                            applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                        } else if (Integer.parseInt(journeys[i].getTag()) == 2) {
                            journeyTextView.setText(getResources().getString(R.string.lbl_ret_flight));
                            applyFareBrand(journeys[i], journeyBgClsRl, journeyClassTextView, journeyTextView);
                        }
                    }
                    // Trip rows are added inside this journey's header view before the header is
                    // attached to the flight container.
                    addTripDetails(linearLayout, journeys[i]);
                    flightContainer.addView(view);
                    // While syncing, one search criterion is recorded per journey under index i.
                    // It uses the passenger counts from the authentication screen, the airport IDs
                    // of the journey ends, and a zero timestamp.
                    if (DataService.getInstance().syncing) {
                        SearchCriteria.getInstance().addSearchCriteria(AuthenticationFormOLCIActivity.adultCount, AuthenticationFormOLCIActivity.childCount, AuthenticationFormOLCIActivity.infantCount, CommonHelper.getInstance().findAirportId(journeys[i].getOrigin().getShortName(PlannerContext.Region.us)),
                                CommonHelper.getInstance().findAirportId(journeys[i].getDestination().getShortName(PlannerContext.Region.us)), new Timestamp(0), null, i);
                    }
                }
            }
        }
        paxContainer.removeAllViews();
        if (FlightDetailsOLCIActivity.travellers != null && FlightDetailsOLCIActivity.travellers.length > 0) {
            for (int i = 0; i < FlightDetailsOLCIActivity.travellers.length; i++) {
                View view = inflater.inflate(R.layout.pax_detail_mb, null);
                TextView nametxt = view.findViewById(R.id.txtName);
                TextView milesValue = view.findViewById(R.id.txtMalindomiles);
                TextView milesLabel = view.findViewById(R.id.txtMalindoMileLbl);
                TextView eticketNumber = view.findViewById(R.id.txtEticket);
                TextView passportTxt = view.findViewById(R.id.txtPassportV);
                // Names are shown last name first, separated by one space.
                nametxt.setText(FlightDetailsOLCIActivity.travellers[i].getLastName() + " " + FlightDetailsOLCIActivity.travellers[i].getFirstName());
                // Infants have their miles row hidden. For other travellers, the miles value is
                // the part after the first '#' of the external ID, or the whole ID if there is no
                // '#'. For example, "AB#12345" shows "12345". With no external ID, the
                // not-available text appears in the border colour.
                if (FlightDetailsOLCIActivity.travellers[i].getPassengerType().equals(cyraZoPassengerInfo.TYPES.INFANT)) {
                    milesValue.setVisibility(View.GONE);
                    milesLabel.setVisibility(View.GONE);
                } else if (FlightDetailsOLCIActivity.travellers[i].getExternalId() != null && !FlightDetailsOLCIActivity.travellers[i].getExternalId().isEmpty()) {
                    String idParts[] = FlightDetailsOLCIActivity.travellers[i].getExternalId().toString().split("#");
                    if (idParts != null && idParts.length > 1) {
                        milesValue.setText(idParts[1]);
                    } else {
                        milesValue.setText(FlightDetailsOLCIActivity.travellers[i].getExternalId().toString());
                    }
                    milesValue.setTextColor(getResources().getColor(R.color.colortheme));
                } else {
                    milesValue.setText(getResources().getString(R.string.ll_not_available));
                    milesValue.setTextColor(getResources().getColor(R.color.colorBorderBg));
                }
                // With no external passenger ID, a "contact us" message is shown instead of the
                // e-ticket number. Part of it is clickable and coloured.
                if (FlightDetailsOLCIActivity.travellers[i].getExternalPassengerId() != null && !FlightDetailsOLCIActivity.travellers[i].getExternalPassengerId().isEmpty()) {
                    eticketNumber.setText(FlightDetailsOLCIActivity.travellers[i].getExternalPassengerId().toString());
                    eticketNumber.setTextColor(getResources().getColor(R.color.colortheme));
                } else {
                    String text = getString(R.string.lbl_contact_for_eticket);
                    int last_occurence = text.length();
                    SpannableString contactSpan = new SpannableString(getString(R.string.lbl_contact_for_eticket));
                    ContactUsClickableSpan spanComponentLink = new ContactUsClickableSpan(BookingDetailsMBActivity.this);
                    // The clickable and coloured span runs from fixed offset 44 up to, but not
                    // including, the last character. The string resource must therefore be longer
                    // than 44 characters, or setSpan throws.
                    contactSpan.setSpan(spanComponentLink, 44, last_occurence - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contactSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorerrortext)), 44, last_occurence - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    eticketNumber.setText(contactSpan);
                    eticketNumber.setTextColor(getResources().getColor(R.color.colorBorderBg));
                    // LinkMovementMethod is required; without it the ContactUsClickableSpan would
                    // be drawn but would not react to taps.
                    eticketNumber.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Only the first document is checked; a passport in any later position is reported
                // as not available.
                if (FlightDetailsOLCIActivity.travellers[i].getDocuments() != null && FlightDetailsOLCIActivity.travellers[i].getDocuments().length > 0
                        && FlightDetailsOLCIActivity.travellers[i].getDocuments()[0].getDcumentType().equals(cyraZoDocumentInfo.TYPES.PASSPORT)) {
                    passportTxt.setText(getResources().getString(R.string.ll_in_file));
                    passportTxt.setTextColor(getResources().getColor(R.color.colortheme));
                } else {
                    passportTxt.setText(getResources().getString(R.string.ll_not_available));
                    passportTxt.setTextColor(getResources().getColor(R.color.colorBorderBg));
                }
                paxContainer.addView(view);
            }
        }
        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
            journeys = DataService.getInstance().itineraries[0].getJourneys();
        }
        // Builds per-trip seat data. index counts trips across all journeys, starting at 1. For
        // example, two journeys of two trips each give keys 1 to 4 in travelerSeatMaps and
        // seatDetails.
        if (journeys != null && journeys.length > 0) {
            int index = 0;
            for (int j = 0; j < journeys.length; j++) {
                cyraZoTripInfo[] trips = journeys[j].getTrips();
                for (int k = 0; k < trips.length; k++) {
                    index = index + 1;
                    if (trips[k].getSeatDetailInfoList() != null
                            && trips[k].getSeatDetailInfoList().length > 0) {
                        ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>> list = new ArrayList<>();
                        // One single-entry map per traveller pairs traveller l with seat l of this
                        // trip, so seats are matched to travellers by position in the arrays.
                        for (int l = 0; l < FlightDetailsOLCIActivity.travellers.length; l++) {
                            HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo> map = new HashMap<>();
                            // With fewer seats than travellers, the index is out of range and the
                            // traveller gets an empty placeholder seat. For example, three
                            // travellers and two seats give the third traveller a blank seat.
                            try {
                                map.put(FlightDetailsOLCIActivity.travellers[l], trips[k].getSeatDetailInfoList()[l]);
                            } catch (Exception e) {
                                cyraZoSeatDetailInfo seat = new cyraZoSeatDetailInfo("", "", null);
                                map.put(FlightDetailsOLCIActivity.travellers[l], seat);
                                e.printStackTrace();
                            }
                            list.add(map);

                        }
                        DataService.getInstance().travelerSeatMaps.put(index, list);
                        cyraZoSeatDetailInfo[] seats = trips[k].getSeatDetailInfoList();
                        ArrayList<cyraZoSeatDetailInfo> mealList = new ArrayList<>();
                        // Only seats that have both a column and a row are kept; a trip where none
                        // qualify adds no entry to DataService.seatDetails.
                        for (int l = 0; l < seats.length; l++) {
                            if (seats[l].getColumn() != null && seats[l].getRow() != null) {
                                mealList.add(seats[l]);
                            }
                        }
                        if (mealList.size() > 0) {
                            DataService.getInstance().seatDetails.put(index, mealList);
                            seatDetails.addAll(mealList);
                        }
                    }
                }
            }
        }
        // The cart icon and count are hidden when the shared dirty flag is set. Otherwise the
        // count is shown, and both the count and the icon open the cart.
        try {
            //Cart Management Part
            if (DataService.getInstance().dirty) {
                mCustomView.findViewById(R.id.llcartlayout).setVisibility(View.GONE);
            } else {
                CartManager.getInstance().setCartCount((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textcartcounts), DataService.getInstance().addonsCartCount);
                TextView cartCountText = mCustomView.findViewById(R.id.textcartcounts);
                cartCountText.setText("" + DataService.getInstance().addonsCartCount);
                cartCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCart(BookingDetailsMBActivity.this);
                    }
                });
                mCustomView.findViewById(R.id.imgCart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCart(BookingDetailsMBActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Forces onPrepareOptionsMenu to run again, so the share and email items are rebuilt after
        // the layout is ready.
        invalidateOptionsMenu();

        try {
            // The change-itinerary section is shown only if building the status map succeeds; if
            // it throws, the container keeps the visibility set in the layout.
            ItineraryHelper.INSTANCE.passengerFlags = buildChangeStatusMap();
            changeItineraryContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In add-bookings mode the pay button becomes an enabled "Add New Booking" button. This
        // activity becomes the manager's error listener, and the manager's result listener is
        // cleared.
        if (openForAddBookings) {
            ancillaryLayout.setVisibility(View.GONE);
            changeItineraryContainer.setVisibility(View.GONE);
            updatePaxLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            payButton.setText("Add New Booking");
            payButton.setClickable(true);
            payButton.setEnabled(true);
            itineraryCallback = BookingDetailsMBActivity.this;
            CyrazoManager.getInstance().errorListener = itineraryCallback;
            CyrazoManager.getInstance().listener = null;
        }
    }

    /**
     * Resets the cart, price and selection fields in DataService, then goes to the same booking
     * screen the back icon chooses. super.onBackPressed is not called; the new-task flags replace
     * the stack instead.
     */
    @Override
    public void onBackPressed() {
        CommonHelper.finishOtherActivities("");
        DataService.getInstance().setCartLoaded(false);
        DataService.getInstance().simPrice = 0;
        DataService.getInstance().simCountryId = 0;
        DataService.getInstance().simCurrencySymbol = "";
        DataService.getInstance().selectedCart = 0;
        DataService.getInstance().travelerCache = new ArrayList<>();
        DataService.getInstance().currentTag = "";
        if (ItineraryHelper.INSTANCE.loading) {
            Intent intent = new Intent(BookingDetailsMBActivity.this, MyBookingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BookingDetailsMBActivity.this, MyBookingListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Runs on every return to this screen. It resets payment-retry state, cleans up after a
     * cancelled payment, and then either resumes a payment for a newly logged-in user or refreshes
     * the pay button from the cart.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataService.getInstance().fpxReady = false;
        DataService.getInstance().retryCount = 0;
        DataService.getInstance().active = true;
        PaymentScreenActivity.selectedBankIndex = -1;
        // Seat-code containers are recreated when null or when add-on data is not marked as
        // loaded, so stale codes are dropped.
        if (DataService.getInstance().multiCitySeatCodesByTab == null || !DataService.getInstance().loaded) {
            DataService.getInstance().multiCitySeatCodesByTab = new HashMap<>();
        }
        if (DataService.getInstance().onwardSeatCodesByTrip == null || !DataService.getInstance().loaded) {
            DataService.getInstance().onwardSeatCodesByTrip = new ArrayList<>();
        }
        if (DataService.getInstance().returnSeatCodesByTrip == null || !DataService.getInstance().loaded) {
            DataService.getInstance().returnSeatCodesByTrip = new ArrayList<>();
        }

        // After a cancelled payment every cart structure is cleared both locally and on the server
        // (clearCart), and the count badge shows 0; the pay button is disabled and hidden unless
        // in add-bookings mode.
        if (getIntent().hasExtra("isPaymentCanceled") && getIntent().getBooleanExtra("isPaymentCanceled", false)) {
            // Reset the cart
            DataService.getInstance().productList = null;
            DataService.getInstance().cartCounts = null;
            DataService.getInstance().cartArray = null;
            AppHelpers.getSharedInstance().cartList = null;
            CartManager.getInstance().currentCart = null;
            DataService.getInstance().cartCountsSecond = null;
            DataService.getInstance().cartCountsThird = null;
            DataService.getInstance().returnSeatSelections = new HashMap<>();
            DataService.getInstance().onwardSeatSelections = new HashMap<>();
            AddOnsActivity.pendingAddons = null;
            AddOnsActivity.pendingSeats = null;
            TravelInsuranceActivity.insuranceSelected = false;
            SelectComfortKitMulticityActivity.groupedProducts = null;
            DataService.getInstance().addonsCartCount = 0;
            DataService.getInstance().loaded = false;

            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textcartcounts)).setText("" + DataService.getInstance().addonsCartCount);
            CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
            if (!openForAddBookings) {
                payButton.setVisibility(View.GONE);
            }
            payButton.setClickable(false);
            payButton.setEnabled(false);
        }

        // Whenever cartList exists, the badge is resynced to its size, including a size of 0.
        if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() > -1) {
            DataService.getInstance().addonsCartCount = DataService.getInstance().cartList.size();
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textcartcounts)).setText("" + DataService.getInstance().addonsCartCount);
        }
        // A user who has just logged in goes straight back into payment: the session countdown is
        // restored, insurance is re-summed, and setupPaymentSession starts the payment. The
        // loggedIn flag is cleared, so this happens once.
        if (DataService.getInstance().loggedIn) {
            DataService.getInstance().sessionCountdownMillis = DataService.getInstance().sessionMillisLeft;
            CommonHelper.getInstance().showLoading(context);
            DataService.getInstance().loggedIn = false;
            refreshInsurancePrice();
            setupPaymentSession();
        } else {

            if (DataService.getInstance().getCartItems() != null && DataService.getInstance().getCartItems().length > 0) {
                payButton.setVisibility(View.VISIBLE);
                payButton.setEnabled(true);
                payButton.setClickable(true);

                if (DataService.getInstance().getCartItems() != null) {
                    long bagsPrice = 0;
                    long seatPrice = 0;
                    long addonsPrice = 0;
                    long addonsIns = 0;
                    // Sorts cart items into categories by SKU fragment: bags (AC-BAG), seats
                    // (AC-COO, AC-NOR, AC-FRE), insurance (AC-INS) and AC-SMS items.
                    // getItemPriceSum adds the item's price to the running total passed in.
                    for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
                        AppLogger.e("addonsku", AppHelpers.newBuilder("").append(DataService.getInstance().getCartItems()[i].getProduct().getSKU()).toString());
                        if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-BAG")) {
                            bagsPrice = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], bagsPrice);
                        }
                        if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-COO") || AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-NOR") || AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-FRE")) {
                            seatPrice = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], seatPrice);
                        }
                        if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-INS")) {
                            addonsIns = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], addonsIns);
                        }
                        if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-SMS")) {
                            addonsPrice = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], addonsPrice);
                        }

                    }
                    // Amounts are in minor units. Example: bags 5000, seats 3000, AC-SMS 0,
                    // insurance 2000 and failed add-ons 1000 give 9000. If the first item's
                    // country uses 2 decimals, BigDecimal(9000, 2) is 90.00, and this is added to
                    // addonsTotal.
                    long addonsSum = bagsPrice + seatPrice + addonsPrice + addonsIns - CartActvity.failedAddonsAmount;
                    try {
                        BigInteger valnrm = new BigInteger("" + addonsSum);

                        BigDecimal dValnrm = new BigDecimal(valnrm, AmountFormatter.getInstance().getDecimals(DataService.getInstance().getCartItems()[0].getProduct().getPrice().getCountryID()));
                        double strNRMBal = dValnrm.doubleValue();
                        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,##0.00");
                        addonsTotal = addonsTotal + strNRMBal;

                    } catch (Exception ex) {

                    }

                }

            } else {
                if (!openForAddBookings) {
                    payButton.setVisibility(View.GONE);
                    payButton.setEnabled(false);
                    payButton.setClickable(false);
                }
            }
            // The success alert is posted to the UI thread and also hides any loading indicator
            // left from the previous screen.
            if (dontShowSuccess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.getInstance().hideLoading();
                        CommonHelper.getInstance().showAlert("Updated Successfully!", BookingDetailsMBActivity.this);
                    }
                });

            }
            updateButtonStates();
        }
        // Unless add-on data is marked loaded, the static comfort-kit, seat, meal, snack and
        // baggage selections are replaced with empty containers, so add-on screens start fresh.
        if (!DataService.getInstance().loaded) {
            SelectComfortKitMulticityActivity.groupedProducts = new HashMap<>();
            PassengerComfortKitAdapter.selectionsByTab = new HashMap<>();

            AddOnsActivity.seatsByPax = new HashMap<>();
            AddOnsActivity.mealsByPax = new HashMap<>();
            AddOnsActivity.snackItems = new ArrayList<>();
            AddOnsActivity.baggageItems = new ArrayList<>();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles taps: the arrow icons toggle their sections, and the buttons and sections start
     * flows. Most actions need both DataService.synced and DataService.cancelled to be true;
     * otherwise they open the contact details screen with FROM_BOOKING set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFlight:
                if (flightContainer.getVisibility() == View.VISIBLE) {
                    flightContainer.setVisibility(View.GONE);
                    flightArrow.setImageResource(R.mipmap.down_arrow);
                } else {
                    flightContainer.setVisibility(View.VISIBLE);
                    flightArrow.setImageResource(R.mipmap.up_arrow);
                }
                break;
            case R.id.imgPax:
                if (paxLayout.getVisibility() == View.VISIBLE) {
                    paxArrow.setImageResource(R.mipmap.down_arrow);
                    paxLayout.setVisibility(View.GONE);
                } else {
                    paxArrow.setImageResource(R.mipmap.up_arrow);
                    paxLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnChangeItinerary:
                // With the change-itinerary feature flag off, a feature-disabled screen opens with
                // FEATURE 5, and nothing else runs.
                if (DataService.getInstance().synced && DataService.getInstance().cancelled) {
                    if (!MalindoFeatureClass.CHANGE_ITINERARY) {
                        Intent intent = new Intent(BookingDetailsMBActivity.this, FeatureDisabledActivity.class);
                        intent.putExtra("FEATURE", 5);
                        startActivity(intent);
                        break;
                    }
                    boolean openActivity = false;
                    boolean addOnsAdded = false;
                    // The last status in the map decides whether the change is allowed or blocked by add-ons
                    for (Integer key : statusByTag.keySet()) {
                        // Status 1 allows opening, status 7 blocks with add-ons present, and any
                        // other code blocks outright.
                        int status = statusByTag.get(key);
                        if (status == 1) {
                            openActivity = true;
                            addOnsAdded = false;
                        } else if (status == 7) {
                            openActivity = false;
                            addOnsAdded = true;
                        } else {
                            openActivity = false;
                            addOnsAdded = false;
                        }
                    }
                    try {
                        // Runs only when the status allowed opening. Any add-on product with a
                        // non-empty external product ID sets addOnsAdded. The break exits only the
                        // innermost loop, but the flag stays set.
                        if (DataService.getInstance().addonItineraries != null && DataService.getInstance().addonItineraries.length > 0 && openActivity) {
                            for (int i = 0; i < DataService.getInstance().addonItineraries.length; i++) {
                                cyraZoItinerarieInfo itineraryInfo = DataService.getInstance().addonItineraries[i];
                                if (itineraryInfo.getJourneys() != null && itineraryInfo.getJourneys().length > 0) {
                                    for (int j = 0; j < itineraryInfo.getJourneys().length; j++) {
                                        cyraZoJourneyInfo journeyInfo = itineraryInfo.getJourneys()[j];
                                        if (journeyInfo.getProductGroups() != null && journeyInfo.getProductGroups().length > 0) {
                                            for (int k = 0; k < journeyInfo.getProductGroups().length; k++) {
                                                cyraZoProductGroupInfo productGroupInfo = journeyInfo.getProductGroups()[k];
                                                if (productGroupInfo.getProducts() != null && productGroupInfo.getProducts().length > 0) {
                                                    for (int l = 0; l < productGroupInfo.getProducts().length; l++) {
                                                        cyraZoTravelProductInfo productsInfo = productGroupInfo.getProducts()[l];
                                                        if (productsInfo != null && productsInfo.getExternalProductId() != null && !productsInfo.getExternalProductId().isEmpty()) {
                                                            addOnsAdded = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String errorMsg;
                    // Three outcomes. Allowed with add-ons: an alert whose OK button then opens
                    // change itinerary. Allowed without add-ons: change itinerary opens at once.
                    // Not allowed: an alert with no follow-up action.
                    if (openActivity) {
                        if (addOnsAdded) {
                            errorMsg = getString(R.string.change_itinerary_alert_default);
                            showMessageDialog(getString(R.string.error_title), errorMsg, true, false);
                        } else {
                            openChangeItinerary();
                            errorMsg = "";
                        }
                    } else {
                        errorMsg = getString(R.string.change_itinerary_alert_default);
                        showMessageDialog(getString(R.string.error_title), errorMsg, false, false);
                    }
                    // Each path stops here: the alert paths, and the one where openChangeItinerary
                    // has already started ChangeItineraryActivity.
                    if (errorMsg != null) {
                        break;
                    }
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ChangeItineraryActivity.class);
                    dontShowSuccess = false;
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ContactDetailsMBActivity.class);
                    intent.putExtra("DONT_SHOW_SUCCESS", false);
                    intent.putExtra("FROM_BOOKING", true);
                    startActivity(intent);
                }
                break;
            case R.id.btnEdit:
                if (DataService.getInstance().synced && DataService.getInstance().cancelled) {
                    // Updating passengers opens the passenger detail screen and clears
                    // dontShowSuccess, so returning here shows no success alert.
                    Intent updatePassengerIntent = new Intent(BookingDetailsMBActivity.this, PassengerDetailOLCIActivity.class);
                    dontShowSuccess = false;
                    startActivity(updatePassengerIntent);
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ContactDetailsMBActivity.class);
                    intent.putExtra("DONT_SHOW_SUCCESS", false);
                    intent.putExtra("FROM_BOOKING", true);
                    startActivity(intent);
                }
                break;
            case R.id.btnPay:
                if (DataService.getInstance().synced && DataService.getInstance().cancelled) {
                    // In add-bookings mode, the travellers are submitted under the displayed
                    // booking reference, with a primary contact set by ItineraryManager. The
                    // result comes back through itineraryCallback; status 100 in onFailure is the
                    // success path.
                    if (openForAddBookings) {
                        try {
                            CommonHelper.getInstance().showLoading(BookingDetailsMBActivity.this);
                            JourneyManager.getInstance().submitTravelers(bookingRefText.getText().toString(), ItineraryManager.INSTANCE.withPrimaryContact(FlightDetailsOLCIActivity.travellers), itineraryCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonHelper.getInstance().hideLoading();
                        }

                    } else {
                        // The pay button does nothing without cart items. With a promo applied,
                        // payment starts at once. Otherwise submitBooking(1) runs first, with this
                        // activity set as the manager's listener so its responses arrive here.
                        if (DataService.getInstance().getCartItems() != null && DataService.getInstance().getCartItems().length > 0) {
                            CyrazoManager.getInstance().listener = resultListener;
                            CommonHelper.getInstance().showLoading(BookingDetailsMBActivity.this);
                            if (DataService.getInstance().promoApplied) {
                                setupPaymentSession();
                            } else {
                                ItineraryHelper.INSTANCE.submitBooking(1);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ContactDetailsMBActivity.class);
                    intent.putExtra("DONT_SHOW_SUCCESS", false);
                    intent.putExtra("FROM_BOOKING", true);
                    startActivity(intent);
                }
                break;
            case R.id.layoutAddons:
                dontShowSuccess = false;
                if (DataService.getInstance().synced && DataService.getInstance().cancelled) {
                    // Without syncing, firstJourneyProducts must be non-empty. With syncing,
                    // addonProductsByTag must be non-empty. Otherwise nothing opens.
                    if (!DataService.getInstance().syncing) {
                        if (DataService.getInstance().firstJourneyProducts != null && DataService.getInstance().firstJourneyProducts.size() > 0) {
                            // The onward add-on flow starts with an empty current cart; the
                            // multi-city branch instead resets the shared tab position to the
                            // first tab.
                            CartManager.getInstance().currentCart = new ArrayList<>();
                            Intent intent = new Intent(BookingDetailsMBActivity.this, AddonsHomeActivity.class);
                            intent.putExtra("isshowingonward", true);
                            intent.putExtra("callFromMYB", 0);
                            startActivity(intent);
                        }
                    } else if (DataService.getInstance().addonProductsByTag != null && DataService.getInstance().addonProductsByTag.size() > 0) {
                        MultiCityAddonsActivity.currentTabPosition = 0;
                        Intent intent = new Intent(BookingDetailsMBActivity.this, AddonsHomeActivity.class);
                        intent.putExtra("callFromMYB", 0);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ContactDetailsMBActivity.class);
                    intent.putExtra("DONT_SHOW_SUCCESS", false);
                    intent.putExtra("FROM_BOOKING", true);
                    startActivity(intent);
                }
                break;
            case R.id.layoutContacts:
                // Contact details open without the synced and cancelled check that the other
                // buttons make.
                Intent contactIntent = new Intent(BookingDetailsMBActivity.this, ContactDetailsMBActivity.class);
                contactIntent.putExtra("DONT_SHOW_SUCCESS", false);
                dontShowSuccess = false;
                startActivity(contactIntent);
                break;
            case R.id.layoutFareSum:
                if (DataService.getInstance().synced && DataService.getInstance().cancelled) {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, FareSummaryMBActivity.class);
                    dontShowSuccess = false;
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ContactDetailsMBActivity.class);
                    intent.putExtra("DONT_SHOW_SUCCESS", false);
                    intent.putExtra("FROM_BOOKING", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the cart screen; showpay and isaddonview are both true when the shared cartList has
     * items, and both false when it is empty or null.
     */
    public static void openCart(BookingDetailsMBActivity activity) {
        Intent intent = new Intent(activity, CartActivityNew.class);
        if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() > 0) {
            intent.putExtra("showpay", true);
            intent.putExtra("isaddonview", true);
        } else {
            intent.putExtra("showpay", false);
            intent.putExtra("isaddonview", false);
        }
        activity.startActivity(intent);
    }

    /**
     * Colors the e-mail field by whether it holds enough characters.
     *
     * @param activity The activity
     * @param text     The e-mail field
     * @return whether the field is valid
     */
    public static boolean isEmailInputValid(BookingDetailsMBActivity activity, EditText text) {
        // Valid means more than one character, so "a" fails and "ab" passes. The valid path
        // recolours text, hint and background; the invalid path recolours only the hint and
        // background.
        boolean valid = true;
        if (text != null && AppHelpers.getTextLength(text) > 1) {
            text.setTextColor(activity.getResources().getColor(R.color.colortheme));
            text.setHintTextColor(activity.getResources().getColor(R.color.colortheme));
            text.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
        } else {
            text.setHintTextColor(activity.getResources().getColor(R.color.colorerrortext));
            text.setBackgroundColor(activity.getResources().getColor(R.color.colorerrorbg));
            valid = false;
        }
        return valid;
    }

    /**
     * Create action bar menu.
     *
     * @param menu The menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item IDs 1 (share) and 2 (email) are the keys that onOptionsItemSelected switches on.
        super.onCreateOptionsMenu(menu);
        Drawable share = getResources().getDrawable(R.mipmap.share_mb);
        menu.add(Menu.NONE, 1, 1, buildMenuTitle(share, getResources().getString(R.string.ll_menu_share)));
        Drawable email = getResources().getDrawable(R.mipmap.email);
        menu.add(Menu.NONE, 2, 2, buildMenuTitle(email, getResources().getString(R.string.ll_menu_email)));
        return true;
    }

    /**
     * Handle item selection
     *
     * @param item The item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share sets downloadRequested before any permission request, so
        // onRequestPermissionsResult knows to share rather than save once access is granted.
        boolean retval = true;
        switch (item.getItemId()) {
            case 1: {
                downloadRequested = true;
                if (DataService.getInstance().sessionActive) {
                    shareScreenshot();
                } else {
                    requestStoragePermissions();
                }
            }
            break;
            case 2: {
                // Builds the email dialog each time the item is picked and keeps it in
                // emailDialog. processResponse(results…) dismisses it when an error arrives.
                emailDialog = new Dialog(this);
                emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                emailDialog.setContentView(R.layout.email_dialog_mb);
                Window window = emailDialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                TextView selectaddontxt = findViewById(R.id.txtTitle);
                Typeface sourceSanRegular = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                selectaddontxt.setTypeface(sourceSanRegular);
                ImageView cleartxt = emailDialog.findViewById(R.id.imgClear);
                ImageView closeImg = emailDialog.findViewById(R.id.imgClose);
                final EditText email = emailDialog.findViewById(R.id.edEmail);
                Button emailBtn = emailDialog.findViewById(R.id.btnSend);
                email.setText("");
                // The address field is prefilled from the first traveller's stored email, when one
                // is present.
                if (DataService.getInstance().itineraries[0].getTravellers()[0].getEmail() != null) {
                    email.setText(DataService.getInstance().itineraries[0].getTravellers()[0].getEmail().get("").toString());
                }
                // Validation, dismissing, clearing and sending are handled by helper listener
                // classes that get this activity and, where needed, the email field.
                email.addTextChangedListener(new BookingDetailsTextWatcher(this, email));

                closeImg.setOnClickListener(new BookingDialogDismissListener(this));

                cleartxt.setOnClickListener(new ClearTextClickListener(this, email));

                emailBtn.setOnClickListener(new BookingDetailsSubmitClickListener(this, email));
                emailDialog.show();
            }
            break;
            default:
                retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }

    /**
     * Clears the menu and re-adds the same two items each time it runs, so calls from
     * invalidateOptionsMenu never stack duplicates on top of what onCreateOptionsMenu added.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        try {
            Drawable drawableX = getResources().getDrawable(R.mipmap.share_mb);
            CharSequence share = getResources().getString(R.string.ll_menu_share);
            menu.add(Menu.NONE, 1, 1, buildMenuTitle(drawableX, (String) share));
            Drawable drawableY = getResources().getDrawable(R.mipmap.email);
            CharSequence email = getResources().getString(R.string.ll_menu_email);
            menu.add(Menu.NONE, 2, 2, buildMenuTitle(drawableY, (String) email));
        } catch (Exception e) {
            AppLogger.e("onPrepareOptionsMenu", "onPrepareOptionsMenu error");
        }
        return true;
    }

    /**
     * Configure the menu title.
     *
     * @param icon  The icon
     * @param title The title
     * @return the resulting title
     */
    public final CharSequence buildMenuTitle(Drawable icon, String title) {
        // Adds icons to menu via SpannableString and ImageSpan
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // Four leading spaces leave room for the icon. The ImageSpan replaces only the first
        // space, so for example "Share" shows as the icon followed by three spaces and "Share".
        // Bounds must be set first, or ImageSpan has no size to draw.
        SpannableString sb = new SpannableString(AppHelpers.concatStrings("    ", title));
        ImageSpan imageSpan = new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Shows the fare brand of the journey and stores it by journey tag.
     */
    public final void applyFareBrand(cyraZoJourneyInfo journey, RelativeLayout journeyBg, TextView classText, TextView journeyText) {
        // Groups are scanned in order. The first recognised brand code styles the header, and the
        // loop stops there. Unknown codes are skipped, but fareBrandCode keeps the last non-null
        // code seen. For example, groups with "XY" then "EF" give code "EF" and the premium label,
        // while "XY" alone gives code "XY" and an empty label.
        cyraZoProductGroupInfo[] productGroups = journey.getProductGroups();
        String fareBrandLabel = "";
        String fareBrandCode;
        if (productGroups != null && journey.getProductGroups().length > 0) {
            fareBrandCode = "";
            for (cyraZoProductGroupInfo group : journey.getProductGroups()) {
                if (group != null && group.getFareBrand() != null) {
                    fareBrandCode = group.getFareBrand().toString();
                    if (group.getFareBrand().equalsIgnoreCase("EP")) {
                        fareBrandLabel = getResources().getString(R.string.lbl_farebrand_value).toUpperCase();
                        classText.setText(getResources().getString(R.string.lbl_farebrand_value).toUpperCase());
                        AppHelpers.setTextColorRes(context, R.color.colorWhite, journeyText);
                        classText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        journeyBg.setBackgroundColor(getResources().getColor(R.color.colorValueFare));
                    } else if (group.getFareBrand().equalsIgnoreCase("EF")) {
                        fareBrandLabel = getResources().getString(R.string.lbl_farebrand_premium).toUpperCase();
                        AppHelpers.setTextColorRes(context, R.color.colorWhite, journeyText);
                        classText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        classText.setText(getResources().getString(R.string.lbl_farebrand_premium).toUpperCase());
                        journeyBg.setBackgroundColor(getResources().getColor(R.color.colorPremiumFare));
                    } else if (group.getFareBrand().equalsIgnoreCase("EF-SF") || group.getFareBrand().equalsIgnoreCase("EP-SF")) {
                        fareBrandLabel = getResources().getString(R.string.shuttle).toUpperCase();
                        AppHelpers.setTextColorRes(context, R.color.colorWhite, journeyText);
                        classText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        classText.setText(getResources().getString(R.string.shuttle).toUpperCase());
                        journeyBg.setBackgroundColor(getResources().getColor(R.color.colorPremiumFare));
                    } else if (group.getFareBrand().equalsIgnoreCase("BP")) {
                        fareBrandLabel = getResources().getString(R.string.lbl_farebrand_bussiness_promo).toUpperCase();
                        AppHelpers.setTextColorRes(context, R.color.colorWhite, journeyText);
                        classText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        classText.setText(getResources().getString(R.string.lbl_farebrand_bussiness_promo).toUpperCase());
                        journeyBg.setBackgroundColor(getResources().getColor(R.color.colorBussinessPromoFare));
                    } else if (group.getFareBrand().equalsIgnoreCase("BF")) {
                        fareBrandLabel = getResources().getString(R.string.lbl_farebrand_bussiness_flexi).toUpperCase();
                        AppHelpers.setTextColorRes(context, R.color.colorWhite, journeyText);
                        classText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        classText.setText(getResources().getString(R.string.lbl_farebrand_bussiness_flexi).toUpperCase());
                        journeyBg.setBackgroundColor(getResources().getColor(R.color.colorBussinessFlexiFare));
                    } else if (group.getFareBrand().equalsIgnoreCase("EU")) {
                        fareBrandLabel = getResources().getString(R.string.lbl_farebrand_super_saver).toUpperCase();
                        AppHelpers.setTextColorRes(context, R.color.colorWhite, journeyText);
                        classText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        classText.setText(getResources().getString(R.string.lbl_farebrand_super_saver).toUpperCase());
                        journeyBg.setBackgroundColor(getResources().getColor(R.color.colorSuperSaverFare));
                    } else {
                        // Unknown brand: keep looking in the next product group
                        continue;
                    }
                    break;
                }
            }
        } else {
            classText.setText("");
            fareBrandLabel = "";
            fareBrandCode = "";
        }
        // The fare info is stored under the journey tag, and the tag is parsed as an int for the
        // constructor. Amounts and other fields are zero, empty or null here.
        BookingParams fareInfo = new BookingParams(Integer.parseInt(journey.getTag().toString()), 0L, 0L, "", fareBrandLabel, fareBrandCode, null, null,
                false, "");
        DataService.getInstance().fareBrandsByTag.put(journey.getTag(), fareInfo);
        // Every entry is copied, so changeFareBrandsByTag keeps up with all tags stored so far and
        // not just this journey's.
        for (Map.Entry entry : DataService.getInstance().fareBrandsByTag.entrySet()) {
            DataService.getInstance().changeFareBrandsByTag.put(entry.getKey().toString(), (BookingParams) entry.getValue());
        }
    }

    /**
     * Adds one row per trip in sequence order to linearLayout, and adds a transit row between
     * consecutive trips. It returns the same layout it was given.
     */
    public LinearLayout addTripDetails(
            LinearLayout linearLayout, cyraZoJourneyInfo journey) {
        for (int i = 0; i < journey.getTrips().length; i++) {
            final int key = i + 1;
            // For position i, the trip whose sequence equals i + 1 is picked. If no trip has that
            // sequence, the inner loop runs out and leaves the last trip in the array.
            cyraZoTripInfo trip = journey.getTrips()[0];
            for (int j = 0; j < journey.getTrips().length; j++) {
                trip = journey.getTrips()[j];
                if (trip.getSequence() == key) {
                    break;
                }
            }
            View view = inflater.inflate(R.layout.layout_tripdetail, null, false);
            TextView textViewOperatedBy = view.findViewById(R.id.txtOperatedByFlight);
            LinearLayout llOtherFlights = view.findViewById(R.id.llOtherFlights);
            TextView textViewOrigin = view.findViewById(R.id.txtoriginname);
            TextView textViewFlightNumber = view.findViewById(R.id.txtflightno);
            TextView textViewDepartureTime = view.findViewById(R.id.txtdeparturetime);
            TextView textViewTimeTaken = view.findViewById(R.id.txttimetaken);
            TextView textViewCnt = view.findViewById(R.id.txtFlighCount);
            TextView textViewDesname = view.findViewById(R.id.txtdestinationame);
            TextView textViewArrivaltime = view.findViewById(R.id.txtarrtime);
            TextView textViewAirlineName = view.findViewById(R.id.txtairlinename);
            TextView textViewDepartureDate = view.findViewById(R.id.txtdepartureday);
            TextView textViewArrivalDate = view.findViewById(R.id.txtarrday);
            TextView textViewAirCraftType = view.findViewById(R.id.txtAirCraftType);
            LinearLayout multiCityLy = view.findViewById(R.id.llMultiCityView);
            View viewMulticity = view.findViewById(R.id.viewMulticityUpperView);
            int cntr = trip.getTransportation().getCarriers().length;
            // When the last carrier's code matches one of two fixed codes, case-insensitively, an
            // operated-by label is shown and the aircraft-type line is hidden.
            if (trip.getTransportation().getCarriers()[(trip.getTransportation().getCarriers().length - 1)].getCode().equalsIgnoreCase("id")) {
                //batik
                AppHelpers.showTextWithVisibility(textViewOperatedBy, View.VISIBLE, textViewAirCraftType, View.GONE, "Operated By Batik Airline");
            } else if (trip.getTransportation().getCarriers()[(trip.getTransportation().getCarriers().length - 1)].getCode().equalsIgnoreCase("tk")) {
                //turkish
                AppHelpers.showTextWithVisibility(textViewOperatedBy, View.VISIBLE, textViewAirCraftType, View.GONE, "Operated By Turkish Airline");
            }
            textViewOrigin.setText(trip.getOrigin().getName() + "(" + trip.getOrigin().getShortName(PlannerContext.Region.us) + ")");

            // The airline label uses a name shared by JourneyListAdapter when one is set, and
            // falls back to a fixed prefix otherwise.
            if (!TextUtils.isEmpty(JourneyListAdapter.airlineName)) {
                textViewAirlineName.setText(JourneyListAdapter.airlineName + " | " +
                        getResources().getString(R.string.airlinename));
            } else {
                textViewAirlineName.setText(AppHelpers.newBuilder("Aerolink ").append(getResources().getString(R.string.airlinename)).toString());
            }
            String airCraftName = trip.getTransportation().getVehicle().getType() +
                    " " + trip.getTransportation().getVehicle().getName();
            // The aircraft line is filled only while visible, so trips that took the operated-by
            // branch show no aircraft type.
            if (textViewAirCraftType.getVisibility() != View.GONE) {
                textViewAirCraftType.setText(getString(R.string.air_craft_type) + " " + airCraftName);
            }

            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , (int) getResources().getDimension(R.dimen.journey_height)));
            // The flight number uses the first carrier, while the operated-by check above uses the
            // last carrier.
            textViewFlightNumber.setText(trip.getTransportation().getCarriers()[0].getCode() + " " + trip.getTransportation().getCarriers()[0].getNumber());
            textViewDesname.setText(trip.getDestination().getName() + "(" + trip.getDestination().getShortName(PlannerContext.Region.us) + ")");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // The timezone property on the destination overrides the offset looked up by place ID;
            // the origin gets the same treatment below.
            String timeZone = CommonHelper.getInstance().getTimeZoneOffset(trip.getDestination().getID());
            if (trip.getDestination().getProperties() != null && trip.getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                timeZone = trip.getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
            }
            // formatInTimeZone output is parsed with the yyyy-MM-dd'T'HH:mm:ss pattern, so
            // characters 11 to 15 are the HH:mm time shown here.
            textViewArrivaltime.setText(CommonHelper.getInstance().formatInTimeZone(trip.getArrival(), timeZone).substring(11, 16));
            // The date lines use "dd MMM" in English, for example "05 Mar"-style day and short
            // month, printed from the parsed local time.
            dateFormatter = DateTimeFormat.forPattern("dd MMM").withLocale(Locale.ENGLISH);
            Date date = null;
            try {
                date = sdf.parse(CommonHelper.getInstance().formatInTimeZone(trip.getArrival(), timeZone));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textViewArrivalDate.setText(dateFormatter.print(date.getTime()));

            String timeZoneFrom;
            if (trip.getOrigin().getProperties() != null && trip.getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                timeZoneFrom = trip.getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
            } else {
                timeZoneFrom = CommonHelper.getInstance().getTimeZoneOffset(trip.getOrigin().getID());
            }
            textViewDepartureTime.setText(CommonHelper.getInstance().formatInTimeZone(trip.getDeparture(), timeZoneFrom).substring(11, 16));
            // The duration is computed from the raw departure and arrival values, not from the
            // timezone-adjusted strings.
            textViewTimeTaken.setText(JourneyFilter.getInstance().formatDuration(trip.getDeparture(), trip.getArrival()));
            Date departueDate = null;
            try {
                departueDate = sdf.parse(CommonHelper.getInstance().formatInTimeZone(trip.getDeparture(), timeZoneFrom));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textViewDepartureDate.setText(dateFormatter.print(departueDate.getTime()));
            linearLayout.addView(view);

            // A transit row is added while more trips follow, using array positions i and i + 1
            // rather than sequence numbers. For example, three trips give two transit rows, each
            // with the gap length and a layover label.
            if (journey.getTrips().length > key) {
                final LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View stopsLayout = inflater.inflate
                        (R.layout.layout_flight_transit, null);
                ((TextView) stopsLayout.findViewById(R.id.txttimetaken)).setText(JourneyFilter.getInstance().formatDuration(journey.getTrips()[i].getArrival(),
                        journey.getTrips()[key].getDeparture()));
                ((TextView) stopsLayout.findViewById(R.id.txtairlinename)).setText(JourneyFilter.getInstance().getLayoverLabel(journey.getTrips()[i], journey.getTrips()[key]));
                linearLayout.addView(stopsLayout);
            }
        }
        return linearLayout;
    }

    /**
     * Status 100 is treated as success: loading is hidden and an "Added Successfully!" alert is
     * shown that leads to the bookings list. Every other status shows the message in an error
     * popup under the header.
     */
    @Override
    public void onFailure(final int statusCode, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (statusCode == 100) {
                        CommonHelper.getInstance().hideLoading();
                        CommonHelper.getInstance().showAlertToBookings("Added Successfully!", BookingDetailsMBActivity.this);
                    } else {
                        CommonHelper.getInstance().hideLoading();
                        new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, message, findViewById(R.id.llheader), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Response types this screen does not act on are given empty bodies.
     */
    @Override
    public void onItinerariesLoaded(int status, cyraZoItinerarieInfo[] itineraries, cyraZoItinerarieInfo[] otherItineraries, HttpClient client, PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] list) {

    }

    /**
     * Opens an insurance screen once insurance products arrive: the shared-product screen with
     * FROM_MYB when a product list exists, otherwise the manage-booking insurance screen.
     */
    @Override
    public void processResponse(final cyraZoTravelProductInfo[] products, HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppHelpers.getInstanceAfterInit().productList != null) {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, TravelInsuranceActivity.class);
                    intent.putExtra("FROM_MYB", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, TravelInsuranceMYBActivity.class);
                    dontShowSuccess = false;
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void processResponse(TypedMap<String, Object> result, HttpClient client, mProfile profile) {
        Intent intent = new Intent(BookingDetailsMBActivity.this, TravelInsuranceMYBActivity.class);
        dontShowSuccess = false;
        startActivity(intent);
    }

    @Override
    public void processResponse(final TypedMap<String, Object>[] results, final HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Dialog dialog = emailDialog;
                if (dialog != null && dialog.isShowing()) {
                    emailDialog.dismiss();
                }
                if (client.url.getPath().equals("/cyrazo/find-insurance")) {
                    Intent intent = new Intent(BookingDetailsMBActivity.this, ErrorDisplayOLCIActivity.class);
                    intent.putExtra("errortitle", getString(R.string.lbl_ins_error_myb));
                    intent.putExtra("errorcode", "73");
                    intent.putExtra("header", getResources().getString(R.string.lbl_header_insurance));
                    startActivity(intent);
                } else if (client.url.getPath().equals("/mticket/email-ticket")) {
                    new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getResources().getString(R.string.error_email), findViewById(R.id.llContainer), 0);
                } else {
                    new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getResources().getString(R.string.errortraveler), findViewById(R.id.llContainer), 0);
                }
            }
        });
    }

    @Override
    public void processResponse(final cyraZoOrderInfo order) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelpers.getInstanceAfterInit().order = order;

                CartActvity.failedAddonsAmount = 0;
                try {
                    for (cyraZoOrderItem orderItem : order.getItems()) {
                        // Only bag, insurance, AC-SMS and AC-COM items are checked; seat items do
                        // not count towards the failed amount here.
                        if ((orderItem.getProduct().getSKU().contains("AC-BAG")) || (orderItem.getProduct().getSKU().contains("AC-INS")) || (orderItem.getProduct().getSKU().contains("AC-SMS")) || (orderItem.getProduct().getSKU().contains("AC-COM"))) {
                            try {
                                // The error code is the text after the last '=' in the first
                                // comma-separated part of the message. For example,
                                // "code=45,desc=x" gives 45. Any code below 100 adds the item
                                // price to the failed amount.
                                String errorCode = orderItem.getErrorMessage().split(",")[0].substring(orderItem.getErrorMessage().split(",")[0].lastIndexOf("=") + 1);
                                if (errorCode != null && Integer.parseInt(errorCode) < 100) {
                                    CartActvity.failedAddonsAmount = CartActvity.failedAddonsAmount + orderItem.getPrice().getAmount();
                                } else if (orderItem.getStatusCode() != null && Integer.parseInt(orderItem.getStatusCode()) < 100) {
                                    CartActvity.failedAddonsAmount = CartActvity.failedAddonsAmount + orderItem.getPrice().getAmount();
                                }
                            } catch (Exception e) {
                                // If the message is missing or cannot be parsed, the item's status
                                // code is used instead, with the same rule that a value below 100
                                // counts as failed.
                                if (orderItem.getStatusCode() != null && Integer.parseInt(orderItem.getStatusCode()) < 100) {
                                    CartActvity.failedAddonsAmount = CartActvity.failedAddonsAmount + orderItem.getPrice().getAmount();

                                }
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshInsurancePrice();
                boolean showinsurance = false;
                int foundIns = 0;
                if (DataService.getInstance().syncing) {
                    for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
                        cyraZoJourneyInfo journey = SearchCriteria.getInstance().getJourneyByTag(i);
                        if (journey != null) {
                            int countryId = journey.getOrigin().getCountryID();
                            if (countryId == 642 || countryId == 644 || countryId == 649) {
                                showinsurance = true;
                                break;
                            }
                        }
                    }
                } else {
                    int destinationCountry = JourneyFilter.getInstance().getCountryId(1);
                    int destinationCountryAlt = 0;
                    if (ItineraryHelper.INSTANCE.modified) {
                        cyraZoJourneyInfo altJournery = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
                        if (altJournery != null) {
                            destinationCountryAlt = altJournery.getOrigin().getCountryID();
                        }
                    }
                    if ((destinationCountry == 642 || destinationCountry == 644
                            || destinationCountry == 649) || (destinationCountryAlt == 642 || destinationCountryAlt == 644
                            || destinationCountryAlt == 649)) {
                        showinsurance = true;
                    } else {
                        showinsurance = false;
                    }
                }
                if (DataService.getInstance().getCartItems() != null) {
                    for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
                        if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-INS")) {
                            foundIns = 1;
                            break;
                        }
                    }
                }
                // Payment setup runs last, so initPayment reads the failedAddonsAmount just
                // computed.
                setupPaymentSession();
            }
        });
    }

    @Override
    public void processResponse(mPointCardInfo pointCardInfo, PaymentSession client, int i) {

    }

    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> cards) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(BookingDetailsMBActivity.this, PaymentScreenActivity.class);
                DataService.getInstance().cacheEnabled = true;
                startActivity(intent);
            }
        });
    }

    @Override
    public void processResponse(mPointAccountInfo account, ArrayList<mPointStoredCardInfo> storedCards, PaymentSession client) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(BookingDetailsMBActivity.this, PaymentScreenActivity.class);
                DataService.getInstance().cacheEnabled = true;
                startActivity(intent);
            }
        });
    }

    @Override
    public void processResponse(final mPointTxnInfo account, int index) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (account == null) {
                    new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);
                }

            }
        });

    }

    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(final HttpClient client, PlannerContext plannerContext, final int httpStatusCode, final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (client.url.getPath().equals("/cyrazo/checkout")) {
                    DataService.getInstance().productList = null;
                    DataService.getInstance().cartCounts = null;
                    DataService.getInstance().cartArray = null;
                    AppHelpers.getSharedInstance().cartList = null;
                    CartManager.getInstance().currentCart = null;
                    DataService.getInstance().cartCountsSecond = null;
                    DataService.getInstance().cartCountsThird = null;
                    SelectComfortKitMulticityActivity.groupedProducts = null;
                    ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textcartcounts)).setText("" + DataService.getInstance().addonsCartCount);
                    CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                    if (!openForAddBookings) {
                        payButton.setVisibility(View.GONE);
                        payButton.setClickable(false);
                        payButton.setEnabled(false);
                    }

                    showMessageDialog(getString(R.string.error_title), getString(R.string.lbl_checkout_error), false, false);

                } else if (client.url.getPath().equals("/mticket/email-ticket")) {
                    if (httpStatusCode == 70) {
                        new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getResources().getString(R.string.error_email), findViewById(R.id.llContainer), 0);
                    } else if (httpStatusCode == 82) {
                        new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getResources().getString(R.string.error_email_traveller_not_valid), findViewById(R.id.llContainer), 0);
                    } else if (httpStatusCode == 100) {
                        new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getResources().getString(R.string.sent_email), findViewById(R.id.llContainer), 0);
                    } else {
                        new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getResources().getString(R.string.error_email), findViewById(R.id.llContainer), 0);
                    }
                }

            }
        });
    }

    @Override
    public void processResponse(final Exception e, final HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (client.url.getPath().equals("/cyrazo/checkout")) {
                    DataService.getInstance().currentSeatCart = null;
                    DataService.getInstance().bookingTravelers = null;
                    DataService.getInstance().onwardNormalSeatProducts = null;
                    DataService.getInstance().onwardFreeSeatProducts = null;
                    DataService.getInstance().onwardCoolSeatProducts = null;
                    DataService.getInstance().returnCoolSeatProducts = null;
                    DataService.getInstance().returnNormalSeatProducts = null;
                    DataService.getInstance().returnFreeSeatProducts = null;
                    AppHelpers.getSharedInstance().productList = null;
                    DataService.getInstance().selectedJourneys = null;
                    DataService.getInstance().cartCounts = null;
                    DataService.getInstance().cartArray = null;
                    AppHelpers.getSharedInstance().cartList = null;
                    CartManager.getInstance().currentCart = null;
                    DataService.getInstance().selectedJourneyTags = null;
                    DataService.getInstance().cartCountsSecond = null;
                    DataService.getInstance().cartCountsThird = null;
                    SelectComfortKitMulticityActivity.groupedProducts = null;
                    DataService.getInstance().addonsCartCount = 0;
                    ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textcartcounts)).setText("" + DataService.getInstance().addonsCartCount);
                    CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                    if (!openForAddBookings) {
                        payButton.setVisibility(View.GONE);
                        payButton.setClickable(false);
                        payButton.setEnabled(false);
                    }
                } else {
                    DataService.getInstance().productList = null;
                    DataService.getInstance().cartCounts = null;
                    DataService.getInstance().cartArray = null;
                    AppHelpers.getSharedInstance().cartList = null;
                    CartManager.getInstance().currentCart = null;
                    DataService.getInstance().addonsCartCount = 0;
                    ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textcartcounts)).setText("" + DataService.getInstance().addonsCartCount);
                    CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                    //If payment process from BookingDetailsMbActivity and initPayment throws exception, should redirect to payment error page
                    if (paymentStarted) {
                        Intent paymentError = new Intent(BookingDetailsMBActivity.this, PaymentErrorActiviy.class);
                        startActivity(paymentError);
                        finish();
                    } else {
                        try {
                            // Outside payment, the add-to-cart error is shown only when the
                            // client's retry count is exactly 1; other counts fail without a
                            // popup.
                            if (client.retryCount == 1) {
                                new ErrorPopup().showErrorPopup(BookingDetailsMBActivity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void processResponse(mProfileAddressInfo address, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo personalInfo, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo traveler, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(Boolean result, HttpClient client, PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travelers, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyList) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] itineraries, HttpClient client, PlannerContext session) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            DataService.getInstance().sessionActive = true;
            for (String PERMISSION_OP : AppConfig.storagePermissions) {
                boolean isDenied = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(PERMISSION_OP) != PackageManager.PERMISSION_GRANTED);
                if (isDenied) {
                    if (PERMISSION_OP.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                            || PERMISSION_OP.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                        DataService.getInstance().sessionActive = false;
                    }
                    break;
                }
            }
            if (DataService.getInstance().sessionActive) {
                if (downloadRequested) {
                    shareScreenshot();
                } else {
                    saveScreenshotAndNotify();
                }
            }
        }
    }

    /**
     * Take a screenshot of the booking details and share it.
     */
    public final void shareScreenshot() {
        // Hides the add-on, contact and fare-summary sections so they are left out of the image,
        // then shows them again. updateButtonStates then re-applies the enabled state and alpha
        // set by the dirty flag.
        addonsLayout.setVisibility(View.GONE);
        contactsLayout.setVisibility(View.GONE);
        fareSumLayout.setVisibility(View.GONE);
        Bitmap bmp = CommonHelper.getInstance().captureView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
        addonsLayout.setVisibility(View.VISIBLE);
        contactsLayout.setVisibility(View.VISIBLE);
        fareSumLayout.setVisibility(View.VISIBLE);
        updateButtonStates();

        // insertImage saves the bitmap to the shared image store and returns a content URI string,
        // which the share intent passes on with read permission granted to the receiving app.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "title", null);
        Uri imageUri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Image to"));
    }

    /**
     * Captures the same trimmed view as shareScreenshot, but saves it through CommonHelper and
     * reports success or failure in an alert.
     */
    public final void saveScreenshotAndNotify() {
        addonsLayout.setVisibility(View.GONE);
        contactsLayout.setVisibility(View.GONE);
        fareSumLayout.setVisibility(View.GONE);
        Bitmap bmp = CommonHelper.getInstance().captureView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
        addonsLayout.setVisibility(View.VISIBLE);
        contactsLayout.setVisibility(View.VISIBLE);
        fareSumLayout.setVisibility(View.VISIBLE);
        updateButtonStates();
        boolean isSaved = CommonHelper.getInstance().saveScreenshot(bmp);
        String msg = isSaved ?
                getResources().getString(R.string.download_booking_success_msg) :
                getResources().getString(R.string.download_booking_failure_msg);
        CommonHelper.getInstance().showAlert(msg, BookingDetailsMBActivity.this);
    }

    /**
     * Asks for storage permissions with request code 200 only when sessionActive is false and the
     * device runs Android M or later; on older versions nothing is requested.
     */
    public final void requestStoragePermissions() {
        if (!DataService.getInstance().sessionActive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(AppConfig.storagePermissions, 200);
            }
        }
    }

    /**
     * Shows a single-button alert 20 pixels narrower than the display, with the cancel text
     * hidden. OK dismisses the dialog and may open change itinerary. It then opens the add-on cart
     * view if openAddons is set, or clears dontShowSuccess otherwise.
     */
    public final void showMessageDialog(String title, String desc, final boolean openChangeItinerary, final boolean openAddons) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelpers.configureDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) getSystemService(Context.WINDOW_SERVICE),
                -20), WindowManager.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, false);
        Button btnOk = dialog.findViewById(R.id.btnYes);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtMessage = dialog.findViewById(R.id.txtMsg);
        TextView txtDialogTitle = dialog.findViewById(R.id.alertTitle);
        txtDialogTitle.setText(title);
        btnOk.setText(getString(R.string.btn_ok));
        txtCancel.setVisibility(View.GONE);
        txtMessage.setText(desc);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    if (openChangeItinerary) {
                        openChangeItinerary();
                    }
                    if (openAddons) {
                        Intent intent = new Intent(BookingDetailsMBActivity.this, CartActivityNew.class);
                        intent.putExtra("showpay", false);
                        intent.putExtra("isaddonview", true);
                        startActivity(intent);
                    } else {
                        dontShowSuccess = false;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * For each journey tag, the flag starts false and becomes true at the first status code of 1,
     * 3 or 7. Every code read up to that point overwrites statusByTag. For example, codes "5","3"
     * leave status 3 and flag true, while codes "5","2" leave status 2 and flag false.
     */
    public HashMap buildChangeStatusMap() {
        HashMap<Integer, Boolean> passengerFlags = new HashMap<>();
        cyraZoJourneyInfo[] journeyInfos = DataService.getInstance().itineraries[0].getJourneys();
        for (int i = 0; i < journeyInfos.length; i++) {
            passengerFlags.put(Integer.parseInt(journeyInfos[i].getTag()), false);
            //Should check other legs have change itinerary status code or not
            if (journeyInfos[i] != null && journeyInfos[i].getChangeItineraryStatusInfo() != null) {
                for (int j = 0; j < journeyInfos[i].getChangeItineraryStatusInfo().length; j++) {
                    statusByTag.put(Integer.parseInt(journeyInfos[i].getTag()),
                            Integer.parseInt(journeyInfos[i].getChangeItineraryStatusInfo()[j].getCode()));
                    if (!journeyInfos[i].getChangeItineraryStatusInfo()[j].getCode().equals("1")
                            && !journeyInfos[i].getChangeItineraryStatusInfo()[j].getCode().equals("3")
                            && !journeyInfos[i].getChangeItineraryStatusInfo()[j].getCode().equals("7")) {
                        continue;
                    } else {
                        passengerFlags.put(Integer.parseInt(journeyInfos[i].getTag()), true);
                        break;
                    }
                }
            }
        }
        return passengerFlags;
    }

    /**
     * Respects the change-itinerary feature flag, showing the disabled-feature screen with FEATURE
     * 5 when it is off.
     */
    public void openChangeItinerary() {
        if (!MalindoFeatureClass.CHANGE_ITINERARY) {
            Intent intent = new Intent(BookingDetailsMBActivity.this, FeatureDisabledActivity.class);
            intent.putExtra("FEATURE", 5);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BookingDetailsMBActivity.this, ChangeItineraryActivity.class);
            dontShowSuccess = false;
            startActivity(intent);
        }
    }

    /**
     * While the shared dirty flag is set, the fare-summary and add-on sections are disabled and
     * dimmed to half alpha, and the pay button is hidden unless in add-bookings mode. Otherwise
     * both sections are enabled at full alpha, and the pay button is left as it is.
     */
    public void updateButtonStates() {
        if (DataService.getInstance().dirty) {
            if (!openForAddBookings) {
                payButton.setVisibility(View.GONE);
                payButton.setEnabled(false);
                payButton.setClickable(false);
            }
            fareSumLayout.setEnabled(false);
            fareSumLayout.setClickable(false);
            fareSumLayout.setAlpha(0.5f);
            addonsLayout.setEnabled(false);
            addonsLayout.setClickable(false);
            addonsLayout.setAlpha(0.5f);
        } else {
            fareSumLayout.setEnabled(true);
            fareSumLayout.setClickable(true);
            fareSumLayout.setAlpha(1.0f);
            addonsLayout.setEnabled(true);
            addonsLayout.setClickable(true);
            addonsLayout.setAlpha(1.0f);
        }
    }

    /**
     * The payment client is fetched, this activity is registered as its listener, and the session
     * is stored in DataService before initPayment runs. Any exception here is only logged, and no
     * payment starts.
     */
    public final void setupPaymentSession() {
        try {
            PaymentSession session = MPointResponseHandler.getInstance().getClient(BookingDetailsMBActivity.this);
            MPointResponseHandler.getInstance().listener = resultListener;
            DataService.getInstance().sessionStore = session;
            initPayment();
        } catch (Exception e) {
            AppLogger.e("Payment", "Setup fails");
        }
    }

    /**
     * Starts a payment for the shared order, less failed add-ons. For example, a total of 10000
     * with 2000 failed charges 8000. A failed amount equal to or above the total leaves the total
     * unchanged. A total of 0 or less skips payment and opens the purchase summary.
     */
    public void initPayment() {
        paymentStarted = true;
        try {
            long msisdn = MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext());
            String email = MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext());
            int currencyId = DataService.getInstance().order.getTotal().getCountryID();
            long amount = DataService.getInstance().order.getTotal().getAmount();
            String orderNo = DataService.getInstance().order.getOrderNo();
            String hmac = DataService.getInstance().order.getHMAC();
            long failedAmount = CartActvity.failedAddonsAmount;
            // paymentStarted is set before anything can throw, so a later exception response goes
            // to the payment error screen rather than the cart popup.
            if (failedAmount > 0 && amount > failedAmount) {
                amount = amount - failedAmount;
            }
            if (amount > 0) {
                String orderId = DataService.getInstance().order.getID() + DataService.getInstance().order.getOrderNo();
                CommonHelper.getInstance().showLoading(context);
                // A missing or non-positive country ID falls back to 603. The ID selects the
                // country config, and 100 times the ID is passed as the next argument.
                if (currencyId <= 0) {
                    currencyId = 603;
                }
                PaymentSession.Language env = PaymentSession.Language.us;

                int symbolIndex = 100;
                String token = null;
                if (DataService.getInstance().currentToken != null && !DataService.getInstance().currentToken.isEmpty()) {
                    token = DataService.getInstance().currentToken;
                }
                mPointInitializePaymentInfo initdata = new mPointInitializePaymentInfo(amount, CountryConfig.COUNTRIES.getValues().get(currencyId), 100 * currencyId, msisdn, email, env, orderId, null, hmac, ItineraryHelper.INSTANCE.buildPointClientInfo(), DataService.getInstance().order.getTotal().getCurrencyId(), symbolIndex, token);

                DataService.getInstance().sessionStore.initializePayment(initdata);
            } else {
                if (!openForAddBookings) {
                    payButton.setVisibility(View.GONE);
                    payButton.setEnabled(false);
                    payButton.setClickable(false);
                }
                Intent paymentsummary = new Intent(this, MYBPurchaseSummaryActivity.class);
                startActivity(paymentsummary);
                finish();
            }
        } catch (Exception e) {
            CommonHelper.getInstance().hideLoading();
            AppLogger.e("Payment", "init fails");
        }
    }

    //Sums the insurance items of the cart into insurancePrice.
    public final void refreshInsurancePrice() {
        // Each insurance item's price is added to the running total, and insurancePrice is updated
        // after each one. For example, items of 1500 and 500 leave 2000. With no insurance items,
        // insurancePrice keeps its previous value.
        if (DataService.getInstance().getCartItems() != null) {
            long insCt = 0;
            for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-INS")) {
                    insCt = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], insCt);
                    CartActvity.insurancePrice = insCt;
                }
            }
        }

    }
}
