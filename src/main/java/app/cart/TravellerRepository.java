/*
 * Saves, replaces and looks up stored traveller records in Realm through two handles that the
 * class never assigns. realm serves saveTraveller, removeDuplicates and findTraveller, and realmDb
 * serves replaceTraveller and findTravellerFromDatabase, so each must be set before its methods
 * run. Saving first deletes records with the same first and last name, or with the same index and
 * user id. It then builds a TravellerRealm from a cyraZoTravelerInfo and points
 * DataService.allSavedTravelers at all stored records. Lookups take a name of the form first#last
 * and return the first stored record matching both parts, ignoring case.
 */
package app.cart;

import com.torviro.defaultcon.model.TravellerRealm;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.utility.AppLogger;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.Objects;


public class TravellerRepository {

    public io.realm.Realm realm;
    public static TravellerRepository instance;
    public io.realm.Realm realmDb;

    /**
     * Creates the shared instance on the first call; both Realm fields start null.
     */
    public static TravellerRepository getInstance(){
        if(instance==null){
            instance = new TravellerRepository();
        }
        return instance;
    }

    /**
     * Removes matching records, inserts the new one, then publishes all records to
     * DataService.allSavedTravelers. Any exception, including a null key, name or contact, is printed
     * and swallowed.
     */
    public void saveTraveller(cyraZoTravelerInfo traveler, String nationalIdentity, String nationality, String key, int TripID, int ID){
        try {

            /* Delete Duplicates */
            // Query all stored travellers
            io.realm.Realm db = this.realm;
            RealmResults<TravellerRealm> result = db.where(TravellerRealm.class).findAll();
            // removeDuplicates begins and commits a transaction on this.realm itself.
            removeDuplicates(traveler.getFirstName(), traveler.getLastName(), ID, result, key);
            // The deletions made by removeDuplicates are already committed when this second
            // transaction starts. A failure later in this method cancels only the insert and
            // leaves those deletions in place.
            this.realm.beginTransaction();

            io.realm.Realm db1 = this.realm;
            RealmResults<TravellerRealm> resultRealm = db1.where(TravellerRealm.class).findAll();
            AppLogger.d("after deletion", "size: " + resultRealm.size());

            // ADD
            TravellerRealm saveTraveller = this.realm.createObject(TravellerRealm.class);
            // A negative traveller ID is not copied, so the record's id is left unset.
            if(traveler.getID()>=0) {
                saveTraveller.setId(traveler.getID());
            }
            saveTraveller.setIndex(key.toString());
            saveTraveller.setTitle(traveler.getTitle().toString());
            saveTraveller.setFirstName(traveler.getFirstName().toString().trim());
            saveTraveller.setLastName(traveler.getLastName().toString().trim());
            saveTraveller.setDob(traveler.getDob());
            saveTraveller.setTripId(TripID);
            saveTraveller.setGender(traveler.getGender().ordinal());
            saveTraveller.setUserId(ID);
            if(nationality!=null){
                saveTraveller.setNationality(nationality);
            }
            if(nationalIdentity!=null) {
                saveTraveller.setNationalIdentity(nationalIdentity);
            }
            // Only the first contact is read, so the traveller needs at least one. A mobile number
            // is stored only when it is positive, while replaceTraveller stores it for any
            // non-null mobile.
            if (traveler.getContacts()[0].getMobile() != null && traveler.getContacts()[0].getMobile().getMobileNumber() > 0) {
                saveTraveller.setMobileNumber(String.valueOf(traveler.getContacts()[0].getMobile().getMobileNumber()));
            }
            if (traveler.getContacts()[0].getEmail() != null) {
                saveTraveller.setEmail(traveler.getContacts()[0].getEmail().getEmailAddress().toString());
            }
            DataService settings = DataService.getInstance();
            io.realm.Realm db2 = this.realm;
            RealmResults<TravellerRealm> addedResult = db2.where(TravellerRealm.class).findAll();
            // allSavedTravelers gets live query results over every stored record, not a copy, and
            // is assigned before the commit.
            settings.allSavedTravelers = addedResult;
            AppLogger.d("after addition", "size: " + DataService.getInstance().allSavedTravelers.size());
            this.realm.commitTransaction();

        } catch (Exception ex)
        {
            // This check also covers a failure inside removeDuplicates after it began its own
            // transaction, which is then cancelled here. The exception is printed and not
            // rethrown.
            if (this.realm.isInTransaction()) {
                this.realm.cancelTransaction();
            }
            ex.printStackTrace();
        }
    }

