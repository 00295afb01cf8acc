/*
 * Declares the cart pager screen's binding type, exposing the header, tab and pager views that
 * callers drive directly. It has no model or bound expressions; the implementing class only
 * locates the views and passes them here in a fixed order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Subclasses supply the views; this class only holds references to them.
 */
public abstract class CartPagerBinding extends ViewDataBinding {
  public final Button btnNext;

  public final ImageView imgBack;

  public final ImageView imgCart;

  public final ViewPager pager;

  public final TabLayout tabLayout;

  /**
   * The implementation passes the view with id textcartcounts here.
   */
  public final TextView cartCount;

  public final TextView headerTitle;

  /**
   * Argument order has to match the subclass call; the layout containers, menu icon and cart frame
   * are accepted but not stored.
   */
  public CartPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, ConstraintLayout headerContainer, ConstraintLayout headerLayout,
      ImageView imgBack, ImageView imgCart, ImageView imgMenu, FrameLayout llcartlayout,
      ViewPager pager, ConstraintLayout pagerContainer, TabLayout tabLayout,
      ConstraintLayout tablayoutContainer, TextView cartCount, TextView headerTitle) {
    // No observable slots are needed, since the implementation passes 0 for _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.imgBack = imgBack;
    this.imgCart = imgCart;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.cartCount = cartCount;
    this.headerTitle = headerTitle;
  }
}
