/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a Boolean
 * planner response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class BooleanRefreshTask : Runnable {


    companion object {
        val instance = BooleanRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
