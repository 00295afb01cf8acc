/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a TypedMap
 * profile response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class ProfileRefreshTask : Runnable {


    companion object {
        val instance = ProfileRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
