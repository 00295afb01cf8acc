/*
 * Builds a read-only summary of the add-ons bought for each traveler after a booking, grouped by
 * journey, with travel insurance shown once. onCreate looks up the views and then calls
 * showJourney once for each search-criteria leg, or once for the onward leg. It handles the return
 * leg itself, with tag "2". For each journey, addPassengerAddons matches cart items from the
 * shared DataService singleton to the journey and the traveler and inflates one card per traveler.
 * updateBaggageVisibility then hides the add-on section when the cart has no matching add-on.
 * Done, cross and back all reset the shared cart state through resetSelections and open a booking
 * screen as the root of a fresh task.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.addons.home.AddonsCartManager;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.boarding.NavigationMenu;
import app.cart.BookingParams;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.CyrazoManager;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Handles the Done, cross and menu views through its own onClick.
 */
public class MYBPurchaseSummaryActivity extends Activity implements View.OnClickListener {

    public Button doneButton;
    public ImageView cross;
    public ImageView menuIcon;
    /**
     * Both lists are used only in single-route mode: returnAddonsList takes the flight-2 fare
     * colour, and updateBaggageVisibility shows or hides departureAddonsList.
     */
    public LinearLayout returnAddonsList, departureAddonsList;
    public LayoutInflater inflater;
    public LinearLayout passengerListContainer;
    public LinearLayout departureAddonsContainer;
    public LinearLayout returnAddonsContainer;
    /**
     * Stays in its layout default state until addPassengerAddons finds an insurance item, which
     * makes it visible and fills the label and price.
     */
    public LinearLayout insuranceContainer;
    public TextView tripNamesReturn, insurancePrice, tripNamesDeparture, insuranceLabel;
    public Context activityContext;
    /**
     * Created in onCreate without opening the drawer; only the menu icon opens it.
     */
    public NavigationMenu drawerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById lookups below, which would otherwise return null.
        setContentView(R.layout.activity_mybpurchase_summary);
        TextView title = (TextView) findViewById(R.id.txttitle);
        doneButton = ((Button) findViewById(R.id.btnDone));
        cross = ((ImageView) findViewById(R.id.imgCross));

        menuIcon = ((ImageView) findViewById(R.id.imgMenuIcon));
        passengerListContainer = (LinearLayout) findViewById(R.id.llpassengerdetailsandaddonslistcontainer);
        departureAddonsContainer = (LinearLayout) findViewById(R.id.llDepartureAddons);
        departureAddonsList = (LinearLayout) findViewById(R.id.lladdonsdeparture);
        normalJourneyContainer = (LinearLayout) findViewById(R.id.llForNormalJourney);
        LinearLayout llReturnAddons = (LinearLayout) findViewById(R.id.return_add_on_container);
        returnAddonsContainer = (LinearLayout) findViewById(R.id.lladdonsreturn);
        tripNamesDeparture = (TextView) findViewById(R.id.txttripnames);
        tripNamesReturn = (TextView) findViewById(R.id.txttripnamesret);
        TextView txtAddonsPrice = (TextView) findViewById(R.id.txtAddonsPrice);
        TextView txtAddonsfarecurrancy = (TextView) findViewById(R.id.txtAddonsfarecurrancy);
        insuranceContainer = (LinearLayout) findViewById(R.id.lladdonsInsurace);
        insuranceLabel = (TextView) findViewById(R.id.txtInsurance);
        insurancePrice = (TextView) findViewById(R.id.txtInsurancePrice);
        View upperViewReturn = findViewById(R.id.return_upper_view);
        View upperViewDeparture = findViewById(R.id.departure_upper_view);
        returnAddonsList = (LinearLayout) findViewById(R.id.llReturnAddons);
        // Empties the shared static cart list before anything is drawn, so stale items from an
        // earlier screen are not kept.
        CartHelper.cartItems.clear();
        cross.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // The inflater and every container field must be assigned before the showJourney calls
        // below, because addPassengerAddons inflates cards with it and writes into those
        // containers.
        inflater = LayoutInflater.from(this);
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
        activityContext = this;
        drawerHelper = new NavigationMenu(this, this, false);
        this.getIntent().getBooleanExtra("fromTravelInsurance", false);
        DataService.getInstance().loggedIn = false;
        //Set the Typeface for the Header,etc.,
        TextView mybookingHeader = (TextView) findViewById(R.id.txttitle);
        mybookingHeader.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        Button btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        TextView addonsHeader = (TextView) findViewById(R.id.txtaddonsdetails);
        addonsHeader.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        // Currency and fare display are hidden
        txtAddonsfarecurrancy.setVisibility(View.GONE);
        txtAddonsPrice.setVisibility(View.GONE);

