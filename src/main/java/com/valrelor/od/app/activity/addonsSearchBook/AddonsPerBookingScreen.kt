/*
 * Shows two optional add-ons for a booking, an SMS itinerary item and travel insurance, and sends
 * the user on to the cart or back to the add-ons home screen. onCreate reads products from entry 1
 * of DataService.productsByJourney, fills the SMS footer through updateSmsPrice, and wires a
 * checkbox that adds the SMS item to CartManager.currentCart or removes it from
 * DataService.cartList, flipping DataService.checkoutActive. For insurance it parses a tagged text
 * held in the first product's properties, split on "</text>" into head, no and body sections that
 * feed the title, footer and price views with styled and clickable spans. State is shared through
 * singletons and the static TravelInsuranceActivity.insuranceSelected flag. The ResultCallback
 * overrides mostly show or hide the loading indicator on the UI thread.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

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
import com.valrelor.od.app.activity.AddOnsActivity
import com.valrelor.od.app.activity.InsuranceBrowserActivity
import com.valrelor.od.app.activity.TravelInsuranceActivity
import com.valrelor.od.app.utility.AppLogger

import app.databinding.DrawerBaseBinding
import app.listeners.ResultCallback
import app.cart.CartManager
import app.cart.CartHelper
import app.cart.DataService
import app.cart.CyrazoManager
import app.config.CommonHelper
import app.config.ErrorPopup
import lib.payment.sdk.PaymentSession
import sdk.mretail.core.PlannerContext
import app.cyrazo.TypedMap
import app.http.response.HttpClient
import app.addons.home.AddonsCartManager
import app.addons.home.InsuranceCheckListener
import app.addons.home.InsuranceLinkSpan
import app.booking.comfortkit.state.ComfortKitBaseViewModel
import app.boarding.AmountFormatter
import app.boarding.ItineraryHelper
import app.boarding.NavigationMenu

import java.sql.Date
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Acts as its own ResultCallback: onCreate stores this in callback, and the processResponse
 * overrides below react to cart and profile requests by hiding or showing the loading indicator or
 * opening the next screen.
 */
class AddonsPerBookingScreen : FragmentActivity(), ResultCallback {
    /**
     * Assigned first thing in onCreate; as a lateinit, any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DrawerBaseBinding
    private lateinit var context: Context
    private lateinit var viewModel: ComfortKitBaseViewModel

    /**
     * Read from the "tabPosition" extra in onCreate and handed back as "tabPos" by returnToAddons,
     * so the add-ons home screen can restore the tab.
     */
    private var tabPosition = defaultTab
    /**
     * Stays -1 until loadInsurancePrice copies the country of the first AC-INS product;
     * updateSmsPrice uses a local of the same name and never touches this field.
     */
    private var countryId = -1
    private var insuranceText = ""                 //Defines Insurance text
    private var headText = ""
    private var insurancePrice: Long = 0         //Defines Insurance Price
    /**
     * Insurance text split on "</text>" with trailing empty pieces dropped; onCreate reads index 0
     * as the head section and index 2 as the body, showInsuranceMessageNo reads index 1. It stays
     * null until the insurance branch of onCreate assigns it, and the readers use !!, so they must
     * run after that.
     */
    private var insuranceParts: Array<String>? = null
    private var messageText = ""
    /**
     * Target read by the ClickableSpan from setClickableLink at click time, not when the span is
     * built, so the last value assigned before the tap is the one opened.
     */
    private var url = ""
    private var bodyText = ""
    private var bodyMessage = ""
    private var insuranceMessage = ""
    private var noMessage = ""

    /**
     * Returns the lateinit binding, so callers get an exception if they use it before onCreate has
     * run.
     */
    fun getBinding(): DrawerBaseBinding {
        return binding
    }

    /**
     * Takes the first product whose sku contains "AC-SMS", writes its price into the note, detail
     * and subtitle views and syncs the confirm checkbox. Returns that product, or null for a null
     * list or no match, in which case no view is touched; onCreate uses the null result to hide
     * the footer.
     */
    private fun updateSmsPrice(product: ArrayList<cyraZoTravelProductInfo>?): cyraZoTravelProductInfo? {
        var priceInfo: cyraZoTravelProductInfo? = null
        if (product != null) {
            val outbound: List<cyraZoTravelProductInfo> = product

            // The loop stops at the first match, so if several SMS products exist only the first
            // one's price is shown.
            for (i in outbound.indices) {
                val productInfo = outbound[i]
                if (productInfo.sku.contains("AC-SMS")) {
                    priceInfo = productInfo
                    break
                }
            }

        }

        if (null != priceInfo) {
            // scale is computed only for the log line below and plays no part in the text.
            val scale = AmountFormatter.getInstance().getDecimals(priceInfo.price.countryID)

            AppLogger.e("sms price is", scale.toString())

            val priceCurrency = priceInfo.price.currency
            val countryId = priceInfo.price.countryID
            val priceValue = AmountFormatter.getInstance().formatAmount(priceInfo.price.amount, countryId)
            // Example: with currency "EUR" and a formatted amount of "2.50", the note reads the
            // lbl_sms_msg string followed by " EUR 2.50".
            binding.noteText.text =
                resources.getString(R.string.lbl_sms_msg) + " " + priceCurrency + " " + priceValue
            // The subtitle follows DataService.checkoutActive, not the checkbox: the SMS price
            // when active, a formatted zero in the same country otherwise. The listener sets
            // checkoutActive before calling this method, so the isChecked written here equals the
            // current state, and CompoundButton does not call the listener again.
            runOnUiThread {
                binding.detailText.text = priceCurrency
                if (DataService.getInstance().checkoutActive) {
                    binding.confirmCheckBox.isChecked = true
                    binding.subtitleText.text = priceValue
                } else {
                    binding.confirmCheckBox.isChecked = false
                    binding.subtitleText.text = AmountFormatter.getInstance().formatAmount(0, countryId)
                }
            }

        }
        return priceInfo
    }

