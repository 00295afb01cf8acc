/*
 * Runs the SIM add-on purchase screen for one journey tab and keeps the shared cart in step with a
 * terms checkbox and a quantity dropdown. onCreate reads the tab position and tag from the intent
 * and builds the quantity choices. In offline mode it sizes them from travelers who have no
 * purchased SIM, and it caches those travelers in DataService.travelerCache. It then fills the
 * labels by cutting sections out of the markup string in DataService.currentTag. Ticking the box,
 * or picking a quantity while it is ticked, calls addSimToCart, which first strips SIM items
 * through removeSimAddons and then adds new ones, moving the shared addonsCartCount badge both
 * ways. State that outlives the screen sits in DataService and CartManager.currentCart.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import app.cart.CartHelper
import app.cart.CartManager
import app.cart.DataService
import app.config.CommonHelper
import app.listeners.ResultCallback
import app.databinding.SimPurchaseBaseBinding
import app.listeners2.MealImagePagerAdapter
import app.booking.comfortkit.state.JourneyViewModel
import app.boarding.AmountFormatter
import app.boarding.NavigationMenu
import app.ui.adapter.DisplayArrayAdapter
import lib.payment.sdk.PaymentSession
import sdk.mretail.core.PlannerContext
import app.cyrazo.TypedMap
import app.http.response.HttpClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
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
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.utility.AppLogger
import java.sql.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Implements ResultCallback, so every callback overload appears below, but the purchase flow on
 * this screen is driven by its own view listeners.
 */
class MobileSimActivity : FragmentActivity(), ResultCallback {

    lateinit var binding: SimPurchaseBaseBinding

    lateinit var viewModel: JourneyViewModel

    private var context: Context? = null

    private lateinit var customBurgerMenu: NavigationMenu

    /**
     * Read from the intent and defaulting to 0. It indexes DataService.selectedJourneys, selects
     * the journey whose tag equals tabPosition + 1, and is sent back to the add-ons screen as
     * "tabPos".
     */
    private var tabPosition = 0
    /**
     * Key into DataService.productsByJourney when addSimToCart looks up the SIM product.
     */
    private var tag = 0
    private lateinit var pagerAdapter: MealImagePagerAdapter
    /**
     * Drawable ids fed to the banner pager. onCreate adds one image.
     */
    private val bannerIds = ArrayList<Int>()
    /**
     * Unit SIM price formatted for DataService.simCountryId and set in onCreate. It is shown in
     * the thank-you line.
     */
    private var priceText = ""
    /**
     * Working copy of DataService.currentTag that the section cuts in onCreate are taken from.
     */
    private var smsText = ""
    /**
     * Text captured from the terms section. It starts both thank-you lines, in showTermsMessage
     * and showSimTotal.
     */
    private var termsText = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this

        // Inflates the layout and binds it. Every binding access below depends on this running
        // first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_sim)

        viewModel = ViewModelProviders.of(this).get(JourneyViewModel::class.java)
        application

        bannerIds.apply {
            add(R.drawable.sim_banner)
        }

        intent?.let {
            // Both extras fall back to DEFAULT_INDEX (0) when the intent lacks them.
            tabPosition = it.getIntExtra("tabPosition", DEFAULT_INDEX)
            tag = it.getIntExtra("tag", DEFAULT_INDEX)
        }

        customBurgerMenu = NavigationMenu(this, this, false)
        CommonHelper.getInstance().bindLoginLayout(findViewById<View>(R.id.drawerLayout), this)

        // The pager gets its images from bannerIds, so the list is filled before the adapter is
        // built.
        pagerAdapter = MealImagePagerAdapter(this, bannerIds)
        binding.simPager.adapter = pagerAdapter

