/*
 * Shows a paid-meal selection screen for one journey, chosen by the integer "tag" extra: an
 * auto-advancing image slideshow, one header tab naming the first origin and last destination, and
 * a list built by PaidMealAdapter2 from merged trips, travelers and meal products. On open it
 * empties CartHelper.cartItems, so picks on this screen start from nothing. Confirm copies the
 * picks not already present into the current cart, while the back key and back image go through
 * confirmSaveAddons. The processResponse overloads serve as the ResultCallback for replies; most
 * only hide the loading indicator.
 */
package com.valrelor.od.app.activity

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
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.google.android.material.tabs.TabLayout
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew
import com.valrelor.od.app.utility.Constants
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import androidx.fragment.app.FragmentActivity

import app.cart.CartHelper
import app.cart.CartManager
import app.cart.DataService
import app.cart.CyrazoManager
import app.listeners.ResultCallback
import app.config.CommonHelper
import app.config.ErrorPopup
import sdk.mretail.core.PlannerContext
import lib.payment.sdk.PaymentSession
import app.cyrazo.TypedMap
import app.http.response.HttpClient
import app.listeners2.MealImagePagerAdapter
import app.addons.home.AddonsCartManager
import app.callback.DoubleCallback
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu
import app.ui.adapter.PaidMealAdapter2

import java.util.Timer
import java.util.TimerTask

class PaidMealsActivity : FragmentActivity(), DoubleCallback, ResultCallback {

    internal var context: Context? = null
    /**
     * Holds this activity as a ResultCallback; it is handed to AddonsCartManager.openCartScreen
     * and, in the no-argument processResponse, to CyrazoManager as its listener.
     */
    internal var callback: ResultCallback? = null
    internal lateinit var adapter: MealImagePagerAdapter
    internal var images = ArrayList<Int>()
    private lateinit var tripRecyclerView: RecyclerView

    internal lateinit var tabLayout: TabLayout
    /**
     * Starts at 1, but onCreate replaces it with the "tabPosition" extra (default 0) whenever an
     * intent is present; it is sent back as "tabPos" on confirm.
     */
    private var tabPosition: Int = 1

    internal var btnConfirm: Button? = null
    internal var addonsEnabled: Boolean = false
    /**
     * The "tag" extra stored as text, e.g. extra 2 becomes "2"; it is parsed back to an Int
     * wherever AddonsCartManager needs a number, and "0" when the extra is missing.
     */
    internal var tag: String = ""
    internal lateinit var tCount: TextView
    internal lateinit var backImg: ImageView
    internal lateinit var menuImg: ImageView
    internal lateinit var cartImg: ImageView
    internal lateinit var indicator: WormDotsIndicator

    internal var tripLoader: NavigationMenu? = null

    /**
     * Skips the default back handling, so unsaved selections get a confirmation first;
     * saveSelectedAddons later calls super.onBackPressed directly to leave without coming back
     * here.
     */
    override fun onBackPressed() {
        confirmSaveAddons()
    }

    /**
     * Timer tasks run on the timer's own thread, so the page change is posted with runOnUiThread,
     * because the ViewPager may only be touched on the UI thread.
     */
    inner class SlideshowTask : TimerTask() {

        override fun run() {
            runOnUiThread {
                // Steps forward one page and wraps to the first; with the five images added in
                // onCreate, page 4 goes to page 0.
                if (mealPager.getCurrentItem() < images.size - 1) {
                    mealPager.setCurrentItem(mealPager.getCurrentItem() + 1)
                } else {
                    mealPager.setCurrentItem(0)
                }
            }
        }

    }

