package app.addons.home

import android.view.View
import app.callback.IntCallback

/**
 * Passes the clicked row's position to the callback.
 */
class ItemClickListener(private val callback: IntCallback, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.setIndex(position)
    }
}
