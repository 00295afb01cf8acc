/*
 * Reacts to one passenger checkbox in a comfort-kit trip row. It holds the very list of traveler
 * IDs that the adapter gave to all checkboxes of that trip. It adds or removes this checkbox's ID
 * only on real user presses, then refreshes the confirm button offline or the cart counter online.
 * After every change it recomputes the row's price header and writes the list back into the
 * adapter's selectionsByTab map, and offline into
 * SelectComfortKitMulticityActivity.groupedProducts as well.
 */
package app.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;
import com.valrelor.od.app.activity.ComfortKitSelMulticityActivity;
import com.valrelor.od.app.utility.AppLogger;

import app.ancillary.AppConstants;
import app.boarding.AmountFormatter;
import app.cart.CartManager;
import app.cart.DataService;

import java.util.ArrayList;
import java.util.Arrays;

public class PaxCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Shared with the other checkboxes of the same trip, so its size is the number selected across
     * the trip.
     */
    public final ArrayList selectOption;
    public final CheckBox chkPaxSelected;
    public final TextView txtPAXName;
    public final PassengerComfortKitAdapter.PassengerViewHolder holder;
    public final PassengerComfortKitAdapter outer;
    /**
     * The 1-based trip number, used as the key when the list is stored back.
     */
    public final int flight;

    public PaxCheckedChangeListener(PassengerComfortKitAdapter outerParam, ArrayList select, CheckBox chkPAXSelected, TextView txtName, PassengerComfortKitAdapter.PassengerViewHolder holderParam, int flightIndex)
    {
        this.outer= outerParam;
        selectOption = select;
        chkPaxSelected = chkPAXSelected;
        txtPAXName = txtName;
        holder = holderParam;
        flight = flightIndex;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked)
        {
            // isPressed separates taps from the setChecked calls the adapter makes while binding,
            // so restoring a checked state neither edits the list nor changes the cart count.
            if(buttonView.isPressed()) {
                // IDs are added only after searchTag finds no match, so at most one entry can
                // equal this tag.
                for (int i = 0; i < selectOption.size(); i++) {
                    final String idtag = chkPaxSelected.getTag().toString();
                    if (selectOption.get(i).equals(idtag)) {
                        AppLogger.e("multicity removed  pax",selectOption.get(i).toString());
                        selectOption.remove(i);
                    }
                }
                if (DataService.getInstance().offlineMode)
                    outer.updateConfirmButton(selectOption);
                    // This check does not depend on the one above; online, the cart counter view
                    // is decremented whenever it exists.
                    if (!DataService.getInstance().offlineMode && ComfortKitSelMulticityActivity.cartCountView != null)
                        CartManager.getInstance().decrementCount(ComfortKitSelMulticityActivity.cartCountView);
            }
        }
        else
        {
            if(buttonView.isPressed()) {
                if(selectOption!=null) {
                    String tag = chkPaxSelected.getTag().toString();
                    // Prevents the same traveler ID from being stored twice.
                    if (!searchTag(tag)) {
                        AppLogger.e("mutlicity checked on pax", chkPaxSelected.getTag().toString());
                        AppLogger.e("pax name", txtPAXName.getText().toString());
                        selectOption.add(chkPaxSelected.getTag().toString());
                    }
                }
                if (DataService.getInstance().offlineMode)
                    outer.updateConfirmButton(selectOption);
                if (!DataService.getInstance().offlineMode && ComfortKitSelMulticityActivity.cartCountView != null)
                    CartManager.getInstance().incrementCount(ComfortKitSelMulticityActivity.cartCountView);
            }
        }

        // Runs for both taps and programmatic changes, so the header always matches the list's
        // current size.
        int quantity = selectOption.size();

        ArrayList<cyraZoTravelProductInfo> products = CartManager.getInstance().filterComProducts(AppConstants.travelProducts);

        if (DataService.getInstance().offlineMode &&DataService.getInstance().addonProductsByTag.get(1) != null) {
            products = CartManager.getInstance().filterComProducts(new ArrayList(Arrays.asList(DataService.getInstance().addonProductsByTag.get(1))));
        }
        // This stays the shown amount, with an empty currency, when the product list is empty or
        // the price lookup throws.
        String amount = DataService.getInstance().searchFormCountryId == 505 ? "0" : "0.00";
        String currency_ = "";
        try {
            // total = unit price times selected passengers
            amount = AmountFormatter.getInstance().formatAmount((quantity * products.get(0).getPrice().getAmount()), DataService.getInstance().searchFormCountryId);
            currency_ = products.get(0).getPrice().getCurrency();
        } catch (Exception e) {

            e.printStackTrace();
        }
        holder.txtComfortKitChargeHeader.setText(amount);
        holder.txtComfortKitCurHeader.setText(currency_);

        // selections are kept per trip, and offline also per flight tab
        outer.selectionsByTab.put(flight + "", selectOption);
        if (DataService.getInstance().offlineMode)
            SelectComfortKitMulticityActivity.groupedProducts.put(outer.flightIndex + "", outer.selectionsByTab);

    }

    /**
     * A linear equality scan of the shared list.
     */
    private boolean searchTag(String tag)
    {
        for (int i = 0; i<selectOption.size();i++)
        {
            if(tag.equals(selectOption.get(i))) {
                return true;
            }
        }
        return false;
    }
}
