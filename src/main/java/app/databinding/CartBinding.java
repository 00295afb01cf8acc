/*
 * Binds the cart screen. The view tree under a DrawerLayout root is resolved into an 18-slot array
 * and passed, reordered, to MainDrawerBindingBase, which keeps a subset of it as fields. No model
 * or observable is involved: the constructor sets bit 1 and requests a rebind, and
 * executeBindings() just clears the flags. The binding's work is therefore view lookup only.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valrelor.od.app.R;

public class CartBinding extends MainDrawerBindingBase {
    /**
     * Seventeen ids map to slots 1 to 17. Slot 0 is the DrawerLayout root, which gives the 18
     * passed to mapBindings. Adding a view here means raising that count and adding a cast in the
     * private constructor.
     */
    public static final SparseIntArray viewIndexMap;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexMap = sparseIntArray;
        sparseIntArray.put(R.id.content_frame, 1);
        viewIndexMap.put(R.id.Container, 2);
        viewIndexMap.put(R.id.cartContainer, 3);
        viewIndexMap.put(R.id.imgCross, 4);
        viewIndexMap.put(R.id.txtTitle, 5);
        viewIndexMap.put(R.id.imgDelete, 6);
        viewIndexMap.put(R.id.imgMenu, 7);
        viewIndexMap.put(R.id.addonFareContainer, 8);
        viewIndexMap.put(R.id.fareDetailsAddonsHeader, 9);
        viewIndexMap.put(R.id.txtAddonsTitle, 10);
        viewIndexMap.put(R.id.addonsCurrency, 11);
        viewIndexMap.put(R.id.addonsPrice, 12);
        viewIndexMap.put(R.id.addonsListContainer, 13);
        viewIndexMap.put(R.id.totalLayout, 14);
        viewIndexMap.put(R.id.txtTotalTitle, 15);
        viewIndexMap.put(R.id.txtCurrency, 16);
        viewIndexMap.put(R.id.txtTotalPrice, 17);
    }

    public CartBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 18, null, viewIndexMap));
    }

    // The views are looked up first so that they can be handed to the base constructor.
    private CartBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Each cast must
        // match both the view's type in the layout and its position in MainDrawerBindingBase's
        // parameter list, or it throws ClassCastException here.
        super(dataBindingComponent, view, 0, (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[8], (TextView) bindings[11], (LinearLayout) bindings[13], (TextView) bindings[12], (ConstraintLayout) bindings[3], (FrameLayout) bindings[1], (DrawerLayout) bindings[0], (ConstraintLayout) bindings[9], (ImageView) bindings[4], (ImageView) bindings[6], (ImageView) bindings[7], (ConstraintLayout) bindings[14], (TextView) bindings[10], (TextView) bindings[16], (TextView) bindings[5], (TextView) bindings[17], (TextView) bindings[15]);
        // drawerLayout is slot 0, the root view, so this clears the root's tag before the binding
        // is stored under the dataBinding key.
        this.drawerLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings() true until the requested pass runs
            // executeBindings().
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
