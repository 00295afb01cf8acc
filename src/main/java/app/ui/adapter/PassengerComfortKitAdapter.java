/*
 * A RecyclerView adapter with one row per trip, each listing a checkbox line for every adult and
 * child passenger. A passenger is selected for a comfort kit by storing that traveler's ID.
 * Selected IDs live in static maps keyed first by flightIndex and then by the 1-based trip number
 * as a string. Online they come from MultiCityAddonsActivity.productsByTag; offline they come from
 * SelectComfortKitMulticityActivity.groupedProducts. Each checkbox gets a PaxCheckedChangeListener
 * that edits the trip's list, recomputes the row's price header and calls updateConfirmButton back
 * when offline. The static selectionsByTab map is what the listener writes into.
 */
package app.ui.adapter;

import app.util.Helpers;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;

import app.ancillary.AppConstants;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.SearchCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerComfortKitAdapter extends RecyclerView.Adapter<PassengerComfortKitAdapter.PassengerViewHolder> {
    /**
     * One entry per trip; position + 1 is used as the trip number everywhere below.
     */
    public List<TripRow> rows;
    public Context context;
    /**
     * Parsed with Integer.parseInt in several places and used as the outer key of both selection
     * maps, so it must hold a number such as "2".
     */
    public String flightIndex = "";
    /**
     * Decided in onCreateViewHolder when offline; when false, checkboxes are hidden and the kit
     * label is shown instead.
     */
    public boolean editable = true;
    /**
     * Static, so every adapter instance shares one map; it maps a trip number string to that
     * trip's list of selected traveler IDs.
     */
    public static HashMap<String, ArrayList> selectionsByTab;

    public PassengerComfortKitAdapter(Context context, List<TripRow> rows, String flightIndex) {
        this.rows = rows;
        this.context = context;
        this.flightIndex = flightIndex;
        // Writing through this still replaces the shared static map, so creating any adapter
        // discards the map an earlier instance was using.
        this.selectionsByTab = new HashMap<String, ArrayList>();
    }

    // 3️⃣ Return the total count
    @Override
    public int getItemCount() {
        return rows.size();
    }

    // 4️⃣ Bind data to ViewHolder
    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, int position) {
        // Out-of-range positions bind nothing.
        if(rows.size()>position) {
            TripRow row = rows.get(position);
            holder.txtComfortKitHeader.setText(row.title);
            // A 1-based trip number, so position 1 gives the key "2".
            final int flight = position + 1;
            ArrayList select = null;

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The holder may be reused from another trip, so old passenger lines are cleared
            // before new ones are added.
            holder.rlPassengerComfortKit.removeAllViews();


            // When a map exists for this flightIndex, it also becomes selectionsByTab, so listener
            // writes land in the activity's own map.
            if (MultiCityAddonsActivity.productsByTag != null && MultiCityAddonsActivity.productsByTag.get(flightIndex) != null) {

                select = MultiCityAddonsActivity.productsByTag.get(flightIndex).get(flight + "");
                selectionsByTab = MultiCityAddonsActivity.productsByTag.get(flightIndex);
            }
            // Checked second, so offline data overrides whatever the online map supplied.
            if (DataService.getInstance().offlineMode) {
                if (SelectComfortKitMulticityActivity.groupedProducts != null && SelectComfortKitMulticityActivity.groupedProducts.get(flightIndex) != null) {
                    select = SelectComfortKitMulticityActivity.groupedProducts.get(flightIndex).get(flight + "");
                    selectionsByTab = SelectComfortKitMulticityActivity.groupedProducts.get(flightIndex);
                }
            }

            // A fresh list is not stored in any map here; it only reaches selectionsByTab once the
            // listener runs for one of its checkboxes.
            if (select == null) select = new ArrayList<String>();

            // Only adults and children get a line, so with both counts zero the row shows its
            // header and no passengers.
            int adultChild = 0;
            if ((SearchFlightActivity.adultCount > 0) || (SearchFlightActivity.childCount > 0)) {
                adultChild = SearchFlightActivity.adultCount + SearchFlightActivity.childCount;
            }
            // Index i is used directly into getSortedTravelers, so the first adultChild entries of
            // that list are the passengers shown; an index past its end throws inside the try
            // blocks below and leaves that line unnamed.
            for (int i = 0; i < adultChild; i++) {
                View paxRow = layoutInflater.inflate(R.layout.addoncomfortkitlayout, null);
                TextView txtPAXName = (TextView) paxRow.findViewById(R.id.txtName);
                CheckBox chkPaxSelected = (CheckBox) paxRow.findViewById(R.id.chkPAXSelected);
                // Every checkbox of this trip receives the same select list object, so a tap on
                // one line changes the quantity seen by all of them.
                chkPaxSelected.setOnCheckedChangeListener(new PaxCheckedChangeListener(this, select, chkPaxSelected, txtPAXName, holder, flight));

                // A one-slot array so the product list can be reassigned below.
                ArrayList[] comfortKitUpgradeProducts = new ArrayList[1];

                try {
                    cyraZoJourneyInfo journeyinfo = SearchCriteria.getInstance().getJourneyByTag(Integer.parseInt(flightIndex));

                    // Offline, a traveler who already owns a comfort kit for this trip, looked up
                    // from journeyinfo.getTrips()[flight - 1], gets a purchased label instead of a
                    // checkbox.
                    if (DataService.getInstance().offlineMode && journeyinfo != null) {
                        // already bought for this trip: show it as purchased
                        if (ItineraryHelper.INSTANCE.hasComfortKitProduct(CartHelper.getInstance().getSortedTravelers().get(i).getID(), Integer.parseInt(flightIndex), journeyinfo.getTrips()[flight - 1])) {
                            TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);
                            txtKitSelected.setText(context.getResources().getString(R.string.lbl_purchased));
                            txtKitSelected.setVisibility(View.VISIBLE);
                            chkPaxSelected.setVisibility(View.GONE);
                        } else {
                            // Not purchased and not editable: the checkbox is hidden and the label
                            // shows its layout text.
                            if (!editable) {
                                chkPaxSelected.setVisibility(View.GONE);
                                TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);

                                txtKitSelected.setVisibility(View.VISIBLE);
                            } else {
                                chkPaxSelected.setVisibility(View.VISIBLE);
                                TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);
                                txtKitSelected.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (!editable) {
                            chkPaxSelected.setVisibility(View.GONE);
                            TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);

                            txtKitSelected.setVisibility(View.VISIBLE);
                        } else {
                            chkPaxSelected.setVisibility(View.VISIBLE);
                            TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);
                            txtKitSelected.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!editable) {
                        chkPaxSelected.setVisibility(View.GONE);
                        TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);
                        txtKitSelected.setText("NA");

                        txtKitSelected.setVisibility(View.VISIBLE);
                    } else {
                        chkPaxSelected.setVisibility(View.VISIBLE);
                        TextView txtKitSelected = (TextView) paxRow.findViewById(R.id.txtKitSelected);
                        txtKitSelected.setVisibility(View.GONE);
                    }
                }

                Helpers.applySemiboldFont(context, txtPAXName);
                try {
                    List<cyraZoTravelerInfo> travelers = CartHelper.getInstance().getSortedTravelers();
                    // Only adult and child travelers get a tag and a name.
                    if ((CartHelper.getInstance().getSortedTravelers().get(i).getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT) || (CartHelper.getInstance().getSortedTravelers().get(i).getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD)) {
                        String title = CartHelper.getInstance().getSortedTravelers().get(i).getTitle();
                        // The traveler ID becomes the tag, and its toString() form is what the
                        // selection lists store and compare against.
                        chkPaxSelected.setTag(CartHelper.getInstance().getSortedTravelers().get(i).getID());
                        if (select != null) {
                            // Re-checks boxes for IDs already in the list; setChecked fires the
                            // listener, but since the box is not pressed, the listener only
                            // recomputes the header and stores the list.
                            for (int K = 0; K < select.size(); K++) {
                                if (chkPaxSelected.getTag().toString().equals(select.get(K))) {
                                    chkPaxSelected.setChecked(true);
                                }
                            }
                        } else {
                            select = new ArrayList<String>();
                        }
                        // The title is prefixed only when present, for example "Mr Ann Lee" versus
                        // "Ann Lee".
                        if (title != null) {
                            txtPAXName.setText(title + " " + CartHelper.getInstance().getSortedTravelers().get(i).getFirstName() + " " + CartHelper.getInstance().getSortedTravelers().get(i).getLastName());
                        } else
                            txtPAXName.setText(CartHelper.getInstance().getSortedTravelers().get(i).getFirstName() + " " + CartHelper.getInstance().getSortedTravelers().get(i).getLastName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Counts every selected passenger of this trip, so the header below gets the same
                // value on each pass of the loop.
                int quantity = select.size();

                // The unit price is taken from the first filtered comfort-kit product; offline,
                // the add-on products stored under key 1 are used instead when present.
                comfortKitUpgradeProducts[0] = CartManager.getInstance().filterComProducts(AppConstants.travelProducts);

                if (DataService.getInstance().offlineMode && DataService.getInstance().addonProductsByTag.get(1) != null) {
                    comfortKitUpgradeProducts[0] = CartManager.getInstance().filterComProducts(new ArrayList(Arrays.asList(DataService.getInstance().addonProductsByTag.get(1))));
                }
                // This is the fallback text if the price lookup below throws, for instance when no
                // comfort-kit product exists.
                String amount = DataService.getInstance().searchFormCountryId == 505 ? "0" : "0.00";
                String currency_ = "";
                try {
                    // For example, 2 selected passengers and a unit amount of 15.0 pass 30.0 to
                    // formatAmount along with the country ID.
                    amount = AmountFormatter.getInstance().formatAmount((quantity * ((cyraZoTravelProductInfo) comfortKitUpgradeProducts[0].get(0)).getPrice().getAmount()), DataService.getInstance().searchFormCountryId);
                    currency_ = ((cyraZoTravelProductInfo) comfortKitUpgradeProducts[0].get(0)).getPrice().getCurrency();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtComfortKitChargeHeader.setText(amount);
                holder.txtComfortKitCurHeader.setText(currency_);

                holder.rlPassengerComfortKit.addView(paxRow);
            }

        }
    }

    // 1️⃣ Create the ViewHolder
    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated without attaching, as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_comkit_row, parent, false);

        // Offline only: a trip is editable unless ItineraryHelper.seatSelected has an explicit
        // false at index flight; a missing list, a short list or a null entry all count as
        // editable.
        if(DataService.getInstance().offlineMode){
            int flight = Integer.parseInt(flightIndex);

            boolean seatSelected = ItineraryHelper.INSTANCE.seatSelected == null
                    || ItineraryHelper.INSTANCE.seatSelected.size() < flight
                    || ItineraryHelper.INSTANCE.seatSelected.get(flight) == null
                    || ItineraryHelper.INSTANCE.seatSelected.get(flight) ? true : false;

            // This is an adapter field, so the value applies to every row bound afterward, not
            // only this holder.
            editable = seatSelected;

            // Null selection means the confirm button's enabled state depends only on
            // groupedProducts.
            updateConfirmButton(null);

        }
        return new PassengerViewHolder(view);
    }

    // 2️⃣ ViewHolder class
    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rlPassengerComfortKit;
        public TextView txtComfortKitHeader, txtComfortKitChargeHeader, txtComfortKitCurHeader;

        public PassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            rlPassengerComfortKit = itemView.findViewById(R.id.rlPassengerComfortKit);
            txtComfortKitHeader = itemView.findViewById(R.id.txtComfortKitHeader);
            txtComfortKitChargeHeader = itemView.findViewById(R.id.txtComfortKitChargeHeader);
            txtComfortKitCurHeader = itemView.findViewById(R.id.txtComfortKitCurHeader);
        }
    }

    /**
     * Labels the shared confirm button and decides whether it can be pressed. With 3 tabs,
     * flightIndex "2" gives flight 1 < 2 and the label reads next flight, while "3" gives 2, which
     * is not below 2, so the label reads confirm. Only the confirm label is gated on a selection
     * existing; the next-flight label always leaves the button enabled.
     */
    public void updateConfirmButton(ArrayList<String> selectOption) {
        // Update button
        if (SelectComfortKitMulticityActivity.tabLayout != null && SelectComfortKitMulticityActivity.confirmButton != null) {
            int count = SelectComfortKitMulticityActivity.tabLayout.getTabCount();
            int flight = Integer.parseInt(flightIndex);
            flight = flight - 1;
            if (flight < (count - 1))
                SelectComfortKitMulticityActivity.confirmButton.setText(context.getResources().getString(R.string.lbl_next_flight));
            else
                SelectComfortKitMulticityActivity.confirmButton.setText(context.getResources().getString(R.string.confirm));
        }


        // Relies on the label set just above, so the text must be updated before this check.
        if (SelectComfortKitMulticityActivity.confirmButton.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.confirm))) {
            boolean setEnable = false;
            // A non-empty list passed in by the caller is enough; otherwise every tab is scanned.
            if (selectOption != null && selectOption.size() > 0)
                setEnable = true;
            else if (SelectComfortKitMulticityActivity.groupedProducts != null && SelectComfortKitMulticityActivity.groupedProducts.size() > 0) {
                // enable when any flight tab has a selection
                for (int i = 1; i <= SelectComfortKitMulticityActivity.tabLayout.getTabCount(); i++) {
                    // Tab keys are "1" through the tab count as strings, the same form flightIndex
                    // takes as the outer map key.
                    if (SelectComfortKitMulticityActivity.groupedProducts.get(i + "") != null) {
                        for (Map.Entry<String, ArrayList> entry : SelectComfortKitMulticityActivity.groupedProducts.get(i + "").entrySet()) {
                            ArrayList values = entry.getValue();

                            if (values != null && values.size() > 0) {
                                setEnable = true;
                            }
                        }
                    }
                }
            }

            if (setEnable) {
                SelectComfortKitMulticityActivity.confirmButton.setEnabled(true);
                SelectComfortKitMulticityActivity.confirmButton.setClickable(true);
                SelectComfortKitMulticityActivity.confirmButton.setAlpha(1f);
            } else {
                SelectComfortKitMulticityActivity.confirmButton.setEnabled(false);
                SelectComfortKitMulticityActivity.confirmButton.setClickable(false);
                // Disabled buttons are dimmed to half opacity as well as made unclickable.
                SelectComfortKitMulticityActivity.confirmButton.setAlpha(0.5f);
            }
        } else {
            SelectComfortKitMulticityActivity.confirmButton.setEnabled(true);
            SelectComfortKitMulticityActivity.confirmButton.setClickable(true);
            SelectComfortKitMulticityActivity.confirmButton.setAlpha(1f);
        }
    }
}
