/*
 * Base record for a transaction-history entry, holding the id, type, state, mpoint id, amount,
 * fee, derived total, address, IP and timestamp. Two enums map numeric ids to constants through
 * SparseArrays that are rebuilt on each call. produceInfo builds an entry from a parsed TypedMap,
 * and the Parcel constructor and writeToParcel serialize it. Subclasses call super(src) and
 * super.writeToParcel first, so this class's layout always starts their parcels. The total is the
 * amount plus the fee, carrying the amount's currency details.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;

public class mPointTxnHistoryInfo implements Parcelable {

  /**
   * Lookups go through getValues by id, never by ordinal, so the gaps between ids such as 1014 and
   * 1099 do not matter.
   */
  public static enum STATES {
  	MPOINT_NO_STATE(0),
  	MPOINT_EXPIRED_CARD(1003),
  	MPOINT_INVALID_CARD_NUMBER(1005),
  	MPOINT_INVALID_CVC(1009),
  	MPOINT_INVALID_CARD_NAME(1011),
  	MPOINT_INVALID_CARD_ADDRESS(1012),
  	MPOINT_INVALID_CARD_DOB(1013),
  	MPOINT_INACTIVE_CARD(1014),
  	MPOINT_UNKNOWN_AUTH_ERROR(1099),
  	MPOINT_TRANSFER_COMPLETED(1800),
    MPOINT_TRANSFER_PENDING(1808),
    MPOINT_TRANSFER_CANCELLED(1809),
    MPOINT_PAYMENT_AUTHORIZED(2000),
  	MPOINT_PAYMENT_CAPTURED(2001),
    MPOINT_PAYMENT_CANCELLED(2002),
  	MPOINT_PAYMENT_REFUNDED(2003),
  	MPOINT_PAYMENT_PROCESSING(2007),
  	MPOINT_PAYMENT_WITH_ACCOUNT(2008),
  	MPOINT_PAYMENT_CARD_STORED(2009),
  	MPOINT_PAYMENT_REJECTED(2010),
  	MPOINT_PAYMENT_DECLINED(2011),
  	MPOINT_PAYMENT_DUPLICATED(2019);

  	private int _id;

  	STATES(int id) {
  		_id = id;
  	}

  	public int getID() { return _id; }
  	/**
  	 * Returns a fresh map keyed by each constant's id, so get with an unknown id returns null. Ids
  	 * must stay unique, or a later constant overwrites an earlier one.
  	 */
  	public static SparseArray<STATES> getValues() {
  		SparseArray<STATES> prices = new SparseArray<STATES>();
  		for (STATES currency : STATES.values()) {
  			prices.put(currency.getID(), currency);
  		}

  		return prices;
  	}
  }

  /**
   * Lookups use the id through getValues, so adding constants in any position keeps existing ids
   * valid.
   */
  public static enum TYPES {
  	EMONEY_TOPUP(1000),
  	EMONEY_PURCHASE(1001),
  	EMONEY_TRANSFER(1002),
  	EMONEY_WITHDRAWAL(1003),
  	POINTS_TOPUP(1004),
  	POINTS_PURCHASE(1005),
  	POINTS_REWARD(1007),
  	CARD_PURCHASE(1009);

  	private int _id;

  	TYPES(int id) {
  		_id = id;
  	}

  	public int getID() { return _id; }
  	public static SparseArray<TYPES> getValues() {
  		SparseArray<TYPES> prices = new SparseArray<TYPES>();
  		for (TYPES currency : TYPES.values()) {
  			prices.put(currency.getID(), currency);
  		}

  		return prices;
  	}
  }
	
	private int _id, _mpointid;
	private TYPES _type;
	private STATES _state;
	/**
	 * The total stays null after the eight-argument constructor, or when a parcel lacks the amount
	 * or the fee.
	 */
	private PriceInfo _amount, _fee, _total;
	private String _address, _ip;
	private Timestamp _timestamp;
	
	public int getID() { return _id; }
	public TYPES getType() { return _type; }
	public STATES getState() { return _state; }
	public int getmPointID() { return _mpointid; }
	
	public PriceInfo getAmount() { return _amount; }
	public PriceInfo getFee() { return _fee; }
	public PriceInfo getTotal() { return _total; }
	
	public String getAddress() { return _address; }
	public String getIP() { return _ip; }

	public Timestamp getTimestamp() { return _timestamp; }

	public static mPointTxnHistoryInfo produceInfo(TypedMap<String, Object> params) {
		return new mPointTxnHistoryInfo(
			params.getInteger("@id"),
			TYPES.getValues().get(params.getInteger("@type-id")),
			(params.containsKey("@state-id")) ? STATES.getValues().get(params.getInteger("@state-id")) : STATES.MPOINT_NO_STATE,
			(params.containsKey("@mpoint-id")) ? params.getInteger("@mpoint-id") : -1,
			PriceInfo.produceInfo((TypedMap<String, Object>) params.get("amount")),
			PriceInfo.produceInfo((TypedMap<String, Object>) params.get("fee")),
			params.getString("address"),
			params.getString("ip"),
			Helpers.parseTimestampSafe(params.getString("timestamp"))
		);
	}

	/**
	 * Falls back to the state whose id equals defaultStateId, so 2001 gives
	 * MPOINT_PAYMENT_CAPTURED. A default with no matching id yields null.
	 */
	public static mPointTxnHistoryInfo produceInfo(TypedMap<String, Object> params, int defaultStateId) {
		return new mPointTxnHistoryInfo(
			params.getInteger("@id"),
			TYPES.getValues().get(params.getInteger("@type-id")),
			(params.containsKey("@state-id")) ? STATES.getValues().get(params.getInteger("@state-id")) : STATES.getValues().get(defaultStateId),
			(params.containsKey("@mpoint-id")) ? params.getInteger("@mpoint-id") : -1,
			PriceInfo.produceInfo((TypedMap<String, Object>) (params.get("amount"))),
			PriceInfo.produceInfo((TypedMap<String, Object>) (params.get("fee"))),
			params.getString("address"),
			params.getString("ip"),
			Helpers.parseTimestampSafe(params.getString("timestamp"))
		);
	}
	
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append("id = " + _id);
		str.append(", type = " + _type);
		str.append(", state = " + _state);
		str.append(", mpoint-id = " + _mpointid);
		str.append(", amount = (" + _amount + ")");
		str.append(", this._fee = (" + _fee + ")");

		str.append(", address = " + _address);
		str.append(", ip = " + _ip);
		str.append(", timestamp = ").append(_timestamp);
		
		return str.toString();
	}	

	/**
	 * The total is not stored in the parcel; it is rebuilt here from the amount and fee.
	 */
	public mPointTxnHistoryInfo(Parcel src) {
		// Reads must follow the order of writeToParcel exactly. A -1 written for a null type or
		// state maps back to null because no constant uses -1.
		_id = src.readInt();
		_type = TYPES.getValues().get(src.readInt());
		_state = STATES.getValues().get(src.readInt());
		_mpointid = src.readInt();
		_amount = (PriceInfo)src.readParcelable(PriceInfo.class.getClassLoader());
		_fee = (PriceInfo)src.readParcelable(PriceInfo.class.getClassLoader());
		_address = src.readString();
		_ip = src.readString();
		// The timestamp travels as a string produced by Helpers.formatTimestamp.
		_timestamp = Helpers.parseTimestampSafe(src.readString());
		// The total is rebuilt only when both prices are present. An amount of 100 and a fee of 5
		// give 105 in the amount's country, format, symbol and currency.
		if (_amount != null && _fee != null) {
			_total = new PriceInfo(_amount.getCountryID(), _amount.getAmount() + _fee.getAmount(), _amount.getFormat(), _amount.getSymbol(), _amount.getCurrency(), _amount.getCurrencyId());
		}
	}
	
	public static final Parcelable.Creator<mPointTxnHistoryInfo> CREATOR = new Parcelable.Creator<mPointTxnHistoryInfo>() {
		public mPointTxnHistoryInfo createFromParcel(Parcel in) {
			return new mPointTxnHistoryInfo(in);
	    }
	    public mPointTxnHistoryInfo[] newArray(int size) {
	        return new mPointTxnHistoryInfo[size];
	    }
	};
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
	    // A null type or state is written as -1, which maps back to null.
	    dest.writeInt(_type != null ? _type.getID() : -1);
	    dest.writeInt(_state != null ? _state.getID() : -1);
	    dest.writeInt(_mpointid);
	    dest.writeParcelable(_amount, flags);
	    dest.writeParcelable(_fee, flags);
	    dest.writeString(_address);
	    dest.writeString(_ip);
	    // Formatted to a string here and parsed back with parseTimestampSafe when read.
	    dest.writeString(Helpers.formatTimestamp(_timestamp));
	}
	
	/**
	 * This constructor sets neither the state nor the total, so both stay null.
	 */
	public mPointTxnHistoryInfo(int id, TYPES type, int mpointid, PriceInfo amount, PriceInfo fee, String address, String ip, Timestamp timestamp) {
		this._id = id;
		this._type = type;
		this._mpointid = mpointid;
		this._amount = amount;
		this._fee = fee;
		this._address = address;
		this._ip = ip;
		this._timestamp = timestamp;
	}
	
	public mPointTxnHistoryInfo(int id, TYPES type, STATES state, int mpointid, PriceInfo amount, PriceInfo fee, String address, String ip, Timestamp timestamp) {
		this._id = id;
		this._type = type;
		this._state = state;
		this._mpointid = mpointid;
		this._amount = amount;
		this._fee = fee;
		this._address = address;
		this._ip = ip;
		this._timestamp = timestamp;

		// Computed eagerly, so the amount and the fee must be non-null. The fee's own currency
		// details are ignored: an amount of 100 and a fee of 5 give 105 in the amount's currency.
		this._total = new PriceInfo(_amount.getCountryID(), _amount.getAmount() + _fee.getAmount(), _amount.getFormat(), _amount.getSymbol(), _amount.getCurrency(), _amount.getCurrencyId());
	}

	/** Part of the Parcelable interface.  Always returns 0. */
	public int describeContents() { return 0; }
}
