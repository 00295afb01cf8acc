/*
 * Extends cyraZoTravelProductInfo with setters that assign its inherited fields and return this
 * for chaining. A copy constructor builds a new product from an existing one through its getters,
 * so the copy can be adjusted without reassigning the source object's fields. The long constructor
 * forwards every argument unchanged, in the superclass's parameter order. No setter checks or
 * copies its argument.
 */
package com.caltetia.sdk.dao.mplanner;

import sdk.mretail.core.PlannerContext;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoImageInfo;
import com.caltetia.sdk.dao.morder.cyraZoFeeInfo;
import com.caltetia.sdk.dao.morder.cyraZoPromotionInfo;

import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;

import java.util.LinkedHashMap;

public class cyraZoMutableTravelProductInfo extends cyraZoTravelProductInfo
		implements Parcelable {

	/**
	 * Each argument goes straight to the superclass constructor. Swapping two arguments of the
	 * same type, such as the names and descriptions maps or the many booleans, compiles but stores
	 * them in the wrong fields.
	 */
	public cyraZoMutableTravelProductInfo(int cartid, int productid, int typeid, String sku, String name, TypedMap<Region, String> names, String description, TypedMap<Region, String> descriptions, cyraZoImageInfo image, String rateCode, boolean soldout, boolean available, boolean required, boolean reduced, boolean downgraded, PriceInfo price, cyraZoFeeInfo[] fees, LinkedHashMap<Integer, cyraZoTripInfo> trips, cyraZoServiceLevelInfo servicelevel, cyraZoCompartmentInfo compartment, cyraZoPassengerInfo[] passengers, cyraZoExternalSalesChannelInfo[] channels, TypedMap<Integer, String> properties, int validity, cyraZoPromotionInfo promotion, String tag, int tripCount, String externalProductId) {
		super(cartid, productid, typeid, sku, name, names, description, descriptions, image, rateCode, soldout, available, required, reduced, downgraded, price, fees, trips, servicelevel, compartment, passengers, channels, properties, validity, promotion, tag, tripCount, externalProductId);
	}
	
	public cyraZoMutableTravelProductInfo setAvailable(boolean available) {
		this._available = available;
		return this;
	}

	public cyraZoMutableTravelProductInfo setCartId(int cartid) {
		this._cartid = cartid;
		return this;
	}

	public cyraZoMutableTravelProductInfo setCompartment(cyraZoCompartmentInfo compartment) {
		this._compartment = compartment;
		return this;
	}

	public cyraZoMutableTravelProductInfo setDownGraded(boolean downgraded) {
		this._downgraded = downgraded;
		return this;
	}
	
	/**
	 * Returns the base type, so a chain that continues after this call only sees
	 * cyraZoTravelProductInfo methods and needs a cast to reach the other setters.
	 */
	public cyraZoTravelProductInfo setExternalProductId(String id) {
		this._externalProductId = id;
		return this;
	}

	public cyraZoMutableTravelProductInfo setFees(cyraZoFeeInfo[] fees) {
		this._fees = fees;
		return this;
	}

	public cyraZoMutableTravelProductInfo setPassengers(
			cyraZoPassengerInfo[] passengers) {
		this._passengers = passengers;
		return this;
	}

	public cyraZoMutableTravelProductInfo setPrice(PriceInfo price) {
		this._price = price;
		return this;
	}

	public cyraZoMutableTravelProductInfo setProductId(int productid) {
		this._productid = productid;
		return this;
	}

	/**
	 * Despite the plural name, this takes and stores a single promotion.
	 */
	public cyraZoMutableTravelProductInfo setPromotions(cyraZoPromotionInfo promotions) {
		this._promotion = promotions;
		return this;
	}
	
	public cyraZoMutableTravelProductInfo setProperties(
			TypedMap<Integer, String> properties) {
		this._properties = properties;
		return this;
	}

	public cyraZoMutableTravelProductInfo setRateCode(String ratecode) {
		this._ratecode = ratecode;
		return this;
	}

	public cyraZoMutableTravelProductInfo setReduced(boolean reduced) {
		this._reduced = reduced;
		return this;
	}

	public cyraZoMutableTravelProductInfo setRequired(boolean required) {
		this._required = required;
		return this;
	}

	public cyraZoMutableTravelProductInfo setSaleseChannel(cyraZoExternalSalesChannelInfo[] channels) {
		this._externalSalesChannels = channels;
		return this;
	}

	public cyraZoMutableTravelProductInfo setServiceLevel(cyraZoServiceLevelInfo servicelevel) {
		this._servicelevel = servicelevel;
		return this;
	}

	public cyraZoMutableTravelProductInfo setSku(String sku) {
		this._sku = sku;
		return this;
	}

	public cyraZoMutableTravelProductInfo setSoldOut(boolean soldout) {
		this._soldout = soldout;
		return this;
	}
	
	/**
	 * Like setExternalProductId, this returns the base type and ends access to the mutable setters
	 * in a chain.
	 */
	public cyraZoTravelProductInfo setTag(String tag) {
		_tag = tag;
		return this;
	}
	
	/**
	 * Also returns the base type, so it belongs last in a chain.
	 */
	public cyraZoTravelProductInfo setTripCount(int tripCount) {
		_tripCount = tripCount;
		return this;
	}

	/**
	 * Stores the map as given; its keys keep insertion order because it is a LinkedHashMap.
	 */
	public cyraZoMutableTravelProductInfo setTrips(LinkedHashMap<Integer, cyraZoTripInfo> trips) {
		this._trips = trips;
		return this;
	}
	
	public cyraZoMutableTravelProductInfo setTypeId(int typeid) {
		this._typeid = typeid;
		return this;
	}

	public cyraZoMutableTravelProductInfo setValidity(int validity) {
		this._validity = validity;
		return this;
	}
	
	/**
	 * Reads each value through the source's getters, in the constructor's order, and passes them
	 * on exactly as returned. Any arrays or maps those getters hand out may therefore be shared
	 * between the two products.
	 */
	public cyraZoMutableTravelProductInfo(cyraZoTravelProductInfo product) {
		super(product.getCartid(), product.getProductID(),
				product.getTypeID(), product.getSKU(), product.getName(),
				product.getNames(), product.getDescription(),
				product.getDescriptions(), product.getImage(),
				product.getRateCode(), product.isSoldOut(),
				product.isAvailable(), product.isRequired(),
				product.isReduced(), product.isDowngraded(),
				product.getPrice(), product.getFees(), product.getTrips(),
				product.getServiceLevel(), product.getCompartment(),
				product.getPassengers(), product.getSalesChannels(),
				product.getProperties(), product.getValidity(),
				product.getPromotion(), product.getTag(),
				product.getTripCount(), product.getExternalProductId());
	}

}
