/*
 * Puts the search-result screen into its no-flights state: it hides the result list and the
 * modify-search button, shows the given layout and sets the activity title to the no-flight
 * message. It touches views, so it runs on the UI thread, where SearchErrorHandler posts it.
 */
package app.boarding

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valrelor.od.app.R

class NoFlightsTask(
    val layout: RelativeLayout,
    val activity: Activity,
    val resultList: ExpandableListView
) : Runnable {
    override fun run() {
        val btnBack = layout.findViewById(R.id.btn_modify_search) as Button
        btnBack.setVisibility(View.GONE)
        val errorMsg: TextView = layout.findViewById(R.id.flight_not_found_msg) as TextView
        val textViewTitle = activity.findViewById(R.id.textViewTitle) as TextView

        errorMsg.visibility = View.INVISIBLE

        textViewTitle.text=(activity as Activity).getResources().getText(R.string.noflightfoundmsg)
        // Size is in dip, so 17 scales with screen density.
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        layout.visibility = View.VISIBLE
        resultList.visibility = View.GONE
    }

}
