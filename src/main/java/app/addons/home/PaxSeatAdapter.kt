/*
 * Shows one row per traveler of a trip with their name and seat label. onCreateViewHolder inflates
 * each row into a PaxViewHolder. onBindViewHolder resets the row to "NA", then either shows the
 * itinerary seat code in offline mode or checks the cart lookups in a fixed order, with each later
 * match overwriting the earlier text. The traveler id stored as the name view's tag is the key for
 * every lookup, and tag must parse as an integer when the adapter is built.
 */
package app.addons.home

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.boarding.ItineraryHelper
import app.cart.DataService
import app.helpers.AppHelpers

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R

class PaxSeatAdapter(
    val activity: Activity,
    val paxList: ArrayList<cyraZoTravelerInfo>,
    val trip: cyraZoTripInfo,
    private val tag: String, amountView: TextView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var modifiedPaxList: ArrayList<cyraZoTravelerInfo> = ArrayList()
    private var tagIndex: Int

    init {
        // toInt throws NumberFormatException for a non-numeric tag, so construction fails rather
        // than binding with a bad index.
        tagIndex = tag.toInt()
    }

    override fun getItemCount(): Int {
        return paxList.size
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever returns a PaxViewHolder.
        val viewHolderNew = viewHolder as PaxViewHolder
        val pax = paxList[position] as cyraZoTravelerInfo
        if(pax.title != null) {
            viewHolderNew.passengerName.text = pax.title + " " + pax.firstName + " " + pax.lastName
        }else{
            viewHolderNew.passengerName.setText(pax.firstName + " " + pax.lastName)
        }
        // The lookups below read this id back through tag.toString().toInt(), so the id's string
        // form must be an integer.
        viewHolderNew.passengerName.setTag(pax.id)
        // Rows are recycled, so the seat text, color and typeface are reset here; otherwise a
        // previous traveler's seat could still show.
        viewHolderNew.cancelButton.visibility = View.GONE
        viewHolderNew.seatText.text = "NA"
        viewHolderNew.seatText.setTextColor(activity.resources.getColor(R.color.colorthem))
        viewHolderNew.seatText.setTypeface(Typeface.DEFAULT)

        try {
            val seatCode = ItineraryHelper.INSTANCE.getSeatCode(position, tagIndex, trip)
            // Offline with a seat code returns early and skips every cart lookup; offline without
            // a code falls through to them.
            if(DataService.getInstance().isOfflineMode && seatCode != null) {
                viewHolderNew.seatText.setText(seatCode)
                return
            }

            // All three lookups share the same tag, trip sequence and traveler key. Because the
            // checks below run in order, a matching "AC-COO" item overrides "AC-FRE", which
            // overrides "AC-NOR".
            val normalSeatItem = AddonsCartManager.findCartItem(tagIndex.toString(),trip.sequence, viewHolderNew.passengerName.tag.toString().toInt(), "AC-NOR")
            val freeSeatItem = AddonsCartManager.findCartItem(tagIndex.toString(),trip.sequence, viewHolderNew.passengerName.tag.toString().toInt(), "AC-FRE")
            val coolSeatItem = AddonsCartManager.findCartItem(tagIndex.toString(),trip.sequence, viewHolderNew.passengerName.tag.toString().toInt(), "AC-COO")
            if(normalSeatItem != null) {
                val product = normalSeatItem.product as cyraZoTravelProductInfo
                // An item matches only if its traveler is this row's and the first entry of
                // product.trips, in map iteration order, has this trip's origin and destination
                // ids.
                if (viewHolderNew.passengerName.tag == normalSeatItem.traveler.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.origin.id == trip.origin.id && product.trips.get(
                        product.trips.keys.toTypedArray()[0]
                    )!!.destination.id == trip.destination.id
                )
                // The label is row then column joined, e.g. row "12" and column "C" give "12C".
                viewHolderNew.seatText.text = normalSeatItem.traveler.seat.row + normalSeatItem.traveler.seat.column
            }
            if(freeSeatItem != null) {
                val product = freeSeatItem.product as cyraZoTravelProductInfo
                if (viewHolderNew.passengerName.tag == freeSeatItem.traveler.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.origin.id == trip.origin.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.destination.id == trip.destination.id)
                viewHolderNew.seatText.text = freeSeatItem.traveler.seat.row + freeSeatItem.traveler.seat.column
            }
            if(coolSeatItem != null) {
                val product = coolSeatItem.product as cyraZoTravelProductInfo
                if (viewHolderNew.passengerName.tag == coolSeatItem.traveler.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.origin.id == trip.origin.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.destination.id == trip.destination.id)
                viewHolderNew.seatText.text = coolSeatItem.traveler.seat.row + coolSeatItem.traveler.seat.column
            }

            // Override from booking cart if available
            if (!(DataService.getInstance().seatCartsByTag == null || DataService.getInstance().seatCartsByTag.get(tagIndex) == null || DataService.getInstance().seatCartsByTag.get(tagIndex)?.size == 0)) {
                // The key is the trip sequence followed by the traveler id, e.g. sequence 2 and id
                // 15 give "215". A match here overrides every seat set above.
                val pair = DataService.getInstance().seatCartsByTag.get(tagIndex)!!
                    .get(trip.sequence.toString() + viewHolderNew.passengerName.tag.toString())
                if(pair != null) {
                    val product = pair.product as cyraZoTravelProductInfo
                    if (viewHolderNew.passengerName.tag == pair.traveler.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.origin.id == trip.origin.id && product.trips.get(product.trips.keys.toTypedArray()[0])!!.destination.id == trip.destination.id)
                    viewHolderNew.seatText.text = pair.traveler.seat.row + pair.traveler.seat.column
                }
            }
        }catch (e:Exception){
            // Any failure (bad parse, a null hit by !!, a failed cast, an empty trips map) is only
            // logged, leaving whatever text was set before it.
            e.printStackTrace()
        }
    }
    /**
     * Caches the name, seat and cancel views so binding avoids repeated findViewById calls.
     */
    class PaxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val passengerName = itemView.findViewById(R.id.passenger_name) as TextView
        val seatText = itemView.findViewById(R.id.selectText) as TextView
        val cancelButton = itemView.findViewById(R.id.btnCancel) as ImageView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = AppHelpers.inflateLayout(parent, R.layout.pax_with_meals_list, parent, false)
        return PaxViewHolder(v)
    }
}
