/*
 * Holds a location: type id, external id, name, country id and time zone, converted from and to a
 * TypedMap. Missing numeric attributes become -1 on reading, and toMap writes only ids above 0, so
 * absent ids stay absent after a round trip.
 */
package com.caltetia.sdk.dao.order;

import app.cyrazo.TypedMap;

import java.util.LinkedHashMap;
import java.util.Map;

public class mPointLocationInfo {
	
	public mPointLocationInfo(int typeId,String externalId,String location,int countryId,String timeZone)
	{
		_typeId = typeId;
		_externalId = externalId;
		_name = location;
		_countryId = countryId;
		_timeZone = timeZone;
	}

	
	public static mPointLocationInfo produceInfo(TypedMap<String,Object> location)
	{
		return new mPointLocationInfo(location.containsKey("@type-id") ? location.getInteger("@type-id").intValue() : -1,
									location.getString("@external-id"),
									location.getString(""),
									location.containsKey("@country-id") ? location.getInteger("@country-id").intValue(): -1,
									location.containsKey("@time-zone") ? location.getString("@time-zone") : null);
	}
	
	private int _typeId;
	private int _countryId;
	/**
	 * @return the _countryId
	 */
	public int getCountryId()
	{
		return this._countryId;
	}


	private String _externalId;
	private String _name;
	private String _timeZone;
	
	
	/**
	 * @return the external id
	 */
	public String getExternalId()
	{
		return _externalId;
	}
	
	
	/**
	 * @return the location
	 */
	public String getName()
	{
		return _name;
	}
	
	/**
	 * @return the _timeZone
	 */
	public String getTimeZone()
	{
		return this._timeZone;
	}
	
	/**
	 * @return the typeId
	 */
	public int getTypeId()
	{
		return _typeId;
	}
	
	/**
	 * The result is a TypedMap held as a LinkedHashMap, so keys keep their insertion order. Ids of
	 * 0 or -1 are skipped, while the name is always written, even when null.
	 */
	public Map<String,Object> toMap()
	{
		LinkedHashMap<String, Object> result =  new TypedMap<String, Object>();
		if(getTypeId() >0)
		{
			result.put("@type-id", getTypeId());
		}
		if(getExternalId() !=null)
		{
			result.put("@external-id", getExternalId());
		}
		if(getCountryId() >0)
		{
			result.put("@country-id", getCountryId());
		}
		
		if(getTimeZone() !=null)
		{
			result.put("@time-zone", getTimeZone());
		}
		result.put("", getName());
		
		
		
		return result;
	}



	
	/**
	 * The country id is not printed.
	 */
	@Override
	public String toString()
	{
		return new StringBuilder().
							append("mPointLocationInfo [ ").
							append("type-id=").
							append(getTypeId()).
							append(" external-id=").
							append(getExternalId()).
							append(" Location=").
							append(getName()).
							append(" Time-Zone=").
							append(getTimeZone()).
							append("]").
							toString();
	}
}
