/*
 * Binds a route row with source, destination and date texts. Its views are resolved once into a
 * six-slot array and passed to RouteBindingBase. Nothing is bound from a model: executeBindings()
 * only clears the flag the constructor set, so the binding writes no view content itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class RouteBinding extends RouteBindingBase {
    /**
     * Five ids fill slots 1 to 5. Slot 0 is the LinearLayout root, which gives the count of 6
     * passed to mapBindings.
     */
    public static final SparseIntArray viewIndexMap;
    public long dirtyFlags = -1;

    static {
        SparseIntArray viewIndexMap2 = new SparseIntArray();
        viewIndexMap = viewIndexMap2;
        viewIndexMap2.put(R.id.lllocations, 1);
        viewIndexMap.put(R.id.txtSource, 2);
        viewIndexMap.put(R.id.imgArrow, 3);
        viewIndexMap.put(R.id.txtDestination, 4);
        viewIndexMap.put(R.id.txtDate, 5);
    }

    public RouteBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, viewIndexMap));
    }

    // The views are looked up first so that they can be handed to the base constructor.
    private RouteBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 0, the root, becomes routeContainer in the base class, which is why its tag is the
        // one cleared below. Slot 1 is passed but not kept.
        super(dataBindingComponent, view, 0, (ImageView) bindings[3], (LinearLayout) bindings[1], (LinearLayout) bindings[0], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        this.routeContainer.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // The nonzero mark keeps hasPendingBindings() true until the requested pass clears it.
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
