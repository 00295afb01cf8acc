/*
 * Copies every traveler value through the superclass constructor and adds one setter per field.
 * Each setter assigns the field as given, with no validation, and returns this so edits chain,
 * e.g. new cyraZoMutableTravelerInfo(t).setFirstName("A").setIsGuest(true). Mobile and email are
 * held as raw TypedMaps rather than as info objects. Dates are java.sql.Date, following the
 * import.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcelable;

import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;

import app.cyrazo.TypedMap;

import java.sql.Date;

public class cyraZoMutableTravelerInfo extends cyraZoTravelerInfo implements Parcelable 
{
public  cyraZoMutableTravelerInfo (cyraZoTravelerInfo travelerInfo)
{
  // Arguments must follow the superclass constructor's order exactly; several neighbours share a
  // type (first name, last name and title are all Strings), so a swap would still compile and
  // silently mix up fields.
  super (travelerInfo.getID (), travelerInfo.getProfileid (), travelerInfo.getFirstName (), 
      travelerInfo.getLastName (), travelerInfo.getTitle (), travelerInfo.getDob (), 
      travelerInfo.getContacts (), travelerInfo.getMobile (), travelerInfo.getEmail (), 
      travelerInfo.getGender (), travelerInfo.getDocuments (), travelerInfo.getPreferences (), 
      travelerInfo.getSeat (), travelerInfo.getPassenger (), travelerInfo.getExternalId (), 
      travelerInfo.getCountryId (), travelerInfo.getExternalPassengerId (), travelerInfo.getPassengerType (), 
      travelerInfo.getBookingClass (), travelerInfo.isCheckedIn (), travelerInfo.isGuest (), 
      travelerInfo.getNameNumber (), travelerInfo.getLoyaltyReferenceId ());
}

/**
 * Builds the same state from separate values, passed to the superclass constructor in the same
 * order as the copy constructor.
 */
public cyraZoMutableTravelerInfo (int _id, int _profileId, String _firstName, String _lastName, String _title,
    Date _dob, cyraZoContactInfo _contacts [ ], TypedMap < String, Object > _mobile,
    TypedMap < String, Object > _email, genderType _gender, cyraZoDocumentInfo _documents [ ],
    cyraZoTravelerPreferenceInfo _preferences [ ], cyraZoSeatDetailInfo _seat, cyraZoPassengerInfo _passenger,
    String _externalId, int _countryId, String _externalPassengerId, cyraZoPassengerInfo.TYPES _passengerType,
    String _bookingClass, boolean _isCheckedIn, boolean _isGuest, String _nameNumber, String _loyaltyReferenceId )
{
  super (_id, _profileId, _firstName, _lastName, _title, _dob, _contacts, _mobile, _email, _gender, _documents, 
      _preferences, _seat, _passenger, _externalId, _countryId, _externalPassengerId, _passengerType, _bookingClass, 
      _isCheckedIn, _isGuest, _nameNumber, _loyaltyReferenceId);
}

public cyraZoMutableTravelerInfo setBookingClass (String _bookingClass)
  {
    this._bookingClass = _bookingClass;
    return this;
  }
/**
 * The array reference is stored, so later changes the caller makes to the array elements show up
 * in this traveler; setDocuments and setPreferences behave the same.
 */
public cyraZoMutableTravelerInfo setContactInfo (cyraZoContactInfo _contacts [ ])
  {
    this._contacts = _contacts;
    return this;
  }
public cyraZoMutableTravelerInfo setCountryId (int _countryId)
  {
    this._countryId = _countryId;
    return this;
  }
public cyraZoMutableTravelerInfo setDob (Date _dob)
  {
    this._dob = _dob;
    return this;
  }
public cyraZoMutableTravelerInfo setDocuments (cyraZoDocumentInfo _documents [ ])
  {
    this._documents = _documents;
    return this;
  }
/**
 * The map is stored as given; its contents are not checked, and null is accepted.
 */
public cyraZoMutableTravelerInfo setEmail (TypedMap < String, Object > _email)
  {
    this._email = _email;
    return this;
  }
public cyraZoMutableTravelerInfo setExternalId (String _externalId)
  {
    this._externalId = _externalId;
    return this;
  }
public cyraZoMutableTravelerInfo setExternalPassengerId (String _externalPassengerId)
  {
    this._externalPassengerId = _externalPassengerId;
    return this;
  }
public cyraZoMutableTravelerInfo setFirstName (String _firstName)
  {
    this._firstName = _firstName;
    return this;
  }
public cyraZoMutableTravelerInfo setGender (genderType _gender)
  {
    this._gender = _gender;
    return this;
  }
public cyraZoMutableTravelerInfo setId (int _id)
  {
    this._id = _id;
    return this;
  }
/**
 * Writes the checked-in flag, the value that isCheckedIn reports on the copy source.
 */
public cyraZoMutableTravelerInfo setIsCheckIn (boolean _isCheckedIn)
  {
    this._isCheckedIn = _isCheckedIn;
    return this;
  }
public cyraZoMutableTravelerInfo setIsGuest (boolean _isGuest)
  {
    this._isGuest = _isGuest;
    return this;
  }
public cyraZoMutableTravelerInfo setLastName (String _lastName)
  {
    this._lastName = _lastName;
    return this;
  }
public cyraZoMutableTravelerInfo setLoyaltyReferenceId (String _loyaltyReferenceId)
  {
    this._loyaltyReferenceId = _loyaltyReferenceId;
    return this;
  }
public cyraZoMutableTravelerInfo setMobile (TypedMap < String, Object > _mobile)
  {
    this._mobile = _mobile;
    return this;
  }
public cyraZoMutableTravelerInfo setNameNumber (String _nameNumber)
  {
    this._nameNumber = _nameNumber;
    return this;
  }
public cyraZoMutableTravelerInfo setPassengerType (cyraZoPassengerInfo.TYPES _passengerType)
  {
    this._passengerType = _passengerType;
    return this;
  }
public cyraZoMutableTravelerInfo setPreferences (cyraZoTravelerPreferenceInfo _preferences [ ])
  {
    this._preferences = _preferences;
    return this;
  }
/**
 * The field being set is _profileid, with a lowercase i, unlike the parameter name.
 */
public cyraZoMutableTravelerInfo setProfileId (int _profileId)
  {
    this._profileid = _profileId;
    return this;
  }
/**
 * Replaces the title, the value read from getTitle when copying.
 */
public cyraZoMutableTravelerInfo setTitleName (String _title)
  {
    this._title = _title;
    return this;
  }
/**
 * Replaces the passenger object; the next setter does the same for the seat detail object.
 */
public cyraZoMutableTravelerInfo setmRetailPassenger (cyraZoPassengerInfo _passenger)
  {
    this._passenger = _passenger;
    return this;
  }
public cyraZoMutableTravelerInfo setmRetailSeatDetailInfo (cyraZoSeatDetailInfo _seat)
  {
    this._seat = _seat;
    return this;
  }
}
