/*
 * Retrieves an existing booking from a last name and a booking reference. The form is validated,
 * one PNR check-in request is sent through JourneyManager, and the answers come back to this
 * activity through its ItineraryCallback and ResultCallback methods; the handlers that act on them
 * switch to the UI thread. onCreate and onResume reset many static fields and DataService
 * singleton fields, so cart, seat, add-on and insurance state from an earlier booking is not
 * carried into this one. Once the itineraries load, the flow branches. An itinerary without usable
 * products clears the cart and opens booking details. A paused pay-later booking submits an order
 * and opens the itinerary view. Otherwise an insurance search leads to submitCartForItinerary, and
 * a product-list response opens booking details. CyrazoManager's listeners are reassigned before
 * each request, so the order of those assignments decides which handler each response reaches.
 */
package com.valrelor.od.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;
import com.valrelor.od.app.activity.myb.ViewItineraryActivity;
import com.valrelor.od.app.utility.AppLogger;

import app.base.BaseActivity;

import app.listeners.ItineraryCallback;
import app.listeners.ResultCallback;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.InsuranceSearcher;
import app.cart.JourneyManager;
import app.cart.CyrazoManager;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.addons.home.AddonsCartManager;
import app.listeners2.MyBookingSearchWatcher;
import app.listeners2.MyBookingTextWatcher;
import app.boarding.NavigationMenu;
import app.boarding.ItineraryHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both callback interfaces itself, so this one instance is registered as the itinerary
 * callback, error listener and result listener for every request it starts.
 */
public class MyBookingActivity extends BaseActivity implements View.OnClickListener,ItineraryCallback,ResultCallback {

    public static final int DEFAULT_STATE = 0;
    public ImageView imgMenu, imgBack;

    public NavigationMenu navigationController;
    public Context context;
    public Button btnSubmit, btnClear;
    public TextView txtTitle, txtSubtitle;
    public EditText edLastName, edPnr;
    /**
     * Set from the OPEN_FOR_ADD_BOOKINGS extra. It changes the headings and is passed on at each
     * of the three places that open BookingDetailsMBActivity.
     */
    public boolean openForAddBookings = false;
    /**
     * Starts from the PAYL extra and is cleared by the autocall path. onItinerariesLoaded then
     * overwrites it from the loaded itinerary's pay-later data, and there it selects the pay-later
     * branch.
     */
    public boolean payLater = false;

    /**
     * Both fields point at this activity. They are the objects handed to JourneyManager,
     * CyrazoManager, CartManager and InsuranceSearcher when requests are sent.
     */
    public ItineraryCallback itineraryCallback;
    public ResultCallback resultCallback;

