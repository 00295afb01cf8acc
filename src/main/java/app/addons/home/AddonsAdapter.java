/*
 * Binds one RecyclerView row per add-on label of a journey. Each row's icon comes from its label.
 * Its price comes from matching cart items or, when none are in the cart, from the cheapest
 * catalogue product for that label, and a tap hands the label to the delegate. Every bind reads
 * shared singleton state (DataService products, itineraries and travellers, and CartManager's
 * current cart), so that state must be loaded before the list is shown, and rows only pick up
 * later changes when they are rebound. In offline mode, updatePriceView also counts what
 * travellers already hold and can switch a row to a purchased state.
 */
package app.addons.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SearchFlightActivity;

import app.cart.CartManager;
import app.cart.DataService;
import app.order.delegate.CartProduct;
import app.helpers.AppHelpers;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.callback.StringCallback;
import app.databinding.PriceItemBaseBinding;
import androidx.fragment.app.FragmentActivity;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Adapter for the add-ons of one journey. Each row shows an add-on with its lowest price,
 * the price of the matching items already in the cart, or its purchased state.
 */

public final class AddonsAdapter extends RecyclerView.Adapter<AddonsAdapter.AddonViewHolder> {

    /**
     * Journey tag. It is compared as a string with each cart product's tag and used as the key
     * into productsByJourney and the itinerary journey tags.
     */
    public int productTag;
    /**
     * Add-on SKU labels in display order. Its size is the row count, and each entry selects the
     * row's icon, its price lookup and its click payload.
     */
    public ArrayList<String> addonsLabel;
    /**
     * Maps a label to the header text shown on its row.
     */
    public HashMap<String, String> listAddons;
    public Context context;
    /**
     * Receives the row's label through SkuClickListener when the row is tapped.
     */
    public StringCallback delegate;

    /**
     * The activity argument is not stored; only the other arguments are kept.
     */
    public AddonsAdapter(FragmentActivity activity, ArrayList<String> addonsLabel, HashMap<String, String> listAddons, Context context, StringCallback delegate, int productTag) {
        this.listAddons = listAddons;
        this.context = context;
        this.addonsLabel = addonsLabel;
        this.delegate = delegate;
        this.productTag = productTag;
    }

