/*
 * Binds an add-on row layout: its views are looked up once and handed to HeaderTextBinding, but
 * the binding itself sets no values. The public constructor resolves the views through
 * mapBindings. The private one stores them, marks the binding dirty and requests a rebind.
 * executeBindings() only clears that mark, so this class writes no view content.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class AddonItemBinding extends HeaderTextBinding {
    /**
     * Maps four view ids to slots 1 to 4 of the array from mapBindings. Slot 0 is the
     * RelativeLayout root, which is why the array size passed is 5.
     */
    public static final SparseIntArray viewIndexMap;
    /**
     * dirtyFlags starts at -1 and the constructor sets it to 2, so hasPendingBindings() reports pending work until
     * the first executeBindings().
     */
    public long dirtyFlags = -1;
    public final RelativeLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexMap = sparseIntArray;
        sparseIntArray.put(R.id.addonsName, 1);
        viewIndexMap.put(R.id.txtCurrency, 2);
        viewIndexMap.put(R.id.txtPrice, 3);
        viewIndexMap.put(R.id.imgTick, 4);
    }

    public AddonItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, viewIndexMap));
    }

    // The views are looked up first so that they can be handed to the base constructor.
    private AddonItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // A localFieldCount of 0 means no observable slots exist, so onFieldChange() has nothing
        // registered to report.
        super(dataBindingComponent, view, 0, (TextView) bindings[1], (ImageView) bindings[4], (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores the binding on the root view under the library's dataBinding tag key, where a
        // lookup from the view finds it.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2;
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
