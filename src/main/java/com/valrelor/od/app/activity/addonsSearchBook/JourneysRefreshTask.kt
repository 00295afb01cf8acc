/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * journey-array response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class JourneysRefreshTask : Runnable {


    companion object {
        val instance = JourneysRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
