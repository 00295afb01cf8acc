/*
 * Builds one RecyclerView row per add-on SKU for a single traveler, showing a category title and a
 * summary of what that traveler has chosen. onBindViewHolder picks the category by substring tests
 * on the SKU. Seat rows read seat row and column either from the itineraries held by the shared
 * DataService singleton or from its seatCartsByTag map, depending on its paused flag. Baggage,
 * meal and snack rows filter travelProducts through AddonViewHolder.getProductsBySku and turn the
 * matches into text. Meal and snack rows whose short text holds two consecutive dots become
 * underlined and clickable, passing the full names to AddonNameClickListener.
 */
package app.addons.ui

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.addons.home.AddonsCartManager
import app.cart.DataService
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import app.databinding.HeaderTextBinding

/**
 * The adapter's tag selects both the journeys read in the paused seat path and the key of
 * DataService.seatCartsByTag in the other seat path, so one adapter only ever shows one journey
 * group's seats. traveler is matched by ID against cart items, and travelProducts must be non-null
 * for the baggage, meal and snack branches to be taken at all.
 */
class AddonRowAdapter(var activity: FragmentActivity, var traveler: cyraZoTravelerInfo?,
                      var travelProducts: Array<cyraZoTravelProductInfo>?,
                      var skus: ArrayList<String>?,
                      var context: Context,
                      var tag: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null skus list gives zero rows, so onBindViewHolder is never called with a null list in
     * normal use.
     */
    override fun getItemCount(): Int {
        return skus?.size ?: 0
    }

    /**
     * Rebuilds the row's title and value each time it is bound, from the SKU at this position.
     * pname collects the text shown in valueText, and the literal "NA" is used as a marker that
     * hides the text and shows iconImage instead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns AddonViewHolder.
        val item = holder as AddonViewHolder
        var pname = ""
        // full item names, shown when the shortened value is tapped
        var fullNames = ""


        // With no SKUs nothing is set, and a recycled row keeps whatever its previous binding left
        // in the views.
        if (skus != null && skus!!.size != 0) {

            val addonsku = skus!![position]

            // Any of these three substrings marks a seat SKU. The else-if chain is checked in
            // order, so a SKU that also contains a later code such as "AC-BAG" is still treated as
            // a seat.
            if (addonsku.contains("AC-NOR") || addonsku.contains("AC-FRE") || addonsku.contains("AC-COO")) {
                item.binding.titleText.text = "Seat"

                // The paused flag of the shared DataService chooses the seat source. When it is
                // true, seats come from each trip's seat detail list at position pollCount - 1.
                // Otherwise they come from the cart items stored per tag.
                if (DataService.getInstance().paused) {
                    val pollCount = DataService.getInstance().pollCount

                    if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.size > 0) {
                        // Every pass of this loop reads the journeys of the current itinerary.
                        for (itinerary in DataService.getInstance().itineraries) {

                            val mjourney = itinerary.journeys
                            for (i in mjourney.indices) {
                                if (mjourney[i] != null) {
                                    // Only journeys whose tag, read as an Int, equals this
                                    // adapter's tag contribute seats. Journeys of other groups in
                                    // the same itinerary are skipped.
                                    if (mjourney[i].tag.toInt() == tag) {
                                        val mtrip = mjourney[i].trips
                                        if (mtrip != null) {
                                            // Each trip adds exactly one part to pname, separated
                                            // by "/". For three trips where only the first and
                                            // third have a seat at pollCount - 1, say 12A and 14C,
                                            // the text is "12A/NA/14C".
                                            for (j in mtrip.indices) {
                                                val trip = mtrip.get(j)
                                                val seatDetailInfoList = trip.getSeatDetailInfoList()
                                                // A trip counts as seated only if its list is long
                                                // enough to hold index pollCount - 1 and that entry
                                                // has a non-empty row and a non-empty column. In
                                                // every other case the trip contributes "NA".
                                                if (seatDetailInfoList != null && seatDetailInfoList.size >= pollCount && seatDetailInfoList.get(pollCount - 1) != null && seatDetailInfoList.get(pollCount - 1).getRow() != null && seatDetailInfoList.get(pollCount - 1).getRow().length != 0 && seatDetailInfoList.get(pollCount - 1).getColumn() != null && seatDetailInfoList.get(pollCount - 1).getColumn().length != 0) {
                                                    if (!(pname.length == 0)) {
                                                        pname =
                                                            pname + "/" + seatDetailInfoList.get(pollCount - 1).getRow() + seatDetailInfoList.get(pollCount - 1).getColumn()
                                                    } else {
                                                        pname =
                                                            seatDetailInfoList.get(pollCount - 1).getRow() + seatDetailInfoList.get(pollCount - 1).getColumn()
                                                    }
                                                } else {
                                                    // A trip with no usable seat still adds "NA" to the
                                                    // joined text. If every trip lacks a seat, pname
                                                    // becomes "NA" or "NA/NA", and only the single "NA"
                                                    // hides the text later.
                                                    if (!(pname.length == 0)) {
                                                        pname =
                                                            pname + "/" + "NA"
                                                    } else {
                                                        pname = "NA"
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                } else {
                    // The map stored under this tag is keyed by String, and its values are cart
                    // items, each carrying a traveler and that traveler's seat.
                    if (DataService.getInstance().seatCartsByTag != null && DataService.getInstance().seatCartsByTag.isNotEmpty() && DataService.getInstance().seatCartsByTag.get(tag) != null) {
                        val addonItems =
                            DataService.getInstance().seatCartsByTag.get(tag)!!
                        val iter: Iterator<Map.Entry<String, cyraZoCartItem?>> =
                            addonItems.entries.iterator()
                        if (iter != null) {
                            while (iter!!.hasNext()) {
                                val addonItemEntry = iter!!.next()
                                val keyy = addonItemEntry.key

                                val itemAdded =
                                    addonItemEntry.value as cyraZoCartItem
                                // Only cart items whose traveler ID matches this row's traveler
                                // are used. If traveler is null, its ID reads as null, so only
                                // items whose traveler ID is also null would match.
                                if (itemAdded.getTraveler().getID() == traveler?.getID()) {


                                    // Both row and column must be non-null and non-empty,
                                    // otherwise the item adds nothing. If no item qualifies, pname
                                    // stays empty rather than "NA", so the value text is shown
                                    // blank instead of the icon.
                                    if (itemAdded.getTraveler()
                                            .getSeat() != null && itemAdded.getTraveler().getSeat()
                                            .getRow() != null &&
                                        itemAdded.getTraveler().getSeat()
                                            .getColumn() != null && itemAdded.getTraveler()
                                            .getSeat().getRow()
                                            .length > 0 && itemAdded.getTraveler().getSeat()
                                            .getColumn().length > 0
                                    ) {
                                        // Matching seats are joined with "/" in the map's
                                        // iteration order, for example row 3 and column B followed
                                        // by row 7 and column D give "3B/7D".
                                        if (!(pname.length == 0)) {
                                            pname = pname + "/" +
                                                    itemAdded.getTraveler().getSeat()
                                                        .getRow() + itemAdded.getTraveler().getSeat()
                                                .getColumn()
                                        } else {
                                            pname =
                                                itemAdded.getTraveler().getSeat().getRow() + itemAdded.getTraveler()
                                                    .getSeat().getColumn()
                                        }
                                    }
                                }
                            }
                        }
                    }


                }

            } else if (addonsku.contains("AC-COM") && travelProducts != null) {
                // Comfort kits always end as "NA", and the display step also excludes "AC-COM" by
                // SKU, so these rows show the icon and never a text value.
                item.binding.titleText.text = "Comfort Kit"
                pname = "NA"
            } else if (addonsku.contains("AC-BAG") && travelProducts != null) {
                item.binding.titleText.text = "Excess Baggage"

                // This default stays only when no product matches the SKU. Otherwise the loop
                // below replaces it.
                pname = "0 kg"

                // Products are matched when their own SKU contains this row's SKU, so a shorter
                // row SKU can pick up several products.
                val list = item.getProductsBySku(addonsku, travelProducts!!)
                if (list.size != 0) {
                    // Each baggage code keeps only the characters after its first six, with "kgs"
                    // added. A code eight characters long therefore contributes its last two
                    // characters. A code shorter than six characters makes substring throw.
                    val codes =
                        AddonsCartManager.getBaggageCodes(ArrayList(listOf(*list)))

                    // The range 0..size is inclusive. Index j-1 covers every code, while the j=0
                    // pass only seeds "0kgs". Each later code is appended after a "/", so every
                    // weight is shown.
                    for (j in 0..codes!!.size) {
                        // At j = 1 the earlier "0kgs" is replaced, not extended, because the "/"
                        // separator is added only when j > 1. For two codes ending in 15 and 20,
                        // pname goes "0kgs", then "15kgs", then "15kgs/20kgs".
                        if (j > 0) {
                            pname = (if (j > 1) pname + "/" else "") +
                                codes!!.get(j - 1)
                                    .substring(6, codes!!.get(j - 1).length)
                        } else {
                            pname = "0"
                        }
                        pname = pname + "kgs"
                    }
                }


            } else if (addonsku.contains("AC-MEA") && travelProducts != null) {
                item.binding.titleText.text = "Paid Meals"
                // stringBuffer holds the short text shown in the row, while the second loop below
                // builds the full names separately.
                var stringBuffer = ""
                val list = item.getProductsBySku(addonsku, travelProducts!!)
                for (l in list.indices) {
                    // The first matched meal gets a hard-coded short form, cut to 20 characters
                    // plus "..." when longer, so "Nasi Lemak With Chicken Rendan" becomes "Nasi
                    // Lemak With Chic...". "Penne Pasta Al-Fredo", exactly 20 characters, stays
                    // whole. Each later meal is merged into the existing text by
                    // AddonsCartManager.abbreviateRoute. Products whose SKU matches no case add
                    // nothing.
                    when (list[l].sku) {
                        "OD-AC-MEALS-PB3-04" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Nasi Lemak With Chicken Rendan"
                                )
                            } else {
                                "Nasi Lemak With Chic..."
                            }
                        }
                        "OD-AC-MEALS-PB5-06" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Chicken Briyani"
                                )
                            } else {
                                "Chicken Briyani"
                            }
                        }
                        "OD-AC-MEALS-PC0-11" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Teriyaki Chicken"
                                )
                            } else {
                                "Teriyaki Chicken"
                            }
                        }
                        "OD-AC-MEALS-PC1-12" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Kung Poa Mock Chicken"
                                )
                            } else {
                                "Kung Poa Mock Chicke..."
                            }
                        }
                        "OD-AC-MEALS-PC2-13" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Penne Pasta Al-Fredo"
                                )
                            } else {
                                "Penne Pasta Al-Fredo"
                            }
                        }
                        "OD-AC-MEALS-PC3-14" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Fried Rice with Spiced Fried Chicken"
                                )
                            } else {
                                "Fried Rice with Spic..."
                            }
                        }
                        "OD-AC-MEALS-PC4-15" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Paneer With Jeera Rice"
                                )
                            } else {
                                "Paneer With Jeera Ri..."
                            }
                        }
                        "OD-AC-MEALS-PC5-16" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Lamb Biryani"
                                )
                            } else {
                                "Lamb Biryani"
                            }
                        }
                        "OD-AC-MEALS-PC6-17" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Grilled Chicken Creamy Mushroom Sauce"
                                )
                            } else {
                                "Grilled Chicken Crea..."
                            }
                        }
                        "OD-AC-MEALS-PC7-18" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Mushroom Omelette"
                                )
                            } else {
                                "Mushroom Omelette"
                            }
                        }
                        "OD-AC-MEALS-PC8-19" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Wantan Noodle With Dim Sum"
                                )
                            } else {
                                "Wantan Noodle With D..."
                            }
                        }
                        "OD-AC-MEALS-PC9-20" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Pratha With Dhal Curry"
                                )
                            } else {
                                "Pratha With Dhal Cur..."
                            }
                        }
                        "OD-AC-MEALS-PCD-22" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Nasi Lemak Ayam Goreng Berempah"
                                )
                            } else {
                                "Nasi Lemak Ayam Gore..."
                            }
                        }
                        "OD-AC-MEALS-PD1-21" -> {
                            stringBuffer = if (stringBuffer.length > 0) {
                                AddonsCartManager.abbreviateRoute(
                                    stringBuffer,
                                    "Rice Noodle With Meat Bolongnese"
                                )
                            } else {
                                "Rice Noodle With Mea..."
                            }
                        }
                    }
                }


                // pname is cleared here and reused to build the full, unshortened meal names for
                // the click listener.
                pname = ""
                for (k in list.indices) {


                    // Full names are joined with " / " in product order. Two meals, Lamb Biryani
                    // then Mushroom Omelette, give "Lamb Biryani / Mushroom Omelette". As in the
                    // short-form loop, unmatched SKUs add nothing.
                    when (list.get(k).getSKU()) {
                        "OD-AC-MEALS-PB3-04" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Nasi Lemak With Chicken Rendan"
                            else
                                pname = "Nasi Lemak With Chicken Rendan"
                        }

                        "OD-AC-MEALS-PB5-06" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Chicken Briyani"
                            else
                                pname = "Chicken Briyani"
                        }

                        "OD-AC-MEALS-PC0-11" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Teriyaki Chicken"
                            else
                                pname = "Teriyaki Chicken"
                        }

                        "OD-AC-MEALS-PC1-12" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Kung Poa Mock Chicken"
                            else
                                pname = "Kung Poa Mock Chicken"
                        }

                        "OD-AC-MEALS-PC2-13" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Penne Pasta Al-Fredo"
                            else
                                pname = "Penne Pasta Al-Fredo"
                        }

                        "OD-AC-MEALS-PC3-14" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Fried Rice with Spiced Fried Chicken"
                            else
                                pname = "Fried Rice with Spiced Fried Chicken"
                        }

                        "OD-AC-MEALS-PC4-15" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Paneer With Jeera Rice"
                            else
                                pname = "Paneer With Jeera Rice"
                        }

                        "OD-AC-MEALS-PC5-16" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Lamb Biryani"
                            else
                                pname = "Lamb Biryani"
                        }

                        "OD-AC-MEALS-PC6-17" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Grilled Chicken Creamy Mushroom Sauce"
                            else
                                pname = "Grilled Chicken Creamy Mushroom Sauce"
                        }

                        "OD-AC-MEALS-PC7-18" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Mushroom Omelette"
                            else
                                pname = "Mushroom Omelette"
                        }

                        "OD-AC-MEALS-PC8-19" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Wantan Noodle With Dim Sum"
                            else
                                pname = "Wantan Noodle With Dim Sum"
                        }

                        "OD-AC-MEALS-PC9-20" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Pratha With Dhal Curry"
                            else
                                pname = "Pratha With Dhal Curry"
                        }
                        "OD-AC-MEALS-PD1-21" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Rice Noodle With Meat Bolongnese"
                            else
                                pname = "Rice Noodle With Meat Bolongnese"
                        }
                        "OD-AC-MEALS-PCD-22" -> {
                            if (pname.length > 0)
                                pname = pname + " / " + "Nasi Lemak Ayam Goreng Berempah"
                            else
                                pname = "Nasi Lemak Ayam Goreng Berempah"
                        }

                    }

                }

                // The two strings swap roles here: the full list goes to the click listener, and
                // the short form becomes the displayed value. With no matched meals both are
                // empty, so the row shows blank text.
                fullNames = pname
                pname = stringBuffer

            } else if (addonsku.contains("AC-SNA") && travelProducts != null) {
                item.binding.titleText.text = "Paid Snacks"

                // Snacks are shortened straight into pname, so unlike meals there is no separate
                // full-name loop. The full text comes from AddonsCartManager.buildSnackSummary
                // below.
                val list = item.getProductsBySku(addonsku, travelProducts!!)
                for (k in list.indices) {
                    when (list[k].sku) {
                        "OD-AC-SNACKS-PL0-01" -> {
                            // The first matched snack gets a hard-coded short form of 12
                            // characters plus "...", for example "BANANA MUFFI...". Later snacks
                            // are merged in through abbreviateRoute. A snack row with no matching
                            // product leaves pname empty.
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "BANANA MUFFIN AND JUICEE")
                            } else {
                                "BANANA MUFFI..."
                            }
                        }
                        "OD-AC-SNACKS-PL1-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "MARBLE CAKE AND JUICE")
                            } else {
                                "MARBLE CAKE ..."
                            }
                        }
                        "OD-AC-SNACKS-PL2-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "BUN AND PREMIUM COFFEE")
                            } else {
                                "BUN AND PREM..."
                            }
                        }
                        "OD-AC-SNACKS-PL3-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "BUN AND MILO CAN")
                            } else {
                                "BUN AND MILO..."
                            }
                        }
                        "OD-AC-SNACKS-PL4-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "BUN AND TEHTARIK 3IN1")
                            } else {
                                "BUN AND TEHT..."
                            }
                        }
                        "OD-AC-SNACKS-PL5-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "SPAGHETTI MEATBALL AND RIBENA")
                            } else {
                                "SPAGHETTI ME..."
                            }
                        }
                        "OD-AC-SNACKS-PL6-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "VEGETARIAN PIZZA AND JUICE")
                            } else {
                                "VEGETARIAN P..."
                            }
                        }
                        "OD-AC-SNACKS-PL7-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "CHICKEN PIZZA AND JUICE")
                            } else {
                                "CHICKEN PIZZ..."
                            }
                        }
                        "OD-AC-SNACKS-PL8-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "MUSHROOM SANDWICH AND JUICE")
                            } else {
                                "MUSHROOM SAN..."
                            }


                        }
                        "OD-AC-SNACKS-PL9-01" -> {
                            pname = if (pname.length > 0) {
                                AddonsCartManager.abbreviateRoute(pname, "CHICKEN SANDWICH AND JUICE")
                            } else {
                                "CHICKEN SAND..."
                            }
                        }
                    }
                }


                fullNames =
                    AddonsCartManager.buildSnackSummary(list)

            } else
                pname = "NA"


            // The text is shown whenever pname is anything but the exact "NA" marker and the SKU
            // is not a comfort kit. That includes empty strings and joined values such as "NA/NA".
            if (pname != "NA" && !addonsku.contains("AC-COM")) {
                // "..." already contains "..", so any value with two consecutive dots qualifies.
                // Only meal and snack rows become clickable this way, because only they have full
                // names to reveal. A single short name such as "Chicken Briyani" is shown as plain
                // text.
                if ((pname.contains("...") || pname.contains("..")) && (addonsku.contains("AC-MEA") || addonsku.contains(
                        "AC-SNA"
                    ))
                ) {
                    // The underline spans the whole string to mark the value as tappable. Flag 0
                    // is passed as the span flags.
                    val content = SpannableString(pname)
                    content.setSpan(UnderlineSpan(), 0, content.length, 0)
                    item.binding.valueText.setText(content)
                    item.binding.valueText.setClickable(true)
                    // The listener receives the view holder, the context and the full names built
                    // for this row. Tapping it is the only way the unshortened names reach the
                    // user from this adapter.
                    item.binding.valueText.setOnClickListener(
                        AddonNameClickListener(
                            item,
                            context,
                            fullNames
                        )
                    )

                } else {
                    // Plain text covers seats, baggage and any meal or snack value without a
                    // double dot.
                    item.binding.valueText.text = pname
                }
                item.binding.valueText.visibility = View.VISIBLE
                // Text and icon are always set as a pair, so exactly one of them is visible after
                // this step.
                item.binding.iconImage.visibility = View.GONE
            } else {
                item.binding.valueText.visibility = View.GONE
                item.binding.iconImage.visibility = View.VISIBLE

            }

            // Applies the binding's pending changes now rather than on the next frame, so the row
            // is measured with its new text before RecyclerView lays it out.
            item.binding.executePendingBindings()
        }
    }



    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself. The
        // parent is still passed so the layout's parameters are resolved against it.
        return AddonViewHolder(

            DataBindingUtil.inflate(
            inflater,
            R.layout.addons_perpax,
            parent,
            false
        )
        )
    }

    /**
     * Holds the data-binding object for the row layout, giving onBindViewHolder direct access to
     * titleText, valueText and iconImage.
     */
    class AddonViewHolder(val binding: HeaderTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Returns, in their original order, the products whose SKU contains the given SKU as a
         * substring. Nothing matched, or an empty input array, yields an empty array, which the
         * baggage branch checks and the meal and snack loops simply skip.
         */
        fun getProductsBySku(sku: String, products: Array<cyraZoTravelProductInfo>): Array<cyraZoTravelProductInfo> {
            val mlist = ArrayList<cyraZoTravelProductInfo>()
            if (products.size > 0) {
                for (product in products.indices) {
                    if (products[product].sku.contains(sku))
                        mlist.add(products[product])
                }
            }
            // The result is a new array built from the matches, so callers can index it without
            // affecting the products array passed in.
            return mlist.toTypedArray()
        }
    }
}
