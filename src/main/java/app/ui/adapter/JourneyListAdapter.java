/*
 * Builds the two-level list of flight search results: each group row summarises one journey
 * (times, airports, stops, cheapest price, route heading), and its single child row hosts a
 * RecyclerView of fare options driven by FareAdapter. getChildView relies on getGroupView having
 * already run for the position, because it reads the shared fareTotals, fareFlags and promoApplied
 * fields and JourneyFilter.lastSearchFlag that getGroupView writes. Fare totals, sold-out flags
 * and promo amounts come from per-group lists in the JourneyFilter singleton, indexed by group
 * position, with the shared fields as fallback. Tapping the more-details text opens
 * FlightDetailsActivity for that journey's ID.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.FlightDetailsActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.SearchResultActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.boarding.AmountFormatter;
import app.cart.BookingParams;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list adapter with one child per journey. Group and child IDs are their positions, and
 * getGroup/getChild return null, so callers get views from it but no backing objects.
 */
public class JourneyListAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflating, for resources and to start FlightDetailsActivity directly, so it has to
     * be a context that can start activities.
     */
    public Context context;
    /**
     * Journeys in display order; the array index is the group position used for every per-group
     * JourneyFilter list lookup.
     */
    public cyraZoJourneyInfo[] journeys;
    /**
     * Search keys given to JourneyFilter when fee totals, availability or promo amounts must be
     * computed for a journey instead of read from the cached lists.
     */
    public ArrayList<String> searchKeys;
    /**
     * When true, the child row keeps only six named fare keys and the fare adapter also gets
     * selectedIndex as its leg index; when false, every key in the fare map reaches the fare list.
     */
    public boolean useFareBrands;
    /**
     * Written by getGroupView from the promo lookup for the group it just drew, and read by
     * getChildView, so a child's promo label follows the most recently drawn group.
     */
    public boolean promoApplied = false;
    /**
     * Holds the FareAdapter built for the most recently drawn child row; each getChildView call
     * replaces it.
     */
    public FareAdapter adapter = null;
    /**
     * Supplies cached per-group fee totals and sold-out flags, duration formatting, and the
     * fallback computations used in getGroupView.
     */
    public JourneyFilter fareManager;
    /**
     * Fare totals by fare key for the group last drawn by getGroupView; getChildView copies from
     * it only when JourneyFilter has no cached entry at that position.
     */
    public HashMap<String, Long> fareTotals;
    /**
     * Sold-out flags by fare key, filled and used the same way as fareTotals.
     */
    public HashMap<String, Boolean> fareFlags;
    /**
     * Promotion banner of the most recently inflated group header; made visible for an active type
     * "1" promo.
     */
    public LinearLayout promotionContainer;
    /**
     * Copied into the fare adapter's legIndex when fare brands are used; this class only reads it.
     */
    public int selectedIndex;
    /**
     * ID of the journey whose child row was drawn last, passed on to FareAdapter.
     */
    public int journeyId;
    /**
     * Forwarded to FareAdapter and to FlightDetailsActivity as the "openReturnFlightScreen" extra.
     */
    public Boolean openReturn;
    /**
     * Forwarded to FareAdapter and to FlightDetailsActivity as the "isOpenfromSearchResult" extra.
     */
    public Boolean fromSearch;
    /**
     * Static, so it holds the carrier name of whichever group header was drawn last, across all
     * instances of this adapter.
     */
    public static String airlineName = "";
    /**
     * Passed through to every FareAdapter built in getChildView.
     */
    public ResultCallback searchSession;

    /**
     * Stores the inputs as given; fareTotals and fareFlags stay null until getGroupView fills
     * them.
     */
    public JourneyListAdapter(final Context context,Activity activity, boolean fromSearch, final boolean openReturn, cyraZoJourneyInfo[] cyraZoJourneyInfos,
                              ArrayList<String> searchKeys, JourneyFilter fareManager, ResultCallback searchSession, boolean useFareBrands) {
        this.context = context;
        this.openReturn = openReturn;
        this.fromSearch = fromSearch;
        this.journeys = cyraZoJourneyInfos;
        this.searchKeys = searchKeys;
        this.useFareBrands = useFareBrands;
        this.fareManager = fareManager;
        this.searchSession = searchSession;
    }

    /**
     * Returns the position of the first journey whose first trip departs from, or whose last trip
     * arrives at, the given airport ID, or -1 when none matches. For example, with journeys [A→B,
     * C→A] and airport A, position 0 is returned even though position 1 matches too.
     */
    public final int indexForAirport(int airport) {
        for (int i = 0; i < journeys.length; i++) {
            int lastTrip = journeys[i].getTrips().length;
            // Every journey needs at least one trip, since index 0 and length-1 are read;
            // connecting airports between the first origin and the last destination never match.
            if(journeys[i].getTrips()[0].getOrigin().getID() == airport){
                return i;
            }
            if(journeys[i].getTrips()[lastTrip-1].getDestination().getID() == airport){
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Fills the single child row of a group: flight numbers, operated-by note or aircraft types,
     * and the promo label. It then builds the fare option list from fare totals, sold-out flags
     * and promo amounts, attaches product data to it and hands it to a new FareAdapter.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {

        // A recycled row is reused and only a null view is inflated, so every widget below is set
        // again on each call.
        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = infalInflater.inflate(R.layout.searchresult_item_child, parent, false);
        }

        RecyclerView rvFleDataRecycleView = view.findViewById(R.id.recycler_view);
        TextView tvFileNameText = view.findViewById(R.id.txtflightno);
        TextView promotionEligibleText = view.findViewById(R.id.txtPromoApplied);
        tvFileNameText.setVisibility(View.VISIBLE);

        LinearLayout llOperatedByContainer = view.findViewById(R.id.llOperatedByContainer);
        TextView txtOperatedByAirline = view.findViewById(R.id.txtOperatedByAirlineLable);
        TextView txtAircraftType = view.findViewById(R.id.txtAirCraftType);
        // The first trip's flight label is its first carrier's code and number joined by a space,
        // e.g. "XX 10"; the aircraft label is the vehicle type and name, joined the same way.
        String fname = journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[0].getCode()+" "+journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[0].getNumber();
        String flightAircraft = journeys[groupPosition].getTrips()[0].getTransportation().getVehicle().getType()+" "+journeys[groupPosition].getTrips()[0].getTransportation().getVehicle().getName();
        // fname holds the last flight number, flightNoText the html shown to the user
        String flightNoText = fname;

        // The highlight is decided by the trip's last carrier, while the label comes from its
        // first carrier; a code of "id" or "tk", in any case, wraps the label in a coloured font
        // tag that Html.fromHtml renders later.
        if( journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("id") ||
                journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("tk")){
            flightNoText = AppHelpers.concatThreeStrings("<font color='#be1b4a'>",fname,"</font>");
        }
        // These flags record whether any trip's last carrier has code "id" or "tk", checked over
        // all trips; they choose the operated-by label below.
        boolean isOperatedByBatic = false;
        boolean isOperatedByTurkish = false;
        if(journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("id")) {
            isOperatedByBatic = true;
        }
        else if(journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("tk")) {
            isOperatedByTurkish = true;
            AppLogger.e("_cyraZoJourneyInfos** ","TurkishAirline");
        }
        // Later trips add their flight number only when it differs from the last one appended.
        // Example: XX 10, XX 10, XX 20 give "XX 10 | XX 20"; XX 10, XX 20, XX 10 give all three
        // numbers, because only the previous distinct number is compared.
        for (int i = 1; i < journeys[groupPosition].getTrips().length; i++) {

            if(journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id")){
                isOperatedByBatic = true;
            }
            else if( journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")) {
                isOperatedByTurkish = true;
                AppLogger.e("_cyraZoJourneyInfos** ","TurkishAirline");
            }

            String tripFlightNo = journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[0].getCode()+" "+journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[0].getNumber();
            String flightAircraft1 = journeys[groupPosition].getTrips()[i].getTransportation().getVehicle().getType()+" "+journeys[groupPosition].getTrips()[i].getTransportation().getVehicle().getName();
            if(!tripFlightNo.equalsIgnoreCase(fname)) {

                // For "id" or "tk" trips the number is appended inside the same highlight tag used
                // for the first trip.
                if( journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id") ||
                        journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")){
                    flightNoText = flightNoText.concat(" | ");
                    flightAircraft = flightAircraft.concat(" | ");
                    flightNoText = flightNoText+"<font color='#be1b4a'>"+tripFlightNo+"</font>";
                }
                else {
                    flightNoText = flightNoText.concat(" | ");
                    flightAircraft = flightAircraft.concat(" | ");
                    flightNoText = AppHelpers.concatStrings(flightNoText,tripFlightNo);
                    flightAircraft = AppHelpers.concatStrings(flightAircraft,flightAircraft1);
                }
                // fname advances to this trip's number, so the next trip is compared against it.
                fname = tripFlightNo;
            }
        }

        // Both flags set gives the combined label; a single flag gives its own label. In all three
        // cases the helper is passed VISIBLE for the label and GONE for the aircraft line.
        if(isOperatedByBatic && isOperatedByTurkish) {
            AppHelpers.showTextWithVisibility(txtOperatedByAirline,View.VISIBLE,txtAircraftType,View.GONE,"Operated By Turkish And Batik Airline");
        }
        else if(isOperatedByTurkish){
            AppHelpers.showTextWithVisibility(txtOperatedByAirline,View.VISIBLE,txtAircraftType,View.GONE,"Operated By Turkish Airline");
        }
        else if(isOperatedByBatic){
            AppHelpers.showTextWithVisibility(txtOperatedByAirline,View.VISIBLE,txtAircraftType,View.GONE,"Operated By Batik Airline");
        }
        else {
            // With neither code present the operated-by line is hidden and the aircraft line
            // shown.
            txtOperatedByAirline.setVisibility(View.GONE);
            txtAircraftType.setVisibility(View.VISIBLE);
        }

        // Visibility is read back, so the aircraft text is filled only when the branch above left
        // that line showing.
        if(txtAircraftType.getVisibility() != View.GONE){
            txtAircraftType.setText(context.getString(R.string.air_craft_type)+" "+flightAircraft);
        }
        // Html.fromHtml turns the font tags into coloured spans; plain numbers pass through
        // unchanged.
        tvFileNameText.setText(Html.fromHtml(flightNoText));

        TextView tvMlyAirName = view.findViewById(R.id.txtairlinename);
        // The child row always shows the fixed airline name, while the header uses the carrier's
        // name when one is available.
        tvMlyAirName.setText("Northwind Airways");

        // promoApplied here is whatever getGroupView last wrote, not a value computed for this
        // group.
        if(promoApplied){
            promotionEligibleText.setVisibility(View.VISIBLE);
        }else{

            promotionEligibleText.setVisibility(View.GONE);
        }
        // Stored in a field so it can be passed to FareAdapter below; overwritten every time a
        // child row is drawn.
        journeyId = journeys[groupPosition].getID();
        // fareList collects one item per surviving fare key; totalsMap and soldOutMap are rebuilt
        // on every call from the cached or fallback maps.
        ArrayList<BookingParams> fareList = new ArrayList<>();
        LinkedHashMap<String, Long> totalsMap = new LinkedHashMap<>();
        LinkedHashMap<String, Boolean> soldOutMap = new LinkedHashMap<>();
        // With fare brands only MAEF, MAEF-SF, MAEP, MABF, MABP and MAEU are copied, each only
        // when non-null; insertion into a LinkedHashMap fixes that order, which the reverse walk
        // below visits from MAEU back to MAEF.
        if (useFareBrands) {
            // The cached per-group map is preferred; fareTotals, set by getGroupView, is used when
            // the list is shorter than this position.
            if (JourneyFilter.getInstance().feeTotalsList.size() > groupPosition) {
                if (JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEF") != null)
                    totalsMap.put("MAEF", JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEF"));
                if (JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEF-SF") != null)
                    totalsMap.put("MAEF-SF", JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEF-SF"));
                if (JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEP") != null)
                    totalsMap.put("MAEP", JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEP"));
                if (JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MABF") != null)
                    totalsMap.put("MABF", JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MABF"));
                if (JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MABP") != null)
                    totalsMap.put("MABP", JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MABP"));
                if (JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEU") != null)
                    totalsMap.put("MAEU", JourneyFilter.getInstance().feeTotalsList.get(groupPosition).get("MAEU"));
            } else {
                if (fareTotals.get("MAEF") != null)
                    totalsMap.put("MAEF", fareTotals.get("MAEF"));
                if (fareTotals.get("MAEF-SF") != null)
                    totalsMap.put("MAEF-SF", fareTotals.get("MAEF-SF"));
                if (fareTotals.get("MAEP") != null)
                    totalsMap.put("MAEP", fareTotals.get("MAEP"));
                if (fareTotals.get("MABF") != null)
                    totalsMap.put("MABF", fareTotals.get("MABF"));
                if (fareTotals.get("MABP") != null)
                    totalsMap.put("MABP", fareTotals.get("MABP"));
                if (fareTotals.get("MAEU") != null)
                    totalsMap.put("MAEU", fareTotals.get("MAEU"));
            }


            // Sold-out flags are chosen the same way: the cached per-group map when present,
            // otherwise the fareFlags field.
            if (JourneyFilter.getInstance().soldOutFlagsList.size() > groupPosition) {
                if (JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEF") != null)
                    soldOutMap.put("MAEF", JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEF"));
                if (JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEF-SF") != null)
                    soldOutMap.put("MAEF-SF", JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEF-SF"));
                if (JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEP") != null)
                    soldOutMap.put("MAEP", JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEP"));
                if (JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MABF") != null)
                    soldOutMap.put("MABF", JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MABF"));
                if (JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MABP") != null)
                    soldOutMap.put("MABP", JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MABP"));
                if (JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEU") != null)
                    soldOutMap.put("MAEU", JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition).get("MAEU"));
            } else {
                if (fareFlags.get("MAEF") != null)
                    soldOutMap.put("MAEF", fareFlags.get("MAEF"));
                if (fareFlags.get("MAEF-SF") != null)
                    soldOutMap.put("MAEF-SF", fareFlags.get("MAEF-SF"));
                if (fareFlags.get("MAEP") != null)
                    soldOutMap.put("MAEP", fareFlags.get("MAEP"));
                if (fareFlags.get("MABF") != null)
                    soldOutMap.put("MABF", fareFlags.get("MABF"));
                if (fareFlags.get("MABP") != null)
                    soldOutMap.put("MABP", fareFlags.get("MABP"));
                if (fareFlags.get("MAEU") != null)
                    soldOutMap.put("MAEU", fareFlags.get("MAEU"));
            }

        } else {

            // Without fare brands the whole map is copied, so keys other than the six above, such
            // as the S- and R-prefixed codes recognised below, can reach the fare list.
            if (JourneyFilter.getInstance().feeTotalsList.size() > groupPosition) {
                totalsMap = new LinkedHashMap<>(JourneyFilter.getInstance().feeTotalsList.get(groupPosition));
            } else {
                // Copying into a new map keeps later changes here away from the cached map and
                // from fareTotals.
                totalsMap = new LinkedHashMap<>(fareTotals);
            }

            if (JourneyFilter.getInstance().soldOutFlagsList.size() > groupPosition) {
                soldOutMap = new LinkedHashMap<>(JourneyFilter.getInstance().soldOutFlagsList.get(groupPosition));
            } else {
                soldOutMap = new LinkedHashMap<>(fareFlags);
            }

        }
        // text and brandRank are reassigned for every key, so each fare item gets the label and
        // rank of its own key.
        String text = "";
        int brandRank = 0;
        // The keys are walked from last to first, and each key is also used to look up its
        // amount in promoAmountsList for this group. If the key is missing, the catch below
        // turns the promo into zero.
        for (int i = totalsMap.size() - 1; i >= 0; i--) {
            // Key to label and rank: EU codes (and plain "EU") give super saver, rank 1; EP gives
            // value, 2; EF gives premium, 3; EF-SF gives shuttle, also 3; BP gives business promo,
            // 4; BF gives business flexi, 5. M, S and R prefixes are matched alike, and any other
            // key gets an empty label and rank 0.
            if (totalsMap.keySet().toArray()[i].toString().equals("MAEU")
                    || totalsMap.keySet().toArray()[i].toString().equals("SAEU")
                    || totalsMap.keySet().toArray()[i].toString().equals("RAEU")
                    || totalsMap.keySet().toArray()[i].toString().equals("EU")
            ) {
                text = context.getResources().getString(R.string.lbl_farebrand_super_saver);
                brandRank = 1;
            }else if (totalsMap.keySet().toArray()[i].toString().equals("MAEP")
                    || totalsMap.keySet().toArray()[i].toString().equals("SAEP")
                    || totalsMap.keySet().toArray()[i].toString().equals("RAEP")
            ) {
                text = context.getResources().getString(R.string.lbl_farebrand_value);
                brandRank = 2;
            } else if (totalsMap.keySet().toArray()[i].toString().equals("MAEF")
                    || totalsMap.keySet().toArray()[i].toString().equals("SAEF")
                    || totalsMap.keySet().toArray()[i].toString().equals("RAEF")
            ) {
                text = context.getResources().getString(R.string.lbl_farebrand_premium);
                brandRank = 3;
            } else if (totalsMap.keySet().toArray()[i].toString().equals("MAEF-SF")
                    || totalsMap.keySet().toArray()[i].toString().equals("SAEF-SF")
                    || totalsMap.keySet().toArray()[i].toString().equals("RAEF-SF")
            ) {
                text = context.getResources().getString(R.string.shuttle);
                brandRank = 3;
            } else if (totalsMap.keySet().toArray()[i].toString().equals("MABP")
                    || totalsMap.keySet().toArray()[i].toString().equals("SABP")
                    || totalsMap.keySet().toArray()[i].toString().equals("RABP")
            ) {
                text = context.getResources().getString(R.string.lbl_farebrand_bussiness_promo);
                brandRank = 4;
            } else if (totalsMap.keySet().toArray()[i].toString().equals("MABF")
                    || totalsMap.keySet().toArray()[i].toString().equals("SABF")
                    || totalsMap.keySet().toArray()[i].toString().equals("RABF")
            ) {
                text = context.getResources().getString(R.string.lbl_farebrand_bussiness_flexi);
                brandRank = 5;
            } else {
                text = "";
                brandRank = 0;
            }

            long finalAmount, promoAmount;
            // The amount is the key's total from the map, unboxed from its Long.
            finalAmount = totalsMap.get(totalsMap.keySet().toArray()[i]);

            try {
                // promoAmountsList is skipped while lastSearchFlag is true, which getGroupView
                // sets for an active type "1" promo, so such fares carry a zero promo amount.
                if (JourneyFilter.getInstance().promoAmountsList != null && JourneyFilter.getInstance().promoAmountsList.size() > groupPosition && !JourneyFilter.getInstance().lastSearchFlag) {
                    promoAmount = JourneyFilter.getInstance().promoAmountsList.get(groupPosition).get(
                            totalsMap.keySet().toArray()[i]
                    );
                } else {
                    promoAmount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                promoAmount = 0;
            }

            // Each key becomes one fare item with its rank, amount, promo amount, key code and
            // label; several of its fields are filled from product data further down.
            BookingParams item = new BookingParams(
                    brandRank,
                    finalAmount,
                    promoAmount,
                    totalsMap.keySet().toArray()[i].toString(),
                    text,
                    null,
                    null,
                    null,
                    false,
                    null
            );

            // The first item is always added; later items go through a check by name against the
            // items already in the list.
            if (fareList.size() > 0) {
                int foundIndex = -1;
                try {
                    // The scan keeps the index of the last entry with the same name and, when that
                    // entry has a smaller positive timestamp, gives the new item that smaller
                    // value.
                    for (int k = 0; k < fareList.size(); k++) {

                        BookingParams b = fareList.get(k);
                        if (item.name.equals(b.name)) {
                            foundIndex = k;
                            if(item.timestamp > b.timestamp && b.timestamp>0){
                                item.timestamp = b.timestamp;
                            }
                        }
                    }
                    // A new name with a positive timestamp is added straight away.
                    if (foundIndex == -1 && item.timestamp > 0) {
                        fareList.add(item);
                        continue;
                    }
                    // A new name with a zero or negative timestamp is added only if it equals one
                    // of the six brand labels from resources, ignoring case; otherwise the item is
                    // dropped.
                    if (foundIndex == -1 && (item.name.equalsIgnoreCase(context.getResources().getString(R.string.lbl_farebrand_value))
                            || item.name.equalsIgnoreCase(context.getResources().getString(R.string.lbl_farebrand_premium))
                            || item.name.equalsIgnoreCase(context.getResources().getString(R.string.shuttle))
                            || item.name.equalsIgnoreCase(context.getResources().getString(R.string.lbl_farebrand_super_saver))
                            || item.name.equalsIgnoreCase(context.getResources().getString(R.string.lbl_farebrand_bussiness_flexi))
                            || item.name.equalsIgnoreCase(context.getResources().getString(R.string.lbl_farebrand_bussiness_promo)))) {
                        fareList.add(item);
                        continue;
                    }
                    // A repeated name replaces the entry whose timestamp is 0 or larger than the
                    // new positive one. Example: existing 900, new 700 means it is replaced;
                    // existing 700, new 900 means the scan lowers the new item to 700, this check
                    // fails, and the new item is dropped.
                    if (foundIndex > -1 && (fareList.get(foundIndex).timestamp == 0
                            || (fareList.get(foundIndex).timestamp > item.timestamp && item.timestamp > 0))) {
                        // Removing and then appending moves the entry to the end; the final order
                        // comes from the sort below.
                        fareList.remove(foundIndex);
                        fareList.add(item);
                        continue;
                    }
                } catch (Exception e) {
                    // A failure while comparing, such as a null name, drops only that item and
                    // keeps the rest of the list.
                    e.printStackTrace();
                }
            } else {
                fareList.add(item);
            }

        }

        // Each product group of the journey is matched to fare items by its fare brand code.
        for (int i = 0; i < journeys[groupPosition].getProductGroups().length; i++) {
            cyraZoTravelProductInfo[] products = journeys[groupPosition].getProductGroups()[i].getProducts();
            ArrayList<cyraZoTravelProductInfo> temProducts = new ArrayList<>();
            for (int s = 0; s < products.length; s++) {
                // Candidates are products that are not sold out and whose first passenger is an
                // adult; each product needs at least one passenger, since index 0 is read.
                if (products[s].isSoldOut() == false && products[s].getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.ADULT) {
                    temProducts.add(products[s]);
                }
            }

            // The cheapest candidate by JourneyFilter.totalPrice wins, and on ties the earliest
            // one, because the comparison is strict. With no candidates productInfo stays null and
            // is still assigned below.
            cyraZoTravelProductInfo  productInfo = null;
            if(temProducts.size()>0) {
                productInfo = temProducts.get(0);
            }
            for(int s = 0;s<temProducts.size(); s++) {
                if(JourneyFilter.totalPrice(temProducts.get(s))<JourneyFilter.totalPrice(productInfo)) {
                    productInfo = temProducts.get(s);
                }
            }

            // Groups with a null or empty fare brand attach nothing and flag nothing.
            String fb = journeys[groupPosition].getProductGroups()[i].getFareBrand();
            if (fb != null && !fb.isEmpty()) {
                for (int j = 0; j < fareList.size(); j++) {
                    // Matching is by substring of the item's code, so a brand "EF" would match
                    // both "MAEF" and "MAEF-SF".
                    if (fareList.get(j).code.contains(fb)) {
                        fareList.get(j).productInfo = productInfo;
                        // Product properties 50 and 51, when present, give the fare item's
                        // selectedIndex (parsed as an int) and its note.
                        if (fareList.get(j).productInfo != null && fareList.get(j).productInfo.getProperties().get(50) != null)
                            fareList.get(j).selectedIndex = Integer.parseInt(fareList.get(j).productInfo.getProperties().get(50));
                        if (fareList.get(j).productInfo != null && fareList.get(j).productInfo.getProperties().get(51) != null)
                            fareList.get(j).note = fareList.get(j).productInfo.getProperties().get(51).toString();
                        // The travellers list is a copy of every product in the group, including
                        // sold-out and non-adult ones, not only the candidates.
                        List<cyraZoTravelProductInfo> targetList = Arrays.asList(products);
                        ArrayList<cyraZoTravelProductInfo> items = new ArrayList<>(targetList);
                        fareList.get(j).travellers = items;
                        fareList.get(j).reference = fb;
                    }
                    // Inside a non-empty brand, every fare item with a timestamp of zero or less
                    // is flagged, whether or not its code matched this brand.
                    if (fareList.get(j).timestamp <= 0) {
                        fareList.get(j).flagged = true;
                    }
                }
            }
        }

        // Sorted with JourneyFilter.SortKeyComparator after all product data is attached, so the
        // sort can use any of those fields.
        Collections.sort(fareList, new JourneyFilter.SortKeyComparator());
        // The layout manager is built from this adapter and the application context.
        rvFleDataRecycleView.setLayoutManager(new NonScrollingLinearLayoutManager(this, MyApplication.getAppContext()));
        // Both branches build the same FareAdapter; only the fare-brand branch also copies
        // selectedIndex into its legIndex.
        if (useFareBrands) {
            adapter = new FareAdapter(context, fareList, soldOutMap, useFareBrands, journeys,
                    openReturn, fromSearch, journeyId, groupPosition, searchSession);
            adapter.legIndex = selectedIndex;
            rvFleDataRecycleView.setAdapter(adapter);
        } else {
            adapter = new FareAdapter(context, fareList, soldOutMap, useFareBrands, journeys,
                    openReturn, fromSearch, journeyId, groupPosition, searchSession);
            rvFleDataRecycleView.setAdapter(adapter);
        }

        // Notifies the new adapter once it is attached to the RecyclerView.
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Every journey has exactly one child row, the fare list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * One group per journey, so journeys must be non-null before the list asks for a count.
     */
    @Override
    public int getGroupCount() {
        return journeys.length;
    }

    /**
     * Fills a group header with expanded or collapsed styling, flight numbers, stops, local
     * departure and arrival times, duration, currency, cheapest price and route heading. It also
     * loads the fare totals, sold-out flags and promo state that the child row reads later.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {

        // Airport and carrier names are all requested for this one region.
        PlannerContext.Region region = PlannerContext.Region.us;
        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new header is inflated on every call, ignoring the recycled view, so no widget state
        // from another group carries over.
        view = infalInflater.inflate(R.layout.searchresult_item_header, parent, false);
        // Expanded, the header gets a top-rounded background and hides its flight-number row,
        // which the child row shows instead; collapsed, it is a fully rounded box with that row
        // visible.
        if (isExpanded) {
            view.findViewById(R.id.lllistitemheader).setBackgroundResource(R.drawable.top_rounded);
            view.findViewById(R.id.llflightnamnum).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lllistitemheader).setBackgroundResource(R.drawable.rounded_rectangle);
            view.findViewById(R.id.llflightnamnum).setVisibility(View.VISIBLE);
        }

        TextView tvOriginiata = view.findViewById(R.id.txtoriginiata);
        TextView tvDepartureTime = view.findViewById(R.id.txtdeparturetime);
        promotionContainer = view.findViewById(R.id.promotion_eligible_container);
        LinearLayout llOperatedByContainer = view.findViewById(R.id.llOperatedByContainer);
        TextView txtOperatedByAirline = view.findViewById(R.id.txtOperatedByAirline);
        TextView txtAircraftType = view.findViewById(R.id.txtAirCraftType);
        LinearLayout llMoreDetails = view.findViewById(R.id.llMoreDetails);

        TextView tvHrsMins = view.findViewById(R.id.txthoursandmins);
        TextView tvDestiata = view.findViewById(R.id.txtdestiata);
        TextView tvArrivalTime = view.findViewById(R.id.txtarrivaltime);
        TextView tvPrice = view.findViewById(R.id.txtprice);
        TextView tvFileNameText = view.findViewById(R.id.txtflightno);
        TextView tvOriginText = view.findViewById(R.id.txtfromkul);
        TextView tvDealText = view.findViewById(R.id.txtairlinename);
        TextView tvCurrencyText = view.findViewById(R.id.txtcurrency);
        TextView txtPromoApplied = view.findViewById(R.id.txtPromoApplied);
        TextView txtMoreDetails = view.findViewById(R.id.txtMoreDetails);
        // Flight numbers, highlight and operated-by flags are built the same way as in
        // getChildView.
        String fname = journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[0].getCode()+" "+journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[0].getNumber();
        String flightAircraft = journeys[groupPosition].getTrips()[0].getTransportation().getVehicle().getType()+" "+journeys[groupPosition].getTrips()[0].getTransportation().getVehicle().getName();
        // fname holds the last flight number, flightNoText the html shown to the user
        String flightNoText = fname;

        if( journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("id") ||
                journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("tk")){
            flightNoText = AppHelpers.concatThreeStrings("<font color='#be1b4a'>",fname,"</font>");
        }
        boolean isOperatedByBatic = false;
        boolean isOperatedByTurkish = false;
        if(journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("id")) {
            isOperatedByBatic = true;
        }
        else if(journeys[groupPosition].getTrips()[0].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[0].getTransportation().getCarriers().length -1].getCode().equalsIgnoreCase("tk")) {
            isOperatedByTurkish = true;
            AppLogger.e("_cyraZoJourneyInfos** ","TurkishAirline");
        }
        for (int i = 1; i < journeys[groupPosition].getTrips().length; i++) {

            if(journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id")){
                isOperatedByBatic = true;
            }
            else if( journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")) {
                isOperatedByTurkish = true;
                AppLogger.e("_cyraZoJourneyInfos** ","TurkishAirline");
            }

            String tripFlightNo = journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[0].getCode()+" "+journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[0].getNumber();
            String flightAircraft1 = journeys[groupPosition].getTrips()[i].getTransportation().getVehicle().getType()+" "+journeys[groupPosition].getTrips()[i].getTransportation().getVehicle().getName();
            if(!tripFlightNo.equalsIgnoreCase(fname)) {

                if( journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id") ||
                        journeys[groupPosition].getTrips()[i].getTransportation().getCarriers()[journeys[groupPosition].getTrips()[i].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")){
                    flightNoText = flightNoText.concat(" | ");
                    flightAircraft = flightAircraft.concat(" | ");
                    flightNoText = flightNoText+"<font color='#be1b4a'>"+tripFlightNo+"</font>";
                }
                else {
                    flightNoText = flightNoText.concat(" | ");
                    flightAircraft = flightAircraft.concat(" | ");
                    flightNoText = AppHelpers.concatStrings(flightNoText,tripFlightNo);
                    flightAircraft = AppHelpers.concatStrings(flightAircraft,flightAircraft1);
                }
                fname = tripFlightNo;
            }
        }

        if(isOperatedByBatic && isOperatedByTurkish) {
            AppHelpers.showTextWithVisibility(txtOperatedByAirline,View.VISIBLE,txtAircraftType,View.GONE,"Operated By Turkish And Batik ");
        }
        else if(isOperatedByTurkish){
            AppHelpers.showTextWithVisibility(txtOperatedByAirline,View.VISIBLE,txtAircraftType,View.GONE,"Operated By Turkish Airline");
        }
        else if(isOperatedByBatic){
            AppHelpers.showTextWithVisibility(txtOperatedByAirline,View.VISIBLE,txtAircraftType,View.GONE,"Operated By Batik Airline");
        }


        // The aircraft line is filled only when it is still visible after the label choice above.
        if(txtAircraftType.getVisibility() != View.GONE){
            txtAircraftType.setText(context.getString(R.string.air_craft_type)+" "+flightAircraft);
        }
        // The more-details link appears only for journeys with more than one trip.
        if(journeys[groupPosition].getTrips().length>1){
            llMoreDetails.setVisibility(View.VISIBLE);
        }else {
            llMoreDetails.setVisibility(View.GONE);
        }

        // A tap opens FlightDetailsActivity with the journey ID and the openReturn and fromSearch
        // flags, and first stores this group's position in SearchResultActivity.expandGroupIndex.
        txtMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With fare brands the intent also carries the "tag" extra, taken from
                // SearchFlightActivity.multiCityIdSeed.
                if (useFareBrands) {
                    int id = journeys[groupPosition].getID();
                    int idSearch = SearchFlightActivity.multiCityIdSeed;
                    Intent intent = new Intent(context, FlightDetailsActivity.class);
                    DataService.getInstance().journeysByTag.get("" + idSearch);
                    intent.putExtra("selectedJourneyId", id);
                    intent.putExtra("tag", idSearch);
                    intent.putExtra("openReturnFlightScreen",openReturn);
                    intent.putExtra("isOpenfromSearchResult",fromSearch);
                    SearchResultActivity.expandGroupIndex = groupPosition;
                    context.startActivity(intent);
                } else {
                    int id = journeys[groupPosition].getID();
                    Intent intent = new Intent(context, FlightDetailsActivity.class);
                    intent.putExtra("selectedJourneyId", id);
                    intent.putExtra("openReturnFlightScreen",openReturn);
                    intent.putExtra("isOpenfromSearchResult",fromSearch);
                    SearchResultActivity.expandGroupIndex = groupPosition;
                    context.startActivity(intent);
                }
            }
        });

        tvFileNameText.setText(Html.fromHtml(flightNoText));
        //set airline name
        airlineName = journeys[groupPosition].getTrips()[0].getTransportation().getName(region);
        // A null or empty name from the first trip's transportation falls back to the fixed
        // airline name; a non-empty one is shown with a trailing space.
        if (!TextUtils.isEmpty(airlineName)) {
            tvDealText.setText(airlineName + " ");
        } else {
            tvDealText.setText("Northwind Airways");
        }
        TextView textOne = view.findViewById(R.id.txtvia);
        //this is how to compute stops
        cyraZoJourneyInfo journey = journeys[groupPosition];
        // Starts as the "nonstop" resource string, which stays for single-trip journeys.
        String viaText = MyApplication.getAppContext().getResources().getString(R.string.nonstop);
        int tripCount = journey.getTrips().length;
        // If the first and last trips' last carriers share a flight number, the label becomes
        // "Direct" and the stop count is not shown. A failure while reading the numbers is printed
        // and leaves the label unchanged. Example: numbers 10, 20, 10 give "Direct".
        if (tripCount > 1) {
            try {
                int firstNumber = journey.getTrips()[0].getTransportation().getCarriers()[journey.getTrips()[0].getTransportation().getCarriers().length - 1].getNumber();
                if (firstNumber == journey.getTrips()[tripCount - 1].getTransportation().getCarriers()[journey.getTrips()[tripCount - 1].getTransportation().getCarriers().length - 1].getNumber().intValue()) {
                    viaText = "Direct";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stops count each change of flight number between consecutive trips, using each trip's
        // last carrier. Example: 10, 10, 20 has one change, giving "1 stop"; 10, 20, 30 gives "2
        // stops".
        cyraZoTripInfo previousTrip = journey.getTrips()[0];
        int stops = 0;
        if (tripCount > 1) {
            for (int i = 1; i < tripCount; i++) {
                cyraZoTripInfo trip = journey.getTrips()[i];
                if (previousTrip.getTransportation().getCarriers()[previousTrip.getTransportation().getCarriers().length - 1].getNumber().intValue()
                        != trip.getTransportation().getCarriers()[trip.getTransportation().getCarriers().length - 1].getNumber().intValue()) {
                    stops++;
                }
                previousTrip = trip;
            }
        }
        // Zero stops without a direct match keeps the nonstop label.
        if (!viaText.equalsIgnoreCase("Direct")) {
            if (stops > 1) {
                viaText = stops + " stops";
            } else if (stops == 1) {
                viaText = stops + " stop";
            }
        }
        textOne.setText(viaText);

        // Index of the last trip, whose destination and arrival stand for the journey's end.
        int tripIndex = journeys[groupPosition].getTrips().length - 1;
        //set origin short name
        tvOriginiata.setText(journeys[groupPosition].getTrips()[0].getOrigin().getShortName(region));

        //set departure & arrival time
        Timestamp dt = journeys[groupPosition].getTrips()[0].getDeparture();
        // The origin's time-zone offset comes from CommonHelper by airport ID and is replaced by
        // the airport's own time-zone property when it has one.
        String timezone_offset = CommonHelper.getInstance().getTimeZoneOffset(journeys[groupPosition].getTrips()[0].getOrigin().getID());
        if (journeys[groupPosition].getTrips()[0].getOrigin().getProperties() != null) {
            if (journeys[groupPosition].getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                timezone_offset = journeys[groupPosition].getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
            }
        }
        // Shows the five characters at indexes 11 to 15 of the time formatted in the origin's
        // zone, so the helper's output must be at least 16 characters long.
        String depTime = CommonHelper.getInstance().formatInTimeZone(dt, timezone_offset).substring(11, 16);
        tvDepartureTime.setText(depTime);

        // The duration spans the journey's overall departure and arrival, formatted by the fare
        // manager.
        tvHrsMins.setText(fareManager.formatDuration(journeys[groupPosition].getDeparture(), journeys[groupPosition].getArrival()));

        String tripIndexName = journeys[groupPosition].getTrips()[tripIndex].getDestination().getShortName(region);
        tvDestiata.setText(tripIndexName);
        // The currency label comes from JourneyFilter for this journey.
        tvCurrencyText.setText(JourneyFilter.getInstance().getCurrency(journeys[groupPosition], context));

        Timestamp arrivalDatetime = journeys[groupPosition].getTrips()[tripIndex].getArrival();
        tvArrivalTime.setText(CommonHelper.getInstance().formatInTimeZone(arrivalDatetime, timezone_offset).substring(11, 16));

        String destTimezoneOffset;
        // The arrival zone is picked the same way for the destination: its time-zone property if
        // present, otherwise CommonHelper's offset for the destination ID, and the arrival is then
        // shown in that zone.
        destTimezoneOffset = ((journeys[groupPosition].getTrips()[tripIndex].getDestination().getProperties() != null) && (journeys[groupPosition].getTrips()[tripIndex].getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null)) ? journeys[groupPosition].getTrips()[tripIndex].getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE) : CommonHelper.getInstance().getTimeZoneOffset(journeys[groupPosition].getTrips()[tripIndex].getDestination().getID());
        tvArrivalTime.setText(CommonHelper.getInstance().formatInTimeZone(arrivalDatetime, destTimezoneOffset).substring(11, 16));

        // Cached per-group fee totals are used when available; otherwise they are computed from
        // the journey and searchKeys. Either way the result is stored in fareTotals for
        // getChildView.
        if (fareManager.feeTotalsList != null && fareManager.feeTotalsList.size() > groupPosition) {
            fareTotals = fareManager.feeTotalsList.get(groupPosition);
        } else {
            fareTotals = fareManager.getFeeTotals(journeys[groupPosition], searchKeys);
        }
        // Sold-out flags follow the same rule and are stored in fareFlags.
        if (fareManager.soldOutFlagsList.size() > groupPosition) {
            fareFlags = fareManager.soldOutFlagsList.get(groupPosition);
        } else {
            fareFlags = fareManager.getAvailability(journeys[groupPosition], searchKeys);
        }

        String orig = journeys[groupPosition].getTrips()[0].getOrigin().getShortName(region);
        String dest = journeys[groupPosition].getTrips()[tripIndex].getDestination().getShortName(region);

        long finalP = 0, promoAmount = 0, amount = 0;
        // The price and promo block runs only when there is at least one fare total; otherwise
        // amount, finalP and promoAmount stay 0.
        if (fareTotals != null && fareTotals.values() != null && fareTotals.values().size() > 0) {

            // The cheapest total is read before any promo is considered.
            amount = JourneyFilter.getInstance().getMinPrice(journeys[groupPosition]); //cheapest total

            // Called before the promo fields below are read; its return value is not used.
            JourneyFilter.getInstance().getPromoAmounts(journeys[groupPosition], searchKeys);
            // Both shared switches are reset for each group, so a promo seen for an earlier group
            // does not carry over.
            promoApplied = false;
            JourneyFilter.getInstance().lastSearchFlag = false;
            // No promo keeps lastSearchFlag false; an active type "1" promo sets it true and shows
            // the banner; an active type "2" promo looks up a per-key amount; other type IDs
            // change nothing here.
            if (!JourneyFilter.getInstance().hasPromo) {
                JourneyFilter.getInstance().lastSearchFlag = false;
            } else if (JourneyFilter.getInstance().promoTypeId.equals("1")) {
                if (JourneyFilter.getInstance().promoActive) {
                    JourneyFilter.getInstance().lastSearchFlag = true;
                    promotionContainer.setVisibility(View.VISIBLE);
                }
            } else if (JourneyFilter.getInstance().promoTypeId.equals("2")) {
                if (JourneyFilter.getInstance().promoActive) {
                    // Takes the first fare key whose total equals the cheapest price; with no
                    // match the empty key is looked up instead.
                    String key = "";
                    for (Map.Entry<String, Long> entry : fareTotals.entrySet()) {
                        if (JourneyFilter.getInstance().getMinPrice(journeys[groupPosition]) == entry.getValue()) {
                            key = entry.getKey();
                            break;
                        }
                    }
                    promoAmount = 0;
                    if (JourneyFilter.getInstance().promoAmounts != null && JourneyFilter.getInstance().promoAmounts.get(key) != null) {
                        promoAmount = JourneyFilter.getInstance().promoAmounts.get(key);
                    }
                    // A positive promo amount shows the promo label and sets promoApplied for the
                    // child row; zero or a negative amount clears it.
                    if (promoAmount > 0) {
                        txtPromoApplied.setVisibility(View.VISIBLE);
                        promoApplied= true;
                    }else{
                        promoApplied= false;
                    }
                } else {
                    promoApplied= false;
                    txtPromoApplied.setVisibility(View.GONE);
                }
                // Example: a cheapest total of 50000 with a promo amount of 5000 gives finalP
                // 55000.
                finalP = amount + promoAmount;
                view.setTag("" + finalP);
            }
        }
        // The header's tag ends as the cheapest total in text, e.g. "50000", or "0" when there are
        // no fare totals.
        view.setTag("" + amount);


        // The price is formatted for the origin of the journey's first criteria.
        String pp = AmountFormatter.getInstance().formatPrice(amount, journeys[groupPosition].getCriterias()[0].getOrigin().getID());
        AmountFormatter.getInstance().formatPrice(finalP, journeys[groupPosition].getCriterias()[0].getOrigin().getID());
        // A result longer than ten characters after trimming, such as "1,234,567.00" with 12,
        // switches the price text to 30dp.
        if (TextUtils.getTrimmedLength(pp) > 10) {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
        tvPrice.setText(pp);
        // showTip decides whether the route heading gets its special styling and, for later
        // groups, whether it shows at all.
        boolean showTip = false;

        // For the first group the test uses its first trip's origin and destination; for later
        // groups indexForAirport must return this very position, so only the first journey
        // touching either airport by its first origin or last destination qualifies.
        if (groupPosition == 0) {
            //journeys touching these airports get an extra heading
            if (journeys[groupPosition].getTrips()[0].getOrigin().getID() == 2000026
                    || journeys[groupPosition].getTrips()[0].getDestination().getID() == 2000026) {
                showTip = true;
            }
            if (journeys[groupPosition].getTrips()[0].getOrigin().getID() == 2000032
                    || journeys[groupPosition].getTrips()[0].getDestination().getID() == 2000032) {
                showTip = true;
            }
        } else {
            if (indexForAirport(2000032) == groupPosition || indexForAirport(2000026) == groupPosition) {
                showTip = true;
            }
        }

        // Heading text is a prefix followed by "Origin (CODE) to Destination (CODE)", built from
        // the first trip's origin and the last trip's destination.
        if (showTip == true) {
            tvOriginText.setVisibility(View.VISIBLE);
            // The first group uses the "showing results for" prefix on the heading background
            // image; later groups use the "you can also" prefix on the value-fare colour, in bold.
            if (groupPosition == 0) {
                tvOriginText.setText(context.getResources().getString(R.string.showingresultfor) + " "
                        + journeys[groupPosition].getTrips()[0].getOrigin().getName() + " ("
                        + journeys[groupPosition].getTrips()[0].getOrigin().getShortName(region) + ") to "
                        + journeys[groupPosition].getTrips()[tripIndex].getDestination().getName() + " ("
                        + journeys[groupPosition].getTrips()[tripIndex].getDestination().getShortName(region) + ")");
                tvOriginText.setBackgroundResource(R.mipmap.heading_bg);
                tvOriginText.setTextSize(13);

            } else {
                tvOriginText.setText(context.getResources().getString(R.string.youcanalso) + " "
                        + journeys[groupPosition].getTrips()[0].getOrigin().getName() + " ("
                        + journeys[groupPosition].getTrips()[0].getOrigin().getShortName(region) + ") to "
                        + journeys[groupPosition].getTrips()[tripIndex].getDestination().getName() + " ("
                        + journeys[groupPosition].getTrips()[tripIndex].getDestination().getShortName(region) + ")");
                tvOriginText.setBackgroundColor(context.getResources().getColor(R.color.colorValueFare));
                tvOriginText.setTextSize(13);
                tvOriginText.setTypeface(null, Typeface.BOLD);
            }
        } else {
            // Without a tip the first group still shows its plain heading and later groups hide
            // it.
            if (groupPosition == 0) {
                tvOriginText.setText(context.getResources().getString(R.string.showingresultfor) + " "
                        + journeys[groupPosition].getTrips()[0].getOrigin().getName() + " ("
                        + journeys[groupPosition].getTrips()[0].getOrigin().getShortName(region) + ") to "
                        + journeys[groupPosition].getTrips()[tripIndex].getDestination().getName() + " ("
                        + journeys[groupPosition].getTrips()[tripIndex].getDestination().getShortName(region) + ")");
            } else {
                tvOriginText.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * IDs are positions; with hasStableIds true an ID stays tied to a position, not to a journey,
     * so reordering journeys changes which journey an ID refers to.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Child rows report themselves as selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
