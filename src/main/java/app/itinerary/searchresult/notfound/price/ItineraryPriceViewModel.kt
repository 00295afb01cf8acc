/*
 * Works out fare totals for the first itinerary held by the DataService singleton and publishes
 * them as formatted strings in observable fields for data binding. updateTotals first picks the
 * currency, then sums fare and fees per passenger type across the first journey's first product
 * group and multiplies each by its passenger count. It then splits the order total into base fare
 * and service fee. Every amount is formatted with originId, which comes from a product's first
 * trip, and the raw order total is returned.
 */
package app.itinerary.searchresult.notfound.price

import android.app.Application
import app.boarding.AmountFormatter
import app.cart.DataService
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel

class ItineraryPriceViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField val totalPrice = ObservableField<String>()
    @JvmField val passengersTotal = ObservableField<String>()
    @JvmField val serviceFee = ObservableField<String>()
    @JvmField val baseFare = ObservableField<String>()
    @JvmField val currency = ObservableField<String>()
    /**
     * Holds -1 until updateTotals runs. Each loop pass overwrites it, so the last product's trip
     * origin is what gets used.
     */
    var originId: Int = -1

    fun updateTotals(): Long {

        val itiArray = DataService.getInstance().itineraries
        val iti = itiArray[0]
        val journey = iti.journeys

        // Only the currency lookup is caught. A failure is printed and leaves currency unchanged,
        // while exceptions from the lookups after the try reach the caller.
        try {
            if (DataService.getInstance().bookedProducts != null
                    && DataService.getInstance().bookedProducts.size > 0) {
                val tP = DataService.getInstance().bookedProducts[0]
                currency.set(tP.price.currency)
            } else {
                currency.set(journey[0].productGroups[0].products[0].price.currency)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val productsGroup = journey[0].productGroups[0]
        var adultsFare = 0L
        var adultsFees = 0L

        var childsFare = 0L
        var childsFees = 0L

        var infantFare = 0L
        var infantFees = 0L

        var adultsNumber = 0
        var childsNumber = 0
        var infantsNumber = 0


        // Each product's first passenger decides its type. A later product of the same type
        // replaces that type's count and fare.
        for (i in 0 until productsGroup.products.size) {
            val travelProduct = journey[0].productGroups[0].products[i]

            val tripsMap = travelProduct.trips
            val tripKeys = travelProduct.trips.keys
            val trip2Keys = tripKeys.toTypedArray()
            // The first key in the trips map's iteration order picks the trip.
            val trip = tripsMap[trip2Keys[0]]
            originId = trip?.origin!!.getID()

            if (travelProduct.passengers[0].type == cyraZoPassengerInfo.TYPES.ADULT) {
                // Adult, child and infant counts and fares are taken whether or not the product
                // carries fees.
                adultsNumber = travelProduct.passengers[0].number
                adultsFare = travelProduct.price.amount
                if (travelProduct.fees.size > 0) {
                    if(travelProduct.fees.size > 0){
                        for(fee in travelProduct.fees) {
                            adultsFees += fee.amount
                        }
                    }
                }
            }

            if (travelProduct.passengers[0].type == cyraZoPassengerInfo.TYPES.CHILD) {
                childsNumber = travelProduct.passengers[0].number
                childsFare = travelProduct.price.amount
                if (travelProduct.fees.size > 0) {
                    if (travelProduct.fees.size > 0) {
                        for (fee in travelProduct.fees) {
                            childsFees += fee.amount
                        }
                    }
                }
            }
            if (travelProduct.passengers[0].type == cyraZoPassengerInfo.TYPES.INFANT) {

                infantsNumber = travelProduct.passengers[0].number
                infantFare = travelProduct.price.amount
                if (travelProduct.fees.size > 0) {
                    for (fee in travelProduct.fees) {
                        infantFees += fee.amount
                    }
                }
            }
        }

        // Fees and fare are per passenger. For example, 2 adults with fare 10000 and fees 1500
        // give 3000 plus 20000, which is 23000.
        val totalAdultsFees = adultsFees * adultsNumber
        val totalChildsFees = childsFees * childsNumber
        val totalInfantsFees = infantFees * infantsNumber

        val totalAdultsFare = adultsFare * adultsNumber
        val totalChildsFare = childsFare * childsNumber
        val totalInfantsFare = infantFare * infantsNumber

        val total = totalAdultsFees + totalChildsFees + totalInfantsFees + totalAdultsFare +
                totalChildsFare + totalInfantsFare

        passengersTotal.set(AmountFormatter.getInstance().formatPrice(total, originId))
        val newOrder = DataService.getInstance().order
        // This local shadows the property, hence this.totalPrice below.
        val totalPrice = newOrder.total.amount

        val finalTotal = AmountFormatter.getInstance().formatPrice(totalPrice, originId)
        this.totalPrice.set(finalTotal)
        //Show base fare
        val orderFeeAmount = newOrder.fees.keys.firstOrNull()?.let { newOrder.fees[it]!!.amount } ?: 0L
        // Base fare is the order total minus the first order fee entry, or minus 0 when there are
        // no fees. For example, a total of 25000 with a fee of 2000 gives 23000.
        val notBase = newOrder.total.amount.toDouble() - orderFeeAmount
        val formattedBaseFare = AmountFormatter.getInstance().formatPrice(notBase.toLong(), originId)
        baseFare.set(formattedBaseFare)
        //Show service fee
        val formattedServicefee = AmountFormatter.getInstance().formatPrice(orderFeeAmount, originId)
        serviceFee.set(formattedServicefee)

        // The order total is returned, not the passenger sum shown in passengersTotal.
        return totalPrice
    }


}