    private lateinit var mealPager: ViewPager
    private var slideshowTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paid_meals)
        CommonHelper.getInstance().bindLoginLayout(findViewById<View>(R.id.drawerLayout), this)

        images.add(R.mipmap.new_meal_one)
        images.add(R.mipmap.new_meal_two)
        images.add(R.mipmap.new_meal_three)
        images.add(R.mipmap.new_meal_four)
        images.add(R.mipmap.new_meal_five)

        // getIntExtra never returns null, so tag always holds digits and the later
        // Integer.parseInt(tag) calls get a numeric string.
        if (intent != null) {
            tabPosition = intent.getIntExtra("tabPosition", 0)
            tag = intent.getIntExtra("tag", 0).toString()
        }

        // Backs the menu button, which toggles its drawer.
        tripLoader = NavigationMenu(this, this, true)
        this.context = this
        callback = this

        mealPager = findViewById(R.id.meals_pager)
        tabLayout = findViewById(R.id.tablayout)
        tCount = findViewById(R.id.textcartcounts)
        backImg = findViewById(R.id.imgBack)
        menuImg = findViewById(R.id.imgMenu)
        cartImg = findViewById(R.id.imgCart)
        indicator = findViewById(R.id.pageIndicatorView)

        adapter = MealImagePagerAdapter(this, images)
        mealPager.adapter = adapter
        addonsEnabled = AddonsCartManager.hasAddonWithSku("AC-MEA")
        // Clears the shared selection list on entry, so choices left over from an earlier visit
        // are not confirmed or counted again.
        if (CartHelper.cartItems.size > 0)
            CartHelper.cartItems.clear()

        CartManager.getInstance().updateCountView(tCount)

        /*After setting the adapter use the timer */
        val timer = Timer()
        slideshowTimer = timer
        // First page change after 3 seconds, then one every 6 seconds; onDestroy cancels this
        // timer so the task stops firing once the activity is gone.
        timer.scheduleAtFixedRate(SlideshowTask(), 3000, 6000)

        tripRecyclerView = findViewById(R.id.tripsRecyclerview)

        btnConfirm = findViewById(R.id.buttonConfirm)

        btnConfirm!!.setOnClickListener {
            val newCartItems = CartHelper.cartItems

            // Runs before the loop below, with the journey tag and the meal sku, so the list of
            // picks is added after that call.
            AddonsCartManager.removeAddonsByTag(Integer.parseInt(tag), "AC-MEA")

            for (i in newCartItems.indices) {
                val item = newCartItems[i]
                // Adds a pick only when findMatchingAddonIndex returns -1 for the current cart, so
                // confirming twice does not put the same item in twice.
                if (AddonsCartManager.findMatchingAddonIndex(item, CartManager.getInstance().currentCart) == -1) {
                    CartManager.getInstance().currentCart.add(item)
                }
            }

            // Reference comparison against the REDESIGN constant chooses the flow: the redesigned
            // flow restarts AddonsHomeActivity with CLEAR_TOP and the saved tab position, while
            // any other setting just closes this screen.
            if (DataService.getInstance().addonsPref === Constants.AddonsPref.REDESIGN) {
                val intent = Intent(this@PaidMealsActivity, AddonsHomeActivity::class.java)
                intent.putExtra("tabPos", tabPosition)
                setResult(RESULT_OK, intent)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            } else
                finish()

        }

        backImg.setOnClickListener { confirmSaveAddons() }

        menuImg.setOnClickListener({ v -> tripLoader!!.toggleDrawer(true) })

        cartImg.setOnClickListener {
            AddonsCartManager.openCartScreen(this@PaidMealsActivity, callback!!, false, false)
        }

        indicator.setViewPager(mealPager)

        //Recylerview for mealsList

        tripRecyclerView.setNestedScrollingEnabled(false)
        tripRecyclerView.setItemViewCacheSize(16)

        // The journey for this tag must hold at least one trip, since index 0 and index size - 1
        // are both read below.
        val tripInfos = AddonsCartManager.getJourneyByTag(Integer.parseInt(tag)).getTrips()

        val travelerInfos = AddonsCartManager.getAddonTravelers()
        var productInfos: ArrayList<cyraZoTravelProductInfo> = ArrayList()

        // Picks the product source: REDESIGN asks by tag and meal sku; otherwise, when syncing,
        // onward products are filtered by the multi-city tab, e.g. tab 0 gives "1"; else tag "2"
        // uses return products and "1" uses onward ones. Any other tag leaves the list empty.
        if (DataService.getInstance().addonsPref === Constants.AddonsPref.REDESIGN) {
            productInfos = AddonsCartManager.getProductsBySkuAndTag(tag, "AC-MEA")
        } else {
            if (DataService.getInstance().syncing) {
                productInfos = CartManager.getInstance().filterMealProducts(
                        AddOnsActivity.onwardProducts,
                        java.lang.Integer.toString(MultiCityAddonsActivity.currentTabPosition + 1))
            } else {
                if (tag == "2") {
                    productInfos = CartManager.getInstance()
                            .filterMealProducts(AddOnsActivity.returnProducts, "2")
                } else if (tag == "1") {
                    productInfos = CartManager.getInstance()
                            .filterMealProducts(AddOnsActivity.onwardProducts, "1")
                }
            }
        }

        val originIndex = tripInfos[0].getOrigin()
        // Published through the companion object, so other classes can read the origin ID of this
        // journey's first trip as a static field.
        originId = originIndex.getID()

        val mergedTrips = AddonsCartManager.mergeTrips(tripInfos)
        // The activity goes in both as the context and as the last argument, which is typed to
        // this class's DoubleCallback and ResultCallback interfaces.
        val adapter = PaidMealAdapter2(this, mergedTrips.toTypedArray(), travelerInfos,
                productInfos, addonsEnabled, Integer.parseInt(tag), this)
        tripRecyclerView.setAdapter(adapter)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        tripRecyclerView.setLayoutManager(layoutManager)

        val ticketTab = tabLayout.newTab()
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent, because the view becomes the tab's custom view below.
        val v = inflater.inflate(R.layout.addons_tab, null, false)

        val date = v.findViewById<View>(R.id.txtDate) as TextView
        val source = v.findViewById<View>(R.id.txtSource) as TextView
        val destination = v.findViewById<View>(R.id.txtDestination) as TextView

        val size = tripInfos.size

        val originName = tripInfos[0].getOrigin().getShortName(PlannerContext.Region.us)
        // The tab text spans the whole journey: the origin of the first trip and the destination
        // of the last, e.g. with three trips, index 0 and index 2.
        val destinationName = tripInfos[size - 1].getDestination().getShortName(PlannerContext.Region.us)

        source.setText(originName.toString())
        destination.setText(destinationName.toString())

        // The date field is only colored here; no text is set on it.
        date.setTextColor(resources.getColor(R.color.colorthemepink))
        source.setTextColor(resources.getColor(R.color.colorthemepink))
        destination.setTextColor(resources.getColor(R.color.colorthemepink))

        val arrow = v.findViewById<View>(R.id.imgArrow) as ImageView
        arrow.setImageResource(R.mipmap.arrow_right_pink_icon)

        ticketTab.customView = v
        // Selects the tab only when it is the first one added.
        tabLayout.addTab(ticketTab, tabLayout.tabCount == 0)

    }

    /**
     * The Double argument is unused; each call passes the badge TextView to
     * CartManager.incrementCount.
     */
    override fun setHeight(cartItems: Double) {
        CartManager.getInstance().incrementCount(tCount)
    }

    /**
     * The Double argument is unused; each call passes the badge TextView to
     * CartManager.decrementCount.
     */
    override fun setWidth(cartItems: Double) {
        CartManager.getInstance().decrementCount(tCount)
    }

    /**
     * This overload, the message overload and the exception overload all show the same add-to-cart
     * error popup on the UI thread.
     */
    override fun processResponse(data: Array<TypedMap<String, Any>>?, client: HttpClient?, retailClient: PlannerContext?) {
        runOnUiThread {
            val errorPopup = ErrorPopup()
            errorPopup.showErrorPopup(this@PaidMealsActivity,
                    getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
        }
    }

    override fun processResponse(client: HttpClient?, retailClient: PlannerContext?, requestId: Int, message: String?) {
        runOnUiThread {
            val errorPopup = ErrorPopup()
            errorPopup.showErrorPopup(this@PaidMealsActivity,
                    getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
        }
    }

    /**
     * Replies of this kind need no action here beyond hiding the loading indicator on the UI
     * thread.
     */
    override fun processResponse(data: Array<cyraZoJourneyInfo>?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(result: Boolean?, client: HttpClient?, retailClient: PlannerContext?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(channel: Boolean, data: ArrayList<mPointCardInfo>?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(info: mPointTxnInfo?, channel: Int) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(info: mPointAccountInfo?, storedCards: ArrayList<mPointStoredCardInfo>?, paymentClient: PaymentSession?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(info: mPointCardInfo?, paymentClient: PaymentSession?, requestId: Int) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse() {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            // Goes to the cart screen only when no addons are pending and the server cart list
            // exists and is at least as long as the local cart. Example: server list of 2 against
            // 3 local items, nothing pending, shows the error popup. The null test comes first, so
            // size is never read on a null list.
            if (AddOnsActivity.pendingAddonsFlag || DataService.getInstance().cartList == null
                    || DataService.getInstance().cartList.size < CartManager.getInstance().currentCart.size) {
                if (AddOnsActivity.pendingAddonsFlag) {
                    // The flag is cleared before the cart screen opens, so a later reply takes the
                    // normal size check instead of repeating this branch.
                    AddOnsActivity.pendingAddonsFlag = false
                    AddonsCartManager.cartItems = ArrayList()
                    val dataService = DataService.getInstance()
                    // Offline, the pending state is reset but no cart screen is opened.
                    if (!dataService.isOfflineMode) {
                        callback = this@PaidMealsActivity
                        CyrazoManager.getInstance().listener = callback
                        AddonsCartManager.openCartScreen(this@PaidMealsActivity, callback!!, false, false)
                    }
                } else {
                    ErrorPopup().showErrorPopup(this@PaidMealsActivity,
                            getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
                }
            } else {
                // Asks the cart screen to show payment, and reports whether the itinerary has any
                // addon items.
                val intent = Intent(context, CartActivityNew::class.java)
                intent.putExtra("showpay", true)
                intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems())
                startActivity(intent)
            }
        }
    }

    override fun processResponse(error: Exception?, client: HttpClient?, retailClient: PlannerContext?) {
        runOnUiThread {
            val errorPopup = ErrorPopup()
            errorPopup.showErrorPopup(this@PaidMealsActivity,
                    getString(R.string.addtocarterr), findViewById(R.id.llParent), 0)
        }
    }

    override fun processResponse(info: cyraZoOrderInfo?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(data: Array<cyraZoTravelProductInfo>?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(data: Array<cyraZoTravelProductInfo>?, client: HttpClient?, retailClient: PlannerContext?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(data: Array<cyraZoTrafficInfo>?, client: HttpClient?, retailClient: PlannerContext?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(info: mProfilePersonalInfo?, client: HttpClient?, profile: mProfile?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(data: TypedMap<String, Any>?, client: HttpClient?, profile: mProfile?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(data: Array<mProfileTravelerInfo>?, client: HttpClient?, profile: mProfile?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(info: mProfileTravelerInfo?, client: HttpClient?, profile: mProfile?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(data: Array<mProfileAddressInfo>?, client: HttpClient?, profile: mProfile?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(info: mProfileAddressInfo?, client: HttpClient?, profile: mProfile?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    /**
     * With picks present, leaving needs the user's consent: confirm saves and leaves, and cancel
     * does nothing, so the screen stays. With no picks it saves and leaves at once.
     */
    fun confirmSaveAddons() {
        val newCartItems = CartHelper.cartItems
        if (newCartItems != null && newCartItems.size > 0) {
            CommonHelper.getInstance().showExitConfirmDialog(getString(R.string.error_title), "Selected Addons will not be saved. Do you want to proceed?",
                    this, object : CommonHelper.ConfirmListener {
                override fun onConfirm() {
                    saveSelectedAddons()
                }

                override fun onCancel() {

                }
            })
        } else {
            saveSelectedAddons()
        }
    }

    /**
     * Passes the picks, the meal sku, the tag and the badge to
     * AddonsCartManager.updateCartCountForSku, then leaves through the superclass back handling,
     * which does not call confirmSaveAddons again.
     */
    private fun saveSelectedAddons() {
        val newCartItems = CartHelper.cartItems

        AddonsCartManager.updateCartCountForSku(newCartItems, "AC-MEA", tag, tCount)
        super.onBackPressed()
    }

    override fun onResume() {
        // Hides any loading indicator still on screen each time this activity becomes active
        // again.
        super.onResume()
        CommonHelper.getInstance().hideLoading()
    }

    override fun onDestroy() {
        // Stops the slideshow task; otherwise the timer thread keeps posting page changes for a
        // destroyed activity.
        slideshowTimer?.cancel()
        slideshowTimer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Exposed as a plain static field so other classes can read it; onCreate writes it, so it
         * holds the value from the most recently created instance.
         */
        @JvmField
        var originId = 0
    }

}
