/*
 * Realm record for one leg of a recent search: origin, destination and travel date, tied to its
 * search by historyId and ordered by rank. The interface's count accessors read and write
 * historyId, so the owning search id passes through realmGet$count and realmSet$count. The
 * constructor sets rank and historyId to -1, which leaves a new leg without an owner or a position
 * until both are assigned, and sets travelDate to the current time.
 */
package com.torviro.defaultcon.model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.com_torviro_defaultcon_model_RecentSearchJourneysRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecentSearchJourneysRealm extends RealmObject implements com_torviro_defaultcon_model_RecentSearchJourneysRealmRealmProxyInterface {

    public int rank;
    // The id of the RecentSearchHistoryRealm this leg belongs to; rank is the leg's order.
    public int historyId;
    public  int id;

    public  String origin;
    public  String destination;
    public Date travelDate;

    public RecentSearchJourneysRealm() {
        // Managed proxies prepare their object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$rank(-1);
        // Origin and destination stay null rather than empty until assigned, so getOrigin and
        // getDestination can return null.
        realmSet$origin(null);
        realmSet$destination(null);
        realmSet$travelDate(new Date());
        realmSet$count(-1);
    }

    @Override
    public String realmGet$destination() {
        return destination;
    }


    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$origin(String origin) {
        this.origin = origin;
    }

    /**
     * Returns historyId. count is only the accessor name that reaches this field.
     */
    @Override
    public int realmGet$count() {
        return historyId;
    }



    @Override
    public void realmSet$travelDate(Date travelDate) {
        this.travelDate = travelDate;
    }

    @Override
    public void realmSet$destination(String destination) {
        this.destination = destination;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$count(int count) {
        this.historyId = count;
    }

    @Override
    public String realmGet$origin() {
        return origin;
    }

    @Override
    public Date realmGet$travelDate() {
        return travelDate;
    }

    public String getOrigin() { return origin; }
    public String getDestination() { return destination; }
    public Date getTravelDate() { return travelDate; }
}
