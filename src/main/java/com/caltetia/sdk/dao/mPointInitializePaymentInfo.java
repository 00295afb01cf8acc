/*
 * Gathers the parameters for starting a payment in one mutable holder: amount, country, operator,
 * contact details, language, order data, HMAC, client info, currency, product type, auth token and
 * transaction type. Every constructor except the seven-argument one chains down to the
 * six-argument base that sets the core fields, and wider overloads layer optional values on top.
 * Whatever an overload omits keeps its Java default, or the -1 given to points and reward.
 * toString renders all fields as "Key = value" lines.
 */
package com.caltetia.sdk.dao;

import com.caltetia.sdk.dao.order.mPointOrderInfo;

import app.helpers.AppHelpers;
import lib.payment.sdk.PaymentSession;

public class mPointInitializePaymentInfo {
    /**
     * Fields are public, so getters return whatever was last assigned, not necessarily the
     * constructor's values.
     */
    public long amount;
    /**
     * A CountryConfig.COUNTRIES constant rather than a numeric id; getCountry returns it
     * unchanged.
     */
    public CountryConfig.COUNTRIES country;
    public int operator;
    /**
     * points and reward start at -1 and no constructor sets them; they change only by direct field
     * assignment.
     */
    public int points = -1;
    public int reward = -1;
    @SuppressWarnings("unused")
    public mPointClientInfo clientinfo;
    public String orderno;
    public String hmac;
    @SuppressWarnings("unused")
    public mPointOrderInfo order;
    public long mobile;
    public String email;
    public PaymentSession.Language language;
    /**
     * currencyid and product_type stay 0 unless an overload taking them is used.
     */
    public int currencyid;
    public int product_type;
    public String _authToken;
    /**
     * Stays null unless the fourteen-argument constructor is used; toString then prints null
     * instead of an ID.
     */
    public mPointTxnInfo.TXN_TYPES _txnType;

    public long getAmount() {
        return this.amount;
    }

    public String getAuthToken() {
        return this._authToken;
    }

    public mPointClientInfo getClientinfo() {
        return this.clientinfo;
    }

    public CountryConfig.COUNTRIES getCountry() {
        return this.country;
    }

    public int getCurrencyId() {
        return this.currencyid;
    }

    public String getEmail() {
        return this.email;
    }

    public String getHMAC() {
        return this.hmac;
    }

    public PaymentSession.Language getLanguage() {
        return this.language;
    }

    public long getMobile() {
        return this.mobile;
    }

    public int getOperator() {
        return this.operator;
    }

    public mPointOrderInfo getOrder() {
        return this.order;
    }

    public String getOrderNo() {
        return this.orderno;
    }

    public int getPoints() {
        return this.points;
    }

    public int getProductType() {
        return this.product_type;
    }

    public int getReward() {
        return this.reward;
    }

    public mPointTxnInfo.TXN_TYPES getTxnType() {
        return this._txnType;
    }

