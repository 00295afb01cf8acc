/*
 * Runnable singleton; running it hides the loading indicator through CommonHelper.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

internal object MenuShowTask : Runnable {

    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
