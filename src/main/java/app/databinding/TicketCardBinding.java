package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the ticket card's flight detail area, origin airport code and city, and airline logo and
 * name.
 */
public abstract class TicketCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout btnFlightDetail;

  @NonNull
  public final TextView txtFromAirportCode;

  @NonNull
  public final TextView txtFromCity;

  @NonNull
  public final ImageView airlineLogo;

  @NonNull
  public final TextView airlineName;

  public TicketCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout btnFlightDetail, TextView txtFromAirportCode, TextView txtFromCity,
      ImageView airlineLogo, ConstraintLayout btnFlightDetail1, TextView airlineName) {
    // The second constraint layout argument, btnFlightDetail1, is received but never stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFlightDetail = btnFlightDetail;
    this.txtFromAirportCode = txtFromAirportCode;
    this.txtFromCity = txtFromCity;
    this.airlineLogo = airlineLogo;
    this.airlineName = airlineName;
  }
}
