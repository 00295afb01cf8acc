/*
 * Answers questions about the addon cart by reading shared state held in the DataService,
 * CartManager and CartHelper singletons, and offers a few cart changes plus the step that opens or
 * submits the cart. Most queries match a cart item by a product tag, compared either as a parsed
 * Int or as an exact string, by a case-sensitive SKU substring, by traveler ID and, for
 * per-segment checks, by the sequence of the product's first trip. Baggage codes are cut from the
 * SKU, and seek-bar positions are codes-list indices plus one, so getBaggageCodes or
 * getBaggageCodesForTag, checkIfPaxSelectedInRetailTripItem and findBaggageProduct must all be
 * given the same codes list. openCartScreen either sends the local cartItems, opens the cart
 * screen, or submits the cart, and it may first build a payment line through
 * createPaymentCartItems. The object's fields are module-wide mutable state seen by every caller.
 */
package app.addons.home

import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.boarding.ItineraryHelper
import app.cart.CartHelper
import app.cart.CartManager
import app.cart.DataService
import app.cart.CyrazoManager
import app.config.CommonHelper
import app.listeners.ResultCallback
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.activity.CartActvity
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew
import java.sql.Date

object AddonsCartManager {


    // ── State ──

    @JvmField var cartItems: ArrayList<cyraZoCartItem>? = null
    var isPending: Boolean = false

    var cartItemsById: HashMap<Int, cyraZoCartItem> = HashMap()

    // Selected addons list
    var selectedAddons: ArrayList<cyraZoCartItem> = ArrayList()


    // ── Cart Queries ──

    fun getCartItemsByTag(tag: Int): ArrayList<cyraZoCartItem> {
        // Keeps DataService cart items whose product tag, parsed as Int, equals tag, in cart
        // order. Every product is cast to cyraZoTravelProductInfo, and a non-numeric tag makes
        // toInt throw.
        val result = ArrayList<cyraZoCartItem>()
        val items = DataService.getInstance().getCartItems()
        for (i in items.indices) {
            val productTag = (DataService.getInstance().getCartItems()[i].getProduct() as cyraZoTravelProductInfo).getTag()
            if (productTag.toInt() == tag) {
                result.add(DataService.getInstance().getCartItems()[i])
            }
        }
        return result
    }

    /**
     * Returns the sorted travelers whose passenger type is ADULT or CHILD, kept in sorted order.
     * Travelers of any other type are left out, and no traveler is counted twice.
     */
    fun getAddonTravelers(): ArrayList<cyraZoTravelerInfo> {
        val result = ArrayList<cyraZoTravelerInfo>()
        if (SearchFlightActivity.adultCount > 0 || SearchFlightActivity.childCount > 0) {
            val totalTravelers = SearchFlightActivity.adultCount + SearchFlightActivity.childCount
        }
        var i = 0
        while (i < CartHelper.getInstance().getSortedTravelers().size) {
            CartHelper.getInstance().getSortedTravelers()
            if (CartHelper.getInstance().getSortedTravelers()[i].passengerType == cyraZoPassengerInfo.TYPES.ADULT) {
                result.add(CartHelper.getInstance().getSortedTravelers()[i])
            } else if (CartHelper.getInstance().getSortedTravelers()[i].passengerType == cyraZoPassengerInfo.TYPES.CHILD) {
                result.add(CartHelper.getInstance().getSortedTravelers()[i])
            }
            i++
        }
        return result
    }

    /**
     * Adds up price.amount over CartManager's current cart as raw Long values, with no currency
     * conversion. A null or empty cart gives 0.
     */
    fun getAddonsTotalAmount(): Long {
        var total: Long = 0
        if (CartManager.getInstance().currentCart != null && CartManager.getInstance().currentCart.size > 0) {
            for (item in CartManager.getInstance().currentCart) {
                val price = item.product.price
                total += price.amount
            }
        }
        return total
    }

    /**
     * Sums the given items' price amounts. For example, items priced 3000 and 4500 give 7500, and
     * an empty list gives 0.
     */
    fun getLocallyStoredTotalBaggagePriceForFlight(items: ArrayList<cyraZoCartItem>): Long {
        var total: Long = 0
        for (item in items) {
            total += item.product.price.amount
        }
        return total
    }

