/*
 * Builds one tab per multi-city journey and lets the user review add-on products for each, then
 * turns the selections into cart items. onCreate labels the tabs from the SearchCriteria journeys
 * and starts a chain of product requests: each product-array callback stores the result for the
 * current tag and requests the next one. updateTabState chooses between the product list and the
 * error panel for a tab, and sets the confirm button's label and enabled state. Confirm either
 * moves to the next tab, resends cart items, or calls submitCart. The no-argument processResponse
 * then opens booking details or the cart, or shows an error. State is shared through the
 * DataService, CartManager and SearchCriteria singletons and through static fields.
 */
package com.valrelor.od.app.activity.ComfortKitMYB;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.valrelor.od.app.activity.MultiCityAddonsActivity;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.TravelInsuranceActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.utility.Constants;

import app.util.Helpers;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ResultCallback;

import app.cart.CyrazoManager;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.SearchCriteria;

import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;

import app.helpers.AppHelpers;

import app.http.response.HttpClient;

import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import app.myb.addon.MulticityCartListener;
import app.myb.addon.MulticityTabListener;

import app.boarding.ItineraryHelper;
import app.boarding.NavigationMenu;

import app.ui.adapter.PassengerComfortKitAdapter;
import app.ui.adapter.TripRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

/**
 * Acts as the ResultCallback for its own product and cart requests, so every response for this
 * screen comes back through the processResponse overloads below.
 */
public class SelectComfortKitMulticityActivity extends FragmentActivity implements View.OnClickListener, ResultCallback {

    /**
     * Static, so every instance shares one tab strip reference. updateTabState and onClick read
     * its selection and tab count.
     */
    public static TabLayout tabLayout;

    public ImageView backImage;
    public ImageView cartImage;
    public ImageView menuImage;
    /**
     * Static like tabLayout. Its text decides what a confirm click does, because onClick compares
     * it with the "next flight" label.
     */
    public static Button confirmButton;
    public Context context;
    public RecyclerView tripsRecyclerView;
    public PassengerComfortKitAdapter tabAdapter;
    public List<TripRow> tabItems;

    public NavigationMenu drawerHelper;

    /**
     * Keyed first by journey tag and then by trip number as a string ("1", "2", …). submitCart
     * passes each value list to createCartItemsForTrip.
     */
    public static HashMap<String, HashMap<String, ArrayList>> groupedProducts = new HashMap<String, HashMap<String, ArrayList>>();

    public TextView cartCountView;

    public ArrayList<cyraZoCartItem> cartItems;
    /**
     * Tag of the journey whose products were last requested. The product-array callback stores its
     * result under this tag before advancing it.
     */
    public int currentFlight;

    /**
     * Callback passed to submitBookingWithTag and set as the CyrazoManager listener before cart
     * calls. It is always this activity.
     */
    public ResultCallback responseListener;
    /**
     * Index of the tab treated as current by updateTabState and by the "next flight" step.
     * onCreate resets it to 0 because it is static and would otherwise survive from an earlier
     * screen.
     */
    public static int selectedTab = 0;
    /**
     * One flag per tab, all false at creation. loadFlightProducts skips a tag whose flag (index
     * tag − 1) is already true.
     */
    public static ArrayList<Boolean> tabFlags;
    /**
     * Last list produced by filterComProducts. updateTabState and submitCart both overwrite it.
     */
    public ArrayList<cyraZoTravelProductInfo> productList = new ArrayList<>();

