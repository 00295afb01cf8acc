/*
 * Builds and drives the cart and flight-summary screen from state held in the DataService
 * singleton. onCreate lays the screen out once: journey headers with their trip rows, totals, the
 * add-ons list, and button or section visibility chosen by intent extras. onResume reapplies the
 * payment buttons, may start payment, refreshes add-on prices and visibility, and re-runs most of
 * the extras-driven branches. Network results arrive through the many ResultCallback overloads,
 * and each one posts its work to the UI thread. That work usually hides the loading indicator,
 * then calls the view model (pay-later dialog, checkout, initPayment) or opens
 * PaymentScreenActivity or PaymentErrorActiviy. binding, viewModel, context and responseListener
 * are set at the start of onCreate and must exist before onResume or any callback runs.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltetia.mprofile.dao.mProfileAddressInfo
import com.caltetia.mprofile.dao.mProfilePersonalInfo
import com.caltetia.mprofile.dao.mProfileTravelerInfo
import com.caltetia.mprofile.mProfile
import com.caltetia.sdk.dao.mPointAccountInfo
import com.caltetia.sdk.dao.mPointCardInfo
import com.caltetia.sdk.dao.mPointStoredCardInfo
import com.caltetia.sdk.dao.mPointTxnInfo
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.CartActvity
import com.valrelor.od.app.activity.PaymentErrorActiviy
import com.valrelor.od.app.activity.PaymentScreenActivity
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.model.MyApplication
import com.valrelor.od.app.utility.Constants

import app.cart.CartHelper
import app.cart.DataService
import app.cart.FareCalculator
import app.cart.JourneyFilter
import app.cart.JourneyManager
import app.config.CommonHelper
import app.config.ErrorPopup
import app.listeners.ResultCallback
import app.databinding.ContentBaseBinding
import app.addons.ui.JourneyAdapter
import app.addons.home.AddonsCartManager
import app.addons.ui.DialogDismissListener
import app.listeners2.CartDialogConfirmListener
import app.booking.comfortkit.state.CheckoutViewModel
import app.boarding.AmountFormatter
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu
import sdk.mretail.core.PlannerContext
import lib.payment.sdk.PaymentSession
import app.cyrazo.TypedMap
import app.http.response.HttpClient
import app.helpers.AppHelpers

import androidx.fragment.app.FragmentActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.joda.time.format.DateTimeFormat

/**
 * The activity is its own ResultCallback, and responseListener points back to this same instance,
 * so results of view-model calls made here come back to the processResponse overloads below.
 */
class CartActivityNew : FragmentActivity(), ResultCallback {
    /**
     * Shared between view building and the callbacks: journeys, travelers, the date formatter,
     * totals, discount and the payment flags all live here, so the callbacks read what onCreate
     * and onResume stored.
     */
    lateinit var viewModel: CheckoutViewModel
    lateinit var binding: ContentBaseBinding
    lateinit var cartHelper: NavigationMenu
    /**
     * Null until onCreate assigns this activity, so the context!! uses in onResume and the
     * callbacks depend on onCreate having run first.
     */
    var context: Context? = null
    var responseListener: ResultCallback? = null
    /**
     * True only between onResume and onPause; the generic error callback checks it before it shows
     * the add-to-cart error popup.
     */
    var inForeground = false

    /**
     * Switches the screen to the review-itinerary look: stage-4 banner, new header text, and
     * footer, payment, time, name and first section hidden. The price block and second section
     * appear only when a payment is pending, and the add-on rows are refreshed first so they show
     * current prices. Both onCreate and onResume call this when the isLaunchedfromPayment extra is
     * true.
     */
    fun showReviewItineraryView() {
        // Clearing before adding keeps a single banner when the method runs in onCreate and again
        // in onResume.
        binding.bannerLayout.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val banner = inflater.inflate(R.layout.progressindicator_stage4, null)
        binding.bannerLayout.addView(banner)
        binding.codeText.text = "Review Itinerary"
        binding.footerLayout.visibility = View.INVISIBLE
        binding.paymentLayout.visibility = View.INVISIBLE
        binding.timeText.visibility = View.GONE
        binding.nameText.visibility = View.GONE
        binding.sectionOne.visibility = View.GONE
        if (viewModel.hasPendingPayment) {
            updateAddonPrices()
            binding.priceLayout.visibility = View.VISIBLE
            binding.sectionTwo.visibility = View.VISIBLE
        } else {
            binding.priceLayout.visibility = View.GONE
            binding.sectionTwo.visibility = View.GONE
        }
    }

