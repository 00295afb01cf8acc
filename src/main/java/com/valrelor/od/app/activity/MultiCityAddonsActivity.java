/*
 * Runs the add-on step of a multi-city booking, with one tab and pager page per journey leg, and
 * turns the selections into a cart submission. onCreate builds the tabs and per-leg seat-code
 * maps, then starts a chain of product requests: each products response is stored under
 * nextTabIndex and the next tag is requested until the tag passes the tab count. The review button
 * advances through pages and, on the last one, calls submitCart, which rebuilds CartManager's
 * current cart from static selection maps and DataService state before sending it. The no-argument
 * processResponse and the error callbacks then decide between the cart screen, booking details or
 * an error. All state is shared through static fields and the DataService, CartManager and
 * CartHelper singletons, and this activity sets itself as responseHandler so those callbacks come
 * back here.
 */
package com.valrelor.od.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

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
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.util.Helpers;

import app.ancillary.AppConstants;
import com.valrelor.od.app.utility.Constants;
import app.ancillary.PaidMealsClickListener;
import app.ancillary.SnacksClickListener;
import app.boarding.ItineraryHelper;
import app.boarding.NavigationMenu;
import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.CyrazoManager;
import app.cart.ProfileService;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.MultiCityAddonsContinueListener;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.ui.adapter.StaticPagerAdapter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;

/**
 * Acts as both the click listener for the header and review buttons and the ResultCallback that
 * product, cart and error responses are delivered to.
 */
