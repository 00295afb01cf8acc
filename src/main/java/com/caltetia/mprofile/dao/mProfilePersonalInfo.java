/*
 * Holds one person's profile: names, gender, birth and expiry dates, identifiers, a three-state
 * guest flag, acceptance flags, loyalty data, and lists of contacts, social profiles, documents
 * and addresses. The static produceInfo builds an instance from a key-value map. It fills defaults
 * for missing keys and hands each nested list entry to the matching nested type's own factory.
 * toMap turns an instance back into such a map and leaves out unset or too-short values. The same
 * fields also travel through Android parcels, where writeToParcel and the Parcel constructor must
 * write and read them in one fixed order.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.Helpers;
import app.cyrazo.TypedMap;
import app.cache.database.Database;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Map;

/**
 * <h1>mProfile Personal Info</h1>
 * 
 * A class used for a data container of typical mProfile Personal Info data. 
 **/
public class mProfilePersonalInfo implements Parcelable {
	
	//--------------- Static Properties ---------------
	private static final String _TAG = "mProfilePersonalInfo";
	
	/**
	 * Constants are used by position: produceInfo indexes values() with the stored integer and
	 * toMap writes the ordinal, so 0 is UNKNOWN, 1 MALE and 2 FEMALE. Reordering or inserting
	 * constants changes what stored numbers mean.
	 */
	public static enum genderType {
		UNKNOWN,
		MALE,
		FEMALE
	}
	
