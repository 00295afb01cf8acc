/*
 * Routes cart-screen clicks by an integer action code fixed at construction, casting the stored
 * target to CartActivityNew in every branch. Depending on the code, it leaves the cart, opens a
 * fare screen chosen from the DataService offlineMode and fpxReady flags, opens the drawer, shows
 * a confirmation dialog, or starts checkout or payment through the activity's view model. Dialog
 * buttons are handed to CartClearAndExitListener, PayLaterConfirmClickListener and
 * DialogDismissListener, which act once the dialog is shown. The checkout branch reads the
 * activity's context and responseListener with !!, so both must be set before that action fires.
 * The pay-later branch assigns responseListener itself before reading it.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.CartActvity
import com.valrelor.od.app.activity.FareDetailsActivity
import com.valrelor.od.app.activity.FareSummaryMBActivity
import com.valrelor.od.app.activity.myBooking.FareSummaryMYBActivity
import app.cart.DataService
import app.config.CommonHelper
import app.listeners2.CartClearAndExitListener
import app.addons.ui.DialogDismissListener
import lib.ui.app.main.addons.home.state.PayLaterConfirmClickListener
import app.boarding.AmountFormatter
import java.util.Objects

// Shared click handler for the cart screen; the action index selects which button was tapped.
class CartClickListener(private val action: Int, private val target: Any) : View.OnClickListener {

    /**
     * A target that is not a CartActivityNew fails its cast on click, and action codes outside 0
     * to 7 throw NullPointerException.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val cartActivity = target as CartActivityNew
                Objects.requireNonNull(cartActivity.viewModel)
                // Sets the static exitedFromCart flag before handing back navigation to the
                // activity, with the close icon as the source view.
                CartActvity.exitedFromCart = true
                val imgCross = cartActivity.binding.closeIcon
                cartActivity.onBackPress(imgCross)
            }
            1 -> {
                val cartActivity = target as CartActivityNew
                // Defaults to true when the launching intent lacks the extra, so only an explicit
                // false changes what is forwarded.
                var isFlightBooked = true
                if (cartActivity.intent.hasExtra("isFlightBooked")) {
                    isFlightBooked = cartActivity.intent.getBooleanExtra("isFlightBooked", true)
                }
                // In offline mode the fare screen depends on fpxReady: true opens
                // FareSummaryMBActivity and false opens FareSummaryMYBActivity. Online mode opens
                // FareDetailsActivity, which is the only path that forwards isFlightBooked.
                val intent = if (DataService.getInstance().offlineMode && DataService.getInstance().fpxReady) {
                    Intent(cartActivity, FareSummaryMBActivity::class.java)
                } else if (DataService.getInstance().offlineMode && !DataService.getInstance().fpxReady) {
                    Intent(cartActivity, FareSummaryMYBActivity::class.java)
                } else {
                    Intent(cartActivity, FareDetailsActivity::class.java).apply {
                        putExtra("isFlightBooked", isFlightBooked)
                    }
                }
                cartActivity.startActivity(intent)
            }
            2 -> (target as CartActivityNew).cartHelper.toggleDrawer(true)
            3 -> {
                val cartActivity = target as CartActivityNew
                val dialog = Dialog(cartActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The dialog width is the display width minus 20 pixels, so a 1080-pixel display
                // gives 1060, and the height wraps its content.
                val width = (cartActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width - 20
                dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.setContentView(R.layout.alertdialoglayout)
                // The dialog cannot be cancelled, so only the two wired buttons close it.
                dialog.setCancelable(false)
                val btnYes = dialog.findViewById<View>(R.id.btnYes) as Button
                val txtCancel = dialog.findViewById<View>(R.id.txtCancel) as TextView
                val txtMsg = dialog.findViewById<View>(R.id.txtMsg) as TextView
                (dialog.findViewById<View>(R.id.txtTitle) as TextView).text = "Alert!!"
                txtMsg.text = "Are you sure you want to clear all items in cart?"
                btnYes.text = "Yes, Clear"
                txtCancel.text = cartActivity.resources.getString(R.string.btn_cancel)
                txtCancel.visibility = View.VISIBLE
                // Yes passes both the activity and the dialog to CartClearAndExitListener, while
                // cancel only dismisses the dialog.
                btnYes.setOnClickListener(CartClearAndExitListener(cartActivity, dialog))
                txtCancel.setOnClickListener(DialogDismissListener(dialog))
                dialog.show()
            }
            // Codes 4 and 5 both use showAlertDialog and differ only in the message, the button
            // label and the trailing boolean.
            4 -> CartActivityNew.showAlertDialog(
                target as CartActivityNew,
                "The selected flights shall be cleared. Confirm to continue?",
                "Yes",
                true
            )
            5 -> CartActivityNew.showAlertDialog(target as CartActivityNew, "Are you sure you want to modify selected addons?", "Yes, Edit", false)
            6 -> {
                val cartActivity = target as CartActivityNew
                // Offline mode goes straight to initPayment, with the loader shown, when the
                // isbackPressed extra is true or a promo is applied. Otherwise it calls checkout
                // with -1, and online mode calls checkout with 1.
                if (DataService.getInstance().offlineMode) {
                    if ((cartActivity.intent.hasExtra("isbackPressed") && cartActivity.intent.getBooleanExtra(
                            "isbackPressed",
                            false
                        )) || DataService.getInstance().promoApplied
                    ) {
                        CommonHelper.getInstance().showLoading(cartActivity.context)
                        cartActivity.viewModel.initPayment(cartActivity.context!!, cartActivity.responseListener!!)
                    } else {
                        cartActivity.viewModel.checkout(-1, cartActivity.context!!, cartActivity.responseListener!!)
                    }
                } else {
                    cartActivity.viewModel.checkout(1, cartActivity.context!!, cartActivity.responseListener!!)
                }
            }
            7 -> {
                val cartActivity = target as CartActivityNew
                // The activity becomes its own response listener before it is read, so the
                // listener passed to the confirm handler below is the activity.
                cartActivity.responseListener = cartActivity
                val viewModel = cartActivity.viewModel
                val context = cartActivity.context!!
                val listener = cartActivity.responseListener!!
                Objects.requireNonNull(viewModel)
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val width = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width - 20
                dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.setContentView(R.layout.paylater_dialog)
                // The dialog cannot be cancelled, so only Confirm or the close icon end it.
                dialog.setCancelable(false)
                val btnConfirm = dialog.findViewById<View>(R.id.btnConfirm) as Button
                val imgClose = dialog.findViewById<View>(R.id.imgClose) as ImageView
                val txtLable = dialog.findViewById<View>(R.id.txtLable) as TextView
                val txtTotalPayableCurrency = dialog.findViewById<View>(R.id.txtTotalPayableCurrency) as TextView
                val txtTotalPayableValue = dialog.findViewById<View>(R.id.txtTotalPayableValue) as TextView
                // The currency comes from the first travel product, so an empty travelProducts
                // collection throws here.
                txtTotalPayableCurrency.text = DataService.getInstance().travelProducts[0].price.currency
                // Origin of the first trip of the first booked product decides the amount format
                val trips = DataService.getInstance().travelProducts[0].trips
                // Takes the first key in the trips map's iteration order. An empty map throws
                // here, and a missing entry fails at the !! below.
                val firstTripKey = DataService.getInstance().travelProducts[0].trips.keys.toTypedArray()[0]
                val originId = trips[firstTripKey]!!.getOrigin().getID()
                // The amount comes from selectedProduct, while the currency above comes from
                // travelProducts[0].
                txtTotalPayableValue.text = "" + AmountFormatter.getInstance()
                    .formatAmount(DataService.getInstance().selectedProduct.price.amount, originId)
                // The three pay-later message strings are joined with blank lines between them.
                txtLable.text = context.getString(R.string.ll_pay_later_msg1) + "\n\n" +
                    context.getString(R.string.ll_pay_later_msg2) + "\n\n" +
                    context.getString(R.string.ll_pay_later_msg3)
                // Confirm hands the context, the response listener and the dialog to
                // PayLaterConfirmClickListener, while the close icon only dismisses the dialog.
                btnConfirm.setOnClickListener(PayLaterConfirmClickListener(context, listener, dialog))
                imgClose.setOnClickListener(DialogDismissListener(dialog))
                dialog.show()
            }
            else -> throw NullPointerException()
        }
    }
}
