/*
 * Holds typed references to the views of a fare detail card for data binding, with a public
 * BookingDisplayData field for the bound data. Subclasses pass the layout's views by position to
 * the constructor, which keeps fourteen of the twenty-three it receives as fields. Subclasses also
 * implement setFareDetail to supply the data.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.myb.booking.viewmodel.BookingDisplayData;

/**
 * Base DataBinding class for the fare detail layout.
 */
public abstract class FareDetailBaseBinding extends ViewDataBinding
{

  public final ImageView iconImage;
  public final ConstraintLayout cardLayout;
  public final ConstraintLayout detailLayout;
  public final TextView priceText;
    public final TextView totalText;
    public final TextView taxText;
    public final TextView feeText;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView routeText;
    public final TextView timeText;
    public final TextView durationText;
    public final TextView cabinText;
    public final TextView classText;

    /**
     * Public and never assigned by this class, so it holds null until something sets it.
     */
    public BookingDisplayData fareDetail;
    /**
     * Parameters are positional: each field takes the view at a fixed argument position, so the
     * order a subclass passes must match this list exactly.
     */
    public FareDetailBaseBinding(Object component, View root, int fieldCount, ConstraintLayout constraintLayout, ImageView imageView,
                              ConstraintLayout durationLayout, ConstraintLayout totalLayout, ConstraintLayout taxLayout, ConstraintLayout feeLayout,
                              ConstraintLayout dataLayout,View divider, ConstraintLayout layout, View divider2, ConstraintLayout priceLayout,
                              TextView priceText, TextView totalText, TextView taxText,TextView feeText, TextView nameText,
                              TextView date, TextView routeText, TextView time, TextView durationText,
                              TextView textView, TextView cabinText, TextView classText)
    {
        super(component, root, fieldCount);

        this.iconImage = imageView;
        // cardLayout takes the seventh view argument, dataLayout, and detailLayout takes the
        // ninth, layout.
        this.cardLayout = dataLayout;
        this.detailLayout = layout;
        this.priceText = priceText;
        this.totalText = totalText;
        this.taxText = taxText;
        this.feeText = feeText;
        this.nameText = nameText;
        // dateText and timeText are taken from the parameters named date and time.
        this.dateText = date;
        this.routeText = routeText;
        this.timeText = time;
        this.durationText = durationText;
        this.cabinText = cabinText;
        this.classText = classText;
    }

    abstract public void setFareDetail(BookingDisplayData model);

}
