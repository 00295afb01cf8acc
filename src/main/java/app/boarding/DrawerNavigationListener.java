/*
 * Turns a navigation-drawer selection into a screen change once the drawer has fully closed.
 * Opening the drawer clears the NavigationMenu's selectedMenuItem, and closing acts on whatever
 * value it holds then. For menu numbers 1 to 9, closing first updates booking flags on
 * DataService.getInstance(). It then reselects the item if its screen is already showing, shows an
 * exit dialog if a booking flow or pending add-ons are active, and otherwise starts the matching
 * activity. Nothing happens unless firstLaunch is true.
 */
package app.boarding;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cart.DataService;
import app.config.AppConfig;

public class DrawerNavigationListener implements DrawerLayout.DrawerListener {
    /**
     * Supplies the current activity, the bookingFlow and addonsPending flags, and the
     * selectedMenuItem read on close.
     */
    public final NavigationMenu navigator;

    public DrawerNavigationListener(NavigationMenu navigator) {
        this.navigator = navigator;
    }

    /**
     * Drag and state-change events are ignored; only opening and closing the drawer drive
     * navigation.
     */
    @Override
    public void onDrawerSlide(View view, float f) {
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    @Override
    public void onDrawerOpened(View view) {
        // Reset so that closing the drawer without a new pick matches no case and navigates
        // nowhere.
        navigator.selectedMenuItem = 0;
    }

    @Override
    public void onDrawerClosed(View view) {
        // BookingAction.NONE, written for items 1, 4, 6, 7, 8 and 9.
        AppConfig.BookingAction DIR = AppConfig.BookingAction.NONE;
        // Every case sits behind this flag, so a close does nothing while firstLaunch is false.
        if (DataService.getInstance().firstLaunch) {

            // There is no default branch: 0 or any value above 9 leaves all state untouched.
            switch (navigator.selectedMenuItem) {
                case 1:
                    DataService.getInstance().offlineMode = false;
                    DataService.getInstance().bookingAction = DIR;
                    // The current screen is matched by simple class name. Renaming that activity
                    // class makes this test fail, so the exit dialog is shown or a fresh activity
                    // is started instead.
                    if (navigator.activity.getClass().getSimpleName().equals("LandingScreenActivity"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        // Leaving during a booking flow or with pending add-ons goes through the
                        // exit dialog rather than starting the activity directly.
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;

                case 2:
                    DataService.getInstance().offlineMode = false;
                    // Item 2 tags the action as BOOK_FLIGHT, then makes the same three-way choice
                    // as item 1.
                    DataService.getInstance().bookingAction = AppConfig.BookingAction.BOOK_FLIGHT;
                    if (navigator.activity.getClass().getSimpleName().equals("SearchFlightActivity"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;

                //manage booking
                case 3:
                    DataService.getInstance().offlineMode = false;
                    DataService.getInstance().bookingAction = AppConfig.BookingAction.MANAGE_BOOKING;
                    // Items 3 and 4 hand off through flightReady and checkoutReady: each sets its
                    // own flag, tests the other's, then clears the other's. Example: pick 4
                    // (checkoutReady=true, flightReady=false), then pick 3. Item 3 sees
                    // checkoutReady true, skips the same-screen and exit-dialog branches, starts
                    // the activity, and then clears checkoutReady.
                    DataService.getInstance().flightReady = true;
                    if (navigator.activity.getClass().getSimpleName().equals("MyBookingActivity") && !DataService.getInstance().checkoutReady)
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if ((navigator.bookingFlow || navigator.addonsPending) && !DataService.getInstance().checkoutReady) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    // Cleared after the choice, so picking 3 again behaves normally unless 4 sets
                    // it in between.
                    DataService.getInstance().checkoutReady = false;
                    break;

                case 4:
                    DataService.getInstance().offlineMode = false;
                    DataService.getInstance().bookingAction = DIR;
                    DataService.getInstance().checkoutReady = true;
                    // Mirror of item 3: while flightReady is still true from an earlier pick of 3,
                    // item 4 restarts the activity, even during a booking flow.
                    if (navigator.activity.getClass().getSimpleName().equals("MyBookingActivity") && !DataService.getInstance().flightReady)
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if ((navigator.bookingFlow || navigator.addonsPending) && !DataService.getInstance().flightReady) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    // Here flightReady is cleared but checkoutReady is left true, so the next pick
                    // of 3 restarts MyBookingActivity as traced above.
                    DataService.getInstance().flightReady = false;
                    break;

                case 5:
                    DataService.getInstance().offlineMode = false;
                    // Item 5 tags the action as MY_BOOKING and checks for MyBookingListActivity,
                    // not the MyBookingActivity used by items 3 and 4.
                    DataService.getInstance().bookingAction = AppConfig.BookingAction.MY_BOOKING;
                    if (navigator.activity.getClass().getSimpleName().equals("MyBookingListActivity"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;

                case 6:
                    // Item 6 is the only case that leaves offlineMode unchanged, and
                    // DialogActionListener reads that flag before running its callback.
                    DataService.getInstance().bookingAction = DIR;
                    if (navigator.activity.getClass().getSimpleName().equals("WebCheckin"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;

                //flight status
                case 7:
                    DataService.getInstance().offlineMode = false;
                    DataService.getInstance().bookingAction = DIR;
                    if (navigator.activity.getClass().getSimpleName().equals("FlightStatusHomeActivity"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;

                //promotions
                case 8:
                    DataService.getInstance().offlineMode = false;
                    DataService.getInstance().bookingAction = DIR;
                    if (navigator.activity.getClass().getSimpleName().equals("PromotionAlertActivity"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;

                //contact us
                case 9:
                    // Items 7, 8 and 9 differ from item 1 only in the activity class name they
                    // compare.
                    DataService.getInstance().offlineMode = false;
                    DataService.getInstance().bookingAction = DIR;
                    if (navigator.activity.getClass().getSimpleName().equals("ContactUsActivity"))
                        NavigationMenu.selectMenuItem(navigator, navigator.selectedMenuItem);
                    else if (navigator.bookingFlow || navigator.addonsPending) {
                        NavigationMenu.showExitDialog(navigator, navigator.activity,
                                null, navigator.selectedMenuItem);
                    } else {
                        navigator.startMenuActivity(navigator.selectedMenuItem);
                    }
                    break;
            }

        }
    }
}
