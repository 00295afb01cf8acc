/*
 * Abstract price summary binding that forwards the binding component, root and local field count
 * to ViewDataBinding. It accepts the divider, layouts, RecyclerView and four label and amount
 * TextViews but stores none of them, so subclasses get no view fields from it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PriceSummaryBaseBinding extends ViewDataBinding {
    public PriceSummaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   View divider, ConstraintLayout summaryLayout, RecyclerView summaryRecyclerView, ConstraintLayout totalLayout,
                                   TextView totalLabelView, TextView totalAmountView, TextView taxLabelView, TextView taxAmountView) {
        super(_bindingComponent, _root, _localFieldCount);

    }

}
