/*
 * Static handlers that turn parsed server responses for cart, booking, order, refund, boundary,
 * transaction and seat-selection calls into model objects, and hand them to the PlannerContext's
 * delegate. Each handler reads the map under "root" and then the operation's own key, and several
 * read "client-info" back from the request body that produced the response. Most handlers use a
 * message "@code" of 100 or more as accepted and below 100 as rejected, and report the two groups
 * through separate OrderCallback methods. When the expected section is missing, the status
 * messages go to notifyResponse instead. The cart handlers remove matched entries from the shared
 * inst.cartItems, and the order handlers persist results through inst.downloadStatusStore before
 * the delegate is called.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoFeeInfo;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderItem;
import com.caltetia.sdk.dao.morder.cyraZoPromotionInfo;
import com.caltetia.sdk.dao.morder.cyraZoVATInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCancelReservationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.helpers.AppHelpers;
import app.order.delegate.OrderCallback;
import app.http.response.HttpClient;
import app.util.Helpers;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OrderProcessHelper {

	/**
	 * Handles an add-to-cart response in two passes over the same product list. The first pass
	 * removes accepted products from inst.cartItems. Then either a checkout request is sent, when
	 * lastOrder is non-null, or the delegate gets onCartUpdated. The second pass turns rejected
	 * products into copies that carry 9 in the third constructor argument and hands them to
	 * onCartItems. A code-97 product of one of the four AIRLINE_ types replaces that rejected list
	 * with its own messages. When the response holds "client-info" instead, only those status
	 * messages are reported.
	 */
	public static void processAddToCart(TypedMap<String, Object> response, cyraZoOrderInfo lastOrder, HttpClient nextRequest, PlannerContext inst) throws MalformedURLException {
        if (!((TypedMap)((TypedMap)response.get("root")).get("add-to-cart")).containsKey("client-info")) {
            ArrayList<TypedMap<String, Object>> products = Helpers.toJsonObjectList(((TypedMap)((TypedMap)((TypedMap)response.get("root")).get("add-to-cart")).get("products")).get("product"));
            ArrayList<cyraZoCartItem> cartItems = new ArrayList<>();
            for (TypedMap<String, Object> product : products) {
                // Status codes below 100 mark a rejected product
                if (((TypedMap)Helpers.toJsonObjectList(((TypedMap)product.get("status")).get("message")).get(0)).getInteger("@code") < 100) {
                    continue;
                }
                cyraZoCartItem item = null;
                // Only products with no association type, or with a type of 0 or less, are matched
                // to a local cart item by "@ref-id". Any other product keeps item null, so it is
                // neither removed from nor added to the accepted list.
                if (product.get("@association-type-id") == null || product.getInteger("@association-type-id") <= 0) {
                    // The matched entry is removed from inst.cartItems right away, so the second
                    // pass cannot find it again by the same "@ref-id".
                    item = (cyraZoCartItem)AppHelpers.getSparseByKey(product, "@ref-id", inst.cartItems);
                    if (item != null)
                        inst.cartItems.remove(item.getID());
                }

                // A server "@cart-id" means the product was placed in the cart. The local item is
                // rebuilt with that id and 10 in the third argument. Its remaining fields are
                // copied, and the two null arguments leave those slots empty.
                if (product.get("@cart-id") != null) {
                	if (item != null)
                		item = new cyraZoCartItem(item.getID(), product.getInteger("@cart-id"), 10, item.getProduct(), item.getQuantity(), item.getDate(), null, item.getTime(), item.getPassenger(), item.getServiceLevel(), item.getLocation(), null, item.getTraveler(), item.getText());
	                else
		                {
	                		// Reached when the server reports a cart id but no local item was
	                		// matched. For example, a product with "@association-type-id" 3 and a
	                		// "@cart-id" always lands here, because the lookup at the top was
	                		// skipped.
	                		Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Cart Item: ").append(product.get("@cart-id")).append(" / ").append(product.get("@ref-id")).append(" not found for Product: ").append(product.get("@id")).toString());
	                		inst.delegate.onStatusReceived(null, nextRequest, inst);
		                }
                }

                if (item != null)
                    cartItems.add(item);
            }

            if (cartItems.size() > 0) {

	            	// With a previous order, accepted items lead straight to checkout, and
	            	// onCartUpdated is not called on this path.
	            	if (lastOrder != null) {
                	// Client info is taken from the request that produced this response, not from
                	// the response, which has no "client-info" on this branch.
                	ClientInfo info = cyraZoClientInfo.produceInfo((TypedMap)((TypedMap)((TypedMap)nextRequest.body.get("root")).get("add-to-cart")).get("client-info"));
	                int itemId = lastOrder.getID();
	                String hmac = lastOrder.getOrderNo();
	                TypedMap<String, Object> checkoutBody = new TypedMap<>();
	                // Builds the skeleton {"root": {"checkout": {}}}. The later puts reach into it
	                // through the same two keys, so the map is assumed to exist once this returns.
	                AppHelpers.putNewMap((TypedMap)AppHelpers.putNewAndGetSecond(checkoutBody, "root", "root"), "checkout");

	                // The "order" element is added only when lastOrder has an order number. Its
	                // "@id" is set only for a positive order id, so an id of 0 yields an element
	                // with just the order number.
	                if (hmac != null) {
	                    LinkedHashMap<String, String> aMap = new TypedMap<>();
	                    if (itemId > 0)
	                        aMap.put("@id", String.valueOf(itemId));
	                    aMap.put("", hmac);
	                    ((TypedMap)((TypedMap)checkoutBody.get("root")).get("checkout")).put("order", aMap);
	                }
	                ((TypedMap)((TypedMap)checkoutBody.get("root")).get("checkout")).putAll(info.toMap());

	                HttpClient checkoutRequest = new HttpClient(inst.buildUrl("/cyrazo/checkout"), inst, inst.apiKey, inst.appId);
	                checkoutRequest.send(inst.getRequestHeaders(), checkoutBody);
	                checkoutRequest.logLevel = HttpClient.LogLevel.valueOf(inst.logLevel.name());
	                // The body and URL are logged only at DEBUG level, to keep large request
	                // bodies out of lower log levels.
	                if (inst.isLogEnabled(PlannerContext.LogLevel.DEBUG)) {
	                    StringBuilder builder = AppHelpers.logAndNewBuilder("Checkout Body: ", checkoutBody, "sdk.cyraZo", "Checkout URL: ");
	                    AppHelpers.logBuilderResult(inst, "/cyrazo/checkout", builder, "sdk.cyraZo");
	                }
	            }
            else {

            	if (inst.delegate instanceof OrderCallback)
            		((OrderCallback)inst.delegate).onCartUpdated(cartItems.toArray(new cyraZoCartItem[cartItems.size()]), nextRequest, inst);
            	else
            		AppHelpers.logClassName(inst.delegate, AppHelpers.newBuilder("Delegate: "), " must implement method: \"handleAcceptedCartItems\" defined by interface: \"mOrderDelegate\"", "com.caltetia.sdk.mOrderProcessHelper");
            	}
            }
            // The same list is reused for the rejected pass, so it has to be emptied here.
            // Otherwise accepted items would be reported again as rejected.
            cartItems.clear();

            // Set when a code-97 product of type 24 to 27 is found. That product's messages are
            // then handed to notifyResponse instead of sending per-item rejections.
            boolean locHasBookingTypeError = false;
            TypedMap<String, Object> bookingTypeProduct = null;
            for (TypedMap<String, Object> product : products) {
                ArrayList<TypedMap<String, Object>> messages = Helpers.toJsonObjectList(((TypedMap<String, Object>)product.get("status")).get("message"));
                // The code is parsed from its string form here, while the first pass used
                // getInteger on the same attribute.
                int statusCode = Integer.parseInt(String.valueOf(messages.get(0).get("@code")));
                // Code 97 on a product of type 24 to 27 aborts the handling of the whole response
                if (statusCode == 97 && (product.getInteger("@type-id").intValue() == cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET || product.getInteger("@type-id").intValue() == cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET || product.getInteger("@type-id").intValue() == cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET || product.getInteger("@type-id").intValue() == cyraZoProductInfo.AIRLINE_ANCILLARIES_PRODUCT)) {
                    // Clearing drops any rejected items already collected before the break. So
                    // once the flag is set, the branch at 130 is skipped and only the booking-type
                    // branch can run.
                    cartItems.clear();
                    locHasBookingTypeError = true;
                    bookingTypeProduct = product;
                    break;
                }
                if (statusCode < 100) {
                    // Rejected products are matched by "@ref-id" whatever their association type,
                    // unlike the accepted pass.
                    cyraZoCartItem item = (cyraZoCartItem)AppHelpers.getSparseByKey(product, "@ref-id", inst.cartItems);
                    if (item != null) {
                        inst.cartItems.remove(item.getID());
                        // The rejected copy keeps the existing cart id and uses the shorter
                        // constructor, so fields such as the traveler and text are not carried
                        // over.
                        cartItems.add(new cyraZoCartItem(item.getID(), item.getCartID(), 9, item.getProduct(), item.getQuantity(), item.getDate(), item.getTime(), item.getPassenger(), item.getServiceLevel(), item.getLocation()));
                    }
                }
            }

            if (cartItems.size() > 0) {
                if (inst.delegate instanceof OrderCallback) {
                    HttpClient renewRequest = nextRequest;
                    // After an order exists, rejected items are handed over with a request aimed
                    // at /cyrazo/renew on the same protocol, host and port. Without a prior
                    // order, the original request is passed.
                    if (lastOrder != null)
                        renewRequest = new HttpClient(new URL(nextRequest.url.getProtocol(), nextRequest.url.getHost(), nextRequest.url.getPort(), "/cyrazo/renew"), inst);

                    ((OrderCallback)inst.delegate).onCartItems(cartItems.toArray(new cyraZoCartItem[cartItems.size()]), renewRequest, inst);
                } else
                    Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: ").append(inst.delegate).append(" must implement method: \"handleRejectedCartItems\" defined by interface: \"mOrderDelegate\"").toString());
            }
            else if (locHasBookingTypeError) {
                if (inst.delegate instanceof OrderCallback) {
                    // The messages of the product that raised the booking-type error are reported.
                    inst.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap)bookingTypeProduct.get("status")).get("message")), nextRequest);
                } else
                    Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: ").append(inst.delegate).append(" must implement method: \"handleRejectedCartItems\" defined by interface: \"mOrderDelegate\"").toString());
            }
        } else
            inst.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap)((TypedMap)((TypedMap)((TypedMap)response.get("root")).get("add-to-cart")).get("client-info")).get("status")).get("message")), nextRequest);
	}
	/**
	 * Handles a book-ticket response. If "products" is missing, the root status is reported.
	 * Otherwise each travel product is prepared through PlannerProcessHelper and built into a
	 * cyraZoTravelProductInfo. Products coded 100 or above go to onTravelProductsUpdated, and the
	 * rest go to onTravelProducts. Both callbacks can fire for a single response.
	 */
	public static void processBookTicket(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {
        if (!((TypedMap)((TypedMap)response.get("root")).get("book-ticket")).containsKey("products"))
        {
        	inst.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap)response.get("root")).get("status")), nextRequest);
        	return;
        }

        ArrayList<TypedMap<String, Object>> travelProducts = Helpers.toJsonObjectList(((TypedMap)((TypedMap)((TypedMap)response.get("root")).get("book-ticket")).get("products")).get("product"));
        ArrayList<TypedMap> supp = new ArrayList<>();
        ArrayList<cyraZoTravelProductInfo> products = new ArrayList<>();
        ArrayList<cyraZoTravelProductInfo> problemProducts = new ArrayList<>();

        cyraZoClientInfo.produceInfo((TypedMap)((TypedMap)((TypedMap)nextRequest.body.get("root")).get("book-ticket")).get("client-info"));

        // Kept as a separate loop: every product's trips pass through collectLocationIds before
        // any product goes through expandDetails. Merging the loops would expand earlier products
        // before later products' location ids were collected.
        for (TypedMap<String, Object> travelProduct : travelProducts) {
            if (travelProduct.get("trips") != null)
                PlannerProcessHelper.collectLocationIds(PlannerContext.toJsonMapArray(((TypedMap)travelProduct.get("trips")).get("trip")), inst);
        }

        for (TypedMap<String, Object> travelProduct : travelProducts) {
            PlannerProcessHelper.expandDetails(travelProduct, inst);
            // supp holds the same map objects after expandDetails has run on them, so the split
            // below sees the expanded data.
            supp.add(travelProduct);
        }

        for (TypedMap travelProduct : supp) {
            // Only the first message's code decides the group. An empty message array here throws
            // ArrayIndexOutOfBoundsException.
            if (PlannerContext.toJsonMapArray(((TypedMap)travelProduct.get("status")).get("message"))[0].getInteger("@code") >= 100) {
                products.add(cyraZoTravelProductInfo.produceInfo(travelProduct));
                continue;
            }
            problemProducts.add(cyraZoTravelProductInfo.produceInfo(travelProduct));
        }
        if (products.size() > 0) {
            if (inst.delegate instanceof OrderCallback)
                ((OrderCallback)inst.delegate).onTravelProductsUpdated(products.toArray(new cyraZoTravelProductInfo[products.size()]), nextRequest, inst);
            else
                Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleAcceptedCartItems\" defined by protocol: \"mOrderDelegate\"").toString());
        }
        if (problemProducts.size() > 0) {
            if (inst.delegate instanceof OrderCallback)
                ((OrderCallback)inst.delegate).onTravelProducts(problemProducts.toArray(new cyraZoTravelProductInfo[problemProducts.size()]), nextRequest, inst);
            else
                Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleRejectedCartItems\" defined by protocol: \"mOrderDelegate\"").toString());
        }
	}
	/**
	 * Reports a cancellation result. When the "order" section is present, it is built into a
	 * cyraZoCancelReservationInfo and passed to onCancelReservation. Otherwise the root status
	 * messages go to notifyResponse.
	 */
	public static void processCancelReservation(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {

	  if (!(((TypedMap)((TypedMap<String, Object>)response.get("root")).get("cancel-reservation")).containsKey("order")))
      {
        inst.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap<String, Object>)response.get("root")).get("status")), nextRequest);
        return;
      }

      cyraZoCancelReservationInfo cancelInfo = cyraZoCancelReservationInfo.produceInfo((TypedMap)((TypedMap)((TypedMap<String, Object>)response.get("root")).get("cancel-reservation")).get("order"));
        if (inst.delegate instanceof OrderCallback)
            ((OrderCallback)inst.delegate).onCancelReservation(cancelInfo, nextRequest, inst);
        else
            Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleCancelReservation\" defined by protocol: \"mOrderDelegate\"").toString());
	}
	/**
	 * Builds a full cyraZoOrderInfo from an order response, with items, fees, points, VAT and
	 * promotion. It saves the order and the ORDER_CREATED message state to downloadStatusStore,
	 * then calls onOrder. Product, passenger, service level and location are resolved through
	 * lookup methods on the delegate.
	 */
	public static void processOrder(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {
	        TypedMap<String, Object> order = (TypedMap<String, Object>)((TypedMap<String, Object>)response.get("root")).get("order");
            ArrayList<TypedMap<String, Object>> orderItemsList = Helpers.toJsonObjectList(((TypedMap)order.get("products")).get("product"));
            SparseArray<cyraZoOrderItem> orderItems = new SparseArray<>();
            for (TypedMap<String, Object> orderItem : orderItemsList) {
                Date trainDate = null;
                cyraZoPassengerInfo passengerInfo = null;
                cyraZoServiceLevelInfo serviceLevelInfo = null;
                // The delegate is cast without an instanceof check, unlike the check before
                // onOrder at the end of this method.
                OrderCallback delegate = (OrderCallback)inst.delegate;
                // A missing product is only logged with a warning, and the order item is still
                // built with a null product.
                cyraZoProductInfo prodInfo = delegate.findProduct(orderItem.getInteger("@id"));
                if (prodInfo == null)
                    Log.w("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" should implement method: \"produceProduct\" defined by interface: \"mOrderDelegate\" for product: ").append(orderItem.get("@id")).toString());

                if (orderItem.get("date") != null) {
                    trainDate = Helpers.parseSqlDate(orderItem.getString("date"));
                }
                if (orderItem.get("passenger") != null) {
                    // The passenger "@id" is used as an index into TYPES.values(). For example,
                    // "@id" 1 selects the second constant, and a value outside the enum's range
                    // throws ArrayIndexOutOfBoundsException.
                    cyraZoPassengerInfo.TYPES passengerType = cyraZoPassengerInfo.TYPES.values()[Integer.parseInt(String.valueOf(((TypedMap)orderItem.get("passenger")).get("@id")))];
                    passengerInfo = ((OrderCallback)inst.delegate).findPassengerInfo(passengerType);
                    if (passengerInfo == null)
                        Log.w("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" should implement method: \"producePassenger\" defined by interface: \"mOrderDelegate\"").toString());

                }
                if (orderItem.get("service-level") != null) {
                    // The same index lookup as for passengers, applied to the service-level enum.
                    cyraZoServiceLevelInfo.TYPES slType = cyraZoServiceLevelInfo.TYPES.values()[Integer.parseInt(String.valueOf(((TypedMap)orderItem.get("service-level")).get("@id")))];
                    serviceLevelInfo = ((OrderCallback)inst.delegate).findServiceLevelInfo(slType);
                    if(serviceLevelInfo == null)
                    	Log.w("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" should implement method: \"produceServiceLevel\" defined by interface: \"mOrderDelegate\"").toString());

                }
                cyraZoLocationInfo location = null;
                if (orderItem.get("location") != null) {
                    location = ((OrderCallback)inst.delegate).findLocation(((TypedMap)orderItem.get("location")).getInteger("@id").intValue());
                }
                String status = null;
                String message = null;
                PriceInfo amount = null;
                // The amount is parsed only when the item has a status, so an item without
                // "status" gets a null amount even if "amount" is present.
                if (orderItem.get("status") != null) {
                    status = ((TypedMap)orderItem.get("status")).getString("@code");
                    message = ((TypedMap)orderItem.get("status")).getString("message");
                    amount = PriceInfo.produceInfo((TypedMap)orderItem.get("amount"));
                }
                // "quantity" is parsed from its string form, so a missing or non-numeric value
                // throws NumberFormatException.
                cyraZoOrderItem item = new cyraZoOrderItem(orderItem.getInteger("@order-id").intValue(), prodInfo, location, passengerInfo, serviceLevelInfo, Integer.parseInt(String.valueOf(orderItem.get("quantity"))), trainDate, status, message, amount);
                // Items are keyed by their order-item id. If two products share an "@order-id",
                // the later one replaces the earlier.
                orderItems.put(item.getID(), item);
            }

            orderItemsList.clear();
            HashMap<cyraZoFeeInfo.TYPES, cyraZoFeeInfo> fees = new HashMap<>();
            PriceInfo points = null;
            if (order.get("fees") != null && ((TypedMap)order.get("fees")).get("fee") != null) {
                for (TypedMap<String, Object> feeItem : Helpers.toJsonObjectList(((TypedMap<String, Object>)order.get("fees")).get("fee"))) {
                    cyraZoFeeInfo fee = cyraZoFeeInfo.produceInfo(feeItem);
                    // Fees are keyed by type, so a second fee of the same type overwrites the
                    // first.
                    fees.put(fee.getType(), fee);
                }
            }

            if (order.get("points") != null) {
                points = PriceInfo.produceInfo((TypedMap)order.get("points"));
            }
            cyraZoOrderInfo orderInfo = new cyraZoOrderInfo(order.getInteger("@id"), order.getString("@order-no"), PriceInfo.produceInfo((TypedMap)order.get("amount")), (order.containsKey("vat") ? cyraZoVATInfo.produceInfo((TypedMap)order.get("vat")) : null), points, fees, orderItems, order.getString("hmac"), order.containsKey("promotion") ? cyraZoPromotionInfo.produceInfo((TypedMap)order.get("promotion")) : null);
            // The order and message state are stored before the delegate is notified, so the
            // callback can already read them from the store.
            inst.downloadStatusStore.saveOrder(orderInfo);
            inst.downloadStatusStore.saveMessageState(cyraZoMessageInfo.STATES.ORDER_CREATED);
            if (inst.delegate instanceof OrderCallback)
                ((OrderCallback)inst.delegate).onOrder(orderInfo, nextRequest, inst);
            else
                Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleAcceptedOrder\" defined by protocol: \"mOrderDelegate\"").toString());
	}
	/**
	 * Handles a clear-cart response. With a previous order, every entry of the passed cartItems is
	 * sent again through inst.addToCart, using the client info from the original request and -1 as
	 * the last argument. Without an order, the status messages are reported, but only when "root"
	 * is a map rather than a string.
	 */
	public static void processClearCart(TypedMap<String, Object> response, cyraZoOrderInfo lastOrder, SparseArray<cyraZoCartItem> cartItems, HttpClient nextRequest, PlannerContext inst) {
    	if (lastOrder != null)
        {
            cyraZoClientInfo clientInfo = cyraZoClientInfo.produceInfo((TypedMap)((TypedMap)((TypedMap<String, Object>)nextRequest.body.get("root")).get("clear-cart")).get("client-info"));
            cyraZoCartItem[] itemArray = new cyraZoCartItem[cartItems.size()];
            // valueAt walks the SparseArray in ascending key order, so itemArray follows the cart
            // ids, not the insertion order.
            for(int i = 0; i < cartItems.size(); i++)
            	itemArray[i] = cartItems.valueAt(i);

            inst.addToCart(itemArray, clientInfo, -1);
        }
    	else if (!(response.get("root") instanceof String))
        	inst.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap)response.get("root")).get("status")), nextRequest);
    }
    public static void processDelFromCart(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {

        if (!((TypedMap)((TypedMap)response.get("root")).get("del-from-cart")).containsKey("client-info"))
        {
        	ArrayList<TypedMap<String, Object>> products = Helpers.toJsonObjectList(((TypedMap)((TypedMap)((TypedMap)response.get("root")).get("del-from-cart")).get("products")).get("product"));
            ArrayList<cyraZoCartItem> cartItems = new ArrayList<>();
            for (TypedMap<String, Object> product : products) {

                if (((TypedMap)Helpers.toJsonObjectList(((TypedMap)product.get("status")).get("message")).get(0)).getInteger("@code") < 100)
                    continue;

                cyraZoCartItem item = null;
                // A product whose "@cart-id" has no local entry is skipped silently; there is no
                // log or status callback here.
                if (AppHelpers.getSparseByKey(product, "@cart-id", inst.cartItems) != null) {
                    item = (cyraZoCartItem)AppHelpers.getSparseByKey(product, "@cart-id", inst.cartItems);
                    inst.cartItems.remove(item.getID());
                }
                if (item != null)
                    cartItems.add(item);
            }

            if (cartItems.size() > 0) {
                if (inst.delegate instanceof OrderCallback)
                    ((OrderCallback)inst.delegate).onCartUpdated(cartItems.toArray(new cyraZoCartItem[cartItems.size()]), nextRequest, inst);
                else
                    Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: ").append(inst.delegate).append(" must implement method: \"handleAcceptedCartItems\" defined by interface: \"mOrderDelegate\"").toString());
            }
            // The list is reused for the rejected pass. Items removed in the first pass are no
            // longer in inst.cartItems, so they cannot be matched again.
            cartItems.clear();

            for (TypedMap<String, Object> product : products) {

                if (((TypedMap)Helpers.toJsonObjectList(((TypedMap)product.get("status")).get("message")).get(0)).getInteger("@code") >= 100)
                    continue;
                cyraZoCartItem rejectedItem = null;
                if (AppHelpers.getSparseByKey(product, "@cart-id", inst.cartItems) != null) {
                    rejectedItem = (cyraZoCartItem)AppHelpers.getSparseByKey(product, "@cart-id", inst.cartItems);
                    // Rejected items are also removed from the local cart, not kept for a retry.
                    inst.cartItems.remove(rejectedItem.getID());
                }
                if (rejectedItem != null)
                    cartItems.add(rejectedItem);
            }

            if (cartItems.size() > 0) {
                if (inst.delegate instanceof OrderCallback)
                    ((OrderCallback)inst.delegate).onCartItems(cartItems.toArray(new cyraZoCartItem[cartItems.size()]), nextRequest, inst);
                else
                    Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: ").append(inst.delegate).append(" must implement method: \"handleRejectedCartItems\" defined by interface: \"mOrderDelegate\"").toString());
            }
        } else
        	inst.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap)((TypedMap)((TypedMap)((TypedMap<String, Object>)response.get("root")).get("del-from-cart")).get("client-info")).get("status")).get("message")), nextRequest);
    }
	/**
	 * Reads "amount" and "fee" from the get-refund-data section, and reports both as PriceInfo
	 * through onPriceChanged.
	 */
	public static void processRefundData(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {
	  TypedMap<String, Object> currentAmount = (TypedMap<String, Object>)((TypedMap<String, Object>)response.get("root")).get("get-refund-data");
      if (inst.delegate instanceof OrderCallback)
          ((OrderCallback)inst.delegate).onPriceChanged(PriceInfo.produceInfo((TypedMap)currentAmount.get("amount")), PriceInfo.produceInfo((TypedMap)currentAmount.get("fee")), nextRequest, inst);
      else
          Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleRefundData\" defined by protocol: \"mOrderDelegate\"").toString());
	}
	/**
	 * Parses "min-date" and "max-date" from the end boundaries and passes them as the range to
	 * onDateRange.
	 */
	public static void processBoundaries(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {
		TypedMap<String, Object> endBoundaries = (TypedMap<String, Object>)((TypedMap)((TypedMap<String, Object>)response.get("root")).get("boundaries")).get("end-boundaries");

        if (inst.delegate instanceof OrderCallback)
        	((OrderCallback)inst.delegate).onDateRange(Helpers.parseSqlDate(endBoundaries.getString("min-date")), Helpers.parseSqlDate(endBoundaries.getString("max-date")), nextRequest, inst);
        else
            Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleFoundValidityBoundaries\" defined by protocol: \"mOrderDelegate\"").toString());
	}
	/**
	 * Stores a minimal order built from id, order number, amount and hmac, with an empty item
	 * array, and reports it through onOrder. It keeps the same save-then-notify order as
	 * processOrder.
	 */
	public static void processOrderCreated(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {
        TypedMap<String, Object> order = (TypedMap<String, Object>)(((TypedMap<String, Object>)response.get("root")).get("order"));
        cyraZoOrderInfo orderInfo = new cyraZoOrderInfo(order.getInteger("@id").intValue(), order.getString("@order-no"), PriceInfo.produceInfo((TypedMap)order.get("amount")), null, null, new SparseArray<cyraZoOrderItem>(), order.getString("hmac"));
        inst.downloadStatusStore.saveOrder(orderInfo);
        inst.downloadStatusStore.saveMessageState(cyraZoMessageInfo.STATES.ORDER_CREATED);
        if (inst.delegate instanceof OrderCallback)
            ((OrderCallback)inst.delegate).onOrder(orderInfo, nextRequest, inst);
        else
            Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleAcceptedOrder\" defined by protocol: \"mOrderDelegate\"").toString());
	}
	/**
	 * Handles a refund transaction. Its status messages always reach notifyResponse, possibly
	 * after a ticket confirmation.
	 */
	public static void processTransactions(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {
        TypedMap<String, Object> transaction = ((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)response.get("root")).get("transactions")).get("transaction"));
        // The short-circuit order matters. updateStatus is called only when a database exists and
        // the code is 1000 or more, and the confirmation below runs only if updateStatus returns
        // true.
        if (inst.downloadStatusStore.database != null && (((TypedMap)transaction.get("status")).getInteger("@code") >= 1000) && cyraZoCertificateInfo.updateStatus(transaction.getInteger("@id").intValue(), transaction.getString("@order-no"), 18, inst.downloadStatusStore.database)) {
            cyraZoClientInfo clientInfo = cyraZoClientInfo.produceInfo((TypedMap)((TypedMap)((TypedMap<String, Object>)nextRequest.body.get("root")).get("refund")).get("client-info"));
            int orderItemId = transaction.getInteger("@id");
            String orderId = transaction.getString("@order-no");
            SparseArray<String> array = new SparseArray<>();
            // A one-entry array maps the transaction id to its order number, for confirmTickets.
            array.put(orderItemId, orderId);
            inst.confirmTickets(array, 18, clientInfo);
            ((TypedMap)transaction.get("status")).put("@code", 1001);
        }
        // After a successful confirmation, the status passed here carries "@code" 1001, whatever
        // code the server sent.
        inst.notifyResponse(PlannerContext.toJsonMapArray(transaction.get("status")), nextRequest);
	}
	/**
	 * Handles a seat-select response. If "travelers" is missing, the root status is reported.
	 * Otherwise each traveler profile is built into a cyraZoTravelerInfo and split by its first
	 * message code: 100 or above goes to onTravelersUpdated, and below 100 goes to onTravelers.
	 */
	public static void processSeatSelect(TypedMap<String, Object> response, HttpClient nextRequest, PlannerContext inst) {

        if (!((TypedMap)((TypedMap<String, Object>)response.get("root")).get("seat-select")).containsKey("travelers")) {
        	inst.notifyResponse(PlannerContext.toJsonMapArray((((TypedMap<String, Object>)response.get("root")).get("status"))), nextRequest);
        	return;
        }

        ArrayList<TypedMap<String, Object>> list = Helpers.toJsonObjectList(((TypedMap)((TypedMap)((TypedMap<String, Object>)(response.get("root"))).get("seat-select")).get("travelers")).get("profile"));
        ArrayList<cyraZoTravelerInfo> onlineTravelers = new ArrayList<>();
        ArrayList<cyraZoTravelerInfo> offlineTravelers = new ArrayList<>();

        for (TypedMap<String, Object> object : list) {
            // As in processBookTicket, only the first message decides the group, and an empty
            // message array throws here.
            if (PlannerContext.toJsonMapArray(((TypedMap)object.get("status")).get("message"))[0].getInteger("@code") >= 100) {
                onlineTravelers.add(cyraZoTravelerInfo.produceInfo(object));
                continue;
            }
            offlineTravelers.add(cyraZoTravelerInfo.produceInfo(object));
        }
        if (onlineTravelers.size() > 0) {
            if (inst.delegate instanceof OrderCallback)
                ((OrderCallback)inst.delegate).onTravelersUpdated(onlineTravelers.toArray(new cyraZoTravelerInfo[onlineTravelers.size()]), nextRequest, inst);
            else
                Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleAcceptedSeatSelections\" defined by protocol: \"mOrderDelegate\"").toString());
        }
        if (offlineTravelers.size() > 0) {
            if (inst.delegate instanceof OrderCallback)
                ((OrderCallback)inst.delegate).onTravelers(offlineTravelers.toArray(new cyraZoTravelerInfo[offlineTravelers.size()]), nextRequest, inst);
            else
                Log.e("com.caltetia.sdk.mOrderProcessHelper", AppHelpers.newBuilder("Delegate: \"").append(inst.delegate.getClass()).append("\" must implement method: \"handleRejectedSeatSelections\" defined by protocol: \"mOrderDelegate\"").toString());
        }
	}

}
