/*
 * Holds one identity or travel document and converts it between three forms. produceInfo builds it
 * from a TypedMap and toMap writes it back. writeToParcel and the Parcel constructor, reached
 * through CREATOR, move it across an Android Parcel. toString gives a debug string. produceInfo
 * fills absent keys with defaults while toMap drops sentinel values, so a map round trip need not
 * give back the same keys.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Date;

public class mProfileDocumentInfo implements Parcelable {

	private Date issueDate;
	private Date expiryDate;
	private int id;
	private Type type;
	private String number;
	private int nationality;
	private int issuingCountry;
	private Boolean enabled = null;

	public enum Type {
		UNKNOWN,
		PASSPORT,
		NATIONAL_ID,
		IQAMA,
		VISA,
		KNOWN_TRAVELER_NUMBER,
		REDRESS_NUMBER,
		PASSENGER_WITH_DISABILITY,
		SENIOR_CITIZEN
	}

	public enum documentValidate {
		/**
		 * Each constant carries a fixed code, 101 for VALID_PASSPORT up to 106 for INVALID_IQAMA,
		 * which getValue returns.
		 */
		VALID_PASSPORT(101),
		VALID_ID(102),
		VALID_IQAMA(103),
		INVALID_PASSPORT(104),
		INVALID_ID(105),
		INVALID_IQAMA(106);
		private int value;

		documentValidate(int i) {
			value = i;
		}

		public int getValue() {
			return this.value;
		}
	}

	public mProfileDocumentInfo(int id,
								Type type,
								String number,
								Date issueDate,
								Date expiryDate,
								int nationality,
								int issuingCountry,
								Boolean enabled) {
		this.id = id;
		this.type = type;
		this.number = number;
		this.issueDate = issueDate;
		this.expiryDate = expiryDate;
		this.nationality = nationality;
		this.issuingCountry = issuingCountry;
		this.enabled = enabled;
	}

	/*
*	Helper function to produce the doc Info
* */
	public static mProfileDocumentInfo produceInfo(TypedMap<String, Object> map) {
		// A null map returns null. Otherwise every absent key keeps the default below, so an empty
		// map gives id -1, type UNKNOWN, an empty number, both dates at epoch zero, nationality
		// and issuingCountry 0, and enabled null.
		mProfileDocumentInfo returnValue = null;

		Date issueDate = new Date(0);
		Date expiryDate = new Date(0);
		Type type = Type.UNKNOWN;
		int id = -1;
		int nationality = 0;
		int issuingCountry = 0;
		Boolean bool = null;
		String number = "";

		if (map != null) {

			if (map.containsKey("id"))
				id = map.getInteger("id");

			// The stored value is the enum ordinal, the same form toMap writes: 1 becomes PASSPORT
			// and 4 becomes VISA. An index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
			if (map.containsKey("type"))
				type = Type.values()[map.getInteger("type")];

			if (map.containsKey("number"))
				number = map.getString("number");

			if (map.containsKey("issueDate"))
				issueDate = Helpers.parseSqlDate(map.getString("issueDate"));

			if (map.containsKey("expiryDate"))
				expiryDate = Helpers.parseSqlDate(map.getString("expiryDate"));

			if (map.containsKey("nationality"))
				nationality = map.getInteger("nationality");

			if (map.containsKey("issuingCountry"))
				issuingCountry = map.getInteger("issuingCountry");

			if (map.containsKey("enabled"))
				bool = map.getBoolean("enabled");

			returnValue = new mProfileDocumentInfo(id, type, number, issueDate, expiryDate, nationality, issuingCountry, bool);

		}
		return returnValue;
	}

	/**
	 * Encodes the nullable flag as an int for the Parcel: null gives -1, true gives 1 and false
	 * gives 0.
	 */
	public int _marshall(Boolean bool) {
		return bool == null ? -1 : bool ? 1 : 0;
	}

	/**
	 * Reverses _marshall; any int other than -1 or 1 reads as false.
	 */
	public Boolean _unmarshall(int val) {
		switch (val) {
			case -1:
				return null;
			case 1:
				return true;
			case 0:
			default:
				return false;
		}
	}

	/*
	* Getters for the object
	* */
	public Date getExpiryDate() {
		return expiryDate;
	}

	public int getId() {
		return id;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public int getIssuingCountry() {
		return issuingCountry;
	}

	public int getNationality() {
		return nationality;
	}

	public String getNumber() {
		return number;
	}

	public Type getType() {
		return type;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> map = new TypedMap<>();

		// Fields equal to -1 or null are left out. produceInfo defaults nationality and
		// issuingCountry to 0, and 0 is still written.
		if (id != -1)
			map.put("id", id);

		// Going through the constant's name lands on the same constant, so the value equals
		// type.ordinal(), e.g. PASSPORT gives 1.
		if (type != null)
			map.put("type", Type.valueOf(type.toString()).ordinal());

		// A number with zero or one character is left out, so the empty default from produceInfo
		// is never written.
		if (number != null && number.length() > 1)
			map.put("number", number);

		// Dates go out as their toString text, the form produceInfo hands to Helpers.parseSqlDate
		// on reading.
		if (issueDate != null)
			map.put("issueDate", issueDate.toString());

		if (expiryDate != null)
			map.put("expiryDate", expiryDate.toString());

		if (nationality != -1)
			map.put("nationality", nationality);

		if (issuingCountry != -1)
			map.put("issuingCountry", issuingCountry);

		if (enabled != null)
			map.put("enabled", enabled);

		return map;
	}

	@Override
	public String toString() {

		StringBuffer toStringBuffer = new StringBuffer();

		toStringBuffer.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("  id = "), id, toStringBuffer, ", type = ").append(type.name()).toString());
		toStringBuffer.append(AppHelpers.appendToBufferSingle(new StringBuilder().append(", number = "), number, toStringBuffer, ", issueDate = ").append(issueDate).toString());
		toStringBuffer.append(", expiryDate = " + expiryDate);
		toStringBuffer.append(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(new StringBuilder().append(", nationality = "), nationality, toStringBuffer, ", issuingCountry = "), issuingCountry, toStringBuffer, ", enabled = ").append(enabled).toString());

		return toStringBuffer.toString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Fields are written in the exact order the Parcel constructor reads them, so any change
		// must be made to both. type goes by name, so it must not be null here.
		out.writeInt(id);
		out.writeString(type.name());
		out.writeString(number);
		// Each date is preceded by a presence flag: 1 followed by its milliseconds, or 0 alone
		// when the date is null.
		if (issueDate == null)
			out.writeInt(0);
		else {
			out.writeInt(1);
			out.writeLong(issueDate.getTime());
		}

		if (expiryDate == null)
			out.writeInt(0);
		else {
			out.writeInt(1);
			out.writeLong(expiryDate.getTime());
		}
		out.writeInt(nationality);
		out.writeInt(issuingCountry);
		out.writeInt(_marshall(enabled));
	}

	public static final Parcelable.Creator<mProfileDocumentInfo> CREATOR = new Parcelable.Creator<mProfileDocumentInfo>() {
		public mProfileDocumentInfo createFromParcel(Parcel in) {
			return new mProfileDocumentInfo(in);
		}

		public mProfileDocumentInfo[] newArray(int size) {
			return new mProfileDocumentInfo[size];
		}
	};

	/**
	 * Reads fields in writeToParcel's order; a date whose flag is not 1 stays null.
	 */
	public mProfileDocumentInfo(Parcel in) {
		id = in.readInt();
		type = Enum.valueOf(Type.class, in.readString());
		number = in.readString();
		if (in.readInt() == 1) {
			issueDate = new Date(in.readLong());
		}
		if (in.readInt() == 1) {
			expiryDate = new Date(in.readLong());
		}
		nationality = in.readInt();
		issuingCountry = in.readInt();
		enabled = _unmarshall(in.readInt());
	}

	/**
	 * Evaluates to com.caltetia.mprofile.dao.mProfileDocumentInfo.
	 */
	private static final String _TAG = "com.caltetia.mprofile.dao" + "." + mProfileDocumentInfo.class.getSimpleName();
}
