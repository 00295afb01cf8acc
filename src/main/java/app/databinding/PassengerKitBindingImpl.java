/*
 * Concrete binding for the passenger kit row. The public constructor maps the inflated view tree
 * into a six-slot array once. The private constructor casts those slots into the base fields, tags
 * the root with this binding and requests a rebind. No expressions are bound, so executeBindings
 * only clears the dirty flags that hasPendingBindings checks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class PassengerKitBindingImpl extends PassengerKitBindingBase {

    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static
    {
        // Layout ids map to slots 1 to 5 of the bindings array; slot 0 is not listed here and is
        // passed to the base as kitLayout.
        viewIdMap.put(R.id.rl, 1);
        viewIdMap.put(R.id.txtName, 2);
        viewIdMap.put(R.id.chkPAXSelected, 3);
        viewIdMap.put(R.id.txtPurchased, 4);
        viewIdMap.put(R.id.layoutKitPerTrip, 5);
    }

    public PassengerKitBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    // Views are mapped once and then handed to the base constructor
    private PassengerKitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0, (CheckBox) bindings[3], (LinearLayout) bindings[5], (LinearLayout) bindings[0], (RelativeLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[4]);
        this.kitLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this)
        {
            // A nonzero value makes hasPendingBindings report true until the requested rebind runs
            // executeBindings, which resets it to 0.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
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

    @Override
    public void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0;

        }
    }
}
