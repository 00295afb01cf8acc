/*
 * Builds the baggage add-on screen for a booking, with one ViewPager page and one custom tab per
 * flight segment taken from ItineraryHelper.buildBaggageSummaries. onCreate chooses the next
 * button's label and state and the tab mode from the segment count. It then inflates a tab view
 * per segment, colours the selected tab, and can jump to a tab passed in the intent. The
 * next-button label is updated by onPageSelected, and the tab colours are refreshed by
 * onPageScrolled. callAddons opens BaggageHomeScreen for the selected tab, passing both the tab
 * index and that index plus one.
 */
package com.valrelor.od.app.activity.myb;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.addonsSearchBook.BaggageHomeScreen;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.databinding.CartPagerBinding;
import app.cart.CartManager;
import app.cart.DataService;
import app.addons.ui.BaggagePagerAdapter;
import app.addons.ui.ExtrasViewModel;
import app.addons.ui.PassengerGroup;
import app.addons.ui.SelectPrepaidBagsBackListener;
import app.addons.ui.SelectPrepaidBagsCartListener;
import app.addons.ui.SelectPrepaidBagsContinueListener;
import app.addons.ui.SelectPrepaidBagsPagerListener;
import app.boarding.ItineraryHelper;

import java.util.ArrayList;

public class SelectPrepaidBagsMYBActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

  /**
   * Set in onCreate when there are more than two segments; onPageSelected reads it to label the
   * next button.
   */
  public boolean isMultiCity = false;
  /**
   * Set in onCreate for exactly two segments; onPageSelected checks it only when isMultiCity is
   * false.
   */
  public boolean isReturnTrip = false;
  /**
   * Entry i supplies the texts of tab i, so it must hold at least as many entries as the TabLayout
   * has tabs.
   */
  public ArrayList<PassengerGroup> flights = null;

  public CartPagerBinding binding;
  public int selectedTab;

  /**
   * Reads the custom view that onCreate attached to the tab, so it can only run after that
   * inflation loop has finished.
   */
  public final void highlightTab(int position) {
    View tab = binding.tabLayout.getTabAt(position).getCustomView();
    TextView txtDate = tab.findViewById(R.id.txtDate);
    TextView txtSource = tab.findViewById(R.id.txtSource);
    TextView txtDestination = tab.findViewById(R.id.txtDestination);
    txtDate.setTextColor(getResources().getColor(R.color.colorthemepink));
    txtSource.setTextColor(getResources().getColor(R.color.colorthemepink));
    txtDestination.setTextColor(getResources().getColor(R.color.colorthemepink));
    ((ImageView) tab.findViewById(R.id.imgArrow)).setImageResource(R.mipmap.arrow_right_pink_icon);
  }

  public final void unhighlightTab(int position) {
    View tab = binding.tabLayout.getTabAt(position).getCustomView();
    TextView txtDate = tab.findViewById(R.id.txtDate);
    TextView txtSource = tab.findViewById(R.id.txtSource);
    TextView txtDestination = tab.findViewById(R.id.txtDestination);
    txtDate.setTextColor(getResources().getColor(R.color.colorWhite));
    txtSource.setTextColor(getResources().getColor(R.color.colorWhite));
    txtDestination.setTextColor(getResources().getColor(R.color.colorWhite));
    ((ImageView) tab.findViewById(R.id.imgArrow)).setImageResource(R.mipmap.arrow_right_light_purple_icon);
  }

  /**
   * Makes one pass over all tabs: the selected tab turns pink and the others turn white, so
   * exactly one tab is highlighted whenever a tab is selected.
   */
  public final void updateTabColors() {
    int selectedPosition = binding.tabLayout.getSelectedTabPosition();
    for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
      if (selectedPosition == i) {
        highlightTab(i);
      } else {
        unhighlightTab(i);
      }
    }
  }

  /**
   * The extras are the selected tab index and that index plus one, so tab 0 sends tabPosition 0
   * and tag 1. When not syncing, the screen opens whether or not the itinerary is modified. While
   * syncing, it opens only if addonProductsByTag is non-null and non-empty; otherwise the tap does
   * nothing.
   */
  public void callAddons(View view) {
    if (!DataService.getInstance().syncing) {
      if (ItineraryHelper.INSTANCE.modified) {
        Intent intent = new Intent(this, BaggageHomeScreen.class);
        intent.putExtra("tabPosition", binding.tabLayout.getSelectedTabPosition());
        intent.putExtra("tag", binding.tabLayout.getSelectedTabPosition() + 1);
        startActivity(intent);
      } else {
        Intent myIntent = new Intent(this, BaggageHomeScreen.class);
        myIntent.putExtra("tabPosition", binding.tabLayout.getSelectedTabPosition());
        myIntent.putExtra("tag", binding.tabLayout.getSelectedTabPosition() + 1);
        startActivity(myIntent);
      }
    } else {
      if (DataService.getInstance().addonProductsByTag != null && DataService.getInstance().addonProductsByTag.size() > 0) {
        Intent myIntent = new Intent(this, BaggageHomeScreen.class);
        myIntent.putExtra("tabPosition", binding.tabLayout.getSelectedTabPosition());
        myIntent.putExtra("tag", binding.tabLayout.getSelectedTabPosition() + 1);
        startActivity(myIntent);
      }

    }
  }

  /**
   * Called repeatedly while a swipe is in progress, so the highlight follows the selected tab
   * during the drag.
   */
  @Override
  public void onPageScrolled(int position, float v, int i1) {
    updateTabColors();
  }

  /**
   * Every page before the last enables the button. Example: with three segments, pages 0 and 1
   * show the next-flight label at full alpha, and page 2 shows "Confirm" at half alpha and
   * disabled. With one segment, page 0 is already the last page, so it always takes the disabled
   * branch.
   */
  @Override
  public void onPageSelected(int position) {
    if (position < binding.tabLayout.getTabCount() - 1) {
      CharSequence nextBtnName = "Confirm";
      if (isMultiCity) {
        nextBtnName = getString(R.string.lbl_next_flight);
      } else if (isReturnTrip) {
        nextBtnName = getString(R.string.lbl_return_flight);
      }

      binding.btnNext.setText(nextBtnName);
      binding.btnNext.setAlpha(1f);
      binding.btnNext.setEnabled(true);

    } else {
      binding.btnNext.setText("Confirm");
      binding.btnNext.setAlpha(0.5f);
      binding.btnNext.setEnabled(false);
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // If this call returns a non-empty list, that list is emptied before the next call below
    // supplies flights.
    if (ItineraryHelper.INSTANCE.buildBaggageSummaries().size() > 0) {
      ItineraryHelper.INSTANCE.buildBaggageSummaries().clear();
    }

    flights = ItineraryHelper.INSTANCE.buildBaggageSummaries();

    binding = DataBindingUtil.setContentView(this, R.layout.baggages_myb_activity_layout);


    ExtrasViewModel model = ViewModelProviders.of(this).get(ExtrasViewModel.class);
    binding.pager.setAdapter(new BaggagePagerAdapter(getSupportFragmentManager(), flights));
    // This is read before setupWithViewPager adds the pager's tabs. If the layout declares no
    // tabs, it is -1, and the first colouring loop then leaves every tab white until a scroll
    // calls updateTabColors.
    selectedTab = binding.tabLayout.getSelectedTabPosition();
    // Tabs are generated from the adapter's pages, and the custom-view loop below depends on them
    // existing.
    binding.tabLayout.setupWithViewPager(binding.pager);
    binding.tabLayout.setOnClickListener(new SelectPrepaidBagsContinueListener(this));
    binding.headerTitle.setOnClickListener(new SelectPrepaidBagsBackListener(this));

    binding.pager.addOnPageChangeListener(this);

    // With zero segments no branch runs, and the button keeps its text from the layout.
    if (flights.size() == 1) {
      binding.tabLayout.setBackgroundResource(R.drawable.flight_tab_white);
      binding.btnNext.setText(getString(R.string.confirm));
      binding.btnNext.setAlpha(0.5f);
      binding.btnNext.setEnabled(false);
    } else if (flights.size() == 2) {
      isReturnTrip = true;
      binding.btnNext.setText(getString(R.string.lbl_return_flight));
    } else if (flights.size() > 2) {
      binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      isMultiCity = true;
      binding.btnNext.setText(getString(R.string.lbl_next_flight));
    }

    int tabCount = binding.tabLayout.getTabCount();

    // Each tab gets a freshly inflated view, and later highlight calls look up their text and
    // arrow views there.
    for (int i = 0; i < tabCount; i++) {
      TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
      PassengerGroup flight = flights.get(i);
      View tabView = LayoutInflater.from(this).inflate(R.layout.addons_tab, null, false);
      TextView txtDate = tabView.findViewById(R.id.txtDate);
      TextView txtSource = tabView.findViewById(R.id.txtSource);
      TextView txtDestination = tabView.findViewById(R.id.txtDestination);
      txtSource.setText(flight.origin);
      txtDestination.setText(flight.destination);
      txtDate.setText(flight.departureDate);
      tab.setCustomView(tabView);
    }


    binding.imgBack.setOnClickListener(new SelectPrepaidBagsCartListener(this));
    binding.btnNext.setOnClickListener(new SelectPrepaidBagsPagerListener(this));

    binding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    // The second call replaces the first, so the tabs end up with GRAVITY_FILL.
    binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


    // An array length is never negative, so this only checks that getCartItems returns non-null
    // before showing the add-on cart count.
    if (DataService.getInstance().getCartItems() != null && DataService.getInstance().getCartItems().length > -1) {
      CartManager.getInstance().setCartCount(binding.cartCount, DataService.getInstance().addonsCartCount);
    }


    for (int i = 0; i < tabCount; i++) {
      if (selectedTab == i) {
        highlightTab(i);
      } else {
        unhighlightTab(i);
      }
    }

    // callAddons starts BaggageHomeScreen with this extra. When this screen receives it, the value
    // must be a valid tab index, because getTabAt returns null otherwise.
    if (getIntent() != null && getIntent().hasExtra("tabPosition")) {
      int pos = getIntent().getIntExtra("tabPosition", selectedTab);
      binding.tabLayout.getTabAt(pos).select();
    }

  }

}
