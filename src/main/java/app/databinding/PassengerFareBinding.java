/*
 * Declares the passenger fare row's binding type: three text views and the PassengerItem that the
 * subclass writes into them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.addons.ui.PassengerItem;

public abstract class PassengerFareBinding extends ViewDataBinding {
  /**
   * Written by setModel in the implementation and read at the start of each binding pass.
   */
  public PassengerItem mModel;

  public final TextView passengerName;

  public final TextView passengerSeat;

  public final TextView passengerGender;

  public PassengerFareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView passengerName, TextView passengerSeat, TextView passengerGender) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passengerName = passengerName;
    this.passengerSeat = passengerSeat;
    this.passengerGender = passengerGender;
  }

  /**
   * Implementations store the item, mark it dirty and schedule a rebind.
   */
  public abstract void setModel(PassengerItem model);
}
