/*
 * Builds the shopping cart screen of a flight booking: flight rows for each journey, each
 * traveler's addons with prices, and a total of fares plus addons, then drives checkout and
 * payment setup. onCreate reads shared state from the DataService, SearchCriteria, JourneyFilter
 * and AddonsCartManager singletons and from static flags of SearchFlightActivity, and adds each
 * journey's fares and then the addon sum into fareTotal. Pay now leads to proceedToCheckout. An
 * order delivered to processResponse(cyraZoOrderInfo) records failed addon amounts and calls
 * initPaymentSession, which must store the session and listener before startPayment reads them.
 * Payment callbacks open the payment screen with fareSubtotal and addonsTotal, or the payment
 * error screen.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.CartHelper;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.SearchCriteria;
import app.cart.JourneyFilter;
import app.cart.MPointResponseHandler;
import app.cart.BookingParams;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.http.response.HttpClient;
import app.listeners2.CartProceedListener;
import app.listeners2.CartDismissListener;
import app.listeners2.CartDismissSearchListener;
import app.addons.home.AddonsCartManager;
import app.listeners2.CartTabClickListener;
import app.listeners2.CartEnableClickListener;
import app.listeners2.ClearCartClickListener;
import app.listeners2.CartDialogConfirmListener;
import app.listeners2.CartDialogDismissListener;
import app.ui.adapter.JourneyListAdapter;
import app.boarding.NavigationMenu;
import app.boarding.ItineraryHelper;
import app.boarding.AmountFormatter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This activity acts as a cart which holds all selected addons and its total fare value
 */

public class CartActvity extends Activity implements View.OnClickListener, ResultCallback {

    /**
     * Static, so it outlives this screen instance. It becomes true when the user leaves by the
     * cross image, by confirming the edit dialog, or by back while online. onResume sets it back
     * to false each time the cart comes to the front again.
     */
    public static boolean exitedFromCart = false;
    public boolean fromTravelInsurance = false;
    /**
     * Static running insurance sum in minor units. The cart cost loop in onCreate writes it each
     * time an item's SKU contains AC-INS, and it keeps that value across cart instances until the
     * loop runs again.
     */
    public static long insurancePrice = 0;
    /**
     * Static sum, in minor units, of the addon order items that processResponse(cyraZoOrderInfo)
     * judges failed; that method resets it to 0 before counting. onCreate subtracts it from the
     * displayed addon total and startPayment subtracts it from the order amount, so both display
     * and payment read it.
     */
    public static long failedAddonsAmount = 0;
    /**
     * Copied from the showpay extra in onCreate. It picks the pay now label in updatePayButtons
     * and decides whether proceedToCheckout sends a checkout request; when false and not in the
     * travel insurance case, a pay now tap does nothing after the network check.
     */
    public boolean showPayment = false;
    /**
     * Replaced by a new dd MMM English formatter for every trip row built by addFlightDetails, and
     * read only there.
     */
    public DateTimeFormatter dateFormatter;
    public Button payNowButton, payLaterButton;
    public ImageView crossImage, deleteImage;
    /**
     * All three hold major-unit amounts as doubles. fareTotal gains each journey's fare in
     * bindFlightSection and then the addon sum in onCreate. fareSubtotal copies fareTotal after
     * each fare addition, so it excludes addons. addonsTotal holds the last computed addon sum.
     * The last two go to the payment screen as the FarePrice and AddonsPrice extras.
     */
    public double fareTotal = 0, fareSubtotal = 0, addonsTotal = 0;
    public LinearLayout addonProgressLayout, flightProgressLayout, departureContainer, returnContainer,
            returnHeaderLayout, addonsMainLayout, departureAddonsLayout, returnAddonsSection, totalFareFeesLayout, passengerAddonsContainer, insuranceLayout, smsLayout, returnAddonsLayout;
    public TextView titleText, flightDetailsText, totalPriceText, editText, departurePriceText, returnPriceText;
    public View returnView, returnViewTwo, returnUpperView;
    public TextView tripNamesText, returnTripNamesText, departureCurrencyText, returnCurrencyText, insurancePriceText, insuranceLabel, smsLabel, smsPriceText;
    public LayoutInflater layoutInflater;
    public LinearLayout returnAddonContainer;
    public LinearLayout menuContainer;
    public Context activityContext;
    public NavigationMenu drawerHelper;
    /**
     * addonView comes from the isaddonview extra and switches on the addon listings, the back icon
     * and the addon progress bar. isResumed is true between onResume and onPause; the error-code
     * callback shows its generic popup only while it is true.
     */
    public boolean addonView = false, isResumed = false;
    /**
     * Set to true at the start of startPayment and not cleared anywhere in this class. From then
     * on the exception callback sends the user to the payment error screen instead of showing
     * request-specific errors.
     */
    public boolean paymentInitFailed = false;
    /**
     * Holds this activity. onCreate assigns it, and proceedToCheckout and initPaymentSession hand
     * it to CyrazoManager and MPointResponseHandler so their replies reach the processResponse
     * overloads below. It is null until onCreate reaches that assignment.
     */
    public ResultCallback responseListener;
    public ImageView menuImage;
    public LinearLayout flightCountLayout, normalJourneyLayout;
    public View multicityHideView;

