/*
 * Holds the parameters of a journey search and converts them three ways. These parameters are the
 * origin and destination, stops in between, either a date period or a single departure or arrival
 * time, passengers, compartment and seats, and currency. produceInfo builds an instance from a
 * parsed TypedMap. toMap rebuilds a nested map under a single "search" key, omitting zero, false
 * and null values, and produceInfo turns those same absent keys back into the same defaults.
 * writeToParcel and the private Parcel constructor move an instance between Android components,
 * and they must write and read fields in exactly the same order with the same null flags.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Mutable holder with public fields. The public constructor assigns every field, so the
 * initializers below only matter on the Parcel path, where servicelevel and compartment are read
 * only when their flag is 1.
 */
public class cyraZoSearchCriteriaInfo implements Parcelable {
	
	public cyraZoLocationInfo origin;
	public cyraZoLocationInfo destination;
	public cyraZoLocationInfo[] via = new cyraZoLocationInfo[0];
	/**
	 * produceInfo leaves this null when the map has neither a period nor a departure time. toMap
	 * picks between a period, a time or nothing depending on which of start and end are non-null.
	 */
	public Timestamp start = new Timestamp(System.currentTimeMillis()); // YYYY-MM-DD hh:mm:ss.nn
	public Timestamp end = new Timestamp(System.currentTimeMillis()); // YYYY-MM-DD hh:mm:ss.nn
	public int daysBefore = 0;
	public int daysAfter = 0;
	public cyraZoServiceLevelInfo servicelevel = null; 
	public cyraZoPassengerInfo[] passengers = new cyraZoPassengerInfo[0];
	public cyraZoCompartmentInfo compartment = null; 
	public int seats = 0; 
	public String promocode;
	public int controlno = 0; 
	public int producttypeid = 0;
	public boolean addon = false;
	public String tag = null;
	
	public  String currencyCode = null;
	/**
	 * -1 means no currency country. toMap writes the currency block only when this is positive and
	 * currencyCode is non-null.
	 */
	public int countryId = -1;
	
	/**
	 * Stores the given references as they are, arrays included, so later changes to a passed array
	 * show through this object. Null arrays are kept as null here, unlike the Parcel path, which
	 * always builds an array.
	 */
	public cyraZoSearchCriteriaInfo(cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoLocationInfo[] via,
			Timestamp start, Timestamp end, int daysBefore, int daysAfter, cyraZoServiceLevelInfo servicelevel,
			cyraZoPassengerInfo[] passengers, cyraZoCompartmentInfo compartment, int seats, int controlno, int producttypeid,
			boolean addon, String tag, String promocode, String currencyCode, int countryId) {
		this.origin = origin;
		this.destination = destination;
		this.via = via;
		this.start = start;
		this.end = end;
		this.daysBefore = daysBefore;
		this.daysAfter = daysAfter;
		this.servicelevel = servicelevel;
		this.passengers = passengers;
		this.compartment = compartment;
		this.seats = seats;
		this.controlno = controlno;
		this.producttypeid = producttypeid;
		this.addon = addon;
		this.tag = tag;
		this.promocode = promocode;
		this.currencyCode = currencyCode;
		this.countryId = countryId;
	}
	
