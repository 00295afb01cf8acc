/*
 * Shows the user's bookings in a two-tab pager of past and upcoming trips, and opens one booking
 * by PNR for add-ons, pay-later payment or details. onCreate resets shared cart, seat and add-on
 * state, builds the two tabs and asks the view model to retrieve bookings with this activity as
 * the callback. Replies come back on the many listener overloads and are routed by the request URL
 * path and by the shared companion field checkinType. A TYPE2 load rebuilds the tabs through
 * TabSetupTask. A PNR lookup from onUpdate runs the single-booking branch of onItinerariesLoaded,
 * which can chain loadAddonProducts, then an insurance search, then addTravelInsurance. Almost all
 * state lives in the DataService, CartManager and ItineraryHelper singletons and in static fields
 * of other activities, so the order of these calls matters.
 */
package com.valrelor.od.app.activity.myBooking

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.caltetia.mprofile.dao.mProfileAddressInfo
import com.caltetia.mprofile.dao.mProfilePersonalInfo
import com.caltetia.mprofile.dao.mProfileTravelerInfo
import com.caltetia.mprofile.mProfile
import com.caltetia.sdk.dao.mPointAccountInfo
import com.caltetia.sdk.dao.mPointCardInfo
import com.caltetia.sdk.dao.mPointStoredCardInfo
import com.caltetia.sdk.dao.mPointTxnInfo
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.AddOnsActivity
import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity
import com.valrelor.od.app.activity.BookingDetailsMBActivity
import com.valrelor.od.app.activity.CartActvity
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity
import com.valrelor.od.app.activity.ErrorDisplayOLCIActivity
import com.valrelor.od.app.activity.FeatureDisabledActivity
import com.valrelor.od.app.activity.LandingScreenActivity
import com.valrelor.od.app.activity.MultiCityAddonsActivity
import com.valrelor.od.app.activity.MyBookingActivity
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.activity.TravelInsuranceActivity
import com.valrelor.od.app.activity.TravellerInfoActivity
import com.valrelor.od.app.activity.myb.ViewItineraryActivity
import com.valrelor.od.app.utility.MalindoFeatureClass

import app.cart.CartManager
import app.cart.DataService
import app.cart.InsuranceSearcher
import app.cart.JourneyManager
import app.cart.CyrazoManager
import app.config.CommonHelper
import app.config.ErrorPopup
import app.databinding.TabbedPagerBaseBinding
import app.listeners.ItineraryCallback
import app.listeners.ResultCallback
import app.booking.list.BookingPagerAdapter
import app.booking.list.DialogButtonListener
import app.booking.list.ItineraryListener
import app.booking.list.ItineraryManager
import app.myb.booking.viewmodel.BookingRetrieveViewModel
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu
import lib.payment.sdk.PaymentSession
import sdk.mretail.core.PlannerContext
import app.cyrazo.TypedMap
import app.http.response.HttpClient

import java.util.Arrays

/**
 * Implements all four listener interfaces itself, so booking, cart, insurance, payment and profile
 * replies all arrive on the overloads below. The page-change listener keeps the selected tab and
 * the action button in step with the visible page.
 */
class MyBookingListActivity : FragmentActivity(), ItineraryListener, ItineraryCallback, ResultCallback, ViewPager.OnPageChangeListener {

    /**
     * Obtained in onCreate and bound to the layout; the refresh click listener reuses it to reload
     * bookings.
     */
    lateinit var viewModel: BookingRetrieveViewModel
    lateinit var binding: TabbedPagerBaseBinding
    /**
     * Built in onCreate; click action 1 of MyBookingClickListener opens its drawer.
     */
    lateinit var _customBurgerMenu: NavigationMenu
    /**
     * Set to this in onCreate and passed with !! to retrieveBooking, so it must be assigned before
     * the first load or any refresh click.
     */
    var bookingCallback: ItineraryCallback? = null
    /**
     * Set to this in onCreate and again in addTravelInsurance; used as the CyrazoManager listener
     * and as the insurance-search callback, so those replies return here.
     */
    var responseCallback: ResultCallback? = null
    /**
     * Recomputed on every itinerary load from the payLater of the first stored itinerary; it
     * selects the pay-later branch of the PNR flow.
     */
    var hasPayLater: Boolean = false

