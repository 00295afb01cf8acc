/*
 * Resolves the data-binding object for an inflated layout in two steps: the static layoutIds table
 * turns a layout resource id into a small index from 1 to 38, and getDataBinder switches on that
 * index, then compares the root view's tag with expected tag strings to choose which binding class
 * to construct. Layouts that also have a layout-sw600dp variant accept two tags and build a
 * different class for each. collectDependencies names one further mapper to consult alongside this
 * table. The table is filled in a static initializer, so it is complete before any instance method
 * can run.
 */
package com.torviro.defaultcon.activity;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.databinding.ActivityBankListDialogBinding2;
import app.databinding.AddonItemBinding;
import app.databinding.AddonsJourneyBinding;
import app.databinding.AddonsPaxBinding;
import app.databinding.AncillaryBinding;
import app.databinding.AncillaryErrorBinding;
import app.databinding.AncillaryListBinding;
import app.databinding.BankItemBinding;
import app.databinding.BaggageBinding;
import app.databinding.BaggageListBinding;
import app.databinding.BaggageWeightageBinding;
import app.databinding.BookFlightFareBinding;
import app.databinding.BookFlightImplBinding;
import app.databinding.BookingDetailsBinding;
import app.databinding.BookingLoginBinding;
import app.databinding.BookingOptionsBinding;
import app.databinding.CartBinding;
import app.databinding.CartFlightBinding;
import app.databinding.CartPagerImplBinding;
import app.databinding.ChangeItineraryBinding;
import app.databinding.ComfortKitTripBinding;
import app.databinding.ContactDetailsBinding;
import app.databinding.FlightJourneysBinding;
import app.databinding.FlightSearchBinding;
import app.databinding.FlightSearchSummaryBinding;
import app.databinding.HeaderPagerImplBinding;
import app.databinding.HomeDrawerBinding;
import app.databinding.ItineraryBookingBinding;
import app.databinding.LinearBinding;
import app.databinding.LoginFormBinding;
import app.databinding.MealsActivityBinding;
import app.databinding.PassengerFareItemBinding;
import app.databinding.PassengerKitBindingImpl;
import app.databinding.PnrListBinding;
import app.databinding.PriceItemBinding;
import app.databinding.PriceItemCompactBinding;
import app.databinding.ReviewPagerBinding;
import app.databinding.RouteBinding;
import app.databinding.SeatMapBindingImpl;
import app.databinding.SimPurchaseBinding;
import app.databinding.TabItemBinding;
import app.databinding.TicketDetailBinding;
import app.databinding.TripHeaderBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every lookup reads the shared static table, so any instance answers the
 * same way as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the internal index used in getDataBinder.
  public static final SparseIntArray layoutIds = new SparseIntArray(38);

  static {
    // Indexes run 1 through 38 with no gaps and no zero, because SparseIntArray.get returns 0 for
    // a missing key and getDataBinder treats 0 as an unknown layout. The initial capacity of 38
    // equals the number of entries put here. Each index must match the switch case with the same
    // number; renumbering one side without the other would construct the wrong binding class for
    // that layout.
    layoutIds.put(R.layout.activity_bank_list_dialog, 1);
    layoutIds.put(R.layout.activity_change_fare_details, 2);
    layoutIds.put(R.layout.activity_change_itinerary, 3);
    layoutIds.put(R.layout.activity_fare_summary, 4);
    layoutIds.put(R.layout.activity_mobile_sim, 5);
    layoutIds.put(R.layout.activity_my_booking_layout, 6);
    layoutIds.put(R.layout.activity_search_itinerary, 7);
    layoutIds.put(R.layout.activity_seat_myb_layout, 8);
    layoutIds.put(R.layout.activity_shopping_cart, 9);
    layoutIds.put(R.layout.activity_view_itinerary, 10);
    layoutIds.put(R.layout.addons_comforkit_home_layout, 11);
    layoutIds.put(R.layout.addons_home, 12);
    layoutIds.put(R.layout.addons_journey, 13);
    layoutIds.put(R.layout.addons_pax, 14);
    layoutIds.put(R.layout.addons_per_booking, 15);
    layoutIds.put(R.layout.addons_perpax, 16);
    layoutIds.put(R.layout.addons_tab, 17);
    layoutIds.put(R.layout.baggage_details_layout, 18);
    layoutIds.put(R.layout.baggage_home, 19);
    layoutIds.put(R.layout.baggage_item_layout, 20);
    layoutIds.put(R.layout.baggages_myb_activity_layout, 21);
    layoutIds.put(R.layout.bank_data_item, 22);
    layoutIds.put(R.layout.cart_activity_new, 23);
    layoutIds.put(R.layout.cart_journey_item, 24);
    layoutIds.put(R.layout.comfort_kit_pax_layout, 25);
    layoutIds.put(R.layout.comfort_kit_trip, 26);
    layoutIds.put(R.layout.fragment_addons_list, 27);
    layoutIds.put(R.layout.layout_mb_contacts, 28);
    layoutIds.put(R.layout.login_screen_my_profile, 29);
    layoutIds.put(R.layout.my_booking_item, 30);
    layoutIds.put(R.layout.my_booking_list_fragment, 31);
    layoutIds.put(R.layout.myb_passenger_with_seat_no, 32);
    layoutIds.put(R.layout.pax_item_myb, 33);
    layoutIds.put(R.layout.recycler_item_addons_home, 34);
    layoutIds.put(R.layout.seat_home, 35);
    layoutIds.put(R.layout.seat_myb_item, 36);
    layoutIds.put(R.layout.tab_item, 37);
    layoutIds.put(R.layout.trip_layout, 38);
  }

  /**
   * Returns the base adapters mapper from the androidx data binding library as the only
   * dependency, so the data binding runtime also consults it for layouts that are not in this
   * table.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new list and a new mapper instance are created on every call, so each caller gets its own
    // list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps one inflated root view to its binding. Returns null when layoutId is not in the table;
   * for any layout in the table it either returns a newly constructed binding or throws, and never
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0 and fails the test below, so such a call skips the tag
    // check entirely and goes straight to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which resource folder the view was inflated from, in the form
      // folder/name_0, for example layout/tab_item_0 for the default folder. A null tag throws at
      // once, even for layouts with one variant, because no case can be chosen without it.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares against string literals by calling equals on the literal, so a tag that
      // is not a String simply matches nothing and ends in the IllegalArgumentException for that
      // case.
      switch(localizedLayoutId) {
        case  1: {
          // Example: a root view inflated from activity_bank_list_dialog in the default folder
          // carries layout/activity_bank_list_dialog_0, matches here and yields
          // ActivityBankListDialogBinding2; the same layout tagged
          // layout-sw600dp/activity_bank_list_dialog_0 matches nothing and reaches the throw
          // below.
          if ("layout/activity_bank_list_dialog_0".equals(tag)) {
            return new ActivityBankListDialogBinding2(component, view);
          }
          // Throwing here instead of breaking out of the switch keeps a known layout with an
          // unexpected tag from reaching the final return null, which is reserved for unknown
          // layout ids.
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_bank_list_dialog is invalid. Received: ", tag));
        }
        case  2: {
          if ("layout/activity_change_fare_details_0".equals(tag)) {
            return new BookFlightFareBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_change_fare_details is invalid. Received: ", tag));
        }
        case  3: {
          if ("layout/activity_change_itinerary_0".equals(tag)) {
            return new ChangeItineraryBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_change_itinerary is invalid. Received: ", tag));
        }
        case  4: {
          if ("layout/activity_fare_summary_0".equals(tag)) {
            return new CartBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_fare_summary is invalid. Received: ", tag));
        }
        case  5: {
          if ("layout/activity_mobile_sim_0".equals(tag)) {
            return new SimPurchaseBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_mobile_sim is invalid. Received: ", tag));
        }
        case  6: {
          if ("layout/activity_my_booking_layout_0".equals(tag)) {
            return new HomeDrawerBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_my_booking_layout is invalid. Received: ", tag));
        }
        case  7: {
          if ("layout/activity_search_itinerary_0".equals(tag)) {
            return new FlightSearchBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_search_itinerary is invalid. Received: ", tag));
        }
        case  8: {
          if ("layout/activity_seat_myb_layout_0".equals(tag)) {
            return new HeaderPagerImplBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_seat_myb_layout is invalid. Received: ", tag));
        }
        case  9: {
          if ("layout/activity_shopping_cart_0".equals(tag)) {
            return new BookFlightImplBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_shopping_cart is invalid. Received: ", tag));
        }
        case  10: {
          if ("layout/activity_view_itinerary_0".equals(tag)) {
            return new BookingDetailsBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for activity_view_itinerary is invalid. Received: ", tag));
        }
        case  11: {
          if ("layout/addons_comforkit_home_layout_0".equals(tag)) {
            return new MealsActivityBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_comforkit_home_layout is invalid. Received: ", tag));
        }
        // Two variants: a view inflated from the layout-sw600dp folder gets ReviewPagerBinding,
        // one from the default folder gets FlightJourneysBinding. The tags are distinct exact
        // strings, so the order of the two checks does not change the result.
        case  12: {
          if ("layout-sw600dp/addons_home_0".equals(tag)) {
            return new ReviewPagerBinding(component, view);
          }
          if ("layout/addons_home_0".equals(tag)) {
            return new FlightJourneysBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_home is invalid. Received: ", tag));
        }
        case  13: {
          if ("layout/addons_journey_0".equals(tag)) {
            return new AddonsJourneyBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_journey is invalid. Received: ", tag));
        }
        case  14: {
          if ("layout/addons_pax_0".equals(tag)) {
            return new AddonsPaxBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_pax is invalid. Received: ", tag));
        }
        case  15: {
          if ("layout/addons_per_booking_0".equals(tag)) {
            return new BookingOptionsBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_per_booking is invalid. Received: ", tag));
        }
        case  16: {
          if ("layout/addons_perpax_0".equals(tag)) {
            return new AddonItemBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_perpax is invalid. Received: ", tag));
        }
        // Same two-variant pattern: layout-sw600dp/addons_tab_0 builds FlightSearchSummaryBinding
        // and layout/addons_tab_0 builds RouteBinding; any other tag throws.
        case  17: {
          if ("layout-sw600dp/addons_tab_0".equals(tag)) {
            return new FlightSearchSummaryBinding(component, view);
          }
          if ("layout/addons_tab_0".equals(tag)) {
            return new RouteBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for addons_tab is invalid. Received: ", tag));
        }
        case  18: {
          if ("layout/baggage_details_layout_0".equals(tag)) {
            return new BaggageBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for baggage_details_layout is invalid. Received: ", tag));
        }
        case  19: {
          if ("layout/baggage_home_0".equals(tag)) {
            return new BaggageListBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for baggage_home is invalid. Received: ", tag));
        }
        case  20: {
          if ("layout/baggage_item_layout_0".equals(tag)) {
            return new BaggageWeightageBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for baggage_item_layout is invalid. Received: ", tag));
        }
        case  21: {
          if ("layout/baggages_myb_activity_layout_0".equals(tag)) {
            return new CartPagerImplBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for baggages_myb_activity_layout is invalid. Received: ", tag));
        }
        case  22: {
          if ("layout/bank_data_item_0".equals(tag)) {
            return new BankItemBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for bank_data_item is invalid. Received: ", tag));
        }
        case  23: {
          if ("layout/cart_activity_new_0".equals(tag)) {
            return new CartFlightBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for cart_activity_new is invalid. Received: ", tag));
        }
        case  24: {
          if ("layout/cart_journey_item_0".equals(tag)) {
            return new LinearBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for cart_journey_item is invalid. Received: ", tag));
        }
        case  25: {
          if ("layout/comfort_kit_pax_layout_0".equals(tag)) {
            return new PassengerKitBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for comfort_kit_pax_layout is invalid. Received: ", tag));
        }
        case  26: {
          if ("layout/comfort_kit_trip_0".equals(tag)) {
            return new ComfortKitTripBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for comfort_kit_trip is invalid. Received: ", tag));
        }
        // Two variants again: the sw600dp tag builds AncillaryListBinding and the default-folder
        // tag builds AncillaryErrorBinding.
        case  27: {
          if ("layout-sw600dp/fragment_addons_list_0".equals(tag)) {
            return new AncillaryListBinding(component, view);
          }
          if ("layout/fragment_addons_list_0".equals(tag)) {
            return new AncillaryErrorBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for fragment_addons_list is invalid. Received: ", tag));
        }
        case  28: {
          if ("layout/layout_mb_contacts_0".equals(tag)) {
            return new ContactDetailsBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for layout_mb_contacts is invalid. Received: ", tag));
        }
        // Here the default folder is checked first and sw600dp second; because the two strings
        // differ, a given tag still selects exactly one class, LoginFormBinding or
        // BookingLoginBinding.
        case  29: {
          if ("layout/login_screen_my_profile_0".equals(tag)) {
            return new LoginFormBinding(component, view);
          }
          if ("layout-sw600dp/login_screen_my_profile_0".equals(tag)) {
            return new BookingLoginBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for login_screen_my_profile is invalid. Received: ", tag));
        }
        case  30: {
          if ("layout/my_booking_item_0".equals(tag)) {
            return new ItineraryBookingBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for my_booking_item is invalid. Received: ", tag));
        }
        case  31: {
          if ("layout/my_booking_list_fragment_0".equals(tag)) {
            return new PnrListBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for my_booking_list_fragment is invalid. Received: ", tag));
        }
        case  32: {
          if ("layout/myb_passenger_with_seat_no_0".equals(tag)) {
            return new PassengerFareItemBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for myb_passenger_with_seat_no is invalid. Received: ", tag));
        }
        case  33: {
          if ("layout/pax_item_myb_0".equals(tag)) {
            return new TicketDetailBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for pax_item_myb is invalid. Received: ", tag));
        }
        case  34: {
          // Last two-variant case: the sw600dp tag builds PriceItemCompactBinding and the default
          // tag builds PriceItemBinding.
          if ("layout-sw600dp/recycler_item_addons_home_0".equals(tag)) {
            return new PriceItemCompactBinding(component, view);
          }
          if ("layout/recycler_item_addons_home_0".equals(tag)) {
            return new PriceItemBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for recycler_item_addons_home is invalid. Received: ", tag));
        }
        case  35: {
          if ("layout/seat_home_0".equals(tag)) {
            return new AncillaryBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for seat_home is invalid. Received: ", tag));
        }
        case  36: {
          if ("layout/seat_myb_item_0".equals(tag)) {
            return new SeatMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for seat_myb_item is invalid. Received: ", tag));
        }
        case  37: {
          if ("layout/tab_item_0".equals(tag)) {
            return new TabItemBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for tab_item is invalid. Received: ", tag));
        }
        // Highest index in the table; a new layout needs both a table entry with the next free
        // index and a case here with the same number.
        case  38: {
          if ("layout/trip_layout_0".equals(tag)) {
            return new TripHeaderBinding(component, view);
          }
          throw new IllegalArgumentException(AppHelpers.concatObject("The tag for trip_layout is invalid. Received: ", tag));
        }
      }
    }
    // Reached only when the layout id is not in the table, since every index the table holds has a
    // case that returns or throws.
    return null;
  }

  /**
   * Overload for roots made of several views, keyed by the tag of the first view. It returns null
   * for a null or empty array and for a layout id not in the table; for an id in the table it
   * throws when the first view has no tag and otherwise reaches the null return.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, which would otherwise throw for a null reference or an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not in the table and the tag
    // is never read.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
