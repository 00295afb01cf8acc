/*
 * Routes clicks from SearchItineraryResultActivity's views by the index fixed at construction: 0
 * finishes the activity, 1 opens a sort dialog, 2 toggles the burger menu drawer and 3 opens
 * ShoppingCartActivity. Each branch casts owner to SearchItineraryResultActivity, so an owner of
 * another type throws ClassCastException, and an index outside 0 to 3 throws NullPointerException.
 */
package com.valrelor.od.app.activity.changeItinerary

import android.content.Intent
import android.view.View
import app.booking.itinerary.ui.SearchItineraryCallback
import app.widgets.SortOptionDialog
import com.valrelor.od.app.R
import java.util.ArrayList

class SearchItineraryClickListener(val index: Int, val owner: Any) : View.OnClickListener {


    override fun onClick(v: View?) {

        when (index) {
            0 -> (owner as SearchItineraryResultActivity).finish()

            1 -> {
                val activity = owner as SearchItineraryResultActivity
                val options = ArrayList<String>()
                options.add(activity.getString(R.string.price))
                options.add(activity.getString(R.string.txtdeparturetime))
                options.add(activity.getString(R.string.txtarrivaltime))
                SortOptionDialog(activity, options, activity.sortOption, SearchItineraryCallback(activity)).show()
            }
            2 -> {
                (owner as SearchItineraryResultActivity).customBurgerMenu.toggleDrawer(true)
            }
            3 -> {
                val intent = Intent(owner as SearchItineraryResultActivity, ShoppingCartActivity::class.java)
                // The cart screen receives the activity's currencyValue and
                // fromChangeItineraryFlightDetail set to true.
                intent.putExtra("currencyValue", owner.currencyValue)
                intent.putExtra("fromChangeItineraryFlightDetail", true)
                owner.startActivity(intent)
            }
            else -> throw NullPointerException()


        }


    }
}
