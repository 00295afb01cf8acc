/*
 * Builds the fare summary screen from the shared DataService booking state. It groups the travel
 * products by the type of each product's first passenger into adult, child and infant. For each
 * group it multiplies one product's price by the number of products in that group. It formats that
 * total using the first trip's origin id and appends one row per non-empty group to fareContainer.
 * The menu and back buttons are wired through ClickListener.
 */
package com.valrelor.od.app.activity.changeItinerary

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.valrelor.od.app.R

import app.cart.DataService
import app.config.CommonHelper
import app.databinding.TravellerCache
import app.boarding.NavigationMenu
import app.boarding.AmountFormatter

class ChangeFareDetailsActivity : Activity() {
    lateinit var binding: TravellerCache
    lateinit var customBurgerMenu: NavigationMenu
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_fare_details)
        // ClickListener index 0 reads this lateinit field on click, so it must be assigned before
        // any click can reach it.
        customBurgerMenu = NavigationMenu(this, this, false)
        binding.menuButton.setOnClickListener(ClickListener(0, this))
        binding.backButton.setOnClickListener(ClickListener(1, this))
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this)

        // Clears the container so the rows built below are the only rows shown.
        binding.fareContainer.removeAllViews()

        // Needs a non-empty travelProducts with a first product and at least one trip. It takes
        // the first key in the map's iteration order.
        val trips = DataService.getInstance().travelProducts[0]!!.trips
        val tripinfo = trips[trips.keys.toTypedArray()[0]]
        // location id of the first trip's origin, passed to the price formatter
        val currecyId = tripinfo?.origin?.id
        if (DataService.getInstance().searchItineraryJourneys != null && DataService.getInstance().searchItineraryJourneys.size > 0) {
            val itemns = DataService.getInstance().searchItineraryJourneys
            val jjourney = DataService.getInstance().travelProducts
            var currency = ""
            var adultPrice = 0L
            var infantPrice = 0L
            var childPrice = 0L

            var adultCount = 0
            var childCount = 0
            var infantCount = 0

            // Each product is sorted only by its first passenger's id, compared with the enum
            // ordinal; products matching none of the three types are skipped. Each match
            // overwrites the group's price, so the last match wins. Example: two adult products at
            // 100 each give adultPrice 100 and adultCount 2, for a total of 200. The currency
            // comes from the last matched product of any type.
            for (item in jjourney!!) {
                if (item!!.passengers[0].id == cyraZoPassengerInfo.TYPES.ADULT.ordinal) {
                    adultPrice = item.price!!.amount
                    currency = item.price!!.currency
                    adultCount++
                } else if (item.passengers[0].id == cyraZoPassengerInfo.TYPES.CHILD.ordinal) {
                    childPrice = item.price!!.amount
                    currency = item.price!!.currency
                    childCount++
                } else if (item.passengers[0].id == cyraZoPassengerInfo.TYPES.INFANT.ordinal) {
                    infantPrice = item.price!!.amount
                    currency = item.price!!.currency
                    infantCount++
                }
            }
            if (adultCount != 0) {
                val name = getString(R.string.adultfare) + " " + adultCount
                // If currecyId is null, the let block is skipped and currencyVal is null. The
                // row's price text is then set to null.
                val currencyVal = currecyId?.let { AmountFormatter.getInstance().formatPrice(adultPrice * adultCount, it.toInt()) }
                addFareRow(name, currency, currencyVal)
            }

            if (childCount != 0) {
                val name = getString(R.string.childfare) + " " + childCount
                val currencyVal = currecyId?.let { AmountFormatter.getInstance().formatPrice(childPrice * childCount, it.toInt()) }
                addFareRow(name, currency, currencyVal)
            }

            if (infantCount != 0) {
                val name = getString(R.string.infantfare) + " " + infantCount
                val currencyVal = currecyId?.let { AmountFormatter.getInstance().formatPrice(infantPrice * infantCount, it.toInt()) }
                addFareRow(name, currency, currencyVal)
            }
        }
    }

    /**
     * Inflates one fare_details_content row and fills its label, currency and price texts. It
     * gives each text the same font loaded from assets, then appends the row to fareContainer.
     * Rows appear in call order: adult, then child, then infant.
     */
    fun addFareRow(content: String, currency: String?, currencyVal: String?) {
        val fParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // With a null parent the inflated row gets no layout params from the XML, so they are set
        // on the next line.
        val row = layoutInflater.inflate(R.layout.fare_details_content, null, false)
        row.layoutParams = fParams

        val txtcontent: TextView = row.findViewById(R.id.txtcontent)
        txtcontent.text = content

        val txtcurrancy: TextView = row.findViewById(R.id.txtcurrancy)
        txtcurrancy.text = currency

        val txtprice: TextView = row.findViewById(R.id.txtprice)
        txtprice.text = currencyVal

        txtcontent.setTypeface(Typeface.createFromAsset(assets, "fonts/SourceSansPro-Regular.ttf"));
        txtcurrancy.setTypeface(Typeface.createFromAsset(assets, "fonts/SourceSansPro-Regular.ttf"));
        txtprice.setTypeface(Typeface.createFromAsset(assets, "fonts/SourceSansPro-Regular.ttf"));

        binding.fareContainer.addView(row)
    }

}
