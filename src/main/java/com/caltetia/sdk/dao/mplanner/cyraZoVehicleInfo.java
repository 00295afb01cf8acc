package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Holds a vehicle's id, name and optional type; with the two-argument constructor the type stays
 * null.
 */
public class cyraZoVehicleInfo implements Parcelable {

	public static final Parcelable.Creator<cyraZoVehicleInfo> CREATOR = new Parcelable.Creator<cyraZoVehicleInfo>() {
		@Override
		public cyraZoVehicleInfo createFromParcel(Parcel in) {
			return new cyraZoVehicleInfo(in);
		}

		@Override
		public cyraZoVehicleInfo[] newArray(int size) {
			return new cyraZoVehicleInfo[size];
		}

	};

	/**
	 * Method to return a Vehicle Object from a map
	 * 
	 * @param leg
	 *            TypedMap<String,Object>
	 * @return Vehicle Object
	 */
	public static cyraZoVehicleInfo produceInfo(TypedMap<String, Object> leg) {

		cyraZoVehicleInfo vehicleInfo;

		// "name" wins over the empty key; if neither is present the name comes from getString(""),
		// whatever that returns for a missing key.
		String name = leg.containsKey("name") ? leg
				.getString("name") : leg
				.getString("");

		// The type is only set when "@type" is present, otherwise the constructor without a type
		// is used.
		if (leg.containsKey("@type")) {

			vehicleInfo = new cyraZoVehicleInfo(leg.getString("@id"), name,
					leg.getString("@type"));
		} else {
			vehicleInfo = new cyraZoVehicleInfo(leg.getString("@id"), name);
		}

		return vehicleInfo;

	}

	private String _id;

	private String _name;

	private String _type;

	public cyraZoVehicleInfo(String id, String name) {
		super();
		_id = id;
		_name = name;
	}

	/**
	 * Constructor for the vehicle object
	 * 
	 * @param id - ID of the vehicle
	 * @param name - Name of the vehicle
	 * @param type - Type of the Vehicle
	 * 
	 */
	public cyraZoVehicleInfo(String id, String name, String type) {
		super();
		_id = id;
		_name = name;
		_type = type;
	}

	/**
	 * Parcelable constructor This constructor assists in creating a Vehicle
	 * object from a parcel
	 * 
	 * @param in
	 *            - Parcel with Vehicle data
	 */
	private cyraZoVehicleInfo(Parcel in) {
		// Three strings in the same order as writeToParcel; null values round-trip as null.
		_id = in.readString();
		_name = in.readString();
		_type = in.readString();
	}

	/**
	 * Method to get the ID
	 */
	public String getID() {
		return _id;
	}

	/**
	 * Method to get the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Method to get the type
	 */
	public String getType() {
		return _type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoVehicleInfo))
			return false;
		cyraZoVehicleInfo other = (cyraZoVehicleInfo) obj;
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		if (_name == null) {
			if (other._name != null)
				return false;
		} else if (!_name.equals(other._name))
			return false;
		if (_type == null) {
			if (other._type != null)
				return false;
		} else if (!_type.equals(other._type))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer output = new StringBuffer();
		output.append(AppHelpers.appendToBufferSingle(
				AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("id = "),_id, output, ", name = "), _name, output, ", type = ").append(_type)
						.toString());
		return output.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeString(_name);
		dest.writeString(_type);
	}

}
