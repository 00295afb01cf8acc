/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a single
 * point-card response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class PointCardRefreshTask : Runnable {


    companion object {
        val instance = PointCardRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
