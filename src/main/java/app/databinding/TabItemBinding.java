/*
 * Binds a tab item that shows origin, destination, an arrow and a date. The constructor collects
 * the root and five id'd views with mapBindings, forwards them to TicketCardBinding, tags the root
 * with this binding and schedules a rebind. No data is bound, so executeBindings only clears
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class TabItemBinding extends TicketCardBinding {
    /**
     * View ids of this layout mapped to their index in the bindings array.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.journeyLayout, 1);
        VIEWS_WITH_IDS.put(R.id.originTextView, 2);
        VIEWS_WITH_IDS.put(R.id.imgArrow, 3);
        VIEWS_WITH_IDS.put(R.id.destinationTextView, 4);
        VIEWS_WITH_IDS.put(R.id.dateTextView, 5);
    }

    public long dirtyFlags = -1L;

    public TabItemBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, null, VIEWS_WITH_IDS));
    }

    private TabItemBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        // viewBindings[0] is the root ConstraintLayout, and the other slots are reordered into the
        // parent's parameter order; for example, dateTextView at index 5 goes second.
        super(_bindingComponent, _root, 0,
                (ConstraintLayout) viewBindings[0],
                (TextView) viewBindings[5],
                (TextView) viewBindings[4],
                (ImageView) viewBindings[3],
                (ConstraintLayout) viewBindings[1],
                (TextView) viewBindings[2]);

        this.rootLayout.setTag(null);

        // setup BINDING tags
        _root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // invalidate + rebind layout
        synchronized(this) {
            // This binding uses 1 where the other bindings use 2. Only zero versus nonzero
            // matters, because hasPendingBindings tests dirtyFlags != 0 and executeBindings never
            // reads the bits.
            dirtyFlags = 1;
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