    /**
     * Returns the currency of the first product under the journey tag whose SKU contains sku,
     * matched case-sensitively. A non-numeric tag, or a tag that has no product list (the !!
     * throws), sends control to the catch block.
     */
    fun getCurrencyBySku(sku: String, tag: String): String {
        try {
            val tripProducts = DataService.getInstance().productsByJourney[tag.toInt()]
            for (product in tripProducts!!) {
                if (product.getSKU().contains(sku, ignoreCase = false)) {
                    return product.price.currency
                }
            }
            // Reached only when the journey's list was found but no SKU matched, so the fallback
            // lists are not tried in this case.
            return ""
        } catch (ex: Exception) {
            // Fall back to the onward or tag-keyed product lists
            var productList = ArrayList<cyraZoTravelProductInfo>()
            // While syncing, the tag-keyed list is used. Otherwise the alternate list is used only
            // when non-empty, and if it is empty the search runs over an empty list and returns
            // "".
            if (!DataService.getInstance().syncing) {
                if (DataService.getInstance().firstJourneyProducts != null && DataService.getInstance().firstJourneyProducts.size > 0) {
                    productList = DataService.getInstance().firstJourneyProducts
                }
            } else {
                productList = DataService.getInstance().addonProductsByTag as ArrayList<cyraZoTravelProductInfo>
            }
            for (product in productList) {
                if (product.getSKU().contains(sku, ignoreCase = false)) {
                    return product.price.currency
                }
            }
            return ""
        }
    }

    /**
     * Returns the first selected journey whose tag parses to tag. When none matches, it returns
     * the journey at index 0 instead of null, so callers cannot tell a match from the fallback. An
     * empty selectedJourneys list makes that fallback throw.
     */
    fun getJourneyByTag(tag: Int): cyraZoJourneyInfo {
        val journeys = DataService.getInstance().selectedJourneys
        for (i in journeys.indices) {
            val journeyTag = DataService.getInstance().selectedJourneys[i].getTag()
            if (journeyTag.toInt() == tag) {
                return DataService.getInstance().selectedJourneys[i]
            }
        }
        return DataService.getInstance().selectedJourneys[0]
    }

    /**
     * True when any current cart item has a SKU containing sku and a tag equal to tag as an exact
     * string, so "2" and "02" do not match.
     */
    fun hasAddonWithSkuAndTag(sku: String, tag: String): Boolean {
        for (item in CartManager.getInstance().currentCart) {
            val addonProduct = item.product as cyraZoTravelProductInfo
            if (addonProduct.getSKU().contains(sku, ignoreCase = false)
                && addonProduct.getTag().equals(tag)) {
                return true
            }
        }
        return false
    }

    /**
     * Matches on a SKU substring alone, across every tag and traveler. For example, "AC-SNACKS"
     * matches "OD-AC-SNACKS-PL3-01". A null cart answers false.
     */
    fun hasAddonWithSku(sku: String): Boolean {
        if (CartManager.getInstance().currentCart == null) {
            return false
        }
        for (item in CartManager.getInstance().currentCart) {
            val addonProduct = item.product as cyraZoTravelProductInfo
            if (addonProduct.getSKU().contains(sku, ignoreCase = false)) {
                return true
            }
        }
        return false
    }

