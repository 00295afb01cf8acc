/*
 * Sets the thank-you message on an AddonsPerBookingScreen with its first three characters in bold.
 * Mode 0 uses the lbl_sms_add string, mode 1 a fixed sentence, and any other mode throws
 * NullPointerException. It touches views, so it belongs on the UI thread.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.AddonsPerBookingScreen

class ItineraryTextTask(
    val mode: Int,
    val screen: Any?
) : Runnable{
    override fun run() {
        when (mode) {
            0 -> {
                val styledText: SpannableStringBuilder =
                SpannableStringBuilder(
                    (screen as AddonsPerBookingScreen).resources
                        .getString(R.string.lbl_sms_add)
                )
                // Bold covers indices 0 to 2, so the text needs at least three characters or
                // setSpan throws. The cast above smart-casts screen, so the next line needs no
                // cast.
                styledText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                val messageView = screen.findViewById<View>(R.id.txtThankMessage) as TextView
                messageView.text = styledText
            }
            1 -> {
                    val styledText: SpannableStringBuilder =
                        SpannableStringBuilder("Yes, Add SMS Itinerary.")
                    styledText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    val messageView = (screen as AddonsPerBookingScreen).findViewById<View>(R.id.txtThankMessage) as TextView
                    messageView.setText(styledText)
                }
            else -> throw NullPointerException()
        }
    }
}