    //region Get Travelers from CartHelper
    val travelers: ArrayList<cyraZoTravelerInfo>
        get() = CartHelper.getInstance().sortedTravelers
    //endregion

    companion object {
        /**
         * Tab used when the starting intent carries no "tabPosition" extra.
         */
        const val defaultTab = 0
    }

    lateinit var navHelper: NavigationMenu
    /**
     * Set to this in onCreate and again just before AddonsCartManager.openCartScreen, which
     * receives it with !!.
     */
    var callback: ResultCallback? = null

    /**
     * Compiles tags as a regex with DOTALL so "." also matches line breaks, and keeps group 1 of
     * the last match, or "" when nothing matches. Example: "<value>(.*?)</value>" on
     * "<value>a</value><value>b</value>" returns "b", not "a".
     */
    private fun extractTagValue(tags: String, valueHere: String): String {
        var tagValue = ""
        val pattern: Pattern = Pattern.compile(tags, Pattern.DOTALL)
        val matcher: Matcher = pattern.matcher(valueHere)
        while (matcher.find()) { tagValue = matcher.group(1) }
        return tagValue
    }

    /**
     * Order matters: binding and viewModel come first, because every later step writes into
     * binding views.
     */
    override fun onCreate(InstanceBundle: Bundle?) {
        super.onCreate(InstanceBundle)
        context = this
        callback = this

        binding = DataBindingUtil.setContentView(this, R.layout.addons_per_booking)
        viewModel = ViewModelProviders.of(this).get(ComfortKitBaseViewModel::class.java)

        //region Get Tab selected
        if (intent != null) {
            // A missing extra falls back to defaultTab.
            tabPosition = intent.getIntExtra("tabPosition", defaultTab)
        }
        //endregion

        navHelper = NavigationMenu(this, this, false)
        // The menu, back and cart images each get a ClickHandler with its own index and this
        // activity.
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this)
        binding.menuImage.setOnClickListener(ClickHandler(0, this))
        binding.backImage.setOnClickListener(ClickHandler(1, this))
        binding.cartImage.setOnClickListener(ClickHandler(2, this))

        // Entry 1 of productsByJourney is the product list this screen uses for both the SMS item
        // here and the insurance price in loadInsurancePrice.
        val product: ArrayList<cyraZoTravelProductInfo>? =
            DataService.getInstance().productsByJourney[1]
        // The SMS footer is shown only when an SMS product exists in that list.
        if (updateSmsPrice(product) == null) {
            binding.footerLayout.visibility = View.GONE

        } else {
            binding.footerLayout.visibility = View.VISIBLE
        }
        // Restores the box from DataService before the listener is attached below, so restoring
        // the state does not add or remove any cart item.
        binding.confirmCheckBox.isChecked = DataService.getInstance().checkoutActive

        // Checking the box marks SMS as chosen and adds one SMS cart item to currentCart;
        // unchecking clears the flag and removes the SMS item from both DataService.cartList and
        // currentCart.
        binding.confirmCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val styledText = SpannableStringBuilder("Yes, Add SMS Itinerary.")
                // The range
                // 0..3 bolds the first three characters, here "Yes", so the text must be at least
                // three characters long or setSpan throws.
                styledText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                binding.totalText.text = styledText
                DataService.getInstance().checkoutActive = true
                // Raises the count shown in labelText by one for the newly chosen SMS item.
                CartManager.getInstance().incrementCount(binding.labelText)
                updateSmsPrice(DataService.getInstance().productsByJourney[1])

                // currentCart must be non-null before removeSmsFromCart and the add below run
                // against it.
                if (null == CartManager.getInstance().currentCart)
                    CartManager.getInstance().currentCart = ArrayList()
                // Any earlier SMS entry is removed first, so toggling the box on again does not
                // leave two SMS items in currentCart.
                removeSmsFromCart()

