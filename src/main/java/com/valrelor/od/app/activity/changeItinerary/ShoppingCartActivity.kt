/*
 * Shows the journeys of a changed itinerary in one of three modes chosen from intent extras: a
 * read-only flight-detail view with a computed total, a review view when opened from payment, or a
 * pay view. In the pay view, the pay button asks for confirmation when the fare total is zero.
 * Otherwise it gets a payment session client, registers this activity as its listener and calls
 * initPayment, which builds mPointInitializePaymentInfo from the order held in the DataService
 * singleton. Results come back through the ResultCallback overloads, which switch to the UI thread
 * and open the payment, confirmation or error screen. State is shared through DataService,
 * CartManager and static fields of other activities rather than passed between calls.
 */
package com.valrelor.od.app.activity.changeItinerary

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.caltetia.mprofile.dao.mProfileAddressInfo
import com.caltetia.mprofile.dao.mProfilePersonalInfo
import com.caltetia.mprofile.dao.mProfileTravelerInfo
import com.caltetia.mprofile.mProfile
import com.caltetia.sdk.dao.CountryConfig
import com.caltetia.sdk.dao.mPointAccountInfo
import com.caltetia.sdk.dao.mPointCardInfo
import com.caltetia.sdk.dao.mPointClientInfo
import com.caltetia.sdk.dao.mPointInitializePaymentInfo
import com.caltetia.sdk.dao.mPointStoredCardInfo
import com.caltetia.sdk.dao.mPointTxnInfo
import com.caltetia.sdk.dao.order.mPointOrderInfo
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.BookingConfirmationActivity
import com.valrelor.od.app.activity.BookingDetailsMBActivity
import com.valrelor.od.app.activity.FareDetailsActivity
import com.valrelor.od.app.activity.PaymentErrorActiviy
import com.valrelor.od.app.activity.PaymentScreenActivity
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.model.MyApplication
import com.valrelor.od.app.utility.AppLogger
import androidx.fragment.app.FragmentActivity
import app.databinding.BookFlightBinding
import app.ui.ids.ViewIds
import app.listeners.ResultCallback
import app.cart.DataService
import app.cart.FareCalculator
import app.cart.CartManager
import app.cart.CyrazoManager
import app.cart.MPointResponseHandler
import app.config.CommonHelper
import app.config.ErrorPopup
import sdk.mretail.core.PlannerContext
import lib.payment.sdk.PaymentSession
import app.cyrazo.TypedMap
import app.http.response.HttpClient
import app.booking.itinerary.ui.ItineraryJourneyRenderer
import app.booking.itinerary.ui.ConfirmPaymentClickListener
import app.booking.itinerary.ui.DismissDialogClickListener
import app.itinerary.searchresult.notfound.price.ItineraryPriceViewModel
import app.boarding.NavigationMenu
import app.boarding.TicketRetrieveTask
import app.boarding.ItineraryHelper
import app.boarding.AmountFormatter
import java.util.Objects

/**
 * The activity is its own ResultCallback, so payment and cart responses arrive here. Every
 * non-empty handler wraps its work in runOnUiThread because it touches views or starts activities.
 */
class ShoppingCartActivity : FragmentActivity(), ResultCallback {
    lateinit var binding: BookFlightBinding
    lateinit var customBurgerMenu: NavigationMenu
    /**
     * Set by initPayment and never reset here. The exception handler reads it to choose between an
     * inline popup and the payment error screen.
     */
    var paymentInitStarted = false
    lateinit var viewModel: ItineraryPriceViewModel
    /**
     * Assigned this in onCreate and handed to MPointResponseHandler as its listener before payment
     * starts.
     */
    lateinit var responseHandler: ResultCallback
    /**
     * Formatted total for the flight-detail mode; it keeps its initial value when no product array
     * is built.
     */
    var totalPrice = ""
    /**
     * Filled from the "currencyValue" extra and shown next to the total. The local currency inside
     * initPayment is a different value.
     */
    var currency = ""

    /**
     * Sets BookingDetailsMBActivity.initialized before finishing, just as the back button
     * (listener id 1) does, so both exits leave the same flag behind.
     */
    override fun onBackPressed() {
        BookingDetailsMBActivity.initialized = true
        finish()
    }