    /**
     * Sets up views and listeners, builds the tabs, and starts the first product request. tabFlags
     * must exist before loadFlightProducts runs, because that method indexes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfort_kit_sel_multicity);
        selectedTab = 0;
        tripsRecyclerView = (RecyclerView) findViewById(R.id.tripsMulticityRecyclerview);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());

        tripsRecyclerView.setLayoutManager(layoutManager);
        tripsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.context = this;

        tabLayout = findViewById(R.id.tablayout);
        drawerHelper = new NavigationMenu(this, this.context, true);
        backImage = (ImageView) findViewById(R.id.imgBack);
        cartImage = (ImageView) findViewById(R.id.imgCart);
        menuImage = (ImageView) findViewById(R.id.imgMenu);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        cartCountView = (TextView) findViewById(R.id.textcartcounts);

        backImage.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        menuImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        tabLayout.setOnTabSelectedListener(new MulticityTabListener(SelectComfortKitMulticityActivity.this));
        String offset = null;
        try {
            // The offset comes from the origin of journey tag 1 and is replaced by the timezone
            // property of the first trip origin of tag 0 when that property exists. Any exception
            // leaves offset as it was, possibly null, and the dates then use the plain Joda
            // pattern.
            offset = CommonHelper.getInstance().getTimeZoneOffset(SearchCriteria.getInstance().getJourneyByTag(1).getOrigin().getID());
            if (SearchCriteria.getInstance().getJourneyByTag(0).getTrips()[0].getOrigin().getProperties() != null && SearchCriteria.getInstance().getJourneyByTag(0).getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                offset = SearchCriteria.getInstance().getJourneyByTag(0).getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tags run from 1 to the criteria size, and null journeys add no tab. The tab count can
        // therefore be smaller than the criteria size.
        for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
            cyraZoJourneyInfo journey = SearchCriteria.getInstance().getJourneyByTag(i);
            if (journey != null) {
                String origin = journey.getTrips()[0].getOrigin().getShortName(PlannerContext.Region.us);
                String destination = journey.getTrips()[journey.getTrips().length - 1].getDestination().getShortName(PlannerContext.Region.us);
                // English-locale Joda format of the first departure, e.g. "05 Mar,Tue". When an
                // offset is known, the line below reformats the same instant in that zone with
                // SimpleDateFormat.
                String whenDate = DateTimeFormat.forPattern("dd MMM,EEE").withLocale(Locale.ENGLISH).print(journey.getTrips()[0].getDeparture().getTime());
                if (offset != null) {
                    whenDate = CommonHelper.getInstance().formatTimestampInZone(journey.getTrips()[0].getDeparture(), new SimpleDateFormat("dd MMM,EEE"), offset);
                }
                TabLayout.Tab addonsLayout = tabLayout.newTab();
                // Label has two lines, e.g. "AAA to BBB\n05 Mar,Tue", where the destination comes
                // from the journey's last trip.
                addonsLayout.setText(origin + " to " + destination + "\n" + whenDate);
                // Only the first tab added is selected, because the tab count is zero just for
                // that call.
                tabLayout.addTab(addonsLayout, tabLayout.getTabCount() == 0);
            }
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is the strip that holds the tab views. Each tab view gets a
            // minimum width of 100 px.
            View child = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            child.setMinimumWidth(100);
        }
        tabFlags = new ArrayList<>(tabLayout.getTabCount());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabFlags.add(false);
        }

        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);

        responseListener = this;

        // currentFlight is set to 1 and pre-incremented, so the first request is for tag 2 and
        // currentFlight is 2 when its response arrives.
        currentFlight = 1;
        loadFlightProducts(++currentFlight);

        SearchFlightActivity.isMultiCity = DataService.getInstance().syncing;
        // Starts a fresh pending cart. submitCart later fills it from groupedProducts.
        CartManager.getInstance().currentCart = new ArrayList<cyraZoCartItem>();
        confirmButton.setOnClickListener(this);

        Helpers.applySemiboldFont(context, confirmButton);
        productList = new ArrayList<>();

    }

    @Override
    public void processResponse(mProfileAddressInfo[] data, HttpClient client, mProfile profile) {

    }

    /**
     * Shows the generic add-to-cart error popup on the UI thread. The response data is not read.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] responseData, HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(context, getString(R.string.addtocarterr), findViewById(R.id.llParent), 0);

            }
        });
    }

    @Override
    public void processResponse(mProfileAddressInfo responseData, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo responseData, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo responseData, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] data, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(TypedMap<String, Object> responseData, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] responseData, HttpClient client, PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] responseData, HttpClient client, PlannerContext context) {

    }

    /**
     * Links the product request chain. It saves the array under currentFlight (e.g. 2), then
     * requests tag 3. This continues until loadFlightProducts sees a tag above the tab count and
     * stops. The current tab is then refreshed.
     */
    @Override
    public void processResponse(cyraZoTravelProductInfo[] responseData) {
        AppHelpers.getInstanceAfterInit().addonProductsByTag.put(currentFlight, responseData);
        loadFlightProducts(++currentFlight);

        // The index comes from MultiCityAddonsActivity's static tab position, not from this
        // screen's selectedTab.
        if (!tabFlags.get(MultiCityAddonsActivity.currentTabPosition))
            tabFlags.set(MultiCityAddonsActivity.currentTabPosition, true);

        updateTabState(selectedTab);

    }

