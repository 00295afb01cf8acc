/*
 * Realm record holding the single last flight search so a search screen can restore it, with every
 * value stored in a generically named column. The typed setters and getters at the end translate
 * search terms into those columns: origin and destination ids, names and codes, dates, passenger
 * counts, tab and search type. They always go through the realmSet$/realmGet$ accessors, so a
 * managed proxy's overrides handle the storage. The constructor injects the proxy context first,
 * then gives every column except lastUsedAt a default, and each accessor pair reads or writes
 * exactly one same-named field.
 */
package com.torviro.defaultcon.model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.com_torviro_defaultcon_model_SearchRestoreRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SearchRestoreRealm extends RealmObject implements com_torviro_defaultcon_model_SearchRestoreRealmRealmProxyInterface {

    /**
     * Strings default to empty rather than null, so the origin and destination getters return
     * empty strings before anything is saved.
     */
    public SearchRestoreRealm() {
        // Managed proxies prepare their object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$label("");
        realmSet$code("");
        realmSet$value("");
        realmSet$type("");
        realmSet$filter("");
        realmSet$extra("");
        // Departure and travel dates default to construction time. The return date column,
        // lastUsedAt, gets no default and stays null until setReturnDate is called.
        realmSet$createdAt(new Date());
        realmSet$updatedAt(new Date());
        // sortOrder and count start at -1, so getTabPosition returns -1 for a record never given a
        // tab. The adult, child and infant columns start at 0.
        realmSet$sortOrder(-1);
        realmSet$count(-1);
        realmSet$limit(0);
        realmSet$offset(0);
        realmSet$version(0);
    }

    public String name;
    public String label;
    /**
     * filter is outside the column mapping given below and is reached through setFilter and its
     * own accessors.
     */
    public String filter;
    public int sortOrder;
    public  int offset;
    public int  limit;
    public  String value;
    public String code;
    public  int count;
    public  String type;
    public String extra;
    public  int version;
    public Date createdAt;
    public Date updatedAt;
    public Date lastUsedAt;

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$filter(String filter) {
        this.filter = filter;
    }

    @Override
    public String realmGet$filter() {
        return filter;
    }

    @Override
    public void realmSet$offset(int offset) {
        this.offset = offset;
    }


    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public int realmGet$limit() {
        return limit;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }

    @Override
    public Date realmGet$lastUsedAt() {
        return lastUsedAt;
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
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int realmGet$offset() {
        return offset;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public String realmGet$name() {
        return name;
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
    public void realmSet$name(String name) {
        this.name = name;
    }
    @Override
    public void realmSet$createdAt(Date createdAt)
    {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$limit(int limit) {
        this.limit = limit;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    // Kept by SearchFlightActivity (the last search, restored on the next visit): the strings hold
    // origin id/name/code in name/label/code and destination id/name/code in value/type/extra; the
    // ints hold the search type, tab, adult, child and infant counts in sortOrder/count/limit/
    // offset/version; the dates hold departure, travel and return date in createdAt/updatedAt/lastUsedAt.
    public void setType(int type) { realmSet$sortOrder(type); }
    public void setTabIndex(int tabIndex) { realmSet$count(tabIndex); }
    /**
     * Reads the count column, which returns -1 for a fresh record.
     */
    public int getTabPosition() { return realmGet$count(); }
    public void setFilter(String filter) { realmSet$filter(filter); }
    public void setOriginLocationId(String id) { realmSet$name(id); }
    public String getOriginLocationId() { return realmGet$name(); }
    public void setOriginName(String name) { realmSet$label(name); }
    public String getOriginName() { return realmGet$label(); }
    public void setOriginCode(String code) { realmSet$code(code); }
    public String getOriginCode() { return realmGet$code(); }
    public void setDestinationLocationId(String id) { realmSet$value(id); }
    public String getDestinationLocationId() { return realmGet$value(); }
    public void setDestinationName(String name) { realmSet$type(name); }
    public String getDestinationName() { return realmGet$type(); }
    public void setDestinationCode(String code) { realmSet$extra(code); }
    public String getDestinationCode() { return realmGet$extra(); }
    /**
     * createdAt holds the departure date here, not a record timestamp. The constructor's
     * current-time value stands until setDepartureDate replaces it.
     */
    public void setDepartureDate(Date date) { realmSet$createdAt(date); }
    public Date getDepartureDate() { return realmGet$createdAt(); }
    /**
     * No typed getter pairs with setTravelDate. Use realmGet$updatedAt to read it.
     */
    public void setTravelDate(Date date) { realmSet$updatedAt(date); }
    public void setReturnDate(Date date) { realmSet$lastUsedAt(date); }
    public Date getReturnDate() { return realmGet$lastUsedAt(); }
    /**
     * The constructor starts each count at 0, so an unset passenger count reads as zero.
     */
    public void setAdultCount(int count) { realmSet$limit(count); }
    public int getAdultCount() { return realmGet$limit(); }
    public void setChildCount(int count) { realmSet$offset(count); }
    public int getChildCount() { return realmGet$offset(); }
    public void setInfantCount(int count) { realmSet$version(count); }
    public int getInfantCount() { return realmGet$version(); }
}