    /**
     * Scans DataService.cartList rather than CartManager's current cart. It returns true for the
     * first item of this traveler whose product tag parses to tag, and products with a null tag
     * are skipped.
     */
    fun hasAddonForTravelerAndTag(travelerId: Int, tag: Int): Boolean {
        if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size > 0) {
            val addonItems = DataService.getInstance().cartList
            for (i in addonItems.indices) {
                if (addonItems[i].traveler.getID() == travelerId) {
                    val product = addonItems[i].product as cyraZoTravelProductInfo
                    if (product.getTag() != null) {
                        val productTag = product.getTag()
                        if (productTag.toInt() == tag) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Same check as hasAddonWithSkuAndTag, plus a requirement that the sequence of the product's
     * first trip equals sequence.
     */
    fun hasAddonForSegment(tag: String, sequence: Int, sku: String): Boolean {
        for (item in CartManager.getInstance().currentCart) {
            val addonProduct = item.product as cyraZoTravelProductInfo
            // "First" means the first key in the trips map's iteration order. A product with no
            // trips makes index 0 throw.
            val trip = addonProduct.getTrips()[addonProduct.getTrips().keys.toTypedArray()[0]]
            val tripSequence = trip?.getSequence()
            if (addonProduct.getSKU().contains(sku, ignoreCase = false)
                && addonProduct.getTag().equals(tag)
                && tripSequence != null && sequence == tripSequence) {
                return true
            }
        }
        return false
    }

    /**
     * paxIndex is 1-based. The method returns true as soon as any trip of any itinerary journey
     * whose tag matches has a seat at that position with both a non-empty row and a non-empty
     * column.
     */
    fun hasSeatSelected(journeyTag: Int, paxIndex: Int): Boolean {
        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.size > 0) {
            // The loop runs once per itinerary and inspects each one in turn.
            for (i in DataService.getInstance().itineraries.indices) {
                // Each pass reads its own itinerary
                val itinerary = DataService.getInstance().itineraries[i]
                val journeys = itinerary.getJourneys()
                for (j in journeys.indices) {
                    if (journeys[j] != null) {
                        val journeyTagValue = journeys[j].getTag().toInt()
                        if (journeyTagValue == journeyTag) {
                            val trips = journeys[j].getTrips()
                            if (trips != null) {
                                for (trip in trips) {
                                    val seats = trip.seatDetailInfoList
                                    // The size check guards the read at paxIndex - 1. For example,
                                    // with two seat entries, paxIndex 2 reads seats[1], while
                                    // paxIndex 3 skips this trip.
                                    if (seats != null && seats.size >= paxIndex && seats[paxIndex - 1] != null) {
                                        val row = seats[paxIndex - 1].row
                                        if (row != null && row.length != 0) {
                                            val column = seats[paxIndex - 1].column
                                            if (column != null && column.length != 0) {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Collects the journey's products whose SKU contains sku. A non-numeric tag or a missing
     * journey key is printed and yields whatever was collected, an empty list in those cases.
     */
    fun getProductsBySkuAndTag(tag: String, sku: String): ArrayList<cyraZoTravelProductInfo> {
        val result = ArrayList<cyraZoTravelProductInfo>()
        try {
            val tripProducts = DataService.getInstance().productsByJourney[tag.toInt()]
            for (product in tripProducts!!) {
                if (product.getSKU().contains(sku, ignoreCase = false)) {
                    result.add(product)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return result
    }

    /**
     * For example, SKU "A-B-C" gives "B" and "A-B-C-D" gives "B-C". A SKU with no dash or only one
     * dash gives an end index smaller than the start, so substring throws.
     */
    fun getBaggageCodes(baggageProducts: ArrayList<cyraZoTravelProductInfo>): ArrayList<String> {
        val codes = ArrayList<String>()
        for (product in baggageProducts) {
            // Code sits between the first and the last dash of the SKU
            val code = product.getSKU().substring(
                product.getSKU().indexOf("-") + 1,
                product.getSKU().lastIndexOf("-")
            )
            codes.add(code)
        }
        return codes
    }

    /**
     * Extracts the same code from DataService.cartList items whose SKU contains "AC-BAG" and whose
     * tag equals tag. Each item adds one code, in list order, and duplicates are kept when several
     * travelers hold the same bag.
     */
    fun getBaggageCodesForTag(tag: String): ArrayList<String> {
        val codes = ArrayList<String>()
        val cartList = DataService.getInstance().cartList
        if (cartList != null && cartList.size > 0) {
            for (item in cartList) {
                val product = item.product
                if (product.getSKU().contains("AC-BAG", ignoreCase = false)
                    && product.getTag() == tag) {
                    val sku = product.getSKU()
                    val code = sku.substring(sku.indexOf("-") + 1, sku.lastIndexOf("-"))
                    codes.add(code)
                }
            }
        }
        return codes
    }

    /**
     * The seek bar position of the traveler's baggage in the cart for this tag: codes index + 1, or
     * 0 when none is there.
     */
    fun checkIfPaxSelectedInRetailTripItem(travelerId: Int, tag: String, codes: ArrayList<String>): Int {
        val cartList = DataService.getInstance().cartList ?: return 0
        for (item in cartList) {
            val sku = item.product.getSKU()
            if (item.traveler.getID() == travelerId && sku.contains("AC-BAG") && item.product.getTag() == tag) {
                // Only the traveler's first matching item counts. If the extracted code is absent
                // from codes, indexOf gives -1 and the result is 0, the same as no selection. A
                // code found at index 2 gives position 3.
                return codes.indexOf(sku.substring(sku.indexOf("-") + 1, sku.lastIndexOf("-"))) + 1
            }
        }
        return 0
    }

    /**
     * Reverses the seek-bar position: index n picks codes[n - 1] and returns the first product, in
     * products order, whose SKU contains that code. Index 0, or an index above codes.size, returns
     * null.
     */
    fun findBaggageProduct(index: Int, products: ArrayList<cyraZoTravelProductInfo>, codes: ArrayList<String>): cyraZoTravelProductInfo? {
        for (i in products.indices) {
            for (j in codes.indices) {
                if (products[i].getSKU().contains(codes[j], ignoreCase = false)
                    && index == j + 1) {
                    return products[i]
                }
            }
        }
        return null
    }

    /**
     * Reads productsByJourney under keys 1 up to the map's size and returns the first product
     * whose SKU contains "AC-PAYL". A key missing from that range makes the !! throw.
     */
    fun findPaymentProduct(): cyraZoTravelProductInfo? {
        if (DataService.getInstance().productsByJourney != null) {
            var j = 1
            while (DataService.getInstance().productsByJourney.size >= j) {
                for (product in DataService.getInstance().productsByJourney[j]!!) {
                    if (product.getSKU().contains("AC-PAYL", ignoreCase = false)) {
                        return product
                    }
                }
                j++
            }
        }
        return null
    }

    /**
     * Applies the same tests as hasAddonForSegment and also requires the traveler ID, then returns
     * the matching item. Any exception, such as a product with no trips, is printed and gives
     * null.
     */
    fun findCartItem(tag: String, sequence: Int, travelerId: Int, sku: String): cyraZoCartItem? {
        try {
            for (item in CartManager.getInstance().currentCart) {
                val addonProduct = item.product as cyraZoTravelProductInfo
                val trip = addonProduct.getTrips()[addonProduct.getTrips().keys.toTypedArray()[0]]
                val tripSequence = trip?.getSequence()
                if (addonProduct.getSKU().contains(sku, ignoreCase = false)
                    && addonProduct.getTag().equals(tag)
                    && tripSequence != null && sequence == tripSequence
                    && travelerId == item.traveler.getID()) {
                    return item
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }


    // ── Trip Utilities ──

    fun findTripIndex(journeyTag: Int, sequence: Int): Int {
        // Gives the trip's 1-based position across all selected journeys' trips, taken in order.
        // For example, with journeys of 2 and 3 trips, a match on the second trip of the second
        // journey returns 4. With no match it returns the total, 5, the same value as a match on
        // the very last trip.
        var counter = 0
        for (i in DataService.getInstance().selectedJourneys.indices) {
            val trips = DataService.getInstance().selectedJourneys[i].getTrips()
            val tagValue = DataService.getInstance().selectedJourneys[i].getTag().toInt()
            for (j in trips.indices) {
                counter++
                if (trips[j].getSequence() == sequence && tagValue == journeyTag) {
                    return counter
                }
            }
        }
        return counter
    }

    /**
     * Only names longer than 7 characters appear, cut to 7 characters plus "..", and the
     * destination is looked at only when origin is non-empty. For example, "ABCDEFGHI" and "XYZ"
     * give "ABCDEFG..", and two short names give "".
     */
    fun abbreviateRoute(origin: String?, destination: String): String {
        var result = ""
        if (origin != null && origin.length != 0) {
            if (origin.length > 7) {
                result = origin.substring(0, 7) + ".."
            }
            if (destination.length > 7) {
                if (result.length != 0) {
                    result = result + "/"
                }
                result = result + destination.substring(0, 7) + ".."
            }
        }
        return result
    }

    /**
     * Compares each adjacent pair of trips by the number of the last carrier in each trip. A
     * matching pair becomes one trip from the current origin to the next destination, keeping the
     * current trip's sequence. For example, with A→B and B→C sharing a number and C→D differing,
     * step 1 adds A→C. In step 2 the last merged destination C differs from origin B, so C→D is
     * added with sequence one higher.
     */
    fun mergeTrips(tripSegments: Array<cyraZoTripInfo>): ArrayList<cyraZoTripInfo> {
        val mergedList = ArrayList<cyraZoTripInfo>()
        var merged = 0
        var i = 1
        while (i < tripSegments.size) {
            var sameVehicle = false
            val currentTrip = tripSegments[i - 1]
            val nextTrip = tripSegments[i]
            try {
                // An empty carrier list or a null number throws here and leaves sameVehicle false,
                // so that pair is treated as not merged.
                val lastCarrier = currentTrip.transportation.carriers[currentTrip.transportation.carriers.size - 1].number
                sameVehicle = lastCarrier!! == nextTrip.transportation.carriers[nextTrip.transportation.carriers.size - 1].number!!
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            if (sameVehicle) {
                merged = 1
                mergedList.add(cyraZoTripInfo(currentTrip.origin, nextTrip.destination,
                    currentTrip.sequence, currentTrip.via, currentTrip.departure,
                    nextTrip.arrival, currentTrip.boardingTime, currentTrip.transportation,
                    currentTrip.trafficInfo, currentTrip.checkIn, currentTrip.seatDetailInfoList))
            } else if (mergedList.size > 0) {
                val lastMerged = mergedList[mergedList.size - 1]
                if (lastMerged.destination.id == currentTrip.origin.id) {
                    mergedList.add(cyraZoTripInfo(currentTrip.origin, currentTrip.destination,
                        lastMerged.sequence + 1, currentTrip.via, currentTrip.departure,
                        currentTrip.arrival, currentTrip.boardingTime, currentTrip.transportation,
                        currentTrip.trafficInfo, currentTrip.checkIn, currentTrip.seatDetailInfoList))
                } else {
                    mergedList.add(cyraZoTripInfo(nextTrip.origin, nextTrip.destination,
                        lastMerged.sequence + 1, nextTrip.via, nextTrip.departure,
                        nextTrip.arrival, nextTrip.boardingTime, nextTrip.transportation,
                        nextTrip.trafficInfo, nextTrip.checkIn, nextTrip.seatDetailInfoList))
                }
            } else {
                mergedList.add(currentTrip)
            }
            i++
        }

        // merged is only a flag. If no pair ever shared a vehicle, the input is returned
        // unchanged, so the partly built mergedList is thrown away.
        if (merged == 1) {
            return mergedList
        } else {
            val result = ArrayList<cyraZoTripInfo>(tripSegments.toList())
            return result
        }
    }

    /**
     * Maps each of ten exact snack SKUs to a fixed label and joins the labels with " / " in input
     * order. Unknown or null SKUs add nothing, repeated SKUs repeat their label, and an empty
     * array gives "".
     */
    fun buildSnackSummary(snacks: Array<cyraZoTravelProductInfo>): String {
        var summary = ""
        for (product in snacks) {
            val sku = product.getSKU()
            if (sku != null) {
                when (sku) {
                    "OD-AC-SNACKS-PL0-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "BANANA MUFFIN AND JUICEE"
                        } else {
                            summary = "BANANA MUFFIN AND JUICEE"
                        }
                    }
                    "OD-AC-SNACKS-PL1-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "MARBLE CAKE AND JUICE"
                        } else {
                            summary = "MARBLE CAKE AND JUICE"
                        }
                    }
                    "OD-AC-SNACKS-PL2-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "BUN AND PREMIUM COFFEE"
                        } else {
                            summary = "BUN AND PREMIUM COFFEE"
                        }
                    }
                    "OD-AC-SNACKS-PL3-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "BUN AND MILO CAN"
                        } else {
                            summary = "BUN AND MILO CAN"
                        }
                    }
                    "OD-AC-SNACKS-PL4-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "BUN AND TEHTARIK 3IN1"
                        } else {
                            summary = "BUN AND TEHTARIK 3IN1"
                        }
                    }
                    "OD-AC-SNACKS-PL5-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "SPAGHETTI MEATBALL AND RIBENA"
                        } else {
                            summary = "SPAGHETTI MEATBALL AND RIBENA"
                        }
                    }
                    "OD-AC-SNACKS-PL6-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "VEGETARIAN PIZZA AND JUICE"
                        } else {
                            summary = "VEGETARIAN PIZZA AND JUICE"
                        }
                    }
                    "OD-AC-SNACKS-PL7-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "CHICKEN PIZZA AND JUICE"
                        } else {
                            summary = "CHICKEN PIZZA AND JUICE"
                        }
                    }
                    "OD-AC-SNACKS-PL8-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "MUSHROOM SANDWICH AND JUICE"
                        } else {
                            summary = "MUSHROOM SANDWICH AND JUICE"
                        }
                    }
                    "OD-AC-SNACKS-PL9-01" -> {
                        if (summary.length > 0) {
                            summary = summary + " / " + "CHICKEN SANDWICH AND JUICE"
                        } else {
                            summary = "CHICKEN SANDWICH AND JUICE"
                        }
                    }
                }
            }
        }
        return summary
    }


    // ── Cart Management ──

    fun removeAddonsByTag(tag: Int, sku: String) {
        // Removes through the iterator so that deleting while looping does not throw
        // ConcurrentModificationException. The tag is compared as tag.toString(), so tag 2 matches
        // "2" but not "02".
        if (CartManager.getInstance().currentCart != null && CartManager.getInstance().currentCart.size > 0) {
            val iterator = CartManager.getInstance().currentCart.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val addonProduct = item.product as cyraZoTravelProductInfo
                if (addonProduct.getSKU().contains(sku, ignoreCase = false)
                    && addonProduct.getTag() != null
                    && addonProduct.getTag().equals(tag.toString())) {
                    iterator.remove()
                }
            }
        }
        // A null cart is replaced with an empty list, so later reads of currentCart see a list.
        if (CartManager.getInstance().currentCart == null) {
            CartManager.getInstance().currentCart = ArrayList()
        }
    }

    /**
     * Calls updateCountView once for each matching item, so n matches refresh the view n times.
     * The iterator only reads, and a null product makes containsSku null and the !! throw. The
     * parameter shadows the field of the same name.
     */
    fun updateCartCountForSku(selectedAddons: ArrayList<cyraZoCartItem>, sku: String, tag: String, cartCount: TextView) {
        val iterator = selectedAddons.iterator()
        while (iterator.hasNext()) {
            val product = iterator.next().product
            val containsSku = product?.getSKU()?.contains(sku, ignoreCase = false)
            if (containsSku!! && product.getTag() == tag) {
                CartManager.getInstance().updateCountView(cartCount)
            }
        }
    }

    /**
     * The listener is registered and the loading indicator shown before branching. A non-empty
     * local cartItems is sent, after a server-side clear in offline mode. Otherwise, an empty
     * current cart opens CartActivityNew unless payNow is set and fpxReady is true, in which case
     * the payment items are built and the cart submitted. A non-empty current cart is submitted
     * directly.
     */
    fun openCartScreen(context: Context, responseHelper: ResultCallback, payNow: Boolean, hidePayment: Boolean) {
        CyrazoManager.getInstance().listener = responseHelper
        CommonHelper.getInstance().showLoading(context)

        if (cartItems != null && cartItems!!.size > 0) {
            if (DataService.getInstance().isOfflineMode) {
                // Issued before sendCartItems, so in offline mode the clear call always comes
                // first.
                CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex)
            }
            CartHelper.getInstance().sendCartItems(cartItems)
        } else {
            CartActvity.exitedFromCart = false
            if (CartManager.getInstance().currentCart == null || CartManager.getInstance().currentCart.size <= 0) {
                if (!payNow || !DataService.getInstance().fpxReady) {
                    val intent = Intent(context, CartActivityNew::class.java)
                    intent.putExtra("showpay", true)
                    intent.putExtra("hide", hidePayment)
                    intent.putExtra("fromAddonsHomeTotal", true)
                    intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems())
                    context.startActivity(intent)
                    return
                }
                createPaymentCartItems()
            }
            DataService.getInstance().loaded = false
            CartHelper.getInstance().submitCart(payNow)
        }
    }

