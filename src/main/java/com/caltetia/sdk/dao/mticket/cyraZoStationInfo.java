/*
 * Describes a station by numeric id, name and optional transfer area, created directly, from JSON
 * by produceInfo, or from a Parcel. StationComparator orders stations by name only, numerically
 * when both names are integers, while equals and hashCode use all three fields. writeToParcel and
 * the private Parcel constructor share one field order.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.Comparator;

public class cyraZoStationInfo implements Parcelable {
	private int _id;
	private String _name;
	private String _transfer_area;

	/**
	 * Compares the two names as integers when both parse, so "9" sorts before "10". If either
	 * fails to parse, as with "9" against "B", it falls back to String.compareTo on the raw names,
	 * where "10" would sort before "9".
	 */
	public static class StationComparator implements Comparator<cyraZoStationInfo>
	{
		@Override
		public int compare(cyraZoStationInfo object1, cyraZoStationInfo object2)
		{
			int intName1;
			int intName2;
			
			try
			{
				intName1 = Integer.parseInt(object1.getName());
				intName2 = Integer.parseInt(object2.getName());
			}
			catch ( NumberFormatException e )
			{
				return object1.getName().compareTo(object2.getName());
			}
			
			// Comparing rather than subtracting avoids int overflow when the names are far apart,
			// such as a large negative and a large positive value.
			if ( intName1 < intName2 )
				return -1;
			else if ( intName1 > intName2 )
				return 1;
			else
				return 0;
		}
	}
	
	public cyraZoStationInfo(int id, String name) {
		// The transfer area is left null.
		this(id, name, null);
	}
	
	public cyraZoStationInfo(int id, String name, String transfer_area) {
		_id = id;
		_name = name;
		_transfer_area = transfer_area;
	}
	
	public static cyraZoStationInfo produceInfo(TypedMap<String, Object> json) {
		return new cyraZoStationInfo(
				json.getInteger("@id"),
				json.getString(!json.containsKey("name") ? "" : "name"),
				json.getString("transfer-area"));
	}

	
	// ----------- Class Accessors ------------ //

	
	public int getID() {
		return _id;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getTransferArea() {
		return _transfer_area;
	}
	

	// ----------- Conversion ------------ //

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.newBuilder("id = ").append(_id).toString());
		buffer.append(AppHelpers.appendToBufferSingle(
				AppHelpers.newBuilder(", name = "), _name, buffer, ", transfer-area = ")
				.append(_transfer_area).toString());

		return buffer.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the private Parcel constructor: id, then name, then transfer area.
		dest.writeInt(_id);
		dest.writeString(_name);
		dest.writeString(_transfer_area);
	}
	
	public static final Creator<cyraZoStationInfo> CREATOR = new Creator<cyraZoStationInfo>() {

		@Override
		public cyraZoStationInfo createFromParcel(Parcel source) {
			return new cyraZoStationInfo(source);
		}

		@Override
		public cyraZoStationInfo[] newArray(int size) {
			return new cyraZoStationInfo[size];
		}
	};

	private cyraZoStationInfo(Parcel source) {
		_id = source.readInt();
		_name = source.readString();
		_transfer_area = source.readString();
	}
	
	// ----------- Equality ------------ //

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoStationInfo)) {
			return false;
		}
		cyraZoStationInfo other = (cyraZoStationInfo) obj;
		 
		// The id, name and transfer area must all match, and a null string equals only null.
		if (_id != other._id) { 
			return false;
		}
		if (_name == null) {
			if (other._name != null) {
				return false;
			}
		} else if (!_name.equals(other._name)) {
			return false;
		}
		if (_transfer_area == null) {
			if (other._transfer_area != null) {
				return false;
			}
		} else if (!_transfer_area.equals(other._transfer_area)) {
			return false;
		}
		return true;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the same three fields that equals compares.
		result = prime * result + _id;
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		result = prime * result + ((_transfer_area == null) ? 0 : _transfer_area.hashCode());

		return result;
	}
	
	

}
