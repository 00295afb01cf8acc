/*
 * Holds one seat row: a label, a row property and an array of columns, built from JSON by
 * produceInfo or rebuilt from a Parcel. produceInfo parses every "column" entry with
 * cyraZoSeatColumnInfo.produceInfo and returns null for the whole row as soon as one column fails,
 * and cyraZoSeatMapInfo.produceInfo then leaves that row out. The property travels as an ordinal
 * in JSON but as the constant's name in a Parcel, so both the enum's order and its names matter.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class cyraZoSeatRowInfo implements Parcelable {
	
	private String _character;
	private cyraZoSeatRowProperty _property;
	private cyraZoSeatColumnInfo[] _columns;

	public cyraZoSeatRowInfo(String character, cyraZoSeatRowProperty property, cyraZoSeatColumnInfo[] columns) {
		_character = character;
		_property = property;
		_columns = columns;
	}

	/**
	 * Exposes the same CREATOR instance through a method.
	 */
	public static Parcelable.Creator<cyraZoSeatRowInfo> getCreator() {
		return CREATOR;
	}
	
	public static cyraZoSeatRowInfo produceInfo(TypedMap<String, Object> json) {
		// Rows without "@property" keep UNKNOWN.
		cyraZoSeatRowProperty prop = cyraZoSeatRowProperty.UNKNOWN;

		if(json.containsKey("@property")) {
			// "@property" is an ordinal into cyraZoSeatRowProperty: 0 is UNKNOWN, 1 is OVER_WING;
			// any other value throws ArrayIndexOutOfBoundsException.
			prop = cyraZoSeatRowProperty.values()[json.getInteger("@property")];
		}

		List<cyraZoSeatColumnInfo> columnss = new ArrayList<cyraZoSeatColumnInfo>();

		for (TypedMap<String, Object> columnjson : Helpers.<Object>toJsonObjectList(json.<Object>get("column"))) {
			if(cyraZoSeatColumnInfo.produceInfo(columnjson) != null) {
				columnss.add(cyraZoSeatColumnInfo.produceInfo(columnjson));
			} else {
				// One bad column discards the whole row, including the columns already parsed; a
				// row with no column entries still succeeds with a zero-length array.
				return null;
			}
		}

		
		return new cyraZoSeatRowInfo(
				json.containsKey("@character") ? json.getString("@character") : null,
				prop,
				columnss.toArray(new cyraZoSeatColumnInfo[columnss.size()]));
	}
		
	// ----------- Class Accessors ------------ //

	public String getCharacter() {
		return _character;
	}

	public cyraZoSeatRowProperty getProperty() {
		return _property;
	}

	public cyraZoSeatColumnInfo[] getColumns() {
		return _columns;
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
		if (!(obj instanceof cyraZoSeatRowInfo)) {
			return false;
		}
		cyraZoSeatRowInfo other = (cyraZoSeatRowInfo) obj;


		// Fields are compared by value, matching the lookup in cyraZoSeatMapInfo.getSeatDetail.
		if (_character == null ? other._character != null : !_character.equals(other._character)) {
			return false;
		}
		if (_property != other._property) {
			return false;
		}
		if (!Arrays.equals(_columns, other._columns)) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same three fields that equals compares, so equal rows hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_character == null) ? 0 : _character.hashCode());
		result = prime * result + ((_property == null) ? 0 : _property.hashCode());
		result = prime * result + Arrays.hashCode(_columns);

		return result;
	}

	
	// ----------- Conversion ------------ //
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.appendToBufferSingle(
						AppHelpers.newBuilder("character = "), _character, buffer, ", property = ")
				.append(_property.name()).toString());
		// The columns array is appended in its default Object form, not element by element.
		buffer.append(", columns = (" + _columns + ")");

		return buffer.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the character, the property name and then the columns; the Parcel constructor
		// reads them back in this order.
		dest.writeString(_character);
		dest.writeString(_property.name());
		dest.writeParcelableArray(_columns, flags);
	}
	
	public static final Parcelable.Creator<cyraZoSeatRowInfo> CREATOR = new Parcelable.Creator<cyraZoSeatRowInfo>() {
		@Override
		public cyraZoSeatRowInfo createFromParcel(Parcel source) {
			return new cyraZoSeatRowInfo(source);
		}

		@Override
		public cyraZoSeatRowInfo[] newArray(int size) {
			return new cyraZoSeatRowInfo[size];
		}
	};

	@SuppressWarnings("WeakerAccess")
    public cyraZoSeatRowInfo(Parcel source) {
		_character = source.readString();
		// valueOf needs the exact constant name that writeToParcel wrote; an unknown name throws
		// IllegalArgumentException.
		_property  = cyraZoSeatRowProperty.valueOf(source.readString());
		// Length prefix written by writeParcelableArray; -1 means a null array.
		int count = source.readInt();
		_columns = count >= 0 ? new cyraZoSeatColumnInfo[count] : null;
		if(_columns != null)
			for(int i=0; i<_columns.length; i++)
				_columns[i] = source.readParcelable(cyraZoSeatColumnInfo.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public enum cyraZoSeatRowProperty { 
		UNKNOWN,
		OVER_WING
	}
}
