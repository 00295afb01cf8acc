/*
 * Runs the excess-baggage add-on screen for one journey. onCreate reads the tag and tab position
 * from the intent, empties the shared AddonsCartManager.cartItemsById selection map, wires the
 * view model and the click listeners, and builds one journey tab. onResume uses that map to enable
 * the confirm button, and confirmAndExit uses it to decide whether to ask before leaving. The
 * activity is also its own ResultCallback and DoubleCallback, and every response overload does its
 * work on the UI thread.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.addons.home.AddonsCartManager
import app.booking.comfortkit.state.TravellerSelectViewModel
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu
import app.callback.DoubleCallback
import app.cart.CartManager
import app.cart.DataService
import app.cart.CyrazoManager
import app.config.CommonHelper
import app.config.ErrorPopup
import app.config.NetworkUtils
import app.databinding.BaggageBaseBinding2
import app.databinding.TicketCardBinding
import app.helpers.AppHelpers
import app.listeners.ResultCallback
import sdk.mretail.core.PlannerContext
import lib.payment.sdk.PaymentSession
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
import com.valrelor.od.app.activity.AddOnsActivity
import com.valrelor.od.app.activity.NetworkErrorActivity
import com.valrelor.od.app.utility.Constants

class BaggageHomeScreen:FragmentActivity(), DoubleCallback, ResultCallback {


    private lateinit var binding: BaggageBaseBinding2
    /**
     * onCreate gives the view model this activity, the traveller list, the header view and the
     * confirm button, so the bound layout and the view model can reach the screen directly.
     */
    lateinit var homeViewModel: TravellerSelectViewModel
    lateinit var customBurgerMenu: NavigationMenu
    /**
     * Holds the Int "tag" extra as a string, default "0". It is parsed back with toInt() for the
     * journey lookup and for cart removal, which cannot fail because it came from an Int.
     */
    lateinit var tag: String
    lateinit var _cartCount: TextView
    /**
     * Index into DataService selectedJourneys used to build the tab and sent back to
     * AddonsHomeActivity on confirm; it is 0 when the extra is absent.
     */
    var tabPosition = 0
    var context: Context? = null
    /**
     * Set to this activity in onCreate, and again before the cart opens from processResponse, so
     * cart operations report back to these overloads.
     */
    var callback: ResultCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeViewModel = ViewModelProviders.of(this).get(TravellerSelectViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.baggage_home)
        if (intent != null) {
            tabPosition = intent.getIntExtra("tabPosition", 0)
            tag = intent.getIntExtra("tag", 0).toString()
            homeViewModel.tag = intent.getIntExtra("tag", 0).toString()
        }
        binding.txtTitle.text = resources.getString(R.string.lbl_excess_baggage_header)
        context=this
        callback=this
        binding.imgCart.setOnClickListener (BaggageHomeClickListener(0,this))
        // Reset first, then raised only when hasAddonWithSku reports an "AC-BAG" addon already in
        // the cart; in that case the view model's baggageInCart is set as well.
        AddonsCartManager.isPending = false
        // Emptying the shared selection map means each visit starts with no picks, so onResume
        // keeps the confirm button disabled until something is chosen.
        if (AddonsCartManager.cartItemsById.size > 0)
            AddonsCartManager.cartItemsById.clear()
        if (AddonsCartManager.hasAddonWithSku("AC-BAG")){
            homeViewModel.baggageInCart = true
            AddonsCartManager.isPending = true
        }
        _cartCount = binding.cartCountText
        homeViewModel.travelers = AddonsCartManager.getAddonTravelers()
        homeViewModel.baggageScreen = this
        homeViewModel.homeScreen=this
        homeViewModel.header = binding.currency
        homeViewModel.button = binding.buttonReview
        // Stores the origin ID of the first trip of the journey found for this tag in the
        // companion field; an empty trip list throws at the [0] index.
        originId = AddonsCartManager.getJourneyByTag(tag.toInt()).getTrips()[0].getOrigin().getID()
        binding.currencyType.text = AddonsCartManager.getCurrencyBySku("AC-BAG", tag)
        CartManager.getInstance().updateCountView(_cartCount)
        customBurgerMenu = NavigationMenu(this, this, false)
        CommonHelper.getInstance().bindLoginLayout(binding.drawerLayout, this)
        binding.paxRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.paxRecyclerView.setItemViewCacheSize(16)
        // From here on, layout expressions read homeViewModel, so travelers, header and button are
        // assigned above before this bind.
        binding.setBaggageData(homeViewModel)

        binding.imgBack.setOnClickListener(BaggageHomeClickListener(1,this))
        binding.imgMenu.setOnClickListener(BaggageHomeClickListener(2,this))
        binding.buttonReview.setOnClickListener(BaggageHomeClickListener(3,this))

        val tabLayout = binding.tabLayout
        tabLayout!!.removeAllTabs()
        var pos = tabPosition
        var tabBinding: TicketCardBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.tab_item, null, false)
        // Each tab field casts the same selectedJourneys entry to cyraZoJourneyInfo; a tabPosition
        // outside the list, or an element of another type, throws here.
        tabBinding.originTextView.text = (DataService.getInstance().selectedJourneys.get(pos) as cyraZoJourneyInfo).getOrigin().getExternalID()
        tabBinding.destinationTextView.text = (DataService.getInstance().selectedJourneys.get(pos) as cyraZoJourneyInfo).getDestination().getExternalID()
        // The departure is formatted with CommonHelper.timeFormat and the timezone property read
        // from the destination; if that property is missing, null is passed.
        tabBinding.dateTextView.text = CommonHelper.getInstance().formatTimestampWithOffset((DataService.getInstance().selectedJourneys.get(pos) as cyraZoJourneyInfo).getDeparture(),
                (DataService.getInstance().selectedJourneys.get(pos) as cyraZoJourneyInfo).getDestination().getProperties().get(Constants.TIMEZONEPROPERTYCODE) as String?,
                CommonHelper.timeFormat)
        tabBinding.iconView.setImageResource(R.mipmap.arrow_right_pink_icon)
        val tabItem: View = tabBinding.root
        val tab = tabLayout!!.newTab()
        tab!!.setCustomView(tabItem)
        tabLayout!!.addTab(tab)
    }

    fun getBinding(): BaggageBaseBinding2 {
        return binding
    }

    /**
     * Pushes the current baggage selection into the cart count and refreshes the cart, then
     * finishes the activity.
     */
    fun saveCartAndExit() {
        val updatedCart = AddonsCartManager.cartItemsById

        // Passes a new ArrayList of the selected values, so later changes to the map do not alter
        // what this call receives.
        AddonsCartManager.updateCartCountForSku(ArrayList(updatedCart.values), "AC-BAG", tag, _cartCount)
        finish()
    }

    /**
     * Asks before leaving only when there are selections. With any entry in cartItemsById a dialog
     * appears, and Cancel keeps the user on the screen. With an empty map the screen exits at
     * once, and both exit paths go through saveCartAndExit.
     */
    fun confirmAndExit() {
        val existingMap = AddonsCartManager.cartItemsById

        if (existingMap != null && existingMap.size > 0) {

            CommonHelper.getInstance().showExitConfirmDialog(getString(R.string.error_title),
                    "Selected Addons will not be saved. Do you want to proceed?",
                    this, object : CommonHelper.ConfirmListener {
                override fun onConfirm() {
                    saveCartAndExit()
                }

                override fun onCancel() {
                }
            })

        } else {
            saveCartAndExit()
        }
    }



    companion object {
        /**
         * Shared by every instance in the process. It starts at 1 and is overwritten by each
         * onCreate, so it holds the origin of the most recently created baggage screen.
         */
        public var originId: Int = 1
    }
    override fun onBackPressed() {
        confirmAndExit()
    }

    override fun onResume() {
        super.onResume()
        CommonHelper.getInstance().hideLoading()
        // A status of 0 is treated as offline and opens NetworkErrorActivity; in that case the
        // confirm button is left as it was.
        if (NetworkUtils.getConnectivityStatus(this) == 0) {
            val intent = Intent(this, NetworkErrorActivity::class.java)
            startActivity(intent)
        } else {
            binding.buttonReview.text = getString(R.string.confirm)
            val cartItems = AddonsCartManager.cartItemsById
            // The button is enabled only when there is at least one selection. For example, the
            // empty map left by onCreate gives a disabled button at half opacity.
            if (cartItems != null && cartItems.size > 0) {
                binding.buttonReview.isEnabled = true
                binding.buttonReview.isClickable = true
                binding.buttonReview.alpha = 1.0f
            } else {
                binding.buttonReview.isEnabled = false
                binding.buttonReview.isClickable = false
                binding.buttonReview.alpha = 0.5f
            }
        }
    }

    /**
     * This DoubleCallback hook only raises the cart badge by one, and the Double argument is
     * ignored; setWidth lowers it by one in the same way.
     */
    override fun setHeight(d: Double) {
        CartManager.getInstance().incrementCount(_cartCount)
    }

    override fun setWidth(d: Double) {
        CartManager.getInstance().decrementCount(_cartCount)
    }

    /**
     * Picks one of three outcomes: open the cart with payment shown, reopen the cart screen when
     * AddOnsActivity.addonsPending is set, or show the addtocarterr popup.
     */
    override fun processResponse() {
       runOnUiThread(object:Runnable{
           override fun run() {

               CommonHelper.getInstance().hideLoading()
               // Example: with addonsPending false, a cartList of size 3 and a currentCart of size
               // 2 opens CartActivityNew. A null cartList, or size 1 against 2, falls through to
               // the error popup.
               if(!AddOnsActivity.addonsPending && (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size >= CartManager.getInstance().currentCart.size)) {
                   var cartactivity = Intent(context, CartActivityNew::class.java)
                   cartactivity.putExtra("showpay", true)
                   cartactivity.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems())
                   startActivity(cartactivity)
               }else if (AddOnsActivity.addonsPending){
                   // The flag and cartItems are reset before the cart reopens, so this branch is
                   // not taken again until the flag is set elsewhere; in offline mode nothing
                   // further happens.
                   AddOnsActivity.addonsPending=false
                   AddonsCartManager.cartItems = ArrayList()
                   if (!DataService.getInstance().isOfflineMode) {
                       callback = this@BaggageHomeScreen
                       CyrazoManager.getInstance().listener=callback
                       AddonsCartManager.openCartScreen(this@BaggageHomeScreen, callback!!, false,false)

                   }

               }else{
                   ErrorPopup().showErrorPopup(
                           this@BaggageHomeScreen,
                           getString(R.string.addtocarterr),
                           getBinding().parent,
                           0
                   )
               }
           }
       })
    }

    /**
     * Each of the three error-style overloads ignores its arguments and shows the same
     * addtocarterr popup, anchored on the binding's parent view.
     */
    override fun processResponse(p0: Exception?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                AppHelpers.createNewInstance().showErrorPopup(
                        this@BaggageHomeScreen,
                        getString(R.string.addtocarterr),
                        getBinding().parent,
                        0
                )

            }
        })
    }


    override fun processResponse(client: HttpClient?, plannerContext: PlannerContext?, httpStatusCode: Int, responseMessage: String?) {
        runOnUiThread (object : Runnable {
            override fun run() {
                AppHelpers.createNewInstance().showErrorPopup(
                        this@BaggageHomeScreen,
                        getString(R.string.addtocarterr),
                        getBinding().parent,
                        0
                )
            }
        })
     }

    override fun processResponse(p0: Array<out TypedMap<String, Any>>?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                AppHelpers.createNewInstance().showErrorPopup(
                        this@BaggageHomeScreen,
                        getString(R.string.addtocarterr),
                        getBinding().parent,
                        0
                )

            }
        })
    }

    /**
     * From here on, each data overload ignores its arguments and posts a shared singleton Runnable
     * whose run only hides the loading indicator.
     */
    override fun processResponse(p0: cyraZoOrderInfo?) {
      runOnUiThread(RetailOrderRefreshTask.instance)

    }

    override fun processResponse(p0: Array<out cyraZoTrafficInfo>?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread(TrafficRefreshTask.instance)
    }

    override fun processResponse(p0: Array<out cyraZoJourneyInfo>?) {
        runOnUiThread(JourneysRefreshTask.instance)
    }

    override fun processResponse(p0: Array<out cyraZoTravelProductInfo>?) {
            runOnUiThread(TravelProductsRefreshTask.instance)
    }

    override fun processResponse(p0: Array<out cyraZoTravelProductInfo>?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread(TravelProductsStatusRefreshTask.instance)
    }

    override fun processResponse(p0: Boolean?, p1: HttpClient?, p2: PlannerContext?) {
        runOnUiThread(BooleanRefreshTask.instance)
    }

    override fun processResponse(p0: mPointAccountInfo?, p1: ArrayList<mPointStoredCardInfo>?, p2: PaymentSession?) {
        runOnUiThread(PointAccountRefreshTask.instance)

    }

    override fun processResponse(p0: Boolean, p1: ArrayList<mPointCardInfo>?) {
        runOnUiThread(PointCardsRefreshTask.instance)

    }

    override fun processResponse(p0: mPointTxnInfo?, p1: Int) {
        runOnUiThread(PointTxnRefreshTask.instance)
    }

    override fun processResponse(p0: mPointCardInfo?, p1: PaymentSession?, p2: Int) {
        runOnUiThread(PointCardRefreshTask.instance)
    }

    override fun processResponse(p0: mProfilePersonalInfo?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread(PersonalInfoRefreshTask.instance)
    }

    override fun processResponse(p0: TypedMap<String, Any>?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread(ProfileRefreshTask.instance)
    }

    override fun processResponse(p0: Array<out mProfileTravelerInfo>?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread(TravelersRefreshTask.instance)
    }

    override fun processResponse(p0: mProfileTravelerInfo?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread(TravelerRefreshTask.instance)
    }

    override fun processResponse(p0: Array<out mProfileAddressInfo>?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread(AddressesRefreshTask.instance)
    }

    override fun processResponse(p0: mProfileAddressInfo?, p1: HttpClient?, p2: mProfile?) {
        runOnUiThread(AddressRefreshTask.instance)
    }
}
