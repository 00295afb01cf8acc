package com.caltetia.sdk.dao.order;

import app.helpers.AppHelpers;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Transportation details of a trip.
 * @see mPointTripInfo
 */
public class mPointTransportationInfo
{
	private String _code;

	private mPointVehicleInfo _vehicle;

	// Names per language
	private HashMap<PaymentSession.Language, String> _names;

	private ArrayList<mPointCarrierInfo> _carriers;

	/**
	 * Constructor.
	 * 
	 * @param code
	 * @param vehicle
	 * @param names
	 * @param carriers
	 */
	public mPointTransportationInfo(String code, mPointVehicleInfo vehicle,
			HashMap<PaymentSession.Language, String> names,
			ArrayList<mPointCarrierInfo> carriers)
	{
		_code = code;
		_vehicle = vehicle;
		_names = names;
		_carriers = carriers;
	}

	/**
	 * Parses the json and returns mPointTransportationInfo.
	 * 
	 * @param json
	 * @return {@link mPointTransportationInfo}.
	 */
	public static mPointTransportationInfo produceInfo(TypedMap<String, Object> json)
	{
		mPointVehicleInfo vInfo = null;
		if((TypedMap) json.get("vehicle") != null)
			vInfo = mPointVehicleInfo.produceInfo((TypedMap) json.get("vehicle"));

		ArrayList<TypedMap<String, Object>> jsonArrayList = new ArrayList<>();
		// The language names are kept in insertion order, so toMap lists them in the order they
		// were parsed.
		LinkedHashMap<PaymentSession.Language, String> names = new TypedMap<>();
		if(json.get("info") != null && json.get("info") instanceof TypedMap)
		{
			// toJsonObjectList is used because "name" may hold a single entry or a list of them.
			jsonArrayList = Helpers.toJsonObjectList(((TypedMap) json.get("info")).get("name"));
			for (TypedMap<String, Object> jsonobject : jsonArrayList)
			{
				// valueOf throws IllegalArgumentException for a "@language" that is not a Language
				// constant, and NullPointerException when the attribute is missing. Either one
				// ends the whole parse.
				names.put(PaymentSession.Language.valueOf(jsonobject
						.getString("@language")), jsonobject.getString(""));
			}
		}
		// This only empties the temporary list; the names map is kept.
		jsonArrayList.clear();
		
		ArrayList<mPointCarrierInfo> artmlist = new ArrayList<mPointCarrierInfo>();
		// Carriers follow the same list-or-single shape as terminals; a missing "carriers" or
		// "carrier" leaves the list empty.
		if((TypedMap) json.get("carriers") != null && ((TypedMap) json.get("carriers")).get("carrier") != null && ((TypedMap) json.get("carriers")).get("carrier") instanceof ArrayList)
		{
			for(TypedMap<String, Object> rraplist : (ArrayList<TypedMap<String, Object>>) ((TypedMap) json.get("carriers")).get("carrier"))
			{
				artmlist.add(mPointCarrierInfo.produceInfo(rraplist));
			}
		}
		else if((TypedMap) json.get("carriers") != null && ((TypedMap) json.get("carriers")).get("carrier") != null)
			artmlist.add(mPointCarrierInfo.produceInfo((TypedMap) ((TypedMap) json.get("carriers")).get("carrier")));
		return new mPointTransportationInfo(json.getString("@code"), vInfo, names, artmlist);
	}

	/**
	 * @return the _carriers
	 */
	public ArrayList<mPointCarrierInfo> getCarriers()
	{
		return _carriers;
	}

	/**
	 * @return the _code
	 */
	public String getCode()
	{
		if(_code != null)
			return _code;
		else
			return "";
	}

	/**
	 * Get a language-aware name.
	 * 
	 * @param lang
	 *            The {@link PaymentClient.Language} to get {@code name} for.
	 * @return The name for the specified language or null.
	 */
	public String getName(PaymentSession.Language lang)
	{
		// Throws NullPointerException if the object was built with a null names map; produceInfo
		// always passes a map, which may be empty.
		return _names.get(lang);
	}
	/**
	 * @return the _names
	 */
	public HashMap<PaymentSession.Language, String> getNames()
	{
		return _names;
	}
	/**
	 * @return the _vehicle
	 */
	public mPointVehicleInfo getVehicle()
	{
		return _vehicle;
	}

	/**
	 * Sets the key <b>"@code"</b> value {@link #getCode()}<br>
	 * key <b>"vehicle"</b> value {@link #getVehicle()}<br>
	 * key <b>"info"</b> value {@link Map} containing names <br>
	 * key <b>"carriers"</b> value {@link ArrayList} of {@link mPointCarrierInfo}
	 * 
	 * @return TypedMap object.
	 */
	public Map<String, Object> toMap()
	{
		TypedMap<String, Object> jsonArrayList = new TypedMap<String, Object>();
		jsonArrayList.put("@code", getCode());
		if(getVehicle() != null)
			jsonArrayList.put("vehicle", getVehicle().toMap());
		
		// Each name is written as a map holding "@language", the enum constant name, and its text
		// under the empty-string key. This is the shape produceInfo reads back.
		if(getNames() != null && getNames().size() > 0)
			{
				jsonArrayList.put("info", new TypedMap<String, Object>());
				ArrayList<TypedMap<String, Object>> rraplist = new ArrayList<TypedMap<String, Object>>();
				for(PaymentSession.Language rrTerminalInfo : getNames().keySet())
				{
					TypedMap<String, Object> rrTempList = new TypedMap<String, Object>();
					rrTempList.put("@language", rrTerminalInfo.name());
					rrTempList.put("", getName(rrTerminalInfo));
					
					rraplist.add(rrTempList);
				}
				((TypedMap) jsonArrayList.get("info")).put("name", rraplist);
			}
		
		if(getCarriers() != null && getCarriers().size() > 0)
			{
				
				ArrayList<Object> rraplist = new ArrayList<Object>();
				jsonArrayList.put("carriers", new TypedMap<String, Object>());
				for(mPointCarrierInfo rrTerminalInfo : getCarriers())
					rraplist.add(rrTerminalInfo.toMap());
				((TypedMap) jsonArrayList.get("carriers")).put("carrier", rraplist);
			}
		return jsonArrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return AppHelpers.newBuilder("mPointTransportationInfo [ code=").append(getCode()).append(" vehicle=").append(getVehicle())
				.append(" names=").append(getNames()).append(" carriers=").append(getCarriers())
				.append("]").toString();
	}
}
