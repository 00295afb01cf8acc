/*
 * Shows an addon's full name in a dialog with no title when the name is clicked. The dialog is as
 * wide as the display width adjusted by -20 through AppHelpers, and its close icon closes it.
 */
package app.addons.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.ImageView
import com.valrelor.od.app.R
import app.helpers.AppHelpers

// Click Listener for Addon Name: shows the full name in a dialog
class AddonNameClickListener(
    private val holder: AddonRowAdapter.AddonViewHolder,
    private val context: Context,
    private val addonName: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = AppHelpers.getDisplayWidthPlus(wm, -20)
        // The width is the adjusted display width, and the height wraps the name's content.
        dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.setContentView(R.layout.addons_fullname)

        val addonNameTextView = dialog.findViewById<TextView>(R.id.addonsName)
        val closeImageView = dialog.findViewById<ImageView>(R.id.imgClose)

        addonNameTextView.text = addonName

        // Each click creates a new Dialog, and the dismiss listener is given that instance, so the
        // close icon closes only the dialog this click opened.
        closeImageView.setOnClickListener(DialogDismissListener(dialog))
        dialog.show()
    }
}
