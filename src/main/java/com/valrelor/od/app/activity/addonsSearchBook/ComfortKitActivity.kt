/*
 * Shows the comfort-kit add-on screen for one journey, chosen by the integer "tag" and
 * "tabPosition" intent extras. It lets the user commit the add-ons held in
 * AddonsCartManager.selectedAddons into CartManager's current cart. onCreate clears that shared
 * selection, loads the journey and its trips into ComfortKitViewModel, and builds one header tab
 * from DataService's selected journey at tabPosition. The save button replaces the cart's AC-COM
 * items for this tag with the new selection and returns to AddonsHomeActivity, while back and the
 * menu icon go through confirmAndSave. The many processResponse callbacks each switch to the UI
 * thread: failure replies show an error popup, most others only hide the loading indicator, and
 * the no-argument one decides whether to open the cart.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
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
import com.google.android.material.tabs.TabLayout
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.AddOnsActivity
import com.valrelor.od.app.utility.Constants
import app.addons.home.AddonsCartManager
import app.booking.comfortkit.state.ComfortKitViewModel
import app.boarding.ItineraryHelper
import app.cart.CartManager
import app.cart.DataService
import app.cart.CyrazoManager
import app.callback.DoubleCallback
import app.config.CommonHelper
import app.config.ErrorPopup
import app.databinding.MainBaseBinding
import app.databinding.TicketCardBinding
import app.http.response.HttpClient
import app.listeners.ResultCallback
import lib.payment.sdk.PaymentSession
import sdk.mretail.core.PlannerContext
import app.cyrazo.TypedMap

/**
 * Implements both callback interfaces itself, so it can hand itself to
 * AddonsCartManager.openCartScreen and CyrazoManager as the listener for replies.
 */
class ComfortKitActivity : FragmentActivity(), DoubleCallback, ResultCallback {

