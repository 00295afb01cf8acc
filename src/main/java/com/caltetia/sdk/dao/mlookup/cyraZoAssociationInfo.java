/*
 * Holds one association record, with an id, a TYPES value, a product id and a parent id, built
 * from a parsed JSON map through produceInfo or directly through the constructors. As a Parcelable
 * it can be passed between Android components: writeToParcel and the private Parcel constructor
 * must handle the four fields in the same order. Equality and hashing use all four fields.
 */
package com.caltetia.sdk.dao.mlookup;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class cyraZoAssociationInfo implements Parcelable {
	// Constants
	// --------------------------------------------------------------------------------------------
	public enum TYPES {
		/** UNKNOWN = 0 */
		UNKNOWN,
		/** REQUIRED = 1 */
		REQUIRED,
		/** OPT_OUT = 2 */
		OPT_OUT,
		/** OPT_IN = 3 */
		OPT_IN,
		/** SELECTABLE = 4 */
		SELECTABLE,
		/** ACCESSIBLE = 5 */
		ACCESSIBLE;
	}

	// Fields
	// ---------------------------------------------------------------------------------------------
	private int _id;
	/**
	 * Set by ordinal in the int constructor but sent through a Parcel by constant name, so the
	 * order of TYPES matters to the int constructor and the constant names matter to parcels.
	 */
	private TYPES _type;
	private int _productid;
	private int _parentid;

	// Constructors
	// ------------------------------------------------------------------------------------------
	public static cyraZoAssociationInfo produceInfo(TypedMap<String, Object> jsonResponse) {
		// Each value is read with getInteger and passed to the int-type constructor, so a @type-id
		// outside 0 to 5 throws ArrayIndexOutOfBoundsException there.
		int id = jsonResponse.getInteger("@id");
		int type = jsonResponse.getInteger("@type-id");
		int productid = jsonResponse.getInteger("@product-id");
		int parentid = jsonResponse.getInteger("");
		return new cyraZoAssociationInfo(id, type, productid, parentid);
	}

	public static final Parcelable.Creator<cyraZoAssociationInfo> CREATOR =
			new Parcelable.Creator<cyraZoAssociationInfo>() {
				@Override
				public cyraZoAssociationInfo createFromParcel(Parcel in) {
					return new cyraZoAssociationInfo(in);
				}

				@Override
				public cyraZoAssociationInfo[] newArray(int size) {
					return new cyraZoAssociationInfo[size];
				}
			};

	// Equality & Hashing
	// ---------------------------------------------------------------------------------------------
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoAssociationInfo)) {
			return false;
		}
		cyraZoAssociationInfo other = (cyraZoAssociationInfo) obj;
		if (_id != other._id) {
			return false;
		}
		if (_parentid != other._parentid) {
			return false;
		}
		if (_productid != other._productid) {
			return false;
		}
		if (_type != other._type) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the same four fields that equals compares, so equal objects hash alike; with id 1,
		// parent 0, product 0 and a null type the steps give 32, 992, 30752 and then 953312.
		result = prime * result + _id;
		result = prime * result + _parentid;
		result = prime * result + _productid;
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	// Override Methods
	// ---------------------------------------------------------------------------------------------
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("id = ").append(_id).toString();
		buf.append(", type = ").append(_type).toString();
		buf.append(", product-id = ").append(_productid).toString();
		buf.append(", parent-id = ").append(_parentid).toString();
		return buf.toString();
	}

	// Getters & Setters
	// -----------------------------------------------------------------------------------------
	public int getID() {
		return _id;
	}

	public int getParentID() {
		return _parentid;
	}

	public int getProductID() {
		return _productid;
	}

	public TYPES getType() {
		return _type;
	}

	// ---------------------------------------------------------------------------------------------

	public cyraZoAssociationInfo(final int id, final int type, final int productid,
			final int parents) {
		// Maps the int to TYPES by position, so 3 gives OPT_IN; a value below 0 or above 5 throws
		// ArrayIndexOutOfBoundsException.
		this(id, TYPES.values()[type], productid, parents);
	}

	public cyraZoAssociationInfo(final int id, final TYPES type, final int productid,
			final int parents) {
		super();
		_id = id;
		_type = type;
		_productid = productid;
		_parentid = parents;
	}

	// ---------------------------------------------------------------------------------------------
	private cyraZoAssociationInfo(Parcel in) {
		_id = in.readInt();
		// The type arrives as its constant name, so valueOf throws IllegalArgumentException if the
		// string matches no TYPES constant.
		_type = TYPES.valueOf(in.readString());
		_productid = in.readInt();
		_parentid = in.readInt();
	}

	// Parcelable Methods
	// --------------------------------------------------------------------------------------------
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// The order here must match the Parcel constructor: id, type name, product id, parent id.
		out.writeInt(_id);
		out.writeString(_type.name());
		out.writeInt(_productid);
		out.writeInt(_parentid);
	}

}