        // Sets the dropdown size. Offline it is DataService.selectedCart, the travelers still
        // needing a SIM. Online it is the adult plus child count from the search screen.
        val quantityArray = if (DataService.getInstance().offlineMode) {
            var offlineAdjustment = 0
            // The count is worked out only while travelerCache is empty. Later visits reuse the
            // cached travelers and the stored selectedCart.
            if(DataService.getInstance().travelerCache.size == 0){
                val numberTravelers =
                    SearchFlightActivity.adultCount + SearchFlightActivity.childCount
                val travelArray = this@MobileSimActivity.travelers
                if (DataService.getInstance().addonItineraries != null && DataService.getInstance().addonItineraries.isNotEmpty()) {
                    // Matches every sorted traveler against every add-on itinerary by id,
                    // comparing the traveler with the first traveller of the itinerary.
                    for (j in travelArray.indices) {
                        val tid = travelArray[j].id
                        for (k in DataService.getInstance().addonItineraries.indices) {
                            val it = DataService.getInstance().addonItineraries[k]
                            // Reading travellers[0] requires that every add-on itinerary holds at
                            // least one traveller.
                            if (tid == it.travellers[DEFAULT_INDEX].id) {
                                // Journey tags count from 1 while tab positions count from 0, so
                                // tab 0 looks for tag "1". tag.toInt() throws on a tag that is not
                                // numeric.
                                val foundTag: Int = tabPosition + 1
                                var foundJourney: cyraZoJourneyInfo? = null
                                if (it?.journeys != null) {
                                    for (journeyInfo in it.journeys) {
                                        if (journeyInfo.tag.toInt() == foundTag) {
                                            foundJourney = journeyInfo
                                            break
                                        }
                                    }
                                }
                                if (foundJourney != null) {
                                    for (pgroupInfo in foundJourney.productGroups) {
                                        // Per product group count of SIM products already
                                        // purchased for this traveler. The offline total below
                                        // uses offlineAdjustment instead.
                                        var pCount = 0
                                        if (pgroupInfo.products != null) {
                                            if (pgroupInfo.products.isNotEmpty()) {
                                                for (innerPinfo in pgroupInfo.products) {
                                                    if (innerPinfo.sku.contains(
                                                            "AC-SIM",
                                                            false
                                                        )
                                                    ) {
                                                        // A SIM product counts as purchased only when its
                                                        // externalProductId is non-null and non-empty.
                                                        // Example: 3 travelers, one of them with such a
                                                        // product, gives offlineAdjustment 1 and
                                                        // selectedCart 2.
                                                        if (innerPinfo.externalProductId != null && innerPinfo.externalProductId.length > 0) {
                                                            offlineAdjustment += 1
                                                            pCount += 1
                                                        }
                                                    }
                                                }
                                                // Groups with a null or empty product list are
                                                // skipped and never add the traveler. A traveler is
                                                // cached at most once.
                                                if(pCount == 0){
                                                    this@MobileSimActivity.addTravelerIfMatch(this@MobileSimActivity.travelers, tid)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The itinerary has no journey for this tab, so the traveler
                                    // is cached as still needing a SIM.
                                    this@MobileSimActivity.addTravelerIfMatch(this@MobileSimActivity.travelers, tid)
                                }
                            }
                        }
                    }
                }
                // Clamping at 0 keeps the Array size below from going negative, since Array throws
                // on a negative size.
                DataService.getInstance().selectedCart = (numberTravelers - offlineAdjustment).coerceAtLeast(0)
            }
            // Empty strings of the stored size. The loop below overwrites them with labels.
            Array(DataService.getInstance().selectedCart) { "" }
        } else {
            Array(SearchFlightActivity.adultCount + SearchFlightActivity.childCount) { "" }
        }
        // Labels run from "1" to n. addSimToCart parses the chosen label back into a quantity.
        // With n = 0 the dropdown is empty.
        for (i in quantityArray.indices) {
            quantityArray[i] = (i + 1).toString()
        }

//      quantity dropdown binder
        val travelerAdapter: ArrayAdapter<String> =
            DisplayArrayAdapter(context, R.layout.display_list_item, quantityArray)
        // The dropdown rows use the same layout as the closed spinner.
        travelerAdapter.setDropDownViewResource(R.layout.display_list_item)
        binding.quantitySpinner.adapter = travelerAdapter

        // Action codes for ButtonClickListener: 0 opens the drawer, 1 goes back, 2 submits. Both 1
        // and 2 end in returnToAddons.
        binding.menuImage.setOnClickListener(MobileSimActivity.ButtonClickListener(0, this))
        binding.backImage.setOnClickListener(MobileSimActivity.ButtonClickListener(1, this))

        // Offline, with no traveler left needing a SIM, the purchase controls are hidden and
        // disabled, and a "Purchased" status shows in their place.
        if (DataService.getInstance().offlineMode && DataService.getInstance().selectedCart == 0) {
            binding.termsCheckBox.isChecked = false
            binding.termsCheckBox.isEnabled = false
            binding.simChargeText.visibility = View.INVISIBLE
            binding.messageText.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.quantityLayout.visibility = View.GONE
            binding.confirmLayout.visibility = View.GONE
            binding.itineraryLayout.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
            binding.simStatusText.visibility = View.VISIBLE
            binding.simStatusText.text = "Purchased"
        }

        var title = ""
        val afTag = DataService.getInstance().currentTag
        // The markup is parsed only when a non-blank tag string exists. Otherwise the text views
        // keep their layout defaults.
        if (afTag != null && afTag.isNotEmpty() && afTag.isNotBlank()) {
            smsText = afTag!!
            // matchGroup returns the last match. For "<title>A</title>" the result is "A".
            title = matchGroup("<title>(.*?)</title>", smsText)
            binding.simCurrentText.text = title
            val sInd = smsText.indexOf("<text type=\"title\">")
            val eInd = smsText.lastIndexOf("</text>")
            // Cuts from the title section marker to the last "</text>". Both markers must be
            // present, or substring gets -1 and throws.
            val sub = smsText.substring(sInd, eInd)
            // The marker is dropped first, and the pattern needs a "<" right after "</message>",
            // so only a message followed directly by another tag matches.
            val message =
                matchGroup("<message>(.*?)</message><", sub.replace("<text type=\"title\">", ""))
            binding.messageText.text = message
            val sBen = smsText.indexOf("<text type=\"benifits\">")
            // The end bound is the last "</message> " with a trailing space. The pattern below
            // needs that same space, so it can only match a message closed that way earlier in the
            // cut.
            val eBen = smsText.lastIndexOf("</message> ")
            val subBen = smsText.substring(sBen, eBen)
            val benMessage = matchGroup(
                "<message>(.*?)</message> ",
                subBen.replace("<text type=\"benifits\">", "")
            )
            binding.benefitsText.text = formatLines(benMessage)
            val sDis = smsText.indexOf("<text type=\"disclaimer\">")
            // The disclaimer cut ends at the last "</message>" with no space. The pattern still
            // requires a trailing space after a closing tag inside the cut.
            val eDis = smsText.lastIndexOf("</message>")
            val subDis = smsText.substring(sDis, eDis)
            val disMessage = matchGroup(
                "<message>(.*?)</message> ",
                subDis.replace("<text type=\"disclaimer\">", "")
            )
            binding.disclaimerText.text = formatLines(disMessage)

            val sTerm = smsText.indexOf("<text type=\"terms-and-condition\">")
            val eTerm = smsText.lastIndexOf("</message>")
            val subTerm = smsText.substring(sTerm, eTerm)
            // The lazy group stops at the first "-" after each "<message>". With several matches,
            // matchGroup keeps the last one.
            termsText =
                matchGroup("<message>(.*?)-", subTerm.replace("<text type=\"terms-and-condition\">", ""))
            // Uses the price and country that DataService holds. findSimProduct stores them
            // whenever it finds a SIM product.
            priceText = AmountFormatter.getInstance().formatAmount(
                DataService.getInstance().simPrice,
                DataService.getInstance().simCountryId
            )
            // cartLoaded picks the label. If set, the thank-you line with route and price is
            // shown. If not, only the plain label is shown and cartLoaded stays false.
            if (DataService.getInstance().cartLoaded) {
                showTermsMessage(termsText)
            } else {
                showPurchasedMessage()
            }
        }

        // Restores a previous selection: the charge total from the SIM items already in the cart,
        // and the dropdown position saved in selectedIndex.
        if (DataService.getInstance().cartLoaded) {
            showSimTotal(countSimAddons())
            binding.quantitySpinner.setSelection(DataService.getInstance().selectedIndex)
        }
        // The box is set before its listener is attached, so restoring the state does not add or
        // remove cart items.
        binding.termsCheckBox.isChecked = DataService.getInstance().cartLoaded
        binding.termsCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Stores the flag and the position first, so the screen can restore them on its
                // next creation.
                DataService.getInstance().cartLoaded = true
                DataService.getInstance().selectedIndex = binding.quantitySpinner.selectedItemPosition
                showTermsMessage(termsText)
                // selectedItem is a label from "1" to n. addSimToCart turns it into the quantity
                // of items to add.
                this@MobileSimActivity.addSimToCart(binding.quantitySpinner.selectedItem.toString())
            } else {
                // showPurchasedMessage clears cartLoaded, and removeSimAddons takes every SIM item
                // out of the cart and the badge.
                showPurchasedMessage()
                this@MobileSimActivity.removeSimAddons()
            }
        }
        binding.quantitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // A new quantity changes the cart only while terms are accepted. addSimToCart
                // replaces the SIM items and does not add to them.
                if (binding.termsCheckBox.isChecked()) {
                    DataService.getInstance().selectedIndex = binding.quantitySpinner.selectedItemPosition
                    addSimToCart(binding.quantitySpinner.selectedItem.toString())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("not implemented")
            }
        }
        binding.submitButton.setOnClickListener(MobileSimActivity.ButtonClickListener(2, this))
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge from CartManager when the screen comes back to the front.
        CartManager.getInstance().updateCountView(binding.itineraryText)
        // Dismisses any loading indicator that is still showing when the screen resumes.
        CommonHelper.getInstance().hideLoading()
    }

