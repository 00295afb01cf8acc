package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.comfortkit.state.ComfortKitState;

/**
 * Data binding for the ComfortKit Trip Item XML
 */
public abstract class TripItemBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView paxRecyclerView;

    @NonNull
    public final TextView chargeHeaderView;

    @NonNull
    public final TextView currentHeaderView;

    @NonNull
    public final TextView originDestinationView;

    /**
     * The view model defines what values we re going to populate the view with
     */
    @Nullable
    public ComfortKitState viewModel;

    /**
     * Default constructor for the data binding
     */
    public TripItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout comfortKitLayout, LinearLayout layoverLayout,
                           RecyclerView paxRecyclerview, RelativeLayout detailsLayout, RelativeLayout headerLayout, RelativeLayout paxHeaderLayout,
                           RelativeLayout hideLayout, TextView chargeHeaderView, TextView amountHeaderView, TextView layoverTextView, TextView paxHeaderView,
                           TextView hideMsgTextView, TextView originDestinationView, View viewComfortKitBR) {

        // Of the many views passed in, only four are kept as fields. Subclasses must pass views in
        // this exact parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        // The paxRecyclerview parameter is stored as paxRecyclerView.
        this.paxRecyclerView = paxRecyclerview;

        this.chargeHeaderView = chargeHeaderView;

        // The amountHeaderView argument is exposed as currentHeaderView, not under its own name.
        this.currentHeaderView = amountHeaderView;

        this.originDestinationView = originDestinationView;
    }

    /**
     * The setter function for initializing the data binding
     *
     * @param data
     */
    public abstract void setData(@Nullable ComfortKitState data);

}
