/*
 * Holds a customer's personal details and five tri-state consent flags, where null means no answer
 * is known. Instances come from a Parcel or from the produceInfo factories, which read either a
 * parsed message map or the enabled customer row with its Acceptance_Tbl rows. save writes an
 * instance back to those two tables, and toMap builds the outgoing map form. Consent types are
 * identified everywhere by the ordinal of ACCEPTANCES, so the enum's order must match the type IDs
 * held in the tables and messages.
 */
package com.caltetia.sdk.dao;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseBooleanArray;

import app.util.Helpers;

import app.helpers.AppHelpers;

import app.cache.database.Database;

import app.cyrazo.TypedMap;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonalInfo implements Parcelable
{
	/**
	 * Consent kinds indexed by position: a type ID of 2 selects values()[2], which is MARKETING.
	 * UNKNOWN sits at 0 and has no case in either switch below. An ID of 6 or more makes the
	 * values() lookup throw ArrayIndexOutOfBoundsException.
	 */
	public enum ACCEPTANCES {
		UNKNOWN,
		ACCEPTED,
		MARKETING,
		MEETSREQS,
		SUBSCRIPTION,
		REMINDER;
	}


	/**
	 * Android uses this to rebuild instances. It delegates to the Parcel constructor, which reads
	 * the fields in the order writeToParcel writes them.
	 */
	public static final Creator<PersonalInfo> CREATOR = new Creator<PersonalInfo>() {

		@Override
		public PersonalInfo createFromParcel(Parcel source) {
			return new PersonalInfo(source);
		}
		
		@Override
		public PersonalInfo[] newArray(int size) {
			return new PersonalInfo[size];
		}
	};

	
	private static final String _TAG = PersonalInfo.class.getName();
	
	
	// Encodes a nullable Boolean as -1 (unset), 1 (true) or 0 (false)
	private int _marshall(Boolean value) {
		if (value == null)
			return -1;
		else if (value)
			return 1;
		else
			return 0;
	}

	/**
	 * Inverse of _marshall: -1 gives null and 1 gives true, while any other value, including 0,
	 * gives false.
	 */
	private Boolean _unmarshall(int value) {
		switch (value) {
		case -1:
			return null;
		case 1:
			return true;
		default:
			return false;
		}
	}
	
	
	public static PersonalInfo produceInfo(TypedMap<String,Object> container) {
		CountryConfig config = new CountryConfig(0, "");

		if (container.get("country") != null)
			config = new CountryConfig(((TypedMap<String,Object>)container.get("country")).getInteger("@id"), ((TypedMap<String,Object>)container.get("country")).getString(""));
		else if (container.get("@country-id") != null)
			config = new CountryConfig(container.getInteger("@country-id"), null);
		
		
		String fullname;
		// Joins first and last names with one space only when both are present and non-empty. For
		// example, first-name Ana with an empty last-name gives just Ana, and neither name gives
		// null.
		if (container.containsKey("first-name") && container.containsKey("last-name") && container.getString("first-name").length() > 0 && container.getString("last-name").length() > 0)
			fullname = container.getString("first-name") + " " + container.getString("last-name");
		else if (container.containsKey("first-name") && container.getString("first-name").length() > 0)
			fullname = container.getString("first-name");
		else if (container.containsKey("last-name") && container.getString("last-name").length() > 0)
			fullname = container.getString("last-name");
		else
			fullname = null;
		
		// Empty strings count as missing for date of birth, email and push ID, so each of them
		// becomes null rather than an empty value.
		Date dob = (container.containsKey("date-of-birth") && container.getString("date-of-birth").length() > 0)? Helpers.parseSqlDate(container.getString("date-of-birth")): null;
		String email = (container.containsKey("email") && container.getString("email").length() > 0)? container.getString("email"): null;
		String pushid = (container.containsKey("push-id") && container.getString("push-id").length() > 0)? container.getString("push-id"): null;
		// -1 marks an absent mobile number; save writes it as NULL, and toMap sends it unchanged.
		long mobile = -1;
		if ((container.get("mobile") != null) && (((TypedMap<String,Object>)container.get("mobile")).getLong("") != null))
			mobile = ((TypedMap<String,Object>)container.get("mobile")).getLong("");
		Boolean accept = null;
		Boolean marketing = null;
		Boolean meetsreqs = null;
		Boolean subscription = null;
		Boolean reminder = null;
		
		// Acceptances are read only when the acceptances entry is itself a map. Each map produced
		// by Helpers.toJsonObjectList from its acceptance entry sets one flag, and a later entry
		// of the same type overwrites an earlier one.
		if (container.get("acceptances") instanceof TypedMap)
			for (TypedMap<String,Object> acceptance: Helpers.toJsonObjectList(((TypedMap<String, Object>) container.get("acceptances")).get("acceptance")))
				switch (ACCEPTANCES.values()[acceptance.getInteger("@type-id")]) {
				case ACCEPTED:
					accept = acceptance.getBoolean("");
					break;
				case MARKETING:
					marketing = acceptance.getBoolean("");
					break;
				case MEETSREQS:
					meetsreqs = acceptance.getBoolean("");
					break;
				case SUBSCRIPTION:
					subscription = acceptance.getBoolean("");
					break;
				case REMINDER:
					reminder = acceptance.getBoolean("");
					break;
				}
		return new PersonalInfo(fullname, dob, config, mobile, true, email, pushid, accept, marketing, subscription, meetsreqs, reminder, false);
	}
	
	/**
	 * Loads the enabled customer whose _id equals ownerID, plus that customer's enabled acceptance
	 * rows, and flags the result as not modified. When no such customer exists, it returns an
	 * empty instance carrying the country from CountryConfig.produceConfig.
	 */
	public static PersonalInfo produceInfo(int ownerID, Database database) {
		// strftime('%s', dob) replaces dob with whole seconds since the Unix epoch. The DOB read
		// below multiplies this by 1000 into milliseconds, so 86400 becomes 86400000. Row values
		// are then read by upper-case keys such as FIRSTNAME.
		TypedMap<String, Object> row = database.queryFirstRow("SELECT *, strftime('%s', dob) AS dob FROM Customer_Tbl WHERE _id = " + ownerID + " AND enabled = 1");

		if (row != null) {
			// Only null is checked here, so an empty LASTNAME with FIRSTNAME Ana gives "Ana ",
			// which the constructor trims to Ana.
			String fullname = ( ((row.get("FIRSTNAME") != null) && (row.get("LASTNAME") != null))? row.get("FIRSTNAME") + " " + row.get("LASTNAME"): ((row.get("FIRSTNAME") != null)? row.getString("FIRSTNAME"): ((row.get("LASTNAME") != null)? row.getString("LASTNAME"): null)) );
			Date dob = (row.get("DOB") != null)? new Date(Long.parseLong(String.valueOf(row.get("DOB"))) * 1000): null;
			// MOBILE is parsed as a long and becomes -1 when missing; a non-numeric value throws
			// NumberFormatException.
			long mobile = (row.get("MOBILE") != null)? Long.parseLong(row.getString("MOBILE")): -1;
			CountryConfig config = new CountryConfig(0, "");
			if (row.get("COUNTRYID") != null)
				config = CountryConfig.produceConfig(row.getInteger("COUNTRYID"), database);
			// Only a stored 1 counts as verified; null or any other number gives false.
			boolean mobileverified = (row.get("MOBILE_VERIFIED") != null)? row.getInteger("MOBILE_VERIFIED") == 1: false;
			
			Boolean accept = null;
			Boolean marketing = null;
			Boolean meetsreqs = null;
			Boolean subscription = null;
			Boolean reminder = null;
			
			// Each enabled row sets the flag whose ordinal equals its acceptancetypeid, and the
			// flag is true only when accepted is 1. Types without a row stay null, and when one
			// type has several rows, the last row returned wins.
			for (TypedMap<String,Object> acceptance: database.queryAll("SELECT acceptancetypeid, accepted\nFROM Acceptance_Tbl \nWHERE customerid = " + ownerID + " AND enabled = 1"))
				switch (ACCEPTANCES.values()[acceptance.getInteger("ACCEPTANCETYPEID")]) {
				case ACCEPTED:
					accept = (acceptance.getInteger("ACCEPTED") == 1);
					break;
				case MARKETING:
					marketing = (acceptance.getInteger("ACCEPTED") == 1);
					break;
				case MEETSREQS:
					meetsreqs = (acceptance.getInteger("ACCEPTED") == 1);
					break;
				case SUBSCRIPTION:
					subscription = (acceptance.getInteger("ACCEPTED") == 1);
					break;
				case REMINDER:
					reminder = (acceptance.getInteger("ACCEPTED") == 1);
					break;
				}
			
			return new PersonalInfo(fullname, dob, config, mobile, mobileverified, row.getString("EMAIL"),  row.getString("PUSHID"), accept, marketing, subscription, meetsreqs, reminder, false);
		}
		return new PersonalInfo(CountryConfig.produceConfig(database));
	}
	
	
	public String fullname;
	public Date dob;
	public CountryConfig country;
	/**
	 * -1 means no mobile number.
	 */
	public long mobile;
	public boolean mobileIsVerified;
	public String email;
	public String pushid;
	/**
	 * Consent flags: null means unknown and is neither saved nor sent. The is, has and does
	 * accessors read null as false.
	 */
	public Boolean accept;
	public Boolean marketing;
	public Boolean meetsreq;
	public Boolean subscription;
	public Boolean reminder;
	/**
	 * Each factory here passes false, and save leaves this flag as it is.
	 */
	public boolean modified;
	
	
	/**
	 * Empty instance for one country: no name, date, email or push ID, mobile -1 and not verified,
	 * and every consent flag unknown.
	 */
	public PersonalInfo(CountryConfig country) {
		this(null, null, country, -1, false, null, null, null, null, null, null, null, false);
	}

	/**
	 * Reads in exactly writeToParcel's order. dob is preceded by a 1/0 presence flag, and the
	 * consent ints go through _unmarshall so that null survives the round trip.
	 */
	public PersonalInfo(Parcel source) {
		fullname = source.readString();
		dob = (source.readInt() == 1)? new Date(source.readLong()): null;
		country = source.readParcelable(CountryConfig.class.getClassLoader());
		mobile = source.readLong();
		mobileIsVerified = (source.readInt() == 1);
		email = source.readString();
		pushid = source.readString();
		accept = _unmarshall(source.readInt());
		marketing = _unmarshall(source.readInt());
		subscription = _unmarshall(source.readInt());
		meetsreq = _unmarshall(source.readInt());
		reminder = _unmarshall(source.readInt());
		modified = (source.readInt() == 1);
	}

	/**
	 * Trims name, email and push ID and leaves null as null. The consent parameters come as
	 * accept, marketing, subscription, meetsreq, reminder, which is not the field declaration
	 * order.
	 */
	public PersonalInfo(String fullname, Date dob, CountryConfig country, long mobile, boolean mobileIsVerified, String email, String pushid, Boolean accept, Boolean marketing, Boolean subscription, Boolean meetsreq, Boolean reminder, boolean modified) {
		if (fullname != null)
			this.fullname = fullname.trim();
		this.dob = dob;
		this.country = country;
		this.mobile = mobile;
		this.mobileIsVerified = mobileIsVerified;
		if (email != null)
			this.email = email.trim();
		if (pushid != null)
			this.pushid = pushid.trim();
		this.accept = accept;
		this.marketing = marketing;
		this.subscription = subscription;
		this.meetsreq = meetsreq;
		this.reminder = reminder;
		this.modified = modified;
	}
	
	/**
	 * Boxes every consent flag, so an instance built through this overload never has an unknown
	 * consent.
	 */
	public PersonalInfo(String fullname, Date dob, CountryConfig country, long mobile, boolean mobileIsVerified, String email, String pushid, boolean accept, boolean marketing, boolean subscription, boolean meetsreq, boolean reminder, boolean modified) {
		this(fullname, dob, country, mobile, mobileIsVerified, email, pushid, Boolean.valueOf(accept), Boolean.valueOf(marketing), Boolean.valueOf(subscription), Boolean.valueOf(meetsreq), Boolean.valueOf(reminder), modified);
	}
	
	

	/**
	 * Unknown reads as false, as in hasAccepted, isOptedIn, isSubscribed and remindersAccepted.
	 */
	public boolean doesMeetReq() {
		return (meetsreq == null)? false: meetsreq.booleanValue();
	}
	
	public Boolean getAccepted() {
		return accept;
	}
	
	public CountryConfig getCountry() {
		return country;
	}
	
	public Date getDateOfBirth() {
		return dob;
	}
	
	public String getEMail() {
		return email;
	}
	
	public String getFullname() {
		return fullname;
	}

	public long getMobile() {
		return mobile;
	}
	
	public Boolean getOptIn() {
		return marketing;
	}
	
	public String getPushID() {
		return pushid;
	}

	public Boolean getReminder() {
		return reminder;
	}

	/**
	 * Raw meets-requirement flag, which may be null; doesMeetReq gives the false-defaulting form.
	 */
	public Boolean getSpecialReq() {
		return meetsreq;
	}

	public Boolean getSubscription() {
		return subscription;
	}

	public boolean hasAccepted() {
		return (accept == null)? false: accept.booleanValue();
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public boolean isOptedIn() {
		return (marketing == null)? false: marketing.booleanValue();		
	}

	public boolean isSubscribed() {
		return (subscription == null)? false: subscription.booleanValue();
	}

	public boolean mobileIsVerified() {
		return mobileIsVerified;
	}
	
	public boolean remindersAccepted() {
		return (reminder == null)? false: reminder.booleanValue();
	}
	
	/**
	 * Writes to the enabled customer row, inserting one when none exists, then writes each known
	 * consent to Acceptance_Tbl. Text is escaped with DatabaseUtils.sqlEscapeString, and unset
	 * values become the literal NULL. Unknown flags leave their table rows as they are, so no
	 * stored consent is removed here.
	 */
	public boolean save(Database database) {
		String first = "NULL", last = "NULL", dob = "NULL", mobile = "NULL",  email = "NULL";

		if (this.fullname != null) {
			// Splits at the last space: Anna Maria Ross gives first name Anna Maria and last name
			// Ross. A name without a space is stored wholly as the first name, with last name
			// NULL.
			int lastSpace = this.fullname.lastIndexOf(" ");
			if (lastSpace < 0)
				first = DatabaseUtils.sqlEscapeString(this.fullname);
			else {
				first = DatabaseUtils.sqlEscapeString(this.fullname.substring(0, lastSpace));
				last = DatabaseUtils.sqlEscapeString(this.fullname.substring(lastSpace + 1));
			}
		}
		// Formatted by Helpers.formatSqlDate and wrapped in single quotes to form a SQL string
		// literal.
		if (this.dob != null)
			dob = new StringBuilder("'").append(Helpers.formatSqlDate(this.dob, false)).append("'").toString();
		if (this.mobile != -1)
			mobile = String.valueOf(this.mobile);
		if (this.email != null)
			email = DatabaseUtils.sqlEscapeString(this.email);
		String pushID = "NULL";
		if (this.pushid != null)
			pushID = DatabaseUtils.sqlEscapeString(this.pushid);
		
		// Update the enabled customer and insert one if none exists yet
		database.execute("UPDATE Customer_Tbl\nSET firstname = " + first + ", lastname = " + last + ", dob = " + dob + ",\n\tcountryid = " + this.country.getID() + ", mobile = " + mobile + ", mobile_verified = " + (this.mobileIsVerified? 1: 0) + ", email = " + email + ", pushid = " + pushID + "\nWHERE enabled = 1");

		// The UPDATE has no _id filter, so it rewrites every enabled customer row; the INSERT runs
		// only when it matched none.
		if (database.getAffectedRows() == 0) {
			database.execute("INSERT INTO Customer_Tbl\n\t(firstname, lastname, dob, countryid, mobile, mobile_verified, email, pushid) \nVALUES\n\t(" + first + ", " + last + ", " + dob + ", " + this.country.getID() + ", " + mobile + ", " + (this.mobileIsVerified? 1: 0) + ", " + email + ", " + pushID + ")");
		}


		// Holds only the known flags, keyed by enum ordinal. Indexed iteration then visits them in
		// ascending key order, so ACCEPTED (1) comes before REMINDER (5).
		SparseBooleanArray values = new SparseBooleanArray();
		if (this.accept != null)
			values.put(ACCEPTANCES.ACCEPTED.ordinal(), this.accept.booleanValue());
		if (this.marketing != null)
			values.put(ACCEPTANCES.MARKETING.ordinal(), this.marketing.booleanValue());
		if (this.meetsreq != null)
			values.put(ACCEPTANCES.MEETSREQS.ordinal(), this.meetsreq.booleanValue());
		if (this.subscription != null)
			values.put(ACCEPTANCES.SUBSCRIPTION.ordinal(), this.subscription.booleanValue());
		if (this.reminder != null)
			values.put(ACCEPTANCES.REMINDER.ordinal(), this.reminder.booleanValue());
		
		for (int cntA = 0; cntA < values.size(); cntA++) {
			int value = (values.valueAt(cntA))? 1: 0;
			try {
				// Targets the lowest _id among enabled customers, the same row the INSERT below
				// links to.
				database.execute("UPDATE Acceptance_Tbl\nSET accepted = " + value + "\nWHERE acceptancetypeid = " + values.keyAt(cntA) + " AND customerid = (SELECT Min(_id) FROM Customer_Tbl WHERE enabled = 1)");
				// Inserts only when no row of the enabled customer was updated, linked to the
				// enabled customer _id.
				if (database.getAffectedRows() == 0)
					database.execute("INSERT INTO Acceptance_Tbl\n\t(customerid, acceptancetypeid, accepted)\nSELECT Min(_id), " + values.keyAt(cntA) + ", " + value + "\nFROM Customer_Tbl\nWHERE enabled = 1");
				
			} catch (SQLiteException e) {
				// The failure is logged and the loop continues, so one failed consent write does
				// not stop the rest.
				Log.e(_TAG, AppHelpers.newBuilder("Unable to insert acceptance: ").append(values.keyAt(cntA)).append(" with value: ").append(value).append(" for customer").toString(), e);
			}
		}
		// Reflects the affected-row count of the last statement that ran. When any consent is
		// known, that is the last acceptance write; otherwise it is the customer UPDATE or INSERT.
		return (database.getAffectedRows() > 0);
	}

	
	/**
	 * Builds {personal-info: {...}} and leaves out a null name, date, email or push ID. The mobile
	 * entry is always present, holding the country ID and the number (-1 when absent), so country
	 * must be non-null. The name goes out as one full-name value, whereas produceInfo reads
	 * first-name and last-name.
	 */
	public TypedMap<String,Object> toMap() {
		TypedMap<String,Object> root = new TypedMap<>();
		TypedMap<String,Object> container = new TypedMap<>();
		
		if (fullname != null)
			container.put("full-name", fullname);
		if (dob != null)
			container.put("date-of-birth", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dob));
		TypedMap<String,Object> mobile = new TypedMap<>();
		mobile.put("@country-id", country.getID());
		mobile.put("", this.mobile);
		container.put("mobile", mobile);
		
		if (email != null)
			container.put("email", email);
		if (pushid != null)
			container.put("push-id", pushid);

		// Each known consent becomes an entry with its ordinal under @type-id and the text true or
		// false; unknown consents are omitted.
		List<TypedMap<String,Object>> list = new ArrayList<>();
		if (accept != null) {
			TypedMap<String,Object> entry = new TypedMap<>();
			entry.put("@type-id", ACCEPTANCES.ACCEPTED.ordinal());
			if (accept)
				entry.put("", "true");
			else
				entry.put("", "false");
			list.add(entry);
		}
		if (marketing != null) {
			TypedMap<String,Object> entry = new TypedMap<>();
			entry.put("@type-id", ACCEPTANCES.MARKETING.ordinal());
			if (marketing)
				entry.put("", "true");
			else
				entry.put("", "false");
			list.add(entry);
		}
		if (meetsreq != null) {
			TypedMap<String,Object> entry = new TypedMap<>();
			entry.put("@type-id", ACCEPTANCES.MEETSREQS.ordinal());
			if (meetsreq)
				entry.put("", "true");
			else
				entry.put("", "false");
			list.add(entry);
		}
		if (subscription != null) {
			TypedMap<String,Object> entry = new TypedMap<>();
			entry.put("@type-id", ACCEPTANCES.SUBSCRIPTION.ordinal());
			if (subscription)
				entry.put("", "true");
			else
				entry.put("", "false");
			list.add(entry);
		}
		if (reminder != null) {
			TypedMap<String,Object> entry = new TypedMap<>();
			entry.put("@type-id", ACCEPTANCES.REMINDER.ordinal());
			if (reminder)
				entry.put("", "true");
			else
				entry.put("", "false");
			list.add(entry);
		}
		
		// Added only when at least one consent is known, so a message with none has no acceptances
		// key.
		if (list.size() > 0) {
			TypedMap<String,Object> content = new TypedMap<>();
			content.put("acceptance", list);
			container.put("acceptances", content);
		}
		
		root.put("personal-info", container);
		return root;
	}
	
	@Override
	public String toString()
	{
		// One-line summary of every field, in which unknown consent flags print as null.
		StringBuffer buffer = new StringBuffer();

		buffer.append(AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("full-name = "), fullname, buffer, ", date-of-birth = ").append(dob).toString());
		buffer.append(", country = ( " + country + " )");
		buffer.append(", mobile = " + mobile);
		buffer.append(", mobile-verified = " + mobileIsVerified);
		buffer.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(new StringBuilder(", e-mail = "), email, buffer, ", push-id = "), pushid, buffer, ", t&c-accepted = ").append(accept).toString());
		buffer.append(", marketing-opt-in = " + marketing);
		buffer.append(", subscription = " + subscription);
		buffer.append(", meets-special-reqs = " + meetsreq);
		buffer.append(", reminder = " + reminder);
		buffer.append(", modified = " + modified);
		
		return buffer.toString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fullname);
		if (dob == null)
			dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeLong(dob.getTime());
		}
		dest.writeParcelable(country, flags);
		dest.writeLong(mobile);
		dest.writeInt(mobileIsVerified? 1: 0);
		dest.writeString(email);
		dest.writeString(pushid);
		dest.writeInt(_marshall(accept));
		dest.writeInt(_marshall(marketing));
		dest.writeInt(_marshall(subscription));
		dest.writeInt(_marshall(meetsreq));
		dest.writeInt(_marshall(reminder));
		dest.writeInt(modified? 1: 0);
	}
}
