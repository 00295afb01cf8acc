/*
 * Holds one traveler profile record and converts it between three forms: a TypedMap read by
 * produceInfo, a TypedMap built by toMap, and an Android Parcel written by writeToParcel and read
 * back by the Parcel constructor. produceInfo hands each nested contact and document entry to that
 * class's own produceInfo and builds social profiles directly, skipping entries that throw, and
 * uses -1 for missing integer ids. toMap drops ids equal to -1, nulls, empty lists and strings
 * shorter than two characters. The parcel writer and reader must keep the same field order, with
 * an int flag before each optional date and a three-way code for the nullable guest flag.
 */
package com.caltetia.mprofile.dao;

import app.util.Helpers;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.helpers.AppHelpers;

import java.sql.Date;
import java.util.ArrayList;

public class mProfileTravelerInfo implements Parcelable {
	public static final String _TAG = "com.caltetia.mprofile.dao.mProfileTravelerInfo";

	/**
	 * Maps carry gender as its ordinal and parcels carry it as its name, so reordering these
	 * constants changes what stored map values decode to.
	 */
	public enum genderType {UNKNOWN, MALE, FEMALE };


	/**
	 * Ids here start at 0, not the -1 "absent" value, so toMap on a default instance emits id,
	 * profileId and countryId as 0, along with gender 0.
	 */
	public mProfileTravelerInfo() {
		this(0, 0, null, null, genderType.UNKNOWN, null, null, null, 0, null, null, null, null, null, null);
	}

	/* Encodes a nullable Boolean as -1 (null), 1 (true) or 0 (false) */
	private int _marshall(Boolean _b) {
		int unset = -1;
		if (_b == null) return unset;
		if (_b) return 1;
		return 0;
	}

	/**
	 * Reverses _marshall; any code other than 1 or -1 decodes to false rather than failing.
	 */
	private Boolean _unmarshall(int value) {
		switch (value) {
			case 1:
				return true;
			case -1:
				return null;
			case 0:
			default:
				return false;
		}
	}

