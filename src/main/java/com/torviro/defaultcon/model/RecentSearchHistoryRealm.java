package com.torviro.defaultcon.model;

import app.config.AppConfig;

import java.util.Date;

import l.a.a0;
import l.a.e0;
import l.a.o0;
import l.a.s0.n_2;

/**
 * Persisted record of one recent search, with passengers and tags held as lists of the record.
 */
public class RecentSearchHistoryRealm extends e0 implements o0 {

    public int id;
    /**
     * Id.
     *
     * @return the int
     */
    @Override
    public int q() {
        return id;
    }

    /**
     * Id.
     *
     * @param id
     *            the id
     */
    @Override
    public void b(final int id) {
        this.id = id;
    }

    /**
     * The proxy context is prepared before the setters below run, because on a managed proxy they
     * may write through that context.
     */
    public RecentSearchHistoryRealm() {
        // Managed proxies prepare their object context
        if (this instanceof n_2) {
            ((n_2) this).H0();
        }
        // The local array is never used after this assignment.
        String[] configValues = AppConfig.VALUES;
        // Defaults: page size 24, empty strings for keyword, origin and destination, and zero for
        // the counters.
        n0(24);
        r("");
        E0("");
        p0("");
        // Created and updated dates both start at construction time; the last-used date, tags and
        // passengers stay unset.
        s(new Date());
        j(new Date());
        u(0);
        a(0);
        g(0);
        // Pinned is a boxed Boolean, so it can be null unless set here to false.
        D(false);
        L(0);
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
    public a0<String> tags;
    public a0<RealmPassengerDetails> passengers;
    /**
     * Boxed, so readers of G() must allow for null on records not built through this constructor.
     */
    public Boolean pinned;
    public int position;

    @Override
    public int A0() {
        return position;
    }

    @Override
    public void D(Boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void E0(String origin) {
        this.origin = origin;
    }

    @Override
    public Boolean G() {
        return pinned;
    }

    @Override
    public a0 K() {
        return tags;
    }

    @Override
    public void L(int position) {
        this.position = position;
    }

    @Override
    public String O() {
        return origin;
    }

    @Override
    public int P() {
        return pageSize;
    }

    @Override
    public void U(a0 tags) {
        this.tags = tags;
    }

    @Override
    public void a(int status) {
        this.status = status;
    }

    @Override
    public Date c() {
        return updatedAt;
    }

    @Override
    public void c0(a0 passengers) {
        this.passengers = passengers;
    }

    @Override
    public int f() {
        return sortOrder;
    }

    @Override
    public void g(int count) {
        this.count = count;
    }

    @Override
    public Date h() {
        return lastUsedAt;
    }

    @Override
    public int i() {
        return resultCount;
    }

    @Override
    public void j(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int k() {
        return status;
    }

    @Override
    public void l(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public String m() {
        return keyword;
    }

    @Override
    public void n0(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Date o() {
        return createdAt;
    }

    @Override
    public void p(Date lastUsedAt) {
        this.lastUsedAt = lastUsedAt;
    }

    @Override
    public void p0(String destination) {
        this.destination = destination;
    }

    @Override
    public void r(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void s(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void u(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int v() {
        return count;
    }

    @Override
    public a0 w() {
        return passengers;
    }

    @Override
    public String y0() {
        return destination;
    }
}
