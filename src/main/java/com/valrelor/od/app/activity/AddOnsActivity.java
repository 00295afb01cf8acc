package com.valrelor.od.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import app.boarding.AmountFormatter;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.helpers.AppHelpers;
import app.listeners2.AddOnsCartClickListener;
import app.listeners2.AddOnsInsuranceToggleListener;
import app.listeners2.AddOnsMealsClickListener;
import app.listeners2.AddOnsSeekBarListener;
import app.listeners2.AddOnsSnacksClickListener;
import app.listeners2.AddOnsSecondTabSnacksListener;
import app.listeners2.InsuranceLinkSpan;
import app.listeners2.PaidMealsClickListener;

/**
 * The first add-ons screen of the booking flow (baggage per traveller and direction, meals, snacks,
 * insurance), and the static add-on state the seat, meal, snack and comfort-kit screens share.
 */
public class AddOnsActivity extends FragmentActivity {

    public static int currentTripIndex, selectedJourneyTab, addOnsMode;
    public static boolean v1, isReturnTrip, isRedesignFlow, retrySubmit, resubmitCart, reloadCartRequested, pendingCartCheckout,
            pendingAddonsFlag, pendingAddonRefresh, openCartPending, addonsPending, onwardSeatsSelected, returnSeatsSelected,
            addonsLoaded, addonsDirty, addonsChanged, addOnsChanged, addOnsConfirmed, addOnsNeedRefresh, addonsReady,
            addonsRefreshed, addonsSubmitted, loadingAddons;
    public static cyraZoTravelProductInfo currentSeatProduct, travelProduct, addonProduct, addonProductAlt;
    public static ArrayList<cyraZoTravelProductInfo> onwardSeatProducts = new ArrayList<>(), returnSeatProducts = new ArrayList<>(),
            onwardProducts = new ArrayList<>(), returnProducts = new ArrayList<>(), snackProducts = new ArrayList<>(),
            mealProducts = new ArrayList<>(), filteredProducts = new ArrayList<>(), tabOneProducts = new ArrayList<>(),
            tabTwoProducts = new ArrayList<>(), travelProducts = new ArrayList<>(), retrievedAddonProductsOnward = new ArrayList<>(),
            retrievedAddonProductsreturn = new ArrayList<>(), outboundType = new ArrayList<>(), returnType = new ArrayList<>();
    public static HashMap<String, ArrayList> onwardSelections = new HashMap<>(), returnSelections = new HashMap<>(),
            onwardPaxMap = new HashMap<>(), returnPaxMap = new HashMap<>(), comfortKitSelections = new HashMap<>(),
            comfortKitBaggage = new HashMap<>(), addonSelectionMap = new HashMap<>(), addonSelectionMapAlt = new HashMap<>();
    public static HashMap<String, Object> selectedAddonsMap = new HashMap<>(), selectedAddonsCountMap = new HashMap<>(),
            selectedAddOnsMap = new HashMap<>(), selectedAddOnPricesMap = new HashMap<>(), seatsByPax = new HashMap<>(),
            mealsByPax = new HashMap<>();
    public static HashMap<Integer, cyraZoCartItem> onwardSeatCartItems = new HashMap<>(), returnSeatCartItems = new HashMap<>(),
            outboundItems = new HashMap<>(), returnItems = new HashMap<>();
    public static ArrayList<Long> outboundPrices = new ArrayList<>(), returnPrices = new ArrayList<>();
    public static ArrayList<cyraZoCartItem> snackItems = new ArrayList<>(), baggageItems = new ArrayList<>(), pendingAddons, pendingSeats;
    public static cyraZoTripInfo[] snackTrips, mealTrips, currentTrips;
    public static cyraZoJourneyInfo selectedJourney;
    public static cyraZoTravelerInfo selectedTraveller;
    public static View insuranceSummaryView;
    public static TextView insurancePriceView, cartCountView, totalView, smsView;

