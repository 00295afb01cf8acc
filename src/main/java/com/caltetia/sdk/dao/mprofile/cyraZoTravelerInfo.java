/*
 * Holds one traveler's profile and converts it between three forms. produceInfo reads a nested
 * TypedMap node, and toMap writes the same keys back under a "profile" entry. writeToParcel and
 * the private Parcel constructor carry it across Android Parcels, and both must handle the fields
 * in exactly the same order. Nested documents, preferences, contacts and addresses go to each
 * child type's own produceInfo or toMap. Keys missing from the node become defaults (-1 ids, null
 * strings, false flags, UNKNOWN enums), and toMap leaves those defaults out.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;

// Traveler profile, read from and written to a <profile> node.
public class cyraZoTravelerInfo implements Parcelable {
    /**
     * The ordinals are the wire values for "gender": 0 is UNKNOWN, 1 is MALE and 2 is FEMALE.
     * produceInfo indexes values() with the number, and toMap writes ordinal(). Reordering or
     * inserting constants would change what stored numbers mean.
     */
    public enum genderType { UNKNOWN,MALE,FEMALE };

    /**
     * Android calls this to rebuild instances from a Parcel. createFromParcel hands the parcel to
     * the private constructor, which reads fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<cyraZoTravelerInfo> CREATOR = new Parcelable.Creator<cyraZoTravelerInfo>() {
        public cyraZoTravelerInfo createFromParcel(Parcel in) {
            return new cyraZoTravelerInfo(in);
        }

        // Gives an empty typed array of the requested size, as the Parcelable.Creator contract
        // requires for array unparceling.
        public cyraZoTravelerInfo[] newArray(int size) {
            return new cyraZoTravelerInfo[size];
        }
    };

    public static final String _TAG = cyraZoTravelerInfo.class.getName();

    /**
     * Builds a traveler from one profile node. Optional keys are checked with containsKey before
     * they are read, and each absent key falls back to a default. Keys starting with "@" are read
     * as attribute-style entries, and the others as child elements. The four list sections always
     * end up as arrays, possibly empty and never null. The seat, passenger and rules children are
     * delegated to their own types' produceInfo.
     */
    public static cyraZoTravelerInfo produceInfo(TypedMap<String, Object> $node) {

        // UNKNOWN stays in place when "gender" is missing, null or prints as empty text.
        genderType agendertype = genderType.UNKNOWN;

        // The value is used as an ordinal. For example, 2 selects FEMALE. A number outside 0..2
        // throws ArrayIndexOutOfBoundsException rather than falling back to UNKNOWN.
        if ($node.containsKey("gender") && $node.get("gender") != null && $node.get("gender").toString().length() > 0) {
            agendertype = genderType.values()[$node.getInteger("gender")];
        }

        // The date of birth stays null unless "dob" holds non-empty text, which the helper turns
        // into a java.sql.Date.
        Date adatetime = null;
        if ($node.containsKey("dob") && $node.get("dob") != null && $node.get("dob").toString().length() > 0) {
            adatetime = Helpers.parseSqlDate($node.getString("dob"));
        }

        // The value under "documents" must be a map. Its "document" entry is turned into a list of
        // maps by the helper, and each map becomes one cyraZoDocumentInfo, in order.
        ArrayList<cyraZoDocumentInfo> adocumentList = new ArrayList<cyraZoDocumentInfo>();
        if ($node.containsKey("documents") ) {
            for (TypedMap<String, Object> anode : Helpers.toJsonObjectList(((TypedMap<String, Object>)$node.get("documents")).get("document"))) {
                adocumentList.add(cyraZoDocumentInfo.produceInfo(anode));
            }
        }

        // Preferences follow the same two-level shape as documents, with a "preferences" map
        // holding a "preference" entry.
        ArrayList<cyraZoTravelerPreferenceInfo> apreferenceList = new ArrayList<cyraZoTravelerPreferenceInfo>();
        if ($node.containsKey("preferences")) {
            for (TypedMap<String, Object> anode : Helpers.toJsonObjectList(((TypedMap<String, Object>)$node.get("preferences")).get("preference"))) {
                apreferenceList.add(cyraZoTravelerPreferenceInfo.produceInfo(anode));
            }
        }

        String sexternalpassengerid = null;
        if ($node.containsKey("@external-passenger-id")) {
            sexternalpassengerid = $node.getString("@external-passenger-id");
        }

        // The passenger type stays UNKNOWN unless "@passenger-id" is present.
        cyraZoPassengerInfo.TYPES apassengertype = cyraZoPassengerInfo.TYPES.UNKNOWN;
        if ($node.containsKey("@passenger-id")) {
            // The attribute is read as text, parsed, and used as an index into TYPES.values(). For
            // example, "2" selects the third constant. Non-numeric text throws
            // NumberFormatException, and an out-of-range number throws
            // ArrayIndexOutOfBoundsException.
            apassengertype = cyraZoPassengerInfo.TYPES.values()[Integer.parseInt($node.getString("@passenger-id"))];
        }

        String snbookingclass = null;
        if ($node.containsKey("@booking-class")) {
            snbookingclass = $node.getString("@booking-class");
        }

        // Contacts use the "contacts" to "contact" nesting. Each element map is parsed by
        // cyraZoContactInfo.produceInfo.
        ArrayList<cyraZoContactInfo> acontactList = new ArrayList<cyraZoContactInfo>();
        if ($node.containsKey("contacts")) {
            for (TypedMap<String, Object> anode : Helpers.toJsonObjectList(((TypedMap<String, Object>)$node.get("contacts")).get("contact"))) {
                acontactList.add(cyraZoContactInfo.produceInfo(anode));
            }
        }

        // Addresses use the "addresses" to "address" nesting. The resulting array is passed as the
        // constructor's final argument.
        ArrayList<cyraZoAddressInfo> aAddressList = new ArrayList<cyraZoAddressInfo>();
        if ($node.containsKey("addresses")) {
            for (TypedMap<String, Object> anode : Helpers.toJsonObjectList(((TypedMap<String, Object>)$node.get("addresses")).get("address"))) {
                aAddressList.add(cyraZoAddressInfo.produceInfo(anode));
            }
        }

        // Email may arrive either as plain text or as a map. Both forms are normalized to a map so
        // that _email has a single type.
        TypedMap<String, Object> aemailmap = null;
        if ($node.containsKey("email")) {
            // Plain text is wrapped in a new map whose only entry has an empty key and holds the
            // text.
            if ($node.get("email") instanceof String) {
                aemailmap = new TypedMap<String, Object>();
                aemailmap.put("",$node.getString("email"));
            } else {
                // The node's own map object is kept, not a copy, so later changes to _email also
                // appear in the input node.
                aemailmap = (TypedMap<String, Object>)$node.get("email");
                if (((TypedMap<String, Object>)$node.get("email")).getString("@referenceid")!=null) {
                    aemailmap.put("@referenceid", ((TypedMap<String, Object>)$node.get("email")).getString("@referenceid"));
                }
            }
        }

        // Mobile follows the same text-or-map normalization as email.
        TypedMap<String, Object> amobilemap = null;
        if ($node.containsKey("mobile")) {
            if ($node.get("mobile") instanceof String) {
                amobilemap = new TypedMap<String, Object>();
                amobilemap.put("",$node.getString("mobile"));
            } else {
                // As with email, this is the node's own map, so the country default set below is
                // written into the input node as well.
                amobilemap = (TypedMap<String, Object>)$node.get("mobile");
                // A missing, null or empty "@country-id" is replaced with the integer 0, so
                // readers of the mobile map always find a country id entry.
                if (
                        amobilemap.get("@country-id")==null
                                ||
                                (amobilemap.getString("@country-id").equalsIgnoreCase(""))
                        ) {
                    CountryConfig.COUNTRIES acountry = CountryConfig.COUNTRIES.SYSTEM;
                    amobilemap.put("@country-id", 0);
                }
                if (((TypedMap<String, Object>)$node.get("mobile")).getString("@referenceid")!=null) {
                    amobilemap.put("@referenceid", ((TypedMap<String, Object>)$node.get("mobile")).getString("@referenceid"));
                }
            }
        }

        // Both optional strings here stay null when their attribute is absent.
        String snamenumber = null;
        if ($node.containsKey("@name-number")) {
            snamenumber = $node.getString("@name-number");
        }

        String sloyaltyreferenceid = null;
        if ($node.containsKey("@loyalty-reference-id")) {
            sloyaltyreferenceid = $node.getString("@loyalty-reference-id");
        }

        // Rules are parsed only when a "rules" map is present and otherwise stay null. They reach
        // the object only through the longer constructor.
        cyraZoProfileRulesInfo arules = null;
        if ($node.containsKey("rules")) {
            arules = cyraZoProfileRulesInfo.produceInfo((TypedMap<String, Object>)($node.get("rules")));
        }

        // Numeric ids and "countryId" default to -1, "@checked-in" and "@guest" default to false,
        // and the absent children "seat" and "passenger" default to null. The argument order must
        // match the longer constructor's parameter order exactly. Several neighbouring parameters
        // share a type, so a swap would still compile.
        return new cyraZoTravelerInfo(
                $node.containsKey("@id")                        ? $node.getInteger("@id")   : -1
                , $node.containsKey("@profile-id")                        ? $node.getInteger("@profile-id")   : -1
                , $node.containsKey("first-name")                        ? $node.getString("first-name")   : null
                , $node.containsKey("last-name")                        ? $node.getString("last-name")   : null
                , $node.containsKey("title")                        ? $node.getString("title")   : null

                , adatetime

                ,  acontactList.toArray(new cyraZoContactInfo[acontactList.size()])

                , !($node.containsKey("mobile"))?null                       :amobilemap
                        , !($node.containsKey("email"))?null                       :aemailmap

                        ,	agendertype

                        ,   adocumentList.toArray(new cyraZoDocumentInfo[adocumentList.size()])

                        ,  apreferenceList.toArray(new cyraZoTravelerPreferenceInfo[apreferenceList.size()])

                        , !($node.containsKey("seat"))                        ? null   : cyraZoSeatDetailInfo.produceInfo((TypedMap<String,Object>)$node.get("seat"))
                        , !($node.containsKey("passenger"))                        ? null   : cyraZoPassengerInfo.produceInfo((TypedMap<String,Object>)$node.get("passenger"))

                        , !($node.containsKey("@external-id"))                        ? null   : $node.getString("@external-id")

                        , !($node.containsKey("countryId"))                        ? -1   : $node.getInteger("countryId")

                        ,sexternalpassengerid
                , apassengertype
                , snbookingclass

                , !($node.containsKey("@checked-in"))                        ? false   : $node.getBoolean("@checked-in")
                        , !($node.containsKey("@guest"))                        ? false   : $node.getBoolean("@guest")
                        , !($node.containsKey("@name-number"))                        ? null   : $node.getString("@name-number")

                        , !($node.containsKey("@loyalty-reference-id"))                        ? null   : sloyaltyreferenceid
                        , arules
                        ,  aAddressList.toArray(new cyraZoAddressInfo[aAddressList.size()])
        );
    }

    /**
     * Compares the ids, names, title, name number, gender, the four arrays, seat, passenger, the
     * external and loyalty ids, country id, booking class and passenger type. hashCode combines
     * the same set, so equal objects hash equally.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoTravelerInfo))
            return false;
        cyraZoTravelerInfo other = (cyraZoTravelerInfo) obj;

        // Primitive ints and enums are compared with !=. Enum constants are singletons, so
        // identity is the same as equality for them.
        if (this._id != other._id)
            return false;

        if (this._profileid != other._profileid)
            return false;

        // Each nullable field is unequal only when the references differ and either this side is
        // null or equals() fails. Two nulls therefore count as equal.
        if (this._title != other._title && (this._title == null || !this._title.equals(other._title)))
            return false;

        if (this._nameNumber != other._nameNumber && (this._nameNumber == null || !this._nameNumber.equals(other._nameNumber))) {
            return false;
        }

        if (this._firstName != other._firstName && (this._firstName == null || !this._firstName.equals(other._firstName))) {
            return false;
        }

        if (this._lastName != other._lastName && (this._lastName == null || !this._lastName.equals(other._lastName))) {
            return false;
        }

        // Arrays.equals compares element by element using each element's equals(). It treats two
        // null arrays as equal and a null array as different from an empty one.
        if (!Arrays.equals(this._contacts, other._contacts)) {
            return false;
        }

        if (this._gender != other._gender) {
            return false;
        }

        if (!Arrays.equals(this._documents, other._documents)) {
            return false;
        }

        if (!Arrays.equals(this._preferences, other._preferences)) {
            return false;
        }

        if (this._seat != other._seat && (this._seat == null || !this._seat.equals(other._seat))) {
            return false;
        }

        if (this._passenger != other._passenger && (this._passenger == null || !this._passenger.equals(other._passenger))) {
            return false;
        }

        if (this._externalId != other._externalId && (this._externalId == null || !this._externalId.equals(other._externalId))) {
            return false;
        }

        if (this._loyaltyReferenceId != other._loyaltyReferenceId && (this._loyaltyReferenceId == null || !this._loyaltyReferenceId.equals(other._loyaltyReferenceId))) {
            return false;
        }

        if (this._countryId != other._countryId) {
            return false;
        }

        if (this._externalPassengerId!= other._externalPassengerId && (this._externalPassengerId == null || !this._externalPassengerId.equals(other._externalPassengerId))) {
            return false;
        }

        if (this._bookingClass!= other._bookingClass && (this._bookingClass == null || !this._bookingClass.equals(other._bookingClass))) {
            return false;
        }

        if (this._passengerType != other._passengerType) {
            return false;
        }

        if (!Arrays.equals(this._addresses, other._addresses)) {
            return false;
        }
        // Every compared field matched.
        return true;
    }


    /**
     * Each array getter returns the stored array itself, so writing into it changes this object.
     */
    public cyraZoAddressInfo[] getAddresses() {
        return _addresses;
    }

    public String getBookingClass() {
        return _bookingClass;
    }

    public cyraZoContactInfo[] getContacts() {
        return _contacts;
    }

    public int getCountryId() {
        return _countryId;
    }

    public Date getDob() {
        return _dob;
    }

    public cyraZoDocumentInfo[] getDocuments() {
        return _documents;
    }

    /**
     * The returned map is the one built by produceInfo or passed to the constructor, either the
     * wrapped-text form or the node's own map.
     */
    public TypedMap<String, Object> getEmail() {
        return _email;
    }

    public String getExternalId() {
        return _externalId;
    }

    public String getExternalPassengerId() {
        return _externalPassengerId;
    }
    public String getFirstName() {
        return _firstName;
    }

    public genderType getGender() {
        return _gender;
    }

    public int getID() {
        return _id;
    }

    public String getLastName() {
        return _lastName;
    }

    public String getLoyaltyReferenceId() {
        return _loyaltyReferenceId;
    }

    public TypedMap<String, Object> getMobile() {
        return _mobile;
    }

    public String getNameNumber() {
        return _nameNumber;
    }

    public cyraZoPassengerInfo getPassenger() {
        return _passenger;
    }

    public cyraZoPassengerInfo.TYPES getPassengerType() {
        return _passengerType;
    }

    public cyraZoTravelerPreferenceInfo[] getPreferences() {
        return _preferences;
    }
    public int getProfileid() {
        return _profileid;
    }
    public cyraZoProfileRulesInfo getRules() {
        return this.rules;
    }
    public cyraZoSeatDetailInfo getSeat() {
        return _seat;
    }
    public String getTitle() {
        return _title;
    }

    /**
     * Uses the usual 31-multiplier fold, and int overflow simply wraps. For example, with _id 5
     * and _profileid 7, result goes from 1 to 31*1+5 = 36, then to 36*31+7 = 1123, and so on. Null
     * fields contribute 0, and arrays contribute Arrays.hashCode of their elements.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _id;
        result = prime * result + _profileid;

        result = prime * result + (_title == null ? 0 : _title.hashCode());
        result = prime * result + (_firstName == null ? 0 : _firstName.hashCode());
        result = prime * result + (_lastName == null ? 0 : _lastName.hashCode());
        result = prime * result + (_nameNumber == null ? 0 : _nameNumber.hashCode());
        result = prime * result + Arrays.hashCode(_contacts);

        result = prime * result + (_gender == null ? 0 : _gender.hashCode());
        result = prime * result + Arrays.hashCode(_documents);
        result = prime * result + Arrays.hashCode(_preferences);
        result = prime * result + (_seat == null ? 0 : _seat.hashCode());
        result = prime * result + (_passenger == null ? 0 : _passenger.hashCode());
        result = prime * result + (_externalId == null ? 0 : _externalId.hashCode());
        result = prime * result + (_loyaltyReferenceId == null ? 0 : _loyaltyReferenceId.hashCode());
        result = prime * result + _countryId;
        result = prime * result + (_externalPassengerId == null ? 0 : _externalPassengerId.hashCode());
        result = prime * result + (_bookingClass == null ? 0 : _bookingClass.hashCode());
        result = prime * result + (_passengerType == null ? 0 : _passengerType.hashCode());
        result = prime * result + Arrays.hashCode(_addresses);
        return result;
    }

    public boolean isCheckedIn() {
        return _isCheckedIn;
    }

    public boolean isGuest() {
        return _isGuest;
    }

    /**
     * Rebuilds the node shape that produceInfo reads, as an outer map whose "profile" map holds
     * every entry. Defaults are skipped, so an object parsed from a sparse node gives back a
     * sparse node. The gender and passenger type are written as ordinals, matching how produceInfo
     * reads them.
     */
    public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> amain = new TypedMap<String, Object>();

        // The "profile" map is created first because every later put is made into it through
        // amain.get("profile").
        AppHelpers.putNewMap(amain,"profile");

        if (this._externalPassengerId!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@external-passenger-id",this._externalPassengerId);
        }

        // Writes the passenger type as its ordinal only when it is not UNKNOWN. produceInfo parses
        // that number back into the same constant.
        if (this._passengerType!=cyraZoPassengerInfo.TYPES.UNKNOWN) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@passenger-id",this._passengerType.ordinal());
        }

        if (this._bookingClass!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@booking-class",this._bookingClass);
        }

        // The flags are written only when true. On reading, an absent flag defaults to false, so
        // the value survives either way.
        if (this._isCheckedIn!=false) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@checked-in",this._isCheckedIn);
        }

        if (this._isGuest!=false) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@guest",this._isGuest);
        }

        if (this._nameNumber!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@name-number",this._nameNumber);
        }

        if (this._externalId!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@external-id",this._externalId);
        }

        // The -1 default, which produceInfo gives an absent "countryId", is not written.
        if (this._countryId!=-1) {
            ((TypedMap<String,Object>)amain.get("profile")).put("countryId",this._countryId);
        }

        if (this._loyaltyReferenceId!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@loyalty-reference-id",this._loyaltyReferenceId);
        }

        // Only positive ids are written. The -1 default and also 0 are left out, so an id of 0
        // reads back as -1 through produceInfo.
        if (this._id>0) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@id",this._id);
        }

        if (this._profileid>0) {
            ((TypedMap<String,Object>)amain.get("profile")).put("@profile-id",this._profileid);
        }

        if (this._title!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("title", this._title);
        }

        if (this._firstName!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("first-name", this._firstName);
        }

        if (this._lastName!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("last-name", this._lastName);
        }

        // Gender goes out as its ordinal whenever it is non-null, including 0 for UNKNOWN.
        if (this._gender!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("gender", this._gender.ordinal());
        }

        if (this._dob!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("dob", this._dob);
        }

        // The stored mobile and email maps are inserted as they are, not copied, so the output
        // shares them with this object.
        if (this._mobile!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("mobile", this._mobile);
        }

        if (this._email!=null) {
            ((TypedMap<String,Object>)amain.get("profile")).put("email",this._email);
        }

        // Contacts are written only when the array is non-empty. An empty array produces no
        // "contacts" key at all.
        if (this._contacts!=null && this._contacts.length > 0) {
            TypedMap<String, Object>adatamap = (TypedMap<String,Object>)amain.get("profile");
            // After the helper call, the "contacts" map is taken from the map it returned. A fresh
            // "contact" list inside it then receives the entries.
            adatamap = (TypedMap<String, Object>)AppHelpers.putNewMapAndGet(adatamap, "contacts", amain, "profile");

            adatamap = ((TypedMap<String,Object>)adatamap.get("contacts"));

            adatamap.put("contact", new ArrayList<Object>());

            // Each child's toMap wraps its data under "contact". That inner map is unwrapped so
            // the list holds plain contact maps, the shape produceInfo iterates. Null elements are
            // skipped.
            for (cyraZoContactInfo acontactinfo : this._contacts) {
                if (acontactinfo!=null) {
                    ((ArrayList<Object>)adatamap.get("contact")).add((TypedMap<String,Object>)acontactinfo.toMap().get("contact"));
                }
            }
        }

        // Preferences use the same build pattern as contacts, producing "preferences", then
        // "preference", then a list of each preference's unwrapped map.
        if (this._preferences!=null && this._preferences.length > 0) {
            ArrayList<Object> apreferenceList = new ArrayList<Object>();

            TypedMap<String, Object>adatamap = (TypedMap<String,Object>)amain.get("profile");
            adatamap = (TypedMap<String, Object>)AppHelpers.putNewMapAndGet(adatamap, "preferences", amain, "profile");

            adatamap = ((TypedMap<String,Object>)adatamap.get("preferences"));

            adatamap.put("preference", new ArrayList<Object>());

            for (cyraZoTravelerPreferenceInfo apreferenceinfo : this._preferences) {
                if (apreferenceinfo!=null) {
                    ((ArrayList<Object>)adatamap.get("preference")).add((TypedMap<String,Object>)apreferenceinfo.toMap().get("preference"));
                }
            }
        }

        // Documents use the same pattern, with "documents" holding a "document" list and null
        // elements skipped.
        if (this._documents!=null && this._documents.length > 0) {

            TypedMap<String, Object>adatamap = (TypedMap<String,Object>)amain.get("profile");
            adatamap = (TypedMap<String, Object>)AppHelpers.putNewMapAndGet(adatamap, "documents", amain, "profile");

            adatamap = ((TypedMap<String,Object>)adatamap.get("documents"));

            adatamap.put("document", new ArrayList<Object>());

            for (cyraZoDocumentInfo adocumentinfo : this._documents) {
                if (adocumentinfo!=null) {
                    ((ArrayList<Object>)adatamap.get("document")).add((TypedMap<String,Object>)adocumentinfo.toMap().get("document"));
                }
            }
        }

        // Addresses use the same pattern, with "addresses" holding an "address" list. Each
        // element's own map is unwrapped from its "address" entry.
        if (this._addresses!=null && this._addresses.length > 0) {

            TypedMap<String, Object>adatamap = (TypedMap<String,Object>)amain.get("profile");
            adatamap = (TypedMap<String, Object>)AppHelpers.putNewMapAndGet(adatamap, "addresses", amain, "profile");

            adatamap = ((TypedMap<String,Object>)adatamap.get("addresses"));

            adatamap.put("address", new ArrayList<Object>());

            for (cyraZoAddressInfo aaddressinfo : this._addresses) {
                ((ArrayList<Object>)adatamap.get("address")).add((TypedMap<String,Object>)aaddressinfo.toMap().get("address"));
            }
        }

        // The outer map is returned, not the inner one, so callers get a single "profile" entry
        // containing everything.
        return amain;
    }

    /**
     * Builds a readable one-line dump. The AppHelpers builders write the ids, names, flags and
     * contact fields, then each non-null array is listed as bracketed "( element )" groups, and
     * the remaining ids and types follow.
     */
    @Override
    public String toString() {
        StringBuffer abuffer =new StringBuffer();

        // The nested helper calls run from the innermost outward, so the pieces appear in reading
        // order: id, profile id, first and last name, then checked-in.
        abuffer.append(AppHelpers.appendPairToBuffer(AppHelpers.appendPairToBuffer(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), this._id, abuffer, "profile-id = "), this._profileid, abuffer, ", first name = ("), this._firstName, ")",  abuffer, ", last name = ("), this._lastName, ")",  abuffer,  ", checked-in = (").append(this._isCheckedIn).append(")").toString());
        abuffer.append(AppHelpers.appendPairToBuffer(new StringBuilder().append(", name-number = ("), this._nameNumber, ")",  abuffer, ", email = (").append(this._email).append(")").toString());
        abuffer.append(", mobile = (" + this._mobile + ")");

        // A null array is left out of the text entirely, while an empty one prints as empty
        // brackets.
        if (this._contacts!=null) {
            abuffer.append(", _contacts = [");
            for (cyraZoContactInfo aelem: this._contacts) {
                abuffer.append("( "+aelem+") ");
            }
            abuffer.append("]");
        }


        abuffer.append(AppHelpers.newBuilder(", gender = (").append(this._gender.name()).append(")").toString());


        if (this._documents!=null) {
            abuffer.append(", documents = [");
            for (cyraZoDocumentInfo aelem: this._documents) {
                abuffer.append("( "+aelem+") ");
            }
            abuffer.append("]");
        }

        if (this._preferences!=null) {
            abuffer.append(", preferences = [");
            for (cyraZoTravelerPreferenceInfo aelem: this._preferences) {
                abuffer.append("( "+aelem+") ");
            }
            abuffer.append("]");
        }

        if (this._addresses!=null) {
            abuffer.append(", addresses = [");
            for (cyraZoAddressInfo aelem: this._addresses) {
                abuffer.append("( "+aelem+") ");
            }
            abuffer.append("]");
        }

        // A null seat or passenger prints as "null" inside the parentheses.
        abuffer.append(AppHelpers.newBuilder(", seat = (").append(this._seat).append(")").toString());
        abuffer.append(", passenger = (" + this._passenger + ")");

        abuffer.append(AppHelpers.appendPairToBuffer(AppHelpers.appendPairToBuffer(new StringBuilder().append(", externalId = ("), this._externalId, ")",  abuffer, ", loyaltyReferenceId = ("), this._loyaltyReferenceId, ")",  abuffer, ", countryId = (").append(this._countryId).append(")").toString());
        abuffer.append(AppHelpers.appendPairToBuffer(AppHelpers.appendPairToBuffer(new StringBuilder().append(", externalPasssengerId = ("), this._externalPassengerId, ")",  abuffer, ", bookingClass = ("), this._bookingClass, ")",  abuffer, ", passengerType = (").append(this._passengerType).append(")").toString());

        return abuffer.toString();
    }

    /**
     * Returns 0 to report that the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later field.
     */
    public void writeToParcel(Parcel out, int flags) {

        // The two ids come first as raw ints, so the -1 defaults travel unchanged.
        out.writeInt(this._id);
        out.writeInt(this._profileid);
        out.writeString(this._firstName);
        out.writeString(this._lastName);
        out.writeString(this._nameNumber);
        out.writeString(this._title);
        // Enums travel by name(), not ordinal, and are read back with valueOf. They therefore
        // survive reordering of the constants, but not renaming.
        out.writeString(this._gender.name());
        // The mobile and email maps go through Java serialization, so their contents must be
        // serializable.
        out.writeSerializable(this._mobile);
        out.writeSerializable(this._email);

        // Each list is preceded by its length, or -1 when the array is null.
        out.writeInt(this._documents!=null ? this._documents.length : -1);
        if (this._documents!=null) {
            for (cyraZoDocumentInfo aelem: this._documents) {
                out.writeParcelable(aelem, flags);
            }
        }
        out.writeInt(this._contacts!=null ? this._contacts.length : -1);
        if (this._contacts!=null) {
            for (cyraZoContactInfo aelem: this._contacts) {
                out.writeParcelable(aelem, flags);
            }
        }

        out.writeInt(this._preferences!=null ? this._preferences.length : -1);
        if (this._preferences!=null) {
            for (cyraZoTravelerPreferenceInfo aelem: this._preferences) {
                out.writeParcelable(aelem, flags);
            }
        }


        out.writeInt(this._addresses!=null ? this._addresses.length : -1);
        if (this._addresses!=null) {
            for (cyraZoAddressInfo aelem: this._addresses) {
                out.writeParcelable(aelem, flags);
            }
        }

        // The seat and passenger are written as nullable Parcelables, after the four arrays and
        // before the trailing strings.
        out.writeParcelable(this._seat, flags);
        out.writeParcelable(this._passenger, flags);
        out.writeString(this._externalId);
        out.writeString(this._loyaltyReferenceId);
        out.writeInt(this._countryId);
        out.writeString(this._externalPassengerId);
        out.writeString(this._bookingClass);
        // The passenger type is the last value written and must also be the last value read.
        out.writeString(this._passengerType.name());

    }

    /**
     * Stores every argument by reference, so the arrays and maps stay shared with the caller.
     * rules and _addresses are not touched here and stay null unless the longer constructor sets
     * them.
     */
    public cyraZoTravelerInfo(int id, int profileid
            , String firstName
            , String lastName
            , String title
            , Date dob

            , cyraZoContactInfo[] contacts

            , TypedMap<String, Object> mobile
            , TypedMap<String, Object> email

            , genderType gender

            , cyraZoDocumentInfo[] documents

            , cyraZoTravelerPreferenceInfo[] preferences

            , cyraZoSeatDetailInfo _seat
            , cyraZoPassengerInfo _passenger
            , String externalId
            , int countryId
            , String externalPassengerId

            , cyraZoPassengerInfo.TYPES passengerType
            , String bookingClass

            , boolean isCheckedIn
            , boolean _isGuest
            , String nameNumber
            , String loyaltyReferenceId
    ) {

        // The ids are kept as given. produceInfo passes -1 for missing ones.
        this._id = id;
        this._profileid = profileid;

        this._firstName = firstName;

        this._lastName = lastName;
        this._title = title;
        this._dob = dob;

        // The contacts array and the mobile and email maps are assigned directly, with no copy.
        this._contacts = contacts;
        this._mobile = mobile;
        this._email = email;

        this._gender  = gender;

        this._documents  = documents;

        this._preferences  = preferences;

        this._seat = _seat;
        this._passenger = _passenger;
        this._externalId = externalId;
        this._countryId = countryId;
        this._externalPassengerId = externalPassengerId;
        this._passengerType = passengerType;
        this._bookingClass = bookingClass;

        this._isCheckedIn = isCheckedIn;
        this._isGuest = _isGuest;
        this._nameNumber = nameNumber;
        this._loyaltyReferenceId = loyaltyReferenceId;
    }

    /**
     * Does everything the shorter constructor does, then also sets the profile rules and the
     * address array. produceInfo always goes through this one.
     */
    public cyraZoTravelerInfo(int id, int profileid
            , String firstName
            , String lastName
            , String title
            , Date dob

            , cyraZoContactInfo[] contacts

            , TypedMap<String, Object> mobile
            , TypedMap<String, Object> email

            , genderType gender

            , cyraZoDocumentInfo[] documents

            , cyraZoTravelerPreferenceInfo[] preferences

            , cyraZoSeatDetailInfo _seat
            , cyraZoPassengerInfo _passenger
            , String externalId
            , int countryId
            , String externalPassengerId

            , cyraZoPassengerInfo.TYPES passengerType
            , String bookingClass

            , boolean isCheckedIn
            , boolean _isGuest
            , String nameNumber
            , String loyaltyReferenceId

            , cyraZoProfileRulesInfo arules
            , cyraZoAddressInfo[] addresses
    ) {
        // The chained call must come first. It fills all the shared fields before the two extra
        // fields are set below.
        this(
                id, profileid
                , firstName
                , lastName
                , title
                , dob

                , contacts

                , mobile
                , email

                , gender

                , documents

                , preferences

                , _seat
                , _passenger
                , externalId
                , countryId
                , externalPassengerId

                , passengerType
                , bookingClass

                , isCheckedIn
                , _isGuest
                , nameNumber
                , loyaltyReferenceId
        );
        // The rules may be null, which happens when the node had no "rules" entry.
        this.rules = arules;
        this._addresses = addresses;
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. The names must correspond:
     * for example, a gender written as "MALE" is turned back into MALE by valueOf.
     */
    private cyraZoTravelerInfo(Parcel in) {
        this._id = in.readInt();
        this._profileid = in.readInt();
        this._firstName = in.readString();
        this._lastName = in.readString();
        this._nameNumber = in.readString();
        this._title = in.readString();
        this._gender = genderType.valueOf(in.readString());
        // The serialized maps come back as Objects and are cast to TypedMap. Null maps written as
        // null read back as null.
        this._mobile = (TypedMap<String, Object> ) in.readSerializable();
        this._email = (TypedMap<String, Object> ) in.readSerializable();

        // Each array is rebuilt from the length written before it, and stays null for -1.
        int acount = in.readInt();
        // For example, a stored count of 3 allocates a three-slot array, and each readParcelable
        // fills one slot in turn using the element class's loader.
        this._documents = acount < 0 ? null : new cyraZoDocumentInfo[acount];
        if (this._documents!=null) {
            for (int i=0; i<this._documents.length; i++) {
                this._documents[i] = in.readParcelable(cyraZoDocumentInfo.class.getClassLoader());
            }
        }

        acount = in.readInt();
        this._contacts = acount < 0 ? null : new cyraZoContactInfo[acount];
        if (this._contacts!=null) {
            for (int i=0; i<this._contacts.length; i++) {
                this._contacts[i] = in.readParcelable(cyraZoContactInfo.class.getClassLoader());
            }
        }

        acount = in.readInt();
        this._preferences = acount < 0 ? null : new cyraZoTravelerPreferenceInfo[acount];
        if (this._preferences != null) {
            for (int i=0; i<this._preferences.length; i++) {
                this._preferences[i] = in.readParcelable(cyraZoTravelerPreferenceInfo.class.getClassLoader());
            }
        }

        acount = in.readInt();
        this._addresses = acount < 0 ? null : new cyraZoAddressInfo[acount];
        if (this._addresses!=null) {
            for (int i=0; i<this._addresses.length; i++) {
                this._addresses[i] = in.readParcelable(cyraZoAddressInfo.class.getClassLoader());
            }
        }

        // The seat and passenger are read with their own class loaders so that Android can find
        // their CREATOR fields.
        this._seat = in.readParcelable(cyraZoSeatDetailInfo.class.getClassLoader());
        this._passenger = in.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
        this._externalId = in.readString();
        this._loyaltyReferenceId = in.readString();
        this._countryId = in.readInt();
        this._externalPassengerId = in.readString();
        this._bookingClass = in.readString();
        // valueOf throws IllegalArgumentException if the stored name matches no TYPES constant.
        this._passengerType = cyraZoPassengerInfo.TYPES.valueOf(in.readString());
    }

    /**
     * The fields are public and mutable. The getters, equals, hashCode, toMap and Parcel writes
     * all read them directly.
     */
    public int _id;
    public int _profileid;
    public String _firstName;
    public String _lastName;
    public String _title;
    /**
     * The date comes from Helpers.parseSqlDate in produceInfo, or is passed in through the
     * constructor.
     */
    public Date _dob;

    public cyraZoContactInfo[] _contacts;

    public   TypedMap<String, Object> _mobile;
    public   TypedMap<String, Object> _email;

    /**
     * The gender is UNKNOWN unless produceInfo found a usable "gender" value.
     */
    public genderType _gender;

    public cyraZoDocumentInfo[] _documents;
    public cyraZoTravelerPreferenceInfo[] _preferences;
    public cyraZoAddressInfo[] _addresses;

    public cyraZoSeatDetailInfo _seat;
    public cyraZoPassengerInfo _passenger;

    public String _externalId;
    public String _loyaltyReferenceId;
    /**
     * The country id is -1 when the node had no "countryId". toMap writes it back only when it
     * differs from -1.
     */
    public int _countryId;

    public String _externalPassengerId;
    public String _bookingClass;
    public cyraZoPassengerInfo.TYPES _passengerType;
    public boolean _isCheckedIn;

    public boolean _isGuest;

    public String _nameNumber;

    /**
     * Set only by the longer constructor.
     */
    public cyraZoProfileRulesInfo rules;

}