                // The total layout is hidden once the user opts in.
                runOnUiThread {
                    binding.apply {
                        binding.totalLayout.visibility = View.GONE

                    }

                }
                try {
                    val priceInfo: cyraZoTravelProductInfo? = updateSmsPrice(
                        DataService.getInstance().productsByJourney[1]
                    ) ?: updateSmsPrice(
                        DataService.getInstance().productsByJourney[1]
                    )

                    // Scans DataService.cartList, a separate list from currentCart, for an SMS
                    // product; if one is already there, no second item is added.
                    var isSmsContains = false
                    val cartProducts = DataService.getInstance().cartList
                    if (cartProducts != null) {
                        for (i in cartProducts.indices) {
                            if (cartProducts[i].product.sku.contains("AC-SMS")) {
                                isSmsContains = true
                                break
                            }
                        }
                    }

                    if (priceInfo != null && !isSmsContains) {
                        // The two branches differ only in the id passed to
                        // cyraZoPassengerInfo.produceInfo: the traveler's passengerType ordinal
                        // when offline, the passenger id otherwise. The date, origin and
                        // destination come from the trip under the first key of priceInfo.trips,
                        // and the first sorted traveler is the item's traveler.
                        if (DataService.getInstance().offlineMode) {
                            CartManager.getInstance().currentCart.add(
                                cyraZoCartItem(
                                    DataService.getInstance().random.nextInt(10000),
                                    -1,
                                    0,
                                    priceInfo,
                                    1,
                                    Date(priceInfo.trips[priceInfo.trips.keys.toTypedArray()[0]]!!.departure.getTime()),
                                    null,
                                    null,
                                    cyraZoPassengerInfo.produceInfo(
                                        travelers[0].passengerType.ordinal,
                                        DataService.getInstance().database.database
                                    ),
                                    priceInfo.serviceLevel,
                                    priceInfo.trips[priceInfo.trips.keys.toTypedArray()[0]]!!.origin,
                                    priceInfo.trips[priceInfo.trips.keys.toTypedArray()[0]]!!.destination,
                                    travelers[0],
                                    null,
                                    priceInfo.rateCode
                                )
                            )
                        } else {
                            CartManager.getInstance().currentCart.add(
                                cyraZoCartItem(
                                    DataService.getInstance().random.nextInt(10000),
                                    -1,
                                    0,
                                    priceInfo,
                                    1,
                                    Date(priceInfo.trips[priceInfo.trips.keys.toTypedArray()[0]]!!.departure.getTime()),
                                    null,
                                    null,
                                    cyraZoPassengerInfo.produceInfo(
                                        travelers[0].passenger.id,
                                        DataService.getInstance().database.database
                                    ),
                                    priceInfo.serviceLevel,
                                    priceInfo.trips[priceInfo.trips.keys.toTypedArray()[0]]!!.origin,
                                    priceInfo.trips[priceInfo.trips.keys.toTypedArray()[0]]!!.destination,
                                    travelers[0],
                                    null,
                                    priceInfo.rateCode
                                )
                            )
                        }
                    }

                } catch (e: Exception) {
                    // Any failure while building the item, such as an empty travelers list or an
                    // empty trips map, lands here and is only printed, so currentCart gets no SMS
                    // item.
                    e.printStackTrace()
                }

            } else {
                // Cleared before updateSmsPrice below, so that call writes a zero subtitle and
                // leaves the box unchecked without re-entering this listener.
                DataService.getInstance().checkoutActive = false
                try {
                    val updatedPriceInfo: cyraZoTravelProductInfo? = updateSmsPrice(
                        DataService.getInstance().productsByJourney[1]
                    )

                    // With no SMS product updatedPriceInfo is null, the !! throws, and the catch
                    // shows the literal "0.00" instead of a country-formatted zero.
                    val update_value = updatedPriceInfo!!.price
                    binding.subtitleText.text = "" + AmountFormatter.getInstance().formatAmount(0, update_value.countryID)
                } catch (e: Exception) {
                    binding.subtitleText.text = ("0.00")
                }

                // Finds the first SMS entry in DataService.cartList; when there is none the loop
                // ends with i equal to the size, which the guard below treats as nothing to
                // remove. Example: [INS, SMS] gives i = 1 and removes SMS; [INS] ends at i = 1 =
                // size and removes nothing.
                var i = 0
                val addOnCart = DataService.getInstance().cartList
                while (addOnCart != null && i < addOnCart.size) {
                    if (addOnCart[i].product.sku.contains("AC-SMS")) {
                        break
                    }
                    i++
                }
                if (addOnCart != null && i < addOnCart.size) DataService.getInstance().cartList.removeAt(i)
                CartManager.getInstance().decrementCount(binding.labelText)
                val styledText = SpannableStringBuilder(resources.getString(R.string.lbl_sms_add))
                // Bolds the first three characters of the lbl_sms_add text, so that string must
                // have at least three characters.
                styledText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                binding.totalText.text = styledText
                // Also drops the SMS item from currentCart, so both cart lists lose it.
                removeSmsFromCart()
            }
        }

        // Offline with insurance already in the itinerary, only the content layout is shown;
        // otherwise the insurance header is built from the product data.
        if (DataService.getInstance().offlineMode && ItineraryHelper.INSTANCE.hasInsuranceProduct()) {
            binding.headerLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.headerLayout.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE

            // The insurance section needs a product list and a cart with insurance; without them
            // the header is hidden in the else branch below.
            if (DataService.getInstance().productList != null && CartManager.getInstance().hasInsurance()) {
                binding.headerLayout.visibility = View.VISIBLE
                // The static TravelInsuranceActivity.insuranceSelected flag carries the choice
                // between screens; the box is restored here, before its listener is attached
                // further down.
                binding.checkBox.isChecked = TravelInsuranceActivity.insuranceSelected

                try {
                    // loadInsurancePrice throws when no AC-INS product exists, and then the price
                    // shows "0.00".
                    loadInsurancePrice()
                } catch (e: Exception) {
                    binding.currencyText.text = "0.00"
                }

                // When insurance is already chosen, the footer shows the bold "yes" message and
                // the body text view is made visible.
                if (TravelInsuranceActivity.insuranceSelected) {
                    TravelInsuranceActivity.insuranceSelected = true
                    val styledText = SpannableStringBuilder(resources.getString(R.string.lbl_insurance_msg_yesadd))
                    styledText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    binding.footerText.text = styledText
                    binding.priceText.visibility = View.VISIBLE
                }

                if (null != DataService.getInstance().productList && DataService.getInstance().productList[0] != null) {

                    // The insurance markup is the property at index 47 of the first product in
                    // productList.
                    insuranceText = DataService.getInstance().productList[0].properties[47].toString()
                    AppLogger.d( "Insurance_str", DataService.getInstance().productList[0].properties[47].toString())

                    insuranceText.replace("<ins-text>", "")
                    insuranceText.replace("</ins-text>", "")

                    // Each piece keeps one "<text type=...>" section without its closing tag.
                    // Example: "<text type=\"head\">A</text><text type=\"no\">B</text>" gives
                    // ["<text type=\"head\">A", "<text type=\"no\">B"].
                    insuranceParts = insuranceText.split("</text>".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (insuranceParts!!.isNotEmpty() && insuranceParts!![0] != null) {

                        // headText is the head piece from its opening tag onward, with that tag
                        // removed.
                        headText = insuranceParts!![0].substring(insuranceText.indexOf("<text type=\"head\">"), insuranceParts!![0].length).replace("<text type=\"head\">", "")
                        // Keeps what lies between "<message>" and "</message>". Example:
                        // "<message>See #Product Sheet# now</message>" gives "See #Product Sheet#
                        // now".
                        messageText = headText.substring(headText.indexOf("<message>"), headText.indexOf("</message>")).replace("<message>", "")

                        // Takes the text from the character after "#" in "#P" through the "t" of
                        // the last "t#". Example: "See #Product Sheet# now" gives "Product Sheet".
                        // Both markers must be present or the range can be invalid and substring
                        // throws.
                        val tag = messageText.substring(messageText.indexOf("#P") + 1, 1 + messageText.lastIndexOf("t#"))

                        // A head section with "properties" gets styled text; one without gets a
                        // plain clickable link.
                        if (headText.contains("properties")) {

                            // Extract style dictionary
                            val map: HashMap<String, ArrayList<String>>
                            // Everything from "<properties" up to the last "</properties";
                            // splitting on "</property" then yields one piece per property.
                            val styleStr = headText.substring(
                                headText.indexOf("<properties"),
                                headText.lastIndexOf("</properties")
                            )


                            val stylesContent =
                                styleStr.split("</property".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()

                            // The first property's apply-on value picks the mode: "paragraph"
                            // styles the whole message, anything else styles key words inside it.
                            val styleType = extractTagValue("<apply-on>(.*?)</apply-on>", stylesContent[0])

                            if (styleType == "paragraph") {
                                // In paragraph mode the map holds one "paragraph" entry whose list
                                // keeps the style values in order: index 1 is compared with "bold"
                                // and index 0 goes to Color.parseColor, so it must be a colour
                                // string that method accepts.
                                map = parseStyleMap(stylesContent, styleType)
                                // Swapping "#" for a space keeps the length unchanged, so spans
                                // from 0 to messageText.length cover the whole displayed text.
                                val spannableString = SpannableString(messageText.replace("#", " "))
                                for (i in 0 until map.size) {
                                    // Each style list needs at least two values, or get(1) throws.
                                    if (map[map.keys.toTypedArray()[i]]?.get(1)?.equals("bold")!!) {
                                        val st = StyleSpan(Typeface.BOLD)

                                        spannableString.setSpan(st, 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        if (map[map.keys.toTypedArray()[i]]?.get(0) != "") {
                                            spannableString.setSpan(st, 0, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                            spannableString.setSpan(
                                                ForegroundColorSpan(Color.parseColor(map[map.keys.toTypedArray()[i]]?.get(0))),
                                                0,
                                                messageText.length,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                    }
                                }

                                binding.titleText.text = spannableString
                                binding.titleText.movementMethod = LinkMovementMethod.getInstance()

                            } else {
                                // In key mode each map key is the text between "#" signs in a
                                // property's key tag; its list holds the style values followed by
                                // the last value tag found in that property, which is read at
                                // index 2 as the text that replaces the key.
                                map = parseStyleMap(stylesContent, styleType)

                                // Keeps the text from the first "http" up to the last "</link",
                                // and url is then opened by the clickable span.
                                var tag1 = headText.substring(
                                    headText.indexOf("<link"),
                                    headText.lastIndexOf("</link")
                                )

                                tag1 = tag1.substring(tag1.indexOf("http"))
                                url = tag1

                                // For each key found in the message, ignoring case, the whole
                                // space-delimited word containing it is replaced with a space plus
                                // the key's value. Example: key "tripamount" in "Pay #tripamount#
                                // today" widens to the word " #tripamount#", and a value of
                                // "12.00" gives "Pay 12.00. today".
                                for (k in 0 until map.size) {
                                    val key = map.keys.toTypedArray()[k]
                                    if (messageText.contains(key, true)) {
                                        // Expand the match to the whole word around the key
                                        var counterStart = messageText.indexOf(key, 0, true)
                                        var word: String? = null
                                        // Skips a match that starts on a space; the backward scan
                                        // stops at index 0, so a word at the very start is taken
                                        // from index 0.
                                        if (messageText.length - 1 >= counterStart && messageText[counterStart] != ' ') {
                                            var counterEnd = counterStart
                                            while (messageText[counterStart] != ' ' && counterStart > 0) {
                                                counterStart--
                                            }
                                            while (messageText[counterEnd] != ' ' && counterEnd < messageText.length - 1) {
                                                counterEnd++
                                            }
                                            word = messageText.substring(counterStart, counterEnd)
                                        }
                                        val replaceValue = map[map.keys.toTypedArray()[k]]?.get(2)

                                        // Only the "tripamount" key gets a trailing period after
                                        // its value.
                                        if (key == "tripamount")
                                            messageText = messageText.replace(word.toString(), " " + replaceValue.toString() + ".")
                                        else {
                                            messageText = messageText.replace(word.toString(), " " + replaceValue.toString())
                                        }
                                        AppLogger.d( "text", messageText)
                                    }
                                }

                                // The link runs from the first "Prod" to the end of the last
                                // "Sheet" (5 characters, hence the +5); both words must be in the
                                // message or the range passed to setSpan is invalid.
                                val urlstart = messageText.indexOf("Prod")
                                val urlEnd = messageText.lastIndexOf("Sheet") + 5

                                // "#" and space have the same length, so indexes found in
                                // messageText are still valid in spannableString.
                                val spannableString = SpannableString(messageText.replace("#", " "))

                                for (i in 0 until map.size) {
                                    val replaceStr = map[map.keys.toTypedArray()[i]]?.get(2)
                                    // Bold and colour are applied only to the first place where
                                    // the value appears in the message.
                                    if (map[map.keys.toTypedArray()[i]]?.get(1)?.equals("bold")!!) {

                                        val st = StyleSpan(Typeface.BOLD)
                                        spannableString.setSpan(st, messageText.indexOf(replaceStr!!), replaceStr.length + messageText.indexOf(replaceStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        if (map[map.keys.toTypedArray()[i]]?.get(0) != "") {
                                            spannableString.setSpan(st, messageText.indexOf(replaceStr), replaceStr.length + messageText.indexOf(replaceStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor(map[map.keys.toTypedArray()[i]]?.get(0))), messageText.indexOf(replaceStr), replaceStr.length + messageText.indexOf(replaceStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        }
                                    }

                                }
                                // Makes the Prod...Sheet range clickable; the click opens url with
                                // tag as the title.
                                setClickableLink(tag, urlstart, urlEnd, spannableString)
                            }

                        } else {

                            // Without properties, the link is the head text from the first
                            // occurrence of tag to "</link>", with tag removed and then cut to
                            // start at "http".
                            val tag1 = headText.indexOf(tag)
                            val tag2 = headText.indexOf("</link>")
                            var link = headText.substring(tag1, tag2)
                                .replace(tag, "")

                            link = link.substring(link.indexOf("http"))
                            url = link
                            // The clickable range lies between the first and last "#". Example:
                            // "See #Product Sheet# now" gives start 5 and end 18, which is
                            // "Product Sheet".
                            val urlstart = messageText.indexOf("#") + 1

                            val urlEnd = messageText.lastIndexOf("#")


                            val spannableString = SpannableString(messageText.replace("#", " "))
                            setClickableLink(tag, urlstart, urlEnd, spannableString)
                        }

                    }


                    // The footer shows the "no" message when insurance is not chosen, and the note
                    // messages in valueText when it is; showInsuranceMessageNo also clears the
                    // static flag.
                    if (!TravelInsuranceActivity.insuranceSelected) {
                        showInsuranceMessageNo()
                        binding.valueText.visibility = View.GONE
                    } else {
                        showReviewNote()
                        binding.valueText.visibility = View.VISIBLE
                    }

                    // The body section is index 2 and is optional; without it priceText keeps its
                    // layout text.
                    if (insuranceParts!!.size > 2 && insuranceParts!![2] != null) {
                        bodyText = insuranceParts!![2].substring(insuranceParts!![2].indexOf("<text type=\"body\">"), insuranceParts!![2].length).replace("<text type=\"body\">", "")
                        bodyMessage = bodyText.substring(bodyText.indexOf("<message>"), bodyText.indexOf("</message>")).replace("<message>", "")

                        val temp = bodyMessage.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val linkParts = bodyText.split("<link".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        // Hash signs become spaces, "39;s" becomes "'s" and ampersands are dropped
                        // before link positions are searched.
                        val spText = bodyMessage.replace("#", " ").replace("39;s", "'s").replace("&", "")
                        val spanString = SpannableString(spText)

                        // Each piece after the first "<link" describes one link. The url starts 6
                        // characters after "href=", skipping the opening quote, and ends one
                        // before the first ">", skipping the closing quote; the span goes where
                        // that url text appears in spText, and links not found there are skipped.
                        // Example: " href=\"abc\">Terms</link>" gives url "abc" and mess "Terms".
                        // This local url is separate from the field that setClickableLink reads.
                        for (i in 1 until linkParts.size) {
                            val mess = linkParts[i].substring(linkParts[i].indexOf(">") + 1).replace("</link>", "")
                            val url = linkParts[i].substring(linkParts[i].indexOf("href=") + 6, linkParts[i].indexOf(">") - 1)
                            val start = spText.indexOf(url)
                            val end = start + url.length
                            if (start > -1) {
                                spanString.setSpan(InsuranceLinkSpan(this, mess, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorerrortext)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }

                        binding.priceText.setText(spanString, TextView.BufferType.SPANNABLE)
                        binding.priceText.movementMethod = LinkMovementMethod.getInstance()
                    }

                    // Attached only after the box was restored above, so the restore does not
                    // trigger it.
                    binding.checkBox.setOnCheckedChangeListener(InsuranceCheckListener(this))
                }
            } else {
                binding.headerLayout.visibility = View.GONE
            }
        }
        // Offline only, scans every itinerary's journeys, product groups and products for an
        // AC-SMS sku; break@loop leaves all four loops at the first hit.
        var hasSmsCharges = false
        if(DataService.getInstance().offlineMode) {
            DataService.getInstance().itineraries[0].journeys
            val itis = DataService.getInstance().itineraries
            loop@for(e in itis) {
                val jos = e.journeys
                if(jos != null) {
                    for(j in jos) {
                        val pgs = j.productGroups
                        if(pgs != null) {
                            for(p in pgs) {
                                val pros = p.products
                                if(pros != null) {
                                    for(d in pros) {
                                        if(d.sku.contains("AC-SMS")) {
                                            hasSmsCharges = true
                                            break@loop
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the itinerary already carries SMS charges, the total layout replaces the bottom and
        // info layouts; otherwise the reverse. This runs last, so it decides these three layouts
        // after the listener setup above.
        if(hasSmsCharges){
            binding.totalLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility=View.GONE
            binding.infoLayout.visibility=View.GONE
        }else{
            binding.totalLayout.visibility = View.GONE
            binding.bottomLayout.visibility=View.VISIBLE
            binding.infoLayout.visibility=View.VISIBLE
        }
    }

    /**
     * Filters entry 1 of productsByJourney to AC-INS products and uses the first one; an empty
     * result makes addOnCart[0] throw, which onCreate catches. The price and country are kept in
     * insurancePrice and countryId.
     */
    fun loadInsurancePrice() {

        val addOnCart = CartManager.getInstance().filterBySku(DataService.getInstance().productsByJourney[1], "AC-INS")
        insurancePrice = addOnCart[0].price.amount
        countryId = addOnCart[0].price.countryID
        binding.amountText.text = addOnCart[0].price.currency

        val price = AmountFormatter.getInstance().formatAmount(insurancePrice, countryId)

        // Shows the real price if insurance is chosen in the static flag or the box is checked,
        // else a zero formatted for the same country.
        if (TravelInsuranceActivity.insuranceSelected || binding.checkBox.isChecked) {
            binding.currencyText.text = "" + price
        } else {
            binding.currencyText.text = StringBuilder("").append(AmountFormatter.getInstance().formatAmount(0, countryId)).toString()
        }
        DataService.getInstance().productList[0].properties
    }

    /**
     * Splits the whole insurance text on the note opening tag and collects each following piece's
     * message, skipping the 9 characters of "<message>", with a blank line after each. Example:
     * notes "A" and "B" give "A\n\nB\n\n". Every piece must contain both message tags or substring
     * throws.
     */
    fun showReviewNote() {

        val xx = insuranceText.split("<text type=\"note\">".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var outputText = ""
        for (i in 1 until xx.size) {
            val message = xx[i].substring(xx[i].indexOf("<message>") + 9, xx[i].indexOf("</message>"))
            outputText = outputText + message + "\n\n"

        }

        binding.valueText.text = outputText

    }

    /**
     * Needs insuranceParts to have been set by onCreate. Uses section 1 when present, clears the
     * static insurance flag and shows the message with its first three characters bold, so the
     * message needs at least three characters.
     */
    fun showInsuranceMessageNo() {

        if (insuranceParts!!.size > 1 && insuranceParts!![1] != null) {
            insuranceMessage = insuranceParts!![1].substring(insuranceParts!![1].indexOf("<text type=\"no\">"), insuranceParts!![1].length).replace("<text type=\"no\">", "")

            //region Message text if user doesn't select insurance
            noMessage = insuranceMessage.substring(insuranceMessage.indexOf("<message>"), insuranceMessage.indexOf("</message>")).replace("<message>", "")
            //endregion
            TravelInsuranceActivity.insuranceSelected = false
            binding.footerText.text = (noMessage)

            val styledText = SpannableStringBuilder(noMessage)
            styledText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            binding.footerText.text = styledText

        }
    }

    /**
     * Builds a map from style key to its list of values. A piece is skipped when everything after
     * its first two characters is blank, which is the case for the remnant left after a closing
     * tag is split off; a piece shorter than two characters makes substring throw.
     */
    private fun parseStyleMap(stylesContent: Array<String>, styleType: String): HashMap<String, ArrayList<String>> {

        val map = HashMap<String, ArrayList<String>>()

        for (i in stylesContent.indices) {

            if (stylesContent[i].substring(2).isNotBlank()) {
                val styleStr = stylesContent[i].substring(
                    stylesContent[i].indexOf("<styles"),
                    stylesContent[i].lastIndexOf("</styles")
                )
                val temp = styleStr.split("</style".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                var cr_key = ""

                val arry = ArrayList<String>()
                // In paragraph mode every property writes under the same "paragraph" key, so the
                // last property's list replaces earlier ones; repeated keys in key mode are also
                // overwritten. Callers walk the keys in HashMap order, which has no set sequence.
                if (styleType == "paragraph") {
                    for (j in temp.indices) {
                        if (temp[j].substring(2).isNotBlank()) {
                            arry.add(extractTagValue("<value>(.*?)</value>", temp[j]))
                        }
                    }

                    map.put(styleType, arry)
                } else {
                    cr_key = extractTagValue("<key>#(.*?)#</key>", stylesContent[i])
                    for (j in temp.indices) {
                        if (temp[j].substring(2).isNotBlank()) {
                            arry.add(extractTagValue("<value>(.*?)</value>", temp[j]))
                        }
                    }
                    arry.add(extractTagValue("<value>(.*?)</value>", stylesContent[i]))
                    map.put(cr_key, arry)
                }


            }
        }
        return map

    }

    /**
     * Makes start..end open InsuranceBrowserActivity with extras "url" (the field, read at click
     * time) and "title", colours the same range, and puts the text in titleText.
     * LinkMovementMethod is needed for the ClickableSpan to receive taps, and start..end must lie
     * within spanString or setSpan throws.
     */
    private fun setClickableLink(tag: String, start: Int, end: Int, spanString: SpannableString) {
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                val i = Intent(this@AddonsPerBookingScreen, InsuranceBrowserActivity::class.java)
                i.putExtra("url", url)
                i.putExtra("title", tag)
                startActivity(i)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorerrortext)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //region Insurance Information
        binding.titleText.text = spanString
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        //endregion
    }

    /**
     * The back key leads to the add-ons home screen instead of the default back behaviour.
     */
    override fun onBackPressed() {
        returnToAddons()
    }

    /**
     * Sets a result and also starts AddonsHomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes
     * the activities above an existing instance; the "tabPos" extra carries the tab back, and this
     * screen then finishes.
     */
    fun returnToAddons() {
        val intent = Intent(this@AddonsPerBookingScreen, AddonsHomeActivity::class.java)
        intent.putExtra("tabPos", tabPosition)
        this@AddonsPerBookingScreen.setResult(RESULT_OK, intent)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this@AddonsPerBookingScreen.startActivity(intent)
        finish()
    }

    /**
     * Opens the cart with payment shown when no cart opening is pending and DataService.cartList
     * has at least as many items as currentCart. Example: 3 against 2 opens CartActivityNew. If an
     * opening is pending, the flag and AddonsCartManager.cartItems are reset and, online only,
     * this activity registers as the CyrazoManager listener and opens the cart screen; any other
     * case shows the add-to-cart error.
     */
    override fun processResponse() {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
            if (!AddOnsActivity.openCartPending && DataService.getInstance().cartList != null && DataService.getInstance().cartList.size >= CartManager.getInstance().currentCart.size) {
                val intent = Intent(context, CartActivityNew::class.java)
                intent.putExtra("showpay", true)
                intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems())
                startActivity(intent)
            } else {
                if (AddOnsActivity.openCartPending) {
                    AddOnsActivity.openCartPending = false
                    AddonsCartManager.cartItems = ArrayList()
                    if (!DataService.getInstance().offlineMode){
                        callback = this@AddonsPerBookingScreen
                        CyrazoManager.getInstance().listener = callback
                        AddonsCartManager.openCartScreen(this@AddonsPerBookingScreen, callback!!, false, false)
                    }

                } else {
                    ErrorPopup().showErrorPopup(this@AddonsPerBookingScreen, getString(R.string.addtocarterr), binding.root, 0)
                }
            }
        }
    }

    /**
     * Failure callbacks, here and in the next two overloads, all show the same add-to-cart error
     * popup on the UI thread.
     */
    override fun processResponse(e: Exception?, client: HttpClient?, plannerContext: PlannerContext?) {
        runOnUiThread {
            ErrorPopup().showErrorPopup(
                this@AddonsPerBookingScreen,
                getString(R.string.addtocarterr),
                binding.root,
                0
            )
        }
    }

    override fun processResponse(e_s: Array<TypedMap<String, Any>>?, client: HttpClient?, plannerContext: PlannerContext?) {
        runOnUiThread {
            ErrorPopup().showErrorPopup(
                this@AddonsPerBookingScreen,
                getString(R.string.addtocarterr),
                binding.root,
                0
            )
        }
    }

    /**
     * Refreshes the cart count, since other screens may have changed the cart while this one was
     * hidden.
     */
    override fun onResume() {
        super.onResume()
        CartManager.getInstance().updateCountView(binding.labelText)
        CommonHelper.getInstance().hideLoading()
    }

    override fun processResponse(client: HttpClient?, plannerContext: PlannerContext?, code: Int, message: String?) {
        runOnUiThread {
            ErrorPopup().showErrorPopup(
                this@AddonsPerBookingScreen,
                getString(R.string.addtocarterr),
                binding.root,
                0
            )
        }
    }

    /**
     * Removes only the first SMS item in currentCart. The break matters: indices is computed
     * before the loop, so continuing after removeAt could step past the shortened list.
     */
    private fun removeSmsFromCart() {
        if (CartManager.getInstance().currentCart != null) {
            for (i in CartManager.getInstance().currentCart.indices) {
                if (CartManager.getInstance().currentCart[i].product.sku.contains("AC-SMS")) {
                    CartManager.getInstance().currentCart.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Same pattern as removeSmsFromCart for the first item whose sku contains "AC-INS".
     */
    fun removeInsuranceFromCart() {
        if (CartManager.getInstance().currentCart != null) {
            for (i in CartManager.getInstance().currentCart.indices) {
                if (CartManager.getInstance().currentCart[i].product.sku.contains("AC-INS")) {
                    CartManager.getInstance().currentCart.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * This and the remaining callbacks only switch the loading indicator on the UI thread.
     */
    override fun processResponse(products: Array<cyraZoTravelProductInfo>?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(products: Array<cyraZoTravelProductInfo>?, client: HttpClient?, plannerContext: PlannerContext?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    override fun processResponse(order: cyraZoOrderInfo?) {
        runOnUiThread { CommonHelper.getInstance().hideLoading() }
    }

    /**
     * This overload and the two profile overloads for a traveler array and for personal info show
     * the loading indicator instead of hiding it.
     */
    override fun processResponse(isScan: Boolean, physicalCards: ArrayList<mPointCardInfo>?) {

        runOnUiThread {
            CommonHelper.getInstance().showLoading(this)
        }
    }

    override fun processResponse(insurance: mPointCardInfo?, paymentSession: PaymentSession?, errorType: Int) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(transaction: mPointTxnInfo?, transactionType: Int) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(accInfo: mPointAccountInfo?, cards: ArrayList<mPointStoredCardInfo>?, paymentSession: PaymentSession?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(result: Boolean?, client: HttpClient?, plannerContext: PlannerContext?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(travelers: Array<mProfileTravelerInfo>?, profileClient: HttpClient?, profile: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().showLoading(this)
        }
    }

    override fun processResponse(traveler: mProfileTravelerInfo?, profileClient: HttpClient?, profile: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(preference: mProfilePersonalInfo?, profileClient: HttpClient?, profile: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().showLoading(this)
        }
    }

    override fun processResponse(data: TypedMap<String, Any>?, profileClient: HttpClient?, profile: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(addresses: Array<mProfileAddressInfo>?, profileClient: HttpClient?, profile: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(address: mProfileAddressInfo?, profileClient: HttpClient?, profile: mProfile?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(journeys: Array<cyraZoJourneyInfo>?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }

    override fun processResponse(itineraries: Array<cyraZoTrafficInfo>?, client: HttpClient?, plannerContext: PlannerContext?) {
        runOnUiThread {
            CommonHelper.getInstance().hideLoading()
        }
    }
}