    lateinit var comfortKitViewModel: ComfortKitViewModel
    lateinit var binding: MainBaseBinding
    /**
     * Overwritten in onCreate by the "tabPosition" extra, which falls back to 0 when absent. The
     * value indexes DataService's selectedJourneys and is passed back to AddonsHomeActivity as
     * "tabPos".
     */
    var tabPosition = 1
    /**
     * Decimal text of the integer "tag" extra, or "0" when absent. It is turned back into an Int
     * with toInt() for every AddonsCartManager lookup by tag.
     */
    lateinit var tag: String
    lateinit var cartCountView: TextView
    lateinit var context: Context
    /**
     * Set to this in onCreate and again before the cart is reopened; the non-null assertions at
     * openCartScreen rely on that.
     */
    var callback: ResultCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.addons_comforkit_home_layout
        )

        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes; onCreate still refills tag, journeyInfo and trips each time it runs.
        comfortKitViewModel =
            ViewModelProviders.of(this).get(ComfortKitViewModel::class.java)

        if (intent != null) {
            tabPosition = intent.getIntExtra("tabPosition", 0)
            tag = intent.getIntExtra("tag", 0).toString()
            comfortKitViewModel.tag = intent.getIntExtra("tag", 0).toString()

        }
        // Empties the shared selection left by an earlier screen, so the save button commits only
        // add-ons picked here.
        if (AddonsCartManager.selectedAddons.size > 0) {
            AddonsCartManager.selectedAddons.clear()
        }

        context = this
        callback = this
        // The journey is looked up by the tag as an Int; tag always holds integer text because it
        // comes from getIntExtra.
        comfortKitViewModel.journeyInfo = AddonsCartManager.getJourneyByTag(tag.toInt())

        // Sets the view model's loaded flag only when the cart already contains an item with SKU
        // AC-COM; otherwise the flag keeps the view model's own value.
        if (AddonsCartManager.hasAddonWithSku("AC-COM")) {
            comfortKitViewModel.loaded = true
        }
        comfortKitViewModel.tag = tag

        comfortKitViewModel.trips = comfortKitViewModel.journeyInfo.getTrips()
        comfortKitViewModel.activity = this

        binding.menuIcon.setOnClickListener {
            confirmAndSave()
        }
        // The back icon opens the cart screen instead of leaving, with this activity as the reply
        // callback.
        binding.backIcon.setOnClickListener {
            AddonsCartManager.openCartScreen(this, callback!!, false, false)
        }

        cartCountView = binding.root.findViewById(R.id.textcartcounts)
        CartManager.getInstance().updateCountView(cartCountView)

        // Stores the first trip's origin id in the shared companion field. The trips list must be
        // non-empty, or indexing 0 throws.
        originId = comfortKitViewModel.trips[0].origin.id
        val rv = binding.recyclerView
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(application)
        rv.layoutManager = mLayoutManager
        binding.setViewModel(comfortKitViewModel)
        // Clearing first makes the tab added below the only one, so tabCount == 0 holds at addTab
        // and that tab is selected.
        binding.tabs.removeAllTabs()
        val tab: TabLayout.Tab = binding.tabs.newTab();
        val itemBusinessBinding: TicketCardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.tab_item, null, false
        );

        // tabPosition must be a valid index into journeysForBooking, and that entry must be an
        // cyraZoJourneyInfo, or the cast throws.
        itemBusinessBinding.originTextView.setText((DataService.getInstance().selectedJourneys[tabPosition] as cyraZoJourneyInfo).getOrigin().getExternalID());
        itemBusinessBinding.destinationTextView.setText((DataService.getInstance().selectedJourneys[tabPosition] as cyraZoJourneyInfo).getDestination().getExternalID());
        // Departure time is formatted in the destination's time zone, read from its properties
        // under Constants.TIMEZONEPROPERTYCODE. A missing entry yields null, and the cast to a
        // non-null String then throws.
        itemBusinessBinding.dateTextView.setText(
            CommonHelper.getInstance()
                .formatTimestampWithOffset(
                    (DataService.getInstance()
                        .selectedJourneys[tabPosition] as cyraZoJourneyInfo).getDeparture(),
                    (DataService.getInstance()
                        .selectedJourneys[tabPosition] as cyraZoJourneyInfo).getDestination()
                        .getProperties()
                        .get(Constants.TIMEZONEPROPERTYCODE) as String,
                    CommonHelper.timeFormat
                )
        );
        itemBusinessBinding.iconView.setImageResource(R.mipmap.arrow_right_pink_icon);
        tab.customView = itemBusinessBinding.root;
        binding.tabs.addTab(tab, binding.tabs.tabCount == 0);

        // Save path: AddonsCartManager first drops the cart's AC-COM items for this tag, then the
        // current selection is added, so saving twice does not stack old and new kits.
        binding.button.setOnClickListener {

            val cartList = AddonsCartManager.selectedAddons

            val cartKey = "AC-COM"
            AddonsCartManager.removeAddonsByTag(tag.toInt(), cartKey)

            //only add new unique cart items.
            for (cartItem in cartList!!) {
                // A result of -1 is treated as no match. For example, with a selection of K1 and
                // K2 and a cart that still matches K1, only K2 is appended.
                val index = AddonsCartManager.findMatchingAddonIndex(
                    cartItem as cyraZoCartItem, CartManager.getInstance().currentCart
                )
                if (index == -1) {
                    CartManager.getInstance().currentCart.add(cartItem)
                }
            }

            // setResult comes before finish, so a caller that started this screen for a result
            // gets RESULT_OK with tabPos. CLEAR_TOP returns to an AddonsHomeActivity already in
            // the task and closes the activities above it, rather than stacking a new one.
            val i = Intent(this, AddonsHomeActivity::class.java)
            i.putExtra("tabPos", tabPosition)
            setResult(Activity.RESULT_OK, i)
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
            finish()

        }
        CommonHelper.getInstance().bindLoginLayout(binding.drawerLayout, this)
    }

    /**
     * Updates the cart badge for this tag from the current selection, then saves the selection
     * through the save button, or just closes the screen when nothing is selected.
     */
    private fun addAddonsToCart() {
        val cartItems = AddonsCartManager.selectedAddons
        AddonsCartManager.updateCartCountForSku(cartItems, "AC-COM", tag, cartCountView)
        // performClick runs the save listener directly, so the cart update and navigation happen
        // before this method returns.
        if (cartItems.isNullOrEmpty()) finish() else binding.button.performClick()
    }

    companion object {
        /**
         * Process-wide and shared by all instances. It holds 1 until an onCreate stores the first
         * trip's origin id, and afterwards keeps the last value written.
         */
        var originId = 1
    }

    override fun onResume() {
        super.onResume()
        // Dismisses any loading indicator still showing when the screen returns to the foreground.
        CommonHelper.getInstance().hideLoading()
    }

    override fun processResponse(
        response: Array<TypedMap<String, Any>>,
        httpClient: HttpClient,
        plannerContext: PlannerContext
    ) {
        // The arguments are ignored. runOnUiThread lets the add-to-cart error popup be shown
        // whichever thread delivers the reply.
        runOnUiThread {
            ErrorPopup().showErrorPopup(
                this,
                getString(R.string.addtocarterr),
                binding.headerLayout,
                0
            )
        }

    }

    /**
     * With a pending selection, the user must confirm before saving; cancelling leaves the screen
     * open with the selection intact. With no selection, it goes straight to addAddonsToCart,
     * which updates the badge and closes the screen.
     */
    private fun confirmAndSave() {
        if ((AddonsCartManager.selectedAddons?.size ?: 0) > 0) {
            CommonHelper.getInstance().showExitConfirmDialog(
                getString(R.string.error_title),
                "selected Addons will not be saved.Do you want to save & proceed?",
                this,
                object : CommonHelper.ConfirmListener {
                    override fun onConfirm() {
                        addAddonsToCart()
                    }
                    override fun onCancel() {

                    }
                })
        } else
            addAddonsToCart()
    }

    override fun processResponse(
        httpClient: HttpClient,
        plannerContext: PlannerContext,
        index: Int,
        details: String?
    ) {
        // Shows the same popup as the other failure overloads; index and details are not used.
        runOnUiThread {
            ErrorPopup().showErrorPopup(
                this,
                getString(R.string.addtocarterr),
                binding.headerLayout,
                0
            )
        }


    }

    override fun processResponse() {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            // Example: with no reload pending, a cartList of 3 against a currentCart of 3 opens
            // CartActivityNew with showpay true. A cartList of 2 against 3, or a null cartList,
            // falls through: it reloads if AddOnsActivity.reloadCartRequested is set and otherwise
            // shows the error popup.
            if (!AddOnsActivity.reloadCartRequested && DataService.getInstance().cartList != null &&
                DataService.getInstance().cartList.size >= CartManager.getInstance()
                    .currentCart.size
            ) {
                startActivity(
                    Intent(
                        context,
                        CartActivityNew::class.java
                    ).putExtra("showpay", true).putExtra(
                        "isaddonview",
                        ItineraryHelper.INSTANCE.hasAddonItems()
                    )
                )
            } else if (AddOnsActivity.reloadCartRequested) {
                // The flag is cleared before the cart is reopened, so the reply to that reopen
                // goes through the size check instead of reloading again.
                AddOnsActivity.reloadCartRequested = false
                // Replaces AddonsCartManager's item list with an empty one before the cart is
                // fetched again.
                AddonsCartManager.cartItems = ArrayList()
                if (!DataService.getInstance().isOfflineMode) {
                    callback = this
                    // Registers this activity as the CyrazoManager listener before opening the
                    // cart, so the reply comes back to processResponse here. Nothing is fetched in
                    // offline mode.
                    CyrazoManager.getInstance().listener = callback;
                    AddonsCartManager.openCartScreen(this, callback!!, false, false)
                }
            } else {
                ErrorPopup().showErrorPopup(
                    this,
                    getString(R.string.addtocarterr),
                    binding.headerLayout,
                    0
                );
            }

        }
    }

    override fun processResponse(infos: Array<cyraZoJourneyInfo>) {

        // Journey replies need no handling here beyond hiding the loading indicator.
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        e: Exception?,
        httpClient: HttpClient,
        plannerContext: PlannerContext
    ) {
        runOnUiThread {
            // Exception replies show the same add-to-cart error, whatever e holds, including null.
            ErrorPopup().showErrorPopup(
                this,
                getString(R.string.addtocarterr),
                binding.headerLayout,
                0
            )
        }
    }

    override fun processResponse(
        success: Boolean,
        pointCardInfos: java.util.ArrayList<mPointCardInfo>
    ) {

        // This overload and each one below that only calls hideLoading ignore their arguments, so
        // a success of false is handled the same as true.
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        success: Boolean?,
        httpClient: HttpClient,
        plannerContext: PlannerContext
    ) {

        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        pointCardInfo: mPointCardInfo,
        paymentSession: PaymentSession,
        status: Int
    ) {

        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        accountInfo: mPointAccountInfo,
        list: ArrayList<mPointStoredCardInfo>,
        paymentSession: PaymentSession
    ) {

        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(pointTxnInfo: mPointTxnInfo, status: Int) {

        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(orderInfo: cyraZoOrderInfo) {

        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(travelProducts: Array<cyraZoTravelProductInfo>) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        travelProduct: Array<cyraZoTravelProductInfo>,
        httpClient: HttpClient,
        plannerContext: PlannerContext
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        cyraZoTrafficInfo: Array<cyraZoTrafficInfo>,
        httpClient: HttpClient,
        plannerContext: PlannerContext
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    /**
     * Here success is an HttpClient rather than a flag. Like the profile overloads that follow, it
     * is unused, and only the loading indicator is hidden.
     */
    override fun processResponse(
        personalInfo: mProfilePersonalInfo,
        success: HttpClient,
        mProfile: mProfile
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        typedMap: TypedMap<String, Any>,
        success: HttpClient,
        mProfile: mProfile
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        profileTravelerInfos: Array<mProfileTravelerInfo>,
        success: HttpClient, mProfile: mProfile
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        profileTravelerInfo: mProfileTravelerInfo,
        success: HttpClient, mProfile: mProfile
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        addressInfos: Array<mProfileAddressInfo>,
        success: HttpClient, mProfile: mProfile
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(
        addressInfo: mProfileAddressInfo,
        success: HttpClient, mProfile: mProfile
    ) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    /**
     * The Double argument is ignored: setWidth lowers the cart badge count through CartManager,
     * and setHeight below raises it.
     */
    override fun setWidth(f: Double) {
        CartManager.getInstance().decrementCount(cartCountView)
    }

    override fun setHeight(f: Double) {
        CartManager.getInstance().incrementCount(cartCountView)
    }

    /**
     * Does not call super, so back never closes the screen directly. It goes through
     * confirmAndSave, which closes the screen via finish in addAddonsToCart or via the save
     * button's finish.
     */
    override fun onBackPressed() {
        confirmAndSave()
    }
}
