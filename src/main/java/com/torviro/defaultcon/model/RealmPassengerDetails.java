/*
 * Realm model for one passenger's id, travel class, age group, name and birth date, each read and
 * written by a realmGet$/realmSet$ pair that a managed proxy subclass can override. The
 * convenience setters at the end route through those pairs, while gender is a separate public
 * field.
 */
package com.torviro.defaultcon.model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.com_torviro_defaultcon_model_RealmPassengerDetailsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmPassengerDetails extends RealmObject implements com_torviro_defaultcon_model_RealmPassengerDetailsRealmProxyInterface {

    public int id;
    public  int travelClass;
    public int ageGroup;
    public  String name;
    public Date birthDate;

    @Override
    public void realmSet$birthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public Date realmGet$birthDate() {
        return birthDate;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public RealmPassengerDetails() {
        // Managed proxies prepare their object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void realmSet$ageGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$travelClass(int travelClass) {
        this.travelClass = travelClass;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$travelClass() {
        return travelClass;
    }

    @Override
    public int realmGet$ageGroup() {
        return ageGroup;
    }

    /**
     * gender has no realmGet$/realmSet$ pair in this class, so setGender assigns the field
     * directly instead of calling an accessor.
     */
    public int gender;

    /**
     * Delegating to realmSet$ means a managed proxy's override of that accessor receives the
     * write, not just the local field.
     */
    public void setName(String name) { realmSet$name(name); }
    public void setGender(int gender) { this.gender = gender; }
    public void setBirthDate(Date birthDate) { realmSet$birthDate(birthDate); }
    public void setAgeGroup(int ageGroup) { realmSet$ageGroup(ageGroup); }
}
