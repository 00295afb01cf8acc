/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * traveler-array profile response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class TravelersRefreshTask : Runnable {

    companion object {
        val instance = TravelersRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
