/*
 * Collects one traveller form per passenger and saves each to the profile service and a local
 * Realm store before the booking moves on to the cart, insurance and add-on screens. onCreate
 * builds one tab per adult, child and infant from the search counts, with a TripPagerAdapter
 * fragment behind each tab, and leaving a tab validates and saves the page left behind. The remote
 * work is a chain of callbacks: save-traveler replies tag tabs with IDs or "fail", a pending
 * Continue then clears the cart, the clear-cart reply adds travel products, and insurance or
 * product replies lead to proceedAfterInsurance and the add-on screens. Much of the state lives in
 * static fields here and in the DataService singleton, which onCreate and onResume reset, so other
 * screens and fragments see and change it.
 */
package com.valrelor.od.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torviro.defaultcon.model.RealmPassengerDetails;
import com.torviro.defaultcon.model.TravellerRealm;
import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity;
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utils.KeyBoardListener;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.ConfigHolder;
import app.cart.DataService;
import app.cart.FareCalculator;
import app.cart.JourneyFilter;
import app.cart.CyrazoManager;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.cart.RecentSearchManager;
import app.cart.SearchCriteria;
import app.cart.TravellerRepository;
import app.cart.InsuranceSearcher;
import app.listeners.ResultCallback;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners2.TravellerInfoClickListener;
import app.addons.home.AddonsCartManager;
import app.ui.adapter.TripPagerAdapter;
import app.ancillary.TravellerDetailsFragment;
import app.boarding.NavigationMenu;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The activity is its own click handler, the receiver for every service call through
 * responseListener, and the keyboard visibility listener of its root layout. Because most tab
 * state is static, it outlives an instance: a later instance reuses tabGuestFlags if it is already
 * set, while onCreate and onResume recreate the other maps.
 */
public class TravellerInfoActivity extends FragmentActivity implements View.OnClickListener, ResultCallback, KeyBoardListener.KeyboardVisibilityListener {


    /**
     * Shared statically so fragments and listeners can reach the current pager, tabs and adapter;
     * each onCreate overwrites them with this instance's views.
     */
    public static ViewPager pager;
    public static TabLayout tabLayout;
    public static TripPagerAdapter pagerAdapter;

    /**
     * Page whose form is validated and saved when another tab is chosen. onCreate sets it to 0,
     * and the UI-thread step at the end of saveTravelerAtTab moves it to the tab now selected; the
     * save callbacks also copy it into pendingTabPosition.
     */
    public static int lastSelectedPage;

    /**
     * When false, proceedAfterInsurance submits the booking; when true and an insurance was
     * selected, it opens AddOnsActivity and sets this back to false. onResume resets it to false.
     */
    public static boolean isInsuranceFlow;
    public static boolean isResumed;
    public TextView titleText;
    public static HashMap<Integer, Integer> tabStatusMap;
    public static HashMap<Integer, Integer> tabProfileIds;
    public static boolean shouldSaveTraveller = true;
    /**
     * Tab index to "first#last" name key, filled by collectTabKeys and published as
     * DataService.passengerNameKeys; onCreate starts it empty.
     */
    public static HashMap<Integer, String> tabPassengerKeys;

    /**
     * These three maps are recreated empty on every onResume, so entries from an earlier pass
     * through the form are dropped.
     */
    public static HashMap<Integer, Boolean> tabValidFlags;
    public static HashMap<Integer, Boolean> tabEditedFlags;
    public static HashMap<Integer, HashMap<Integer, Boolean>> tabOptionFlags;
    /**
     * Logged-in users only: tab index to 1 or 2, taken from the getGuest flag of each saved
     * traveller, 1 for a guest and 2 otherwise. onCreate fills it with 1 for every tab only when
     * it is null, so a map left by an earlier instance keeps its old entries and size.
     */
    public static HashMap<Integer, Integer> tabGuestFlags;
    /**
     * The tab last passed to saveTravelerAtTab; here it is only logged.
     */
    public static int selectedTabPosition;
    public KeyBoardListener keyboardListener;
    public ImageView passengerMenuButton;
    /**
     * Receiver for every service call this screen starts; onCreate sets it to this activity, so
     * all replies come back to the processResponse overloads below.
     */
    public ResultCallback responseListener;

    public ImageView closeButton;
    public TextView confirmButton;
    /**
     * Parallel to the tabs: passengerTypeCodes holds each tab's passenger type code and
     * passengerIndexes its position within that type. With 2 adults and 1 child they are [1, 1, 2]
     * and [0, 1, 0].
     */
    public ArrayList<Integer> passengerTypeCodes;
    public ArrayList<Integer> passengerIndexes;
    public TextView clearButton;
    public cyraZoJourneyInfo journeyInfo;
    public Context appContext;


    public NavigationMenu navigationMenu;

    /**
     * Set when the confirm button is pressed while it reads Continue; the traveller-save reply
     * clears it and, if no tab is tagged "fail", starts the cart clear.
     */
    public boolean pendingContinue;

    /**
     * Tab whose Tag the next save-traveler reply writes an ID or "fail" into; after each such
     * reply it is moved to lastSelectedPage.
     */
    public int pendingTabPosition = 0;