	/**
     * Helper method for converting a location object into its respective map 
     * representation that makes up the list of objects inside the property tag.
     */
	private Object _marshallLocation(cyraZoLocationInfo locationInfo) {		
		// Each location becomes its own map. When properties exist they nest as properties, then
		// property, then a list holding one map per entry.
		TypedMap<String, Object> locationMap = new TypedMap<String, Object>();
		
		// The type is sent as the enum ordinal, so reordering cyraZoLocationInfo.TYPES changes
		// the value on the wire.
		if(locationInfo.getType() != null)
			locationMap.put("@type-id", cyraZoLocationInfo.TYPES.valueOf(locationInfo.getType().toString()).ordinal());
		
		// A positive numeric ID wins. The external ID is sent only when the ID is zero or negative
		// and the external ID is non-empty, so at most one identifier is written.
		if(locationInfo.getID() > 0) {
			locationMap.put("@id", locationInfo.getID());
		} else if(locationInfo.getExternalID() != null && locationInfo.getExternalID().length() > 0) {
			locationMap.put("@external-id", locationInfo.getExternalID());
		}
		if(locationInfo.getName() != null && locationInfo.getName().length() > 0) {
			locationMap.put("name", locationInfo.getName());
		}
		if (locationInfo.getProperties() != null && locationInfo.getProperties().size() > 0) {
			
			ArrayList<Object> proplist = new ArrayList<Object>();
			
			// inner property map
			TypedMap<String, Object> propmap = new TypedMap<String, Object>();
			
			Map.Entry<Integer, String> en;
			Iterator<Map.Entry<Integer, String>> it = locationInfo.getProperties().entrySet().iterator();
			while(it.hasNext()) {
				
				en = it.next();
				
				// map of key-val, e.g "@code" : "tod"
				TypedMap<String, Object> p = new TypedMap<String, Object>();
				// The empty key holds the entry's value, the same slot toMap uses for a time, a
				// seat count or a passenger number. A null value leaves the entry with just its
				// code, e.g. key 7 mapped to null gives only {"@code": 7}.
				p.put("@code", en.getKey());
				
				if(en.getValue() != null) {
					p.put("", en.getValue());
				}
				
				proplist.add(p);
			}
			
			// All entries share one list under a single property key, so even one property is sent
			// as a list of length one.
			propmap.put("property", proplist);
			locationMap.put("properties", propmap);
			
		}
		return locationMap;
	}

	public cyraZoLocationInfo getOrigin() {
		return origin;
	}
	
	public cyraZoLocationInfo getDestination() {
		return destination;
	}
	
	public cyraZoLocationInfo[] getVia() {
		return via;
	}

	public Timestamp getStart() {
		return start;
	}
	
	public Timestamp getEnd() {
		return end;
	}
	
	public int getDaysBefore() {
		return daysBefore;
	}

	public int getDaysAfter() {
		return daysAfter;
	}

	/**
	 * Both spellings return the same field; the same holds for the control number and product type
	 * ID getters.
	 */
	public cyraZoServiceLevelInfo getServiceLevel() {
		return servicelevel;
	}
	
	public cyraZoServiceLevelInfo getServicelevel() {
		return servicelevel;
	}
	
	public cyraZoPassengerInfo[] getPassengers() {
		return passengers;
	}

	public cyraZoCompartmentInfo getCompartment() {
		return compartment;
	}
	
	public int getSeats() {
		return seats;
	}

	public String getPromocode() {
		return promocode;
	}
	
	public int getControlNumber() {
		return controlno;
	}
	
	public int getControlno() {
		return controlno;
	}
	
	public int getProductTypeID() {
		return producttypeid;
	}
	
	public int getProducttypeid() {
		return producttypeid;
	}
	
	public boolean getAddon() {
		return addon;
	}
	
