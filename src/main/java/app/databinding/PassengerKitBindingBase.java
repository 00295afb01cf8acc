/*
 * Abstract binding base for a passenger kit row. The constructor hands the binding component, root
 * view and local field count to ViewDataBinding, then keeps the check box, kit layout, name text
 * view and purchased text view as public final fields that callers read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PassengerKitBindingBase extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout kitLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView purchasedView;

  public PassengerKitBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout layoutKitPerTrip, LinearLayout kitLayout,
      RelativeLayout rl, TextView nameView, TextView purchasedView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.kitLayout = kitLayout;
    this.nameView = nameView;
    this.purchasedView = purchasedView;
  }
}
