/*
 * Shows the add-on selection screen for the multi-city journey held in DataService. A single tab
 * shows the departure date and the route from the first leg's origin to the last leg's
 * destination. The list below has one row per leg and is driven by PassengerComfortKitAdapter,
 * which also receives the caller's TAG. When the user confirms, the adapter's static
 * selectionsByTab map is filed into MultiCityAddonsActivity.productsByTag under that tag, and the
 * screen closes. If there is no journey, the screen finishes before any of this is built.
 */
package com.valrelor.od.app.activity;

import sdk.mretail.core.PlannerContext;
import android.app.Activity;
import android.content.Context;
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
import sdk.mretail.core.PlannerContext.Region;
import app.ui.adapter.PassengerComfortKitAdapter;
import app.ui.adapter.TripRow;
import app.boarding.NavigationMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ComfortKitSelMulticityActivity extends Activity implements View.OnClickListener {

    public ImageView backImage, cartImage, menuImage;
    public Button confirmButton;
    public RecyclerView tripsRecycler;
    /**
     * Static, so it holds the count view of whichever instance ran onCreate most recently.
     */
    public static TextView cartCountView;
    public PassengerComfortKitAdapter adapter;
    public List<TripRow> trips;
    public TabLayout tabLayout;
    public NavigationMenu menuHelper;
    public Context context;
    public cyraZoJourneyInfo journey;
    /**
     * Key under which confirmed selections are stored in MultiCityAddonsActivity.productsByTag;
     * stays "" when the TAG extra is absent.
     */
    public String tag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Every short name on this screen is resolved for this one region.
        Region region = Region.us;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multicity_comfykit);
        if ((this.getIntent().getExtras() != null) && this.getIntent().getExtras().containsKey("TAG")) {
            tag = this.getIntent().getExtras().getString("TAG", "");
        }

        tripsRecycler = findViewById(R.id.tripsMulticityRecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        tripsRecycler.setLayoutManager(layoutManager);
        tripsRecycler.setItemAnimator(new DefaultItemAnimator());
        cartCountView = (TextView) findViewById(R.id.textcartcounts);
        // Must be assigned before createTabView runs, because the inflater there is built from
        // this context.
        context = this;

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        menuHelper = new NavigationMenu(this, context, true);
        backImage = (ImageView) findViewById(R.id.imgBack);
        cartImage = (ImageView) findViewById(R.id.imgCart);
        menuImage = (ImageView) findViewById(R.id.imgMenu);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        // The tab has to exist before bindTabDetails and highlightTab, which both fetch tab 0's
        // custom view.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView()));

        backImage.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        menuImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        journey = DataService.getInstance().journey;
        // Without a journey the activity finishes and returns early, so no adapter is ever
        // attached to the list.
        if (journey == null) {
            finish();
            return;
        }


        // An empty trips array fails on the index reads that follow.
        int tripSize = journey.getTrips().length;
        String fromText = "";
        String toText = "";

        // Builds a two-digit day, an English three-letter month and a two-digit year, joined by
        // single spaces.
        String onward_Date = new SimpleDateFormat("dd", Locale.ENGLISH).format(journey.getDeparture().getTime()) + ' ' +
                new SimpleDateFormat("MMM", Locale.ENGLISH).format(journey.getDeparture().getTime()) + ' ' +
                new SimpleDateFormat("yy", Locale.ENGLISH).format(journey.getDeparture().getTime());

        // For a three-leg journey, the origin comes from leg 0 and the destination from leg 2
        // (tripSize - 1).
        fromText = journey.getTrips()[0].getOrigin().getShortName(region);
        toText = journey.getTrips()[tripSize - 1].getDestination().getShortName(region);

        bindTabDetails(0, onward_Date, fromText, toText);
        highlightTab(0);
        tabLayout.getTabAt(0).select();
        tabLayout.setBackgroundResource(R.drawable.flight_tab_white);

        if (journey != null) {
            // Builds one row per leg, in trip order, each titled "origin to destination".
            trips = new ArrayList<TripRow>();

            int size = journey.getTrips().length;
            String mTitle = "";
            for (int i = 0; i < size; i++) {
                // a trailing backslash is appended and then cut off again
                mTitle = ((journey.getTrips()[i].getOrigin().getShortName(region))
                        + " to " + (journey.getTrips()[i].getDestination().getShortName(region))) + "\\";
                mTitle = mTitle.substring(0, mTitle.length() - 1);
                TripRow trip = new TripRow();
                trip.title = mTitle;
                trips.add(trip);
            }
        }

        // The adapter gets the tag so that its selections can be matched to this screen's entry.
        adapter = new PassengerComfortKitAdapter(ComfortKitSelMulticityActivity.this, trips, tag);
        tripsRecycler.setAdapter(adapter);

    }

    /**
     * Inflates the tab layout with no parent; its labels are filled in afterwards by
     * bindTabDetails.
     */
    public View createTabView() {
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
                finish();
                break;

            case R.id.imgMenu:
                menuHelper.toggleDrawer(true);
                break;

            case R.id.buttonConfirm:

                // Confirming stores the shared selection map when it holds any entries, and stores
                // null otherwise, so an empty selection clears that tag's entry.
                if (PassengerComfortKitAdapter.selectionsByTab.size() > 0)
                    MultiCityAddonsActivity.productsByTag.put(tag, PassengerComfortKitAdapter.selectionsByTab);
                else
                    MultiCityAddonsActivity.productsByTag.put(tag, null);



                finish();

                break;

        }
    }

    /**
     * Fills the date, source and destination labels of the tab at position, loading the semibold
     * font from assets separately for each label.
     */
    public void bindTabDetails(int position, String date, String mFrom, String mTo) {
        View view = tabLayout.getTabAt(position).getCustomView();
        TextView date1 = view.findViewById(R.id.txtDate);
        date1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        date1.setText(date);
        TextView from = view.findViewById(R.id.txtSource);
        TextView to = view.findViewById(R.id.txtDestination);
        from.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        to.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        from.setText(mFrom);
        to.setText(mTo);
    }

    /**
     * Marks the tab as active by tinting its three labels pink and switching its arrow to the pink
     * icon.
     */
    public void highlightTab(int position) {
        View view = tabLayout.getTabAt(position).getCustomView();
        TextView date1 = view.findViewById(R.id.txtDate);
        TextView from = view.findViewById(R.id.txtSource);
        TextView to = view.findViewById(R.id.txtDestination);
        date1.setTextColor(getResources().getColor(R.color.colorthemepink));
        from.setTextColor(getResources().getColor(R.color.colorthemepink));
        to.setTextColor(getResources().getColor(R.color.colorthemepink));
        ImageView img = view.findViewById(R.id.imgArrow);
        img.setImageResource(R.mipmap.arrow_right_pink_icon);

    }


}
