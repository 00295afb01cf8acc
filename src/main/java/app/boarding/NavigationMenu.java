/*
 * Builds and runs a right-hand navigation drawer for the host activity. The constructor picks the
 * menu list, sets flow flags from the activity's simple class name, and wires up the list and
 * drawer listeners. A tap stores a 1-based item number in selectedMenuItem and closes the drawer.
 * selectMenuItem, startMenuActivity and startMenuActivityClearTop all read that same 1 to 9
 * numbering, and each writes offlineMode and bookingAction on the shared DataService singleton.
 * showExitDialog shows a confirmation whose message depends on the flow flags, and the
 * save-profile callbacks hide the loading indicator and open the stored item with task-clearing
 * flags.
 */
package app.boarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.ContactUsActivity;
import com.valrelor.od.app.activity.FeatureDisabledActivity;
import com.valrelor.od.app.activity.FlightStatusHomeActivity;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.MyBookingActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.PromotionAlertActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.WebCheckin;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.MalindoFeatureClass;

import app.helpers.AppHelpers;
import app.ui.adapter.BurgerMenuAdapter;
import app.cart.CartManager;
import app.cart.DataService;
import app.config.AppConfig;
import app.config.CommonHelper;
import app.listeners.ResultCallback;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements ResultCallback so it can receive profile responses; only the two save-profile
 * overloads act, and every other overload is empty.
 */
public class NavigationMenu implements ResultCallback {
    public Activity activity;
    public Context context;
    /**
     * Row labels, with eight or nine entries depending on firstLaunch; a row's item number is its
     * index + 1, except Contact Us, which is always 9.
     */
    public String[] menuItems;
    public DrawerLayout drawerLayout;
    public ListView menuListView;
    /**
     * 1-based item number set on tap; it stays 0 until the first tap, and for 0 no screen is
     * started.
     */
    public int selectedMenuItem;
    /**
     * True only when the host is AddonsHomeActivity and the cart is non-null and non-empty; it
     * selects the add-ons message in showExitDialog.
     */
    public boolean addonsPending = false;
    /**
     * Set on the booking-management screens and forced false on the check-in screens; it takes
     * priority over addonsPending in showExitDialog.
     */
    public boolean manageBookingFlow;
    /**
     * Starts as the constructor argument and is forced true on the check-in screens.
     */
    public boolean bookingFlow;
    public TextView versionText;

    public NavigationMenu(Activity activity, Context context, boolean bookingFlow) {
        menuItems = null;
        this.context = context;
        this.activity = activity;
        DataService.getInstance().enabled = true;
        BoardingPassUtils.getInstance().getEligibleOrderNos(cyraZoCertificateInfo.produceAll(DataService.getInstance().database.database, null, true)).size();
        // On first launch the list gains Promotions and Events at index 7, which moves Contact Us
        // to index 8; the click listener maps Contact Us to 9 in both lists.
        if (DataService.getInstance().firstLaunch) {
            menuItems = new String[]{"Home", "Book Flight", "Manage Booking", "Pay Later Bookings", "My Bookings", "Check-In", "Flight Status", "Promotions and Events", "Contact Us"};
        } else {
            menuItems = new String[]{"Home", "Book Flight", "Manage Booking", "Pay Later Bookings", "My Bookings", "Check-In", "Flight Status", "Contact Us"};
        }
        this.bookingFlow = bookingFlow;
        // Flow flags come from the host's simple class name, so renaming an activity class drops
        // it from these checks. The check-in screens override the bookingFlow argument and clear
        // manageBookingFlow; any activity not named here keeps manageBookingFlow and addonsPending
        // false.
        if (activity.getClass().getSimpleName().equals("WebCheckin") || activity.getClass().getSimpleName().equals("FlightDetailsOLCIActivity") || activity.getClass().getSimpleName().equals("HazardousOLCIActivity") || activity.getClass().getSimpleName().equals("EmergencyContactOLCIActivity") || activity.getClass().getSimpleName().equals("PassengerDetailOLCIActivity") || activity.getClass().getSimpleName().equals("SeatSelectOLCIActivity") || activity.getClass().getSimpleName().equals("ErrorDisplayOLCIActivity")) {
            this.bookingFlow = true;
            this.manageBookingFlow = false;
        } else if (activity.getClass().getSimpleName().equals("MyBookingActivity") || activity.getClass().getSimpleName().equals("MyBookingListActivity")) {
            this.manageBookingFlow = true;
        } else if (activity.getClass().getSimpleName().equals("AddonsHomeActivity")) {
            // A null cart and an empty cart both count as nothing pending.
            if (CartManager.getInstance().currentCart == null || CartManager.getInstance().currentCart.size() <= 0) {
                this.addonsPending = false;
            } else {
                this.addonsPending = true;
            }
        }
        // The host layout must contain drawerLayout and menu_list_view; findViewById returns null
        // for a missing id, and the adapter and drawer-listener calls below then throw
        // NullPointerException.
        drawerLayout = (DrawerLayout) this.activity.findViewById(R.id.drawerLayout);
        menuListView = (ListView) activity.findViewById(R.id.menu_list_view);
        versionText = (TextView) activity.findViewById(R.id.txtVersionName);
        // Without a version name the label keeps the text from its layout.
        if (LandingScreenActivity.appVersionName != null) {
            versionText.setText(LandingScreenActivity.appVersionName);
        }
        menuListView.setAdapter(new BurgerMenuAdapter(context, R.layout.custom_burger_menu_item, R.id.custom_burger_menu_item_text, menuItems));
        menuListView.setOnItemClickListener(new MenuItemClickListener(null));
        drawerLayout.addDrawerListener(new DrawerNavigationListener(this));
    }



