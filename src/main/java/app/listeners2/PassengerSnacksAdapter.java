/*
 * Lists the travelers of one trip leg, each with the snack already in the cart for them, or a
 * single placeholder row when no snack product matches the tag and leg. getSnackOptions recomputes
 * the snack options from products on every count, type, create and bind call. Binding reads the
 * shared cart in CartManager, records each matching item once in the static CartHelper.cartItems
 * list and adds its price to totalAmount, which totalView shows. The dialog listener
 * TravelerSnackSelectListener calls back into findProduct, findTraveler and updateTotal, and
 * resetView takes a recorded item back out, so all of these share totalAmount and the static list.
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
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SnacksOnBoardActivity;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.callback.DoubleCallback;
import com.valrelor.od.app.widget.CustomSpinner;
import app.helpers.AppHelpers;

import java.util.ArrayList;

public class PassengerSnacksAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<cyraZoTravelerInfo> travelers;
    public cyraZoTripInfo trip;

    public ArrayList<cyraZoTravelProductInfo> products = new ArrayList<cyraZoTravelProductInfo>();
    public boolean addonsAvailable = false;

    /**
     * Running total of the recorded snack prices, in the same units as the price amounts.
     * updateTotal raises it and resetView lowers it, never below 0.
     */
    public long totalAmount = 0;
    public int itemCount = 0;
    /**
     * When add-ons are available, each traveler-row bind replaces this list with the cart's snack
     * items for this tag and leg. Until then it holds the list passed to the constructor.
     */
    public ArrayList<cyraZoCartItem> cartItems = new ArrayList<>();
    public DoubleCallback totalsListener;
    /**
     * Compared with product tags and also parsed with Integer.parseInt during binding, so it must
     * be a decimal integer string.
     */
    public String productTag;
    public TextView totalView;

    public PassengerSnacksAdapter(Activity activity, ArrayList<cyraZoTravelerInfo> travelers,
                                  cyraZoTripInfo trip, ArrayList<cyraZoTravelProductInfo> products,
                                  boolean addonsAvailable, ArrayList<cyraZoCartItem> cartItems, DoubleCallback totalsListener,
                                  String productTag, TextView totalText) {
        this.activity = activity;
        this.travelers = travelers;
        this.trip = trip;
        this.products = products;
        this.addonsAvailable = addonsAvailable;
        this.cartItems = cartItems;
        this.totalsListener = totalsListener;
        this.productTag = productTag;
        this.totalView = totalText;
    }

    public boolean selectionEnabled = false;
    /**
     * Holds the last result of getSnackOptions and is overwritten on each count, create and bind
     * call.
     */
    public ArrayList matchingSnacks = null;

    @Override
    public int getItemCount() {
        // With no matching snack a single row is counted to hold the placeholder layout. Otherwise
        // there is one row per traveler, so 3 travelers give 3 rows.
        matchingSnacks = getSnackOptions(productTag, trip.getSequence());
        if (matchingSnacks.size() == 0) {
            return 1;
        }
        return travelers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getItemCount, so type 1 (placeholder) appears only when the count
        // is 1 for that reason, and type 0 rows map one-to-one to travelers.
        return getSnackOptions(productTag, trip.getSequence()).size() == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SnackViewHolder viewHolder = (SnackViewHolder) holder;

        // A "no add-ons" holder has no views bound, so only the other holders are filled in.
        if (holder.getItemViewType() == 0) { // there are snacks available in the list of addons for the flight
            // position indexes travelers directly, which holds because type 0 rows number exactly
            // travelers.size().
            cyraZoTravelerInfo traveler = travelers.get(position);
            matchingSnacks = getSnackOptions(productTag, trip.getSequence());
            // The title is prefixed only when present, giving title, first and last name separated
            // by spaces, or just first and last name.
            if (traveler.getTitle() != null) {
                viewHolder.passengerName.setText(traveler.getTitle() + " " + traveler.getFirstName() + " " + traveler.getLastName());
            } else {
                viewHolder.passengerName.setText(traveler.getFirstName() + " " + traveler.getLastName());
            }
            // The traveler ID is kept as a tag so that TravelerSnackSelectListener can read it
            // back and cast it to int.
            viewHolder.passengerName.setTag(traveler.getID());

            // In offline mode, a snack already bought for this traveler under this tag is shown as
            // purchased and cannot be tapped.
            if (DataService.getInstance().offlineMode
                    && ItineraryHelper.INSTANCE.hasSnacksProduct(traveler.getID(), Integer.parseInt(productTag), trip)) {
                viewHolder.snackText.setText(activity.getString(R.string.lbl_purchased));
                viewHolder.snackText.setEnabled(false);
                viewHolder.snackText.setClickable(false);
            } else {
                // A true AC-SNA flag for this journey tag shows the snack as not offered. Each
                // lookup step is null-checked, so a missing map, journey or flag falls through to
                // the next branch.
                if (DataService.getInstance().addonCodeFlagsByJourney != null
                        && DataService.getInstance().addonCodeFlagsByJourney
                        .get(Integer.parseInt(productTag)) != null
                        && DataService.getInstance().addonCodeFlagsByJourney
                        .get(Integer.parseInt(productTag)).get("AC-SNA") != null
                        && DataService.getInstance().addonCodeFlagsByJourney
                        .get(Integer.parseInt(productTag))
                        .get("AC-SNA")) {
                    viewHolder.snackText.setText("NA");
                    viewHolder.snackText.setEnabled(false);
                    viewHolder.snackText.setClickable(false);
                } else if (addonsAvailable) {
                    // collect the snack items already in the cart for this product and leg
                    String productId = productTag;
                    int legSequence = trip.getSequence();

                    // Rebuilds this leg's snack list from the whole cart. An item is kept when its
                    // tag equals productTag, its SKU contains AC-SNA and its first trip's sequence
                    // equals this leg.
                    ArrayList<cyraZoCartItem> updatedAddonsItems = new ArrayList<cyraZoCartItem>();
                    for (int i = 0; i < CartManager.getInstance().currentCart.size(); i++) {
                        // This cast sits outside the try, so every product in the current cart
                        // must be a cyraZoTravelProductInfo.
                        cyraZoTravelProductInfo snacksProduct = (cyraZoTravelProductInfo) (CartManager.getInstance().currentCart
                                .get(i)).getProduct();
                        // Any exception in the test, such as a null tag or a product with no
                        // trips, just skips that cart item.
                        try {
                            if (snacksProduct.getTag().equals(productId)
                                    && snacksProduct.getSKU().contains("AC-SNA")
                                    && legSequence == snacksProduct.getTrips().get(
                                    snacksProduct.getTrips().keySet().toArray()[0]).getSequence()) {
                                updatedAddonsItems.add(CartManager.getInstance().currentCart
                                        .get(i));
                            }
                        } catch (Exception e) {

                        }

                    }
                    cartItems = updatedAddonsItems;

                    // Only the items belonging to the traveler of this row are applied to it.
                    for (int i = 0; i < cartItems.size(); i++) {
                        cyraZoCartItem cartItem = cartItems.get(i);
                        if (cartItem.getTraveler().getID() == traveler.getID()) {
                            String name = getSnackName(cartItem.getProduct().getSKU());
                            viewHolder.snackText.setTag(name);
                            // Names longer than 15 characters are underlined and stay clickable.
                            // Shorter ones show as disabled plain text. For example, "BUN AND MILO
                            // CAN" has 16 characters, so it is underlined. An unknown SKU gives an
                            // empty, disabled name.
                            if (name.length() > 15) {
                                SpannableString spanString = new SpannableString(
                                        name);
                                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                                viewHolder.snackText.setText(spanString);
                                viewHolder.snackText.setEnabled(true);
                                viewHolder.snackText.setClickable(true);
                            } else {
                                viewHolder.snackText.setText(name);
                                viewHolder.snackText.setEnabled(false);
                                viewHolder.snackText.setClickable(false);
                            }
                            // A row that already has an item hides the meal picker and shows the
                            // cancel button, whose tag becomes the cart item ID.
                            viewHolder.mealsSpinner.setVisibility(View.GONE);
                            viewHolder.cancelButton.setVisibility(View.VISIBLE);
                            int productId1 = cartItem.getProduct().getID();

                            cyraZoTravelProductInfo snackProduct = (cyraZoTravelProductInfo) cartItems
                                    .get(i).getProduct();

                            int travelerId = (int) viewHolder.passengerName.getTag();
                            viewHolder.cancelButton.setTag(cartItem.getID());

                            // This runs on every bind, so the item is added and its price counted
                            // only the first time it is seen.
                            if (!isCounted(cartItem.getID())) {
                                CartHelper.cartItems.add(cartItem);

                                updateTotal(snackProduct);
                            }
                        }
                    }
                }
            }
            // These listeners are attached on every traveler-row bind, whichever branch ran above,
            // including rows marked purchased or NA.
            viewHolder.snackText.setOnClickListener(new AddonsSelectClickListener(this, viewHolder));
            viewHolder.mealsSpinner.setOnItemSelectedListener(new TravelProductSpinnerListener(this, viewHolder));

            viewHolder.cancelButton.setOnClickListener(new SnacksRemoveItemClickListener(this, viewHolder));
        }
    }

    public boolean emptyState = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // emptyState is set here and passed to the holder, so placeholder holders skip all view
        // lookups.
        matchingSnacks = getSnackOptions(productTag, trip.getSequence());
        if (viewType == 1) {
            view = AppHelpers.inflateLayout(parent, R.layout.snacks_no_addons_layout, parent, false);
            emptyState = true;
        } else {
            view = AppHelpers.inflateLayout(parent, R.layout.pax_with_snacks_list, parent, false);
            emptyState = false;
        }

        return new SnackViewHolder(view, emptyState);
    }

    /**
     * Maps a full SKU code to a display name by exact match. Any other code, including a near
     * match, returns an empty string.
     */
    public final String getSnackName(String skuCode) {
        switch (skuCode) {
            case "OD-AC-SNACKS-PL0-01":
                return "BANANA MUFFIN AND JUICEE";
            case "OD-AC-SNACKS-PL1-01":
                return "MARBLE CAKE AND JUICE";
            case "OD-AC-SNACKS-PL2-01":
                return "BUN AND PREMIUM COFFEE";
            case "OD-AC-SNACKS-PL3-01":
                return "BUN AND MILO CAN";
            case "OD-AC-SNACKS-PL4-01":
                return "BUN AND TEHTARIK 3IN1";
            case "OD-AC-SNACKS-PL5-01":
                return "SPAGHETTI MEATBALL AND RIBENA";
            case "OD-AC-SNACKS-PL6-01":
                return "VEGETARIAN PIZZA AND JUICE";
            case "OD-AC-SNACKS-PL7-01":
                return "CHICKEN PIZZA AND JUICE";
            case "OD-AC-SNACKS-PL8-01":
                return "MUSHROOM SANDWICH AND JUICE";
            case "OD-AC-SNACKS-PL9-01":
                return "CHICKEN SANDWICH AND JUICE";
            default:
                return "";
        }
    }

    /**
     * Linear search by ID that returns the first matching traveler, or null when none matches.
     */
    public final cyraZoTravelerInfo findTraveler(int travelerId) {
        for (int a = 0; a < travelers.size(); a++) {
            if (travelerId == travelers.get(a).getID()) {
                return travelers.get(a);
            }
        }
        return null;
    }

    /**
     * Returns the first product with this ID whose first trip has the given leg sequence, or null.
     * A product with the right ID on another leg is skipped.
     */
    public final cyraZoTravelProductInfo findProduct(int productId, int legId) {
        for (int s = 0; s < products.size(); s++) {
            if (productId == products.get(s).getID()) {
                if (legId == products.get(s).getTrips().get(AppHelpers.getTripKeys(products.get(s))[0]).getSequence()) {
                    return products.get(s);
                }
            }
        }
        return null;
    }

    /**
     * Lets AppHelpers.getTripPriceAmount derive the new total from the product and the current
     * total, then shows it formatted for the journey origin.
     */
    public void updateTotal(cyraZoTravelProductInfo product) {
        totalAmount = AppHelpers.getTripPriceAmount(product, totalAmount);
        String amount = AmountFormatter.getInstance().formatPrice(totalAmount, SnacksOnBoardActivity.originId);
        totalView.setText(amount);
    }

    /**
     * Scans the static list shared with the selection listener, so an item added through a dialog
     * also counts as seen here.
     */
    private boolean isCounted(int itemId) {
        for (int i = 0; i < CartHelper.cartItems.size(); i++) {
            if (CartHelper.cartItems.get(i).getID() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the cart item with this ID, as the meal rows do, and takes its price off the running
     * total, which is kept at 0 or above.
     */
    public void resetView(int itemId) {
        for (int i = 0; i < CartHelper.cartItems.size(); i++) {
            if (CartHelper.cartItems.get(i).getID() == itemId) {
                // The listener gets the amount divided by 100 with integer division, while the
                // total drops by the full amount. For example, an amount of 1250 sends 12 and
                // subtracts 1250.
                totalsListener.setWidth(CartHelper.cartItems.get(i).getProduct().getPrice().getAmount() / 100L);
                totalAmount = Math.max(0L, totalAmount - CartHelper.cartItems.get(i).getProduct().getPrice().getAmount());
                totalView.setText(AmountFormatter.getInstance().formatPrice(totalAmount, SnacksOnBoardActivity.originId));
                CartHelper.cartItems.remove(i);
            }
        }
    }

    /**
     * Holds one row's views. In a placeholder holder all four fields stay null, so only type 0
     * rows may touch them.
     */
    public class SnackViewHolder extends RecyclerView.ViewHolder {

        public TextView passengerName;
        public TextView snackText;
        public CustomSpinner mealsSpinner;
        public ImageView cancelButton;

        public SnackViewHolder(View itemView, boolean emptyState) {
            super(itemView);

            if (!emptyState) {
                passengerName = (TextView) itemView.findViewById(R.id.passenger_name);
                snackText = (TextView) itemView.findViewById(R.id.selectText);
                mealsSpinner = (CustomSpinner) itemView.findViewById(R.id.meals_list);
                cancelButton = (ImageView) itemView.findViewById(R.id.btnCancel);
                ListView mealsListView = (ListView) itemView.findViewById(R.id.meals_list_view);
            }
        }
    }

    /**
     * Builds one SnackItem for each product whose tag equals productTag and whose first trip has
     * sequence TripSequence. Each item carries the snack name, the currency followed by the
     * formatted price, and the product ID. An empty result makes the adapter show the placeholder
     * row.
     */
    public ArrayList getSnackOptions(String productTag, int TripSequence) {
        ArrayList items = new ArrayList();
        for (int i = 0; i < products.size(); i++) {
            SnackItem item = new SnackItem();
            if (productTag.equals(products.get(i).getTag())) {
                if (TripSequence == products.get(i).getTrips().get(AppHelpers.getTripKeys(products.get(i))[0]).getSequence()) {
                    item.label = getSnackName(products.get(i).getSKU());
                    item.priceLabel = products.get(i).getPrice().getCurrency() + " "
                            + AmountFormatter.getInstance().formatPrice(products.get(i).getPrice().getAmount(), SnacksOnBoardActivity.originId);
                    item.productId = products.get(i).getID();
                    items.add(item);
                }
            }
        }
        return items;
    }
}
