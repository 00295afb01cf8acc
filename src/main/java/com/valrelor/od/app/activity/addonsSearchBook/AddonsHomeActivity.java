package com.valrelor.od.app.activity.addonsSearchBook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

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
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import app.addons.home.AddonsCartManager;
import app.addons.home.AddonsListFragment;
import app.boarding.NavigationMenu;
import app.cart.CartManager;
import app.cart.DataService;
import app.boarding.ItineraryHelper;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.databinding.JourneysPagerBinding;

/**
 * Add-ons home of the booking flow: one tab per journey, each listing the journey's add-ons
 * (comfort kit, seats, baggage, meals, snacks) and, on the first tab, the per-booking ones (SMS,
 * insurance); the cart and the confirm button lead to the cart.
 */
public class AddonsHomeActivity extends FragmentActivity implements ResultCallback {

    static final String[] JOURNEY_CODES = {"AC-COM", "AC-NOR", "AC-BAG", "AC-MEA", "AC-SNA"};
    static final String[] BOOKING_CODES = {"AC-SMS", "AC-INS", "AC-SIM"};

    public JourneysPagerBinding binding;
    public NavigationMenu menu;
    public int tabCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A multi-city booking (searched, or retrieved in manage mode) goes on to the multi-city add-ons
        // screen, which reads what was set for it (DataService.addonProductsByTag, MultiCityAddonsActivity.currentTabPosition).
        if (SearchFlightActivity.isMultiCity || (DataService.getInstance().offlineMode && DataService.getInstance().syncing)) {
            startActivity(new Intent(this, MultiCityAddonsActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.addons_home);
        // the add-on screens opened from here read their products the redesign way
        DataService.getInstance().addonsPref = Constants.AddonsPref.REDESIGN;
        if (CartManager.getInstance().currentCart == null) CartManager.getInstance().currentCart = new ArrayList<>(); // the add-on screens it opens add to it (the SIM screen without a check)
        menu = new NavigationMenu(this, this, true);
        if (DataService.getInstance().selectedJourneys != null && DataService.getInstance().selectedJourneys.size() > 0) {
            tabCount = DataService.getInstance().selectedJourneys.size();
        }
        binding.pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                AddonsListFragment fragment = new AddonsListFragment(AddonsHomeActivity.this, addonsOf(position, JOURNEY_CODES), addonsOf(position, BOOKING_CODES));
                fragment.setTabPosition(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.lbl_journey) + " " + (position + 1);
            }
        });
        binding.tabJourneys.setupWithViewPager(binding.pager);
        if (tabCount < 2) {
            binding.tabJourneys.setVisibility(View.GONE);
        }
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View.OnClickListener toCart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddonsCartManager.INSTANCE.openCartScreen(AddonsHomeActivity.this, AddonsHomeActivity.this, false, false);
            }
        };
        binding.imgCart.setOnClickListener(toCart);
        findViewById(R.id.txtconfirm).setOnClickListener(toCart);
        binding.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggleDrawer(true);
            }
        });
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        binding.pager.setCurrentItem(intent.getIntExtra("tabPos", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        CartManager.getInstance().updateCountView(binding.txtCartCount);
    }

    /** The chosen add-ons went into the cart: on to the cart screen. */
    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (DataService.getInstance().cartList != null && CartManager.getInstance().currentCart != null
                        && DataService.getInstance().cartList.size() >= CartManager.getInstance().currentCart.size()) {
                    Intent intent = new Intent(AddonsHomeActivity.this, CartActivityNew.class);
                    intent.putExtra("showpay", true);
                    intent.putExtra("isaddonview", ItineraryHelper.INSTANCE.hasAddonItems());
                    startActivity(intent);
                } else {
                    new ErrorPopup().showErrorPopup(AddonsHomeActivity.this, getString(R.string.addtocarterr), binding.getRoot(), 0);
                }
            }
        });
    }

    @Override
    public void processResponse(Exception e, HttpClient httpClient, PlannerContext mPlannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                new ErrorPopup().showErrorPopup(AddonsHomeActivity.this, getString(R.string.addtocarterr), binding.getRoot(), 0);
            }
        });
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext mPlannerContext, int resultCode, String message) {
    }

    @Override
    public void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] addresses, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo customer, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileAddressInfo customer, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo customer, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] passengers, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> order, HttpClient mHttpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] traffics, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyList) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv) {
    }

    @Override
    public void processResponse(mPointTxnInfo result, int action) {
    }

    @Override
    public void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards) {
    }

    @Override
    public void processResponse(mPointAccountInfo info, ArrayList<mPointStoredCardInfo> cards, PaymentSession paymentSession) {
    }

    /** SKU code to name of the add-ons of journey position + 1 that are among the given codes. */
    public HashMap<String, String> addonsOf(int position, String[] codes) {
        HashMap<String, String> addons = new HashMap<>();
        ArrayList<cyraZoTravelProductInfo> products = DataService.getInstance().productsByJourney == null ? null
                : DataService.getInstance().productsByJourney.get(position + 1);
        if (products == null && DataService.getInstance().productsByJourney != null) {
            products = AddOnsActivity.byTag(DataService.getInstance().productsByJourney.get(1), "" + (position + 1));
        }
        int[] names = {R.string.addons_comfykit, R.string.addons_seats, R.string.addons_baggage, R.string.addons_meals,
                R.string.addons_SnacksOnBoard, R.string.addons_sms, R.string.addons_insurance, R.string.addons_sim};
        for (int i = 0; products != null && i < products.size(); i++) {
            for (int c = 0; c < codes.length; c++) {
                if (products.get(i).getSKU() != null && products.get(i).getSKU().contains(codes[c])) {
                    addons.put(codes[c], getString(names[codes == JOURNEY_CODES ? c : c + JOURNEY_CODES.length]));
                }
            }
        }
        return addons;
    }
}