public class MultiCityAddonsActivity extends FragmentActivity implements
		android.view.View.OnClickListener, ResultCallback {
	public ViewPager viewPager;
	public TabLayout tabLayout;
	public StaticPagerAdapter pagerAdapter;
	public static TextView textCartCount;
	public Context context;
	/**
	 * Tag of the next leg whose products are awaited; onCreate starts it at 2 and each products
	 * response stores under it, then increments it.
	 */
	public int nextTabIndex;
	public NavigationMenu drawerMenu;
	public static TextView titleView;
	public static Button reviewButton;
	public ImageView backButton;
	public ImageView cartButton;
	public ImageView menuButton;
	/**
	 * Whether the SMS add-on is chosen; submitCart adds the SMS item only when this is true, and
	 * the first page's fragment is given this state whenever it is selected.
	 */
	public static boolean addonSelected;
	/**
	 * Static so helpers reached from fragments and listeners can route responses to the current
	 * activity; onCreate, onClick and processResponse reset it to this before sending.
	 */
	public static ResultCallback responseHandler;
	/**
	 * Keyed by journey tag, then by trip number as a string ("1" for the first trip, "2" for the
	 * second), holding the selected products that submitCart turns into cart items.
	 */
	public static HashMap<String, HashMap<String, ArrayList>> productsByTag = new HashMap<String, HashMap<String, ArrayList>>();
	/**
	 * Pool of products that submitCart filters by journey tag before pairing them with each trip's
	 * selections.
	 */
	public static ArrayList<cyraZoTravelProductInfo> travelProducts = new ArrayList<>();
	/**
	 * Zero-based page index of the shown leg; leg tags are this plus one.
	 */
	public static int currentTabPosition;
	/**
	 * One flag per tab, indexed by position, true once that tab's fragment has received its
	 * products so a revisit resets lists instead of reloading.
	 */
	public static ArrayList<Boolean> tabLoadedFlags;
	/**
	 * Selected items keyed by an integer id; submitCart re-adds every value after removing AC-BAG
	 * items, so each key contributes one item.
	 */
	public static HashMap<Integer,cyraZoCartItem> cartItemsById;
	/**
	 * Holds the callFromMYB intent extra when the activity opens offline with that extra; stays -1
	 * otherwise.
	 */
	public static int callFromMybId = -1;
	/**
	 * Items moved out of DataService.cartList when the user returns from the cart, so they are
	 * resent before anything else; onResume empties it.
	 */
	public static ArrayList<cyraZoCartItem> pendingCartItems;
	/**
	 * Copies the cart, clears it and re-adds only the items whose SKU lacks AC-BAG, so the
	 * remaining items keep their order.
	 */
	public final void removeBaggageItems() {
		ArrayList<cyraZoCartItem> baggageItems = new ArrayList<>();
		baggageItems.addAll(CartManager.getInstance().currentCart);
		CartManager.getInstance().currentCart.clear();
		for(int i=0; i<baggageItems.size();i++){
			if(!AppHelpers.skuContains(baggageItems.get(i), "AC-BAG")){
				CartManager.getInstance().currentCart.add(baggageItems.get(i));
			}
		}
	}
	/**
	 * Walks the cart by index and removes an item when its SKU contains AC-SMS.
	 */
	public final void removeSmsItems() {
		for (int i = 0; i < CartManager.getInstance().currentCart.size(); i++) {
			
			if(AppHelpers.skuContains( CartManager.getInstance().currentCart.get(i), "AC-SMS")){
				CartManager.getInstance().currentCart.remove(i);
			}
		}
	}
	
	/**
	 * Same copy, clear and refill pass as removeBaggageItems, keeping only items whose SKU
	 * contains none of AC-NOR, AC-COO or AC-FRE.
	 */
	public final void removeMealAddons() {
		ArrayList<cyraZoCartItem> addonItems = new ArrayList<>();
		addonItems.addAll(CartManager.getInstance().currentCart);
		CartManager.getInstance().currentCart.clear();
		for(int i=0; i<addonItems.size();i++){
			if(!AppHelpers.skuContains(addonItems.get(i), "AC-NOR")&&
					!AppHelpers.skuContains(addonItems.get(i), "AC-COO")&&
					!AppHelpers.skuContains(addonItems.get(i), "AC-FRE")){
				CartManager.getInstance().currentCart.add(addonItems.get(i));
			}
		}
	}


	
	/**
	 * Requests products for leg tag. Tags are one-based and flags are zero-based, so tag 3 checks
	 * tabLoadedFlags[2]; with 3 tabs, tag 4 fails the first test and the request chain stops
	 * there.
	 */
	public void loadTabProducts(int tag) {
		AppLogger.e("tagnum", "" + tag);
		try {
			if (tag <= tabLayout.getTabCount()
					&& !tabLoadedFlags.get(tag - 1)) {
				// Any failure in the lookups below, such as a missing journey for the tag, lands
				// in the catch and sends no request for this tag.
				int cityId = SearchCriteria.getInstance()
						.getJourneyByTag(tag).getID();
				cyraZoJourneyInfo journeyInfo = JourneyFilter
						.getInstance().findJourney(tag + "", cityId);
				if (journeyInfo != null) {
					// The product is found by this tag and the origin of the journey's first trip.
					int originId = journeyInfo.getTrips()[0].getOrigin()
							.getID();
					// Offline, the request also carries DataService's traveler list, page index
					// and order number; online, only the sorted travelers are sent. Either way,
					// the answer comes back through responseHandler.
					if(DataService.getInstance().offlineMode){
						CartManager.getInstance().submitBookingWithTag(
								CartManager.getInstance()
										.findProductByOriginAndTag(tag + "",
												originId), DataService.getInstance().travelerList
										.toArray(new cyraZoTravelerInfo[DataService.getInstance().travelerList
												.size()]), DataService.getInstance().pageIndex,DataService.getInstance().orderNumber, responseHandler);
					}else {
						CartManager.getInstance().submitBooking(
								CartManager.getInstance()
										.findProductByOriginAndTag(tag + "",
												originId),
								CartHelper.getInstance().getSortedTravelers()
										.toArray(new cyraZoTravelerInfo[0]),
								responseHandler);
					}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Rebuilds the cart in a fixed order before sending it: meals, then baggage, then dropping
	 * AC-COM items, then per-trip items from productsByTag, then SMS. Each removal pass runs
	 * before its matching re-add so repeated submits do not duplicate items.
	 */
	@SuppressWarnings("unchecked")
	public final void submitCart() {
		// Set first so the cart manager's answers reach this activity, whose no-argument
		// processResponse decides what happens next.
		CyrazoManager.getInstance().listener = responseHandler;
		try {
			//remove previous meals
			removeMealAddons();
			// The null check comes after removeMealAddons, which already reads the cart, so an
			// exception there is caught and this line is skipped.
			if(CartManager.getInstance().currentCart==null)
				CartManager.getInstance().currentCart = new ArrayList<>();
			// Offline, the separate add-on list is cleared here and rebuilt from the same entries
			// added to the cart below.
			if(DataService.getInstance().offlineMode)
				CartManager.getInstance().addOnItems.clear();
			//add new selected meals items
		if (DataService.getInstance().returnSeatSelections != null) {
			// Each key of returnSeatSelections is a cart item; the Integer values are not used
			// here.
			for (Map.Entry<cyraZoCartItem, Integer> entry : DataService
					.getInstance().returnSeatSelections.entrySet()) {
				CartManager.getInstance().currentCart.add(entry.getKey());
				if(DataService.getInstance().offlineMode)
					CartManager.getInstance().addAddOnItem(entry.getKey());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			//remove previous baggages
			removeBaggageItems();
			// Offline, both traveler-item structures are cleared so the loop below refills them
			// with exactly the entries of cartItemsById.
			if(DataService.getInstance().offlineMode){
				CartManager.getInstance().travelerItems.clear();
				CartManager.getInstance().itemsByProfile.clear();
			}
			//add new selected baggages items
			for(Map.Entry<Integer,cyraZoCartItem> entry:cartItemsById.entrySet()){
				CartManager.getInstance().currentCart.add(entry.getValue());
				if(DataService.getInstance().offlineMode)
					CartManager.getInstance().addTravelerItem(entry.getValue());
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Drops every item whose SKU contains AC-COM, using the same copy, clear and refill
		// pattern as the remove methods.
		ArrayList<cyraZoCartItem> tmpCartItems  = new ArrayList<>();
		tmpCartItems.addAll(CartManager.getInstance().currentCart);
		CartManager.getInstance().currentCart.clear();
		for(int i = 0; i<tmpCartItems.size();i++){
			if(!AppHelpers.skuContains(tmpCartItems.get(i), "AC-COM")){
				CartManager.getInstance().currentCart.add(tmpCartItems.get(i));
			}
		}
		ArrayList<cyraZoCartItem> cartItems = new ArrayList<>();
		
		// Walks leg tags 1 to the number of search criteria, skipping tags that have no journey or
		// no entry in productsByTag.
		for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
			if (SearchCriteria.getInstance().getJourneyByTag(i) != null) {
				int cityId = SearchCriteria.getInstance()
						.getJourneyByTag(i).getID();
				cyraZoJourneyInfo journeyInfo = JourneyFilter
						.getInstance().findJourney(i + "", cityId);
				if (journeyInfo != null) {
					HashMap<String, ArrayList>  sortedProducts = productsByTag
							.get(journeyInfo.getTag());
					if (sortedProducts != null) {
						String tag = journeyInfo.getTag();
						// Products whose tag equals this journey's tag; a product with a null tag
						// is skipped, since equals is called on the journey tag.
						ArrayList<cyraZoTravelProductInfo> products = new ArrayList<>();
						for (int k = 0; k < travelProducts.size(); k++) {
							if (tag.equals(travelProducts.get(k).getTag())) {
								products.add(travelProducts.get(k));
							}
						}
					// Takes the trips of the first product group whose first product has any
					// trips; if none do, trips stays null and this leg adds nothing.
					cyraZoTripInfo[] trips = null;
					for (int j = 0;j < journeyInfo.getProductGroups().length; j++) {
						int tripCount = journeyInfo.getProductGroups()[j]
								.getProducts()[0].getTrips().size();
						if (tripCount != 0) {
							trips = journeyInfo.getProductGroups()[j]
									.getProducts()[0].getTrips().values()
									.toArray(new cyraZoTripInfo[tripCount]);
							break;
						}
					}
					
					// add cart items available for new profile addons
						for (int m =0; trips != null && m < trips.length; m++) {
							try {
								cartItems = CartManager
										.getInstance()
										.createCartItemsForTrip(
												sortedProducts.get(String.valueOf(m+1)),
												products, trips[m]);
							} catch (Exception e) {
								e.printStackTrace();
								// A failure for one trip only skips that trip; the remaining trips
								// are still tried.
								cartItems = null;
							}
							if (cartItems != null && cartItems.size() > 0) {
								// l has no increment of its own; it is replaced by the helper's
								// return value each pass, and the loop ends once that value is at
								// least cartItems.size().
								for (int l = 0; l < cartItems.size();) {
										l = AppHelpers
												.copyListItemSum(
														cartItems,
														l,
														CartManager
																.getInstance().currentCart,
														l, 1);

								}
							}
						}
					}
				}
			}
			
		}
		
		
		TextView sms = AddOnsActivity.smsView;
		// The selection flag is read once, and removeSmsItems runs before the check, so a selected
		// SMS add-on is added again without duplicating an earlier one.
		boolean smsCheck = addonSelected;
		
		removeSmsItems();
		if (smsCheck) {
			
			try {
				cyraZoTravelProductInfo smsAddOn = null;
				// The SMS product is looked up only among the add-on products stored for tag 1,
				// taking the first whose SKU contains AC-SMS.
				cyraZoTravelProductInfo[] mProducts = DataService
						.getInstance().addonProductsByTag.get(1);
				if (mProducts != null) {
					for (int i = 0; i < mProducts.length; i++) {
						if(mProducts[i].getSKU().contains("AC-SMS")){
							smsAddOn = mProducts[i];
							break;
						}
						
					}
				}
				boolean isSmsInCart = false;
				// An SMS item already in DataService.cartList blocks creating another.
				if (DataService.getInstance().cartList != null) {
					for (int i = 0; i < DataService.getInstance().cartList
							.size(); i++) {
						if (DataService.getInstance().cartList.get(i)
								.getProduct().getSKU().contains("AC-SMS")) {
							isSmsInCart = true;
							break;
						}
					}
				}
			
				if (smsAddOn != null){
					if (!isSmsInCart) {
						// The new item gets a random id in 0 to 9999 and takes its date, origin
						// and destination from the first key of the product's trip map, and its
						// passenger from the first sorted traveler.
						cyraZoCartItem smsItem = new cyraZoCartItem(
								DataService.getInstance().random
										.nextInt(10000),
								-1, 0, smsAddOn, 1, new Date(
										smsAddOn.getTrips()
												.get(smsAddOn.getTrips()
														.keySet()
														.toArray()[0])
												.getDeparture().getTime()),
								null, null, cyraZoPassengerInfo
										.produceInfo(
												CartHelper.getInstance()
														.getSortedTravelers()
														.get(0).getPassenger()
																.getID(),
														DataService
														.getInstance()
														.database.database),
								smsAddOn.getServiceLevel(),
								smsAddOn.getTrips()
										.get(smsAddOn.getTrips().keySet()
												.toArray()[0]).getOrigin(),
								smsAddOn.getTrips()
										.get(smsAddOn.getTrips().keySet()
												.toArray()[0])
										.getDestination(),
								CartHelper.getInstance()
										.getSortedTravelers().get(0), null,
								smsAddOn.getRateCode());
						CartManager.getInstance().currentCart.add(smsItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			removeSmsItems();
			
		}
		
		// Cleared so a later review press follows the normal submitCart path instead of resending
		// pendingCartItems.
		CartActvity.exitedFromCart=false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().showLoading(
						context);

			}
		});

		// A non-empty cart is sent with loaded reset to false, and the answer arrives in
		// processResponse(); an empty cart skips the request and opens the cart screen directly.
		if (CartManager.getInstance().currentCart != null
				&& CartManager.getInstance().currentCart.size() > 0) {
			DataService.getInstance().loaded = false;
			CartHelper.getInstance().submitCart(false);
			
		} else {
			Intent i = new Intent(context, CartActvity.class);
			i.putExtra("showpay", true);
			i.putExtra("isaddonview",
					ItineraryHelper.INSTANCE.hasAddonItems());
			context.startActivity(i);
		}
	}
	
	/**
	 * Only forwards to the superclass; no result, including the seat-selection one, is handled
	 * here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Back closes the activity, menu opens the drawer, and cart opens the cart screen with the
		// same extras submitCart and processResponse use.
		switch (view.getId()) {
		case R.id.imgBack:
			this.finish();

			break;
		case R.id.imgMenu:
			drawerMenu.toggleDrawer(true);
			break;
		case R.id.imgCart:
			Intent cartIntent = new Intent(context, CartActvity.class);
			cartIntent.putExtra("showpay", true);
			cartIntent.putExtra("isaddonview",
					ItineraryHelper.INSTANCE.hasAddonItems());
			context.startActivity(cartIntent);

			break;
		case R.id.buttonReview:
			// With no connectivity, the network error screen is opened, but the code below still
			// runs.
			if (NetworkUtils.getConnectivityStatus(context) == 0) {
				Intent intent = new Intent(context, NetworkErrorActivity.class);
				startActivity(intent);
			}
			responseHandler = this;
			// The button shows a next label on every page except the last (see onPageSelected), so
			// any other text means the last leg and triggers submission; otherwise the pager moves
			// one page ahead.
			if (!reviewButton.getText().toString()
					.equalsIgnoreCase(getResources().getString(R.string.txtnextaddon))&&
					!reviewButton.getText().toString()
					.equalsIgnoreCase(getResources().getString(R.string.lbl_next_flight))){
				// After returning from the cart, the items in cartList are moved into
				// pendingCartItems and sent first; when there are none, this falls back to
				// submitCart.
				if(CartActvity.exitedFromCart){
					CartActvity.exitedFromCart=false;
					if(pendingCartItems==null)
						pendingCartItems = new ArrayList<>();
					try{
						pendingCartItems.addAll(DataService.getInstance().cartList);
						DataService.getInstance().cartList.clear();
					}catch(Exception e){
						e.printStackTrace();
					}
					if(pendingCartItems!=null&&pendingCartItems.size()>0){
						CyrazoManager.getInstance().listener = responseHandler;
						CommonHelper.getInstance().showLoading(context);
						responseHandler = this;
						CyrazoManager.getInstance().listener = responseHandler;
						CartHelper.getInstance().sendCartItems(pendingCartItems);
					}else{
						submitCart();
					}
				}else {
					// submit cart and navigate to adons from response listener
					submitCart();
				}
			} else {
				// Moves to the next page, selects its tab and prepares the fragment's selections,
				// since setCurrentItem alone does not run initSelections.
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
				tabLayout.getTabAt(viewPager.getCurrentItem()).select();
				pagerAdapter.getItem(viewPager.getCurrentItem())
						.initSelections();
			}
			break;
		default:
			break;

		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_multi_city_addons);
		context = this;
		// Reset on each creation so selections from a previous visit are not submitted again.
		productsByTag = new HashMap<>();
		tabLayout = (TabLayout) findViewById(R.id.tabltravellers);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to 10 pages on each side alive, so fragments and their selections survive
		// paging across legs.
		viewPager.setOffscreenPageLimit(10);
		
		textCartCount = (TextView) findViewById(R.id.textcartcounts);
		backButton = (ImageView) findViewById(R.id.imgBack);
		cartButton = (ImageView) findViewById(R.id.imgCart);
		menuButton = (ImageView) findViewById(R.id.imgMenu);
		reviewButton = (Button) findViewById(R.id.buttonReview);
		titleView = (TextView) findViewById(R.id.txtTitle);
		Helpers.applySemiboldFont(context,
				(TextView) findViewById(R.id.txtTitle));
		CommonHelper.getInstance().bindLoginLayout(
				findViewById(R.id.drawerLayout), MultiCityAddonsActivity.this);
		// Starts from the offset looked up for the tag 1 journey origin; an origin property under
		// TIMEZONEPROPERTYCODE on the tag 0 journey replaces it. If any lookup throws, whatever
		// was already assigned is kept, possibly null.
		String timezone = null;
		try{
			timezone=CommonHelper.getInstance().getTimeZoneOffset(SearchCriteria.getInstance().getJourneyByTag(1).getOrigin().getID());
			// origin property 41 holds the time zone
			if(SearchCriteria.getInstance().getJourneyByTag(0).getTrips()[0].getOrigin().getProperties()!=null&&SearchCriteria.getInstance().getJourneyByTag(0).getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE)!=null){
				timezone=SearchCriteria.getInstance().getJourneyByTag(0).getTrips()[0].getOrigin().getProperties().get(Constants.TIMEZONEPROPERTYCODE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Adds one tab per leg that has a journey, titled with origin and destination short names,
		// then a line break and the departure date in the dd MMM,EEE pattern. The zone-aware
		// format is used when an offset was found.
		for (int i = 1; i <= SearchCriteria.getInstance().criteria.size(); i++) {
			cyraZoJourneyInfo journey = SearchCriteria.getInstance()
					.getJourneyByTag(i);
			if (journey!=null) {
				cyraZoLocationInfo origin = journey.getTrips()[0].getOrigin();
				PlannerContext.Region language = PlannerContext.Region.us;
				cyraZoLocationInfo destination = journey.getTrips()[journey
						.getTrips().length - 1].getDestination();
				String originShortName = origin.getShortName(language);
				String destinationShortName = destination.getShortName(language);
				String date=DateTimeFormat.forPattern("dd MMM,EEE").withLocale(Locale.ENGLISH).print(journey.getTrips()[0].getDeparture().getTime());
				if(timezone!=null){
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,EEE");
					date=CommonHelper.getInstance().formatTimestampInZone(journey.getTrips()[0].getDeparture(),sdf,timezone);
				}
				addTab(originShortName + " to " + destinationShortName + "\n"
						+ date);
			}
		}
		
		// The tab strip is the first child of the TabLayout; each tab view in it gets a minimum
		// width of 100.
		for(int j=0;j<tabLayout.getTabCount();j++){
			View tab = ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(j);
			tab.setMinimumWidth(100);
		}
		tabLoadedFlags = new ArrayList<Boolean>(tabLayout.getTabCount());
		for(int i=0;i<tabLayout.getTabCount();i++){
			tabLoadedFlags.add(false);
		}
		responseHandler = this;
		cartItemsById = new HashMap<>();
		// Starts at 2, so the chain begins with the second leg; the first leg's products are
		// expected under tag 1 in addonProductsByTag.
		nextTabIndex = 1;
		nextTabIndex++;
		loadTabProducts(nextTabIndex);
		currentTabPosition = 0;
		// Offline, the button starts as the next-flight label, the progress indicator is hidden,
		// and passenger counts are copied from the authentication screen for use by the meal and
		// snack rows.
		if(DataService.getInstance().offlineMode){
			reviewButton.setText(getString(R.string.lbl_next_flight));
			SearchFlightActivity.isMultiCity = DataService.getInstance().syncing;
			if(getIntent().hasExtra("callFromMYB")){
				callFromMybId = getIntent().getIntExtra("callFromMYB", -1);
			}
			findViewById(R.id.llprogressindicator).setVisibility(View.GONE);
			SearchFlightActivity.infantCount = AuthenticationFormOLCIActivity.infantCount;
			SearchFlightActivity.adultCount = AuthenticationFormOLCIActivity.adultCount;
			SearchFlightActivity.childCount = AuthenticationFormOLCIActivity.childCount;
		}
		if(DataService.getInstance().offlineMode)
			findViewById(R.id.llprogressindicator).setVisibility(View.GONE);
		else findViewById(R.id.llprogressindicator).setVisibility(View.VISIBLE);
		DataService.getInstance().baggageSkusByTag = new HashMap<>();
		drawerMenu = new NavigationMenu(this, context,
				true);
		// Existing seat codes are kept only when offline, already loaded and non-null; every other
		// case starts from an empty map.
		if(DataService.getInstance().multiCitySeatCodesByTab!=null&&DataService.getInstance().offlineMode&&DataService.getInstance().loaded)
			;
		else DataService.getInstance().multiCitySeatCodesByTab = new HashMap<>();
		DataService.getInstance().returnSeatSelections = new HashMap<>();
		DataService.getInstance().cartCounts = new HashMap<>();
		// The per-tab traveler seat map is replaced under the same offline-and-loaded rule.
		if(!(DataService.getInstance().offlineMode&&DataService.getInstance().loaded))
		DataService.getInstance().multiCityTravelerSeatsByTab = new HashMap<>();
		CartManager.getInstance().currentCart = new ArrayList<>();
		DataService.getInstance().travelerListExtra = new ArrayList<>();
		if(!CartActvity.exitedFromCart){
			new HashMap<>();
		}
		// counter runs across all tabs, so travelerSeatMaps is keyed by the overall one-based
		// segment number: legs with 2 and 1 segments read keys 1, 2 and 3.
		int counter = 0;
		for(int i=0; i < tabLayout.getTabCount();i++){
			
			cyraZoJourneyInfo journey = JourneyFilter.getInstance().findJourney(""+ (i+1), SearchCriteria.getInstance().getJourneyByTag((i+1)).getID());
			
			ArrayList<cyraZoTravelProductInfo> productItem = new ArrayList<>();
			if(journey!=null&&journey.getTrips()!=null&&journey.getTrips().length>0)
				productItem = DataService.getInstance().splitTrips(CartManager.getInstance().findProductByOriginAndTagId(journey.getTrips()[0].getOrigin().getID(), i+1), 1);
			// Offline with stored seat maps, each segment gets one code per traveler: the row plus
			// column of the stored seat, else the code already held for this tab and segment, else
			// "NA".
			if(DataService.getInstance().offlineMode&&DataService.getInstance().travelerSeatMaps!=null&&DataService.getInstance().travelerSeatMaps.size()>0){
				for(int p=0; p < productItem.size();p++){
					counter = counter+1;
					ArrayList<HashMap<cyraZoTravelerInfo,cyraZoSeatDetailInfo>> travelerSeatMaps = DataService.getInstance().travelerSeatMaps.get(counter);
					HashMap<Integer, String> seatmaps = new HashMap<>();
					if(travelerSeatMaps!=null&&travelerSeatMaps.size()>0){
						// Booking travelers and sorted travelers are matched by position, so
						// traveler l's seat is stored under the id of sorted traveler l.
						for(int l=0;l<DataService.getInstance().bookingTravelers.size();l++){
							try{
								if(travelerSeatMaps.get(l).get(DataService.getInstance().bookingTravelers.get(l))!=null&&!travelerSeatMaps.get(l).get(DataService.getInstance().bookingTravelers.get(l)).getRow().isEmpty()){
									String seat = travelerSeatMaps.get(l).get(DataService.getInstance().bookingTravelers.get(l)).getRow()+travelerSeatMaps.get(l).get(DataService.getInstance().bookingTravelers.get(l)).getColumn();
									seatmaps.put(CartHelper.getInstance().getSortedTravelers().get(l).getID(), seat);
							
								}else{
									if(DataService.getInstance().multiCitySeatCodesByTab!=null&&DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).get(p).get(DataService.getInstance().bookingTravelers.get(l).getID())!=null&&!DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).get(p).get(DataService.getInstance().bookingTravelers.get(l).getID()).isEmpty()){
										String val= DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).get(p).get(DataService.getInstance().bookingTravelers.get(l).getID());
										seatmaps.put(CartHelper.getInstance().getSortedTravelers().get(l).getID(), val);
									}else{
										seatmaps.put(CartHelper.getInstance().getSortedTravelers().get(l).getID(), "NA");
									}
								}
								
							}catch(Exception e){
								e.printStackTrace();
								// Any failure for one traveler, such as a missing list entry,
								// records "NA" for that traveler and continues with the next.
								seatmaps.put(CartHelper.getInstance().getSortedTravelers().get(l).getID(), "NA");
							}
						}
					}else{
						for(int l=0;l<DataService.getInstance().bookingTravelers.size();l++){
							seatmaps.put(CartHelper.getInstance().getSortedTravelers().get(l).getID(), "NA");
						}
					}
					// Each tab's list holds one map per segment; an existing position is
					// overwritten and a new one is appended, so re-entry keeps the list at one map
					// per segment.
					if(DataService.getInstance().multiCitySeatCodesByTab.get((i+1))==null) {
						DataService.getInstance().multiCitySeatCodesByTab.put((i+1), new ArrayList<HashMap<Integer,String>>());
					}
					if(DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).size()>p)
						DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).set(p, seatmaps);
					else DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).add(p, seatmaps);
				}
			}else{
			// Otherwise, every traveler starts with "NA" for every segment of this tab.
			for(int j=0;j<productItem.size();j++){
			
			HashMap<Integer, String> integerHmap = new HashMap<>();
			for(int k=0;k<DataService.getInstance().bookingTravelers.size();k++){
				integerHmap.put(CartHelper.getInstance().getSortedTravelers().get(k).getID(), "NA");
			}
			if(DataService.getInstance().multiCitySeatCodesByTab.get((i+1))==null) {
				DataService.getInstance().multiCitySeatCodesByTab.put((i+1), new ArrayList<HashMap<Integer,String>>());
			}
			if(DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).size()>j)
				DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).set(j, integerHmap);
			else DataService.getInstance().multiCitySeatCodesByTab.get((i+1)).add(j, integerHmap);
			
			}
		}
		}

		reviewButton.setOnClickListener(this);
		Helpers.applySemiboldFont(context, reviewButton);
		// The adapter is created with the tab count, so pages and tabs line up by position.
		pagerAdapter = new StaticPagerAdapter(getSupportFragmentManager(),
				tabLayout.getTabCount());
		new Handler();
		viewPager.setAdapter(pagerAdapter);
		final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(final int position) {
				AppLogger.e("PopulateUI", "onselect" + position);
				final AppConstants currentFragment = ((StaticPagerAdapter) viewPager
						.getAdapter()).getItem(position);
				
				tabLayout.getTabAt(position).select();
				currentTabPosition = position;
				if (position == 0) {
					currentFragment.setSelectedState(addonSelected);
				}
				currentFragment.updateDisplay();
				if(DataService.getInstance().offlineMode) {
					// Every page except the last shows a next label; the last shows confirm
					// offline or checkout online, and onClick uses this label to decide whether to
					// submit.
					if (position < tabLayout.getTabCount() - 1) {
						reviewButton.setText(getString(R.string.lbl_next_flight));
					} else {
						reviewButton.setText(getString(R.string.confirm));
					}
					currentFragment.clearSelection();
				}else {
					if (position < tabLayout.getTabCount() - 1) {
						reviewButton
								.setText(getResources().getString(R.string.txtnextaddon));
					} else {
						reviewButton
								.setText(getResources().getString(R.string.proceedcheckout));
					}
				}
				// With no products stored for this leg yet, a loading indicator is shown and
				// processResponse loads them when they arrive; after returning from the cart, this
				// wait is skipped.
				if((DataService.getInstance().addonProductsByTag.get(position+1)==null)&&!CartActvity.exitedFromCart){
					CommonHelper.getInstance().showLoading(context);
				}else{
				// The first visit with products loads baggage SKUs and the products; later visits
				// reset the onward seat product lists instead.
				if(!tabLoadedFlags.get(tabLayout.getSelectedTabPosition())){
					DataService.getInstance().loadBaggageSkus(currentTabPosition+1);
					cyraZoTravelProductInfo[] products = DataService.getInstance().addonProductsByTag.get(position+1);
					currentFragment.loadProducts(products);
				}else {
					cyraZoTravelProductInfo[] products = DataService.getInstance().addonProductsByTag.get(position + 1);
					DataService.getInstance().onwardFreeSeatProducts = new ArrayList<>();
					DataService.getInstance().onwardNormalSeatProducts = new ArrayList<>();
					DataService.getInstance().onwardCoolSeatProducts = new ArrayList<>();
					currentFragment.resetProductLists();
				}
				// The tab is marked loaded only once products exist for it, so an empty visit is
				// retried on the next selection.
				if(DataService.getInstance().addonProductsByTag.get(position+1)!=null)
					tabLoadedFlags.set(tabLayout.getSelectedTabPosition(), true);
			}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentFragment.notifyDataChanged();
					}
				});
				currentFragment.setReady(true);
			}
		};
		viewPager.addOnPageChangeListener(pageListener);
		final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				((StaticPagerAdapter) viewPager
						.getAdapter()).getItem(tab.getPosition()).clearSelection();
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				AppConstants addonsFragment = ((StaticPagerAdapter) viewPager
						.getAdapter()).getItem(tab.getPosition());
				addonsFragment.clearSelection();
				if(tab.getPosition()==0)
					addonsFragment.setSelectedState(addonSelected);
				addonsFragment.updateDisplay();
				if(!DataService.getInstance().offlineMode) {
					addonsFragment.initSelections();

					int tabPosition = tabLayout.getSelectedTabPosition();
					if (addonsFragment.mealsEnabled) {
						addonsFragment.mealsContainer.setVisibility(View.VISIBLE);
						addonsFragment.mealsButton
								.setOnClickListener(new PaidMealsClickListener(addonsFragment, tabPosition));

						LinearLayout rlPassengerPaidMeals = (LinearLayout) addonsFragment.tabView
								.findViewById(R.id.rlPassengerPaidMeals);
						LayoutInflater mLayouotInflater = LayoutInflater
								.from(MyApplication.getAppContext());
						rlPassengerPaidMeals.removeAllViews();
						// Rows are built for adults plus children: 2 adults and 1 child give 3
						// rows, read from sorted travelers 0 to 2.
						int passengerCount = 0;
						if (SearchFlightActivity.adultCount > 0 || SearchFlightActivity.childCount > 0) {
							passengerCount = SearchFlightActivity.adultCount
									+ SearchFlightActivity.childCount;
						}
						// Rebuilt on each selection, so mealPassengers holds only the adult and
						// child travelers of the current build.
						if (AppConstants.mealPassengers.size() > 0) {
							AppConstants.mealPassengers.clear();
						}
						boolean isMealAvailable = false;
						for (int j = 0; j < passengerCount; j++) {
							View addPassengerMealView = null;
							addPassengerMealView = mLayouotInflater.inflate(
									R.layout.addons_meals_passenger_layout, null);
							TextView txtName = (TextView) addPassengerMealView
									.findViewById(R.id.txtName);
							TextView txtSelectedMeals = (TextView) addPassengerMealView
									.findViewById(R.id.txtSelectedMeals);
							try {
								CartHelper.getInstance().getSortedTravelers();
								// A row is added for every index, but the name is hidden when that
								// traveler is neither adult nor child; an exception for one
								// traveler still adds its row.
								if (CartHelper.getInstance().getSortedTravelers().get(j).getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT
										|| CartHelper.getInstance().getSortedTravelers().get(j)
										.getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD) {
									String title = CartHelper.getInstance().getSortedTravelers().get(j)
											.getTitle();
									AppConstants.mealPassengers.add(CartHelper.getInstance()
											.getSortedTravelers().get(j));
									if (title != null) {
										txtName.setText(title + " "
												+ CartHelper.getInstance().getSortedTravelers().get(j)
												.getFirstName()
												+ " "
												+ CartHelper.getInstance().getSortedTravelers().get(j)
												.getLastName());
									} else {
										txtName
												.setText(CartHelper.getInstance().getSortedTravelers()
														.get(j).getFirstName()
														+ " "
														+ CartHelper.getInstance().getSortedTravelers()
														.get(j).getLastName());
									}
									if(!DataService.getInstance().offlineMode){
										// The meal status is asked for by traveler id and the
										// tab's tag as a string.
										txtSelectedMeals.setText(addonsFragment
												.getMealStatus(CartHelper.getInstance()
														.getSortedTravelers().get(j).getID(), "" + (tabPosition + 1), null));
								
									}else {
										int cityId = SearchCriteria.getInstance()
												.getJourneyByTag((tabPosition+1)).getID();
										// For each trip of the leg, the text is the meal status
										// when no AC-MEA product is held for it, otherwise the
										// purchased label, joined with " / " after the first trip.
										cyraZoJourneyInfo journeyInfo = JourneyFilter
												.getInstance().findJourneyGroups((tabPosition+1) + "", cityId);
										cyraZoTripInfo[] trips = journeyInfo.getTrips();
										if (trips != null){
											String meals = "NA";
											isMealAvailable = true;
											for(int x = 0; x<trips.length;x++) {
												if(!ItineraryHelper.INSTANCE.hasProductWithSku(CartHelper.getInstance().getSortedTravelers().get(j).getID(), (tabPosition+1),
														trips[x], "AC-MEA")){
													meals = addonsFragment.getMealStatus(CartHelper.getInstance().getSortedTravelers().get(j).getID(),
															(tabPosition + 1) + "", trips[x]);
												}else {
													isMealAvailable = false;
													if(x==0) {
														meals = addonsFragment.getStatusText(R.string.lbl_purchased);
													}else
														meals = meals.concat(" / "+ addonsFragment.getStatusText(R.string.lbl_purchased));
												}
											}
											txtSelectedMeals.setText(meals);
										}
										else {
											isMealAvailable = true;
											txtSelectedMeals.setText(addonsFragment
													.getMealStatus(CartHelper.getInstance().getSortedTravelers().get(j).getID(),
															(tabPosition + 1) + "", null));
										}
									}
								} else {
									txtName.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							rlPassengerPaidMeals.addView(addPassengerMealView);
						}

						// The empty view is hidden when the last processed traveler's trips
						// included a purchased meal.
						if (DataService.getInstance().offlineMode) {
							if (!isMealAvailable)
								addonsFragment.mealsEmptyView.setVisibility(View.GONE);
						}
					} else addonsFragment.mealsContainer.setVisibility(View.GONE);

					tabPosition = tabLayout.getSelectedTabPosition();
					if (addonsFragment.snacksEnabled) {
						addonsFragment.snacksContainer.setVisibility(View.VISIBLE);
						addonsFragment.snacksButton
								.setOnClickListener(new SnacksClickListener(addonsFragment, tabPosition));

						// Snack rows follow the same steps as meals, writing the snack status into
						// the same row layout.
						LinearLayout rlPassengerSnacks = (LinearLayout) addonsFragment.tabView
								.findViewById(R.id.rlPassengerPaidSnacks);
						LayoutInflater mLayouotInflater = LayoutInflater
								.from(MyApplication.getAppContext());
						rlPassengerSnacks.removeAllViews();
						int passengerCount = 0;
						if (SearchFlightActivity.adultCount > 0 || SearchFlightActivity.childCount > 0) {
							passengerCount = SearchFlightActivity.adultCount
									+ SearchFlightActivity.childCount;
						}
						if (AppConstants.snackPassengers.size() > 0) {
							AppConstants.snackPassengers.clear();
						}
						boolean isSnackAvailable = false;
						for (int j = 0; j < passengerCount; j++) {
							View addPassengerMealView = null;
							addPassengerMealView = mLayouotInflater.inflate(
									R.layout.addons_meals_passenger_layout, null);
							TextView txtName = (TextView) addPassengerMealView
									.findViewById(R.id.txtName);
							TextView txtSelectedSnacks = (TextView) addPassengerMealView
									.findViewById(R.id.txtSelectedMeals);
							try {
								CartHelper.getInstance().getSortedTravelers();
								if (CartHelper.getInstance().getSortedTravelers().get(j).getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT
										|| CartHelper.getInstance().getSortedTravelers().get(j)
										.getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD) {
									String title = CartHelper.getInstance().getSortedTravelers().get(j)
											.getTitle();
									AppConstants.snackPassengers.add(CartHelper.getInstance()
											.getSortedTravelers().get(j));
									if (title != null) {
										txtName.setText(title + " "
												+ CartHelper.getInstance().getSortedTravelers().get(j)
												.getFirstName()
												+ " "
												+ CartHelper.getInstance().getSortedTravelers().get(j)
												.getLastName());
									} else {
										txtName
												.setText(CartHelper.getInstance().getSortedTravelers()
														.get(j).getFirstName()
														+ " "
														+ CartHelper.getInstance().getSortedTravelers()
														.get(j).getLastName());
									}
									if(!DataService.getInstance().offlineMode) {
										txtSelectedSnacks.setText(addonsFragment
												.getSnackStatus(CartHelper.getInstance()
														.getSortedTravelers().get(j).getID(),(tabPosition + 1) + "", null));
									}else{
										int cityId = SearchCriteria.getInstance()
												.getJourneyByTag(tabPosition + 1).getID();
										cyraZoJourneyInfo journeyInfo = JourneyFilter
												.getInstance().findJourneyGroups(tabPosition + 1 + "", cityId);
										cyraZoTripInfo[] trips = journeyInfo.getTrips();
										// Per trip, the snack status is used unless a snacks
										// product is held, in which case the purchased label is
										// used, joined with " / " after the first trip.
										String snackType = "NA";
										if (trips != null){
											isSnackAvailable = true;
											for (int x = 0; x < trips.length; x++) {
												if(!ItineraryHelper.INSTANCE.hasSnacksProduct(CartHelper.getInstance().getSortedTravelers().get(j).getID(), tabPosition + 1,
														trips[x])){
													snackType = addonsFragment.getSnackStatus(CartHelper.getInstance().getSortedTravelers().get(j).getID(),
															(tabPosition + 1) + "", trips[x]);
												}else {
													isSnackAvailable = false;
													if(x==0) {
														snackType = addonsFragment.getStatusText(R.string.lbl_purchased);
													}else
														snackType = snackType.concat(" / "+ addonsFragment.getStatusText(R.string.lbl_purchased));
												}
											}
											txtSelectedSnacks.setText(snackType);
										}
										else {
											isSnackAvailable = true;
											txtSelectedSnacks.setText(addonsFragment
													.getSnackStatus(CartHelper.getInstance().getSortedTravelers().get(j).getID(),
															(tabPosition + 1) + "", null));
										}
									}
								} else {
									txtName.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							rlPassengerSnacks.addView(addPassengerMealView);
						}
						// The snack empty view is hidden under the same rule as the meal one.
						if (DataService.getInstance().offlineMode) {
							if(!isSnackAvailable)
								addonsFragment.snacksEmptyView.setVisibility(View.GONE);
						}
					} else addonsFragment.snacksContainer.setVisibility(View.GONE);
				}else{
					addonsFragment.showDefaultView();
				}

			}
		};
		tabLayout.setOnTabSelectedListener(tabListener);
		// The first page is on show from the start, with its tab already selected, so neither
		// listener hears of it: once the pages exist, it is set up as any page selected later.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				pageListener.onPageSelected(0);
				tabListener.onTabSelected(tabLayout.getTabAt(0));
			}
		});
	}

	/**
	 * Only the first tab added is selected; later tabs are added unselected.
	 */
	private void addTab(String title) {
		tabLayout.addTab(tabLayout.newTab().setText(title),
				tabLayout.getTabCount() == 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		DataService.getInstance().resetPollState();
		// A non-empty returnSeatSelections map is shared into cartCountsSecond as the same map
		// object, not copied.
		if (DataService.getInstance().returnSeatSelections != null
				&& DataService.getInstance().returnSeatSelections.size() > 0) {
			DataService.getInstance().cartCountsSecond = DataService
					.getInstance().returnSeatSelections;
		}
		backButton.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		// Pending items from an earlier return from the cart are dropped on each resume.
		pendingCartItems = new ArrayList<>();
		DataService.getInstance().loggedIn = false;
		// Logged in, the profile traveler is requested with responseHandler; its response or error
		// comes back to the matching callback here.
		if(MyApplication.getInstance().get_profileIsLogin(context))
		ProfileService.getInstance().loadTraveler(
		MyApplication.getInstance().get_CustomerProfileId(context),
		responseHandler);
		viewPager.setCurrentItem(currentTabPosition);
		AppLogger.e("MAddons", "Activityresume");
		if(DataService.getInstance().offlineMode){
			// Offline, the badge shows the cartList size when it is non-empty and otherwise the
			// stored count. Online, it shows addonsCartCount.
			if(DataService.getInstance().cartList!=null&&DataService.getInstance().cartList.size()>0){
				DataService.getInstance().offlineCartCount = DataService.getInstance().cartList.size();
				textCartCount.setText(DataService.getInstance().cartList.size()+"");
			}else {
				textCartCount.setText(DataService.getInstance().
						offlineCartCount + "");
			}
		}else {
			textCartCount.setText(""
					+ DataService.getInstance().addonsCartCount);
		}
		// Online, the cart manager also gets the badge view and the add-on count.
		if(!DataService.getInstance().offlineMode) {
			CartManager.getInstance().setCartCount(textCartCount,
					DataService.getInstance().addonsCartCount);
		}

	}

	/**
	 * The callbacks with empty bodies exist to satisfy ResultCallback; those responses are ignored
	 * by this screen.
	 */
	@Override
	public void processResponse(mProfileAddressInfo response,
			HttpClient request, mProfile profileClient) {

	}

	@Override
	public void processResponse(mProfilePersonalInfo response,
			HttpClient request, mProfile profileClient) {

	}

	@Override
	public void processResponse(final mProfileTravelerInfo response,
			HttpClient request, mProfile profileClient) {
		
	}

	@Override
	public void processResponse(mPointAccountInfo account,
			ArrayList<mPointStoredCardInfo> storedCards,
			PaymentSession pollingClient) {
		
	}

	@Override
	public void processResponse(mPointCardInfo card, PaymentSession pollingClient,
			int id) {
		
	}

	@Override
	public void processResponse(mPointTxnInfo txn, int id) {
		
	}

	@Override
	public void processResponse(TypedMap<String, Object> results,
			HttpClient request, mProfile pollingClient) {
		

	}

	@Override
	public void processResponse(boolean isSuccess,
			ArrayList<mPointCardInfo> cards) {
		

	}

	@Override
	public void processResponse(mProfileAddressInfo[] response,
			HttpClient request, mProfile profileClient) {

	}

	@Override
	public void processResponse(mProfileTravelerInfo[] response,
			HttpClient request, mProfile profileClient) {
		

	}

	@Override
	public void processResponse(cyraZoJourneyInfo[] journeys) {
	}

	@Override
	public void processResponse(cyraZoTrafficInfo[] trips,
			HttpClient request, PlannerContext client) {
		
	}

	@Override
	public void processResponse(final cyraZoTravelProductInfo[] products,
			HttpClient request, PlannerContext client) {
		
	}

	@Override
	public void processResponse(final cyraZoTravelProductInfo[] products) {
		AppLogger.e("ADDONS", "response");
		CommonHelper.getInstance().hideLoading();
		DataService.getInstance().addonProductsByTag.put(nextTabIndex, products);
		loadTabProducts(++nextTabIndex);
		final AppConstants currentFragment = ((StaticPagerAdapter) viewPager
				.getAdapter()).getItem(currentTabPosition);
		// The flag is set before the UI work is posted, so a second response cannot load the same
		// tab twice.
		if (!tabLoadedFlags.get(currentTabPosition)) {
			tabLoadedFlags.set(currentTabPosition, true);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DataService.getInstance().loadBaggageSkus(currentTabPosition + 1);
					currentFragment.loadProducts(products);
				}
			});
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				currentFragment.notifyDataChanged();
			}
		});
	}

	@Override
	public void processResponse(TypedMap<String, Object>[] response,
			HttpClient request, final PlannerContext client) {
		// For seat map, add-to-cart, location, delete-from-cart and traveler requests, the
		// add-to-cart error is shown, except for the traveler request, which is silent; any other
		// request opens the cart screen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
					if(request.url.getPath().equals("/mticket/get-seat-map")||request.url.getPath().equals("/cyrazo/add-to-cart")||request.url.getPath().equals("/cyrazo/get-locations")||request.url.getPath().equals("/cyrazo/del-from-cart")||request.url.getPath().equals("/mprofile/get-traveler")) {
						if(!request.url.getPath().equals("/mprofile/get-traveler")){
							ErrorPopup error = new ErrorPopup();
							error.showErrorPopup(
									context,
									getString(R.string.addtocarterr),
									findViewById(R.id.rlParent), 0);
						}
					}
					else{
					Intent i = new Intent(context,
							CartActvity.class);
					i.putExtra("showpay",
												true);
					i.putExtra("isaddonview",
													ItineraryHelper.INSTANCE.hasAddonItems());
											context.startActivity(i);
					}
			}
		});
	}

	@Override
	public void processResponse(final HttpClient request, PlannerContext client,
			final int code, final String message) {
		// Only seat-map errors are shown; code 93 replaces the server message with the
		// no-seat-available text, and other paths only hide the loading indicator.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				String errorMessage = message;
				if(request.url.getPath().equals("/mticket/get-seat-map")) {
					try {
						if (code == 93) {
							errorMessage = getString(R.string.lbl_no_seat_available);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ErrorPopup error = new ErrorPopup();
					error.showErrorPopup(context, errorMessage,
							findViewById(R.id.rlParent), 0);
				}
			}
		});
	}

	@Override
	public void processResponse(cyraZoOrderInfo order) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();

			}
		});
		
	}

	@Override
	public void processResponse(Boolean isSuccess, HttpClient request,
			PlannerContext client) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				Intent intent = new Intent(context,
						SeatSelectionActivity.class);
				startActivityForResult(intent,
						Constants.kAddOnSeatSelected);

				
			}
		});
		
	}
	@Override
	public void processResponse() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
			}
		});
		if (!AddOnsActivity.retrySubmit && DataService.getInstance().cartList!=null&&DataService.getInstance().cartList.size()>=CartManager.getInstance().currentCart.size() ) {

			// Offline success marks data loaded, sends any previousCartList items, merges items,
			// adds allItems' size to the badge count and opens booking details with isSuccess
			// true.
			if(DataService.getInstance().offlineMode) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DataService.getInstance().loaded = true;

						// Offline, items left in previousCartList are sent before the merge and the
						// move to booking details.
						if(DataService.getInstance().previousCartList!=null&&DataService.getInstance().previousCartList.size()>0){
							CommonHelper.getInstance().showLoading(MultiCityAddonsActivity.this);
							responseHandler = MultiCityAddonsActivity.this;
							CyrazoManager.getInstance().listener = responseHandler;
							CartHelper.getInstance().sendCartItems(DataService.getInstance().previousCartList);
						}
						CartManager.getInstance().mergeItems();
						DataService.getInstance().offlineCartCount = DataService.getInstance().offlineCartCount+CartManager.getInstance().allItems.size();
						textCartCount.setText(DataService.getInstance().
								offlineCartCount + "");

						Intent i = new Intent(context,
								BookingDetailsMBActivity.class);
						i.putExtra("isSuccess", true);
						context.startActivity(i);

					}
				});
			}else {
				// Online success opens the cart screen with the payment flag and whether any
				// add-on items exist.
				Intent i = new Intent(context,
						CartActvity.class);
				i.putExtra("showpay",
						true);
				i.putExtra("isaddonview",
						ItineraryHelper.INSTANCE.hasAddonItems());
				context.startActivity(i);
			}
		} else {
			// A pending retry is cleared and, online only, the cart is rebuilt and sent again;
			// offline the retry flag is only cleared.
			if (AddOnsActivity.retrySubmit) {
				AddOnsActivity.retrySubmit = false;
				if(!DataService.getInstance().offlineMode)
				submitCart();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Offline failure shows a dialog with only an OK button wired to
						// MultiCityAddonsContinueListener; online failure shows the add-to-cart
						// error popup.
						if(AppHelpers.getInstanceAfterInit().offlineMode){
							String message = MultiCityAddonsActivity.this.getString(R.string.lbl_addtocart_error);
							String title = MultiCityAddonsActivity.this.getString(R.string.error_title);
							final Dialog simpleDialogWithTwoButtons = new Dialog(
									MultiCityAddonsActivity.this);
							simpleDialogWithTwoButtons
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							// The dialog width comes from the display width adjusted by -20, and
							// its height wraps its content.
							int width = AppHelpers
									.getDisplayWidthPlus(
											(WindowManager) MultiCityAddonsActivity.this
													.getSystemService(Context.WINDOW_SERVICE),
											-20);
							int height = ViewGroup.LayoutParams.WRAP_CONTENT;
							AppHelpers.configureDialog(
									simpleDialogWithTwoButtons,
									width,
									height,
									R.layout.exit_booking_flow, false);
							Button buttonYes = (Button) simpleDialogWithTwoButtons
									.findViewById(R.id.btnYes);
							TextView buttonNo = (TextView) simpleDialogWithTwoButtons
									.findViewById(R.id.txtCancel);
							TextView txtMsg = (TextView) simpleDialogWithTwoButtons
									.findViewById(R.id.txtMsg);
							TextView tvTitle = (TextView) simpleDialogWithTwoButtons
									.findViewById(R.id.alertTitle);
							tvTitle.setText(title);
							txtMsg.setText(message);
							buttonYes.setText(context.getString(R.string.btn_ok));
							buttonNo.setVisibility(View.GONE);
							buttonYes
									.setOnClickListener(new MultiCityAddonsContinueListener(
											MultiCityAddonsActivity.this,
											simpleDialogWithTwoButtons));
							simpleDialogWithTwoButtons.show();
						}else {
							ErrorPopup error = new ErrorPopup();
							error.showErrorPopup(context, getString(R.string.addtocarterr),
									findViewById(R.id.llParent), 0);
						}
					}
				});
			}
		}
	}

	@Override
	public void processResponse(Exception e, final HttpClient request,
			final PlannerContext pollingClient) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				CommonHelper.getInstance().hideLoading();
				if(request.url.getPath().equals("/mticket/get-seat-map")||request.url.getPath().equals("/cyrazo/get-locations")||request.url.getPath().equals("/mprofile/get-traveler")) {
					if(!request.url.getPath().equals("/mprofile/get-traveler")){
					ErrorPopup error = new ErrorPopup();
					error.showErrorPopup(context,
							getString(R.string.addtocarterr),
							findViewById(R.id.rlParent), 0);
					}
				}
				else{
					if(DataService.getInstance().offlineMode) {
						Intent i = new Intent(context,
								BookingDetailsMBActivity.class);
						i.putExtra("isSuccess", false);
						context.startActivity(i);
					}else {
					Intent i = new Intent(context,
							CartActvity.class);
					i.putExtra("showpay",
							true);
					i.putExtra("isaddonview",
							ItineraryHelper.INSTANCE.hasAddonItems());
					context.startActivity(i);
					}
				}
			}
		});

	}

}
