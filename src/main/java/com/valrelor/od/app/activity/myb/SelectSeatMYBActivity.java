/*
 * Builds the seat selection screen from ItineraryHelper.buildJourneySummaries, with one ViewPager
 * page from SeatPagerAdapter and one custom tab per journey. When the first call returns a
 * non-empty list, onCreate clears it along with the seat labels and passenger names per journey.
 * It then sets up the pager and tabs, fills each tab with origin, destination and date, and
 * colours the selected tab pink. While the pager scrolls, onPageScrolled recolours the tabs. The
 * SeatViewModel scoped to this activity is bound to the layout last.
 */
package com.valrelor.od.app.activity.myb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.databinding.HeaderPagerBinding;
import app.addons.ui.PassengerGroup;
import app.addons.ui.SeatPagerAdapter;
import app.addons.ui.SeatViewModel;
import app.addons.ui.SelectSeatBackListener;
import app.addons.ui.SelectSeatContinueListener;
import app.boarding.ItineraryHelper;

import java.util.ArrayList;

public class SelectSeatMYBActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

  public ArrayList<PassengerGroup> flights = null;

  public HeaderPagerBinding binding;
  /**
   * Obtained from this activity's ViewModel store and handed to the layout through setModel at the
   * end of onCreate.
   */
  public SeatViewModel viewModel;
  public int selectedTab;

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

  @Override
  public void onPageScrolled(int position, float v, int i1) {
    updateTabColors();
  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The seat-label and passenger-name maps are cleared only when the summary list was non-empty,
    // so all three are reset together.
    if (ItineraryHelper.INSTANCE.buildJourneySummaries().size() > 0) {
      ItineraryHelper.INSTANCE.buildJourneySummaries().clear();
      ItineraryHelper.INSTANCE.seatLabelsByJourney.clear();
      ItineraryHelper.INSTANCE.passengerNamesByJourney.clear();
    }

    flights = ItineraryHelper.INSTANCE.buildJourneySummaries();

    binding = DataBindingUtil.setContentView(this, R.layout.activity_seat_myb_layout);
    viewModel = ViewModelProviders.of(this).get(SeatViewModel.class);
    binding.pager.setAdapter(new SeatPagerAdapter(getSupportFragmentManager(), flights));
    binding.tabLayout.setupWithViewPager(binding.pager);
    binding.tabLayout.setOnClickListener(new SelectSeatContinueListener(this));
    // Unlike the baggage screen, this is read after setupWithViewPager, so it is the position of
    // the pager's current page once tabs exist.
    selectedTab = binding.tabLayout.getSelectedTabPosition();
    binding.headerTitle.setOnClickListener(new SelectSeatBackListener(this));

    binding.pager.addOnPageChangeListener(this);

    // One journey gets a white tab background; two keep the default fixed mode; more than two
    // switch to scrollable tabs.
    if (flights.size() == 1) {
      binding.tabLayout.setBackgroundResource(R.drawable.flight_tab_white);
    } else if (flights.size() > 2) {
      binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    binding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    // This second call overrides GRAVITY_CENTER, so GRAVITY_FILL is the gravity that applies.
    binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    int tabCount = binding.tabLayout.getTabCount();

    for (int i = 0; i < tabCount; i++) {
      TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
      // This assumes flights has an entry for every tab the adapter produced.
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


    for (int i = 0; i < tabCount; i++) {
      if (selectedTab == i) {
        highlightTab(i);
      } else {
        unhighlightTab(i);
      }
    }
    // The model is bound only after tabs and colours are set up.
    binding.setModel(viewModel);
  }

}
