/*
 * Extends cyraZoJourneyInfo with setters that assign its inherited fields directly and return
 * this, so a journey can be built step by step, for example new
 * cyraZoMutableJourneyInfo(...).setID(5).setPrice(p). No setter validates or copies its argument;
 * arrays and objects are stored as passed.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import java.sql.Timestamp;

/**
 * Mutable variant of a journey with chainable setters.
 */
public class cyraZoMutableJourneyInfo extends cyraZoJourneyInfo implements
		Parcelable {

	/**
	 * The superclass receives 0 or null in every position this constructor has no parameter for.
	 * Those values stay unset until the matching setters are called.
	 */
	public cyraZoMutableJourneyInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTripInfo[] trips, cyraZoProductGroupInfo[] groups, int numberOfZones, Timestamp saved, mRetailtravellerMappingInfo[] travellers, cyraZoChangeItineraryStatusInfo[] status, boolean ispast) {
		super(0, null, origin, destination, trips, null, groups, null, null, numberOfZones, saved, travellers, status, ispast);

	}

	public cyraZoMutableJourneyInfo setArrival(Timestamp _arrival) {
		this._arrival = _arrival;
		return this;
	}

	public cyraZoMutableJourneyInfo setCriterias(cyraZoSearchCriteriaInfo[] criterias) {
		this._criterias = criterias;
		return this;
	}

	public cyraZoMutableJourneyInfo setDeparture(Timestamp departure) {
		this._departure = departure;
		return this;
	}

	public cyraZoMutableJourneyInfo setDestination(cyraZoLocationInfo _destination) {
		this._destination = _destination;
		return this;
	}

	public cyraZoMutableJourneyInfo setID(int _id) {
		this._id = _id;
		return this;
	}

	public cyraZoMutableJourneyInfo setNumberOfZones(int _numberOfZones) {
		this._numberOfZones = _numberOfZones;
		return this;
	}

	public cyraZoMutableJourneyInfo setOrigin(cyraZoLocationInfo _origin) {
		this._origin = _origin;
		return this;
	}

	/**
	 * Sets the same flag that the constructor takes as ispast.
	 */
	public cyraZoMutableJourneyInfo setPast(boolean _isPast) {
		this._isPast = _isPast;
		return this;
	}

	public cyraZoMutableJourneyInfo setPrice(PriceInfo _price) {
		this._price = _price;
		return this;
	}

	public cyraZoMutableJourneyInfo setProductGroups(cyraZoProductGroupInfo[] groups) {
		this._groups = groups;
		return this;
	}

	public cyraZoMutableJourneyInfo setSaved(Timestamp _saved) {
		this._saved = _saved;
		return this;
	}

	public cyraZoMutableJourneyInfo setSpecialOffer(cyraZoSpecialOfferInfo specialoffer) {
		this._offer = specialoffer;
		return this;
	}

	public cyraZoMutableJourneyInfo setTag(String _tag) {
		this._tag = _tag;
		return this;
	}

	/**
	 * Replaces the array reference without copying, so later changes the caller makes to that
	 * array show up in this journey.
	 */
	public cyraZoMutableJourneyInfo setTrips(cyraZoTripInfo[] trips) {
		this._trips = trips;
		return this;
	}
	
	public cyraZoMutableJourneyInfo setZones(cyraZoLocationInfo[] zones) {
		_zones = zones;
		return this;
	}

}