    /**
     * Sets the plain label with "Yes" in bold (characters 0 to 3), clears cartLoaded and hides the
     * thank-you line.
     */
    private fun showPurchasedMessage() {
        val postMessage = "Yes, Thank you."
        val postBuilder = SpannableStringBuilder(postMessage)
        postBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            DEFAULT_INDEX,
            "Yes".length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.termsText.text = postBuilder
        DataService.getInstance().cartLoaded = false
        binding.thankText.visibility = View.GONE
    }

    /**
     * Sets the same bold label, then shows a line built from the terms text, route codes and unit
     * price. Example: term "T", route A to B, symbol "$", price "5.00" gives "T-A to B only at $
     * 5.00".
     */
    private fun showTermsMessage(term: String) {
        val postMessage = "Yes, Thank you."
        val postBuilder = SpannableStringBuilder(postMessage)
        postBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            DEFAULT_INDEX,
            "Yes".length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.termsText.text = postBuilder
        binding.thankText.visibility = View.VISIBLE
        // Indexes selectedJourneys by tab position. The list must hold an entry for this tab, or
        // this throws IndexOutOfBoundsException.
        val origin = DataService.getInstance().selectedJourneys[tabPosition].origin.externalID
        val destination = DataService.getInstance().selectedJourneys[tabPosition].destination.externalID
        binding.thankText.setText(
            term + "-" + origin + " to " + destination + " only at " + DataService.simCurrencySymbol + " " + priceText
        )
    }

