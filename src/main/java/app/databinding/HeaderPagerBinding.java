/*
 * Declares the tabbed header pager's binding type, exposing the pager, tab strip and title. A
 * SeatViewModel setter is part of the contract, but this class keeps no model field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.addons.ui.SeatViewModel;

public abstract class HeaderPagerBinding extends ViewDataBinding {
  public final ViewPager pager;

  public final TabLayout tabLayout;

  public final TextView headerTitle;

  /**
   * The container views, back icon and menu icon are accepted but not stored.
   */
  public HeaderPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout headerContainer, ConstraintLayout headerLayout, ImageView imgBack,
      ImageView imgMenu, ViewPager pager, ConstraintLayout pagerContainer, TabLayout tabLayout,
      ConstraintLayout tablayoutContainer, TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.headerTitle = headerTitle;
  }

  /**
   * Subclasses decide what to do with the model.
   */
  public abstract void setModel(SeatViewModel model);
}
