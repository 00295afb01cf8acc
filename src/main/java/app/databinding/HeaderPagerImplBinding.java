/*
 * Locates the header pager layout's views and passes them to HeaderPagerBinding. The layout has no
 * bound expressions: setModel ignores its argument, onFieldChange never requests work, and
 * executeBindings only clears the dirty flags. The constructor seeds the initial-bind bit and
 * requests a rebind, so hasPendingBindings is true until that first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import app.addons.ui.SeatViewModel;
import androidx.databinding.DataBindingComponent;

public class HeaderPagerImplBinding extends HeaderPagerBinding  {

    /**
     * Ids for slots 1 to 9; slot 0, the root, is found by its binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 1);
        sViewsWithIds.put(R.id.headerContainer, 2);
        sViewsWithIds.put(R.id.imgBack, 3);
        sViewsWithIds.put(R.id.txtHeaderTitle, 4);
        sViewsWithIds.put(R.id.imgMenu, 5);
        sViewsWithIds.put(R.id.tablayoutContainer, 6);
        sViewsWithIds.put(R.id.tablayout, 7);
        sViewsWithIds.put(R.id.pagerContainer, 8);
        sViewsWithIds.put(R.id.pager, 9);
    }
    /**
     * Root layout of the binding, which the base class does not store.
     */
    public final ConstraintLayout mboundView0;

    public HeaderPagerImplBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the tagged root plus the nine mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private HeaderPagerImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[1], (ImageView) bindings[3], (ImageView) bindings[5], (ViewPager) bindings[9], (ConstraintLayout) bindings[8], (TabLayout) bindings[7], (ConstraintLayout) bindings[6], (TextView) bindings[4]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once it has been located.
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Replaces the all-ones initializer with only the initial-bind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // the model is not bound to any view in this layout
    @Override
    public void setModel(SeatViewModel Model) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // A pass only marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
