/*
 * Keeps one traveller's baggage choice in the shared AddonsCartManager.cartItemsById map in step
 * with a seek bar. Each progress change looks up a baggage product for that position and stores a
 * new cart item under the traveller's id. If no product matches and the bar is at 0, it removes
 * the entry instead. The view holder's total, baggage text and confirm button are then refreshed.
 * The DoubleCallback is called when an entry is first added or is removed.
 */
package app.addons.home

import android.content.Context
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import app.booking.comfortkit.state.PassengerSelection
import app.callback.DoubleCallback
import app.cart.DataService
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import java.sql.Date

/**
 * Binds a seek bar to a traveller, the product list, the constants used to map progress to a
 * product, and the views that show the resulting total and button state.
 */
class BaggageSeekBarListener (
    val holder: BaggageAdapter.BaggageViewHolder,
    val cartItemCallback: DoubleCallback,
    val baggageProducts: ArrayList<cyraZoTravelProductInfo>,
    val baggageConstants: ArrayList<String>,
    val traveller: cyraZoTravelerInfo,
    val amountView: TextView,
    val currencyCode: String?,
    val context: Context,
    val baggageViewModel: PassengerSelection,
    val button: Button
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Runs for every progress change, whether or not the user made it, because fromUser is never
     * checked.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val baggageText = holder.binding.freeBaggageText

            try {
                val dataService = DataService.getInstance()
                val product: cyraZoTravelProductInfo? = if (!dataService.offlineMode) {
                    AddonsCartManager.findBaggageProduct(
                        progress,
                        baggageProducts,
                        baggageConstants
                    )
                } else {
                    AddonsCartManager.findBaggageProduct(
                        progress,
                        baggageProducts,
                        baggageConstants
                    )
                }
                if (product != null) {
                    val price = product.price
                    val country = price.countryID
                    val tripsSize = product.trips.size
                    // The item gets a random id from 0 to 9999 and quantity 1. Its start date is
                    // the departure of the first trip key and its end date is the arrival of the
                    // last trip key. Origin and destination both come from the first trip. The
                    // branches differ only in the value passed to produceInfo: the passenger type
                    // ordinal in offline mode, the passenger id otherwise. An empty trips map
                    // makes the index lookups throw, which the catch below absorbs.
                    val cartItem: cyraZoCartItem = if (dataService.offlineMode) {
                        cyraZoCartItem(
                            dataService.random.nextInt(10000), -1,
                            0, product, 1,
                            Date(product.trips[product.trips.keys.toTypedArray()[0]]!!.departure.time),
                            Date(product.trips[product.trips.keys.toTypedArray()[tripsSize - 1]]!!.arrival.time),
                            null, cyraZoPassengerInfo.produceInfo(
                                traveller.passengerType.ordinal,
                                dataService.database.database
                            ), product.serviceLevel,
                            product.trips[product.trips.keys.toTypedArray()[0]]!!.origin,
                            product.trips[product.trips.keys.toTypedArray()[0]]!!.destination,
                            traveller,
                            null, product.rateCode
                        )
                    } else {
                        cyraZoCartItem(
                            dataService.random.nextInt(10000), -1,
                            0, product, 1,
                            Date(product.trips[product.trips.keys.toTypedArray()[0]]!!.departure.time),
                            Date(product.trips[product.trips.keys.toTypedArray()[tripsSize - 1]]!!.arrival.time),
                            null, cyraZoPassengerInfo.produceInfo(
                                traveller.passenger.id,
                                dataService.database.database
                            ), product.serviceLevel,
                            product.trips[product.trips.keys.toTypedArray()[0]]!!.origin,
                            product.trips[product.trips.keys.toTypedArray()[0]]!!.destination,
                            traveller,
                            null, product.rateCode
                        )
                    }
                    // setHeight(0.0) fires only on the traveller's first selection. Later moves
                    // overwrite the existing entry, so each traveller holds at most one baggage
                    // item.
                    if (!AddonsCartManager.cartItemsById.containsKey(traveller.id)) {
                        cartItemCallback.setHeight(0.0)
                    }
                    AddonsCartManager.cartItemsById.set(traveller.id, cartItem)
                    holder.updateTotalAmount(amountView)
                } else {
                    // Progress 0 means no baggage: drop this traveller's cart item
                    if (progress == 0) {
                        // Guarded so a repeated 0 does not remove or notify twice. A missing
                        // product at progress above 0 leaves the cart unchanged.
                        if (AddonsCartManager.cartItemsById[traveller.id] != null) {
                            AddonsCartManager.cartItemsById.remove(traveller.id)
                            holder.updateTotalAmount(amountView)
                            cartItemCallback.setWidth(0.0)
                        }
                    }
                }
                // Runs after both the add and the remove path, so the text always reflects the
                // current progress.
                holder.setBaggageText(
                    baggageText,
                    progress,
                    baggageConstants,
                    currencyCode,
                    context,
                    baggageViewModel
                )
                holder.updateConfirmButton(context, button)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }


    /**
     * The cart updates from progress changes only, so start and stop of touch tracking need no
     * handling.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
