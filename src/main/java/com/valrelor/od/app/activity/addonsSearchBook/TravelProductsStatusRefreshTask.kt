/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * travel-product response that includes client and context.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class TravelProductsStatusRefreshTask : Runnable {


    companion object {
        val instance = TravelProductsStatusRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
