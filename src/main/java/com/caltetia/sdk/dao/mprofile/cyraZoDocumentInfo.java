package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Information about a document associated with a customer profile.
 */
public class cyraZoDocumentInfo implements Parcelable {
	/**
	 * The type of the document.
	 */
	public enum TYPES {
		/**
		 * Unknown document type.
		 */		
		UNKNOWN,
		/**
		 * A passport document type.
		 */			
		PASSPORT,
		/**
		 * A national ID document type.
		 */			
		NATIONAL_ID,
		/**
		 * An iqama document type.
		 */			
		IQAMA,
		/**
		 * A visa document type.
		 */			
		VISA,
		/**
		 * A known traveler number document type.
		 */			
		KNOWN_TRAVELER_NUMBER,
		/**
		 * A redress number document type.
		 */			
		REDRESS_NUMBER,
		/**
		 * A passenger with disability document type.
		 */			
		PASSENGER_WITH_DISABILITY,
		/**
		 * A senior citizen number document type.
		 */			
		SENIOR_CITIZEN		
	}
	
	/**
	 * The document type.
	 */		
	public TYPES _type;
	/**
	 * The document number.
	 */			
	public String _number;
	/**
	 * The issue date of the document.
	 */		
	public Date _issueDate;
	/**
	 * The expiry date of the document.
	 */		
	public Date _expiryDate;
	/**
	 * The nationality of the person to whom this document was issued.
	 */		
	public cyraZoCountryConfig _nationality;
	/**
	 * The issuing country for the document.
	 */		
	public cyraZoCountryConfig _issuingCountry;
	/**
	 * Set only through the seven-argument constructor or the Parcel constructor; the six-argument
	 * constructor leaves it null.
	 */
	private cyraZoActionInfo.ACTIONS _action;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof cyraZoDocumentInfo)) return false;
		cyraZoDocumentInfo other = (cyraZoDocumentInfo) obj;
		if (_type != other._type) return false;
		if (_number == null ? other._number != null : !_number.equals(other._number)) return false;
		if (_issueDate == null ? other._issueDate != null : !_issueDate.equals(other._issueDate)) return false;
		if (_expiryDate == null ? other._expiryDate != null : !_expiryDate.equals(other._expiryDate)) return false;
		// Countries are compared by ID, so two separately built configs with the same ID are equal.
		if (_nationality == null ? other._nationality != null : other._nationality == null || _nationality.getID() != other._nationality.getID()) return false;
		if (_issuingCountry == null ? other._issuingCountry != null : other._issuingCountry == null || _issuingCountry.getID() != other._issuingCountry.getID()) return false;
		if (_action != other._action) return false;
		return true;
	}

	/**
	 * Get the action associated to this document.
	 * @return The action associated to this document.
	 */		
	public cyraZoActionInfo.ACTIONS getAction() {
		return _action;
	}

	/**
	 * Get the document type.
	 * @return The document type.
	 */		
	public cyraZoDocumentInfo.TYPES getDcumentType() {
		return _type;
	}
	
	/**
	 * The document number.
	 * @return The document number.
	 */		
	public String getDocumentNumber() {
		return _number;
	}
	
	/**
	 * Get the document expiry date.
	 * @return The document expiry date.
	 */		
	public Date getExpiryDate() {
		return _expiryDate;
	}
	
	/**
	 * Get the document issue date.
	 * @return The document issue date.
	 */		
	public Date getIssueDate() {
		return _issueDate;
	}
	
	/**
	 * Get the country which issued this document.
	 * @return The country which issued this document.
	 */
	public CountryConfig getIssueingCountry() {
		return _issuingCountry;
	}
	
	/**
	 * Get the nationality associated to this document.
	 * @return The nationality associated to this document.
	 */
	public CountryConfig getNationality() {
		return _nationality;
	}	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same seven fields equals compares, so equal objects hash alike.
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		result = prime * result + ((_number == null) ? 0 : _number.hashCode());
		result = prime * result + ((_issueDate == null) ? 0 : _issueDate.hashCode());
		result = prime * result + ((_expiryDate == null) ? 0 : _expiryDate.hashCode());
		result = prime * result + ((_nationality == null) ? 0 : _nationality.getID());
		result = prime * result + ((_issuingCountry == null) ? 0 : _issuingCountry.getID());
		result = prime * result + ((_action == null) ? 0 : _action.hashCode());
		return result;
	}

	/**
	 * Convert this document info into a native map representation.
	 * @return The native map representing this document.
	 */		
	public TypedMap<String, Object> toMap(){
        TypedMap<String, Object> ret = new TypedMap<>();
		
	    // Every field goes under a single "document" child map, which is created even when all
	    // fields are null.
	    AppHelpers.putNewMap(ret, "document");
		
		if (_type != null)
			((TypedMap<String, Object>) ret.get("document")).put("@type-id", _type.ordinal());
				
		if (_nationality != null)
			((TypedMap<String, Object>) ret.get("document")).put("@nationality", _nationality.getID());
		
		if (_issuingCountry != null)
			((TypedMap<String, Object>) ret.get("document")).put("@issuing-country", _issuingCountry.getID());
				
		if (_action != null) {
			// Compares by ordinal against the contact-info ACTIONS enum, so this holds only while
			// both enums declare CREATE, UPDATE and DELETE at the same positions.
			if (_action.ordinal() == cyraZoContactInfo.ACTIONS.CREATE.ordinal())
				((TypedMap<String, Object>) ret.get("document")).put("@action", cyraZoActionInfo.CREATE);
			else if (_action.ordinal() == cyraZoContactInfo.ACTIONS.UPDATE.ordinal())
				((TypedMap<String, Object>) ret.get("document")).put("@action", cyraZoActionInfo.UPDATE);
			else if (_action.ordinal() == cyraZoContactInfo.ACTIONS.DELETE.ordinal())
				((TypedMap<String, Object>) ret.get("document")).put("@action", cyraZoActionInfo.DELETE);
			else
				((TypedMap<String, Object>) ret.get("document")).put("@action", cyraZoActionInfo.NONE);
		}
			
        if (_number != null)
			((TypedMap<String, Object>) ret.get("document")).put("number", _number);
		
        if (_issueDate != null)
			((TypedMap<String, Object>) ret.get("document")).put("issue-date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(_issueDate.getTime())));
		
        if (_expiryDate != null)
			((TypedMap<String, Object>) ret.get("document")).put("expiry-date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(_expiryDate.getTime())));
		
		return ret;
	}	

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.newBuilder("documentType = ")
				.append(_type)
				.toString());
		// Builds the number and the start of the issue-date part through a helper that also
		// receives sb.
		sb.append(AppHelpers.appendPairToBuffer(new StringBuilder().append(", documentNumber = ("), _number, ")", sb, ", issueDate = (").append(_issueDate)
				.append(")")
				.toString());
		sb.append(", expiryDate = (" + _expiryDate + ")");
		sb.append(", nationality = (" + _nationality + ")");
		sb.append(", issuingCountry = (" + _issuingCountry + ")");
		sb.append(", action = (" + _action + ")");
		return sb.toString();
	}

	/**
	 * Produce a document information representation from a native map.
	 * @param produce Native map representation of a document.
	 * @return The document representation.
	 */		
	public static cyraZoDocumentInfo produceInfo(TypedMap<String, Object> produce){
		TYPES documentType = TYPES.UNKNOWN;
		cyraZoActionInfo.ACTIONS action = cyraZoActionInfo.ACTIONS.NONE;
		String documentNumber = null;
		Date issueDate = null;
		Date expiryDate = null;
		cyraZoCountryConfig nationality = null;
		cyraZoCountryConfig issuingCountry = null;
		cyraZoDocumentInfo documentInfo;
		
		if (produce.containsKey("@type-id"))
			documentType = TYPES.values()[produce.getInteger("@type-id").intValue()];
				
		if (produce.containsKey("@action")) {
			// Codes other than C, D and U leave the action at NONE; a missing "@action" key takes
			// the else branch, which leaves the action null.
			switch (produce.getString("@action")) {
			case "C":
				action = cyraZoActionInfo.ACTIONS.CREATE;
				break;
			case "D":
				action = cyraZoActionInfo.ACTIONS.DELETE;
				break;
			case "U":
				action = cyraZoActionInfo.ACTIONS.UPDATE;
				break;
			}
			documentNumber = (produce.containsKey("number")) ? produce.getString("number") : null;
			issueDate = (produce.containsKey("issue-date")) ? Helpers.parseSqlDate(produce.getString("issue-date")) : null;
			expiryDate = (produce.containsKey("expiry-date")) ? Helpers.parseSqlDate(produce.getString("expiry-date")) : null;
			// Only the country ID is kept; the name is set to an empty string.
			nationality = (produce.containsKey("@nationality")) ? new cyraZoCountryConfig(produce.getInteger("@nationality").intValue(), "") : null;
			issuingCountry = (produce.containsKey("@issuing-country")) ? new cyraZoCountryConfig(produce.getInteger("@issuing-country").intValue(), "") : null;
			documentInfo = new cyraZoDocumentInfo(documentType, documentNumber, issueDate, expiryDate, nationality, issuingCountry, action);
		}
		else {
			documentNumber = (produce.containsKey("number")) ? produce.getString("number") : null;
			issueDate = (produce.containsKey("issue-date")) ? Helpers.parseSqlDate(produce.getString("issue-date")) : null;
			expiryDate = (produce.containsKey("expiry-date")) ? Helpers.parseSqlDate(produce.getString("expiry-date")) : null;
			nationality = (produce.containsKey("@nationality")) ? new cyraZoCountryConfig(produce.getInteger("@nationality").intValue(), "") : null;
			issuingCountry = (produce.containsKey("@issuing-country")) ? new cyraZoCountryConfig(produce.getInteger("@issuing-country").intValue(), "") : null;
			documentInfo = new cyraZoDocumentInfo(documentType, documentNumber, issueDate, expiryDate, nationality, issuingCountry);
		}
		
		return documentInfo;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null type throws NullPointerException; the read order in the Parcel constructor must
		// match this write order.
		dest.writeString(_type.name());
		dest.writeString(_number);
		dest.writeSerializable(_issueDate);
		dest.writeSerializable(_expiryDate);
		dest.writeValue(_nationality == null ? null : _nationality.getID());
		dest.writeValue(_issuingCountry == null ? null : _issuingCountry.getID());
		// The action is written by ordinal, and the Parcel constructor indexes ACTIONS by it, so
		// the enum order must stay fixed.
		dest.writeInt(_action == null ? -1 : _action.ordinal());
	}

	public static final Parcelable.Creator<cyraZoDocumentInfo> CREATOR = new Parcelable.Creator<cyraZoDocumentInfo>() {
		public cyraZoDocumentInfo createFromParcel(Parcel in) {
			return new cyraZoDocumentInfo(in);
		}

		public cyraZoDocumentInfo[] newArray(int size) {
			return new cyraZoDocumentInfo[size];
		}
	};
	
	/**
	 * Create information about a new document.
	 * @param docType The document type.
	 * @param number The document number.
	 * @param issued The document issue date.
	 * @param expiry The document expiry.
	 * @param nationality The document nationality.
	 * @param issuingCountry The document country of issue.
	 * @param action The document action.
	 */
	public cyraZoDocumentInfo(TYPES docType, String number, Date issued, Date expiry, cyraZoCountryConfig nationality, cyraZoCountryConfig issuingCountry, cyraZoActionInfo.ACTIONS action){
		this(docType, number, issued, expiry, nationality, issuingCountry);
		_action = action;
	}
	
	/**
	 * Create information about a new document.
	 * @param docType The document type.
	 * @param number The document number.
	 * @param issued The document issue date.
	 * @param expiry The document expiry.
	 * @param nationality The document nationality.
	 * @param issuingCountry The document country of issue.
	 */
	public cyraZoDocumentInfo(TYPES docType, String number, Date issued, Date expiry, cyraZoCountryConfig nationality, cyraZoCountryConfig issuingCountry){
		_type = docType;	
		_number = number;	
		_issueDate = issued;	
		_expiryDate = expiry;	
		_nationality = nationality;	
		_issuingCountry = issuingCountry;	
	}
	
	private cyraZoDocumentInfo(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them.
		_type = TYPES.valueOf(in.readString());
		_number = in.readString();		
		_issueDate = (Date) in.readSerializable();		
		_expiryDate = (Date) in.readSerializable();		
		// Countries are written as nullable values and the action as an int, -1 when null
		_nationality = readCountry(in);
		_issuingCountry = readCountry(in);
		int action = in.readInt();
		_action = action < 0 ? null : cyraZoActionInfo.ACTIONS.values()[action];
	}	

	private static cyraZoCountryConfig readCountry(Parcel in) {
		Integer id = (Integer) in.readValue(Integer.class.getClassLoader());
		return id == null ? null : new cyraZoCountryConfig(id.intValue(), "");
	}
}
