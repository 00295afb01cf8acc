/*
 * Keeps the add-ons chosen for the outbound and return legs as maps from SKU to display name, and
 * turns an add-on code into such an entry. selectAddon resolves the code to a string resource
 * through homeActivity, then calls storeAddon, whose flag picks the outbound or return map. The
 * maps and homeActivity all start null, so nothing is stored until a caller assigns them.
 */
package app.booking.comfortkit.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity

class AddonsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Keys are product SKUs and values are localized names; storeAddon writes only while the map
     * is non-null.
     */
    var outboundAddons: HashMap<String, String>? = null
    var returnAddons: HashMap<String, String>? = null

    var homeActivity: AddonsHomeActivity? = null

    /**
     * b set to true writes to outboundAddons and false to returnAddons.
     */
    fun storeAddon(
        productSku: String, info: cyraZoTravelProductInfo?, productName: String, b: Boolean
    ) {

        if (b) {
            // An empty map takes the first entry without looking at info. After that its size is 1
            // and the loop below runs over that key.
            if (outboundAddons != null && outboundAddons!!.size == 0) {
                outboundAddons!!.put(productSku, productName)
            }
        } else {
            if (returnAddons != null && returnAddons!!.size == 0) {
                returnAddons!!.put(productSku, productName)
            }
        }
        if (b) {

            if (outboundAddons != null) {
                // For a non-empty map, the entry is put whenever an existing key differs,
                // case-sensitively, from info.sku. Example: with AC-BAG stored and info.sku
                // AC-MEA, the key differs, so productSku is put. If AC-MEA were the only stored
                // key, nothing is put.
                for (ij in 0 until outboundAddons!!.size) {
                    // With a non-empty map, a null info or a null sku throws NullPointerException.
                    if (!outboundAddons!!.keys.toTypedArray()[ij].equals(
                            info!!.sku!!,
                            ignoreCase = false
                        )
                    ) {
                        outboundAddons!!.put(productSku, productName)
                    }
                }
            }
        } else {
            if (returnAddons != null) {
                for (ij in 0 until returnAddons!!.size) {
                    if (!returnAddons!!.keys.toTypedArray()[ij].equals(
                            info!!.sku!!,
                            ignoreCase = false
                        )
                    ) {
                        returnAddons!!.put(productSku, productName)
                    }
                }
            }
        }
    }

    /**
     * With b true, only AC-COM, AC-NOR, AC-BAG, AC-MEA and AC-SNA are stored; with b false, only
     * AC-SMS and AC-INS. Codes are matched case-sensitively and other codes are ignored. A null
     * code throws NullPointerException, because the !! is applied to a null result.
     */
    fun selectAddon(info: cyraZoTravelProductInfo?, code: String?, b: Boolean) {
        if (b) {
            if (code?.equals("AC-COM", ignoreCase = false)!!) {
                // Without homeActivity no name can be resolved, so the selection is dropped.
                if (homeActivity != null) {
                    val productName = homeActivity!!.resources?.getString(R.string.addons_comfykit)
                    if (productName != null) {
                        storeAddon("AC-COM", info, productName, b)
                    }
                }
            } else if (code?.equals("AC-NOR", ignoreCase = false)!!) {
                if (homeActivity != null) {
                    val productName = homeActivity!!.resources?.getString(R.string.addons_seats)
                    if (productName != null) {
                        storeAddon("AC-NOR", info, productName, b)
                    }
                }
            } else if (code?.equals("AC-BAG", ignoreCase = false)!!) {
                if (homeActivity != null) {
                    val productName = homeActivity!!.resources?.getString(R.string.addons_baggage)
                    if (productName != null) {
                        storeAddon("AC-BAG", info, productName, b)
                    }
                }
            } else if (code?.equals("AC-MEA", ignoreCase = false)!!) {
                if (homeActivity != null) {
                    val productName = homeActivity!!.resources?.getString(R.string.addons_meals)
                    if (productName != null) {
                        storeAddon("AC-MEA", info, productName, b)
                    }
                }
            } else if (code?.equals("AC-SNA", ignoreCase = false)!!) {
                if (homeActivity != null) {
                    val productName =
                        homeActivity!!.resources?.getString(R.string.addons_SnacksOnBoard)
                    if (productName != null) {
                        storeAddon("AC-SNA", info, productName, b)
                    }
                }
            }
        } else {
            // The return-leg branch accepts only the two codes below.
            if (code?.equals("AC-SMS", ignoreCase = false)!!) {
                if (homeActivity != null) {

                    val productName =
                        homeActivity!!.resources?.getString(R.string.addons_sms)
                    if (productName != null) {
                        storeAddon("AC-SMS", info, productName, b)
                    }
                }
            } else if (code?.equals("AC-INS", ignoreCase = false)!!) {
                if (homeActivity != null) {
                    val productName =
                        homeActivity!!.resources?.getString(R.string.addons_insurance)
                    if (productName != null) {
                        storeAddon("AC-INS", info, productName, b)
                    }
                }
            }
        }
    }
}