    /**
     * Returns the index of the first entry with the same tag and SKU, compared ignoring case, with
     * the existing product ID equal to the new item's product ID, and with the same traveler,
     * first-trip origin ID and last-trip destination ID. Otherwise it returns -1, which also
     * covers an empty cart.
     */
    fun findMatchingAddonIndex(cartItem: cyraZoCartItem, currentCart: ArrayList<cyraZoCartItem>): Int {
        if (currentCart.size > 0) {
            for (i in currentCart.indices) {
                val existingItem = currentCart[i]
                val existingProduct = existingItem.product as cyraZoTravelProductInfo
                val newProduct = cartItem.product as cyraZoTravelProductInfo
                val existingTripCount = existingProduct.getTrips().size
                val newTripCount = existingProduct.getTrips().size

                if (existingItem.product.getTag().equals(cartItem.product.getTag(), true)
                    && existingProduct.getSKU().equals(newProduct.getSKU(), true)
                    && existingProduct.getID() == newProduct.getProductID()
                    && existingItem.traveler.getID() == cartItem.traveler.getID()) {

                    val existingOrigin = existingProduct.getTrips()[existingProduct.getTrips().keys.toTypedArray()[0]]?.getOrigin()
                    val newOrigin = newProduct.getTrips()[newProduct.getTrips().keys.toTypedArray()[0]]?.getOrigin()

                    if (existingOrigin != null && existingOrigin.getID() == newOrigin!!.getID()) {
                        // The last trip is the entry under the last key, found by using the trip
                        // count as an index into the map's key order.
                        val existingDestination = existingProduct.getTrips()[existingProduct.getTrips().keys.toTypedArray()[existingTripCount - 1]]!!.getDestination()
                        val newDestination = newProduct.getTrips()[newProduct.getTrips().keys.toTypedArray()[newTripCount - 1]]!!.getDestination()

                        if (existingDestination.getID() == newDestination.getID()) {
                            return i
                        }
                    }
                }
            }
        }
        return -1
    }

