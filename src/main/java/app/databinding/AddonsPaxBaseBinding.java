package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the passenger add-ons layout. All four views are final and set once in the constructor.
 */
public abstract class AddonsPaxBaseBinding extends ViewDataBinding {

    /**
     * The following fields relate to the associated XML tag with ID: addonsRecyclerView.
     */
    @NonNull
    public final RecyclerView addonsRecyclerView;

    /**
     * The following fields relate to the associated XML tag with ID: paxName.
     */
    @NonNull
    public final TextView paxNameView;

    /**
     * The following fields relate to the associated XML tag with ID: llParent.
     */
    @NonNull
    public final LinearLayout parentLayout;

    /**
     * The root view of the layout.
     */
    @NonNull
    public final ScrollView rootScrollView;


    /**
     * Parameter order is recycler view, parent layout, name view, root. AddonsPaxBinding passes
     * bindings 3, 1, 2 and 0 in that order.
     */
    public AddonsPaxBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView addonsRecyclerView, LinearLayout parentLayout,
                                TextView paxNameView, ScrollView rootScrollView) {

        super(_bindingComponent, _root, _localFieldCount);
        this.addonsRecyclerView = addonsRecyclerView;
        this.parentLayout = parentLayout;

        this.paxNameView = paxNameView;
        this.rootScrollView = rootScrollView;
    }
}