    companion object {
        /**
         * Shared by every instance. onCreate sets TYPE2 and onUpdate sets PNR, and the reply
         * handlers read it to pick between rebuilding the tabs and opening a single booking. It is
         * not reset by a refresh click, so a reload after a PNR lookup still takes the PNR path.
         */
        lateinit var checkinType: cyraZoCheckinInfo.TYPES

        /**
         * Last step of the add-on chain, run after an insurance search answers on
         * /cyrazo/find-insurance. It records the onward and optional return journey ids, finds the
         * cart product whose origin matches the first trip, and submits it with all travellers.
         * The submit reply returns to this activity.
         */
        @JvmStatic
        fun addTravelInsurance(activity: MyBookingListActivity, ticketItinerary: Array<cyraZoItinerarieInfo>) {
            // Only the first itinerary and its first journey are read, and trips[0] is indexed
            // without a check, so that journey must hold at least one trip.
            if (ticketItinerary[0] != null && ticketItinerary[0].journeys != null && ticketItinerary[0].journeys[0] != null) {
                CommonHelper.getInstance().showLoading(activity)
                activity.responseCallback = activity
                CyrazoManager.getInstance().errorListener = null
                DataService.getInstance().onwardJourneyId = ticketItinerary[0].journeys[0].trips[0].origin.id
                // The return id is written only for a second journey while syncing is false. With
                // two journeys and syncing false it becomes journeys[1].trips[0].origin.id. With
                // syncing true, the return id DataService already held is kept.
                if (ticketItinerary[0].journeys.size > 1 && !DataService.getInstance().syncing) {
                    DataService.getInstance().returnJourneyId = ticketItinerary[0].journeys[1].trips[0].origin.id
                }
                val id = ticketItinerary[0].journeys[0].trips[0].origin.id
                val cartManager = CartManager.getInstance()
                // Uses the same origin id just stored as the onward journey id, so the product and
                // the onward journey always refer to the same origin.
                val product = CartManager.getInstance().findProductByOrigin(id)
                val travellers = DataService.getInstance().travelerList
                cartManager.submitBookingWithTag(product, travellers.toTypedArray(), DataService.getInstance().pageIndex,
                        DataService.getInstance().orderNumber, activity.responseCallback)
            }
        }

        /**
         * Flattens every product of every product group of every journey in the first itinerary
         * into DataService.travelProducts. For example, two journeys with groups of 3 and 2
         * products give 5 entries. It then starts an insurance search whose find-insurance reply
         * leads to addTravelInsurance. It relies on responseCallback having been set, which
         * onCreate does.
         */
        @JvmStatic
        fun loadAddonProducts(activity: MyBookingListActivity, ticketItinerary: Array<cyraZoItinerarieInfo>) {
            val list = ArrayList<cyraZoTravelProductInfo>()
            for (i in 0 until ticketItinerary[0].journeys.size) {
                for (j in 0 until ticketItinerary[0].journeys[i].productGroups.size) {
                    val products = ticketItinerary[0].journeys[i].productGroups[j].products
                    list.addAll(ArrayList(Arrays.asList(*products)))
                }
            }
            DataService.getInstance().travelProducts = list.toTypedArray()
            // The journeys are stored as a new list, so later edits to selectedJourneys do not
            // write back into the itinerary array.
            DataService.getInstance().selectedJourneys = ArrayList(Arrays.asList(*ticketItinerary[0].journeys))
            CommonHelper.getInstance().showLoading(activity)
            CyrazoManager.getInstance().listener = activity.responseCallback
            InsuranceSearcher.getInstance().findInsurance(activity.responseCallback,
                    DataService.getInstance().travelerList, DataService.getInstance().pageIndex)
        }
    }

