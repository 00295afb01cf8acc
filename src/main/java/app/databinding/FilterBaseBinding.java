package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.booking.comfortkit.state.PassengerSelection;

/**
 * Base class for the filter layout. filterBar is accepted but not kept.
 */
public abstract class FilterBaseBinding extends ViewDataBinding {
    /**
     * Holds the filter model for subclasses, which set it through setFilterData.
     */
    public PassengerSelection mFilterData;
    public final android.widget.SeekBar seekbarDepartureTime;
    public final android.widget.TextView txtMaxTime;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutDepartureTime;
    public final android.widget.LinearLayout layoutFilterContainer;
    public final android.widget.TextView txtTitle;

    public FilterBaseBinding(java.lang.Object bindingComponent, View root, int localFieldCount
        , android.widget.SeekBar seekbarDepartureTime
        , android.view.View filterBar
        , android.widget.TextView txtMaxTime
        , androidx.constraintlayout.widget.ConstraintLayout layoutDepartureTime
        , android.widget.LinearLayout layoutFilterContainer
        , android.widget.TextView txtTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.seekbarDepartureTime = seekbarDepartureTime;
        this.txtMaxTime = txtMaxTime;
        this.layoutDepartureTime = layoutDepartureTime;
        this.layoutFilterContainer = layoutFilterContainer;
        this.txtTitle = txtTitle;
    }
    public abstract void setFilterData(PassengerSelection filterData);
}