    /**
     * As an inner class it writes the enclosing menu's selectedMenuItem and calls that menu's
     * toggleDrawer.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        public MenuItemClickListener(DrawerNavigationListener drawerNavigationListener) {
        }

        @Override // android.widget.AdapterView.OnItemClickListener
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The stored 1-based value matches the case numbers in selectMenuItem and the position
            // checks in startMenuActivity. "Contact Us" always stores 9, so with the 8-entry list
            // its row 7 is not taken for Promotions.
            selectedMenuItem = "Contact Us".equals(menuItems[position]) ? 9 : position + 1;
            // The tap only records the item and closes the drawer; this method starts no screen
            // itself.
            toggleDrawer(false);
        }
    }

    /**
     * Every case 1 to 9 resets offlineMode, sets the bookingAction and closes the drawer. Both
     * branches of each name check do the same thing, and other values return without changing
     * anything.
     */
    public static void selectMenuItem(NavigationMenu menu, int selectedMenuItem) {
        Objects.requireNonNull(menu);
        // The null local is used only to reach static constants, which Java resolves from the
        // declared type without dereferencing the variable.
        AppConfig.BookingAction booking_action = null;
        switch (selectedMenuItem) {
            // Case numbers match the values stored by the click listener, e.g. Flight Status is
            // row 6 in both lists and is stored as 7.
            case 1:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.activity.getClass().getSimpleName().equals("LandingScreenActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 2:
                DataService.getInstance().offlineMode = false;
                // Unlike startMenuActivity, which sets BOOK_FLIGHT for item 2, this method leaves
                // NONE here.
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.context.getClass().getSimpleName().equals("BookingConfirmationActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 3:
                DataService.getInstance().offlineMode = false;
                // Only Manage Booking (3) and My Bookings (5) set a bookingAction other than NONE
                // in this switch.
                DataService.getInstance().bookingAction = booking_action.MANAGE_BOOKING;
                if (menu.activity.getClass().getSimpleName().equals("MyBookingActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 4:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.activity.getClass().getSimpleName().equals("MyBookingActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 5:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.MY_BOOKING;
                if (menu.activity.getClass().getSimpleName().equals("MyBookingListActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 6:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.activity.getClass().getSimpleName().equals("WebCheckin")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 7:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.activity.getClass().getSimpleName().equals("FlightStatusHomeActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 8:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.activity.getClass().getSimpleName().equals("PromotionAlertActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            case 9:
                DataService.getInstance().offlineMode = false;
                DataService.getInstance().bookingAction = booking_action.NONE;
                if (menu.activity.getClass().getSimpleName().equals("ContactUsActivity")) {
                    menu.toggleDrawer(false);
                    return;
                } else {
                    menu.toggleDrawer(false);
                    return;
                }
            default:
                return;
        }
    }


    /**
     * The dialog is owned by menu.activity, while its message strings are read from the context
     * argument.
     */
    public static void showExitDialog(NavigationMenu menu, Context context, String msg, final int selectedMenuItem) {
        Objects.requireNonNull(menu);
        final Dialog dialog = new Dialog(menu.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The width comes from the display width adjusted by -20; the height is WRAP_CONTENT.
        dialog.getWindow().setLayout(AppHelpers.getDisplayWidthPlus((WindowManager) menu.activity.getSystemService(Context.WINDOW_SERVICE), -20), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.exit_booking_flow);
        // manageBookingFlow is checked first; when neither flag is set, txtMsg keeps the text from
        // the exit_booking_flow layout.
        if (menu.manageBookingFlow) {
            ((TextView) dialog.findViewById(R.id.txtMsg)).setText(context.getString(R.string.managebooking_exit));
        } else if (menu.addonsPending) {
            ((TextView) dialog.findViewById(R.id.txtMsg)).setText(context.getString(R.string.addons_clearmsg));
        }
        ((Button) dialog.findViewById(R.id.btnYes)).setOnClickListener(new DialogButtonListener(menu, dialog, context, selectedMenuItem));
        ((TextView) dialog.findViewById(R.id.txtCancel)).setOnClickListener(new DialogDismissListener(menu, dialog));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Maps a 1-based item number to a screen with default task behaviour; numbers outside 1 to 9
     * still reset offlineMode but start nothing.
     */
    public void startMenuActivity(int position) {
        Intent myIntent = null;
        AppConfig.BookingAction booking_action = null;
        // offlineMode is cleared for every position before any branch runs.
        DataService.getInstance().offlineMode = false;
        if (position == 1) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            myIntent = new Intent(activity, LandingScreenActivity.class);
        } else if (position == 2) {
            DataService.getInstance().bookingAction = booking_action.BOOK_FLIGHT;
            // A disabled feature starts FeatureDisabledActivity here with a FEATURE code and
            // leaves myIntent null, so the start at the end is skipped and only one screen opens.
            if (!MalindoFeatureClass.INSTANT.SEARCH_AND_BOOK) {
                Intent disabledIntent = new Intent(activity, FeatureDisabledActivity.class);
                disabledIntent.putExtra("FEATURE", 0);
                activity.startActivity(disabledIntent);
            } else if (MyApplication.getInstance().get_profileIsLogin(activity) || !MalindoFeatureClass.MY_PROFILE) {
                myIntent = new Intent(activity, SearchFlightActivity.class);
            } else {
                myIntent = new Intent(activity, NewSignUpActivity.class);
            }
        } else if (position == 3) {
            DataService.getInstance().bookingAction = booking_action.MANAGE_BOOKING;
            if (!MalindoFeatureClass.INSTANT.MYB) {
                Intent disabledIntent = new Intent(activity, FeatureDisabledActivity.class);
                disabledIntent.putExtra("FEATURE", 1);
                activity.startActivity(disabledIntent);
            } else if (MyApplication.getInstance().get_profileIsLogin(activity) || !MalindoFeatureClass.MY_PROFILE) {
                myIntent = new Intent(activity, MyBookingActivity.class);
            } else {
                myIntent = new Intent(activity, NewSignUpActivity.class);
            }
        } else if (position == 4) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            // Pay Later Bookings reuses MyBookingActivity with the PAYL extra and has no feature
            // or login check.
            myIntent = new Intent(activity, MyBookingActivity.class);
            myIntent.putExtra("PAYL", true);
        } else if (position == 5) {
            DataService.getInstance().bookingAction = booking_action.MY_BOOKING;
            if (!MalindoFeatureClass.INSTANT.MY_BOOKINGS) {
                Intent disabledIntent = new Intent(activity, FeatureDisabledActivity.class);
                disabledIntent.putExtra("FEATURE", 6);
                activity.startActivity(disabledIntent);
            } else if (MyApplication.getInstance().get_profileIsLogin(activity) || !MalindoFeatureClass.MY_PROFILE) {
                myIntent = new Intent(activity, MyBookingListActivity.class);
            } else {
                myIntent = new Intent(activity, NewSignUpActivity.class);
            }
        } else if (position == 6) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            if (!MalindoFeatureClass.INSTANT.OLCI) {
                Intent disabledIntent = new Intent(activity, FeatureDisabledActivity.class);
                disabledIntent.putExtra("FEATURE", 3);
                activity.startActivity(disabledIntent);
            } else {
                myIntent = new Intent(activity, WebCheckin.class);
            }
        } else if (position == 7) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            myIntent = new Intent(activity, FlightStatusHomeActivity.class);
        } else if (position == 8) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            if (!MalindoFeatureClass.INSTANT.PROMOTION_EVENT) {
                Intent disabledIntent = new Intent(activity, FeatureDisabledActivity.class);
                disabledIntent.putExtra("FEATURE", 4);
                activity.startActivity(disabledIntent);
            } else {
                myIntent = new Intent(activity, PromotionAlertActivity.class);
            }
        } else if (position == 9) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            myIntent = new Intent(activity, ContactUsActivity.class);
        }
        // myIntent is null here when a disabled-feature screen was already started or the position
        // matched no branch.
        if (myIntent != null) {
            activity.startActivity(myIntent);
        }
    }

    /**
     * Same routing as startMenuActivity but with task flags. FLAG_ACTIVITY_NEW_TASK |
     * FLAG_ACTIVITY_CLEAR_TASK replaces the whole back stack.
     */
    public final void startMenuActivityClearTop(int position) {
        // Each branch starts its own intent, so unlike startMenuActivity there is no shared start
        // at the end; positions outside 1 to 9 start nothing.
        Intent myIntent = null;
        AppConfig.BookingAction booking_action = null;
        DataService.getInstance().offlineMode = false;
        if (position == 1) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            myIntent = new Intent(activity, LandingScreenActivity.class);
            // With these flags Home becomes the only screen in a fresh task.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(myIntent);
        } else if (position == 2) {
            DataService.getInstance().bookingAction = booking_action.BOOK_FLIGHT;
            if (!MalindoFeatureClass.INSTANT.SEARCH_AND_BOOK) {
                // Disabled-feature screens get no flags, so they open on top of the current task.
                myIntent = new Intent(activity, FeatureDisabledActivity.class);
                myIntent.putExtra("FEATURE", 0);
                activity.startActivity(myIntent);
            } else if (MyApplication.getInstance().get_profileIsLogin(activity) || !MalindoFeatureClass.MY_PROFILE) {
                myIntent = new Intent(activity, SearchFlightActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance
                // forward rather than clearing the stack.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(myIntent);
            } else {
                myIntent = new Intent(activity, NewSignUpActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(myIntent);
            }
        } else if (position == 3) {
            DataService.getInstance().bookingAction = booking_action.MANAGE_BOOKING;
            if (!MalindoFeatureClass.INSTANT.MYB) {
                myIntent = new Intent(activity, FeatureDisabledActivity.class);
                myIntent.putExtra("FEATURE", 1);
                activity.startActivity(myIntent);
            } else if (MyApplication.getInstance().get_profileIsLogin(activity) || !MalindoFeatureClass.MY_PROFILE) {
                myIntent = new Intent(activity, MyBookingActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(myIntent);
            } else {
                myIntent = new Intent(activity, NewSignUpActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(myIntent);
            }
        } else if (position == 4) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            // Pay Later (4), Flight Status (7) and Contact Us (9) are started without flags, so
            // they keep the existing back stack despite the method name.
            myIntent = new Intent(activity, MyBookingActivity.class);
            myIntent.putExtra("PAYL", true);
            activity.startActivity(myIntent);
        } else if (position == 5) {
            DataService.getInstance().bookingAction = booking_action.MY_BOOKING;
            if (!MalindoFeatureClass.INSTANT.MY_BOOKINGS) {
                myIntent = new Intent(activity, FeatureDisabledActivity.class);
                myIntent.putExtra("FEATURE", 6);
                activity.startActivity(myIntent);
            } else if (MyApplication.getInstance().get_profileIsLogin(activity) || !MalindoFeatureClass.MY_PROFILE) {
                myIntent = new Intent(activity, MyBookingListActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(myIntent);
            } else {
                myIntent = new Intent(activity, NewSignUpActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(myIntent);
            }
        } else if (position == 6) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            if (!MalindoFeatureClass.INSTANT.OLCI) {
                myIntent = new Intent(activity, FeatureDisabledActivity.class);
                myIntent.putExtra("FEATURE", 3);
                activity.startActivity(myIntent);
            } else {
                myIntent = new Intent(activity, WebCheckin.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(myIntent);
            }
        } else if (position == 7) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            myIntent = new Intent(activity, FlightStatusHomeActivity.class);
            activity.startActivity(myIntent);
        } else if (position == 8) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            if (!MalindoFeatureClass.INSTANT.PROMOTION_EVENT) {
                myIntent = new Intent(activity, FeatureDisabledActivity.class);
                myIntent.putExtra("FEATURE", 4);
                activity.startActivity(myIntent);
            } else {
                myIntent = new Intent(activity, PromotionAlertActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(myIntent);
            }
        } else if (position == 9) {
            DataService.getInstance().bookingAction = booking_action.NONE;
            myIntent = new Intent(activity, ContactUsActivity.class);
            activity.startActivity(myIntent);
        }
    }

    /**
     * Both opening and closing animate; the second argument to openDrawer and closeDrawer is the
     * animate flag.
     */
    public void toggleDrawer(boolean isShow) {
        // gravity 5 is Gravity.RIGHT
        if (isShow) {
            this.drawerLayout.openDrawer(5, true);
            return;
        }
        this.drawerLayout.closeDrawer(5, true);
    }


    /**
     * This overload and most of those below are empty; only the two save-profile handlers react.
     */
    @Override
    public void processResponse() {
    }

    @Override
    public void processResponse(TypedMap<String, Object> result, HttpClient response, mProfile session) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo profile, HttpClient response, mProfile session) {
        // Only a response whose path matches the save-profile path, ignoring case, triggers
        // navigation; other paths do nothing. The loading indicator is hidden first, then the
        // stored item opens with task flags. For example, a stored 5, when logged in with My
        // Bookings enabled, opens MyBookingListActivity as the only screen in a new task.
        if (response.url.getPath().equalsIgnoreCase("/mprofile/save-profile")) {
            CommonHelper.getInstance().hideLoading();
            startMenuActivityClearTop(selectedMenuItem);
        }
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] result, HttpClient response, PlannerContext session) {
        // Handles the same path as the profile overload, for responses delivered as an array of
        // typed maps.
        if (response.url.getPath().equalsIgnoreCase("/mprofile/save-profile")) {
            CommonHelper.getInstance().hideLoading();
            startMenuActivityClearTop(selectedMenuItem);
        }
    }

    @Override
    public void processResponse(mProfileAddressInfo[] profile, HttpClient response, mProfile session) {
    }

    @Override
    public void processResponse(mProfileAddressInfo profile, HttpClient response, mProfile session) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] meta, HttpClient response, mProfile session) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo meta, HttpClient response, mProfile session) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] info) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] info, HttpClient response, PlannerContext session) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] info) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] info, HttpClient response, PlannerContext session) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo info) {
    }

    @Override
    public void processResponse(HttpClient response, PlannerContext session, int responseCode, String error) {
    }

    @Override
    public void processResponse(mPointAccountInfo info, ArrayList<mPointStoredCardInfo> list, PaymentSession session) {
    }

    @Override
    public void processResponse(mPointTxnInfo info, int responseCode) {
    }

    @Override
    public void processResponse(mPointCardInfo info, PaymentSession session, int responseCode) {
    }

    @Override
    public void processResponse(Boolean result, HttpClient response, PlannerContext session) {
    }

    @Override
    public void processResponse(boolean hasError, ArrayList<mPointCardInfo> list) {
    }

    @Override
    public void processResponse(Exception error, HttpClient response, PlannerContext session) {
    }
}
