package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PersonalInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;

import app.cyrazo.TypedMap;

import app.cache.database.Database;

import java.sql.Date;

/**
 * Profile whose country is always held as an cyraZoCountryConfig, so getCountry can narrow the
 * inherited field by a cast.
 */
public class cyraZoPersonalInfo extends PersonalInfo implements Parcelable {

	/**
	 * Declared as a creator of PersonalInfo but always builds cyraZoPersonalInfo, so a reader
	 * asking for the base type gets this subclass.
	 */
	public static final Parcelable.Creator<PersonalInfo> CREATOR = new Parcelable.Creator<PersonalInfo>() {

		@Override
		public cyraZoPersonalInfo createFromParcel(Parcel in) {
			return new cyraZoPersonalInfo(in);
		}

		@Override
		public cyraZoPersonalInfo[] newArray(int size) {
			return new cyraZoPersonalInfo[size];
		}

	};

	/**
	 * Constructor creating an empty profile for the given country
	 */
	public cyraZoPersonalInfo(final cyraZoCountryConfig country) {
		// The null flags resolve this call to the Boolean overload, so accepted, optIn,
		// subscription, special and reminder stay null rather than false. Mobile -1 stands for no
		// number yet.
		this(null, null, country, -1L, false, null, null, null, null, null, null, null, false);
	}
	
	/**
	 * Parses through the base class, then rebuilds the result with an cyraZoCountryConfig made
	 * from the parsed country's ID and name. Without that copy, getCountry would fail its cast.
	 * The base country must be non-null.
	 */
	public static cyraZoPersonalInfo produceInfo(final TypedMap<String, Object> map) {
		final PersonalInfo base = PersonalInfo.produceInfo(map);
		final cyraZoCountryConfig countryConfig = new cyraZoCountryConfig(base.getCountry().getID(), base.getCountry().getName());
		return new cyraZoPersonalInfo(base.getFullname(), base.getDateOfBirth(), countryConfig, base.getMobile(), base.mobileIsVerified(), base.getEMail(), base.getPushID(), base.getAccepted(), base.getOptIn(), base.getSubscription(), base.getSpecialReq(), base.getReminder(), base.isModified());
	}

	/**
	 * Constructor 
	 * 
	 * @param fullname the full name of the user
	 * @param dateOfBirth the user's birth date
	 * @param mobile the user's mobile phone number
	 * @param mobileIsVerified has the mobile phone number been verified
	 * @param email the user's email address
	 * @param pushID a  push id
	 * @param isModified is the user profile modified
	 */
	public cyraZoPersonalInfo(final String fullname, final Date dateOfBirth, 
			final cyraZoCountryConfig country,
			final long mobile, final boolean mobileIsVerified,
			final String email, final String pushID,
			final boolean accepted,
			final boolean optIn,
			final boolean subscription,
			final boolean special,
			final boolean reminder,
			final boolean isModified) {
		// Boxes each flag and hands off to the Boolean overload, so both public constructors share
		// one path to the superclass.
		this(fullname, dateOfBirth, country, mobile, mobileIsVerified, email, pushID, Boolean.valueOf(accepted), Boolean.valueOf(optIn), Boolean.valueOf(subscription), Boolean.valueOf(special), Boolean.valueOf(reminder), isModified);
	}

	@Override
	public cyraZoCountryConfig getCountry() {
		// Holds only while every constructor stores an cyraZoCountryConfig. The Parcel
		// constructor leaves the choice of type to the superclass.
		return (cyraZoCountryConfig)this.country;
	}
	
	/**
	 * Constructor 
	 * 
	 * @param fullname the full name of the user
	 * @param dateOfBirth the user's birth date
	 * @param mobile the user's mobile phone number
	 * @param mobileIsVerified has the mobile phone number been verified
	 * @param email the user's email address
	 * @param pushID a  push id
	 * @param isModified is the user profile modified
	 */
	public cyraZoPersonalInfo(final String fullname, final Date dateOfBirth, 
			final cyraZoCountryConfig country,
			final long mobile, final boolean mobileIsVerified,
			final String email, final String pushID,
			final Boolean accepted,
			final Boolean optIn,
			final Boolean subscription,
			final Boolean special,
			final Boolean reminder,
			final boolean isModified) {
		super(fullname, dateOfBirth, country, mobile, mobileIsVerified, email, pushID, accepted, optIn, subscription, special, reminder, isModified);
	}

	/**
	 * Constructor that extracts information from a Parcel
	 * 
	 * @param in the Parcel containing the data
	 */
	public cyraZoPersonalInfo(Parcel in) {
		// Field order and types are read by the superclass and must match what it writes.
		super(in);
	}
	
	public static cyraZoPersonalInfo produceInfo(final int profileId, final Database db) {
		// Same rebuild as the JSON factory, so profiles loaded from the database also return an
		// cyraZoCountryConfig from getCountry.
		final PersonalInfo base = PersonalInfo.produceInfo(profileId, db);
		final cyraZoCountryConfig countryConfig = new cyraZoCountryConfig(base.getCountry().getID(), base.getCountry().getName());
		return new cyraZoPersonalInfo(base.getFullname(), base.getDateOfBirth(), countryConfig, base.getMobile(), base.mobileIsVerified(), base.getEMail(), base.getPushID(), base.getAccepted(), base.getOptIn(), base.getSubscription(), base.getSpecialReq(), base.getReminder(), base.isModified());
	}
}
