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
import e.l.e_2;

public class BaggageWeightageBinding extends FilterBaseBinding  {

    /**
     * Maps layout view ids to slots in the bindings array, and the constructor casts by these
     * slots; slots 0 to 2 are not listed here, so they must come from the layout's own binding
     * tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llBaggageWeightage, 3);
        sViewsWithIds.put(R.id.baggageSeekbar, 4);
        sViewsWithIds.put(R.id.borderView, 5);
    }

    public BaggageWeightageBinding(e_2 bindingComponent, View root) {
        // Six slots (0 to 5) are needed because the highest mapped index is 5.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 6, sViewsWithIds));
    }
    private BaggageWeightageBinding(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (SeekBar) bindings[4], (View) bindings[5], (TextView) bindings[2], (ConstraintLayout) bindings[0], (LinearLayout) bindings[3], (TextView) bindings[1]);
        this.valueText.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        // Registers this binding on the root view so it can be found from that view later.
        root.setTag(e.l.l.a.dataBinding, this);
        synchronized(this) {
                // Sets only the initial-bind bit, so the first refresh writes both texts even
                // before setFilterData is called.
                mDirtyFlags = 0x2L;
        }
        n();
    }

    @Override
    public boolean g() {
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
        synchronized(this) {
            // OR keeps an initial-bind bit that has not been consumed yet.
            mDirtyFlags |= 0x1L;
        }
        d(1);
        n();
    }

    @Override
    public boolean k(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void e() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change that arrives during the refresh
        // sets new bits and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterDataSelectedValue = null;
        java.lang.String filterDataTitle = null;
        PassengerSelection filterData = mFilterData;

        // 0x3 covers both the data bit and the initial-bind bit, so either one rewrites the texts.
        if ((dirtyFlags & 0x3L) != 0) {

                if (filterData != null) {
                    filterDataSelectedValue = filterData.selectedValue;
                    filterDataTitle = filterData.title;
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    d.a.a.a.a.Y(this.valueText, filterDataSelectedValue);
                    d.a.a.a.a.Y(this.titleText, filterDataTitle);
                }
        }
    }
    // dirty flags: 0x1 = filter data set, 0x2 = initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