    /**
     * Adds a real line break after every piece, so the result always ends in a newline. Example:
     * "a\nb" written literally becomes "a", break, "b", break.
     */
    private fun formatLines(line: String): CharSequence {
        val words: MutableList<String> = ArrayList()
        // splits on the literal two-character sequence backslash + n
        val lines = line.split("\\n").toTypedArray()
        for (aString in lines) {
            words.add(aString + "\n")
        }
        return TextUtils.concat(*words.toTypedArray())
    }

    /**
     * DOTALL lets "." cross line breaks. Every match replaces the previous one, so group 1 of the
     * last match is returned, or "" when nothing matches.
     */
    private fun matchGroup(regex: String, bodyText: String): String {
        var contactInfo = ""
        val p: Pattern
        var m: Matcher
        p = Pattern.compile(regex, Pattern.DOTALL)
        m = p.matcher(bodyText)
        while (m.find()) {
            contactInfo = m.group(1)
        }

        return contactInfo
    }

    companion object {
        /**
         * Used as the default for intent extras, the first traveller index and the start of the
         * bold span.
         */
        private const val DEFAULT_INDEX = 0
    }

    /**
     * pos must be a numeric label, and toInt runs before the try block. Existing SIM items are
     * removed first, so the cart ends up holding qty new ones.
     */
    fun addSimToCart(pos: String) {
        val qty = pos.toInt()
        removeSimAddons()
        var counted = false
        try {
            // Can be null when productsByJourney has no entry for tag or the entry has no SIM
            // product. In that case nothing is added, but the badge and total are still refreshed.
            val productSet: cyraZoTravelProductInfo? =
                findSimProduct(DataService.getInstance().productsByJourney[tag])
            // This check reads DataService.cartList, not CartManager.currentCart, which was just
            // cleared. Any SIM item in cartList blocks adding.
            var canAdd = true
            val cartItems = DataService.getInstance().cartList
            if (cartItems != null) {
                for (addonCartItem in cartItems) {
                    if ((addonCartItem as cyraZoCartItem).product.sku.contains("AC-SIM")) {
                        canAdd = false
                        break
                    }
                }
            }
            if (productSet != null && canAdd) {
                if (DataService.getInstance().offlineMode) {
                    // Offline items are assigned from travelerCache, and online items from the
                    // CartHelper travelers. Either list needs at least qty entries, or the
                    // IndexOutOfBoundsException is caught and logged, and the badge and total
                    // reflect the partly built cart.
                    for (i in 0 until qty) {
                        // Item ids are random values from 0 to 9999.
                        val itemId = DataService.getInstance().random.nextInt(10000)
                        val product = productSet
                        val item = cyraZoCartItem(
                            itemId,
                            -1,
                            0,
                            product,
                            1,
                            Date(
                                product.trips[product.trips.keys.first()]!!.departure.time
                            ),
                            null,
                            null,
                            cyraZoPassengerInfo.produceInfo(
                                DataService.getInstance().travelerCache[i].passenger.id,
                                DataService.getInstance().database.database
                            ),
                            product.serviceLevel,
                            product.trips[product.trips.keys.first()]!!.origin,
                            product.trips[product.trips.keys.first()]!!.destination,
                            DataService.getInstance().travelerCache[i],
                            null,
                            product.rateCode
                        )
                        CartManager.getInstance().currentCart.add(item)
                    }
                } else {
                    for (i in 0 until qty) {
                        val itemId = DataService.getInstance().random.nextInt(10000)
                        val product = productSet
                        // Same item as the offline branch, but the passenger comes from the i-th
                        // traveler sorted by CartHelper.
                        val item = cyraZoCartItem(
                            itemId,
                            -1,
                            0,
                            product,
                            1,
                            Date(
                                product.trips[product.trips.keys.first()]!!.departure.time
                            ),
                            null,
                            null,
                            cyraZoPassengerInfo.produceInfo(
                                travelers[i].passenger.id,
                                DataService.getInstance().database.database
                            ),
                            product.serviceLevel,
                            product.trips[product.trips.keys.first()]!!.origin,
                            product.trips[product.trips.keys.first()]!!.destination,
                            travelers[i],
                            null,
                            product.rateCode
                        )
                        CartManager.getInstance().currentCart.add(item)
                    }
                }
            }
            // The badge gets back the full count of SIM items now in the cart. Example: changing
            // from 2 to 3 removes 2 above and adds 3 here.
            val cartCount = countSimAddons()
            incrementSimCount(binding.itineraryText, cartCount)
            counted = true
            showSimTotal(cartCount)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // counted stops a second badge increment when the failure happened after the count was
            // already applied.
            if (!counted) {
                val cartCount = countSimAddons()
                incrementSimCount(binding.itineraryText, cartCount)
                showSimTotal(cartCount)
            }
        }
    }

