/*
 * Runnable that calls ItineraryHelper.INSTANCE.submitBooking with the argument 4.
 */
package com.valrelor.od.app.activity.changeItinerary

import app.boarding.ItineraryHelper

class DismissLoadingRunnable() : Runnable {

    override fun run() {
        ItineraryHelper.INSTANCE.submitBooking(4)
    }

}
