/*
 * Holds the data used to look up a booking for check-in: an enum kind, order number, booking
 * reference, mobile, email, loyalty number, last name and origin. Each of the three public
 * constructors fills a different subset of these fields and leaves the rest null. writeToParcel
 * and the private parcel constructor carry all eight fields in one fixed order, and CREATOR sends
 * unparcelling through that constructor. toMap turns the object into a nested map under
 * "itinerary" that gains keys only for non-null fields, with the kind sent as its ordinal, while
 * equals and hashCode cover the same eight fields.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoEmailInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import java.util.Objects;

public class cyraZoCheckinInfo implements Parcelable {
	
	private String _ordernumber;
	private String _bookingReferenceNumber;
	private cyraZoMobileInfo _mobile;
	private cyraZoEmailInfo _email;
	private String _loyaltynumber;
	private String _lastname;
	private cyraZoLocationInfo _origin;
	/**
	 * Every constructor sets this from an argument; toMap sends its ordinal and writeToParcel its
	 * name, so they depend on different properties of the enum.
	 */
	private TYPES _type;
	
	/**
	 * Declaration order matters for toMap, which sends ordinal(), e.g. FREQUENT_FLYER_NUMBER as 3
	 * and ETICKET as 4, while the parcel stores name() and reads it back with valueOf.
	 */
	public enum TYPES {
		UNKNOWN,
		PNR,
		TYPE2,
		FREQUENT_FLYER_NUMBER,
		ETICKET
	}
	
	/**
	 * Order-number form: booking reference, mobile, email and loyalty number stay null, so toMap
	 * and toString skip them.
	 */
	public cyraZoCheckinInfo (TYPES type, String ordernumber, String lastname, cyraZoLocationInfo origin) {
		this._type = type;
		this._ordernumber = ordernumber;
		this._lastname = lastname;		
		this._origin = origin;
	}
	
	/**
	 * Same as the four-argument form plus a booking reference, which toMap emits as
	 * "booking-reference".
	 */
	public cyraZoCheckinInfo (TYPES type, String ordernumber, String bookingreferencenumber, String lastname, cyraZoLocationInfo origin) {
		this._type = type;
		this._ordernumber = ordernumber;
		this._lastname = lastname;		
		this._origin = origin;
		this._bookingReferenceNumber = bookingreferencenumber;
	}
	
	public cyraZoCheckinInfo (TYPES type, cyraZoEmailInfo email, cyraZoMobileInfo mobile, String loyaltynumber, String lastname, cyraZoLocationInfo origin) {
		this._type = type;
		this._email = email;
		this._mobile = mobile;
		this._loyaltynumber = loyaltynumber;
		this._lastname = lastname;		
		this._origin = origin;
	}
	
	/**
	 * Reads every field in the order writeToParcel writes them; a field written as null comes
	 * back null.
	 */
	private cyraZoCheckinInfo (Parcel writable) {
		// valueOf needs the exact constant name that writeToParcel wrote; an unknown name throws
		// IllegalArgumentException.
		_type = TYPES.valueOf(writable.readString());
		_ordernumber = writable.readString();
		_bookingReferenceNumber = writable.readString();
		
		// Each nested parcelable is read with its own class's loader so that its type can be
		// resolved while unparcelling.
		_mobile = writable.readParcelable(cyraZoMobileInfo.class.getClassLoader());
		_email = writable.readParcelable(cyraZoEmailInfo.class.getClassLoader());
		_loyaltynumber = writable.readString();
		
	    _lastname = writable.readString();
	    _origin = writable.readParcelable(cyraZoLocationInfo.class.getClassLoader());	
	}
	
	/**
	 * Each optional field must be null on both sides or equal, matching hashCode.
	 */
	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof cyraZoCheckinInfo)) {
			return false;
		}
		
		cyraZoCheckinInfo that = (cyraZoCheckinInfo) obj;
		
		if (!Objects.equals(_ordernumber, that._ordernumber)) {
			return false;
		}
		
		if (!Objects.equals(_bookingReferenceNumber, that._bookingReferenceNumber)) {
			return false;
		}
		
		if (!Objects.equals(_loyaltynumber, that._loyaltynumber)) {
			return false;
		}
		
		if (!Objects.equals(_mobile, that._mobile)) {
			return false;
		}
		
		if (!Objects.equals(_email, that._email)) {
			return false;
		}
		
		if (!Objects.equals(_lastname, that._lastname)) {
			return false;
		}
		
		if (!Objects.equals(_origin, that._origin)) {
			return false;
		}
		
		// Enum constants are singletons, so an identity comparison is enough here.
		if (_type != that._type) {
			return false;
		}
		
		return true;
	
	}
		
	/**
	 * Null fields hash as 0; string fields hash by content, as equals compares them.
	 */
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running value by 31 before adding, so which field holds a value
		// changes the hash; int overflow simply wraps.
		result = prime * result + ((_ordernumber == null) ? 0 : _ordernumber.hashCode());
		result = prime * result + ((_bookingReferenceNumber == null) ? 0 : _bookingReferenceNumber.hashCode());
		result = prime * result + ((_lastname == null) ? 0 : _lastname.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_loyaltynumber == null) ? 0 : _loyaltynumber.hashCode());
		result = prime * result + ((_email == null) ? 0 : _email.hashCode());
		result = prime * result + ((_mobile == null) ? 0 : _mobile.hashCode());
	    result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
		
	}
	
	public String getBookingReferenceNumber() {
		return this._bookingReferenceNumber;
	}
	
	public cyraZoEmailInfo getEmail () {
		return _email;
	}
	
	public String getLastname() {
		return this._lastname;
	}
	
	public String getLoyaltyNumber() {
		return this._loyaltynumber;
	}
	
	public cyraZoMobileInfo getMobile () {
		return _mobile;
	}
	
	public String getOrdernumber() {
		return _ordernumber;
	}
	
	public cyraZoLocationInfo getOrigin () {
		return _origin;
	}
	
	public TYPES getType () {
		return _type;
	}
	
	public String toString () {
	
		StringBuffer sb = new StringBuffer();
		
		// Only non-null fields are printed, each led by ", "; the origin entry at the end is
		// appended whether or not it is set.
		if (_type != null) {
			sb.append(AppHelpers.newBuilder(", type = (").append(_type.name()).toString());
		}
		
		if (_ordernumber != null) {
			sb.append(AppHelpers.newBuilder(", ordernumber = ").append(_ordernumber).toString());
		}

		if (_bookingReferenceNumber != null) {
			sb.append(AppHelpers.newBuilder(", booking-referencenumber = ").append(_bookingReferenceNumber).toString());
		}

				
		if (_mobile != null) {
			sb.append(AppHelpers.newBuilder(", mobile = (").append(_mobile).append(")").toString());
		}
		
		if (_email != null) {
			sb.append(AppHelpers.newBuilder(", email = (").append(_email).append(")").toString());
		}
		
		if (_loyaltynumber != null) {
			sb.append(AppHelpers.newBuilder(", loyaltynumber = ").append(_loyaltynumber).toString());
		}
		
		
		if (_lastname != null) {
			sb.append(AppHelpers.newBuilder(", lastname = ").append(_lastname).toString());
		}
		
		sb.append(AppHelpers.newBuilder("origin = ").append(_origin).append(")").toString());

		
		return sb.toString();
	}

	
	/**
	 * Every field is written, null or not, so the parcel constructor reads each back from the
	 * same position.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		// The order here must mirror the parcel constructor exactly: type name, order number,
		// booking reference, mobile, email, loyalty number, last name, origin.
		parcel.writeString(_type.name());
	    parcel.writeString(_ordernumber);
	    parcel.writeString(_bookingReferenceNumber);
		
		parcel.writeParcelable(_mobile, flags);
		parcel.writeParcelable(_email, flags);
		parcel.writeString(_loyaltynumber);
	    parcel.writeString(_lastname);
	    parcel.writeParcelable(_origin, flags);	
	}

	public TypedMap<String, Object> toMap () {
		TypedMap<String, Object> ret = new TypedMap<String, Object> ();
		
		// Every later put looks the "itinerary" entry up again and casts it to TypedMap, so that
		// entry must be a TypedMap after this call.
		AppHelpers.putNewMap(ret, "itinerary");
		// The order number is sent as "@order-no" only when set, while the type goes in on every
		// call as its ordinal.
		if (_ordernumber != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("@order-no", _ordernumber);
		}
		((TypedMap<String, Object>)ret.get("itinerary")).put("@type-id", _type.ordinal());
		
		// Only the inner "mobile" entry of the mobile's own map is copied, so the key is not
		// nested twice; email is handled the same way below.
		if (_mobile != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("mobile", (TypedMap<String, Object>)_mobile.toMap().get("mobile"));
		}
		
		if (_email != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("email", (TypedMap<String, Object>)_email.toMap().get("email"));
		}
		
		// The origin is sent as its ID only, not as a nested map.
		if (_origin != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("origin", _origin.getID());
		}
		
		if (_loyaltynumber != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("loyalty-number", _loyaltynumber);
		}
		
		if (_lastname != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("last-name", _lastname);
		}
		
		if (_bookingReferenceNumber != null) {
			((TypedMap<String, Object>)ret.get("itinerary")).put("booking-reference", _bookingReferenceNumber);
		}

		return ret;
	}

	/**
	 * Unparcelling goes through the private parcel constructor, which outside code cannot call
	 * directly.
	 */
	public static final Parcelable.Creator<cyraZoCheckinInfo> CREATOR = new Parcelable.Creator<cyraZoCheckinInfo> () {
		public cyraZoCheckinInfo createFromParcel(Parcel in) {
			return new cyraZoCheckinInfo(in);		
		}
		public cyraZoCheckinInfo[] newArray (int size) {
			return new cyraZoCheckinInfo[size];
		}
	};
	public int describeContents () {
		return 0;
	}

}
