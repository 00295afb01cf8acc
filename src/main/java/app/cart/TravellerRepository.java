package app.cart;

import com.torviro.defaultcon.model.TravellerRealm;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.utility.AppLogger;

import io.realm.RealmQuery;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.Objects;

import app.helpers.AppHelpers;
import l.a.c0;
import l.a.e0;
import l.a.h0;

/**
 * Stores TravellerRealm records. saveTraveller, removeDuplicates and findTraveller use realm;
 * replaceTraveller and findTravellerFromDatabase use realmDb. The caller must set both.
 */
public class TravellerRepository {

    public l.a.v realm;
    public static TravellerRepository instance;
    public l.a.v realmDb;

    public static TravellerRepository getInstance(){
        if(instance==null){
            instance = new TravellerRepository();
        }
        return instance;
    }

    /**
     * Removes matching records, inserts the new one, then publishes all records to
     * DataService.travelerRealmAlt. Any exception, including a null key, name or contact, is printed
     * and swallowed.
     */
    public void saveTraveller(cyraZoTravelerInfo traveler, String nationalIdentity, String nationality, String key, int TripID, int ID){
        try {

            /* Delete Duplicates */
            // Query all stored travellers
            l.a.v db = this.realm;
            db.g();
            DescriptorOrdering ordering = new DescriptorOrdering();
            // A query is built only when TravellerRealm is assignable to c0. Otherwise query stays
            // null and query.a() throws into the catch below.
            boolean notRealmModel = !c0.class.isAssignableFrom(TravellerRealm.class);
            TableQuery addedQuery = null;
            TableQuery query;
            if (notRealmModel) {
                query = null;
            } else {
                Table table = db.j.d(TravellerRealm.class).c_3;
                long nativeWhere = table.nativeWhere(table.b);
                query = new TableQuery(table.c, table, nativeWhere);
            }
            db.g();
            OsSharedRealm sharedRealm = db.e;
            int resultsMode = OsResults.j;
            query.a();
            long nativeResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.c, ordering.b);
            OsResults osResults = new OsResults(sharedRealm, query.b, nativeResults);
            h0<TravellerRealm> result = new h0<>(db, osResults, TravellerRealm.class);
            result.f();
            // removeDuplicates calls a() and P() on this.realm itself.
            removeDuplicates(traveler.getFirstName(), traveler.getLastName(), ID, result, key);
            this.realm.a();

            // The records are queried again after removal, so the logged size reflects the
            // deletions.
            l.a.v db1 = this.realm;
            db1.g();
            DescriptorOrdering ordering1 = new DescriptorOrdering();
            TableQuery queryRealm;
            if (!c0.class.isAssignableFrom(TravellerRealm.class)) {
                queryRealm = null;
            } else {
                Table table = db1.j.d(TravellerRealm.class).c_3;
                long nativeWhere = table.nativeWhere(table.b);
                queryRealm = new TableQuery(table.c, table, nativeWhere);
            }
            db1.g();
            OsSharedRealm sharedRealm1 = db1.e;
            queryRealm.a();
            long nativeResults1 = OsResults.nativeCreateResults(sharedRealm1.getNativePtr(), queryRealm.c, ordering1.b);
            OsResults osResults1 = new OsResults(sharedRealm1, queryRealm.b, nativeResults1);
            h0<TravellerRealm> resultRealm = new h0<>(db1, osResults1, TravellerRealm.class);
            resultRealm.f();
            AppLogger.d("after deletion", "size: " + resultRealm.size());

            // ADD
            TravellerRealm saveTraveller = this.realm.e0(TravellerRealm.class);
            // A negative traveller ID leaves the id unset.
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
            // Only the first contact is read, so getContacts() must be non-empty. The mobile
            // number is stored only when it is positive.
            if (traveler.getContacts()[0].getMobile() != null && traveler.getContacts()[0].getMobile().getMobileNumber() > 0) {
                saveTraveller.setMobileNumber(String.valueOf(traveler.getContacts()[0].getMobile().getMobileNumber()));
            }
            if (traveler.getContacts()[0].getEmail() != null) {
                saveTraveller.setEmail(traveler.getContacts()[0].getEmail().getEmailAddress().toString());
            }
            DataService settings = DataService.getInstance();
            l.a.v db2 = this.realm;
            db2.g();
            DescriptorOrdering ordering2 = new DescriptorOrdering();
            if (c0.class.isAssignableFrom(TravellerRealm.class)) {
                Table table = db2.j.d(TravellerRealm.class).c_3;
                long nativeWhere = table.nativeWhere(table.b);
                addedQuery = new TableQuery(table.c, table, nativeWhere);
            }
            db2.g();
            OsSharedRealm sharedRealm2 = db2.e;
            addedQuery.a();
            long nativeResults2 = OsResults.nativeCreateResults(sharedRealm2.getNativePtr(), addedQuery.c, ordering2.b);
            OsResults osResults2 = new OsResults(sharedRealm2, addedQuery.b, nativeResults2);
            h0<TravellerRealm> addedResult = new h0<>(db2, osResults2, TravellerRealm.class);
            addedResult.f();
            // Replaces the shared result set, which now includes the newly added record.
            settings.travelerRealmAlt = addedResult;
            AppLogger.d("after addition", "size: " + DataService.getInstance().travelerRealmAlt.size());
            this.realm.P();

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as saveTraveller but on realmDb, with no catch, so exceptions reach the caller.
     * Here the id is always set, and the mobile number is stored even when it is zero.
     */
    public void replaceTraveller(cyraZoTravelerInfo traveler, String nationalIdentity, String nationality, String key, int TripID, int ID){
        this.realmDb.a();

        // Query all stored travellers
        l.a.v db = this.realmDb;
        DescriptorOrdering ordering = AppHelpers.newOrdering(db);
        TableQuery query;
        if (!c0.class.isAssignableFrom(TravellerRealm.class)) {
            query = null;
        } else {
            Table table = db.j.d(TravellerRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.b);
            query = new TableQuery(table.c, table, nativeWhere);
        }
        db.g();
        OsSharedRealm sharedRealm = db.e;
        int resultsMode = OsResults.j;
        query.a();
        long nativeResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.c, ordering.b);
        l.a.t_2 result = AppHelpers.createResults(db, new OsResults(sharedRealm, query.b, nativeResults), TravellerRealm.class);

        String firstname = traveler.getFirstName();

        String lastname = traveler.getLastName();

        // A record matches when first and last names are equal ignoring case, or when its index
        // equals key and its userId equals ID. Only records passing e0.N0 are removed.
        for (int i = 0; i < result.size(); i++) {
            if (e0.N0((TravellerRealm) result.get(i)) &&
                    (((TravellerRealm) result.get(i)).getFirstName().equalsIgnoreCase(firstname) && ((TravellerRealm) result.get(i)).getLastName().equalsIgnoreCase(lastname)
                    || Objects.equals(((TravellerRealm) result.get(i)).getIndex(), key) && ((TravellerRealm) result.get(i)).getUserId() == ID)) {
                ((TravellerRealm) result.get(i)).M0();
            }
        }

        // With five or more records left, the record returned for index == key is also removed, if
        // it passes e0.N0.
        if (result.size() >= 5){
            l.a.v indexDb = this.realmDb;
            indexDb.g();
            RealmQuery<TravellerRealm> query1 = new RealmQuery<>(indexDb, TravellerRealm.class);
            query1.b("index",String.valueOf(key));
            TravellerRealm travellerRealm = query1.d();

            if(travellerRealm != null&&e0.N0(travellerRealm))
                travellerRealm.M0();
        }

        l.a.v db1 = this.realmDb;
        DescriptorOrdering ordering1 = AppHelpers.newOrdering(db1);
        TableQuery queryRealm;
        if (!c0.class.isAssignableFrom(TravellerRealm.class)) {
            queryRealm = null;
        } else {
            Table table = db1.j.d(TravellerRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.b);
            queryRealm = new TableQuery(table.c, table, nativeWhere);
        }
        db1.g();
        OsSharedRealm sharedRealm1 = db1.e;
        int resultsMode1 = OsResults.j;
        queryRealm.a();
        long nativeResults1 = OsResults.nativeCreateResults(sharedRealm1.getNativePtr(), queryRealm.c, ordering1.b);
        l.a.t_2 resultRealm = AppHelpers.createResults(db1, new OsResults(sharedRealm1, queryRealm.b, nativeResults1), TravellerRealm.class);
        AppLogger.d("after deletion", "size: " + resultRealm.size());

        // ADD
        TravellerRealm saveTraveller = this.realmDb.e0(TravellerRealm.class);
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
        l.a.v db2 = this.realmDb;
        DescriptorOrdering ordering2 = AppHelpers.newOrdering(db2);
        TableQuery addedQuery;
        if (!c0.class.isAssignableFrom(TravellerRealm.class)) {
            addedQuery = null;
        } else {
            Table table = db2.j.d(TravellerRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.b);
            addedQuery = new TableQuery(table.c, table, nativeWhere);
        }
        db2.g();
        OsSharedRealm sharedRealm2 = db2.e;
        addedQuery.a();
        long nativeResults2 = OsResults.nativeCreateResults(sharedRealm2.getNativePtr(), addedQuery.c, ordering2.b);
        settings.travelerRealmAlt = AppHelpers.createResults(db2, new OsResults(sharedRealm2, addedQuery.b, nativeResults2), TravellerRealm.class);
        AppLogger.d("after addition", "size: " + DataService.getInstance().travelerRealmAlt.size());
        this.realmDb.P();

    }

