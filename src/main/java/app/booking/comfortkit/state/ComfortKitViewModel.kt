package app.booking.comfortkit.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity

/**
 * The comfort kit screen's state its trip list is built from: the journey and its trips, the
 * journey tag, the screen, and whether a comfort kit is already in the cart.
 */
class ComfortKitViewModel(application: Application) : AndroidViewModel(application) {
    var tag: String? = null
    lateinit var journeyInfo: cyraZoJourneyInfo
    lateinit var trips: Array<cyraZoTripInfo>
    var loaded = false
    var activity: ComfortKitActivity? = null
}
