/*
 * Models a purchase entry in the transaction history: the base history fields plus an order number
 * and two basic-info records, one for the client and one for the card. produceInfo builds an
 * instance from a parsed TypedMap whose keys use attribute-style names such as "@id". The private
 * Parcel constructor reads in the same order that writeToParcel writes: the base fields first,
 * then the order number, the client and the card.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;

public class mPointPurchaseInfo extends mPointTxnHistoryInfo implements Parcelable {

	private String _orderno;
	private mPointBasicInfo _client, _card;

	public static mPointPurchaseInfo produceInfo(TypedMap<String, Object> params) {

		// The mpoint id stays -1 unless the key is present and its integer value is positive, so a
		// value of 0 or -5 also leaves -1.
		int mpointid = -1;
		if (params.containsKey("@mpoint-id") && params.getInteger("@mpoint-id") > 0) {
			mpointid = params.getInteger("@mpoint-id");
		}
		// Id, type id and state id go through toString and Integer.parseInt. A missing key
		// therefore throws NullPointerException, and a non-numeric value throws
		// NumberFormatException.
		int id = Integer.parseInt(params.get("@id").toString());
		int typeid = Integer.parseInt(params.get("@type-id").toString());
		int stateid = Integer.parseInt(params.get("@state-id").toString());
		PriceInfo amount = PriceInfo.produceInfo((TypedMap<String, Object>) params.get("amount"));
		PriceInfo fee = PriceInfo.produceInfo((TypedMap<String, Object>) params.get("fee"));
		String address = params.getString("address");
		String ip = params.getString("ip");
		Timestamp timestamp = Helpers.parseTimestampSafe(params.getString("timestamp"));
		// The order number is required in the same way, because a missing key fails on toString.
		String orderno = params.get("@order-no").toString();
		mPointBasicInfo client = mPointBasicInfo.produceInfo((TypedMap<String, Object>) params.get("client"));
		mPointBasicInfo card = mPointBasicInfo.produceInfo((TypedMap<String, Object>) params.get("card"));

		// The raw type and state ids are passed on, and the public constructor maps them to enums.
		return new mPointPurchaseInfo(id, typeid, stateid, mpointid, orderno, client, amount, fee, address, ip, card, timestamp);
	}

	public mPointBasicInfo getCard() {
		return _card;
	}

	public mPointBasicInfo getClient() {
		return _client;
	}

	public String getOrderno() {
		return _orderno;
	}

	public String toString() {

		StringBuilder str = new StringBuilder(super.toString());
	
		str.append(", orderno = " + _orderno);
		str.append(", client = (").append(_client).append(")"); 
		str.append(", card = (" + _card + ")");
		
		return str.toString();
	}	

	/**
	 * super(src) consumes the base fields first, and the three reads that follow must stay in the
	 * order used by writeToParcel.
	 */
	private mPointPurchaseInfo(Parcel src) {
		super(src);
		
		_orderno = src.readString();
		_client = (mPointBasicInfo)src.readParcelable(mPointBasicInfo.class.getClassLoader());
		_card = (mPointBasicInfo)src.readParcelable(mPointBasicInfo.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<mPointPurchaseInfo> CREATOR = new Parcelable.Creator<mPointPurchaseInfo>() {
		public mPointPurchaseInfo createFromParcel(Parcel in) {
			return new mPointPurchaseInfo(in);
	    }
	    public mPointPurchaseInfo[] newArray(int size) {
	        return new mPointPurchaseInfo[size];
	    }
	};
	
	public void writeToParcel(Parcel dest, int flags) {
		
		super.writeToParcel(dest, flags);
		
	    dest.writeString(_orderno);
	    dest.writeParcelable(_client, flags);
	    dest.writeParcelable(_card, flags);
	}

	/** Part of the Parcelable interface.  Always returns 0. */
	public int describeContents() { return 0; }
	
	public mPointPurchaseInfo(int id, int typeid, int stateid, int mpointid, String orderno, mPointBasicInfo client, PriceInfo amount, PriceInfo fee, String address, String ip, mPointBasicInfo card, Timestamp timestamp) {
		// An id with no matching TYPES or STATES constant becomes null. The base constructor
		// derives the total from the amount and the fee, so both must be non-null.
		super(id, TYPES.getValues().get(typeid), STATES.getValues().get(stateid), mpointid, amount, fee, address, ip, timestamp);
		
		this._orderno = orderno;
		this._client = client;
		this._card = card;
	}
}
