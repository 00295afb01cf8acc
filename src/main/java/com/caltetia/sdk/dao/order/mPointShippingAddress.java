package com.caltetia.sdk.dao.order;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Shipping address details.
 */
public class mPointShippingAddress
{
	private String	fullName;
	private String	street, street2;
	private String	city;
	private String	state;
	private String	zip;
	private String country;


	/**
	 * Constructor.
	 * 
	 * @param fullName
	 * @param street
	 * @param street2
	 * @param city
	 * @param state
	 * @param zip
	 * @param country
	 */
	public mPointShippingAddress(String fullName,
								 String street,
								 String street2,
								 String city,
								 String state,
								 String zip,
								 String country)
	{
		// Values are stored as given; null is allowed for any field and stays null through the
		// getters, toMap and toString.
		this.fullName = fullName;
		this.street = street;
		this.street2 = street2;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.country = country;
	}

	/**
	 * Parses the json and returns mPointShippingAddress.
	 *
	 * @param json the json
	 * @return {@link mPointShippingAddress}.
	 */
	public static mPointShippingAddress produceInfo(TypedMap<String,Object> json)
	{
		// Reads "name" into fullName, while every other key matches its field; toMap writes "name"
		// back, so a parsed address round-trips.
		return new mPointShippingAddress(json.getString("name"),
										json.getString("street"),
										json.getString("street2"),
										json.getString("city"),
										json.getString("state"),
										json.getString("zip"),
										json.getString("country"));
	}

	/**
	 * @return the city
	 */
	public String getCity()
	{
		return city;
	}


	/**
	 * @return the country
	 */
	public String getCountry()
	{
		return country;
	}


	/**
	 * @return the fullName
	 */
	public String getFullName()
	{
		return fullName;
	}

	/**
	 * @return the state
	 */
	public String getState()
	{
		return state;
	}

	/**
	 * @return the street
	 */
	public String getStreet()
	{
		return street;
	}


	/**
	 * @return the street2
	 */
	public String getStreet2()
	{
		return street2;
	}


	/**
	 * @return the zip
	 */
	public String getZip()
	{
		return zip;
	}

	/**
	 * Sets the key <b>"shipping-address"</b><br><br>
	 * {@link TypedMap} containing:<br>
	 * key: <b>"name"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getFullName()} <br>
	 * key: <b>"street"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getStreet()} <br>
	 * key: <b>"street2"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getStreet2()} <br>
	 * key: <b>"city"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getCity()} <br>
	 * key: <b>"state"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getState()} <br>
	 * key: <b>"zip"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getZip()} <br>
	 * key: <b>"country"</b>							value: String <br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; {@link #getCountry()} <br>
	 *
	 * @return TypedMap object.
	 */
	public TypedMap<String, Object> toMap()
	{
		// Holds a single entry, "shipping-address", whose value is a nested map with the seven
		// address keys, not a list.
		TypedMap<String, Object> jsonArrayList = new TypedMap<>();
		((TypedMap) AppHelpers.putNewAndGetSecond(jsonArrayList, "shipping-address", "shipping-address")).put("name", getFullName());
		((TypedMap) jsonArrayList.get("shipping-address")).put("street", getStreet());
		((TypedMap) jsonArrayList.get("shipping-address")).put("street2", getStreet2());
		((TypedMap) jsonArrayList.get("shipping-address")).put("city", getCity());
		((TypedMap) jsonArrayList.get("shipping-address")).put("state", getState());
		((TypedMap) jsonArrayList.get("shipping-address")).put("zip", getZip());
		((TypedMap) jsonArrayList.get("shipping-address")).put("country", getCountry());
		return jsonArrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The string is built in two stages: the builder takes every field up to ", country=",
		// then appendTwoStrings adds the country value and the closing "]".
		return AppHelpers.appendTwoStrings(AppHelpers.newBuilder("mPointShippingAddress [fullName=").append(fullName).append(", street=").append(street).append(", street2=").append(street2).append(", city=").append(city).append(", state=")
				.append(state).append(", zip=").append(zip).append(", country=")
				, country, "]");
	}

}
