/*
 * Handles the insurance switch on the per-booking add-ons screen. When the switch is checked, it
 * updates the cart counter, loads the price, sets the shared
 * TravelInsuranceActivity.insuranceSelected flag, shows a bold confirmation and the price fields,
 * then builds one insurance cart item from the first "AC-INS" product and appends it to
 * CartManager's currentCart. When the switch is unchecked, it reverses this: it decrements the
 * counter, shows a formatted zero amount, clears the flag, hides the price fields and removes
 * insurance from the cart. All state lives in the CartManager and DataService singletons and the
 * static flag, which the guard before item creation reads back.
 */
package app.addons.home

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CompoundButton
import app.boarding.AmountFormatter
import app.cart.CartManager
import app.cart.DataService
import app.helpers.AppHelpers
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.TravelInsuranceActivity
import com.valrelor.od.app.activity.addonsSearchBook.AddonsPerBookingScreen
import java.sql.Date

class InsuranceCheckListener(val bookingScreen: AddonsPerBookingScreen) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // The counter change here is mirrored by decrementCount on the unchecked path.
            CartManager.getInstance().incrementCount(bookingScreen.getBinding().labelText)
            bookingScreen.loadInsurancePrice()
            // This must be set before the guard below, which returns without adding anything while
            // the flag is false.
            TravelInsuranceActivity.insuranceSelected = true
            val message = SpannableStringBuilder(bookingScreen.resources.getString(R.string.lbl_insurance_msg_yesadd))
            // Only the first three characters of the message, offsets 0 to 3, are bolded.
            AppHelpers.setStyleSpan(Typeface.BOLD, message, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            bookingScreen.getBinding().footerText.text = message
            bookingScreen.getBinding().priceText.visibility = View.VISIBLE
            bookingScreen.getBinding().valueText.visibility = View.VISIBLE
            bookingScreen.showReviewNote()
            // Removal runs before the scan and again just before the item is built, so the cart
            // never holds two insurance items from this listener.
            bookingScreen.removeInsuranceFromCart()
            var isInsurancePresent = false
            var i = 0
            // A null cartList gives size 0, so the loop is skipped and isInsurancePresent stays
            // false.
            val size = DataService.getInstance().cartList?.size ?: 0
            while (i < size) {
                // The scan stops at the first entry of DataService.cartList that passes the SKU
                // check against "AC-INS".
                if (AppHelpers.skuMatchesFlag(DataService.getInstance().cartList[i], "DataService.getInstance(\u2026ddOnsCartItems[i].product", "DataService.getInstance(\u2026sCartItems[i].product.sku", "AC-INS", false)) {
                    isInsurancePresent = true
                    break
                }
                ++i
            }
            try {
                // Only add the insurance item when it is not already in the cart
                if (!TravelInsuranceActivity.insuranceSelected || isInsurancePresent || !CartManager.getInstance().hasInsurance()) return
                // The cart list is created on first use so the add calls below have a target.
                if (CartManager.getInstance().currentCart == null) CartManager.getInstance().currentCart = ArrayList<cyraZoCartItem>()
                // Only the first matching product is used. An empty result throws an exception,
                // which is caught below, and no item is added.
                val travelProductInfo = AddonsCartManager.getProductsBySkuAndTag("1", "AC-INS")[0] as cyraZoTravelProductInfo?
                val tripLen = travelProductInfo!!.trips.size
                bookingScreen.removeInsuranceFromCart()
                var insuranceItem: cyraZoCartItem
                // Both branches build the same item except for the first argument to produceInfo:
                // the passenger type ordinal offline and the passenger ID online.
                if (DataService.getInstance().isOfflineMode) {
                    // The item id is a random value from 0 to 9999.
                    val randomid = DataService.getInstance().random.nextInt(10000)
                    // Departure comes from the first key of trips and arrival from the last key.
                    // With keys [A, B, C], the item spans A's departure to C's arrival.
                    val departureDate = Date(travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(0))!!.departure.time)
                    val arrivalDate = Date(travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(
                        tripLen - 1
                    ))!!.arrival.time)
                    // Origin and destination both come from the first trip, and the traveler is
                    // the first entry of bookingScreen.travelers.
                    insuranceItem = cyraZoCartItem(
                        randomid,
                        -1,
                        0,
                        travelProductInfo!!,
                        1,
                        departureDate,
                        arrivalDate,
                        null,
                        cyraZoPassengerInfo.produceInfo((bookingScreen.travelers[0] as cyraZoTravelerInfo).getPassengerType().ordinal, DataService.getInstance().database.database),
                        travelProductInfo!!.serviceLevel,
                        travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(0))!!.origin,
                        travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(0))!!.destination,
                        bookingScreen.travelers[0] as cyraZoTravelerInfo,
                        null,
                        travelProductInfo!!.rateCode,
                    )
                    CartManager.getInstance().currentCart.add(insuranceItem)
                    return
                }
                val randomid = DataService.getInstance().random.nextInt(10000)
                val departureDate = Date(travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(0))!!.departure.time)
                val arrivalDate = Date(travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(tripLen - 1))!!.arrival.time)
                insuranceItem = cyraZoCartItem(
                    randomid,
                    -1,
                    0,
                    travelProductInfo!!,
                    1,
                    departureDate,
                    arrivalDate,
                    null,
                    cyraZoPassengerInfo.produceInfo((bookingScreen.travelers[0] as cyraZoTravelerInfo).getPassenger().getID(), DataService.getInstance().database.database),
                    travelProductInfo!!.serviceLevel,
                    travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(0))!!.origin,
                    travelProductInfo!!.trips.get(travelProductInfo!!.trips.keys.toTypedArray().get(0))!!.destination,
                    bookingScreen.travelers[0] as cyraZoTravelerInfo,
                    null,
                    travelProductInfo!!.rateCode,
                )
                CartManager.getInstance().currentCart.add(insuranceItem)
                return
            } catch (e: Exception) {
                // Any failure during lookup or construction is only printed. The switch stays
                // checked with no insurance item added.
                e.printStackTrace()
                return
            }
        }

        // This is the unchecked path, reached only when isChecked is false, because the checked
        // path always returns.
        CartManager.getInstance().decrementCount(bookingScreen.getBinding().labelText)
        try {

            // Shows zero formatted with the countryID of the first "AC-INS" product in
            // productsByJourney[1].
            bookingScreen.getBinding().currencyText.text =
                "" + AmountFormatter.getInstance().formatAmount(
                    0,
                    CartManager.getInstance().filterBySku(DataService.getInstance().productsByJourney[1], "AC-INS")[0].price.countryID
                )
        } catch (e: Exception) {
            // Used when that lookup throws, for example when no "AC-INS" product exists for that
            // journey.
            bookingScreen.getBinding().currencyText.text = "0.00"
        }
        TravelInsuranceActivity.insuranceSelected = false
        var i = 0
        val size = DataService.getInstance().cartList?.size ?: 0
        while (i < size) {
            if (AppHelpers.skuMatchesFlag(DataService.getInstance().cartList[i], "DataService.getInstance(\u2026ddOnsCartItems[i].product", "DataService.getInstance(\u2026sCartItems[i].product.sku", "AC-INS", false)) break
            ++i
        }
        if (TravelInsuranceActivity.insuranceSelected) {
        }
        bookingScreen.showInsuranceMessageNo()
        // The price fields are hidden here, matching the VISIBLE state set on the checked path.
        bookingScreen.getBinding().priceText.visibility = View.GONE
        bookingScreen.getBinding().valueText.visibility = View.GONE
        bookingScreen.showReviewNote()
        // Any insurance item is removed from the cart after the UI reset.
        bookingScreen.removeInsuranceFromCart()
    }
}