    @Override
    public int getItemCount() {
        return this.addonsLabel.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AddonViewHolder holder, int position) {
        String label;
        String header;
        // Guards get(position). With an empty list the row count is zero, so a bind never reaches
        // this point with no labels.
        if(!addonsLabel.isEmpty()) {

            label = this.addonsLabel.get(position);
            header = this.listAddons.get(addonsLabel.get(position));
            StringCallback callback = this.delegate;

            // Labels without their own case, including the seat labels AC-NOR, AC-FRE and AC-COO,
            // fall to default and get the seat icon.
            switch (label){
                default: {
                    holder.binding.image.setImageResource(R.mipmap.seat_addons);
                    break;
                }
                case "AC-MEA": {
                    holder.binding.image.setImageResource(R.mipmap.meals_addons);
                    break;
                }
                case "AC-BAG": {
                    holder.binding.image.setImageResource(R.mipmap.baggage_addons);
                    break;
                }
                case "AC-COM": {
                    holder.binding.image.setImageResource(R.mipmap.comfit_addons);
                    break;
                }
                case "AC-INS": {
                    holder.binding.image.setImageResource(R.mipmap.insurance_addons);
                    break;
                }
                case "AC-SMS": {
                    holder.binding.image.setImageResource(R.mipmap.sms_addons);
                    break;
                }

            }


            // With no mapped header, the label text is left as it was.
            if (header != null) {
                holder.binding.label.setText(header);
            }


            // The formatting country and currency always come from the first travel product, so
            // travelProducts must hold at least one entry.
            cyraZoTravelProductInfo productInfo = DataService.getInstance().travelProducts[0];
            int countryID = productInfo.getPrice().getCountryID();
            cyraZoTravelProductInfo productInfo2 = DataService.getInstance().travelProducts[0];
            String currency = productInfo2.getPrice().getCurrency();
            // A null cart skips the cart lookup and falls through to the catalogue price.
            ArrayList<cyraZoCartItem> cartItems = CartManager.getInstance().currentCart;

                if (cartItems != null) {
                    ArrayList<cyraZoCartItem> journeyCartItems = new ArrayList();
                    Iterator<cyraZoCartItem> it = cartItems.iterator();
                    while (it.hasNext()) {
                        cyraZoCartItem cartItem = it.next();
                        // Seat labels are grouped. Any cart item of this journey whose SKU matches
                        // any of the three seat flags is collected for each seat label, so all
                        // three seat rows show the same total.
                        if (StringsKt.startsWith(label, "AC-NOR", false) || StringsKt.startsWith(label, "AC-FRE", false) || StringsKt.startsWith(label, "AC-COO", false)) {
                            if (cartItem.getProduct() != null) {
                                CartProduct product = cartItem.getProduct();
                                if (product.getTag() != null) {
                                    CartProduct product2 = cartItem.getProduct();
                                    if (product2.getTag().equals(String.valueOf(productTag)) && (AppHelpers.skuMatchesFlag(cartItem, "index.product", "index.product.sku", "AC-COO", false) || AppHelpers.skuMatchesFlag(cartItem, "index.product", "index.product.sku", "AC-FRE", false) || AppHelpers.skuMatchesFlag(cartItem, "index.product", "index.product.sku", "AC-NOR", false))) {
                                        journeyCartItems.add(cartItem);
                                    }
                                }
                            }
                        } else if (cartItem.getProduct() != null && AppHelpers.skuMatchesFlag(cartItem, "index.product", "index.product.sku", label, false)) {
                            // Other labels collect only cart items whose SKU matches the label
                            // itself and whose product tag equals this journey's tag.
                            CartProduct product3 = cartItem.getProduct();
                            if (product3.getTag() != null) {
                                CartProduct product4 = cartItem.getProduct();
                                if (product4.getTag().equals(String.valueOf(productTag))) {
                                    journeyCartItems.add(cartItem);
                                }
                            }
                        }
                    }


                // At least one item matched, so the row shows the stored total in the theme colour
                // with the edit icon instead of a "from" price.
                if (journeyCartItems.size() > 0) {
                    holder.binding.from.setVisibility(View.GONE);
                    // The total comes from AddonsCartManager and covers only the items matched
                    // above.
                    long locallyStoredTotalBaggagePriceForFlight = AddonsCartManager.INSTANCE.getLocallyStoredTotalBaggagePriceForFlight(journeyCartItems);
                    Integer countryID2 = journeyCartItems.get(0) != null && journeyCartItems.get(0).getLocation() != null ? journeyCartItems.get(0).getLocation().getCountryID() : null;
                    String currency2 = journeyCartItems.get(0) != null && journeyCartItems.get(0).getProduct() != null && journeyCartItems.get(0).getProduct().getPrice() != null ? journeyCartItems.get(0).getProduct().getPrice().getCurrency() : null;
                    // A zero total is still shown as a formatted zero amount rather than left
                    // blank.
                    if (locallyStoredTotalBaggagePriceForFlight != 0) {
                        holder.binding.price.setText(AmountFormatter.getInstance().formatAmount(locallyStoredTotalBaggagePriceForFlight, countryID));
                    } else {
                        holder.binding.price.setText("" + AmountFormatter.getInstance().formatAmount(0, countryID));
                    }
                    holder.binding.currency.setText(currency);
                    AppHelpers.setTextColorRes(context, R.color.colortheme, holder.binding.currency);
                    AppHelpers.setTextColorRes(context, R.color.colortheme, holder.binding.price);
                    holder.binding.arrow.setImageResource(R.mipmap.edit_addon);
                    holder.binding.arrow.setColorFilter(ContextCompat.getColor(context, R.color.colortheme));
                } else {
                    // There is a cart, but none of its items belong to this label and journey.
                    holder.updatePriceView(productTag, label, context);
                }
            } else {
                holder.updatePriceView(productTag, label, context);
            }
            RelativeLayout relativeLayout = holder.binding.parentLayout;

            if (relativeLayout != null) {
                // A new listener is set on each bind, so a recycled row reports its current label.
                relativeLayout.setOnClickListener(new SkuClickListener(callback, label));
            }

            // Applies pending binding changes immediately instead of on the next frame, so the row
            // is laid out with its new content.
            holder.binding.executePendingBindings();
    }}

