/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * travel-product array response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class TravelProductsRefreshTask : Runnable {


    companion object {
        val instance = TravelProductsRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
