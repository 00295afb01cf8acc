/*
 * Abstract binding base for a ticket card. The constructor passes the binding component, root view
 * and local field count to ViewDataBinding, then keeps the root constraint layout, date, origin
 * and destination text views and the icon image view as public final fields that callers fill in
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TicketCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView destinationTextView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView originTextView;

  public TicketCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView dateTextView, TextView destinationTextView,
      ImageView iconView, ConstraintLayout btnFlightDetail1, TextView originTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.dateTextView = dateTextView;
    this.destinationTextView = destinationTextView;
    this.iconView = iconView;
    this.originTextView = originTextView;
  }
}