    /**
     * Fills two price rows: insurance (summaryLayout and subtitleText) and SMS (detailsLayout and
     * totalText). When DataService is paused, products are looked up by SKU through
     * ItineraryHelper and their fees are added to the price. Otherwise they are found in cartList
     * and the bare price is shown. A row is hidden when no matching product is found.
     */
    fun updateAddonPrices() {
        if (DataService.getInstance().paused) {
            val ins: cyraZoTravelProductInfo? = ItineraryHelper.INSTANCE.findProductBySku("AC-INS")
            val sms: cyraZoTravelProductInfo? = ItineraryHelper.INSTANCE.findProductBySku("AC-SMS")
            if (ins != null) {
                binding.summaryLayout.visibility = View.VISIBLE
                binding.titleText.text = "Travel Insurance"
                // Example: an amount of 1500 with fees of 200 and 50 gives fees 250 and a
                // displayed amount of 1750, passed to formatAmount with the product's countryID
                // and prefixed by its currency code and a space.
                var price = ins.price.amount
                if (ins.fees != null) {
                    // The sum is added to price only after the loop ends, so an exception part-way
                    // through leaves price at the base amount rather than a partial total.
                    try {
                        var fees = 0L
                        for (fee in ins.fees) {
                            fees += fee.amount
                        }
                        price += fees
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                binding.subtitleText.text =
                    ins.price.currency + " " + AmountFormatter.getInstance()
                        .formatAmount(price, ins.price.countryID)
            } else {
                binding.summaryLayout.visibility = View.GONE
            }

            // Same steps as the insurance row, with the SMS SKU and the second pair of views.
            if (sms != null) {
                binding.detailsLayout.visibility = View.VISIBLE
                binding.smsLabel.text = "SMS"
                var price = sms.price.amount
                if (sms.fees != null) {
                    try {
                        var fees = 0L
                        for (fee in sms.fees) {
                            fees += fee.amount
                        }
                        price += fees
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                binding.totalText.text = sms.price.currency + " " + AmountFormatter.getInstance()
                    .formatAmount(price, sms.price.countryID)
            } else {
                binding.detailsLayout.visibility = View.GONE
            }
        } else {
            // Cart path: the SKU match is a case-insensitive substring test, and the loop has no
            // break, so when several cart items match, the last one wins.
            var insurance: cyraZoCartItem? = null
            val cartlist = DataService.getInstance().cartList
            if (cartlist != null && cartlist.size > 0) {
                val mySize = cartlist.size
                for (i in 0..<mySize) {
                    val item: cyraZoCartItem = cartlist.get(i)
                    // Every cart item's product must be a cyraZoTravelProductInfo, or this cast
                    // throws before any row is set.
                    val sku: String =
                        (item.getProduct() as cyraZoTravelProductInfo).getSKU()
                    if (sku.contains("AC-INS", ignoreCase = true)) {
                        insurance = item
                    }
                }
            }

            if (insurance != null) {
                binding.summaryLayout.visibility = View.VISIBLE
                binding.titleText.text = "Travel Insurance"

                // Unlike the paused path, no fees are added here; only the product's own price
                // amount is formatted.
                binding.subtitleText.text = insurance.getProduct().getPrice()
                    .getCurrency() + " " + AmountFormatter.getInstance().formatAmount(
                    insurance.getProduct()
                        .getPrice().getAmount(), insurance.getProduct().getPrice().getCountryID()
                )
            } else {
                binding.summaryLayout.visibility = View.GONE
            }

            // A second pass over the same cart list finds the SMS item, with the same last-match
            // rule.
            var seats: cyraZoCartItem? = null
            if (cartlist != null && cartlist.size > 0) {
                val mySize = cartlist.size
                for (i in 0..<mySize) {
                    val item: cyraZoCartItem = cartlist.get(i)
                    val sku: String =
                        (item.getProduct() as cyraZoTravelProductInfo).getSKU()
                    if (sku.contains("AC-SMS", ignoreCase = true)) {
                        seats = item
                    }
                }
            }

            if (seats != null) {
                binding.detailsLayout.visibility = View.VISIBLE
                binding.smsLabel.text = "SMS"

                binding.totalText.text = seats.getProduct().getPrice()
                    .getCurrency() + " " + AmountFormatter.getInstance().formatAmount(
                    seats.getProduct()
                        .getPrice().getAmount(), seats.getProduct().getPrice().getCountryID()
                )
            } else {
                binding.detailsLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the journey list from the first itinerary in DataService: it copies its journeys
     * and travelers into the view model and into DataService.bookingTravelers, then adds one
     * header per journey with its trip rows. onCreate calls it only when fpxReady and offline mode
     * are both set, after it has added headers from selectedJourneys. The removeAllViews here
     * replaces those headers instead of adding to them.
     */
    fun populateJourneys() {
        val inflater = LayoutInflater.from(this)
        binding.listContainer.removeAllViews()

        // Does nothing when itineraries is null or empty, leaving the list container empty because
        // it was cleared above.
        if (DataService.getInstance().itineraries != null) {
            if (DataService.getInstance().itineraries.isNotEmpty()) {
                // ArrayList copies of the itinerary arrays, so later changes to these lists do not
                // write back into the itinerary.
                viewModel.journeys = ArrayList(
                    DataService.getInstance()
                        .itineraries[0].getJourneys().asList()
                )
                viewModel.travelers = ArrayList(
                    DataService.getInstance()
                        .itineraries[0].getTravellers().asList()
                )
                // bookingTravelers receives its own copy, separate from viewModel.travelers, built
                // from the same travellers array.
                DataService.getInstance().bookingTravelers =
                    ArrayList(
                        DataService.getInstance()
                            .itineraries[0].getTravellers().asList()
                    )

                if (viewModel.journeys != null) {
                    // Passenger numbers are assigned on the first journey only, before any header
                    // is built.
                    JourneyManager.getInstance()
                        .assignPassengerNumbers(viewModel.journeys?.get(0))
                    for (info: cyraZoJourneyInfo in viewModel.journeys!!) {

                        val header = inflater.inflate(R.layout.trips_hearder_details_mb, null)
                        val tripsTemp = header.findViewById<LinearLayout>(R.id.llTripsDetails)
                        val txtJourney = header.findViewById<TextView>(R.id.txtJourney)
                        val txtClass = header.findViewById<TextView>(R.id.txtClass)
                        val rlJourneyBg = header.findViewById<RelativeLayout>(R.id.rlJourneyBg)


                        // Header label rules: with no product groups, or no products in the first
                        // group, tag 1 gives the departure label and tag 2 the return label. Other
                        // tags keep the layout's default text and skip showJourneyTag.
                        if (info.productGroups == null || info.productGroups.isEmpty()) {
                            if (info.tag.toInt() == 1) {
                                txtJourney.text = resources.getString(R.string.lbl_depart_flight)
                                AppHelpers.showJourneyTag(
                                    info,
                                    "journey.tag",
                                    viewModel,
                                    context,
                                    rlJourneyBg,
                                    txtClass
                                )
                            } else if (info.tag.toInt() == 2) {
                                txtJourney.text = resources.getString(R.string.lbl_ret_flight)
                                AppHelpers.showJourneyTag(
                                    info,
                                    "journey.tag",
                                    viewModel,
                                    context,
                                    rlJourneyBg,
                                    txtClass
                                )
                            }
                        } else {
                            if (info.productGroups[0].products == null || info.productGroups[0].products.isEmpty()) {
                                if (info.tag.toInt() == 1) {
                                    txtJourney.text = resources.getString(R.string.lbl_depart_flight)
                                    AppHelpers.showJourneyTag(
                                        info,
                                        "journey.tag",
                                        viewModel,
                                        context,
                                        rlJourneyBg,
                                        txtClass
                                    )
                                } else if (info.tag.toInt() == 2) {
                                    txtJourney.text = resources.getString(R.string.lbl_ret_flight)
                                    AppHelpers.showJourneyTag(
                                        info,
                                        "journey.tag",
                                        viewModel,
                                        context,
                                        rlJourneyBg,
                                        txtClass
                                    )
                                }
                            } else {
                                // A first product of type 25 marks the itinerary as modified for
                                // every later reader of ItineraryHelper.INSTANCE.modified.
                                if (info.productGroups[0].products[0].typeID == 25) {
                                    ItineraryHelper.INSTANCE.modified = true
                                }

                                // For this product type the label uses the tag number whatever it
                                // is, so tag 3 gives "FLIGHT 3".
                                if (info.productGroups[0].products[0].typeID == 26) {
                                    txtJourney.text = StringBuilder(
                                        "FLIGHT "
                                    ).append(info.tag.toInt()).toString()
                                    AppHelpers.showJourneyTag(
                                        info,
                                        "journey.tag",
                                        viewModel,
                                        context,
                                        rlJourneyBg,
                                        txtClass
                                    )
                                } else {
                                    // Any other first-product type falls back to the same tag 1 or
                                    // tag 2 labels as the branches above.
                                    if (info.tag.toInt() == 1) {
                                        txtJourney.text =
                                            resources.getString(R.string.lbl_depart_flight)
                                        AppHelpers.showJourneyTag(
                                            info,
                                            "journey.tag",
                                            viewModel,
                                            context,
                                            rlJourneyBg,
                                            txtClass
                                        )
                                    } else if (info.tag.toInt() == 2) {
                                        txtJourney.text =
                                            resources.getString(R.string.lbl_ret_flight)
                                        AppHelpers.showJourneyTag(
                                            info,
                                            "journey.tag",
                                            viewModel,
                                            context,
                                            rlJourneyBg,
                                            txtClass
                                        )
                                    }
                                }
                            }
                        }

                        // Trip rows go into the header's own container before the header is added
                        // to the list.
                        addTripViews(tripsTemp, info)
                        binding.listContainer.addView(header)
                    }
                }
            }
        }
    }

    /**
     * Adds one detail row per trip to tripsTemp and, between consecutive trips, a transit row with
     * the layover duration and label. It returns the same tripsTemp it was given. The view model's
     * date formatter is set here and reused for both arrival and departure days.
     */
    fun addTripViews(tripsTemp: LinearLayout, info: cyraZoJourneyInfo): LinearLayout {
        val inflater = LayoutInflater.from(this)
        for (i in info.trips.indices) {
            // Pick the trip whose sequence matches this position, falling back to the last one
            var trp: cyraZoTripInfo = info.trips[i]
            // Example: trips stored with sequences 2 then 1. At i=0 the search for sequence 1
            // stops at k=1, and at i=1 the search for sequence 2 stops at k=0, so rows appear in
            // sequence order.
            val sequence = i + 1
            for (k in info.trips.indices) {
                trp = info.trips[k]
                if (trp.sequence == sequence) {
                    break
                }
            }
            val tripsInfo = inflater.inflate(R.layout.layout_tripdetail, null as ViewGroup?, false)
            val txtOperatedByFlight = tripsInfo.findViewById<TextView>(R.id.txtOperatedByFlight)
            tripsInfo.findViewById<LinearLayout>(R.id.llOtherFlights)
            val originname = tripsInfo.findViewById<TextView>(R.id.txtoriginname)
            val flightno = tripsInfo.findViewById<TextView>(R.id.txtflightno)
            val Deptime = tripsInfo.findViewById<TextView>(R.id.txtdeparturetime)
            val Deptday = tripsInfo.findViewById<TextView>(R.id.txtdepartureday)
            val Byfare = tripsInfo.findViewById<TextView>(R.id.txttimetaken)
            val Arrtime = tripsInfo.findViewById<TextView>(R.id.txtarrtime)
            val Arrday = tripsInfo.findViewById<TextView>(R.id.txtarrday)
            val destname = tripsInfo.findViewById<TextView>(R.id.txtdestinationame)
            val airlineName = tripsInfo.findViewById<TextView>(R.id.txtairlinename)
            tripsInfo.findViewById<TextView>(R.id.txtFlighCount)
            tripsInfo.findViewById<LinearLayout>(R.id.llMultiCityView)
            tripsInfo.findViewById<View>(R.id.viewMulticityUpperView)
            val txtAirCraftType = tripsInfo.findViewById<TextView>(R.id.txtAirCraftType)
            // Index of the last carrier. The operated-by check uses that carrier, while the flight
            // number below uses the first one. carriers must not be empty, or this becomes -1 and
            // the indexing throws.
            val car_size = trp.transportation.carriers.size - 1
            // When the last carrier's code is "id" or "tk" (case-insensitive), the operated-by
            // line is shown and the aircraft-type line hidden. For other codes, both keep their
            // layout visibility.
            if (trp.transportation.carriers[car_size].code
                    .equals("id", ignoreCase = true)
            ) {
                txtOperatedByFlight.visibility = View.VISIBLE
                txtAirCraftType.visibility = View.GONE
                txtOperatedByFlight.text = "Operated By Batik Airline"
            } else if (trp.transportation.carriers[car_size].code
                    .equals("tk", ignoreCase = true)
            ) {
                txtOperatedByFlight.visibility = View.VISIBLE
                txtAirCraftType.visibility = View.GONE
                txtOperatedByFlight.text = "Operated By Turkish Airline"
            }
            originname.text = (trp.origin.name + "(" + trp.origin
                .getShortName(PlannerContext.Region.us) +
                    ")")
            airlineName.visibility = View.GONE
            val aircraft =
                trp.transportation.vehicle.type + " " + trp.transportation.vehicle.name
            // The aircraft type text is set only when the operated-by branches above did not hide
            // the row.
            if (txtAirCraftType.visibility != View.GONE) {
                txtAirCraftType.text = (getString(R.string.air_craft_type) + " " + aircraft)
            }
            // Each trip row has a fixed height taken from the journey_height dimension, not
            // wrap_content.
            tripsInfo.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.journey_height).toInt()
            )
            flightno.text = (trp.transportation.carriers[0].code + " "
                    + trp.transportation.carriers[0].number)
            destname.text = (trp.destination.name + "(" + trp.destination
                .getShortName(PlannerContext.Region.us) + ")")
            var date: Date? = null
            // formatInTimeZone must return text that begins in this pattern, both for the parse
            // and for the character positions read below.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            // Property 41 holds the location's time zone offset
            var tzOffset = CommonHelper.getInstance()
                .getTimeZoneOffset(trp.destination.id)
            // A TIMEZONEPROPERTYCODE entry in the destination's own properties overrides the
            // offset looked up by destination id.
            if (trp.destination.properties != null && trp.destination
                    .properties.get(Constants.TIMEZONEPROPERTYCODE) != null
            ) {
                tzOffset =
                    (trp.destination.properties.get(Constants.TIMEZONEPROPERTYCODE) as String?)!!
            }
            val arrival =
                CommonHelper.getInstance().formatInTimeZone(trp.arrival, tzOffset)
            // In a string shaped yyyy-MM-ddTHH:mm:ss, positions 11 to 15 hold the hour and minute,
            // so this shows "HH:mm" in the destination's zone.
            Arrtime.text = arrival!!.substring(11, 16)
            // English "dd MMM" formatter, a two-digit day and short month name, kept on the view
            // model and reused for the departure day below.
            viewModel.formatter = DateTimeFormat.forPattern("dd MMM")
                .withLocale(Locale.ENGLISH)
            try {
                date = sdf.parse(
                    CommonHelper.getInstance().formatInTimeZone(trp.arrival, tzOffset)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Arrday.text = viewModel.formatter!!.print(date!!.time)
            // The departure offset follows the same rule: the origin's own property first,
            // otherwise the lookup by origin id.
            val deptTzOffset =
                if ((trp.origin.properties
                    == null) || (trp
                        .origin.properties.get(Constants.TIMEZONEPROPERTYCODE)
                            == null)
                ) {
                    CommonHelper.getInstance().getTimeZoneOffset(trp.origin.id)
                } else {
                    (trp
                        .origin.properties.get(Constants.TIMEZONEPROPERTYCODE) as String?)!!
                }
            val departure =
                CommonHelper.getInstance().formatInTimeZone(trp.departure, deptTzOffset)
            // Departure time and day are taken in the origin's zone, while arrival uses the
            // destination's, so each end shows local time.
            Deptime.text = departure!!.substring(11, 16)
            // The duration is computed from the raw departure and arrival values, not from the
            // zone-shifted strings.
            Byfare.text = JourneyFilter.getInstance()
                .formatDuration(trp.departure, trp.arrival)
            // A failed parse sets date to null rather than keeping the arrival date from the
            // earlier parse.
            try {
                date = sdf.parse(
                    CommonHelper.getInstance().formatInTimeZone(trp.departure, deptTzOffset)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                date = null
            }
            Deptday.text = viewModel.formatter!!.print(date!!.time)

            tripsTemp.addView(tripsInfo)


            // Transit rows go only between trips, so n trips get n-1 of them; three trips give two
            // transit rows. They use array neighbours i and i+1: the arrival of one and the
            // departure of the next.
            if (info.trips.size > i + 1) {
                // This local inflater shadows the one at the top of the method; both come from
                // this activity.
                val inflater =
                    this
                        .getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val flightTransit =
                    inflater.inflate(R.layout.layout_flight_transit, null)
                val txttimetaken = flightTransit
                    .findViewById<TextView>(R.id.txttimetaken)
                txttimetaken.text =
                    JourneyFilter.getInstance().formatDuration(
                        info.trips[i].arrival,
                        info.trips[i + 1].departure
                    )
                val txtairlinename = flightTransit
                    .findViewById<TextView>(R.id.txtairlinename)
                txtairlinename.text =
                    JourneyFilter.getInstance()
                        .getLayoverLabel(info.trips[i], info.trips[i + 1])
                tripsTemp.addView(flightTransit)
            }
        }

        return tripsTemp
    }

    /**
     * Takes a View so a layout can call it as an onClick handler. It finishes without setting the
     * exitedFromCart flag that the system back path sets.
     */
    fun onBackPress(view: View) {
        finish()
    }


    /**
     * Sets the static CartActvity.exitedFromCart flag to true before closing; onResume of this
     * screen resets it to false.
     */
    override fun onBackPressed() {
        CartActvity.exitedFromCart = true
        finish()
    }


    /**
     * Setup order matters: context, listener, binding and view model come first because every
     * later step and every callback uses them. The journey list and totals are built next, then
     * the extras-driven visibility chains, which may override earlier visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both are used with !! in view-model calls and callbacks, so they must be set before
        // anything that can trigger a response.
        context = this
        responseListener = this

        binding = DataBindingUtil.setContentView<ContentBaseBinding>(this, R.layout.cart_activity_new)
        // Obtained through ViewModelProviders, so the view model and its flags can outlive a
        // recreated activity.
        viewModel = ViewModelProviders.of(this).get<CheckoutViewModel>(CheckoutViewModel::class.java)
        binding.detailsModel = viewModel
        cartHelper = NavigationMenu(this, this, true)

        // Both flags default to false when the extra is absent.
        viewModel.canCheckout = intent.getBooleanExtra("showpay", false)
        viewModel.needsTravellerInfo =
            intent.getBooleanExtra("fromTravelInsurance", false)


        val commonHelper = CommonHelper.getInstance()
        commonHelper.bindLoginLayout(binding.drawerLayout, this)


        // hasPendingPayment changes only when the extra is present; otherwise it keeps whatever
        // value the view model already holds.
        if (intent.hasExtra("isaddonview")) {
            viewModel.hasPendingPayment = intent.getBooleanExtra("isaddonview", false)
        }

        // Offline without fpxReady hides both progress strips, the info icon and the flight
        // details block.
        if (DataService.getInstance().isOfflineMode && !DataService.getInstance()
                .fpxReady
        ) {
            findViewById<View>(R.id.llprogress_addon).visibility = View.GONE
            findViewById<View>(R.id.imgInfo).visibility = View.GONE
            findViewById<View>(R.id.llprogress_flight).visibility = View.GONE
            findViewById<View>(R.id.llflightdetails).visibility = View.GONE
        }


        // Each clickable view gets its own CartClickListener with a distinct index from 0 to 7,
        // together with this activity.
        binding.logo.setOnClickListener(CartClickListener(0, this))
        binding.headerLayout.setOnClickListener(CartClickListener(1, this))
        binding.closeIcon.setOnClickListener(CartClickListener(2, this))
        binding.menuIcon.setOnClickListener(CartClickListener(3, this))
        binding.nameText.setOnClickListener(CartClickListener(4, this))
        binding.timeText.setOnClickListener(CartClickListener(5, this))
        binding.secondaryButton.setOnClickListener(CartClickListener(6, this))
        binding.primaryButton.setOnClickListener(CartClickListener(7, this))

        // Button setup runs here and again in every onResume, so both buttons are reconfigured
        // each time the screen returns.
        viewModel.applyPaymentButtons(context!!, binding.primaryButton, binding.secondaryButton, binding)
        binding.listContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // This path assigns the selectedJourneys list itself to the view model, not a copy as
        // populateJourneys makes.
        if (DataService.getInstance().selectedJourneys != null && DataService.getInstance()
                .selectedJourneys.size > 0
        ) {
            viewModel.journeys = DataService.getInstance().selectedJourneys
            viewModel.travelers = CartHelper.getInstance().sortedTravelers
            for (info: cyraZoJourneyInfo in viewModel.journeys!!) {
                val header = inflater.inflate(R.layout.trips_hearder_details_mb, null)
                val tripsTemp = header.findViewById<LinearLayout>(R.id.llTripsDetails)
                val txtJourney = header.findViewById<TextView>(R.id.txtJourney)
                val txtClass = header.findViewById<TextView>(R.id.txtClass)
                val rlJourneyBg = header.findViewById<RelativeLayout>(R.id.rlJourneyBg)


                // The white label colour is set only on this path; headers from populateJourneys
                // keep the layout's colour.
                txtJourney.setTextColor(resources.getColor(R.color.colorWhite))

                // The label rules are the same as in populateJourneys: tag 1 or 2 choose departure
                // or return text, and the second product type uses "FLIGHT " plus the tag.
                if (info.productGroups == null || info.productGroups.isEmpty()) {
                    if (info.tag.toInt() == 1) {
                        txtJourney.text = resources.getString(R.string.lbl_depart_flight)
                        AppHelpers.showJourneyTag(
                            info,
                            "journey.tag", viewModel, context, rlJourneyBg, txtClass
                        )
                    } else if (info.tag.toInt() == 2) {
                        txtJourney.text = resources.getString(R.string.lbl_ret_flight)
                        AppHelpers.showJourneyTag(
                            info,
                            "journey.tag",
                            viewModel,
                            context,
                            rlJourneyBg,
                            txtClass
                        )
                    }
                } else {
                    if (info.productGroups[0].products == null || info.productGroups[0].products.isEmpty()) {
                        if (info.tag.toInt() == 1) {
                            txtJourney.text = resources.getString(R.string.lbl_depart_flight)
                            AppHelpers.showJourneyTag(
                                info,
                                "journey.tag",
                                viewModel,
                                context,
                                rlJourneyBg,
                                txtClass
                            )
                        } else if (info.tag.toInt() == 2) {
                            txtJourney.text = resources.getString(R.string.lbl_ret_flight)
                            AppHelpers.showJourneyTag(
                                info,
                                "journey.tag",
                                viewModel,
                                context,
                                rlJourneyBg,
                                txtClass
                            )
                        }
                    } else {
                        if (info.productGroups[0].products[0].typeID == 25) {
                            ItineraryHelper.INSTANCE.modified = true
                        }

                        if (info.productGroups[0].products[0].typeID == 26) {
                            txtJourney.text = StringBuilder(
                                "FLIGHT "
                            ).append(info.tag.toInt()).toString()

                            AppHelpers.showJourneyTag(
                                info,
                                "journey.tag",
                                viewModel,
                                context,
                                rlJourneyBg,
                                txtClass
                            )
                        } else {
                            if (info.tag.toInt() == 1) {
                                txtJourney.text =
                                    resources.getString(R.string.lbl_depart_flight)
                                AppHelpers.showJourneyTag(
                                    info,
                                    "journey.tag",
                                    viewModel,
                                    context,
                                    rlJourneyBg,
                                    txtClass
                                )
                            } else if (info.tag.toInt() == 2) {
                                txtJourney.text =
                                    resources.getString(R.string.lbl_ret_flight)
                                AppHelpers.showJourneyTag(
                                    info,
                                    "journey.tag",
                                    viewModel,
                                    context,
                                    rlJourneyBg,
                                    txtClass
                                )
                            }
                        }
                    }
                }


                addTripViews(tripsTemp, info)

                binding.listContainer.addView(header)
            }
        }


        // Total selection. With fpxReady, the order total is shown if an order exists. Otherwise,
        // offline with an empty cart shows "0.0". Failing that, the total comes from
        // travelProducts or, if a flight was selected, from a fare array built from the passenger
        // counts.
        if (DataService.getInstance().fpxReady) {
            if (DataService.getInstance().isOfflineMode) {
                populateJourneys()
            }
            if (DataService.getInstance().order != null) {
                binding.dateText.text =
                    (DataService.getInstance().order.getTotal()
                        .getCurrency() + " " + AmountFormatter.getInstance().formatAmount(
                        DataService.getInstance().order.getTotal().getAmount(),
                        DataService.getInstance().order.getTotal().getCountryID()
                    ))
            }
        } else {
            if (DataService.getInstance().isOfflineMode && (DataService.getInstance()
                    .cartList == null || DataService.getInstance().cartList
                    .size == 0)
            ) {
                binding.dateText.text = "0.0"
            } else {
                if (DataService.getInstance().travelProducts != null) {
                    AddonsCartManager.getJourneyByTag(1).getTrips()[0].getOrigin().getID()
                    // Currency is taken from the product array before either total is shown.
                    val buildProductArray = DataService.getInstance()
                        .travelProducts
                    viewModel.getCurrency(buildProductArray)

                    // The origin id comes from the first key of the first product's trips map, so
                    // the result follows that map's iteration order.
                    viewModel.showFlightTotal(
                        DataService.getInstance().travelProducts.get(0)
                            .getTrips().get(
                                DataService.getInstance().travelProducts
                                    .get(0).getTrips().keys.toTypedArray().get(0)
                            )!!
                            .getOrigin().getID(), binding.dateText, buildProductArray
                    )

                    // The flight total and the add-ons total are both given the same dateText
                    // view.
                    viewModel.showAddOnsTotal(
                        binding.dateText,
                        buildProductArray
                    )
                } else if (DataService.getInstance().flightSelected) {
                    // The fare array is built from the static adult, child and infant counts. When
                    // it is null, no total is written and dateText keeps its layout value.
                    val buildProductArray = FareCalculator.getInstance().buildProductArray(
                        SearchFlightActivity.adultCount,
                        SearchFlightActivity.childCount,
                        SearchFlightActivity.infantCount
                    )

                    if (buildProductArray != null) {
                        AddonsCartManager.getJourneyByTag(1).getTrips()[0].getOrigin().getID()
                        viewModel.getCurrency(buildProductArray)

                        viewModel.showFlightTotal(
                            buildProductArray[0].trips[buildProductArray[0].trips.keys.toTypedArray()[0]]!!.origin.id,
                            binding.dateText,
                            buildProductArray
                        )

                        viewModel.showAddOnsTotal(
                            binding.dateText,
                            buildProductArray
                        )
                    }
                }
            }
        }

        // The layout manager is set on every launch, even when no adapter is attached below.
        binding.addonsJourneyRecyclerView.layoutManager = LinearLayoutManager(context)
        // A non-empty cart gets an adapter built in the first mode over the view model's selected
        // journeys. viewModel.travelers must be non-null here, or the explicit throw ends
        // onCreate.
        if (DataService.getInstance().cartList != null && DataService.getInstance()
                .cartList.size > 0
        ) {
            val selectedJourneys = viewModel.getSelectedJourneys()
            var adapter: RecyclerView.Adapter<*>? = null
            if (context != null) {
                adapter = JourneyAdapter(
                    true,
                    FragmentActivity(),
                    selectedJourneys,
                    (viewModel.travelers
                     ?: throw NullPointerException()).toTypedArray(),
                    this
                )
            }
            // Assigning null leaves the list empty; this happens only if context were null.
            binding.addonsJourneyRecyclerView.adapter = adapter
            adapter?.notifyDataSetChanged()
            binding.priceLayout.visibility = View.VISIBLE
            binding.rlErrorView.visibility = View.GONE
        } else {
            // An empty cart hides the price block. The error view replaces the action sections
            // only when offline without fpxReady.
            binding.priceLayout.visibility = View.GONE
            if (DataService.getInstance().isOfflineMode && !DataService.getInstance()
                    .fpxReady
            ) {
                binding.sectionTwo.visibility = View.GONE
                binding.actionLayout.visibility = View.GONE
                binding.rlErrorView.visibility = View.VISIBLE
            }
        }
        // These extras are checked in order: disable, hide, showpay, isLaunchedfromPayment, and
        // otherwise both buttons are enabled. Only the first true extra applies; with hide and
        // showpay both true, only the hide branch runs.
        if (intent.hasExtra("disable") && intent.getBooleanExtra("disable", false)) {
            binding.secondaryButton.isEnabled = false
            binding.secondaryButton.isClickable = false
            binding.secondaryButton.alpha = 0.5f
            binding.primaryButton.isEnabled = false
            binding.primaryButton.isClickable = false
            binding.primaryButton.alpha = 0.5f
        } else if (intent.hasExtra("hide") && intent.getBooleanExtra("hide", false)) {
            binding.sectionOne.visibility = View.GONE
            // fromPaxScreen is checked only inside the hide branch, swapping the banner for the
            // footnote.
            if (intent.hasExtra("fromPaxScreen") && intent.getBooleanExtra(
                    "fromPaxScreen",
                    false
                )
            ) {
                binding.bannerLayout.visibility = View.GONE
                binding.footnoteLayout.visibility = View.VISIBLE
            }
        } else if (intent.hasExtra("showpay") && intent.getBooleanExtra("showpay", false)) {
            binding.bannerLayout.visibility = View.GONE
            binding.footnoteLayout.visibility = View.GONE
            binding.infoLayout.visibility = View.VISIBLE
        } else if (intent.hasExtra("isLaunchedfromPayment") && intent.getBooleanExtra(
                "isLaunchedfromPayment",
                false
            )
        ) {
            showReviewItineraryView()
        } else {
            binding.secondaryButton.isEnabled = true
            binding.secondaryButton.isClickable = true
            binding.secondaryButton.alpha = 1f
            binding.primaryButton.isEnabled = true
            binding.primaryButton.isClickable = true
            binding.primaryButton.alpha = 1f
        }
        // These two checks run after the chain above and can override it, hiding both buttons.
        if (intent.hasExtra("fromMultiCity") && intent.getBooleanExtra("fromMultiCity", false)) {
            binding.headerLayout.visibility = View.GONE
            binding.menuIcon.visibility = View.GONE
            binding.codeText.text = "Flight Summary"
            binding.secondaryButton.visibility = View.GONE
            binding.primaryButton.visibility = View.GONE
        }


        // Defaulting to true means this fires only when isFlightBooked is present and explicitly
        // false. Unlike fromMultiCity, the header stays visible.
        if (intent.hasExtra("isFlightBooked") && !intent.getBooleanExtra("isFlightBooked", true)) {
            binding.headerLayout.visibility = View.VISIBLE
            binding.menuIcon.visibility = View.GONE
            binding.codeText.text = "Flight Summary"
            binding.secondaryButton.visibility = View.GONE
            binding.primaryButton.visibility = View.GONE
        }

        // Shows the add-on progress strip in place of the flight one, undoing the offline hiding
        // above for that strip.
        if (intent.hasExtra("fromAddonsHome") && intent.getBooleanExtra("fromAddonsHome", false)) {
            findViewById<View>(R.id.llprogress_addon).visibility = View.VISIBLE
            findViewById<View>(R.id.llprogress_flight).visibility = View.GONE
        }
    }

    /**
     * Clearing the flag here stops error popups from showing while the screen is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        inForeground = false
    }

    /**
     * Runs after onCreate and on every return. It reapplies the buttons, marks the screen
     * foreground, may start payment, refreshes add-on prices, then reapplies visibility rules that
     * can override onCreate's.
     */
    override fun onResume() {
        super.onResume()
        viewModel.applyPaymentButtons(context!!, binding.primaryButton, binding.secondaryButton, binding)
        // Set after the buttons are applied, so errors now raise popups until the next pause.
        inForeground = true
        CartActvity.exitedFromCart = false
        // Resets the static bank selection to -1 on each return to the cart.
        PaymentScreenActivity.selectedBankIndex = -1
        // The loggedIn flag is consumed once: the remaining session time is copied into the
        // countdown, loading is shown, the flag is cleared, and payment starts. The result comes
        // back through a processResponse overload, which hides the loading indicator.
        if (DataService.getInstance().loggedIn) {
            DataService.getInstance().sessionCountdownMillis = DataService.getInstance().sessionMillisLeft
            CommonHelper.getInstance().showLoading(context)
            DataService.getInstance().loggedIn = false
            viewModel.initPayment(context!!, responseListener!!)
        }

        // Prices are refreshed on each resume, because the cart or paused state may have changed
        // while the screen was away.
        updateAddonPrices()

        // Any exception from setting the screen name is swallowed so it cannot stop the resume.
        try {
            MyApplication.setScreenName("Shopping Cart Screen")
        } catch (e: Exception) {
        }

        // Offline with no pending payment shows only the error view. A pending payment with
        // fpxReady shows the prices and, when any journeys carry add-ons, a second-mode adapter
        // over them.
        if (!viewModel.hasPendingPayment && DataService.getInstance().isOfflineMode) {
            binding.priceLayout.visibility = View.GONE
            binding.sectionTwo.visibility = View.GONE
            binding.actionLayout.visibility = View.GONE
            binding.rlErrorView.visibility = View.VISIBLE
            binding.sectionOne.visibility = View.GONE
        } else if (viewModel.hasPendingPayment && DataService.getInstance().fpxReady) {
            binding.priceLayout.visibility = View.VISIBLE
            binding.sectionTwo.visibility = View.VISIBLE

            val withAddons = ItineraryHelper.INSTANCE.getJourneysWithAddons()
            if (withAddons != null && withAddons.isNotEmpty()) {
                var adapter: RecyclerView.Adapter<*>? = null
                if (context != null) {
                    adapter = JourneyAdapter(
                        false,
                        FragmentActivity(),
                        withAddons,
                        viewModel.travelers?.toTypedArray(),
                        this
                    )
                }
                binding.addonsJourneyRecyclerView.adapter = adapter
                adapter?.notifyDataSetChanged()
            }
        }

        // The same extras chain as in onCreate, without the disable check and without the final
        // branch that enables the buttons; when disable and hide are both true, the hide branch
        // applies here.
        if (intent.hasExtra("hide") && intent.getBooleanExtra("hide", false)) {
            binding.sectionOne.visibility = View.GONE
            if (intent.hasExtra("fromPaxScreen") && intent.getBooleanExtra(
                    "fromPaxScreen",
                    false
                )
            ) {
                binding.bannerLayout.visibility = View.GONE
                binding.footnoteLayout.visibility = View.VISIBLE
            }
        } else if (intent.hasExtra("showpay") && intent.getBooleanExtra("showpay", false)) {
            binding.bannerLayout.visibility = View.GONE
            binding.footnoteLayout.visibility = View.GONE
            binding.infoLayout.visibility = View.VISIBLE
        } else if (intent.hasExtra("isLaunchedfromPayment") && intent.getBooleanExtra(
                "isLaunchedfromPayment",
                false
            )
        ) {
            showReviewItineraryView()
        }

        // This checks "fromAddonsHomeTotal", a different extra from the "fromAddonsHome" checked
        // in onCreate, with the same effect on the progress strips.
        if (intent.hasExtra("fromAddonsHomeTotal") && intent.getBooleanExtra(
                "fromAddonsHomeTotal",
                false
            )
        ) {
            findViewById<View>(R.id.llprogress_addon).visibility = View.VISIBLE
            findViewById<View>(R.id.llprogress_flight).visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Hides loading and, for an add-to-cart request while fpxReady, opens the pay-later dialog.
     * Any exception, including a null client, is only printed.
     */
    override fun processResponse(
        e: Array<TypedMap<String?, Any?>?>?,
        c: HttpClient?,
        s: PlannerContext?
    ) {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            try {
                val path = c!!.url.path
                if (path == "/cyrazo/add-to-cart" && DataService.getInstance()
                        .fpxReady
                ) {
                    viewModel.showPayLaterDialog(context!!, responseListener!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Error-code callback. Code 50 opens the exit dialog with lbl_seat_failed and false; code 41
     * opens it with lbl_pnr_failed and true. Other codes on an add-to-cart request with fpxReady
     * open the pay-later dialog. Anything else shows the add-to-cart error popup, but only while
     * the screen is in the foreground.
     */
    override fun processResponse(c: HttpClient?, s: PlannerContext?, code: Int, message: String?) {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            try {
                if (code == 50) {
                    viewModel.showExitDialog(getString(R.string.lbl_seat_failed), false, context!!)
                    return@Runnable
                }
                if (code == 41) {
                    viewModel.showExitDialog(getString(R.string.lbl_pnr_failed), true, context!!)
                    return@Runnable
                }
                val path = c!!.url.path
                if (path == "/cyrazo/add-to-cart" && DataService.getInstance()
                        .fpxReady
                ) {
                    viewModel.showPayLaterDialog(context!!, responseListener!!)
                    return@Runnable
                }
                if (inForeground) {
                    val errorPopup = ErrorPopup()
                    errorPopup.showErrorPopup(this, getString(R.string.addtocarterr), binding.sectionThree, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Posts a new JourneysRefreshTask to the UI thread; the array received here is not handed to
     * it.
     */
    override fun processResponse(c: Array<cyraZoJourneyInfo>?) {
        runOnUiThread(JourneysRefreshTask())
    }

    /**
     * ClearAddonsRunnable is used without a constructor call, so the same instance is posted on
     * every call.
     */
    override fun processResponse(c: Boolean?, c1: HttpClient?, s: PlannerContext?) {
        runOnUiThread(
            ClearAddonsRunnable
        )
    }

    /**
     * Card-list result: opens the payment screen with the displayed total as FarePrice and the
     * last price as AddonsPrice, and sets cacheEnabled to true before starting it.
     */
    override fun processResponse(
        b: Boolean,
        e: ArrayList<mPointCardInfo>?
    ) {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            val pay = Intent(this@CartActivityNew, PaymentScreenActivity::class.java)
            pay.putExtra("FarePrice", viewModel.displayedTotal)
            pay.putExtra("AddonsPrice", viewModel.lastPrice)
            DataService.getInstance().cacheEnabled = true
            startActivity(pay)
        })
    }

    /**
     * A transaction result opens the payment error screen and finishes this one, so back does not
     * return to the cart.
     */
    override fun processResponse(
        order: mPointTxnInfo?,
        c: Int
    ) {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            val intent = Intent(this@CartActivityNew, PaymentErrorActiviy::class.java)
            startActivity(intent)
            finish()
        })
    }

    /**
     * Account and stored-card result: the same steps as the card-list callback, opening the
     * payment screen with the same two price extras.
     */
    override fun processResponse(
        order: mPointAccountInfo?,
        storedCards: ArrayList<mPointStoredCardInfo>?,
        s: PaymentSession?
    ) {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            val pay = Intent(this@CartActivityNew, PaymentScreenActivity::class.java)
            pay.putExtra("FarePrice", viewModel.displayedTotal)
            pay.putExtra("AddonsPrice", viewModel.lastPrice)
            DataService.getInstance().cacheEnabled = true
            startActivity(pay)
        })
    }

    /**
     * ResetBookingRunnable, like ClearAddonsRunnable, is posted as a single existing instance.
     */
    override fun processResponse(
        order: mPointCardInfo?,
        s: PaymentSession?,
        c: Int
    ) {
        runOnUiThread(ResetBookingRunnable)
    }

    /**
     * Continues to checkout with argument 5 only when fpxReady is set; otherwise it just hides the
     * loading indicator.
     */
    override fun processResponse() {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            try {
                if (!DataService.getInstance().fpxReady) return@Runnable
                viewModel.checkout(5, context!!, responseListener!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Exception callback. If a payment is in progress, it goes to the error screen. A checkout
     * failure shows the popup only when retryCount is exactly 1 and always returns, so the
     * add-to-cart check below is not reached for that path.
     */
    override fun processResponse(e: Exception?, c: HttpClient, s: PlannerContext?) {
        runOnUiThread(Runnable {
            CommonHelper.getInstance().hideLoading()
            if (viewModel.paymentInProgress) {
                val intent = Intent(this@CartActivityNew, PaymentErrorActiviy::class.java)
                startActivity(intent)
                finish()
                return@Runnable
            }
            val path = c.url.path
            if ((path == "/cyrazo/checkout")) {
                try {
                    if (c.retryCount == 1) {
                        val errorPopup = ErrorPopup()
                        errorPopup.showErrorPopup(
                            this,
                            getString(R.string.addtocarterr),
                            binding.sectionThree,
                            0
                        )
                    }
                } catch (es: Exception) {
                    es.printStackTrace()
                }
                return@Runnable
            }
            // An add-to-cart failure while fpxReady opens the pay-later dialog, the same as the
            // success and error-code callbacks do.
            if ((path == "/cyrazo/add-to-cart") && DataService.getInstance()
                    .fpxReady
            ) {
                viewModel.showPayLaterDialog(context!!, responseListener!!)
            }
        })
    }

    /**
     * Stores the order, resets the discount to 0, sums the qualifying add-on prices into it, and
     * then always calls initPayment, even if the summing threw part-way.
     */
    override fun processResponse(c: cyraZoOrderInfo?) {
        runOnUiThread(Runnable {
            DataService.getInstance().order = c
            viewModel.discount = 0L
            // Sum the prices of add-on items that were accepted (status code below 100)
            try {
                val order = c!!
                // A SKU qualifies when it contains any of these six codes as a substring, in any
                // position.
                val arr = listOf("AC-BAG", "AC-INS", "AC-SMS", "AC-COM", "AC-MEA", "AC-SNA")
                for (item in order.items) {
                    if (arr.any { item.product.getSKU().contains(it) }) {
                        try {
                            // The number is read from the first comma-separated part after its
                            // first "=". For an error message of "code=42,text", that gives 42,
                            // which is below 100, so the item's price is added. If the number is
                            // 100 or more, the item still counts when its statusCode is below 100.
                            val errors = item.errorMessage.split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                            val errCode = errors[0]
                            if (errCode.substring(errCode.indexOf("=") + 1).toInt() < 100) {
                                // Example: two qualifying items priced 300 and 200 leave a
                                // discount of 500 before initPayment runs.
                                viewModel.discount += item.price.amount
                            } else if ((item.statusCode != null) && (item.statusCode.toInt() < 100)) {
                                viewModel.discount += item.price.amount
                            }
                        } catch (e: Exception) {

                            // When the message cannot be parsed, statusCode alone decides. If that
                            // check throws too, break stops the scan and later items are not
                            // counted.
                            try {
                                if ((item.statusCode != null) && (item.statusCode.toInt() < 100)) {
                                    viewModel.discount += item.price.amount
                                }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                                break
                            }
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Payment starts only after the discount total is final.
            viewModel.initPayment(context!!, responseListener!!)
        })
    }

    /**
     * The refresh callbacks from here to the end each post a newly created task to the UI thread,
     * without passing on the data they receive.
     */
    override fun processResponse(c: Array<cyraZoTravelProductInfo>?) {
        runOnUiThread(TravelProductsRefreshTask())
    }

    override fun processResponse(c: Array<cyraZoTravelProductInfo>?, c1: HttpClient?, s: PlannerContext?) {
        runOnUiThread(TravelProductsStatusRefreshTask())
    }

    override fun processResponse(c: Array<cyraZoTrafficInfo>?, c1: HttpClient?, s: PlannerContext?) {
        runOnUiThread(TrafficRefreshTask())
    }

    override fun processResponse(c: mProfilePersonalInfo?, c1: HttpClient?, profile: mProfile?) {
        runOnUiThread(PersonalInfoRefreshTask())
    }

    /**
     * ReleaseHoldRunnable is posted as one existing instance, like the other runnable objects
     * above.
     */
    override fun processResponse(e: TypedMap<String?, Any?>?, c1: HttpClient?, profile: mProfile?) {
        runOnUiThread(ReleaseHoldRunnable)
    }

    override fun processResponse(c: Array<mProfileTravelerInfo>?, c1: HttpClient?, profile: mProfile?) {
        runOnUiThread(TravelersRefreshTask())
    }

    override fun processResponse(c: mProfileTravelerInfo?, c1: HttpClient?, profile: mProfile?) {
        runOnUiThread(TravelerRefreshTask())
    }

    override fun processResponse(c: Array<mProfileAddressInfo>?, c1: HttpClient?, profile: mProfile?) {
        runOnUiThread(AddressesRefreshTask())
    }

    override fun processResponse(c: mProfileAddressInfo?, c1: HttpClient?, profile: mProfile?) {
        runOnUiThread(AddressRefreshTask())
    }

    companion object {
        @JvmStatic
        fun showAlertDialog(can: CartActivityNew, message: String, buttonText: String, exitApp: Boolean) {
            val dialobj_Successsubmission = Dialog(can)
            dialobj_Successsubmission.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val wm = can.getSystemService(WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val width = display.width - 20
            // The width must be set on the window before setContentView, so the dialog's layout
            // uses it.
            dialobj_Successsubmission.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialobj_Successsubmission.setContentView(R.layout.alertdialoglayout)
            // With cancelling off, back presses and outside taps do not close the dialog; only its
            // two controls do.
            dialobj_Successsubmission.setCancelable(false)
            val btnYes = dialobj_Successsubmission.findViewById<Button>(R.id.btnYes)
            val txtCancel = dialobj_Successsubmission.findViewById<TextView>(R.id.txtCancel)
            val txtMsg = dialobj_Successsubmission.findViewById<TextView>(R.id.txtMsg)
            val txtTitle = dialobj_Successsubmission.findViewById<TextView>(R.id.txtTitle)
            txtTitle.setText("Alert!!")
            txtMsg.setText(message)
            btnYes.setText(buttonText)
            // The cancel text is made visible here regardless of what the layout sets.
            txtCancel.visibility = View.VISIBLE

            btnYes.setOnClickListener(
                CartDialogConfirmListener(
                    can,
                    dialobj_Successsubmission,
                    exitApp
                )
            )

            txtCancel.setOnClickListener(DialogDismissListener(dialobj_Successsubmission))


            dialobj_Successsubmission.show()
        }

        const val defaultValue: Int = 0
    }
}
