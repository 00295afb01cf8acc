/*
 * Abstract holder of typed references to a content screen's views, plus a CheckoutViewModel slot.
 * A concrete subclass supplies the views positionally to this constructor and must implement
 * setDetailsModel. Of the many views received, only those with a matching field are stored. The
 * parameter list is the contract: each subclass must pass its views in exactly this order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.comfortkit.state.CheckoutViewModel;

public abstract class ContentBaseBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView addonsJourneyRecyclerView;

  /**
   * primaryButton and secondaryButton are the only Button views kept. They are the second and
   * third view arguments, and since both are Buttons, swapping them compiles without complaint.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * The only DrawerLayout argument. headerLayout and footerLayout come from the ConstraintLayout
   * arguments just before it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * sectionOne through sectionThree, and most layouts after them, are ConstraintLayouts passed in
   * long consecutive runs. A subclass that swaps or skips one argument still compiles and silently
   * binds the wrong section.
   */
  @NonNull
  public final ConstraintLayout sectionOne;

  @NonNull
  public final ConstraintLayout sectionTwo;

  @NonNull
  public final ConstraintLayout sectionThree;

  /**
   * The only LinearLayout argument, so its position in the list is less fragile than that of the
   * ConstraintLayout fields around it.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final ConstraintLayout paymentLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ConstraintLayout footnoteLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final ConstraintLayout rlErrorView;

  /**
   * The eight TextView fields are picked out of a longer run of TextView parameters, and the
   * numbered parameters between them are not stored. Inserting or removing a parameter in that run
   * shifts which views land in titleText through codeText.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView smsLabel;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView codeText;

  public ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView addonsJourneyRecyclerView, Button primaryButton, Button secondaryButton,
      ConstraintLayout headerLayout, FrameLayout frameLayout, ConstraintLayout footerLayout,
      DrawerLayout drawerLayout, View divider, ImageView logo, ImageView imageView2,
      ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView menuIcon,
      ImageView closeIcon, ConstraintLayout sectionOne, ConstraintLayout sectionTwo,
      ConstraintLayout sectionThree, LinearLayout listContainer, ConstraintLayout constraintLayout5,
      ConstraintLayout itemLayout, ConstraintLayout summaryLayout, ConstraintLayout detailsLayout,
      ConstraintLayout priceLayout, ConstraintLayout constraintLayout10,
      ConstraintLayout constraintLayout11, ConstraintLayout constraintLayout12,
      ConstraintLayout constraintLayout13, ConstraintLayout constraintLayout14,
      ConstraintLayout constraintLayout15, ConstraintLayout constraintLayout16,
      ConstraintLayout paymentLayout, ConstraintLayout constraintLayout18,
      ConstraintLayout infoLayout, ConstraintLayout bannerLayout, ConstraintLayout footnoteLayout,
      ConstraintLayout actionLayout, View dividerView, ConstraintLayout constraintLayout23,
      ListView listView, ConstraintLayout rlErrorView, ConstraintLayout constraintLayout25,
      ConstraintLayout constraintLayout26, ScrollView scrollView, ConstraintLayout constraintLayout27,
      TextView textView9, TextView textView10, TextView textView11, TextView titleText,
      TextView subtitleText, TextView smsLabel, TextView totalText, TextView textView16,
      TextView dateText, TextView textView18, TextView textView19, TextView timeText,
      TextView nameText, TextView textView22, TextView textView23, TextView textView24,
      TextView codeText) {
    // _localFieldCount goes straight to ViewDataBinding, where it sizes the binding's table of
    // observed fields. A subclass that observes nothing passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.addonsJourneyRecyclerView = addonsJourneyRecyclerView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.drawerLayout = drawerLayout;
    this.divider = divider;
    this.logo = logo;
    this.menuIcon = menuIcon;
    this.closeIcon = closeIcon;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.listContainer = listContainer;
    this.itemLayout = itemLayout;
    this.summaryLayout = summaryLayout;
    this.detailsLayout = detailsLayout;
    this.priceLayout = priceLayout;
    this.paymentLayout = paymentLayout;
    this.infoLayout = infoLayout;
    this.bannerLayout = bannerLayout;
    this.footnoteLayout = footnoteLayout;
    this.actionLayout = actionLayout;
    this.rlErrorView = rlErrorView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.smsLabel = smsLabel;
    this.totalText = totalText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.nameText = nameText;
    this.codeText = codeText;
  }

  /**
   * Public and non-final. The constructor never assigns it, so it stays null until something sets
   * it.
   */
  public CheckoutViewModel detailsModel;

  /**
   * Each concrete subclass must implement this. The annotation declares null acceptable, so an
   * implementation can be handed a cleared model.
   */
  public abstract void setDetailsModel(@Nullable CheckoutViewModel detailsModel);
}