    @NonNull
    @Override
    public AddonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates recycler_item_addons_home through AppHelpers and casts the result to
        // PriceItemBaseBinding, so the layout's generated binding must be that type.
        PriceItemBaseBinding binding = (PriceItemBaseBinding) AppHelpers.inflateBinding(parent, R.layout.recycler_item_addons_home, parent, false);
        return new AddonViewHolder(binding);
    }


    /**
     * Holds the row binding and works out the catalogue or purchased state for rows with no
     * matching cart item.
     */
    public static final class AddonViewHolder extends RecyclerView.ViewHolder {

        public final PriceItemBaseBinding binding;

        public AddonViewHolder(PriceItemBaseBinding binding2) {
            super(binding2.getRoot());
            this.binding = binding2;
        }

        /**
         * Here i is the journey tag and str is the add-on label. The method sets the "from" price
         * first; in offline mode it may then override it with the purchased state. The check icon
         * is reset on every path because rows are recycled.
         */
        public final void updatePriceView(int i, String str, Context context) {
            // Catalogue products of journey i are filtered by the label and sorted ascending by
            // amount, so index 0 is the cheapest. For example, amounts 1500, 900 and 1200 show 900
            // as the "from" price.
            ArrayList<cyraZoTravelProductInfo> list = (ArrayList<cyraZoTravelProductInfo>) CartManager.getInstance().filterBySku(DataService.getInstance().productsByJourney.get(i), str);
            Collections.sort(list, PriceComparator.instance);
            TextView textView2 = this.binding.from;
            textView2.setText(context.getResources().getString(R.string.from));
            ImageView imageView = this.binding.check;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            cyraZoTravelProductInfo productInfo = DataService.getInstance().travelProducts[0];
            PriceInfo price = productInfo.getPrice();
            int countryID = price.getCountryID();
            cyraZoTravelProductInfo productInfo2 = DataService.getInstance().travelProducts[0];
            PriceInfo price2 = productInfo2.getPrice();
            String currency = price2.getCurrency();
            TextView textView = this.binding.currency;
            textView.setText(currency);
            // When no product matches the label, the row shows a formatted zero.
            if (list.size() <= 0 || list.get(0) == null) {
                TextView priceView = this.binding.price;
                priceView.setText("" + AmountFormatter.getInstance().formatAmount(0, countryID));
            } else {
                // Below search type 2, AC-NOR/AC-COO/AC-FRE show a zero price only when an adult
                // product of this journey with one of these SKUs is booked.
                boolean matchingProductBooked = true;
                // At search type 2 or above the flag stays true, so seat labels always show zero
                // there.
                if (SearchFlightActivity.searchType < 2) {
                    matchingProductBooked = false;
                    cyraZoTravelProductInfo[] bookedProducts = DataService.getInstance().travelProducts;
                    for (int k = 0; k < bookedProducts.length; k++) {
                        cyraZoTravelProductInfo bookedProduct = DataService.getInstance().travelProducts[k];
                        // Products of other journeys are skipped. Tags must parse as integers, or
                        // parseInt throws NumberFormatException.
                        if (Integer.parseInt(bookedProduct.getTag()) != i) {
                            continue;
                        }
                        // Only the first passenger of each product is checked, and it must be an
                        // adult; the passengers array must therefore hold at least one entry.
                        if (bookedProduct.getPassengers()[0].getType() != cyraZoPassengerInfo.TYPES.ADULT) {
                            continue;
                        }
                        String sku = bookedProduct.getSKU();
                        // Case-insensitive prefix match against the listed SKU families; the first
                        // hit ends the search.
                        if (StringsKt.startsWith(sku, "SAEP", true) || StringsKt.startsWith(sku, "SAEF", true) || StringsKt.startsWith(sku, "RAEF", true) || StringsKt.startsWith(sku, "MAEF", true) || StringsKt.startsWith(sku, "SABP", true) || StringsKt.startsWith(sku, "SABF", true) || StringsKt.startsWith(sku, "RABP", true) || StringsKt.startsWith(sku, "RABF", true) || StringsKt.startsWith(sku, "MABP", true) || StringsKt.startsWith(sku, "MABF", true)) {
                            matchingProductBooked = true;
                            break;
                        }
                    }
                }
                if (matchingProductBooked && (StringsKt.startsWith(str, "AC-NOR", false) || StringsKt.startsWith(str, "AC-COO", false) || StringsKt.startsWith(str, "AC-FRE", false))) {
                    TextView priceView = this.binding.price;
                    priceView.setText("" + AmountFormatter.getInstance().formatAmount(0, countryID));
                } else {
                    // Non-seat labels, and seat labels with no qualifying booked product, show the
                    // cheapest product's amount.
                    String formatAmount = AmountFormatter.getInstance().formatAmount(list.get(0).getPrice().getAmount(), countryID);
                    TextView textView5 = this.binding.price;
                    textView5.setText(formatAmount);
                }
            }
            AppHelpers.setTextColorRes(context, R.color.colorthemepink, this.binding.price);
            this.binding.arrow.setImageResource(R.mipmap.right_arrow);
            DataService instance = DataService.getInstance();
            // In online mode the row keeps the "from" price; the purchase check below runs only in
            // offline mode.
            if (!instance.offlineMode) {
            } else {
                // x is the traveller's position in bookingTravelers and indexes each trip's seat
                // list. checkPlus accumulates owned items across all travellers.
                int x = 0;
                int checkPlus = 0;
                boolean isPurchaseComplete = false;

                for (cyraZoTravelerInfo rTravellerInfo : DataService.getInstance().bookingTravelers) {
                    if (StringsKt.startsWith(str, "AC-COO", true) || StringsKt.startsWith(str, "AC-NOR", true) || StringsKt.startsWith(str, "AC-FRE", true)) {
                        // Count the trips of this journey with a seat assigned to the passenger at index x.
                        ItineraryHelper itinaryHelper = ItineraryHelper.INSTANCE;
                        int i2 = 0;
                        // Seat counting always uses the first itinerary, not one looked up for
                        // this traveller.
                        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
                            cyraZoItinerarieInfo obj = DataService.getInstance().itineraries[0];
                            if (obj != null) {
                                if (obj.getJourneys() != null) {
                                    cyraZoJourneyInfo findJoureny = itinaryHelper.findJourneyByTag(i, obj);
                                    if (findJoureny != null) {
                                        int i3 = 0;
                                        for (int j = 0; j < findJoureny.getTrips().length; j++) {
                                            cyraZoSeatDetailInfo[] seatDetailInfo = findJoureny.getTrips()[j].getSeatDetailInfoList();
                                            // A seat counts only when both row and column are
                                            // non-empty. For example, on a two-trip journey where
                                            // traveller x has seat 12A on the first trip only, 1
                                            // is added.
                                            if (seatDetailInfo != null && seatDetailInfo.length > x && seatDetailInfo[x] != null && seatDetailInfo[x].getColumn() != null && !seatDetailInfo[x].getColumn().isEmpty() && seatDetailInfo[x].getRow() != null && !seatDetailInfo[x].getRow().isEmpty()) {
                                                i3++;
                                            }
                                        }
                                        i2 = i3;
                                    }
                                }
                            }
                        }
                        checkPlus += i2;
                    } else {
                        ItineraryHelper itineraryHelper2 = ItineraryHelper.INSTANCE;
                        // Other add-ons use the itinerary that holds this traveller's ID.
                        cyraZoItinerarieInfo itineraryByTraveller = itineraryHelper2.findItineraryByTravellerId(rTravellerInfo.getID());
                        int numberOfProductsOfTypeForPassenger = 0;
                        if (!(itineraryByTraveller == null || itineraryByTraveller.getJourneys() == null)) {

                                cyraZoJourneyInfo findJoureny2 = itineraryHelper2.findJourneyByTag(i, itineraryByTraveller);
                                if (findJoureny2 != null) {

                                        for (int c = 0; c < findJoureny2.getProductGroups().length; c++) {

                                           if(findJoureny2.getProductGroups()[c].getProducts() != null && findJoureny2.getProductGroups()[c].getProducts().length > 0) {

                                               for (int x1 = 0; x1 < findJoureny2.getProductGroups()[c].getProducts().length; x1++) {

                                                   cyraZoTravelProductInfo product = findJoureny2.getProductGroups()[c].getProducts()[x1];
                                                   // Substring match on the SKU, not a prefix match. A
                                                   // product counts only once it has a non-empty
                                                   // external product id.
                                                   if(product.getSKU().contains(str)){
                                                       String externalId = product.getExternalProductId();
                                                       if(externalId != null && !externalId.isEmpty()) {
                                                           numberOfProductsOfTypeForPassenger = numberOfProductsOfTypeForPassenger + 1;
                                                       }
                                                   }
                                               }

                                           }
                                        }

                                }
                            }

                        checkPlus += numberOfProductsOfTypeForPassenger;
                    }
                    // checkPlus never decreases, so a single owned item held by any traveller
                    // marks the row as purchased.
                    if (checkPlus > 0) {
                        isPurchaseComplete = true;
                    }
                    x++;
                }
                // Purchased: the price is replaced by "view", the "from" text and currency are
                // hidden, and the check is shown.
                if (isPurchaseComplete == true) {
                    TextView textView92 = this.binding.price;
                    textView92.setText("view");
                    AppHelpers.setTextColorRes(context, R.color.colorthem, this.binding.price);
                    TextView textView10 = this.binding.from;
                    textView10.setVisibility(View.GONE);
                    TextView textView11 = this.binding.currency;
                    textView11.setVisibility(View.GONE);
                    ImageView imageView3 = this.binding.check;
                    if (imageView3 != null) {
                        imageView3.setVisibility(View.VISIBLE);
                    }
                    // Number of adult and child travellers, multiplied by the trip count for per-trip add-ons.
                    int i5 = 0;
                    // The pass or skip test uses the passenger type ordinal in offline mode;
                    // otherwise it compares the passenger's ID with the type ordinals.
                    for (cyraZoTravelerInfo rTravellerInfo2 : DataService.getInstance().bookingTravelers) {
                        DataService instance2 = DataService.getInstance();

                        if (instance2.offlineMode) {
                            if (rTravellerInfo2.getPassengerType().ordinal() != cyraZoPassengerInfo.TYPES.ADULT.ordinal() && rTravellerInfo2.getPassengerType().ordinal() != cyraZoPassengerInfo.TYPES.CHILD.ordinal()) {
                                continue;
                            }
                        } else {
                            if (!(rTravellerInfo2.getPassenger().getID() == cyraZoPassengerInfo.TYPES.ADULT.ordinal() || rTravellerInfo2.getPassenger().getID() == cyraZoPassengerInfo.TYPES.CHILD.ordinal())) {
                                continue;
                            }
                        }
                        i5++;
                    }
                    if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
                        cyraZoItinerarieInfo itinerarieInfo = DataService.getInstance().itineraries[0];
                        cyraZoJourneyInfo[] retailJourneyInfos = itinerarieInfo.getJourneys();
                        if (retailJourneyInfos != null && (!(retailJourneyInfos.length == 0))) {
                            for (cyraZoJourneyInfo journey : retailJourneyInfos) {
                                String tag = journey.getTag();
                                // Only the journey with tag i and more than one trip scales the
                                // count, and only for the per-trip labels listed below; scaling
                                // happens at most once.
                                if (Integer.parseInt(tag) == i && journey.getTrips() != null && journey.getTrips().length > 1) {
                                    int length = journey.getTrips().length;
                                    if (StringsKt.startsWith(str, "AC-COM", true) || StringsKt.startsWith(str, "AC-SNA", true) || StringsKt.startsWith(str, "AC-MEA", true) || StringsKt.startsWith(str, "AC-NOR", true) || StringsKt.startsWith(str, "AC-FRE", true) || StringsKt.startsWith(str, "AC-COO", true)) {
                                        // For example, 2 adults and 1 child on a two-trip journey
                                        // expect 6 meals or seats.
                                        i5 *= length;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Full coverage, or an insurance or SMS add-on, hides the arrow. Otherwise the
                    // plus icon is shown; for example, 4 seats held out of an expected 6 leaves
                    // room to add more.
                    if (checkPlus == i5 || StringsKt.startsWith(str, "AC-INS", true) || StringsKt.startsWith(str, "AC-SMS", true)) {
                        ImageView imageView5 = this.binding.arrow;
                        imageView5.setVisibility(View.GONE);
                    } else {
                        this.binding.arrow.setImageResource(R.mipmap.addon_plus);
                    }
                }else {
                    // Offline with nothing owned: the "from" price stays and the check is hidden.
                    ImageView imageView3 = this.binding.check;
                    if (imageView3 != null) {
                        imageView3.setVisibility(View.GONE);
                    }
                }
            }
        }



        /**
         * Orders products by ascending price amount.
         */
        public static final class PriceComparator<T> implements Comparator<cyraZoTravelProductInfo> {
            /**
             * The comparator holds no state, so one shared instance serves every sort.
             */
            public static final PriceComparator instance = new PriceComparator();

            PriceComparator() {
            }

            @Override // java.util.Comparator
            public int compare(cyraZoTravelProductInfo product, cyraZoTravelProductInfo otherProduct) {
                long amount = product.getPrice().getAmount();
                long amount2 = otherProduct.getPrice().getAmount();
                // Compares rather than subtracting, since a long difference could overflow once
                // narrowed to int.
                if (amount < amount2) {
                    return -1;
                }
                return amount == amount2 ? 0 : 1;
            }
        }

    }
}
