/*
 * Shared view references for the two price-row bindings, PriceItemBinding and
 * PriceItemCompactBinding. Only image is @NonNull. The compact binding passes null for check,
 * parentLayout and the inner layout, so code that uses this base type must null-check check and
 * parentLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PriceItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * arrow, currency, from, label and price are non-null in both shown subclasses, even though the
   * annotations allow null.
   */
  @Nullable
  public final ImageView arrow;

  @Nullable
  public final ImageView check;

  @Nullable
  public final RelativeLayout parentLayout;

  @Nullable
  public final TextView currency;

  @Nullable
  public final TextView from;

  @Nullable
  public final TextView label;

  @Nullable
  public final TextView price;

  public PriceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView arrow, ImageView check, RelativeLayout parentLayout,
      ConstraintLayout innerLayout, TextView currency, TextView from, TextView label, TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.arrow = arrow;
    this.check = check;
    this.parentLayout = parentLayout;
    this.currency = currency;
    this.from = from;
    this.label = label;
    this.price = price;
  }
}
