/*
 * Concrete binding for the seat map screen. Mapping fills a nine-slot view array; the base class
 * receives most slots, and rootLayout is kept here. Setting a list handler raises dirty bit 1 and
 * requests a rebind. executeBindings then swaps the flags to zero under the lock and, when bit 1
 * or 2 is set, builds a new SeatAdapter from the handler's passengers and installs it on the
 * recycler list.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.addons.ui.PassengerItem;
import app.addons.ui.PassengerViewModel;
import app.addons.ui.SeatAdapter;
import app.addons.ui.SeatFragment;

import com.valrelor.od.app.R;

import java.util.ArrayList;

public class SeatMapBindingImpl extends ListBinding {

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.seatHeaderLayout, 2);
        viewIdMap.put(R.id.seatHeader, 3);
        viewIdMap.put(R.id.txtSeatLbl, 4);
        viewIdMap.put(R.id.seatContainer, 5);
        viewIdMap.put(R.id.lables, 6);
        viewIdMap.put(R.id.txtPassengerLbl, 7);
        viewIdMap.put(R.id.txtSeatNoLbl, 8);
    }

    public SeatMapBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }

    // Views are mapped once and then handed to the base constructor
    private SeatMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (ConstraintLayout) bindings[6], (RecyclerView) bindings[1], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[2], (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[8]);

        // rootLayout and recyclerList come from slots 0 and 1, which viewIdMap does not list;
        // their tags are cleared once mapping is done.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerList.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 marks the first bind, so the initial executeBindings passes the 3L mask even
            // before any handler is set and installs an adapter built from null passengers.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {

        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are copied and cleared inside the lock, so a setListHandler call made during
            // the rest of this method sets a fresh bit and schedules another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PassengerViewModel listHandler = this.listHandler;
        java.util.ArrayList<app.addons.ui.PassengerItem> passengers = null;
        ArrayList<PassengerItem> listHandlerPassengers = null;

        // With no handler, or with a handler whose passengers field is null, listHandlerPassengers
        // stays null, and the adapter receives that null.
        if ((dirtyFlags & 3L) != 0) {
            if (listHandler != null) {
                // read listHandler.passengers
                passengers = listHandler.passengers;
                if (passengers != null) {
                    listHandlerPassengers = passengers;
                }
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            // reads SeatFragment's static position; the value is not used
            int lastPosition = SeatFragment.lastPosition;
            this.recyclerList.setAdapter(new SeatAdapter(listHandlerPassengers));

        }
    }

    @Override
    public void setListHandler(@Nullable PassengerViewModel listHandler) {
        this.listHandler = listHandler;
         synchronized(this) {
            // Bit 1 is in the 3L mask that executeBindings checks; for example, flags 0 become 1,
            // and 1 & 3 is nonzero, so the adapter is rebuilt on the next pass.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