    /**
     * Uses the same match rule as replaceTraveller, applied to the given result on this.realm.
     */
    public void removeDuplicates(String firstname, String lastname, int ID, h0<TravellerRealm> result, String key){
        /* Delete Duplicates */
        this.realm.a();
        for (int i = 0; i < result.size(); i++) {
            if (e0.N0(result.get(i)) &&
                    (result.get(i).getFirstName().equalsIgnoreCase(firstname) && result.get(i).getLastName().equalsIgnoreCase(lastname)
                    || Objects.equals(result.get(i).getIndex(), key) && result.get(i).getUserId() == ID)) {
                result.get(i).M0();
            }
        }

        // The size is checked after the matching removals above.
        if (result.size() >= 5){
            l.a.v db = this.realm;
            db.g();
            RealmQuery<TravellerRealm> query1 = new RealmQuery<>(db, TravellerRealm.class);
            query1.b("index",String.valueOf(key));
            TravellerRealm travellerRealm = query1.d();

            if(travellerRealm != null&&e0.N0(travellerRealm))
                travellerRealm.M0();
        }
        this.realm.P();

    }

    /**
     * travellerName must be "first#last". Without a '#', nameSplit[1] throws
     * ArrayIndexOutOfBoundsException. Returns the first record whose names match ignoring case, or
     * null if none do.
     */
    public TravellerRealm findTraveller(String travellerName){
        this.realm.a();

        String[] nameSplit = travellerName.split("#");
        // Query all stored travellers
        l.a.v db = this.realm;
        DescriptorOrdering ordering = AppHelpers.newOrdering(db);
        TableQuery query;
        if (!c0.class.isAssignableFrom(TravellerRealm.class)) {
            query = null;
        } else {
            Table table = db.j.d(TravellerRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.b);
            query = new TableQuery(table.c, table, nativeWhere);
        }
        db.g();
        OsSharedRealm sharedRealm = db.e;
        int resultsMode = OsResults.j;
        query.a();
        long nativeResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.c, ordering.b);
        l.a.t_2 results = AppHelpers.createResults(db, new OsResults(sharedRealm, query.b, nativeResults), TravellerRealm.class);

