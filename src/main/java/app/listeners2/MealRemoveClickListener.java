/*
 * Undoes a meal pick for a row: resets the select text, hides the cancel button, and removes the
 * cart item whose ID is on the cancel button's tag. It also lowers the adapter's running total by
 * that item's price and shows the new total.
 */
package app.listeners2;

import android.view.View;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import app.cart.CartHelper;
import com.valrelor.od.app.activity.PaidMealsActivity;
import app.boarding.AmountFormatter;

public class MealRemoveClickListener implements View.OnClickListener {
    public final MealsAdapter adapter;
    public final MealsAdapter.MealsViewHolder holder;

    public MealRemoveClickListener(MealsAdapter mealsAdapter, MealsAdapter.MealsViewHolder holder){
        this.adapter = mealsAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.selectText.setText("Select");
        holder.selectText.setEnabled(true);
        holder.selectText.setClickable(true);
        holder.cancelButton.setVisibility(View.GONE);
        // No tag means nothing was added for this row, so only the views are reset.
        if(holder.cancelButton.getTag() != null) {
            int itemId = (Integer) holder.cancelButton.getTag();
            for (int i = 0; i < CartHelper.cartItems.size(); i++) {
                if (CartHelper.cartItems.get(i).getID() == itemId) {
                    adapter.mealsHelper.setWidth(CartHelper.cartItems.get(i).getProduct().getPrice().getAmount() / 100L);
                    cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) CartHelper.cartItems.get(i).getProduct();
                    // A total that drops below zero is clamped; for example, a total of 2500 minus
                    // a price of 3000 gives -500, which is stored and shown as 0.
                    long total = adapter.totalPrice - product.getPrice().getAmount();
                    adapter.totalPrice = total;
                    if (total <= 0L) {
                        adapter.totalPrice = 0L;
                        adapter.totalPriceView.setText(AmountFormatter.getInstance().formatPrice(0L, PaidMealsActivity.originId));
                    } else {
                        String formatted = AmountFormatter.getInstance().formatPrice(total, PaidMealsActivity.originId);
                        adapter.totalPriceView.setText(formatted);
                    }
                    // The item is removed by index only after its product and price have been read
                    // above.
                    CartHelper.cartItems.remove(i);
                }
            }
        }
    }
}
