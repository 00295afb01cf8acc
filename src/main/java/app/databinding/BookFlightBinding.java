/*
 * Declares the fare-summary screen's binding type: the views that callers use and the model slot
 * that subclasses fill in. The constructor takes every view in the layout positionally but keeps
 * only some of them as fields, so the argument order must match the implementing class's casts
 * exactly. setModel is left abstract, and the model is applied to the views by the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.itinerary.searchresult.notfound.price.ItineraryPriceViewModel;

public abstract class BookFlightBinding extends ViewDataBinding {
  /**
   * Written by setModel in the implementation and read at the start of each binding pass.
   */
  public ItineraryPriceViewModel mModel;

  public final Button btnCancel;

  public final Button btnPay;

  /**
   * Receives the model's serviceFee string in the implementing binding.
   */
  public final TextView serviceFeeText;

  /**
   * Receives the model's currency string in the implementing binding, as do previousFareText,
   * currentFareText and fareCurrencyText.
   */
  public final TextView currencyText;

  public final ConstraintLayout constraintLayout;

  public final ConstraintLayout constraintLayout2;

  /**
   * Receives the model's baseFare string in the implementing binding.
   */
  public final TextView baseFareText;

  public final TextView previousFareText;

  /**
   * Receives the model's totalPrice string in the implementing binding.
   */
  public final TextView totalPriceText;

  public final TextView currentFareText;

  public final TextView differenceInFareText;

  /**
   * The implementing binding passes the layout root (slot 0) here.
   */
  public final DrawerLayout drawerLayout;

  public final ImageView imgBack;

  public final ImageView imgCross;

  public final ImageView tabImage;

  public final ConstraintLayout layoutButton;

  public final LinearLayout llContainerFlight;

  public final LinearLayout llbookflightTab;

  /**
   * Receives the model's passengersTotal string in the implementing binding.
   */
  public final TextView passengersTotalText;

  public final TextView fareCurrencyText;

  public final ConstraintLayout totalLayout;

  public final TextView titleText;

  /**
   * Parameters with no matching field are accepted and dropped; the constructor keeps both
   * llbookflightTab and llbookflighttab as parameters, but stores only llbookflightTab.
   */
  public BookFlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View borderView, Button btnCancel, Button btnPay, TextView changeFeeText,
      TextView serviceFeeText, TextView currencyText, ConstraintLayout constraintLayout,
      LinearLayout constraintLayout1, ConstraintLayout constraintLayout2,
      ConstraintLayout constraintLayout3, LinearLayout containerFligthDetails,
      TextView currentFareLabel, TextView baseFareText, TextView previousFareText,
      TextView totalPriceText, TextView currentFareText, TextView differenceInFareText,
      DrawerLayout drawerLayout, ImageView imgBack, ImageView imgCross, ImageView imgFlight,
      ImageView imgUparrow, ImageView tabImage, ConstraintLayout layoutButton,
      LinearLayout layoutParent, LinearLayout llContainerFlight, LinearLayout llbookflightTab,
      RelativeLayout llbookflightheader, RelativeLayout llbookflighthedaer,
      LinearLayout llbookflighttab, LinearLayout llheadertext, LinearLayout lltopcorner,
      View loginLayout, NestedScrollView mainScrollView, RelativeLayout menuLayout,
      ListView menuListView, TextView previousFareLabel, TextView passengersTotalText,
      TextView fareCurrencyText, ConstraintLayout totalLayout, TextView currencyLabel,
      TextView flightTitleLabel, TextView totalLabel, TextView totalPriceLabel,
      TextView versionText, TextView titleText) {
    // _localFieldCount sizes the base class's table of observable registration slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnPay = btnPay;
    this.serviceFeeText = serviceFeeText;
    this.currencyText = currencyText;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.baseFareText = baseFareText;
    this.previousFareText = previousFareText;
    this.totalPriceText = totalPriceText;
    this.currentFareText = currentFareText;
    this.differenceInFareText = differenceInFareText;
    this.drawerLayout = drawerLayout;
    this.imgBack = imgBack;
    this.imgCross = imgCross;
    this.tabImage = tabImage;
    this.layoutButton = layoutButton;
    this.llContainerFlight = llContainerFlight;
    this.llbookflightTab = llbookflightTab;
    this.passengersTotalText = passengersTotalText;
    this.fareCurrencyText = fareCurrencyText;
    this.totalLayout = totalLayout;
    this.titleText = titleText;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind.
   */
  public abstract void setModel(ItineraryPriceViewModel model);
}
