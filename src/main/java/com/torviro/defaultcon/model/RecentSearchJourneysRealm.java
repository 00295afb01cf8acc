package com.torviro.defaultcon.model;

import java.util.Date;

import l.a.e0;
import l.a.p0;
import l.a.s0.n_2;

/**
 * Persisted recent journey; rank and count start at -1, which the constructor uses to mark them as
 * not yet assigned.
 */
public class RecentSearchJourneysRealm extends e0 implements p0 {

    public int rank;
    public int count;
    public  int id;

    public  String origin;
    public  String destination;
    public Date travelDate;

    /**
     * Context preparation must precede the setters, which may write through a managed proxy.
     */
    public RecentSearchJourneysRealm() {
        // Managed proxies prepare their object context
        if (this instanceof n_2) {
            ((n_2) this).H0();
        }
        // Id starts at 0; origin and destination start as null rather than empty, so readers must
        // handle null.
        G0(0);
        E(-1);
        I(null);
        X(null);
        // Travel date defaults to the moment of construction.
        Q(new Date());
        d0(-1);
    }

    @Override
    public String C() {
        return destination;
    }


    @Override
    public int D0() {
        return rank;
    }

    @Override
    public void E(int rank) {
        this.rank = rank;
    }

    @Override
    public void G0(int id) {
        this.id = id;
    }

    @Override
    public void I(String origin) {
        this.origin = origin;
    }

    @Override
    public int N() {
        return count;
    }



    @Override
    public void Q(Date travelDate) {
        this.travelDate = travelDate;
    }

    @Override
    public void X(String destination) {
        this.destination = destination;
    }

    @Override
    public int Z() {
        return id;
    }

    @Override
    public void d0(int count) {
        this.count = count;
    }

    @Override
    public String l0() {
        return origin;
    }

    @Override
    public Date r0() {
        return travelDate;
    }
}