        // When syncing, criteria are numbered from 1 up to and including the list size, and each
        // number is used as the flight tag; for example, three criteria give showJourney(1),
        // showJourney(2) and showJourney(3). Otherwise showJourney(0) is called, and it turns 0
        // into 1.
        if (DataService.getInstance().syncing == true) {
            for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
                showJourney(i);
            }
        } else {
            showJourney(0);
        }

        // The return leg is drawn only when the itinerary is flagged as modified and a return
        // journey id is set. It always uses tag "2" and flight number 2, so its fare colour and
        // seat, meal and snack tags are matched against 2.
        if (ItineraryHelper.INSTANCE.modified && DataService.getInstance().returnJourneyId != 0) {
            returnAddonsContainer.setVisibility(View.VISIBLE);
            applyFareColor(returnAddonsList, 2);

            cyraZoJourneyInfo journey = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
            if (journey != null) {
                tripNamesReturn.setText(journey.getTrips()[0].getOrigin().getShortName(PlannerContext.Region.us) + " to " + journey.getDestination().getShortName(PlannerContext.Region.us));
                ArrayList<String> baggageList = AddonsCartManager.INSTANCE.getBaggageCodesForTag("2");
                // Passes the first trip's origin and the last trip's destination as the journey's
                // end points; the card is appended to returnAddonsContainer, the same view that
                // updateBaggageVisibility may hide.
                addPassengerAddons(returnAddonsContainer, journey.getTrips()[0].getOrigin().getID(), journey.getTrips()[journey.getTrips().length - 1].getDestination().getID(), journey, 2, baggageList);
                // false selects the return branch of updateBaggageVisibility.
                updateBaggageVisibility(journey.getTrips()[0].getOrigin().getID(), journey, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and only then is the shared state reset and the
        // next screen started.
        super.onBackPressed();
        resetSelections();
        // A false loading flag leads to the booking list and a true one to the single booking
        // screen, which is the same mapping onClick uses. NEW_TASK plus CLEAR_TASK makes the
        // started screen the root of a fresh task.
        if (!ItineraryHelper.INSTANCE.loading) {
            Intent myBookingActivity = new Intent(this, MyBookingListActivity.class);
            myBookingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(myBookingActivity);
        } else {
            Intent myBookingActivity = new Intent(this, MyBookingActivity.class);
            myBookingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(myBookingActivity);
        }
    }

    /**
     * Nulls the cached products, cart counts, cart array, pending cart and all items, zeroes the
     * add-ons cart count, then asks the client to fetch bookings for the selected booking and current
     * page.
     */
    public final void resetSelections() {

        DataService.getInstance().productList = null;
        DataService.getInstance().cartCounts = null;
        DataService.getInstance().cartArray = null;
        AppHelpers.getSharedInstance().cartList = null;
        CartManager.getInstance().allItems = null;
        DataService.getInstance().addonsCartCount = 0;

        CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex);
    }

    /**
     * For each sorted traveler this inflates one card and scans every cart item. An item is kept
     * when it belongs to this journey, meaning its first origin or last destination matches, or
     * one of the journey's trips has exactly its end points, and when it belongs to the traveler.
     * Its SKU then maps it to a row. flightCount is both the displayed flight number and the value
     * compared with product tags. A card is added to parent only if at least one row was counted.
     * Insurance is collected separately and rendered once, after every traveler has been handled.
     */
    public void addPassengerAddons(LinearLayout parent, int origin, int destination, cyraZoJourneyInfo journey, final int flightCount, ArrayList<String> baggageList) {
        //itereate through each travellers to see what addons they have for this journey
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ArrayList<cyraZoTravelerInfo> passengerListWithSeatPref = CartHelper.getInstance().getSortedTravelers();
        int size = CartHelper.getInstance().getSortedTravelers().size();
        cyraZoCartItem insuranceItem = null;
        // only the first shown passenger card keeps the flight header
        int currenctView = 0;
        for (int passengerIndex = 0; passengerIndex < size; passengerIndex++) {
            String passengerFirstName = null;
            final String PassengerTitle = passengerListWithSeatPref.get(passengerIndex).getTitle();
            passengerFirstName = passengerListWithSeatPref.get(passengerIndex).getFirstName() + " " + passengerListWithSeatPref.get(passengerIndex).getLastName();
            final String travelwithpassengername = passengerFirstName;
            View addonLayoutV1 = inflater.inflate(R.layout.ui_shopping_addon_layout, null, false);
            addonLayoutV1.setLayoutParams(layoutParams);
            final TextView passengerNameLabel = (TextView) addonLayoutV1.findViewById(R.id.add_passenger_name);
            passengerNameLabel.setText(passengerFirstName);
            // A non-null title replaces the plain name, for example a title followed by the first
            // and last name.
            if (PassengerTitle != null) {
                passengerNameLabel.setText(PassengerTitle + " " + travelwithpassengername);
            }

            TextView flightCountLabel = (TextView) addonLayoutV1.findViewById(R.id.addonFlightCount);
            TextView journeyNamesLabel = (TextView) addonLayoutV1.findViewById(R.id.txttripnamesForMulticity);
            LinearLayout multicityAddonsLayout = (LinearLayout) addonLayoutV1.findViewById(R.id.addonMulticityContainer);
            LinearLayout addonLayout = (LinearLayout) addonLayoutV1.findViewById(R.id.llAddons);
            View upperViewLabel = addonLayoutV1.findViewById(R.id.addonUpperView);
            ArrayList<String> tempVoucherCodesList = new ArrayList<String>();
            // Multi-city mode, or offline syncing, shows a per-flight header coloured by fare
            // brand. In that mode baggage codes are used only under the REDESIGN preference. Under
            // any other preference the list stays empty, so no baggage row can be matched.
            if (SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
                if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                    tempVoucherCodesList = baggageList;
                }
                multicityAddonsLayout.setVisibility(View.VISIBLE);
                flightCountLabel.setText("FLIGHT " + flightCount);
                applyFareColor(addonLayout, flightCount);
                // Flight 1 has nothing above it, so its divider is hidden; later flights keep it.
                if (flightCount == 1) {
                    upperViewLabel.setVisibility(View.GONE);
                } else {
                    upperViewLabel.setVisibility(View.VISIBLE);
                }
                normalJourneyContainer.setVisibility(View.GONE);
                String labelStr = journey.getOrigin().getShortName(PlannerContext.Region.us) + " to " + journey.getDestination().getShortName(PlannerContext.Region.us);
                journeyNamesLabel.setText(labelStr);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                // In single-route mode the baggage codes are always used, and the shared
                // single-route container is shown again.
                tempVoucherCodesList = baggageList;
                normalJourneyContainer.setVisibility(View.VISIBLE);
            }
            int addonCount = 0;
            // These flags are reset for each traveler, so each card shows at most one seat,
            // comfort kit, meal and snack row. Baggage has no flag, and every matching bag item
            // adds its own row.
            boolean seatAdded = false, comfortKitAdded = false, mealsAdded = false, snacksAdded = false;
            if (DataService.getInstance().cartList != null) {
                int cartSize = DataService.getInstance().getCartItems().length;
                for (int i = 0; i < cartSize; i++) {
                    cyraZoCartItem item = DataService.getInstance().getCartItems()[i];
                    // Each product is expected to have at least one trip key. The origin comes
                    // from the first key and the destination from the last, so a product covering
                    // A→B→C gives origin A and destination C.
                    int tripOrigin = ((cyraZoTravelProductInfo) item.getProduct()).getTrips()
                            .get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getOrigin().getID();
                    int tripCount = AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct()).length;
                    int tripDestination = ((cyraZoTravelProductInfo) item.getProduct()).getTrips()
                            .get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[tripCount - 1]).getDestination().getID();
                    int addontag = -1;
                    // A missing tag leaves -1, which never equals a flight number. A tag that is
                    // not numeric makes parseInt throw.
                    if (item.getProduct().getTag() != null) {
                        addontag = Integer.parseInt(item.getProduct().getTag());
                    }
                    // Insurance passes this route filter regardless of route, so it is not dropped
                    // before being captured below.
                    if (!(tripOrigin == origin || tripDestination == destination || AppHelpers.skuContains(item, "AC-INS") || hasTripBetween(tripOrigin, tripDestination, journey))) {
                        continue;
                    }
                    // Captured before the traveler check, so insurance on any traveler counts.
                    // When several items match, the last one scanned is the one shown.
                    if (AppHelpers.skuContains(item, "AC-INS")) {
                        insuranceItem = item;
                        continue;
                    }
                    if (AppHelpers.skuContains(item, "AC-SMS")) {
                        continue;
                    }
                    // Items with no traveler are skipped, and so are items owned by a different
                    // traveler than the current card's.
                    if (item.getTraveler() == null) {
                        continue;
                    } else if (passengerListWithSeatPref.get(passengerIndex).getID() != item.getTraveler().getID()) {
                        continue;
                    } else if (!(tripOrigin == origin || tripDestination == destination || hasTripBetween(tripOrigin, tripDestination, journey))) {

                        continue;
                    }
                    String code = item.getProduct().getSKU();
                    boolean returnType = false;
                    /*
                     * Edge Case for multicity
                     * we have to show the baggage for ONLY the FLIGHT SELECTED for both
                     * departure and return
                     * if we dont check this will appear for all flights which is wrong
                     * since baggage is per flight so will need to make this check
                     */
                    if (SearchFlightActivity.isMultiCity && code.contains("AC-BAG")) {
                        // For example, a bag item tagged 2 appears only on flight 2's card in
                        // multi-city mode. Non-bag items, and everything in single-route mode,
                        // pass this check.
                        if (flightCount == addontag) {
                            returnType = true;
                        } else {
                            returnType = false;
                        }
                    } else {
                        returnType = true;
                    }
                    if (!returnType) {
                        continue;
                    }

                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    final LinearLayout addsubView = (LinearLayout) addonLayoutV1.findViewById(R.id.addon_container);
                    // A row view is inflated for every item that reaches this point, but it is
                    // attached only if a name is set below.
                    final View addonLayoutV = inflater.inflate(R.layout.add_on_layout_for_shopping_cart, null, false);
                    final TextView addonForPassenger = (TextView) addonLayoutV.findViewById(R.id.addon_for_passenger);
                    final TextView currencyAddon = (TextView) addonLayoutV.findViewById(R.id.currency_addon);
                    addonLayoutV.setLayoutParams(layoutParams1);

                    String addonName = "", currencyCode = "";
                    if (item.getProduct().getSKU().contains("AC-BAG")) {
                        // A bag row needs the SKU to contain one of the codes and the item to end
                        // at the journey's destination. The first matching code wins.
                        for (int k = 0; k < tempVoucherCodesList.size(); k++) {
                            if (item.getProduct().getSKU().contains(tempVoucherCodesList.get(k)) && tripDestination == destination) {
                                addonCount++;
                                // Keeps the code from index 6 to its end and adds "kgs", so a
                                // nine-character code keeps its last three characters. A code
                                // shorter than six characters would make substring throw.
                                currencyCode = tempVoucherCodesList.get(k).substring(6, tempVoucherCodesList.get(k).length()) + "kgs";
                                AppLogger.e("PAXADDON", "5KG");
                                addonName = "Prepaid Baggage";
                                break;
                            }
                        }
                    } else if ((AppHelpers.skuContains(item, "AC-COO")) || (AppHelpers.skuContains(item, "AC-NOR")) || (AppHelpers.skuContains(item, "AC-FRE"))) {
                        AppLogger.e("PAXADDON", "SEAT");
                        String Tag = item.getProduct().getTag();
                        // Compares the tag text with the flight number, so tag "1" matches flight
                        // 1. A null tag here would throw. The value shown is the traveler's seat
                        // row followed by the column, not a price.
                        if (Tag.equalsIgnoreCase(flightCount + "") && seatAdded == false) {
                            addonCount++;
                            seatAdded = true;
                            currencyCode = item.getTraveler().getSeat().getRow() + item.getTraveler().getSeat().getColumn();
                            addonName = "Seat";
                        }
                    } else if (AppHelpers.skuContains(item, "AC-COM")) {
                        String Tag = item.getProduct().getTag();
                        if (Tag.equalsIgnoreCase(flightCount + "") && comfortKitAdded == false) {
                            addonCount++;
                            comfortKitAdded = true;
                            AppLogger.e("PAXADDON", "20MYR");
                            addonName = "Comfort Kit";
                            currencyCode = "Purchased";
                        }
                    } else if (AppHelpers.skuContains(item, "AC-MEA")) {
                        String Tag = item.getProduct().getTag();
                        if (Tag.equalsIgnoreCase(flightCount + "") && mealsAdded == false) {
                            addonCount++;
                            mealsAdded = true;
                            AppLogger.e("PAXADDON", "20MYR");
                            addonName = "Paid Meals";
                            currencyCode = "Purchased";
                        }
                    } else if (AppHelpers.skuContains(item, "AC-SNA")) {
                        String Tag = item.getProduct().getTag();
                        if (Tag.equalsIgnoreCase(flightCount + "") && snacksAdded == false) {
                            addonCount++;
                            snacksAdded = true;
                            AppLogger.e("PAXADDON", "20MYR");
                            addonName = "Paid Snacks";
                            currencyCode = "Purchased";
                        }
                    } else {
                        // any other add-on adds no row and leaves the count for this passenger as it is
                        continue;
                    }

                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");
                    int zeroDecimalLimit = AmountFormatter.getInstance().getDecimals(DataService.getInstance().travelProducts[0].getPrice().getCountryID());
                    int zeroDecimalLimitnew = AmountFormatter.getInstance().getDecimals(item.getProduct().getPrice().getCountryID());

                    BigInteger integerValue = new BigInteger("" + item.getProduct().getPrice().getAmount());
                    BigDecimal decimalValue = new BigDecimal(integerValue, zeroDecimalLimitnew);
                    double value = decimalValue.doubleValue();
                    double bandValue = 0.0;
                    if (zeroDecimalLimit == 0) {
                        integerValue = new BigInteger("" + item.getProduct().getPrice().getAmount());
                        decimalValue = new BigDecimal(integerValue, 2);
                        bandValue = decimalValue.doubleValue();
                        if (DataService.getInstance().searchFormCountryId == 616) {
                            integerValue = new BigInteger("" + item.getProduct().getPrice().getAmount());
                            decimalValue = new BigDecimal(integerValue, zeroDecimalLimit);
                            bandValue = decimalValue.doubleValue();
                        }
                        df = new DecimalFormat("###,###,###,###,###,###");
                    }

                    if (AppHelpers.skuContains(item, "AC-COM")) {
                        currencyCode = "Purchased";
                    } else if (AppHelpers.skuContains(item, "AC-MEA")) {
                        currencyCode = "Purchased";
                    } else if (AppHelpers.skuContains(item, "AC-SNA")) {
                        currencyCode = "Purchased";
                    }
                    // An item that fell into a category but failed its tag or flag check leaves
                    // the name empty, so no row is attached.
                    if (!addonName.equalsIgnoreCase("")) {
                        addonForPassenger.setText(addonName);
                        currencyAddon.setText(currencyCode);
                        addsubView.addView(addonLayoutV);
                    }
                }
            }
            // Travelers with no counted add-on get no card. In multi-city mode only the first card
            // added keeps the flight label, divider and multi-city header, so the flight is named
            // once.
            if (addonCount > 0) {
                if (SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
                    if (currenctView == 0) {
                        flightCountLabel.setVisibility(View.VISIBLE);
                        upperViewLabel.setVisibility(View.VISIBLE);
                        multicityAddonsLayout.setVisibility(View.VISIBLE);
                        currenctView = 1;
                    } else {
                        flightCountLabel.setVisibility(View.GONE);
                        upperViewLabel.setVisibility(View.GONE);
                        multicityAddonsLayout.setVisibility(View.GONE);
                    }
                }
                parent.addView(addonLayoutV1);
            }
        }
        // Runs once after all travelers. The price is the currency followed by the amount,
        // formatted for the item's country ID.
        if (insuranceItem != null) {
            insuranceContainer.setVisibility(View.VISIBLE);
            insuranceLabel.setText("Travel Insurance");
            insurancePrice.setText(insuranceItem.getProduct().getPrice().getCurrency() + " "
                    + AmountFormatter.getInstance().formatAmount(insuranceItem.getProduct().getPrice().getAmount(), insuranceItem.getProduct().getPrice().getCountryID()));
            AppLogger.e("PAXADDON", "INSURANCE");
        }
    }


    /**
     * Returns true only when one trip of the journey has exactly this origin and destination. For
     * trips A→B and B→C, the pair (B, C) is true and (A, C) is false. A null journey gives false.
     */
    public final boolean hasTripBetween(int origin, int destination, cyraZoJourneyInfo journey) {
        if (journey == null) {
            return false;
        }
        for (int i = 0; i < journey.getTrips().length; i++) {
            if (journey.getTrips()[i].getOrigin().getID() == origin && journey.getTrips()[i].getDestination().getID() == destination) {
                return true;
            }
        }
        return false;
    }

    /**
     * Outside syncing the argument is ignored and 1 is used, and the onward journey is looked up
     * with tag "1". When syncing, the journey comes from the search criteria by tag. Every
     * journey's cards go into passengerListContainer, and each call recolours
     * departureAddonsContainer, so the last tag with a known fare brand sets its colour. A journey
     * that cannot be found draws nothing.
     */
    public final void showJourney(int flightCount) {
        cyraZoJourneyInfo journey;
        if (!DataService.getInstance().syncing) {
            flightCount = 1;
        }

        applyFareColor(departureAddonsContainer, flightCount);
        if (DataService.getInstance().syncing == true) {
            journey = SearchCriteria.getInstance().getJourneyByTag(flightCount);
        } else {
            journey = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
        }
        if (journey != null) {
            tripNamesDeparture.setText(journey.getTrips()[0].getOrigin().getShortName(PlannerContext.Region.us) + " to " + journey.getDestination().getShortName(PlannerContext.Region.us));

            ArrayList<String> baggageList = AddonsCartManager.INSTANCE.getBaggageCodesForTag("" + flightCount);
            addPassengerAddons(passengerListContainer, journey.getTrips()[0].getOrigin().getID(), journey.getTrips()[journey.getTrips().length - 1].getDestination().getID(), journey, flightCount, baggageList);
            updateBaggageVisibility(journey.getTrips()[0].getOrigin().getID(), journey, true);
        }
    }

    /**
     * Assigned in onCreate. addPassengerAddons shows it in single-route mode and hides it in
     * multi-city or offline-syncing mode.
     */
    public LinearLayout normalJourneyContainer;

    /**
     * Looks up the fare brand by flight number as text and tests its reference in a fixed order,
     * where the first match wins. For example, a reference containing both "EP" and "EU" gets the
     * value colour. A missing brand or an unmatched reference leaves the background as it was.
     */
    public final void applyFareColor(LinearLayout  parent, int flightNum) {
        String k = flightNum + "";
        BookingParams params = DataService.getInstance().fareBrandsByTag.get(k);
        if (params != null) {
            if (params.reference.contains("EP")) {
                parent.setBackgroundColor(getResources().getColor(R.color.colorValueFare));
            } else if (params.reference.contains("EF")) {
                parent.setBackgroundColor(getResources().getColor(R.color.colorPremiumFare));
            } else if (params.reference.contains("BF")) {
                parent.setBackgroundColor(getResources().getColor(R.color.colorBussinessFlexiFare));
            } else if (params.reference.contains("BP")) {
                parent.setBackgroundColor(getResources().getColor(R.color.colorBussinessPromoFare));
            } else if (params.reference.contains("EU")) {
                parent.setBackgroundColor(getResources().getColor(R.color.colorSuperSaverFare));
            }
        }
    }

    /**
     * Online, multi-city returns at once; offline, syncing does. In either case the add-on
     * sections are never hidden. Otherwise the cart is scanned for any item that touches this
     * origin or the journey's destination and carries one of the seven add-on SKUs. Unlike
     * addPassengerAddons, it takes the item's destination from the first trip key and does not
     * filter by traveler. journey must be non-null, since its destination is read before the early
     * return.
     */
    public final void updateBaggageVisibility(int origin, cyraZoJourneyInfo journey, final boolean sourceDestinationComparision) {
        boolean baggageFound = false;
        int destination = journey.getDestination().getID();
        if (DataService.getInstance().offlineMode ? DataService.getInstance().syncing : SearchFlightActivity.isMultiCity) {
            return;
        }
        AppLogger.e("location########", origin + "");
        if (DataService.getInstance().getCartItems() != null) {
            for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {
                cyraZoCartItem item = DataService.getInstance().getCartItems()[i];
                int tripOrigin = ((cyraZoTravelProductInfo) item.getProduct()).getTrips()
                        .get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getOrigin().getID();
                int tripDestination = ((cyraZoTravelProductInfo) item.getProduct()).getTrips()
                        .get(AppHelpers.getTripKeys((cyraZoTravelProductInfo) item.getProduct())[0]).getDestination().getID();
                if (!(tripOrigin == origin || tripDestination == destination)) {
                    continue;
                }
                if (AppHelpers.skuContains(item, "AC-BAG")) {
                    baggageFound = true;
                    break;

                } else if (AppHelpers.skuContains(item, "AC-NOR")) {
                    baggageFound = true;
                    break;

                } else if (AppHelpers.skuContains(item, "AC-COO")) {
                    baggageFound = true;
                    break;
                } else if (AppHelpers.skuContains(item, "AC-FRE")) {
                    baggageFound = true;
                    break;
                } else if (AppHelpers.skuContains(item, "AC-COM")) {
                    baggageFound = true;
                    break;
                } else if (AppHelpers.skuContains(item, "AC-MEA")) {
                    baggageFound = true;
                    break;
                } else if (AppHelpers.skuContains(item, "AC-SNA")) {
                    baggageFound = true;
                    break;
                }
            }
        }
        // false toggles the return container and true toggles the departure list. Both take effect
        // only when origin equals the first trip's origin, which is what both callers pass.
        if (!sourceDestinationComparision) {
            //return journey
            if (origin == journey.getTrips()[0].getOrigin().getID()) {
                if (baggageFound == false) {
                    returnAddonsContainer.setVisibility(View.GONE);
                } else {
                    returnAddonsContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (origin == journey.getTrips()[0].getOrigin().getID()) {
            //departure
            if (baggageFound == false) {
                AppLogger.e("Addons", "baggagefound");
                departureAddonsList.setVisibility(View.GONE);
            } else {
                departureAddonsList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Done and cross share one path: reset the shared cart state, then open the single booking
     * screen when loading is set, or the booking list otherwise. The menu icon only opens the
     * drawer.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
            case R.id.imgCross:
                resetSelections();
                if (ItineraryHelper.INSTANCE.loading) {
                    Intent myBookingActivity = new Intent(this, MyBookingActivity.class);
                    myBookingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myBookingActivity);
                } else {
                    Intent myBookingActivity = new Intent(this, MyBookingListActivity.class);
                    myBookingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myBookingActivity);
                }

                break;

            case R.id.imgMenuIcon:
                drawerHelper.toggleDrawer(true);
                break;
        }
    }


    @Override
    public void onResume() {
        // The poll state is reset on every resume.
        super.onResume();
        DataService.getInstance().resetPollState();
        // The intent extras are checked 100 ms later. The intent is the same one on each resume,
        // so a popup can show again each time the screen resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception in the checks is printed and swallowed, so a failed popup does not
                // end the activity.
                try {

                    if (getIntent().hasExtra("cardsaved")) {
                        boolean cardSaved = getIntent().getBooleanExtra("cardsaved", false);
                        if (cardSaved) {
                            ErrorPopup success = new ErrorPopup();
                            success.showErrorPopup(MYBPurchaseSummaryActivity.this, getResources().getString(R.string.success_savecard), findViewById(R.id.llmain), 0);
                        }
                    }

                    if (getIntent().hasExtra("showAlertForExternalTicketFailed")) {
                        if (getIntent().getBooleanExtra("showAlertForExternalTicketFailed", false)) {
                            // The e-ticket failure popup is shown only when the flag is true and
                            // no certificates are held.
                            if (DataService.getInstance().certificates.size() == 0) {
                                ErrorPopup eticket = new ErrorPopup();
                                eticket.showErrorPopup(MYBPurchaseSummaryActivity.this, getResources().getString(R.string.lbl_failed_eticket), findViewById(R.id.llmain), 0);
                            }

                        }
                    }

                    if (getIntent().hasExtra("paymentCount")) {
                        int count = getIntent().getIntExtra("paymentCount", 0);
                        if (count > 0) {
                            Objects.requireNonNull(DataService.getInstance());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);


    }


}
