/*
 * ActionCallback whose execute has an empty body, so calling it has no effect.
 */
package com.valrelor.od.app.activity.changeItinerary

import app.boarding.ActionCallback

class SearchItineraryDoneCallback : ActionCallback {

    override fun execute() {
    }


}
