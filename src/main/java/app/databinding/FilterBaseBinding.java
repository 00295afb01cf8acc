/*
 * Holds typed references to a layout's seek bar, texts and containers, together with the
 * PassengerSelection model bound to them, as an abstract binding base. A subclass passes the
 * mapped views in constructor order and implements setFilterData to deliver the model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.booking.comfortkit.state.PassengerSelection;

public abstract class FilterBaseBinding extends ViewDataBinding {
    /**
     * Null until setFilterData stores a model.
     */
    public PassengerSelection mFilterData;
    public final android.widget.SeekBar baggageSeekbar;
    public final android.widget.TextView freeBaggageText;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.LinearLayout containerLayout;
    public final android.widget.TextView titleText;

    /**
     * Subclasses must supply views in exactly this order. Two parameters are TextViews, so
     * swapping them would compile but bind the wrong view.
     */
    public FilterBaseBinding(java.lang.Object bindingComponent, View root, int localFieldCount
        , android.widget.SeekBar baggageSeekbar
        , android.view.View filterBar
        , android.widget.TextView freeBaggageText
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout containerLayout
        , android.widget.TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.baggageSeekbar = baggageSeekbar;
        this.freeBaggageText = freeBaggageText;
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
    }
    public abstract void setFilterData(PassengerSelection filterData);
}