    /**
     * Builds the passenger list stored with a recent search, one entry per sorted traveller. The
     * name joins title, first and last name with single spaces, for example "Mr Ann Lee", and
     * gender and passenger type are stored as enum ordinals. A traveller whose conversion throws,
     * for example when getGender returns null, is printed and left out, so the result can be
     * shorter than the traveller list.
     */
    public static RealmList<RealmPassengerDetails> buildPassengerList(TravellerInfoActivity activity) {
        ArrayList<cyraZoTravelerInfo> list = CartHelper.getInstance().getSortedTravelers();
        RealmList<RealmPassengerDetails> realmList = new RealmList<>();

        for (cyraZoTravelerInfo travelers : list) {
            try {
                RealmPassengerDetails passengerDetails = new RealmPassengerDetails();
                String name = travelers.getTitle() + " " + travelers.getFirstName() + " " + travelers.getLastName();
                passengerDetails.setName(name);
                passengerDetails.setGender(travelers.getGender().ordinal());
                passengerDetails.setBirthDate(travelers.getDob());
                passengerDetails.setAgeGroup(travelers.getPassengerType().ordinal());
                realmList.add(passengerDetails);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return realmList;
    }

    /**
     * Hides the bottom button bar while the soft keyboard is open and shows it again when it
     * closes; the callback comes from the KeyBoardListener root view set up in onCreate.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean isKeyboardVisible) {
        if (isKeyboardVisible) {
            findViewById(R.id.buttonParentLayout).setVisibility(View.GONE);
        } else {

            findViewById(R.id.buttonParentLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a "first#last" key for every tab whose first and last name are both non-empty, for
     * example "Ann#Lee" under tab 0. A tab with either name blank is skipped, so it keeps any key
     * stored for it earlier. Any exception thrown here is caught by saveTravelerAtTab, which then
     * goes on with the save.
     */
    public void collectTabKeys() {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            TravellerDetailsFragment fragment = pagerAdapter.getFragment(tab.getPosition());


            String key = "";

            if (!fragment.firstNameInput.getText().toString().equalsIgnoreCase("") &&
                    !fragment.lastNameInput.getText().toString().equalsIgnoreCase("")) {
                key = fragment.firstNameInput.getText().toString() + "#" + fragment.lastNameInput.getText().toString();

            }
            if (!key.equalsIgnoreCase("")) {


                tabPassengerKeys.put(i, key);
            }
        }

    }

    /**
     * Starts the cart step: it routes replies to this screen and asks the server to clear the cart
     * for the stored customer profile ID. The clear-cart reply, handled in the TypedMap array
     * overload, then adds the travel products.
     */
    public final void startProfileSave() {
        shouldSaveTraveller = true;

        CyrazoManager.getInstance().listener = responseListener;


        CyrazoManager.getInstance().client.clearCart(true, DataService.getInstance().getRetailClientInfo(), MyApplication.getInstance().get_CustomerProfileId(this));
    }

    /**
     * Saves the traveller from the first form as the account's personal profile, used when a guest
     * has no profile yet. Gender is mapped by ordinal: 1 gives MALE, 2 gives FEMALE and any other
     * value, including 0, gives UNKNOWN. The reply reaches processResponse(mProfilePersonalInfo,
     * ...), which then saves tab 0 as a traveller.
     */
    public final void savePersonalInfo(mProfileTravelerInfo travelerInfo) {

        mProfilePersonalInfo.genderType gender = mProfilePersonalInfo.genderType.UNKNOWN;
        int genderOrdinal = travelerInfo.getGender().ordinal();
        if (genderOrdinal == 1) {
            gender = mProfilePersonalInfo.genderType.MALE;
        } else if (genderOrdinal == 2) {
            gender = mProfilePersonalInfo.genderType.FEMALE;
        }

        // All five consent flags are sent as true whatever the form holds.
        TypedMap<String, Boolean> marketingData = new TypedMap<>();

        marketingData.put("termsAndConditions", true);
        marketingData.put("marketingOptIn", true);
        marketingData.put("specialRequirement", true);
        marketingData.put("subscription", true);
        marketingData.put("reminder", true);

        // The push token is read from the application at call time; the other values come straight
        // from the form's traveller.
        mProfilePersonalInfo personalInfo = new mProfilePersonalInfo(
                travelerInfo.getId(),
                travelerInfo.getFirstName(),
                travelerInfo.getLastName(),
                gender,
                travelerInfo.getTitle(),
                travelerInfo.getDateOfBirth(),
                MyApplication.getInstance().get_pushNotificationTokenId(appContext),
                null,
                travelerInfo.getExternalId(),
                travelerInfo.getCountryId(),
                travelerInfo.getContacts(),
                marketingData,
                true,
                null,
                null,
                null,
                null,
                null);


        ProfileService.getInstance().saveProfile(personalInfo, true, responseListener);

    }

    /**
     * Saves the form on one tab. It refreshes the name keys, turns the tab's Tag into a profile
     * ID, builds the traveller from that tab's fragment and chooses between a remote save and the
     * cart step: a match against known travellers saves it through ProfileService, while no match
     * with shouldSave true calls startProfileSave. Tab changes pass false; the confirm button and
     * the personal-profile reply pass true. Last, on the UI thread, it stores the traveller in the
     * Realm repository and moves lastSelectedPage to the selected tab.
     */
    public final void saveTravelerAtTab(final boolean shouldSave, final int tabPosition) {


        Log.e("callsaveTraveler", "tab pos:" + tabPosition);

        selectedTabPosition = tabPosition;

        try {

            collectTabKeys();

            DataService.getInstance().passengerNameKeys = tabPassengerKeys;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 stands for no stored ID. A numeric Tag such as "42" gives 42; a Tag of "fail" makes
        // parseInt throw, which is logged and leaves -1.
        int profileId = -1;

        try {
            if (tabLayout.getTabAt(tabPosition).getTag() != null) {
                profileId = Integer.parseInt(tabLayout.getTabAt(tabPosition).getTag().toString());
            }
        } catch (Exception e) {
            AppLogger.e("TravellerInfoActivity", e.toString());
        }

        mProfileTravelerInfo traveler = pagerAdapter.fragments.get(tabPosition).buildProfileTraveler(profileId);


        boolean matchFound = true;

        if (MyApplication.getInstance().get_profileIsLogin(appContext)) {

            AppLogger.e("Traveler", "IF");
            // Logged in: the built traveller's ID is looked up among the profile's saved
            // travellers.
            matchFound = pagerAdapter.fragments.get(tabPosition).isLoggedInTravellerMatch(traveler.getId(), ProfileService.getInstance().getTravelers());

            // No match: the traveller is kept as a booking-only entry in bookingTravelers unless
            // ProfileManager already holds it.
            if (!matchFound) {

                // Both lists are created together so their indices line up.
                if (DataService.getInstance().bookingTravelers == null) {
                    DataService.getInstance().bookingTravelers = new ArrayList<>();
                    DataService.getInstance().bookingTravelerIds = new ArrayList<>();
                }


                if (!ProfileManager.getInstance().containsTraveler(ProfileService.getInstance().toRetailTraveler(traveler))) {

                    try {

                        // The guest list is indexed by tab position. An existing slot is replaced,
                        // and otherwise the traveller is appended, which only lands at the right
                        // index if tabs are saved in order. bookingTravelerIds must stay the same length,
                        // or set() on it throws.
                        if (DataService.getInstance().bookingTravelers.size() > tabPosition && DataService.getInstance().bookingTravelers.get(tabPosition) != null) {
                            DataService.getInstance().bookingTravelers.set(tabPosition, ProfileService.getInstance().toRetailTraveler(traveler));
                            DataService.getInstance().bookingTravelerIds.set(tabPosition, ProfileService.getInstance().toRetailTraveler(traveler).getID());
                        } else {


                            DataService.getInstance().bookingTravelers.add(ProfileService.getInstance().toRetailTraveler(traveler));
                            DataService.getInstance().bookingTravelerIds.add(ProfileService.getInstance().toRetailTraveler(traveler).getID());

                        }


                    } catch (Exception e) {

                        e.printStackTrace();


                    }

                }

            } else {

                // A match rebuilds the traveller from the form with ID -1 instead of the tab's
                // stored ID before it is saved.
                traveler = pagerAdapter.fragments.get(tabPosition).buildProfileTraveler(-1);

            }


        } else {

            // check guest travelers

            AppLogger.e("Traveler", "ELSE" + traveler.getId());
            // Guests: the ID is matched against bookingTravelers instead, which onCreate clears on
            // each new screen.
            matchFound = pagerAdapter.fragments.get(tabPosition).isLoggedInTravellerMatch(traveler.getId(), DataService.getInstance().bookingTravelers);
        }


        // isEditBlocked returns false, so matchFound alone decides; the save reply then tags the
        // tab through processResponse(mProfileTravelerInfo, ...).
        if (matchFound || isEditBlocked()) {


            AppLogger.d("_selectedTabPosition:", "" + selectedTabPosition);


            mProfileTravelerInfo updatedTraveler;

            // A non-empty external ID gets the "OD#" prefix, so "123" is sent as "OD#123"; null or
            // empty is sent as null.
            String externalId = null;
            if (traveler.getExternalId() != null && !traveler.getExternalId().isEmpty()) {
                externalId = "OD#" + traveler.getExternalId();
            }
            // With isEditBlocked false this first constructor is the one used, passing true where
            // the other passes false.
            if (!isEditBlocked()) {

                updatedTraveler = new mProfileTravelerInfo(traveler.getId(),
                        traveler.getProfileId(),
                        traveler.getFirstName(),
                        traveler.getLastName(),
                        traveler.getGender(),
                        traveler.getTitle(),
                        traveler.getDateOfBirth(),
                        externalId,
                        traveler.getCountryId(),
                        traveler.getContacts(),
                        null,
                        true,
                        null,
                        traveler.getSocialProfiles(),
                        null);

            } else {

                updatedTraveler = new mProfileTravelerInfo(traveler.getId(),
                        traveler.getProfileId(),
                        traveler.getFirstName(),
                        traveler.getLastName(),
                        traveler.getGender(),
                        traveler.getTitle(),
                        traveler.getDateOfBirth(),
                        externalId,
                        traveler.getCountryId(),
                        traveler.getContacts(),
                        null,
                        false,
                        null,
                        traveler.getSocialProfiles(),
                        null);
            }
            CyrazoManager.getInstance().listener = responseListener;

            // ConfigHolder.instance is created on demand if nothing has set it yet.
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = new ConfigHolder();
            }

            ProfileService.getInstance().saveTraveler(updatedTraveler, responseListener);

            // The UI-thread step below stores the version that was sent.
            traveler = updatedTraveler;


        } else {
            // No match: only a confirm-driven call goes straight to the cart step; a tab switch
            // stores the traveller locally and nothing more.
            if (shouldSave) {

                startProfileSave();
            }
        }

        // A final copy is needed for the anonymous Runnable to capture.
        final mProfileTravelerInfo currentTraveler = traveler;

        // runOnUiThread only calls run on the passed Thread object, so the work runs on the UI
        // thread and no new thread is started.
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {

                // Brings the pager in line with whichever tab is selected now, which after a tab
                // switch is the new tab, not tabPosition.
                pager.setCurrentItem(tabLayout.getSelectedTabPosition());

                AppLogger.d("local session", "session id:" + DataService.getInstance().selectedIndex);
                // Logged in: the saved traveller chosen on that page, if any, is recorded in
                // travelerMap under the fragment's passengerIndex.
                if (MyApplication.getInstance().get_profileIsLogin(appContext)) {
                    TravellerDetailsFragment fragment = pagerAdapter.getFragment(tabPosition);

                    if (fragment.selectedTraveller != null) {
                        DataService.getInstance().travelerMap.put(fragment.passengerIndex, fragment.selectedTraveller);
                    }
                } else {
                    // Guests: the "first#last" key is stored under the fragment's passengerIndex
                    // once both names are filled in.
                    TravellerDetailsFragment fragment = pagerAdapter.getFragment(tabPosition);
                    if (!fragment.firstNameInput.getText().toString().equalsIgnoreCase("") &&
                            !fragment.lastNameInput.getText().toString().equalsIgnoreCase("")) {

                        DataService.getInstance().passengerNameKeys.put(fragment.passengerIndex
                                , fragment.firstNameInput.getText().toString() + "#" + fragment.lastNameInput.getText().toString());


                    }
                }

                // Writes the traveller to the local Realm store with the country label at the
                // shared selectedCountryPosition, the mobile number text, the tab index as a
                // string, the tab's type code and the session index; guests replace their entry,
                // logged-in users save. Any failure, such as an index past the end of
                // countryLabels, is printed and skipped.
                try {
                    if (!MyApplication.getInstance().get_profileIsLogin(appContext)) {

                        TravellerRepository.getInstance().replaceTraveller(ProfileService.getInstance().toRetailTraveler(currentTraveler),
                                pagerAdapter.getFragment(tabPosition).countryLabels[TravellerDetailsFragment.selectedCountryPosition],
                                pagerAdapter.getFragment(tabPosition).mmNumberInput.getText().toString(), String.valueOf(tabPosition),
                                passengerTypeCodes.get(tabPosition),
                                DataService.getInstance().selectedIndex);
                    } else {

                        TravellerRepository.getInstance().saveTraveller(ProfileService.getInstance().toRetailTraveler(currentTraveler),
                                pagerAdapter.getFragment(tabPosition).countryLabels[TravellerDetailsFragment.selectedCountryPosition],
                                pagerAdapter.getFragment(tabPosition).mmNumberInput.getText().toString(), String.valueOf(tabPosition),
                                passengerTypeCodes.get(tabPosition),
                                DataService.getInstance().selectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The selected tab becomes the page checked on the next tab change.
                lastSelectedPage = tabLayout.getSelectedTabPosition();
            }
        }));
    }

    /**
     * Returns true for a guest whose customer profile ID is 0 and whose profile is not verified,
     * and in that case clears every tab's Tag so each tab is later saved as new with ID -1. For
     * example ID 0 and unverified gives true; any non-zero ID gives false and leaves the tags
     * alone.
     */
    public final boolean isGuestWithoutProfile() {

        int customerProfile = MyApplication.getInstance().get_CustomerProfileId(appContext);
        boolean isProfileCreatedForGuest;
        isProfileCreatedForGuest = customerProfile != 0;

        if (!isProfileCreatedForGuest && !MyApplication.getInstance().get_profileIsVerify(appContext)) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {


                tabLayout.getTabAt(i).setTag(null);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false in every case; saveTravelerAtTab consults it twice.
     */
    public final boolean isEditBlocked() {
        return false;
    }


    /**
     * Next step once insurance or travel products have arrived. Outside the insurance flow it
     * submits the booking for the product whose origin matches the first trip of the first
     * journey, passing the sorted travellers, or shows the add-to-cart error when
     * DataService.cartArray is null. A second UI-thread step opens AddOnsActivity only when an
     * insurance was selected and the insurance flow is on, or shows the same error if no
     * first-journey products are held.
     */
    public void proceedAfterInsurance() {

        if (!isInsuranceFlow) {
            AppLogger.e("CONDITION", "ONE IF");

            if (DataService.getInstance().cartArray != null) {

                if (!SearchFlightActivity.isMultiCity) {

                    // One-way and return journeys: the onward journey is looked up under "1" with
                    // onwardJourneyId, and its first trip's origin ID picks the product.
                    journeyInfo = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
                    int origin = journeyInfo.getTrips()[0].getOrigin().getID();

                    CartManager.getInstance().
                            submitBooking(CartManager.getInstance().findProductByOrigin(origin),
                                    CartHelper.getInstance().getSortedTravelers().toArray(new cyraZoTravelerInfo[DataService.getInstance().bookingTravelers.size()]),
                                    responseListener);
                } else {
                    // multi city: add-ons are looked up for the first journey only
                    journeyInfo = SearchCriteria.getInstance().getJourneyById(SearchCriteria.getInstance().getJourneyByTag(1).getID(), 1);
                    // The first trip's origin ID together with tag "1" picks the product to book.
                    int origin = journeyInfo.getTrips()[0].getOrigin().getID();

                    CartManager.getInstance().
                            submitBooking(CartManager.getInstance().findProductByOriginAndTag("1", origin),
                                    CartHelper.getInstance().getSortedTravelers().toArray(new cyraZoTravelerInfo[DataService.getInstance().bookingTravelers.size()]),
                                    responseListener);


                }
            } else {
                // Without a cart no booking is submitted and the add-to-cart error is shown.
                AppLogger.e("CONDITION", "ONE else");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.addtocarterr),
                                findViewById(R.id.lltravelerinfomain), 0
                        );
                    }
                });
            }

        }
        // Posted every time, whatever the first block did; it only acts while
        // TravelInsuranceActivity.insuranceSelected is true, which onResume sets to false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (TravelInsuranceActivity.insuranceSelected) {
                    AppLogger.e("CONDITION", "TWO ");
                    if (isInsuranceFlow) {
                        AppLogger.e("CONDITION", "TWO IF");
                        isInsuranceFlow = false;

                        if (DataService.getInstance().firstJourneyProducts != null) {
                            CommonHelper.getInstance().hideLoading();
                            AppLogger.e("CONDITION", "TWO IF2");

                            // The loading indicator is hidden first, and the add-ons screen opens
                            // on the onward journey.
                            Intent i = new Intent(TravellerInfoActivity.this, AddOnsActivity.class);
                            i.putExtra("isshowingonward", true);
                            startActivity(i);
                        } else {
                            AppLogger.e("CONDITION", "TWO IF 3");
                            CommonHelper.getInstance().hideLoading();

                            new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.addtocarterr),
                                    findViewById(R.id.lltravelerinfomain), 0
                            );
                        }

                    }
                }
            }
        });


    }

    /**
     * On each touch-down outside the visible bounds of a focused text field, the field loses focus
     * and the soft keyboard closes; the event is then dispatched as usual, so tapping a button
     * while typing both closes the keyboard and presses the button.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Back first closes the bottom slider of the current passenger page if it is open, and only
     * otherwise leaves the screen; any exception while finding the slider falls back to the normal
     * back. The multi-city seed is decremented and the product, cart-loaded and SIM fields are
     * reset on every press, including one that only closes the slider.
     */
    @Override
    public void onBackPressed() {

        SearchFlightActivity.multiCityIdSeed--;

        try {
            TravellerDetailsFragment fragment = pagerAdapter.getFragment(tabLayout.getSelectedTabPosition());

            ViewGroup relativeLayout = fragment.rootView.findViewById(R.id.rlBottomSlider);


            if (relativeLayout.getVisibility() == View.VISIBLE) {

                fragment.hideSlider();
            } else {

                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

        DataService.getInstance().productList = null;
        DataService.getInstance().setCartLoaded(false);
        DataService.getInstance().simPrice = 0;
        DataService.getInstance().simCountryId = 0;
        DataService.getInstance().simCurrencySymbol = "";
        DataService.getInstance().currentTag = "";

    }

    /**
     * The close button decrements the multi-city seed, drops the product list and finishes. The
     * confirm button validates the current page, then moves to the next tab, whose selection saves
     * this one, or on the last tab saves directly and shows the loading indicator. The passenger
     * menu button opens the navigation drawer.
     */
    @Override
    public void onClick(View v) {
        // Logs only at the three debug log levels.
        if ((DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE) || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG) {
            AppLogger.d("TravellerInfoActivity", "onClick");
        }
        switch (v.getId()) {

            case R.id.imgClose:

                // Closing steps the multi-city seed back the same way the back button does.
                SearchFlightActivity.multiCityIdSeed--;
                DataService.getInstance().productList = null;
                finish();

                break;


            case R.id.txtconfirm:
                MyApplication.clickMe("Button continue", "buttton click");

                // The label reads Continue only on the last page or in a single-tab booking, so
                // this marks the press that should lead on to the cart once the traveller is
                // saved; a Next press reloads the page's suggestions and saved travellers instead.
                if (confirmButton.getText().toString().equalsIgnoreCase(getString(R.string.ll_continue))) {
                    pendingContinue = true;
                } else {
                    try {
                        pagerAdapter.getFragment(tabLayout.getSelectedTabPosition()).loadSuggestions();
                        pagerAdapter.getFragment(tabLayout.getSelectedTabPosition()).loadTravellers();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }


                try {
                    // An invalid form stops here without moving or saving.
                    if (pagerAdapter.getFragment(tabLayout.getSelectedTabPosition()).validateAllFields()) {


                        if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() - 1) {
                            // Selecting the next tab fires onTabSelected, which saves this page.
                            tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
                        } else {
                            // Guests without a profile first get a personal profile built from tab
                            // 0, whose reply then saves tab 0 as a traveller; everyone else saves
                            // the current tab with shouldSave true.
                            boolean isProfileCreatedForGuest = isGuestWithoutProfile();

                            if (isProfileCreatedForGuest) {

                                // When DataService.dirty is set, the tab 0 traveller is also kept
                                // in DataService.travelerInfo.
                                if (DataService.getInstance().dirty) {
                                    DataService.getInstance().travelerInfo = null;
                                    mProfileTravelerInfo travelerInfo = pagerAdapter.getFragment(0).buildProfileTraveler(-1);
                                    DataService.getInstance().travelerInfo = travelerInfo;
                                }
                                savePersonalInfo(pagerAdapter.getFragment(0).buildProfileTraveler(-1));
                            } else {
                                saveTravelerAtTab(true, tabLayout.getSelectedTabPosition());
                            }


                            // The indicator stays up until a reply handler hides it, such as the
                            // error or code-and-message handlers.
                            CommonHelper.getInstance().showLoading(this);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;


            case R.id.menu_passenger:
                navigationMenu.toggleDrawer(true);
                break;

        }
    }

    /**
     * Builds one tab per passenger, the pager with one form fragment per tab, the Realm stores and
     * the listeners, and resets shared booking state for a fresh pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveller_info);
        CommonHelper.registerActivity(TravellerInfoActivity.class.getSimpleName(), this);

        // A new screen starts validating from the first page.
        lastSelectedPage = 0;

        AppLogger.d("TravellerInfoActivity", "onCreate");

        passengerTypeCodes = new ArrayList<>();
        passengerIndexes = new ArrayList<>();

        DataService.getInstance().enabled = true;


        if ((DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE) || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG) {
            AppLogger.d("TravellerInfoActivity", "findAllViews");
        }


        confirmButton = (TextView) findViewById(R.id.txtconfirm);

        tabLayout = (TabLayout) findViewById(R.id.tabltravellers);
        pager = (ViewPager) findViewById(R.id.pager);
        closeButton = (ImageView) findViewById(R.id.imgClose);
        titleText = (TextView) findViewById(R.id.txtTitle);

        // The root layout is a KeyBoardListener view, which reports keyboard visibility to
        // onKeyboardVisibilityChanged.
        keyboardListener = (KeyBoardListener) findViewById(R.id.llMaster);
        keyboardListener.setListener(this);
        passengerMenuButton = (ImageView) findViewById(R.id.menu_passenger);

        LinearLayout profileUserLayout = (LinearLayout) findViewById(R.id.llAddNewPassenger);

        LinearLayout llOverlapping = (LinearLayout) findViewById(R.id.llOverlappingUI);


        clearButton = (TextView) findViewById(R.id.txtClear);

        tabStatusMap = new HashMap<>();

        tabProfileIds = new HashMap<>();

        new HashMap<>();

        LinearLayout lltopcorner = (LinearLayout) findViewById(R.id.lltopcorner);
        tabPassengerKeys = new HashMap<>();
        appContext = this;
        navigationMenu = new NavigationMenu(TravellerInfoActivity.this, TravellerInfoActivity.this, true);

        // The clear button is shown only to users who are both logged in and verified.
        if (MyApplication.getInstance().get_profileIsLogin(appContext) && MyApplication.getInstance().get_profileIsVerify(appContext)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        clearButton.setOnClickListener(new TravellerInfoClickListener(TravellerInfoActivity.this));



        // Add-on selections from an earlier visit are dropped.
        AddOnsActivity.selectedAddonsMap = new HashMap<>();
        AddOnsActivity.selectedAddonsCountMap = new HashMap<>();

        if ((DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE) || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG) {
            AppLogger.d("TravellerInfoActivity", "populateTabs");
        }

        // Tabs run adults, then children, then infants, each labelled with its type's string plus
        // a 1-based number within that type; 2 adults and 1 infant give the adult label with 1 and
        // 2, then the infant label with 1.
        for (int i = 0; i < SearchFlightActivity.adultCount; i++) {


            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.txtadult) + (i + 1)));

            // adult passenger type code
            passengerTypeCodes.add(1);

            passengerIndexes.add(i);
        }


        for (int i = 0; i < SearchFlightActivity.childCount; i++) {

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.txtchild) + (i + 1)));

            // child passenger type code
            passengerTypeCodes.add(2);
            passengerIndexes.add(i);
        }


        for (int i = 0; i < SearchFlightActivity.infantCount; i++) {

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.infant) + (i + 1)));

            // infant passenger type code
            passengerTypeCodes.add(7);
            passengerIndexes.add(i);
        }


        // Gives every tab view a minimum width of 100 pixels; the cast takes the TabLayout's first
        // child as the container holding one view per tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View vgTab = vg.getChildAt(i);
            vgTab.setMinimumWidth(100);
        }


        if (MyApplication.getInstance().get_profileIsLogin(appContext)) {
            if (tabGuestFlags == null) {


                tabGuestFlags = new HashMap<>();

                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    tabGuestFlags.put(i, 1);

                }
            }
        }


        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);


        if (MyApplication.getInstance().get_profileIsLogin(appContext) && DataService.getInstance().travelers != null) {
            int size = DataService.getInstance().travelers.size();
        }


        // Both Realm instances are opened on every onCreate and held by the shared repository:
        // realmDb for guests and realm for logged-in users.
        TravellerRepository repository = TravellerRepository.getInstance();
        repository.realmDb = Realm.getInstance(MyApplication._realmConfigurationGuest);
        repository.realm = Realm.getInstance(MyApplication._realmConfigurationLogin);

        // Guests start with a stored mobile number of -1.
        if (!MyApplication.getInstance().get_profileIsLogin(appContext)) {
            MyApplication.getInstance().set_profileMobileNumber(appContext, -1L);

        }

        passengerMenuButton.setOnClickListener(this);


        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));


        confirmButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));


        // Booking travellers from an earlier pass are cleared, so the guest match in
        // saveTravelerAtTab starts empty, and the cart list is dropped.
        if (DataService.getInstance().bookingTravelers != null) {
            DataService.getInstance().bookingTravelers.clear();
        }
        DataService.getInstance().cartList = null;
        pager = (ViewPager) findViewById(R.id.pager);


        closeButton.setOnClickListener(this);

        // One fragment per tab, given the type codes and indexes that line up with the tab order
        // built above.
        pagerAdapter = new TripPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), passengerTypeCodes, passengerIndexes);

        pager.setAdapter(pagerAdapter);


        confirmButton.setOnClickListener(this);


        // Saved travellers are read from the guest or the login Realm: those of the current
        // session, where sessionId equals DataService.selectedIndex, and all of them. The results
        // are Realm's live query results and are handed to DataService for the forms.
        if (!MyApplication.getInstance().get_profileIsLogin(appContext)) {

            TravellerRepository sessionRepository = TravellerRepository.getInstance();
            sessionRepository.realmDb.beginTransaction();
            RealmResults<TravellerRealm> sessionTravellers = sessionRepository.realmDb.where(TravellerRealm.class)
                    .equalTo("sessionId", DataService.getInstance().selectedIndex).findAll();
            sessionRepository.realmDb.commitTransaction();
            DataService.getInstance().sessionSavedTravelers = sessionTravellers;

            TravellerRepository allRepository = TravellerRepository.getInstance();
            allRepository.realmDb.beginTransaction();
            RealmResults<TravellerRealm> allTravellers = allRepository.realmDb.where(TravellerRealm.class).findAll();
            allRepository.realmDb.commitTransaction();
            DataService.getInstance().allSavedTravelers = allTravellers;

            AppLogger.d("traveller", "total traveller count:" + DataService.getInstance().allSavedTravelers.size());

        } else {


            // load all the results
            TravellerRepository sessionRepository = TravellerRepository.getInstance();
            sessionRepository.realm.beginTransaction();
            RealmResults<TravellerRealm> sessionTravellers = sessionRepository.realm.where(TravellerRealm.class)
                    .equalTo("sessionId", DataService.getInstance().selectedIndex).findAll();
            sessionRepository.realm.commitTransaction();
            DataService.getInstance().sessionSavedTravelers = sessionTravellers;

            TravellerRepository allRepository = TravellerRepository.getInstance();
            allRepository.realm.beginTransaction();
            RealmResults<TravellerRealm> allTravellers = allRepository.realm.where(TravellerRealm.class).findAll();
            allRepository.realm.commitTransaction();
            DataService.getInstance().allSavedTravelers = allTravellers;
        }

        // Set before any form is saved, so every call below routes its reply to this activity.
        responseListener = this;
        // Swiping the pager moves the tab indicator; keeping 10 pages on each side alive lets the
        // code read form fields of other tabs through the adapter, up to 21 pages in all.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pager.setOffscreenPageLimit(10);


        // The label starts as Next when there is more than one tab and as Continue for a single
        // passenger; onPageSelected keeps it current and the confirm button compares against it.
        if (tabLayout.getTabCount() > 1) {
            confirmButton.setText(getString(R.string.txtnext));

        } else {
            confirmButton.setText(getString(R.string.ll_continue));
        }


        // On a tab change the page left behind, lastSelectedPage, is validated, not the new one.
        // Valid: it is saved, as a personal profile for a guest without one or otherwise with
        // saveTravelerAtTab(false, ...). Invalid: the pager and tabs are sent back to it. For
        // example moving from tab 0 to tab 2 validates and saves tab 0, and the save's UI step
        // then sets lastSelectedPage to 2.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                AppLogger.e("_lastSelectedPage", "" + lastSelectedPage);

                boolean validForm = false;


                if (pagerAdapter.getFragment(lastSelectedPage).validateAllFields()) {
                    validForm = true;
                }


                if (validForm) {

                    if (isGuestWithoutProfile()) {
                        mProfileTravelerInfo currentTraveler = pagerAdapter.getFragment(0).buildProfileTraveler(-1);

                        savePersonalInfo(currentTraveler);
                    } else {

                        saveTravelerAtTab(false, lastSelectedPage);
                    }
                } else {
                    pager.setCurrentItem(lastSelectedPage);
                    tabLayout.getTabAt(lastSelectedPage).select();

                }
                // Runs whether or not the save or the move back happened, and always uses the tab
                // that was tapped.
                pagerAdapter.getFragment(tab.getPosition()).loadSuggestions();
                pagerAdapter.getFragment(tab.getPosition()).loadTravellers();

                AppLogger.e("_lastSelectedPage", "" + lastSelectedPage);

            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This second page listener runs alongside the tab sync listener added above; it reloads
        // the page's data, updates its tab title and sets the button to Next on every page but the
        // last, where it reads Continue.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.fragments.get(position).loadSuggestions();
                pagerAdapter.fragments.get(position).loadTravellers();
                pagerAdapter.fragments.get(position).updateTabTitle();

                if (position < (pager.getAdapter().getCount() - 1)) {
                    confirmButton.setText(getString(R.string.txtnext));
                } else {
                    confirmButton.setText(getString(R.string.ll_continue));
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Auth.CREDENTIALS_API);
        builder.build();

        // Multi-city add-ons start again from the first tab.
        if (SearchFlightActivity.isMultiCity)
            MultiCityAddonsActivity.currentTabPosition = 0;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Leaving this screen stops SearchFlightActivity from switching tabs.
     */
    @Override
    public void onPause() {
        super.onPause();
        SearchFlightActivity.isTabSwitchAllowed = false;
    }


    /**
     * Every return to this screen resets checkout, coupon, insurance and add-on state and empties
     * the per-booking carts and seat maps, so the cart steps start over after any traveller
     * change. The price bar is shown only when the fare total formats to a non-empty string, and
     * tapping it opens the cart view marked as coming from this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        DataService.getInstance().checkoutActive = false;


        TravelInsuranceActivity.insuranceSelected = false;

        DataService.getInstance().couponApplied = false;

        findViewById(R.id.buttonLayout).setVisibility(View.GONE);

        String price = FareCalculator.getInstance().formatTotal(false);
        if (price != null && !price.isEmpty()) {
            ((TextView) findViewById(R.id.txtTotalPrice)).setText(price);
            // The currency shown is taken from the first product built for the current passenger
            // counts.
            cyraZoTravelProductInfo products[] = FareCalculator.getInstance()
                    .buildProductArray(SearchFlightActivity.adultCount, SearchFlightActivity.childCount,
                            SearchFlightActivity.infantCount);
            if (products != null) {
                ((TextView) findViewById(R.id.txtCurrency)).setText(products[0].getPrice().getCurrency());
            }

            findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.buttonLayout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(appContext, CartActivityNew.class);
                    intent.putExtra("hide", true);
                    intent.putExtra("fromPaxScreen", true);
                    startActivity(intent);
                }
            });
        }

        // Add-on and seat carts from an earlier pass are emptied before the flow can start again.
        DataService.getInstance().productsByJourney = new HashMap<>();
        AddonsCartManager.INSTANCE.cartItems = new ArrayList<>();
        DataService.getInstance().seatCartsByTag = new HashMap<>();
        CartManager.getInstance().currentCart = new ArrayList<>();
        DataService.getInstance().cartList = new ArrayList<>();
        DataService.getInstance().selectedProducts = new ArrayList<>();
        DataService.getInstance().returnSeatSelections = new HashMap<>();
        DataService.getInstance().cartCounts = new HashMap<>();

        // Multi-city seats, like the other seat data below, survive only when offlineMode and
        // loaded are both true; if either is false they are recreated empty.
        if (!DataService.getInstance().offlineMode || !DataService.getInstance().loaded)
            DataService.getInstance().multiCityTravelerSeatsByTab = new HashMap<>();

        tabValidFlags = new HashMap<>();
        tabEditedFlags = new HashMap<>();
        tabOptionFlags = new HashMap<>();

        pendingContinue = false;

        isInsuranceFlow = false;


        CartActvity.exitedFromCart = false;

        // Since these three are set to null here, the checks just below always recreate them as
        // empty collections.
        DataService.getInstance().onwardSeatCodesByTrip = null;
        DataService.getInstance().returnSeatCodesByTrip = null;
        DataService.getInstance().multiCitySeatCodesByTab = null;

        if (DataService.getInstance().multiCitySeatCodesByTab == null
                || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded) {
            DataService.getInstance().multiCitySeatCodesByTab = new HashMap<>();
        }

        if (DataService.getInstance().onwardSeatCodesByTrip == null
                || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded) {
            DataService.getInstance().onwardSeatCodesByTrip = new ArrayList<>();
        }

        if (DataService.getInstance().returnSeatCodesByTrip == null
                || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded) {
            DataService.getInstance().returnSeatCodesByTrip = new ArrayList<>();
        }

        if (DataService.getInstance().returnSeatSelections == null
                || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded) {
            DataService.getInstance().returnSeatSelections = new HashMap<>();
        }

        // When offlineMode and loaded are both true, onwardSeatSelections and the two traveller
        // seat lists below keep their contents; returnSeatSelections was already recreated earlier
        // in this method.
        if (DataService.getInstance().onwardSeatSelections == null
                || !DataService.getInstance().offlineMode || !DataService.getInstance().loaded) {
            DataService.getInstance().onwardSeatSelections = new HashMap<>();
        }

        DataService.getInstance().cartCounts = new HashMap<>();

        if ((!DataService.getInstance().offlineMode || !DataService.getInstance().loaded)) {

            DataService.getInstance().onwardTravelerSeatsByTrip = new ArrayList<>();
            DataService.getInstance().returnTravelerSeatsByTrip = new ArrayList<>();
            DataService.getInstance().returnSeatSelections = new HashMap<>();
            DataService.getInstance().onwardSeatSelections = new HashMap<>();
        }

        DataService.getInstance().returnCoolSeatProducts = new ArrayList<>();
        DataService.getInstance().productListExtra = new ArrayList<>();


        AddOnsActivity.addonsRefreshed = false;
        AddOnsActivity.addonsSubmitted = false;
        DataService.getInstance().idMap = new HashMap<>();

        // Any failure to set the screen name is ignored.
        try {

            MyApplication.setScreenName("Passenger Info Form Screen");

        } catch (Exception e) {

        }
        // addonsCartCount is reset to 1 here. insuranceSelected was set false above in this
        // method, so the increment never runs.
        DataService.getInstance().addonsCartCount = 1;
        if (TravelInsuranceActivity.insuranceSelected) {
            DataService.getInstance().addonsCartCount++;
        }
    }

    /**
     * Asks for insurance for the sorted travellers and the customer profile; a reply on the
     * find-insurance path is handled in the TypedMap array overload, which calls
     * proceedAfterInsurance.
     */
    @Override
    public void processResponse() {
        InsuranceSearcher.getInstance().findInsurance(responseListener, CartHelper.getInstance().getSortedTravelers(),
                MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()));
    }

    /**
     * Any profile-service error map is shown as the generic error popup, whatever it contains.
     */
    @Override
    public void processResponse(TypedMap<String, Object> data, HttpClient request, mProfile client) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                        findViewById(R.id.lltravelerinfomain), 0
                );
            }
        });
    }

    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> list, PaymentSession client) {

    }

    @Override
    public void processResponse(mPointTxnInfo transaction, int id) {

    }

    /**
     * Routes a planner reply by its URL path: clear-cart adds the travel products to the cart,
     * find-insurance continues with proceedAfterInsurance, and any other path is an error whose
     * code picks the message. A failed save-traveler marks its tab "fail", and a save-profile
     * reply, whatever its data, clears the stored profile preferences. None of the path handling
     * in the first group runs when data is null or empty.
     */
    @Override
    public void processResponse(final TypedMap<String, Object>[] data, final HttpClient request, PlannerContext client) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (data != null) {
                    if (data.length > 0) {

                        if (request.url.getPath().equals("/cyrazo/clear-cart")) {


                            // Logged-in users with no booking-only travellers book the profile's
                            // travellers list itself before the products are added.
                            if (MyApplication.getInstance().get_profileIsLogin(appContext)
                                    && (DataService.getInstance().bookingTravelers == null || DataService.getInstance().bookingTravelers.size() == 0)) {
                                DataService.getInstance().bookingTravelers = DataService.getInstance().travelers;
                            }
                            CyrazoManager.getInstance().listener = responseListener;
                            try {
                                CartHelper.getInstance().addTravelProductsToCart();
                            } catch (Exception e) {
                                AppLogger.d("TravellerInfo : Something wrong", e.getMessage());
                                new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.addtocarterr),
                                        findViewById(R.id.lltravelerinfomain), 0
                                );
                            }

                        } else if (request.url.getPath().equals("/cyrazo/find-insurance")) {


                            proceedAfterInsurance();

                        } else {

                            // A reply on any other path counts as a failure: loading is hidden and
                            // an error popup is always shown.
                            CommonHelper.getInstance().hideLoading();
                            try {
                                // Codes 1, 2 and 93 map to the login-required, token-expired and
                                // profile-exists messages; any other code, a missing code or one
                                // that does not parse as an integer shows the generic message.
                                if (data[0].get("code") != null) {
                                    if (Integer.parseInt(data[0].get("code").toString()) == 1) {
                                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.error_msg_login_require),
                                                findViewById(R.id.lltravelerinfomain), 0
                                        );

                                    } else if (Integer.parseInt(data[0].get("code").toString()) == 2) {
                                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.error_msg_token_expired),
                                                findViewById(R.id.lltravelerinfomain), 0
                                        );

                                    } else if (Integer.parseInt(data[0].get("code").toString()) == 93) {

                                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.error_msg_profile_exists),
                                                findViewById(R.id.lltravelerinfomain), 0
                                        );
                                    } else {
                                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                                                findViewById(R.id.lltravelerinfomain), 0
                                        );
                                    }
                                } else {

                                    new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                                            findViewById(R.id.lltravelerinfomain), 0
                                    );
                                }
                            } catch (Exception e) {
                                new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                                        findViewById(R.id.lltravelerinfomain), 0
                                );
                                e.printStackTrace();
                            }


                            // The "fail" tag blocks the Continue check in the traveller-save reply
                            // and makes saveTravelerAtTab treat the tab as having no ID; a later
                            // successful save can overwrite it with a real ID.
                            if (request.url.getPath().equals("/mprofile/save-traveler")) {
                                tabLayout.getTabAt(pendingTabPosition).setTag("fail");


                                // Later replies target the page that lastSelectedPage names at
                                // this point.
                                pendingTabPosition = lastSelectedPage;


                            }
                        }
                    }
                }

                // Checked outside the data guards, so it runs even for a null or empty reply.
                if (request.url.getPath().equals("/mprofile/save-profile")) {
                    MyApplication.getInstance().clearProfilePreference(appContext);

                    pendingTabPosition = lastSelectedPage;
                }
            }
        });
    }

    /**
     * After the personal profile is saved, the first tab is saved as a traveller with shouldSave
     * true, which can lead straight to the cart step.
     */
    @Override
    public void processResponse(mProfilePersonalInfo accountInfo, HttpClient request, mProfile client) {

        saveTravelerAtTab(true, 0);

    }

    @Override
    public void processResponse(mProfileAddressInfo[] data, HttpClient request, mProfile client) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travelers, HttpClient request, mProfile client) {

    }

    /**
     * Handles a saved traveller: it tags the pending tab with the new ID, updates the logged-in
     * guest flags and, if Continue was pressed, checks every tab for "fail" before starting the
     * cart step or showing the all-travellers error.
     */
    @Override
    public void processResponse(final mProfileTravelerInfo traveler, HttpClient request, mProfile client) {


        final cyraZoTravelerInfo item = ProfileService.getInstance().toRetailTraveler(traveler);
        final boolean isGuest = traveler.getGuest();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // update view tag; a tab marked "fail" by an earlier save takes the saved ID
                if (tabLayout.getTabAt(pendingTabPosition).getTag() == null ||

                        tabLayout.getTabAt(pendingTabPosition).getTag().toString().equalsIgnoreCase("fail")
                                ||
                                Integer.parseInt(tabLayout.getTabAt(pendingTabPosition).getTag().toString()) == -1) {

                    // Reached only for a null, "fail" or "-1" tag, which becomes for example "57"
                    // when the reply carries ID 57; the "fail" test comes before parseInt, so that
                    // tag never reaches parsing, and an existing ID such as "42" is left as it is.
                    tabLayout.getTabAt(pendingTabPosition).setTag("" + item.getID());
                }


                pendingTabPosition = lastSelectedPage;
            }
        });


        // Logged in only: records whether the saved traveller is a guest, 1 for a guest and 2
        // otherwise, against a tab; a flag already at 0 is left unchanged.
        if (MyApplication.getInstance().get_profileIsLogin(appContext)) {

            if (tabLayout.getTabCount() == tabLayout.getSelectedTabPosition()) {
                int data = tabGuestFlags.get(tabLayout.getSelectedTabPosition() - 1);

                if (isGuest) {

                    tabGuestFlags.put(tabLayout.getSelectedTabPosition() - 1, 1);
                } else {
                    tabGuestFlags.put(tabLayout.getSelectedTabPosition() - 1, 2);
                }


            } else {

                // A page with no entry, for example when tabGuestFlags was created by an earlier
                // session with fewer tabs, is treated like the default of 1.
                if (tabGuestFlags == null) {
                    tabGuestFlags = new HashMap<>();
                }
                Integer guestFlag = tabGuestFlags.get(lastSelectedPage);
                if (guestFlag == null || guestFlag != 0) {


                    if (isGuest) {

                        tabGuestFlags.put(lastSelectedPage, 1);
                    } else {
                        tabGuestFlags.put(lastSelectedPage, 2);
                    }
                }
            }
        }


        // Consumed once, so only the save reply that follows a Continue press checks the tags.
        if (pendingContinue) {


            pendingContinue = false;


            boolean isSuccess = true;

            // A single "fail" tag stops the continue, and the remaining tabs are not checked.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

                // This loop reads tags from the TabLayout.Tab objects that the save callbacks tag
                // with IDs or "fail".
                if (tabLayout.getTabAt(i).getTag() != null
                        && tabLayout.getTabAt(i).getTag().toString().equalsIgnoreCase("fail")) {

                    isSuccess = false;
                    break;
                }
            }
            // With no tab tagged "fail" the cart is cleared and the cart chain starts; otherwise
            // the errortravelerall message is shown and nothing is sent.
            if (isSuccess) {

                startProfileSave();
            } else {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errortravelerall),
                                findViewById(R.id.lltravelerinfomain), 0
                        );
                    }
                });

            }
        }

    }

    @Override
    public void processResponse(mProfileAddressInfo address, HttpClient request, mProfile client) {

    }

    @Override
    public void processResponse(boolean status, ArrayList<mPointCardInfo> cards) {

    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession client, int cost) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] trafficList, HttpClient request, PlannerContext client) {

    }

    /**
     * A travel-products reply continues the booking through proceedAfterInsurance.
     */
    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient request, PlannerContext client) {
        proceedAfterInsurance();
    }

    @Override
    public void processResponse(Boolean success, HttpClient request, PlannerContext client) {

    }

    /**
     * Hides the loading indicator for any failed request but shows the error popup only when the
     * request's retryCount is exactly 1; a count of 0 or 2 shows nothing.
     */
    @Override
    public void processResponse(Exception error, final HttpClient request, PlannerContext client) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                CommonHelper.getInstance().hideLoading();
                try {
                    if (request.retryCount == 1) {

                        new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                                findViewById(R.id.lltravelerinfomain), 0
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Handles a planner reply carrying a code and message. It records the current passengers on
     * the current recent search and asks for confirmation when that search is a duplicate booking;
     * then, or straight away if it is not, it chooses by path: get-addons opens the cart with
     * payment shown, add-to-cart shows the error popup, and any other path opens the add-on home
     * with an empty product list for journey 1. Cancelling the prompt stays on this screen.
     */
    @Override
    public void processResponse(final HttpClient request, PlannerContext client, int code, String message) {
        // redirect to pages
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                CommonHelper.getInstance().hideLoading();
                try {


                    // The passenger count in the warning is the number of travellers that
                    // converted without error.
                    RealmList<RealmPassengerDetails> passengers = buildPassengerList(TravellerInfoActivity.this);

                    RecentSearchManager.getInstance().updatePassengerDetails
                            (RecentSearchManager.getInstance().getCurrentItinerary()
                                            .getKey()
                                    , passengers
                            );


                    if (RecentSearchManager.getInstance().isDuplicate
                            (RecentSearchManager.getInstance().getCurrentItinerary()
                                            .getKey())) {


                        String msg = "You already have a booking made for this date and flight for " + passengers.size() + " passengers - are you sure you want to proceed with this new booking?";

                        CommonHelper.getInstance().showExitConfirmDialog("Alert!!", msg, TravellerInfoActivity.this, new CommonHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {


                                // get-addons goes to the cart only for one-way trips; return and
                                // multi-city bookings fall through to the add-on home with empty
                                // products.
                                if (request.url.getPath().equals("/cyrazo/get-addons") && !SearchFlightActivity.isReturnJourney && !SearchFlightActivity.isMultiCity) {
                                    Intent intent = new Intent(TravellerInfoActivity.this, CartActivityNew.class);
                                    intent.putExtra("showpay", true);
                                    intent.putExtra("isaddonview", false);
                                    startActivity(intent);

                                } else if (request.url.getPath().equals("/cyrazo/add-to-cart")) {

                                    new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                                            findViewById(R.id.lltravelerinfomain), 0
                                    );
                                } else {

                                    DataService.getInstance().productsByJourney = new HashMap<>();
                                    DataService.getInstance().productsByJourney.put(1, new ArrayList<cyraZoTravelProductInfo>());

                                    Intent intent = new Intent(TravellerInfoActivity.this, AddonsHomeActivity.class);
                                    intent.putExtra("isshowingonward", true);
                                    startActivity(intent);

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {

                        // Same choice as the confirmed path above, taken when the search is not a
                        // duplicate.
                        if (request.url.getPath().equals("/cyrazo/get-addons") && !SearchFlightActivity.isReturnJourney && !SearchFlightActivity.isMultiCity) {
                            Intent intent = new Intent(TravellerInfoActivity.this, CartActivityNew.class);
                            intent.putExtra("showpay", true);
                            intent.putExtra("isaddonview", false);
                            startActivity(intent);

                        } else if (request.url.getPath().equals("/cyrazo/add-to-cart")) {

                            new ErrorPopup().showErrorPopup(TravellerInfoActivity.this, getString(R.string.errormsg),
                                    findViewById(R.id.lltravelerinfomain), 0
                            );
                        } else {


                            DataService.getInstance().productsByJourney = new HashMap<>();
                            DataService.getInstance().productsByJourney.put(1, new ArrayList<cyraZoTravelProductInfo>());

                            Intent intent = new Intent(TravellerInfoActivity.this, AddonsHomeActivity.class);
                            intent.putExtra("isshowingonward", true);
                            startActivity(intent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyInfo) {

    }


    /**
     * Handles the add-on products reply the same way: passengers are recorded on the current
     * recent search and a duplicate booking asks first. The products are stored under journey key
     * 1; one-way and return flows also copy them into firstJourneyProducts and open the add-on
     * home marked as onward, while multi-city stores them under tag 1 and opens it without that
     * extra. An empty array opens nothing, and any exception inside is printed.
     */
    @Override
    public void processResponse(final cyraZoTravelProductInfo[] products) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                CommonHelper.getInstance().hideLoading();
                try {


                    RealmList<RealmPassengerDetails> passengers = buildPassengerList(TravellerInfoActivity.this);

                    RecentSearchManager.getInstance().updatePassengerDetails
                            (RecentSearchManager.getInstance().getCurrentItinerary()
                                    .getKey()
                            , passengers
                    );


                    if (RecentSearchManager.getInstance().isDuplicate
                            (RecentSearchManager.getInstance().getCurrentItinerary()
                                    .getKey())) {


                        String msg = "You already have a booking made for this date and flight for " + passengers.size() + " passengers - are you sure you want to proceed with this new booking?";

                        CommonHelper.getInstance().showExitConfirmDialog("Alert!!", msg, TravellerInfoActivity.this, new CommonHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                                DataService.getInstance().productsByJourney = new HashMap<>();
                                // Journey key 1 holds the products for the first or only journey.
                                // In one-way and return flows they are also copied into
                                // firstJourneyProducts, which proceedAfterInsurance checks before
                                // opening add-ons.
                                DataService.getInstance().productsByJourney.put(1, new ArrayList<>(Arrays.asList(products)));

                                if (!SearchFlightActivity.isMultiCity) {

                                    DataService.getInstance().firstJourneyProducts = new ArrayList<>();
                                    for (int i = 0; i < products.length; i++) {
                                        DataService.getInstance().firstJourneyProducts.add(products[i]);
                                    }

                                    if (DataService.getInstance().firstJourneyProducts != null && DataService.getInstance().firstJourneyProducts.size() > 0) {
                                        Intent intent = new Intent(TravellerInfoActivity.this, AddonsHomeActivity.class);
                                        intent.putExtra("isshowingonward", true);
                                        startActivity(intent);
                                    }
                                } else {

                                    // Multi-city keeps the raw array under tag 1 in
                                    // addonProductsByTag.
                                    DataService.getInstance().addonProductsByTag = new HashMap<>();
                                    DataService.getInstance().addonProductsByTag.put(1, products);
                                    if (products != null && products.length > 0) {
                                        Intent intent = new Intent(TravellerInfoActivity.this, AddonsHomeActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {

                        // Not a duplicate: the same storage and navigation as the confirmed path
                        // above.
                        DataService.getInstance().productsByJourney = new HashMap<>();
                        DataService.getInstance().productsByJourney.put(1, new ArrayList<>(Arrays.asList(products)));

                        if (!SearchFlightActivity.isMultiCity) {

                            DataService.getInstance().firstJourneyProducts = new ArrayList<>();
                            for (int i = 0; i < products.length; i++) {
                                DataService.getInstance().firstJourneyProducts.add(products[i]);
                            }

                            if (DataService.getInstance().firstJourneyProducts != null && DataService.getInstance().firstJourneyProducts.size() > 0) {
                                Intent intent = new Intent(TravellerInfoActivity.this, AddonsHomeActivity.class);
                                intent.putExtra("isshowingonward", true);
                                startActivity(intent);
                            }

                        } else {

                            DataService.getInstance().addonProductsByTag = new HashMap<>();
                            DataService.getInstance().addonProductsByTag.put(1, products);

                            if (products != null && products.length > 0) {
                                Intent intent = new Intent(TravellerInfoActivity.this, AddonsHomeActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });

    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {

    }
}
