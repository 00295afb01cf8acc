/*
 * Lists one card per trip, each titled by its origin and destination short names and holding a
 * nested MealsAdapter list for the travelers. When useCart is set, each bind selects the meal
 * items already in the cart for this trip and passenger and hands them to the nested adapter. Size
 * reports from the nested lists reach this adapter's DoubleCallback methods, which pass them on to
 * listener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.helpers.AppHelpers;
import app.callback.DoubleCallback;
import app.listeners2.MealsAdapter;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;

public class PaidMealAdapter2 extends RecyclerView.Adapter implements DoubleCallback {

	public cyraZoTripInfo[] trips;
	/**
	 * Tag of the passenger whose meals are shown; it is compared as a string with each cart item's
	 * product tag.
	 */
	public int passengerTag = -1;
	public ArrayList<cyraZoTravelerInfo> travelers;
	public ArrayList<cyraZoTravelProductInfo> products;
	public Activity activity;
	public boolean useCart = false;
	public DoubleCallback listener; //interface for reporting sizes back to list/data holder

	public PaidMealAdapter2(Activity activity, cyraZoTripInfo[] trips, ArrayList<cyraZoTravelerInfo> travelers,
							ArrayList<cyraZoTravelProductInfo> products, boolean useCart, int tag,
						   DoubleCallback listener){

		this.activity = activity;
		this.trips = trips;
		this.travelers = travelers;
		this.products = products;
		this.useCart = useCart;
		this.passengerTag = tag;
		this.listener = listener; //set the listener that reports the sizes to its host adapter
		if(useCart) {
			// The shared static CartHelper.cartItems is emptied whenever a cart-backed adapter is
			// built.
			CartHelper.cartItems.clear();
		}

	}

	@Override
	public int getItemCount() {
		return trips.length;
	}

	@Override
	public void setWidth(double width) {
		width -= width;
		listener.setWidth(width); //call the listener method to report the sizes of its child list to its parent

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MealViewHolder viewHolder = (MealViewHolder) holder;

		cyraZoTripInfo trip = trips[position];
		viewHolder.title.setText(trip.getOrigin().getShortName(PlannerContext.Region.us) +
				" To " + trip.getDestination().getShortName(PlannerContext.Region.us));

		ArrayList<cyraZoCartItem> cartMeals = new ArrayList<>();

		if(useCart){

			int tag = passengerTag;
			int legSeq = trip.getSequence();
			ArrayList<cyraZoCartItem> cartSnapShot = new ArrayList<>();

			// In offline mode an empty current cart falls back to DataService.cartList; otherwise
			// the CartManager cart is read.
			if(DataService.getInstance().offlineMode) {
				if(CartManager.getInstance().currentCart.size() == 0) {
					cartSnapShot = DataService.getInstance().cartList;
				}
				else{
					cartSnapShot = CartManager.getInstance().currentCart;
				}
			}
			else {
				cartSnapShot = CartManager.getInstance().currentCart;
			}

			for(int a=0; a<cartSnapShot.size(); a++){
				// An item is kept only if its SKU contains "AC-MEA", its product's last trip (by
				// the last key from getTripKeys) has this trip's sequence, and its product tag
				// equals passengerTag. With passengerTag 2 and trip sequence 1, a meal whose last
				// trip has sequence 1 and tag "2" is kept.
				if(AppHelpers.skuContains(cartSnapShot.get(a), "AC-MEA")){
					cyraZoTravelProductInfo parentProduct = (cyraZoTravelProductInfo) cartSnapShot.get(a).getProduct();
					int sequence = legSeq;
					int legOfMeal = parentProduct.getTrips().get(AppHelpers.getTripKeys(parentProduct)[parentProduct.getTrips().size() - 1]).getSequence();
					if(sequence == legOfMeal && cartSnapShot.get(a).getProduct().getTag().equals(tag+"")){
						cartMeals.add(cartSnapShot.get(a));
					}
				}
			}
		}


		// Reads the currency of the first entry of DataService.travelProducts, so that array must
		// be non-empty whenever a card binds.
		viewHolder.currencyHeader.setText(DataService.getInstance().travelProducts[0].getPrice().getCurrency());
		String player = passengerTag + "";
		// A new nested adapter is made on each bind with chargeHeader passed in, and listener is
		// passed down so its size reports go straight to the host.
		viewHolder.passengerList.setAdapter(new MealsAdapter(activity, travelers, trip, products,
				useCart, cartMeals , listener, player,
				viewHolder.chargeHeader));
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		viewHolder.passengerList.setLayoutManager(layoutManager);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = AppHelpers.inflateLayout(viewGroup, R.layout.paid_meal_item, viewGroup, false);
		return new PaidMealAdapter2.MealViewHolder(view);
	}

	@Override
	public void setHeight(double height) {
		// The height is passed on to the host as received.
		listener.setHeight(height); //call the listener method to report to its parent

	}

	public class MealViewHolder extends RecyclerView.ViewHolder {
		public TextView title, currencyHeader, chargeHeader;
		public RecyclerView passengerList;

		public MealViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.txtHeaderTitle);
			currencyHeader = itemView.findViewById(R.id.txtPaidMealCurHeader);
			chargeHeader = itemView.findViewById(R.id.txtPaidMealChargeHeader);
			passengerList = itemView.findViewById(R.id.paxContainer);

		}
	}
}
