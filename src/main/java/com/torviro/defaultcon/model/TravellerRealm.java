package com.torviro.defaultcon.model;

import java.util.Date;

import l.a.e0;
import l.a.r0;
import l.a.s0.n_2;

/**
 * Persisted traveller details; the constructor sets no defaults, so strings and the birth date
 * start null and integers start at 0.
 */
public class TravellerRealm extends e0 implements r0{

    /**
     * The proxy context is prepared first so field access through the managed proxy works.
     */
    public TravellerRealm() {
        // Managed proxies prepare their object context
        if (this instanceof n_2) {
            ((n_2) this).H0();
        }
    }

    public String middleName;
    public Date birthDate;
    public  String passportNumber;
    public  String title;
    public  String nationality;
    public  String firstName;
    public  String phone;
    public  String email;
    public  String lastName;
    public  int seatClass;
    public int maxBags;
    public int gender;
    public int loyaltyLevel;

    @Override
    public String A() {
        return middleName;
    }

    @Override
    public void B0(Date birthDate) {
        this.birthDate = birthDate;
    }

    @Override
    public void C0(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    @Override
    public void F(String title) {
        this.title = title;
    }

    @Override
    public String F0() {
        return nationality;
    }

    @Override
    public String H() {
        return title;
    }

    @Override
    public void J0(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void L0(String phone) {
        this.phone = phone;
    }

    @Override
    public Date M() {
        return birthDate;
    }

    @Override
    public void R(String email) {
        this.email = email;
    }

    @Override
    public String S() {
        return lastName;
    }

    /**
     * Stores maxBags, which q() returns.
     */
    @Override
    public void b(int maxBags) {
        this.maxBags = maxBags;
    }

    /**
     * Stores loyaltyLevel, which t() returns.
     */
    @Override
    public void d(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    /**
     * Stores seatClass, which n() returns.
     */
    @Override
    public void e(int seatClass) {
        this.seatClass = seatClass;
    }

    @Override
    public void f0(String nationality) {
        this.nationality = nationality;
    }

    @Override
    public String g0() {
        return phone;
    }

    @Override
    public void j0(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public int n() {
        return seatClass;
    }

    @Override
    public int q() {
        return maxBags;
    }

    @Override
    public int q0() {
        return gender;
    }

    @Override
    public void s0(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public int t() {
        return loyaltyLevel;
    }

    @Override
    public String t0() {
        return passportNumber;
    }

    @Override
    public String v0() {
        return email;
    }

    /**
     * Stores gender, which q0() returns.
     */
    @Override
    public void x0(int gender) {
        this.gender = gender;
    }

    @Override
    public String y() {
        return firstName;
    }
}
