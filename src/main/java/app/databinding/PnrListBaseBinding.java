/*
 * Holds a layout's empty-state container and list RecyclerView, together with the
 * BookingListViewModel bound to them, as the base of a binding whose subclass implements
 * setPnrData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.booking.list.BookingListViewModel;

public abstract class PnrListBaseBinding extends ViewDataBinding {
    public BookingListViewModel mPnrData;
    public final android.widget.LinearLayout emptyAlertMsg;
    public final androidx.recyclerview.widget.RecyclerView pnrRecyclerView;

    public PnrListBaseBinding(java.lang.Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout emptyAlertMsg
        , android.widget.ImageView errorIcon
        , androidx.recyclerview.widget.RecyclerView rvPnrList
        , android.widget.TextView textViewTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyAlertMsg = emptyAlertMsg;
        // The rvPnrList parameter is stored under the name pnrRecyclerView.
        this.pnrRecyclerView = rvPnrList;
    }
    public abstract void setPnrData(BookingListViewModel pnrData);
}
