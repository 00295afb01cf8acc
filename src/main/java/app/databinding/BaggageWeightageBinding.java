/*
 * Shows a PassengerSelection in a filter row. setFilterData stores the selection, sets dirty bit
 * 0x1 and requests a rebind; executeBindings then writes the selection's name into titleText and
 * its similartBagSet string into freeBaggageText. The constructor finds the views, registers
 * itself on the root view and leaves only the initial-bind bit 0x2 set, so the first pass runs
 * even before a selection is given. mDirtyFlags is guarded by this object's lock: writers OR bits
 * in, and executeBindings copies and zeroes it in one locked step. No observable fields are
 * watched, so edits inside the selection object appear only after setFilterData is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.booking.comfortkit.state.PassengerSelection;
import com.valrelor.od.app.R;
import androidx.databinding.DataBindingComponent;

public class BaggageWeightageBinding extends FilterBaseBinding  {

    /**
     * Maps layout ids to binding-array slots 3 to 5; slots 0 to 2 are found through the binding
     * tags that the inflated layout carries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llBaggageWeightage, 3);
        sViewsWithIds.put(R.id.baggageSeekbar, 4);
        sViewsWithIds.put(R.id.borderView, 5);
    }

    public BaggageWeightageBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots in total: three views located by tag and three located through the id map
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private BaggageWeightageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (SeekBar) bindings[4], (View) bindings[5], (TextView) bindings[2], (ConstraintLayout) bindings[0], (LinearLayout) bindings[3], (TextView) bindings[1]);
        // Clears the binding tag that mapBindings used to find this view, so the view's plain tag
        // is free again.
        this.freeBaggageText.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        // Lets the binding be looked up from its root view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Field initializers run after super() returns, so this replaces the all-ones
                // starting value with only the initial-bind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true until executeBindings has consumed every dirty bit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFilterData(PassengerSelection FilterData) {
        this.mFilterData = FilterData;
        // The lock keeps this bit from being lost if a binding pass is clearing the flags at the
        // same moment.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding object that its bound property changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Works on a snapshot so that bits set while the views are being written survive for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterDataSelectedValue = null;
        java.lang.String filterDataTitle = null;
        PassengerSelection filterData = mFilterData;

        // Mask 0x3 matches either a new selection or the first pass; with a null selection, null
        // is passed for both texts.
        if ((dirtyFlags & 0x3L) != 0) {

                if (filterData != null) {
                    filterDataSelectedValue = filterData.similartBagSet;
                    filterDataTitle = filterData.name;
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeBaggageText, filterDataSelectedValue);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, filterDataTitle);
                }
        }
    }
    // dirty flags: 0x1 = filter data set, 0x2 = initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
