/*
 * Shows the comfort-kit selection screen for an onward or return flight group, found through
 * JourneyFilter using the ids stored in DataService. Intent extras set tripType, and
 * DataService.offlineMode decides whether there is one tab or two. onCreate fills the tab header
 * or headers with date and route, marks one tab active, builds one "origin to destination" row per
 * leg of the chosen journey, and hands the rows and tripType to ComfortKitAdapter. The tab-view
 * helpers depend on the tabs already existing, and a ComfortKitTabListener is attached only after
 * the initial tab has been set up.
 */
package com.valrelor.od.app.activity;

import sdk.mretail.core.PlannerContext;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.cart.DataService;
import app.cart.JourneyFilter;
import sdk.mretail.core.PlannerContext.Region;
import app.listeners2.ComfortKitTabListener;
import app.ui.adapter.TripRow;
import app.ui.adapter.ComfortKitAdapter;
import app.boarding.NavigationMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ComfortKitSelectionActivity extends Activity implements View.OnClickListener {
    public ImageView backImage, cartImage, menuImage;
    public Button confirmButton;
    public RecyclerView tripsRecycler;
    /**
     * Static, so it refers to the count view of the most recently created instance.
     */
    public static TextView cartCountView;
    public ComfortKitAdapter adapter;
    public List<TripRow> trips;
    public TabLayout tabLayout;
    public NavigationMenu menuHelper;
    public Context context;
    /**
     * Copied from DataService.offlineMode. When true, the screen adds a second tab and Back opens
     * BookingDetailsMBActivity.
     */
    public boolean isBookingFlow=false;
    /**
     * Chosen in onCreate from the intent extras; MUTLICITY is used when neither flag key is
     * present.
     */
    public enum TripType {
        ONWARD, RETURN,MUTLICITY;
    }

    public TripType tripType;
    public cyraZoJourneyInfo onwardJourney, returnJourney;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfort_kit_selection);

        // Only the presence of the key matters: FOR_ONWARD is checked first, so an intent carrying
        // both keys is treated as ONWARD.
        if((this.getIntent().getExtras()!=null) && this.getIntent().getExtras().containsKey("FOR_ONWARD")) {
            this.getIntent().getExtras().getBoolean("FOR_ONWARD", false);
            tripType = TripType.ONWARD;
        }else if((this.getIntent().getExtras()!=null) && this.getIntent().getExtras().containsKey("FOR_RETURN")) {
            tripType = TripType.RETURN;
        }else {
            tripType = TripType.MUTLICITY;
        }

        isBookingFlow= DataService.getInstance().offlineMode;

        tripsRecycler = findViewById(R.id.tripsRecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        tripsRecycler.setLayoutManager(layoutManager);
        tripsRecycler.setItemAnimator(new DefaultItemAnimator());
        cartCountView = (TextView) findViewById(R.id.textcartcounts);
        context=this;

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        menuHelper = new NavigationMenu(this, context, true);
        backImage = (ImageView) findViewById(R.id.imgBack);
        cartImage = (ImageView) findViewById(R.id.imgCart);
        menuImage = (ImageView) findViewById(R.id.imgMenu);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView()));

        // In booking flow, tab 0 is meant for the onward group and tab 1 for the return group.
        if(isBookingFlow)
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView()));

        backImage.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        menuImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Region region = Region.us;
        // Group "1" is the onward journey, picked by onwardJourneyId; group "2" is the return
        // journey, picked by returnJourneyId.
        onwardJourney = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId);
        returnJourney = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId);

        // A return group selects the two-journey layout. Otherwise only the onward group is shown.
        if(returnJourney!=null) {

            int journeySize;
            String fromText="";
            String toText="";
            // Both dates use the two-digit day, English three-letter month and two-digit year
            // format. Every path reads onwardJourney, so it must be non-null.
            String onward_Date = new SimpleDateFormat("dd", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime()) + ' ' +
                    new SimpleDateFormat("MMM", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime()) + ' ' +
                    new SimpleDateFormat("yy", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            String return_Date = new SimpleDateFormat("dd", Locale.ENGLISH).format(returnJourney.getDeparture().getTime()) + ' ' +
                    new SimpleDateFormat("MMM", Locale.ENGLISH).format(returnJourney.getDeparture().getTime()) + ' ' +
                    new SimpleDateFormat("yy", Locale.ENGLISH).format(returnJourney.getDeparture().getTime());
            int tripSize1 = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips().length;
            int tripSize2 = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId).getTrips().length;


            // ONWARD fills tab 0 with the onward route and lists the onward legs; every other type
            // lists the return legs.
            if(tripType==TripType.ONWARD){
                // Index of the last leg. For two legs this is 1, so the route runs from leg 0's
                // origin to leg 1's destination.
                journeySize = tripSize1-1;
                fromText=JourneyFilter
                        .getInstance()
                        .findJourneyGroups("1",
                                DataService.getInstance().onwardJourneyId)
                        .getTrips()[0].getOrigin().getShortName(region);


                toText=(JourneyFilter
                        .getInstance()
                        .findJourneyGroups("1",
                                DataService.getInstance().onwardJourneyId)
                        .getTrips()[journeySize].getDestination().getShortName(region));

                bindTabDetails(0, onward_Date, fromText, toText);

                buildOnwardTripLabels();
                setupAdapter();
            }else {
                // Booking flow fills both tabs: onward in 0 and return in 1.
                if(isBookingFlow){
                    journeySize = tripSize1-1;
                    fromText=JourneyFilter
                            .getInstance()
                            .findJourneyGroups("1",
                                    DataService.getInstance().onwardJourneyId)
                            .getTrips()[0].getOrigin().getShortName(region);


                    toText=(JourneyFilter
                            .getInstance()
                            .findJourneyGroups("1",
                                    DataService.getInstance().onwardJourneyId)
                            .getTrips()[journeySize].getDestination().getShortName(region));

                    bindTabDetails(0, onward_Date, fromText, toText);

                    journeySize = tripSize2-1;
                    fromText=JourneyFilter
                            .getInstance()
                            .findJourneyGroups("2",
                                    DataService.getInstance().returnJourneyId)
                            .getTrips()[0].getOrigin().getShortName(region);


                    toText=(JourneyFilter
                            .getInstance()
                            .findJourneyGroups("2",
                                    DataService.getInstance().returnJourneyId)
                            .getTrips()[journeySize].getDestination().getShortName(region));

                    bindTabDetails(1, return_Date, fromText, toText);

                }else{

                    // With only one tab, the return route takes tab 0.
                    journeySize = tripSize2-1;
                    fromText=JourneyFilter
                            .getInstance()
                            .findJourneyGroups("2",
                                    DataService.getInstance().returnJourneyId)
                            .getTrips()[0].getOrigin().getShortName(region);


                    toText=(JourneyFilter
                            .getInstance()
                            .findJourneyGroups("2",
                                    DataService.getInstance().returnJourneyId)
                            .getTrips()[journeySize].getDestination().getShortName(region));

                    bindTabDetails(0, return_Date, fromText, toText);
                }

                // Rebuilds trips from the return legs; setupAdapter must follow so the adapter
                // receives the new list.
                buildReturnTripLabels();
                setupAdapter();

            }

            // Booking flow with RETURN or MUTLICITY selects tab 1. ONWARD, and any non-booking
            // case, selects tab 0.
            int selectedTab = (isBookingFlow && tripType != TripType.ONWARD) ? 1 : 0;
            highlightTab(selectedTab);
            tabLayout.getTabAt(selectedTab).select();

            // In booking flow both tabs are filled across the width and the tab whose legs are not
            // listed starts inactive. The white background is applied only when there is a single tab.
            if(isBookingFlow) {
                // 1 - selectedTab gives the other tab: 0 becomes 1 and 1 becomes 0.
                unhighlightTab(1 - selectedTab);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }else
                tabLayout.setBackgroundResource(R.drawable.flight_tab_white);

        }else {

            // With no return group, only the onward journey is shown, in tab 0.
            String onward_Date = new SimpleDateFormat("dd", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime()) + ' ' +
                    new SimpleDateFormat("MMM", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime()) + ' ' +
                    new SimpleDateFormat("yy", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            // The last-leg index is tripSize1 - 1, the same arithmetic as journeySize in the
            // branch above.
            int tripSize1 = JourneyFilter
                    .getInstance()
                    .findJourneyGroups("1",
                            DataService.getInstance().onwardJourneyId)
                    .getTrips().length;

            String fromText=JourneyFilter
                    .getInstance()
                    .findJourneyGroups("1",
                            DataService.getInstance().onwardJourneyId)
                    .getTrips()[0].getOrigin().getShortName(region);

            String toText=(JourneyFilter
                    .getInstance()
                    .findJourneyGroups("1",
                            DataService.getInstance().onwardJourneyId)
                    .getTrips()[tripSize1-1].getDestination().getShortName(region));
            bindTabDetails(0, onward_Date, fromText, toText);
            highlightTab(0);
            tabLayout.getTabAt(0).select();
            tabLayout.setBackgroundResource(R.drawable.flight_tab_white);

            buildOnwardTripLabels();
            setupAdapter();
        }
        // Attached after the initial select(), so the listener is not called for that first
        // selection.
        tabLayout.addOnTabSelectedListener(new ComfortKitTabListener(this));
    }


    /**
     * Replaces trips with one row per onward leg, in order, each titled "origin to destination".
     */
    public final void buildOnwardTripLabels() {
        trips = new ArrayList<TripRow>();
        int size = onwardJourney.getTrips().length;
        String mTitle = "";

        for (int i = 0; i < size; i++) {
            Region region = Region.us;
            // a trailing backslash is appended and then cut off again
            mTitle = ((onwardJourney.getTrips()[i].getOrigin().getShortName(region))
                    + " to " + (onwardJourney.getTrips()[i].getDestination().getShortName(region))) + "\\";
            mTitle = mTitle.substring(0, mTitle.length() - 1);
            TripRow trip = new TripRow();
            trip.title = mTitle;
            trips.add(trip);
        }
    }

    /**
     * Same as buildOnwardTripLabels but reads returnJourney, so it needs a non-null return group.
     */
    public final void buildReturnTripLabels() {
        trips = new ArrayList<TripRow>();
        String mTitle = "";
        int size = returnJourney.getTrips().length;

        for (int i = 0; i < size; i++) {
            Region region = Region.us;
            mTitle = ((returnJourney.getTrips()[i].getOrigin().getShortName(region))
                    + " to " + (returnJourney.getTrips()[i].getDestination().getShortName(region))) + "\\";
            mTitle = mTitle.substring(0, mTitle.length() - 1);
            TripRow trip = new TripRow();
            trip.title = mTitle;
            trips.add(trip);
        }
    }

    /**
     * Inflates an unattached tab view; bindTabDetails later fills its labels.
     */
    public View createTabView(){
        View convertView = LayoutInflater.from(context).inflate(R.layout.addons_tab, null, false);
        TextView date = convertView.findViewById(R.id.txtDate);
        TextView from = convertView.findViewById(R.id.txtSource);
        TextView to = convertView.findViewById(R.id.txtDestination);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // In booking flow, Back first opens BookingDetailsMBActivity and then closes this
                // screen. Otherwise it only closes.
                if(isBookingFlow)
                    startActivity(new Intent(this, BookingDetailsMBActivity.class));
                finish();
                break;

            case R.id.imgMenu:
                menuHelper.toggleDrawer(true);
                break;

            // Confirm only closes the screen; this class stores no selection.
            case R.id.buttonConfirm:
                finish();
                break;

        }
    }

    /**
     * Looks up the tab's custom view by position, so the tab must already have been added. Loads
     * the semibold font from assets separately for each label.
     */
    public final void bindTabDetails(int position,String date,String mFrom,String mTo){
        View view= tabLayout.getTabAt(position).getCustomView();
        TextView date1= view.findViewById(R.id.txtDate);
        date1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        date1.setText(date);
        TextView from= view.findViewById(R.id.txtSource);
        TextView to= view.findViewById(R.id.txtDestination);
        from.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        to.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        from.setText(mFrom);
        to.setText(mTo);
    }

    /**
     * Marks the active tab with pink labels and the pink arrow icon.
     */
    public final void highlightTab(int position){
        View view= tabLayout.getTabAt(position).getCustomView();
        TextView date1= view.findViewById(R.id.txtDate);
        TextView from= view.findViewById(R.id.txtSource);
        TextView to= view.findViewById(R.id.txtDestination);
        date1.setTextColor(getResources().getColor(R.color.colorthemepink));
        from.setTextColor(getResources().getColor(R.color.colorthemepink));
        to.setTextColor(getResources().getColor(R.color.colorthemepink));
        ImageView img=view.findViewById(R.id.imgArrow);
        img.setImageResource(R.mipmap.arrow_right_pink_icon);
    }

    /**
     * Marks a tab as inactive with white labels and the light purple arrow icon.
     */
    public final void unhighlightTab(int position){
        View view= tabLayout.getTabAt(position).getCustomView();
        TextView date1= view.findViewById(R.id.txtDate);
        TextView from= view.findViewById(R.id.txtSource);
        TextView to= view.findViewById(R.id.txtDestination);
        date1.setTextColor(getResources().getColor(R.color.colorWhite));
        from.setTextColor(getResources().getColor(R.color.colorWhite));
        to.setTextColor(getResources().getColor(R.color.colorWhite));
        ImageView img=view.findViewById(R.id.imgArrow);
        img.setImageResource(R.mipmap.arrow_right_light_purple_icon);
    }

    /**
     * Creates a new adapter over the current trips and tripType, replacing any adapter already on
     * the list.
     */
    public final void setupAdapter() {
        adapter = new ComfortKitAdapter(this, trips, tripType);
        tripsRecycler.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the offline flag, which changes how Back behaves. The tabs built in onCreate
        // are not rebuilt.
        isBookingFlow= DataService.getInstance().offlineMode;
    }


}
