/*
 * Drives the checkout step of a booking cart: it adds flight fares and add-on prices into a
 * running total shown in a TextView, picks the checkout button labels and layout, shows the exit
 * and pay-later dialogs, and starts both the cart checkout and the payment session. Most state
 * lives in the DataService singleton, which every method reads and writes. This class's own fields
 * carry the running total, the last add-on price, the discount and the flags set by the screen.
 * Amounts arrive as whole minor-unit numbers and become decimals through the scale returned by
 * AmountFormatter.getDecimals. Call order matters: each total method adds to runningTotal,
 * applyPaymentButtons reads the lastPrice left by showAddOnsTotal, and startPayment reads the
 * session that initPayment stores.
 */
package app.booking.comfortkit.state

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.AndroidViewModel
import app.addons.home.AddonsCartManager
import app.boarding.AmountFormatter
import app.boarding.ItineraryHelper
import app.cart.CartManager
import app.cart.DataService
import app.cart.MPointResponseHandler
import app.cart.CyrazoManager
import app.config.CommonHelper
import app.config.NetworkUtils
import app.databinding.ContentBaseBinding
import app.helpers.AppHelpers
import app.listeners.ResultCallback
import lib.payment.sdk.PaymentSession
import com.caltetia.sdk.dao.CountryConfig
import com.caltetia.sdk.dao.mPointInitializePaymentInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.BookingDetailsMBActivity
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity
import com.valrelor.od.app.activity.MYBPurchaseSummaryActivity
import com.valrelor.od.app.activity.NetworkErrorActivity
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.activity.TravelInsuranceActivity
import com.valrelor.od.app.activity.TravellerInfoActivity
import com.valrelor.od.app.model.MyApplication
import com.valrelor.od.app.utility.AppLogger
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import org.joda.time.format.DateTimeFormatter

/**
 * The flags and totals below are set from outside or by earlier calls, so results depend on the
 * order in which the screen calls these methods.
 */
class CheckoutViewModel(app: Application) : AndroidViewModel(app) {

    // ── Checkout state ────────────────────────────────────────────────────────
    var canCheckout = false
    var hasPendingPayment = false
    /**
     * When true outside offline mode, checkout opens TravellerInfoActivity instead of checking
     * out, and applyPaymentButtons shows the update-passenger label.
     */
    var needsTravellerInfo = false

    var travelers: ArrayList<cyraZoTravelerInfo>? = null
    var journeys: ArrayList<cyraZoJourneyInfo>? = null
    var formatter: DateTimeFormatter? = null

    /**
     * Mirrors runningTotal after each showFlightTotal call; the add-on path does not update it.
     */
    var displayedTotal = 0.0
    /**
     * Written by showAddOnsTotal with the add-on total of its latest call; applyPaymentButtons
     * compares it with 0.0 to choose between the confirm and pay labels.
     */
    var lastPrice = 0.0
    /**
     * Accumulates across showFlightTotal and showAddOnsTotal calls and is never reset here, so a
     * repeated call adds the same amount again.
     */
    var runningTotal = 0.0
    /**
     * Subtracted from the add-on sum in showAddOnsTotal, and from the order total in startPayment
     * only when it is positive and smaller than that total.
     */
    var discount = 0L  // total discount in minor currency units
    var checkoutStarted = false
    var paymentInProgress = false