    /**
     * Counts the items in CartManager.currentCart whose SKU contains "AC-SIM", ignoring any other
     * add-on. A null cart counts as 0.
     */
    private fun countSimAddons(): Int {
        var addonCount = 0
        val currentCartList = CartManager.getInstance().currentCart
        if (currentCartList != null) {
            for (i in currentCartList.indices) {
                if (CartManager.getInstance().currentCart[i].product.sku.contains("AC-SIM", false)) {
                    addonCount++
                }
            }
        }
        return addonCount
    }

    /**
     * Returns the first product whose SKU contains "AC-SIM", or null. It also updates the currency
     * and charge labels and keeps the SIM's price in DataService as a side effect.
     */
    private fun findSimProduct(productList: java.util.ArrayList<cyraZoTravelProductInfo>?): cyraZoTravelProductInfo? {
        var simTravelProduct: cyraZoTravelProductInfo? = null
        if (productList != null) {
            for (j in productList.indices) {
                if (productList[j].sku.contains("AC-SIM")) {
                    simTravelProduct = productList[j]
                    break
                }
            }
        }
        if (simTravelProduct != null) {
            val currencySymbol = simTravelProduct.price.currency
            val countryId = simTravelProduct.price.countryID
            DataService.getInstance().simPrice = simTravelProduct.price.amount
            DataService.simCurrencySymbol = currencySymbol
            DataService.getInstance().simCountryId = countryId
            val priceAmount = AmountFormatter.getInstance()
                .formatAmount(simTravelProduct.price.amount, countryId)
            binding.quantityText.text = currencySymbol
            // The charge label shows the unit price only while cartLoaded is set. Otherwise it
            // shows a zero amount in the same country format.
            if (DataService.getInstance().cartLoaded) {
                binding.simChargeText.text = priceAmount
            } else {
                binding.simChargeText.text = AmountFormatter.getInstance().formatAmount(
                    0,
                    DataService.getInstance().simCountryId
                )
            }
        }
        return simTravelProduct
    }