	public String getTag() {
		return tag;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public int getCountryId() {
		return countryId;
	}
	
	/**
	 * Deserialized and generated a corresponding search criteria 
	 * out of the give search criteria map.
	 */
	public static cyraZoSearchCriteriaInfo produceInfo(TypedMap<String, Object> map) {
		
		// via and passengers are skipped when their value is a String rather than a nested map.
		// Otherwise the child entry is normalized into a list by Helpers.toJsonObjectList, and
		// each element is parsed in order.
		ArrayList<cyraZoLocationInfo> vialist = new ArrayList<cyraZoLocationInfo>();
		if(map.containsKey("via") && !(map.get("via") instanceof String)) {
			
			List<TypedMap<String, Object>> json = Helpers.toJsonObjectList(
					((TypedMap<String, Object>)map.get("via")).get("location"));
			
			for(TypedMap<String, Object> m : json) {
				vialist.add(cyraZoLocationInfo.produceInfo(m));
			}
		}
		
		ArrayList<cyraZoPassengerInfo> passengerslist = new ArrayList<cyraZoPassengerInfo>();
		if(map.containsKey("passengers") && !(map.get("passengers") instanceof String)) {
			List<TypedMap<String, Object>> json = Helpers.toJsonObjectList(
					((TypedMap<String, Object>)map.get("passengers")).get("passenger"));
			
			for(TypedMap<String, Object> m : json) {
				passengerslist.add(cyraZoPassengerInfo.produceInfo(m));
			}
		}
		
		int seats = 0;
		// The compartment's @max attribute is preferred when present and non-empty. Otherwise its
		// text value under the empty key is used, and seats stays 0 when neither exists.
		if(map.containsKey("compartment")) {
			if(((TypedMap<String, Object>)map.get("compartment")).containsKey("@max") && ((TypedMap<String, Object>)map.get("compartment")).getString("@max").length() > 0) {				
				seats = ((TypedMap<String, Object>)map.get("compartment")).getInteger("@max");

			} else if(((TypedMap<String, Object>)map.get("compartment")).get("") != null) {
				seats = ((TypedMap<String, Object>)map.get("compartment")).getInteger("");

			}
		}
		
		Timestamp start = null;
		Timestamp end = null;
		// A period sets both start and end from dates, with no time of day. Without a period, a
		// single time sets only start for a departure, or only end otherwise, and leaves the other
		// null.
		if(map.containsKey("period")) {
			
			start = new Timestamp(Helpers.parseSqlDate(((TypedMap<String, Object>)map.get("period")).getString("start-date")).getTime());
			end = new Timestamp(Helpers.parseSqlDate(((TypedMap<String, Object>)map.get("period")).getString("end-date")).getTime());
			
		} else if(map.containsKey("time")) {
			
			// Any @type other than departure, compared case-insensitively, is treated as an
			// arrival and fills end instead of start.
			if(((TypedMap<String, Object>)map.get("time")).getString("@type").equalsIgnoreCase(cyraZoJourneyInfo.TIME.DEPARTURE.name()))
				start = Helpers.parseTimestampSafe(((TypedMap<String, Object>)map.get("time")).getString(""));
			else
				end = Helpers.parseTimestampSafe(((TypedMap<String, Object>)map.get("time")).getString(""));
			
		}
		
		cyraZoLocationInfo origin = null;
		cyraZoLocationInfo destination = null;
		// A bare Integer is turned into a location from its string form, with type ADDRESS and 100
		// as the third argument. Any other value is parsed as a nested location map. The
		// destination is handled the same way below.
		if(map.get("origin") instanceof Integer)
			origin = new cyraZoLocationInfo(map.getString("origin"), cyraZoLocationInfo.TYPES.ADDRESS, 100);
		else 
			origin = cyraZoLocationInfo.produceInfo((TypedMap<String, Object>)map.get("origin"));
		
		if(map.get("destination") instanceof Integer) 
			destination = new cyraZoLocationInfo(map.getString("destination"), cyraZoLocationInfo.TYPES.ADDRESS, 100);
		else 
			destination = cyraZoLocationInfo.produceInfo((TypedMap<String, Object>)map.get("destination"));
		
		String currencycode = null;
		int countryid = -1;
		// Without a currency block, countryid stays -1 and the code stays null, the same values
		// toMap treats as absent.
		if(map.containsKey("currency")) {
			countryid = ((TypedMap<String, Object>)map.get("currency")).getInteger("@country-id");
			currencycode = ((TypedMap<String, Object>)map.get("currency")).getString("@code");
		}
		
		// Missing scalar keys fall back to 0, false or null, which are exactly the values toMap
		// omits, so omitted attributes come back as their defaults. days-before and days-after are
		// read only from the time block, never from a period.
		cyraZoSearchCriteriaInfo info = new cyraZoSearchCriteriaInfo(
			origin,
			destination,
			vialist.toArray(new cyraZoLocationInfo[vialist.size()]),
			start,
			end,
			map.containsKey("time") && ((TypedMap<String, Object>)map.get("time")).containsKey("@days-before") ? ((TypedMap<String, Object>)map.get("time")).getInteger("@days-before") : 0,
			map.containsKey("time") && ((TypedMap<String, Object>)map.get("time")).containsKey("@days-after") ? ((TypedMap<String, Object>)map.get("time")).getInteger("@days-after") : 0,
			map.containsKey("service-level") ? cyraZoServiceLevelInfo.produceInfo((TypedMap<String, Object>)map.get("service-level")) : null,
			passengerslist.toArray(new cyraZoPassengerInfo[passengerslist.size()]),
			map.containsKey("compartment") ? cyraZoCompartmentInfo.produceInfo((TypedMap<String, Object>)map.get("compartment")) : null,
			seats,
			map.containsKey("@control-no") ? map.getInteger("@control-no") : 0,
			map.containsKey("@product-type-id") ? map.getInteger("@product-type-id") : 0,
			map.containsKey("@add-on") ? map.getBoolean("@add-on") : false,
			map.containsKey("@tag") ? map.getString("@tag") : null,
			map.containsKey("promo-code") ? map.getString("promo-code") : null,
			currencycode,
			countryid
		);
		
		return info;
	}

	/**
	 * Serializes this object into its respective map representation 
	 * containing all object items.
	 */
	public TypedMap<String, Object> toMap() {
		// All content is nested under one search entry. Each block below is added only when its
		// field holds a non-default value, so a fresh instance with only endpoints yields just
		// origin and destination.
		TypedMap<String, Object> map = new TypedMap<String, Object>();
		
		AppHelpers.putNewMap(map, "search");
		// Zero or negative numbers are left out, matching produceInfo's default of 0.
		if(controlno > 0) {
			((TypedMap<String, Object>) map.get("search")).put("@control-no", controlno);
		}
		if(producttypeid > 0) {
			((TypedMap<String, Object>) map.get("search")).put("@product-type-id", producttypeid);						
		}
		if(addon) {
			((TypedMap<String, Object>) map.get("search")).put("@add-on", true);									
		}
		if(tag != null) {
			((TypedMap<String, Object>) map.get("search")).put("@tag", tag);						
		}
		if(promocode != null) {
			((TypedMap<String, Object>) map.get("search")).put("promo-code", promocode);
		}
		if(origin != null) {
			((TypedMap<String, Object>) map.get("search")).put("origin", _marshallLocation(origin));
		}
		if(destination != null) {
			((TypedMap<String, Object>) map.get("search")).put("destination", _marshallLocation(destination));
		}
		// Stops in between are sent only as their numeric IDs, not as full location maps. Names,
		// external IDs and properties of via locations are therefore not written.
		if(via != null && via.length > 0) {

			((TypedMap<String, Object>) map.get("search")).put("via", new TypedMap<String, Object>());

			ArrayList<Integer> list = new ArrayList<Integer>();
			for(cyraZoLocationInfo obj : this.via) {
				list.add(obj.getID());
			}
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("via")).put("location", list);			
		}
		// Both ends present gives a date-only period and drops the time of day. With only start or
		// only end, a full timestamp is written as a time of type departure or arrival. For that
		// timestamp, Timestamp.toString's space between date and time becomes T, and the offset
		// from pattern Z, e.g. +0530, becomes +05:30 by inserting a colon before its last two
		// digits.
		if(start != null && end != null) {
			((TypedMap<String, Object>) map.get("search")).put("period", new TypedMap<String, Object>());

			// Locale.US keeps the digits ASCII whatever the device locale is.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("period")).put("start-date", formatter.format(start));
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("period")).put("end-date", formatter.format(end));
		} else if (start != null) {
			((TypedMap<String, Object>) ((TypedMap<String, Object>) AppHelpers.putNewMapAndGet((TypedMap<String, Object>) map.get("search"), "time", map, "search")).get("time"))
				.put("", this.start.toString().replace(" ", "T") + new SimpleDateFormat("Z", Locale.US).format(this.start).replaceFirst("(\\d\\d)$", ":$1"));
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("time")).put("@type", cyraZoJourneyInfo.TIME.DEPARTURE.name().toLowerCase(Locale.US));
		} else if (end != null) {
			((TypedMap<String, Object>) ((TypedMap<String, Object>) AppHelpers.putNewMapAndGet((TypedMap<String, Object>) map.get("search"), "time", map, "search")).get("time"))
				.put("", this.end.toString().replace(" ", "T") + new SimpleDateFormat("Z", Locale.US).format(this.end).replaceFirst("(\\d\\d)$", ":$1"));
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("time")).put("@type", cyraZoJourneyInfo.TIME.ARRIVAL.name().toLowerCase(Locale.US));
		}
		// Days before and after attach only to a single time, never to a period, and zero values
		// are left out.
		if(((TypedMap<String, Object>) map.get("search")).containsKey("time")) {	
			if (daysBefore > 0)
				((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("time")).put("@days-before", daysBefore);

			if (daysAfter > 0)
				((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("time")).put("@days-after", daysAfter);
		}
		// Each passenger becomes {"@id": id, "": number}, and the list is written as a list even
		// when it has one element.
		if(passengers != null && passengers.length > 0) {

			ArrayList<TypedMap<String,Object>> list = new ArrayList<TypedMap<String,Object>>();

			AppHelpers.putNewMap((TypedMap<String, Object>) map.get("search"), "passengers");
			for(cyraZoPassengerInfo obj : this.passengers) {				
				TypedMap<String, Object> pm = new TypedMap<String, Object>();
				pm.put("@id", obj.getID());
				pm.put("", obj.getNumber());
				list.add(pm);
			}
			// list here where property is of type array
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("passengers")).put("passenger", list);
		}
		// Only the service level's ID is written, not its full map.
		if(servicelevel != null) {
			((TypedMap<String, Object>) map.get("search")).put("service-level", servicelevel.getID());
		}
		// The compartment carries its ID as an attribute and the seat count as its text value.
		// Seats are therefore not written at all when no compartment is set.
		if(compartment != null) {
			((TypedMap<String, Object>) ((TypedMap<String, Object>) AppHelpers.putNewMapAndGet((TypedMap<String, Object>) map.get("search"), "compartment", map, "search")).get("compartment"))
				.put("@id", compartment.getID());
			((TypedMap<String, Object>) ((TypedMap<String, Object>) map.get("search")).get("compartment")).put("", seats);
		}
		
		// Needs both a code and a positive country ID, otherwise no currency block is written.
		if(currencyCode != null && countryId > 0) {
			TypedMap<String, Object> currencyMap = (TypedMap<String, Object>) ((TypedMap<String, Object>) AppHelpers.putNewMapAndGet((TypedMap<String, Object>) map.get("search"), "currency", map, "search"))
				.get("currency");
			((TypedMap<String, Object>) ((TypedMap<String, Object>) AppHelpers.putAndGet(countryId, currencyMap, "@country-id", map, "search"))
				.get("currency"))
				.put("@code", currencyCode);
		}
		
		return map;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier combination over all eighteen fields. 1231 and 1237 are the
		// values Boolean.hashCode gives for true and false. Arrays.hashCode hashes via and
		// passengers element by element, so arrays with equal contents give equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + (addon ? 1231 : 1237);
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		result = prime * result
				+ ((compartment == null) ? 0 : compartment.hashCode());
		result = prime * result + controlno;
		result = prime * result
				+ ((destination == null) ? 0 : destination.hashCode());
		result = prime * result + ((end == null) ? 0 : end.hashCode());
		result = prime * result + daysBefore;
		result = prime * result + daysAfter;
		result = prime * result + ((origin == null) ? 0 : origin.hashCode());
		result = prime * result + Arrays.hashCode(passengers);
		result = prime * result + producttypeid;
		result = prime * result + seats;
		result = prime * result
				+ ((servicelevel == null) ? 0 : servicelevel.hashCode());
		result = prime * result + ((start == null) ? 0 : start.hashCode());
		result = prime * result + Arrays.hashCode(via);
		result = prime * result + ((promocode == null) ? 0 : promocode.hashCode());
		result = prime * result + ((currencyCode == null) ? 0 : currencyCode.hashCode());
		result = prime * result + countryId;
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Uses instanceof, so an instance of a subclass can compare equal to this class. via and
		// passengers are compared element by element through Arrays.equals.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoSearchCriteriaInfo))
			return false;
		cyraZoSearchCriteriaInfo other = (cyraZoSearchCriteriaInfo) obj;
		if (addon != other.addon)
			return false;
		if (tag == null ? other.tag != null : !tag.equals(other.tag))
			return false;
		if (compartment == null) {
			if (other.compartment != null)
				return false;
		} else if (!compartment.equals(other.compartment))
			return false;
		if (controlno != other.controlno)
			return false;
		if (destination == null) {
			if (other.destination != null)
				return false;
		} else if (!destination.equals(other.destination))
			return false;
		if (end == null) {
			if (other.end != null)
				return false;
		} else if (!end.equals(other.end))
			return false;
		if (origin == null) {
			if (other.origin != null)
				return false;
		} else if (!origin.equals(other.origin))
			return false;
		if (!Arrays.equals(passengers, other.passengers))
			return false;
		if (producttypeid != other.producttypeid)
			return false;
		if (seats != other.seats)
			return false;
		if (daysBefore != other.daysBefore)
			return false;
		if (daysAfter != other.daysAfter)
			return false;
		if (servicelevel == null) {
			if (other.servicelevel != null)
				return false;
		} else if (!servicelevel.equals(other.servicelevel))
			return false;
		if (start == null) {
			if (other.start != null)
				return false;
		} else if (!start.equals(other.start))
			return false;
		else if (promocode == null ? other.promocode != null : !promocode.equals(other.promocode))
			return false;
		if (!Arrays.equals(via, other.via))
			return false;
		if (currencyCode == null ? other.currencyCode != null : !currencyCode.equals(other.currencyCode))
			return false;
		if (countryId != other.countryId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Origin and destination are printed only when set, while via and passengers print empty
		// brackets when null. Each via location and passenger goes on its own line.
		StringBuilder builder = new StringBuilder();
		
		if(origin != null) builder.append(AppHelpers.newBuilder("origin = ( ").append(this.origin).append(" )").toString());
		if(destination != null) builder.append(AppHelpers.newBuilder(", destination = ( ").append(this.destination).append(" )").toString());

		builder.append(", via locations = ( ");
		if(via != null) {
			for(cyraZoLocationInfo i : via) {
				builder.append("\n (" + i + " )");
			}
		}
		builder.append(" )");
		builder.append(", start = " + this.start);
		builder.append(", end = " + this.end);
		builder.append(", days-before = " + this.daysBefore);
		builder.append(", days-after = " + this.daysAfter);
		builder.append(", service-level = ( " + this.servicelevel + " )");
		builder.append(", compartment = ( " + this.compartment + " )");
		builder.append(", seats = " + this.seats);		
		builder.append(", passengers = ( ");
		if(passengers != null) {
			for(cyraZoPassengerInfo p : passengers) {
				builder.append("\n" + p);				
			}
		}
		builder.append(" )");
		builder.append(", control-number = " + this.controlno);
		builder.append(", product-type-id = " + this.producttypeid);
		builder.append(", addon = " + this.addon);

		// The trailing tag, promocode, currency code and country ID are appended through nested
		// AppHelpers.appendToBuilderSingle calls, innermost first.
		builder.append(AppHelpers.appendToBuilderSingle(
				AppHelpers.appendToBuilderSingle(
						AppHelpers.appendToBuilderSingle(new StringBuilder().append(", tag = "), this.tag, builder, ", promocode = "),
						this.promocode, builder, ", currencycode = "),
				this.currencyCode, builder, ", country-id = ").append(this.countryId).toString());
			
		return builder.toString();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field in one method without the other shifts every later read.
	 */
	private cyraZoSearchCriteriaInfo(Parcel in) {

		if(origin == null)
			origin = in.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		
		if(destination == null)
			destination = in.readParcelable(cyraZoLocationInfo.class.getClassLoader());

		// The count comes before the via locations. Zero or negative gives an empty array rather
		// than null, so a null via, written as count 0, comes back empty.
		int i = in.readInt();
		if(i > 0) {
			via = new cyraZoLocationInfo[i];
			for(int e = 0; e < i; e++) {
				via[e] = in.readParcelable(cyraZoLocationInfo.class.getClassLoader());
			}
		} else {
			via = new cyraZoLocationInfo[0];
		}
		
		// A flag of 1 means a long with epoch millis follows. Any other value leaves start as
		// null.
		if(in.readInt() == 1) 
			start = new Timestamp(in.readLong()); // YYYY-MM-DD hh:mm:ss.nn
		else
			start = null;
		
		// Same flag-then-long layout as start, using the second flag in the stream.
		if(in.readInt() == 1) 
			end = new Timestamp(in.readLong()); // YYYY-MM-DD hh:mm:ss.nn
		else
			end = null;
		
		// Read without flags, matching the two plain ints written after end.
		daysBefore = in.readInt();
		daysAfter = in.readInt();
		
		// servicelevel and compartment each carry a flag before the parcelable. On any value other
		// than 1, the field keeps its initializer value of null.
		if(in.readInt() == 1) 
			servicelevel = in.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());

		if(in.readInt() == 1) 
			compartment = in.readParcelable(cyraZoCompartmentInfo.class.getClassLoader());
		
		seats = in.readInt();
		
		// Passengers use the same count-then-items layout as via, placed after seats.
		i = in.readInt();
		if(i > 0)
		{
			passengers = new cyraZoPassengerInfo[i];
			for(int e = 0; e < i; e++) {
				passengers[e] = in.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
			}
		} else {
			passengers = new cyraZoPassengerInfo[0];
		}
		
		controlno = in.readInt();
		producttypeid = in.readInt();
		
		// Only 1 maps to true, matching the 1 or 0 that writeToParcel writes.
		addon = (in.readInt() == 1) ? true : false;
		
		// Parcel.readString returns null for a null written by writeString, so tag, promocode and
		// currencyCode stay null across the parcel.
		tag = in.readString();
		
		promocode = in.readString();
		
		currencyCode = in.readString();
		
		// Last value in the stream, after the three strings.
		countryId = in.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Origin and destination need no separate flag, since writeParcelable records a null and
		// readParcelable returns it.
		dest.writeParcelable(origin, flags);
		
		dest.writeParcelable(destination, flags);
		
		// A null array is written as count 0, which the reader restores as an empty array.
		if(via == null) 
		{
			dest.writeInt(0);
		} 
		else 
		{
			dest.writeInt(via.length);
			for(cyraZoLocationInfo i : via) 
			{
				dest.writeParcelable(i, flags);
			}
		}
		
		// Times are written as a 1 flag plus epoch milliseconds from getTime, so any precision in
		// the Timestamp finer than a millisecond is not carried over.
		if(start == null) 
		{
			dest.writeInt(0);
		} 
		else 
		{
			dest.writeInt(1);
			dest.writeLong(start.getTime());
		}

		if(end == null) 
		{
			dest.writeInt(0);
		} 
		else 
		{
			dest.writeInt(1);
			dest.writeLong(end.getTime());
		}
		
		// Plain ints with no flag, read back in this same order.
		dest.writeInt(daysBefore);
		dest.writeInt(daysAfter);
		
		// Flagged so the reader knows whether a parcelable follows; compartment below uses the
		// same layout.
		if(servicelevel == null) 
		{
			dest.writeInt(0);
		} 
		else 
		{
			dest.writeInt(1);
			dest.writeParcelable(servicelevel, flags);
		}
		
		if(compartment == null) 
		{
			dest.writeInt(0);
		} 
		else 
		{
			dest.writeInt(1);
			dest.writeParcelable(compartment, flags);
		}

		// Written between compartment and the passenger count, the same position where the reader
		// expects it.
		dest.writeInt(seats);
		
		if(passengers == null) 
		{
			dest.writeInt(0);
		} 
		else 
		{
			dest.writeInt(passengers.length);
			for(cyraZoPassengerInfo p : passengers) 
			{
				dest.writeParcelable(p, flags);
			}
		}
		dest.writeInt(controlno);
		dest.writeInt(producttypeid);
		
		// Booleans go as 1 or 0 to pair with the reader's == 1 test.
		dest.writeInt(addon ? 1 : 0);
		
		dest.writeString(tag);
		
		dest.writeString(promocode);
		
		dest.writeString(currencyCode);
		// Written last, matching the final read in the Parcel constructor.
		dest.writeInt(countryId);
		
	}
	/**
	 * Android's Parcelable contract requires this public static CREATOR field. createFromParcel
	 * delegates to the private constructor, and newArray only allocates an array of null slots.
	 */
	public static final Parcelable.Creator<cyraZoSearchCriteriaInfo> CREATOR = new Parcelable.Creator<cyraZoSearchCriteriaInfo>() {
	    @Override
	    public cyraZoSearchCriteriaInfo createFromParcel(Parcel in) {
	        return new cyraZoSearchCriteriaInfo(in);
	    }
	    
	    @Override
	    public cyraZoSearchCriteriaInfo[] newArray(int size) {
	        return new cyraZoSearchCriteriaInfo[size];
	    }
	};
}
