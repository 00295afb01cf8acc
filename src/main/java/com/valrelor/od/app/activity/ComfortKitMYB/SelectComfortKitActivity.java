/*
 * Lets the user choose comfort-kit add-ons for each flight leg, with one tab for the onward
 * journey and a second tab when a return journey exists. onCreate reads the journey groups from
 * JourneyFilter and DataService, labels the tabs and fills a RecyclerView with one row per trip.
 * The static showTab swaps the rows for a selected tab, counts products whose SKU contains AC-COM
 * and, the first time the return tab opens, asks CartManager for return-leg products. Confirming
 * rebuilds CartManager's currentCart by dropping every AC-COM item and adding items built from
 * AddOnsActivity's selection maps, then submits the cart or opens the cart screen. Replies come
 * back through the ResultCallback overloads, which hide the loading indicator and refresh whether
 * the list or the error panel shows, or, in the no-argument overload, choose the next screen.
 * tabLayout, confirmButton and both product lists are static, so every instance of this screen
 * shares them.
 */
package com.valrelor.od.app.activity.ComfortKitMYB;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.BookingDetailsMBActivity;
import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.ComfortKitSelectionActivity;
import com.valrelor.od.app.activity.FlightDetailsOLCIActivity;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.TravelInsuranceActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.CyrazoManager;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import app.listeners.ResultCallback;
import app.ui.adapter.ComfortKitAdapter;
import app.ui.adapter.TripRow;
import app.boarding.ItineraryHelper;
import app.boarding.NavigationMenu;
import app.myb.addon.CartCheckoutListener;
import app.myb.addon.ComfortKitLoader;
import app.myb.addon.ComfortKitTabListener;
import app.helpers.AppHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity passes itself as the ResultCallback for cart and booking requests; the profile and
 * payment overloads near the end have empty bodies.
 */
public class SelectComfortKitActivity extends Activity implements View.OnClickListener, ResultCallback {

    /**
     * Assigned to this in onCreate before the tabs are built, because createTabView inflates the
     * tab layout from it.
     */
    public Context context;
    public ImageView backImage, cartImage, menuImage;
    /**
     * Static, so a later instance of this screen replaces it and onResume looks it up again.
     * updateConfirmButton sets its text, and onClick compares that text to choose between
     * switching tabs and going on.
     */
    public static Button confirmButton;
    public cyraZoJourneyInfo onwardJourney, returnJourney;
    public TextView cartCountText;
    /**
     * Always this activity; it is handed to CartManager's submit methods in showTab and set as
     * CyrazoManager's listener before each cart submission.
     */
    public ResultCallback responseListener;
    /**
     * Static so that the static showTab can read the selected position directly, without going
     * through its activity argument.
     */
    public static TabLayout tabLayout;
    /**
     * Read by countComfortKits, updateListState and the confirm handler, which passes them to
     * filterComProducts; this class never assigns them.
     */
    public static ArrayList<cyraZoTravelProductInfo> onwardTravelProducts, returnTravelProducts;
    /**
     * The leg that new adapters are built for. refreshAdapter passes the current value to
     * ComfortKitAdapter, so it must be set before each refreshAdapter call.
     */
    public ComfortKitSelectionActivity.TripType selectionType;

    public RecyclerView tripsRecycler;
    /**
     * Rows for the leg being shown, one TripRow per trip; each build method replaces the list
     * rather than adding to it.
     */
    public List<TripRow> tabItems;
    public ComfortKitAdapter adapter;
    public LinearLayout errorLayout;
    /**
     * Number of products with AC-COM in their SKU for the shown leg. countComfortKits resets and
     * recounts it, and the product-array callback adds to it.
     */
    public int comfortKitCount = 0;
    // true until the return-leg products have been requested
    public boolean isDataLoaded = true;
    /**
     * Set once showTab has shown the onward tab; from then on updateListState keeps the onward
     * list visible even when there are no products.
     */
    public boolean isOnward = false;
    /**
     * Set once showTab has shown the return tab; updateListState shows the return list only when
     * this is set and returnTravelProducts is non-null.
     */
    public boolean isReturn = false;
    /**
     * Comfort-kit items that removeFromCart takes out of DataService's cartList, to be sent again
     * on confirm. onResume creates a fresh empty list, so the field is null until the first
     * onResume.
     */
    public ArrayList<cyraZoCartItem> persistenItems;
    /**
     * Set when the cart icon is tapped and cleared in onResume; while it is set, the no-argument
     * processResponse opens the cart screen after its other work.
     */
    public boolean isOpenCart = false;

