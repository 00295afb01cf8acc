/*
 * Binds one card per trip of a journey on the seat add-on screen, showing the route, the currency,
 * the summed seat charge, a select-or-change label and a nested traveler list. Each bind reads
 * shared state: DataService for offline mode and seatCartsByTag, and AddonsCartManager for seat
 * add-ons booked on the segment. Both are looked up by the journey tag held in tripTag. The
 * adapter is also the IntCallback handed to each card's click listener, and it forwards setIndex
 * to the caller's listener.
 */
package app.addons.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.boarding.AmountFormatter
import app.boarding.ItineraryHelper
import app.callback.IntCallback
import app.cart.DataService
import app.helpers.AppHelpers
import sdk.mretail.core.PlannerContext
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R

/**
 * tripTag is used two ways: as an Int key into seatCartsByTag, and as a string compared with
 * AddonsCartManager segments and product tags. product must be non-null before any bind, because
 * its price is dereferenced with !!.
 */
class TripSeatAdapter(
    private val activity: Activity,
    private val trips: Array<cyraZoTripInfo>,
    private val travelers: ArrayList<cyraZoTravelerInfo>,
    private val tripTag: Int,
    private val product: cyraZoTravelProductInfo?,
    private val listener: IntCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>(), IntCallback {


    /**
     * One card per trip, so a position indexes trips directly.
     */
    override fun getItemCount(): Int {
        return trips.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val trip = trips.get(position)

        (holder as TripViewHolder).headerTitle.text =
            trip.origin.getShortName(PlannerContext.Region.us) + " To " + trip.destination.getShortName(PlannerContext.Region.us)
        // A null product throws NullPointerException here, before any other view is filled.
        holder.currencyText.text = product!!.price.currency
        var seatCode: String? = null
        val dataService = DataService.getInstance()
        // Only in offline mode is the label hidden. It is shown again as soon as one traveler
        // index has no seat code for this tag and trip. With no travelers it stays hidden. Outside
        // offline mode this bind does not touch its visibility.
        if (dataService.offlineMode) {

            holder.selectText.visibility = View.GONE
            for (i in travelers.indices) {
                seatCode = ItineraryHelper.INSTANCE.getSeatCode(i, tripTag, trip)
                if(seatCode == null){
                    holder.selectText.visibility = View.VISIBLE
                    break
                }
            }

        }

        // Default label; the two checks below can only switch it to the change text.
        holder.selectText.setText(
            activity.getResources()
                .getString(R.string.lbl_select_seat)
        )

        // A booked seat add-on under any of the three seat SKUs for this tag and trip sequence
        // switches the label to change.
        val isNormalSelected =
            AddonsCartManager.hasAddonForSegment(
                tripTag.toString(),
                trip!!.sequence,
                "AC-NOR"
            )
        val iscomfort =
            AddonsCartManager.hasAddonForSegment(
                tripTag.toString(),
                trip!!.sequence,
                "AC-FRE"
            )
        val isCompRow =
            AddonsCartManager.hasAddonForSegment(
                tripTag.toString(),
                trip!!.sequence,
                "AC-COO"
            )

        if (isNormalSelected || iscomfort || isCompRow) {

            holder.selectText.setText(
                activity.getResources()
                    .getString(R.string.lbl_change_seat)
            )
        }

        // Outer map is keyed by journey tag, inner map by seat key.
        val cartMap =
            DataService.getInstance().seatCartsByTag
        var isAvailability = true
        if (cartMap != null) {
            if (cartMap.get(tripTag) != null) {
                val cart = cartMap.get(tripTag)
                if (cart!!.size > 0) {
                    val newcart = cartMap.get(tripTag)
                    // Seat keys must start with a digit, since toInt throws NumberFormatException
                    // outside any try. Only sequences 0 to 9 can match one character. Example:
                    // trip.sequence 2 matches a key starting with 2 but not one starting with 1.
                    for ((key, value) in newcart!!) {
                        // the first character of a seat key is the trip sequence
                        var seatNo = key.substring(0, 1).toInt()
                        if (seatNo == trip.sequence) {
                            isAvailability = false
                            break
                        }
                    }

                    if (isAvailability == false) {

                        holder.selectText.setText(
                            activity.getResources()
                                .getString(R.string.lbl_change_seat)
                        )
                    }
                }
            }
        }

        var tag = tripTag
        var price = product!!.price
        var countryID = price.countryID
        var list: ArrayList<cyraZoCartItem>? = ArrayList()
        var total : Long = 0

        // Collects the non-null cart items of this tag so the charge can be summed.
        if (cartMap != null && cartMap.get(tag)!=null){
            var mapCart = cartMap.get(tag)
            for((key,cart) in mapCart!!){
                if(cart != null){
                    list!!.add(cart!!)
                }
            }
        }

        try {
            for (mi in list!!) {

                // A cart item whose product is another type throws ClassCastException. It is
                // caught below, and the total summed so far is kept.
                val productinfo = mi.getProduct() as cyraZoTravelProductInfo


                // SKUs are compared ignoring case, so ac-nor counts the same as AC-NOR.
                if (productinfo!!.sku!!.uppercase().equals("AC-NOR".uppercase())
                    || productinfo!!.sku.uppercase().equals("AC-COO".uppercase())
                    || productinfo!!.sku.uppercase().equals("AC-FRE".uppercase())
                ) {

                    // The item must cover this trip's origin id with the same sequence, so items
                    // for other segments of the journey are skipped.
                    if (productinfo!!.trips[trip.origin.id] != null && productinfo.trips[trip.origin.id]?.sequence == trip.sequence) {

                        if (productinfo.getTag().equals("" + tag, ignoreCase = true)) {

                            // Example: two matching items of 1200 and 800 give a total of 2000.
                            total += productinfo.price.amount

                        }


                    }

                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var Addontotal = total
        var displayAmount: String? = null
        // Both branches format an amount, so a total of zero or below, such as -500, is shown as a
        // formatted 0.
        displayAmount = if (Addontotal > 0) {
            AmountFormatter.getInstance().formatAmount( Addontotal, countryID)

        } else {
            AmountFormatter.getInstance().formatAmount( 0, countryID)
        }
        holder.chargeText.text = displayAmount

        // The nested adapter gets the travelers, this trip, the tag as a string and the card's
        // charge TextView.
        val paxSeatAdapter =
            PaxSeatAdapter(activity, travelers, trip, "" + tripTag.toString(),holder.chargeText)

        holder.paxList.adapter = paxSeatAdapter

        val paxLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        holder.paxList.layoutManager = paxLayoutManager
        // The listener is built with this adapter and the position as bound, which is fixed until
        // the card is bound again.
        holder.selectText.setOnClickListener(ItemClickListener(this, position))
    }


    /**
     * Only one view type exists, so every row inflates trip_layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val lst: View = AppHelpers.inflateLayout(parent, R.layout.trip_layout, parent, false)
        return TripViewHolder(lst)
    }

    /**
     * A null listener makes this throw NullPointerException.
     */
    override fun setIndex(i: Int) {
        listener!!.setIndex(i)
    }

    /**
     * Looks up the card's views once per holder; the casts throw if the layout ids refer to views
     * of other types.
     */
    class TripViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectText: TextView
        val headerTitle: TextView
        val currencyText: TextView
        val chargeText: TextView
        val paxList: RecyclerView

        init {
            selectText = itemView.findViewById<View>(R.id.txtSelectText) as TextView
            headerTitle = itemView.findViewById<View>(R.id.txtHeaderTitle) as TextView
            currencyText = itemView.findViewById<View>(R.id.txtTripCurHeader) as TextView
            chargeText = itemView.findViewById<View>(R.id.txtTripChargeHeader) as TextView
            paxList = itemView.findViewById<View>(R.id.paxContainer) as RecyclerView

        }
    }
}
