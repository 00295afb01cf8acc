/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * single-traveler profile response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class TravelerRefreshTask : Runnable {


    companion object {
        val instance = TravelerRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
