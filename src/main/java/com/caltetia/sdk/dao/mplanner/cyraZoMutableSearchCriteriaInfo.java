/*
 * Extends cyraZoSearchCriteriaInfo with chainable setters and add methods that edit its inherited
 * fields in place. Every constructor starts via and passengers as empty arrays, which addVia and
 * addPassenger rely on. Each constructor also decides whether a single time or a start/end pair is
 * stored. setCompartment also overwrites the service level, so setServiceLevel must come after it
 * for its own value to stick.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mutable variant of search criteria with chainable setters.
 */
public class cyraZoMutableSearchCriteriaInfo extends cyraZoSearchCriteriaInfo
		implements Parcelable {

	public cyraZoMutableSearchCriteriaInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination) {
		// Passes empty via and passenger arrays and no times; the remaining values start as 0,
		// null, false or -1 in the superclass.
		super(origin, destination, new cyraZoLocationInfo[0], null, null, 0, 0, null, new cyraZoPassengerInfo[0], null, 0, 0, 0, false, null, null, null, -1);
	}

	public cyraZoMutableSearchCriteriaInfo addPassenger(
			cyraZoPassengerInfo passenger) {
		// Copies the current array into a resizable list and builds a new array one element
		// longer; for example, 2 passengers become a new 3-element array with the added passenger
		// last. passengers must not be null, because Arrays.asList rejects a null array, so this
		// throws after setPassengers(null).
		List passengers = new ArrayList(Arrays.asList(this.passengers));
		passengers.add(passenger);
		this.passengers = (cyraZoPassengerInfo[]) passengers
				.toArray(new cyraZoPassengerInfo[passengers.size()]);
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo addSeat() {
		// Adds one to whatever count is already set, for example 2 becomes 3.
		this.seats = (1 + this.seats);
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo addVia(cyraZoLocationInfo via) {
		// Same copy-and-append as addPassenger; any earlier reference to the old array is left
		// unchanged.
		List vias = new ArrayList(Arrays.asList(this.via));
		vias.add(via);
		this.via = (cyraZoLocationInfo[]) vias
				.toArray(new cyraZoLocationInfo[vias.size()]);
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setAddon(boolean addon) {
		this.addon = addon;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setCompartment(cyraZoCompartmentInfo compartment) {
		// Takes the service level from the compartment; a null compartment throws here before
		// either field is assigned.
		this.servicelevel = compartment.getServiceLevel();
		this.compartment = compartment;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setControlNumber(int control) {
		this.controlno = control;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setCountryId(int countryId) {
		this.countryId = countryId;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setDaysAfter(int daysAfter) {
		this.daysAfter = daysAfter;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setDaysBefore(int daysBefore) {
		this.daysBefore = daysBefore;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setDestination(cyraZoLocationInfo destination) {
		this.destination = destination;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setEnd(Timestamp end) {
		this.end = end;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setOrigin(cyraZoLocationInfo origin) {
		this.origin = origin;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setPassengers(
			cyraZoPassengerInfo[] passengers) {
		this.passengers = passengers;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setProductTypeID(int producttypeid) {
		this.producttypeid = producttypeid;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setPromoCode(String promocode) {
		this.promocode = promocode;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setSeats(int seats) {
		this.seats = seats;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setServiceLevel(cyraZoServiceLevelInfo servicelevel) {
		this.servicelevel = servicelevel;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setStart(Timestamp start) {
		this.start = start;
		return this;
	}
	
	public cyraZoMutableSearchCriteriaInfo setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public cyraZoMutableSearchCriteriaInfo setVia(cyraZoLocationInfo[] via) {
		this.via = via;
		return this;
	}

	/**
	 * DEPARTURE puts the time in the start slot and ARRIVAL in the end slot, the same slots the
	 * start/end constructor below uses. Any other TIME value leaves both null.
	 */
	public cyraZoMutableSearchCriteriaInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, Timestamp time, cyraZoJourneyInfo.TIME type) {
		super(origin, destination, new cyraZoLocationInfo[0],
			type == cyraZoJourneyInfo.TIME.DEPARTURE ? time : null,
			type == cyraZoJourneyInfo.TIME.ARRIVAL ? time : null,
			0, 0, null, new cyraZoPassengerInfo[0], null, 0, 0, 0, false, null, null, null, -1);
	}

	public cyraZoMutableSearchCriteriaInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, Timestamp start, Timestamp end) {
		super(origin, destination, new cyraZoLocationInfo[0], start, end, 0, 0, null, new cyraZoPassengerInfo[0], null, 0, 0, 0, false, null, null, null, -1);
	}
}
