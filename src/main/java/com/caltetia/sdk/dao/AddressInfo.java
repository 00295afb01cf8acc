/*
 * Holds one customer address with trimmed text fields and a country, and moves it between the
 * local database, nested TypedMap structures and Android parcels. produceInfo builds an instance
 * from a joined Address_Tbl/Customer_Tbl/State_Tbl row or from a parsed map. save writes it back
 * by trying an update and inserting only when no row changed, and toMap renders it under an
 * "address" key. writeToParcel and the Parcel constructor share one field order, so they must
 * change together.
 */
package com.caltetia.sdk.dao;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;
import app.cache.database.Database;

/**
 * The class AddressInfo holds a customer address.
 */
public class AddressInfo implements Parcelable
{
	
	public String fullname;
	public CountryConfig country;
	public String street;
	public String postalcode;
	public String city;
	public String state;
	/**
	 * Carried as given through the constructors and parcels; save and toMap neither read nor
	 * change it.
	 */
	public boolean modified;

	public AddressInfo(CountryConfig country, String fullname, String street, String postalcode, String city)
	{
		this(country, fullname, street, postalcode, city, null);
	}

	public AddressInfo(CountryConfig country, String fullname, String street, String postalcode, String city, String state)
	{
		this(country, fullname, street, postalcode, city, state, false);
	}

	public AddressInfo(CountryConfig country, String fullname, String street, String postalcode, String city, boolean modified)
	{
		this(country, fullname, street, postalcode, city, null, modified);
	}
	
	/**
	 * Every other constructor funnels here, filling an absent state with null and an absent
	 * modified with false. Non-null strings are trimmed, so " Anna " is stored as "Anna"; null
	 * arguments leave their fields null.
	 */
	public AddressInfo(CountryConfig country, String fullname, String street, String postalcode, String city, String state, boolean modified)
	{
		this.country = country;
		
		if (fullname != null) this.fullname = fullname.trim();
		if (street != null) this.street = street.trim();
		if (postalcode != null) this.postalcode = postalcode.trim();
		if (city != null) this.city = city.trim();
		if (state != null) this.state = state.trim();
		this.modified = modified;
	}
	/**
	 * Produce info.
	 *
	 * @param id       - the id
	 * @param database - the database
	 * @return the address info
	 */
	public static AddressInfo produceInfo(int id, Database database)
	{
		// Both joins are inner joins, so an unknown id, a disabled address, or an address whose
		// stateid matches no State_Tbl row yields no row, and the method returns null.
		TypedMap<String, Object> addr = database.queryFirstRow(
			"SELECT A.street AS street, A.postalcode AS postalcode, A.city AS city, A.countryid AS countryid, " +
			"C.firstname AS firstname, C.lastname AS lastname, S.code AS state\n" +
			"FROM Address_Tbl A\n" +
			"INNER JOIN Customer_Tbl C ON A.customerid = C._id\n" +
			"INNER JOIN State_Tbl S ON A.stateid = S._id\n" +
			"WHERE A._id = " + id + " AND A.enabled = 1"
		);
		
		AddressInfo address = null;
		if (addr != null)
		{
			String fullName = null;
			// Uses whichever name columns are non-null: "Anna" and "Berg" give "Anna Berg", only
			// "Berg" gives "Berg", and neither leaves fullName null.
			if (addr.get("FIRSTNAME") != null && addr.get("LASTNAME") != null) fullName = addr.getString("FIRSTNAME") + " " + addr.getString("LASTNAME");
			else if (addr.get("FIRSTNAME") != null) fullName = addr.getString("FIRSTNAME");
			else if (addr.get("LASTNAME") != null) fullName = addr.getString("LASTNAME");

			// An address read from the database starts with modified false, and its country is
			// resolved through the same database.
			address = new AddressInfo(
				CountryConfig.produceConfig(addr.getInteger("COUNTRYID"), database),
				fullName,
				addr.getString("STREET"),
				addr.getString("POSTALCODE"),
				addr.getString("CITY"),
				addr.getString("STATE"),
				false
			);
		}
		
		return address;
	}

	/**
	 * Produce info.
	 *
	 * @param map the map
	 * @return the address info
	 */
	public static AddressInfo produceInfo(TypedMap<String, Object> map)
	{
		// Reads the nested "country" map's "@id" and the value under its empty key; the cast
		// assumes that entry is a TypedMap.
		CountryConfig c = new CountryConfig(((TypedMap<String, Object>)map.get("country")).getInteger("@id"), ((TypedMap<String, Object>)map.get("country")).getString(""));
		AddressInfo a;
		// The full name is first-name and last-name joined by one space; state is null when the
		// map has no "state" entry, otherwise it is read from that nested map.
		return a =  new AddressInfo(c, map.getString("first-name") + " " + map.getString("last-name"), map.getString("street"), map.getString("postal-code"), map.getString("city"), map.get("state") == null ? null : ((TypedMap<String, Object>)map.get("state")).getString(""));
	}

	/**
	 * Gets city.
	 *
	 * @return the city
	 */
	public String getCity()
	{
		return city;
	}

	/**
	 * Gets fullname.
	 *
	 * @return the fullname
	 */
	public String getFullname()
	{
		return fullname;
	}

	/**
	 * Gets postal code.
	 *
	 * @return the postal code
	 */
	public String getPostalCode()
	{
		return postalcode;
	}

	/**
	 * Gets state.
	 *
	 * @return the state
	 */
	public String getState()
	{
		return state;
	}

