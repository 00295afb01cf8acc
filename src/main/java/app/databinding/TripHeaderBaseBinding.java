package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the trip header layout (trip_layout); its views are read by id from the inflated row.
 */
public abstract class TripHeaderBaseBinding extends ViewDataBinding {
    public TripHeaderBaseBinding(Object bindingComponent, View root, int localFieldCount, View borderView,
            ConstraintLayout passengerContanier, RecyclerView paxContainer, ConstraintLayout rlTripContainer,
            TextView txtHeaderTitle, TextView txtSelectText, TextView txtTripChargeHeader, TextView txtTripCurHeader) {
        super(bindingComponent, root, localFieldCount);
    }
}