    /**
     * Wires the views and click handling, resets shared booking state, applies the add-booking and
     * pay-later modes from the intent, and may start a retrieve straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);


        context = this;
        itineraryCallback = this;
        resultCallback = this;

        navigationController = new NavigationMenu(this, this, false);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edLastName = (EditText) findViewById(R.id.edLastName);
        edPnr = (EditText) findViewById(R.id.edID);
        txtTitle = (TextView) findViewById(R.id.txttitle);
        txtSubtitle = (TextView) findViewById(R.id.textView);

        imgBack.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // offlineMode is set here and cleared in onBackPressed. The reset conditions in onResume
        // read it together with loaded.
        DataService.getInstance().offlineMode = true;
        DataService.getInstance().bookingInProgress = false;
        // New selection maps drop any add-on choices kept in AddOnsActivity's static fields from
        // an earlier booking.
        AddOnsActivity.addonSelectionMap = new HashMap<>();
        AddOnsActivity.addonSelectionMapAlt = new HashMap<>();


        // The extra is read only when present; otherwise the false default stays.
        if(getIntent().hasExtra("OPEN_FOR_ADD_BOOKINGS")){
            openForAddBookings = getIntent().getBooleanExtra("OPEN_FOR_ADD_BOOKINGS",false);
        }

        if(openForAddBookings){
            txtTitle.setText(getResources().getString(R.string.ll_add_booking));
            txtSubtitle.setText(getResources().getString(R.string.ll_add_booking_subttitle));
        }

        // Pay-later mode relabels both headings and the submit button. Without a true PAYL extra
        // the flag is left false.
        if(getIntent().hasExtra("PAYL") && getIntent().getBooleanExtra("PAYL", false)){
            payLater = true;
            txtTitle.setText(getResources().getString(R.string.ll_pay_later));
            txtSubtitle.setText(getResources().getString(R.string.ll_pay_later_subtitle));
            btnSubmit.setText(getResources().getString(R.string.ll_retrieve_itinerary));
        }else{
            payLater = false;
        }

        edLastName.addTextChangedListener(new MyBookingSearchWatcher(this));
        edPnr.addTextChangedListener(new MyBookingTextWatcher(this));


        // Traveller form tab flags and seat code lists are reset here, and seat selections and
        // carts again in onResume, so each visit starts from an empty booking state.
        TravellerInfoActivity.tabValidFlags = new HashMap<>();
        TravellerInfoActivity.tabEditedFlags = new HashMap<>();
        TravellerInfoActivity.tabOptionFlags = new HashMap<>();
        CartActvity.exitedFromCart = false;
        DataService.getInstance().onwardSeatCodesByTrip = null;
        DataService.getInstance().returnSeatCodesByTrip = null;
        DataService.getInstance().multiCitySeatCodesByTab = null;
        AddOnsActivity.addonsDirty = false;
        AddOnsActivity.addonsLoaded = false;
        DataService.getInstance().idMap = new HashMap<>();
        DataService.getInstance().fareBrandsByTag = new HashMap<>();

        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);



        // A caller can pass LASTNAME and PNR with this extra to fill the form and start the
        // retrieve at once. callOnClick runs the same submit path as a tap, including validation,
        // so invalid values only mark the fields and send nothing.
        if(getIntent().hasExtra("PREFILLED_CALL_RETRIEVE_BOOKING")){
            edLastName.setText(getIntent().getExtras().getString("LASTNAME"));
            edPnr.setText(getIntent().getExtras().getString("PNR"));
            btnSubmit.callOnClick();
        }



    }


    @Override
    public void onResume() {
        super.onResume();


        // The traveller counts used by the check-in authentication form are zeroed every time this
        // screen comes back to the front.
        AuthenticationFormOLCIActivity.adultCount = 0;
        AuthenticationFormOLCIActivity.childCount = 0;
        AuthenticationFormOLCIActivity.infantCount = 0;




        TravellerInfoActivity.isResumed = true;

        try {
            DataService.getInstance().active = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // loaded is cleared before the autocall block, which makes that block's !loaded conditions
        // hold. The cart, product and add-on references are dropped on every resume.
        DataService.getInstance().loaded = false;
        DataService.getInstance().productList = null;
        DataService.getInstance().cartCounts = null;
        DataService.getInstance().cartArray = null;
        AppHelpers.getSharedInstance().cartList = null;
        CartManager.getInstance().currentCart = null;
        CartManager.getInstance().allItems = null;
        AddOnsActivity.addonProduct = null;
        AddOnsActivity.addonProductAlt = null;
        DataService.getInstance().returnSeatSelections = new HashMap<>();
        DataService.getInstance().onwardSeatSelections = new HashMap<>();

        TravelInsuranceActivity.insuranceSelected = false;
        TravellerInfoActivity.isInsuranceFlow = false;
        DataService.getInstance().onwardTravelerSeatsByTrip = new ArrayList<>();
        DataService.getInstance().returnTravelerSeatsByTrip = new ArrayList<>();
        // Marks ItineraryHelper as loading again and drops the cached grouped and tagged add-on
        // products.
        ItineraryHelper.INSTANCE.loading = true;
        SelectComfortKitMulticityActivity.groupedProducts = null;
        MultiCityAddonsActivity.productsByTag = null;

        // Re-run the retrieve with the last used credentials and reset the booking state
        if (getIntent().hasExtra("autocall_mybooking") && getIntent().getBooleanExtra("autocall_mybooking",false)) {
            if(DataService.getInstance().retrieveLastName != null && DataService.getInstance().retrievePnr != null) {
                payLater = false;
                // The stored values are only restored when both are present; any retrieve started
                // from the submit button clears them first, so this path runs only after something
                // else set them again. The reference is taken once, so coming back to this
                // screen does not send the retrieve again.
                edPnr.setText(DataService.getInstance().retrievePnr.trim().toUpperCase());
                DataService.getInstance().retrievePnr = null;
                // The last name is shown in lower case here, but it is upper-cased again when the
                // request is built below, so the case shown does not reach the request.
                edLastName.setText(DataService.getInstance().retrieveLastName.trim().toLowerCase());
                itineraryCallback = this;
                CyrazoManager.getInstance().errorListener = itineraryCallback;
                CyrazoManager.getInstance().listener = null;
                // Validation runs on the values just restored. If either check fails, nothing is
                // sent, but the reset steps below still run.
                if (validateField(1) && validateField(0)
                        && validateField(1)) {
                    CommonHelper.getInstance().showLoading(context);
                    cyraZoCheckinInfo info = new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, edPnr.getText().toString().trim(), edLastName.getText().toString().trim().toUpperCase(), null);

                    DataService.getInstance().checkins = new cyraZoCheckinInfo[1];
                    DataService.getInstance().checkins[0] = info;
                    ItineraryHelper.checkinInfo = info;
                    JourneyManager.getInstance().sendCheckin(DataService.getInstance().checkins, itineraryCallback);
                }
            }
            // These resets run whenever the autocall extra is true, whether or not a retrieve was
            // sent. They empty the carts, selected products, seat maps and extra traveller lists.
            TravellerInfoActivity.isResumed = true;
            DataService.getInstance().checkoutActive = false;
            TravelInsuranceActivity.insuranceSelected = false;
            DataService.getInstance().productsByJourney = new HashMap<>();
            AddonsCartManager.INSTANCE.cartItems = new ArrayList<>();
            DataService.getInstance().seatCartsByTag = new HashMap<>();
            CartManager.getInstance().currentCart = new ArrayList<>();
            DataService.getInstance().cartList = new ArrayList<>();
            DataService.getInstance().selectedProducts = new ArrayList<>();
            DataService.getInstance().returnSeatSelections = new HashMap<>();
            DataService.getInstance().cartCounts = new HashMap<>();
            // offlineMode is set true in onCreate and loaded is set false earlier in onResume, so
            // this condition is true whenever this block runs and multiCityTravelerSeatsByTab is always replaced.
            if (!DataService.getInstance().offlineMode || !DataService.getInstance().loaded)
                DataService.getInstance().multiCityTravelerSeatsByTab = new HashMap<>();
            CartActvity.exitedFromCart = false;

            // The three seat code collections are nulled here, and the null checks just below then
            // replace each of them with an empty collection.
            DataService.getInstance().onwardSeatCodesByTrip = null;
            DataService.getInstance().returnSeatCodesByTrip = null;
            DataService.getInstance().multiCitySeatCodesByTab = null;

            if (DataService.getInstance().multiCitySeatCodesByTab == null || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded)
                DataService.getInstance().multiCitySeatCodesByTab = new HashMap<>();
            if (DataService.getInstance().onwardSeatCodesByTrip == null || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded)
                DataService.getInstance().onwardSeatCodesByTrip = new ArrayList<>();
            if (DataService.getInstance().returnSeatCodesByTrip == null || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded)
                DataService.getInstance().returnSeatCodesByTrip = new ArrayList<>();
            if (DataService.getInstance().returnSeatSelections == null || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded)
                DataService.getInstance().returnSeatSelections = new HashMap<>();
            if (DataService.getInstance().onwardSeatSelections == null || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded)

                DataService.getInstance().onwardSeatSelections = new HashMap<>();
            DataService.getInstance().cartCounts = new HashMap<>();
            if (!DataService.getInstance().offlineMode || !DataService.getInstance().loaded) {
                DataService.getInstance().onwardTravelerSeatsByTrip = new ArrayList<>();
                DataService.getInstance().returnTravelerSeatsByTrip = new ArrayList<>();
                DataService.getInstance().returnSeatSelections = new HashMap<>();
                DataService.getInstance().onwardSeatSelections = new HashMap<>();
            }
            DataService.getInstance().travelerListExtra = new ArrayList<>();
            DataService.getInstance().travelerListSecond = new ArrayList<>();

            AddOnsActivity.addonsDirty = false;
            AddOnsActivity.addonsLoaded = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to a previous screen. Other activities are finished, offline mode
        // is cleared, and the landing screen starts in a fresh task; FLAG_ACTIVITY_CLEAR_TASK only
        // takes effect together with FLAG_ACTIVITY_NEW_TASK. The toolbar back image only finishes
        // this activity and leaves offlineMode set.
        CommonHelper.finishOtherActivities("");
        DataService.getInstance().offlineMode = false;
        Intent i = new Intent(this, LandingScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMenu:
                navigationController.toggleDrawer(true);
                break;

            case R.id.imgBack:
                finish();
                break;
            case R.id.btnClear:
                // Clearing empties both fields and moves focus to the last name. The field colours
                // set by validation are left as they are.
                edLastName.setText("");
                edPnr.setText("");
                edLastName.requestFocus();
                break;
            case R.id.btnSubmit:

                // The stored autocall credentials are dropped first, so a later onResume with the
                // autocall extra does not repeat the search with old values.
                DataService.getInstance().retrieveLastName = null;
                DataService.getInstance().retrievePnr = null;

                // CyrazoManager errors are routed to the itinerary callback, and its result
                // listener is cleared. Until a later step registers resultCallback, only the
                // itinerary callback hears about this request.
                itineraryCallback = this;
                CyrazoManager.getInstance().errorListener = itineraryCallback;
                CyrazoManager.getInstance().listener = null;
                // validateField colours the field it checks, and && stops at the first failure, so
                // the reference is checked before the last name. Example: PNR "AB12" with last
                // name "X" marks only the PNR field, because the last name is never checked.
                if (validateField(1) && validateField(0)
                        && validateField(1)) {
                    CommonHelper.getInstance().showLoading(context);
                    // The reference is sent trimmed but in the case it was typed; the last name is
                    // trimmed and upper-cased. A reference typed as "ab12cd" goes out in lower
                    // case.
                    cyraZoCheckinInfo info = new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, edPnr.getText().toString().trim(), edLastName.getText().toString().trim().toUpperCase(), null);

                    // The single request is kept both in DataService.checkins and in
                    // ItineraryHelper.checkinInfo, so code outside this activity can read the same
                    // request later.
                    DataService.getInstance().checkins = new cyraZoCheckinInfo[1];
                    DataService.getInstance().checkins[0] = info;
                    ItineraryHelper.checkinInfo = info;
                    JourneyManager.getInstance().sendCheckin(DataService.getInstance().checkins, itineraryCallback);
                }
                break;
        }
    }

    // 0 checks the last name field, 1 the booking reference field
    public final boolean validateField(int fieldIndex) {

        // Returns true only for a valid field, and false otherwise, including for any index other
        // than 0 or 1. As a side effect it paints the field in theme colours when valid and in
        // error colours when not; the text colour is left unchanged on failure.
        switch (fieldIndex) {
            case 0:
                // The last name needs at least two characters after trimming. Untrimmed, it may
                // contain only letters, whitespace and apostrophes, with no space at the start or
                // end. Examples: "O'Neil" and "van Dyk" pass, while "A", " Smith" and "Smith2"
                // fail.
                if (edLastName != null && edLastName.getText().toString().trim().length() > 1 && edLastName.getText().toString().matches("^(?! )[a-zA-Z\\s']*(?<! )$")) {
                    edLastName.setTextColor(getResources().getColor(R.color.colortheme));
                    edLastName.setHintTextColor(getResources().getColor(R.color.colortheme));
                    edLastName.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    return true;
                } else {
                    edLastName.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    edLastName.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    return false;

                }

            case 1:
                // The booking reference accepts any characters as long as at least six remain
                // after trimming. "ABC123" passes; "  AB12 " fails because only four remain.
                if (edPnr != null && edPnr.getText().toString().trim().length() >= 6) {
                    edPnr.setTextColor(getResources().getColor(R.color.colortheme));
                    edPnr.setHintTextColor(getResources().getColor(R.color.colortheme));
                    edPnr.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    return true;
                } else {
                    edPnr.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    edPnr.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    return false;

                }
            default:
                return false;
        }
    }

    /**
     * A failure reported through this callback changes nothing on this screen.
     */
    @Override
    public void onFailure(int statusCode, final String errdesc) {
    }

