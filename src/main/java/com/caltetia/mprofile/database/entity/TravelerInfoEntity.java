/*
 * Plain data holder for one traveler, with mostly public fields and matching getters and setters
 * that store and return values as given, without copying or checks. Its fields match the columns
 * of the TravelerInfoEntity table, where fullName is the primary key.
 */
package com.caltetia.mprofile.database.entity;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileDocumentInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;

import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Date;

/**
 * An entity class denoting a Traveler.
 */
public class TravelerInfoEntity {

    /**
     * Key of the table row, so it has to be non-null, and two travelers with equal full names
     * cannot be stored as separate rows.
     */
    public String fullName;
    public int countryId;
    public int profileId;
    public String firstName;
    public String middleName;
    public String lastName;
    public String title;
    /**
     * The table keeps this in an INTEGER column that is NOT NULL.
     */
    public Date dateOfBirth;
    public String externalId;
    public mProfileTravelerInfo.genderType gender;
    /**
     * preferences and contacts go to nullable TEXT columns, whereas documents below has a NOT NULL
     * TEXT column.
     */
    public ArrayList<TypedMap<String, Object>> preferences;
    public ArrayList<mProfileContactInfo> contacts;
    /**
     * Unlike the other fields it is private, so it is only reachable through getDocuments and
     * setDocuments.
     */
    private ArrayList<mProfileDocumentInfo> documents;
    /**
     * Required in the table but not its key, so several rows may share the same id.
     */
    public int id;
    /**
     * null means the guest status is unset; the table column for it accepts null.
     */
    public Boolean guest = null;

    public String getFullName() {
        return this.fullName;
    }
    public int getCountryId() {
        return this.countryId;
    }

    public int getProfileId() { return this.profileId; }

    public String getFirstName() {
        return this.firstName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public String getLastName(){
        return this.lastName;
    }

    public String getTitle(){
        return this.title;
    }

    public Date getDateOfBirth(){
        return this.dateOfBirth;
    }

    public String getExternalId(){
        return this.externalId;
    }

    public mProfileTravelerInfo.genderType getGender() { return this.gender; }

    public ArrayList<TypedMap<String, Object>> getPreferences(){
        return this.preferences;
    }

    public ArrayList<mProfileContactInfo> getContacts() { return this.contacts; }

    public ArrayList<mProfileDocumentInfo> getDocuments(){
        return this.documents;
    }

    public int getId(){
        return this.id;
    }

    public Boolean getGuest(){
        return this.guest;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCountryId(int countryId) { this.countryId = countryId; }

    public void setProfileId(int profileId) { this.profileId = profileId; }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName){
        this.lastName = lastName;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setDateOfBirth(Date dob){
        this.dateOfBirth = dob;
    }

    public void setExternalId(String externalId){
        this.externalId = externalId;
    }

    public void setGender(mProfileTravelerInfo.genderType gender) { this.gender = gender; }

    /**
     * The list reference itself is kept, so later changes the caller makes to that list show up
     * here too.
     */
    public void setPreferences(ArrayList<TypedMap<String, Object>> preferences){
        this.preferences = preferences;
    }

    public void setContacts(ArrayList<mProfileContactInfo> contacts) { this.contacts = contacts; }

    public void setDocuments(ArrayList<mProfileDocumentInfo> documents){
        this.documents = documents;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setGuest(Boolean isGuest) {
        this.guest = isGuest;
    }

}