	/**
	 * Missing keys yield -1 for the integer ids, UNKNOWN for gender, null for the dates and the
	 * guest flag, and empty lists. Only per-entry parsing sits inside try blocks, so a "contacts",
	 * "documents" or "socialProfiles" value that is not an ArrayList throws out of this method.
	 */
	public static mProfileTravelerInfo produceInfo(TypedMap<String, Object> _noun) {

		ArrayList<Object> _preCheckContactsList;
		ArrayList<TypedMap<String, Object>> _preferences = new ArrayList<TypedMap<String, Object>>();
		new TypedMap<String, Object>();
		new TypedMap<String, Object>();
		genderType gt = genderType.UNKNOWN;
		ArrayList<Object> _preCheckDocumentsList;
		ArrayList<mProfileDocumentInfo> _documents = new ArrayList<mProfileDocumentInfo>();

		ArrayList<mProfileContactInfo> _contacts = new ArrayList<mProfileContactInfo>(); /* We'll put the contacts into this */
		if (_noun.containsKey("contacts")) {
			_preCheckContactsList = new ArrayList<Object>();
			_preCheckContactsList = (ArrayList<Object>) _noun.get("contacts");
			for (int idx = 0; idx < _preCheckContactsList.size(); idx++) {
				/* Parse each entry of the 'contacts' list into a contact object */
				try {
					System.out.println("contacts array: parsing \'mobile\'  " + idx + " as RecordMap");
					// An entry that is not a TypedMap, or whose parsing throws, is logged and
					// skipped, so the result can be shorter than the input list.
					TypedMap<String, Object> _contactObject = (TypedMap<String, Object>) _preCheckContactsList.get(idx);
					System.out.println("contacts array: Adding \'mobile\' to \'contacts\' ArrayList");
					_contacts.add(mProfileContactInfo.produceInfo(_contactObject));
				} catch (Exception x) {
					System.out.println("contacts array: could not parse \'contacts\'");
				}
				// This message is printed on the last index even when that entry failed to parse.
				if (idx == _preCheckContactsList.size() -1) {
					System.out.println("contacts array: Added all \'contact\' objects to \'contacts\' ArrayList");
				}
			}
		}
		if (_noun.containsKey("preferences")) {
			// The preferences list is kept by reference, and its element type is not checked here.
			_preferences = (ArrayList<TypedMap<String, Object>>) _noun.get("preferences");
		}

		// Absent "guest" stays null, which toMap and the parcel code both keep distinct from
		// false.
		Boolean _ac = (_noun.containsKey("guest")) ? _noun.getBoolean("guest") : null;

		if (_noun.containsKey("documents")) {
			_preCheckDocumentsList = new ArrayList<Object>();
			_preCheckDocumentsList = (ArrayList<Object>) _noun.get("documents");
			for (int _i = 0; _i < _preCheckDocumentsList.size(); _i++) {
				/* Parse each entry of the 'documents' list into a document object */
				try {
					System.out.println("DOCUMENT PROFILE: parsing \'document\' no. " + _i + " as RecordMap");
					TypedMap<String, Object> _document = (TypedMap<String, Object>) _preCheckDocumentsList.get(_i);
					System.out.println("DOCUMENT PROFILE: Adding \'document\' to \'documents\' ArrayList");
					_documents.add(mProfileDocumentInfo.produceInfo(_document));
				} catch (Exception x) {
					System.out.println("DOCUMENT PROFILE: could not parse \'document\'");
				}
				if (_i == _preCheckDocumentsList.size() -1) {
					System.out.println("DOCUMENT PROFILE: Added all \'document\' objects to \'documents\' ArrayList");
				}
			}
		}


			ArrayList <mProfileSocialProfileInfo> _socialProfiles = new ArrayList<mProfileSocialProfileInfo> ();

			if (_noun.containsKey("socialProfiles")) {
				ArrayList<Object> _preCheckProfilesList = (ArrayList<Object>) _noun.get("socialProfiles");
				for (int idx = 0; idx < _preCheckProfilesList.size(); idx++) {
					try {
						TypedMap<String, Object> _DomainEntityObject = (TypedMap<String, Object>) _preCheckProfilesList.get(idx);
						// The stored integer indexes the enum's values(). An out-of-range index
						// throws, lands in the catch below and drops only this profile.
						mProfileSocialProfileInfo.socialProfileType _sptype = mProfileSocialProfileInfo.socialProfileType.values()[_DomainEntityObject.getInteger("type").intValue()];
						String _socialId = _DomainEntityObject.getString("socialId");
						String _token = _DomainEntityObject.getString("token");

						_socialProfiles.add(new mProfileSocialProfileInfo(_sptype, _socialId, _token));
					} catch (Exception _ex) {
						Log.e(mProfileTravelerInfo._TAG, "produceInfo | socialProfiles: Unwrapping and adding content from socialProfiles failed with error: " + _ex);
					}
				}
		}


		int _id = _noun.containsKey("id") ? _noun.getInteger("id") : -1;
		int _profileId = _noun.containsKey("profileId") ? _noun.getInteger("profileId") : -1;
		String _firstName = _noun.getString("firstName");
		String _lastName = _noun.getString("lastName");
		String _title = _noun.getString("title");
		String _externalId = _noun.getString("externalId");
		int _countryId = _noun.containsKey("countryId") ? _noun.getInteger("countryId") : -1;
		// The gender ordinal indexes genderType.values(), so 2 gives FEMALE. An out-of-range value
		// such as 3 throws out of produceInfo, because this line is not inside a try block.
		genderType _gender = (_noun.containsKey("gender")) ? genderType.values()[_noun.getInteger("gender").intValue()] : gt;
		// toMap writes these dates back with java.sql.Date.toString, which gives the yyyy-mm-dd
		// form.
		Date _dob = _noun.containsKey("dob") ? Helpers.parseSqlDate(_noun.getString("dob")) : null;
		Date _expDate = _noun.containsKey("expiryDate") ? Helpers.parseSqlDate(_noun.getString("expiryDate")) : null;

		return new mProfileTravelerInfo(_id, _profileId, _firstName, _lastName, _gender, _title, _dob, _externalId, _countryId, _contacts, _preferences, _ac, _documents, _socialProfiles, _expDate);
	}

	public Boolean guest = null;
	public int id, profileId, countryId;
	public genderType gender;
	public String firstName, lastName, title, externalId;
	public Date dateOfBirth, expiryDate;
	public ArrayList<mProfileDocumentInfo> documents;
	public ArrayList<mProfileContactInfo> contacts;
	public ArrayList<TypedMap <String,Object>> preferences;
	private ArrayList <mProfileSocialProfileInfo> socialProfiles;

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

	public Boolean getGuest() {
		return guest;
	}

	public int getId() {
		return id;
	}

	public String getLastName() {
		return lastName;
	}

	public ArrayList<TypedMap<String, Object>> getPreferences() {
		return preferences;
	}

	public int getProfileId() {
		return profileId;
	}

