/*
 * Switches the search-result screen into a not-found state. It hides the modify-search button and
 * the not-found message, then shows one of two strings in the title at 17dip.
 */
package app.booking.itinerary.ui

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.changeItinerary.SearchItineraryResultActivity

class NotFoundMessageUpdater(val activity: SearchItineraryResultActivity, val noFlightFound: Boolean) : Runnable {

    override fun run() {

        (activity.binding.root.findViewById<View>(R.id.btn_modify_search) as Button).visibility = View.GONE
        val notFoundMessage = activity.binding.root.findViewById<View>(R.id.flight_not_found_msg) as TextView

        val titleView = activity.findViewById<View>(R.id.textViewTitle) as TextView
        // INVISIBLE hides the message but keeps its layout space, unlike GONE used for the button
        // above.
        notFoundMessage.visibility = View.INVISIBLE

        // True selects the no-flight string and false the cabin-not-found string.
        if (noFlightFound) {
            titleView.text = activity.resources.getText(R.string.noflightfoundmsg)
        } else {
            titleView.text = activity.resources.getText(R.string.cabinnotfound)
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

    }
}
