/*
 * Keeps a RecyclerView and an empty-state TextView from the views a subclass passes, and holds a
 * PassengerViewModel that subclasses set through setListHandler.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.addons.ui.PassengerViewModel;

/**
 * Base binding for a list layout. The headerLayout, itemLayout, layoutFooter, listLayout,
 * txtEmptySubtext and txtTitle arguments are accepted but never kept.
 */
public abstract class ListBinding extends ViewDataBinding {
    public final RecyclerView recyclerList;

    public final TextView txtEmpty;

    /**
     * Public and non-final, so setListHandler implementations or any caller may replace it. It
     * starts null.
     */
    public PassengerViewModel listHandler;

    public abstract void setListHandler(PassengerViewModel listHandler);
    /**
     * Arguments are positional: recyclerList is the second and txtEmpty the sixth, and either may
     * be null.
     */
    public ListBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout headerLayout
            , RecyclerView recyclerList
            , ConstraintLayout itemLayout
            , ConstraintLayout layoutFooter
            , ConstraintLayout listLayout
            , TextView txtEmpty
            , TextView txtEmptySubtext
            , TextView txtTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerList = recyclerList;
        this.txtEmpty = txtEmpty;
    }
}
