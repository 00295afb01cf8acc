/*
 * Lists one row per trip, each with its own nested list of PassengerSnacksAdapter rows built from
 * the travelers and products. When paid items are shown, each row also gets the matching cart
 * items. With showPaid set, the constructor empties the shared CartHelper.cartItems, and each bind
 * picks the snack cart items for that trip and meal index. Size callbacks from nested adapters
 * pass through this adapter to listener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.callback.DoubleCallback;
import app.helpers.AppHelpers;
import app.listeners2.PassengerSnacksAdapter;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;

public class PaidMealAdapter extends RecyclerView.Adapter<PaidMealAdapter.PaidMealViewHolder> implements DoubleCallback{

    public class PaidMealViewHolder extends RecyclerView.ViewHolder {

        public TextView headerTitle,currencyHeader,chargeHeader;
        public RecyclerView tripList;

        public PaidMealViewHolder(View view) {
            super(view);

            headerTitle = (TextView)view.findViewById(R.id.txtHeaderTitle);
            currencyHeader= (TextView) view.findViewById(R.id.txtPaidMealCurHeader);
            chargeHeader = (TextView)view.findViewById(R.id.txtPaidMealChargeHeader);
            tripList = (RecyclerView)view.findViewById(R.id.paxContainer);
        }

    }

    public Activity activity;

    public cyraZoTripInfo[] trips;
    public ArrayList<cyraZoTravelerInfo> travelers;
    public ArrayList<cyraZoTravelProductInfo> products;

    /**
     * Turns on both the clearing of CartHelper.cartItems at construction and the cart filtering in
     * onBindViewHolder.
     */
    public boolean showPaid = false;

    /**
     * Matched as text against each cart product's tag, so 2 matches tag "2"; it is also passed to
     * the nested adapter as a string.
     */
    public int mealIndex = -1;

    public DoubleCallback listener;

    public PaidMealAdapter(Activity activity, cyraZoTripInfo[] trips, ArrayList<cyraZoTravelerInfo> travelers, ArrayList <cyraZoTravelProductInfo> products,
                           boolean showPaid, int mealIndex, DoubleCallback listener) {
        super();

        this.activity = activity;
        this.trips = trips;
        this.travelers = travelers;
        this.products = products;
        this.showPaid = showPaid;
        this.mealIndex = mealIndex;

        this.listener = listener;

        // Clears a static list shared across the app, so building this adapter with showPaid
        // discards items any other screen put there.
        if(showPaid)
            CartHelper.cartItems.clear();
    }

    @Override
    public PaidMealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_meal_item, parent, false);
        return new PaidMealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaidMealViewHolder holder, int position) {


        cyraZoTripInfo trip = trips[position];
        holder.headerTitle.setText(trip.getOrigin().getShortName(PlannerContext.Region.us) + " To " + trip.getDestination().getShortName(PlannerContext.Region.us));

        ArrayList <cyraZoCartItem> cartItems = new ArrayList<>();

        if (showPaid) {

            final int mIndex = mealIndex;
            final int sequence = trip.getSequence();
            ArrayList<cyraZoCartItem> cartObject = new ArrayList<>();
            // In offline mode an empty current cart falls back to DataService.cartList; in every
            // other case the current cart is used.
            if(DataService.getInstance().offlineMode){
                if(CartManager.getInstance().currentCart.size() == 0){
                    cartObject = DataService.getInstance().cartList;
                }else{
                    cartObject = CartManager.getInstance().currentCart;
                }
            }else{
                cartObject = CartManager.getInstance().currentCart;
            }

            cartItems = new  ArrayList<>();

            for(int i=0; i< cartObject.size(); i++) {
                // Keeps only items whose SKU contains "AC-SNA", whose product's trip under the
                // last key from getTripKeys has this trip's sequence, and whose product tag equals
                // the meal index.
                if(AppHelpers.skuContains(cartObject.get(i), "AC-SNA")) {
                    cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) cartObject.get(i).getProduct();
                    Object[] keys = AppHelpers.getTripKeys(product);
                    cyraZoTripInfo trip1 = product.getTrips().get(keys[product.getTrips().size() - 1]);
                    if (sequence == trip1.getSequence() && cartObject.get(i).getProduct().getTag().equals(mIndex + "")) {
                        cartItems.add(cartObject.get(i));
                    }
                }
            }
        }
        // Reads the first travel product's currency, so travelProducts must hold at least one
        // entry at bind time.
        holder.currencyHeader.setText(DataService.getInstance().travelProducts[0].getPrice().getCurrency());
        PassengerSnacksAdapter adapter = new PassengerSnacksAdapter(activity, travelers, trip, products, showPaid, cartItems, listener, mealIndex+"", holder.chargeHeader);
        holder.tripList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // A new layout manager is created on every bind, alongside the new nested adapter.
        holder.tripList.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemCount() {
        // trips must be non-null; its length is the row count.
        return trips.length;
    }

    @Override
    public void setWidth(double width) {
        // Forwarded unchanged so the outer listener receives sizes reported by the nested
        // adapters.
        listener.setWidth(width);
    }

    @Override
    public void setHeight(double height) {
        listener.setHeight(height);
    }
}
