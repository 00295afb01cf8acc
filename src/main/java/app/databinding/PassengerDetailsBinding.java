/*
 * Declares the passenger ticket row's binding type, exposing the name, gender and ticket text
 * views. The seat view is accepted by the constructor but not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PassengerDetailsBinding extends ViewDataBinding {
  public final TextView nameText;

  public final TextView genderText;

  public final TextView ticketText;

  /**
   * The arguments are positional, so the subclass must pass name, gender, seat and ticket views in
   * this order.
   */
  public PassengerDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView genderText, TextView seatText, TextView ticketText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.genderText = genderText;
    this.ticketText = ticketText;
  }
}
