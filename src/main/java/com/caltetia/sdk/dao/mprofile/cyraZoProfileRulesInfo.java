/*
 * Holds per-field profile rules keyed by ElementType, with four list-type fields stored as typed
 * arrays and every other field as a single cyraZoElementRuleInfo. produceInfo maps each known
 * input key to a constant, building the arrays through private list helpers, and the typed getters
 * cast the stored Object back to whatever type that key was filled with. writeToParcel sends the
 * map with writeValue, and the Parcel constructor reads it back, converting generic Parcelable
 * arrays to the field's concrete array type so those same casts still hold. equals and hashCode
 * depend only on the map.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Profile field rules keyed by ElementType. Most values are single cyraZoElementRuleInfo objects.
 * CONTACTS, DOCUMENTS, PREFERENCES and ADDRESSES hold arrays, which is why the map's value type is
 * Object.
 */
public class cyraZoProfileRulesInfo implements Parcelable {
	public static enum ACTION {
		UNKNOWN,
		OPTIONAL, 
		MANDATORY, 
		HIDDEN, 
		NONEDITABLE
	}

	public static enum ElementType {
		UNKNOWN,
		ID,
		PROFILEID,
		TITLE,
		FIRSTNAME,
		LASTNAME,
		GENDER,
		DOB,
		CONTACTS,
		DOCUMENTS,
		PREFERENCES,
		SEAT,
		PASSENGER,
		EXTERNALID,
		COUNTRYID,
		EXTERNALPASSENGERID,
		PASSENGERTYPE,
		BOOKINGCLASS,
		ISCHECKEDIN,
		ISGUEST,
		MOBILE,
		EMAIL,
		NAMENUMBER,
		LOYALTYREFERENCEID,
		NATIONALITY,
		ADDRESSES
	}

