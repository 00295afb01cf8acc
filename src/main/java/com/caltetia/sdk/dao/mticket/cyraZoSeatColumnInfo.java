/*
 * Describes one seat column: a label string, a section, property codes mapped to text, and an
 * optional price. produceInfo builds it from a parsed result map and returns null when any
 * property carries the NOROWEXIST code from cyraZoSeatInfo.cyraZoSeatType; otherwise it passes
 * what it found to the constructor. Parcelling writes the label, the section name, the properties
 * as a Serializable and the price, and the parcel constructor reads them back in that order.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.List;

public class cyraZoSeatColumnInfo implements Parcelable {
	
	public String _character;
	public TYPES _section;
	
	public TypedMap<Integer, String> _properties;

	public PriceInfo _amount;
	
	public enum TYPES {
		UNKNOWN,
		LEFT,
		CENTER,
		RIGHT
	}
	
	public cyraZoSeatColumnInfo (String character, TYPES section, TypedMap<Integer, String> properties, PriceInfo amount) {
		_character = character;
		_section = section;
		_properties = properties;
		_amount = amount;
	}
	
	public static cyraZoSeatColumnInfo produceInfo (TypedMap<String, Object> seatcolumnResult) {
		// Without "@section" the section stays UNKNOWN; with it, the integer is used as an
		// ordinal, e.g. 2 gives CENTER, and a value above 3 throws ArrayIndexOutOfBoundsException.
		TYPES section = TYPES.UNKNOWN;
		if (seatcolumnResult.containsKey("@section")) {
			section = TYPES.values()[seatcolumnResult.getInteger("@section")];
		}
				
		TypedMap<Integer, String> properties = new TypedMap<Integer, String> ();
		boolean NOROWEXIST = false;
		if (seatcolumnResult.containsKey("properties")) {
			// Properties are read in list order, and any stored before a NOROWEXIST entry are
			// dropped, because the method then returns null.
			List<TypedMap<String, Object>> propertylist = Helpers.toJsonObjectList(((TypedMap<String, Object>)seatcolumnResult.get("properties")).get("property"));
			for (TypedMap<String, Object> p : propertylist) {
				 // NOROWEXIST's code is 53: on a match the loop stops and the whole column yields
				 // null, so callers must handle a null result.
				 if (p.getInteger("@code") == cyraZoSeatInfo.cyraZoSeatType.NOROWEXIST.getCode()) {
					 NOROWEXIST = true;
					 break;
				} else {
					// A repeated code overwrites the earlier text, since properties is a map.
					properties.put(p.getInteger("@code"), p.getString(""));
				}
			}
		}
				
		if (NOROWEXIST) {
			return null;
		} else {
			
			// A missing "@character" or "amount" gives a null field, while properties is never
			// null here and is simply empty when no properties were present.
			return new cyraZoSeatColumnInfo(
				seatcolumnResult.containsKey("@character") ? seatcolumnResult.getString("@character") : null, 
				section, 
				properties, 
				seatcolumnResult.containsKey("amount") ? PriceInfo.produceInfo((TypedMap<String, Object>)seatcolumnResult.get("amount")) : null
			);
			
		}
		
		
	}
	
	
	public boolean equals (Object obj) {
	
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof cyraZoSeatColumnInfo)) {
			return false;
		}
		
		cyraZoSeatColumnInfo that = (cyraZoSeatColumnInfo) obj;
		
		// Fields are compared by value, consistent with hashCode.
		if (this._character == null ? that._character != null : !this._character.equals(that._character)) {
			return false;
		}
		
		if (this._section != that._section) {
			return false;
		}
		
		if (this._properties == null ? that._properties != null : !this._properties.equals(that._properties)) {
			return false;
		}
		
		if (this._amount == null ? that._amount != null : !this._amount.equals(that._amount)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 
	 * @return Price
	 */
	public PriceInfo getAmount () {
		return this._amount;
	}
	
	public String getCharacter () {
		return this._character;
	}
	
	public TypedMap<Integer, String> getProperties () {
		return this._properties;
	}
	
	public TYPES getSection () {
		return this._section;
	}
	
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_character == null) ? 0 : _character.hashCode());
		result = prime * result + ((_section == null) ? 0 : _section.hashCode());
		result = prime * result + ((_properties == null) ? 0 : _properties.hashCode());
		result = prime * result + ((_amount == null) ? 0 : _amount.hashCode());
		return result;
	}
	
	public String toString () {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("character = ").append(_character).toString());
		sb.append(AppHelpers.newBuilder(", section = ").append(_section).toString());
		sb.append(AppHelpers.newBuilder(", properties = (" + _properties + ")"));
		sb.append(AppHelpers.newBuilder(", amount = (" + _amount + ")"));
		return sb.toString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(_character);
		// The section travels by name and the properties map through Java serialization, so the
		// parcel constructor must read them with valueOf and readSerializable in this same
		// position.
		parcel.writeString(_section.name());
		parcel.writeSerializable(_properties);
		parcel.writeParcelable(_amount, flags);
		
		
	}

	public cyraZoSeatColumnInfo(Parcel writable) {
		_character = writable.readString();
		// valueOf must find the name that writeToParcel wrote; the readSerializable cast below is
		// unchecked.
		_section = TYPES.valueOf(writable.readString());
		_properties = (TypedMap<Integer, String>) writable.readSerializable();
		_amount = (PriceInfo) writable.readParcelable(PriceInfo.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<cyraZoSeatColumnInfo> CREATOR = new Parcelable.Creator<cyraZoSeatColumnInfo> () {
		public cyraZoSeatColumnInfo createFromParcel(Parcel in) {
			return new cyraZoSeatColumnInfo(in);		
		}
		public cyraZoSeatColumnInfo[] newArray (int size) {
			return new cyraZoSeatColumnInfo[size];
		}
	};
	
}
