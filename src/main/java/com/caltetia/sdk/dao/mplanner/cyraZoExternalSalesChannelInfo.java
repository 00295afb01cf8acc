/*
 * Holds an external sales channel's type, per-language messages and optional URI, built from
 * parsed JSON by produceInfo and passed between Android components as a Parcel. produceInfo reads
 * "@type" into the enum, collects the "message" entries under "sales-channel" / "messages" keyed
 * by their "@language", and parses "url" into a URI. writeToParcel and the private Parcel
 * constructor must stay in the same order: the type name or null, the message count, language/text
 * pairs, then a 0/1 flag followed by the URL string only when the flag is 1.
 */
package com.caltetia.sdk.dao.mplanner;

import sdk.mretail.core.PlannerContext;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class cyraZoExternalSalesChannelInfo implements Parcelable {
	public enum TYPES {
		SMS,
		BROWSER,
		APP,
	}

	// MARK: Creator
	
	public static final Parcelable.Creator<cyraZoExternalSalesChannelInfo> CREATOR = new Parcelable.Creator<cyraZoExternalSalesChannelInfo>() {
		@Override
		public cyraZoExternalSalesChannelInfo createFromParcel(Parcel source) {
			return new cyraZoExternalSalesChannelInfo(source);
		}
		
		@Override
		public cyraZoExternalSalesChannelInfo[] newArray(int size) {
			return new cyraZoExternalSalesChannelInfo[size];
		}
	};

	// MARK: Members
	
	private TYPES _type;
	private HashMap<Region, String> _messages;
	private URI _url;
	
	// MARK: constructor
	
	public static cyraZoExternalSalesChannelInfo produceInfo(TypedMap<String, Object> json) {
		// The value is upper-cased with Locale.US, so "sms" maps to SMS whatever the device locale
		// is; a missing "@type" gives a null type, and a value matching none of the three
		// constants makes valueOf throw IllegalArgumentException.
		TYPES type = json.get("@type") == null ? null : TYPES.valueOf(json.getString("@type").toUpperCase(Locale.US));
		
		// The input must contain a "sales-channel" map, because it is dereferenced below without a
		// null check.
		TypedMap<String, Object> salesChannel = (TypedMap<String, Object>) json.get("sales-channel");
		HashMap<Region, String> messages = new TypedMap<Region, String>();
		ArrayList<TypedMap<String, Object>> messagesList = new ArrayList<TypedMap<String, Object>>();
		
		// Without a "messages" entry the list stays empty, so messages ends up as an empty map
		// rather than null, which writeToParcel needs for its size() call.
		if (salesChannel.get("messages") != null) {
			messagesList = Helpers.toJsonObjectList(((TypedMap<String, Object>) salesChannel.get("messages")).get("message"));
		}
		
		for (TypedMap<String, Object> message : messagesList) {
			// Each message's text sits under the empty-string key; a repeated language overwrites
			// the earlier text.
			messages.put(Region.valueOf(message.getString("@language")), message.getString(""));
		}
		
		URI url = null;
		
		if (salesChannel.get("url") != null) {
			try {
				// A malformed URL is ignored and url stays null, so the instance is still built.
				url = new URI(salesChannel.getString("url"));
			} catch (URISyntaxException e) { }
		}
		
		return new cyraZoExternalSalesChannelInfo(type, messages, url);
	}
	
	public cyraZoExternalSalesChannelInfo(TYPES type, HashMap<Region, String> messages, URI url) {
		_type = type;
		_messages = messages;
		_url = url;
	}
	
	private cyraZoExternalSalesChannelInfo(Parcel source) {
		String type = source.readString();
		// A null string here matches the null that writeToParcel writes for a missing type.
		_type = type == null ? null : TYPES.valueOf(type);
		_messages = new TypedMap<Region, String>();
		
		// Get the messages
		int len = source.readInt();
		
		for (int i=0; i<len; i++) {
			// Java evaluates arguments left to right, so the language name is read before its
			// text, the same order writeToParcel writes them.
			_messages.put(Region.valueOf(source.readString()), source.readString());
		}
		
		// Check the URL
		if (source.readInt() == 1) {
			// The URL string is present only when the flag read just before is 1; with 0 nothing
			// more is read and _url stays null.
			try {
				_url = new URI(source.readString());
			} catch (URISyntaxException e) { }
		}
	}
	
	// MARK: Accessors
	
	public String getMessage(Region language) {
		return _messages.get(language);
	}
	
	public HashMap<Region, String> getMessages() {
		return _messages;
	}
	
	public TYPES getType() {
		return _type;
	}
	
	public URI getURL() {
		return _url;
	}

	// MARK: Methods
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoExternalSalesChannelInfo))
			return false;
		
		cyraZoExternalSalesChannelInfo other = (cyraZoExternalSalesChannelInfo) obj;
		// equals and hashCode use the same three fields, so equal instances always produce equal
		// hash codes.
		if (_messages == null) {
			if (other._messages != null)
				return false;
		} else if (!_messages.equals(other._messages))
			return false;
		if (_type != other._type)
			return false;
		if (_url == null) {
			if (other._url != null)
				return false;
		} else if (!_url.equals(other._url))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_messages == null) ? 0 : _messages.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		result = prime * result + ((_url == null) ? 0 : _url.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppHelpers.newBuilder("type = ").append(_type).toString());
		buffer.append(new StringBuilder(", messages = ").append(_messages).toString());
		buffer.append(", URL = " + _url);
		
		return buffer.toString();
	}
	
	// MARK: Delegates

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// _type may be null, since produceInfo may create one with a null type.
		dest.writeString(_type == null ? null : _type.name());
		
		// Write the messages
		dest.writeInt(_messages.size());
		
		for (Region language : _messages.keySet()) {
			dest.writeString(language.name());
			dest.writeString(_messages.get(language));
		}
		
		// Check if URL is set
		if (_url == null) {
			// A 0 flag with no string after it tells the Parcel constructor to leave the URL null.
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeString(_url.toString());
		}
	}
}
