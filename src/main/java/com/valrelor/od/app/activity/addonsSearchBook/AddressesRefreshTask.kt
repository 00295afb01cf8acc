/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after an
 * address-array profile response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class AddressesRefreshTask : Runnable {


    companion object {
        val instance = AddressesRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
