/*
 * Wraps one token string taken from the "ssoToken" key of a key-value map. produceInfo builds an
 * instance from such a map, and toMap writes the token back under the same key only when it is
 * non-empty.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class mProfileSSOToken implements Parcelable {

	//--------------- Static Properties ---------------
	private static final String _TAG = "com.caltetia.mprofile.dao.mProfileSSOToken";
	
	//--------------- Static Methods ---------------
	public static mProfileSSOToken produceInfo(final TypedMap<String, Object> registeredData) {
		// A null map gives null. Without the "ssoToken" key the token stays null; with it, the
		// stored string is used.
		String ssoToken = null;
		
		// Check if we really got something to use
		if (registeredData == null)
			return null;
		
		if (registeredData.containsKey("ssoToken"))
			ssoToken = (registeredData.containsKey("ssoToken")	? registeredData.getString("ssoToken")	: "");
		
		return new mProfileSSOToken(ssoToken);
	}
	
	//--------------- Member - Properties ---------------
	private String 	 sso_token = null;
	
	//--------------- Getter ---------------
	public String getSsoToken() {
		return sso_token;
	}
	
	/**
	 * Serializes the object to a TypedMap<String, Object>
	 * 
	 * @return TypedMap<String,Object>
	 */
	public TypedMap<String, Object> toMap() {
		// The key is added only for a non-empty token, so a null or empty token gives an empty
		// map.
		TypedMap<String,Object> sso_token = new TypedMap<String, Object>();
		
		if( this.sso_token != null && this.sso_token.length() > 0) {
			sso_token.put("ssoToken" 	 	, this.sso_token);
		}
		
		return sso_token;
	}
	
	//--------------- Internal - Methods ---------------
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(new StringBuilder("ssoToken = ").append(this.sso_token).toString());
		
		return result.toString();

	}

	//--------------- Parcelable Interface Methods ---------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	/**
	 * Android looks up this static field to rebuild instances; createFromParcel hands the parcel
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<mProfileSSOToken> CREATOR = new Parcelable.Creator<mProfileSSOToken>() {

		@Override
		public mProfileSSOToken createFromParcel(Parcel source) {
			return new mProfileSSOToken(source);
		}

		@Override
		public mProfileSSOToken[] newArray(int size) {
			return new mProfileSSOToken[size];
		}

	};

	//--------------- Constructors & Destructors ---------------
	public mProfileSSOToken(String sso) {
		// Stores the given string as it is; null is allowed, and getSsoToken then returns null.
		this.sso_token	= sso;

	}

	public mProfileSSOToken(final Parcel src) {
	}

}
