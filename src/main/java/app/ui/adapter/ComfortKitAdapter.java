/*
 * Binds one RecyclerView row per trip segment of a comfort-kit selection screen, and inside each
 * row builds one passenger line per counted adult and child. Selected traveler IDs live in the
 * static onwardPaxMap or returnPaxMap of AddOnsActivity, keyed by the one-based row number as a
 * string. The same list object is handed to a PaxCheckListener, which edits it when a box changes.
 * The row header shows the first comfort product's price times the number of selected travelers.
 * In offline mode, onCreateViewHolder sets the enabled flag from seat-selection state, and bind
 * later reads it to choose between a checkbox and an NA label.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitActivity;
import com.valrelor.od.app.activity.ComfortKitSelectionActivity.TripType;
import com.valrelor.od.app.activity.SearchFlightActivity;
import app.boarding.ItineraryHelper;
import app.boarding.AmountFormatter;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.helpers.AppHelpers;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComfortKitAdapter extends RecyclerView.Adapter {

    public List<TripRow> items;
    public Context context;
    /**
     * Chooses which pax map, product list and journey group ("1" or "2") are used. Any value other
     * than ONWARD or RETURN skips the map updates and the pricing in bind.
     */
    public TripType mode;

    public ComfortKitAdapter(Context mContext, List<TripRow> list, TripType mode) {
        this.items = list;
        this.context = mContext;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ComfortKitHolder holder = (ComfortKitHolder) viewHolder;
        holder.headerView.setText(items.get(i).title);

        // One-based row number. It is the key into the pax maps (row 0 uses key "1"), and index -
        // 1 picks the trip from the journey group.
        int index = i+1;
        TripType onwardStr = TripType.ONWARD, retStr = TripType.RETURN;
        ArrayList paxTags = new ArrayList();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passenger lines are rebuilt on every bind, so a recycled holder never keeps lines from
        // an earlier row.
        holder.passengerContainer.removeAllViews();
        int total = 0;
        // The line count comes from static search counters; sorted travelers beyond that count get
        // no line.
        if (SearchFlightActivity.adultCount > 0 || SearchFlightActivity.childCount > 0) {
            total = SearchFlightActivity.adultCount + SearchFlightActivity.childCount;
        }
        for (int j = 0; j < total; j++) {
            View row = inflater.inflate(R.layout.addoncomfortkitlayout, null);

            TextView pax_tickettxt = (TextView) row.findViewById(R.id.txtName);
            CheckBox chkPAXSelected = (CheckBox) row.findViewById(R.id.chkPAXSelected);
            TextView kitStatusView = (TextView) row.findViewById(R.id.txtKitSelected);
            // These one-element arrays act as mutable holders shared with this line's
            // PaxCheckListener, which replaces allLists[0] and selectedLists[0] on each change.
            final ArrayList[] selectedLists = new ArrayList[1], allLists = new ArrayList[]{null};

            cyraZoJourneyInfo onwardJourneyInfo = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId);
            try {
                // If a kit was already purchased for traveler j on the selected tab's position
                // plus one, the purchased label replaces the checkbox. Any exception here, such as
                // a short trip array or traveler list, is logged, and the line keeps whatever
                // visibility was set before.
                if (DataService.getInstance().offlineMode && ItineraryHelper.INSTANCE.hasComfortKitProduct(
                        CartHelper.getInstance().getSortedTravelers().get(j).getID(),
                        SelectComfortKitActivity.tabLayout.getSelectedTabPosition() + 1,
                        onwardJourneyInfo.getTrips()[index - 1]
                )) {
                    kitStatusView.setText(context.getResources().getString(R.string.lbl_purchased));
                    kitStatusView.setVisibility(View.VISIBLE);
                    chkPAXSelected.setVisibility(View.GONE);
                } else if (this.enabled) {
                    kitStatusView.setVisibility(View.GONE);
                    chkPAXSelected.setVisibility(View.VISIBLE);
                } else {
                    kitStatusView.setText("NA");
                    kitStatusView.setVisibility(View.VISIBLE);
                    chkPAXSelected.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.mode == onwardStr) {
                paxTags = (ArrayList) AppHelpers.getMapByStringKey(index, "", AddOnsActivity.onwardPaxMap);
            } else if (this.mode == retStr) {
                paxTags = (ArrayList) AppHelpers.getMapByStringKey(index, "", AddOnsActivity.returnPaxMap);

                // For return rows the onward check above runs first, and this check then
                // overwrites its result using the return journey group.
                cyraZoJourneyInfo returnJourneyInfo = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId);
                try {
                    if (DataService.getInstance().offlineMode && ItineraryHelper.INSTANCE.hasComfortKitProduct(
                            CartHelper.getInstance().getSortedTravelers().get(j).getID(),
                            SelectComfortKitActivity.tabLayout.getSelectedTabPosition() + 1,
                            returnJourneyInfo.getTrips()[index - 1]
                    )) {
                        kitStatusView.setText(context.getResources().getString(R.string.lbl_purchased));
                        kitStatusView.setVisibility(View.VISIBLE);
                        chkPAXSelected.setVisibility(View.GONE);
                    } else if (this.enabled) {
                        kitStatusView.setVisibility(View.GONE);
                        chkPAXSelected.setVisibility(View.VISIBLE);
                    } else {
                        kitStatusView.setText("NA");
                        kitStatusView.setVisibility(View.VISIBLE);
                        chkPAXSelected.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                CartHelper.getInstance().getSortedTravelers();
                if (CartHelper.getInstance().getSortedTravelers().get(j).getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT ||
                        CartHelper.getInstance().getSortedTravelers().get(j).getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD) {

                    String titleString = CartHelper.getInstance().getSortedTravelers().get(j).getTitle();
                    // The traveler ID becomes the checkbox tag. It is compared as a string with
                    // the stored list entries, so those entries must be Strings equal to the ID
                    // text.
                    chkPAXSelected.setTag(CartHelper.getInstance().getSortedTravelers().get(j).getID());
                    if (paxTags != null) {
                        for (int j2 = 0; j2 < paxTags.size(); j2++) {
                            if (chkPAXSelected.getTag().toString().equals(paxTags.get(j2))) {
                                // The box is checked before the listener is attached below, so
                                // restoring saved state neither adds the tag again nor touches the
                                // cart count.
                                chkPAXSelected.setChecked(true);
                            }
                        }
                    } else {
                        paxTags = new ArrayList();
                    }
                    if (titleString != null) {
                        pax_tickettxt.setText(titleString + " " + CartHelper.getInstance().getSortedTravelers().get(j).getFirstName() + " " + CartHelper.getInstance().getSortedTravelers().get(j).getLastName());
                    } else {
                        pax_tickettxt.setText(CartHelper.getInstance().getSortedTravelers().get(j).getFirstName() + " " + CartHelper.getInstance().getSortedTravelers().get(j).getLastName());
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Makes sure the listener and the map receive a non-null list, even when the traveler
            // lookup threw.
            if (paxTags == null) {
                paxTags = new ArrayList();
            }

            chkPAXSelected.setOnCheckedChangeListener(new PaxCheckListener(this, chkPAXSelected, pax_tickettxt, paxTags, index, selectedLists, allLists, holder));

            Helpers.applySemiboldFont(context, pax_tickettxt);

            holder.passengerContainer.addView(row);
            int count = 0;
            if (this.mode == onwardStr) {
                // Stores the same list instance the listener mutates, so later checkbox changes
                // show through the map.
                AddOnsActivity.onwardPaxMap.put(index + "", paxTags);
                allLists[0] = CartManager.getInstance().filterComProducts(AddOnsActivity.onwardProducts);
                List listOutput = (List) AppHelpers.getMapByStringKey(index, "", AddOnsActivity.onwardPaxMap);
                // Charge and currency are recomputed on every passenger pass, and the last pass
                // leaves the shown value.
                count = listOutput.size();

            } else if (this.mode == retStr) {
                AddOnsActivity.returnPaxMap.put(index + "", paxTags);
                allLists[0] = CartManager.getInstance().filterComProducts(AddOnsActivity.returnProducts);
                List listOutput = (List) AppHelpers.getMapByStringKey(index, "", AddOnsActivity.returnPaxMap);
                count = listOutput.size();
            }

            // Offline with a modified itinerary, pricing uses firstJourneyProducts, even for
            // return rows.
            if (DataService.getInstance().offlineMode && ItineraryHelper.INSTANCE.modified) {
                allLists[0] = CartManager.getInstance().filterComProducts(DataService.getInstance().firstJourneyProducts);
            }
            try {
                // Price is the first comfort product's amount times the selected travelers: an
                // amount of 1500 with 2 selected gives 3000, which is passed with
                // searchFormCountryId to the formatter. An empty product list throws; the error is
                // logged and the charge views stay unchanged.
                long doubleAmount = ((cyraZoTravelProductInfo) allLists[0].get(0)).getPrice().getAmount() * count;
                String amount = AmountFormatter.getInstance().formatAmount(doubleAmount,
                        DataService.getInstance().searchFormCountryId);
                holder.chargeView.setText(amount);
                String currency = ((cyraZoTravelProductInfo) allLists[0].get(0)).getPrice().getCurrency();
                holder.currencyView.setText(currency);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Linear search for an exact string match. It returns true at the first match and false for an
     * empty list.
     */
    public boolean contains(ArrayList paxTags, String tag) {
        boolean output = false;
        for (int i = 0; i < paxTags.size(); i++) {
            if (tag.equals(paxTags.get(i))) {
                output = true;
                break;
            }
        }
        return output;
    }

    /**
     * For lines without a purchased kit, decides whether a checkbox or an NA label is shown. It
     * stays true unless offline mode sets it in onCreateViewHolder.
     */
    public boolean enabled = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        int layout = R.layout.trip_comkit_row;
        View v = AppHelpers.inflateLayout(parent, layout, parent, false);

        // Enable or disable layer
        if (DataService.getInstance().offlineMode) {
            // ONWARD reads seat-selection entry 1 and RETURN reads entry 2. The flag is
            // adapter-wide, so the most recently created holder sets it for every row.
            if (mode.equals(TripType.ONWARD))
                enabled = isAllowed(1);
            else if (mode.equals(TripType.RETURN))
                enabled = isAllowed(2);
        }

        return new ComfortKitHolder(v);
    }

    /**
     * Returns true when seatSelected is null, shorter than index, or holds null at index.
     * Otherwise it returns the stored Boolean, unboxed.
     */
    public final boolean isAllowed(int index) {
        boolean output = true;
        if (ItineraryHelper.INSTANCE.seatSelected == null ||
                ItineraryHelper.INSTANCE.seatSelected.size() < index ||
                ItineraryHelper.INSTANCE.seatSelected.get(index) == null
        ) {
            output = true;
        } else {
            output = ItineraryHelper.INSTANCE.seatSelected.get(index);
        }
        return output;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter. Its views are looked up once
     * per inflated trip row.
     */
    public class ComfortKitHolder extends RecyclerView.ViewHolder {

        public LinearLayout passengerContainer;

        public TextView chargeView;
        public TextView currencyView;

        public TextView headerView;

        public ComfortKitHolder(View layoutView) {
            super(layoutView);

            passengerContainer = (LinearLayout) layoutView.findViewById(R.id.rlPassengerComfortKit);

            chargeView = (TextView) layoutView.findViewById(R.id.txtComfortKitChargeHeader);
            currencyView = (TextView) layoutView.findViewById(R.id.txtComfortKitCurHeader);

            headerView = (TextView) layoutView.findViewById(R.id.txtComfortKitHeader);
        }
    }

    /**
     * Static so that PaxCheckListener can call it. It acts only when SelectComfortKitActivity's
     * static confirmButton is non-null.
     */
    public static void updateButtonState(ComfortKitAdapter adapter) {
        if (SelectComfortKitActivity.confirmButton != null) {
            // A modified itinerary on the first tab turns the button into an enabled step to the
            // return flight, whatever is selected.
            if (ItineraryHelper.INSTANCE.modified &&
                    SelectComfortKitActivity.tabLayout.getSelectedTabPosition() == 0
            ) {
                SelectComfortKitActivity.confirmButton.setText(adapter.context.getResources().getString(R.string.lbl_return_flight));
                SelectComfortKitActivity.confirmButton.setEnabled(true);
                SelectComfortKitActivity.confirmButton.setClickable(true);
                SelectComfortKitActivity.confirmButton.setAlpha(1.0f);
            } else {
                SelectComfortKitActivity.confirmButton.setText(adapter.context.getResources().getString(R.string.confirm));

                // Confirm is enabled when any row in either pax map holds at least one selected
                // traveler. Otherwise it is disabled and dimmed to half opacity.
                boolean enabledButton = false;

                if (AddOnsActivity.onwardPaxMap != null && AddOnsActivity.onwardPaxMap.size() > 0) {
                    for (Map.Entry<String, ArrayList> info :
                            AddOnsActivity.onwardPaxMap.entrySet()) {
                        if (info.getValue() != null && info.getValue().size() > 0) {
                            // One iteration met
                            enabledButton = true;
                            break;
                        }
                    }
                }

                if (AddOnsActivity.returnPaxMap != null && AddOnsActivity.returnPaxMap.size() > 0) {
                    for (Map.Entry<String, ArrayList> info :
                            AddOnsActivity.returnPaxMap.entrySet()) {
                        if (info.getValue() != null && info.getValue().size() > 0) {
                            // One iteration met
                            enabledButton = true;
                            break;
                        }
                    }
                }
                if (enabledButton == true) {
                    SelectComfortKitActivity.confirmButton.setEnabled(true);
                    SelectComfortKitActivity.confirmButton.setClickable(true);
                    SelectComfortKitActivity.confirmButton.setAlpha(1.0f);
                } else{
                    SelectComfortKitActivity.confirmButton.setEnabled(false);
                    SelectComfortKitActivity.confirmButton.setClickable(false);
                    SelectComfortKitActivity.confirmButton.setAlpha(0.5f);
                }
            }
        }
    }
}