	public ArrayList<mProfileSocialProfileInfo> getSocialProfiles() {
		return socialProfiles;
	}

	public String getTitle() {
		return title;
	}

	public void setContacts(ArrayList<mProfileContactInfo> contacts) {
		this.contacts = contacts;
	}

	public void setExpiry(Date exp) { expiryDate = exp; }

	public void setSocialProfiles(ArrayList<mProfileSocialProfileInfo> socialProfiles) {
		this.socialProfiles = socialProfiles;
	}

	/**
	 * Lists are assigned as given, not copied, so the caller and this instance share them.
	 */
	public mProfileTravelerInfo(int id, int profileId, String firstName, String lastName, genderType gender, String title, Date dateOfBirth, String externalId, int countryId, ArrayList<mProfileContactInfo> contacts, ArrayList<TypedMap<String,Object>> preferences, Boolean guest, ArrayList<mProfileDocumentInfo> documents, ArrayList<mProfileSocialProfileInfo> socialProfiles, Date expiryDate) {
		this.id = id; this.profileId = profileId; this.firstName = firstName; this.lastName = lastName; this.gender = gender; this.title = title; this.dateOfBirth = dateOfBirth; this.externalId = externalId; this.countryId = countryId;
		this.contacts = contacts;
		this.preferences = preferences;
		this.guest = guest;
		this.documents = documents;
		this.socialProfiles = socialProfiles;
		this.expiryDate = expiryDate;
	}

	/**
	 * Builds only the keys that carry a value, using the same key names produceInfo reads. For
	 * example, id -1, firstName "Al" and no contacts produce "firstName" and "gender" but no "id"
	 * and no "contacts".
	 */
	public TypedMap<String,Object> toMap() {
		TypedMap<String,Object> _profileObject = new TypedMap<String, Object> ();
		if (this.id != -1) {
			_profileObject.put("id", this.id);
		}
		if (this.profileId != -1) {
			_profileObject.put("profileId", this.profileId);
		}
		// The length check is greater than 1, so a one-character name such as "A" is dropped along
		// with the empty string.
		if (this.firstName != null && this.firstName.length() > 1) {
			_profileObject.put("firstName", this.firstName);
		}
		if (this.lastName != null && this.lastName.length() > 1) {
			_profileObject.put("lastName", this.lastName);
		}
		// Round-tripping through the name gives the same ordinal, so FEMALE becomes 2. A null
		// gender throws a NullPointerException here.
		_profileObject.put("gender", genderType.valueOf(this.gender.toString()).ordinal());
		if (this.title != null && this.title.length() > 1) {
			_profileObject.put("title", this.title);
		}
		if (this.dateOfBirth != null) {
			_profileObject.put("dob", this.dateOfBirth.toString());
		}
		if (this.externalId != null && this.externalId.length() >1) {
			_profileObject.put("externalId", this.externalId);
		}
		if (this.countryId != -1) {
			_profileObject.put("countryId", this.countryId);
		}
		// Each nested object converts itself, so the map holds plain TypedMaps rather than profile
		// objects.
		if (this.contacts != null && this.contacts.size() > 0) {
			ArrayList <TypedMap<String,Object>> _contacts = new ArrayList <TypedMap<String,Object>>();
			for (mProfileContactInfo _contact : this.contacts) {
				_contacts.add(_contact.toMap());
			}
			_profileObject.put("contacts", _contacts);
		}

		if (this.preferences != null && this.preferences.size() > 0) {
			// Preferences are already maps and are inserted as the same list object.
			_profileObject.put("preferences", this.preferences);
		}

		if (this.guest != null ) {
			_profileObject.put("guest", this.guest);
		}

		if (this.documents != null && this.documents.size() > 0) {
			ArrayList <TypedMap<String,Object>> _documents = new ArrayList <TypedMap<String,Object>>();
			for (mProfileDocumentInfo _document: this.documents) {
				_documents.add(_document.toMap());
			}
			_profileObject.put("documents", _documents);
		}

		if (this.socialProfiles != null && this.socialProfiles.size() > 0) {
			ArrayList <TypedMap<String,Object>> _socialProfiles = new ArrayList <TypedMap<String,Object>>();
			for (mProfileSocialProfileInfo _socialProfile : this.socialProfiles) {
				_socialProfiles.add(_socialProfile.toMap());
			}
			_profileObject.put("socialProfiles", _socialProfiles);
		}

		if (this.expiryDate != null ) {
			_profileObject.put("expiryDate", this.expiryDate.toString());

		}


		return _profileObject;
	}

