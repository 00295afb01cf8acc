/*
 * RecyclerView adapter that renders one card per journey: a header coloured by fare brand, a
 * footer with the route, a title with the flight number or a depart/return label, and a nested
 * PaxAddonsAdapter listing the travelers for that journey. Where the fare brand comes from depends
 * on DataService.offlineMode: offline, the product groups' fare brand codes are scanned; online, a
 * BookingParams entry is looked up in fareBrandsByTag by the journey tag. Every bind also sets the
 * shared DataService poll counter to zero.
 */
package app.addons.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.DataService;
import app.cart.BookingParams;
import app.databinding.ScrollableListBinding;
import app.helpers.AppHelpers;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoProductGroupInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;

/**
 * The type Journey adapter.
 */
public final class JourneyAdapter extends RecyclerView.Adapter<JourneyAdapter.JourneyViewHolder> {
    /**
     * Resources and colours are read from this context, while activity is only passed on to the
     * nested traveler adapter.
     */
    public Context context;
    public cyraZoJourneyInfo[] journeys;
    public cyraZoTravelerInfo[] travelers;
    /**
     * Passed unchanged to each PaxAddonsAdapter.
     */
    public boolean compact;
    public androidx.fragment.app.FragmentActivity activity;

    /**
     * Instantiates a new Journey adapter.
     *
     * @param activity the activity
     * @param journeys the journeys
     */
    public JourneyAdapter(boolean compact, androidx.fragment.app.FragmentActivity activity, cyraZoJourneyInfo[] journeys, cyraZoTravelerInfo[] travelers, Context applicationContext) {
        this.context = applicationContext;
        this.journeys = journeys;
        this.travelers = travelers;
        this.compact = compact;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null journeys array gives a count of 0.
        cyraZoJourneyInfo[] cyraZoJourneyInfo = this.journeys;
        return cyraZoJourneyInfo != null ? cyraZoJourneyInfo.length : 0;
    }


    @Override
    public JourneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The addons_journey layout must produce a ScrollableListBinding, or this cast fails.
        ScrollableListBinding binding = (ScrollableListBinding) AppHelpers.inflateBinding(parent, R.layout.addons_journey, parent, false);

