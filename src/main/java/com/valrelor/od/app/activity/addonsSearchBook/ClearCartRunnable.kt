/*
 * When run, asks the CommonHelper singleton to hide its loading indicator.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import app.config.CommonHelper

object ClearCartRunnable : Runnable {
    override fun run() {
        CommonHelper.getInstance().hideLoading()
    }
}
