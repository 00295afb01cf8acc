/*
 * Describes a card the user has stored. It extends mPointCardInfo with an id, a preferred flag, a
 * name, a masked number, an expiry, a charge type and a holder name. produceInfo first lets
 * mPointCardInfo.produceInfo parse the shared card fields from the same map, then reads the
 * stored-card keys and calls the widest constructor. Most constructors chain to the ten-argument
 * one, which hands the parent fixed values. The parcel layout puts the parent's fields first and
 * this class's fields after them, in one fixed order for both reading and writing.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class mPointStoredCardInfo extends mPointCardInfo {
	
	public static enum CHARGE_TYPES {
		UNKNOWN,
		PREPAID,
		DEBIT,
		CREDIT;
	}
	
	private int _id;
	private boolean _preferred;
	private String _cardName, _expiry, _cardNoMask, _cardHolderName;
	private CHARGE_TYPES _chargetype;
	
	public int getID() { return _id; }
	public boolean isPreffered() { return _preferred; }
	public String getCardName() { return _cardName; }
	public String getCardNoMask() { return _cardNoMask; }
	/**
	 * This returns the same field as getCardNoMask.
	 */
	public String getCardNumberMask() { return _cardNoMask; }
	public String getExpiry() { return _expiry; }
	public CHARGE_TYPES getChargeType() { return _chargetype; }
	public String getcardHolderName() { return _cardHolderName; }  

	public static mPointStoredCardInfo produceInfo(TypedMap<String, Object> param) {
	
		mPointCardInfo card = mPointCardInfo.produceInfo(param);
		
		// The charge type stays UNKNOWN when the key is absent or the id is not below the number
		// of constants. With four constants, an id of 7 stays UNKNOWN.
		CHARGE_TYPES type = CHARGE_TYPES.UNKNOWN;
		if (param.containsKey("@charge-type-id")) {
			int typeid = param.getInteger("@charge-type-id");
			if (typeid < CHARGE_TYPES.values().length) {
				type = CHARGE_TYPES.values()[param.getInteger("@charge-type-id")];
			}
		}
		
		// Pspid, type, state and CVC length come from the parent card parsed above. "@preferred"
		// defaults to false and the holder name defaults to null when their keys are missing.
		return new mPointStoredCardInfo(
			param.getInteger("@id"),
			card.getPSPID(),
			(param.containsKey("@preferred")) ? param.getBoolean("@preferred") : false,
			card.getType(),
			param.getString("name"),
			param.getString("card-number-mask"),
			param.getString("expiry"),
			card.getState(),
			type,
			card.getCVCLength(),
			(param.containsKey("card-holder-name")) ? param.getString("card-holder-name") : null
		);
	}

	/**
	 * Builds one field per line. It calls name() on the charge type and the state, so both must be
	 * non-null.
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();

		str.append("ID = " + _id + "\n");
		str.append("Type ID = ").append(getType()).append("\n");
		str.append("PSP ID = " + getPSPID() + "\n");
		str.append("Preferred = " + _preferred + "\n");
		
		str.append("Name = " + _cardName + "\n");
		str.append("Masked Card Number = " + _cardNoMask + "\n");
		str.append("Expiry = " + _expiry + "\n");
		str.append("Charge Type = ").append(_chargetype.name()).append("\n");
		str.append("State = " + getState().name());
		str.append("CardHolderName = " + _cardHolderName);

		return str.toString();
	}

	private mPointStoredCardInfo(Parcel src) {
		super(src);
		
		_id = src.readInt();
		// The preferred flag is read back with readValue and unboxed, which matches the boxed
		// writeValue in writeToParcel.
		_preferred = (Boolean)src.readValue(Boolean.class.getClassLoader());
		_cardName = src.readString();
		_cardNoMask = src.readString();		
		_expiry = src.readString();
		// The charge type travels as its constant name. Renaming a constant means a parcel written
		// under the old name can no longer be read.
		_chargetype = CHARGE_TYPES.valueOf(src.readString());
		_cardHolderName = src.readString();
	}
	
	public static final Parcelable.Creator<mPointStoredCardInfo> CREATOR = new Parcelable.Creator<mPointStoredCardInfo>() {
		public mPointStoredCardInfo createFromParcel(Parcel in) {
			return new mPointStoredCardInfo(in);
	    }
	    public mPointStoredCardInfo[] newArray(int size) {
	        return new mPointStoredCardInfo[size];
	    }
	};
	
	public void writeToParcel(Parcel dest, int flags) {
		
		super.writeToParcel(dest, flags);
		
		dest.writeInt(_id);
	    // Written with writeValue to pair with the readValue in the Parcel constructor. Changing
	    // one side alone shifts every field read after it.
	    dest.writeValue(_preferred);
	    dest.writeString(_cardName);
	    dest.writeString(_cardNoMask);
	    dest.writeString(_expiry);
	    // name() requires a non-null charge type. The parcel constructor relies on valueOf reading
	    // back exactly this string.
	    dest.writeString(_chargetype.name());
	    dest.writeString(_cardHolderName);

	}

	/** Part of the Parcelable interface.  Always returns 0. */
	public int describeContents() { return 0; }
	
	/**
	 * Overloads without a state default it to ENABLED. Every overload in this group sets the
	 * charge type to UNKNOWN and the CVC length to -1, and leaves the holder name null.
	 */
	public mPointStoredCardInfo(int id, int pspid, boolean preferred, int custid, String cardname, String cardnumbermask, String expiry) {
		this(id, pspid, preferred, TYPES.getValues().get(custid), cardname, cardnumbermask, expiry, STATES.ENABLED, CHARGE_TYPES.UNKNOWN, -1);
	}

	public mPointStoredCardInfo(int id, int pspid, boolean preferred, int custid, String cardname, String cardnumbermask, String expiry, STATES state) {
		this(id, pspid, preferred, TYPES.getValues().get(custid), cardname, cardnumbermask, expiry, state, CHARGE_TYPES.UNKNOWN, -1);
	}
	
	public mPointStoredCardInfo(int id, int pspid, boolean preferred, TYPES type, String cardname, String cardnumbermask, String expiry) {
		this(id, pspid, preferred, type, cardname, cardnumbermask, expiry, STATES.ENABLED, CHARGE_TYPES.UNKNOWN, -1);
	}

	public mPointStoredCardInfo(int id, int pspid, boolean preferred, TYPES type, String cardname, String cardnumbermask, String expiry, STATES state) {
		this(id, pspid, preferred, type, cardname, cardnumbermask, expiry, state, CHARGE_TYPES.UNKNOWN, -1);
	}
	
	public mPointStoredCardInfo(int id, int pspid, boolean preferred, int custid, String cardname, String cardnumbermask, String expiry, STATES state, CHARGE_TYPES chargetype) {
		this(id, pspid, preferred, TYPES.getValues().get(custid), cardname, cardnumbermask, expiry, state, chargetype, -1);
	}
	
	public mPointStoredCardInfo(int id, int pspid, boolean preferred, TYPES type, String cardname, String cardnumbermask, String expiry, STATES state, CHARGE_TYPES chargetype, int len) {
		// Passes the parent an empty string, true, null, -1 and -1 as fixed arguments, together
		// with len and state. The holder name is left null here, and only the eleven-argument
		// constructor sets it.
		super(type, "", pspid, true, null, -1, -1, len, state); 
		
		_id = id;
		_preferred = preferred;
		_cardName = cardname;
		_cardNoMask = cardnumbermask;
		_expiry = expiry;
		_chargetype = chargetype;
	}
	
	public mPointStoredCardInfo(int id, int pspid, boolean preferred, TYPES type, String cardname, String cardnumbermask, String expiry, STATES state, CHARGE_TYPES chargetype, String picture) {
		// The picture variant fixes the CVC length at -1 and calls the parent constructor that
		// takes a picture.
		super(type, "", pspid, true, null, -1, -1, -1, state, picture); 

		_id = id;
		_preferred = preferred;
		_cardName = cardname;
		_cardNoMask = cardnumbermask;
		_expiry = expiry;
		_chargetype = chargetype;
	}
	
	public mPointStoredCardInfo(int id, int pspid, boolean preferred, TYPES type, String cardname, String cardnumbermask, String expiry, STATES state, CHARGE_TYPES chargetype, int len, String cardholdername) {
		this(id, pspid, preferred, type, cardname, cardnumbermask, expiry, state, chargetype, len);
		// Assigned after chaining because the ten-argument constructor has no parameter for the
		// holder name.
		this._cardHolderName = cardholdername;
	}
}
