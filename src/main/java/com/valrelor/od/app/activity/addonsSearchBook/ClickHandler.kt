/*
 * Click listener whose integer kind picks the action: 0 opens the navigation drawer, 1 returns to
 * addons, and 2 opens the addons cart. Each of these kinds requires ctx to be an
 * AddonsPerBookingScreen, or the cast throws. Kind 2 also requires a non-null callback.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.view.View

import app.addons.home.AddonsCartManager

internal class ClickHandler(private val kind: Int, private val ctx: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {

        when (kind) {

            0 -> {
                val ap = ctx as AddonsPerBookingScreen
                val nav = ap.navHelper

                nav.toggleDrawer(true)
            }

            1 -> {
                val screen = ctx as AddonsPerBookingScreen
                screen.returnToAddons()
            }

            2 -> {
                val screen = ctx as AddonsPerBookingScreen
                val cb = screen.callback!!

                AddonsCartManager.openCartScreen(
                    screen,
                    cb,
                    false,
                    false
                )
            }

            else -> {
                // Any kind other than 0, 1 or 2 throws on click.
                throw NullPointerException()
            }
        }

    }
}
