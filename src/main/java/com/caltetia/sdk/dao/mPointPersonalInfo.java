/*
 * Both produceInfo factories build a plain PersonalInfo through the parent's factory, pull its
 * private country field out by reflection, convert that country into an mPointCountryConfig and
 * copy the remaining values into a new instance. They differ in source, a TypedMap or a database
 * row, and in how much of the country they carry over.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cache.database.Database;
import app.cyrazo.TypedMap;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.HashMap;

/**
 * Built from PersonalInfo.produceInfo(); uses mPointCountryConfig as country
 * and removes the acceptances when wrapping to a JSON map.
 */
public class mPointPersonalInfo extends PersonalInfo implements Parcelable
{
	//==============
	//     CTOR
	//==============

	public mPointPersonalInfo(mPointCountryConfig scOfficeCountry) {
		// Every value but the country is left empty: null name, date, e-mail and push id, mobile
		// -1, and both flags false.
		this(null, null, scOfficeCountry, -1, false, null, null, false);
	}



	//==============
	// Static
	//==============

	public static mPointPersonalInfo produceInfo(TypedMap<String, Object> _props)
	{

		// -- Instance --
		mPointPersonalInfo info = null;

		// -- Create object --
		PersonalInfo pInfo = PersonalInfo.produceInfo(_props);

		// --Country config --
		CountryConfig config = null;

		// getDeclaredField searches only the exact runtime class of pInfo. If the lookup fails,
		// the exception is only printed, config stays null, and the constructor call below throws
		// NullPointerException at config.getID().
		try {
			
			Field countryField = pInfo.getClass().getDeclaredField("country");
			countryField.setAccessible(true);
			config = (CountryConfig)countryField.get(pInfo);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// Only id and name are copied into the new country, whereas the database variant also
		// carries names, currency, formatting and mobile limits.
		info = new mPointPersonalInfo(
				pInfo.getFullname(),
				pInfo.getDateOfBirth(),
				new mPointCountryConfig(
					config.getID(),
					config.getName()
				),
				pInfo.getMobile(),
				pInfo.mobileIsVerified(),
				pInfo.getEMail(),
				pInfo.getPushID(),
				pInfo.isModified());

		return info;
	}
	
	
	
	//==============
	//   Methods
	//==============

	@Override
	public mPointCountryConfig getCountry() {
		// The cast holds because the constructors of this class take an mPointCountryConfig as the
		// country.
		return (mPointCountryConfig)country;
	}

	@Override
	public TypedMap<String, Object> toMap(){
		TypedMap<String, Object> _ret = super.toMap();
		
		((TypedMap<String,Object>)_ret.get("personal-info")).remove("acceptances");
		return _ret;
	}
	
	
	//==============
	//     CTOR
	//==============

	public mPointPersonalInfo(String fullname, Date dob, mPointCountryConfig country, long mobile, boolean mobile_is_verified, String email,String push_id, boolean modified) {
		// The five nulls fill parent parameters that this class does not expose.
		super(fullname, dob, country, mobile, mobile_is_verified, email, push_id, null, null, null, null, null, modified);
	}



	//==============
	//	Static
	//==============
	
	public static mPointPersonalInfo produceInfo(int id, Database db) {
		mPointPersonalInfo info = null;

		// -- Create object --

		PersonalInfo pInfo = PersonalInfo.produceInfo(id, db);


		// --Country config --
		CountryConfig config = null;
		HashMap names = null;

		try {
			
			Field countryField = pInfo.getClass().getDeclaredField("country");
			countryField.setAccessible(true);
			config = (CountryConfig)countryField.get(pInfo);
			
			// The country's private names map is also read reflectively and handed to
			// hashmapToSpecifcLanguage; if only this step fails, names stays null while config is
			// still set.
			Field namesField = config.getClass().getDeclaredField("names");
			namesField.setAccessible(true);
			
			names = (HashMap)namesField.get(config);
			
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		mPointCountryConfig cc = new mPointCountryConfig(
				config.getID(),
				config.getName(),
				mPointCountryConfig.hashmapToSpecifcLanguage(
						names
					),
				config.getCurrency(),
				config.getSymbol(),
				config.getPriceFormat(),
				config.getDecimals(),
				config.getMinMobile(),
				config.getMaxMobile(),
				config.hasAddressLookpup()
				);
		// -- Instance --
		info = new mPointPersonalInfo(
				pInfo.getFullname(),
				pInfo.getDateOfBirth(),
				cc,
				pInfo.getMobile(),
				pInfo.mobileIsVerified(),
				pInfo.getEMail(),
				pInfo.getPushID(),
				pInfo.isModified());

		return info;
	}

	//==============
	//	Parcelable
	//==============

	public static final Parcelable.Creator<PersonalInfo> CREATOR = new Parcelable.Creator<PersonalInfo>() {
		public mPointPersonalInfo createFromParcel(Parcel in) {
			return new mPointPersonalInfo(in);
		}

		public mPointPersonalInfo[] newArray(int size) {
			return new mPointPersonalInfo[size];
		}


	};

	public mPointPersonalInfo (Parcel in) {
		super(in);
	}

}
