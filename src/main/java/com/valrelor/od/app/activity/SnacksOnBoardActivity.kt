/*
 * Shows the snack add-on screen for one journey: an auto-advancing image carousel, one tab with
 * the journey's first origin and last destination, and a list of trip segments offering snack
 * products to each add-on traveler. onCreate reads the "tabPosition" and "tag" extras, empties the
 * shared CartHelper.cartItems staging list, and picks products either by SKU "AC-SNA" and tag or
 * from product lists held by other activities. When Confirm is tapped, the staged items are moved
 * into CartManager's current cart, after the existing "AC-SNA" add-ons for the tag are removed.
 * The many processResponse overloads receive async results; most only hide the loading indicator
 * on the UI thread, while the no-argument one decides whether to open the cart screen.
 */
package com.valrelor.od.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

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
import com.google.android.material.tabs.TabLayout
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew
import com.valrelor.od.app.utility.Constants
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import app.ancillary.AppConstants
import app.addons.home.AddonsCartManager
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu
import app.cart.CartHelper
import app.cart.CartManager
import app.cart.DataService
import app.cart.CyrazoManager
import app.callback.DoubleCallback
import app.config.CommonHelper
import app.config.ErrorPopup
import app.helpers.AppHelpers
import app.http.response.HttpClient
import app.listeners.ResultCallback
import app.listeners2.MealImagePagerAdapter
import sdk.mretail.core.PlannerContext
import lib.payment.sdk.PaymentSession
import app.cyrazo.TypedMap
import app.ui.adapter.PaidMealAdapter

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * The DoubleCallback methods setWidth and setHeight move the cart badge count, and the
 * ResultCallback overloads of processResponse handle results posted back from the cart and profile
 * layers.
 */
class SnacksOnBoardActivity : androidx.fragment.app.FragmentActivity(), DoubleCallback, ResultCallback {

    /**
     * Set to this activity in onCreate and used as the Intent context when the cart screen is
     * started from processResponse.
     */
    lateinit var context: Context
    /**
     * Set to this activity in onCreate, passed to openCartScreen and, in processResponse, also
     * installed as the CyrazoManager listener.
     */
    lateinit var callback: ResultCallback
    /**
     * Assigned only on the non-redesign product path in onCreate.
     */
    lateinit var retrievedProducts: ArrayList<cyraZoTravelProductInfo>
    /**
     * Overwritten in onCreate by the "tabPosition" extra (default 0), then returned as "tabPos"
     * when Confirm is tapped in redesign mode.
     */
    var tabPosition = 1
    /**
     * String form of the int "tag" extra, for example "2"; it is parsed back to an int for journey
     * lookup, add-on removal and the adapter, and compared with "1" and "2" to choose products.
     */
    var tag = ""
    /**
     * True when an add-on with SKU "AC-SNA" is found; it is handed to PaidMealAdapter.
     */
    private var addonsEnabled = false

    lateinit var tripRecyclerView: RecyclerView
    lateinit var confirmButton: Button
    lateinit var tabLayout: TabLayout
    lateinit var snacksPager: ViewPager
    lateinit var pagerIndicator: WormDotsIndicator
    lateinit var snacksAdapter: MealImagePagerAdapter
    /**
     * Drawable IDs in carousel page order; the size also sets where the carousel wraps back to the
     * first page.
     */
    val snackImages = ArrayList<Int>()
    lateinit var cartCountView: TextView
    lateinit var backImage: ImageView
    lateinit var menuImage: ImageView
    lateinit var cartImage: ImageView
    lateinit var drawerHelper: NavigationMenu
    /**
     * Holds the Timer so that onDestroy can cancel it; it stays null until onCreate schedules the
     * task.
     */
    private var carouselTimer: Timer? = null

    /**
     * TimerTask.run executes on the Timer's background thread, so the page change is posted to the
     * UI thread, where ViewPager may be touched.
     */
    internal inner class CarouselTimerTask : TimerTask() {
        override fun run() {

            runOnUiThread(object : Runnable {
                override fun run() {
                    // With four images, pages 0, 1 and 2 advance by one, and page 3 (size - 1)
                    // goes back to 0.
                    if (snacksPager.getCurrentItem() < snackImages.size - 1) {
                        snacksPager.setCurrentItem(snacksPager.getCurrentItem() + 1)
                    } else {
                        snacksPager.setCurrentItem(0)
                    }
                }
            })
        }
    }

