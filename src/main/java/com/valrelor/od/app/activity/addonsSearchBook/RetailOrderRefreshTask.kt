/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after an
 * order-info response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class RetailOrderRefreshTask : Runnable {


    companion object {
        val instance = RetailOrderRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
