/*
 * Click handler that opens the cart activity's drawer by calling its drawer helper with true.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.CartActvity;

public class CartEnableClickListener implements View.OnClickListener {
    public final CartActvity activity;
    public CartEnableClickListener(CartActvity activity){ this.activity = activity; }
    @Override public void onClick(View v){ activity.drawerHelper.toggleDrawer(true); }
}