    /**
     * Builds the custom tab view from the trips array, which must have at least one element
     * because both index 0 and the last index are read; with three trips, the origin comes from
     * trips[0] and the destination from trips[2], each as its short name for Region.us.
     */
    fun createTabView(trips: Array<cyraZoTripInfo>): View {
        val v = LayoutInflater.from(this).inflate(R.layout.addons_tab, null, false)
        val txtDate = v.findViewById(R.id.txtDate) as TextView
        val txtSource = v.findViewById(R.id.txtSource) as TextView
        val source = trips.get(0).origin
        val destructor = trips.size
        val destination = trips.get(destructor - 1).destination
        val txtCityName = source.getShortName(PlannerContext.Region.us)
        val txtCityNameDestination = destination.getShortName(PlannerContext.Region.us)
        txtSource.setText(txtCityName.toString())
        val txtDestinationContent = v.findViewById(R.id.txtDestination) as TextView
        txtDestinationContent.setText(txtCityNameDestination.toString())
        txtDate.setTextColor(resources.getColor(R.color.colorthemepink))
        txtSource.setTextColor(resources.getColor(R.color.colorthemepink))
        txtDestinationContent.setTextColor(resources.getColor(R.color.colorthemepink))
        val imgArrow = v.findViewById(R.id.imgArrow) as ImageView
        imgArrow.setImageResource(R.mipmap.arrow_right_pink_icon)
        return v
    }

    /**
     * Refreshes the badge for SKU "AC-SNA" and this tag from the staged items, then closes the
     * screen without copying those items into CartManager's current cart.
     */
    fun submitCart() {
        AddonsCartManager.updateCartCountForSku(CartHelper.cartItems,"AC-SNA",tag,
            cartCountView)
        finish()
    }

    /**
     * If items are staged, a confirm dialog warns that they will be lost: confirming calls
     * submitCart and cancelling leaves the screen open. A null or empty staging list closes the
     * screen at once.
     */
    fun handleExit() {
        val currentCart: ArrayList<cyraZoCartItem>? = CartHelper.cartItems
        if (currentCart != null && currentCart.size > 0) {
            CommonHelper.getInstance().showExitConfirmDialog(getString(R.string.error_title), "Selected Addons will not be saved. Do you want to proceed?", this, object : CommonHelper.ConfirmListener {
                override fun onConfirm() {
                    submitCart()
                }

                override fun onCancel() {
                }
            })
        } else {
            submitCart()
        }
    }

    /**
     * The width argument is not used; each call lowers the displayed cart count by one.
     */
    override fun setWidth(width: Double) {
        CartManager.getInstance().decrementCount(cartCountView)
    }

    /**
     * The height argument is not used; each call raises the displayed cart count by one.
     */
    override fun setHeight(height: Double) {
        CartManager.getInstance().incrementCount(cartCountView)
    }

