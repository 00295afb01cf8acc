/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * point-account and stored-cards response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class PointAccountRefreshTask : Runnable {


    companion object {
        val instance = PointAccountRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