    /**
     * Adds order number and order to the base fields; hmac, client info, auth token, currency and
     * transaction type are left unset.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order) {
        this(amount, country, operator, mobile, email, language);
        this.orderno = orderno;
        this.order = order;
    }

    /**
     * Like the eight-argument form plus HMAC and auth token, but with no client info or currency.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order, String hmac, String auth_token) {
        this(amount, country, operator, mobile, email, language);
        this.orderno = orderno;
        this.order = order;
        this.hmac = hmac;
        this._authToken = auth_token;
    }

    /**
     * Sets client info and auth token but not currencyid, which stays 0.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order, String hmac, mPointClientInfo clientinfo, String auth_token) {
        this(amount, country, operator, mobile, email, language);
        this.orderno = orderno;
        this.order = order;
        this.hmac = hmac;
        this.clientinfo = clientinfo;
        this._authToken = auth_token;
    }

    /**
     * Chains through the eleven-argument form, so currencyid is set before product_type; auth
     * token stays null.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order, String hmac, mPointClientInfo clientinfo,
                                       int currencyid, int product_type) {
        this(amount, country, operator, mobile, email, language, orderno, order, hmac, clientinfo, currencyid);
        this.product_type = product_type;
    }

    /**
     * Built on the twelve-argument form; only the auth token is added.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order, String hmac, mPointClientInfo clientinfo,
                                       int currencyid, int product_type, String auth_token) {
        this(amount, country, operator, mobile, email, language, orderno, order, hmac, clientinfo, currencyid, product_type);
        this._authToken = auth_token;
    }

    /**
     * Top of the chain: fourteen, thirteen, twelve and eleven arguments, then the six-argument
     * base. Each level adds its own fields, and this one ends with the transaction type.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order, String hmac, mPointClientInfo clientinfo,
                                       int currencyid, int product_type, String auth_token, mPointTxnInfo.TXN_TYPES txn_type) {
        this(amount, country, operator, mobile, email, language, orderno, order, hmac, clientinfo, currencyid, product_type, auth_token);
        this._txnType = txn_type;
    }

    /**
     * Sets order number, order, HMAC, client info and currency; product type, auth token and
     * transaction type remain unset.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno,
                                       mPointOrderInfo order, String hmac,
                                       mPointClientInfo clientinfo, int currencyid) {
        this(amount, country, operator, mobile, email, language);
        this.orderno = orderno;
        this.order = order;
        this.hmac = hmac;
        this.clientinfo = clientinfo;
        this.currencyid = currencyid;
    }

    /**
     * Assigns the base fields directly instead of chaining, so any change to the six-argument
     * constructor must be mirrored here.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language, String orderno) {
        this.amount = amount;
        this.country = country;
        this.operator = operator;
        this.mobile = mobile;
        this.email = email;
        this.language = language;
        this.orderno = orderno;
    }

    /**
     * Base of the constructor chain; sets only the six core fields, leaving the others at their
     * defaults.
     */
    public mPointInitializePaymentInfo(long amount,
                                       CountryConfig.COUNTRIES country, int operator, long mobile,
                                       String email, PaymentSession.Language language) {
        this.amount = amount;
        this.country = country;
        this.operator = operator;
        this.mobile = mobile;
        this.email = email;
        this.language = language;
    }

    @Override
    public String toString() {
        // Text is appended in fixed sections: amount and country; then order number, points,
        // reward and mobile; then operator, e-mail and language; then HMAC and order, then client
        // info; and finally currency, auth token, product type and transaction type.
        StringBuilder builder = new StringBuilder();
        builder.append(AppHelpers.newBuilder("Amount = ").append(this.amount)
                .append("\n").toString());
        // String concatenation prints a null country as the word null.
        builder.append("Country  = " + this.country + "\n");
        builder.append(
                AppHelpers.appendToBuilders(AppHelpers.appendToBuilders(
                        AppHelpers.appendPairToBuilder(new StringBuilder("Order No. = "),
                                this.orderno, "\n", builder, "Points = "),
                        this.points, "\n", builder, "Reward = "),
                        this.reward, "\n", builder, "Mobile = ")
                        .append(this.mobile).append("\n").toString());
        builder.append(
                AppHelpers.appendPairToBuilder(
                        AppHelpers.appendToBuilders(new StringBuilder("Operator = "),
                                this.operator, "\n", builder, "E-Mail = "),
                        this.email, "\n", builder, "Language = ")
                        .append(this.language).append("\n").toString());
        builder.append(
                AppHelpers.appendPairToBuilder(new StringBuilder("HMAC = "),
                        this.hmac, "\n", builder, "Order = ")
                        .append(this.order).append("\n").toString());
        // clientinfo is rendered through its own toString, or as null when absent.
        builder.append("ClientInfo = " + this.clientinfo + "\n");
        // The transaction type is shown as its ID from getID(), or null when no type was given, so
        // a missing type causes no NullPointerException here.
        builder.append(
                AppHelpers.appendToBuilders(AppHelpers.appendPairToBuilder(
                        AppHelpers.appendToBuilders(new StringBuilder("CurrencyId = "),
                                this.currencyid, "\n", builder, "Auth-Token = "),
                        this._authToken, "\n", builder, "product_type = "),
                        this.product_type, "\n", builder, "txnTypeId = ")
                        .append(this._txnType == null ? null : this._txnType.getID())
                        .append("\n").toString());
        return builder.toString();
    }
}