    public TabLayout tabLayout;
    public TextView countView, insuranceProduct, insuranceMessageView;
    public View insuranceDetailsView;
    public String insuranceUrl;
    public ArrayList<cyraZoCartItem> removedItems = new ArrayList<>();
    public ArrayList<TextView> outboundBaggageViews = new ArrayList<>(), returnBaggageViews = new ArrayList<>();
    public ArrayList<ArrayList<TextView>> baggageTextViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ons);
        tabLayout = findViewById(R.id.tablayout);
        countView = cartCountView = insuranceProduct = findViewById(R.id.textcartcount);
        totalView = findViewById(R.id.txtTotalPrice);
        smsView = findViewById(R.id.txtThankMessage);
        insuranceMessageView = findViewById(R.id.txtInsuranceMsg);
        insuranceDetailsView = findViewById(R.id.rlInsuranceDetails);
        insuranceSummaryView = findViewById(R.id.insPurchasedLayout);
        insurancePriceView = findViewById(R.id.txtInsurancePrice);
        // The terms link is in the insurance product's text (property 47), as on the insurance screen.
        String insuranceText = DataService.getInstance().productList == null ? null : DataService.getInstance().productList[0].getProperties().get(47);
        insuranceUrl = insuranceText != null && insuranceText.contains("http") ? insuranceText.substring(insuranceText.indexOf("http")).split("[<\"\\s]")[0] : "";
        tabLayout.addTab(tabLayout.newTab().setText(R.string.lbl_departure));
        if (SearchFlightActivity.isReturnJourney) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.lbl_return));
        }
        ArrayList<cyraZoTravelProductInfo> all = DataService.getInstance().firstJourneyProducts;
        if (all != null) {
            outboundType = CartManager.getInstance().filterBySku(byTag(all, "1"), "AC-BAG");
            returnType = CartManager.getInstance().filterBySku(byTag(all, "2"), "AC-BAG");
            tabOneProducts = travelProducts = onwardProducts = byTag(all, "1");
            tabTwoProducts = returnProducts = byTag(all, "2");
        }
        outboundPrices.clear();
        returnPrices.clear();
        LinearLayout bags = findViewById(R.id.llbaggage);
        baggageTextViews.add(new ArrayList<TextView>());
        baggageTextViews.add(new ArrayList<TextView>());
        for (int i = 0; i < getTravelers().size(); i++) {
            View row = getLayoutInflater().inflate(R.layout.addons_baggage_row, bags, false);
            ((TextView) row.findViewById(R.id.txtName)).setText(getTravelers().get(i).getFirstName());
            SeekBar bar = row.findViewById(R.id.seekbar);
            bar.setTag("" + i);
            bar.setMax(Math.max(outboundType.size(), returnType.size()));
            bar.setOnSeekBarChangeListener(new AddOnsSeekBarListener(this, 0));
            outboundBaggageViews.add((TextView) row.findViewById(R.id.txtPrice));
            returnBaggageViews.add((TextView) row.findViewById(R.id.txtPrice));
            baggageTextViews.get(0).add((TextView) row.findViewById(R.id.txtBaggageMsg));
            baggageTextViews.get(1).add((TextView) row.findViewById(R.id.txtBaggageMsg));
            outboundPrices.add(0L);
            returnPrices.add(0L);
            bags.addView(row);
        }
        for (int i = 0; i <= outboundType.size() + returnType.size(); i++) {
            outboundPrices.add(0L);
            returnPrices.add(0L);
        }
        findViewById(R.id.llmeals).setOnClickListener(new AddOnsMealsClickListener(this));
        findViewById(R.id.llmealsreturn).setOnClickListener(new PaidMealsClickListener(this));
        findViewById(R.id.llsnacks).setOnClickListener(new AddOnsSnacksClickListener(this));
        findViewById(R.id.llsnacksreturn).setOnClickListener(new AddOnsSecondTabSnacksListener(this));
        ((CheckBox) findViewById(R.id.insuranceCheckBox)).setOnCheckedChangeListener(new AddOnsInsuranceToggleListener(this));
        android.text.SpannableString terms = new android.text.SpannableString(getString(R.string.lbl_insurance_terms));
        terms.setSpan(new InsuranceLinkSpan(this, getString(R.string.lbl_insurance_terms)), 0, terms.length(), 0);
        TextView termsView = findViewById(R.id.txtInsuranceTerms);
        termsView.setText(terms);
        termsView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        findViewById(R.id.imgCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitBaggage();
                android.app.Dialog dialog = new android.app.Dialog(AddOnsActivity.this);
                new AddOnsCartClickListener(AddOnsActivity.this, dialog).onClick(v);
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CartManager.getInstance().updateCountView(countView);
        refreshTotals();
    }

    /** The products of journey tag (1 onward, 2 return). */
    public static ArrayList<cyraZoTravelProductInfo> byTag(ArrayList<cyraZoTravelProductInfo> products, String tag) {
        ArrayList<cyraZoTravelProductInfo> tagged = new ArrayList<>();
        for (int i = 0; products != null && i < products.size(); i++) {
            if (tag.equals(products.get(i).getTag())) {
                tagged.add(products.get(i));
            }
        }
        return tagged;
    }

    public ArrayList<cyraZoTravelerInfo> getTravelers() {
        return CartHelper.getInstance().getSortedTravelers();
    }

    /** Option 0 is no baggage; option n is the n-th baggage product of the direction. */
    public cyraZoTravelProductInfo getProduct(int progress, ArrayList<cyraZoTravelProductInfo> products) {
        return progress > 0 && progress <= products.size() ? products.get(progress - 1) : null;
    }

    /** The kilos in the SKU (AC-BAG20 -> 20) of option index of direction tag (1 onward, 2 return); 0 for none. */
    public long getBaggageWeight(int index, int tag) {
        cyraZoTravelProductInfo p = getProduct(index, tag == 1 ? outboundType : returnType);
        return p == null ? 0L : Long.parseLong(p.getSKU().substring(p.getSKU().indexOf("BAG") + 3).replaceAll("\\D", "0"));
    }

    public String getBaggageAllowance(int direction) {
        return DataService.getInstance().travelProducts[0].getProperties().get(Constants.BAGGAGEPROPERTY);
    }

    public void updateAddOnPrice(int progress, int persPosition, int countryId, cyraZoTravelProductInfo product, ArrayList<Long> prices, ArrayList<TextView> views) {
        long price = product == null ? 0L : product.getPrice().getAmount();
        prices.set(persPosition, price);
        views.get(persPosition).setText(AmountFormatter.getInstance().formatAmount(price, countryId));
    }

    public void refreshTotals() {
        long total = 0;
        for (Long p : outboundPrices) total += p;
        for (Long p : returnPrices) total += p;
        totalView.setText("" + total / 100.0);
    }

    public void onInsuranceAdded() {
        CartHelper.getInstance().addInsuranceItems();
    }

    public void onInsuranceRemoved() {
        if (CartManager.getInstance().currentCart != null) {
            for (int i = CartManager.getInstance().currentCart.size() - 1; i >= 0; i--) {
                if (AppHelpers.skuContains(CartManager.getInstance().currentCart.get(i), "AC-INS")) {
                    CartManager.getInstance().currentCart.remove(i);
                }
            }
        }
    }

    public void refreshAddOns() {
        CartManager.getInstance().updateCountView(countView);
        refreshTotals();
    }

    /** Puts the chosen baggage items into the cart before it opens. */
    public void commitBaggage() {
        if (CartManager.getInstance().currentCart == null) {
            CartManager.getInstance().currentCart = new ArrayList<>();
        }
        CartManager.getInstance().currentCart.removeAll(removedItems);
        CartManager.getInstance().currentCart.removeAll(outboundItems.values());
        CartManager.getInstance().currentCart.removeAll(returnItems.values());
        CartManager.getInstance().currentCart.addAll(outboundItems.values());
        CartManager.getInstance().currentCart.addAll(returnItems.values());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshAddOns();
    }
}
