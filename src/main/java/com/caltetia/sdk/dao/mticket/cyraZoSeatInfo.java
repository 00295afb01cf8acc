/*
 * Holds a seat's placement and number, built either directly or by produceInfo from a result map
 * whose "@id" is a placement ordinal and whose "@no" is the seat number. Parcelling stores the
 * placement's ordinal and the number as two ints, and the private parcel constructor indexes
 * PLACEMENTS with the first. The nested cyraZoSeatType enum maps seat kinds to integer codes, and
 * cyraZoSeatColumnInfo compares property codes against NOROWEXIST's.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoSeatInfo implements Parcelable {
	
	private final static String _TAG = "com.caltetia.sdk.dao.mticket.cyraZoSeatInfo";
	
	private PLACEMENTS _placement;
	private int _seatno;
	
	public static cyraZoSeatInfo produceInfo (TypedMap<String, Object> seatResult) {	
		// "@id" is an ordinal: 3 gives AISLE, and a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		return new cyraZoSeatInfo(
			PLACEMENTS.values()[seatResult.getInteger("@id")], 
			seatResult.getInteger("@no")
		);
	}
	
	public cyraZoSeatInfo (PLACEMENTS placement, int seatNo) {
		_placement = placement;
		_seatno = seatNo;
	}
	
	private cyraZoSeatInfo (Parcel writable) {
		// The placement travels as an ordinal, so the writing and reading sides must share the
		// same PLACEMENTS order.
		_placement = PLACEMENTS.values()[writable.readInt()];
		_seatno = writable.readInt();
	}
	
	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof cyraZoSeatInfo)) {
			return false;
		}
		
		cyraZoSeatInfo that = (cyraZoSeatInfo) obj;
		
		if (this._placement != that._placement) {
			return false;
		}
		
		if (this._seatno != that._seatno) {
			return false;
		}
		
		return true;
	}
	
	public PLACEMENTS getPlacement () {
		return _placement;
		
	}
	
	public int getSeatNo () {
		return _seatno;
	}
	
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_placement == null) ? 0 : _placement.hashCode());
		// The seat number is added as-is, e.g. a WINDOW seat 12 gives 31 * (31 +
		// WINDOW.hashCode()) + 12.
		result = prime * result + _seatno;
		return result;
	}
	
	public String toString () {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("placement = ").append(_placement).toString());
		sb.append(", seat-no = " + _seatno);
		return sb.toString();
	}
	
	public int describeContents () {
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(_placement.ordinal());
		parcel.writeInt(_seatno);
	}
	
	public static final Parcelable.Creator<cyraZoSeatInfo> CREATOR = new Parcelable.Creator<cyraZoSeatInfo> () {
		public cyraZoSeatInfo createFromParcel(Parcel in) {
			return new cyraZoSeatInfo(in);		
		}
		public cyraZoSeatInfo[] newArray (int size) {
			return new cyraZoSeatInfo[size];
		}
	};
	
	public enum PLACEMENTS {
		UNKNOWN,
		WINDOW,
		MIDDLE,
		AISLE
	}
	
	/**
	 * Codes are fixed numbers, not ordinals, and skip 41 and 43 to 52; getCode returns the number
	 * given to each constant.
	 */
	public enum cyraZoSeatType {
		COOL (30),
		NORMAL (31),
		OCCUPIED (32),
		NOTAVAILABLE (33),
		AVAILABLE (34),
		WINDOW (35),
		AISLE (36),
		EXITROW (37),
		OVERWING (38),
		MIDDLE(39),
		FREE (40),
		EMERGENCY (42),
		NOROWEXIST (53),
		NOINFANT (54),
		RESTRICTED (55),
		PREMIUM (56);
		
		private int type;
		cyraZoSeatType (int type) {
			this.type = type;
		}
		
		public int getCode () {
			return type;
		}
		
	}
	
}
