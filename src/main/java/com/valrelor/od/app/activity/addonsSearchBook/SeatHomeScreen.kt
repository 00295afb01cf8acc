/*
 * Runs the seat step of the add-ons flow for one journey tab: it lists that journey's trips and
 * sends the chosen trip to seat selection. onCreate reads the zero-based tab from the intent and
 * wires four buttons through ButtonClickListener. onResume either shows an infant seat restriction
 * or fills the trip list, recounts the cart badge, and enables Confirm only when
 * DataService.seatCartsByTag holds items for tag position + 1. setIndex submits a booking for the
 * tapped trip, and the ResultCallback overloads either open SeatSelectionActivity, open the cart,
 * show an error popup or just hide the spinner. Confirm merges the tag's seat items into
 * CartManager.currentCart, while back or exit clears that tag's list.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.AddOnsActivity
import com.valrelor.od.app.activity.ContactUsActivity
import com.valrelor.od.app.activity.NetworkErrorActivity
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.activity.SeatSelectionActivity
import com.valrelor.od.app.utility.Constants
import app.addons.home.AddonsCartManager
import app.addons.home.TripSeatAdapter
import app.addons.home.state.SeatViewModel
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu
import app.cart.CartManager
import app.cart.BookingSubmitter
import app.cart.CartHelper
import app.cart.DataService
import app.cart.CyrazoManager
import app.config.CommonHelper
import app.config.ErrorPopup
import app.config.NetworkUtils
import app.databinding.CartLayoutBinding
import app.http.response.HttpClient
import app.callback.IntCallback
import app.listeners.ResultCallback
import lib.payment.sdk.PaymentSession
import sdk.mretail.core.PlannerContext
import app.cyrazo.TypedMap

/**
 * Implements IntCallback to receive setIndex and ResultCallback to receive the many
 * processResponse overloads that BookingSubmitter and CyrazoManager call back into.
 */
class SeatHomeScreen : FragmentActivity(), IntCallback, ResultCallback{

