/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * single-address profile response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class AddressRefreshTask : Runnable {


    companion object {
        val instance = AddressRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