    /**
     * Builds at most one item, and an empty list when no payment product exists. Departure comes
     * from the first trip and arrival from the last, while origin and destination both come from
     * the first trip. The passenger is looked up in the database by the first sorted traveler's
     * passenger ID, and an empty traveler list makes index 0 throw.
     */
    fun createPaymentCartItems(): ArrayList<cyraZoCartItem> {
        val paymentProduct = findPaymentProduct()
        val resultList = ArrayList<cyraZoCartItem>()

        if (paymentProduct != null) {
            val quantity = 1
            // nextInt(10000) gives an ID from 0 to 9999, so two generated items can share an ID.
            val cartItemId = DataService.getInstance().random.nextInt(10000)
            var tripCount = paymentProduct.getTrips().size
            val departureTime = Date(paymentProduct.getTrips()[paymentProduct.getTrips().keys.toTypedArray()[0]]!!.getDeparture().getTime())
            val arrivalTime = Date(paymentProduct.getTrips()[paymentProduct.getTrips().keys.toTypedArray()[tripCount - 1]]!!.getArrival().getTime())
            val passenger = cyraZoPassengerInfo.produceInfo(
                CartHelper.getInstance().getSortedTravelers()[0].passenger.getID(),
                DataService.getInstance().database!!.database
            )
            val serviceLevel = paymentProduct.serviceLevel
            val origin: cyraZoLocationInfo? = paymentProduct.getTrips()[paymentProduct.getTrips().keys.toTypedArray()[0]]!!.getOrigin()
            val destination: cyraZoLocationInfo? = paymentProduct.getTrips()[paymentProduct.getTrips().keys.toTypedArray()[0]]!!.getDestination()
            val traveler = CartHelper.getInstance().getSortedTravelers()[0]
            val rateCode = paymentProduct.getRateCode()

            resultList.add(cyraZoCartItem(cartItemId, -1, 0, paymentProduct, quantity, departureTime, arrivalTime, null, passenger, serviceLevel, origin, destination, traveler, null, rateCode))
        }

        return resultList
    }
}
