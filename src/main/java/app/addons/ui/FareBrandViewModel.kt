/*
 * Applies a journey's fare brand to a result row and records it in the shared DataService maps.
 * applyFareBrand scans the journey's product groups for the first recognised brand code. It paints
 * the label, the fare text and the footer in that brand's colours, then saves the brand name and
 * code as BookingParams under the journey's tag. After each call, every entry of fareBrandsByTag
 * is copied into changeFareBrandsByTag under its key as a string, so both maps end up holding the
 * same BookingParams.
 */
package app.addons.ui

import android.app.Application
import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import app.cart.DataService
import app.cart.BookingParams
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import org.joda.time.format.DateTimeFormatter

class FareBrandViewModel(application: Application) : AndroidViewModel(application) {
    var journeys: Array<cyraZoJourneyInfo>? = null
    var travelers : Array<cyraZoTravelerInfo>? = null
    private var formatter: DateTimeFormatter? = null

    /**
     * Needs a non-null context whenever a brand matches, and a journey tag whose string form
     * parses as an Int, or the BookingParams step throws. Views are only touched when a brand
     * matches or when there are no product groups; otherwise they keep whatever was set before.
     */
    fun applyFareBrand(context: Context?, journey: cyraZoJourneyInfo,footer: RelativeLayout, label: TextView, fare: TextView) {
        var fareBrand = ""
        var fareBrandCode = ""
        if(journey?.productGroups != null && journey!!.productGroups!!.size > 0) {
            for (pg in journey!!.productGroups!!) {
                // Null groups and groups without a brand are skipped without changing
                // fareBrandCode.
                if (pg == null || pg!!.fareBrand == null)
                    continue
                // Set before matching, so when no group matches, the code of the last non-null
                // group is saved with an empty brand name. Example: groups with codes XX and YY
                // give fareBrand "" and fareBrandCode "YY".
                fareBrandCode = pg.fareBrand.toString()
                // Codes are compared whole and without case, so "ep" matches here but "EP-SF" does
                // not and falls to the shuttle branch below. Each matched branch ends in break, so
                // the first recognised group decides the brand.
                if (pg.fareBrand.equals("EP", ignoreCase = true)) {
                    fareBrand = context!!.getResources().getString(R.string.lbl_farebrand_value).uppercase()
                    label.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    fare.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    label.setText(context.getResources().getString(R.string.lbl_farebrand_value).uppercase())
                    footer.setBackgroundColor(context.getResources().getColor(R.color.colorValueFare))
                    break
                } else if (pg.fareBrand.equals("EF", ignoreCase = true)) {
                    fareBrand = context!!.getResources().getString(R.string.lbl_farebrand_premium).uppercase()
                    label.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    fare.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    label.setText(context.getResources().getString(R.string.lbl_farebrand_premium).uppercase())
                    footer.setBackgroundColor(context.getResources().getColor(R.color.colorPremiumFare))
                    break
                } else if (pg.fareBrand.equals("EF-SF", ignoreCase = true) || pg.fareBrand.equals("EP-SF", ignoreCase = true)) {
                    fareBrand = context!!.getResources().getString(R.string.shuttle).uppercase()
                    label.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    fare.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    label.setText(context.getResources().getString(R.string.shuttle).uppercase())
                    footer.setBackgroundColor(context.getResources().getColor(R.color.colorPremiumFare))
                    break
                } else if (pg.fareBrand.equals("BP", ignoreCase = true)) {
                    fareBrand = context!!.getResources().getString(R.string.lbl_farebrand_bussiness_promo).uppercase()
                    label.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    fare.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    label.setText(context.getResources().getString(R.string.lbl_farebrand_bussiness_promo).uppercase())
                    footer.setBackgroundColor(context.getResources().getColor(R.color.colorBussinessPromoFare))
                    break
                } else if (pg.fareBrand.equals("BF", ignoreCase = true)) {
                    fareBrand = context!!.getResources().getString(R.string.lbl_farebrand_bussiness_flexi).uppercase()
                    label.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    fare.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    label.setText(context.getResources().getString(R.string.lbl_farebrand_bussiness_flexi).uppercase())
                    footer.setBackgroundColor(context.getResources().getColor(R.color.colorBussinessFlexiFare))
                    break
                }
                else if (pg.fareBrand.equals("EU", ignoreCase = true)) {
                    fareBrand = context!!.getResources().getString(R.string.lbl_farebrand_super_saver).uppercase()
                    label.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    fare.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    label.setText(context.getResources().getString(R.string.lbl_farebrand_super_saver).uppercase())
                    footer.setBackgroundColor(context.getResources().getColor(R.color.colorSuperSaverFare))
                    break
                }
            }
        }else {
            // Only this path clears the label; the text colours and the footer colour are left as
            // they were.
            label.setText("")
            fareBrand = ""
            fareBrandCode =""
        }
        //==save fareBrand and farebrandcode
        val bookingParams = BookingParams(
                journey!!.tag.toString().toInt(),
                0L,
                0L,
                "",
                fareBrand,
                fareBrandCode,
                null,null,false,"")

        // Keyed by the tag object itself, replacing any earlier entry for the same journey.
        DataService.getInstance().fareBrandsByTag.put(journey.tag, bookingParams)
        //== copy every journey's fare brand into the change map
        for ((key, value) in DataService.getInstance().fareBrandsByTag)
            // The cast requires every value in fareBrandsByTag to be a BookingParams; keys are
            // stored here as strings.
            DataService.getInstance().changeFareBrandsByTag.put(key.toString(), value as BookingParams)
    }
}
