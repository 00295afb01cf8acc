/*
 * Hides the loading indicator when BaggageHomeScreen posts this shared instance after a
 * personal-info profile response.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

class PersonalInfoRefreshTask : Runnable {


    companion object {
        val instance = PersonalInfoRefreshTask()
    }

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
