/*
 * Represents a terminal as a type and a name, either of which may be null. produceInfo builds it
 * from a parsed map, toMap turns it back into a nested map, and writeToParcel with the private
 * Parcel constructor carries it between Android components. Equality and hashing use both fields,
 * so two instances with equal strings, or both null, match as map keys.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

/**
 * Holds terminal information
 */
public class cyraZoTerminalInfo implements Parcelable {
	public static final Parcelable.Creator<cyraZoTerminalInfo> CREATOR = new Creator<cyraZoTerminalInfo>() {
		@Override
		public cyraZoTerminalInfo createFromParcel(Parcel source) {
			return new cyraZoTerminalInfo(source);
		}

		@Override
		public cyraZoTerminalInfo[] newArray(int size) {
			return new cyraZoTerminalInfo[size];
		}
	};

	public static cyraZoTerminalInfo produceInfo(final TypedMap<String, Object> terminalMap) {
		return new cyraZoTerminalInfo(terminalMap.get("@type") != null ? terminalMap.getString("@type")
				: null, terminalMap.get("") != null ? terminalMap.getString("") : null);
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoTerminalInfo))
			return false;
		cyraZoTerminalInfo other = (cyraZoTerminalInfo) obj;
		if (_type == null ? other._type != null : !_type.equals(other._type))
			return false;
		if (_name == null)
			return other._name == null;
		return _name.equals(other._name);
	}

	public String getName() {
		return this._name;
	}

	public String getType() {
		return this._type;
	}

	/**
	 * Example: type "a" with a null name gives 31*(31+97)+0 = 3968.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		return result;
	}

	/**
	 * Null fields are left out rather than stored, and the pair is nested under "terminal", the
	 * key terminalsLookup in cyraZoTrafficInfo reads inside "terminals".
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> ret = new TypedMap<String, Object>();
		TypedMap<String, Object> tmp = new TypedMap<String, Object>();
		if (_type != null)
			tmp.put("@type", _type);
		if (_name != null)
			tmp.put("", _name);
		ret.put("terminal", tmp);
		return ret;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(", type = " + this._type);
		sb.append(", name = " + this._name);

		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @param in
	 *            Type
	 * @param name
	 *            Name of the platform/terminal
	 */
	public cyraZoTerminalInfo(String in, String name) {
		_type = in;
		_name = name;
	}

	/**
	 * Type is written before name, and the Parcel constructor reads them back in that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_type);
		dest.writeString(_name);
	}

	private cyraZoTerminalInfo(Parcel source) {
		_type = source.readString();
		_name = source.readString();
	}

	private String _name;
	private String _type;

}
