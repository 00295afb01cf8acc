/*
 * Drives the check-in seat selection screen. It builds one tab and one pager page per trip of the
 * first journey of the first itinerary, and the confirm button's tag decides whether a click moves
 * to the next tab or submits check-in. Submitting rebuilds itinerary 0 with the seats stored in
 * DataService.checkinSeatsByTab and requests airline tickets; the ticket result opens the success
 * screen. Products in DataService.productsCache are submitted one at a time through
 * advanceToNextProduct, with productIndex counting through them. State is shared through the
 * DataService singleton and static fields.
 */
package com.valrelor.od.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import com.caltetia.sdk.dao.mplanner.cyraZoMutableJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import androidx.fragment.app.FragmentActivity;

import app.listeners.TicketCallback;
import app.listeners.ResultCallback;
import app.cart.CyrazoManager;
import app.cart.ServiceRequester;
import app.cart.BookingSubmitter;
import app.cart.DataService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.listeners2.SeatTabSelectedListener;
import app.listeners2.SeatPageChangeListener;
import app.ui.adapter.ItemPagerAdapter;
import app.ancillary.SeatMapFragment;
import app.boarding.NavigationMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Most callback overloads from the two interfaces have empty bodies here; only the error, ticket,
 * product-update and no-argument results do any work.
 */
public class SeatSelectOLCIActivity extends FragmentActivity implements View.OnClickListener, ResultCallback, TicketCallback {

    public NavigationMenu sideMenu;
    /**
     * Static, so it always refers to the tab bar of the most recently created instance;
     * updateConfirmButton reads its tab count.
     */
    public static TabLayout tabLayout;
    public ViewPager viewPager;
    public int currentTab;
    public Context context;
    public ImageView closeButton, menuButton;
    /**
     * Its tag holds 0 (advance to the next tab) or 1 (submit check-in); updateConfirmButton writes
     * it and onClick reads it.
     */
    public static Button confirmButton;
    /**
     * Holds one flag per tab; tab 0 is marked at creation, and currentTab is marked again when a
     * product update result arrives.
     */
    public static ArrayList<Boolean> tabCompleted;
    public ItemPagerAdapter pagerAdapter;
    /**
     * Keyed by tab index and reset to an empty map each time onCreate runs.
     */
    public static HashMap<Integer, List<cyraZoSeatDetailInfo>> seatsByTab;
    /**
     * Both listener fields point at this activity: listener is handed to CyrazoManager and
     * seatManager for product updates, and responseListener goes to the ticket request.
     */
    public ResultCallback listener;
    public TicketCallback responseListener;

