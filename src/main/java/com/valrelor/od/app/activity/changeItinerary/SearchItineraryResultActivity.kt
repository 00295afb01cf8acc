/*
 * Shows the journeys found for one leg of an itinerary change in an expandable list, and serves as
 * the ResultCallback for requests made from the screen. onCreate reads dates, airport codes, tag
 * and currency from the Intent, parses the dates, then narrows DataService's
 * searchItineraryJourneys through JourneyFilter by tag, date, price, duration and passenger type
 * before handing them to JourneyListAdapter. Tag "1" treats the screen as the departure leg and
 * tag "2" as the return leg, which swaps the shown airport codes and the date used. The
 * processResponse overloads either post work to the UI thread, clear offlineSelectedJourneys and
 * show an error, or do nothing.
 */
package com.valrelor.od.app.activity.changeItinerary

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.cart.DataService
import app.cart.JourneyFilter
import app.databinding.FlightSearchBaseBinding
import app.listeners.ResultCallback
import app.config.ErrorPopup
import app.ui.adapter.JourneyListAdapter
import app.boarding.NavigationMenu
import app.boarding.SearchErrorHandler
import app.itinerary.searchresult.notfound.price.ItineraryViewModel
import lib.payment.sdk.PaymentSession
import sdk.mretail.core.PlannerContext
import app.cyrazo.TypedMap
import app.http.response.HttpClient
import com.caltetia.mprofile.dao.mProfileAddressInfo
import com.caltetia.mprofile.dao.mProfilePersonalInfo
import com.caltetia.mprofile.dao.mProfileTravelerInfo
import com.caltetia.mprofile.mProfile
import com.caltetia.sdk.dao.mPointAccountInfo
import com.caltetia.sdk.dao.mPointCardInfo
import com.caltetia.sdk.dao.mPointStoredCardInfo
import com.caltetia.sdk.dao.mPointTxnInfo
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.utility.AppLogger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Locale

class SearchItineraryResultActivity : FragmentActivity(), ResultCallback {


    /**
     * Set once in onCreate from activity_search_itinerary; being lateinit, any access before that
     * throws.
     */
    lateinit var binding: FlightSearchBaseBinding
    /**
     * Taken from the "isBoth" extra; together with tag "1" and
     * SearchFlightActivity.isReturnJourney it is the only route to isCabinAvailable becoming true.
     */
    var isBothDirections = false

    /**
     * Assigned this activity in onCreate just before it is passed to JourneyListAdapter, so
     * adapter callbacks come back here.
     */
    @JvmField var responseListener: ResultCallback? = null
    /**
     * Reassigned by every filter step in onCreate, and overwritten again by
     * filterJourneysAndCheckEmpty when the adapter ends up empty.
     */
    @JvmField var journeys: Array<cyraZoJourneyInfo>? = null
    /**
     * Filled with ten fare class codes in onCreate, then used as JourneyFilter's skuFilters, for
     * buildPriceMaps and by the adapter.
     */
    @JvmField var fareClasses: ArrayList<String>? = null
    /**
     * Defaults to false and is passed to JourneyListAdapter; it is set true only in the tag "1"
     * branch of onCreate.
     */
    private var isCabinAvailable = false
    /**
     * Passed to SortOptionDialog by click listener index 1; nothing in this class changes it.
     */
    @JvmField var sortOption = 0
    /**
     * Parsing pattern "dd MMM,EEE yyyy", assigned by updateDateLabel before it parses the
     * companion dates.
     */
    private lateinit var formatter: DateTimeFormatter
    /**
     * The leg's date as "yyyy-MM-dd", given to filterByDate; it stays null when the tag is neither
     * "1" nor "2".
     */
    private var searchDateString: String? = null
    private var displayFormatter: DateTimeFormatter? = null
    private var isDepartureSearch = false
    /**
     * Both dates are lateinit; baseDateForArrival is assigned only when returnDate is non-null, so
     * tag "2" requires a returndate extra, otherwise reading it throws.
     */
    private lateinit var baseDateForDeparture: DateTime
    private lateinit var baseDateForArrival: DateTime
    lateinit var searchResultadapter: JourneyListAdapter
    /**
     * Defaults to "1" when the Intent has no "tag" extra; "1" selects the departure leg and "2"
     * the return leg.
     */
    private var searchTag = "1"
    /**
     * Read from the "currencyValue" extra and forwarded to ShoppingCartActivity by click listener
     * index 3.
     */
    var currencyValue = ""

