package app.addons.ui

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * Closes the dialog and the screen under it.
 */
class DismissFinishListener(private val activity: Activity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        activity.finish()
    }
}
