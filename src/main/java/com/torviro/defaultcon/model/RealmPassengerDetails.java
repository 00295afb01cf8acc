package com.torviro.defaultcon.model;

import java.util.Date;

import l.a.e0;
import l.a.n0;
import l.a.s0.n_2;

/**
 * Persisted passenger entry; every field is read and written through the overridden accessors
 * rather than directly.
 */
public class RealmPassengerDetails extends e0 implements n0 {

    public int id;
    public  int travelClass;
    public int ageGroup;
    public  String name;
    public Date birthDate;

    @Override
    public void T(Date birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public Date V() {
        return birthDate;
    }

    @Override
    public String Y() {
        return name;
    }

    @Override
    public void b0(String name) {
        this.name = name;
    }

    /**
     * A managed proxy subclass must prepare its object context before any field access, so this
     * check comes first.
     */
    public RealmPassengerDetails() {
        // Managed proxies prepare their object context
        if (this instanceof n_2) {
            ((n_2) this).H0();
        }
    }

    @Override
    public void d(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    @Override
    public void e(int id) {
        this.id = id;
    }

    @Override
    public void m0(int travelClass) {
        this.travelClass = travelClass;
    }

    @Override
    public int n() {
        return id;
    }

    @Override
    public int o0() {
        return travelClass;
    }

    @Override
    public int t() {
        return ageGroup;
    }
}
