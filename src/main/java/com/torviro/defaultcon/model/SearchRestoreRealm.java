package com.torviro.defaultcon.model;

import java.util.Date;

import l.a.e0;
import l.a.q0;
import l.a.s0.n_2;

/**
 * Persisted state for restoring a search; the constructor fills every string so none starts null.
 */
public class SearchRestoreRealm extends e0 implements q0 {

    /**
     * The proxy context must be ready before the setters below can write through it.
     */
    public SearchRestoreRealm() {
        // Managed proxies prepare their object context
        if (this instanceof n_2) {
            ((n_2) this).H0();
        }
        // All seven strings start empty; extra is set through i0 and value through z.
        r("");
        u0("");
        I0("");
        z("");
        J("");
        K0("");
        i0("");
        // Created and updated dates share construction time; the last-used date stays null.
        s(new Date());
        j(new Date());
        // Sort order and count start at -1 while limit, offset and version start at 0.
        h0(-1);
        l(-1);
        u(0);
        a(0);
        g(0);
    }

    public String name;
    public String label;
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
    public String B() {
        return code;
    }

    @Override
    public void I0(String code) {
        this.code = code;
    }

    @Override
    public void J(String type) {
        this.type = type;
    }

    @Override
    public void K0(String filter) {
        this.filter = filter;
    }

    @Override
    public String W() {
        return filter;
    }

    /**
     * Offset is set through a and read through k, so the setter and getter for a field do not
     * share a name.
     */
    @Override
    public void a(int offset) {
        this.offset = offset;
    }


    @Override
    public String a0() {
        return type;
    }

    @Override
    public Date c() {
        return updatedAt;
    }

    @Override
    public String e0() {
        return extra;
    }

    @Override
    public int f() {
        return limit;
    }

    @Override
    public void g(int version) {
        this.version = version;
    }

    @Override
    public Date h() {
        return lastUsedAt;
    }

    @Override
    public void h0(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int i() {
        return count;
    }

    @Override
    public void i0(String extra) {
        this.extra = extra;
    }

    @Override
    public void j(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int k() {
        return offset;
    }

    @Override
    public void l(int count) {
        this.count = count;
    }

    @Override
    public String m() {
        return name;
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
    public void r(String name) {
        this.name = name;
    }
    @Override
    public void s(Date createdAt)
    {
        this.createdAt = createdAt;
    }

    @Override
    public void u(int limit) {
        this.limit = limit;
    }

    @Override
    public void u0(String label) {
        this.label = label;
    }

    @Override
    public int v() {
        return version;
    }

    @Override
    public int w0() {
        return sortOrder;
    }

    @Override
    public String x() {
        return label;
    }

    @Override
    public void z(String value) {
        this.value = value;
    }

    @Override
    public String z0() {
        return value;
    }
}
