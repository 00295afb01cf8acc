/*
 * Realm record of one recent flight search whose generically named columns carry the trip type,
 * route, promo code, dates, passenger counts and cabin type. The constructor injects a managed
 * proxy's object context first, then writes its defaults through the realmSet$ accessors, so they
 * reach whichever implementation those accessors resolve to. Each realmGet$/realmSet$ pair reads
 * or writes the field of the same name, except pinned, which is kept in bookingComplete. The plain
 * getters at the end give search names to the reused columns, and several of them are aliases for
 * the same field.
 */
package com.torviro.defaultcon.model;

import app.config.AppConfig;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_torviro_defaultcon_model_RecentSearchHistoryRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecentSearchHistoryRealm extends RealmObject implements com_torviro_defaultcon_model_RecentSearchHistoryRealmRealmProxyInterface {

    /**
     * The constructor leaves this at 0, and getReferenceId, getReference and getKey all return it.
     */
    public int id;
    /**
     * Id.
     *
     * @return the int
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    /**
     * Id.
     *
     * @param id
     *            the id
     */
    @Override
    public void realmSet$id(final int id) {
        this.id = id;
    }

    /**
     * id, resultCount, lastUsedAt, tags and passengers get no default here, so they keep Java's 0
     * or null on a new unmanaged object.
     */
    public RecentSearchHistoryRealm() {
        // Managed proxies prepare their object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        String[] configValues = AppConfig.storagePermissions;
        // A fresh record reads as a one-way search (trip type 24) with an empty route and an empty
        // promo code, not null strings.
        realmSet$pageSize(24);
        realmSet$keyword("");
        realmSet$origin("");
        realmSet$destination("");
        // Both dates start at construction time, so a record whose return date is never
        // overwritten reports that moment from getReturnDate, not null or 0.
        realmSet$createdAt(new Date());
        realmSet$updatedAt(new Date());
        // Adult, child and infant counts and the cabin type start at 0. pinned starts false, so
        // realmGet$pinned is non-null for records built here.
        realmSet$sortOrder(0);
        realmSet$status(0);
        realmSet$count(0);
        realmSet$pinned(false);
        realmSet$position(0);
    }

    public int resultCount;
    public int sortOrder;
    public int status;
    public int pageSize;
    public  int count;
    public  String origin;
    public  String destination;
    public  String keyword;
    public Date createdAt;
    public Date updatedAt;
    public Date lastUsedAt;
    public RealmList<String> tags;
    public RealmList<RealmPassengerDetails> passengers;
    /**
     * Boxed, so readers of realmGet$pinned() must allow for null on records not built through this constructor.
     */
    public Boolean bookingComplete;
    public int position;

    @Override
    public int realmGet$position() {
        return position;
    }

    /**
     * The pinned accessors store into bookingComplete, and realmGet$pinned returns whatever that
     * field holds, null included.
     */
    @Override
    public void realmSet$pinned(Boolean pinned) {
        this.bookingComplete = pinned;
    }

    @Override
    public void realmSet$origin(String origin) {
        this.origin = origin;
    }

    @Override
    public Boolean realmGet$pinned() {
        return bookingComplete;
    }

    @Override
    public RealmList realmGet$tags() {
        return tags;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public String realmGet$origin() {
        return origin;
    }

    @Override
    public int realmGet$pageSize() {
        return pageSize;
    }

    @Override
    public void realmSet$tags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$passengers(RealmList passengers) {
        this.passengers = passengers;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public Date realmGet$lastUsedAt() {
        return lastUsedAt;
    }

    @Override
    public int realmGet$resultCount() {
        return resultCount;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$resultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public String realmGet$keyword() {
        return keyword;
    }

    @Override
    public void realmSet$pageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$lastUsedAt(Date lastUsedAt) {
        this.lastUsedAt = lastUsedAt;
    }

    @Override
    public void realmSet$destination(String destination) {
        this.destination = destination;
    }

    @Override
    public void realmSet$keyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public RealmList realmGet$passengers() {
        return passengers;
    }

    @Override
    public String realmGet$destination() {
        return destination;
    }

    // Kept by RecentSearchManager: pageSize holds the trip type (24 one-way, 25 return, 26
    // multi-city), keyword the promo code, createdAt the departure and updatedAt the return date
    // (0 for none), count/sortOrder/status the adult/child/infant counts, position the cabin type.
    public int getReferenceId() { return id; }
    /**
     * getReferenceId, getReference and getKey are three names for the same id.
     */
    public int getReference() { return id; }
    public int getKey() { return id; }
    public String getOrigin() { return origin; }
    public String getDestination() { return destination; }
    /**
     * Tab type and trip type both read pageSize, so they always agree.
     */
    public int getTabType() { return pageSize; }
    public int getTripType() { return pageSize; }
    public String getPromoCode() { return keyword; }
    /**
     * Departure date and start date are the same createdAt value.
     */
    public Date getDepartureDate() { return createdAt; }
    public Date getStartDate() { return createdAt; }
    public Date getReturnDate() { return updatedAt; }
    public int getAdultCount() { return count; }
    public int getChildCount() { return sortOrder; }
    public int getInfantCount() { return status; }
    public int getCabinType() { return position; }
}
