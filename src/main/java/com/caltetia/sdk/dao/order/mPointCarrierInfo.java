/*
 * Holds a carrier's code, numeric type id and number, read from and written back to a TypedMap
 * under the "@code", "@type-id" and "number" keys.
 */
package com.caltetia.sdk.dao.order;

import app.cyrazo.TypedMap;

public class mPointCarrierInfo {	
	

	public String code;
	
	public int typeId;
	
	public String number;
	
	
	public mPointCarrierInfo(String code, int typeID, String number) {
		this.code = code;
		this.typeId = typeID;
		this.number = number;
	}
	
	
	public static mPointCarrierInfo produceInfo(TypedMap<String,Object> info)
	{
		return new mPointCarrierInfo(info.getString("@code"),
										info.getInteger("@type-id"),
										info.getString("number"));
	}
	
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}
	
	
	/**
	 * @return the typeID
	 */
	public int getTypeId() {
		return typeId;
	}
	
	/**
	 * The type id is a primitive and is always written, including 0; code and number are left out
	 * when null.
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		
		if(getCode() != null )
		{
			result.put("@code",getCode());
		}

		result.put("@type-id",getTypeId());
		
		if(getNumber() != null)
		{
			result.put("number", getNumber());
		}
		return result;
	}
	
	@Override
	public String toString() 
	{
		return new StringBuilder().append("mPointCarrierInfo [ ").
									append("code=").
									append(getCode()).
									append(" type-id=").
									append(getTypeId()).
									append(" number=").
									append(getNumber()).
									append("]").
									toString(); 
	}
}