    private lateinit var binding: CartLayoutBinding
    private lateinit var viewModel: SeatViewModel
    private lateinit var customBurgerMenu: NavigationMenu
    /**
     * Set to this activity in onCreate; setIndex and processResponse use it to build intents and
     * show the loading spinner.
     */
    lateinit var context: Context
    /**
     * Always this activity; it is passed to BookingSubmitter, to CyrazoManager as its listener and
     * to the cart screen, so their results arrive at the processResponse overloads below.
     */
    lateinit var callback: ResultCallback
    /**
     * Zero-based journey tab, while journey tags and seatCartsByTag keys are one-based, so tab 0
     * reads tag 1 and tab 2 reads tag 3 throughout this class.
     */
    private var position = DEFAULT_POSITION
    /**
     * Created at the end of onCreate; setIndex depends on it being set before any trip is tapped.
     */
    private lateinit var presenter: BookingSubmitter
    /**
     * Assigned only in setIndex, from DataService.selectedProducts at the tapped trip index.
     */
    private lateinit var selectedProduct: cyraZoTravelProductInfo

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.seat_home)
        viewModel = ViewModelProviders.of(this).get(SeatViewModel::class.java)
        context=this
        callback=this
        // A missing extra falls back to 0, the first journey tab.
        position=intent.getIntExtra("tabPosition",0)
        val prefilled:Boolean=intent.getBooleanExtra("prefilled",false)
        binding.txtThird.setText(resources.getString(R.string.lbl_seat_header))
        // Publishes the tab in a static on AddOnsActivity so other add-on screens read the same
        // journey.
        AddOnsActivity.selectedJourneyTab=position
        customBurgerMenu = NavigationMenu(this, this, false)
        // Writes the redesign add-ons preference into the shared DataService before the rest of
        // the flow runs.
        DataService.getInstance().addonsPref = Constants.AddonsPref.REDESIGN
        CommonHelper.getInstance().bindLoginLayout(findViewById<View>(R.id.drawerLayout), this)
        // actions: 0 menu, 1 confirm, 2 back, 3 cart
        binding.imgBottom.setOnClickListener(ButtonClickListener(0, this))
        binding.buttonPay.setOnClickListener(ButtonClickListener(1, this))
        binding.imgTop.setOnClickListener(ButtonClickListener(2, this))
        binding.imgMiddle.setOnClickListener(ButtonClickListener(3, this))
        presenter  =  BookingSubmitter()
        callback=this
        // Runs the product distribution for this tab; setIndex repeats it with the same tab after
        // emptying the three onward seat lists.
        CartManager.getInstance().distributeProducts(position)
    }


    override fun onBackPressed() {
        // Back goes through the same confirmation as the top image button instead of finishing at
        // once.
        confirmExit()
    }

    /**
     * Click handler keyed by an action code; context is typed Any and each branch casts it to
     * SeatHomeScreen, so it must be built with that activity.
     */
    class ButtonClickListener(val action: Int, val context: Any) : View.OnClickListener {
        @SuppressLint("SetTextI18n")
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    (context as SeatHomeScreen).customBurgerMenu.toggleDrawer(true)
                }
                3 -> {
                    (context as SeatHomeScreen).let { AddonsCartManager.openCartScreen(it,it.callback,false,false) }
                }
                2 -> {
                    (context as SeatHomeScreen).confirmExit()
                }
                1 -> {
                    // Order matters: seats are merged into currentCart before the home screen
                    // starts, so AddonsHomeActivity sees the updated cart.
                    addSeatAddons(context as SeatHomeScreen)
                    val returnIntent = Intent(context, AddonsHomeActivity::class.java)
                    // Returns the zero-based tab under the tabPos key so the home screen can
                    // reopen the same journey.
                    returnIntent.putExtra("tabPos",(context as SeatHomeScreen).position)
                    (context as SeatHomeScreen).setResult(Activity.RESULT_OK, returnIntent)
                    // CLEAR_TOP brings a running AddonsHomeActivity forward and removes the
                    // activities above it in the stack.
                    returnIntent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
                    context.startActivity(returnIntent)
                    (context as SeatHomeScreen).finish()

                }
                else -> {
                }
            }
        }

        /**
         * Copies the seat items stored for tag position + 1 into currentCart, replacing each
         * matching item or else appending it; any exception, such as a failed cast, is printed and
         * swallowed, so Confirm still navigates away.
         */
        private fun addSeatAddons(context: SeatHomeScreen) {
            try {
                // Offline mode empties CartManager.addOnItems before merging.
                if (DataService.getInstance().offlineMode)
                    CartManager.getInstance().addOnItems.clear()

                if (CartManager.getInstance().currentCart == null)
                    // A null cart becomes an empty list so the appends below cannot hit null.
                    CartManager.getInstance().currentCart= ArrayList()

                val map = DataService.getInstance().seatCartsByTag
                // Nothing is merged when the map is missing, has no entry for this tag or its
                // entry is empty.
                if (map != null && map[context.position + 1] != null && map[context.position + 1]!!.size > 0) {
                    // Only the values are used; the inner map keys play no part in matching.
                    for ((_, value) in map[context.position + 1]!!) {
                        if (!context.replaceMatchingAddon(value))
                            CartManager.getInstance().currentCart.add(value)
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    /**
     * Overwrites every cart item that matches the given one and reports whether any did. A match
     * needs the same tag and sku (both case-insensitive), the same traveler ID, the same origin on
     * the first trip and the same destination on the last trip. Both products are cast to
     * cyraZoTravelProductInfo, and an empty trips map fails at index 0.
     */
    private fun replaceMatchingAddon(item: cyraZoCartItem): Boolean {
        var replaced = false
        // An empty cart returns false, so the caller appends the item.
        if (CartManager.getInstance().currentCart.size > 0) {
            for (index in 0 until CartManager.getInstance().currentCart.size) {
                val prod: cyraZoCartItem = CartManager.getInstance().currentCart[index]
                val addonsProduct = (prod.product as cyraZoTravelProductInfo)
                val inputProduct = (item.product as cyraZoTravelProductInfo)
                // Trip counts give the index of the last trip key below.
                val sizeInputProduct = inputProduct.trips.size
                val addonslength = addonsProduct.trips.size
                if (prod.product.getTag().equals(item.product.getTag(), true) && addonsProduct.sku.equals(inputProduct.sku, true)) {
                    if (prod.getTraveler().getID() == item.getTraveler().getID()) {
                        // First and last trips follow key order; with keys A, B, C the origin of A
                        // and the destination of C are compared.
                        if ((addonsProduct.trips[addonsProduct.trips.keys.toTypedArray().get(0)]?.getOrigin()?.getID() ==
                                        inputProduct.trips[inputProduct.trips.keys.toTypedArray().get(0)]?.getOrigin()!!.getID())
                                && (addonsProduct.trips[addonsProduct.trips.keys.toTypedArray().get(addonslength - 1)]!!.destination.getID() == inputProduct.trips[inputProduct.trips.keys.toTypedArray().get(sizeInputProduct - 1)]!!.destination.getID())) {
                            // Replacing in place keeps the cart size unchanged, so the index loop
                            // stays valid and later duplicates are replaced as well.
                            CartManager.getInstance().currentCart[index] = item
                            replaced = true
                        }
                    }
                }
            }
        }
        return replaced

    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        // Runs again on each return, for example after SeatSelectionActivity, so the list, badge
        // and Confirm state are rebuilt each time.
        super.onResume()
        // One-based journey tag for this tab; tab 0 gives tag 1.
        val i=position +1
        CommonHelper.getInstance().hideLoading()
        // With two or more infants in the search, the trip list is hidden and only the restriction
        // notice shows.
        if(SearchFlightActivity.infantCount>=2){
            binding.layoutThird.visibility=View.VISIBLE
            binding.recyclerJourneys.visibility=View.GONE
            val seatRestrictText = SpannableString(getString(R.string.lbl_seat_restrict))
            val clickableSpan1: ClickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val intent = Intent(this@SeatHomeScreen, ContactUsActivity::class.java)
                    startActivity(intent)
                }
            }
            // The link covers characters 6 to 14 of the resource text (end index 15 is exclusive);
            // these offsets must line up with the word meant to open Contact Us.
            seatRestrictText.setSpan(clickableSpan1, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val fcsColor = ForegroundColorSpan(resources.getColor(R.color.colorerrortext))
            seatRestrictText.setSpan(fcsColor, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.txtSecond.text=seatRestrictText
            // Without LinkMovementMethod the ClickableSpan never receives taps.
            binding.txtSecond.movementMethod = LinkMovementMethod.getInstance()
        }else{
            binding.layoutThird.visibility=View.GONE
            binding.recyclerJourneys.visibility=View.VISIBLE
            binding.recyclerJourneys.isNestedScrollingEnabled=false
            // The adapter gets the merged trips of journey i, the sorted travelers, the tag and
            // the first travel product, and it calls back into this activity; getJourneyByTag must
            // return non-null here.
            binding.recyclerJourneys.adapter= TripSeatAdapter(this,AddonsCartManager.mergeTrips( AddonsCartManager.getJourneyByTag(i)!!.getTrips() ).toTypedArray(),
                    CartHelper.getInstance().sortedTravelers, i, DataService.getInstance().travelProducts[0],
                    this)
            // Orientation value 1 is LinearLayoutManager.VERTICAL.
            val layoutManager = LinearLayoutManager(this, 1, false)
            binding.recyclerJourneys.layoutManager = layoutManager
        }

        // Online, the add-ons cart count restarts at 1 and then gains the add-on count. With three items
        // it is 4 online and 3 offline.
        if (!DataService.getInstance().offlineMode)
            DataService.getInstance().addonsCartCount = 1
        if (CartManager.getInstance().currentCart == null) {
            // A null cart is replaced so the size reads below cannot fail.
            CartManager.getInstance().currentCart = ArrayList()
        }
        if (DataService.getInstance().offlineMode) {
            DataService.getInstance().addonsCartCount = CartManager.getInstance().currentCart.size
        } else {
            DataService.getInstance().addonsCartCount = DataService.getInstance().addonsCartCount + CartManager.getInstance().currentCart.size
        }
        CartManager.getInstance().updateCountView(binding.txtFirst)
        // A connectivity status of 0 is treated as offline and shows the network error screen
        // instead of updating Confirm.
        if (NetworkUtils.getConnectivityStatus(this) == 0) {
            val netIntent = Intent(this, NetworkErrorActivity::class.java)
            startActivity(netIntent)
        } else {
            binding.buttonPay.text = getString(R.string.confirm)
            val map = DataService.getInstance().seatCartsByTag
            // Confirm is enabled only when this tab's tag has at least one seat item; otherwise it
            // is dimmed to half opacity and ignores taps.
            if (map != null && map[position + 1] != null && map[position + 1]!!.size > 0) {
                binding.buttonPay.isEnabled = true
                binding.buttonPay.isClickable = true
                binding.buttonPay.alpha = 1f
            } else {
                binding.buttonPay.isEnabled = false
                binding.buttonPay.isClickable = false
                binding.buttonPay.alpha = 0.5f
            }
        }
    }

    private fun confirmExit() {
        // The dialog shows when seatCartsByTag has any key at all, even one for another tab; if
        // there are none, the screen closes at once.
        if (DataService.getInstance().seatCartsByTag != null && DataService.getInstance().seatCartsByTag.size > 0) {
            CommonHelper.getInstance().showExitConfirmDialog(getString(R.string.error_title),
                    "Selected Addons will not be saved. Do you want to proceed?",
                    this,
                    object : CommonHelper.ConfirmListener {
                        override fun onConfirm() {
                            clearTabAndFinish()
                        }

                        // Cancelling leaves the screen open and the selections untouched.
                        override fun onCancel() {

                        }
                    })
        } else {
            clearTabAndFinish()
        }
    }

    /**
     * Empties only this tab's seat list and keeps its key; lists for other tabs survive.
     */
    private fun clearTabAndFinish() {
        if (DataService.getInstance().seatCartsByTag != null) {
            if (DataService.getInstance().seatCartsByTag[position + 1] != null)
                DataService.getInstance().seatCartsByTag[position + 1]!!.clear()
        }
        finish()
    }

    /**
     * Here the parameter is the trip index inside the journey, not the tab field, which is why
     * this.position is spelled out below.
     */
    override fun setIndex(position: Int) {
        AddOnsActivity.currentTripIndex=position
        if(NetworkUtils.getConnectivityStatus(context)==0){
            val netIntent = Intent(context, NetworkErrorActivity::class.java)
            startActivity(netIntent, null)
        }else{
            CommonHelper.getInstance().showLoading(context)
            // The three onward seat lists are emptied before redistribution, so no products from
            // an earlier trip carry over.
            DataService.getInstance().onwardFreeSeatProducts = ArrayList()
            DataService.getInstance().onwardNormalSeatProducts=ArrayList()
            DataService.getInstance().onwardCoolSeatProducts=ArrayList()
            CartManager.getInstance().distributeProducts(this.position)
            val journey=AddonsCartManager.getJourneyByTag(this.position+1)
            // Finds the product by the origin of the journey's first trip and the one-based tag,
            // then splits it per trip so each trip index maps to one product.
            DataService.getInstance().selectedProducts=DataService.getInstance().splitTrips(CartManager.getInstance().findProductByOriginAndTagId(journey!!.getTrips()[0].getOrigin().getID(),this.position + 1),1)
            // The trip index must fall inside selectedProducts, or this throws.
            selectedProduct = DataService.getInstance().selectedProducts[position]
            AddOnsActivity.currentSeatProduct=selectedProduct
            // The listener is set before the submit so CyrazoManager responses reach this
            // activity.
            CyrazoManager.getInstance().listener = callback
            // A Boolean response leads to processResponse(Boolean, HttpClient, PlannerContext),
            // which opens SeatSelectionActivity; error overloads show the add-to-cart popup.
            presenter.submitBooking(selectedProduct,callback)
        }
    }

    override fun processResponse(p0: Array<out TypedMap<String, Any>>?, p1: HttpClient?, p2: PlannerContext?) {
        // Callbacks may arrive off the main thread, so every overload posts its UI work with
        // runOnUiThread.
        runOnUiThread {
            val error = ErrorPopup()
            error.showErrorPopup(this,getString(R.string.addtocarterr),binding.layoutContainer,0)
        }
    }

    override fun processResponse(p0: HttpClient?, p1: PlannerContext?, p2: Int, p3: String?) {
        runOnUiThread {
            val error = ErrorPopup()
            error.showErrorPopup(this,getString(R.string.addtocarterr),binding.layoutContainer,0)
        }
    }

    override fun processResponse(p0: Array<out cyraZoJourneyInfo>?) {
        runOnUiThread {
            // This and the other overloads that only hide the spinner show no further result on
            // this screen.
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: Boolean, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread{
            CommonHelper.getInstance().hideLoading()
            val intent=Intent(this,SeatSelectionActivity::class.java)
            // Sends the zero-based tab, and the request code kAddOnSeatSelected tags the result
            // for the caller.
            intent.putExtra("tab",position)
            startActivityForResult(intent,Constants.kAddOnSeatSelected)
        }
    }

    override fun processResponse(p0: Boolean, p1: ArrayList<mPointCardInfo>?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: mPointTxnInfo?, p1: Int) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: mPointAccountInfo?, p1: ArrayList<mPointStoredCardInfo>?, p2: PaymentSession?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: mPointCardInfo?, p1: PaymentSession?, p2: Int) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse() {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            // When the v1 flag is off and cartList holds at least as many items as currentCart (3
            // against 3), the cart opens with payment shown; 2 against 3 falls through to the
            // error popup.
            if (!AddOnsActivity.v1&&DataService.getInstance().cartList!=null
                    &&DataService.getInstance().cartList.size>=CartManager.getInstance().currentCart.size) {
                val cartIntent = Intent(context, CartActivityNew::class.java)
                cartIntent.putExtra("showpay",true)
                cartIntent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems())
                startActivity(cartIntent)
            }else if (AddOnsActivity.v1) {
                // Clearing v1 and cartItems means a later response takes the first or error branch
                // instead of reopening the cart again.
                AddOnsActivity.v1= false
                AddonsCartManager.cartItems=ArrayList()
                // In offline mode the v1 branch only resets state and opens nothing.
                if (!DataService.getInstance().offlineMode) {
                    callback=this
                    val retailManager = CyrazoManager.getInstance()
                    retailManager.listener = callback
                    CommonHelper.getInstance().showLoading(this)
                    AddonsCartManager.openCartScreen(this,callback,false,false)
                }
            } else {
                val error = ErrorPopup()
                error.showErrorPopup(this,getString(R.string.addtocarterr),binding.layoutContainer,0)
            }
        }
    }

    override fun processResponse(p0: Exception?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread {
            val error = ErrorPopup()
            // An exception from the request also shows the add-to-cart error popup rather than
            // closing the screen.
            error.showErrorPopup(this,getString(R.string.addtocarterr),binding.layoutContainer,0)
        }
    }

    override fun processResponse(p0: cyraZoOrderInfo?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: Array<out cyraZoTravelProductInfo>?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: Array<out cyraZoTravelProductInfo>?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: Array<out cyraZoTrafficInfo>?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: mProfilePersonalInfo?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: TypedMap<String, Any>?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: Array<out mProfileTravelerInfo>?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: mProfileTravelerInfo?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: Array<out mProfileAddressInfo>?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(p0: mProfileAddressInfo?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

}
