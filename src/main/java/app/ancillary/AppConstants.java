package app.ancillary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.Constants;

import app.boarding.AmountFormatter;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One tab of the multi-city add-ons screen (MultiCityAddonsActivity) for the journey of the current
 * tab: a baggage seek bar per traveller, and the paid meals and snacks sections. The static lists
 * are shared with the meal and snack screens it opens.
 */
public class AppConstants extends Fragment {

    public static ArrayList<cyraZoTravelProductInfo> ancillaryProducts = new ArrayList<>();
    public static ArrayList<cyraZoTravelProductInfo> travelProducts = new ArrayList<>();
    public static ArrayList<cyraZoTravelProductInfo> retrievedAddonProductsOnward = new ArrayList<>();
    public static ArrayList<cyraZoTravelProductInfo> mealProducts = new ArrayList<>();
    public static ArrayList<cyraZoTravelProductInfo> snackProducts = new ArrayList<>();
    public static cyraZoTripInfo[] mealTrips;
    public static cyraZoTripInfo[] snackTrips;
    public static ArrayList<cyraZoTravelerInfo> mealPassengers = new ArrayList<>();
    public static ArrayList<cyraZoTravelerInfo> snackPassengers = new ArrayList<>();

    public Context context;
    public View tabView;
    public View mealsContainer, mealsButton, mealsEmptyView;
    public View snacksContainer, snacksButton, snacksEmptyView;
    public boolean mealsEnabled, snacksEnabled;
    public boolean selectedState, ready;
    public ArrayList<Long> baggagePrices = new ArrayList<>();
    public ArrayList<TextView> baggageDetails = new ArrayList<>();
    public ArrayList<TextView> baggageMessageViews = new ArrayList<>();
    public LinearLayout baggageContainer;
    public TextView totalView;
    public CheckBox smsCheck;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabView = inflater.inflate(R.layout.addons_multicity_tab, container, false);
        smsCheck = tabView.findViewById(R.id.chkSmsAddon);
        baggageContainer = tabView.findViewById(R.id.llBaggagePassengers);
        totalView = tabView.findViewById(R.id.txtBaggageTotal);
        mealsContainer = tabView.findViewById(R.id.llPaidMeals);
        mealsButton = tabView.findViewById(R.id.btnPaidMeals);
        mealsEmptyView = tabView.findViewById(R.id.txtMealsEmpty);
        snacksContainer = tabView.findViewById(R.id.llPaidSnacks);
        snacksButton = tabView.findViewById(R.id.btnPaidSnacks);
        snacksEmptyView = tabView.findViewById(R.id.txtSnacksEmpty);
        smsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiCityAddonsActivity.addonSelected = smsCheck.isChecked();
            }
        });
        updateDisplay();
        notifyDataChanged();
        return tabView;
    }

    /** The journey tag of the tab on show: tabs are 0-based, tags 1-based. */
    private int tabTag() {
        return MultiCityAddonsActivity.currentTabPosition + 1;
    }

    public ArrayList<cyraZoTravelerInfo> getTravelers() {
        return CartHelper.getInstance().getSortedTravelers();
    }

    /** The product of baggage code progress (1-based) of this tab, or null for progress 0. */
    public cyraZoTravelProductInfo getBaggageProduct(int progress, ArrayList<cyraZoTravelProductInfo> products) {
        ArrayList<String> codes = DataService.getInstance().baggageSkusByTag.get(tabTag());
        if (progress == 0 || codes == null || progress > codes.size())
            return null;
        for (cyraZoTravelProductInfo product : products) {
            if (product.getSKU().contains(codes.get(progress - 1)) && product.getTag().equals(tabTag() + ""))
                return product;
        }
        return null;
    }

    public void updateBaggageLabels(int progress, int tag, int countryId, cyraZoTravelProductInfo product,
                                    ArrayList<Long> prices, ArrayList<TextView> details) {
        long amount = product == null ? 0 : product.getPrice().getAmount();
        prices.set(tag, amount);
        details.get(tag).setText(AmountFormatter.getInstance().formatAmount(amount, countryId));
    }

    /** The free baggage weight of the tab's travel product (its property 25). */
    public String getFreeBaggageWeight(int tabPos) {
        return DataService.getInstance().travelProducts[tabPos].getProperties().get(Constants.BAGGAGEPROPERTY);
    }

    public void refreshTotals() {
        if (totalView == null)
            return;
        long total = 0;
        for (Long price : baggagePrices)
            total += price;
        int country = ancillaryProducts.size() > 0 ? ancillaryProducts.get(0).getPrice().getCountryID() : 603;
        totalView.setText(AmountFormatter.getInstance().formatAmount(total, country));
    }

    public void setSelectedState(boolean selected) {
        selectedState = selected;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void updateDisplay() {
        // The SMS add-on is one choice for the whole booking, shown alike on every page.
        if (smsCheck != null)
            smsCheck.setChecked(MultiCityAddonsActivity.addonSelected);
        refreshTotals();
    }

    /** Forgets the meal and snack choice in progress when the tab is left. */
    public void clearSelection() {
        mealTrips = null;
        snackTrips = null;
        mealProducts = new ArrayList<>();
        snackProducts = new ArrayList<>();
    }

    public void loadProducts(cyraZoTravelProductInfo[] products) {
        if (products == null)
            return;
        ancillaryProducts = new ArrayList<>(Arrays.asList(products));
        travelProducts = ancillaryProducts;
        retrievedAddonProductsOnward = ancillaryProducts;
        // The meal and snack screens opened from this page read the products where the booking's
        // add-ons screen keeps them (and filter them by this page's tag).
        AddOnsActivity.onwardProducts = AddOnsActivity.returnProducts = AddOnsActivity.retrievedAddonProductsOnward
                = AddOnsActivity.retrievedAddonProductsreturn = ancillaryProducts;
    }

    public void resetProductLists() {
        loadProducts(DataService.getInstance().addonProductsByTag.get(tabTag()));
    }

    /** Meals and snacks are offered when the tab's products hold some. */
    public void initSelections() {
        mealsEnabled = CartManager.getInstance().filterMealProducts(ancillaryProducts, tabTag() + "").size() > 0;
        snacksEnabled = CartManager.getInstance().filterSnackProducts(ancillaryProducts, tabTag() + "").size() > 0;
    }

    /** Offline (manage booking) the tab shows only the baggage. */
    public void showDefaultView() {
        if (mealsContainer != null) {
            mealsContainer.setVisibility(View.GONE);
            snacksContainer.setVisibility(View.GONE);
        }
    }

    /** Rebuilds the baggage rows, each seek bar set back to the traveller's baggage in the cart. */
    public void notifyDataChanged() {
        if (tabView == null)
            return;
        baggageContainer.removeAllViews();
        baggagePrices.clear();
        baggageDetails.clear();
        baggageMessageViews.clear();
        ArrayList<String> codes = DataService.getInstance().baggageSkusByTag == null ? null
                : DataService.getInstance().baggageSkusByTag.get(tabTag());
        int max = codes == null ? 0 : codes.size();
        ArrayList<cyraZoTravelerInfo> travelers = getTravelers();
        // Padded so that the seek listener's look-up by progress stays in range.
        for (int i = 0; i < Math.max(travelers.size(), max + 1); i++)
            baggagePrices.add(0L);
        LayoutInflater inflater = LayoutInflater.from(tabView.getContext());
        for (int i = 0; i < travelers.size(); i++) {
            View row = inflater.inflate(R.layout.addons_multicity_baggage_row, baggageContainer, false);
            ((TextView) row.findViewById(R.id.txtName)).setText(travelers.get(i).getFirstName() + " " + travelers.get(i).getLastName());
            baggageDetails.add((TextView) row.findViewById(R.id.txtBaggagePrice));
            baggageMessageViews.add((TextView) row.findViewById(R.id.txtBaggageMsg));
            SeekBar seekBar = row.findViewById(R.id.seekBaggage);
            seekBar.setTag(i);
            seekBar.setMax(max);
            cyraZoCartItem item = MultiCityAddonsActivity.cartItemsById == null ? null
                    : MultiCityAddonsActivity.cartItemsById.get(Integer.parseInt(i + "" + tabTag()));
            if (item != null && codes != null) {
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) item.getProduct();
                String sku = product.getSKU();
                int progress = codes.indexOf(sku.substring(sku.indexOf("-") + 1, sku.lastIndexOf("-"))) + 1;
                seekBar.setProgress(progress);
                updateBaggageLabels(progress, i, product.getPrice().getCountryID(), product, baggagePrices, baggageDetails);
            }
            seekBar.setOnSeekBarChangeListener(new BaggageSeekListener(this));
            baggageContainer.addView(row);
        }
        refreshTotals();
    }

    /** The meals in the cart for the traveller on the tag (and trip, when given), or "NA". */
    public String getMealStatus(int travelerId, String tag, cyraZoTripInfo trip) {
        String names = "";
        for (cyraZoCartItem item : CartManager.getInstance().getMealCartItems(tag)) {
            if (matches(item, travelerId, trip))
                names += (names.isEmpty() ? "" : ", ") + CartManager.getInstance().getMealName(((cyraZoTravelProductInfo) item.getProduct()).getSKU());
        }
        return names.isEmpty() ? "NA" : names;
    }

    /** The snacks in the cart for the traveller on the tag (and trip, when given), or "NA". */
    public String getSnackStatus(int travelerId, String tag, cyraZoTripInfo trip) {
        String names = "";
        for (cyraZoCartItem item : CartManager.getInstance().getSnackCartItems(tag)) {
            if (matches(item, travelerId, trip))
                names += (names.isEmpty() ? "" : ", ") + CartManager.getInstance().getSnackName(((cyraZoTravelProductInfo) item.getProduct()).getSKU());
        }
        return names.isEmpty() ? "NA" : names;
    }

    private boolean matches(cyraZoCartItem item, int travelerId, cyraZoTripInfo trip) {
        return item.getTraveler().getID() == travelerId && (trip == null
                || ((cyraZoTravelProductInfo) item.getProduct()).getTrips().get(trip.getOrigin().getID()) != null);
    }

    public String getStatusText(int resId) {
        return MyApplication.getAppContext().getString(resId);
    }
}