    // One row per trip of the journey, titled "origin to destination".
    public static void populateTabs(SelectComfortKitMulticityActivity helper, cyraZoJourneyInfo journey) {
        // A null journey leaves helper.tabItems untouched. Otherwise the list is replaced with one
        // row per trip.
        if (journey != null) {
            helper.tabItems = new ArrayList<>();

            for (int i = 0; i < journey.getTrips().length; i++) {
                String origin = journey.getTrips()[i].getOrigin().getShortName(PlannerContext.Region.us);
                String dest = journey.getTrips()[i].getDestination().getShortName(PlannerContext.Region.us);
                // A backslash is appended and then removed by the substring below, so the title
                // ends up as exactly "AAA to BBB".
                String result = origin + " to " + dest + "\\";
                String replace = result.substring(0, result.length() - 1);
                TripRow tripRow = new TripRow();
                tripRow.title = replace;
                helper.tabItems.add(tripRow);
            }

        }
    }

    /**
     * Only hides the loader; the journey array is not used.
     */
    @Override
    public void processResponse(final cyraZoJourneyInfo[] responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    /**
     * Hides the loader and shows the server-supplied message in the error popup.
     */
    @Override
    public void processResponse(final HttpClient httpClient, PlannerContext plannerContext, int i, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                ErrorPopup errorPopup = new ErrorPopup();
                errorPopup.showErrorPopup(context, message, findViewById(R.id.llParent), 0);
            }
        });
    }

    /**
     * This and the following callbacks only hide the loader on the UI thread and ignore their
     * data.
     */
    @Override
    public void processResponse(final Boolean responseData, HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });

    }

    @Override
    public void processResponse(final boolean responseData, ArrayList<mPointCardInfo> cardsData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(mPointTxnInfo responseData, int responseType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(mPointAccountInfo data, ArrayList<mPointStoredCardInfo> cardInfos, PaymentSession paymentClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(mPointCardInfo data, PaymentSession paymentClient, int event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    /**
     * Runs after a cart call. It first hides the loader, then chooses one of three outcomes:
     * success, a resubmit, or an error.
     */
    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });


        // Counts as success only when no resubmit is pending and the server cart list exists with
        // at least as many items as the pending cart. For example, 3 server items against 2
        // pending passes, and 1 against 2 falls through to the error branch.
        if (!AddOnsActivity.resubmitCart && DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() >= CartManager.getInstance().currentCart.size()) {

            if (DataService.getInstance().offlineMode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().loaded = true;

                        // Items kept from an earlier cart are sent again, with this activity as
                        // listener. The booking-details screen below still opens without waiting
                        // for that call.
                        if (DataService.getInstance().previousCartList != null && DataService.getInstance().previousCartList.size() > 0) {
                            CommonHelper.getInstance().showLoading(SelectComfortKitMulticityActivity.this);
                            responseListener = SelectComfortKitMulticityActivity.this;
                            CyrazoManager.getInstance().listener = responseListener;
                            CartHelper.getInstance().sendCartItems(DataService.getInstance().previousCartList);
                        }

                        CartManager.getInstance().mergeItems();
                        // addonsCartCount is used here as the cart badge count. It grows by the size of
                        // the merged item list.
                        DataService.getInstance().addonsCartCount = DataService.getInstance().addonsCartCount + CartManager.getInstance().allItems.size();
                        // With a badge of 2 and a merged list of 3 items, the badge becomes 5.
                        cartCountView.setText("" + DataService.getInstance().addonsCartCount);

                        Intent intent = new Intent(context, BookingDetailsMBActivity.class);
                        intent.putExtra("isSuccess", true);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Online success runs on the calling thread and opens the cart with payment shown.
                // The add-on view flag comes from ItineraryHelper.
                Intent intent = new Intent(context, CartActvity.class);
                intent.putExtra("showpay", true);
                intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
                context.startActivity(intent);
            }

        } else if (AddOnsActivity.resubmitCart) {
            // The flag is cleared before submitCart so a second response does not resubmit again.
            // In offline mode nothing else happens.
            AddOnsActivity.resubmitCart = false;

            if (!DataService.getInstance().offlineMode) {
                submitCart();
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In offline mode the error appears in a dialog 20 px narrower than the
                    // display, using the exit-booking layout with the cancel control hidden. The
                    // OK action is handled by MulticityCartListener.
                    if (AppHelpers.getInstanceAfterInit().offlineMode) {
                        final Dialog dialog = new Dialog(SelectComfortKitMulticityActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final int dWidth = AppHelpers.getDisplayWidthPlus((WindowManager) SelectComfortKitMulticityActivity.this.getSystemService(Context.WINDOW_SERVICE), -20);
                        AppHelpers.configureDialog(dialog, dWidth, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, false);
                        String dialogString = getString(R.string.error_title);
                        Button dialogYes = (Button) dialog.findViewById(R.id.btnYes);
                        TextView dialogCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                        TextView dialogText = (TextView) dialog.findViewById(R.id.txtMsg);
                        TextView dialogTitle = (TextView) dialog.findViewById(R.id.alertTitle);
                        dialogTitle.setText(dialogString);
                        dialogText.setText(getString(R.string.lbl_addtocart_error));
                        dialogYes.setText(getString(R.string.btn_ok));
                        dialogCancel.setVisibility(View.GONE);
                        dialogYes.setOnClickListener(new MulticityCartListener(SelectComfortKitMulticityActivity.this, dialog));
                        dialog.show();
                    } else {
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(context, getString(R.string.addtocarterr), findViewById(R.id.llParent), 0);
                    }


                }
            });
        }

    }

    /**
     * Shows the generic add-to-cart error popup for a failed request. The exception itself is not
     * reported.
     */
    @Override
    public void processResponse(Exception e, HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(context, getString(R.string.addtocarterr), findViewById(R.id.llParent), 0);
            }
        });
    }

    /**
     * Only hides the loader; the order data is not used.
     */
    @Override
    public void processResponse(final cyraZoOrderInfo responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    /**
     * Returns a new list, in input order, of the products whose tag equals the given tag. An empty
     * input gives an empty list, a product with a null tag never matches, and a null tag throws.
     */
    public ArrayList<cyraZoTravelProductInfo> filterProductsByTag(ArrayList<cyraZoTravelProductInfo> products, String tag) {
        ArrayList<cyraZoTravelProductInfo> filteredProducts = new ArrayList<cyraZoTravelProductInfo>();
        for (int j = 0; j < products.size(); j++) {
            if (tag.equals(products.get(j).getTag())) {
                filteredProducts.add(products.get(j));
            }
        }
        return filteredProducts;
    }


    /**
     * All view changes run on the UI thread. The tab's journey and products are looked up by tag
     * position + 1, so tab 0 maps to tag 1.
     */
    public void updateTabState(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    cyraZoJourneyInfo journey = SearchCriteria.getInstance().getJourneyByTag(position + 1);
                    if (DataService.getInstance().addonProductsByTag.get(position + 1) != null) {
                        ArrayList<cyraZoTravelProductInfo> list = new ArrayList<cyraZoTravelProductInfo>(Arrays.asList(DataService.getInstance().addonProductsByTag.get(position + 1)));
                        productList = CartManager.getInstance().filterComProducts(list);
                        // The list is shown only when the filtered products are non-empty and at
                        // least one of them carries this journey's tag. Otherwise the error panel
                        // replaces it.
                        if (journey != null && productList != null && productList.size() > 0 && filterProductsByTag(productList, journey.getTag()).size() > 0) {
                            findViewById(R.id.llAncillaryError).setVisibility(View.GONE);
                            findViewById(R.id.tripsMulticityRecyclerview).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.llAncillaryError).setVisibility(View.VISIBLE);
                            findViewById(R.id.tripsMulticityRecyclerview).setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(R.id.llAncillaryError).setVisibility(View.VISIBLE);
                        findViewById(R.id.tripsMulticityRecyclerview).setVisibility(View.GONE);
                    }
                    // The passenger check uses the TabLayout's selected position, which can differ
                    // from the position argument. When it fails, the error panel shows the
                    // selection message and the button state is set here; when it passes, the
                    // button keeps its previous state.
                    if (!ItineraryHelper.INSTANCE.isPassengerSelected(tabLayout.getSelectedTabPosition() + 1)) {
                        findViewById(R.id.llAncillaryError).setVisibility(View.VISIBLE);
                        findViewById(R.id.tripsMulticityRecyclerview).setVisibility(View.GONE);
                        TextView textError = findViewById(R.id.textViewTitle);
                        textError.setText(getResources().getString(R.string.lbl_select_comfy_Kit_error));
                        // With 3 tabs, positions 0 and 1 get an enabled "next flight" button.
                        // Position 2 gets a disabled "confirm" at half opacity.
                        if (position < tabLayout.getTabCount() - 1) {
                            confirmButton.setText(getResources().getString(R.string.lbl_next_flight));
                            confirmButton.setEnabled(true);
                            confirmButton.setClickable(true);
                            confirmButton.setAlpha(1);
                        } else {
                            confirmButton.setText(getResources().getString(R.string.confirm));
                            confirmButton.setEnabled(false);
                            confirmButton.setClickable(false);
                            confirmButton.setAlpha((float) 0.5);
                        }
                    }
                } catch (Exception exception) {
                    // Any failure during the lookup shows the list and hides the error panel.
                    exception.printStackTrace();
                    findViewById(R.id.llAncillaryError).setVisibility(View.GONE);
                    findViewById(R.id.tripsMulticityRecyclerview).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * In offline mode, the badge shows the server cart size when it is not empty and stores that
     * size in addonsCartCount. Otherwise it shows the last addonsCartCount.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Drops items collected by an earlier confirm, so the cart-resend path starts empty.
        cartItems = new ArrayList<>();
        if (DataService.getInstance().offlineMode) {
            if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() > 0) {
                DataService.getInstance().addonsCartCount = DataService.getInstance().cartList.size();
                cartCountView.setText("" + DataService.getInstance().cartList.size());
            } else {
                cartCountView.setText("" + DataService.getInstance().addonsCartCount);
            }
        }

        // Refreshes the visible tab, since products or passenger selection may have changed on
        // another screen.
        updateTabState(selectedTab);


    }

    /**
     * Requests products for one tag only when the tag is within the tab count and its flag is
     * still false. The journey is re-resolved through JourneyFilter by tag and ID, and a null
     * result sends nothing. All travelers, the page index and the order number go with the
     * request, and the response returns to responseListener.
     */
    public void loadFlightProducts(final int productFlight) {
        try {
            // This bound ends the chain started in onCreate: with 3 tabs, the request for tag 4 is
            // never sent.
            if (productFlight <= tabLayout.getTabCount()) {
                if (!tabFlags.get(productFlight - 1)) {
                    cyraZoJourneyInfo journey = SearchCriteria.getInstance().getJourneyByTag(productFlight);
                    journey = JourneyFilter.getInstance().findJourney(productFlight + "", journey.getID());
                    if (journey != null) {
                        CartManager.getInstance().submitBookingWithTag(CartManager.getInstance().findProductByOriginAndTag(productFlight + "", journey.getTrips()[0].getOrigin().getID()), DataService.getInstance().travelerList.toArray(new cyraZoTravelerInfo[DataService.getInstance().travelerList.size()]), DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, responseListener);
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a null journey from SearchCriteria are caught, so the chain stops
            // silently at that tag.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMenu:
                drawerHelper.toggleDrawer(true);
                break;
            case R.id.imgCart:
                Intent cart = new Intent(this, CartActvity.class);
                // Payment is shown only when the server cart list is non-empty. The add-on view
                // flag is true in both cases.
                if (DataService.getInstance().cartList != null && DataService.getInstance().cartList.size() > 0) {
                    cart.putExtra("showpay", true);
                    cart.putExtra("isaddonview", true);
                } else {
                    cart.putExtra("showpay", false);
                    cart.putExtra("isaddonview", true);
                }

                startActivity(cart);
                break;
            case R.id.buttonConfirm:
                // With no connectivity the network error screen opens, and the code below still
                // runs afterward.
                if (NetworkUtils.getConnectivityStatus(context) == 0) {
                    Intent i = new Intent(context, NetworkErrorActivity.class);
                    startActivity(i);
                }
                responseListener = this;
                // The button's label is the only signal for the "next flight" action, which
                // selects the tab after selectedTab.
                if(confirmButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_next_flight))) {
                    tabLayout.getTabAt(selectedTab + 1).select();
                }
                else if (CartActvity.exitedFromCart) {
                    CartActvity.exitedFromCart = false;
                    if (cartItems == null)
                        cartItems = new ArrayList<>();

                    try {
                        cartItems.addAll(DataService.getInstance().cartList);
                        DataService.getInstance().cartList.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cartItems != null && cartItems.size() > 0) {
                        // The listener is set before showLoading and again after, so the resent
                        // items report back to this activity.
                        CyrazoManager.getInstance().listener = responseListener;

                        CommonHelper.getInstance().showLoading(SelectComfortKitMulticityActivity.this);
                        responseListener = SelectComfortKitMulticityActivity.this;
                        CyrazoManager.getInstance().listener = responseListener;
                        CartHelper.getInstance().sendCartItems(cartItems);
                    } else {
                        submitCart();
                    }


                } else {
                    submitCart();
                }
                break;
        }
    }

    // Rebuilds the pending cart from the comfort kit selections of every journey.
    public final void submitCart() {
        boolean isInsuranceProduct = false;
        boolean isInsuranceSelected = false;
        if(DataService.getInstance().cartList!=null) {
            for (int i = 0; i < DataService.getInstance().cartList.size(); i++) {
                // Insurance items survive only when the server cart already holds an AC-INS item
                // and TravelInsuranceActivity reports insurance as selected. Otherwise every
                // pending AC-INS item is removed.
                if (AppHelpers.skuContains(DataService.getInstance().cartList.get(i), "AC-INS")) {
                    isInsuranceProduct = true;
                    break;
                }
            }
        }
        try {
            if (isInsuranceProduct && TravelInsuranceActivity.insuranceSelected) {
                isInsuranceSelected = true;
            }
            if (!isInsuranceSelected) {
                for (int i = 0; i < CartManager.getInstance().currentCart.size(); i++) {
                    if (CartManager.getInstance().currentCart.get(i).getProduct().getSKU().contains("AC-INS")) {
                        CartManager.getInstance().currentCart.remove(i);
                        // Removing shifts the later items left, so the index steps back to check
                        // the item that moved into this slot.
                        i--;
                    }
                }
            } else {
                TravellerInfoActivity.isInsuranceFlow= false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CyrazoManager.getInstance().listener = responseListener;
        // Copies the cart, clears it, and re-adds every item whose SKU lacks AC-COM. Rebuilding
        // below then does not stack on earlier AC-COM items.
        ArrayList<cyraZoCartItem> cartItemsLocal = new ArrayList<>();
        cartItemsLocal.addAll(CartManager.getInstance().currentCart);
        CartManager.getInstance().currentCart.clear();
        for (int i = 0;i<cartItemsLocal.size();i++){
            if(!AppHelpers.skuContains(cartItemsLocal.get(i),"AC-COM"))
                CartManager.getInstance().currentCart.add(cartItemsLocal.get(i));
        }
        ArrayList<cyraZoCartItem> items = new ArrayList<>();
        for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
            try {
            cyraZoJourneyInfo journey = SearchCriteria.getInstance().getJourneyByTag(i);
            journey = JourneyFilter.getInstance().findJourney(i + "", journey.getID());
            if (DataService.getInstance().addonProductsByTag.get(i) != null) {
                ArrayList<cyraZoTravelProductInfo> list = new ArrayList<cyraZoTravelProductInfo>(Arrays.asList(DataService.getInstance().addonProductsByTag.get(i)));
                // When no array is stored for tag i, productList keeps whatever it held before
                // this iteration.
                productList = CartManager.getInstance().filterComProducts(list);
            }
                if (journey != null) {
                    HashMap<String, ArrayList> productMap = groupedProducts.get(journey.getTag());

                    if (productMap != null) {
                        ArrayList<cyraZoTravelProductInfo> prds = filterProductsByTag(productList, journey.getTag());
                        cyraZoTripInfo trips[] = null;

                        // Trips come from the first product group whose first product has at least
                        // one trip. If none qualifies, trips stays null, and the loop below
                        // throws, so the catch skips this journey.
                        for (int j = 0; j < journey.getProductGroups().length; j++) {
                            int t = journey.getProductGroups()[j].getProducts()[0].getTrips().size();
                            if (t != 0) {
                                trips = journey.getProductGroups()[j].getProducts()[0].getTrips().values().toArray(new cyraZoTripInfo[t]
                                );
                                break;
                            }
                        }
                        for (int j = 0; j < trips.length; j++) {
                            // Trip numbers are 1-based strings. With 2 trips and map keys "1" and
                            // "3", only trip 1 produces items, because key "3" is never checked.
                            if (productMap.get(((j + 1) + "")) != null) {
                                ArrayList twl = productMap.get((j + 1) + "");
                                items = CartManager.getInstance().createCartItemsForTrip(twl, prds, trips[j]);
                                for (int z = 0; z < items.size(); z++) {
                                    CartManager.getInstance().currentCart.add(items.get(z));
                                }
                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared here so a later confirm does not take the resend path by mistake.
        CartActvity.exitedFromCart = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty cart is sent with the loader shown and loaded set to false, and the
                // result arrives in the no-argument processResponse. An empty cart opens the cart
                // screen directly with payment shown.
                if (CartManager.getInstance().currentCart != null && CartManager.getInstance().currentCart.size() > 0) {

                    CommonHelper.getInstance().showLoading(context);
                    DataService.getInstance().loaded = false;
                    CartHelper.getInstance().submitCart(false);
                } else {
                    Intent intent = new Intent(context, CartActvity.class);
                    intent.putExtra("showpay", true);
                    intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
                    context.startActivity(intent);
                }
            }

        });
    }
}