    /**
     * Reads the current order from DataService and passes an mPointInitializePaymentInfo to the
     * session store. DataService.sessionStore must already be set, as the pay handler in onCreate
     * does. The outcome comes back later through a processResponse overload, not as a return
     * value.
     */
    fun initPayment() {
        // Set before any check, so a zero amount or a thrown exception still counts as started
        // when the exception handler runs.
        paymentInitStarted = true

        try {
            val phone = MyApplication.getInstance().get_profileMobileNumber(MyApplication.getAppContext())
            val email = MyApplication.getInstance().get_profileEmail(MyApplication.getAppContext())
            val country = DataService.getInstance().order.total.countryID

            val amount = DataService.getInstance().order.total.amount
            // Joins the string forms of the id and the order number, so id 42 and order number
            // 1001 give "421001".
            val externalID = DataService.getInstance().order.id.toString() + DataService.getInstance().order.orderNo
            val orderNumber = DataService.getInstance().order.orderNo

            val hmac = DataService.getInstance().order.hmac
            val token = DataService.getInstance().currentToken

            var accessToken = token
            // An empty token becomes null, so the payment info gets either a real token or none.
            if (accessToken.isNullOrEmpty()) accessToken = null

            // This local value hides the currency field, and it is what the payment info receives
            // in the currency position.
            val currency = PaymentSession.Language.us

            // Only a positive amount starts payment. For zero or a negative amount the loader is
            // hidden and the failure logged, with nothing shown to the user.
            if (amount > 0) {
                CommonHelper.getInstance().showLoading(this)
                // Falls back to 603 when the order has no positive country id. The country name is
                // then looked up under the same code.
                val countryCode = if (country > 0) country else 603
                val countryName = CountryConfig.COUNTRIES.getValues()[countryCode]
                val amountValue = amount
                val clientInfo: mPointClientInfo = ItineraryHelper.INSTANCE.buildPointClientInfo()
                val orderId = externalID
                val sessionProps: mPointOrderInfo? = null
                val hmacSignature = hmac
                val currencyCode = DataService.getInstance().order.total.currencyId
                // The country code is multiplied by 100 for this argument, so 603 becomes 60300.
                val paymentInfo = mPointInitializePaymentInfo(amountValue, countryName, countryCode * 100, phone, email, currency, orderId, sessionProps, hmacSignature, clientInfo, currencyCode, 100, accessToken)

                // The loader shown above stays up until one of the processResponse overloads hides
                // it.
                DataService.getInstance().sessionStore.initializePayment(paymentInfo)
            } else {
                CommonHelper.getInstance().hideLoading()
                AppLogger.e("Payment", "init fails")
            }
        } catch (e: Exception) {
            CommonHelper.getInstance().hideLoading()
            AppLogger.e("Payment", "init fails")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shopping_cart)
        // Kept as a field so the pay click can register this activity with MPointResponseHandler.
        this.responseHandler = this
        val inflater = LayoutInflater.from(this)
        // The field is overwritten only when the extra is present.
        if (intent.getStringExtra("currencyValue") != null) {
            currency = intent.getStringExtra("currencyValue")!!
        }

        customBurgerMenu = NavigationMenu(this, this, false)
        // Activity-scoped ViewModel: it supplies the totals below and is bound to the layout at
        // the end of onCreate.
        viewModel = ViewModelProviders.of(this).get(ItineraryPriceViewModel::class.java!!)
        // Listener ids map to drawer toggle, back, cancel and close; id 4 is attached to the total
        // layout in the flight-detail mode.
        binding.tabImage.setOnClickListener(ButtonClickListener(0, this))
        binding.imgBack.setOnClickListener(ButtonClickListener(1, this))
        binding.btnCancel.setOnClickListener(ButtonClickListener(2, this))
        binding.imgCross.setOnClickListener(ButtonClickListener(3, this))

        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this)
        // Presence of this extra wins over isLaunchedfromPayment. Its value, defaulting to true,
        // is passed on to the journey renderer.
        if (intent.hasExtra("fromChangeItineraryFlightDetail")) {
            ItineraryJourneyRenderer.renderJourneys(binding.llContainerFlight, this, inflater, true, intent.getBooleanExtra("fromChangeItineraryFlightDetail", true))
            binding.titleText.text = "Flight Details"
            binding.tabImage.visibility = View.GONE
            binding.imgBack.visibility = View.GONE
            binding.imgCross.visibility = View.VISIBLE
            binding.constraintLayout.visibility = View.GONE
            binding.constraintLayout2.visibility = View.GONE
            binding.layoutButton.visibility = View.GONE
            binding.totalLayout.visibility = View.VISIBLE

            // Built from the static passenger counts kept on SearchFlightActivity.
            val productArray = FareCalculator.getInstance().buildProductArray(SearchFlightActivity.adultCount, SearchFlightActivity.childCount, SearchFlightActivity.infantCount)
            if (productArray != null) {
                // Origin of the first trip of the first product. It picks which products' fees
                // count below and is passed to the price formatter.
                val originId = productArray[0].trips[productArray[0].trips.keys.toTypedArray()[0]]!!.origin.id
                val selectedProductCount = productArray.size
                var unitPriceOfAdult = 0L
                var netPriceOfAdultWithoutCoupon = 0L
                var unitPriceOfChild = 0L
                var netPriceOfChildrenWithoutCoupon = 0L
                var unitPriceOfInfant = 0L
                var netPriceOfInfantsWithoutCoupon = 0L
                // passenger type ids: 1 adult, 2 child, 7 infant
                for (pCount in 0 until selectedProductCount) {
                    // The first passenger of each product decides its type. A later product of the
                    // same type overwrites the unit price taken from an earlier one.
                    if (productArray[pCount].passengers[0].id == 1) {
                        unitPriceOfAdult = productArray[pCount].price.amount
                    }
                    if (productArray[pCount].passengers[0].id == 2) {
                        unitPriceOfChild = productArray[pCount].price.amount
                    }
                    if (productArray[pCount].passengers[0].id == 7) {
                        unitPriceOfInfant = productArray[pCount].price.amount
                    }
                }
                // Promotion totals are fetched per passenger type, using the same type ids as
                // above.
                val adultCouponDiscount = DataService.getInstance().getPromotionTotal(1, DataService.getInstance().couponApplied)
                val childCouponDiscount = DataService.getInstance().getPromotionTotal(2, DataService.getInstance().couponApplied)
                val infantCouponDiscount = DataService.getInstance().getPromotionTotal(7, DataService.getInstance().couponApplied)

                // Each subtotal is count times unit price plus that type's promotion total. With 2
                // adults at 5000 and a promotion total of -1000, the result is 9000.
                netPriceOfAdultWithoutCoupon = SearchFlightActivity.adultCount * unitPriceOfAdult + adultCouponDiscount
                netPriceOfChildrenWithoutCoupon = SearchFlightActivity.childCount * unitPriceOfChild + childCouponDiscount
                netPriceOfInfantsWithoutCoupon = SearchFlightActivity.infantCount * unitPriceOfInfant + infantCouponDiscount
                val totalNetPriceWithoutAppliedCoupon = netPriceOfAdultWithoutCoupon + netPriceOfChildrenWithoutCoupon + netPriceOfInfantsWithoutCoupon
                var unitTAXFEEADULT = 0L
                var unitTAXFEECHILD = 0L
                var unitTAXFEEINFANT = 0L
                // Fees count only for products whose first trip starts at originId. Each match
                // resets the sum, so the last matching product of a type sets that type's fee.
                for (i in 0 until selectedProductCount) {
                    val tripKeys = productArray[i].trips.keys.toTypedArray()
                    if (originId == productArray[i].trips[tripKeys[0]]!!.origin.id) {
                        if (productArray[i].passengers[0].id == 1) {
                            unitTAXFEEADULT = 0
                            productArray[i].fees.forEach { fees ->
                                unitTAXFEEADULT += fees.amount
                            }
                        }
                        if (productArray[i].passengers[0].id == 2) {
                            unitTAXFEECHILD = 0
                            productArray[i].fees.forEach { fees ->
                                unitTAXFEECHILD += fees.amount
                            }
                        }
                        if (productArray[i].passengers[0].id == 7) {
                            unitTAXFEEINFANT = 0
                            productArray[i].fees.forEach { fees ->
                                unitTAXFEEINFANT += fees.amount
                            }
                        }
                    }
                }
                // Fees per passenger are added to the subtotals. For example, 2 adults with 800 in
                // fees each plus the 9000 subtotal give 10600.
                val totalNetPrice = SearchFlightActivity.adultCount * unitTAXFEEADULT + SearchFlightActivity.childCount * unitTAXFEECHILD + SearchFlightActivity.infantCount * unitTAXFEEINFANT + totalNetPriceWithoutAppliedCoupon
                totalPrice = AmountFormatter.getInstance().formatPrice(totalNetPrice, originId).toString()

            }
            var total = totalPrice
            binding.totalLayout.findViewById<TextView>(ViewIds.txtTotalPrice).text = total
            binding.totalLayout.findViewById<TextView>(ViewIds.txtCurrency).text = currency
            // Tapping the total opens the fare breakdown through listener id 4.
            binding.totalLayout.setOnClickListener(ButtonClickListener(4, this))
        } else if (intent.hasExtra("isLaunchedfromPayment") && intent.getBooleanExtra("isLaunchedfromPayment", false)) {
            // Seeds offlineSelectedJourneys from the first itinerary's journeys only while the
            // list is empty, so an existing selection is kept.
            if (DataService.getInstance().itineraries != null) {
                if (DataService.getInstance().itineraries[0].journeys != null) {
                    if (DataService.getInstance().offlineSelectedJourneys == null) {
                        DataService.getInstance().offlineSelectedJourneys = ArrayList()
                    }
                    if (DataService.getInstance().offlineSelectedJourneys.size == 0) {
                        for (i in DataService.getInstance().itineraries[0].journeys) {
                            DataService.getInstance().offlineSelectedJourneys.add(i)
                        }
                    }
                }
            }

            ItineraryJourneyRenderer.renderJourneys(binding.llContainerFlight, this, inflater, true, true)
            binding.titleText.text = "Review Itinerary"
            binding.tabImage.visibility = View.GONE
            binding.imgBack.visibility = View.GONE
            binding.layoutButton.visibility = View.GONE
            binding.imgCross.visibility = View.VISIBLE
            // A zero total relabels the difference text as the amount payable.
            if (viewModel.updateTotals().toInt() == 0) binding.differenceInFareText.text = "Amount Payable"
        } else {
            binding.totalLayout.visibility = View.GONE
            // Computed once here and captured by the pay click below, so later changes to the
            // totals are not seen by that click.
            val updatedTotal = viewModel.updateTotals()
            binding.btnPay.text = resources.getString(R.string.btn_pay_string)
            if (updatedTotal.toInt() == 0) binding.differenceInFareText.text = "Amount Payable"
            ItineraryJourneyRenderer.renderJourneys(binding.llContainerFlight, this, inflater, true, true)
            binding.btnPay.setOnClickListener {
                // A zero total asks for confirmation in a dialog instead of starting payment.
                if (updatedTotal.toInt() == 0) {
                    val dialog = Dialog(this@ShoppingCartActivity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val display: Display = (this@ShoppingCartActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    val width = display.width
                    // The dialog is stretched to the full display width, with height set by its
                    // content.
                    Objects.requireNonNull(dialog.window)!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                    dialog.setContentView(R.layout.exit_booking_flow)
                    dialog.findViewById<TextView>(ViewIds.txtMsg).text = "Do you want to Confirm?"
                    dialog.findViewById<Button>(ViewIds.btnYes).text = "Yes"
                    // Yes hands off to ConfirmPaymentClickListener; the cancel text only dismisses
                    // the dialog.
                    dialog.findViewById<Button>(ViewIds.btnYes).setOnClickListener(ConfirmPaymentClickListener(this@ShoppingCartActivity, dialog))
                    dialog.findViewById<TextView>(ViewIds.txtCancel).setOnClickListener(DismissDialogClickListener(dialog))
                    dialog.show()
                } else {
                    try {
                        // The session client and listener must be in place before initPayment,
                        // since initPayment reads DataService.sessionStore and responses go to the
                        // registered listener. If getClient throws, initPayment is skipped and
                        // only a log line is written.
                        val sessionStore = MPointResponseHandler.getInstance().getClient(this@ShoppingCartActivity)
                        MPointResponseHandler.getInstance().listener = responseHandler
                        DataService.getInstance().sessionStore = sessionStore

                        this.initPayment()
                    } catch (e: Exception) {
                        AppLogger.e("Payment", "Setup fails")
                    }
                }
            }
        }
        // The model is bound last, after every mode has set up its views.
        binding.setModel(viewModel)

    }

    /**
     * One listener class serves several views, chosen by buttonId; any id outside 0 to 4 throws.
     */
    class ButtonClickListener(private val buttonId: Int, private val activity: ShoppingCartActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            when (buttonId) {
                0 -> activity.customBurgerMenu.toggleDrawer(true)
                1 -> {
                    BookingDetailsMBActivity.initialized = true
                    activity.finish()
                }
                // Sets the same flag as the back path and opens ChangeItineraryActivity without
                // finishing this activity.
                2 -> {
                    BookingDetailsMBActivity.initialized = true
                    val changeItineraryActivity = Intent(activity, ChangeItineraryActivity::class.java)
                    val intent = activity.intent
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(changeItineraryActivity)
                }
                3 -> activity.finish()
                4 -> {
                    // The extras tell FareDetailsActivity that the flight is not yet booked and
                    // that it was opened from this total.
                    val fullFareActivity = Intent(activity, FareDetailsActivity::class.java)
                    fullFareActivity.putExtra("isFlightBooked", false)
                    fullFareActivity.putExtra("fromChangeItineraryTotal", true)
                    activity.startActivity(fullFareActivity)

                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Any code other than 100 shows the traveler error popup on llContainer; 100 runs
     * TicketRetrieveTask on the UI thread.
     */
    override fun processResponse(client: HttpClient?, retailClient: PlannerContext, code: Int, message: String) {
        runOnUiThread {
            if (code != 100) {
                ErrorPopup().showErrorPopup(this@ShoppingCartActivity, resources.getString(R.string.errortraveler), findViewById(R.id.llContainer), DEFAULT_CODE)
            } else {
                runOnUiThread(TicketRetrieveTask(ItineraryHelper.INSTANCE, this@ShoppingCartActivity.javaClass.simpleName, this@ShoppingCartActivity))
            }
        }
    }

    override fun processResponse(infos: Array<cyraZoJourneyInfo>?) {


    }

    /**
     * Hides the loader, turns on DataService.cacheEnabled and opens PaymentScreenActivity flagged
     * as coming from the itinerary change.
     */
    override fun processResponse(success: Boolean, list: ArrayList<mPointCardInfo>) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            val intent = Intent(this, PaymentScreenActivity::class.java)
            intent.putExtra("FROM_CHANGE_ITINERARY", true)
            DataService.getInstance().cacheEnabled = true
            startActivity(intent)
        }
    }

    /**
     * A null transaction opens the payment error screen and closes this one; a non-null one only
     * hides the loader.
     */
    override fun processResponse(txnInfo: mPointTxnInfo?, attempt: Int) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            if (txnInfo == null) {
                val intent = Intent(this@ShoppingCartActivity, PaymentErrorActiviy::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Handled the same way as the card list response: hide the loader, enable caching, open the
     * payment screen.
     */
    override fun processResponse(accountInfo: mPointAccountInfo, cards: java.util.ArrayList<mPointStoredCardInfo>, sessionStore: PaymentSession) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            val intent = Intent(this, PaymentScreenActivity::class.java)
            intent.putExtra("FROM_CHANGE_ITINERARY", true)
            DataService.getInstance().cacheEnabled = true
            startActivity(intent)
        }
    }

    /**
     * Opens BookingConfirmationActivity with fixed extras, turns caching off and finishes, so back
     * does not return to the cart.
     */
    override fun processResponse() {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            val intent = Intent(this, BookingConfirmationActivity::class.java)
            CommonHelper.getInstance().hideLoading()
            intent.putExtra("showAlertForExternalTicketFailed", false)
            DataService.getInstance().cacheEnabled = false
            intent.putExtra("cardsaved", false)
            intent.putExtra("paymentCount", -1)
            intent.putExtra("isaddonview", false)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Error handler. The request path picks how much shared booking state is cleared before the
     * server cart is cleared.
     */
    override fun processResponse(e: java.lang.Exception, client: HttpClient?, retailClient: PlannerContext?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            val url = client!!.url
            // A failed checkout clears travel products, travelers, every seat product list and the
            // journey tags as well as the cart.
            if (url.path == "/cyrazo/checkout") {
                DataService.getInstance().travelProducts = null
                DataService.getInstance().bookingTravelers = null
                DataService.getInstance().onwardNormalSeatProducts = null
                DataService.getInstance().onwardFreeSeatProducts = null
                DataService.getInstance().onwardCoolSeatProducts = null
                DataService.getInstance().returnCoolSeatProducts = null
                DataService.getInstance().returnNormalSeatProducts = null
                DataService.getInstance().returnFreeSeatProducts = null
                DataService.getInstance().productList = null
                DataService.getInstance().cartCounts = null
                DataService.getInstance().cartArray = null
                DataService.getInstance().cartList = null
                CartManager.getInstance().currentCart = null
                DataService.getInstance().selectedJourneyTags = null
                DataService.getInstance().cartCountsSecond = null
                DataService.getInstance().cartCountsThird = null
                CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex)
            } else {
                DataService.getInstance().productList = null
                DataService.getInstance().cartCounts = null
                DataService.getInstance().cartArray = null
                DataService.getInstance().cartList = null
                CartManager.getInstance().currentCart = null
                CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex)
                // Before payment has started, a popup appears only when the client's retryCount is
                // 1. After it has started, the user is sent to the payment error screen.
                if (!paymentInitStarted) {
                    try {
                        if (client != null) {
                            if (client.retryCount == 1) {
                                ErrorPopup().showErrorPopup(this, this.getString(R.string.addtocarterr), findViewById(R.id.llContainer), DEFAULT_CODE)
                            }
                        } else {
                            throw NullPointerException()
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                } else {
                    val intent = Intent(this, PaymentErrorActiviy::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun processResponse(success: Boolean?, client: HttpClient?, retailClient: PlannerContext?) {
    }

    override fun processResponse(infos: Array<cyraZoTrafficInfo>, client: HttpClient?, retailClient: PlannerContext?) {
    }

    override fun processResponse(infos: Array<cyraZoTravelProductInfo>, client: HttpClient?, retailClient: PlannerContext?) {
    }

    override fun processResponse(infos: Array<TypedMap<String, Any>>, client: HttpClient?, retailClient: PlannerContext?) {
    }

    /**
     * A travel product response posts the shared JourneyListRunnable to the UI thread, which
     * starts checkout.
     */
    override fun processResponse(infos: Array<cyraZoTravelProductInfo>) {
        runOnUiThread(JourneyListRunnable.instance)
    }

    override fun processResponse(order: cyraZoOrderInfo?) {
    }

    override fun processResponse(infos: Array<mProfileAddressInfo>, client: HttpClient?, profile: mProfile?) {
    }

    override fun processResponse(info: mProfileAddressInfo, client: HttpClient?, profile: mProfile?) {
    }

    override fun processResponse(infos: Array<mProfileTravelerInfo>, client: HttpClient?, profile: mProfile?) {
    }

    override fun processResponse(info: mProfileTravelerInfo, client: HttpClient?, profile: mProfile?) {
    }

    override fun processResponse(info: mProfilePersonalInfo, client: HttpClient?, profile: mProfile?) {
    }

    override fun processResponse(info: TypedMap<String, Any>, client: HttpClient?, profile: mProfile?) {
    }

    override fun processResponse(card: mPointCardInfo, session: PaymentSession, status: Int) {
    }

    companion object {
        /**
         * The code passed to both error popups in this activity.
         */
        private const val DEFAULT_CODE = 0
    }

    /**
     * Collects the non-null journeys of the first itinerary and sends them to checkout with the
     * current order number and page index.
     */
    class JourneyListRunnable : Runnable {

        override fun run() {
            val journeyList = ArrayList<cyraZoJourneyInfo>()
            val client = CyrazoManager.getInstance().client

            try {
                // A failure while reading the itineraries is only printed. Checkout still runs
                // with whatever was collected, which may be an empty list.
                for (journeyIndex in 0 until DataService.getInstance().itineraries[0].journeys.size) {
                    val journey = DataService.getInstance().itineraries[0].journeys[journeyIndex]
                    if (journey != null) {
                        journeyList.add(journey)
                    }
                }
            } catch (e1: java.lang.Exception) {
                e1.printStackTrace()
            }

            // Uses the stored retail client info when it has an email or a mobile other than -1;
            // otherwise freshly built client info is sent.
            if (DataService.getInstance().getRetailClientInfo().email != null || DataService.getInstance().getRetailClientInfo().mobile != -1L) {
                client.checkout(-1, DataService.getInstance().orderNumber, 1, DataService.getInstance().getRetailClientInfo(), DataService.getInstance().pageIndex, journeyList)
            } else {
                client.checkout(-1, DataService.getInstance().orderNumber, 1, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex, journeyList)
            }
        }

        companion object {
            /**
             * A single shared instance, reused each time a travel product response arrives.
             */
            val instance = JourneyListRunnable()
        }
    }
}
