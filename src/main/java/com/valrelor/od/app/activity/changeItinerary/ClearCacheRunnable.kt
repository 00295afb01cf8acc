/*
 * Runnable that calls CartHelper's addTravelProductsToCart and silently discards any exception
 * thrown.
 */
package com.valrelor.od.app.activity.changeItinerary

import app.cart.CartHelper

class ClearCacheRunnable() : Runnable {

    override fun run() {
        try {
            CartHelper.getInstance().addTravelProductsToCart()
        } catch (e: Exception) {
        }
    }

}
