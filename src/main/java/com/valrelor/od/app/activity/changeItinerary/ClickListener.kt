/*
 * Casts _this to ChangeFareDetailsActivity on each click, so another kind of object fails at click
 * time. Any index other than 0 or 1 throws NullPointerException when clicked.
 */
package com.valrelor.od.app.activity.changeItinerary

import android.view.View

// index 0 opens the burger menu, index 1 goes back
class ClickListener(val index: Int, val _this: Any) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (index) {
            0 -> {
                val inst = (_this as ChangeFareDetailsActivity)
                inst.customBurgerMenu.toggleDrawer(true)
            }
            1 -> (_this as ChangeFareDetailsActivity)!!.onBackPressed()
            else -> {
                throw NullPointerException();
            }
        }
    }
}