    /**
     * Sets DataService.domesticTrip by checking each journey of the first itinerary in turn. With
     * more than one trip it compares the first trip's origin country with the second trip's
     * destination country; with one trip it compares that trip's origin and destination. Any
     * mismatch writes false and stops, and each match writes true, so the result is true only when
     * every journey matched. For example, journey 1 from country 5 to 5 writes true, then journey
     * 2 from country 5 to 7 writes false and ends the loop. Null or empty input writes nothing and
     * keeps the previous value.
     */
    fun checkDomesticJourneys(itineraries: Array<cyraZoItinerarieInfo>?) {

        if (itineraries != null
                && itineraries.size > 0
                && itineraries[0].journeys != null
                && itineraries[0].journeys.size > 0) {

            for (i in 0 until itineraries[0].journeys.size) {
                if (itineraries[0].journeys[i].trips.size > 1) {
                    if (itineraries[0].journeys[i].trips[0].origin.countryID
                            != itineraries[0].journeys[i].trips[1].destination.countryID) {
                        DataService.getInstance().domesticTrip = false
                        break
                    } else {
                        DataService.getInstance().domesticTrip = true
                    }
                } else {
                    if (itineraries[0].journeys[i].trips[0].origin.countryID
                            != itineraries[0].journeys[i].trips[0].destination.countryID) {
                        DataService.getInstance().domesticTrip = false
                        break
                    } else {
                        DataService.getInstance().domesticTrip = true
                    }
                }
            }
        }
    }

    /**
     * Moves the pager without animation and selects the tab at the same position, then re-labels
     * it. Position 0 (past) hides the add-booking button and position 1 (upcoming) shows it. Other
     * positions leave the label and button as they were, and !! throws if no tab exists at the
     * position.
     */
    override fun onPageSelected(position: Int) {
        binding.pager.setCurrentItem(position, false)
        var alphaTab = binding.tabLayout.getTabAt(position)!!
        alphaTab.select()

        if (position == 0) {
            alphaTab = binding.tabLayout.getTabAt(0)!!

            alphaTab.setText(getString(R.string.past_trip))
            binding.actionButton.visibility = View.GONE

        } else if (position == 1) {
            alphaTab = binding.tabLayout.getTabAt(1)!!

            alphaTab.setText(getString(R.string.upcoming_trips))
            binding.actionButton.visibility = View.VISIBLE
        }

    }

    /**
     * Target of the back image click; it only finishes the other activities and, unlike
     * onBackPressed, does not open the landing screen.
     */
    fun onBackPress(view: View) {
        CommonHelper.finishOtherActivities("")
    }

    /**
     * Replaces the default back handling without calling super. It clears offlineMode, which
     * onResume sets, and opens the landing screen with NEW_TASK and CLEAR_TASK so that screen
     * starts a fresh task.
     */
    override fun onBackPressed() {

        CommonHelper.finishOtherActivities("")
        DataService.getInstance().offlineMode = false
        val nxtintent = Intent(this, LandingScreenActivity::class.java)
        nxtintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(nxtintent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the view model is attached to it and before any tab or
        // click setup below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_booking_layout)
        viewModel = ViewModelProviders.of(this).get(BookingRetrieveViewModel::class.java)
        binding.setTabsModel(viewModel)
        // TYPE2 must be set before retrieveBooking at the end of this method so its reply takes
        // the tab-rebuild path.
        checkinType = cyraZoCheckinInfo.TYPES.TYPE2
        _customBurgerMenu = NavigationMenu(this, this, false)
        binding.tabLayout.setupWithViewPager(binding.pager)
        checkinType = cyraZoCheckinInfo.TYPES.TYPE2
        // Static state of other screens and of DataService is cleared here so that add-on,
        // traveller-tab, seat and fare data from an earlier booking cannot carry into the next
        // one.
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this)
        DataService.getInstance().refreshNeeded = false
        AddOnsActivity.selectedAddOnsMap = HashMap()
        AddOnsActivity.selectedAddOnPricesMap = HashMap()
        binding.backImage.setOnClickListener(MyBookingClickListener(0, this))
        binding.cartImage.setOnClickListener(MyBookingClickListener(1, this))
        binding.menuImage.setOnClickListener(MyBookingClickListener(2, this))
        bookingCallback = this
        responseCallback = this
        binding.actionButton.setOnClickListener(MyBookingClickListener(3, this))
        TravellerInfoActivity.tabValidFlags = HashMap()
        TravellerInfoActivity.tabEditedFlags = HashMap()
        TravellerInfoActivity.tabOptionFlags = HashMap()
        CartActvity.exitedFromCart = false
        DataService.getInstance().onwardSeatCodesByTrip = null
        DataService.getInstance().returnSeatCodesByTrip = null
        DataService.getInstance().multiCitySeatCodesByTab = null
        AddOnsActivity.addOnsChanged = false
        AddOnsActivity.addOnsConfirmed = false
        AddOnsActivity.addonsLoaded = false
        DataService.getInstance().idMap = HashMap()
        DataService.getInstance().fareBrandsByTag = HashMap()
        // Each click listener shares one class and is told apart by its action code (0 back, 1
        // drawer, 2 reload, 3 add booking).
        CommonHelper.getInstance().showLoading(this)
        binding.tabLayout.setupWithViewPager(binding.pager)
        // Both tabs are added by hand; addTab selects only when the tab count is still 0, so the
        // past tab starts selected.
        val alphaTab = binding.tabLayout.newTab()
        alphaTab.setText(getString(R.string.past_trip))
        binding.tabLayout.addTab(alphaTab, binding.tabLayout.tabCount == 0)
        val betaTab = binding.tabLayout.newTab()
        betaTab.setText(getString(R.string.upcoming_trips))
        binding.tabLayout.addTab(betaTab, binding.tabLayout.tabCount == 0)
        // Runs only after bookingCallback is assigned above; the page listener is added after
        // this, so the manual tab setup does not fire onPageSelected.
        viewModel.retrieveBooking(bookingCallback!!)
        binding.pager.addOnPageChangeListener(this)
    }

