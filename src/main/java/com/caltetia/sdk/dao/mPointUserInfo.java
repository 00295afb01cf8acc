/*
 * Holds an account summary read from a server response and passed between Android components as a
 * Parcelable. produceInfo builds a filled instance when it finds a positive account id. Otherwise
 * it returns a placeholder with id -1, a null name and email, and -1 for country and mobile. The
 * parcel methods write and read the five fields in one fixed order.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class mPointUserInfo implements Parcelable
{
	public static final Parcelable.Creator<mPointUserInfo> CREATOR = new Parcelable.Creator<mPointUserInfo>()
			{
				public mPointUserInfo
				createFromParcel(Parcel in)
				{
					return (new mPointUserInfo(in));
				}
				public mPointUserInfo[]
				newArray(int size)
				{
					return (new mPointUserInfo[size]);
				}
			};
			
	private int _accountid;
	private String _name;
	private int _countryid;
	private long _mobile;
	private String _email;
	
	public mPointUserInfo(int accountid, String name, int countryid, long mobile, String email)
	{
		_accountid = accountid;
		_name = name;
		_countryid = countryid;
		_mobile = mobile;
		_email = email;
	}
	public int
	getAccountID()
	{
		return (_accountid);
	}
	public int
	getCountryID()
	{
		return (_countryid);
	}
	public String
	getEMail()
	{
		return (_email);
	}
	public long
	getMobile()
	{
		return (_mobile);
	}
	public String
	getName()
	{
		return (_name);
	}
	
	@Override
	public String
	toString()
	{
		StringBuilder text_sb = new StringBuilder();
		
		text_sb.append("account-id = " + _accountid);
		text_sb.append(", name = " + _name);
		text_sb.append(", countryid = " + _countryid);
		text_sb.append(", mobile = " + _mobile);
		text_sb.append(", email = " + _email);
		
		return (text_sb.toString());
	}
	
	public static mPointUserInfo
	produceInfo(TypedMap<String, Object> serverresponse_map)
	{
		int account_id = -1;
		String name = null;
		TypedMap<String, Object> mobile_map;
		
		try
		{
			// @account-id is preferred and @id is the fallback. A NumberFormatException from the
			// lookup is swallowed, leaving -1 and so the placeholder.
			account_id = (serverresponse_map.get("@account-id") != null) ? serverresponse_map.getInteger("@account-id") : serverresponse_map.getInteger("@id");
		}
		catch(NumberFormatException e)
		{ }
		
		// Zero and negative ids are treated as no account.
		if(account_id > 0)
	    {
	        if(serverresponse_map.get("name") != null)
	            name = serverresponse_map.getString("name");
	        else
	        {
	        	// Without a name element, the name is joined from its parts. For example, only
	        	// first-name Ann gives "Ann ", and trim turns that into "Ann"; with neither part
	        	// it ends as an empty string, not null.
	        	name = "";
	        	
	        	if(serverresponse_map.get("first-name") != null)
	        		name += serverresponse_map.getString("first-name") + " ";
	        	
	        	if(serverresponse_map.get("last-name") != null)
	        		name += serverresponse_map.getString("last-name");
	        }
	        
	        mobile_map = (TypedMap<String, Object>)serverresponse_map.get("mobile");
	        
	        // The country id and mobile number both come from the mobile element and default to -1
	        // when it is absent.
	        return (new mPointUserInfo(account_id,
	        						  name.trim(),
	        						  (mobile_map != null) ? mobile_map.getInteger("@country-id") : -1,
	        						  (mobile_map != null) ? mobile_map.getLong("") : -1,
	        						  (serverresponse_map.containsKey("email")) ? serverresponse_map.getString("email") : null));
	    }
		else
			return (new mPointUserInfo(-1, null, -1, -1, null));
	}
	@Override
	public int
	describeContents()
	{
		return (0);
	}
	@Override
	public void
	writeToParcel(Parcel out, int in)
	{
		out.writeInt(_accountid);
		out.writeString(_name);
		out.writeInt(_countryid);
		out.writeLong(_mobile);
		out.writeString(_email);
	}
	/**
	 * Reads the fields in the order writeToParcel wrote them.
	 */
	public mPointUserInfo(Parcel in)
	{
		_accountid = in.readInt();
		_name = in.readString();
		_countryid = in.readInt();
		_mobile = in.readLong();
		_email = in.readString();
	}
}
