/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a point-card
 * list response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class PointCardsRefreshTask : Runnable {


    companion object {
        val instance = PointCardsRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
