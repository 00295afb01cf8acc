/*
 * Carries one seat assignment: row, column, price, sequence number, a numeric code and an external
 * passenger id. produceInfo builds it from a parsed result map, filling absent keys with null or,
 * for the code, -1. toMap writes it back under "seat" with only the fields that are set, treating
 * -1 as an unset code. The parcel constructor and writeToParcel exchange all six fields in one
 * order, and CREATOR goes through that constructor. The price is parcelled, compared and hashed
 * but not put into the map.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoSeatDetailInfo implements Parcelable {
	
	private String _seqNo;
	private String _row;
	private String _column;
	private PriceInfo _priceInfo;
	private int _code;
	private String _passengerExternalId;
	
	/**
	 * Leaves the sequence and passenger id null and the code at -1.
	 */
	public cyraZoSeatDetailInfo (String row, String column, PriceInfo priceInfo) {
		_row = row;
		_column = column;
		_priceInfo = priceInfo;
		_code = -1;
	}
	
	public static cyraZoSeatDetailInfo produceInfo (TypedMap<String, Object> detailResult) {
		// Absent keys become null and a missing "@code" becomes -1; the column is checked with get
		// rather than containsKey, so a key mapped to null also yields null.
		return new cyraZoSeatDetailInfo(
			detailResult.containsKey("@row") ? detailResult.getString("@row") : null, 
			detailResult.get("") != null ? detailResult.getString("") : null,
			detailResult.containsKey("amount") ? PriceInfo.produceInfo((TypedMap<String, Object>)detailResult.get("amount")) : null,
			detailResult.containsKey("@seq") ? detailResult.getString("@seq") : null,
			detailResult.containsKey("@external-passenger-id") ? detailResult.getString("@external-passenger-id") : null,
			detailResult.containsKey("@code") ? detailResult.getInteger("@code") : -1
		);
	}
	
	/**
	 * Passenger id is read last from the parcel.
	 */
	public cyraZoSeatDetailInfo (Parcel writable) {
		_row = writable.readString();
		_column = writable.readString();
		_priceInfo = writable.readParcelable(PriceInfo.class.getClassLoader());
		_seqNo = writable.readString();
	    // The code is read as a plain int, so -1 survives the round trip unchanged.
	    _code = writable.readInt();
		_passengerExternalId = writable.readString();
	}
	
	/**
	 * The code defaults to -1 and the passenger id stays null.
	 */
	public cyraZoSeatDetailInfo (String row, String column, PriceInfo priceInfo, String seqNo) {
		_row = row;
		_column = column;
		_priceInfo = priceInfo;
		_seqNo = seqNo;
		_code = -1;
	}
	
	public cyraZoSeatDetailInfo (String row, String column, PriceInfo priceInfo, String seqNo, String passengerExternalId, int code) {
		_row = row;
		_column = column;
		_priceInfo = priceInfo;
		_seqNo = seqNo;
		_passengerExternalId = passengerExternalId;
		_code = code;
	}
	
	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof cyraZoSeatDetailInfo)) {
			return false;
		}
		
		cyraZoSeatDetailInfo that = (cyraZoSeatDetailInfo) obj;
		
		// Row, column and sequence are compared by value; passenger id is not compared.
		if (!same(this._row, that._row)) {
			return false;
		}
		
		if (!same(this._column, that._column)) {
			return false;
		}
		
		// Uses PriceInfo.equals when this side has a price; two null prices count as equal.
		if (_priceInfo == null) {
			if (that._priceInfo != null) {
				return false;
			}
		} else if (!_priceInfo.equals(that._priceInfo)) {
			return false;
		}
		
		if (!same(this._seqNo, that._seqNo)) {
			return false;
		}
		
		if (this._code != that._code) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Null-tolerant string comparison: two nulls are equal, and a null is not equal to a non-null
	 * value.
	 */
	private static boolean same (String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
	
	public int getCode () {
		return this._code;
	}
	
	public String getColumn () {
		return this._column;
	}
	
	public String getPassengerExternalId() {
		return this._passengerExternalId;
	}
	
	public PriceInfo getPriceInfo () {
		return this._priceInfo;
	}
	
	public String getRow () {
		return _row;
	}
	
	public String getSeatSequenceNumber () {
		return _seqNo;
	}
	
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_row == null) ? 0 : _row.hashCode());
		result = prime * result + ((_column == null) ? 0 : _column.hashCode());
		result = prime * result + ((_priceInfo == null) ? 0 : _priceInfo.hashCode());
		result = prime * result + ((_seqNo == null) ? 0 : _seqNo.hashCode());
		// -1 hashes as 0 and any other code as itself, e.g. 5 adds 5 after the last multiply;
		// equal objects share _code, so this stays consistent with equals.
		result = prime * result + ((_code == -1) ? 0 : _code);
		return result;		
	}
	
	public TypedMap <String, Object> toMap () {
		TypedMap <String, Object> ret = new TypedMap <String, Object> ();
		// Every later put fetches "seat" back and casts it to TypedMap.
		AppHelpers.putNewMap(ret, "seat");
		
		// The passenger id is emitted although equals ignores it, so two equal objects can produce
		// different maps.
		if (_passengerExternalId != null) {
			((TypedMap<String, Object>)ret.get("seat")).put("@external-passenger-id", _passengerExternalId);
		}
		
		if (_row != null) {
			((TypedMap<String, Object>)ret.get("seat")).put("@row", _row);
		}
		if (_column != null) {
			((TypedMap<String, Object>)ret.get("seat")).put("", _column);
		}
		if (_seqNo != null) {
			((TypedMap<String, Object>)ret.get("seat")).put("@seq", _seqNo);
		}
		// Only a code other than -1 is sent, matching produceInfo's default for a missing "@code".
		if (_code != -1) {
			((TypedMap<String, Object>)ret.get("seat")).put("@code", _code);
		}
		
		return ret;
	}
	
	/**
	 * Every field except the passenger id is printed, null or not.
	 */
	public String toString () {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("row = ").append(_row).toString());
		sb.append(AppHelpers.newBuilder(", column = ").append(_column).toString());
		sb.append(AppHelpers.newBuilder(", price = (").append(_priceInfo).append(")").toString());
		sb.append(AppHelpers.newBuilder(", seq = (").append(_seqNo).append(")").toString());
		sb.append(AppHelpers.newBuilder(", code = (").append(_code).append(")").toString());
		return sb.toString();
	}
	
	public int describeContents () {
		return 0;
	}
	
	/**
	 * Write order must match the parcel constructor: row, column, price, sequence, code, passenger id.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(_row);
		parcel.writeString(_column);
		parcel.writeParcelable(_priceInfo, flags);
		parcel.writeString(_seqNo);
		parcel.writeInt(_code);
		parcel.writeString(_passengerExternalId);
	}
	
	public static final Parcelable.Creator<cyraZoSeatDetailInfo> CREATOR = new Parcelable.Creator<cyraZoSeatDetailInfo> () {
		public cyraZoSeatDetailInfo createFromParcel(Parcel in) {
			return new cyraZoSeatDetailInfo(in);		
		}
		public cyraZoSeatDetailInfo[] newArray (int size) {
			return new cyraZoSeatDetailInfo[size];
		}
	};

}
