/*
 * Backs a RecyclerView with one meal row per traveler for a single trip, or a single "no add-ons"
 * row when no meal products match the trip. filterMeals turns products into FieldEntry items for
 * the current productTag and trip sequence, and getItemCount, getItemViewType, onCreateViewHolder
 * and onBindViewHolder all rerun it. Binding first resets a row. It then marks the row purchased
 * or NA, or fills it from the shared cart, and attaches listeners that receive this adapter and
 * the holder. totalPrice, cartItems and CartHelper.cartItems are public state those listeners can
 * reach through the adapter.
 */
package app.listeners2;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PaidMealsActivity;
import com.valrelor.od.app.widget.CustomSpinner;

import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.callback.DoubleCallback;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.helpers.AppHelpers;

import java.util.ArrayList;

public class MealsAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<cyraZoTravelerInfo> travelers = new ArrayList<>();
    public ArrayList<cyraZoTravelProductInfo> products;
    /**
     * Holds the last result of filterMeals; it is reassigned on each count, create and bind call.
     */
    public ArrayList filteredMeals;
    public cyraZoTripInfo tripInfo;
    /**
     * When false, onBindViewHolder never reads the cart, so rows stay unselected except in the
     * purchased and NA cases.
     */
    public boolean multiTraveler = false;
    /**
     * Running total, changed in this class only through updateTotal.
     */
    public long totalPrice = 0;
    public int passengerCount = 0;
    /**
     * In multi-traveler binds this is replaced by the meal items found in the current cart for
     * this trip.
     */
    public ArrayList<cyraZoCartItem> cartItems = new ArrayList<>();
    public DoubleCallback mealsHelper;
    public String productTag;
    public TextView totalPriceView;
    public boolean isAddonsLoaded = false;
    /**
     * Set by onCreateViewHolder for the holder being built, just before it is passed to the holder
     * constructor.
     */
    public boolean noAddons = false;

    public MealsAdapter(Activity activity, ArrayList<cyraZoTravelerInfo> travelers, cyraZoTripInfo tripInfo, ArrayList<cyraZoTravelProductInfo> products, boolean multiTraveler, ArrayList<cyraZoCartItem> cartItems, DoubleCallback mealsHelper, String productTag, TextView totalPriceView) {
        this.activity = activity;
        this.travelers = travelers;
        this.tripInfo = tripInfo;
        this.products = products;
        this.multiTraveler = multiTraveler;
        this.cartItems = cartItems;
        this.mealsHelper = mealsHelper;
        this.productTag = productTag;
        this.totalPriceView = totalPriceView;
    }

    @Override
    public int getItemCount() {
        // With no matching meals the list shows exactly one placeholder row, otherwise one row per
        // traveler: 3 travelers and 0 matching meals give 1, and 3 travelers and 4 meals give 3.
        filteredMeals = filterMeals(productTag, tripInfo.getSequence());
        if (filteredMeals.size() == 0) {
            return 1;
        } else {
            return travelers.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the placeholder and type 0 a traveler row; this must agree with getItemCount,
        // which uses the same filter and inputs.
        return filterMeals(productTag, tripInfo.getSequence()).size() == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MealsViewHolder mealsHolder = (MealsViewHolder) holder;
        // A "no add-ons" holder has no views bound, so every field lookup below would
        // be null.
        if (holder.getItemViewType() == 0) {
            // position indexes travelers directly, which holds because type 0 rows exist only when
            // the count is travelers.size().
            cyraZoTravelerInfo traveler = travelers.get(position);
            filteredMeals = filterMeals(productTag, tripInfo.getSequence());

            if (traveler.getTitle() != null) {
                mealsHolder.nameView.setText(traveler.getTitle() + " " + traveler.getFirstName() + " " + traveler.getLastName());
            } else {
                mealsHolder.nameView.setText(traveler.getFirstName() + " " + traveler.getLastName());
            }
            // The traveler ID stored here is read back from the tag later in this method.
            mealsHolder.nameView.setTag(traveler.getID());
            // A reused holder may still show another traveler's meal, so the row starts unselected.
            mealsHolder.selectText.setText("Select");
            mealsHolder.selectText.setEnabled(true);
            mealsHolder.selectText.setClickable(true);
            mealsHolder.mealsSpinner.setVisibility(View.VISIBLE);
            mealsHolder.cancelButton.setVisibility(View.GONE);
            mealsHolder.cancelButton.setTag(null);

            // check for offline mode addon item check
            if (DataService.getInstance().offlineMode && ItineraryHelper.INSTANCE.hasProductWithSku(traveler.getID(), Integer.parseInt(productTag), tripInfo, "AC-MEA")) {
                mealsHolder.selectText.setText(activity.getString(R.string.lbl_purchased));
                mealsHolder.selectText.setEnabled(false);
                mealsHolder.selectText.setClickable(false);

            } else {
                // productTag must be numeric, since it is parsed and used as the key into
                // addonCodeFlagsByJourney.
                int tag = Integer.parseInt(productTag);
                // Each step is null-checked before the Boolean is unboxed, so a missing map,
                // journey entry or "AC-MEA" flag falls through to the normal path; only a true
                // flag gives the disabled NA label.
                if (DataService.getInstance().addonCodeFlagsByJourney != null && DataService.getInstance().addonCodeFlagsByJourney.get(tag) != null
                        && DataService.getInstance().addonCodeFlagsByJourney.get(tag).get("AC-MEA") != null && DataService.getInstance().addonCodeFlagsByJourney.get(tag).get("AC-MEA")) {
                    mealsHolder.selectText.setText("NA");
                    mealsHolder.selectText.setEnabled(false);
                    mealsHolder.selectText.setClickable(false);
                } else {


                    if (multiTraveler) {
                        String mealTag = productTag;
                        int tripSequence = tripInfo.getSequence();
                        ArrayList<cyraZoCartItem> responseAddOns = new ArrayList<>();
                        // Collects cart items whose product tag equals productTag, whose SKU
                        // contains "AC-MEA" and whose first trip has this trip's sequence.
                        for (int i = 0; i < CartManager.getInstance().currentCart.size(); i++) {

                            cyraZoTravelProductInfo travelProductInfo = (cyraZoTravelProductInfo) CartManager.getInstance().currentCart.get(i).getProduct();
                            // An exception for one entry, such as a null tag or an empty trips
                            // map, skips that entry and the scan goes on.
                            try {

                                if (travelProductInfo.getTag().equals(mealTag) && travelProductInfo.getSKU().contains("AC-MEA")) {
                                    cyraZoTripInfo tripValue = travelProductInfo.getTrips().get(travelProductInfo.getTrips().keySet().toArray()[0]);
                                    if (tripSequence == tripValue.getSequence()) {
                                        responseAddOns.add(CartManager.getInstance().currentCart.get(i));
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        // cartItems is rebuilt from the cart on every bind of a multi-traveler
                        // row.
                        cartItems = responseAddOns;


                        for (int i = 0; i < cartItems.size(); i++) {
                            cyraZoCartItem cartItem = cartItems.get(i);
                            // Every cart item for this traveler is applied in turn, so when
                            // several match, the last one decides the label and the cancel tag.
                            if (cartItem.getTraveler().getID() == traveler.getID()) {
                                String mealName = getMealName(cartItem.getProduct().getSKU());
                                mealsHolder.selectText.setTag(mealName);
                                // Names longer than 15 characters are underlined and stay
                                // tappable, while shorter ones become a disabled label. "Chicken
                                // Briyani" has exactly 15 characters and is disabled, and
                                // "Mushroom Omelette" has 17 and is underlined. An unknown SKU
                                // gives "" and is disabled.
                                if (mealName.length() > 15) {
                                    SpannableString mealText = new SpannableString(mealName);
                                    mealText.setSpan(new UnderlineSpan(), 0, mealText.length(), 0);
                                    mealsHolder.selectText.setText(mealText);
                                    mealsHolder.selectText.setEnabled(true);
                                    mealsHolder.selectText.setClickable(true);
                                } else {
                                    mealsHolder.selectText.setText(mealName);
                                    mealsHolder.selectText.setEnabled(false);
                                    mealsHolder.selectText.setClickable(false);
                                }
                                // A chosen meal hides the spinner and shows the cancel icon, whose
                                // tag becomes the cart item ID.
                                mealsHolder.mealsSpinner.setVisibility(View.GONE);
                                mealsHolder.cancelButton.setVisibility(View.VISIBLE);
                                int addonID = cartItem.getProduct().getID();
                                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) cartItems.get(i).getProduct();
                                int travID = (int) mealsHolder.nameView.getTag();
                                mealsHolder.cancelButton.setTag(cartItem.getID());
                                // The item and its price are added to the shared CartHelper list
                                // and to the total only once, however often the row is rebound.
                                if (!CartHelper.cartItems.contains(cartItem)) {
                                    CartHelper.cartItems.add(cartItem);
                                    updateTotal(product);
                                }
                            }
                        }
                    }
                }
            }
            // Listeners are attached on every bind, replacing any from the holder's previous
            // position.
            mealsHolder.selectText.setOnClickListener(new SelectButtonListener(this, mealsHolder));
            mealsHolder.mealsSpinner.setOnItemSelectedListener(new CartItemSelectedListener(this, mealsHolder));
            mealsHolder.cancelButton.setOnClickListener(new MealRemoveClickListener(this, mealsHolder));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        filteredMeals = filterMeals(productTag, tripInfo.getSequence());
        // For viewType 1 the placeholder layout is inflated and the holder skips all view lookups,
        // so its fields stay null.
        if (viewType == 1) {
            view = AppHelpers.inflateLayout(parent, R.layout.meals_no_addons_layout, parent, false);
            // noAddons is set here and tells the new holder which views to look up.
            noAddons = true;
        } else {
            view = AppHelpers.inflateLayout(parent, R.layout.pax_with_meals_list, parent, false);
            noAddons = false;
        }
        // Return a new holder instance
        return new MealsViewHolder(view, noAddons);
    }

    /**
     * Maps a fixed set of meal SKUs to display names by exact, case-sensitive match. Any other SKU
     * yields the empty string, which filterMeals then uses as the label. A null SKU makes the
     * switch throw NullPointerException.
     */
    public final String getMealName(String sku) {
        switch (sku) {
            case "OD-AC-MEALS-PB3-04": {
                return "Nasi Lemak With Chicken Rendan";
            }
            case "OD-AC-MEALS-PB5-06": {
                return "Chicken Briyani";
            }
            case "OD-AC-MEALS-PC1-12": {
                return "Kung Poa Mock Chicken";
            }
            case "OD-AC-MEALS-PC2-13": {
                return "Penne Pasta Al-Fredo";
            }
            case "OD-AC-MEALS-PC3-14": {
                return "Fried Rice with Spiced Fried Chicken";
            }
            case "OD-AC-MEALS-PC4-15": {
                return "Paneer With Jeera Rice";
            }
            case "OD-AC-MEALS-PC5-16": {
                return "Lamb Biryani";
            }
            case "OD-AC-MEALS-PC6-17": {
                return "Grilled Chicken Creamy Mushroom Sauce";
            }
            case "OD-AC-MEALS-PC7-18": {
                return "Mushroom Omelette";
            }
            case "OD-AC-MEALS-PC8-19": {
                return "Wantan Noodle With Dim Sum";

            }
            case "OD-AC-MEALS-PC9-20": {
                return "Pratha With Dhal Curry";
            }
            case "OD-AC-MEALS-PD1-21": {
                return "Rice Noodle With Meat Bolongnese";
            }
            case "OD-AC-MEALS-PCD-22": {
                return "Nasi Lemak Ayam Goreng Berempah";
            }
            case "OD-AC-MEALS-PC0-11": {
                return "Teriyaki Chicken";
            }
            default: {
                return "";
            }
        }

    }


    /**
     * Linear search by ID that returns the first match, or null when there is none.
     */
    public final cyraZoTravelerInfo findTraveler(int travelerID) {
        for (int i = 0; i < travelers.size(); i++) {
            if (travelerID == travelers.get(i).getID()) {
                return travelers.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first product with this ID whose first trip has the given sequence, or null. A
     * product with the right ID but a different sequence is skipped, so the same ID can appear
     * once per trip.
     */
    public final cyraZoTravelProductInfo findProduct(int productID, int sequence) {
        for (int i = 0; i < products.size(); i++) {

            if (productID == products.get(i).getID()) {
                cyraZoTripInfo tripValue = products.get(i).getTrips().get(AppHelpers.getTripKeys(products.get(i))[0]);
                if (sequence == tripValue.getSequence()) {
                    return products.get(i);
                }
            }

        }
        return null;
    }

    /**
     * The new total comes from AppHelpers.getTripPriceAmount, given the product and the old total.
     * It is then formatted with PaidMealsActivity.originId and written to totalPriceView, which
     * must be non-null.
     */
    public void updateTotal(cyraZoTravelProductInfo product) {
        totalPrice = AppHelpers.getTripPriceAmount(product, totalPrice);
        String totalAmountWithCode = AmountFormatter.getInstance().formatPrice(totalPrice, PaidMealsActivity.originId);
        totalPriceView.setText(totalAmountWithCode);
    }


    /**
     * Fields are set only for traveler rows; a placeholder holder keeps all four null.
     */
    public class MealsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView selectText;
        public CustomSpinner mealsSpinner;
        public ImageView cancelButton;

        public MealsViewHolder(View itemView, boolean noAddons) {
            super(itemView);
            if (!noAddons) {
                nameView = itemView.findViewById(R.id.passenger_name);
                selectText = itemView.findViewById(R.id.selectText);
                mealsSpinner = itemView.findViewById(R.id.meals_list);
                cancelButton = itemView.findViewById(R.id.btnCancel);
                ListView mealsListView = itemView.findViewById(R.id.meals_list_view);

            }

        }
    }

    // meals for the tag and trip sequence; untagged meals must also match the trip's origin and destination
    public ArrayList filterMeals(String productTag, int sequence) {
        ArrayList filteredMeals = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {

            // A FieldEntry is created for every product but added to the list only on a match.
            FieldEntry meal = new FieldEntry();
            if (productTag.equals(products.get(i).getTag())) {
                // Only the trip under the first key from AppHelpers.getTripKeys is compared, so a
                // product spanning several trips is matched by that first trip alone.
                cyraZoTripInfo tripValue = products.get(i).getTrips().get(AppHelpers.getTripKeys(products.get(i))[0]);
                if (sequence == tripValue.getSequence()) {
                    meal.label = getMealName(products.get(i).getSKU());
                    // value is the currency, a space, then the amount formatted for originId;
                    // position holds the product ID rather than a list index.
                    meal.value = products.get(i).getPrice().getCurrency() + " " + AmountFormatter.getInstance().formatPrice(products.get(i).getPrice().getAmount(), PaidMealsActivity.originId);
                    meal.position = products.get(i).getID();
                    filteredMeals.add(meal);
                }
            } else if (products.get(i).getTag() == null) {
                cyraZoTripInfo tripValue = products.get(i).getTrips().get(AppHelpers.getTripKeys(products.get(i))[0]);
                if (sequence == tripValue.getSequence() && tripInfo.getOrigin().getID() == tripValue.getOrigin().getID() && tripInfo.getDestination().getID() == tripValue.getDestination().getID()) {
                    meal.label = getMealName(products.get(i).getSKU());
                    meal.value = products.get(i).getPrice().getCurrency() + " " + AmountFormatter.getInstance().formatPrice(products.get(i).getPrice().getAmount(), PaidMealsActivity.originId);
                    meal.position = products.get(i).getID();
                    filteredMeals.add(meal);
                }
            }

        }
        return filteredMeals;
    }

}
