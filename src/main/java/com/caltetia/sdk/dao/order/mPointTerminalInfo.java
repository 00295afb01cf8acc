package com.caltetia.sdk.dao.order;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Terminal details of a traffic info entry.
 * @see mPointTrafficInfo
 */
public class mPointTerminalInfo
{
	public String _type;

	public String _name;

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param name
	 */
	public mPointTerminalInfo(String type, String name)
	{
		_name = name;
		_type = type;
	}

	/**
	 * Parses the json and returns mPointTerminalInfo.
	 * 
	 * @param json
	 *            the json
	 * @return {@link mPointTerminalInfo}.
	 */
	public static mPointTerminalInfo produceInfo(TypedMap<String, Object> json)
	{
		// The name is read from the empty-string key, where the map keeps the element's text
		// content; "@type" is an attribute.
		return new mPointTerminalInfo(json.getString("@type"), json.getString(""));
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		// Null becomes "" here, so toMap and toString never carry a null name or type.
		if (_name != null)
			return _name;
		else
			return "";
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		if (_type != null)
			return _type;
		else
			return "";
	}

	/**
	 * Sets the key <b>"@type"</b> value {@link #getType()}<br>
	 * key <b>""</b> value {@link #getName()}
	 * 
	 * @return TypedMap object.
	 */
	public TypedMap<String, Object> toMap()
	{
		TypedMap<String, Object> jsonArrayList = new TypedMap<>();
		jsonArrayList.put("@type", getType());
		// The name is written back under the empty-string key, mirroring produceInfo.
		jsonArrayList.put("", getName());
		return jsonArrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return AppHelpers.newBuilder("mPointTerminalInfo [ type=").append(getType()).append(" terminal=").append(getName()).append("]").toString();
	}
}
