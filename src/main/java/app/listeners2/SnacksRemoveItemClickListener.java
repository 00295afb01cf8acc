/*
 * Undoes a snack choice in one passenger row: it restores the "Select" label, hides the cancel
 * button, re-enables the label and, when a cart item id is stored on the cancel button, asks the
 * adapter to reset that item.
 */
package app.listeners2;

import android.view.View;

public class SnacksRemoveItemClickListener implements View.OnClickListener {
    public final PassengerSnacksAdapter parent;
    public final PassengerSnacksAdapter.SnackViewHolder holder;

    public SnacksRemoveItemClickListener(PassengerSnacksAdapter parent, PassengerSnacksAdapter.SnackViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Restores the state that TravelProductSpinnerListener changed when an item was chosen.
        holder.snackText.setText("Select");
        holder.cancelButton.setVisibility(View.GONE);
        holder.snackText.setEnabled(true);
        holder.snackText.setClickable(true);
        // The tag is the cart item id that TravelProductSpinnerListener sets on selection; without
        // it only the row's look is reset.
        if (holder.cancelButton.getTag() != null) {
            int id = (int) holder.cancelButton.getTag();
            parent.resetView(id);
        }
    }
}