	/**
	 * Gets street.
	 *
	 * @return the street
	 */
	public String getStreet()
	{
		return street;
	}

	/**
	 * Is modified boolean.
	 *
	 * @return the boolean
	 */
	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Save boolean.
	 *
	 * @param database the database
	 * @return the boolean
	 */
	public boolean save(Database database)
	{
		// A missing state is matched as the code "N/A" in both the update subquery and the insert
		// filter.
		String stateStr = state == null ? "N/A" : state;
		// These defaults are the bare SQL keyword NULL, spliced in unquoted, while names found
		// below are quoted by sqlEscapeString.
		String fn = "NULL";
		String ln = "NULL";

		if(fullname != null)
		{
			// Splits at the last space: "Anna Maria Berg" gives first name "Anna Maria" and last
			// name "Berg". A name without a space becomes the first name only, and the last name
			// stays NULL.
			int idx = fullname.lastIndexOf(" ");
			if(idx < 0)
			{
				fn = DatabaseUtils.sqlEscapeString(fullname);
			}else{
				fn = DatabaseUtils.sqlEscapeString(fullname.substring(0, idx));
				ln = DatabaseUtils.sqlEscapeString(fullname.substring(idx + 1));
			}
		}
		
		// Updates the enabled rows of Address_Tbl and resolves stateid by country and state code.
		// If no State_Tbl row matches, the subquery sets stateid to NULL.
		database.execute(
			"UPDATE Address_Tbl\n" +
			"SET firstname = " + fn + ", lastname = " + ln +
				", street = " + DatabaseUtils.sqlEscapeString(street) + ", postalcode = " + DatabaseUtils.sqlEscapeString(postalcode) +
				", city = " + DatabaseUtils.sqlEscapeString(city) + ", countryid = " + country.getID() + ",\n" +
				"\tstateid = (SELECT _id\n" +
				"\t\t\t   FROM State_Tbl\n" +
				"\t\t\t   WHERE countryid = " + country.getID() + " AND code = " + DatabaseUtils.sqlEscapeString(stateStr) + ")\n" +
			"WHERE enabled = 1"
		);
		
		// No existing address was updated, so insert a new one
		if (database.getAffectedRows() == 0)
		{
			// Pairs the matching state row with each enabled customer of the same country, so no
			// row is added when the state code is unknown for that country.
			database.execute(
				"INSERT INTO Address_Tbl\n" +
				"	(customerid, firstname, lastname, street, postalcode, city, stateid, countryid)\n" +
				"SELECT C._id, "+fn+", "+ln+", " + DatabaseUtils.sqlEscapeString(street) + ", " + DatabaseUtils.sqlEscapeString(postalcode) + ", " + DatabaseUtils.sqlEscapeString(city) + ", S._id, " + country.getID() + "\n" +
				"FROM State_Tbl S\n" +
				"INNER JOIN Customer_Tbl C ON S.countryid = C.countryid AND C.enabled = 1\n" +
				"WHERE S.countryid = " + country.getID() + " AND S.code = " + DatabaseUtils.sqlEscapeString(stateStr)
			);
			
			// True only when the insert added a row; when the update already changed rows, the
			// method returns false below.
			return database.getAffectedRows() > 0;
		}
		
		return false;
	}

	/**
	 * To map typed map.
	 *
	 * @return the typed map
	 */
	public TypedMap<String, Object> toMap()
	{
		TypedMap<String, Object> ao = new TypedMap<String, Object>();
		TypedMap<String, Object> map = new TypedMap<String, Object>();

		// Calls country.getID() unconditionally, so country must be non-null here.
		map.put("@country-id", country.getID());	

		// A null or empty full name, postal code, city or state is left out, while street is put
		// even when null.
		if(fullname != null && fullname.length() > 0)
		{
			map.put("full-name", fullname);
		}

		map.put("street", street);

		if(postalcode != null && postalcode.length() > 0)
		{
			map.put("postal-code", postalcode);
		}

		if(city != null && city.length() > 0)
		{
			map.put("city", city);
		}

		if(state != null && state.length() > 0)
		{
			map.put("state", state);
		}

		ao.put("address", map);
		return ao;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// This write order is the read order of the Parcel constructor; modified travels as 1 or
		// 0.
		out.writeString(fullname);
		out.writeParcelable(country, flags);
		out.writeString(street);
		out.writeString(postalcode);
		out.writeString(city);
		out.writeString(state);
		out.writeInt(modified ? 1 : 0);
 	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		return buffer.
			append(
				new StringBuilder("full-name = ").
				append(fullname).
				append(", country = ( ").
				append(country).
				append(" )").
				toString()
			).
			append(
				new StringBuilder(", street = ").
				append(street).
				append(", postal-code = ").
				append(postalcode).
				append(", city = ").
				append(city).
				append(", state = ").
				append(state).
				append(", modified = ").
				append(modified).
				toString()
			).
			toString();
	}

	public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>()
	{
		public AddressInfo createFromParcel(Parcel in)
		{
			return new AddressInfo(in);
		}

		public AddressInfo[] newArray(int size)
	  {
			return new AddressInfo[size];
	  }
	};

	/**
	 * Restores the fields in writeToParcel's order without trimming; any int other than 1 reads
	 * back as modified false.
	 */
	public AddressInfo(Parcel in)
	{
		fullname = in.readString();
		country = (CountryConfig)in.readParcelable(CountryConfig.class.getClassLoader());
		street = in.readString();
		postalcode = in.readString();
		city = in.readString();
		state = in.readString();
		modified = in.readInt() == 1;
	}
}
