/*
 * Lists one row per traveler for a single journey, showing the traveler's name and a nested
 * AddonRowAdapter of their addons, or hiding the row when nothing qualifies. Each bind reads the
 * shared DataService singleton (offlineMode, paused, cartList, addonItineraries, pollCount) and
 * AddonsCartManager, so whether a row shows depends on that state at bind time. Products come from
 * the offline itineraries or from the cart, and their SKUs are reduced to a list of addon
 * categories for the inner adapter.
 */
package app.addons.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import app.addons.home.AddonsCartManager
import app.boarding.ItineraryHelper
import app.cart.DataService
import app.databinding.AddonsPaxBinding
import app.helpers.AppHelpers
import androidx.fragment.app.FragmentActivity

/**
 * Journey must be non-null whenever travelers is non-empty, because each bind dereferences its tag
 * with !! and converts it to Int; eligibilityCheck picks which visibility cases can apply.
 */
class PaxAddonsAdapter(
    private val eligibilityCheck: Boolean,
    private val activity: FragmentActivity,
    private val travelers: Array<cyraZoTravelerInfo>?,
    private val Journey: cyraZoJourneyInfo?,
    private val context: Context
) : RecyclerView.Adapter<PaxAddonsAdapter.PaxViewHolder>() {


    override fun getItemCount(): Int {
        return travelers?.size ?: 0
    }

    override fun onBindViewHolder(holder: PaxViewHolder, position: Int) {
        if (travelers == null || travelers.isEmpty()) return

        val traveler = travelers[position]
        // The shared pollCount grows on every bind, hidden rows included, and this new value is
        // what hasSeatSelected receives further down.
        DataService.getInstance().pollCount++

        // The row is shown only when the traveler has addons for this journey
        if (traveler != null && ((eligibilityCheck &&
                    AddonsCartManager.hasAddonForTravelerAndTag(traveler.id, Journey!!.tag!!.toInt())) ||
            (Journey!!.tag!!.toInt().let { journeyTag ->
                DataService.getInstance().addonItineraries?.any { itinerary ->
                    itinerary.travellers!![0].nameNumber.equals(traveler.nameNumber, ignoreCase = true) &&
                            itinerary.journeys?.any { journey ->
                                journey.tag.toString().toInt() == journeyTag &&
                                        !journey.productGroups.isNullOrEmpty() &&
                                        ((DataService.getInstance().paused && ItineraryHelper.INSTANCE.journeyHasAddons(journey)) ||
                                                (!DataService.getInstance().paused && !journey.productGroups[0].products.isNullOrEmpty()))

                            } == true
                } == true
            } && DataService.getInstance().offlineMode && !eligibilityCheck) ||
                    (!DataService.getInstance().offlineMode && AddonsCartManager.hasAddonForTravelerAndTag(
                        traveler.id, Journey!!.tag!!.toInt()
                    )) ||
                    (DataService.getInstance().paused && AddonsCartManager.hasSeatSelected(
                        Journey!!.tag!!.toInt(), DataService.getInstance().pollCount
                    ))
                    )

        ) {
            // The row shows for a non-null traveler when any of four cases holds. First,
            // eligibilityCheck is set and the cart has an addon for this traveler and tag. Second,
            // the app is offline without eligibilityCheck and an itinerary's first traveller
            // matches nameNumber (ignoring case) with a same-tag journey that has addons: per
            // journeyHasAddons when paused, or first-group products otherwise. Third, the app is
            // online and the cart has an addon. Fourth, the app is paused and a seat is selected.
            // VISIBLE is set again because a recycled holder may be GONE.
            holder.binding.parentLayout.visibility = View.VISIBLE
            holder.binding.paxNameView.text = "${traveler.firstName} ${traveler.lastName}"

            // Products come from the itinerary when offline without cart items, otherwise from the cart
            val products: Array<cyraZoTravelProductInfo>? =
                if (DataService.getInstance().offlineMode && DataService.getInstance().cartList == null) {
                    val travelerAltNumber = traveler.nameNumber
                    val journeyTag = Journey!!.tag!!.toInt()

                    java.util.ArrayList<cyraZoTravelProductInfo>()
                    // Products of the first journey with this tag whose first product group is not empty
                    run {
                        DataService.getInstance().addonItineraries?.forEach { itinerary ->
                            if (itinerary.travellers!![0].nameNumber.equals(travelerAltNumber, ignoreCase = true) &&
                                !itinerary.journeys.isNullOrEmpty()) {
                                itinerary.journeys.forEach { journey ->
                                    if (journey.tag.toString().toInt() == journeyTag &&
                                        !journey.productGroups.isNullOrEmpty() &&
                                        !journey.productGroups[0].products.isNullOrEmpty()) {
                                        // return@run leaves the block with this group's products
                                        // and skips the remaining journeys and itineraries; if
                                        // nothing matches, the block ends with null.
                                        return@run journey.productGroups[0].products
                                    }
                                }
                            }
                        }
                        null
                    }

                } else {
                    // Find products from cart list
                    val journeyTag = Journey!!.tag!!.toInt()
                    val filteredItems = mutableListOf<cyraZoTravelProductInfo>()

                    // A cart item is kept only when its product tag converts to this journey's tag
                    // and its traveler id equals this row's; a null cartList gives an empty array,
                    // not null.
                    DataService.getInstance().cartList?.let { list ->
                        for (i in list.indices) {
                            val item = DataService.getInstance().cartList!![i]
                            if (item.product.tag != null && item.product.tag.toInt() == journeyTag &&
                                item.traveler != null && item.traveler.id == traveler.id) {
                                filteredItems.add(item.product as cyraZoTravelProductInfo)
                            }
                        }
                    }

                    filteredItems.toTypedArray()
                }

            // The list is set up when there are products or, while paused, a seat is assigned
            if ((products != null && products.isNotEmpty()) ||
                (DataService.getInstance().paused && ItineraryHelper.INSTANCE.hasSeatAssigned(Journey!!.tag!!.toInt()))) {
                // Setup RecyclerView with the adapter
                holder.binding.addonsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                // The constructor's activity is handed to the inner adapter.
                val activity = this.activity
                val journeyTag = Journey!!.tag!!.toInt()
                // Categories are appended in order of first appearance, and the when takes only
                // the first branch that matches. For example, SKUs AC-BAG-20, AC-BAG-30, AC-MEA-1
                // and AC-FRE-2, while not paused, give [AC-BAG, AC-MEA, AC-NOR], since the second
                // bag SKU matches no branch.
                val requiredTravelerTypes = mutableListOf<String>()

                // Collect each addon category (AC-BAG, AC-COM, etc.) once
                var bagAdded = false
                var comAdded = false
                var meaAdded = false
                var snaAdded = false
                var norAdded = false


                products?.forEach { prod ->
                    when {
                        prod.sku.contains("AC-BAG") && !bagAdded -> {
                            requiredTravelerTypes.add("AC-BAG")
                            bagAdded = true
                        }
                        prod.sku.contains("AC-COM") && !comAdded -> {
                            requiredTravelerTypes.add("AC-COM")
                            comAdded = true
                        }
                        prod.sku.contains("AC-MEA") && !meaAdded -> {
                            requiredTravelerTypes.add("AC-MEA")
                            meaAdded = true
                        }
                        prod.sku.contains("AC-SNA") && !snaAdded -> {
                            requiredTravelerTypes.add("AC-SNA")
                            snaAdded = true
                        }
                        prod.sku.contains("AC-COO") || prod.sku.contains("AC-FRE") || prod.sku.contains("AC-NOR") -> {
                            // AC-COO, AC-FRE and AC-NOR SKUs all map to the one AC-NOR category,
                            // and only while not paused.
                            if (!norAdded && !DataService.getInstance().paused) {
                                requiredTravelerTypes.add("AC-NOR")
                                norAdded = true
                            }
                        }
                    }
                }



                // While paused the loop never sets norAdded, so this check always runs then;
                // AC-NOR is added only if hasSeatSelected reports a seat for this journey at the
                // current pollCount.
                if (DataService.getInstance().paused && !norAdded) {

                    if (AddonsCartManager.hasSeatSelected(journeyTag, DataService.getInstance().pollCount)) {
                        requiredTravelerTypes.add("AC-NOR")

                    }
                }

                // Setup RecyclerView adapter
                val adapter = AddonRowAdapter(
                    activity,
                    traveler,
                    products,
                    ArrayList(requiredTravelerTypes),
                    context,
                    Journey.tag!!.toInt()
                )

                // A new inner adapter is built on every bind with this traveler, the products
                // (null or empty when only a seat qualified) and a copy of the category list.
                holder.binding.addonsRecyclerView?.adapter = adapter
                adapter.notifyDataSetChanged()
            } else {
                // Clearing the adapter keeps a recycled row from showing another traveler's
                // addons.
                holder.binding.addonsRecyclerView?.adapter = null
            }
        } else {
            // Hidden rows keep their position but take no space.
            holder.binding.parentLayout.visibility = View.GONE
        }

        // Applies the binding's pending changes now instead of waiting for the next frame.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaxViewHolder {
        val binding = AppHelpers.inflateBinding(parent, R.layout.addons_pax, parent, false) as AddonsPaxBinding
        return PaxViewHolder(binding)
    }

    /**
     * Holds the generated binding, whose root is the item view that RecyclerView recycles.
     */
    class PaxViewHolder(val binding : AddonsPaxBinding) : RecyclerView.ViewHolder(binding.root)


}