	/**
	 * Initialised here because the Parcel constructor puts entries into this map without creating
	 * one. The public constructor replaces it with the caller's map.
	 */
	private HashMap<ElementType, Object> _rules = new HashMap<ElementType, Object>();
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoProfileRulesInfo)) {
			return false;
		}
		cyraZoProfileRulesInfo other = (cyraZoProfileRulesInfo) obj;
		// Arrays do not override equals, so the map compares CONTACTS, DOCUMENTS, PREFERENCES and
		// ADDRESSES values by reference. Two instances holding equal but separate arrays for those
		// keys are therefore unequal.
		if (_rules == null) {
			if (other._rules != null) {
				return false;
			}
		} else if (!_rules.equals(other._rules)) {
			return false;
		}
		return true;
	}

	/**
	 * The cast holds only while ADDRESSES was filled by produceAddressRules or converted by
	 * toTypedArray. An absent key returns null.
	 */
	public cyraZoAddressRuleInfo[] getAddressRuleInfo() {
		return (cyraZoAddressRuleInfo[])_rules.get(ElementType.ADDRESSES);
	}

	/**
	 * Returns the live map, so the caller's changes alter this object directly.
	 */
	public HashMap<ElementType, Object> getAllRules() {
		return _rules;
	}
	
	/**
	 * Same cast rule as getAddressRuleInfo, for the CONTACTS entry.
	 */
	public cyraZoContactRuleInfo[] getContactsRuleInfo() {
		return (cyraZoContactRuleInfo[])_rules.get(ElementType.CONTACTS);
	}

	/**
	 * Single-value getters cast to cyraZoElementRuleInfo and return null when the input had no
	 * matching key.
	 */
	public cyraZoElementRuleInfo getCountryIdRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.COUNTRYID);
	}

	public cyraZoElementRuleInfo getDobRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.DOB);
	}

	public cyraZoDocumentRuleInfo[] getDocumentRuleInfo() {
		return (cyraZoDocumentRuleInfo[])_rules.get(ElementType.DOCUMENTS);
	}

	public cyraZoElementRuleInfo getEmailRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.EMAIL);
	}

	public cyraZoElementRuleInfo getExternalIdRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.EXTERNALID);
	}

	public cyraZoElementRuleInfo getExternalPassengerIdRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.EXTERNALPASSENGERID);
	}

	public cyraZoElementRuleInfo getFirstNameRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.FIRSTNAME);
	}

	public cyraZoElementRuleInfo getGenderRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.GENDER);
	}

	/**
	 * ISGUEST is filled from the input key guest, not isGuest.
	 */
	public cyraZoElementRuleInfo getIsGuestRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.ISGUEST);
	}

	public cyraZoElementRuleInfo getLastNameRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.LASTNAME);
	}

	public cyraZoElementRuleInfo getLoyalTyReferenceIdRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.LOYALTYREFERENCEID);
	}

	public cyraZoElementRuleInfo getMobileRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.MOBILE);
	}

	public cyraZoElementRuleInfo getNameNumberRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.NAMENUMBER);
	}

	public cyraZoElementRuleInfo getNationalityRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.NATIONALITY);
	}

	public cyraZoElementRuleInfo getPassengerBookingClassRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.BOOKINGCLASS);
	}

	public cyraZoElementRuleInfo getPassengerRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.PASSENGER);
	}

	public cyraZoElementRuleInfo getPassengerTypeRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.PASSENGERTYPE);
	}

	/**
	 * The array comes from producePreferenceRules, or from toTypedArray after unparcelling.
	 */
	public cyraZoPreferenceRuleInfo[] getPreferenceRuleInfo() {
		return (cyraZoPreferenceRuleInfo[])_rules.get(ElementType.PREFERENCES);
	}

	public cyraZoElementRuleInfo getSeatRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.SEAT);
	}

	public cyraZoElementRuleInfo getTitleRuleInfo() {
		return (cyraZoElementRuleInfo)_rules.get(ElementType.TITLE);
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null map gives 31 * 1 + 0 = 31.
		result = prime * result + ((_rules == null) ? 0 : _rules.hashCode());
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("rules =" + _rules);
		
		return sb.toString();
	}
	
	/**
	 * data.get("addresses") must be a TypedMap, since it is cast before its address child is read,
	 * and produceInfo calls this only when that key exists. The child node goes through
	 * Helpers.toJsonObjectList, and each resulting map becomes one cyraZoAddressRuleInfo in list
	 * order. With no items the result is a zero-length array rather than null.
	 */
	private static cyraZoAddressRuleInfo[] produceAddressRules(final TypedMap<String, Object> data) {
		ArrayList<cyraZoAddressRuleInfo> list = new ArrayList<cyraZoAddressRuleInfo>();
		Object node = ((TypedMap<String, Object>)data.get("addresses")).get("address");
		ArrayList<TypedMap<String, Object>> items = Helpers.toJsonObjectList(node);
		if (items.size() > 0) {
			for (TypedMap<String, Object> item : items) {
				list.add(cyraZoAddressRuleInfo.produceInfo(item));
			}
		}
		return list.toArray(new cyraZoAddressRuleInfo[list.size()]);
	}

	/**
	 * Same steps as produceAddressRules, reading the contact node under contacts.
	 */
	private static cyraZoContactRuleInfo[] produceContactRules(final TypedMap<String, Object> data) {
		ArrayList<cyraZoContactRuleInfo> list = new ArrayList<cyraZoContactRuleInfo>();
		Object node = ((TypedMap<String, Object>)data.get("contacts")).get("contact");
		ArrayList<TypedMap<String, Object>> items = Helpers.toJsonObjectList(node);
		if (items.size() > 0) {
			for (TypedMap<String, Object> item : items) {
				list.add(cyraZoContactRuleInfo.produceInfo(item));
			}
		}
		return list.toArray(new cyraZoContactRuleInfo[list.size()]);
	}

	/**
	 * Same steps as produceAddressRules, reading the document node under documents.
	 */
	private static cyraZoDocumentRuleInfo[] produceDocumentRules(final TypedMap<String, Object> data) {
		ArrayList<cyraZoDocumentRuleInfo> list = new ArrayList<cyraZoDocumentRuleInfo>();
		Object node = ((TypedMap<String, Object>)data.get("documents")).get("document");
		ArrayList<TypedMap<String, Object>> items = Helpers.toJsonObjectList(node);
		if (items.size() > 0) {
			for (TypedMap<String, Object> item : items) {
				list.add(cyraZoDocumentRuleInfo.produceInfo(item));
			}
		}
		return list.toArray(new cyraZoDocumentRuleInfo[list.size()]);
	}

	/**
	 * Starts from an empty map and adds an entry only for each input key that is present, so
	 * getters for absent fields return null. Most constants come from the camelCase key of the
	 * same name, but passengerId fills ID and guest fills ISGUEST. Values for single fields must
	 * be nested TypedMaps, because each is cast before being parsed.
	 */
	public static cyraZoProfileRulesInfo produceInfo(final TypedMap<String, Object> data) {
		HashMap<ElementType, Object> rules = new HashMap<ElementType, Object>();

		if (data.containsKey("passengerId")) {
			rules.put(ElementType.ID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("passengerId")));
		}
		if (data.containsKey("profileId")) {
			rules.put(ElementType.PROFILEID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("profileId")));
		}
		if (data.containsKey("title")) {
			rules.put(ElementType.TITLE, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("title")));
		}
		if (data.containsKey("firstName")) {
			rules.put(ElementType.FIRSTNAME, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("firstName")));
		}
		if (data.containsKey("lastName")) {
			rules.put(ElementType.LASTNAME, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("lastName")));
		}
		if (data.containsKey("gender")) {
			rules.put(ElementType.GENDER, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("gender")));
		}
		if (data.containsKey("dob")) {
			rules.put(ElementType.DOB, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("dob")));
		}
		// The list fields are stored as arrays from the helper methods, which is what the array
		// getters cast to.
		if (data.containsKey("contacts")) {
			rules.put(ElementType.CONTACTS, produceContactRules(data));
		}
		if (data.containsKey("documents")) {
			rules.put(ElementType.DOCUMENTS, produceDocumentRules(data));
		}
		if (data.containsKey("preferences")) {
			rules.put(ElementType.PREFERENCES, producePreferenceRules(data));
		}
		if (data.containsKey("seat")) {
			rules.put(ElementType.SEAT, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("seat")));
		}
		if (data.containsKey("passenger")) {
			rules.put(ElementType.PASSENGER, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("passenger")));
		}
		if (data.containsKey("externalId")) {
			rules.put(ElementType.EXTERNALID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("externalId")));
		}
		if (data.containsKey("countryId")) {
			rules.put(ElementType.COUNTRYID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("countryId")));
		}
		if (data.containsKey("guest")) {
			rules.put(ElementType.ISGUEST, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("guest")));
		}
		if (data.containsKey("externalPassengerId")) {
			rules.put(ElementType.EXTERNALPASSENGERID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("externalPassengerId")));
		}
		if (data.containsKey("passengerType")) {
			rules.put(ElementType.PASSENGERTYPE, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("passengerType")));
		}
		if (data.containsKey("bookingClass")) {
			rules.put(ElementType.BOOKINGCLASS, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("bookingClass")));
		}
		if (data.containsKey("mobile")) {
			rules.put(ElementType.MOBILE, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("mobile")));
		}
		if (data.containsKey("email")) {
			rules.put(ElementType.EMAIL, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("email")));
		}
		if (data.containsKey("email")) {
			rules.put(ElementType.EMAIL, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("email")));
		}
		if (data.containsKey("nameNumber")) {
			rules.put(ElementType.NAMENUMBER, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("nameNumber")));
		}
		if (data.containsKey("loyaltyReferenceId")) {
			rules.put(ElementType.LOYALTYREFERENCEID, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("loyaltyReferenceId")));
		}
		if (data.containsKey("bookingClass")) {
			rules.put(ElementType.BOOKINGCLASS, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("bookingClass")));
		}
		if (data.containsKey("nationality")) {
			rules.put(ElementType.NATIONALITY, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>)data.get("nationality")));
		}
		if (data.containsKey("addresses")) {
			rules.put(ElementType.ADDRESSES, produceAddressRules(data));
		}

		return new cyraZoProfileRulesInfo(rules);
	}

	/**
	 * Same shape as the other list helpers: "preferences" holds a "preference" node. Each item is
	 * parsed as a full cyraZoPreferenceRuleInfo.
	 */
	private static cyraZoPreferenceRuleInfo[] producePreferenceRules(final TypedMap<String, Object> data) {
		ArrayList<cyraZoPreferenceRuleInfo> list = new ArrayList<cyraZoPreferenceRuleInfo>();
		Object node = ((TypedMap<String, Object>)data.get("preferences")).get("preference");
		ArrayList<TypedMap<String, Object>> items = Helpers.toJsonObjectList(node);
		if (items.size() > 0) {
			for (TypedMap<String, Object> item : items) {
				list.add(cyraZoPreferenceRuleInfo.produceInfo(item));
			}
		}
		return list.toArray(new cyraZoPreferenceRuleInfo[list.size()]);
	}

	/**
	 * Stores the caller's map as given. It must be non-null, because the getters, equals and
	 * writeToParcel all use it.
	 */
	public cyraZoProfileRulesInfo(HashMap<ElementType, Object> rules) {
		this._rules = rules;
	}

	/* 
	 * The required field parcel constructor
	 */
	@SuppressWarnings("unchecked")
	private cyraZoProfileRulesInfo(final Parcel in) {
		// Reads the layout written by writeToParcel: a count, then constant name and value pairs.
		// Any exception, such as valueOf meeting a name not in ElementType, ends the loop while
		// keeping the entries read so far.
		try {
			int mapSize = in.readInt();
			for (int i=0; i<mapSize; i++) {
				String key = in.readString();
				// readValue returns a written array as a plain Parcelable[]. Without the
				// conversion below, the typed array getters would fail their casts.
				Object value = in.readValue(cyraZoElementRuleInfo.class.getClassLoader());
				ElementType type = ElementType.valueOf(key);
				if (value instanceof Parcelable[]) {
					value = toTypedArray(type, (Parcelable[]) value);
				}
				_rules.put(type, value);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * For the four list keys, copies the items into an array of the concrete class. For example,
	 * two contact rules under CONTACTS become a cyraZoContactRuleInfo[2]. Arrays.copyOf throws
	 * ArrayStoreException if an element is of another class, and the caller's catch absorbs it.
	 * Any other key gets its array back unchanged.
	 */
	private static Object toTypedArray(ElementType type, Parcelable[] items) {
		switch (type) {
		case CONTACTS: return Arrays.copyOf(items, items.length, cyraZoContactRuleInfo[].class);
		case DOCUMENTS: return Arrays.copyOf(items, items.length, cyraZoDocumentRuleInfo[].class);
		case PREFERENCES: return Arrays.copyOf(items, items.length, cyraZoPreferenceRuleInfo[].class);
		case ADDRESSES: return Arrays.copyOf(items, items.length, cyraZoAddressRuleInfo[].class);
		default: return items;
		}
	}

	public static final Parcelable.Creator<cyraZoProfileRulesInfo> CREATOR = new Parcelable.Creator<cyraZoProfileRulesInfo>() {

		@Override
		public cyraZoProfileRulesInfo createFromParcel(Parcel in) {
			return new cyraZoProfileRulesInfo(in);
		}

		@Override
		public cyraZoProfileRulesInfo[] newArray(int size) {
			return new cyraZoProfileRulesInfo[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is the count, then name and value pairs in HashMap iteration order. Values,
		// including arrays, are written with writeValue.
		dest.writeInt(_rules.size());
		
		// Each pair carries its own key, so the reader does not depend on this iteration order.
		Iterator<ElementType> it = _rules.keySet().iterator();
		while(it.hasNext()) {
			ElementType name = it.next();
			dest.writeString(name.name());
			dest.writeValue(_rules.get(name));
		}
	}
}