        return new JourneyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(JourneyViewHolder holder, final int position) {

        if (this.journeys == null || this.journeys.length == 0) {
            return;
        }
        boolean compact = this.compact;
        // The first product group and its products must be present and non-empty, or the
        // header is left as it is.
        final cyraZoJourneyInfo journey = this.journeys[position];
        Context context = this.context;
        cyraZoTravelerInfo[] travelers = this.travelers;

        // Runs on every bind, so scrolling the list also resets the shared counter.
        DataService.getInstance().pollCount = 0;
        // If this guard fails, the header, footer and title keep whatever an earlier bind of a
        // recycled holder set, but the traveler list below is still rebuilt.
        if (journey != null && journey.getProductGroups() != null
                && journey.getProductGroups().length > 0 && journey.getProductGroups()[0] != null
                && journey.getProductGroups()[0].getProducts() != null
                && journey.getProductGroups()[0].getProducts().length > 0) {
            journey.getProductGroups()[0].getProducts()[0].getTypeID();

            RelativeLayout llHeader = holder.binding.root;
            final TextView txtJourneyName = holder.binding.footerView;
            if (DataService.getInstance().offlineMode) {
                if (journey.getProductGroups() != null && journey.getProductGroups().length > 0) {
                    // Groups are scanned in order and the first one whose fare brand matches a
                    // known code wins through break; groups with a null or unknown brand are
                    // skipped, and if none matches the header is left unchanged.
                    for (cyraZoProductGroupInfo prd : journey.getProductGroups()) {
                        if (prd != null && prd.getFareBrand() != null) {
                            // Codes are compared ignoring case; the other codes hand text and
                            // colour to AppHelpers.setUpperCaseText, whose return value becomes
                            // the header background.
                            if (kotlin.text.StringsKt.equals(prd.getFareBrand(), "EP", true)) {
                                String upperString = context.getResources().getString(R.string.lbl_farebrand_value);
                                txtJourneyName.setText(upperString.toUpperCase());
                                txtJourneyName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                                llHeader.setBackgroundColor(context.getResources().getColor(R.color.colorValueFare));
                                break;
                            } else if (kotlin.text.StringsKt.equals(prd.getFareBrand(), "EF", true)) {
                                llHeader.setBackgroundColor(AppHelpers.setUpperCaseText(context, R.color.colorWhite, txtJourneyName, R.string.lbl_farebrand_premium, "context.resources.getStr…ng.lbl_farebrand_premium)", "(this as java.lang.String).toUpperCase()", R.color.colorPremiumFare));
                                break;
                            } else if (kotlin.text.StringsKt.equals(prd.getFareBrand(), "EF-SF", true) || kotlin.text.StringsKt.equals(prd.getFareBrand(), "EP-SF", true)) {
                                llHeader.setBackgroundColor(AppHelpers.setUpperCaseText(context, R.color.colorWhite, txtJourneyName, R.string.shuttle, "context.resources.getString(R.string.shuttle)", "(this as java.lang.String).toUpperCase()", R.color.colorPremiumFare));
                                break;
                            } else if (kotlin.text.StringsKt.equals(prd.getFareBrand(), "BP", true)) {
                                llHeader.setBackgroundColor(AppHelpers.setUpperCaseText(context, R.color.colorWhite, txtJourneyName, R.string.lbl_farebrand_bussiness_promo, "context.resources.getStr…arebrand_bussiness_promo)", "(this as java.lang.String).toUpperCase()", R.color.colorBussinessPromoFare));
                                break;
                            } else if (kotlin.text.StringsKt.equals(prd.getFareBrand(), "BF", true)) {
                                llHeader.setBackgroundColor(AppHelpers.setUpperCaseText(context, R.color.colorWhite, txtJourneyName, R.string.lbl_farebrand_bussiness_flexi, "context.resources.getStr…arebrand_bussiness_flexi)", "(this as java.lang.String).toUpperCase()", R.color.colorBussinessFlexiFare));
                                break;
                            } else if (kotlin.text.StringsKt.equals(prd.getFareBrand(), "EU", true)) {
                                llHeader.setBackgroundColor(AppHelpers.setUpperCaseText(context, R.color.colorWhite, txtJourneyName, R.string.lbl_farebrand_super_saver, "context.resources.getStr…bl_farebrand_super_saver)", "(this as java.lang.String).toUpperCase()", R.color.colorSuperSaverFare));
                                break;
                            }
                        }
                    }
                } else {
                    txtJourneyName.setText("");
                }
            } else {
                BookingParams searchResultInfo;
                // A null map and a tag with no entry both give no brand, and the header is left as
                // it is.
                if (DataService.getInstance().fareBrandsByTag != null) {
                    searchResultInfo = DataService.getInstance().fareBrandsByTag.get(journey.getTag().toString());
                } else {
                    searchResultInfo = null;
                }

                // The brand name is uppercased into the footer in white; the background is picked
                // from the reference prefix, matched case-sensitively and in order, so a reference
                // such as "EP-SF" gets the value colour, and an unmatched reference leaves the
                // background unchanged.
                if (searchResultInfo != null) {
                    String upperString = searchResultInfo.name.toUpperCase();
                    txtJourneyName.setText(upperString);
                    txtJourneyName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    if (kotlin.text.StringsKt.startsWith(searchResultInfo.reference, "EP", false)) {
                        AppHelpers.setLayoutBackground(context, R.color.colorValueFare, llHeader);
                    } else if (kotlin.text.StringsKt.startsWith(searchResultInfo.reference, "EF", false)) {
                        AppHelpers.setLayoutBackground(context, R.color.colorPremiumFare, llHeader);
                    } else if (kotlin.text.StringsKt.startsWith(searchResultInfo.reference, "BF", false)) {
                        AppHelpers.setLayoutBackground(context, R.color.colorBussinessFlexiFare, llHeader);
                    } else if (kotlin.text.StringsKt.startsWith(searchResultInfo.reference, "BP", false)) {
                        AppHelpers.setLayoutBackground(context, R.color.colorBussinessPromoFare, llHeader);
                    } else if (kotlin.text.StringsKt.startsWith(searchResultInfo.reference, "EU", false)) {
                        AppHelpers.setLayoutBackground(context, R.color.colorSuperSaverFare, llHeader);
                    }
                }
            }
            // footerView now receives the route text, replacing any brand name written to the same
            // view above; the header background and text colour set there remain.
            final TextView txtJourneyName1 = holder.binding.footerView;
            // The route uses the first trip's origin and the last trip's destination, so trips A
            // to B and B to C give "A to C" by external ID; an empty trips array throws
            // ArrayIndexOutOfBoundsException.
            cyraZoTripInfo trip = journey.getTrips()[0];
            StringBuilder sb = new StringBuilder();
            cyraZoLocationInfo origin = trip.getOrigin();
            sb.append(origin.getExternalID().toString());
            sb.append(" to ");
            trip = journey.getTrips()[(journey.getTrips().length - 1)];
            cyraZoLocationInfo destination = trip.getDestination();
            sb.append(destination.getExternalID().toString());
            txtJourneyName1.setText(sb.toString());

            // Products that are neither single nor return airline tickets get "FLIGHT " plus the
            // tag, for example tag "2" gives "FLIGHT 2".
            if (journey.getProductGroups()[0].getProducts()[0].getTypeID() != cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET
                    && journey.getProductGroups()[0].getProducts()[0].getTypeID() != cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET) {
                TextView txtJourneyHeader = holder.binding.titleView;
                StringBuilder sb1 = new StringBuilder();
                sb1.append("FLIGHT ");

                String tag = journey.getTag();
                sb1.append(tag);
                txtJourneyHeader.setText(sb1.toString());
            } else {
                String tag2 = journey.getTag();
                // For ticket products the tag must parse as an integer: 1 gives the depart label
                // and any other number the return label, while a non-numeric tag throws
                // NumberFormatException.
                if (Integer.parseInt(tag2) == 1) {
                    holder.binding.titleView.setText(context.getResources().getString(R.string.lbl_depart_flight));
                } else {
                    holder.binding.titleView.setText(context.getResources().getString(R.string.lbl_ret_flight));
                }
            }
        }

        RecyclerView recyclerView = holder.binding.listView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // A fresh traveler adapter is built on every bind, so nothing from a recycled holder's
        // previous journey carries over.
        RecyclerView.Adapter paxAdapter = new PaxAddonsAdapter(compact, this.activity, travelers, journey, context);
        ScrollableListBinding binding2 = holder.binding;
        if (binding2 != null) {
            RecyclerView paxListView = binding2.listView;
            if (paxListView != null) {
                paxListView.setAdapter(paxAdapter);
            }
        }
        paxAdapter.notifyDataSetChanged();
        // Forces pending data binding to run now, so the row is complete before it is laid out.
        holder.binding.executePendingBindings();
    }

    /**
     * The type Journey view holder.
     */
    public static final class JourneyViewHolder extends RecyclerView.ViewHolder {
        public final ScrollableListBinding binding;

        /**
         * Instantiates a new Journey view holder.
         *
         * @param binding the binding
         */
        public JourneyViewHolder(ScrollableListBinding binding) {
            // The binding's root view becomes the holder's item view.
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
