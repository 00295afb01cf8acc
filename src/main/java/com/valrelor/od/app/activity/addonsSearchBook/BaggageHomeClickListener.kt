/*
 * Turns taps on BaggageHomeScreen's cart, back, menu and confirm views into actions on that
 * screen, which is passed in as an untyped owner and cast back on each click. The confirm action
 * moves the screen's selections from AddonsCartManager.cartItemsById into CartManager's current
 * cart, then returns to AddonsHomeActivity.
 */
package com.valrelor.od.app.activity.addonsSearchBook

import android.app.Activity
import android.content.Intent
import android.view.View
import app.addons.home.AddonsCartManager
import app.cart.CartManager

// action: 0 opens the cart, 1 goes back, 2 opens the menu, 3 confirms the baggage selection
class BaggageHomeClickListener(private val action: Int,private val owner: Any) : View.OnClickListener {

    
    /**
     * Every branch casts owner to BaggageHomeScreen, so any other owner type fails with a cast
     * error on the first click.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                AddonsCartManager.openCartScreen(owner as BaggageHomeScreen, owner.callback!!, false, false)

            }
            1 -> {
                owner as BaggageHomeScreen
                val originId = BaggageHomeScreen.originId
                owner.confirmAndExit()
            }
            2 -> {
                (owner as BaggageHomeScreen).customBurgerMenu.toggleDrawer(true)
            }
            3->{
                owner as BaggageHomeScreen
                val cartItems = AddonsCartManager.cartItemsById.values

                // Called before the copy loop, so the duplicate check below runs against the cart
                // as it stands after this call.
                AddonsCartManager.removeAddonsByTag(owner.tag.toInt(), "AC-BAG")

                // currentCart is read again on each pass, so items added earlier in this same loop
                // are part of the list searched; an item is added only when findMatchingAddonIndex
                // returns -1.
                for (item in cartItems){
                    val currentCart = CartManager.getInstance().currentCart
                    val isDuplicate = AddonsCartManager.findMatchingAddonIndex(item,currentCart) != -1
                    if (!isDuplicate) {
                        CartManager.getInstance().currentCart.add(item)
                    }
                }
                // CLEAR_TOP closes the activities above an existing AddonsHomeActivity in the
                // task, and the result carries the tab position back.
                val addons = Intent(owner, AddonsHomeActivity::class.java)
                addons.putExtra("tabPos", owner.tabPosition)
                owner.setResult(Activity.RESULT_OK,addons)
                addons.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                owner.startActivity(addons)
                owner.finish()
            }
            else -> {
            }
        }
    }
}