	//--------------- Static Methods ---------------
	public static mProfilePersonalInfo produceInfo(final TypedMap<String, Object> personInfo) {
		// The result is built in stages: the nested collections first, each entry parsed on its
		// own, then the scalar fields with their defaults, then the full constructor. A null map
		// yields null rather than an empty object. Failures inside the per-entry loops and the
		// loyalty date parsing are caught. A wrong value type for a whole section, a gender index
		// outside 0..2, or a top-level date parse that throws is not caught and ends the method by
		// exception.
		long 	 			longValue = 0;
		Date				dob				= new Date(longValue);								// We assume as default zero equals unix time of 0... just to have it filled.
		Date				expiryDate		= new Date(longValue);								// We assume as default zero equals unix time of 0... just to have it filled.
		Date				validFrom		= new Date(longValue);								// We assume as default zero equals unix time of 0... just to have it filled.
		Date				validUntil		= new Date(longValue);								// We assume as default zero equals unix time of 0... just to have it filled.
		// Stays null when the map has no guest key, which keeps the unknown state that _marshall
		// encodes as -1 and that toMap leaves out.
		Boolean				guest			= null;
		TypedMap<String, Boolean> acceptances	= new TypedMap<String, Boolean>();
		ArrayList<mProfileAddressInfo>
							addresses		= new ArrayList<mProfileAddressInfo>();
		ArrayList<mProfileContactInfo>
							contacts		= new ArrayList<mProfileContactInfo>();
		ArrayList<mProfileDocumentInfo>
							documents		= new ArrayList<mProfileDocumentInfo>();
		ArrayList<mProfileSocialProfileInfo>
							socialProfiles	= new ArrayList<mProfileSocialProfileInfo>();
		// Zero-filled loyalty info, used when no loyalty data is present
		mProfileLoyaltyInfo
							loyaltyInfo = new mProfileLoyaltyInfo(longValue, longValue, null, longValue, longValue, longValue, longValue, validFrom, validUntil, 0.0);
		
		// Check if we really got something to use
		if (personInfo == null)
			return null;
		
		if (personInfo.containsKey("contacts")) {
			ArrayList<TypedMap<String, Object>> contactsMap = new ArrayList<TypedMap<String, Object>>();   
			// The unchecked cast assumes the value is a list of maps. A value of another type
			// throws here, outside any try, and ends produceInfo.
			contactsMap = (ArrayList<TypedMap<String, Object>>)personInfo.get("contacts");
			
			for (int i = 0; i < contactsMap.size(); i++) {
				// A failing entry is logged with its index and skipped while the loop goes on, so
				// the result can hold fewer contacts than the input.
				try {
					TypedMap<String, Object> contactEntry = contactsMap.get(i);
					contacts.add(mProfileContactInfo.produceInfo(contactEntry));
				}
				catch (Exception e){
					Log.e(_TAG, "produceInfo | contacts: Unwrapping and adding content from contacts[" + i + "] failed with error: " + e);
				}
			}
		}
		
		// Check if we need to add acceptances data
		if (personInfo.containsKey("acceptances")) {
			// Entries are copied into the freshly created map, so later changes to the input map
			// do not reach this profile.
			TypedMap<String, Boolean> acceptancesMap = (TypedMap<String, Boolean>)personInfo.get("acceptances");
			for (Map.Entry<String, Boolean> entry : acceptancesMap.entrySet()) {
				  acceptances.put(entry.getKey(), entry.getValue());
			}
		}
		
		// Check if we need to add social profiles data
		if (personInfo.containsKey("socialProfiles")) {
			ArrayList<TypedMap<String, Object>> socialProfileMap = new ArrayList<TypedMap<String, Object>>();   
			socialProfileMap = (ArrayList<TypedMap<String, Object>>)personInfo.get("socialProfiles");
			
			for (int i = 0; i < socialProfileMap.size(); i++) {
				try {
					TypedMap<String, Object> socialProfileEntry = socialProfileMap.get(i);
					mProfileSocialProfileInfo.socialProfileType type = null;
					
					// Check for possible types
					type = mProfileSocialProfileInfo.isEnumAvailable(String.valueOf(mProfileSocialProfileInfo.socialProfileType.valueOf(socialProfileEntry.getInteger("type").intValue())));
					
					// On a match the lookup is repeated, which gives the same constant that
					// isEnumAvailable already found.
					if (type == null) {
						// Didn't find a match, using 'UNKNOWN'
						type = mProfileSocialProfileInfo.socialProfileType.UNKNOWN;
					}
					else
						type = mProfileSocialProfileInfo.socialProfileType.valueOf(socialProfileEntry.getInteger("type").intValue());
					
					// Anything thrown while reading this entry is caught below and only this entry
					// is dropped; unlike the contacts loop, the log line carries no index.
					socialProfiles.add(new mProfileSocialProfileInfo(    type
																	   , socialProfileEntry.getString("socialId")
																	   , socialProfileEntry.getString("token")
																));
				}
				catch (Exception e){
					Log.e(_TAG, "produceInfo | socialProfiles: Unwrapping and adding content from socialProfiles failed with error: " + e);
				}
			}
		}
		
		// Check if we need to add loyalty data
		if (personInfo.containsKey("loyalty")) {
			TypedMap<String, Object> loyaltyMap = (TypedMap<String, Object>)personInfo.get("loyalty");

			// If the first parse throws, both dates keep their zero-time defaults; if only the
			// second throws, validFrom already holds its parsed value. The error is printed and
			// construction continues. A key that is present with a null value gives a null date,
			// not the default.
			try {
				validFrom		= ((loyaltyMap.get("validFrom") == null) ? null : Helpers.parseSqlDate(loyaltyMap.get("validFrom").toString()));
				validUntil		= ((loyaltyMap.get("validUntil") == null) ? null : Helpers.parseSqlDate(loyaltyMap.get("validUntil").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			  
			// The casts need exact wrapper types: a number stored as an Integer instead of a Long
			// throws ClassCastException here, outside any try. A missing key passes null for that
			// argument.
			loyaltyInfo = new mProfileLoyaltyInfo(    (Long)loyaltyMap.get("id")
													, (Long)loyaltyMap.get("pointBalance")
													, (String)loyaltyMap.get("tier")
													, (Long)loyaltyMap.get("awardMiles")
													, (Long)loyaltyMap.get("qualifyingMiles")
													, (Long)loyaltyMap.get("totalAwardMilesSinceEnrollment")
													, (Long)loyaltyMap.get("totalQualifyingMilesSinceEnrollment")
													, validFrom
													, validUntil
													, (Double)loyaltyMap.get("qualifyingSectors")
												 );
		}
		
		// Check if we need to add documents data
		if (personInfo.containsKey("documents")) {
			ArrayList<TypedMap<String, Object>> docuentsMap = new ArrayList<TypedMap<String, Object>>();   
			docuentsMap = (ArrayList<TypedMap<String, Object>>)personInfo.get("documents");
			
			// Same per-entry handling as contacts: a failing document is logged and skipped, and
			// the rest are kept.
			for (int i = 0; i < docuentsMap.size(); i++) {
				try {
					TypedMap<String, Object> documentEntry = docuentsMap.get(i);
					documents.add(mProfileDocumentInfo.produceInfo(documentEntry));
				} catch (Exception e){
					Log.e(_TAG, "produceInfo | documents: Unwrapping and adding content from documents failed with error: " + e);
				}
			}
		}
		
		// Check if we need to add address data
		if (personInfo.containsKey("addresses")) {
			ArrayList<TypedMap<String, Object>> addressMap = new ArrayList<TypedMap<String, Object>>();   
			addressMap = (ArrayList<TypedMap<String, Object>>)personInfo.get("addresses");
			
			// Addresses follow the same pattern; the entries that succeed keep their input order.
			for (int i = 0; i < addressMap.size(); i++) {
				try {
					TypedMap<String, Object> addressEntry = addressMap.get(i);
					addresses.add(mProfileAddressInfo.produceInfo(addressEntry));
				} catch (Exception e){
					Log.e(_TAG, "produceInfo | address: Unwrapping and adding content from addresses failed with error: " + e);
				}
			}
		}
		
		// Each scalar falls back when its key is absent: 0 for numbers, an empty string for text,
		// UNKNOWN for gender, and the defaults set above for the dates and guest. Presence is
		// tested with containsKey, so a key present with a null value goes to the getter rather
		// than to the default.
		int 			id 				= (personInfo.containsKey("id")				? personInfo.getInteger("id").intValue() : 0);
		String 			firstName 		= (personInfo.containsKey("firstName")		? personInfo.getString("firstName") : "");
		String 			suffix 			= (personInfo.containsKey("suffix")			? personInfo.getString("suffix") : "");
		String 			lastName 		= (personInfo.containsKey("lastName")		? personInfo.getString("lastName") : "");
		String 			title 			= (personInfo.containsKey("title")			? personInfo.getString("title") : "");
		String 			pushId 			= (personInfo.containsKey("pushId")			? personInfo.getString("pushId") : "");
		String 			password 		= (personInfo.containsKey("password")		? personInfo.getString("password") : "");
		String 			externalId 		= (personInfo.containsKey("externalId")		? personInfo.getString("externalId") : "");
		int 			countryId 		= (personInfo.containsKey("countryId")		? personInfo.getInteger("countryId").intValue() : 0);
		// The integer indexes genderType.values() directly. For example, 2 gives FEMALE, while 3
		// or a negative number throws ArrayIndexOutOfBoundsException, which is not caught.
		genderType		gender			= (personInfo.containsKey("gender")			? genderType.values()[personInfo.getInteger("gender").intValue()] : genderType.UNKNOWN);
		// Without a dob key the birth date stays at the zero-time default set above instead of
		// becoming null.
		dob 							= (personInfo.containsKey("dob")			? Helpers.parseSqlDate(personInfo.getString("dob")) : dob);
		guest							= (personInfo.containsKey("guest")			? personInfo.getBoolean("guest") : guest);
		expiryDate						= (personInfo.containsKey("expiryDate")		? Helpers.parseSqlDate(personInfo.getString("expiryDate")) : expiryDate);
		
		// Uses the constructor that takes a suffix; the lists built above are stored as they are,
		// without copying.
		return new mProfilePersonalInfo(
				  id
				, firstName
				, suffix
				, lastName
				, gender
				, title
	 			, dob
	 			, pushId
	 			, password
	 			, externalId
	 			, countryId 
	 			, contacts
	 			, acceptances
	 			, guest
	 			, socialProfiles
	 			, documents
	 			, loyaltyInfo
	 			, addresses
	 			, expiryDate
		);
	}
	
	//--------------- Member - Properties ---------------
	private int 	 				id = 0;
	private String 	 				firstName;
	private String 	 				suffix;
	private String 	 				lastName;
	private genderType 				gender;
	private String 	 				title;
	/**
	 * Maps to the "dob" key in produceInfo and toMap; in parcels a presence flag is written before
	 * it.
	 */
	private Date 					dateOfBirth; 
	private String 	 				pushId;
	private String 	 				password;
	private String 	 				externalId;
	private int 					countryId = 0;
	private ArrayList<mProfileContactInfo>
									contacts;
	private TypedMap<String, Boolean>
									acceptances;
	private ArrayList<mProfileSocialProfileInfo>
									socialProfiles;
	private ArrayList<mProfileDocumentInfo>
									documents;
	/**
	 * Three-state: null means unknown and is kept apart from false in parcels through _marshall.
	 */
	private Boolean 				guest = null;
	/**
	 * Null for an instance made with the no-argument constructor. produceInfo always supplies one,
	 * zero-filled when the map has no loyalty section.
	 */
	private mProfileLoyaltyInfo 	loyaltyInfo;
	private ArrayList<mProfileAddressInfo>
									addresses;
	private Date					expiryDate;
	
	//--------------- Member - Methods ---------------	
	public int _marshall(Boolean value) {
		// Encodes the three-state Boolean as an int for parcels: null gives -1, true gives 1,
		// false gives 0.
		if (value == null)
			return -1;
		else
			if (value == true)
				return 1;
			else
				return 0;
	}
	
	public Boolean _unmarshall(int value) {
		// Reverses _marshall. Any value other than -1 or 1, not just 0, becomes false, so an
		// unexpected int reads as false rather than null.
		switch(value) {
			case -1:
				return null;
			case 1:
				return true;
			case 0:
			default:
				return false;
		}
	}

	
	//--------------- Getter ---------------
	public TypedMap<String, Boolean> getAcceptances() {
		// The internal map itself is returned, so changes made by the caller alter this profile;
		// the list getters below behave the same way.
		return acceptances;
	}
	
	public ArrayList<mProfileAddressInfo> getAddresses() {
		return addresses;
	}
	
	public ArrayList<mProfileContactInfo> getContacts() {
		return contacts;
	}
	
	public int getCountryId() {
		return countryId;
	}
	
	public Date getDateOfBirth() {
		return dateOfBirth;
	}
	
	public ArrayList<mProfileDocumentInfo> getDocuments() {
		return documents;
	}
	
	public Date getExpiry() {
		return expiryDate;
	}
	
	public String getExternalId() {
		return externalId;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public genderType getGender() {
		return gender;
	}
	
	/**
	 * Null means the guest state is unknown.
	 */
	public Boolean getGuest() {
		return guest;
	}
	
	public int getId() {
		return id;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public mProfileLoyaltyInfo getLoyaltyInfo() {
		// Null for an instance made with the no-argument constructor.
		return loyaltyInfo;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getPushId() {
		return pushId;
	}
	
	public ArrayList<mProfileSocialProfileInfo> getSocialProfiles() {
		return socialProfiles;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public String getTitle() {
		return title;
	}
	
	
	//--------------- Setter ---------------
	public void setAcceptances(TypedMap<String, Boolean> acceptances) {
		this.acceptances = acceptances;
	}
	
	public void setContacts(ArrayList<mProfileContactInfo> contacts) {
		this.contacts = contacts;
	}
	
	public void setExpiry(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	
	//--------------- Internal - Methods ---------------
	/**
	 * Serializes the object to a TypedMap 
	 * 
	 * @return TypedMap<String,Object> 
	 */
	public TypedMap<String,Object> toMap(){
		// Only set values are written, so the map can lack keys that produceInfo would later fill
		// with its own defaults.
		TypedMap<String,Object> person = new TypedMap<String, Object>();
		
		// Only -1 counts as unset, so an id of 0, the produceInfo default, is still written.
		if( this.id != -1 ) {
			person.put("id", this.id);
		}
		
		// Needs at least two characters: a first name "A" is left out while "Al" is written. The
		// suffix below only needs to be non-empty.
		if(this.firstName != null && this.firstName.length() > 1 ) {
			person.put("firstName", this.firstName);
		}
		if(this.suffix != null && !this.suffix.isEmpty() ) {
			person.put("suffix", this.suffix);
		}
		if(this.lastName != null && this.lastName.length() > 1 ) {
			person.put("lastName", this.lastName);
		}
		if(this.gender != null ) {
			// Stores the ordinal; for example, MALE becomes 1, which produceInfo turns back
			// through values()[1].
			person.put("gender", genderType.valueOf(this.gender.toString()).ordinal());
		}
		if(this.title != null && this.title.length() > 1 ) {
			person.put("title", this.title);
		}
		if(this.dateOfBirth != null) {
			// java.sql.Date.toString gives the yyyy-mm-dd form, so only the date part is kept.
			person.put("dob", this.dateOfBirth.toString());
		}
		if(this.pushId != null && this.pushId.length() > 1 ) {
			person.put("pushId", this.pushId);
		}	
		if(this.password != null && this.password.length() > 1 ) {
			person.put("password", this.password);
		}
		if(this.externalId != null && this.externalId.length() > 1 ) {
			person.put("externalId", this.externalId);
		}
		if( this.countryId != -1 ) {
			person.put("countryId", this.countryId);
		}
 		if(this.contacts != null && this.contacts.size() > 0) {
 			// Each nested element converts itself, and the key is written only when the list has
 			// at least one element.
 			ArrayList<TypedMap<String,Object>> contactArray = new ArrayList<TypedMap<String,Object>>();

 			for( mProfileContactInfo contact : this.contacts ) {
 				contactArray.add(contact.toMap());
 			}

 			person.put("contacts", contactArray);

 		}
 		if(this.acceptances != null && this.acceptances.size() > 0) {
			// The acceptance map is stored as the same instance, not as a copy.
			person.put("acceptances", this.acceptances);
		}
		if(this.guest != null ) {
			// Written only when known, so an unknown guest state is left out.
			person.put("guest", this.guest);
		}
 		if(this.socialProfiles != null && this.socialProfiles.size() > 0) {
 			ArrayList<TypedMap<String,Object>> socialProfilesArray = new ArrayList<TypedMap<String,Object>>();

 			for( mProfileSocialProfileInfo socialProfile : this.socialProfiles ) {
 				socialProfilesArray.add(socialProfile.toMap());
 			}

 			person.put("socialProfiles", socialProfilesArray);

 		}
 		if(this.documents != null && this.documents.size() > 0) {
 			ArrayList<TypedMap<String,Object>> documentsArray = new ArrayList<TypedMap<String,Object>>();

 			for( mProfileDocumentInfo document : this.documents ) {
 				documentsArray.add(document.toMap());
 			}

 			person.put("documents", documentsArray);

 		}
 		if(this.loyaltyInfo != null ) {
			// Loyalty is written whenever present, even when it holds the zero-filled defaults
			// from produceInfo.
			person.put("loyalty", this.loyaltyInfo.toMap());
		}
 		if(this.addresses != null && this.addresses.size() > 0) {
 			ArrayList<TypedMap<String,Object>> addressArray = new ArrayList<TypedMap<String,Object>>();

 			for( mProfileAddressInfo address : this.addresses ) {
 				addressArray.add(address.toMap());
 			}

 			person.put("addresses", addressArray);

 		}
		if(this.expiryDate != null) {
			// Uses the same yyyy-mm-dd form as the birth date.
			person.put("expiryDate", this.expiryDate.toString());
		}
		
		return person;
	}
	
	@Override
	public String toString() {
		// Lists every field in a fixed order; the nested lists and loyalty data print through
		// their own toString.
		final StringBuilder sb = new StringBuilder("mProfilePersonalInfo{");
        sb.append("id=").append(id);
        sb.append(", countryId=").append(countryId);
        sb.append(", firstName='").append(firstName).append('\'');
        sb.append(", suffix='").append(suffix).append('\'');
        sb.append(", lastName='").append(lastName).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", pushId='").append(pushId).append('\'');
        sb.append(", password='").append(password).append('\'');
        sb.append(", externalId='").append(externalId).append('\'');
        sb.append(", dateOfBirth=").append(dateOfBirth);
        sb.append(", gender=").append(gender);
        sb.append(", acceptances=").append(acceptances);
        sb.append(", contacts=").append(contacts);
        // loyaltyInfo may be null here. The no-argument constructor leaves it null.
        sb.append(", loyaltyInfo=").append(loyaltyInfo);
        sb.append(", guest=").append(guest);
        sb.append(", socialProfiles=").append(socialProfiles);
        sb.append(", documents=").append(documents);
        sb.append(", addresses=").append(addresses);
        sb.append(", expiryDate=").append(expiryDate);
        sb.append('}');
       
        return sb.toString();
	}
	
	// Currently stores nothing and always reports success.
	public boolean save(Database database){
		return true;
	}
	
	//--------------- Parcelable Interface Methods ---------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order here is the read order in the Parcel constructor. Adding, removing or
		// moving a field needs the same change in both places, or every later value is read from
		// the wrong position.
		dest.writeInt(id);
		dest.writeString(firstName);
		dest.writeString(suffix);
		dest.writeString(lastName);
		// Gender is written by name and read back with valueOf(String), so the name must still
		// match a constant when the parcel is read.
		dest.writeString(gender.name());
		dest.writeString(title);
		
		// A flag int comes before the optional date: 0 means no date follows, 1 means the time in
		// milliseconds follows as a long.
		if(dateOfBirth == null) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(1);
			dest.writeLong(dateOfBirth.getTime());
		}
		
		dest.writeString(pushId);
		dest.writeString(password);
		dest.writeString(externalId);
		dest.writeInt(countryId);
		
		dest.writeTypedList(contacts);
		// The acceptance map goes through Java serialization and is cast back on reading.
		dest.writeSerializable(acceptances);
		// Guest goes through _marshall so that null survives as -1.
		dest.writeInt(_marshall(guest));
		dest.writeTypedList(socialProfiles);
		dest.writeTypedList(documents);
		// writeParcelable also accepts a null loyalty object, which reads back as null.
		dest.writeParcelable(loyaltyInfo, flags);
		dest.writeTypedList(addresses);
		
		if(expiryDate == null) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(1);
			dest.writeLong(expiryDate.getTime());
		}
	}

	/**
	 * Android looks up this static field to rebuild instances; createFromParcel hands the parcel
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<mProfilePersonalInfo> CREATOR = new Parcelable.Creator<mProfilePersonalInfo>() {

		@Override
		public mProfilePersonalInfo createFromParcel(Parcel source) {
			return new mProfilePersonalInfo(source);
		}
		
		@Override
		public mProfilePersonalInfo[] newArray(int size) {
			return new mProfilePersonalInfo[size];
		}
		
	};
	
	//--------------- Constructors & Destructors ---------------
	public mProfilePersonalInfo() {
		// Delegates with gender UNKNOWN and every other value empty: 0 for the numbers and null
		// for the rest, including loyaltyInfo and all lists.
		this(0, null, null, null,  genderType.UNKNOWN, null, null, null, null, null, 0, null, null, null, null, null, null, null, null);
	}

	public mProfilePersonalInfo(int id, String firstName, String lastName,  genderType gender,
			String title, Date dateOfBirth, String pushId, String password, String externalId, int countryId,
			ArrayList<mProfileContactInfo> contacts, TypedMap<String, Boolean> acceptances, Boolean guest,
			ArrayList<mProfileSocialProfileInfo> socialProfiles, ArrayList<mProfileDocumentInfo> documents,
			mProfileLoyaltyInfo loyaltyInfo, ArrayList<mProfileAddressInfo> addresses, Date expiryDate) {
		
		// Passes an empty string as the suffix.
		this(id, firstName, "", lastName, gender, title, dateOfBirth, pushId, password, externalId, countryId, contacts, acceptances, guest, socialProfiles, documents, loyaltyInfo, addresses, expiryDate);
	}

	public mProfilePersonalInfo(int id, String firstName, String suffix, String lastName,  genderType gender,
			String title, Date dateOfBirth, String pushId, String password, String externalId, int countryId,
			ArrayList<mProfileContactInfo> contacts, TypedMap<String, Boolean> acceptances, Boolean guest,
			ArrayList<mProfileSocialProfileInfo> socialProfiles, ArrayList<mProfileDocumentInfo> documents,
			mProfileLoyaltyInfo loyaltyInfo, ArrayList<mProfileAddressInfo> addresses, Date expiryDate) {
		
		// All references are stored as given, so the lists and maps stay shared with the caller.
		this.id = id;
		this.firstName = firstName;
		this.suffix = suffix;
		this.lastName = lastName;
		this.gender = gender;
		this.title = title;
		this.dateOfBirth = dateOfBirth;
		this.pushId = pushId;
		this.password = password;
		this.externalId = externalId;
		this.countryId = countryId;
		this.contacts = contacts;
		this.acceptances = acceptances;
		this.guest = guest;
		this.socialProfiles = socialProfiles;
		this.documents = documents;
		this.loyaltyInfo = loyaltyInfo;
		this.addresses = addresses;
		this.expiryDate = expiryDate;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	public mProfilePersonalInfo(Parcel src) {
		this.id = src.readInt();
		this.firstName = src.readString();
		this.suffix = src.readString();
		this.lastName = src.readString();
		// Expects a constant name; valueOf(String) throws if the text matches none.
		this.gender = genderType.valueOf(src.readString());
		this.title = src.readString();
		
		// When the flag is 0 no long follows and the date stays null.
		if(src.readInt() == 1) {
			this.dateOfBirth = new Date(src.readLong());
		}
		
		this.pushId = src.readString();
		this.password = src.readString();
		this.externalId = src.readString();
		this.countryId = src.readInt();
		
		// The list fields have no initializers, so they are always null here and a new list is
		// created for readTypedList to fill.
		if(contacts == null) {
			contacts = new ArrayList<mProfileContactInfo>();
		}
		src.readTypedList(contacts, mProfileContactInfo.CREATOR);
		
		this.acceptances = (TypedMap<String, Boolean>) src.readSerializable();
		// Restores the three-state guest value, with -1 becoming null.
		this.guest = _unmarshall(src.readInt());
		
		if(this.socialProfiles == null) {
			this.socialProfiles = new ArrayList<mProfileSocialProfileInfo>();
		}
		src.readTypedList(this.socialProfiles, mProfileSocialProfileInfo.CREATOR);
		
		if(this.documents == null) {
			this.documents = new ArrayList<mProfileDocumentInfo>();
		}
		src.readTypedList(this.documents, mProfileDocumentInfo.CREATOR);
		// The loyalty class's loader is passed so its Parcelable can be found; a null written
		// earlier reads back as null.
		this.loyaltyInfo = src.readParcelable(mProfileLoyaltyInfo.class.getClassLoader());
		
		if(this.addresses == null) {
			this.addresses = new ArrayList<mProfileAddressInfo>();
		}
		src.readTypedList(this.addresses, mProfileAddressInfo.CREATOR);
		
		if(src.readInt() == 1) {
			this.expiryDate = new Date(src.readLong());
		}

	}
	
	

}
