/*
 * Reacts to a passenger checkbox on a comfort-kit trip row: checking adds the traveler's ID to the
 * row's list in the onward or return pax map, and unchecking removes it. After either change it
 * updates the cart badge when online or the confirm button when offline. It then reprices the row
 * header as the first comfort product times the selected count. The list and the one-element
 * holder arrays are the objects ComfortKitAdapter built for this line, so edits here show through
 * the adapter's maps.
 */
package app.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitActivity;
import com.valrelor.od.app.activity.ComfortKitSelectionActivity;
import com.valrelor.od.app.activity.ComfortKitSelectionActivity.TripType;
import com.valrelor.od.app.utility.AppLogger;
import app.cart.CartManager;
import app.cart.DataService;
import app.boarding.AmountFormatter;

import java.util.ArrayList;

public class PaxCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final TextView nameView;
    /**
     * The same list the adapter stored in the pax map for this row; the adapter never passes null
     * here.
     */
    public final ArrayList paxTags;
    /**
     * One-based row number, used as the string key into the pax maps.
     */
    public final int index;
    public final ArrayList[] selectedLists;
    public final ArrayList[] allLists;
    public final ComfortKitAdapter.ComfortKitHolder holder;
    public final ComfortKitAdapter adapter;

    public PaxCheckListener(
            ComfortKitAdapter adapter,
            CheckBox checkBox,
            TextView nameView,
            ArrayList paxTags,
            int index,
            ArrayList[] selectedLists,
            ArrayList[] allLists,
            ComfortKitAdapter.ComfortKitHolder holder
    ) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.nameView = nameView;
        this.paxTags = paxTags;
        this.index = index;
        this.selectedLists = selectedLists;
        this.allLists = allLists;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
        // The checkbox tag must already hold the traveler ID, since every branch calls
        // getTag().toString().
        if (status) {
            // checked
            AppLogger.e("checked on pax", this.checkBox.getTag().toString());
            AppLogger.e("pax name", this.nameView.getText().toString());
            if (this.paxTags != null) {
                // Skips duplicates, so checking twice adds the ID only once. The put then stores
                // the list under the row key.
                boolean alreadyAdded = this.adapter.contains(this.paxTags, this.checkBox.getTag().toString());
                if (!alreadyAdded) {
                    this.paxTags.add(this.checkBox.getTag().toString());
                    if (this.adapter.mode == TripType.ONWARD)
                        AddOnsActivity.onwardPaxMap.put(index + "", this.paxTags);
                    else if (this.adapter.mode == TripType.RETURN)
                        AddOnsActivity.returnPaxMap.put(index + "", this.paxTags);
                }
            }

            // Online, the cart badge rises by one per check; offline, the confirm button is
            // re-evaluated instead.
            if (!DataService.getInstance().offlineMode && ComfortKitSelectionActivity.cartCountView != null)
                CartManager.getInstance().incrementCount(ComfortKitSelectionActivity.cartCountView);
            if (DataService.getInstance().offlineMode) {
                ComfortKitAdapter.updateButtonState(this.adapter);
            }
        } else {
            // unchecked
            AppLogger.e("unchecked on pax", this.checkBox.getTag().toString());
            AppLogger.e("pax name", this.nameView.getText().toString());
            // The unchecked branch reads the list back from the map rather than using paxTags, and
            // keeps it in the shared holder.
            if (adapter.mode == TripType.ONWARD)
                selectedLists[0] = AddOnsActivity.onwardPaxMap.get(index + "");
            else if (adapter.mode == TripType.RETURN)
                selectedLists[0] = AddOnsActivity.returnPaxMap.get(index  + "");

            // Entries equal to the traveler ID are removed; the duplicate check above keeps at
            // most one entry per ID.
            for (int i = 0; i < selectedLists[0].size(); i++) {
                if (this.selectedLists[0].get(i).equals(this.checkBox.getTag().toString())) {
                    AppLogger.e("removed  pax", selectedLists[0].get(i).toString());
                    this.selectedLists[0].remove(i);
                }
            }
            // Writes the edited list back under the same row key.
            if (adapter.mode == TripType.ONWARD)
                AddOnsActivity.onwardPaxMap.put(index + "", this.selectedLists[0]);
            else if (adapter.mode == TripType.RETURN)
                AddOnsActivity.returnPaxMap.put(index + "", this.selectedLists[0]);

            if (DataService.getInstance().offlineMode)
                ComfortKitAdapter.updateButtonState(this.adapter);


            // Online, the cart badge drops by one for each uncheck.
            if (!DataService.getInstance().offlineMode && ComfortKitSelectionActivity.cartCountView != null) {
                CartManager.getInstance().decrementCount(ComfortKitSelectionActivity.cartCountView);
            }
        }
        // Update price & currency
        int count = 0;
        String formattedAmount = "0.00";
        String currency = "";

        if (this.adapter.mode == TripType.ONWARD) {
            // Offline mode replaces the product source, so the priced product comes from
            // firstJourneyProducts for onward trips and from returnTravelProducts for return trips.
            allLists[0] = CartManager.getInstance().filterComProducts(AddOnsActivity.onwardProducts);

            if( DataService.getInstance().offlineMode)
                allLists[0] = CartManager.getInstance().filterComProducts(DataService.getInstance().firstJourneyProducts);
            count = AddOnsActivity.onwardPaxMap.get(index + "").size();
        } else if (this.adapter.mode == TripType.RETURN) {
            allLists[0] = CartManager.getInstance().filterComProducts(AddOnsActivity.returnProducts);

            if( DataService.getInstance().offlineMode)
                allLists[0] = CartManager.getInstance().filterComProducts(SelectComfortKitActivity.returnTravelProducts);
            count = AddOnsActivity.returnPaxMap.get(index + "").size();
        }
        // When searchFormCountryId is 505, the fallback amount shown if pricing fails is "0" instead of
        // "0.00". Otherwise the formatter receives searchFormCountryId as its second argument.
        if (DataService.getInstance().searchFormCountryId == 505)
            formattedAmount = "0";
        // Any failure, such as an empty product list, leaves the fallback amount and an empty
        // currency, and both are still written to the header below.
        try {
            long amount = ((cyraZoTravelProductInfo) allLists[0].get(0)).getPrice().getAmount() * count;

            formattedAmount = AmountFormatter.getInstance().formatAmount(
                    amount,
                    DataService.getInstance().searchFormCountryId
            );
            currency = ((cyraZoTravelProductInfo) allLists[0].get(0)).getPrice().getCurrency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the adapter's bind, this listener always overwrites the header, even when pricing
        // failed.
        holder.chargeView.setText(formattedAmount);
        holder.currencyView.setText(currency);
    }
}
