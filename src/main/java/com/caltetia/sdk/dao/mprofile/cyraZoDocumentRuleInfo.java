package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.HashMap;

/**
 * Information about the rules associated to a document.
 */
public class cyraZoDocumentRuleInfo implements Parcelable {
	/**
	 * Types of elements for a given rule.
	 */
	public enum ElementType {
		/**
		 * Unknown type.
		 */		
		UNKNOWN,
		/**
		 * Type of document.
		 */			
		TYPE,
		/**
		 * Number of the document.
		 */			
		NUMBER,
		/**
		 * Issue date of the document.
		 */			
		ISSUEDATE,
		/**
		 * Expiry date of the document.
		 */			
		EXPIRYDATE,
		/**
		 * Nationality of the document.
		 */			
		NATIONALITY,
		/**
		 * Issuing country of the document.
		 */			
		ISSUINGCOUNTRY
	}
	
	private cyraZoDocumentInfo.TYPES type;
	private HashMap<ElementType, cyraZoElementRuleInfo> rules;
	
	/**
	 * Create information about the rules associated to a document.
	 * @param docType The document type.
	 * @param elements The rules details for elements of this document.
	 */		
	public cyraZoDocumentRuleInfo(cyraZoDocumentInfo.TYPES docType, HashMap<ElementType, cyraZoElementRuleInfo> elements){
		type = docType;
		rules = elements;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) 
			return true;
		if (obj == null) 
			return false;
		if (!(obj instanceof cyraZoDocumentRuleInfo)) 
			return false;
		cyraZoDocumentRuleInfo other = (cyraZoDocumentRuleInfo) obj;	
		// Throws NullPointerException when this type is null; hashCode tolerates null.
		if (!type.equals(other.getType()))
			return false;
		if (rules == null) {
			if (other.rules != null) 
				return false;
		} else if (!rules.equals(other.rules)) 
			return false;
		return true;
	}

	/**
	 * Get all the rules associated to this document.
	 * @return The rules associated to this document.
	 */		
	public HashMap<ElementType, cyraZoElementRuleInfo> getAllRules() {
		return rules;
	}	
	
	/**
	 * Get the rule details for expiry date elements.
	 * @return The rule details for expiry date elements.
	 */		
	public cyraZoElementRuleInfo getExpiryDateRuleInfo() {
		// Returns null when the map had no rule for this element.
		return rules.get(ElementType.EXPIRYDATE);
	}
	
	/**
	 * Get the rule details for issue date elements.
	 * @return The rule details for issue date elements.
	 */		
	public cyraZoElementRuleInfo getIssueDateRuleInfo() {
		return rules.get(ElementType.ISSUEDATE);
	}
	
	/**
	 * Get the rule details for issuing country elements.
	 * @return The rule details for issuing country elements.
	 */		
	public cyraZoElementRuleInfo getIssuingCountryRuleInfo() {
		return rules.get(ElementType.ISSUINGCOUNTRY);
	}
	
	/**
	 * Get the rule details for document number elements.
	 * @return The rule details for document number elements.
	 */		
	public cyraZoElementRuleInfo getNumberRuleInfo() {
		return rules.get(ElementType.NUMBER);
	}	
	
	/**
	 * Get the document type.
	 * @return The document type.
	 */		
	public cyraZoDocumentInfo.TYPES getType() {
		return type;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((rules == null) ? 0 : rules.hashCode());
		return result;
	}	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("type = ")
				.append(type)
				.toString());
		sb.append("rules =" + rules);
        return sb.toString();
	}
	
	/**
	 * Produce rules details for a document from a native map.
	 * @param produce Native map representation of a document rules.
	 * @return The documents rules details.
	 */	
	public static cyraZoDocumentRuleInfo produceInfo(TypedMap<String, Object> produce){
		HashMap<ElementType, cyraZoElementRuleInfo> rules = new HashMap<>();
		cyraZoDocumentInfo.TYPES docType = cyraZoDocumentInfo.TYPES.UNKNOWN;
		
		if (produce.containsKey("type")) {
			// Only the upper bound is checked; a negative type ID would still throw.
			if (produce.getInteger("type") < cyraZoDocumentInfo.TYPES.values().length)
				docType = cyraZoDocumentInfo.TYPES.values()[produce.getInteger("type").intValue()];
		}		
		// NATIONALITY, TYPE and UNKNOWN rules are never filled from a map, only ISSUEDATE,
		// EXPIRYDATE, ISSUINGCOUNTRY and NUMBER.
		if (produce.containsKey("number"))
			rules.put(ElementType.NUMBER, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>) produce.get("number")));
		if (produce.containsKey("issueDate"))
			rules.put(ElementType.ISSUEDATE, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>) produce.get("issueDate")));
		if (produce.containsKey("expiryDate"))
			rules.put(ElementType.EXPIRYDATE, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>) produce.get("expiryDate")));
		if (produce.containsKey("issueCountry"))
			rules.put(ElementType.ISSUINGCOUNTRY, cyraZoElementRuleInfo.produceInfo((TypedMap<String, Object>) produce.get("issueCountry")));
		
		return new cyraZoDocumentRuleInfo(docType, rules);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		// Writes the count, then one name and parcelable pair per entry, matching the read loop in
		// the Parcel constructor.
		dest.writeInt(rules.size());
		for (ElementType elementType : rules.keySet()) {
			dest.writeString(elementType.name());
			dest.writeParcelable(rules.get(elementType), flags);
		}
	}
	
	public static final Parcelable.Creator<cyraZoDocumentRuleInfo> CREATOR = new Parcelable.Creator<cyraZoDocumentRuleInfo>() {
		public cyraZoDocumentRuleInfo createFromParcel(Parcel in) {
			return new cyraZoDocumentRuleInfo(in);
		}
		
		public cyraZoDocumentRuleInfo[] newArray(int size) {
			return new cyraZoDocumentRuleInfo[size];
		}		
	};
	
	private cyraZoDocumentRuleInfo(Parcel in) {
		type = cyraZoDocumentInfo.TYPES.valueOf(in.readString());
		rules = new HashMap<>();
		// Any failure while reading the entries is swallowed, leaving only the rules read so far.
		try {
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				String docType = in.readString();
				ClassLoader classLoader = cyraZoElementRuleInfo.class.getClassLoader();
				cyraZoElementRuleInfo element = in.readParcelable(classLoader);
				rules.put(ElementType.valueOf(docType), element);
			}
		}
		catch (Exception e) {}
	}	
}
