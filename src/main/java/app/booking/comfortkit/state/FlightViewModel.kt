/*
 * Submits the booking request that loads add-on products for one journey. It takes the origin of
 * the journey's first trip, looks up the matching product in CartManager and submits it with the
 * sorted travelers. The result goes to the caller's ResultCallback. journeyIndex picks the journey
 * and defaults to 1.
 */
package app.booking.comfortkit.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.addons.home.AddonsCartManager
import app.cart.CartHelper
import app.cart.CartManager
import app.listeners.ResultCallback
import com.valrelor.od.app.activity.SearchFlightActivity

class FlightViewModel (application: Application) : AndroidViewModel(application) {

    var journeyIndex: Int = 1

    fun loadProducts(callback: ResultCallback){
        try {
            // Empty trips throw here, and the catch below turns that into the callback's failure
            // call.
            val tripInfo = AddonsCartManager.getJourneyByTag(journeyIndex).trips.get(0)
            val origin = tripInfo.origin
            val originId = origin.id
            // In multi-city mode the product is matched by journey tag string and origin id;
            // otherwise by origin id alone.
            if (SearchFlightActivity.isMultiCity) {
                CartManager.getInstance().submitBooking(
                    CartManager.getInstance().findProductByOriginAndTag(
                        "" + journeyIndex,
                        originId
                    ),
                    CartHelper.getInstance().sortedTravelers
                        .toTypedArray(),
                    callback
                )
            } else {
                CartManager.getInstance().submitBooking(
                    CartManager.getInstance().findProductByOrigin(originId),
                    CartHelper.getInstance().sortedTravelers
                        .toTypedArray(),
                    callback
                )

            }
        } catch (e: Exception) {
            // A failed lookup reaches the callback as a failed request, with no client.
            e.printStackTrace()
            callback.processResponse(e, null, null)
        }
    }

    var tripFlags: HashMap<Int, Boolean> = HashMap()

}
