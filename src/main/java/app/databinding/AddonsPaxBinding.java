/*
 * Concrete binding for the passenger add-ons layout. It maps the root ScrollView and three id'd
 * views into a four-slot array, forwards them to AddonsPaxBaseBinding, and registers itself on the
 * root. With no bound expressions, its only state is dirtyFlags, set to 2 here and cleared by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

public class AddonsPaxBinding extends AddonsPaxBaseBinding {

    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.llParent, 1);
        VIEWS_WITH_IDS.put(R.id.paxName, 2);
        VIEWS_WITH_IDS.put(R.id.addonsRecyclerView, 3);
    }

    public long dirtyFlags = -1L;

    public AddonsPaxBinding(DataBindingComponent _bindingComponent, View _root) {
        // Four slots: the root at index 0, then llParent, paxName and addonsRecyclerView at 1 to
        // 3.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, null, VIEWS_WITH_IDS));
    }

    private AddonsPaxBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The casts follow the parent constructor's order: RecyclerView, LinearLayout, TextView,
        // then the root ScrollView.
        super(_bindingComponent, _root, 0,
                (RecyclerView) bindings[3],
                (LinearLayout) bindings[1],
                (TextView) bindings[2],
                (ScrollView) bindings[0]);

        // setup keys
        this.rootScrollView.setTag(null);
        _root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // invalidate as nothing is bound
        synchronized(this) {
            // Overwrites the initial -1 before requestRebind, so hasPendingBindings stays true
            // only until the scheduled executeBindings clears it.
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
        // nop
        return false;
    }
}
