/*
 * Holds a traveller profile: id, external id, names, type, birth date, title, mobile, email,
 * country and free-form name/value extras. produceInfo reads it from a TypedMap and takes mobile,
 * email and the mobile's country from a nested "contact-info" map. toMap writes it back in the
 * same shape and adds the extras as a list of "param" maps. produceInfo never reads extras; they
 * are filled only through addAdditionalData after construction.
 */
package com.caltetia.sdk.dao.order;

import android.util.SparseArray;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.CountryConfig.COUNTRIES;

import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class mPointProfileInfo
{

	
	/**
	 * Every instance starts with an empty, modifiable HashMap for extras, so addAdditionalData
	 * never meets a null map.
	 */
	public mPointProfileInfo(int id,String externalId,String firstName,String middleName,String lastName,String type,String birthDate,String title,String mobile,String email,COUNTRIES country)
	{
		_id = id;
		_external_id = externalId;
		_firstName = firstName;
		_lastName = lastName;
		_middleName = middleName;
		_type = type;
		_birthDate = birthDate;
		_title = title;
		_mobile = mobile;
		_email  = email;
		_country = country;
		_additionalData = new HashMap<String,String>();	
	}
	
	private TypedMap<String,Object> constructAdditionalData(Map<String,String>additionalMap)
	{
		TypedMap<String,Object> result = null;
		if(additionalMap !=null && additionalMap.size()>0)
		{
			result = new TypedMap<String,Object>();
			Set<Map.Entry<String, String>> set = additionalMap.entrySet();
			
			ArrayList<LinkedHashMap<String, String>> parameters = new ArrayList<LinkedHashMap<String, String>>();
			for (Map.Entry<String, String> entry : set) {
				LinkedHashMap<String, String> param = new TypedMap<String, String>();
				param.put("@name", entry.getKey());
				param.put("", entry.getValue());
				parameters.add(param);
			}
			
			result.put("param", parameters);
			
		}
		return result;
	}
	
	public static mPointProfileInfo produceInfo(TypedMap<String,Object> profileInfo)
	{
		CountryConfig.COUNTRIES country = null;
		
		if((TypedMap<String,Object>) profileInfo.get("contact-info") != null && ((TypedMap<String,Object>) profileInfo.get("contact-info")).get("mobile") != null)
		{
			SparseArray<COUNTRIES> cs = CountryConfig.COUNTRIES.getValues();
			country = cs.get(((TypedMap<String, Object>)((TypedMap<String,Object>) profileInfo.get("contact-info")).get("mobile")).getInteger("@country-id"));
		}
		
		
		return new mPointProfileInfo(profileInfo.getInteger("@id"),
				profileInfo.getString("@external-id"),
				profileInfo.getString("first-name"),
				profileInfo.getString("middle-name"),
				profileInfo.getString("last-name"),
				profileInfo.getString("type"),
				profileInfo.getString("date-of-birth"),
				profileInfo.getString("title"),
				((TypedMap<String,Object>) profileInfo.get("contact-info") != null && ((TypedMap<String,Object>) profileInfo.get("contact-info")).get("mobile") != null) ? ((TypedMap<String,Object>) ((TypedMap<String,Object>) profileInfo.get("contact-info")).get("mobile")).getString("") : null,
				((TypedMap<String,Object>) profileInfo.get("contact-info") != null && ((TypedMap<String,Object>) profileInfo.get("contact-info")).containsKey("email")) ? ((TypedMap<String,Object>) profileInfo.get("contact-info")).getString("email") : null,
				country);
	}
	
	//Fields
	private int _id;
	private COUNTRIES _country;
	private Map<String,String>_additionalData;
	private String _firstName;
	private String _lastName;
	private String _middleName;
	private String _type;
	private String _birthDate;
	private String _title;
	private String _mobile;
	private String _email;
	private String _external_id;
	
	/**
	 * Adding a name that already exists replaces its value, as HashMap.put does.
	 */
	public void addAdditionalData(String name, String Value)
	{
		_additionalData.put(name, Value);
	}
	
	/**
	 * Returns null for a name that was never added.
	 */
	public String getAdditionalData(String name)
	{
		return _additionalData.get(name);
	}
	
	/**
	 * Returns the held map itself, so changes made through it show up in toMap.
	 */
	public Map<String,String> getAdditionalDataMap()
	{
		return _additionalData;
	}
	
	
	public String getBirthDate()
	{
		return this._birthDate;
	}
	
	
	public COUNTRIES getCountry()
	{
		return this._country;
	}
	
	public String getEmail()
	{
		return this._email;
	}
	
	
	public String getExternalId()
	{
		return this._external_id;
	}
	
	public String getFirstName()
	{
		return this._firstName;
	}
	
	public int getId()
	{
		return this._id;
	}
	
	public String getLastName()
	{
		return this._lastName;
	}
	
	
	public String getMiddleName()
	{
		return this._middleName;
	}
	
	public String getMobile()
	{
		return _mobile;
	}
	public String getTitle()
	{
		return this._title;
	}
	
	public String getType()
	{
		return this._type;
	}
	
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		
		// "@id" is always written, while each other plain field is written only when non-null.
		result.put("@id", getId());
		
		if(getExternalId() !=null)
		{
			result.put("@external-id", getExternalId());
		}
		
		if(getTitle() !=null)
		{
			result.put("title",getTitle());
		}
		
		if(getFirstName() !=null)
		{
			result.put("first-name",getFirstName());
		}
		
		if(getMiddleName() !=null)
		{
			result.put("middle-name",getMiddleName());
		}
		
		if(getLastName() !=null)
		{
			result.put("last-name",getLastName());
		}
		
		if(getType() !=null)
		{
			result.put("type",getType());
		}
		
		if(getBirthDate() !=null)
		{
			result.put("date-of-birth",getBirthDate());
		}
		
		// The contact block is written only when an email exists, and then it includes the
		// mobile when one is known, with its country when that is known.
		if(getEmail() !=null)
		{
			result.put("contact-info", new TypedMap<String,Object>());
			((TypedMap<String,Object>) result.get("contact-info")).put("email",getEmail());
			if(getMobile() != null)
			{
				((TypedMap<String,Object>) result.get("contact-info")).put("mobile", new TypedMap<String,Object>());
				((TypedMap<String,Object>) ((TypedMap<String,Object>) result.get("contact-info")).get("mobile")).put("", getMobile());
				if(getCountry() != null)
				{
					((TypedMap<String,Object>) ((TypedMap<String,Object>) result.get("contact-info")).get("mobile")).put("@country-id", getCountry().getID());
				}
			}
		}
		
		// Extras are added as "additional-data" only when at least one exists.
		TypedMap<String,Object> additionMap = constructAdditionalData(getAdditionalDataMap());
		if(additionMap != null)
		{
			result.put("additional-data",additionMap);
		}
		
		return result;
	}
	
	/**
	 * The birth date is not printed.
	 */
	@Override
	public String toString() 
	{
		return new StringBuilder().
		append("mPointProfileInfo [ ").
		append("id=").
		append(this._id).
		append(",external_id=").
		append(this._external_id).
		append(", firstName=").
		append(this._firstName).
		append(", middleName=").
		append(this._middleName).
		append(", lastName=").
		append(this._lastName).
		append(", type=").
		append(this._type).
		append(", title=").
		append(this._title).
		append(", mobile=").
		append(this._mobile).
		append(", email=").
		append(this._email).
		append(", country=").
		append(this._country).
		append(", additionalData=").
		append(this._additionalData).
		append("]").toString(); 
	
	}
}
