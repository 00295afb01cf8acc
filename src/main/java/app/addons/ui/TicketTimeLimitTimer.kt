/*
 * Counts down a ticketing time limit on the itinerary screen, writing the remaining time into the
 * activity's timerValue view on each tick. When the count ends, it shows a dialog that must be
 * acknowledged. The superclass runs for countDownInterval milliseconds and calls onTick every
 * interval milliseconds.
 */
package app.addons.ui

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.myb.ViewItineraryActivity
import java.util.concurrent.TimeUnit

class TicketTimeLimitTimer(private val activity:ViewItineraryActivity ,millisInFuture: Long,intRes:Long,countDownInterval: Long,interval:Long)
    : CountDownTimer(countDownInterval, interval){
    override fun onTick(millisUntilFinished: Long) {
        // Hours come first, then the minutes and seconds left after removing whole hours and
        // minutes; for example, 3,725,000 ms gives 1 h, 62−60 = 2 min and 3725−3720 = 5 s, shown
        // as 01:02:05.
        activity.binding.timerValue.text = String.format("%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
    }
    override fun onFinish() {
        activity.binding.timerValue.text = "00:00 hrs"
        val dialogBuilder = Dialog(activity)
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog is not cancelable, so back presses and outside touches leave it open and the
        // OK button's DismissFinishListener is the way out.
        dialogBuilder.setCancelable(false)

        //Setting width of popup
        val wm = activity._context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val width = display.width - 20
        dialogBuilder.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogBuilder.setContentView(R.layout.exit_booking_flow)
        dialogBuilder.findViewById<TextView>(R.id.txtCancel).visibility = View.GONE

        dialogBuilder.findViewById<TextView>(R.id.txtMsg).text = "Ticketing Time Limit Over."
        dialogBuilder.findViewById<Button>(R.id.btnYes).text = "OK"
        dialogBuilder.findViewById<Button>(R.id.btnYes).setOnClickListener(DismissFinishListener(activity,dialogBuilder))

        dialogBuilder.show()
    }

}
