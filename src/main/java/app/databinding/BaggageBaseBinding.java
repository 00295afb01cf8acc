/*
 * Holds typed references to the baggage screen's views for data binding. A subclass collects the
 * layout's views into slots, passes them by position to the constructor, and implements
 * setBaggageModel to store the model and schedule a rebind. The constructor keeps six of the
 * fourteen views it receives as fields, and the model sits in a public field that the subclass
 * reads during its binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.addons.ui.BaggageViewModel;

/**
 * Base DataBinding class for the baggage layout.
 */
public abstract class BaggageBaseBinding extends ViewDataBinding
{

   public final ConstraintLayout headerLayout;
   public final ConstraintLayout containerLayout;
   public final LinearLayout ancillaryLayout;
   public final RecyclerView baggageList;
   public final TextView titleText;
   public final TextView labelText;

    /**
     * Assigned by the subclass's setBaggageModel and read in its executeBindings; null until a
     * model is assigned.
     */
    public BaggageViewModel baggageModel;
    /**
     * Arguments are positional: each field is taken from a fixed parameter, not looked up by id,
     * so the subclass must pass views in exactly this order.
     */
    public BaggageBaseBinding(Object component, View root, int fieldCount, ConstraintLayout layout, ConstraintLayout headerLayout,
                              ConstraintLayout baggageLayout, ImageView errorIcon, ConstraintLayout containerLayout,
                              ScrollView scrollView, LinearLayout linearLayout, RecyclerView seatsList,
                              TextView title, TextView passengerText, TextView textView,
                              TextView baggageText, TextView labelText, View hintLayout)
    {
        super(component, root, fieldCount);

        // The first layout argument is the baggage container, the second the baggage header.
        this.headerLayout = headerLayout;
        this.containerLayout = layout;
        this.ancillaryLayout = linearLayout;
        // baggageList takes the seatsList argument, which is the RecyclerView that BaggageBinding
        // fills with a SeatAdapter.
        this.baggageList = seatsList;
        this.titleText = title;
        this.labelText = labelText;
    }

    abstract public void setBaggageModel(BaggageViewModel model);

}
