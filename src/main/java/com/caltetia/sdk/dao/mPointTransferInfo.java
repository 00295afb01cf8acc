/*
 * Represents a transfer between two users in the transaction history, adding a sender, a recipient
 * and a message to the base history fields. produceInfo maps the type and state ids to enums
 * itself and builds nested user and price records from sub-maps. The Parcel constructor and
 * writeToParcel keep the base fields first, then from, to and message, in the same order both
 * ways.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;

public class mPointTransferInfo extends mPointTxnHistoryInfo implements Parcelable {

	private mPointUserInfo _from, _to;
	private String _message;

	public static mPointTransferInfo produceInfo(TypedMap<String, Object> params) {

		// A type or state id with no matching constant yields null. Sub-maps for from, to, amount
		// and fee are parsed by their own produceInfo methods.
		return new mPointTransferInfo(
			params.getInteger("@id"),
			TYPES.getValues().get(params.getInteger("@type-id")),
			STATES.getValues().get(params.getInteger("@state-id")),		
			mPointUserInfo.produceInfo((TypedMap<String, Object>) params.get("from")),
			mPointUserInfo.produceInfo((TypedMap<String, Object>) params.get("to")),
			PriceInfo.produceInfo((TypedMap<String, Object>) params.get("amount")),
			PriceInfo.produceInfo((TypedMap<String, Object>) params.get("fee")),
			params.getString("address"),
			params.getString("message"),
			params.getString("ip"),
			Helpers.parseTimestampSafe(params.getString("timestamp"))
		);
	}

	public mPointUserInfo getFrom() {
		return _from;
	}

	public String getMessage() {
		return _message;
	}

	public mPointUserInfo getTo() {
		return _to;
	}

	public String toString() {

		StringBuilder str = new StringBuilder(super.toString());

		str.append(", from: (").append(_from).append(")");
		str.append(", to: (" + _to + ")");
		str.append(", message: " + _message);

		return str.toString();
	}

	/**
	 * super(src) consumes the base fields first, and the reads below must mirror the writes in
	 * writeToParcel.
	 */
	private mPointTransferInfo(Parcel src) {
		super(src);

		_from = (mPointUserInfo)src.readParcelable(mPointUserInfo.class.getClassLoader());
		_to = (mPointUserInfo)src.readParcelable(mPointUserInfo.class.getClassLoader());
		_message = src.readString();
	}

	public static final Parcelable.Creator<mPointTransferInfo> CREATOR = new Parcelable.Creator<mPointTransferInfo>() {
		public mPointTransferInfo createFromParcel(Parcel in) {
			return new mPointTransferInfo(in);
		}
		public mPointTransferInfo[] newArray(int size) {
			return new mPointTransferInfo[size];
		}
	};

	public void writeToParcel(Parcel dest, int flags) {

		super.writeToParcel(dest, flags);

		dest.writeParcelable(_from, flags);
		dest.writeParcelable(_to, flags);
		dest.writeString(_message);
	}

	/** Part of the Parcelable interface.  Always returns 0. */
	public int describeContents() { return 0; }

	public mPointTransferInfo(int id, TYPES type, STATES state, mPointUserInfo from, mPointUserInfo to, PriceInfo amount, PriceInfo fee, String address, String message, String ip, Timestamp timestamp) {
		// The mpoint id is always -1 for transfers. The base constructor sums the amount and the
		// fee into the total, so neither may be null.
		super(id, type, state, -1, amount, fee, address, ip, timestamp);

		this._from = from;
		this._to = to;
		this._message = message;
	}


}