    @Override
    public void onItinerariesLoaded(int statusCode, cyraZoItinerarieInfo[] itineraries, cyraZoItinerarieInfo[] retailItinerarieInfos0, HttpClient client, PlannerContext plannerContext) {
        // The parameters are copied into finals so the Runnable can use them. The Runnable does
        // all UI updates and activity starts on the main thread.
        final cyraZoItinerarieInfo[] fItineraries = itineraries;
        final HttpClient fClient = client;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // paused is cleared before the pay-later check, so only an itinerary with
                // pay-later code 1 leaves it set for the branch below.
                AppHelpers.getInstanceAfterInit().dirty = false;
                DataService.getInstance().paused = false;

                ItineraryHelper.INSTANCE.checkContactDetails();
                try {
                    // This reads DataService.itineraries, which at this point still holds what was
                    // stored before; fItineraries replaces it further down. Any pay-later data
                    // sets payLater: code 1 pauses, and code 0 opens the expired-payment error. No
                    // pay-later data clears payLater. An exception here, such as from an empty or
                    // null array, is printed and the rest still runs.
                    if(DataService.getInstance().itineraries[0].getPayLater() != null){
                        payLater = true;
                        if(DataService.getInstance().itineraries[0].getPayLater().getCode() == 1){
                            DataService.getInstance().paused = true;
                        }else if(DataService.getInstance().itineraries[0].getPayLater().getCode() == 0){
                            AppLogger.d(MyBookingActivity.this.getClass().getSimpleName(), "Time to pay for pay later booking is expired.");
                            Intent errorIntent = new Intent(MyBookingActivity.this, ErrorDisplayOLCIActivity.class);
                            errorIntent.putExtra("errortitle", MyBookingActivity.this.getString(R.string.lbl_title72));
                            errorIntent.putExtra("errordesc", "Unable to retrieve the booking. Please Contact Us.");
                            errorIntent.putExtra("errorcode", "-1");
                            MyBookingActivity.this.startActivity(errorIntent);
                        }

                    }else{
                        payLater = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The result is flagged dirty when the first journey of the first itinerary
                    // has a null or empty product-group array, or a first group whose products are
                    // null. This method only ever sets dirty to true. Example: a zero-length group
                    // array sets it.
                    if(fItineraries[0].getJourneys()[0].getProductGroups()== null || fItineraries[0].getJourneys()[0].getProductGroups().length == 0 || (fItineraries[0].getJourneys()[0].getProductGroups().length > 0 && fItineraries[0].getJourneys()[0].getProductGroups()[0].getProducts() == null))
                    {
                        DataService.getInstance().dirty = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // From here on DataService.itineraries holds the new result.
                    // submitCartForItinerary and the response handlers below read these
                    // itineraries.
                    DataService.getInstance().itineraries = fItineraries;

                    ItineraryHelper.INSTANCE.updateDomesticFlag(DataService.getInstance().itineraries);

                    ItineraryHelper.INSTANCE.defaultProductType = ItineraryHelper.INSTANCE.getProductType(fItineraries[0].getJourneys());

                    // There are three outcomes. Dirty clears the remote cart and opens booking
                    // details straight away. Pay-later either submits a paused booking or shows
                    // the retrieve error. Otherwise the product type and the request path decide
                    // whether the insurance step starts.
                    if (DataService.getInstance().dirty) {
                        CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                        DataService.getInstance().addonsCartCount = 0;
                        Intent intent = new Intent(MyBookingActivity.this, BookingDetailsMBActivity.class);
                        if(openForAddBookings)
                            intent.putExtra("OPEN_FOR_ADD_BOOKINGS", true);

                        startActivity(intent);
                    } else if(payLater){
                        if(DataService.getInstance().paused){
                            DataService.getInstance().offlineCartCount = 0;
                            CommonHelper.getInstance().showLoading(MyBookingActivity.this);
                            CyrazoManager.getInstance().listener = MyBookingActivity.this.resultCallback;
                            // The order result arrives through resultCallback in
                            // processResponse(cyraZoOrderInfo), which opens the itinerary in
                            // pay-later mode.
                            ItineraryHelper.INSTANCE.submitBooking(7);

                        }else{
                            Intent errorIntent = new Intent(MyBookingActivity.this, ErrorDisplayOLCIActivity.class);
                            errorIntent.putExtra("errortitle", MyBookingActivity.this.getString(R.string.lbl_title72));
                            errorIntent.putExtra("errordesc", "Unable to retrieve the booking. Please Contact Us.");
                            errorIntent.putExtra("errorcode", "-1");
                            MyBookingActivity.this.startActivity(errorIntent);
                        }
                    }else{
                        // Type ID 26 on the first product of the first journey sets syncing.
                        // submitCartForItinerary then picks the product by tag "1" and skips
                        // recording the return journey ID.
                        if(fItineraries[0].getJourneys()[0].getProductGroups()[0].getProducts()[0].getTypeID() == 26){
                            DataService.getInstance().syncing = true;
                        }else{
                            DataService.getInstance().syncing = false;
                        }
                        // Only a response from the retrieve-booking path starts the insurance
                        // search. For any other path this branch ends without opening a screen.
                        if(fClient.url.getPath().equals("/mticket/retrieve-booking"))
                            MyBookingActivity.findInsuranceForItinerary(MyBookingActivity.this, fItineraries);
                    }
                } catch (Exception fex) {
                    // Any exception while storing or branching above, such as an itinerary with no
                    // journeys, shows the add-to-cart error under the header instead of
                    // navigating.
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(MyBookingActivity.this, getString(R.string.addtocarterr), findViewById(R.id.llheader), 0);
                    fex.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs only when the first itinerary has a non-null journeys array with a non-null first
     * journey; its first trip and origin are then read directly. It reads travelerList, pageIndex
     * and orderNumber from DataService as they stand.
     */
    public static void submitCartForItinerary(MyBookingActivity activity, final cyraZoItinerarieInfo[] itineraries) {

        if (itineraries[0] != null &&
                itineraries[0].getJourneys() != null &&
                itineraries[0].getJourneys()[0] != null) {

            CommonHelper.getInstance().showLoading(activity.context);
            activity.resultCallback = activity;
            // errorListener is cleared and results are routed to resultCallback, so the response
            // to the cart submission reaches this activity's processResponse methods.
            CyrazoManager.getInstance().errorListener = null;
            CyrazoManager.getInstance().listener = activity.resultCallback;

            // The onward journey is keyed by the origin ID of its first trip. The return journey
            // ID is recorded only when a second journey exists and syncing is off; otherwise any
            // earlier returnJourneyId is kept.
            DataService.getInstance().onwardJourneyId = itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getID();
            if (itineraries[0].getJourneys().length > 1) {
                if(!DataService.getInstance().syncing)
                    DataService.getInstance().returnJourneyId = itineraries[0].getJourneys()[1].getTrips()[0].getOrigin().getID();
            }
            int tirphashcode = itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getID();
            // The product is looked up by the same origin ID, with tag "1" added when syncing.
            // travelerList is copied into an array of its current size; three travellers give a
            // three-element array.
            if(!DataService.getInstance().syncing)
                CartManager.getInstance().submitBookingWithTag(CartManager.getInstance().findProductByOrigin(tirphashcode), DataService.getInstance().travelerList.toArray(new cyraZoTravelerInfo[DataService.getInstance().travelerList.size()]), DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, activity.resultCallback);
            else
                CartManager.getInstance().submitBookingWithTag(CartManager.getInstance().findProductByOriginAndTag("1", tirphashcode), DataService.getInstance().travelerList.toArray(new cyraZoTravelerInfo[DataService.getInstance().travelerList.size()]), DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, activity.resultCallback);
        }

    }

    /**
     * Flattens every product of every group in every journey of the first itinerary into
     * DataService.travelProducts, in journey order and then group order. Example: two journeys
     * whose groups hold 3 and 2 products give 5 entries. The journeys are stored as
     * selectedJourneys before the search is sent.
     */
    public static void findInsuranceForItinerary(MyBookingActivity activity, cyraZoItinerarieInfo[] itineraries) {
        ArrayList<cyraZoTravelProductInfo> list = new ArrayList<cyraZoTravelProductInfo>();
        for (int k = 0; k < itineraries[0].getJourneys().length; k++) {
            for (int l = 0; l < itineraries[0].getJourneys()[k].getProductGroups().length; l++) {
                cyraZoTravelProductInfo[] products = itineraries[0].getJourneys()[k].getProductGroups()[l].getProducts();
                List<cyraZoTravelProductInfo> list1 = new ArrayList<cyraZoTravelProductInfo>(Arrays.asList(products));
                list.addAll(list1);
            }
        }

        DataService.getInstance().travelProducts = list.toArray(new cyraZoTravelProductInfo[list.size()]);
        ArrayList<cyraZoJourneyInfo> listj = new ArrayList<cyraZoJourneyInfo>(Arrays.asList(itineraries[0].getJourneys()));
        DataService.getInstance().selectedJourneys = listj;
        CommonHelper.getInstance().showLoading(activity.context);
        // The insurance answer comes back through resultCallback. The find-insurance branch of the
        // TypedMap array handler then calls submitCartForItinerary.
        CyrazoManager.getInstance().listener = activity.resultCallback;

        InsuranceSearcher.getInstance().findInsurance(activity.resultCallback, DataService.getInstance().travelerList, DataService.getInstance().pageIndex);
    }

    @Override
    public void processResponse(final HttpClient client, PlannerContext plannerContext, final int statusCode, final String errdesc) {
        final int fStatusCode = statusCode;
        final String fError = errdesc;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The spinner is hidden first; then the request path decides how the error is
                    // handled.
                    CommonHelper.getInstance().hideLoading();
                    if (client.url.getPath().equals("/mticket/retrieve-booking")) {
                        Intent intent = new Intent(MyBookingActivity.this, ErrorDisplayOLCIActivity.class);
                        // Status codes 0x47 and 0x49 share one message and error code "71"; 0x48
                        // and 0x4A share another with "73". Any other code shows the server's own
                        // description in a popup.
                        switch (fStatusCode){
                            case 0x47:
                            case 0x49:
                                intent.putExtra("errortitle", MyBookingActivity.this.getString(R.string.lbl_title72));
                                intent.putExtra("errordesc", getString(R.string.lbl_errordesc1_myb));
                                intent.putExtra("errorcode", "71");
                                MyBookingActivity.this.startActivity(intent);
                                break;
                            case 0x48:
                            case 0X4A:
                                intent.putExtra("errortitle", MyBookingActivity.this.getString(R.string.lbl_title72));
                                intent.putExtra("errordesc", getString(R.string.lbl_errordesc2_myb));
                                intent.putExtra("errorcode", "73");
                                MyBookingActivity.this.startActivity(intent);
                                break;
                            default:
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(MyBookingActivity.this, fError, findViewById(R.id.llheader), 0);
                        }
                    } else if (client.url.getPath().equals("/cyrazo/checkout")) {
                        // A failed checkout clears the remote cart, then shows the error text
                        // under the header.
                        CyrazoManager.getInstance().client.clearCart(true,ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(MyBookingActivity.this, fError, findViewById(R.id.llheader), 0);
                    } else {
                        // Any other path is handled like the dirty case in onItinerariesLoaded:
                        // contact details are checked, the cart is cleared and booking details
                        // open.
                        ItineraryHelper.INSTANCE.checkContactDetails();
                        CyrazoManager.getInstance().client.clearCart(true,ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                        DataService.getInstance().addonsCartCount = 0;
                        Intent intent = new Intent(MyBookingActivity.this, BookingDetailsMBActivity.class);
                        if(openForAddBookings)
                            intent.putExtra("OPEN_FOR_ADD_BOOKINGS", true);

                        startActivity(intent);
                    }

                } catch (Exception fex) {
                    // If handling throws, the original error text is still shown in a popup.
                    fex.printStackTrace();
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(MyBookingActivity.this, fError, findViewById(R.id.llheader), 0);
                }
            }
        });
    }

    @Override
    public void processResponse(final cyraZoTravelProductInfo[] products, final HttpClient client, final PlannerContext plannerContext) {
        MyBookingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The product array is not read. The spinner is hidden and the cart is submitted
                // for the itineraries held in DataService.
                CommonHelper.getInstance().hideLoading();
                submitCartForItinerary(MyBookingActivity.this, DataService.getInstance().itineraries);
            }
        });
    }

    @Override
    public void processResponse(final cyraZoOrderInfo info) {

        MyBookingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order is kept in AppHelpers for the itinerary screen. That screen opens in
                // pay-later mode with the raw field text, so the last name is passed as typed, not
                // upper-cased.
                AppHelpers.getInstanceAfterInit().order = info;

                try {
                    Intent intent = new Intent(MyBookingActivity.this, ViewItineraryActivity.class);
                    intent.putExtra("PAYL",true);
                    intent.putExtra("lastname", edLastName.getText().toString());
                    intent.putExtra("pnr", edPnr.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void processResponse(final TypedMap<String, Object> response, HttpClient client, final mProfile profile) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A profile response only hides the loading indicator.
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(final TypedMap<String, Object>[] response, HttpClient client, final PlannerContext plannerContext) {
        final HttpClient fClient = client;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the find-insurance path acts here; the retrieve-booking path and any other
                // path do nothing.
                if (fClient.url.getPath().equals("/mticket/retrieve-booking")) {
                    // nothing to do for the retrieve-booking response here
                } else if (fClient.url.getPath().equals("/cyrazo/find-insurance")) {

                    // This code already runs on the UI thread, where runOnUiThread executes the
                    // action at once, so the spinner is hidden and the cart submitted immediately.
                    MyBookingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.getInstance().hideLoading();
                            submitCartForItinerary(MyBookingActivity.this, DataService.getInstance().itineraries);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void processResponse(final cyraZoTravelProductInfo[] products) {

        final cyraZoTravelProductInfo[] fProducts = products;

        MyBookingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The add-on flags and the products-by-journey map are rebuilt, so only this
                // response's products remain, under journey key 1.
                AppHelpers.getInstanceAfterInit().addonCodeFlagsByJourney = new HashMap<>();

                DataService.getInstance().productsByJourney = new HashMap<>();
                DataService.getInstance().productsByJourney.put(1, new ArrayList<>(Arrays.asList(fProducts)));


                ItineraryHelper.INSTANCE.cacheProductsForJourney(1);
                ItineraryHelper.INSTANCE.checkContactDetails();


                // Without syncing, the products are copied into firstJourneyProducts. With
                // syncing, they go into addonProductsByTag under key 1 instead, and the other
                // store is left as it was.
                if(!DataService.getInstance().syncing) {
                    DataService.getInstance().firstJourneyProducts = new ArrayList<>();
                    for (int index = 0; index < fProducts.length; index ++) {
                        DataService.getInstance().firstJourneyProducts.add(fProducts[index]);
                    }
                }else{
                    DataService.getInstance().addonProductsByTag = new HashMap<>();
                    DataService.getInstance().addonProductsByTag.put(1, fProducts);
                }

                // Clears the remote cart and the add-on count before opening booking details,
                // passing on the add-bookings flag.
                CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
                DataService.getInstance().addonsCartCount = 0;
                Intent intent = new Intent(MyBookingActivity.this, BookingDetailsMBActivity.class);
                if(openForAddBookings)
                    intent.putExtra("OPEN_FOR_ADD_BOOKINGS", true);

                startActivity(intent);

            }
        });

    }

    /**
     * This callback and the ones below it have no work on this screen and are left empty.
     */
    @Override
    public void processResponse(cyraZoJourneyInfo[] retailJourneyInfos) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] retailTrafficInfos, HttpClient httpClient, PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(Boolean status, HttpClient httpClient, PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(Exception ex, HttpClient httpClient, PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo mProfilePersonalInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo mProfileAddressInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] mProfileTravelerInfos, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] mProfileAddressInfos, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo mProfileTravelerInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(mPointCardInfo mPointCardInfo, PaymentSession paymentSession, int i1) {

    }
    @Override
    public void processResponse(mPointAccountInfo mPointAccountInfo, ArrayList<mPointStoredCardInfo> arrayList, PaymentSession paymentSession) {

    }

    @Override
    public void processResponse(boolean b, ArrayList<mPointCardInfo> arrayList) {

    }

    @Override
    public void processResponse(mPointTxnInfo mPointTxnInfo, int i1) {

    }

}