        for (int i = 0; i < results.size(); i++) {
            if (((TravellerRealm) results.get(i)).getFirstName().equalsIgnoreCase(nameSplit[0]) &&
                    ((TravellerRealm) results.get(i)).getLastName().equalsIgnoreCase(nameSplit[1])) {
                // P() runs on both the match and the no-match paths, but not when an exception
                // escapes.
                this.realm.P();
                return (TravellerRealm) results.get(i);
            }
        }
        this.realm.P();
        return null;
    }

    /**
     * Same lookup as findTraveller, run against realmDb.
     */
    public TravellerRealm findTravellerFromDatabase(String travellerName){
        realmDb.a();

        String[] nameSplit = travellerName.split("#");
        // Query all stored travellers
        l.a.v db = this.realmDb;
        DescriptorOrdering ordering = AppHelpers.newOrdering(db);
        TableQuery query;
        if (!c0.class.isAssignableFrom(TravellerRealm.class)) {
            query = null;
        } else {
            Table table = db.j.d(TravellerRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.b);
            query = new TableQuery(table.c, table, nativeWhere);
        }
        db.g();
        OsSharedRealm sharedRealm = db.e;
        int resultsMode = OsResults.j;
        query.a();
        long nativeResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.c, ordering.b);
        l.a.t_2 results = AppHelpers.createResults(db, new OsResults(sharedRealm, query.b, nativeResults), TravellerRealm.class);

        for (int i = 0; i < results.size(); i++) {
            if (((TravellerRealm) results.get(i)).getFirstName().equalsIgnoreCase(nameSplit[0]) &&
                    ((TravellerRealm) results.get(i)).getLastName().equalsIgnoreCase(nameSplit[1])) {
                realmDb.P();
                return (TravellerRealm) results.get(i);
            }
        }
        realmDb.P();
        return null;
    }

}