	@Override
	public String toString() {
		StringBuffer _sb = new StringBuffer();
		_sb.append("id = " + id);
		_sb.append(", profileId = " + profileId);
		_sb.append(", first-name = " + firstName);
		_sb.append(", last-name = " + lastName);
		// gender.name() throws if gender is null, so toString also requires a gender.
		_sb.append(", gender = " + this.gender.name());
		_sb.append(", title = " + title);
		_sb.append(", dateOfBirth = " + dateOfBirth);
		_sb.append(", externalId = " + externalId);
		_sb.append(", countryId = " + countryId);
		_sb.append(", contacts = " + contacts);
		// The preferences list is printed under the label "acceptances".
		_sb.append(", acceptances = " + preferences);
		_sb.append(", guest = " + guest);
		_sb.append(", documents = " + documents);
		_sb.append(", socialProfiles=" + socialProfiles);
		_sb.append(", expiryDate = " + expiryDate);
		return _sb.toString();
	}

	public static final Parcelable.Creator<mProfileTravelerInfo> CREATOR = new Parcelable.Creator<mProfileTravelerInfo>() {
		public mProfileTravelerInfo createFromParcel(Parcel in) {
			return new mProfileTravelerInfo(in);
		}

		public mProfileTravelerInfo [] newArray(int size) {
			return new mProfileTravelerInfo [size];
		}
	};

    @Override
    public int describeContents() {
        return 0;
    }

	/* Persistence is not implemented here; always reports success */
	public boolean save(Database persistenceLayer) {
		return true;
	}

	/**
	 * The Parcel constructor reads fields in exactly this order. Adding, removing or reordering a
	 * write without the matching read shifts every later value.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.id);
		parcel.writeInt(this.profileId);
		parcel.writeString(this.firstName);
		parcel.writeString(this.lastName);
		parcel.writeString(this.gender.name());
		parcel.writeString(this.title);
		// A 0/1 flag goes first, so the reader knows whether a millisecond long follows.
		if (this.dateOfBirth == null) {
			parcel.writeInt(0);
		}
		else {
			parcel.writeInt(1);
			parcel.writeLong(this.dateOfBirth.getTime());
		}
		parcel.writeString(this.externalId);
		parcel.writeInt(this.countryId);
		parcel.writeTypedList(this.contacts);
		// writeSerializable requires every preference map and its values to be Serializable, or
		// writing fails.
		parcel.writeSerializable(this.preferences);
		// Encodes the nullable guest flag as -1, 1 or 0 through _marshall.
		parcel.writeInt(_marshall(this.guest));
		parcel.writeTypedList(this.documents);
		parcel.writeTypedList(this.socialProfiles);
		if (this.expiryDate == null) {
			parcel.writeInt(0);
		}
		else {
			parcel.writeInt(1);
			parcel.writeLong(this.expiryDate.getTime());
		}
		return;
	}


	/**
	 * Mirrors writeToParcel field by field.
	 */
	public mProfileTravelerInfo(Parcel in) {
		this.id = in.readInt();
		this.profileId = in.readInt();
		this.firstName = in.readString();
		this.lastName = in.readString();
		// Parcels store the gender by name, so valueOf depends on the constant names, not their
		// order.
		this.gender = genderType.valueOf(in.readString());
		this.title = in.readString();
		// A flag of 1 means a time in milliseconds follows. Any other value leaves dateOfBirth
		// null and reads nothing more for it.
		int _destinct = in.readInt();
		if (_destinct == 1) {
			this.dateOfBirth = new Date(in.readLong());
		}
		this.externalId = in.readString();
		this.countryId = in.readInt();
		// readTypedList fills an existing list, so each list is created just before it is read.
		this.contacts = new ArrayList<mProfileContactInfo>();
		in.readTypedList(this.contacts, mProfileContactInfo.CREATOR);
		this.preferences = (ArrayList<TypedMap<String, Object>>) in.readSerializable();
		this.guest = _unmarshall(in.readInt());
		this.documents = new ArrayList<mProfileDocumentInfo>();
		in.readTypedList(this.documents, mProfileDocumentInfo.CREATOR);
		this.socialProfiles = new ArrayList<mProfileSocialProfileInfo>();
		in.readTypedList(this.socialProfiles, mProfileSocialProfileInfo.CREATOR);
		// Same flag rule as dateOfBirth: only 1 is followed by a long.
		if (in.readInt() == 1) {
			this.expiryDate = new Date(in.readLong());
		}
	}


}