    /**
     * Drawer Layout.
     */
    public NavigationMenu drawerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfort_kit_selection);
        // FOR_ONWARD picks ONWARD and FOR_RETURN picks RETURN, judged only by the key being
        // present. With neither key, or with no extras, the type is MUTLICITY. When a return
        // journey exists, the type is set to ONWARD again further down.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("FOR_ONWARD")) {
            boolean forOnward = getIntent().getExtras().getBoolean("FOR_ONWARD", false);
            selectionType = ComfortKitSelectionActivity.TripType.ONWARD;

        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("FOR_RETURN")) {
            selectionType = ComfortKitSelectionActivity.TripType.RETURN;
        } else {
            selectionType = ComfortKitSelectionActivity.TripType.MUTLICITY;
        }

        this.tripsRecycler = (RecyclerView) findViewById(R.id.tripsRecyclerview);
        // Rows are laid out as a vertical list with the default add and remove animations.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        tripsRecycler.setLayoutManager(linearLayoutManager);
        tripsRecycler.setItemAnimator(new DefaultItemAnimator());
        errorLayout = findViewById(R.id.llAncillaryError);

        cartCountText = (TextView) findViewById(R.id.textcartcounts);
        context = this;
        responseListener = this;
        tabLayout = findViewById(R.id.tablayout);
        drawerHelper = new NavigationMenu(SelectComfortKitActivity.this, context, true);
        backImage = findViewById(R.id.imgBack);
        cartImage = findViewById(R.id.imgCart);
        menuImage = findViewById(R.id.imgMenu);
        confirmButton = findViewById(R.id.buttonConfirm);
        backImage.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        menuImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // This runs before any tab exists, so getSelectedTabPosition returns -1 here and the
        // modified branch, which needs position 0, cannot be taken. The button starts as Confirm
        // and is enabled only if some selection list is non-empty.
        updateConfirmButton();

        // Region used for every short location name on this screen.
        PlannerContext.Region language = PlannerContext.Region.us;
        // Group "1" is the onward journey and "2" the return, each looked up by the id DataService
        // holds. A null return group means a one-way screen with a single tab.
        onwardJourney = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId);
        returnJourney = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId);
        TabLayout.Tab onwardTab = tabLayout.newTab();
        onwardTab.setCustomView(createTabView());
        tabLayout.addTab(onwardTab);
        if (returnJourney != null) {
            TabLayout.Tab returnTab = tabLayout.newTab();
            returnTab.setCustomView(createTabView());
            tabLayout.addTab(returnTab);
            // Each tab's date reads as a two-digit day, the English short month name and a
            // two-digit year, separated by spaces, all taken from that journey's departure.
            String stringonwardDayVal = new SimpleDateFormat("dd", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            String stringonwardMonthVal = new SimpleDateFormat("MMM", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            String stringonwardYearVal = new SimpleDateFormat("yy", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            String stringreturnDayVal = new SimpleDateFormat("dd", Locale.ENGLISH).format(returnJourney.getDeparture().getTime());
            String stringreturnMonthVal = new SimpleDateFormat("MMM", Locale.ENGLISH).format(returnJourney.getDeparture().getTime());
            String stringreturnYearVal = new SimpleDateFormat("yy", Locale.ENGLISH).format(returnJourney.getDeparture().getTime());
            // The trip counts give the index of each leg's last trip, so a tab reads from the
            // first trip's origin to the last trip's destination; a leg of three trips uses trips
            // 0 and 2.
            int onwardJourneyLength = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips().length;
            int returnJourneyLength = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId).getTrips().length;
            setTabLabels(0, stringonwardDayVal + " " + stringonwardMonthVal + " " + stringonwardYearVal, JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips()[0].getOrigin().getShortName(language),
                    JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips()[onwardJourneyLength - 1].getDestination().getShortName(language));
            setTabLabels(1, stringreturnDayVal + " " + stringreturnMonthVal + " " + stringreturnYearVal, JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId).getTrips()[0].getOrigin().getShortName(language),
                    JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId).getTrips()[returnJourneyLength - 1].getDestination().getShortName(language));
            // Each build replaces tabItems, and each refreshAdapter installs a fresh adapter.
            // After these four calls the adapter holds the onward rows, matching tab 0 that is
            // selected just below.
            buildReturnTabTitles();
            refreshAdapter();
            selectionType = ComfortKitSelectionActivity.TripType.ONWARD;
            buildOnwardTabTitles();
            refreshAdapter();
            // Tab 0 gets the pink text and arrow and tab 1 the white text and light arrow,
            // matching the selection made between these calls.
            highlightTab(0);
            tabLayout.getTabAt(0).select();
            resetTab(1);
            // Both tabs share the bar width equally.
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            // One-way journey: a single tab, labelled the same way as tab 0 above, on a white tab
            // background.
            int journeyLength = JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips().length;
            String stringonwardDayVal = new SimpleDateFormat("dd", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            String stringonwardMonthVal = new SimpleDateFormat("MMM", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            String stringonwardYearVal = new SimpleDateFormat("yy", Locale.ENGLISH).format(onwardJourney.getDeparture().getTime());
            setTabLabels(0, stringonwardDayVal + " " + stringonwardMonthVal + " " + stringonwardYearVal, JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips()[0].getOrigin().getShortName(language),
                    JourneyFilter.getInstance().findJourneyGroups("1", DataService.getInstance().onwardJourneyId).getTrips()[journeyLength - 1].getDestination().getShortName(language));
            highlightTab(0);
            tabLayout.getTabAt(0).select();
            tabLayout.setBackgroundResource(R.drawable.flight_tab_white);
            // In this branch the adapter is built with the selectionType chosen from the extras,
            // because only the two-tab branch sets it to ONWARD.
            buildOnwardTabTitles();
            refreshAdapter();
        }

        // The listener is attached only after the tabs exist and tab 0 is already selected, so
        // that earlier selection does not reach it; the selects at the end of onCreate happen with
        // it attached.
        ComfortKitTabListener tabListener = new ComfortKitTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
        // On the onward tab, products already held in firstJourneyProducts are loaded into the list.
        // updateListState then decides whether the list or the error panel shows, and it runs even
        // when there are no products.
        if (tabLayout.getSelectedTabPosition() == 0) {
            try {
                if (DataService.getInstance().firstJourneyProducts != null) {
                    // The shared list is copied into an array for ComfortKitLoader.
                    cyraZoTravelProductInfo[] products = DataService.getInstance().firstJourneyProducts.toArray(new cyraZoTravelProductInfo[DataService.getInstance().firstJourneyProducts.size()]);
                    if (products != null) {
                        // onCreate runs on the UI thread, so runOnUiThread runs the loader at once
                        // rather than queuing it, and the loader finishes before updateListState
                        // is called.
                        runOnUiThread(new ComfortKitLoader(this, products));
                    }
                    updateListState();
                } else {
                    updateListState();
                }
            } catch (Exception e) {
                // Any exception while loading is printed, and the screen goes on with whatever was
                // shown before it.
                e.printStackTrace();
            }
        }
        // Tab 0 is selected again now that the listener is attached, or the return tab when the
        // screen was reopened for the return leg.
        if (returnJourney != null && !getIntent().getBooleanExtra("isshowingonward", true)) {
            // Reached only when isshowingonward is explicitly false; a missing extra defaults to
            // true and gives the onward tab.
            tabLayout.getTabAt(1).select();
        } else {
            tabLayout.getTabAt(0).select();
        }

    }

    /**
     * Sets which of the trip list and the error panel shows for the selected tab. The work is
     * posted through runOnUiThread, so this may be called off the UI thread.
     */
    public final void updateListState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    // The onward list shows if the tab was opened, if onward products exist, or if
                    // firstJourneyProducts is non-empty. The return list shows only when the return tab
                    // was opened and return products exist.
                    if (isOnward || (onwardTravelProducts != null || (DataService.getInstance().firstJourneyProducts != null && DataService.getInstance().firstJourneyProducts.size() > 0))) {
                        tripsRecycler.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        tripsRecycler.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isReturn && returnTravelProducts != null) {
                        tripsRecycler.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        tripsRecycler.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The passenger check runs last and overrides the choice above. Tab position 0 or
                // 1 maps to leg 1 or 2, and when no passenger is selected for that leg the error
                // panel shows with the lbl_select_comfy_Kit_error text.
                if (!ItineraryHelper.INSTANCE.isPassengerSelected(tabLayout.getSelectedTabPosition() + 1)) {
                    tripsRecycler.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    TextView errorMsg = findViewById(R.id.textViewTitle);
                    errorMsg.setText(getResources().getString(R.string.lbl_select_comfy_Kit_error));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonConfirm:
                boolean processFurther = true;
                ArrayList<cyraZoCartItem> onwardResult = new ArrayList<>();
                ArrayList<cyraZoCartItem> returnResult = new ArrayList<>();
                // currentCart is created if missing, so the copy and clear below always have a
                // list to work on.
                if (CartManager.getInstance().currentCart == null) {
                    CartManager.getInstance().currentCart = new ArrayList<>();
                }
                // Every item whose SKU contains AC-COM is dropped from currentCart and the others
                // keep their order, because the kits are rebuilt from the selection maps below.
                // For example, seat, kit, bag becomes seat, bag, so kits from an earlier confirm
                // are not kept.
                ArrayList<cyraZoCartItem> tempList = new ArrayList<>();
                tempList.addAll(CartManager.getInstance().currentCart);
                CartManager.getInstance().currentCart.clear();
                for (int i = 0; i < tempList.size(); i++) {
                    if (!AppHelpers.skuContains(tempList.get(i), "AC-COM")) {
                        CartManager.getInstance().currentCart.add(tempList.get(i));
                    }
                }
                // On the onward tab, only onward selections are added.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    // The onward products pass through filterComProducts, and the result goes to
                    // createCartItems together with each selection list and its key.
                    ArrayList<cyraZoTravelProductInfo> filteredProducts = CartManager.getInstance().filterComProducts(onwardTravelProducts);
                    if (AddOnsActivity.onwardSelections != null && AddOnsActivity.onwardSelections.size() > 0) {
                        // Selection map keys must be integer strings. Each key is parsed with
                        // Integer.parseInt, and a non-numeric key throws NumberFormatException,
                        // which nothing here catches.
                        for (String key : AddOnsActivity.onwardSelections.keySet()) {
                            ArrayList list = AddOnsActivity.onwardSelections.get(key);
                            cyraZoJourneyInfo journeyInfo = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
                            ArrayList<cyraZoCartItem> result = CartManager.getInstance().createCartItems(list, filteredProducts, journeyInfo, Integer.parseInt(key));
                            // The loop body is empty: i advances only to the value copyListItemSum
                            // returns, so that call must return an index above i for the loop to
                            // end.
                            for (int i = 0; i < result.size(); i = AppHelpers.copyListItemSum(result, i, CartManager.getInstance().currentCart, i, 1)) {
                            }
                        }
                    }
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    ArrayList<cyraZoTravelProductInfo> filteredReturnProducts = CartManager.getInstance().filterComProducts(returnTravelProducts);
                    if (AddOnsActivity.returnSelections != null && AddOnsActivity.returnSelections.size() > 0) {
                        for (String key : AddOnsActivity.returnSelections.keySet()) {
                            ArrayList list = AddOnsActivity.returnSelections.get(key);
                            cyraZoJourneyInfo journeyInfo = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
                            ArrayList<cyraZoCartItem> result = CartManager.getInstance().createCartItems(list, filteredReturnProducts, journeyInfo, Integer.parseInt(key));
                            for (int i = 0; i < result.size(); i = AppHelpers.copyListItemSum(result, i, CartManager.getInstance().currentCart, i, 1)) {
                            }
                        }
                    }
                    final ArrayList<cyraZoTravelProductInfo> filteredOnwardProducts = CartManager.getInstance().filterComProducts(onwardTravelProducts);
                    if (AddOnsActivity.onwardSelections != null && AddOnsActivity.onwardSelections.size() > 0) {
                        for (String key : AddOnsActivity.onwardSelections.keySet()) {
                            ArrayList list = AddOnsActivity.onwardSelections.get(key);
                            cyraZoJourneyInfo journeyInfo = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
                            ArrayList<cyraZoCartItem> result = CartManager.getInstance().createCartItems(list, filteredOnwardProducts, journeyInfo, Integer.parseInt(key));
                            for (int i = 0; i < result.size(); i = AppHelpers.copyListItemSum(result, i, CartManager.getInstance().currentCart, i, 1)) {
                            }
                        }
                    }
                }

                // updateConfirmButton gives the button the lbl_return_flight text when the
                // itinerary is modified and tab 0 is selected. In that state, confirm keeps the
                // onward kits in currentCart and moves to the return tab instead of going on.
                if (confirmButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_return_flight))) {
                    processFurther = false;
                    tabLayout.getTabAt(1).select();
                }
                if (processFurther) {
                    // After a return from the cart screen, the comfort-kit items already in
                    // DataService's cartList for the first trip's origin of each leg are taken out
                    // and gathered into persistenItems.
                    if (CartActvity.exitedFromCart) {
                        removeFromCart(onwardJourney.getTrips()[0].getOrigin().getID(), "AC-COM");
                        if (returnJourney != null)
                            removeFromCart(returnJourney.getTrips()[0].getOrigin().getID(), "AC-COM");
                    }
                    // persistenItems must already exist, which onResume ensures. When kits were
                    // gathered, they are sent with sendCartItems and the case ends here without
                    // proceedToCart, leaving the next step to the replies on responseListener.
                    if (CartActvity.exitedFromCart && persistenItems.size() > 0) {
                        CommonHelper.getInstance().showLoading(this);
                        responseListener = this;
                        CyrazoManager.getInstance().listener = responseListener;
                        CartHelper.getInstance().sendCartItems(persistenItems);
                        break;
                    }
                    proceedToCart();
                }
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgCart:
                // Records that the cart was asked for, so a cart reply that arrives later also
                // opens the cart screen.
                isOpenCart = true;
                Intent cartIntent = new Intent(SelectComfortKitActivity.this, CartActvity.class);
                // The pay option is offered only when DataService's cartList has items; the add-on
                // view flag is true in both cases.
                if (DataService.getInstance().cartList == null || DataService.getInstance().cartList.size() <= 0) {
                    cartIntent.putExtra("showpay", false);
                    cartIntent.putExtra("isaddonview", true);
                } else {
                    cartIntent.putExtra("showpay", true);
                    cartIntent.putExtra("isaddonview", true);
                }
                startActivity(cartIntent);
                break;
            case R.id.imgMenu:
                drawerHelper.toggleDrawer(true);
                break;
            default:
                break;
        }
    }

    /**
     * Drops insurance items from currentCart unless insurance is both in DataService's cartList
     * and marked selected. It then submits currentCart, or opens the cart screen straight away
     * when there is nothing to submit.
     */
    public final void proceedToCart() {
        try {
            boolean isInsExist = false;
            if (DataService.getInstance().cartList != null) {
                for (int i = 0; i < DataService.getInstance().cartList.size(); i++) {
                    if (AppHelpers.skuContains(DataService.getInstance().cartList.get(i), "AC-INS")) {
                        isInsExist = true;
                        break;
                    }
                }
            }
            // Insurance items are kept only when an AC-INS item is already in cartList and
            // TravelInsuranceActivity.insuranceSelected is set; in that case
            // TravellerInfoActivity.isInsuranceFlow is cleared instead.
            if (!isInsExist || !TravelInsuranceActivity.insuranceSelected) {
                for (int cartIndex = 0; cartIndex < CartManager.getInstance().currentCart.size(); cartIndex++) {
                    if (CartManager.getInstance().currentCart.get(cartIndex).getProduct().getSKU().contains("AC-INS")) {
                        CartManager.getInstance().currentCart.remove(cartIndex);
                        // Stepping back after a removal keeps the index on the item that shifted
                        // into the freed slot. With currentCart A, INS, INS, B, both INS items go
                        // and A, B remain.
                        cartIndex--;
                    }
                }
            } else {
                TravellerInfoActivity.isInsuranceFlow = false;
            }
        } catch (Exception e) {
            // An exception here is printed, and the submission below still runs.
            e.printStackTrace();
        }

        responseListener = this;
        CyrazoManager.getInstance().listener = responseListener;
        // The flag is cleared before submitting, so the next confirm does not strip cartList
        // again.
        CartActvity.exitedFromCart = false;
        // A non-empty currentCart marks DataService as not loaded and is submitted with
        // submitCart(false), and the loading indicator shows until a reply callback hides it.
        if (CartManager.getInstance().currentCart != null && CartManager.getInstance().currentCart.size() > 0) {
            DataService.getInstance().loaded = false;
            CartHelper.getInstance().submitCart(false);
            if (CartManager.getInstance().currentCart != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.getInstance().showLoading(SelectComfortKitActivity.this);
                    }
                });
            }
        } else {
            // With nothing to submit, the cart screen opens directly with the pay option on.
            Intent cartIntent = new Intent(SelectComfortKitActivity.this, CartActvity.class);
            cartIntent.putExtra("showpay", true);
            cartIntent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
            startActivity(cartIntent);
        }
    }

    /**
     * For each traveller, removes from DataService's cartList the first item whose traveller id
     * matches, whose product's first trip starts at the given origin id, and whose SKU contains
     * skuValue ignoring case. At most one item goes per traveller, so a traveller with two
     * matching kits keeps one.
     */
    public void removeFromCart(int ID, String skuValue) {
        // Runs once per entry of FlightDetailsOLCIActivity.travellers but reads getSortedTravelers
        // at the same index, so that sorted list must have at least as many entries.
        for (int trav = 0; trav < FlightDetailsOLCIActivity.travellers.length; trav++) {
            cyraZoTravelerInfo traveler = CartHelper.getInstance().getSortedTravelers().get(trav);
            int travID = traveler.getID();
            if (DataService.getInstance().cartList != null) {
                for (int i = 0; i < DataService.getInstance().cartList.size(); i++) {
                    cyraZoCartItem item = DataService.getInstance().cartList.get(i);
                    cyraZoTravelProductInfo pi = (cyraZoTravelProductInfo) item.getProduct();
                    // The item's product must be a cyraZoTravelProductInfo; its first trip is
                    // found through the first key that getTripKeys returns.
                    cyraZoTripInfo trip1 = pi.getTrips().get(AppHelpers.getTripKeys(pi)[0]);
                    int tripID = trip1.getOrigin().getID();
                    if (item.getTraveler().getID() == travID && tripID == ID && item.getProduct().getSKU().toUpperCase().contains(skuValue.toUpperCase())) {
                        DataService.getInstance().cartList.remove(i);
                        // Only comfort-kit removals are kept for resending. Items with other SKUs
                        // are dropped from cartList outright, and the break right after the
                        // removal stops the scan of the shortened list.
                        if (skuValue.equalsIgnoreCase("AC-COM"))
                            persistenItems.add(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces tabItems with one TripRow per onward trip, in trip order, each titled from the
     * origin short name to the destination short name.
     */
    public final void buildOnwardTabTitles() {
        tabItems = new ArrayList<>();
        for (int index = 0; index < onwardJourney.getTrips().length; index++) {
            cyraZoLocationInfo tripOrigin = onwardJourney.getTrips()[index].getOrigin();
            PlannerContext.Region language = PlannerContext.Region.us;
            cyraZoLocationInfo tripDestination = onwardJourney.getTrips()[index].getDestination();
            // the trailing separator is cut off again below
            String tripTitle = tripOrigin.getShortName(language) + " to " + tripDestination.getShortName(language) + "\\";
            TripRow myTrip = new TripRow();

            // With origin AAA and destination BBB, the built string is AAA to BBB followed by one
            // backslash, and the substring leaves AAA to BBB.
            myTrip.title = tripTitle.substring(0, tripTitle.length() - 1);
            tabItems.add(myTrip);
        }
    }

    /**
     * Same as buildOnwardTabTitles but for the return journey, so returnJourney must be non-null.
     */
    public final void buildReturnTabTitles() {
        tabItems = new ArrayList<>();
        for (int index = 0; index < returnJourney.getTrips().length; index++) {
            cyraZoLocationInfo returnTripOrigin = returnJourney.getTrips()[index].getOrigin();
            PlannerContext.Region language = PlannerContext.Region.us;
            cyraZoLocationInfo returnTripDestination = returnJourney.getTrips()[index].getDestination();
            // the trailing separator is cut off again below
            String tripTitle = returnTripOrigin.getShortName(language) + " to " + returnTripDestination.getShortName(language) + "\\";
            TripRow myTrip = new TripRow();
            myTrip.title = tripTitle.substring(0, tripTitle.length() - 1);
            tabItems.add(myTrip);
        }
    }

    /**
     * Installs a new adapter on each call rather than updating the old one, so the list shows the
     * current tabItems and selectionType; callers build tabItems and set selectionType first.
     */
    public final void refreshAdapter() {
        adapter = new ComfortKitAdapter(this, tabItems, selectionType);
        tripsRecycler.setAdapter(adapter);
    }

    /**
     * Counts products whose SKU contains AC-COM. Position 0 reads the onward list and any other
     * position reads the return list, and a null list leaves the count at zero; for example, SKUs
     * AC-COM-1, AC-SEAT and AC-COM-2 give 2.
     */
    public final void countComfortKits(int tabPosition) {
        comfortKitCount = 0;
        if (tabPosition == 0 && onwardTravelProducts != null) {
            for (int index = 0; index < onwardTravelProducts.size(); index++) {
                if (onwardTravelProducts.get(index).getSKU().contains("AC-COM"))
                    comfortKitCount++;
            }
        } else if (tabPosition != 0 && returnTravelProducts != null) {
            for (int index = 0; index < returnTravelProducts.size(); index++) {
                if (returnTravelProducts.get(index).getSKU().contains("AC-COM"))
                    comfortKitCount++;
            }
        }
    }

    /**
     * Sets the confirm button's text and enabled state from the network status, the modified flag
     * and the selection maps.
     */
    public final void updateConfirmButton() {
        // When getConnectivityStatus returns 0, the network-error screen opens and the button
        // keeps its previous state.
        if (NetworkUtils.getConnectivityStatus(this) == 0) {
            startActivity(new Intent(this, NetworkErrorActivity.class));
        } else if (ItineraryHelper.INSTANCE.modified && tabLayout.getSelectedTabPosition() == 0) {
            // A modified itinerary on tab 0 always enables the button, labelled for the return
            // flight, whatever the selections hold.
            confirmButton.setText(this.getString(R.string.lbl_return_flight));
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setText(this.getString(R.string.confirm));
            // The button is enabled when any onward or return selection list is non-empty; null
            // and empty lists count as nothing selected. For example, onward {1: []} and return
            // {1: [kit]} enable it.
            boolean isVisible = false;
            if (AddOnsActivity.onwardSelections != null && AddOnsActivity.onwardSelections.size() > 0) {
                for (Map.Entry<String, ArrayList> entry : AddOnsActivity.onwardSelections.entrySet()) {
                    if (entry.getValue() != null) {
                        if (entry.getValue().size() > 0) {
                            isVisible = true;
                            break;
                        }
                    }
                }
            }
            if (AddOnsActivity.returnSelections != null && AddOnsActivity.returnSelections.size() > 0) {
                for (Map.Entry<String, ArrayList> entry : AddOnsActivity.returnSelections.entrySet()) {
                    if (entry.getValue() != null) {
                        if (entry.getValue().size() > 0) {
                            isVisible = true;
                            break;
                        }
                    }
                }
            }
            if (isVisible) {
                confirmButton.setEnabled(true);
                confirmButton.setClickable(true);
                confirmButton.setAlpha(1.0f);
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setClickable(false);
                // The disabled state is shown at half opacity.
                confirmButton.setAlpha(0.5f);
            }
        }
    }

    /**
     * Fills the date, origin and destination views of an existing tab's custom view. The tab must
     * have been given a view from createTabView, or the lookups find no views.
     */
    public final void setTabLabels(int tabPosition, String date, String origin, String destination) {
        View view = tabLayout.getTabAt(tabPosition).getCustomView();

        TextView txtDate = view.findViewById(R.id.txtDate);
        // All three views use the same semibold font asset, which is loaded from the assets once
        // per view.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtDate.setTypeface(font);
        txtDate.setText(date);
        TextView txtSource = view.findViewById(R.id.txtSource);
        TextView txtDestination = view.findViewById(R.id.txtDestination);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtSource.setTypeface(font1);
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtDestination.setTypeface(font2);

        txtSource.setText(origin);
        txtDestination.setText(destination);
    }

    /**
     * Inflates the addons_tab layout without a parent, for use as a tab's custom view;
     * setTabLabels fills in the text later.
     */
    public View createTabView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.addons_tab, null, false);
        TextView txtDate = inflate.findViewById(R.id.txtDate);
        TextView txtSource = inflate.findViewById(R.id.txtSource);
        TextView txtDestination = inflate.findViewById(R.id.txtDestination);
        return inflate;
    }

    /**
     * Shows the rows and list state for a tab position on the given activity: 0 for onward, 1 for
     * return, and any other value does nothing. It is static and reads the static tabLayout for
     * the passenger check, so tabLayout must belong to the same screen as the activity.
     */
    public static void showTab(SelectComfortKitActivity activity, int tabPosition) {
        switch (tabPosition) {
            case 0:
                // Order matters here: selectionType is set before refreshAdapter builds the
                // adapter, and the count is taken before the visibility choice below.
                activity.selectionType = ComfortKitSelectionActivity.TripType.ONWARD;
                activity.countComfortKits(tabPosition);
                activity.isOnward = true;
                activity.buildOnwardTabTitles();
                activity.refreshAdapter();
                // On the onward tab, the list shows only when at least one comfort kit exists.
                if (activity.comfortKitCount > 0) {
                    activity.tripsRecycler.setVisibility(View.VISIBLE);
                    activity.errorLayout.setVisibility(View.GONE);
                } else {
                    activity.tripsRecycler.setVisibility(View.GONE);
                    activity.errorLayout.setVisibility(View.VISIBLE);
                }
                // The leg number checked is tabLayout's selected position plus one, as in
                // updateListState.
                if (!ItineraryHelper.INSTANCE.isPassengerSelected(tabLayout.getSelectedTabPosition() + 1)) {
                    activity.tripsRecycler.setVisibility(View.GONE);
                    activity.errorLayout.setVisibility(View.VISIBLE);
                    TextView errorMsg = activity.findViewById(R.id.textViewTitle);
                    errorMsg.setText(activity.getResources().getString(R.string.lbl_select_comfy_Kit_error));
                }
                break;
            case 1:
                try {
                    activity.selectionType = ComfortKitSelectionActivity.TripType.RETURN;
                    activity.buildReturnTabTitles();
                    activity.refreshAdapter();
                    activity.isReturn = true;
                    // On the first visit to the return tab, return products are requested once;
                    // isDataLoaded is then cleared, so later visits only recount.
                    if (activity.isDataLoaded) {

                        // returnJourney is looked up again from group 2, and its first trip's
                        // origin id chooses the product.
                        activity.returnJourney = JourneyFilter.getInstance().findJourneyGroups("2", DataService.getInstance().returnJourneyId);
                        int originID = activity.returnJourney.getTrips()[0].getOrigin().getID();
                        CommonHelper.getInstance().showLoading(activity);
                        // Offline, the product found for the origin is submitted with
                        // submitBookingWithTag, together with DataService's traveller list, page
                        // index and order number. Online, submitBooking uses the sorted
                        // travellers. Both report to responseListener.
                        if (DataService.getInstance().offlineMode) {
                            cyraZoTravelProductInfo travelProduct = CartManager.getInstance().findProductByOrigin(originID);
                            if (travelProduct != null) {
                                CartManager.getInstance().submitBookingWithTag(CartManager.getInstance().findProductByOrigin(originID), DataService.getInstance().travelerList.toArray(new cyraZoTravelerInfo[DataService.getInstance().travelerList.size()]), DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, activity.responseListener);
                            } else {
                                // Offline with no product for that origin, nothing is requested,
                                // so the loading indicator is hidden here and the error panel is
                                // shown.
                                CommonHelper.getInstance().hideLoading();
                                activity.tripsRecycler.setVisibility(View.GONE);
                                activity.errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            CartManager.getInstance().submitBooking(CartManager.getInstance().findProductByOrigin(originID), CartHelper.getInstance().getSortedTravelers().toArray(new cyraZoTravelerInfo[0]), activity.responseListener);
                        }
                        activity.isDataLoaded = false;
                    } else {
                        // Later visits rely on returnTravelProducts and show the list only when it
                        // holds a comfort kit.
                        activity.countComfortKits(tabPosition);
                        if (activity.comfortKitCount > 0) {
                            activity.tripsRecycler.setVisibility(View.VISIBLE);
                            activity.errorLayout.setVisibility(View.GONE);
                        } else {
                            activity.tripsRecycler.setVisibility(View.GONE);
                            activity.errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!ItineraryHelper.INSTANCE.isPassengerSelected(tabLayout.getSelectedTabPosition() + 1)) {
                        activity.tripsRecycler.setVisibility(View.GONE);
                        activity.errorLayout.setVisibility(View.VISIBLE);
                        TextView errorMsg = activity.findViewById(R.id.textViewTitle);
                        errorMsg.setText(activity.getResources().getString(R.string.lbl_select_comfy_Kit_error));
                    }
                } catch (Exception e) {
                    // An exception anywhere in the return case is printed and the views keep their
                    // last state. A null return journey, for example, throws at the origin lookup.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks a tab as current with pink date, origin and destination text and the pink arrow. The
     * tab needs a custom view from createTabView.
     */
    public final void highlightTab(int tabPosition) {
        View view = tabLayout.getTabAt(tabPosition).getCustomView();

        TextView txtDate = view.findViewById(R.id.txtDate);
        TextView txtSource = view.findViewById(R.id.txtSource);
        TextView txtDestination = view.findViewById(R.id.txtDestination);

        txtDate.setTextColor(getResources().getColor(R.color.colorthemepink));
        txtSource.setTextColor(getResources().getColor(R.color.colorthemepink));
        txtDestination.setTextColor(getResources().getColor(R.color.colorthemepink));
        ImageView imgArrow = view.findViewById(R.id.imgArrow);
        imgArrow.setImageResource(R.mipmap.arrow_right_pink_icon);
    }

    /**
     * The opposite of highlightTab: white text and the light purple arrow.
     */
    public final void resetTab(int tabPosition) {
        View view = tabLayout.getTabAt(tabPosition).getCustomView();

        TextView txtDate = view.findViewById(R.id.txtDate);
        TextView txtSource = view.findViewById(R.id.txtSource);
        TextView txtDestination = view.findViewById(R.id.txtDestination);

        txtDate.setTextColor(getResources().getColor(R.color.colorWhite));
        txtSource.setTextColor(getResources().getColor(R.color.colorWhite));
        txtDestination.setTextColor(getResources().getColor(R.color.colorWhite));
        ImageView imgArrow = view.findViewById(R.id.imgArrow);
        imgArrow.setImageResource(R.mipmap.arrow_right_light_purple_icon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static views are taken over by a second instance of this screen (opened for the
        // return leg); coming back, they point at this screen's own again.
        tabLayout = findViewById(R.id.tablayout);
        confirmButton = findViewById(R.id.buttonConfirm);
        updateConfirmButton();
        // persistenItems is fresh on each resume, so kits gathered by an earlier confirm are not
        // sent twice. isOpenCart is cleared so that a later reply does not reopen the cart.
        persistenItems = new ArrayList<>();
        isOpenCart = false;
        // The cart count text is updated here only in offline mode; online, this method leaves it
        // unchanged.
        if (DataService.getInstance().offlineMode) {
            if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() > 0) {
                // In offline mode the cart count comes from addonsCartCount. It is set from the cart
                // list when the list has items, and otherwise the last stored value is shown.
                DataService.getInstance().addonsCartCount = DataService.getInstance().cartList.size();
                cartCountText.setText("" + DataService.getInstance().cartList.size());
            } else {
                cartCountText.setText("" + DataService.getInstance().addonsCartCount);
            }
        }
    }

    /**
     * Like most reply callbacks below, this hides the loading indicator and recomputes which of
     * the list and the error panel shows, on the UI thread.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] tickets, HttpClient httpClient, PlannerContext pointContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                updateListState();
            }
        });
    }

    /**
     * Error replies with a status code take the same path; this method does not show the error
     * message.
     */
    @Override
    public void processResponse(HttpClient httpClient, PlannerContext context, int statusCode, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                updateListState();
            }
        });
    }

    /**
     * Journey replies only hide the loading indicator and leave the list state as it is.
     */
    @Override
    public void processResponse(cyraZoJourneyInfo[] outboundJourneys) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });

    }

    /**
     * No-argument reply: it picks the next screen from the cart sizes, the pending-refresh flag,
     * the journey type, offline mode and the selected tab.
     */
    @Override
    public void processResponse() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
        // Success is judged by DataService's cartList holding at least as many items as
        // currentCart, for example 3 against 2, with no pending add-on refresh.
        if (!AddOnsActivity.pendingAddonRefresh && DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() >= CartManager.getInstance().currentCart.size()) {
            // Going on needs either a non-return search that is online or unmodified, or any tab
            // other than onward; otherwise a new instance of this screen opens on the return tab.
            if ((!SearchFlightActivity.isReturnJourney && (!DataService.getInstance().offlineMode || !ItineraryHelper.INSTANCE.modified)) || tabLayout.getSelectedTabPosition() != 0) {

                if (DataService.getInstance().offlineMode) {
                    // Offline, the screen marks the data loaded, resends previousCartList once,
                    // merges CartManager's items, adds the size of allItems to addonsCartCount and
                    // opens booking details with isSuccess.
                    DataService.getInstance().loaded = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // previousCartList is sent once and then set to null, so a later response
                            // does not send it again.
                            if (DataService.getInstance().previousCartList != null && DataService.getInstance().previousCartList.size() > 0) {
                                CommonHelper.getInstance().showLoading(SelectComfortKitActivity.this);
                                responseListener = SelectComfortKitActivity.this;
                                CyrazoManager.getInstance().listener = responseListener;
                                CartHelper.getInstance().sendCartItems(DataService.getInstance().previousCartList);
                                ArrayList<cyraZoCartItem> tempList = DataService.getInstance().cartList;
                                DataService.getInstance().previousCartList = null;
                                DataService.getInstance().addonsCartCount = DataService.getInstance().cartList.size();
                                cartCountText.setText("" + DataService.getInstance().addonsCartCount);
                            }
                            CartManager.getInstance().mergeItems();
                            // addonsCartCount grows by the size of allItems, so with 2 stored and
                            // 3 merged items the text shows 5.
                            DataService.getInstance().addonsCartCount = DataService.getInstance().addonsCartCount + CartManager.getInstance().allItems.size();
                            cartCountText.setText("" + DataService.getInstance().addonsCartCount);
                            Intent intent = new Intent(SelectComfortKitActivity.this, BookingDetailsMBActivity.class);
                            intent.putExtra("isSuccess", true);
                            startActivity(intent);
                        }
                    });

                } else {
                    // Online, the cart screen opens with the pay option, and the add-on view flag
                    // follows hasAddonItems.
                    Intent intent = new Intent(SelectComfortKitActivity.this, CartActvity.class);
                    intent.putExtra("showpay", true);
                    intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
                    startActivity(intent);
                }
            } else {
                // The new instance gets isshowingonward set to false, so its onCreate selects tab
                // 1.
                Intent intent = new Intent(SelectComfortKitActivity.this, SelectComfortKitActivity.class);
                intent.putExtra("isshowingonward", false);
                startActivity(intent);
            }
        } else if (AddOnsActivity.pendingAddonRefresh) {
            // A pending add-on refresh is consumed here. Online, it calls proceedToCart, which
            // sets this screen as the listener again and submits currentCart.
            AddOnsActivity.pendingAddonRefresh = false;
            if (!DataService.getInstance().offlineMode) {
                proceedToCart();
            }
        } else {
            // In any other case, an add-to-cart error shows: a one-button dialog offline, or an
            // ErrorPopup on llParent online.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Here the offline flag is read from the AppHelpers instance rather than from
                    // DataService.
                    if (AppHelpers.getInstanceAfterInit().offlineMode) {
                        SelectComfortKitActivity activity = SelectComfortKitActivity.this;
                        String title = activity.getString(R.string.error_title);
                        String message = SelectComfortKitActivity.this.getString(R.string.lbl_addtocart_error);
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        int width = AppHelpers.getDisplayWidthPlus((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE), -20);
                        AppHelpers.configureDialog(dialog, width, -2, R.layout.exit_booking_flow, false);
                        Button confirmbutton = (Button) dialog.findViewById(R.id.btnYes);
                        TextView cancelButton = (TextView) dialog.findViewById(R.id.txtCancel);
                        TextView msg = (TextView) dialog.findViewById(R.id.txtMsg);
                        TextView titleText = (TextView) dialog.findViewById(R.id.alertTitle);
                        titleText.setText(title);
                        msg.setText(message);
                        confirmbutton.setText(activity.getString(R.string.btn_ok));
                        // Cancel is hidden, so the dialog offers only the OK button, which
                        // CartCheckoutListener handles with the dialog.
                        cancelButton.setVisibility(View.GONE);
                        confirmbutton.setOnClickListener(new CartCheckoutListener(activity, dialog));
                        dialog.show();
                    } else {
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(SelectComfortKitActivity.this, getString(R.string.addtocarterr), SelectComfortKitActivity.this.findViewById(R.id.llParent), 0);
                    }
                }
            });
        }
        // This runs after whichever branch above was taken, so when the cart icon was tapped the
        // cart screen opens as well.
        if (isOpenCart) {
            Intent cartIntent = new Intent(SelectComfortKitActivity.this, CartActvity.class);

            cartIntent.putExtra("showpay", true);
            cartIntent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
            startActivity(cartIntent);
        }
    }

    /**
     * Failures that carry an exception take the same path as the other replies.
     */
    @Override
    public void processResponse(Exception ex, HttpClient httpClient, PlannerContext context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                updateListState();
            }
        });
    }

    /**
     * Order replies take the same path; the order itself is not used here.
     */
    @Override
    public void processResponse(final cyraZoOrderInfo orderInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                updateListState();
            }
        });
    }

    /**
     * Product replies with an HttpClient take the same path; the products themselves are not read
     * here.
     */
    @Override
    public void processResponse(cyraZoTravelProductInfo[] productInfos, HttpClient httpClient, PlannerContext context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                updateListState();
            }
        });
    }

    /**
     * Traffic replies take the same path as well.
     */
    @Override
    public void processResponse(cyraZoTrafficInfo[] trafficInfos, HttpClient httpClient, PlannerContext context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                updateListState();
            }
        });
    }

    /**
     * Product-array reply: on any tab other than the onward one, the comfort kits in it are
     * counted and, when there is at least one, loaded into the list.
     */
    @Override
    public void processResponse(final cyraZoTravelProductInfo[] productInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (tabLayout.getSelectedTabPosition() != 0) {
                    for (int i = 0; i < productInfos.length; i++) {
                        if (productInfos[i].getSKU().contains("AC-COM")) {
                            // The count is added to the existing comfortKitCount rather than reset
                            // first; from 0, two AC-COM products make it 2.
                            comfortKitCount++;
                        }
                    }
                    if (comfortKitCount > 0) {
                        tripsRecycler.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);

                        if (productInfos != null) {
                            // This runnable is already on the UI thread, so the loader runs at
                            // once, before updateListState.
                            runOnUiThread(new ComfortKitLoader(SelectComfortKitActivity.this, productInfos));
                        }
                        updateListState();
                    } else {
                        // With no comfort kit, the error panel shows and updateListState is not
                        // called.
                        tripsRecycler.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * This overload and the remaining profile, payment and search overloads have empty bodies, so
     * those replies change nothing on this screen.
     */
    @Override
    public void processResponse(mProfileAddressInfo addressInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo personalInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo travlerInfo, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> storedCardInfos, PaymentSession paymentSession) {

    }

    @Override
    public void processResponse(mPointCardInfo creditCardInfo, PaymentSession paymentSession, int PAYMENTMODE) {

    }

    @Override
    public void processResponse(mPointTxnInfo txnInfo, int PAYMENTMODE) {

    }

    @Override
    public void processResponse(TypedMap<String, Object> searchModifiers, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(Boolean isSuccess, HttpClient httpClient, PlannerContext pointContext) {

    }

    @Override
    public void processResponse(boolean isSuccess, ArrayList<mPointCardInfo> cards) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] addressInfos, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travlerInfoList, HttpClient httpClient, mProfile profile) {

    }
}