    /**
     * Does the same delete-then-insert as saveTraveller, but on realmDb and in one transaction, so
     * a failure rolls back the deletions and the insert together. Exceptions reach the caller
     * after the finally block cancels the transaction. Unlike saveTraveller, this copies the ID
     * even when it is negative.
     */
    public void replaceTraveller(cyraZoTravelerInfo traveler, String nationalIdentity, String nationality, String key, int TripID, int ID){
        this.realmDb.beginTransaction();
        try {

        // Query all stored travellers
        io.realm.Realm db = this.realmDb;
        RealmResults<TravellerRealm> result = db.where(TravellerRealm.class).findAll();

        String firstname = traveler.getFirstName();

        String lastname = traveler.getLastName();

        // A record matches when first and last names are equal ignoring case, or when its index
        // equals key and its userId equals ID. Only valid records are removed.
        for (int i = 0; i < result.size(); i++) {
            if (RealmObject.isValid(result.get(i)) &&
                    (result.get(i).getFirstName().equalsIgnoreCase(firstname) && result.get(i).getLastName().equalsIgnoreCase(lastname)
                    || Objects.equals(result.get(i).getIndex(), key) && result.get(i).getUserId() == ID)) {
                result.get(i).deleteFromRealm();
            }
        }

        // With five or more records left, the record returned for index == key is also removed, if
        // it is valid.
        if (result.size() >= 5){
            io.realm.Realm indexDb = this.realmDb;
            TravellerRealm travellerRealm = indexDb.where(TravellerRealm.class).equalTo("index",String.valueOf(key)).findFirst();

            if(travellerRealm != null&&RealmObject.isValid(travellerRealm))
                travellerRealm.deleteFromRealm();
        }

        io.realm.Realm db1 = this.realmDb;
        RealmResults<TravellerRealm> resultRealm = db1.where(TravellerRealm.class).findAll();
        AppLogger.d("after deletion", "size: " + resultRealm.size());

        // ADD
        TravellerRealm saveTraveller = this.realmDb.createObject(TravellerRealm.class);
        saveTraveller.setId(traveler.getID());
        saveTraveller.setIndex(key.toString());
        saveTraveller.setTitle(traveler.getTitle().toString());
        saveTraveller.setFirstName(traveler.getFirstName().toString().trim());
        saveTraveller.setLastName(traveler.getLastName().toString().trim());
        saveTraveller.setDob(traveler.getDob());
        saveTraveller.setTripId(TripID);
        saveTraveller.setGender(traveler.getGender().ordinal());
        saveTraveller.setUserId(ID);
        if(nationality!=null){
            saveTraveller.setNationality(nationality);
        }
        if(nationalIdentity!=null) {
            saveTraveller.setNationalIdentity(nationalIdentity);
        }
        if(traveler.getContacts()[0].getMobile()!=null) {
            saveTraveller.setMobileNumber(String.valueOf(traveler.getContacts()[0].getMobile().getMobileNumber()));
        }
        if(traveler.getContacts()[0].getEmail()!=null) {
            saveTraveller.setEmail(traveler.getContacts()[0].getEmail().getEmailAddress().toString());
        }
        DataService settings = DataService.getInstance();
        io.realm.Realm db2 = this.realmDb;
        settings.allSavedTravelers = db2.where(TravellerRealm.class).findAll();
        AppLogger.d("after addition", "size: " + DataService.getInstance().allSavedTravelers.size());
        this.realmDb.commitTransaction();
        } finally {
            if (this.realmDb.isInTransaction()) {
                this.realmDb.cancelTransaction();
            }
        }

    }

    /**
     * Runs in its own transaction on realm and commits it, so result must come from that same
     * handle. Example: if six records remain after the matches are deleted, the first record whose
     * index equals key is also deleted, even when its name and user id differ.
     */
    public void removeDuplicates(String firstname, String lastname, int ID, RealmResults<TravellerRealm> result, String key){
        /* Delete Duplicates */
        this.realm.beginTransaction();
        for (int i = 0; i < result.size(); i++) {
            if (RealmObject.isValid(result.get(i)) &&
                    (result.get(i).getFirstName().equalsIgnoreCase(firstname) && result.get(i).getLastName().equalsIgnoreCase(lastname)
                    || Objects.equals(result.get(i).getIndex(), key) && result.get(i).getUserId() == ID)) {
                result.get(i).deleteFromRealm();
            }
        }

        if (result.size() >= 5){
            io.realm.Realm db = this.realm;
            TravellerRealm travellerRealm = db.where(TravellerRealm.class).equalTo("index",String.valueOf(key)).findFirst();

            if(travellerRealm != null&&RealmObject.isValid(travellerRealm))
                travellerRealm.deleteFromRealm();
        }
        this.realm.commitTransaction();

    }

    /**
     * Takes a name such as A#B and returns the first record whose first name equals A and last
     * name equals B, ignoring case, or null when none matches; the returned object belongs to
     * realm. A name with nothing after its first '#' throws ArrayIndexOutOfBoundsException, which
     * reaches the caller after the finally block cancels the transaction.
     */
    public TravellerRealm findTraveller(String travellerName){
        this.realm.beginTransaction();
        try {

        String[] nameSplit = travellerName.split("#");
        // Query all stored travellers
        io.realm.Realm db = this.realm;
        RealmResults<TravellerRealm> results = db.where(TravellerRealm.class).findAll();

        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getFirstName().equalsIgnoreCase(nameSplit[0]) &&
                    results.get(i).getLastName().equalsIgnoreCase(nameSplit[1])) {
                // The commit runs on both the match and the no-match paths, but not when an exception
                // escapes.
                this.realm.commitTransaction();
                return results.get(i);
            }
        }
        this.realm.commitTransaction();
        return null;
        } finally {
            if (this.realm.isInTransaction()) {
                this.realm.cancelTransaction();
            }
        }
    }

    /**
     * Same lookup as findTraveller but against realmDb, with the same commit on both return paths
     * and the same cancel when an exception escapes.
     */
    public TravellerRealm findTravellerFromDatabase(String travellerName){
        realmDb.beginTransaction();
        try {

        String[] nameSplit = travellerName.split("#");
        // Query all stored travellers
        io.realm.Realm db = this.realmDb;
        RealmResults<TravellerRealm> results = db.where(TravellerRealm.class).findAll();

        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getFirstName().equalsIgnoreCase(nameSplit[0]) &&
                    results.get(i).getLastName().equalsIgnoreCase(nameSplit[1])) {
                realmDb.commitTransaction();
                return results.get(i);
            }
        }
        realmDb.commitTransaction();
        return null;
        } finally {
            if (realmDb.isInTransaction()) {
                realmDb.cancelTransaction();
            }
        }
    }

}