    /**
     * Runs every time the list is shown again. It clears cart, add-on, insurance, seat and
     * trip-type state so that the next booking opened from here starts clean. It also sets
     * offlineMode, which only onBackPressed clears. The passenger counts of the authentication
     * form are zeroed here too.
     */
    public override fun onResume() {
        super.onResume()
        AuthenticationFormOLCIActivity.adultCount = 0
        AuthenticationFormOLCIActivity.childCount = 0
        AuthenticationFormOLCIActivity.infantCount = 0
        TravellerInfoActivity.isResumed = true
        DataService.getInstance().offlineMode = true
        DataService.getInstance().loaded = false
        DataService.getInstance().productList = null
        DataService.getInstance().cartCounts = null
        DataService.getInstance().cartArray = null
        DataService.getInstance().cartList = null
        CartManager.getInstance().currentCart = null
        CartManager.getInstance().allItems = null
        AddOnsActivity.addonsLoaded = false
        SearchFlightActivity.isReturnJourney = false
        SearchFlightActivity.isMultiCity = false
        TravelInsuranceActivity.insuranceSelected = false
        TravellerInfoActivity.isInsuranceFlow = false
        DataService.getInstance().syncing = false
        AddOnsActivity.addonsDirty = false
        SelectComfortKitMulticityActivity.groupedProducts = null
        MultiCityAddonsActivity.productsByTag = null
        AddOnsActivity.selectedJourney = null
        AddOnsActivity.selectedTraveller = null
        DataService.getInstance().returnSeatSelections = HashMap()
        DataService.getInstance().onwardSeatSelections = HashMap()
        DataService.getInstance().onwardTravelerSeatsByTrip = ArrayList()
        DataService.getInstance().returnTravelerSeatsByTrip = ArrayList()
    }

