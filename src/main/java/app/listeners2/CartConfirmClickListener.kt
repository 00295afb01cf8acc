/*
 * Handles a confirm click in a seat-selection dialog: it closes the dialog, clears stored seat
 * selections, and moves the activity on to the next passenger. In offline mode it works on
 * cartCountsThird or cartCountsSecond. In online mode it first strips the current product's route
 * from the seat cart stored per tag. It then gathers cart items matching stored selections into
 * SeatSelectionActivity.selectedCartItems before clearing them. AddOnsActivity.isRedesignFlow
 * picks which map and which clear helper is used, and the state lives in the DataService singleton
 * and SeatSelectionActivity statics.
 */
package app.listeners2

import android.app.Dialog
import android.view.View

import app.cart.DataService
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.valrelor.od.app.activity.AddOnsActivity
import com.valrelor.od.app.activity.SeatSelectionActivity
import com.valrelor.od.app.utility.Constants

class CartConfirmClickListener(private val activity: SeatSelectionActivity,
                               private val dialog: Dialog): View.OnClickListener {

    /**
     * The dialog is dismissed before any branch runs, and advanceToNextPassenger runs last on
     * every path.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
        if(DataService.getInstance().isOfflineMode){
            SeatSelectionActivity.seatSelectionChanged = true
            if(AddOnsActivity.isRedesignFlow){
                SeatSelectionActivity.collectMatchingCartItems(activity)
                // The helper's result is stored back cast to HashMap, so it must return one or the
                // cast throws ClassCastException.
                DataService.getInstance().cartCountsThird = SeatSelectionActivity.clearOnwardSeatSelections(activity,DataService.getInstance().cartCountsThird) as HashMap<cyraZoCartItem, Int>
            } else {
                // Only the non-redesign branches set seatSelectionSaved, while every branch sets
                // seatSelectionChanged.
                SeatSelectionActivity.seatSelectionSaved = true
                SeatSelectionActivity.collectMatchingCartItems(activity)
                DataService.getInstance().cartCountsSecond = SeatSelectionActivity.clearReturnSeatSelections(activity,DataService.getInstance().cartCountsSecond) as HashMap<cyraZoCartItem, Int>
            }
        } else {
            SeatSelectionActivity.seatSelectionChanged = true
            // A fresh list replaces items collected earlier, so selectedCartItems holds only
            // matches found during this click.
            SeatSelectionActivity.selectedCartItems = ArrayList<cyraZoCartItem>()
            if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                val travelProduct: cyraZoTravelProductInfo = AddOnsActivity.currentSeatProduct
                val tag: Int = travelProduct.getTag().toInt()
                // Removals go to this copy while the loop walks the stored map, so the stored map
                // is never changed during its own iteration.
                val newCart = java.util.HashMap<String, cyraZoCartItem>()
                DataService.getInstance().seatCartsByTag.get(tag)?.let { newCart.putAll(it) }
                if (DataService.getInstance().seatCartsByTag.get(tag) != null) {
                    for ((key, value) in DataService.getInstance().seatCartsByTag.get(tag)!!) {
                        // The first character of each key is read as a route number. For example,
                        // a key starting with 2 is removed when the first trip's sequence is 2. An
                        // empty key or a non-digit first character throws.
                        val routeDigit = key.substring(0, 1)
                        // Only the first key of the product's trips map decides the route, and if
                        // that trip is null no key is removed.
                        if (travelProduct.getTrips()
                                        .get(travelProduct.getTrips()
                                                .keys
                                                .toTypedArray()[0]) != null
                        ) {
                            val productRouteSequence: Int? = travelProduct.getTrips()
                                    .get(travelProduct.getTrips()
                                            .keys
                                            .toTypedArray()[0])
                                    ?.getSequence()
                            val itemRouteSequence: Int  = Integer.parseInt(routeDigit) //get the route sequence from the key
                            if (productRouteSequence != null && itemRouteSequence == productRouteSequence) {
                                newCart.remove(key)
                            }
                        }
                    }
                    // The filtered copy becomes both the current seat cart and the stored cart for
                    // this tag, even when nothing was removed.
                    DataService.getInstance().currentSeatCart = newCart
                    DataService.getInstance().seatCartsByTag.set(tag, newCart)
                }
            }
            if (AddOnsActivity.isRedesignFlow) {
                val existingCart = ArrayList<cyraZoCartItem>()
                if (DataService.getInstance().onwardSeatSelections != null) {
                    // Each stored selection key is looked up against the activity's cart, and keys
                    // with no match are skipped.
                    val recentCartCountsItr = DataService.getInstance().onwardSeatSelections.entries.iterator()
                    while (recentCartCountsItr.hasNext()) {
                        val entry = recentCartCountsItr.next()
                        val matchingItem: cyraZoCartItem? = SeatSelectionActivity.findMatchingCartItem(activity, entry.key)
                        if (matchingItem != null) {
                            SeatSelectionActivity.selectedCartItems.add(matchingItem)
                        }
                    }
                }
                DataService.getInstance().onwardSeatSelections = SeatSelectionActivity.clearOnwardSeatSelections(activity,DataService.getInstance().onwardSeatSelections) as HashMap<cyraZoCartItem, Int>
            } else {
                SeatSelectionActivity.seatSelectionSaved = true
                var existingCart = ArrayList<cyraZoCartItem>()
                if (DataService.getInstance().returnSeatSelections != null) {
                    for ((key, value1) in DataService.getInstance().returnSeatSelections) {
                        val matchingItem: cyraZoCartItem? = SeatSelectionActivity.findMatchingCartItem(activity, key)
                        if (matchingItem != null) {
                            SeatSelectionActivity.selectedCartItems.add(matchingItem)
                        }
                    }
                }
                DataService.getInstance().returnSeatSelections = SeatSelectionActivity.clearReturnSeatSelections(activity,DataService.getInstance().returnSeatSelections) as HashMap<cyraZoCartItem, Int>
            }
        }
        activity.advanceToNextPassenger()
    }

}
