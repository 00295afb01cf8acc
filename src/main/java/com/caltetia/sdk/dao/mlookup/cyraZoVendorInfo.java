/*
 * Holds a vendor id and name. An instance is built from a parsed TypedMap record by produceInfo or
 * read from a Parcel, and equals and hashCode use both fields.
 */
package com.caltetia.sdk.dao.mlookup;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class cyraZoVendorInfo implements Parcelable {
	
	public static final Parcelable.Creator<cyraZoVendorInfo> CREATOR = new Parcelable.Creator<cyraZoVendorInfo>() {
		public cyraZoVendorInfo createFromParcel(Parcel in) {
			return new cyraZoVendorInfo(in);
		}
		public cyraZoVendorInfo[] newArray(int size) {
			return new cyraZoVendorInfo[size];
		}
	};
	
	public static cyraZoVendorInfo produceInfo(TypedMap<String,Object> item) {
		cyraZoVendorInfo vendor = null;
		if( item == null || item.getInteger("@id") == null )
			vendor = new cyraZoVendorInfo( -1, "N/A");
		else
			vendor = new cyraZoVendorInfo(item.getInteger("@id"),item.getString(""));
		return vendor;
	}

	private int _id;
	private String _name;
	
	/**
	 * Equal when the ids match and the names are both null or equal.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoVendorInfo))
            return false;
        cyraZoVendorInfo other = (cyraZoVendorInfo) obj;
        if (_id != other._id)
            return false;
        if (_name == null) {
            if (other._name != null)
                return false;
        }
        else if (!_name.equals(other._name))
            return false;
        return true;
    }

    public int getID() {
		return _id;
	}
	
    public String getName() {
		return _name;
	}
	
    /**
     * Folds the id and then the name with multiplier 31, using 0 for a null name, to match the
     * fields equals uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _id;
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        return result;
    }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id = " + _id);
		sb.append(", name = " + _name);
		return sb.toString();
	}

	public cyraZoVendorInfo(int id, String name) {
		this._id = id;
		this._name = name;
	}

	/**
	 * Reads the id and then the name, the same order writeToParcel writes them.
	 */
	private cyraZoVendorInfo(Parcel in) {
		this._id = in.readInt();
		this._name = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(_name);
	}
}
