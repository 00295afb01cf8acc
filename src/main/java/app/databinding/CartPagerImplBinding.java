/*
 * Locates the cart pager layout's views, hands them to CartPagerBinding and registers itself on
 * the root view. The layout has no binding expressions, so the dirty flags go through the usual
 * lifecycle but a pass only clears them. The constructor leaves the initial-bind bit set and
 * requests a rebind; hasPendingBindings stays true until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import androidx.databinding.DataBindingComponent;

public class CartPagerImplBinding extends CartPagerBinding  {

    /**
     * Ids for slots 1 to 13; slot 0, the root, is found through its binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 1);
        sViewsWithIds.put(R.id.headerContainer, 2);
        sViewsWithIds.put(R.id.imgBack, 3);
        sViewsWithIds.put(R.id.txtHeaderTitle, 4);
        sViewsWithIds.put(R.id.llcartlayout, 5);
        sViewsWithIds.put(R.id.imgCart, 6);
        sViewsWithIds.put(R.id.textcartcounts, 7);
        sViewsWithIds.put(R.id.imgMenu, 8);
        sViewsWithIds.put(R.id.tablayoutContainer, 9);
        sViewsWithIds.put(R.id.tablayout, 10);
        sViewsWithIds.put(R.id.pagerContainer, 11);
        sViewsWithIds.put(R.id.pager, 12);
        sViewsWithIds.put(R.id.btnNextBtn, 13);
    }
    /**
     * Root layout of the binding, kept here because the base class has no field for it.
     */
    public final ConstraintLayout mboundView0;

    public CartPagerImplBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the tagged root plus the thirteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private CartPagerImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnNext comes from the view with id btnNextBtn, and headerTitle from the view with id
        // txtHeaderTitle.
        super(bindingComponent, root, 0,
            (Button) bindings[13], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[1], (ImageView) bindings[3], (ImageView) bindings[6], (ImageView) bindings[8], (FrameLayout) bindings[5], (ViewPager) bindings[12], (ConstraintLayout) bindings[11], (TabLayout) bindings[10], (ConstraintLayout) bindings[9], (TextView) bindings[7], (TextView) bindings[4]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once it has been located.
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Field initializers have already set all ones; this leaves only the initial-bind
                // bit.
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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is registered for observation.
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, the pass only marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