    /**
     * Shows a non-cancellable dialog with only an OK button. OK always finishes the calling
     * activity, so context must be an Activity. With restartFlag it first opens the search screen
     * or, in offline mode, clears the cart and opens booking details. Without it, it only hides
     * the loader.
     */
    fun showExitDialog(message: String, restartFlag: Boolean, context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
        // Leaves 20 pixels of margin out of the full display width; the height wraps the content.
        val width = wm.defaultDisplay.width - 20
        dialog.window!!.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setContentView(R.layout.exit_booking_flow)
        dialog.setCancelable(false)

        val btnYes: Button = dialog.findViewById(R.id.btnYes)
        val btnCancel: android.widget.TextView = dialog.findViewById(R.id.txtCancel)
        val txtMsg: android.widget.TextView = dialog.findViewById(R.id.txtMsg)
        txtMsg.text = message
        btnYes.text = context.getString(R.string.btn_ok)
        // The cancel control is hidden, so the listener set on it further down never fires while
        // this dialog is shown.
        btnCancel.visibility = View.GONE

        btnYes.setOnClickListener {
            try {
                dialog.dismiss()
                if (restartFlag) {
                    var i = Intent(context, SearchFlightActivity::class.java)
                    // In offline mode every cached cart structure, the insurance flags and the
                    // grouped products are cleared, and the client is asked to clear the server
                    // cart before the redirect, so the booking details screen starts from an empty
                    // cart.
                    if (DataService.getInstance().isOfflineMode) {
                        TravellerInfoActivity.isInsuranceFlow = false
                        TravelInsuranceActivity.insuranceSelected = false
                        DataService.getInstance().cartCounts = null
                        DataService.getInstance().cartArray = null
                        DataService.getInstance().cartList = null
                        CartManager.getInstance().currentCart = null
                        DataService.getInstance().cartCountsSecond = null
                        DataService.getInstance().cartCountsThird = null
                        SelectComfortKitMulticityActivity.groupedProducts = null
                        CyrazoManager.getInstance().client.clearCart(true, ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex)
                        i = Intent(context, BookingDetailsMBActivity::class.java)
                    }
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    context.startActivity(i)
                } else {
                    CommonHelper.getInstance().hideLoading()
                }
                (context as android.app.Activity).finish()
            } catch (e: Exception) {
                // Errors, including a failed cast of context to Activity, are only printed; the
                // dialog is already dismissed by then.
                e.printStackTrace()
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Reuses the exit dialog layout as a yes/no prompt. Both answers clear fpxReady first, which
     * makes startPayment use the plain order number as its reference. No returns to the search
     * screen and finishes this activity; Yes runs checkout with type 1 and the same callback.
     */
    fun showPayLaterDialog(context: Context, listener: ResultCallback) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
        val width = wm.defaultDisplay.width - 20
        dialog.window!!.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setContentView(R.layout.exit_booking_flow)
        dialog.setCancelable(false)

        val btnYes: Button = dialog.findViewById(R.id.btnYes)
        val btnCancel: android.widget.TextView = dialog.findViewById(R.id.txtCancel)
        val txtMsg: android.widget.TextView = dialog.findViewById(R.id.txtMsg)
        txtMsg.text = context.getString(R.string.lbl_paylater_error)
        btnYes.text = context.getString(R.string.lb_yes)
        btnCancel.text = context.getString(R.string.lb_no)

        btnCancel.setOnClickListener {
            try {
                dialog.dismiss()
                DataService.getInstance().fpxReady = false
                val i = Intent(context, SearchFlightActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                context.startActivity(i)
                (context as android.app.Activity).finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnYes.setOnClickListener {
            dialog.dismiss()
            DataService.getInstance().fpxReady = false
            checkout(1, context, listener)
        }
        dialog.show()
    }

    /**
     * The guards run in order: no connectivity (status 0) opens NetworkErrorActivity; missing
     * traveller info outside offline mode opens TravellerInfoActivity; otherwise the call proceeds
     * only when canCheckout is true. With canCheckout false, nothing happens. The result reaches
     * the caller through responseHelper, not through a return value.
     */
    fun checkout(type: Int, context: Context, responseHelper: ResultCallback) {
        if (NetworkUtils.getConnectivityStatus(context) == 0) {
            context.startActivity(Intent(context, NetworkErrorActivity::class.java))
            return
        }

        MyApplication.clickMe("Shopping Cart Page","checkout button clicked")

        if (needsTravellerInfo && !DataService.getInstance().isOfflineMode) {
            context.startActivity(Intent(context, TravellerInfoActivity::class.java))
            return
        }

        if (canCheckout) {
            CommonHelper.getInstance().showLoading(context)
            val islandsClient = CyrazoManager.getInstance().client
            // The callback is registered on CyrazoManager before the client call so the checkout
            // response can reach it.
            CyrazoManager.getInstance().listener = responseHelper

            // The offline branch needs a non-empty cartItems list; offline mode with an empty or
            // null cart falls through to the online-style call below.
            if (DataService.getInstance().isOfflineMode && DataService.getInstance().cartItems != null && DataService.getInstance().cartItems.isNotEmpty()) {
                val journeyList = arrayListOf<cyraZoJourneyInfo>()
                try {
                    // Journeys come only from the first itinerary, and null entries are skipped.
                    // With no itineraries, the exception is printed and checkout still runs with
                    // an empty journey list.
                    val itinerary = DataService.getInstance().itineraries[0]
                    val jny = itinerary.journeys
                    for (journey in jny) if (journey != null) journeyList.add(journey)
                } catch (e: Exception) { e.printStackTrace() }

                // A retail client with no email and mobile equal to -1L is replaced by client info
                // built by ItineraryHelper; otherwise the stored retail client is sent.
                if (DataService.getInstance().retailClientInfo.email == null &&
                    DataService.getInstance().retailClientInfo.mobile == -1L) {
                    islandsClient.checkout(
                        -1, DataService.getInstance().orderNumber, type,
                        ItineraryHelper.INSTANCE.buildClientInfo(), DataService.getInstance().pageIndex, journeyList
                    )
                } else {
                    islandsClient.checkout(
                        -1, DataService.getInstance().orderNumber, type,
                        DataService.getInstance().retailClientInfo, DataService.getInstance().pageIndex, journeyList
                    )
                }
            } else {
                // This path sends no order number and passes the customer profile id where the
                // offline path passes pageIndex, along with the journeys stored in
                // selectedJourneys.
                islandsClient.checkout(
                    -1, null, type,
                    DataService.getInstance().retailClientInfo,
                    MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()),
                    DataService.getInstance().selectedJourneys
                )
            }
        }
    }

    /**
     * Stores the payment product found in the add-on cart on DataService. When one exists outside
     * offline mode, both pay-now and pay-later buttons are shown. Otherwise pay-later is hidden
     * and the checkout label is chosen by precedence: update passengers first, then confirm or pay
     * when canCheckout is set, else the plain checkout text.
     */
    fun applyPaymentButtons(context: Context, btnPL: Button, btnCheckout: Button, contentBase: ContentBaseBinding) {
        DataService.getInstance().selectedProduct = AddonsCartManager.findPaymentProduct()
        if (DataService.getInstance().selectedProduct != null && !DataService.getInstance().isOfflineMode) {
            btnPL.visibility = View.VISIBLE
            btnCheckout.visibility = View.VISIBLE
            btnCheckout.text = context.getString(R.string.lbl_paynow)
            btnPL.text = context.getString(R.string.lbl_paylater)
        } else {
            val constraintSet = ConstraintSet()
            val layout = contentBase.sectionOne
            constraintSet.clone(layout)
            // pin the guide line to the parent's start
            constraintSet.clear(contentBase.divider.id, ConstraintSet.END)
            // Connecting the divider's start to the parent's start after clearing its end
            // collapses the left section, so the single checkout button can take the row.
            constraintSet.connect(contentBase.divider.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            constraintSet.applyTo(layout)

            btnPL.visibility = View.GONE
            btnCheckout.visibility = View.VISIBLE
            btnCheckout.text = context.getString(R.string.checkout)
            if (needsTravellerInfo && !DataService.getInstance().isOfflineMode) {
                btnCheckout.text = context.getString(R.string.updatepax)
                return
            }
            if (canCheckout) {
                // Exact comparison with 0.0 means a zero add-on total gives confirm. Because
                // lastPrice comes from showAddOnsTotal, that method must run first for the label
                // to reflect the current cart.
                if (lastPrice == 0.0) btnCheckout.text = context.getString(R.string.confirm)
                else btnCheckout.text = context.getString(R.string.btn_pay_string)
            }
        }
    }

    /**
     * Sums cart add-on prices by SKU, subtracts discount and shows the result. AC-BAG matches any
     * SKU containing it, while the other codes need an exact case-sensitive match, and SKUs
     * outside these groups add nothing. Example: a 5000 bag plus a 1500 meal with discount 500
     * gives a total of 6000.
     */
    fun showAddOnsTotal(txtTotal: TextView, products: Array<cyraZoTravelProductInfo>) {
        if (DataService.getInstance().cartItems == null) return
        var sumBag = 0L; var sumCoo = 0L; var sumSms = 0L; var sumIns = 0L
        var sumCom = 0L; var sumMea = 0L; var sumSna = 0L
        for (i in DataService.getInstance().cartItems.indices) {
            val sku = DataService.getInstance().cartItems[i].product.sku
            AppLogger.e("addonsku", "" + sku)
            if (DataService.getInstance().cartItems[i].product.sku.contains("AC-BAG", ignoreCase = false)) sumBag += DataService.getInstance().cartItems[i].product.price.amount
            if (DataService.getInstance().cartItems[i].product.sku.equals("AC-COO", ignoreCase = false) ||
                DataService.getInstance().cartItems[i].product.sku.equals("AC-NOR", ignoreCase = false) ||
                DataService.getInstance().cartItems[i].product.sku.equals("AC-FRE", ignoreCase = false)) sumCoo += DataService.getInstance().cartItems[i].product.price.amount
            if (DataService.getInstance().cartItems[i].product.sku.equals("AC-INS", ignoreCase = false)) sumIns += DataService.getInstance().cartItems[i].product.price.amount
            if (DataService.getInstance().cartItems[i].product.sku.equals("AC-SMS", ignoreCase = false)) sumSms += DataService.getInstance().cartItems[i].product.price.amount
            if (DataService.getInstance().cartItems[i].product.sku.equals("AC-COM", ignoreCase = false)) sumCom += DataService.getInstance().cartItems[i].product.price.amount
            if (DataService.getInstance().cartItems[i].product.sku.equals("AC-MEA", ignoreCase = false)) sumMea += DataService.getInstance().cartItems[i].product.price.amount
            if (DataService.getInstance().cartItems[i].product.sku.equals("AC-SNA", ignoreCase = false)) sumSna += DataService.getInstance().cartItems[i].product.price.amount
        }
        var sum = 0L
        // The separate buckets are only added together; none of them is used on its own.
        sum = sum + sumBag + sumCoo + sumSms + sumIns + sumCom + sumMea + sumSna
        // If discount is larger than the sum, the total is negative and is shown that way.
        val total = sum - discount
        try {
            // The scale comes from the first product's countryID. An empty products array throws
            // here, and the empty catch below leaves the text unchanged.
            val priceCount = AmountFormatter.getInstance().getDecimals(products[0].price.countryID)
            if (priceCount == 0) {
                val amt = total.toString()
                // Even when the scale is 0, the amount is first read with scale 2: 12345 becomes
                // 123.45. The integer pattern below then rounds it to 123 for display.
                val convertedTotal = BigDecimal(BigInteger(amt), 2).toDouble()
                var cartTotal: Double = convertedTotal
                // When searchFormCountryId is 616, the amount is rebuilt with scale 0, so 12345 stays
                // 12345.0 instead of becoming 123.45.
                if (DataService.getInstance().searchFormCountryId == 616) {
                    cartTotal = BigDecimal(BigInteger(amt), priceCount).toDouble()
                }
                val formatter2 = DecimalFormat("###,###,###,###,###,###")
                // Outside offline mode, the add-on total is added to runningTotal, so the text
                // shows flights and add-ons together.
                if (!DataService.getInstance().isOfflineMode) {
                    runningTotal += cartTotal
                    lastPrice = cartTotal
                    txtTotal.text = DataService.getInstance().cartItems[0].product.price.currency + " " + formatter2.format(runningTotal)
                } else {
                    txtTotal.text = DataService.getInstance().cartItems[0].product.price.currency + " " + formatter2.format(lastPrice)
                }
            } else {
                val amt = total.toString()
                // This branch takes its scale from the first cart item's countryID rather than
                // from products[0]; at scale 2, a total of 6000 becomes 60.00.
                val cartTotal = BigDecimal(BigInteger(amt), AmountFormatter.getInstance().getDecimals(DataService.getInstance().cartItems[0].product.price.countryID))
                // Unlike the pattern without decimals above, this one always shows two decimal
                // places.
                val formatter2 = DecimalFormat("###,###,###,###,###,###,##0.00")
                if (!DataService.getInstance().isOfflineMode) {
                    runningTotal += cartTotal.toDouble()
                    lastPrice = cartTotal.toDouble()
                    txtTotal.text = DataService.getInstance().cartItems[0].product.price.currency + " " + formatter2.format(runningTotal)
                } else {
                    // Offline, only lastPrice is updated and shown; runningTotal is left as it
                    // was.
                    lastPrice = cartTotal.toDouble()
                    txtTotal.text = DataService.getInstance().cartItems[0].product.price.currency + " " + formatter2.format(lastPrice)
                }
            }
        } catch (e: Exception) { /* ignore */ }
    }

    /**
     * Adds up fares for products whose first trip starts at an origin with ID equal to type. The
     * first passenger's id picks the bucket: price plus all fees, times that passenger count from
     * SearchFlightActivity. Example: price 10000 with fees 2000 and 500 and adultCount 2 gives
     * 25000. A later product with the same passenger id overwrites the earlier bucket rather than
     * adding to it.
     */
    fun showFlightTotal(type: Int, txtTotal: TextView, products: Array<cyraZoTravelProductInfo>): String {
        var adultAmt = 0L; var childAmt = 0L; var infantAmt = 0L
        for (i in products.indices) {
            val tripss = products[i].trips
            val keys = products[i].trips.keys.toTypedArray()
            // The origin is read from the trip under the first key of the trips map; a missing
            // trip throws through !!.
            val origin = tripss[keys[0]]!!.origin
            if (type == origin.getID()) {
                when (products[i].passengers[0].id) {
                    1 -> {
                        adultAmt = products[i].price.amount
                        for (j in products[i].fees.indices) adultAmt += products[i].fees[j].amount
                        adultAmt *= SearchFlightActivity.adultCount
                    }
                    2 -> {
                        childAmt = products[i].price.amount
                        for (j in products[i].fees.indices) childAmt += products[i].fees[j].amount
                        childAmt *= SearchFlightActivity.childCount
                    }
                    7 -> {
                        infantAmt = products[i].price.amount
                        for (j in products[i].fees.indices) infantAmt += products[i].fees[j].amount
                        infantAmt *= SearchFlightActivity.infantCount
                    }
                }
            }
        }
        val result: String
        // cartTotal is parsed as a BigInteger below, so it must hold only digits.
        val cartTotal = AppHelpers.concatWithLong("", adultAmt + childAmt + infantAmt)
        val priceCount = AmountFormatter.getInstance().getDecimals(products[0].price.countryID)
        // Uses the same scale handling as showAddOnsTotal. The text shows the accumulated
        // runningTotal, but the returned string holds only this call's amount.
        if (priceCount == 0) {
            var convertedTotal = BigDecimal(BigInteger(cartTotal), 2).toDouble()
            if (DataService.getInstance().searchFormCountryId == 616) {
                // Same special case as in showAddOnsTotal: scale 0 instead of 2 when searchFormCountryId is
                // 616.
                convertedTotal = BigDecimal(BigInteger(cartTotal), priceCount).toDouble()
            }
            runningTotal += convertedTotal
            val formatter2 = DecimalFormat("###,###,###,###,###,###")
            txtTotal.text = products[0].price.currency + " " + formatter2.format(runningTotal)
            displayedTotal = runningTotal
            // For 25000 this returns "250"; the scaled branch below returns "250.00" at scale 2.
            result = formatter2.format(convertedTotal)
        } else {
            val bigTotal = BigDecimal(BigInteger(cartTotal), AmountFormatter.getInstance().getDecimals(products[0].price.countryID))
            runningTotal += bigTotal.toDouble()
            val formatter2 = DecimalFormat("###,###,###,###,###,###,##0.00")
            txtTotal.text = products[0].price.currency + " " + formatter2.format(runningTotal)
            displayedTotal = runningTotal
            result = formatter2.format(bigTotal.toDouble())
        }
        return result
    }

    /**
     * Gets a payment session client for the activity, points the response listener at
     * responseHelper and stores the client in DataService.sessionStore, which startPayment reads
     * back. Any exception, including a context that is not an Activity, is only logged.
     */
    fun initPayment(context: Context, responseHelper: ResultCallback) {
        try {
            val sessionClient = MPointResponseHandler.getInstance().getClient(context as android.app.Activity)
            MPointResponseHandler.getInstance().listener = responseHelper
            DataService.getInstance().sessionStore = sessionClient
            startPayment(context, responseHelper)
        } catch (e: Exception) {
            AppLogger.e("Payment", "Setup fails")
        }
    }

    /**
     * Builds the payment request from DataService.order and the profile phone and email, with the
     * language fixed to us, then hands it to the stored session. Results come back through the
     * listener set in initPayment.
     */
    fun startPayment(context: Context, responseHelper: ResultCallback) {
        val language = PaymentSession.Language.us
        try {
            paymentInProgress = true
            val applicationContext = MyApplication.getAppContext()
            val phone = MyApplication.getInstance().get_profileMobileNumber(applicationContext)
            val email = MyApplication.getInstance().get_profileEmail(applicationContext)
            var currency = DataService.getInstance().order.total.countryID
            var totalPrice = DataService.getInstance().order.total.amount
            val HMCCODE = DataService.getInstance().order.orderNo
            val HMC = DataService.getInstance().order.hmac
            val totalDiscount = discount

            // The discount applies only when it is positive and below the total: 20000 with 500
            // gives 19500, while a discount of 20000 or more leaves the total unchanged.
            if (totalDiscount > 0L && totalPrice > totalDiscount) totalPrice -= totalDiscount

            // A currency id that is not positive falls back to 603, and cty multiplies the id by
            // 100, so 603 gives 60300.
            if (currency <= 0) currency = 603
            val cty = 100 * currency
            // A null or empty token is sent as null.
            val _authToken: String? =
                if (DataService.getInstance().currentToken == null || DataService.getInstance().currentToken.isEmpty()) null
                else DataService.getInstance().currentToken

            val mbpClientInfo: mPointInitializePaymentInfo?
            if (DataService.getInstance().isOfflineMode) {
                val s = DataService.getInstance().order.id.toString() + DataService.getInstance().order.orderNo
                mbpClientInfo = if (totalPrice > 0) {
                    mPointInitializePaymentInfo(
                        totalPrice, CountryConfig.COUNTRIES.getValues().get(currency),
                        cty, phone, email, language, s, null, HMC,
                        ItineraryHelper.INSTANCE.buildPointClientInfo(), DataService.getInstance().order.total.currencyId,
                        100, _authToken
                    )
                } else {
                    context.startActivity(Intent(context, MYBPurchaseSummaryActivity::class.java))
                    (context as android.app.Activity).finish()
                    null
                }
            } else {
                // Online, the reference is the order number alone, or id plus order number while
                // fpxReady is set. The client info comes from DataService.pointClientInfo instead
                // of being rebuilt.
                var st = DataService.getInstance().order.orderNo
                if (DataService.getInstance().fpxReady) {
                    st = DataService.getInstance().order.id.toString() + DataService.getInstance().order.orderNo
                }
                mbpClientInfo = mPointInitializePaymentInfo(
                    totalPrice, CountryConfig.COUNTRIES.getValues().get(currency),
                    cty, phone, email, language, st, null, HMC,
                    DataService.getInstance().pointClientInfo, DataService.getInstance().order.total.currencyId,
                    100, _authToken
                )
            }

            // This reads the session stored by initPayment, so calling startPayment on its own
            // depends on an earlier initPayment.
            val session = DataService.getInstance().sessionStore
            session.initializePayment(mbpClientInfo!!)
        } catch (e: Exception) {
            // Every failure hides the loader, so the screen does not stay blocked.
            CommonHelper.getInstance().hideLoading()
            AppLogger.e("Payment", "init fails")
        }
    }

    /**
     * Returns the selected journeys that have at least one cart item with the same tag and one of
     * the listed add-on SKUs, matched without regard to case. AC-INS and AC-SMS do not count. An
     * empty or null journey list or cart gives an empty array.
     */
    fun getSelectedJourneys(): Array<cyraZoJourneyInfo> {
        val arraylist = ArrayList<cyraZoJourneyInfo>()
        // A journey is added at most once: the break stops scanning the cart after its first
        // matching add-on. The output follows the order of selectedJourneys.
        if (DataService.getInstance().selectedJourneys != null && DataService.getInstance().selectedJourneys.size > 0) {
            for (j in 0 until DataService.getInstance().selectedJourneys.size) {
                if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size > 0) {
                    for (i in DataService.getInstance().cartList.indices) {
                        val cartItem = DataService.getInstance().cartList[i]
                        val info = cartItem.product
                        // Every cart product is cast to cyraZoTravelProductInfo, so any other
                        // product type throws.
                        if ((info as cyraZoTravelProductInfo).tag == DataService.getInstance().selectedJourneys[j].tag) {
                            val sku = (cartItem.product as cyraZoTravelProductInfo).sku
                            if (sku.equals("AC-MEA", ignoreCase = true) ||
                                sku.equals("AC-COM", ignoreCase = true) ||
                                sku.equals("AC-COO", ignoreCase = true) ||
                                sku.equals("AC-FRE", ignoreCase = true) ||
                                sku.equals("AC-NOR", ignoreCase = true) ||
                                sku.equals("AC-BAG", ignoreCase = true) ||
                                sku.equals("AC-SNA", ignoreCase = true)
                            ) {
                                arraylist.add(DataService.getInstance().selectedJourneys[j])
                                break
                            }
                        }
                    }
                }
            }
        }
        return arraylist.toTypedArray()
    }

    /**
     * Throws on an empty array, since it always reads the first product.
     */
    fun getCurrency(products: Array<cyraZoTravelProductInfo>): String = products[0].price.currency

    /**
     * Looks up the fare brand by the string form of type. If one is found, the title shows its
     * name in upper case in white, and the background colour comes from the first listed code that
     * the brand reference contains. A reference with none of these codes keeps its background, and
     * a missing brand leaves the views untouched.
     */
    fun applyFareBrandColor(context: Context, rel: RelativeLayout, txtTitle: TextView, type: Int) {
        val cache = if (DataService.getInstance().fareBrandsByTag != null)
            DataService.getInstance().fareBrandsByTag[type.toString()]
        else null
        cache?.let {
            txtTitle.text = it.name.uppercase(Locale.getDefault())
            AppHelpers.setTextColorRes(context, R.color.colorWhite, txtTitle)
            when {
                it.reference.contains("EP") -> AppHelpers.setLayoutBackground(context, R.color.colorValueFare, rel)
                it.reference.contains("EF") -> AppHelpers.setLayoutBackground(context, R.color.colorPremiumFare, rel)
                it.reference.contains("BF") -> AppHelpers.setLayoutBackground(context, R.color.colorBussinessFlexiFare, rel)
                it.reference.contains("BP") -> AppHelpers.setLayoutBackground(context, R.color.colorBussinessPromoFare, rel)
                it.reference.contains("EU") -> AppHelpers.setLayoutBackground(context, R.color.colorSuperSaverFare, rel)
            }
        }
    }
}
