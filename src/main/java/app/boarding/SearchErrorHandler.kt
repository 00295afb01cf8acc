/*
 * Turns error codes from search and booking requests into screen feedback. handleBookingError
 * sends a search-path code 92 to NoFlightsTask and maps known codes to alert text. Any other code
 * goes to ErrorMessageTask, and a queued runnable then shows the alert unless that task already
 * showed its popup. The two share a one-element BooleanArray for that flag, while static fields on
 * the activities hold the last code and message.
 */
package app.boarding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.CommonHelper
import app.config.ErrorPopup
import app.http.response.HttpClient
import sdk.mretail.core.PlannerContext
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.SearchFlightActivity
import com.valrelor.od.app.activity.SearchResultActivity

/**
 * A single-constant enum gives one shared instance, SearchErrorHandler.INSTANCE, with no state of
 * its own.
 */
enum class SearchErrorHandler {
    INSTANCE;

    fun showAlert(
        activity: Activity,
        msg: String,
        alertid: Int,
        action: ActionCallback
    ): Boolean {
        // DialogActionListener gets this same array object; the return reads it right after
        // show(), which does not wait for a click.
        var result = booleanArrayOf(false)

        val dialog = Dialog(activity)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // Width is the display width in pixels less 20, for example 1080 gives 1060.
        val width = display.width - 20
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.setLayout(width, height)
        dialog.setContentView(R.layout.alertdialoglayout)
        dialog.setCancelable(false)

        val btnYes = dialog.findViewById(R.id.btnYes) as Button
        val txtMsg = dialog.findViewById(R.id.txtMsg) as TextView
        val txtTitle = dialog.findViewById(R.id.txtTitle) as TextView
        val txtCancel = dialog.findViewById(R.id.txtCancel) as TextView
        txtMsg.text = msg
        txtTitle.text = "Alert!!"
        btnYes.text = activity.getString(R.string.lb_yes)
        btnYes.setOnClickListener(DialogActionListener(alertid, result, action, dialog, activity))
        // Only alert id 94, the invalid-external-response code from handleBookingError, gets a
        // second No option wired to DismissAndFinishListener.
        if (alertid == 94) {
            txtCancel.visibility = View.VISIBLE
            txtCancel.text = activity.getString(R.string.lb_no)
            txtCancel.setOnClickListener(DismissAndFinishListener(dialog, activity))
        }
        dialog.show()
        // Resets the statics that handleBookingError set, so they keep a value only when this
        // point is not reached.
        SearchResultActivity.showAlert = false
        SearchFlightActivity.lastSearchTag = ""
        SearchFlightActivity.pendingRequestCode = -1
        return result[0]
    }


    fun handleBookingError(
        activity: Activity,
        layout: RelativeLayout,
        resultList: ExpandableListView,
        httpClient: HttpClient,
        cyraZoClient: PlannerContext,
        errorCodeSent: Int,
        errorMessageSent: String,
        action: ActionCallback
    ) {
        // Check if we're processing search request and received error code 92 to display message in the available area.
        if(httpClient.url.path == "/mticket/search" && errorCodeSent == 92){
            // Search with code 92 gets no alert, only the hidden loader and the no-flights layout.
            CommonHelper.getInstance().hideLoading()
            (activity as Activity).runOnUiThread(NoFlightsTask(layout, activity, resultList))
        }
        else {
            var isVieWUpdated = booleanArrayOf(false)

            // Known codes map to fixed text, for example 512 gives the booking message. Any other
            // code, including 92 from a non-search path, posts ErrorMessageTask and leaves the
            // text empty.
            val errormsg = if (errorCodeSent == 501) "Updated PromoCode is either Invalid or expired. Please enter a valid one"
            else when (errorCodeSent) {
                510 -> "Updated PromoCode is not valid for the selected Origin"
                511 -> "Updated PromoCode is not valid for the selected Destination"
                512 -> "Updated PromoCode is not valid for this booking"
                513 -> "Updated PromoCode is not valid for the selected Dates"
                93 -> "One or more flight segments were not booked"
                94 -> "Invalid response received from external system"
                95 -> "Fares have now increased"
                else -> {
                    (activity as Activity).runOnUiThread(ErrorMessageTask(errorCodeSent, isVieWUpdated, activity))
                    ""
                }
            }
            SearchFlightActivity.pendingRequestCode = errorCodeSent
            SearchFlightActivity.lastSearchTag = errormsg
            (activity as Activity).runOnUiThread(object : Runnable {
                override fun run() {
                    CommonHelper.getInstance().hideLoading()
                    // Queued after ErrorMessageTask, so for an unmapped code the flag is already
                    // true and the empty alert is skipped. For 92 only the loader is hidden.
                    if (errorCodeSent != 92 && !isVieWUpdated[0]) {
                        // Any exception from building or showing the dialog is dropped.
                        try {
                            this@SearchErrorHandler.showAlert(activity, errormsg, errorCodeSent, action)
                        } catch (ex: Exception) {
                        }
                    }
                }
            })
        }
    }

    /**
     * Shows the generic error popup for a code without its own text and sets the shared flag, so
     * the later alert runnable stays silent.
     */
    class ErrorMessageTask(
        val errorCodeSent: Int,
        val isVieWUpdated: BooleanArray,
        val activity: Activity
    ) :
        Runnable {
        override fun run() {
            // Error code 92 shows no popup; any other code shows the generic error popup.
            if (errorCodeSent != 92) {
                CommonHelper.getInstance().hideLoading()
                isVieWUpdated[0] = true
                ErrorPopup().showErrorPopup(
                    activity,
                    (activity as Activity).getString(R.string.errormsg),
                    activity.findViewById(R.id.llbookflighthedaer), 0
                )
            }
        }

    }
}
