/*
 * Realm record for one traveller's details as entered for a booking: title, names, birth date,
 * gender, contact data and document fields, plus the ids that place the traveller in a session and
 * a passenger slot. The fields fall into two groups. Fields with realmGet$/realmSet$ accessors are
 * reached by the typed methods through those accessors. id, index, sessionId, passengerType and
 * nationalIdentity have no accessors here and are read and written as plain fields. Several typed
 * methods are named differently from the field they touch, so the comments below pair them up.
 */
package com.torviro.defaultcon.model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.com_torviro_defaultcon_model_TravellerRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TravellerRealm extends RealmObject implements com_torviro_defaultcon_model_TravellerRealmRealmProxyInterface{

    /**
     * Only the context injection happens here. With no defaults, the strings and birthDate start
     * null and the ints start at 0.
     */
    public TravellerRealm() {
        // Managed proxies prepare their object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * middleName, passportNumber, seatClass, maxBags and loyaltyLevel have no typed wrappers, so
     * they are reached only through their realm accessors or the public fields.
     */
    public String middleName;
    public Date birthDate;
    public  String passportNumber;
    public  String title;
    public  String nationality;
    public  String firstName;
    public  String phone;
    public  String email;
    public  String lastName;
    public  int seatClass;
    public int maxBags;
    public int gender;
    public int loyaltyLevel;
    // Kept by TravellerRepository as TravellerInfoActivity passes them: the traveller id, the
    // passenger's tab index ("index"), passenger type (the "TripID" argument), the booking session
    // (the "ID" argument, queried as "sessionId"), the phone country label (the "nationalIdentity"
    // argument) and the membership number (the "nationality" argument).
    public int id;
    public String index;
    public int sessionId;
    public int passengerType;
    public String nationalIdentity;

    /**
     * These setters and getters assign the fields directly, with no realmSet$ or realmGet$ call,
     * because these fields have no realm accessors in this class.
     */
    public void setId(int id) { this.id = id; }
    public int getId() { return id; }
    public void setIndex(String index) { this.index = index; }
    public String getIndex() { return index; }
    /**
     * setTripId stores into passengerType and setUserId into sessionId. getPassengerType and
     * getUserId read them back.
     */
    public void setTripId(int passengerType) { this.passengerType = passengerType; }
    public int getPassengerType() { return passengerType; }
    public void setUserId(int sessionId) { this.sessionId = sessionId; }
    public int getUserId() { return sessionId; }
    /**
     * The country label goes into nationalIdentity and comes back from getCountry, not from the
     * nationality column.
     */
    public void setNationalIdentity(String countryLabel) { this.nationalIdentity = countryLabel; }
    public String getCountry() { return nationalIdentity; }
    /**
     * Writes the nationality column. There is no typed getter, so read it with
     * realmGet$nationality.
     */
    public void setNationality(String nationality) { realmSet$nationality(nationality); }
    public void setTitle(String title) { realmSet$title(title); }
    public String getTitle() { return realmGet$title(); }
    public void setFirstName(String firstName) { realmSet$firstName(firstName); }
    public String getFirstName() { return realmGet$firstName(); }
    public void setLastName(String lastName) { realmSet$lastName(lastName); }
    public String getLastName() { return realmGet$lastName(); }
    /**
     * setDob and getDateOfBirth share the birthDate column.
     */
    public void setDob(Date dob) { realmSet$birthDate(dob); }
    public Date getDateOfBirth() { return realmGet$birthDate(); }
    /**
     * Gender has no typed getter. realmGet$gender returns it.
     */
    public void setGender(int gender) { realmSet$gender(gender); }
    /**
     * setMobileNumber writes the phone column that getPhone reads.
     */
    public void setMobileNumber(String phone) { realmSet$phone(phone); }
    public String getPhone() { return realmGet$phone(); }
    public void setEmail(String email) { realmSet$email(email); }
    public String getEmail() { return realmGet$email(); }

    @Override
    public String realmGet$middleName() {
        return middleName;
    }

    @Override
    public void realmSet$birthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public void realmSet$passportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$nationality() {
        return nationality;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public Date realmGet$birthDate() {
        return birthDate;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    /**
     * Stores maxBags, which realmGet$maxBags() returns.
     */
    @Override
    public void realmSet$maxBags(int maxBags) {
        this.maxBags = maxBags;
    }

    /**
     * Stores loyaltyLevel, which realmGet$loyaltyLevel() returns.
     */
    @Override
    public void realmSet$loyaltyLevel(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    /**
     * Stores seatClass, which realmGet$seatClass() returns.
     */
    @Override
    public void realmSet$seatClass(int seatClass) {
        this.seatClass = seatClass;
    }

    @Override
    public void realmSet$nationality(String nationality) {
        this.nationality = nationality;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public int realmGet$seatClass() {
        return seatClass;
    }

    @Override
    public int realmGet$maxBags() {
        return maxBags;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$middleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public int realmGet$loyaltyLevel() {
        return loyaltyLevel;
    }

    @Override
    public String realmGet$passportNumber() {
        return passportNumber;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    /**
     * Stores gender, which realmGet$gender() returns.
     */
    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }
}