    @Override
    public void onBackPressed() {
        // In offline mode the exit flag is left as it is, so leaving by back does not mark the
        // cart as exited.
        if (!DataService.getInstance().offlineMode) {
            exitedFromCart = true;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the cross image, both pay buttons and the fare fees row, which onCreate wires
        // to this listener.
        switch (v.getId()) {

            case R.id.lltotalfarefees:
                Intent fareIntent = new Intent(CartActvity.this, FareDetailsActivity.class);
                startActivity(fareIntent);
                break;

            case R.id.btnPayNow:
                // Offline, when the launching intent carries isbackPressed set to true, checkout
                // is skipped and the payment session starts at once for the order already stored
                // in DataService. Every other pay now tap goes through proceedToCheckout with drop
                // 1.
                if (DataService.getInstance().offlineMode && getIntent().hasExtra("isbackPressed") && getIntent().getBooleanExtra("isbackPressed", false)) {
                    CommonHelper.getInstance().showLoading(activityContext);
                    initPaymentSession();
                } else {
                    proceedToCheckout(1);
                }
                break;

            case R.id.imgCross:
                if (!DataService.getInstance().offlineMode) {
                    // Same rule as back: only online exits set the flag before the screen closes.
                    exitedFromCart = true;
                }
                finish();
                break;

            case R.id.btnPayLater:
                // Pay later is visible only when updatePayButtons found a selectedProduct while
                // online, so selectedProduct is expected to be set when this dialog reads its
                // price.
                final Dialog dlgBuilder = new Dialog(CartActvity.this);
                dlgBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppHelpers.configureDialog(dlgBuilder, AppHelpers.getDisplayWidthPlus((WindowManager) this.getSystemService(Context.WINDOW_SERVICE), -20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.paylater_dialog, false);

                Button btnConfirm = (Button) dlgBuilder.findViewById(R.id.btnConfirm);
                ImageView imgClose = (ImageView) dlgBuilder.findViewById(R.id.imgClose);
                TextView txtLabel = (TextView) dlgBuilder.findViewById(R.id.txtLable);
                TextView lblTotal = (TextView) dlgBuilder.findViewById(R.id.txtTotalPayableCurrency);
                TextView totalAmount = (TextView) dlgBuilder.findViewById(R.id.txtTotalPayableValue);
                // The currency comes from the first travel product, while the amount is
                // selectedProduct's, formatted by formatPrice with the origin ID of the first
                // travel product's first trip key.
                lblTotal.setText(DataService.getInstance().travelProducts[0].getPrice().getCurrency());
                int originId = DataService.getInstance().travelProducts[0].getTrips().get(AppHelpers.getTripKeys(DataService.getInstance().travelProducts[0])[0]).getOrigin().getID();
                totalAmount.setText("" + AmountFormatter.getInstance().formatPrice(DataService.getInstance().selectedProduct.getPrice().getAmount(), originId));
                // The message joins three string resources with blank lines between them.
                txtLabel.setText(getString(R.string.ll_pay_later_msg1) + "\n\n" + getString(R.string.ll_pay_later_msg2) + "\n\n" + getString(R.string.ll_pay_later_msg3));

                // Confirm and close are handled by listener classes that receive this activity and
                // the dialog, so the dialog's outcome is decided there.
                btnConfirm.setOnClickListener(new CartProceedListener(CartActvity.this, dlgBuilder));
                imgClose.setOnClickListener(new CartDismissListener(CartActvity.this, dlgBuilder));
                dlgBuilder.show();

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // assigning activity layout to view
        setContentView(R.layout.activity_cart);

        // associating layout items to java files

        LinearLayout addonsDepartureLayout = (LinearLayout) findViewById(R.id.llDepartureAddons);
        // Views are looked up once here. Later methods such as addAddonViews and
        // updateBaggageVisibility only toggle these fields, so the lookup must run before any
        // section is built.
        returnAddonsLayout = (LinearLayout) findViewById(R.id.llReturnAddons);
        departureContainer = (LinearLayout) findViewById(R.id.lldeparturecontainer);
        returnContainer = (LinearLayout) findViewById(R.id.llreturncontainer);

        crossImage = (ImageView) findViewById(R.id.imgCross);
        payNowButton = (Button) findViewById(R.id.btnPayNow);
        payLaterButton = (Button) findViewById(R.id.btnPayLater);

        addonProgressLayout = (LinearLayout) findViewById(R.id.llprogress_addon);
        flightProgressLayout = (LinearLayout) findViewById(R.id.llprogress_flight);
        titleText = (TextView) findViewById(R.id.txttitle);
        flightDetailsText = (TextView) findViewById(R.id.txtflightdetails);

        returnHeaderLayout = (LinearLayout) findViewById(R.id.return_header);

        returnView = findViewById(R.id.return_view_id);
        returnViewTwo = findViewById(R.id.return_view_id_two);

        passengerAddonsContainer = (LinearLayout) findViewById(R.id.llpassengerdetailsandaddonslistcontainer);

        departureAddonsLayout = (LinearLayout) findViewById(R.id.lladdonsdeparture);
        returnAddonsSection = (LinearLayout) findViewById(R.id.lladdonsreturn);
        returnAddonContainer = (LinearLayout) findViewById(R.id.return_add_on_container);
        editText = (TextView) findViewById(R.id.txtedit);
        returnUpperView = findViewById(R.id.return_upper_view);
        View departureUpperView = findViewById(R.id.departure_upper_view);

        addonsMainLayout = (LinearLayout) findViewById(R.id.lladdonsmain);

        TextView selectedCurrencyText = (TextView) findViewById(R.id.txtselcurrency);
        departureCurrencyText = (TextView) findViewById(R.id.txtdepartureflightcurrency);
        departurePriceText = (TextView) findViewById(R.id.txtdepartureflightprice);

        returnCurrencyText = (TextView) findViewById(R.id.txtreturnflightcurrency);
        returnPriceText = (TextView) findViewById(R.id.txtreturnflightprice);

        totalPriceText = (TextView) findViewById(R.id.txtprice);

        tripNamesText = (TextView) findViewById(R.id.txttripnames);
        returnTripNamesText = (TextView) findViewById(R.id.txttripnamesret);

        smsLayout = (LinearLayout) findViewById(R.id.lladdonsSms);
        insuranceLayout = (LinearLayout) findViewById(R.id.lladdonsInsurace);

        insuranceLabel = (TextView) findViewById(R.id.txtInsurance);
        insurancePriceText = (TextView) findViewById(R.id.txtInsurancePrice);

        smsLabel = (TextView) findViewById(R.id.txtSms);
        smsPriceText = (TextView) findViewById(R.id.txtSmsPrice);

        deleteImage = (ImageView) findViewById(R.id.imgdelete);
        totalFareFeesLayout = (LinearLayout) findViewById(R.id.lltotalfarefees);
        menuContainer = (LinearLayout) findViewById(R.id.llmenuContainer);


        //MULTCITY IMPLEMENTATION

        TextView multicityFlightCountText = (TextView) findViewById(R.id.txtMultiCityFlightCount);
        flightCountLayout = (LinearLayout) findViewById(R.id.flight_count_layout);
        multicityHideView = findViewById(R.id.viewTobeHideForMulticity);
        normalJourneyLayout = (LinearLayout) findViewById(R.id.llForNormalJourney);


        menuContainer.setOnClickListener(new CartEnableClickListener(this));

        deleteImage.setOnClickListener(new ClearCartClickListener(this));
        menuImage = (ImageView) findViewById(R.id.imgmenu);

        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
        activityContext = CartActvity.this;
        // The drawer helper created here is toggled by the menu image listener set at the end of
        // onCreate.
        drawerHelper = new NavigationMenu(CartActvity.this, CartActvity.this, true);

        // Offline carts hide the progress bars, the info icon, the flight details header and the
        // edit link; the addon progress bar is hidden once more after the sections are built.
        if (DataService.getInstance().offlineMode) {
            findViewById(R.id.llprogress_addon).setVisibility(View.GONE);
            findViewById(R.id.imgInfo).setVisibility(View.GONE);
            findViewById(R.id.llprogress_flight).setVisibility(View.GONE);
            findViewById(R.id.llflightdetails).setVisibility(View.GONE);
            findViewById(R.id.txtedit).setVisibility(View.GONE);
        }

        // Multi city

        boolean isThaipass = false;
        // This multi-city test, the static SearchFlightActivity.isMultiCity flag or offline mode
        // while syncing, recurs across the class and makes methods use numbered search criteria
        // instead of the outbound and return journeys.
        boolean isMultiCity = SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing);
        boolean isInsurance = false;
        // Multi-city: the labeled loop walks criteria tags 1 through criteria.size() and stops at
        // the first journey whose origin country ID is one of the three listed. A null journey
        // counts as country 0, which matches none. Example: with two criteria where tag 1 is not
        // listed and tag 2 is, isThaipass becomes true at i = 2; an empty criteria list ends the
        // loop at once with false.
        if (isMultiCity) {
            SearchCriteria searchCriteria = SearchCriteria.getInstance();
            int i = 1;
            search:
            do {
                if (i > searchCriteria.criteria.size()) {
                    isThaipass = false;
                    break;
                }
                int countryId = 0;
                cyraZoJourneyInfo journey = searchCriteria.getJourneyByTag(i);
                if (journey != null) {
                    countryId = journey.getOrigin().getCountryID();
                }
                switch (countryId) {
                    case 642:
                    case 644:
                    case 649:
                        isThaipass = true;
                        break search;
                }

                i += 1;
            } while (true);
        } else {
            // Outside multi-city only the country ID that JourneyFilter reports for journey 1 is
            // checked against the same three IDs.
            JourneyFilter journeyFilter = JourneyFilter.getInstance();
            int countryId = journeyFilter.getCountryId(1);
            if (DataService.getInstance().offlineMode) {
                boolean modified = ItineraryHelper.INSTANCE.modified;
            }
            switch (countryId) {
                case 642:
                case 644:
                case 649:
                    isThaipass = true;
                    break;
            }
        }

        // isInsurance becomes true as soon as any cart item's SKU contains AC-INS; a null cart
        // leaves it false.
        if (DataService.getInstance().getCartItems() != null) {
            int i = 0;
            insurance:
            do {
                if (i >= DataService.getInstance().getCartItems().length) {
                    isInsurance = false;
                    break;
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-INS")) {
                    isInsurance = true;
                    break;
                }

                i++;
            } while (true);
        }

        if (isThaipass && isInsurance) {
            DataService.getInstance();
        } else {
            DataService.getInstance();
        }
        // Both extras default to false when the launching intent lacks them.
        addonView = getIntent().getBooleanExtra("isaddonview", false);
        fromTravelInsurance = getIntent().getBooleanExtra("fromTravelInsurance", false);

        // fonts
        flightDetailsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        payLaterButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        payNowButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        TextView addOnDeparture = ((TextView)findViewById(R.id.txtaddonsdetails));
        addOnDeparture.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.txtedit)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        // Editing asks for confirmation first: Yes marks the cart as exited and finishes it,
        // Cancel only dismisses the dialog.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CartActvity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppHelpers.configureDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) CartActvity.this.getSystemService(Context.WINDOW_SERVICE), -20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.alertdialoglayout, false);

                Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMsg);
                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                txtTitle.setText("Alert!!");
                txtMessage.setText("Are you sure you want to modify selected addons?");
                btnYes.setText("Yes, Edit");
                txtCancel.setVisibility(View.VISIBLE);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        exitedFromCart = true;
                        finish();
                    }
                });
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // In addon view the cross is drawn as a back icon, but its click still runs the cross case
        // in onClick.
        if (addonView) {
            crossImage.setImageResource(R.mipmap.back_icon);
        }

        crossImage.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        payLaterButton.setOnClickListener(this);
        // Set before the sections are built, because addFlightDetails and addAddonViews inflate
        // their rows with it; it would still be null if assigned later.
        layoutInflater = LayoutInflater.from(this);
        totalFareFeesLayout.setOnClickListener(this);

        // adding addons selected and flight/fares pricing
        //MULTICITY IMPLEMENTATION
        if (SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
            // In multi-city every criterion gets its own section, numbered from 1, and each section
            // adds its own journey's fares to the total inside bindFlightSection.
            for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
                bindFlightSection(i);
            }
        } else {
            // Outside multi-city only the outbound section is built here; the return journey gets
            // its rows in the block further down.
            bindFlightSection(1);
        }


        // Assigned after the sections are built; proceedToCheckout and initPaymentSession read it
        // when a request starts.
        responseListener = this;

        // Offline only the addon bar is hidden. Addon view shows the addon bar and hides the
        // flight bar; otherwise the flight bar shows and the whole addon area is hidden.
        if (DataService.getInstance().offlineMode)
            findViewById(R.id.llprogress_addon).setVisibility(View.GONE);
        else if (addonView) {
            addonProgressLayout.setVisibility(View.VISIBLE);
            flightProgressLayout.setVisibility(View.GONE);
        } else {
            addonProgressLayout.setVisibility(View.GONE);
            flightProgressLayout.setVisibility(View.VISIBLE);
            addonsMainLayout.setVisibility(View.GONE);
        }


        // Update return journey title and content
        if (DataService.getInstance().offlineMode ? ItineraryHelper.INSTANCE.modified : SearchFlightActivity.isReturnJourney) {
            // The return section applies offline when ItineraryHelper reports the itinerary
            // modified and online when the search was a return trip, and in both cases only when
            // returnJourneyId is nonzero.
            if (DataService.getInstance().returnJourneyId != 0) {
                returnHeaderLayout.setVisibility(View.VISIBLE);
                returnView.setVisibility(View.VISIBLE);
                returnViewTwo.setVisibility(View.VISIBLE);

                if (addonView) {
                    returnAddonsSection.setVisibility(View.VISIBLE);

                }
                // The return addon layout and the return header are both coloured by the fare
                // brand stored under tag "2", and the brand name is written into returnPriceText
                // each time.
                applyFareClassColor(returnAddonsLayout, returnPriceText, 2);
                applyFareClassColor(returnHeaderLayout, returnPriceText, 2);
                // The return journey is found in JourneyFilter by tag "2" and returnJourneyId.
                // Under the redesign addons preference AddonsCartManager's tag 2 journey replaces
                // it, and the flight rows below use the same source.
                cyraZoJourneyInfo returnJourney = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
                if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                    returnJourney = AddonsCartManager.INSTANCE.getJourneyByTag(2);
                }
                if (returnJourney != null) {
                    returnCurrencyText.setText("");
                    PlannerContext.Region us = PlannerContext.Region.us;
                    // The label runs from the first trip's origin short name to the journey
                    // destination, for example "AAA to BBB".
                    returnTripNamesText.setText(returnJourney.getTrips()[0].getOrigin().getShortName(us) + " to " + returnJourney.getDestination().getShortName(us));
                    //Add Return Flight Details
                    if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN))
                        addFlightDetails(returnContainer, AddonsCartManager.INSTANCE.getJourneyByTag(2), 0);
                    else
                        addFlightDetails(returnContainer, JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId), 0);
                    // Return addons use sequence 2, the first trip's origin and the last trip's
                    // destination, and the baggage codes AddonsCartManager holds for tag "2";
                    // departureFlag false makes the price helpers look at the return journey.
                    if (addonView) {
                        addAddonViews(returnAddonContainer, false, returnJourney.getTrips()[0].getOrigin().getID(), returnJourney.getTrips()[returnJourney.getTrips().length - 1].getDestination().getID(), returnJourney, 2, AddonsCartManager.INSTANCE.getBaggageCodesForTag("2"));
                        updateBaggageVisibility(returnJourney.getTrips()[0].getOrigin().getID(), returnJourney, false);
                    }
                    // This runs for any found return journey, also outside addon view, so the
                    // return addon section's visibility is settled even when no addon rows were
                    // built.
                    updateBaggageVisibility(returnJourney.getTrips()[0].getOrigin().getID(), returnJourney, false);
                }
            }
        }

        // Calculate total cart cost if the cart is not empty
        if (DataService.getInstance().getCartItems() != null) {
            // Each category total is kept in minor units. An item whose SKU contains several of
            // the tags adds its price to every matching category.
            long baggageTotal = 0;
            long seatTotal = 0;
            long smsTotal = 0;
            long insuranceTotal = 0;
            long comfortKitTotal = 0;
            long paidMealTotal = 0;
            long paidSnacksTotal = 0;

            for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
                AppLogger.e("addonsku", DataService.getInstance().getCartItems()[i].getProduct().getSKU() + "");
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-BAG")) {
                    // getItemPriceSum receives the running category sum and its result replaces
                    // it, so each category grows item by item.
                    baggageTotal = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], baggageTotal);
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-COO") || AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-NOR") || AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-FRE")) {
                    seatTotal = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], seatTotal);
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-INS")) {
                    // The insurance sum is also written to the static insurancePrice so it
                    // survives this screen.
                    insuranceTotal = insurancePrice = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], insuranceTotal);
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-SMS")) {
                    smsTotal = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], smsTotal);
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-COM")) {
                    comfortKitTotal = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], comfortKitTotal);
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-MEA")) {
                    paidMealTotal = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], paidMealTotal);
                }
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-SNA")) {
                    paidSnacksTotal = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], paidSnacksTotal);
                }
            }

            // Failed addon amounts from the last order are removed here. Example: baggage 5000
            // plus seat 1500 with 500 failed gives 6000 minor units.
            long total = baggageTotal + seatTotal + smsTotal + insuranceTotal + comfortKitTotal + paidMealTotal + paidSnacksTotal - failedAddonsAmount;
            try {
                // The decimal count comes from the first travel product's country, yet the nonzero
                // branch scales by the first cart item's country. Example with 2 decimals: 6000
                // becomes 60.00, fareTotal 1200.00 grows to 1260.00 and the label shows the first
                // cart item's currency, a space and "1,260.00".
                int decimals2 = AmountFormatter.getInstance().getDecimals(DataService.getInstance().travelProducts[0].getPrice().getCountryID());
                if (decimals2 == 0) {
                    // Even when the country has 0 decimals, the minor-unit total is scaled by 2
                    // places: 12345 becomes 123.45. The pattern below has no decimals, so it
                    // prints "123". Scale 0 is used only when searchFormCountryId is 616, and then 12345
                    // prints as "12,345".
                    double finalPrice = new BigDecimal(new BigInteger("" + total), 2).doubleValue();
                    if (DataService.getInstance().searchFormCountryId == 616) {
                        finalPrice = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
                    }
                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
                    fareTotal = fareTotal + finalPrice;
                    // addonsTotal is replaced, not added to, so it holds this cart's addon sum;
                    // updatePayButtons compares it with 0.
                    addonsTotal = finalPrice;
                    totalPriceText.setText(DataService.getInstance().getCartItems()[0].getProduct().getPrice().getCurrency() + " " + df.format(fareTotal));
                } else {
                    double finalPrice = new BigDecimal(new BigInteger("" + total), AmountFormatter.getInstance().getDecimals(DataService.getInstance().getCartItems()[0].getProduct().getPrice().getCountryID())).doubleValue();
                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");
                    fareTotal = fareTotal + finalPrice;
                    addonsTotal = finalPrice;
                    totalPriceText.setText(DataService.getInstance().getCartItems()[0].getProduct().getPrice().getCurrency() + " " + df.format(fareTotal));
                }
            } catch (Exception e) {
                // Handle Exception silently
            }
        }

        // updatePayButtons runs only after addonsTotal is computed, because a zero addon sum turns
        // the pay label into confirm.
        showPayment = getIntent().getBooleanExtra("showpay", false);
        updatePayButtons();

        // Apply promo

        if (JourneyFilter.getInstance().hasPromo && !DataService.getInstance().offlineMode) {

            // With a promo and online, the total label is rewritten with the first travel
            // product's currency and a two-decimal pattern whatever decimal count the country has.
            // Example: fareTotal 1260 prints as "1,260.00".
            String currency = DataService.getInstance().travelProducts[0].getPrice().getCurrency();
            String id = DataService.getInstance().travelProducts[0].getTrips().get(AppHelpers.getTripKeys(DataService.getInstance().travelProducts[0])[0]).getOrigin().getID() + "";
            DataService.getInstance().getPromotionTotal(1, false);
            DataService.getInstance().getPromotionTotal(2, false);
            DataService.getInstance().getPromotionTotal(7, false);
            if (JourneyFilter.getInstance().hasPromo && DataService.getInstance().travelProducts[0].getPromotion() != null) {
                Integer.parseInt(DataService.getInstance().travelProducts[0].getPromotion().getTypeId().trim());
            }
            DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");
            totalPriceText.setText(DataService.getInstance().travelProducts[0].getPrice().getCurrency() + " " + df.format(fareTotal));
        }

        // The menu image opens the drawer through the NavigationMenu built earlier in onCreate.
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerHelper.toggleDrawer(true);
            }
        });
    }


    /**
     * Adds one journey's flight rows. Online it also adds that journey's fares to fareTotal. Index
     * is 1-based in multi-city, and it is also passed on as the flight number shown in the rows.
     */
    public final void bindFlightSection(int index) {
        // Both layouts take the brand of tag 1 whatever index is passed, so in multi-city every
        // call repaints them the same way.
        applyFareClassColor(normalJourneyLayout, departurePriceText, 1);
        applyFareClassColor(flightCountLayout, departurePriceText, 1);
        // Multi-city takes the index-th search criterion. Otherwise this is always the outbound
        // journey "1" at onwardJourneyId, whatever index is passed.
        cyraZoJourneyInfo departureJourney = SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing) ? SearchCriteria.getInstance().getJourneyByTag(index) : JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
        // With no journey for this index nothing is added and fareTotal stays unchanged.
        if (departureJourney != null) {
            // The index also becomes the flight number printed in multi-city rows.
            addFlightDetails(departureContainer, departureJourney, index);
            //MULTICITY IMPLEMENT
                if (!DataService.getInstance().offlineMode) {
                    // The first trip's origin is the key that ties travel products to this journey
                    // in the loop below.
                    int originLocation = departureJourney.getTrips()[0].getOrigin().getID();
                    String departCurrency = getCurrency();
                    // Fares are summed only for travel products whose first trip starts where
                    // this journey starts.
                    long infantDeparturePrice = 0;
                    // One price per passenger type, each being a matching product's price plus all
                    // its fees. The first passenger's ID picks the slot: 7 infant, 2 child, 1
                    // adult, as the later multiplication by infantCount, childCount and adultCount
                    // shows; other IDs are ignored.
                    long childDeparturePrice = 0;
                    long adultDeparturePrice = 0;
                    // A later matching product with the same passenger ID replaces the earlier
                    // value instead of adding to it. Example: an adult product with amount 20000
                    // and fees 3000 and 1000 sets adultDeparturePrice to 24000.
                    for (int i = 0; i < DataService.getInstance().travelProducts.length; i++) {
                        int origin = DataService.getInstance().travelProducts[i].getTrips().get(AppHelpers.getTripKeys(DataService.getInstance().travelProducts[i])[0]).getOrigin().getID();

                        if (originLocation == origin) {
                            int passengerId = DataService.getInstance().travelProducts[i].getPassengers()[0].getID();

                            switch (passengerId) {
                                case 7:
                                    infantDeparturePrice = DataService.getInstance().travelProducts[i].getPrice().getAmount();
                                    for (int j = 0; j < DataService.getInstance().travelProducts[i].getFees().length; j++) {
                                        infantDeparturePrice = infantDeparturePrice + DataService.getInstance().travelProducts[i].getFees()[j].getAmount();
                                    }
                                    break;
                                case 2:
                                    childDeparturePrice = DataService.getInstance().travelProducts[i].getPrice().getAmount();
                                    for (int j = 0; j < DataService.getInstance().travelProducts[i].getFees().length; j++) {
                                        childDeparturePrice = childDeparturePrice + DataService.getInstance().travelProducts[i].getFees()[j].getAmount();
                                    }
                                    break;
                                case 1:
                                    adultDeparturePrice = DataService.getInstance().travelProducts[i].getPrice().getAmount();
                                    for (int j = 0; j < DataService.getInstance().travelProducts[i].getFees().length; j++) {
                                        adultDeparturePrice = adultDeparturePrice + DataService.getInstance().travelProducts[i].getFees()[j].getAmount();
                                    }
                                    break;
                            }
                        }
                    }

                    // The decimal count of the first travel product's country picks the scaling
                    // branch below.
                    int decimals2 = AmountFormatter.getInstance().getDecimals(DataService.getInstance().travelProducts[0].getPrice().getCountryID());
                    if (decimals2 == 0) {

                        // Per-passenger prices are multiplied by the static counts from the search
                        // screen. Example: adult 24000 × 2 plus child 18000 × 1 plus no infants
                        // gives 66000.
                        adultDeparturePrice = adultDeparturePrice * SearchFlightActivity.adultCount;
                        childDeparturePrice = childDeparturePrice * SearchFlightActivity.childCount;
                        infantDeparturePrice = infantDeparturePrice * SearchFlightActivity.infantCount;

                        long total = adultDeparturePrice + childDeparturePrice + infantDeparturePrice;
                        // Same scaling rule as the addon total: 28000 becomes 280.00 and prints as
                        // "280". Only searchFormCountryId 616 uses scale 0.
                        double finalPrice = new BigDecimal(new BigInteger("" + total), 2).doubleValue();
                        if (DataService.getInstance().searchFormCountryId == 616) {
                            finalPrice = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
                        }
                        fareTotal = fareTotal + finalPrice;
                        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
                        totalPriceText.setText(DataService.getInstance().travelProducts[0].getPrice().getCurrency() + " " + df.format(fareTotal));
                        // fareSubtotal copies fareTotal after every section, so after the last
                        // section it holds the fares of all sections and no addons.
                        fareSubtotal = fareTotal;
                        df.format(finalPrice);
                    } else {

                        adultDeparturePrice = adultDeparturePrice * SearchFlightActivity.adultCount;
                        childDeparturePrice = childDeparturePrice * SearchFlightActivity.childCount;
                        infantDeparturePrice = infantDeparturePrice * SearchFlightActivity.infantCount;

                        long total = adultDeparturePrice + childDeparturePrice + infantDeparturePrice;
                        // Example with 2 decimals: 66000 becomes 660.00, is added to fareTotal,
                        // and for the first section the label shows the currency and "660.00".
                        double finalPrice = new BigDecimal(new BigInteger("" + total), AmountFormatter.getInstance().getDecimals(DataService.getInstance().travelProducts[0].getPrice().getCountryID())).doubleValue();

                        fareTotal = fareTotal + finalPrice;
                        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");
                        totalPriceText.setText(DataService.getInstance().travelProducts[0].getPrice().getCurrency() + " " + df.format(fareTotal));
                        fareSubtotal = fareTotal;
                        df.format(finalPrice);
                    }
                }

            // The currency text is cleared, as in the return section.
            departureCurrencyText.setText("");
            PlannerContext.Region us = PlannerContext.Region.us;
            tripNamesText.setText(departureJourney.getTrips()[0].getOrigin().getShortName(us) + " to " + departureJourney.getDestination().getShortName(us));
            // Add Departure Flight Details
            if (addonView) {
                // Addon rows for this section go into the passenger container with departureFlag
                // true, sequence index and the baggage codes AddonsCartManager holds for the index
                // as text.
                addAddonViews(passengerAddonsContainer, true, departureJourney.getTrips()[0].getOrigin().getID(), departureJourney.getTrips()[departureJourney.getTrips().length - 1].getDestination().getID(), departureJourney, index, AddonsCartManager.INSTANCE.getBaggageCodesForTag("" + index));
                updateBaggageVisibility(departureJourney.getTrips()[0].getOrigin().getID(), departureJourney, true);
            }
        }
    }

    /**
     * Shows the fare name stored for this index in fareBrandsByTag and colours the layout by its
     * reference code. The first code found in the order EP, EF, BF, BP, EU wins. With no cache
     * entry nothing changes, and an unknown code keeps the existing background.
     */
    public final void applyFareClassColor(LinearLayout layout, TextView fare, int index) {
        BookingParams param = null;
        // Brands are keyed by the index as text, so index 2 reads key "2".
        String string = String.valueOf(index);
        if (DataService.getInstance().fareBrandsByTag != null)
            param = DataService.getInstance().fareBrandsByTag.get(string);
        if (param != null) {
            // The brand name replaces the TextView text in upper case even when no colour code
            // matches.
            fare.setText(param.name.toUpperCase());

            // The checks use contains, so a reference holding both EF and BP gets the EF colour,
            // because EF is tested first.
            if (param.reference.contains("EP"))
                layout.setBackgroundColor(getResources().getColor(R.color.colorValueFare));
            else if (param.reference.contains("EF"))
                layout.setBackgroundColor(getResources().getColor(R.color.colorPremiumFare));
            else if (param.reference.contains("BF"))
                layout.setBackgroundColor(getResources().getColor(R.color.colorBussinessFlexiFare));
            else if (param.reference.contains("BP"))
                layout.setBackgroundColor(getResources().getColor(R.color.colorBussinessPromoFare));
            else if (param.reference.contains("EU"))
                layout.setBackgroundColor(getResources().getColor(R.color.colorSuperSaverFare));
        }
    }

    //MULTICITY IMPLEMENTATION
    public void addFlightDetails(LinearLayout container, final cyraZoJourneyInfo departureJourney, int index) {
        // Adds one trip row per trip of the journey to the container, with a transit row after
        // every trip but the last; a null journey adds nothing. Rows read the static multi-city
        // flags and also change shared fields such as flightCountLayout and multicityHideView.
        if (departureJourney != null) {
            // Row i shows the trip whose sequence equals i + 1. If no trip carries that sequence,
            // the inner loop ends on the last trip of the array. Example: trips stored as
            // [sequence 2, sequence 1] give row 0 the trip at position 1.
            for (int i = 0; i < departureJourney.getTrips().length; i++) {
                cyraZoTripInfo departureTripInfo = departureJourney.getTrips()[0];
                for (int j = 0; j < departureJourney.getTrips().length; j++) {
                    departureTripInfo = departureJourney.getTrips()[j];
                    if (departureTripInfo.getSequence() == i + 1) {
                        break;
                    }
                }
                final View departureTrip = layoutInflater.inflate(R.layout.layout_tripdetail, null, false);

                final TextView txtOperatedBy = (TextView) departureTrip.findViewById(R.id.txtOperatedByFlight);
                LinearLayout llOtherFlights = (LinearLayout) departureTrip.findViewById(R.id.llOtherFlights);
                TextView departureOriginLocationName = (TextView) departureTrip.findViewById(R.id.txtoriginname);
                TextView departureFlightNo = (TextView) departureTrip.findViewById(R.id.txtflightno);
                TextView departureTxtFareBrand = (TextView) departureTrip.findViewById(R.id.txtFareBrand);
                TextView txtdeparturetime = (TextView) departureTrip.findViewById(R.id.txtdeparturetime);
                TextView txtdepartureday = (TextView) departureTrip.findViewById(R.id.txtdepartureday);
                TextView departureJourneyDuraation = (TextView) departureTrip.findViewById(R.id.txttimetaken);
                TextView txtarrtime = (TextView) departureTrip.findViewById(R.id.txtarrtime);
                TextView txtarrday = (TextView) departureTrip.findViewById(R.id.txtarrday);
                TextView departureDestinatinName = (TextView) departureTrip.findViewById(R.id.txtdestinationame);
                TextView departureAirlineNme = (TextView) departureTrip.findViewById(R.id.txtairlinename);
                TextView txtFlightCount = (TextView) departureTrip.findViewById(R.id.txtFlighCount);
                LinearLayout mMultiCityView = (LinearLayout) departureTrip.findViewById(R.id.llMultiCityView);
                View viewMulticityUpper = departureTrip.findViewById(R.id.viewMulticityUpperView);
                TextView tvAircraftType = (TextView) departureTrip.findViewById(R.id.txtAirCraftType);

                // The last carrier's code, compared without case against two fixed codes, turns on
                // a fixed operated-by text and hides the aircraft type; other codes keep the row's
                // default visibility.
                if (departureTripInfo.getTransportation().getCarriers()[departureTripInfo.getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id")) {
                    AppHelpers.showTextWithVisibility(txtOperatedBy, View.VISIBLE, tvAircraftType, View.GONE, "Operated By Coral Airline");
                } else if (departureTripInfo.getTransportation().getCarriers()[departureTripInfo.getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")) {
                    AppHelpers.showTextWithVisibility(txtOperatedBy, View.VISIBLE, tvAircraftType, View.GONE, "Operated By Turkish Airline");
                }
                String airCraftType = departureTripInfo.getTransportation().getVehicle().getType() + " " + departureTripInfo.getTransportation().getVehicle().getName();

                // The aircraft type line is filled only when the previous step left it visible.
                if (tvAircraftType.getVisibility() != View.GONE)
                    tvAircraftType.setText(getString(R.string.air_craft_type) + " " + airCraftType);

                PlannerContext.Region us = PlannerContext.Region.us;
                String loc = departureTripInfo.getOrigin().getName();
                String locID = departureTripInfo.getOrigin().getShortName(us);
                // The origin shows as its name with the short code in parentheses, for example
                // "Name(ABC)".
                loc += "(" + locID + ")";
                departureOriginLocationName.setText(loc);

                // The airline label uses the static name held by JourneyListAdapter, or a fixed
                // prefix when that is null or empty.
                if (!TextUtils.isEmpty(JourneyListAdapter.airlineName)) {
                    departureAirlineNme.setText(JourneyListAdapter.airlineName + " | " + getResources().getString(R.string.airlinename));
                } else {
                    departureAirlineNme.setText("Skyline " + getResources().getString(R.string.airlinename));
                }

                LinearLayout.LayoutParams params;

                // MULTICITY IMPLEMENTATION

                if (SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
                    // Multi-city rows show a "FLIGHT n" header coloured by brand tag n and hide
                    // the shared single-journey count layout. Rows after the first of a journey
                    // hide the header and its divider, so each journey shows its header once.
                    multicityHideView.setVisibility(View.GONE);
                    txtFlightCount.setText("FLIGHT " + index);
                    mMultiCityView.setVisibility(View.VISIBLE);
                    flightCountLayout.setVisibility(View.GONE);
                    departureTxtFareBrand.setVisibility(View.VISIBLE);
                    applyFareClassColor(mMultiCityView, departureTxtFareBrand, index);
                    container.setPadding(0, 0, 0, 0);
                    if (index == 1) {
                        viewMulticityUpper.setVisibility(View.GONE);
                    }
                    if (i > 0) {
                        mMultiCityView.setVisibility(View.GONE);
                        viewMulticityUpper.setVisibility(View.GONE);
                    } else {
                        viewMulticityUpper.setVisibility(View.VISIBLE);
                    }
                    // Row height comes from the multi-city or the normal dimension resource, cast
                    // from float to int.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.journey_height_multicity));

                } else {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.journey_height));
                }

                // set layout params
                departureTrip.setLayoutParams(params);
                // The flight number uses the first carrier, while the operated-by check above uses
                // the last one.
                departureFlightNo.setText(departureTripInfo.getTransportation().getCarriers()[0].getCode() + " " + departureTripInfo.getTransportation().getCarriers()[0].getNumber());
                departureDestinatinName.setText(departureTripInfo.getDestination().getName() + "(" + departureTripInfo.getDestination().getShortName(us) + ")");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                // Arrival zone: the destination's time zone property wins when present; otherwise
                // getTimeZoneOffset for the destination ID is used.
                String tz = CommonHelper.getInstance().getTimeZoneOffset(departureTripInfo.getDestination().getID());
                if (departureTripInfo.getDestination().getProperties() != null && departureTripInfo.getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null)
                    tz = departureTripInfo.getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
                String time = CommonHelper.getInstance().formatInTimeZone(departureTripInfo.getArrival(), tz);
                // Characters 11 to 15 of a yyyy-MM-dd'T'HH:mm:ss string are its HH:mm part, so the
                // row shows hours and minutes when formatInTimeZone returns that layout.
                txtarrtime.setText(time.substring(11, 16));
                dateFormatter = DateTimeFormat.forPattern("dd MMM").withLocale(Locale.ENGLISH);
                Date date = null;
                try {
                    // The same local string is parsed back with format to print the day label; a
                    // parse failure only prints its stack trace and leaves date null.
                    date = format.parse(CommonHelper.getInstance().formatInTimeZone(departureTripInfo.getArrival(), tz));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String dateString = dateFormatter.print(date.getTime()).toString();
                txtarrday.setText(dateString);

                String departureTz;
                // The departure zone follows the same rule for the origin: its property first,
                // otherwise the offset for the origin ID.
                if (departureTripInfo.getOrigin().getProperties() != null && departureTripInfo.getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null)
                    departureTz = departureTripInfo.getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
                else
                    departureTz = CommonHelper.getInstance().getTimeZoneOffset(departureTripInfo.getOrigin().getID());
                String departureTimeText = CommonHelper.getInstance().formatInTimeZone(departureTripInfo.getDeparture(), departureTz);
                txtdeparturetime.setText(departureTimeText.substring(11, 16));
                // The duration is computed from the raw departure and arrival values, not from the
                // zone-converted strings.
                departureJourneyDuraation.setText(JourneyFilter.getInstance().formatDuration(departureTripInfo.getDeparture(), departureTripInfo.getArrival()));
                Date departureDate = null;
                try {
                    departureDate = format.parse(CommonHelper.getInstance().formatInTimeZone(departureTripInfo.getDeparture(), departureTz));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String departureDayText = dateFormatter.print(departureDate.getTime()).toString();
                txtdepartureday.setText(departureDayText);

                container.addView(departureTrip);

                // A transit row follows when another trip exists, showing the gap between the
                // arrival of trip i and the departure of trip i + 1 by array position, plus the
                // layover label for that pair.
                if (departureJourney.getTrips().length > i + 1) {
                    LayoutInflater flightInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View convertView = flightInflater.inflate(R.layout.layout_flight_transit, null);
                    TextView duration = (TextView) convertView.findViewById(R.id.txttimetaken);
                    TextView changeOver = (TextView) convertView.findViewById(R.id.txtairlinename);
                    duration.setText(JourneyFilter.getInstance().formatDuration(departureJourney.getTrips()[i].getArrival(), departureJourney.getTrips()[i + 1].getDeparture()));
                    changeOver.setText(JourneyFilter.getInstance().getLayoverLabel(departureJourney.getTrips()[i], departureJourney.getTrips()[i + 1]));
                    container.addView(convertView);
                }
            }
        }
    }

    /**
     * Builds one card per sorted traveler listing that traveler's matching addons for one journey,
     * and adds cards with at least one named addon to addonContainer2; insurance and SMS items met
     * along the way are shown once in the bottom rows. locationId and arrivalId are the journey's
     * first origin and last destination as passed by the callers.
     */
    public void addAddonViews(LinearLayout addonContainer2, boolean departureFlag, int locationId, int arrivalId, cyraZoJourneyInfo departureJourney, int sequence, ArrayList<String> baggageCodes) {

        // Offline with a null or empty cartList, the data view is swapped for the error view, pay
        // now is hidden and nothing else is built; otherwise the data view and pay now are shown
        // again.
        if ((DataService.getInstance().offlineMode && ((DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() == 0) || DataService.getInstance().cartList == null)) || (DataService.getInstance().offlineMode && ((DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() == 0) || DataService.getInstance().cartList == null))) {
            findViewById(R.id.llDataView).setVisibility(View.GONE);
            findViewById(R.id.rlErrorView).setVisibility(View.VISIBLE);
            payNowButton.setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.llDataView).setVisibility(View.VISIBLE);
            findViewById(R.id.rlErrorView).setVisibility(View.GONE);
            payNowButton.setVisibility(View.VISIBLE);
        }

        // In multi-city only the first card added during this call keeps its flight header.
        boolean isFlightAdd = false;
        LinearLayout.LayoutParams passengerAddonsListParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Travelers come from CartHelper's sorted list; position i is the card's passenger,
        // matched to cart items by traveler ID.
        ArrayList passengerListStore = CartHelper.getInstance().getSortedTravelers();
        int passengersCount = CartHelper.getInstance().getSortedTravelers().size();
        // Insurance and SMS items are gathered across all cards; when several exist, the last one
        // seen is shown.
        cyraZoCartItem insuranceItem = null;
        cyraZoCartItem smsItem = null;
        // Displaying passenger's information and addons selected
        for (int i = 0; i < passengersCount; i++) {
            // Counts named addon rows on this card; the card is added only when the count ends
            // above zero.
            int flightAddonCount = 0;

            String passengerTitle = ((cyraZoTravelerInfo) passengerListStore.get(i)).getTitle();
            String passengerName = ((cyraZoTravelerInfo) passengerListStore.get(i)).getFirstName() + " " + ((cyraZoTravelerInfo) passengerListStore.get(i)).getLastName();

            // Preparing the view
            View addOns = layoutInflater.inflate(R.layout.ui_shopping_addon_layout, null, false);
            addOns.setLayoutParams(passengerAddonsListParams);

            TextView txtFlightCount = (TextView) addOns.findViewById(R.id.addonFlightCount);
            TextView txtTripNames = (TextView) addOns.findViewById(R.id.txttripnamesForMulticity);
            LinearLayout addonMulticityContainer = (LinearLayout) addOns.findViewById(R.id.addonMulticityContainer);
            LinearLayout lladdon = (LinearLayout) addOns.findViewById(R.id.llAddons);

            View viewMulticityUpper = addOns.findViewById(R.id.addonUpperView);

            TextView passengerNameTextView = (TextView) addOns.findViewById(R.id.add_passenger_name);
            // The title is put in front when present, for example "Title First Last".
            passengerNameTextView.setText(passengerName);
            if (passengerTitle != null)
                passengerNameTextView.setText(passengerTitle + " " + passengerName);
            HashMap<Integer, ArrayList<String>> stringListMap = new HashMap<>();
            // Checking for match of every journey with every passenger and adding appropriate addons to the cart
            if (!SearchFlightActivity.isMultiCity && !(DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
                // Single and return journeys show the normal journey layout; the multi-city branch
                // hides it.
                normalJourneyLayout.setVisibility(View.VISIBLE);
            } else {

                // Multi-city outside the redesign drops the baggage codes passed in and reads
                // baggage from DataService.baggageSkusByTag, keyed by sequence. Under the redesign
                // that map is a new empty map instead.
                if(!DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN))
                baggageCodes = new ArrayList<>();

                if(DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN))
                stringListMap = new HashMap<>();
                else
                stringListMap = DataService.getInstance().baggageSkusByTag;

                    // Multi-city cards get a "FLIGHT n" header coloured by brand tag n and the
                    // journey's origin-to-destination names; the divider above is hidden for
                    // sequence 1.
                    addonMulticityContainer.setVisibility(View.VISIBLE);
                    txtFlightCount.setText("FLIGHT " + sequence);
                    applyFareClassColor(lladdon, txtTripNames, sequence);
                    if (sequence == 1) {
                        viewMulticityUpper.setVisibility(View.GONE);
                    } else {
                        viewMulticityUpper.setVisibility(View.VISIBLE);
                    }
                    normalJourneyLayout.setVisibility(View.GONE);
                    PlannerContext.Region us = PlannerContext.Region.us;
                    txtTripNames.setText(departureJourney.getOrigin().getShortName(us) + " to " + departureJourney.getDestination().getShortName(us));
                    // Margins are cleared on the params object that every card of this call
                    // shares.
                    passengerAddonsListParams.setMargins(0, 0, 0, 0);
            }

            flightAddonCount = 0;

            //THAIPASS IMPLEMENTATION
            int seatCount = 0;
            // These counters let each card show at most one seat, comfort kit, meal and snack row
            // for the sequence, even when several such items exist.
            int comfortCount = 0;
            int mealCount = 0;
            int snacksCount = 0;
            // The null check is on cartList while the loop itself reads getCartItems().
            if (DataService.getInstance().cartList != null) {
                for (int k = 0; k < DataService.getInstance().getCartItems().length; k++) {
                    cyraZoCartItem item = DataService.getInstance().getCartItems()[k];
                    // Stays empty unless a branch below names the addon, and an empty name keeps
                    // the row out of the card.
                    String keyValue = "";
                    // set to 1 only when a seat is added for this item
                    int seatAdded = 0;
                    // Fetching the seat location name from cart
                    int addonLocationId = (((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0])).getOrigin().getID();
                    // An item's route runs from the origin of its first trip key to the
                    // destination of its last trip key.
                    int addonArrivalId = (((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct()).length - 1])).getDestination().getID();
                    // A null tag leaves tagTripId at -1, which matches no sequence; a non-numeric
                    // tag makes parseInt throw NumberFormatException.
                    String tag = item.getProduct().getTag();
                    int tagTripId = -1;
                    if (tag != null) {
                        tagTripId = Integer.parseInt(tag);
                    }
                    // Matches the origin and destination with cart item origin and destination
                    if (addonLocationId == locationId || addonArrivalId == arrivalId || AppHelpers.skuContains(item, "AC-INS") || (hasMatchingTrip(addonLocationId, addonArrivalId, departureJourney))) {

                        // Insurance and SMS are kept without a traveler check; every other addon
                        // must belong to this card's traveler and share an endpoint or a whole
                        // trip with the journey.
                        if (AppHelpers.skuContains(item, "AC-INS")) {
                            insuranceItem = item;
                        } else if (AppHelpers.skuContains(item, "AC-SMS")) {
                            smsItem = item;
                        } else if (item.getTraveler() != null && ((cyraZoTravelerInfo) passengerListStore.get(i)).getID() == item.getTraveler().getID()) {

                            if ((addonLocationId == locationId || addonArrivalId == arrivalId || hasMatchingTrip(addonLocationId, addonArrivalId, departureJourney))) {
                                int seatState = 0;
                                String itemSku = item.getProduct().getSKU();
                                // In multi-city, baggage passes only when the item's tag equals
                                // this sequence; every other addon passes. Example: sequence 2 and
                                // a bag tagged "1" give seatState 0 and no row.
                                if (((SearchFlightActivity.isMultiCity && itemSku.contains("AC-BAG")) || ((DataService.getInstance().offlineMode && DataService.getInstance().syncing && itemSku.contains("AC-BAG"))))) {
                                    if (sequence == tagTripId) {
                                        seatState = 1;
                                    }
                                } else {
                                    seatState = 1;
                                }
                                if (seatState == 1) {
                                    // A row view is inflated for every passing item, but it is
                                    // added only when a name gets set below.
                                    LinearLayout.LayoutParams addonsScrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    LinearLayout addOnContainer = (LinearLayout) addOns.findViewById(R.id.addon_container);
                                    View addonPricingView = layoutInflater.inflate(R.layout.add_on_layout_for_shopping_cart, null, false);
                                    TextView addedAddonName = (TextView) addonPricingView.findViewById(R.id.addon_for_passenger);
                                    TextView addonPrice = (TextView) addonPricingView.findViewById(R.id.currency_addon);
                                    addonPricingView.setLayoutParams(addonsScrollParams);

                                    if (item.getProduct().getSKU().contains("AC-BAG")) {
                                        if ((SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) && !DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                                            // Multi-city outside the redesign reads codes for this
                                            // sequence from stringListMap; the first code the SKU
                                            // contains, for an item ending at this journey's
                                            // arrival, names the row. The weight is the code from
                                            // character 6 on, so a code "ABCDEF20" gives "Prepaid
                                            // Baggage(20kgs)".
                                            for (int k1 = 0; k1 < stringListMap.get(sequence).size(); k1++) {
                                                if (item.getProduct().getSKU().contains(stringListMap.get(sequence).get(k1)) && addonArrivalId == arrivalId) {
                                                    int index = stringListMap.get(sequence).get(k1).length();
                                                    String weight = stringListMap.get(sequence).get(k1).substring(6, index);
                                                    keyValue = AppHelpers.concatThreeStrings("Prepaid Baggage(", weight, "kgs)");
                                                    AppLogger.e("PAXADDON", weight + "kgs");
                                                    ++flightAddonCount;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // Otherwise the passed baggage codes are used with the
                                            // same first-match and arrival rule.
                                            for (int j = 0; j < baggageCodes.size(); j++) {
                                                if (item.getProduct().getSKU().contains(baggageCodes.get(j)) && addonArrivalId == arrivalId ) {
                                                    int index = baggageCodes.get(j).length();
                                                    keyValue = "Prepaid Baggage(" + baggageCodes.get(j).substring(6, index) + "kgs)";
                                                    AppLogger.e("PAXADDON", "5KG");

                                                    ++flightAddonCount;
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (AppHelpers.skuContains(item, "AC-COO") || AppHelpers.skuContains(item, "AC-NOR") || AppHelpers.skuContains(item, "AC-FRE")) {
                                        AppLogger.e("PAXADDON", "SEAT");
                                        String s = item.getProduct().getTag();
                                        if (s.equalsIgnoreCase("" + sequence) && seatCount == 0) {
                                            seatAdded = 1;
                                        } else {
                                            seatAdded = 0;
                                        }
                                        if (seatAdded == 1 && seatCount == 0) {
                                            keyValue = "Seat";
                                            ++flightAddonCount;
                                            seatCount = 1;
                                        }
                                    } else if (AppHelpers.skuContains(item, "AC-COM")) {
                                        // Comfort kit, meals and snacks follow the same rule: tag
                                        // equal to the sequence, and once per card.
                                        if (((item.getProduct().getTag().equalsIgnoreCase("" + sequence) && comfortCount == 0) ? 1 : 0) == 1 && comfortCount == 0) {
                                            AppLogger.e("PAXADDON", "20MYR");
                                            keyValue = "Comfort Kit";
                                            ++flightAddonCount;
                                            comfortCount = 1;
                                        }
                                    } else if (AppHelpers.skuContains(item, "AC-MEA")) {
                                        if (((item.getProduct().getTag().equalsIgnoreCase("" + sequence) && mealCount == 0) ? 1 : 0) == 1 && mealCount == 0) {
                                            AppLogger.e("PAXADDON", "20MYR");
                                            keyValue = "Paid Meals";
                                            ++flightAddonCount;
                                            mealCount = 1;
                                        }
                                    } else if (AppHelpers.skuContains(item, "AC-SNA")) {
                                        if (((item.getProduct().getTag().equalsIgnoreCase("" + sequence) && snacksCount == 0) ? 1 : 0) == 1 && snacksCount == 0) {
                                            AppLogger.e("PAXADDON", "20MYR");
                                            keyValue = "Paid Snacks";
                                            ++flightAddonCount;
                                            snacksCount = 1;
                                        }
                                    }
                                    // Formatting the addon price

                                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");

                                    // Default price, used for baggage and any other item not
                                    // priced by a helper below.
                                    double departureTotalPrice = 0;
                                    int decimals2 = AmountFormatter.getInstance().getDecimals(DataService.getInstance().travelProducts[0].getPrice().getCountryID());
                                    String tab = "";
                                    // The default scale comes from the item's own country. When
                                    // the first travel product's country has 0 decimals, the scale
                                    // is 2 instead, or 0 when searchFormCountryId is 616, and the pattern
                                    // drops decimals.
                                    departureTotalPrice = new BigDecimal(new BigInteger(AppHelpers.newBuilder(tab).append(item.getProduct().getPrice().getAmount()).toString()), AmountFormatter.getInstance().getDecimals(item.getProduct().getPrice().getCountryID())).doubleValue();
                                    // Example for a 0-decimal country: amount 150000 is scaled by
                                    // 2 to 1500.00 and prints as "1,500" with the pattern that has
                                    // no decimals.
                                    if (decimals2 == 0) {
                                        departureTotalPrice = new BigDecimal(new BigInteger(AppHelpers.newBuilder(tab).append(item.getProduct().getPrice().getAmount()).toString()), 2).doubleValue();
                                        if (DataService.getInstance().searchFormCountryId == 616) {
                                            departureTotalPrice = new BigDecimal(new BigInteger(AppHelpers.newBuilder(tab).append(item.getProduct().getPrice().getAmount()).toString()), decimals2).doubleValue();
                                        }
                                        df = new DecimalFormat("###,###,###,###,###,###");
                                    }

                                    // Evaluating all addons and add them to the cart

                                    if (AppHelpers.skuContains(item, "AC-COM")) {
                                        // The comfort kit price is the sum of all comfort items of
                                        // this traveler for this sequence, not this item's own
                                        // amount.
                                        int finalReceipientId = item.getTraveler().getID();
                                        String finalItemSku1 = item.getProduct().getSKU();
                                        double comfortKitPrice = getComfortKitPrice(finalReceipientId, sequence);
                                        String currency = item.getProduct().getPrice().getCurrency();
                                        addonPrice.setText(currency + " " + df.format(comfortKitPrice));
                                    }
                                    // Meal prices are summed per traveler and journey by
                                    // getPaidMealsPrice.
                                    if (AppHelpers.skuContains(item, "AC-MEA")) {
                                        String currency = item.getProduct().getPrice().getCurrency();
                                        int finalReceipientId = item.getTraveler().getID();
                                        String finalItemSku1 = item.getProduct().getSKU();
                                        addonPrice.setText(currency + " " + df.format(getPaidMealsPrice(finalReceipientId, departureFlag, sequence)));
                                    }
                                    // The else-if belongs to the snack check only. Comfort kit and
                                    // meal items reach it, but their seatAdded is 0, so the text
                                    // set above stays; seat items with seatAdded 1 get the summed
                                    // seat price; everything else, such as baggage, gets its own
                                    // amount.
                                    if (AppHelpers.skuContains(item, "AC-SNA")) {
                                        String currency = item.getProduct().getPrice().getCurrency();
                                        int finalReceipientId = item.getTraveler().getID();
                                        String finalItemSku1 = item.getProduct().getSKU();
                                        addonPrice.setText(currency + " " + df.format(getPaidSnacksPrice(finalReceipientId, departureFlag, sequence)));
                                    } else if (AppHelpers.skuContains(item, "AC-COO") || AppHelpers.skuContains(item, "AC-NOR") || AppHelpers.skuContains(item, "AC-FRE") || AppHelpers.skuContains(item, "AC-COM") || AppHelpers.skuContains(item, "AC-MEA") || AppHelpers.skuContains(item, "AC-SNA")) {
                                        if (seatAdded != 0) {
                                            String currency = item.getProduct().getPrice().getCurrency();
                                            addonPrice.setText(currency + " " + df.format(getAddonPrice(item.getTraveler().getID(), item.getProduct().getSKU(), departureFlag, sequence)));
                                        }
                                    } else {
                                        addonPrice.setText(item.getProduct().getPrice().getCurrency()
                                                + " " + df.format(departureTotalPrice));

                                    }
                                    // Only named addons are added; a second seat item on the same
                                    // card leaves keyValue empty, so its row is dropped.
                                    if (!keyValue.equalsIgnoreCase("")) {
                                        addedAddonName.setText(keyValue);
                                        addOnContainer.addView(addonPricingView);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Adding the addon to the corresponding linear layout
            if (flightAddonCount > 0) {
                // In multi-city the first card shown in this call keeps the flight header and
                // divider and later cards hide them, so a journey's header appears once above its
                // travelers.
                if (SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
                    if (!isFlightAdd) {
                        txtFlightCount.setVisibility(View.VISIBLE);
                        viewMulticityUpper.setVisibility(View.VISIBLE);
                        addonMulticityContainer.setVisibility(View.VISIBLE);
                        isFlightAdd = true;
                    } else {
                        txtFlightCount.setVisibility(View.GONE);
                        viewMulticityUpper.setVisibility(View.GONE);
                        addonMulticityContainer.setVisibility(View.GONE);
                    }
                }
                // addOns is inflated fresh for each traveler, so every traveler gets a separate
                // card.
                addonContainer2.addView(addOns);
            }
        }
        // added insurance and sms in the bottom of the cart
        if (insuranceItem != null) {
            // Insurance and SMS rows format with formatAmount using each item's own country and
            // currency.
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceLabel.setText("Travel Insurance");
            insurancePriceText.setText(insuranceItem.getProduct().getPrice().getCurrency() + " " + AmountFormatter.getInstance().formatAmount(insuranceItem.getProduct().getPrice().getAmount(), insuranceItem.getProduct().getPrice().getCountryID()));
            AppLogger.e("PAXADDON", "INSURANCE");
        }
        if (smsItem != null) {
            smsLayout.setVisibility(View.VISIBLE);
            smsLabel.setText("SMS");
            smsPriceText.setText(smsItem.getProduct().getPrice().getCurrency() + " " + AmountFormatter.getInstance().formatAmount(smsItem.getProduct().getPrice().getAmount(), smsItem.getProduct().getPrice().getCountryID()));
            AppLogger.e("PAXADDON", "SMS");
            // Addon section visibility is rechecked here only when an SMS item exists.
            updateBaggageVisibility(locationId, departureJourney, departureFlag);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so late error replies do not show the generic popup while the screen is away.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning clears fpxReady and recomputes the pay buttons, because the payment product
        // may have changed while another screen was open.
        DataService.getInstance().fpxReady = false;
        updatePayButtons();
        isResumed = true;
        // Returning to the cart clears the exit flag and resets the payment screen's static bank
        // selection to -1.
        exitedFromCart = false;
        PaymentScreenActivity.selectedBankIndex = -1;
        // When the payment screen asked for a retry while this screen was away, polling restarts from
        // its maximum and the payment session is opened once. The flag is cleared so it does not run again.
        if (DataService.getInstance().loggedIn) {
            DataService.getInstance().sessionCountdownMillis = DataService.getInstance().sessionMillisLeft;
            CommonHelper.getInstance().showLoading(activityContext);
            DataService.getInstance().loggedIn = false;
            initPaymentSession();
        }
        try {
            // A failure to set the analytics screen name is ignored.
            MyApplication.setScreenName("Shopping Cart Screen");
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Chooses which pay buttons show, and their labels, from the payment product AddonsCartManager
     * finds. With no product or offline, only pay now shows: updatepax for online travel
     * insurance, confirm when showPayment is set and addonsTotal is 0, pay when showPayment is set
     * and addons cost something, otherwise checkout. Example: showPayment true and addonsTotal
     * 65.0 give the pay label. With a product while online, both pay now and pay later show.
     */
    public final void updatePayButtons() {
        DataService.getInstance().fpxReady = false;
        // The found product is stored in DataService, where the pay later dialog reads its price.
        DataService.getInstance().selectedProduct = AddonsCartManager.INSTANCE.findPaymentProduct();
        if ((DataService.getInstance().selectedProduct == null) || DataService.getInstance().offlineMode) {
            payLaterButton.setVisibility(View.GONE);
            payNowButton.setVisibility(View.VISIBLE);

            payNowButton.setText(getString(R.string.checkout));
            if (fromTravelInsurance && !DataService.getInstance().offlineMode) {
                payNowButton.setText(getString(R.string.updatepax));
            } else {
                if (showPayment) {
                    if (addonsTotal == 0) {
                        payNowButton.setText(getString(R.string.confirm));
                    } else {
                        payNowButton.setText(getString(R.string.btn_pay_string));
                    }
                }
            }
        } else {
            payLaterButton.setVisibility(View.VISIBLE);
            payNowButton.setVisibility(View.VISIBLE);
            payNowButton.setText(getString(R.string.lbl_paynow));
            payLaterButton.setText(getString(R.string.lbl_paylater));
        }
    }

    @Override
    public void processResponse() {
        // UI work goes through runOnUiThread; the loading indicator is hidden first and checkout
        // is sent with drop 5 only when fpxReady is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    if (DataService.getInstance().fpxReady) {
                        proceedToCheckout(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void processResponse(final cyraZoOrderInfo order) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order is stored in DataService, where startPayment reads its total, order
                // number and HMAC.
                cyraZoOrderInfo orderInfo = DataService.getInstance().order = order;
                // Reset before counting so amounts from an earlier order are not carried over.
                failedAddonsAmount = 0;

                try {
                    for (cyraZoOrderItem orderItem : orderInfo.getItems()) {
                        // Only baggage, insurance, SMS, comfort kit, meal and snack SKUs are
                        // checked; seat items never count as failed here.
                        if (orderItem.getProduct().getSKU().contains("AC-BAG") || orderItem.getProduct().getSKU().contains("AC-INS") || orderItem.getProduct().getSKU().contains("AC-SMS") || orderItem.getProduct().getSKU().contains("AC-COM") || orderItem.getProduct().getSKU().contains("AC-MEA") || orderItem.getProduct().getSKU().contains("AC-SNA")) {

                            try {
                                // The status is the text after the last '=' in the first
                                // comma-separated part of the error message. Example:
                                // "status=42,other" gives 42, which is below 100, so the price
                                // counts as failed and the status code is not checked again.
                                String errorStatus = orderItem.getErrorMessage().split(",")[0];
                                errorStatus = errorStatus.substring(errorStatus.lastIndexOf("=") + 1);
                                if (errorStatus != null && Integer.parseInt(errorStatus) < 100) {
                                    failedAddonsAmount = failedAddonsAmount + orderItem.getPrice().getAmount();
                                    continue;
                                }
                                // When the message status is 100 or more, a status code below 100
                                // still marks the item failed.
                                if (orderItem.getStatusCode() != null && Integer.parseInt(orderItem.getStatusCode()) < 100) {
                                    failedAddonsAmount = failedAddonsAmount + orderItem.getPrice().getAmount();
                                }

                            } catch (Exception e) {
                                // If the message is missing or not numeric, the status code alone
                                // decides; if that parse throws as well, the exception leaves this
                                // catch, the outer handler ends the loop, and later items are not
                                // counted.
                                if (orderItem.getStatusCode() != null && Integer.parseInt(orderItem.getStatusCode()) < 100) {
                                    failedAddonsAmount = failedAddonsAmount + orderItem.getPrice().getAmount();
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Payment setup starts even when the loop failed, using whatever failed sum was
                // gathered.
                initPaymentSession();
            }
        });
    }

    @Override
    public void processResponse(boolean success, final ArrayList<mPointCardInfo> savedCardsArray) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                // The payment screen receives fares and addons separately in major units;
                // cacheEnabled is set before it starts.
                Intent paymentScreenActivity = new Intent(CartActvity.this, PaymentScreenActivity.class);
                AppLogger.e("price##fare", fareSubtotal + "");
                AppLogger.e("price##addon", addonsTotal + "");
                paymentScreenActivity.putExtra("FarePrice", fareSubtotal);
                paymentScreenActivity.putExtra("AddonsPrice", addonsTotal);
                DataService.getInstance().cacheEnabled = true;
                startActivity(paymentScreenActivity);
            }
        });

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] responseJourneysArray) {

    }

    @Override
    public void processResponse(TypedMap<String, Object>[] responseArray, final HttpClient httpClient, PlannerContext retailClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    // Only add-to-cart replies matter here, and only while fpxReady is set, which
                    // brings up the pay later error dialog.
                    if (httpClient.url.getPath().equals("/cyrazo/add-to-cart")) {
                        if (DataService.getInstance().fpxReady) {
                            showPayLaterErrorDialog(CartActvity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] responseAvailabilityArray) {

    }


    @Override
    public void processResponse(cyraZoTrafficInfo[] trafficInfo, HttpClient httpClient, PlannerContext retailClient) {


    }

    @Override
    public void processResponse(mProfilePersonalInfo info, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> responseMap, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] profileTravelerInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] profileAddressInfo, HttpClient httpClient, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileAddressInfo profileAddressInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo profileTravelerInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(final Boolean addedSuccessfully, HttpClient client, PlannerContext retailClient) {

    }

    @Override
    public void processResponse(Exception exception, final HttpClient httpClient, PlannerContext retailClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                // Once startPayment has run, any exception closes the cart and opens the payment
                // error screen.
                if (paymentInitFailed) {
                    Intent paymentErrorIntent = new Intent(CartActvity.this, PaymentErrorActiviy.class);
                    startActivity(paymentErrorIntent);
                    finish();
                } else {
                    if (httpClient.url.getPath().equals("/cyrazo/checkout")) {
                        try {
                            // A checkout failure shows the error popup only when the client's
                            // retryCount equals 1.
                            if (httpClient.retryCount == 1) {
                                ErrorPopup errorPopup = new ErrorPopup();
                                errorPopup.showErrorPopup(CartActvity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (httpClient.url.getPath().equals("/cyrazo/add-to-cart")) {
                        if (DataService.getInstance().fpxReady) {
                            showPayLaterErrorDialog(CartActvity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession sessionStore, int index) {

    }

    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> storedtokensArray, PaymentSession sessionStore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Account data from the payment session leads to the payment screen with the same
                // extras as the saved cards reply.
                CommonHelper.getInstance().hideLoading();
                Intent paymentScreenActivity = new Intent(CartActvity.this, PaymentScreenActivity.class);
                paymentScreenActivity.putExtra("FarePrice", fareSubtotal);
                paymentScreenActivity.putExtra("AddonsPrice", addonsTotal);
                DataService.getInstance().cacheEnabled = true;
                startActivity(paymentScreenActivity);
            }
        });
    }

    @Override
    public void processResponse(mPointTxnInfo transactionInfo, int transactionType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A transaction reply opens the payment error screen and closes the cart.
                CommonHelper.getInstance().hideLoading();
                Intent paymentErrorIntent = new Intent(CartActvity.this, PaymentErrorActiviy.class);
                startActivity(paymentErrorIntent);
                finish();
            }
        });
    }

    @Override
    public void processResponse(final cyraZoTravelProductInfo[] responseArray, HttpClient httpClient, PlannerContext retailClient) {
    }

    @Override
    public void processResponse(final HttpClient httpClient, PlannerContext retailClient, final int code, String messageError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    // Code 50 shows the lbl_seat_failed message with flag false, code 41 the
                    // lbl_pnr_failed message with flag true; an add-to-cart failure while fpxReady
                    // shows the pay later error, and any other failure shows the generic popup
                    // only while the cart is resumed.
                    if (code == 50) {
                        showMessageDialog(CartActvity.this, getString(R.string.lbl_seat_failed), false);
                    } else if (code == 41) {
                        showMessageDialog(CartActvity.this, getString(R.string.lbl_pnr_failed), true);
                    } else if (httpClient.url.getPath().equals("/cyrazo/add-to-cart") && DataService.getInstance().fpxReady) {
                        showPayLaterErrorDialog(CartActvity.this);
                    } else {
                        if (isResumed) {
                            ErrorPopup errorPopup = new ErrorPopup();
                            errorPopup.showErrorPopup(CartActvity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * drop is passed to checkout unchanged: 1 from the pay now button and 5 from
     * processResponse(). A connectivity status of 0 opens the network error screen instead of
     * checking out.
     */
    public final void proceedToCheckout(int drop) {
        if (NetworkUtils.getConnectivityStatus(CartActvity.this) == 0) {
            Intent networkDown = new Intent(CartActvity.this, NetworkErrorActivity.class);
            startActivity(networkDown);
        } else {
            // The analytics click is logged before any branch, so it counts every online tap.
            MyApplication.clickMe("Shopping Cart Page", "checkout button clicked");
            // Online travel insurance flows go to traveller info without a checkout request.
            if (fromTravelInsurance && !DataService.getInstance().offlineMode) {
                Intent travelInfoIntent = new Intent(CartActvity.this, TravellerInfoActivity.class);
                startActivity(travelInfoIntent);
            } else {
                // Checkout runs only when showPayment is set; otherwise the tap ends here without
                // a loading indicator.
                if (showPayment) {
                    CommonHelper.getInstance().showLoading(CartActvity.this);
                    PlannerContext retailClient = CyrazoManager.getInstance().client;
                    // The listener is set before checkout so its replies reach this activity's
                    // callbacks.
                    CyrazoManager.getInstance().listener = responseListener;
                    // Offline with cart items, checkout sends the stored order number and page
                    // index with the first itinerary's non-null journeys; an exception while
                    // copying keeps the journeys collected so far.
                    if (DataService.getInstance().offlineMode && DataService.getInstance().getCartItems() != null && DataService.getInstance().getCartItems().length > 0) {
                        ArrayList<cyraZoJourneyInfo> listOfJourneys = new ArrayList<>();
                        try {
                            for (int i = 0; i < DataService.getInstance().itineraries[0].getJourneys().length; i++) {
                                cyraZoJourneyInfo journeyInfo = DataService.getInstance().itineraries[0].getJourneys()[i];
                                if (journeyInfo != null) {
                                    listOfJourneys.add(journeyInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the stored client has no email and a mobile of -1, ItineraryHelper
                        // builds the client info instead.
                        if (DataService.getInstance().getRetailClientInfo().getEmail() == null && DataService.getInstance().getRetailClientInfo().getMobile() == -1) {
                            retailClient.checkout(-1, DataService.getInstance().orderNumber, drop, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex, listOfJourneys);
                        }
                        else
                            retailClient.checkout(-1, DataService.getInstance().orderNumber, drop, DataService.getInstance().getRetailClientInfo(), DataService.getInstance().pageIndex, listOfJourneys);
                    } else {
                        // Online checkout sends no order number, the customer profile ID and the
                        // selected journeys.
                        retailClient.checkout(-1, null, drop, DataService.getInstance().getRetailClientInfo(), MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()), DataService.getInstance().selectedJourneys);
                    }
                }
            }
        }
    }

    /**
     * Static so it can be shown for any CartActvity; Yes and No are handled by listener classes
     * given the activity and the dialog.
     */
    public static void showPayLaterErrorDialog(final CartActvity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelpers.configureDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE), -20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, false);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMsg);
        txtMessage.setText(activity.getString(R.string.lbl_paylater_error));
        btnYes.setText(activity.getString(R.string.lb_yes));
        txtCancel.setText(activity.getString(R.string.lb_no));
        txtCancel.setOnClickListener(new CartDismissSearchListener(activity, dialog));
        btnYes.setOnClickListener(new CartTabClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * Shows a single OK button with cancel hidden; flag goes to the confirm listener, true for the
     * lbl_pnr_failed case and false for lbl_seat_failed.
     */
    public static void showMessageDialog(final CartActvity activity, String message, boolean flag) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelpers.configureDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE), -20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, false);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMsg);
        txtMessage.setText(message);
        btnYes.setText(activity.getString(R.string.btn_ok));
        txtCancel.setVisibility(View.GONE);
        btnYes.setOnClickListener(new CartDialogConfirmListener(activity, dialog, flag));
        txtCancel.setOnClickListener(new CartDialogDismissListener(activity, dialog));
        dialog.show();
    }


    /**
     * Reads the order from DataService and the session from DataService.sessionStore, so
     * initPaymentSession must store the session first. paymentInitFailed is set before anything
     * can fail so later error callbacks go to the error screen.
     */
    public void startPayment() {
        PaymentSession.Language language = PaymentSession.Language.us;
        paymentInitFailed = true;
        try {
            long phone = MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext());
            String email = MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext());
            int country = DataService.getInstance().order.getTotal().getCountryID();
            long amount = DataService.getInstance().order.getTotal().getAmount();
            String id = DataService.getInstance().order.getOrderNo();
            String hmac = DataService.getInstance().order.getHMAC();
            int maxTries = 100;
            long finalPrice = failedAddonsAmount;


            // Failed addons are taken off only when smaller than the order amount. Example: 50000
            // less 6000 gives 44000; with 60000 failed the amount stays 50000.
            if (finalPrice > 0) {
                if (amount > finalPrice) {
                    amount = amount - finalPrice;
                }
            }
            // A country ID of 0 or below falls back to one fixed ID.
            if (country <= 0) {
                country = 603;
            }
            // Example: country 603 gives 60300.
            int countryCode = country * 100;
            // A null or empty current token is sent as null.
            String token = DataService.getInstance().currentToken != null && !DataService.getInstance().currentToken.isEmpty() ? DataService.getInstance().currentToken : null;
            mPointInitializePaymentInfo options = null;
            if (DataService.getInstance().offlineMode) {
                // Offline the payment ID joins the order ID and the order number as text, for
                // example ID 12 and number ABC give "12ABC".
                id = DataService.getInstance().order.getID() + DataService.getInstance().order.getOrderNo();
                // An offline order with nothing left to pay opens the purchase summary and closes
                // the cart instead of building payment options.
                if (amount > 0)
                    options = new mPointInitializePaymentInfo(amount, CountryConfig.COUNTRIES.getValues().get(country), countryCode, phone, email, language, id, null, hmac, ItineraryHelper.INSTANCE.buildPointClientInfo(), DataService.getInstance().order.getTotal().getCurrencyId(), maxTries, token);
                else {
                    startActivity(new Intent(this, MYBPurchaseSummaryActivity.class));
                    finish();
                }
            } else {
                options = new mPointInitializePaymentInfo(amount, CountryConfig.COUNTRIES.getValues().get(country), countryCode, phone, email, language, id, null, hmac, DataService.getInstance().getPointClientInfo(), DataService.getInstance().order.getTotal().getCurrencyId(), maxTries, token);
            }
            DataService.getInstance().sessionStore.initializePayment(options);
        } catch (Exception e) {
            CommonHelper.getInstance().hideLoading();
            AppLogger.e("Payment", "init fails");
        }
    }

    public final void initPaymentSession() {
        try {
            // The session and listener must be in place before startPayment, which reads
            // DataService.sessionStore and whose replies go to responseListener. A failure here is
            // only logged and leaves the loading indicator showing.
            PaymentSession sessionStore = MPointResponseHandler.getInstance().getClient(CartActvity.this);
            MPointResponseHandler.getInstance().listener = responseListener;
            DataService.getInstance().sessionStore = sessionStore;
            startPayment();
        } catch (Exception e) {
            AppLogger.e("Payment", "Setup fails");
        }
    }

    public final String getCurrency() {
        // Throws when travelProducts is null or empty, since index 0 is read directly.
        return DataService.getInstance().travelProducts[0].getPrice().getCurrency();
    }

    /**
     * Sums snack items for one traveler on one journey and returns major units. The tag compared
     * is 1 or 2 outside multi-city, picked by departureFlag, and the sequence in multi-city.
     */
    public final double getPaidSnacksPrice(int receipientId, boolean departureFlag, int sequence) {

        int flightJourneyCount = 0;
        if (!SearchFlightActivity.isMultiCity && !(DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
            if (departureFlag) {
                flightJourneyCount = 1;
                JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
            } else {
                flightJourneyCount = 2;
                JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
            }
        } else {
            flightJourneyCount = sequence;
            SearchCriteria.getInstance().getJourneyByTag(sequence);
        }
        long total = 0;
        cyraZoTravelProductInfo travelProductInfo = null;
        double price = 0;
        // An item counts when its SKU contains AC-SNA, its tag equals the journey number and it
        // belongs to receipientId; a null tag or traveler throws out of the method, since the loop
        // is outside the try.
        for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
            if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-SNA") && DataService.getInstance().getCartItems()[i].getProduct().getTag().equals("" + flightJourneyCount)) {
                if (DataService.getInstance().getCartItems()[i].getTraveler().getID() == receipientId) {
                    total = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], total);
                    travelProductInfo = (cyraZoTravelProductInfo) DataService.getInstance().getCartItems()[i].getProduct();
                }
            }
        }
        try {
            // With no match travelProductInfo stays null, this call throws, the catch logs it and
            // 0 is returned.
            int decimals2 = AmountFormatter.getInstance().getDecimals(travelProductInfo.getPrice().getCountryID());
            price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
            // With 0 decimals the scale is 2, unless searchFormCountryId is 616, so 1500 becomes 15.00.
            // With 2 decimals it is 15.00 as well.
            if (decimals2 == 0) {
                if (DataService.getInstance().searchFormCountryId == 616) {
                    price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
                } else {
                    price = new BigDecimal(new BigInteger("" + total), 2).doubleValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Same steps as getPaidSnacksPrice for items whose SKU contains AC-MEA. Example: one meal item
     * of 2000 for the traveler on tag 1, at 2 decimals, returns 20.00.
     */
    public final double getPaidMealsPrice(int receipientId, boolean departureFlag, int sequence) {
        int flightJourneyCount = 0;
        if (!SearchFlightActivity.isMultiCity && !(DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
            if (departureFlag) {
                flightJourneyCount = 1;
                JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
            } else {
                flightJourneyCount = 2;
                JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
            }
        } else {
            flightJourneyCount = sequence;
            SearchCriteria.getInstance().getJourneyByTag(sequence);
        }
        long total = 0;
        cyraZoTravelProductInfo travelProductInfo = null;
        double price = 0;
        for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
            if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-MEA") && DataService.getInstance().getCartItems()[i].getProduct().getTag().equals("" + flightJourneyCount)) {
                if (DataService.getInstance().getCartItems()[i].getTraveler().getID() == receipientId) {
                    total = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], total);
                    travelProductInfo = (cyraZoTravelProductInfo) DataService.getInstance().getCartItems()[i].getProduct();
                }
            }
        }
        try {
            int decimals2 = AmountFormatter.getInstance().getDecimals(travelProductInfo.getPrice().getCountryID());
            price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
            // With 0 decimals 2000 is scaled by 2 to 20.00, or stays 2000.0 when
            // searchFormCountryId is 616.
            if (decimals2 == 0) {
                if (DataService.getInstance().searchFormCountryId == 616) {
                    price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
                } else {
                    price = new BigDecimal(new BigInteger("" + total), 2).doubleValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Sums, for one traveler and journey, the amounts of items whose SKU contains searchKey
     * ignoring case. Under the redesign the items are AddonsCartManager's items for the sequence;
     * otherwise they are the keys of cartCountsSecond for the outbound or multi-city journey and
     * of cartCountsThird for the return journey.
     */
    public final double getAddonPrice(int receipientId, String searchKey, boolean departureFlag, int sequence) {
        int flightJourneyCount = sequence;
        cyraZoCartItem[] carttems = null;
        cyraZoJourneyInfo journeyInfo = null;
        if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
            journeyInfo = AddonsCartManager.INSTANCE.getJourneyByTag(sequence);
            int dataSetSize = AddonsCartManager.INSTANCE.getCartItemsByTag(sequence).size();
            carttems = AddonsCartManager.INSTANCE.getCartItemsByTag(sequence).toArray(new cyraZoCartItem[dataSetSize]);
        } else {
            try {
                // The single-journey test here is offline and not syncing, or online and not
                // multi-city.
                if (DataService.getInstance().offlineMode ? !DataService.getInstance().syncing : !SearchFlightActivity.isMultiCity) {
                    if (departureFlag) {
                        flightJourneyCount = 1;
                        journeyInfo = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
                        carttems = DataService.getInstance().cartCountsSecond.keySet().toArray(new cyraZoCartItem[DataService.getInstance().cartCountsSecond.keySet().size()]);
                    } else {
                        flightJourneyCount = 2;
                        journeyInfo = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
                        carttems = DataService.getInstance().cartCountsThird.keySet().toArray(new cyraZoCartItem[DataService.getInstance().cartCountsThird.keySet().size()]);
                    }
                } else {
                    flightJourneyCount = sequence;
                    journeyInfo = SearchCriteria.getInstance().getJourneyByTag(sequence);
                    carttems = DataService.getInstance().cartCountsSecond.keySet().toArray(new cyraZoCartItem[DataService.getInstance().cartCountsSecond.keySet().size()]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long total = 0;
        cyraZoTravelProductInfo travelProductInfo = null;
        double price = 0;
        int i = 0;
        // Any exception, including one from a null item array, ends the loop and keeps the total
        // gathered so far.
        while (true) {
            try {
                if (i >= carttems.length) {
                    break;
                }
                travelProductInfo = (cyraZoTravelProductInfo) carttems[i].getProduct();
                if (travelProductInfo.getSKU().toUpperCase().contains(searchKey.toUpperCase())) {
                    if (carttems[i].getTraveler().getID() == receipientId) {
                        if (travelProductInfo.getTag().equalsIgnoreCase("" + flightJourneyCount)) {
                            // The amount is added once for every journey trip whose origin equals
                            // the item's first trip origin. Example: a seat item of 1500 starting
                            // at the journey's first origin adds 1500 once.
                            for (int k = 0; k < journeyInfo.getTrips().length; k++) {
                                if (journeyInfo.getTrips()[k].getOrigin().getID() == travelProductInfo.getTrips().get(travelProductInfo.getTrips().keySet().toArray()[0]).getOrigin().getID()) {
                                    AppLogger.e("LocationId1", journeyInfo.getTrips()[k].getOrigin().getID() + "");
                                    AppLogger.e("LocationId2", travelProductInfo.getTrips().get(travelProductInfo.getTrips().keySet().toArray()[0]).getOrigin().getID() + "");
                                    total = total + travelProductInfo.getPrice().getAmount();
                                    AppLogger.e("price", total + "");
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            i++;
        }
        try {
            // travelProductInfo is the last item examined, matching or not, so its country sets
            // the scale; with no items it is null and 0 is returned.
            int decimals2 = AmountFormatter.getInstance().getDecimals(travelProductInfo.getPrice().getCountryID());
            price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
            if (decimals2 == 0) {
                if (DataService.getInstance().searchFormCountryId == 616) {
                    price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
                } else {
                    price = new BigDecimal(new BigInteger("" + total), 2).doubleValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * Compares tags with the sequence directly in every mode, unlike the meal and snack helpers,
     * and returns major units scaled as they do.
     */
    public final double getComfortKitPrice(int receipientId, int sequence) {
        int flightJourneyCount = sequence;
        long total = 0;
        cyraZoTravelProductInfo travelProductInfo = null;
        double price = 0;
        for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
            if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-COM") && DataService.getInstance().getCartItems()[i].getProduct().getTag().equals("" + flightJourneyCount)) {
                if (DataService.getInstance().getCartItems()[i].getTraveler().getID() == receipientId) {
                    total = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], total);
                    travelProductInfo = (cyraZoTravelProductInfo) DataService.getInstance().getCartItems()[i].getProduct();
                }
            }
        }
        try {
            int decimals2 = AmountFormatter.getInstance().getDecimals(travelProductInfo.getPrice().getCountryID());
            price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
            if (decimals2 == 0) {
                if (DataService.getInstance().searchFormCountryId == 616) {
                    price = new BigDecimal(new BigInteger("" + total), decimals2).doubleValue();
                } else {
                    price = new BigDecimal(new BigInteger("" + total), 2).doubleValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * A null journey gives false; otherwise true when some trip has exactly this origin and
     * destination. Example: trips A→B and B→C, asked for B→C, give true, while A→C gives false.
     */
    public final boolean hasMatchingTrip(int originId, int destinationId, cyraZoJourneyInfo returnJourney) {
        if (returnJourney != null)
            for (cyraZoTripInfo tripInfo : returnJourney.getTrips()) {
                if (tripInfo.getOrigin().getID() == originId && tripInfo.getDestination().getID() == destinationId) {
                    return true;
                }
            }

        return false;
    }

    /**
     * Shows or hides the outbound or return addon section depending on whether the cart holds a
     * baggage, seat, comfort kit, meal or snack item touching this journey; insurance and SMS do
     * not count. Nothing changes in multi-city mode.
     */
    public final void updateBaggageVisibility(int locationId, cyraZoJourneyInfo returnJourney, boolean departure) {

        // Arrival here is the journey's destination, compared with each item's first trip
        // destination.
        int arrivalId = returnJourney.getDestination().getID();
        boolean found = false;
        boolean showsAddonSections = DataService.getInstance().offlineMode ? !DataService.getInstance().syncing : !SearchFlightActivity.isMultiCity;

        if (showsAddonSections) {
            AppLogger.e("location########", "" + locationId);
            // A null cart hides the whole addon area; found stays false, so the section below is
            // hidden as well.
            if (DataService.getInstance().getCartItems() != null)
                for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
                    cyraZoCartItem item = DataService.getInstance().getCartItems()[i];

                    if (((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getOrigin().getID() == locationId || ((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getDestination().getID() == arrivalId || hasMatchingTrip(((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getOrigin().getID(), ((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getDestination().getID(), returnJourney)) {
                        if (AppHelpers.skuContains(item, "AC-BAG") || AppHelpers.skuContains(item, "AC-NOR") || AppHelpers.skuContains(item, "AC-COO") || AppHelpers.skuContains(item, "AC-FRE") || AppHelpers.skuContains(item, "AC-COM") || AppHelpers.skuContains(item, "AC-MEA") || AppHelpers.skuContains(item, "AC-SNA")) {
                            found = true;
                            break;
                        }
                    }
                }
            else
                addonsMainLayout.setVisibility(View.GONE);

            // Sections change only when locationId is the journey's first origin, which is what
            // every caller in this class passes.
            if (!departure) {
                if (locationId == returnJourney.getTrips()[0].getOrigin().getID()) {
                    if (!found)
                        returnAddonsSection.setVisibility(View.GONE);
                    else
                        returnAddonsSection.setVisibility(View.VISIBLE);
                }
            } else {
                if (locationId == returnJourney.getTrips()[0].getOrigin().getID()) {
                    if (!found) {
                        AppLogger.e("Addons", "baggagefound");
                        // For the outbound journey both the departure addon layout and the return
                        // divider follow found.
                        departureAddonsLayout.setVisibility(View.GONE);
                        returnUpperView.setVisibility(View.GONE);
                    } else {
                        departureAddonsLayout.setVisibility(View.VISIBLE);
                        returnUpperView.setVisibility(View.VISIBLE);

                    }

                }
            }
        }
    }
}
