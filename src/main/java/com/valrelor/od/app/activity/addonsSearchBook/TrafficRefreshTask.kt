/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * traffic-array response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class TrafficRefreshTask : Runnable {


    companion object {
        val instance = TrafficRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
