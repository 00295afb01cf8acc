package com.caltetia.sdk.dao.order;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Vehicle details of a transportation entry.
 * @see mPointTransportationInfo
 */
public class mPointVehicleInfo
{
	private String _id;

	private String _name;

	private String _type;

	/**
	 * Constructor.
	 * 
	 * @param id
	 * @param name
	 * @param type
	 */
	public mPointVehicleInfo(String id, String name, String type)
	{
		_id = id;
		_name = name;
		_type = type;
	}

	/**
	 * Parses the json and returns mPointVehicleInfo.
	 * 
	 * @param json
	 * @return {@link mPointVehicleInfo}.
	 */
	public static mPointVehicleInfo produceInfo(TypedMap<String, Object> json)
	{
		// The name is the element text under the empty-string key; "@id" and "@type" are
		// attributes.
		return new mPointVehicleInfo(json.getString("@id"), json.getString(""), json.getString("@type"));
	}

	/**
	 * @return the ID
	 */
	public String getID()
	{
		return _id;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return _type;
	}

	/**
	 * Sets the key <b>"@id"</b> value {@link #getID()}<br>
	 * key <b>"@type"</b> value {@link #getType()}<br>
	 * key <b>""</b> value {@link #getName()}
	 * 
	 * @return TypedMap object.
	 */
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> jsonArrayList = new TypedMap<String,Object>();
		// "@id" is always written, even when it is null, whereas "@type" and the name are left out
		// when null.
		jsonArrayList.put("@id", getID());
		if(getType() != null)
			jsonArrayList.put("@type", getType());
		if(getName() != null)
			jsonArrayList.put("", getName());
		return jsonArrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The label says "mPointTripInfo", so vehicle log lines carry that prefix.
		return AppHelpers.newBuilder("mPointTripInfo [ id=").append(getID()).append(" type=").append(getType())
				.append(" name=").append(getName()).append(" ]").toString();
	}
}
