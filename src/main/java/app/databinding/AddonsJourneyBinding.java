/*
 * Binds the journey add-ons layout, whose root is a ScrollView. It collects six views with
 * mapBindings and passes them to ScrollableListBinding in that constructor's parameter order.
 * Nothing is bound from data: the constructor marks the binding dirty and requests a rebind, and
 * executeBindings only resets dirtyFlags to zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

public class AddonsJourneyBinding extends ScrollableListBinding {
    /**
     * View ids of this layout mapped to their index in the bindings array.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.llParent, 1);
        VIEWS_WITH_IDS.put(R.id.llHeader, 2);
        VIEWS_WITH_IDS.put(R.id.txtJourneyHeader, 3);
        VIEWS_WITH_IDS.put(R.id.txtJourneyName, 4);
        VIEWS_WITH_IDS.put(R.id.journeyRecyclerView, 5);
    }

    public long dirtyFlags = -1L;

    /**
     * Default constructor for the data binding.
     */
    public AddonsJourneyBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, null, VIEWS_WITH_IDS));
    }

    private AddonsJourneyBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The casts reorder the array into the parent's parameter order: journeyRecyclerView at
        // index 5 goes first and the root ScrollView at index 0 goes fourth. Each type must agree
        // with the layout, or the cast throws ClassCastException.
        super(_bindingComponent, _root, 0,
                (RecyclerView) bindings[5],
                (RelativeLayout) bindings[2],
                (LinearLayout) bindings[1],
                (ScrollView) bindings[0],
                (TextView) bindings[3],
                (TextView) bindings[4]);

        // setup BINDING tags
        this.scrollView.setTag(null);
        _root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // invalidate + rebind layout
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
            dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