    /**
     * Receives retrieved itineraries and does all its work on the UI thread. It first sets dirty
     * and paused from the stored itinerary and product data. It then either opens the single
     * booking (PNR type) or rebuilds the tabs (TYPE2).
     */
    override fun onItinerariesLoaded(childapp: Int, ticketItinerary: Array<cyraZoItinerarieInfo>,
                                     itineraries: Array<cyraZoItinerarieInfo>?, client: HttpClient?, PC: PlannerContext?) {
        runOnUiThread {

            DataService.getInstance().dirty = false
            DataService.getInstance().paused = false
            ItineraryHelper.INSTANCE.checkContactDetails()

            // Reads the itineraries already stored in DataService, not the ticketItinerary
            // argument. payLater code 1 marks the booking paused, code 0 opens the error screen,
            // and an exception is only printed, which leaves hasPayLater as it was.
            try {
                if (DataService.getInstance().itineraries[0].payLater != null) {
                    hasPayLater = true
                    if (DataService.getInstance().itineraries[0].payLater.code == 1) {
                        DataService.getInstance().paused = true
                    } else if (DataService.getInstance().itineraries[0].payLater.code == 0) {
                        val intent = Intent(this, ErrorDisplayOLCIActivity::class.java)
                        intent.putExtra("errortitle", getString(R.string.lbl_title72))
                        intent.putExtra("errordesc", "Unable to retrieve the booking. Please Contact Us.")
                        intent.putExtra("errorcode", "-1")
                        startActivity(intent)
                    }
                } else {
                    hasPayLater = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Marks the booking dirty when the first journey has no product groups or its first
            // group has no products; an exception from a missing journey is printed and the flag
            // stays false.
            try {
                if (ticketItinerary[0].journeys[0].productGroups == null
                        || ticketItinerary[0].journeys[0].productGroups.size == 0
                        || ticketItinerary[0].journeys[0].productGroups.size == 0
                        || ticketItinerary[0].journeys[0].productGroups[0].products == null) {
                    DataService.getInstance().dirty = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // onUpdate switches checkinType to PNR before retrieving, so only a single-PNR
            // lookup takes this branch. The initial TYPE2 load from onCreate skips it and just
            // rebuilds the tabs with the upcoming tab selected.
            if (checkinType == cyraZoCheckinInfo.TYPES.PNR) {

                try {
                    if (ticketItinerary[0].journeys[0].productGroups == null
                            || ticketItinerary[0].journeys[0].productGroups.size == 0
                            || ticketItinerary[0].journeys[0].productGroups.size == 0
                            || ticketItinerary[0].journeys[0].productGroups[0].products == null) {
                        DataService.getInstance().dirty = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // The new itinerary is stored before the domestic check and product type are
                    // worked out, because those helpers and the later insurance step read
                    // DataService.itineraries.
                    DataService.getInstance().itineraries = ticketItinerary
                    checkDomesticJourneys(ticketItinerary)
                    val itineraryHelper = ItineraryHelper.INSTANCE
                    itineraryHelper.defaultProductType = itineraryHelper.getProductType(ticketItinerary[0].journeys)

                    // A dirty booking skips add-on loading. It clears the remote cart, zeroes the
                    // add-on count and goes straight to booking details, or to the
                    // feature-disabled screen when the MYB feature flag is off.
                    if (DataService.getInstance().dirty) {
                        CyrazoManager.getInstance().client.clearCart(true, itineraryHelper.buildClientInfo(), DataService.getInstance().pageIndex)
                        DataService.getInstance().addonsCartCount = 0
                        if (!MalindoFeatureClass.INSTANT.MYB) {
                            val intent = Intent(this, FeatureDisabledActivity::class.java)
                            intent.putExtra("FEATURE", 1)
                            startActivity(intent)
                        } else {
                            startActivity(Intent(this, BookingDetailsMBActivity::class.java))
                        }

                    } else {
                        // A pay-later booking marked paused is resubmitted with the first
                        // traveller's last name stored. processResponse(order) later reads that
                        // name for the itinerary screen. A pay-later booking that is not paused
                        // gets the same error screen as code 0.
                        if (hasPayLater) {
                            if (DataService.getInstance().paused) {
                                DataService.getInstance().offlineCartCount = 0
                                DataService.getInstance().retrieveLastName = DataService.getInstance().itineraries[0].travellers[0].lastName
                                CommonHelper.getInstance().showLoading(this)
                                CyrazoManager.getInstance().listener = responseCallback
                                itineraryHelper.submitBooking(7)
                            } else {
                                val intent = Intent(this, ErrorDisplayOLCIActivity::class.java)
                                intent.putExtra("errortitle", getString(R.string.lbl_title72))
                                intent.putExtra("errordesc", "Unable to retrieve the booking. Please Contact Us.")
                                intent.putExtra("errorcode", "-1")
                                startActivity(intent)
                            }
                        } else {
                            // syncing is reset, then set only when the first product's typeID is
                            // 26. The flag later decides whether addTravelInsurance writes a
                            // return id and where processResponse(products) stores products.
                            DataService.getInstance().syncing = false
                            if (ticketItinerary[0].journeys[0].productGroups[0].products[0].typeID == 26) {
                                DataService.getInstance().syncing = true
                            }
                            DataService.getInstance().addonsCartCount = 0
                            DataService.getInstance().itineraries = ticketItinerary
                            itineraryHelper.defaultProductType = itineraryHelper.getProductType(ticketItinerary[0].journeys)

                            // Add-ons are loaded only when the reply came from the
                            // retrieve-booking path; any other path ends here without navigating.
                            if (client?.url?.path == "/mticket/retrieve-booking") {
                                loadAddonProducts(this, ticketItinerary)
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any failure in the branch above, including a missing index, shows the
                    // add-to-cart error popup instead of leaving the screen blank.
                    e.printStackTrace()
                    val errorPopup = ErrorPopup()
                    errorPopup.showErrorPopup(this, getString(R.string.addtocarterr), findViewById(R.id.ll_booking_header), 0)
                }
            } else {

                runOnUiThread(TabSetupTask(1, this))

            }
        }
    }

    /**
     * Handles coded replies after hiding the loading indicator. It dispatches on the request path
     * and checkinType. A non-TYPE2 retrieve-booking reply shows the expired-PNR dialog. A
     * get-addons reply goes to booking details the same way as a dirty booking. A TYPE2
     * retrieve-booking reply rebuilds the tabs with variant 0. Anything else shows the server
     * message.
     */
    override fun processResponse(client: HttpClient?, PC: PlannerContext?, code: Int, message: String?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
                    if (client?.url?.path == "/mticket/retrieve-booking" && checkinType != cyraZoCheckinInfo.TYPES.TYPE2) {
                        val activity = this
                        val dialog = Dialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val defaultDisplay = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                        // The dialog spans the display width less 20 pixels, so a 1080-pixel-wide
                        // display gives a 1060-pixel dialog.
                        val width = defaultDisplay.width - 20
                        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                        dialog.setContentView(R.layout.alertdialoglayout)
                        dialog.setCancelable(true)
                        val btnYes = dialog.findViewById<View>(R.id.btnYes) as Button
                        val txtMsg = dialog.findViewById<View>(R.id.txtMsg) as TextView
                        val txtTitle = dialog.findViewById<View>(R.id.txtTitle) as TextView
                        (dialog.findViewById<View>(R.id.txtCancel) as TextView).visibility = View.GONE
                        txtMsg.text = "PNR is Expired"
                        txtTitle.text = "Alert!!"
                        btnYes.text = activity.getString(R.string.btn_ok)
                        btnYes.setOnClickListener(DialogButtonListener(activity, true, dialog))
                        dialog.show()
                    } else if (client?.url?.path == "/cyrazo/get-addons") {
                        ItineraryHelper.INSTANCE.checkContactDetails()
                        CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex)
                        DataService.getInstance().addonsCartCount = 0
                        if (!MalindoFeatureClass.INSTANT.MYB) {
                            val intent = Intent(this, FeatureDisabledActivity::class.java)
                            intent.putExtra("FEATURE", 1)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, BookingDetailsMBActivity::class.java)
                            startActivity(intent)
                        }
                    } else if (client?.url?.path == "/mticket/retrieve-booking" && checkinType == cyraZoCheckinInfo.TYPES.TYPE2) {
                        runOnUiThread(TabSetupTask(0, this))
                    } else if (client?.url?.path == "/mticket/retrieve-booking" && checkinType == cyraZoCheckinInfo.TYPES.TYPE2) {
                        runOnUiThread(TabSetupTask(1, this))
                        ErrorPopup().showErrorPopup(this, getString(R.string.lbl_errordesc1_myb), findViewById(R.id.ll_booking_header), 0)
                    } else {
                        ErrorPopup().showErrorPopup(this, message, findViewById(R.id.ll_booking_header), 0)
                    }
        }
    }

    /**
     * Starts a single-booking lookup for the given PNR. It builds a PNR check-in record holding
     * only the PNR, stores it in DataService and ItineraryHelper, and switches checkinType before
     * sending. That order makes the reply in onItinerariesLoaded take the PNR branch.
     */
    override fun onUpdate(pnr: String) {
        Log.e("callRetrieveBooking", "asda")
        CommonHelper.getInstance().showLoading(this)
        val type = cyraZoCheckinInfo.TYPES.PNR
        val checkinInfo = cyraZoCheckinInfo(type, pnr, null, null)
        DataService.getInstance().checkins = arrayOf(checkinInfo)
        checkinType = type
        ItineraryHelper.checkinInfo = checkinInfo
        JourneyManager.getInstance().sendCheckin(DataService.getInstance().checkins, bookingCallback)
    }

    /**
     * Drops the current cart and hides loading. A find-insurance reply continues the add-on chain
     * with the itineraries stored by the PNR branch.
     */
    override fun processResponse(results: Array<TypedMap<String, Any>>?, client: HttpClient?, PC: PlannerContext?) {
        runOnUiThread {
            Log.e("processResponse", "" + results)
            val cartManager = CartManager.getInstance()
            cartManager.currentCart = null
            CommonHelper.getInstance().hideLoading()
            if (client?.url?.path == "/cyrazo/find-insurance") {
                addTravelInsurance(this, DataService.getInstance().itineraries)
            }
        }
    }

    /**
     * This and the next five overloads only log, so these reply kinds change nothing on this
     * screen.
     */
    override fun processResponse(journeys: Array<cyraZoJourneyInfo>?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(result: Boolean?, client: HttpClient?, PC: PlannerContext?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(success: Boolean, cards: ArrayList<mPointCardInfo>?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(txn: mPointTxnInfo?, code: Int) {
        Log.e("processResponse", "")
    }

    override fun processResponse(account: mPointAccountInfo?, cards: ArrayList<mPointStoredCardInfo>?, client: PaymentSession?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(card: mPointCardInfo?, client: PaymentSession?, code: Int) {
        Log.e("processResponse", "")
    }

    /**
     * Handles the order reply to the pay-later resubmission: it stores the order and opens the
     * itinerary view in pay-later mode. The last name is trimmed of leading and trailing
     * characters up to space and lower-cased, so " Tan " becomes "tan". pnr is null when order is
     * null, and any exception while starting the screen is only printed.
     */
    override fun processResponse(order: cyraZoOrderInfo?) {
        Log.e("processResponse", order.toString())
        runOnUiThread {
            DataService.getInstance().order = order
            try {
                val intent = Intent(this, ViewItineraryActivity::class.java)
                intent.putExtra("PAYL", true)
                intent.putExtra("lastname", DataService.getInstance().retrieveLastName.trim { it <= ' ' }.lowercase())
                intent.putExtra("pnr", order?.orderNo)
                intent.putExtra("LaunchedForLoggedInUser", true)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores add-on products for the booking and then opens booking details. Both per-journey maps
     * are replaced, not merged, and every product goes under journey key 1. When syncing is false
     * the products are copied into firstJourneyProducts; when it is true they go into
     * addonProductsByTag under key 1. The remote cart is then cleared and the add-on count reset
     * before navigating.
     */
    override fun processResponse(products: Array<cyraZoTravelProductInfo>) {
        DataService.getInstance().addonCodeFlagsByJourney = HashMap()
        DataService.getInstance().productsByJourney = HashMap()
        val map = DataService.getInstance().productsByJourney
        map.put(1, ArrayList(Arrays.asList(*products)))
        ItineraryHelper.INSTANCE.cacheProductsForJourney(1)
        if (!DataService.getInstance().syncing) {
            DataService.getInstance().firstJourneyProducts = ArrayList()
            for (i in 0 until products.size) {
                DataService.getInstance().firstJourneyProducts.add(products[i])
            }
        } else {
            DataService.getInstance().addonProductsByTag = HashMap()
            val multicityMap = DataService.getInstance().addonProductsByTag
            multicityMap.put(1, products)
        }
        val plannerContext = CyrazoManager.getInstance().client
        plannerContext.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex)
        DataService.getInstance().addonsCartCount = 0
        ItineraryHelper.INSTANCE.checkContactDetails()
        if (!MalindoFeatureClass.INSTANT.MYB) {
            val intent = Intent(this, FeatureDisabledActivity::class.java)
            intent.putExtra("FEATURE", 1)
            startActivity(intent)
        } else {
            startActivity(Intent(this, BookingDetailsMBActivity::class.java))
        }
    }

    /**
     * Same find-insurance handling as the TypedMap overload, except that the current cart is not
     * cleared here.
     */
    override fun processResponse(products: Array<cyraZoTravelProductInfo>?, client: HttpClient?, PC: PlannerContext?) {
        Log.e("processResponse", "")
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            if (client?.url?.path == "/cyrazo/find-insurance") {
                addTravelInsurance(this, DataService.getInstance().itineraries)
            }
        }
    }

    /**
     * This and the six profile overloads below only log.
     */
    override fun processResponse(traffic: Array<cyraZoTrafficInfo>?, client: HttpClient?, PC: PlannerContext?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(info: mProfilePersonalInfo?, client: HttpClient?, profile: mProfile?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(result: TypedMap<String, Any>?, client: HttpClient?, profile: mProfile?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(travellers: Array<mProfileTravelerInfo>?, client: HttpClient?, profile: mProfile?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(traveller: mProfileTravelerInfo?, client: HttpClient?, profile: mProfile?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(addresses: Array<mProfileAddressInfo>?, client: HttpClient?, profile: mProfile?) {
        Log.e("processResponse", "")
    }

    override fun processResponse(address: mProfileAddressInfo?, client: HttpClient?, profile: mProfile?) {
        Log.e("processResponse", "")
    }

    /**
     * Left empty, so failures reported here show no popup and do not hide the loading indicator.
     */
    override fun onFailure(i: Int, error: String?) {

    }

    override fun processResponse() {

    }

    /**
     * Any exception reply, whatever the path, hides loading and shows the generic
     * booking-retrieval error.
     */
    override fun processResponse(e: Exception?, client: HttpClient?, PC: PlannerContext?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            ErrorPopup().showErrorPopup(this, getString(R.string.lbl_errordesc1_myb), findViewById(R.id.ll_booking_header), 0)
        }
    }

    /**
     * Only onPageSelected acts on page changes; scroll callbacks are ignored.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * A single listener class serves four views, chosen by action. 0 (back image) finishes other
     * activities, 1 (cart image) opens the navigation drawer, 2 (menu image) shows loading and
     * reloads bookings, and 3 (action button) opens the booking screen to add bookings. Any other
     * code throws. target is cast on each click, so it must be a MyBookingListActivity.
     */
    private class MyBookingClickListener(private val action: Int, private val target: Any) : View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    val backImage = (target as MyBookingListActivity).binding.backImage
                    target.onBackPress(backImage)
                }
                1 -> {
                    val burgerMenu = (target as MyBookingListActivity)._customBurgerMenu
                    burgerMenu.toggleDrawer(true)
                }
                2 -> {
                    CommonHelper.getInstance().showLoading(target as MyBookingListActivity)
                    val bookingViewModel = target.viewModel
                    bookingViewModel.retrieveBooking(target.bookingCallback!!)
                }
                3 -> {
                    val intent = Intent(target as MyBookingListActivity, MyBookingActivity::class.java)
                    intent.putExtra("OPEN_FOR_ADD_BOOKINGS", true)
                    target.startActivity(intent)
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Rebuilds the trip tabs; variant 1 also selects the upcoming tab and shows the add-booking button.
    private class TabSetupTask(private val variant: Int, private val activity: MyBookingListActivity) : Runnable {

        /**
         * Replaces the pager adapter using the keys of pastJourneys, in the map's iteration order,
         * after rebuilding the journey maps. The PAST status is passed for every variant, and any
         * variant other than 0 or 1 throws before any work. Tabs 0 and 1 must exist after the
         * adapter swap or the !! calls throw. Variant 0 hides the add-booking button.
         */
        override fun run() {
            val status = ItineraryManager.JourneyStatus.PAST
            if (variant != 0 && variant != 1) {
                throw NullPointerException()
            }
            ItineraryManager.INSTANCE.rebuildJourneyMaps()
            val tabClassNames = ArrayList(ItineraryManager.INSTANCE.pastJourneys.keys)
            activity.binding.pager.setAdapter(BookingPagerAdapter(activity, activity.supportFragmentManager, tabClassNames, status))

            val alphaTab = activity.binding.tabLayout.getTabAt(0)!!

            alphaTab.setText(activity.getString(R.string.past_trip))

            var betaTab = activity.binding.tabLayout.getTabAt(1)!!

            betaTab.setText(activity.getString(R.string.upcoming_trips))
            if (variant != 0) {
                betaTab = activity.binding.tabLayout.getTabAt(1)!!

                betaTab.select()

                activity.binding.actionButton.visibility = View.VISIBLE
            } else {
                activity.binding.actionButton.visibility = View.GONE
            }

        }
    }
}