    public BookingSubmitter seatManager;
    /**
     * Starts at -1 so the first advanceToNextProduct call lands on product 0. It indexes
     * productsCache and keys seatMapsById.
     */
    public int productIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_select_olci);
        context = this;

        sideMenu = new NavigationMenu(this, this, true);
        listener = this;
        seatManager = new BookingSubmitter();

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtTitle.setTypeface(tf);

        currentTab = 0;
        responseListener = this;
        closeButton = (ImageView) findViewById(R.id.imgClose);
        menuButton = (ImageView) findViewById(R.id.imgMenu);
        confirmButton = (Button) findViewById(R.id.buttonSelect);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        closeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        seatsByTab = new HashMap<Integer, List<cyraZoSeatDetailInfo>>();

        // Reset on every creation. On the restart triggered after product 0, the previous map
        // survives only because processResponse(Boolean) stored it as seatDetailsByTraveler before
        // this line replaces it.
        DataService.getInstance().checkinSeatsByTab = new HashMap<>();

        // Requires at least one itinerary, and a non-null journeys array must have at least one
        // element, since index 0 is read without a length check.
        cyraZoJourneyInfo[] journeys = DataService.getInstance().itineraries[0].getJourneys();

        if (journeys != null) {
            if (journeys[0].getTrips() != null) {
                cyraZoTripInfo[] trips = journeys[0].getTrips();

                for (int i = 0; i < trips.length; i++) {
                    String from = trips[i].getOrigin().getShortName(PlannerContext.Region.us);
                    String to = trips[i].getDestination().getShortName(PlannerContext.Region.us);

                    // Prints a two-digit day, short month name and short weekday in English, with
                    // a comma before the weekday.
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("dd MMM,EEE").withLocale(Locale.ENGLISH);

                    String dateString = fmt.print(trips[i].getDeparture().getTime());

                    TabLayout layout = tabLayout;
                    TabLayout.Tab tab = layout.newTab();

                    // Two-line label, origin "to" destination and then the date; tab i stands for
                    // trip i.
                    tab.setText(from + " to " + to + "\n" + dateString);
                    layout.addTab(tab);
                }

            }
        }

        // Child 0 of the TabLayout is the strip holding the tab views; each tab view gets a
        // minimum width of 100 pixels.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View tab = vg.getChildAt(i);
            tab.setMinimumWidth(100);
        }

        // One false flag per tab is added before index currentTab (0) is set, so set() never runs
        // past the list's size.
        tabCompleted = new ArrayList<>(tabLayout.getTabCount());
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            tabCompleted.add(false);

        tabCompleted.set(currentTab, true);

        // The page count equals the tab count, so page i lines up with tab i and trip i.
        pagerAdapter = new ItemPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // The button state for the first tab is set before the tab and page listeners are
        // attached.
        updateConfirmButton(0);

        SeatTabSelectedListener tabSelectedListener = new SeatTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        viewPager.addOnPageChangeListener(new SeatPageChangeListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose: {
                finish();
                break;
            }
            case R.id.imgMenu: {
                sideMenu.toggleDrawer(true);
                break;
            }
            case R.id.buttonSelect: {
                // The tag is read through toString and parsed. With tag 0 on page 1 of 3, the
                // pager moves to page 2 and tab 2 is selected to match.
                if (Integer.parseInt(confirmButton.getTag().toString()) == 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    tabLayout.getTabAt(viewPager.getCurrentItem()).select();

                    Log.d("", "button TAG: " + "0");

                } else if (Integer.parseInt(confirmButton.getTag().toString()) == 1) {
                    Log.d("", "button TAG: " + "1");
                    try {
                        cyraZoJourneyInfo[] journeys = null;
                        // Any exception while rebuilding is caught and printed below. The ticket
                        // request that follows is still sent with whatever itineraries[0] then
                        // holds.
                        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0)
                            journeys = DataService.getInstance().itineraries[0].getJourneys();
                        if (journeys != null && journeys.length > 0) {
                            cyraZoTripInfo[] trips;
                            cyraZoTripInfo[] tripsNew;

                            // Builds new trip objects that carry this screen's seat choices. Trip
                            // i lines up with tab i and with key i in checkinSeatsByTab.
                            tripsNew = new cyraZoTripInfo[journeys[0].getTrips().length];
                            trips = journeys[0].getTrips();

                            for (int i = 0; i < trips.length; i++) {
                                if (DataService.getInstance().checkinSeatsByTab.get(i) != null) {
                                    // Has one slot per check-in traveler, in checkinTravelers order.
                                    // A slot stays null when no chosen seat matches that
                                    // traveler's passenger id.
                                    cyraZoSeatDetailInfo[] seatInfo = new cyraZoSeatDetailInfo[DataService.getInstance().checkinTravelers.length];
                                    for (int j = 0; j < DataService.getInstance().checkinTravelers.length; j++) {
                                        // Gives the position of this check-in traveler in
                                        // FlightDetailsOLCIActivity.travellers, or -1, and is used
                                        // as the inner key of travelerSeatMaps.
                                        int ind = findTravelerIndex(DataService.getInstance().checkinTravelers[j]);
                                        // Stays empty when any level of the lookup below is
                                        // missing.
                                        String passengerExternalId = "";
                                        if (DataService.getInstance().travelerSeatMaps != null && DataService.getInstance().travelerSeatMaps.size() > 0) {
                                            // travelerSeatMaps is keyed from 1 while
                                            // checkinSeatsByTab is keyed from 0: trip 0 reads
                                            // travelerSeatMaps key 1 and checkinSeatsByTab key 0.
                                            if (DataService.getInstance().travelerSeatMaps.get(i + 1) != null && DataService.getInstance().travelerSeatMaps.get(i + 1).size() > 0) {
                                                if (DataService.getInstance().travelerSeatMaps.get(i + 1).get(ind) != null) {
                                                    if (DataService.getInstance().travelerSeatMaps.get(i + 1).get(ind).get(DataService.getInstance().checkinTravelers[j]) != null) {
                                                        passengerExternalId = DataService.getInstance().travelerSeatMaps.get(i + 1).get(ind).get(DataService.getInstance().checkinTravelers[j]).getPassengerExternalId();
                                                    }
                                                }
                                            }
                                        }
                                        // The scan has no break, so if two chosen seats carry the
                                        // same passenger id, the later one fills the slot.
                                        for (int k = 0; k < DataService.getInstance().checkinSeatsByTab.get(i).size(); k++) {
                                            if (DataService.getInstance().checkinSeatsByTab.get(i).get(k) != null) {
                                                if (passengerExternalId.equalsIgnoreCase(DataService.getInstance().checkinSeatsByTab.get(i).get(k).getPassengerExternalId())) {
                                                    seatInfo[j] = DataService.getInstance().checkinSeatsByTab.get(i).get(k);
                                                }
                                            }
                                        }
                                    }

                                    // Every field of the old trip is copied except its seats,
                                    // which are replaced by seatInfo.
                                    tripsNew[i] = new cyraZoTripInfo(
                                            trips[i].getOrigin(),
                                            trips[i].getDestination(),
                                            trips[i].getSequence(),
                                            trips[i].getVIA(),
                                            trips[i].getDeparture(),
                                            trips[i].getArrival(),
                                            trips[i].getBoardingTime(),
                                            trips[i].getTransportation(),
                                            trips[i].getCheckIn(),
                                            seatInfo
                                    );
                                } else {
                                    // A trip with no entry in checkinSeatsByTab is rebuilt with no
                                    // seats rather than keeping the old ones.
                                    tripsNew[i] = new cyraZoTripInfo(
                                            trips[i].getOrigin(),
                                            trips[i].getDestination(),
                                            trips[i].getSequence(),
                                            trips[i].getVIA(),
                                            trips[i].getDeparture(),
                                            trips[i].getArrival(),
                                            trips[i].getBoardingTime(),
                                            trips[i].getTransportation(),
                                            trips[i].getCheckIn(),
                                            null
                                    );
                                }
                            }
                            // Both branches build the same mutable copy of journey 0 with its ID,
                            // tag, product groups, criteria and special offer. Only the non-empty
                            // branch calls setTrips; with no trips, the copy keeps the trips
                            // passed to its constructor.
                            journeys[0] = tripsNew.length > 0
                                    ? (new cyraZoMutableJourneyInfo(
                                    journeys[0].getOrigin(),
                                    journeys[0].getDestination(),
                                    journeys[0].getTrips(),
                                    journeys[0].getProductGroups(),
                                    journeys[0].getNumberOfZones(),
                                    journeys[0].getSaved(),
                                    journeys[0].getTravellerMappingInfo(),
                                    journeys[0].getChangeItineraryStatusInfo(),
                                    journeys[0].isPast())
                            ).setID(journeys[0].getID()).setTag(journeys[0].getTag())
                                    .setProductGroups(journeys[0].getProductGroups()).setCriterias(journeys[0]
                                            .getCriterias()).setSpecialOffer(journeys[0].getSpecialOffer())
                                    .setTrips(tripsNew)
                                    : (new cyraZoMutableJourneyInfo(
                                    journeys[0].getOrigin(),
                                    journeys[0].getDestination(),
                                    journeys[0].getTrips(),
                                    journeys[0].getProductGroups(),
                                    journeys[0].getNumberOfZones(),
                                    journeys[0].getSaved(),
                                    journeys[0].getTravellerMappingInfo(),
                                    journeys[0].getChangeItineraryStatusInfo(),
                                    journeys[0].isPast())
                            ).setID(journeys[0].getID()).setTag(journeys[0].getTag())
                                    .setProductGroups(journeys[0].getProductGroups()).setCriterias(journeys[0]
                                            .getCriterias()).setSpecialOffer(journeys[0].getSpecialOffer());
                        }

                        // Only slot 0 is rebuilt; every other itinerary is kept as it was.
                        cyraZoItinerarieInfo[] itineraryInfo = Arrays.copyOf(DataService.getInstance().itineraries, DataService.getInstance().itineraries.length);
                        // Itinerary 0 keeps its order number, travellers and product type, and
                        // takes the updated journeys array.
                        itineraryInfo[0] = new cyraZoItinerarieInfo(
                                DataService.getInstance().itineraries[0].getOrdernumber(),
                                DataService.getInstance().itineraries[0].getTravellers(),
                                DataService.getInstance().itineraries[0].getProductTypeId(),
                                journeys,
                                null
                        );

                        // Writing the array back makes the chosen seats visible to the ticket
                        // request below and to later readers of DataService.
                        DataService.getInstance().itineraries = itineraryInfo;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //submit the total checkin request here
                    responseListener = this;
                    // Ticket results come back through cartListener to onTicketsLoaded or an error
                    // callback. The product-update listener is cleared while this request runs.
                    CyrazoManager.getInstance().cartListener = responseListener;

                    CyrazoManager.getInstance().listener = null;

                    // The loading indicator shown here is hidden in onTicketsLoaded, in the
                    // exception callback or by ErrorResponseRunnable.
                    CommonHelper.getInstance().showLoading(context);
                    ServiceRequester.getInstance().requestAirlineTickets(
                            DataService.getInstance().itineraries[0],
                            responseListener
                    );
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the first index whose ID is equal and whose first and last names match ignoring
     * case, or -1 if none match. For example, with travellers [id 5, id 7] and a traveler with id
     * 7 and the same names, it returns 1. FlightDetailsOLCIActivity.travellers must be non-null.
     */
    public final int findTravelerIndex(cyraZoTravelerInfo traveler) {
        int index = -1;
        for (int i = 0; i < FlightDetailsOLCIActivity.travellers.length; i++) {
            if (FlightDetailsOLCIActivity.travellers[i].getID() == traveler.getID()) {
                if (FlightDetailsOLCIActivity.travellers[i].getFirstName().equalsIgnoreCase(traveler.getFirstName()) && FlightDetailsOLCIActivity.travellers[i].getLastName().equalsIgnoreCase(traveler.getLastName())) {
                    index = i;

                    break;
                }

            }
        }
        return index;
    }

    public void updateConfirmButton(int position) {
        // Computed once from seatDetails, which is keyed from 1 like travelerSeatMaps. It is true
        // only when the next tab's key, position + 1, has a non-empty entry.
        boolean nextExists = (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0) ? (DataService.getInstance().seatDetails.get(position + 1) != null && DataService.getInstance().seatDetails.get(position + 1).size() > 0) : false;

        if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0) {
            if (position < tabLayout.getTabCount() - 1) {
                confirmButton.setText(getResources().getString(R.string.confirm));
                confirmButton.setTag(0);
            } else {
                confirmButton.setText(getResources().getString(R.string.confirm));
                confirmButton.setTag(1);
            }
        }

        if (DataService.getInstance().checkinSeatsByTab != null && DataService.getInstance().checkinSeatsByTab.size() > 0) {
            // A tab counts as having seats when its list holds at least one non-null entry. The
            // seated count is size minus nulls: [seatA, null] counts 1.
            if (DataService.getInstance().checkinSeatsByTab.get(position) != null && DataService.getInstance().checkinSeatsByTab.get(position).size() > Collections.frequency(DataService.getInstance().checkinSeatsByTab.get(position), null)) {
                // On a non-last tab with seats, the tag is always 0. With 2 travelers, [seatA,
                // null] shows "confirm" and [seatA, seatB] shows the next-flight label.
                if (position < tabLayout.getTabCount() - 1) {
                    if (DataService.getInstance().checkinSeatsByTab.get(position).size() - Collections.frequency(DataService.getInstance().checkinSeatsByTab.get(position), null) == DataService.getInstance().checkinTravelers.length) {
                        confirmButton.setText(getResources().getString(R.string.lbl_next_flight));
                        confirmButton.setTag(0);
                    } else {
                        confirmButton.setText(getResources().getString(R.string.confirm));
                        confirmButton.setTag(0);
                    }
                } else {
                    // On the last tab, the tag is always 1. The check-in label appears only when
                    // every check-in traveler has a seat.
                    if (DataService.getInstance().checkinSeatsByTab.get(position).size() - Collections.frequency(DataService.getInstance().checkinSeatsByTab.get(position), null) == DataService.getInstance().checkinTravelers.length) {
                        confirmButton.setText(getResources().getString(R.string.lbl_check_in));
                        confirmButton.setTag(1);
                    } else {
                        confirmButton.setText(getResources().getString(R.string.confirm));
                        confirmButton.setTag(1);
                    }
                }
            } else {
                // A tab with no chosen seats always gets tag 1, so a click submits check-in even
                // from a non-last tab. The label is "confirm" when the next key in seatDetails has
                // entries, and a skip label otherwise.
                if (position < tabLayout.getTabCount() - 1) {
                    if (nextExists)
                        confirmButton.setText(getResources().getString(R.string.confirm));
                    else
                        confirmButton.setText(getResources().getString(R.string.lbl_skip_seat_all));
                    confirmButton.setTag(1);
                } else {
                    if (nextExists)
                        confirmButton.setText(getResources().getString(R.string.confirm));
                    else
                        confirmButton.setText(getResources().getString(R.string.lbl_skip_seat));
                    confirmButton.setTag(1);
                }
            }
        } else {
            // This branch is taken when no tab has any chosen seats yet. It uses the same labels
            // and tag 1 as the no-seat case above.
            if (position < tabLayout.getTabCount() - 1) {
                if (nextExists)
                    confirmButton.setText(getResources().getString(R.string.confirm));
                else
                    confirmButton.setText(getResources().getString(R.string.lbl_skip_seat_all));
                confirmButton.setTag(1);
            } else {
                if (nextExists)
                    confirmButton.setText(getResources().getString(R.string.confirm));
                else
                    confirmButton.setText(getResources().getString(R.string.lbl_skip_seat));
                confirmButton.setTag(1);
            }
        }

    }

    @Override
    public void processResponse(HttpClient client, PlannerContext mrClient, final int ErrorCode, final String ErrorString) {
        // The error reaches the UI thread twice: this post runs ErrorResponseRunnable, which posts
        // ErrorDisplayRunnable in turn.
        runOnUiThread(new ErrorResponseRunnable(this, ErrorString, ErrorCode));

    }


    @Override
    public void onTicketsLoaded(final cyraZoAirlineTicketInfo[] tickets, HttpClient client, PlannerContext mrClient) {
        // The tickets argument is not read. The activity stays open under the success screen
        // because finish is not called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(SeatSelectOLCIActivity.this, CheckInSuccessOLCIActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * The success flag is not read, so the same steps run for every value.
     */
    @Override
    public void processResponse(final Boolean success, HttpClient client, PlannerContext mrClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The seat map currently in DataService is stored under the product just
                // submitted.
                DataService.getInstance().seatMapsById.put(productIndex, DataService.getInstance().seatMap);
                tabCompleted.set(currentTab, true);
                // reopen this screen after the first product
                if (productIndex == 0) {
                    DataService.getInstance().seatDetailsByTraveler = DataService.getInstance().checkinSeatsByTab;
                    // The restart uses the same intent, and the zero transitions suppress the
                    // animation on both the finish and the start. The new instance begins again
                    // with productIndex -1.
                    EmergencyContactOLCIActivity.isBusy = true;
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For each ticket, every tab list loses the first seat whose passenger id
                    // matches the ticket's traveler, ignoring case. For example, tab 0 [P1, P2]
                    // becomes [P2] for a P1 ticket.
                    if (DataService.getInstance().airlineTicketsAlt != null && DataService.getInstance().airlineTicketsAlt.length > 0) {
                        for (int i = 0; i < DataService.getInstance().airlineTicketsAlt.length; i++) {
                            String externalPassengerId = DataService.getInstance().airlineTicketsAlt[i].getTraveler().getExternalPassengerId();
                            Iterator mapIterator = DataService.getInstance().seatDetailsByTraveler.entrySet().iterator();
                            while (mapIterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) mapIterator.next();
                                int mapKey = Integer.parseInt(entry.getKey().toString());
                                List<cyraZoSeatDetailInfo> mapValue = (List<cyraZoSeatDetailInfo>) entry.getValue();
                                for (cyraZoSeatDetailInfo seat : mapValue) {
                                    if (seat != null && externalPassengerId.equalsIgnoreCase(seat.getPassengerExternalId())) {
                                        DataService.getInstance().seatDetailsByTraveler.get(mapKey).remove(seat);
                                        // Stopping after the removal is needed, because continuing
                                        // a for-each loop over a list that was just modified would
                                        // throw ConcurrentModificationException.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the removals even if they threw, so the product sequence keeps
                // moving.
                advanceToNextProduct(SeatSelectOLCIActivity.this);
            }
        });

    }

    /**
     * Static and given the activity, so ErrorDisplayRunnable can also move the sequence on for
     * code 83. The index is incremented before the bound check. With two cached products, the
     * index goes -1 to 0 (submit), 0 to 1 (submit) and 1 to 2 (nothing happens, and no loading
     * indicator is shown).
     */
    public static void advanceToNextProduct(SeatSelectOLCIActivity seatSelectOLCIActivity) {


        seatSelectOLCIActivity.productIndex++;

        if (seatSelectOLCIActivity.productIndex < DataService.getInstance().productsCache.size()) {
            if (DataService.getInstance().productsCache != null && DataService.getInstance().productsCache.size() > 0) {
                Log.d("", "_productsList size:" + DataService.getInstance().productsCache.size());

                CommonHelper.getInstance().showLoading(seatSelectOLCIActivity.context);

                // Restores the product-update listener, which the check-in submit cleared.
                CyrazoManager.getInstance().listener = seatSelectOLCIActivity.listener;
                // The static travellers array is copied into a fresh list for the request.
                ArrayList<cyraZoTravelerInfo> travelers = new ArrayList<cyraZoTravelerInfo>(Arrays.asList(FlightDetailsOLCIActivity.travellers));

                seatSelectOLCIActivity.seatManager.submitUpdate(
                        DataService.getInstance().productsCache.get(seatSelectOLCIActivity.productIndex),
                        travelers,
                        DataService.getInstance().pageIndex,
                        DataService.getInstance().orderNumber,
                        seatSelectOLCIActivity.listener);
            } else {
                Log.d("", "_productsList null");
            }
        }
    }

    @Override
    public void processResponse(Exception ex, HttpClient client, PlannerContext mrClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                // The initialized flag in DataService is reset before the popup. Failures while
                // showing the popup are ignored.
                DataService.getInstance().initialized = false;
                try {
                    ErrorPopup mError = new ErrorPopup();
                    mError.showErrorPopup(SeatSelectOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llParent), 0);
                } catch (Exception e) {
                }

            }
        });


    }

    /**
     * This and every later overload have empty bodies, so profile, payment, product, journey,
     * order, traffic and itinerary results are ignored on this screen.
     */
    @Override
    public void processResponse(mProfileAddressInfo pAddress, HttpClient paramHttpClient, mProfile mprofile) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo pPersonal, HttpClient paramHttpClient, mProfile mprofile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo pProfile, HttpClient paramHttpClient, mProfile mprofile) {

    }

    @Override
    public void processResponse(mPointAccountInfo pPoints, ArrayList<mPointStoredCardInfo> pCards, PaymentSession pClient) {

    }

    @Override
    public void processResponse(mPointCardInfo txnTicket, PaymentSession reqClient, int requestType) {

    }

    @Override
    public void processResponse(mPointTxnInfo loyaltyTransaction, int requestType) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient paramHttpClient, PlannerContext mrClient) {

    }

    @Override
    public void processResponse(TypedMap<String, Object>[] tickets, HttpClient client, PlannerContext mrClient) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> ticket, HttpClient client, mProfile mprofile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] pAddress, HttpClient paramHttpClient, mProfile mprofile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] pProfile, HttpClient paramHttpClient, mProfile mprofile) {

    }

    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> cards) {

    }

    /**
     * Result codes delivered here are ignored; errors reach the screen only through the other
     * error callbacks.
     */
    @Override
    public void onResultCode(int errorCode, HttpClient httpClient, PlannerContext cyraZoClient) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeys) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {

    }


    @Override
    public void processResponse(cyraZoTrafficInfo[] infos, HttpClient httpClient, PlannerContext cyraZoClient) {

    }


    /**
     * Itinerary results are ignored; the screen works only from DataService.itineraries.
     */
    @Override
    public void onItineraryResult(int resultCode, cyraZoItinerarieInfo[] itineraries, HttpClient httpClient, PlannerContext cyraZoClient) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] availableProducts) {

    }
}
