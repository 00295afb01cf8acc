/*
 * Holds typed, final references to the booking-details screen's views, so callers can reach them
 * without looking them up. The constructor takes a long, fixed, positional list of views and
 * stores only those that have a field here. BookingDetailsBinding supplies the list by casting
 * slots of its mapBindings array in the same order. Reordering parameters here without reordering
 * those casts would hand same-typed views to the wrong fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BookingDetailsBaseBinding extends ViewDataBinding {
  /**
   * In BookingDetailsBinding this is slot 40, the view with id addonsJourneyRecyclerView. The
   * passenger list is paxList, slot 30.
   */
  @NonNull
  public final RecyclerView addonsJourneyList;

  @NonNull
  public final ConstraintLayout buttonLayout;

  /**
   * Slot 45 (id currency) in BookingDetailsBinding. currencyLabel below is a different view: slot
   * 49, id txtCurrency.
   */
  @NonNull
  public final TextView currency;

  /**
   * Slot 4, the view with id imgBack.
   */
  @NonNull
  public final ImageView backIcon;

  /**
   * The three arrows are slots 17, 24 and 29, in that order: ids imgDropArrowBooking,
   * imgDropArrowFlight and imgDropArrowPax.
   */
  @NonNull
  public final ImageView bookingArrow;

  @NonNull
  public final ImageView flightArrow;

  @NonNull
  public final ImageView paxArrow;

  /**
   * Slot 1 (llContainer). flightContainer is a separate LinearLayout, slot 25 (llContainerFlight).
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout flightContainer;

  /**
   * Slot 47, id llPay. buttonLayout above is slot 41.
   */
  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final LinearLayout insuranceLayout;

  @NonNull
  public final LinearLayout smsLayout;

  /**
   * Slot 0, the layout's root view. It is not in the id map, so mapBindings matches it by its
   * binding tag.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView paxList;

  /**
   * addonsDetails is slot 31 and bookingRef is slot 18. Both are RelativeLayouts, so swapping
   * their arguments would compile and mislabel them.
   */
  @NonNull
  public final RelativeLayout addonsDetails;

  @NonNull
  public final RelativeLayout bookingRef;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final TextView bookingRefValue;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final TextView insurance;

  @NonNull
  public final TextView insurancePrice;

  /**
   * Slot 50, id txtPrice. totalValue is slot 44 and timerValue is slot 13.
   */
  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView sms;

  @NonNull
  public final TextView smsPrice;

  @NonNull
  public final TextView timerValue;

  public BookingDetailsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView addonsJourneyList, TextView payButton, ConstraintLayout buttonLayout,
      TextView currency, View guideLine, ImageView backIcon, ImageView imgConfirmIcon,
      ImageView bookingArrow, ImageView flightArrow, ImageView paxArrow, ImageView imgUparrow,
      LinearLayout container, LinearLayout flightContainer, ConstraintLayout payLayout,
      LinearLayout timerLayout, LinearLayout insuranceLayout, LinearLayout smsLayout,
      LinearLayout subTitle, LinearLayout topCorner, ScrollView scrollView, RecyclerView paxList,
      RelativeLayout addonsDetails, RelativeLayout addonsHeader, RelativeLayout bookingDetails,
      RelativeLayout bookingHeader, RelativeLayout bookingRef, RelativeLayout flightDetails,
      RelativeLayout flightHeader, RelativeLayout paxDetails, RelativeLayout paxHeader,
      RelativeLayout rlTitle, TextView totalValue, TextView addonsHeaderText,
      TextView bookingHeaderText, TextView bookingRefText, TextView bookingRefValue,
      TextView currencyLabel, TextView flightHeaderText, TextView insurance,
      TextView insurancePrice, TextView paxHeaderText, TextView priceLabel, TextView sms,
      TextView smsPrice, TextView subHeader, TextView subHeaderPending, TextView timer,
      TextView timerValue, TextView total, TextView title, View viewDepart) {
    // @NonNull is only an annotation. Nothing here rejects a null argument, so a null view would
    // be stored as it is.
    super(_bindingComponent, _root, _localFieldCount);
    this.addonsJourneyList = addonsJourneyList;
    this.buttonLayout = buttonLayout;
    this.currency = currency;
    this.backIcon = backIcon;
    this.bookingArrow = bookingArrow;
    this.flightArrow = flightArrow;
    this.paxArrow = paxArrow;
    this.container = container;
    this.flightContainer = flightContainer;
    this.payLayout = payLayout;
    this.insuranceLayout = insuranceLayout;
    this.smsLayout = smsLayout;
    this.scrollView = scrollView;
    this.paxList = paxList;
    this.addonsDetails = addonsDetails;
    this.bookingRef = bookingRef;
    this.totalValue = totalValue;
    this.bookingRefValue = bookingRefValue;
    this.currencyLabel = currencyLabel;
    this.insurance = insurance;
    this.insurancePrice = insurancePrice;
    this.priceLabel = priceLabel;
    this.sms = sms;
    this.smsPrice = smsPrice;
    this.timerValue = timerValue;
  }
}
