/*
 * Represents one itinerary of an order: an order number, a product type id, travellers, journeys,
 * optional pay-later data and nested add-on itineraries of the same type. produceInfo builds it
 * from a TypedMap and toMap writes it back under an "itinerary" key; both handle add-ons by
 * calling themselves on each one. The Parcel form carries only the order number and the three
 * arrays, each written with its count first and read back in the same order. equals and hashCode
 * cover the order number, the three arrays and the product type id, but not the pay-later data.
 */
package com.caltetia.sdk.dao.mcheckin;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPayLaterInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.cyrazo.PlannerProcessHelper;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class cyraZoItinerarieInfo implements Parcelable {

	public static final Parcelable.Creator<cyraZoItinerarieInfo> CREATOR = new Parcelable.Creator<cyraZoItinerarieInfo>() {

		@Override
		public cyraZoItinerarieInfo createFromParcel(
				final Parcel source) {
			return new cyraZoItinerarieInfo(source);
		}

		@Override
		public cyraZoItinerarieInfo[] newArray(
				final int size) {
			return new cyraZoItinerarieInfo[size];
		}

	};

	/**
	 * Defaults are a null order number and a product type of -1. The travellers array is always
	 * built, though it may be empty. Journeys stay null without a "journey" node. Add-ons stay
	 * null without an "addons" key, and become an empty array when "addons" has no "itinerary".
	 */
	public static cyraZoItinerarieInfo produceInfo(
			final TypedMap<String, Object> json,
			final HttpClient client,
			final PlannerContext plannerCntxInDateFormat) {

		String orderNumber = null;
		int product_type_id = -1;

		if (json.get("@order-no") != null) {
			orderNumber = json.getString("@order-no");
		}

		if (json.get("@product-type-id") != null) {
			product_type_id = json.getInteger("@product-type-id");
		}

		ArrayList<cyraZoTravelerInfo> tempTravellers = null;
		ArrayList<cyraZoItinerarieInfo> tempAddOns = null;
		cyraZoJourneyInfo[] journey = null;
		cyraZoPayLaterInfo payLaterInfo = null;
		cyraZoItinerarieInfo[] addOns = null;

		// ***** Travellers ***** //
		tempTravellers = new ArrayList<cyraZoTravelerInfo>();
		// A travellers value that is a String is skipped, leaving the traveller list empty.
		if (json.containsKey("travellers")
				&& !(json.get("travellers") instanceof String)) {
			final TypedMap<String, Object> jsontravellers = (TypedMap<String, Object>) json
					.get("travellers");
			for (final TypedMap<String, Object> profiles : Helpers.toJsonObjectList(jsontravellers
					.get("profile"))) {
				final cyraZoTravelerInfo tempTraveller = cyraZoTravelerInfo
						.produceInfo(profiles);
				tempTravellers.add(tempTraveller);
			}
		}

		// parseJourneys receives the whole itinerary map and its "client-info" node, not only the
		// "journey" node.
		if (json.get("journey") != null) {
			journey = PlannerProcessHelper.parseJourneys(
					json,
					client,
					plannerCntxInDateFormat,
					(TypedMap) json.get("client-info"));
		}

		if ((TypedMap) json.get("pay-later") != null) {
			payLaterInfo = cyraZoPayLaterInfo.produceInfo((TypedMap) json
					.get("pay-later"));
		}

		// ***** Addons ***** //
		tempAddOns = new ArrayList<cyraZoItinerarieInfo>();
		if (json.containsKey("addons") && json.get("addons") != null) {
			final LinkedHashMap h = (TypedMap) json.get("addons");
			final ArrayList addons = new ArrayList();
			if (h.get("itinerary") != null) {
				for (final TypedMap<String, Object> itinery : Helpers
						.toJsonObjectList(h.get("itinerary"))) {
					// Each add-on is parsed with the same client and context by a recursive call,
					// so nesting goes as deep as the input does.
					final cyraZoItinerarieInfo tempItinery = produceInfo(
							itinery,
							client,
							plannerCntxInDateFormat);
					tempAddOns.add(tempItinery);
				}
			}
			addOns = tempAddOns
					.toArray(new cyraZoItinerarieInfo[tempAddOns.size()]);
		}
		// The two branches differ only in the pay-later data. The other constructor leaves
		// _payLater null, which is the same result as passing null.
		if (payLaterInfo != null) {
			return new cyraZoItinerarieInfo(
					orderNumber,
					tempTravellers
							.toArray(new cyraZoTravelerInfo[tempTravellers
									.size()]),
					product_type_id,
					journey,
					addOns,
					payLaterInfo);
		}
		else {
			return new cyraZoItinerarieInfo(
					orderNumber,
					tempTravellers
							.toArray(new cyraZoTravelerInfo[tempTravellers
									.size()]),
					product_type_id,
					journey,
					addOns);
		}

	}

	private String _ordernumber;

	private cyraZoTravelerInfo[] _travellers;

	private cyraZoJourneyInfo[] _journeys;

	private cyraZoPayLaterInfo _payLater;

	/**
	 * A value of -1 means the product type is absent, both for toMap and for hashCode. The Parcel
	 * constructor does not assign this field, so it keeps the initial 0.
	 */
	public int _productTypeId = 0;

	public cyraZoItinerarieInfo[] _addons;

	/**
	 * Leaves _payLater null, so getPayLater returns null for objects built this way.
	 */
	@Deprecated
	public cyraZoItinerarieInfo(final String ordernumber,
			final cyraZoTravelerInfo[] travellers,
			final int product_type_id,
			final cyraZoJourneyInfo[] journies,
			final cyraZoItinerarieInfo[] addOns) {

		_ordernumber = ordernumber;
		_travellers = travellers;
		_journeys = journies;
		_productTypeId = product_type_id;
		_addons = addOns;
	}

	public cyraZoItinerarieInfo(final String ordernumber,
			final cyraZoTravelerInfo[] travellers,
			final int product_type_id,
			final cyraZoJourneyInfo[] journies,
			final cyraZoItinerarieInfo[] addOns,
			final cyraZoPayLaterInfo simpleRTAPaylaterInfo) {

		_ordernumber = ordernumber;
		_travellers = travellers;
		_journeys = journies;
		_productTypeId = product_type_id;
		_addons = addOns;
		_payLater = simpleRTAPaylaterInfo;
	}

	/**
	 * Reads counts and elements in the order ordernumber, travellers, journeys, addons.
	 * writeToParcel writes the same order, with a null array written as an empty one.
	 * _payLater and _productTypeId are not restored.
	 */
	private cyraZoItinerarieInfo(final Parcel in) {
		_ordernumber = in.readString();
		_travellers = new cyraZoTravelerInfo[in.readInt()];
		for (int i = 0; i < _travellers.length; i++) {
			_travellers[i] = in.readParcelable(cyraZoTravelerInfo.class
					.getClassLoader());
		}
		_journeys = new cyraZoJourneyInfo[in.readInt()];
		for (int j = 0; j < _journeys.length; j++) {
			_journeys[j] = in.readParcelable(cyraZoJourneyInfo.class
					.getClassLoader());
		}
		_addons = new cyraZoItinerarieInfo[in.readInt()];
		for (int k = 0; k < _addons.length; k++) {
			_addons[k] = (cyraZoItinerarieInfo) in.readParcelable(cyraZoItinerarieInfo.class
					.getClassLoader());
		}
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoItinerarieInfo)) {
			return false;
		}
		final cyraZoItinerarieInfo other = (cyraZoItinerarieInfo) obj;
		if (_ordernumber == null ? other._ordernumber != null : !_ordernumber.equals(other._ordernumber)) {
			return false;
		}
		// Arrays.equals compares element by element with each element's equals, so comparing
		// add-ons recurses into nested itineraries.
		if (!Arrays.equals(_travellers, other._travellers)) {
			return false;
		}
		if (!Arrays.equals(_journeys, other._journeys)) {
			return false;
		}
		if (!Arrays.equals(_addons, other._addons)) {
			return false;
		}
		if (_productTypeId != other._productTypeId) {
			return false;
		}
		return true;
	}

	public cyraZoItinerarieInfo[] getAddons() {
		return _addons;
	}

	public cyraZoJourneyInfo[] getJourneys() {
		return _journeys;
	}

	public String getOrdernumber() {
		return _ordernumber;
	}

	public cyraZoPayLaterInfo getPayLater() {
		return _payLater;
	}

	public int getProductTypeId() {
		return _productTypeId;
	}

	public cyraZoTravelerInfo[] getTravellers() {
		return _travellers;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result)
				+ ((_ordernumber == null) ? 0 : _ordernumber.hashCode());
		result = (prime * result) + Arrays.hashCode(_travellers);
		result = (prime * result) + Arrays.hashCode(_journeys);
		result = (prime * result) + Arrays.hashCode(_addons);
		// A product type of -1 adds nothing to the hash. With a running value r, -1 gives 31*r and
		// 7 gives 31*r+7.
		result = _productTypeId != -1 ? prime * result + _productTypeId : prime
				* result;

		return result;
	}

	/**
	 * Produces {"itinerary": {...}}, the node that a parent's toMap collects for its "addons"
	 * list.
	 */
	public TypedMap<String, Object> toMap() {
		final TypedMap<String, Object> map = new TypedMap<String, Object>();
		new TypedMap<String, Object>();
		map.put("itinerary", new TypedMap<String, Object>());
		// The order number is left out when null, and the product type is left out when it is -1.
		if (_ordernumber != null) {
			((TypedMap<String, Object>) map.get("itinerary")).put(
					"@order-no",
					_ordernumber);
		}
		if (_productTypeId != -1) {
			((TypedMap<String, Object>) map.get("itinerary")).put(
					"@product-type-id",
					_productTypeId);
		}
		// An empty traveller array is treated like null and adds no "travellers" node. Otherwise
		// the "profile" node of each traveller's own map is listed under travellers/profile.
		if (_travellers != null && _travellers.length > 0) {
			final ArrayList list = new ArrayList();
			AppHelpers.putNewMap((TypedMap) map.get("itinerary"), "travellers");
			for (final cyraZoTravelerInfo profile : _travellers) {
				list.add((TypedMap<String, Object>) profile.toMap()
						.get("profile"));
			}

			((TypedMap<String, Object>) ((TypedMap<String, Object>) map
					.get("itinerary")).get("travellers")).put(
					"profile",
					list);
		}
		if (_journeys != null && _journeys.length > 0) {
			final ArrayList list = new ArrayList();
			AppHelpers.putNewMap((TypedMap) map.get("itinerary"), "");
			// Clean up unused nodes
			for (final cyraZoJourneyInfo journey : _journeys) {
				// Keeps each journey's "journey" node without its origin, destination and products
				// keys. The removal acts on the map that journey.toMap() returned.
				final LinkedHashMap jasonjourney = (TypedMap) journey
						.toMap().get(
								"journey");
				jasonjourney.remove("origin");
				jasonjourney.remove("destination");
				jasonjourney.remove("products");
				list.add(jasonjourney);
			}
			((TypedMap<String, Object>) map.get("itinerary")).put("journey", list);
		}

		if (_addons != null && _addons.length > 0) {
			final ArrayList list = new ArrayList();
			AppHelpers.putNewMap((TypedMap) map.get("itinerary"), "");
			for (final cyraZoItinerarieInfo addOn : _addons) {
				// Each add-on contributes the "itinerary" node of its own toMap, so nested add-ons
				// are serialized recursively.
				list.add((TypedMap<String, Object>) addOn.toMap().get("itinerary"));
			}

			((TypedMap<String, Object>) map.get("itinerary")).put("addons", list);
		}

		return map;

	}

	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append(AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("ordernumber = "), _ordernumber, buf, ", product-type-id = ")
				.append(
						_productTypeId).toString());
		buf.append(", travellers = [");
		// Travellers, journeys or add-ons that are null print as empty lists; addOns is
		// null whenever the JSON had no "addons" key.
		for (final cyraZoTravelerInfo traveller : _travellers != null ? _travellers : new cyraZoTravelerInfo[0]) {
			buf.append("( " + traveller + ") ");
		}
		buf.append("]");

		buf.append(", journeys = [");
		for (final cyraZoJourneyInfo journey : _journeys != null ? _journeys : new cyraZoJourneyInfo[0]) {
			buf.append("( " + journey + ") ");
		}
		buf.append("]");
		buf.append(", addOns = [");
		for (final cyraZoItinerarieInfo addOn : _addons != null ? _addons : new cyraZoItinerarieInfo[0]) {
			buf.append("( " + addOn + ") ");
		}
		buf.append("]");
		return buf.toString();
	}

	public void writeToParcel(
			final Parcel dest,
			final int flags) {

		// Must stay in the order the Parcel constructor reads: order number, travellers, journeys,
		// add-ons.
		dest.writeString(_ordernumber);
		writeArray(dest, _travellers, flags);
		writeArray(dest, _journeys, flags);
		writeArray(dest, _addons, flags);
	}

	/**
	 * Writes the count first and writes 0 for a null array, which the reader turns into an empty
	 * array. writeParcelable also records each element's class name, which readParcelable resolves
	 * with the given class loader.
	 */
	private static void writeArray(final Parcel dest, final Parcelable[] items, final int flags) {
		dest.writeInt(items == null ? 0 : items.length);
		if (items != null) {
			for (final Parcelable item : items) {
				dest.writeParcelable(item, flags);
			}
		}
	}
}