    // t: 0 confirm, 1 back, 2 menu, 3 cart
    class ClickHandler(private val t: Int, private val s: Any) : android.view.View.OnClickListener {
        /**
         * Each branch casts s to SnacksOnBoardActivity, so s must be that activity, and any t
         * outside 0 to 3 throws.
         */
        override fun onClick(view: android.view.View) {
            when (t) {
                0 -> {
                    val activity = s as SnacksOnBoardActivity
                    val selectedCartItem = CartHelper.cartItems
                    // This runs before the copy loop, so the match checks in the loop work on the
                    // current cart as it stands after this removal.
                    AddonsCartManager.removeAddonsByTag(Integer.parseInt(activity.tag), "AC-SNA")
                    // Copies each staged item into CartManager's current cart unless
                    // findMatchingAddonIndex finds a match there, which it reports with an index
                    // other than -1.
                    for (i in 0 until selectedCartItem.size) {
                        val cartItem = selectedCartItem.get(i)
                        // add only items not yet in the addon cart
                        if (AddonsCartManager.findMatchingAddonIndex(cartItem, CartManager.getInstance().currentCart) == -1) {
                            CartManager.getInstance().currentCart.add(cartItem)
                        }
                    }
                    // In redesign mode, the tab position goes back both as the activity result and
                    // as an extra on a fresh start of AddonsHomeActivity; in any other mode the
                    // screen simply closes.
                    if (DataService.getInstance().addonsPref == Constants.AddonsPref.REDESIGN) {
                        val intent = Intent(activity, AddonsHomeActivity::class.java)
                        intent.putExtra("tabPos", activity.tabPosition)
                        // Set before finish() so that a caller that started this screen for a
                        // result receives RESULT_OK with the "tabPos" extra.
                        activity.setResult(Activity.RESULT_OK, intent)
                        // An AddonsHomeActivity
                        // already on the stack is brought forward and the activities above it are
                        // removed, rather than a second copy being pushed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.finish()
                    }
                }
                1 -> {
                    (s as SnacksOnBoardActivity).handleExit()
                }
                2 -> {
                    (s as SnacksOnBoardActivity).drawerHelper.toggleDrawer(true)
                }
                3 -> {
                    // s.callback is this activity once onCreate has run.
                    AddonsCartManager.openCartScreen(s as SnacksOnBoardActivity, s.callback,false,false)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * The system back button goes through the same unsaved-selection check as the back image.
     */
    override fun onBackPressed() {
        handleExit()
    }

    /**
     * Setup runs inside one try block: if any step throws, the exception is printed and all later
     * steps are skipped, so views and listeners further down stay unset.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snacks_on_board)
        try {
            CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout),this)
            snackImages.add(R.mipmap.meal_1)
            snackImages.add(R.mipmap.muffin)
            snackImages.add(R.mipmap.coffee_milo)
            snackImages.add(R.mipmap.tea_ribena)
            // If an extra is missing, its default is 0, so tag becomes "0".
            if (intent != null) {
                tabPosition = intent.getIntExtra("tabPosition", 0)
                tag = intent.getIntExtra("tag", 0).toString()
            }
            drawerHelper = NavigationMenu(this, this, true)
            context = this
            callback = this
            snacksPager = findViewById(R.id.snacks_pager) as ViewPager
            tabLayout = findViewById(R.id.tablayout) as TabLayout
            cartCountView=findViewById(R.id.textcartcounts) as TextView
            backImage = findViewById(R.id.imgBack) as ImageView
            menuImage = findViewById(R.id.imgMenu) as ImageView
            cartImage = findViewById(R.id.imgCart) as ImageView
            pagerIndicator = findViewById(R.id.pageIndicatorView) as WormDotsIndicator
            snacksAdapter = MealImagePagerAdapter(this, snackImages)
            snacksPager.setAdapter(snacksAdapter);
            addonsEnabled = AddonsCartManager.hasAddonWithSku("AC-SNA")
            // The staging list starts empty on each visit, so handleExit and Confirm see only
            // items picked on this screen.
            if(CartHelper.cartItems.size>0){
                CartHelper.cartItems.clear();
            }
            // The badge starts from CartManager's count, not from the staging list, which is now
            // empty.
            CartManager.getInstance().updateCountView(cartCountView)
            var timer = Timer()
            carouselTimer = timer
            // Runs first after 3000 ms, then every 6000 ms. The Timer is cancelled in onDestroy.
            timer.scheduleAtFixedRate(CarouselTimerTask(), 3000, 6000);
            tripRecyclerView = findViewById(R.id.tripsRecyclerview) as RecyclerView
            confirmButton = findViewById(R.id.buttonConfirm) as Button
            confirmButton.setOnClickListener(ClickHandler(0, this))
            backImage.setOnClickListener(ClickHandler(1, this))
            menuImage.setOnClickListener(ClickHandler(2, this))
            cartImage.setOnClickListener(ClickHandler(3, this))
            pagerIndicator.setViewPager(snacksPager);
            tripRecyclerView.setNestedScrollingEnabled(false)
            // Keeps up to 16 off-screen item views cached, so scrolling back to a row does not
            // rebind it.
            tripRecyclerView.setItemViewCacheSize(16)
            val trips = AddonsCartManager.getJourneyByTag(Integer.parseInt(tag)).trips
            val addOnsTraveler = AddonsCartManager.getAddonTravelers()
            var productList = ArrayList<cyraZoTravelProductInfo>()
            // Example: in non-redesign, non-syncing mode with tag "2", the return-leg list is
            // filtered with "2"; a tag other than "1" or "2" leaves productList empty.
            if (DataService.getInstance().addonsPref == Constants.AddonsPref.REDESIGN) {
                productList = AddonsCartManager.getProductsBySkuAndTag(tag,"AC-SNA")
            } else {
                if (DataService.getInstance().syncing) {
                    retrievedProducts = AppConstants.retrievedAddonProductsOnward
                    // This local shadows the tabPosition field, which keeps its value. A current
                    // multi-city tab of 0 gives the hierarchy string "1".
                    val tabPosition=MultiCityAddonsActivity.currentTabPosition+1
                    val hierarchy = tabPosition.toString()
                    productList= CartManager.getInstance().filterSnackProducts(retrievedProducts, hierarchy)
                } else {
                    if (tag.equals("2")) {
                        retrievedProducts = AddOnsActivity.retrievedAddonProductsreturn;
                        productList= CartManager.getInstance().filterSnackProducts(retrievedProducts, "2")
                    } else if (tag.equals("1")) {
                        retrievedProducts = AddOnsActivity.retrievedAddonProductsOnward;
                        productList= CartManager.getInstance().filterSnackProducts(retrievedProducts, "1")
                    }
                }
            }
            val journeyOrigin=trips.get(0)
            val origin=journeyOrigin.getOrigin()
            // Stores the ID of the first trip's origin in the companion field, where it can be
            // read without an instance.
            originId = origin.getID()
            // mergeTrips returns a list, which is turned into an array because the adapter takes
            // an array.
            val addonSplitItems = AddonsCartManager.mergeTrips(trips).toTypedArray()
            tripRecyclerView.adapter = PaidMealAdapter(this, addonSplitItems, addOnsTraveler, productList, addonsEnabled, Integer.parseInt(tag),this)
            // An orientation of 1 is LinearLayoutManager.VERTICAL, and false means the list is not
            // reversed.
            val mLayoutManager = LinearLayoutManager(this, 1, false)
            tripRecyclerView.layoutManager = mLayoutManager
            // Only this one tab is added, and it carries the origin-to-destination view for the
            // whole journey.
            val baggageTab: TabLayout.Tab = tabLayout.newTab()
            val view = createTabView(trips)
            baggageTab.setCustomView(view)
            tabLayout.addTab(baggageTab)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides any loading indicator left on screen, including after returning from a screen this
        // one started.
        CommonHelper.getInstance().hideLoading()
    }

    override fun onDestroy() {
        // Stops further carousel ticks, so that no page change is posted for a destroyed activity;
        // nulling the field drops the Timer reference.
        carouselTimer?.cancel()
        carouselTimer = null
        super.onDestroy()
    }


    /**
     * These stateless Runnable singletons each just hide the loading indicator; each one is posted
     * from a matching processResponse overload.
     */
    internal object HideLoaderOnCartResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnOrderResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnTravelProducts : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnTravelProductsResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnTrafficResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnPersonalProfile : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnProfileResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnTravelerList : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnTraveler : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnAddressList : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnAddress : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnJourneys : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnBooleanResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnCardList : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnTxnResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    internal object HideLoaderOnAccountResult : Runnable {
        override fun run() {
            CommonHelper.getInstance().hideLoading()
        }
    }

    /**
     * This overload and the other single-action overloads ignore their arguments and only hide the
     * loader on the UI thread.
     */
    override fun processResponse(journeys: Array<cyraZoJourneyInfo>) {
        runOnUiThread(HideLoaderOnJourneys)
    }

    override fun processResponse(flag: Boolean, error: HttpClient, client: PlannerContext) {
        runOnUiThread(HideLoaderOnBooleanResult)
    }


    override fun processResponse(unused: Boolean, cards: ArrayList<mPointCardInfo>) {
        runOnUiThread(HideLoaderOnCardList)
    }

    override fun processResponse(txn: mPointTxnInfo, position: Int) {
        runOnUiThread(HideLoaderOnTxnResult)
    }

    override fun processResponse(account: mPointAccountInfo, cards: ArrayList<mPointStoredCardInfo>, client: PaymentSession) {
        runOnUiThread(HideLoaderOnAccountResult)
    }


    override fun processResponse(card: mPointCardInfo, client: PaymentSession, position: Int) {
        runOnUiThread(HideLoaderOnCartResult)
    }

    /**
     * Runs on the UI thread with three cases. If no checkout is pending and the server cart list
     * holds at least as many entries as the current cart (for example 3 against 2), the cart
     * activity opens with payment shown. If a checkout is pending, it is handled instead.
     * Otherwise an add-to-cart error popup appears.
     */
    override fun processResponse() {
        runOnUiThread(object : Runnable {
            override fun run() {
                CommonHelper.getInstance().hideLoading()
                if(!AddOnsActivity.pendingCartCheckout&&DataService.getInstance().cartList!=null&&DataService.getInstance().cartList.size>=CartManager.getInstance().currentCart.size) {
                    val intent = Intent(context, CartActivityNew::class.java)
                    intent.putExtra("showpay", true)
                    intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems())
                    startActivity(intent)
                }else if(AddOnsActivity.pendingCartCheckout){
                    // The pending flag is cleared first, so a later call falls into the first or
                    // third case. In offline mode the add-on cart is emptied but no cart screen
                    // opens.
                    AddOnsActivity.pendingCartCheckout=false
                    AddonsCartManager.cartItems = ArrayList()
                    if (!DataService.getInstance().isOfflineMode) {
                        // The listener is re-registered before opening the cart, so CyrazoManager
                        // results come back to this activity.
                        callback = this@SnacksOnBoardActivity
                        CyrazoManager.getInstance().listener = callback
                        AddonsCartManager.openCartScreen(this@SnacksOnBoardActivity, callback,false,false)
                    }
                }else {
                    // Reached when no checkout is pending and the server cart list is null or
                    // shorter than the current cart.
                    ErrorPopup().showErrorPopup(this@SnacksOnBoardActivity, getString(R.string.addtocarterr), findViewById<View>(R.id.llParent), 0)
                }
            }
        })
    }

    /**
     * This overload and the next two show the same add-to-cart error, whatever error, client or
     * status is passed, and they do not hide the loader.
     */
    override fun processResponse(error: Exception, client: HttpClient, status: PlannerContext) {
        runOnUiThread(object : Runnable {
            override fun run() {
                AppHelpers.createNewInstance().showErrorPopup(this@SnacksOnBoardActivity, getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
            }
        })
    }

    override fun processResponse(error: Array<TypedMap<String, Any>>, client: HttpClient, status: PlannerContext) {
        runOnUiThread(object : Runnable {
            override fun run() {
                AppHelpers.createNewInstance().showErrorPopup(this@SnacksOnBoardActivity, getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
            }
        })
    }

    override fun processResponse(client: HttpClient, status: PlannerContext, code: Int, message: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                AppHelpers.createNewInstance().showErrorPopup(this@SnacksOnBoardActivity, getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
            }
        })
    }

    override fun processResponse(order: cyraZoOrderInfo) {
        runOnUiThread(HideLoaderOnOrderResult)
    }

    override fun processResponse(traveler: mProfileTravelerInfo, client: HttpClient, status: mProfile) {
        runOnUiThread(HideLoaderOnTraveler)
    }

    override fun processResponse(travelers: Array<mProfileTravelerInfo>, client: HttpClient, status: mProfile) {
        runOnUiThread(HideLoaderOnTravelerList)
    }

    override fun processResponse(info: mProfilePersonalInfo, client: HttpClient, status: mProfile) {
        runOnUiThread(HideLoaderOnPersonalProfile)
    }

    override fun processResponse(result: TypedMap<String, Any>, client: HttpClient, status: mProfile) {
        runOnUiThread(HideLoaderOnProfileResult)
    }

    override fun processResponse(response: Array<mProfileAddressInfo>, error: HttpClient, status: mProfile) {
        runOnUiThread(HideLoaderOnAddressList)
    }

    override fun processResponse(products: Array<cyraZoTravelProductInfo>) {
        runOnUiThread(HideLoaderOnTravelProducts)
    }

    override fun processResponse(products: Array<cyraZoTravelProductInfo>, client: HttpClient, method: PlannerContext) {
        runOnUiThread(HideLoaderOnTravelProductsResult)
    }

    override fun processResponse(report: Array<cyraZoTrafficInfo>, client: HttpClient, method: PlannerContext) {
        runOnUiThread(HideLoaderOnTrafficResult)
    }

    override fun processResponse(profile: mProfileAddressInfo, client: HttpClient, status: mProfile) {
        runOnUiThread(HideLoaderOnAddress)
    }

    companion object {
        @JvmField
        var originId = 0
    }
}