    /**
     * Kept in the companion, so the values are shared by all instances and each onCreate
     * overwrites those of an earlier one.
     */
    companion object {
        @JvmField var departureDate: String? = null
        @JvmField var returnDate: String? = null
        @JvmField var originIata: String? = null
        @JvmField var destinationIata: String? = null
    }

    /**
     * Created near the end of onCreate; click listener index 2 toggles its drawer.
     */
    lateinit var customBurgerMenu: NavigationMenu


    /**
     * Rebuilds the list from journeyList, always with tag "1", unlike onCreate, which uses
     * searchItineraryJourneys and searchTag. It returns true only when that list is empty; an exception is
     * printed and yields false.
     */
    fun filterJourneysAndCheckEmpty(): Boolean {
        var noFlights = false

        try {
            journeys = DataService.getInstance().journeyList
            journeys = JourneyFilter.getInstance().filterByTag(journeys, "1")
            journeys = JourneyFilter.getInstance().filterByDate(journeys, searchDateString)
            journeys = JourneyFilter.getInstance().sortByPrice(journeys)
            journeys = JourneyFilter.getInstance().sortByDuration(journeys)
            journeys = JourneyFilter.getInstance().filterByPassengerType(journeys)
            // When journeys is null, journeys?.size == 0 is false, so a null result counts as not
            // empty and the method returns false.
            if (journeys?.size == 0) {
                noFlights = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return noFlights
    }

    /**
     * Both dates must arrive in the form day, short month, comma, short weekday, year, as the "dd
     * MMM,EEE yyyy" pattern demands; the label then prints the chosen leg's date without the
     * weekday using "dd MMM yyyy".
     */
    private fun updateDateLabel() {

        val fmt = DateTimeFormat.forPattern("dd MMM yyyy").withLocale(Locale.ENGLISH)
        displayFormatter = fmt

        val fmtDeparture = DateTimeFormat.forPattern("dd MMM,EEE yyyy").withLocale(
            Locale.ENGLISH
        )
        formatter = fmtDeparture
        baseDateForDeparture = formatter.parseDateTime(departureDate)

        if (returnDate != null) {
            baseDateForArrival = formatter.parseDateTime(returnDate)
        }
        // Tag "1" labels the departure date and tag "2" the return date; any other tag leaves
        // txtdate unchanged.
        if (searchTag.equals("1", ignoreCase = true)) {
            binding.txtdate.setText("" +  displayFormatter?.print(baseDateForDeparture))

        } else if (searchTag.equals("2", ignoreCase = true)) {
            binding.txtdate.setText("" +  displayFormatter?.print(baseDateForArrival))

        }

    }

    /**
     * Order matters here: the extras must be read before updateDateLabel parses the dates, the
     * parsed base dates must exist before searchDateString is derived, and skuFilters and
     * searchDateString must be set before the filter chain runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_search_itinerary
        ) as FlightSearchBaseBinding

        //Reset the current selection unless a return or combined change is in progress

        if (ChangeItineraryActivity.selectedTarget != (ChangeItineraryActivity.DateTarget.RETURN)
            && ChangeItineraryActivity.selectedTarget != (ChangeItineraryActivity.DateTarget.BOTH_DEPARTURE)
            && ChangeItineraryActivity.selectedTarget != (ChangeItineraryActivity.DateTarget.BOTH_RETURN)
        ) {
            if (DataService.getInstance().offlineSelectedJourneys != null)
                DataService.getInstance().offlineSelectedJourneys.clear()
        }

        //Obtain the search result view model
        val viewModel: ItineraryViewModel =
            ViewModelProviders.of(this)
                .get(ItineraryViewModel::class.java)



        // A missing extra leaves the value null; the airport codes then show as empty text through
        // the safe calls below, while a null date is still handed to parseDateTime in
        // updateDateLabel.
        departureDate = intent.getStringExtra("departuredate")
        returnDate = intent.getStringExtra("returndate")
        originIata = intent.getStringExtra("originiata")
        destinationIata = intent.getStringExtra("destinationiata")
        if (intent.hasExtra("isBoth")) {
            isBothDirections = intent.getBooleanExtra("isBoth", false)
        }
        if (intent.getStringExtra("tag") != null) {
            searchTag = intent.getStringExtra("tag")!!
        }
        if (intent.getStringExtra("currencyValue") != null)
            currencyValue = intent.getStringExtra("currencyValue").toString()


        // Departure leg: origin and destination are shown as given, uppercased, and cabin
        // availability is switched on only when both directions are being changed and
        // SearchFlightActivity.isReturnJourney is set.
        if (searchTag.equals("1", ignoreCase = true)) {

            if (isBothDirections && SearchFlightActivity.isReturnJourney) {
                isCabinAvailable = true
            }

            isDepartureSearch = true
            binding.txtorigincode.setText(originIata?.uppercase())
            binding.txtdestcode.setText(destinationIata?.uppercase())


        } else if (searchTag.equals("2", ignoreCase = true)) {

            isDepartureSearch = false
            if (SearchFlightActivity.isReturnJourney) {
                isCabinAvailable = false
            }

            binding.txtorigincode.setText(destinationIata?.uppercase())
            binding.txtdestcode.setText(originIata?.uppercase())

        }
        val fmtDeparture = DateTimeFormat.forPattern("dd MMM,EEE").withLocale(
            Locale.ENGLISH
        )
        // The same list object becomes JourneyFilter's skuFilters, feeds buildPriceMaps and goes
        // to the adapter, so all three use these ten codes.
        fareClasses = ArrayList<String>()
        fareClasses?.add("SAEP")
        fareClasses?.add("SAEF")
        fareClasses?.add("RAEP")
        fareClasses?.add("RAEF")
        fareClasses?.add("SABP")
        fareClasses?.add("SABF")
        fareClasses?.add("RABP")
        fareClasses?.add("RABF")
        fareClasses?.add("SAEU")
        fareClasses?.add("RAEU")

        // Besides setting the label, this call fills baseDateForDeparture and baseDateForArrival,
        // which the next lines format.
        updateDateLabel()

        val fmtApi = DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.ENGLISH)

        if (searchTag=="1"){
            searchDateString = fmtApi.print(baseDateForDeparture)

        }
        else if (searchTag=="2"){
            searchDateString = fmtApi.print(baseDateForArrival)

        }

        // Set on the instance returned by JourneyFilter.getInstance() before any filtering, and it
        // remains set there after onCreate returns.
        JourneyFilter.getInstance().skuFilters = fareClasses

        // Each step takes the previous array and returns the next, so the order is tag, date,
        // price sort, duration sort, then passenger type.
        journeys = DataService.getInstance().searchItineraryJourneys
        journeys = JourneyFilter.getInstance().filterByTag(journeys, searchTag)
        journeys = JourneyFilter.getInstance().filterByDate(journeys, searchDateString)
        journeys = JourneyFilter.getInstance().sortByPrice(journeys)
        journeys = JourneyFilter.getInstance().sortByDuration(journeys)
        journeys = JourneyFilter.getInstance().filterByPassengerType(journeys)
        // The !! throws if the chain returned null. The sort button is shown only with two or more
        // journeys, since sorting one or none changes nothing.
        if (journeys!!.size > 1) {
            binding.imgfilter.setVisibility(View.VISIBLE)
        } else {
            binding.imgfilter.setVisibility(View.GONE)
        }
        responseListener = this

        // Price maps are built from the final filtered array, so they match exactly what the
        // adapter receives next.
        JourneyFilter.getInstance().buildPriceMaps(journeys, fareClasses)

        searchResultadapter = JourneyListAdapter(
            this,
            this,
            isDepartureSearch,
            isCabinAvailable,
            journeys,
            fareClasses,
            JourneyFilter.getInstance(),
            responseListener,
            false
        )
        // For an empty adapter, filterJourneysAndCheckEmpty reruns the chain on journeyList with
        // tag "1" and overwrites the journeys field; an empty result shows noflightfoundmsg,
        // otherwise cabinnotfound.
        if (searchResultadapter.journeys.size === 0) {
            val noFlights = filterJourneysAndCheckEmpty()
            // onCreate runs on the main thread, so runOnUiThread executes this body immediately
            // rather than queueing it.
            runOnUiThread(object : Runnable {
                override fun run() {
                    binding.llnoflights?.setVisibility(View.VISIBLE)
                    binding.listsearchresults.setVisibility(View.GONE)

                    val modifySearch =
                        binding.llnoflights?.findViewById<View>(R.id.btn_modify_search) as Button
                    modifySearch.setVisibility(View.GONE)
                    val notfound =
                        binding.llnoflights?.findViewById<View>(R.id.flight_not_found_msg) as TextView
                    val msg = findViewById<View>(R.id.textViewTitle) as TextView
                    // The layout's own not-found text is hidden and textViewTitle carries the
                    // chosen message instead, at 17dp.
                    notfound.setVisibility(View.INVISIBLE)
                    if (noFlights) {
                        msg.text = getResources().getText(R.string.noflightfoundmsg)
                    } else {
                        msg.text = getResources().getText(R.string.cabinnotfound)
                    }
                    msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                    updateDateLabel()
                }
            })
        } else {
            if (binding.llnoflights != null) {
                binding.llnoflights?.setVisibility(View.GONE)
            }

            binding.listsearchresults.setVisibility(View.VISIBLE)
        }


        binding.listsearchresults.setAdapter(searchResultadapter)
        // Expanding a group collapses every other group, so only one journey is open at a time.
        // Example: expanding group 3 calls setSelection(2), then collapses groups 0, 1, 2 and 4
        // onward.
        binding.listsearchresults.setOnGroupExpandListener(object :
            ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(groupPosition: Int) {

                AppLogger.e("_listsearchresults", "pos" + groupPosition)
                /* Get the adapter from the expandable list view */
                val adapter: ExpandableListAdapter? = binding.listsearchresults.expandableListAdapter
                binding.listsearchresults.setSelection(groupPosition - 1)

                //Code for collapsing all other groups
                if (adapter == null)
                    return

                val count = adapter.groupCount
                for (i in 0 until count) {
                    if (i != groupPosition) {
                        binding.listsearchresults.collapseGroup(i)
                    }
                }
            }
        })

        customBurgerMenu = NavigationMenu(this, this, false)

        // The index picks the action in SearchItineraryClickListener: 0 back, 1 sort dialog, 2
        // menu drawer; index 3 is wired only below.
        binding.imgBack.setOnClickListener(SearchItineraryClickListener(0,this))
        binding.imgfilter.setOnClickListener(SearchItineraryClickListener(1,this))
        binding.imgmenu.setOnClickListener(SearchItineraryClickListener(2,this))

        // The details bar that opens the cart appears only for tag "2" and when
        // offlineSelectedJourneys holds at least one entry, which can happen because onCreate
        // skips the clear for the RETURN, BOTH_DEPARTURE and BOTH_RETURN targets.
        if (searchTag == "2" && DataService.getInstance().offlineSelectedJourneys.size > 0) {
            binding.detailsLayout.visibility = View.VISIBLE
            binding.detailsLayout.setOnClickListener(SearchItineraryClickListener(3,this))
        }

    }

    /**
     * Posts DismissLoadingRunnable, which calls ItineraryHelper.INSTANCE.submitBooking(4) on the
     * UI thread.
     */
    override fun processResponse() {

        runOnUiThread(DismissLoadingRunnable())

    }

    /**
     * Acts only when message, plannerContext and client are all non-null; it then clears
     * offlineSelectedJourneys and passes the error to SearchErrorHandler with the no-flights
     * layout, the list and a SearchItineraryDoneCallback whose execute does nothing. Any null
     * argument means the call is ignored. Unlike the exception and results handlers, this one does
     * not post to the UI thread.
     */
    override fun processResponse(
        client: HttpClient?,
        plannerContext: PlannerContext?,
        statusCode: Int,
        message: String?
    ) {
        if (message != null && plannerContext != null && client != null) {
            if (DataService.getInstance().offlineSelectedJourneys != null) {
                DataService.getInstance().offlineSelectedJourneys.clear()
            }
            SearchErrorHandler.INSTANCE.handleBookingError(
                this,
                binding.llnoflights as RelativeLayout,
                binding.listsearchresults,
                client,
                plannerContext,
                statusCode,
                message,
                SearchItineraryDoneCallback()
            )
        }
    }


    /**
     * Card, stored card, reward, profile, traffic and transaction responses reaching this screen
     * go to empty bodies and are ignored.
     */
    override fun processResponse(cardInfo: mPointCardInfo?, session: PaymentSession?, status: Int) {
    }

    override fun processResponse(success: Boolean, cards: ArrayList<mPointCardInfo>?) {
    }

    /**
     * Posting to the UI thread lets the popup be shown whatever thread delivers the failure;
     * selections are cleared first, then unable_to_exchange appears anchored at lltopcorner. The
     * exception itself is not read.
     */
    override fun processResponse(
        exception: Exception?,
        client: HttpClient?,
        plannerContext: PlannerContext?
    ) {
        runOnUiThread(object : Runnable {

            override fun run() {
                if (DataService.getInstance().offlineSelectedJourneys != null) {
                    DataService.getInstance().offlineSelectedJourneys.clear()
                }

                val popup = ErrorPopup()
                popup.showErrorPopup(
                    this@SearchItineraryResultActivity,
                    resources.getString(R.string.unable_to_exchange), findViewById(R.id.lltopcorner), 0
                )

            }


        })

    }


    /**
     * Stores the order in DataService before opening the cart, so ShoppingCartActivity can read it
     * there; unlike click listener index 3, no currency or flag extras are sent.
     */
    override fun processResponse(
        orderInfo: cyraZoOrderInfo?
    ) {
        runOnUiThread(object : Runnable {
            override fun run() {
                DataService.getInstance().order = orderInfo
                val intent = Intent(this@SearchItineraryResultActivity, ShoppingCartActivity::class.java)
                startActivity(intent)
            }
        })

    }

    /**
     * Same clear and popup flow as the exception handler, but with the errormsg text; the results
     * array is not inspected.
     */
    override fun processResponse(
        results: Array<TypedMap<String, Any>?>, client: HttpClient?,
        plannerContext: PlannerContext?
    ) {

        runOnUiThread(object : Runnable {

            override fun run() {
                if (DataService.getInstance().offlineSelectedJourneys != null) {
                    DataService.getInstance().offlineSelectedJourneys.clear()
                }

                val popup = ErrorPopup()
                popup.showErrorPopup(
                    this@SearchItineraryResultActivity,
                    resources.getString(R.string.errormsg), findViewById(R.id.lltopcorner) , 0
                )


            }


        })

    }


    override fun processResponse(
        reward: TypedMap<String?, Any?>?,
        client: HttpClient?,
        profile: mProfile?
    ) {
    }

    /**
     * Posts ClearCacheRunnable, which calls addTravelProductsToCart and swallows any exception;
     * the products argument itself is unused.
     */
    override fun processResponse(
        products: Array<cyraZoTravelProductInfo?>?,
        client: HttpClient?,
        plannerContext: PlannerContext?
    ) {
        runOnUiThread(ClearCacheRunnable())
    }

    override fun processResponse(
        travelers: Array<mProfileTravelerInfo?>?,
        client: HttpClient?,
        profile: mProfile?
    ) {
    }

    override fun processResponse(
        traveler: mProfileTravelerInfo?,
        client: HttpClient?,
        profile: mProfile?
    ) {
    }

    override fun processResponse(
        personal: mProfilePersonalInfo?,
        client: HttpClient?,
        profile: mProfile?
    ) {
    }

    override fun processResponse(
        addresses: Array<mProfileAddressInfo?>?,
        client: HttpClient?,
        profile: mProfile?
    ) {
    }

    override fun processResponse(
        address: mProfileAddressInfo?,
        client: HttpClient?,
        profile: mProfile?
    ) {
    }

    /**
     * Unlike the overload that also receives client and plannerContext, this one does nothing with
     * the products.
     */
    override fun processResponse(products: Array<cyraZoTravelProductInfo?>?) {
    }

    override fun processResponse(
        journeyInfos: Array<cyraZoJourneyInfo?>?
    ) {
    }

    override fun processResponse(
        traffic: Array<cyraZoTrafficInfo?>?,
        client: HttpClient?,
        plannerContext: PlannerContext?
    ) {
    }

    override fun processResponse(
        account: mPointAccountInfo?,
        storedCards: ArrayList<mPointStoredCardInfo>?,
        session: PaymentSession?
    ) {
    }

    override fun processResponse(txnInfo: mPointTxnInfo, status: Int) {

    }

    override fun processResponse(
        result: Boolean?,
        client: HttpClient?,
        plannerContext: PlannerContext?
    ) {
    }
}
