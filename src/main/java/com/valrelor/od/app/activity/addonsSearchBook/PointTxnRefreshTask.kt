/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * point-transaction response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class PointTxnRefreshTask : Runnable {


    companion object {
        val instance = PointTxnRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