    /**
     * Re-read from CartHelper on each access and not stored on the screen.
     */
    private val travelers: ArrayList<cyraZoTravelerInfo>
        get() = CartHelper.getInstance().sortedTravelers

    /**
     * Caches every traveler with a matching id that is not yet in travelerCache. contains relies
     * on the traveler type's equals.
     */
    private fun addTravelerIfMatch(travellers: java.util.ArrayList<cyraZoTravelerInfo>, tid: Int) {
        for(j in travellers.indices){
            if(travellers[j].id == tid && !DataService.getInstance().travelerCache.contains(travellers[j])){
                DataService.getInstance().travelerCache.add(travellers[j])
            }
        }
    }

    /**
     * Sends the tab position back as "tabPos". With CLEAR_TOP, activities above an existing
     * AddonsHomeActivity in the task are cleared before this screen finishes.
     */
    private fun returnToAddons() {
        val intent = Intent(this@MobileSimActivity, AddonsHomeActivity::class.java)
        intent.putExtra("tabPos", tabPosition)
        setResult(RESULT_OK, intent)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Adds addonCount to the shared badge count and shows the new total. A null view still updates
     * the count.
     */
    private fun incrementSimCount(fullText: TextView?, addonCount: Int) {
        AppLogger.e("before incrementing count is", "" + DataService.getInstance().addonsCartCount)
        // addonsCartCount serves here as the shared cart badge count.
        DataService.getInstance().addonsCartCount += addonCount
        AppLogger.e("after incrementing count is", "" + DataService.getInstance().addonsCartCount)
        val allCount = DataService.getInstance().addonsCartCount
        if (fullText != null) {
            fullText.text = "" + allCount
        }
    }

    /**
     * Removes SIM items through the iterator, which avoids a ConcurrentModificationException while
     * looping.
     */
    private fun removeSimAddons() {
        var removedCount = 0
        val cart: ArrayList<cyraZoCartItem>? = CartManager.getInstance().currentCart
        if (cart != null) {
            val iterator = cart.iterator()
            while (iterator.hasNext()) {
                val cartItem = iterator.next()
                if (cartItem.product.sku.contains("AC-SIM", false)) {
                    removedCount++
                    iterator.remove()
                }
            }
        }
        val fullText = binding.itineraryText
        // The badge drops by the number of items removed, and only when something was removed.
        if (removedCount > 0) {
            AppLogger.e("before incrementing count is", "" + DataService.getInstance().addonsCartCount)
            DataService.getInstance().addonsCartCount -= removedCount
            AppLogger.e("after incrementing count is", "" + DataService.getInstance().addonsCartCount)
            val allCount = DataService.getInstance().addonsCartCount
            if (fullText != null) {
                fullText.text = "" + allCount
            }
        }
        // The charge label goes back to zero whether or not any item was removed.
        binding.simChargeText.text =
            AmountFormatter.getInstance().formatAmount(0, DataService.getInstance().simCountryId)
    }

    /**
     * Total is the unit price times the count. Example: simPrice 1500 and 3 items give 4500,
     * formatted for simCountryId.
     */
    private fun showSimTotal(cartCount: Int) {
        if (cartCount > 0) {
            val baseCost: Long = DataService.getInstance().simPrice
            val totalCost: Long = baseCost * cartCount
            binding.quantityText.text = DataService.simCurrencySymbol
            binding.simChargeText.text =
                AmountFormatter.getInstance()
                    .formatAmount(totalCost, DataService.getInstance().simCountryId)
            // Reads selectedJourneys at tabPosition, like showTermsMessage, so an entry for this
            // tab must exist.
            val origin = DataService.getInstance().selectedJourneys[tabPosition].origin.externalID
            val destination =
                DataService.getInstance().selectedJourneys[tabPosition].destination.externalID
            binding.thankText.setText(
                termsText + "-" + origin + " to " + destination + " only at " + DataService.simCurrencySymbol + " " + AmountFormatter.getInstance()
                    .formatAmount(totalCost, DataService.getInstance().simCountryId)
            )
        } else {
            AmountFormatter.getInstance()
                .formatAmount(0, DataService.getInstance().simCountryId)
        }
    }

    /**
     * Back goes through returnToAddons, so the add-ons screen gets the tab position instead of a
     * plain finish.
     */
    override fun onBackPressed() {
        returnToAddons()
    }

    /**
     * A nested class rather than an inner one, so it is handed the activity as host. Kotlin still
     * lets it reach the host's private members.
     */
    class ButtonClickListener(private val action: Int, private val host: MobileSimActivity) :
        View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    host.customBurgerMenu.toggleDrawer(true)
                }
                1 -> host.returnToAddons()
                2 -> {
                    host.returnToAddons()
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun processResponse(
        records: Array<TypedMap<String, Any>>?,
        status: HttpClient?,
        client: PlannerContext?
    ) {
        TODO("not implemented")
    }

    override fun processResponse(status: HttpClient?, client: PlannerContext?, code: Int, message: String?) {
        TODO("not implemented")
    }

    override fun processResponse(journeys: Array<cyraZoJourneyInfo>?) {
        TODO("not implemented")
    }

    override fun processResponse(result: Boolean?, status: HttpClient?, client: PlannerContext?) {
        TODO("not implemented")
    }

    override fun processResponse(success: Boolean, cards: ArrayList<mPointCardInfo>?) {
        TODO("not implemented")
    }

    override fun processResponse(txnInfo: mPointTxnInfo?, code: Int) {
        TODO("not implemented")
    }

    override fun processResponse(
        accountInfo: mPointAccountInfo?,
        storedCards: ArrayList<mPointStoredCardInfo>?,
        session: PaymentSession?
    ) {
        TODO("not implemented")
    }

    override fun processResponse(cardInfo: mPointCardInfo?, session: PaymentSession?, code: Int) {
        TODO("not implemented")
    }

    override fun processResponse() {
        TODO("not implemented")
    }

    override fun processResponse(exception: Exception?, status: HttpClient?, client: PlannerContext?) {
        TODO("not implemented")
    }

    override fun processResponse(orderInfo: cyraZoOrderInfo?) {
        TODO("not implemented")
    }

    override fun processResponse(products: Array<cyraZoTravelProductInfo>?) {
        TODO("not implemented")
    }

    override fun processResponse(
        products: Array<cyraZoTravelProductInfo>?,
        status: HttpClient?,
        client: PlannerContext?
    ) {
        TODO("not implemented")
    }

    override fun processResponse(
        traffic: Array<cyraZoTrafficInfo>?,
        status: HttpClient?,
        client: PlannerContext?
    ) {
        TODO("not implemented")
    }

    override fun processResponse(personalInfo: mProfilePersonalInfo?, status: HttpClient?, profile: mProfile?) {
        TODO("not implemented")
    }

    override fun processResponse(record: TypedMap<String, Any>?, status: HttpClient?, profile: mProfile?) {
        TODO("not implemented")
    }

    override fun processResponse(
        travelerInfos: Array<mProfileTravelerInfo>?,
        status: HttpClient?,
        profile: mProfile?
    ) {
        TODO("not implemented")
    }

    override fun processResponse(travelerInfo: mProfileTravelerInfo?, status: HttpClient?, profile: mProfile?) {
        TODO("not implemented")
    }

    override fun processResponse(
        addresses: Array<mProfileAddressInfo>?,
        status: HttpClient?,
        profile: mProfile?
    ) {
        TODO("not implemented")
    }

    override fun processResponse(address: mProfileAddressInfo?, status: HttpClient?, profile: mProfile?) {
        TODO("not implemented")
    }

}
