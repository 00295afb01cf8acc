/*
 * Holds one transportation leg's id, name, per-Region names, vehicle and carriers, and converts it
 * between a nested TypedMap and an Android Parcel. produceInfo walks the map tree, hands the
 * vehicle and each carrier entry to those classes' own produceInfo, and fills absent keys with
 * defaults. writeToParcel and the private Parcel constructor must write and read the same fields
 * in the same order, and CREATOR is how Android reaches that constructor. toMap rebuilds the id,
 * vehicle and carriers branches under the keys produceInfo reads, while equals and hashCode cover
 * every field, comparing carriers element by element.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class cyraZoTransportationInfo implements Parcelable {

	/**
	 * Android finds this public static field by its name CREATOR when unparceling, so the field
	 * name must not change.
	 */
	public static final Parcelable.Creator<cyraZoTransportationInfo> CREATOR = new Parcelable.Creator<cyraZoTransportationInfo>() {
		@Override
		public cyraZoTransportationInfo createFromParcel(Parcel in) {
			return new cyraZoTransportationInfo(in);
		}

		@Override
		public cyraZoTransportationInfo[] newArray(int size) {
			return new cyraZoTransportationInfo[size];
		}

	};

	public static cyraZoTransportationInfo produceInfo(
			TypedMap<String, Object> leg) {

		cyraZoTransportationInfo transportationInfo;
		HashMap<Region, String> _names = new TypedMap<Region, String>();

		ArrayList<cyraZoCarrierInfo> _carriers = new ArrayList<cyraZoCarrierInfo>();
		ArrayList<TypedMap<String, Object>> legs = new ArrayList<TypedMap<String, Object>>();

		int id = -1;
		String _name = null;

		// The instanceof check keeps the cast below from failing; an "info" value of any other
		// type leaves the names map empty.
		if (leg.get("info") != null && (leg.get("info") instanceof TypedMap)) {

			legs = Helpers.toJsonObjectList((((TypedMap<String, Object>) leg
					.get("info")).get("name")));
			// Each entry pairs an "@language" tag with its text under the empty key. An entry
			// whose "@language" is the name of Region constant R and whose "" value is "Express"
			// adds R -> "Express".
			for (TypedMap<String, Object> map : legs) {
				// Create Map of Names
				_names.put(
						Region.valueOf(map.getString("@language")),
						map.getString(""));
			}
		}

		// clear the list
		legs.clear();

		TypedMap<String, Object> carriersMap = (TypedMap<String, Object>) leg.get("carriers");
		if (carriersMap != null) {

			// Each item in the "carrier" list becomes one cyraZoCarrierInfo, keeping the list
			// order.
			legs = Helpers.toJsonObjectList((carriersMap
					.get("carrier")));

			for (TypedMap<String, Object> item : legs) {
				_carriers.add(cyraZoCarrierInfo.produceInfo(item));
			}
		}

		// Missing keys fall back to id -1, a null name and a null vehicle. This path always passes
		// a carriers array, empty when there is no "carriers" entry. For example, {"@id": 5}
		// yields id 5, no names and no carriers.
		transportationInfo = new cyraZoTransportationInfo(
				leg.containsKey("@id") ? leg
						.getInteger("@id") : id,
				leg.containsKey("name") ? leg
						.getString("name") : _name,
				_names, leg.containsKey("vehicle") ? cyraZoVehicleInfo.produceInfo((TypedMap<String, Object>) leg
						.get("vehicle")) : null, _carriers
						.toArray(new cyraZoCarrierInfo[_carriers.size()]));

		return transportationInfo;

	}

	private int _id;

	private String _name;

	private HashMap<Region, String> _names;

	private cyraZoVehicleInfo _vehicle;

	/**
	 * The constructor replaces this empty default with whatever array it is given.
	 */
	private cyraZoCarrierInfo[] _carriers = {};

	/**
	 * Constructor for the transportation object
	 * 
	 * @param id - ID of the transportation
	 * @param name - Name of the transportation
	 * @param names - Name of the transportation in different languages
	 * @param vehicle - Data about the vehicle
	 * @param carriers - Data about the carriers
	 */
	public cyraZoTransportationInfo(int id, String name,
			HashMap<Region, String> names, cyraZoVehicleInfo vehicle,
			cyraZoCarrierInfo[] carriers) {
		super();
		_id = id;
		_name = name;
		_names = names;
		_vehicle = vehicle;
		_carriers = carriers;
	}

	/**
	 * Parcelable constructor
	 * 
	 * @param in - Parcel with the transportation data
	 */
	@SuppressWarnings("unchecked")
	private cyraZoTransportationInfo(Parcel in) {
		_id = in.readInt();
		_name = in.readString();
		_names = new TypedMap<Region, String>();

		int namesSize = in.readInt();
		for (int i = 0; i < namesSize; i++) {
			// Java evaluates arguments left to right, so the Region name is read before its text,
			// matching the pair order that writeToParcel uses.
			_names.put(Region.valueOf(in.readString()), in.readString());
		}

		_vehicle = in
				.readParcelable(cyraZoVehicleInfo.class.getClassLoader());

		_carriers = new cyraZoCarrierInfo[in.readInt()];

		for (int i = 0; i < _carriers.length; i++) {
			_carriers[i] = in
					.readParcelable(cyraZoCarrierInfo.class.getClassLoader());
		}
	}

	/**
	 * Method to collect all the Carriers
	 */
	public cyraZoCarrierInfo[] getCarriers() {
		return _carriers;
	}

	/**
	 * Method to get the ID of the Transportation object
	 */
	public int getID() {
		return _id;
	}

	/**
	 * Method to get the name of the Transportation object
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Method to get name in diff languages.
	 * 
	 * @param region
	 *            Region
	 */
	public String getName(Region region) {
		// Returns null when no name is stored for the region.
		return _names.get(region);
	}

	/**
	 * Method to get the names in different languages
	 */
	public HashMap<Region, String> getNames() {
		return _names;
	}

	/**
	 * Method to gather all the Vehicle info
	 */
	public cyraZoVehicleInfo getVehicle() {
		return _vehicle;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoTransportationInfo))
			return false;
		cyraZoTransportationInfo other = (cyraZoTransportationInfo) obj;
		if (_id != other._id)
			return false;
		if (_name == null) {
			if (other._name != null)
				return false;
		} else if (!_name.equals(other._name))
			return false;
		if (_names == null) {
			if (other._names != null)
				return false;
		} else if (!_names.equals(other._names))
			return false;
		if (_vehicle == null) {
			if (other._vehicle != null)
				return false;
		} else if (!_vehicle.equals(other._vehicle))
			return false;
		// Arrays.equals compares carriers pairwise with their equals, so both the order and the
		// length must match.
		if (!Arrays.equals(_carriers, other._carriers))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + _id;
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result
				+ ((_names == null) ? 0 : _names.hashCode());
		result = prime * result
				+ ((_vehicle == null) ? 0 : _vehicle.hashCode());
		result = prime * result + Arrays.hashCode(_carriers);
		return result;
	}

	/**
	 * Method to create a Map of data for the Transportation object
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> flightMap = new TypedMap<String, Object>();
		flightMap.put("@id", _id);

		// The vehicle branch is fetched from flightMap again for each field, so putNewMap must
		// store a TypedMap under "vehicle". The name goes under the empty key, the key
		// cyraZoVehicleInfo.produceInfo falls back to.
		if (_vehicle != null) {

			AppHelpers.putNewMap(flightMap, "vehicle");
			if (_vehicle.getID() != null) {
				((TypedMap<String, Object>) flightMap
						.get("vehicle")).put(
								"@id", _vehicle.getID());
			}
			if (_vehicle.getName() != null) {
				((TypedMap<String, Object>) flightMap
						.get("vehicle")).put(
								"", _vehicle.getName());
			}
			if (_vehicle.getType() != null) {
				((TypedMap<String, Object>) flightMap
						.get("vehicle")).put("@type",
								_vehicle.getType());
			}

		}

		if (_carriers.length > 0) {

			ArrayList<TypedMap<String, Object>> carriersList = new ArrayList<TypedMap<String, Object>>();
			AppHelpers.putNewMap(flightMap, "carriers");

			// Only the inner "carrier" map of each carrier's own toMap is kept, which gives the
			// carriers -> carrier -> list shape that produceInfo reads.
			for (cyraZoCarrierInfo info : _carriers) {
				carriersList
				.add((TypedMap<String, Object>) info.toMap().get(
						"carrier"));
			}

			((TypedMap<String, Object>) flightMap.get("carriers")).put(
					"carrier", carriersList);

		}

		return flightMap;
	}

	@Override
	public String toString() {

		StringBuffer output = new StringBuffer();
		output.append(AppHelpers.appendToBufferSingle(
				AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, output, ", name = "), _name, output, ", names = ").append(_names).toString());

		output.append(", vehicle = ("+_vehicle+")");

		output.append(", carriers = [");
		// Each carrier is wrapped in parentheses, so two carriers print as "carriers = [( a) ( b)
		// ]".
		for (cyraZoCarrierInfo info : _carriers) {
			output.append("( "+info+") ");
		}
		output.append("]");

		return output.toString();
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order here is id, name, name count, then region/name pairs, vehicle, carrier
		// count and the carriers. The Parcel constructor reads in exactly this order, so adding a
		// field means changing both.
		dest.writeInt(_id);
		dest.writeString(_name);
		dest.writeInt(_names.size());

		for (Region region : _names.keySet()) {
			dest.writeString(region.name());
			dest.writeString(_names.get(region));
		}

		dest.writeParcelable(_vehicle, flags);

		if (_carriers == null) {
			// -1 is written in place of a count to mark a null carriers array.
			dest.writeInt(-1);
		} else {
			dest.writeInt(_carriers.length);
			for (cyraZoCarrierInfo info : _carriers) {
				dest.writeParcelable(info, flags);
			}
		}

	}

}
