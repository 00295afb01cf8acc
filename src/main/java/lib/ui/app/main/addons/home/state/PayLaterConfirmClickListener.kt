package lib.ui.app.main.addons.home.state

import android.app.Dialog
import android.content.Context
import android.view.View
import app.cart.DataService
import app.listeners.ResultCallback
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew

/**
 * Confirms the cart's pay-later dialog: closes it and checks out as pay later (type 1), as
 * CheckoutViewModel.showPayLaterDialog does.
 */
class PayLaterConfirmClickListener(private val context: Context, private val listener: ResultCallback, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        DataService.getInstance().fpxReady = false
        (context as CartActivityNew).viewModel.checkout(1, context, listener)
    }
}
