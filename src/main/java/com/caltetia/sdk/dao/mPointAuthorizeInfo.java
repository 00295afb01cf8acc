/*
 * Collects the inputs for one authorization request through chained setters, each of which stores
 * one value and returns the same instance so calls can be strung together after the constructor.
 * Only the card is needed up front; every other field is optional and can be set in any order.
 * Numeric card fields start at -1 and object fields at null, and nothing here validates or
 * cross-checks values, so a getter returns -1 or null for anything never set.
 */
package com.caltetia.sdk.dao;

import android.app.Activity;

public class mPointAuthorizeInfo {

    private Activity activity;
    private mPointAddressInfo address;
    private mPointClientInfo client;
    private mPointCardInfo card;

    private String description;
    private String token;
    private String password;
    private String nameOnCard;
    private String cvc;
    /**
     * Starts at -1, like the card number and the expiry and valid-from months and years below, so
     * each of these reads back as -1 until its setter runs.
     */
    private int typeId = -1;

    private long cardNo = -1;
    private int cardExpMonth = -1;
    private int cardExpYear = -1;
    private int cardValidFromMonth = -1;
    private int cardValidFromYear = -1;
    private mPointCardInfo.TYPES network;
    /**
     * Defaults to false, as does viaAuthToken, until the matching setter is called.
     */
    private boolean storeCard;
    private mPointCardPaymentMethod paymentMethod;
    private VoucherInfo voucher;

    private boolean viaAuthToken;

    /**
     * The sole constructor; the card can still be replaced later through setCard.
     */
    public mPointAuthorizeInfo(mPointCardInfo card) {
        this.card = card;
    }

    public Activity getActivity() {
        return activity;
    }

    public mPointAddressInfo getAddress() {
        return address;
    }

    public mPointCardInfo getCard() {
        return card;
    }

    public int getCardExpMonth() {
        return cardExpMonth;
    }

    public int getCardExpYear() {
        return cardExpYear;
    }

    public long getCardNo() {
        return cardNo;
    }

    public int getCardValidFromMonth() {
		return cardValidFromMonth;
	}

	public int getCardValidFromYear() {
		return cardValidFromYear;
	}

	/**
	 * Returns the value stored by setClientInfo, which writes the client field.
	 */
	public mPointClientInfo getClientInfo() {
        return client;
    }

    public String getCvc() {
        return cvc;
    }

    public String getDescription() {
        return description;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public mPointCardInfo.TYPES getNetwork() {
        return network;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Filled by setCardPaymentMethod; no setter carries this getter's exact name.
     */
    public mPointCardPaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getToken() {
        return token;
    }

    public int getTypeId() {
        return typeId;
    }

    public VoucherInfo getVoucher() {
        return voucher;
    }

    public boolean isStoreCard() {
        return storeCard;
    }
    
    public boolean isViaAuthToken() {
    	return viaAuthToken;
    }
    
    
    /**
     * Each setter below overwrites its field without checks and returns this, so a later call for
     * the same field replaces the earlier value.
     */
    public mPointAuthorizeInfo setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Stored in the address field and read back through getAddress.
     */
    public mPointAuthorizeInfo setAddressInfo(mPointAddressInfo address) {
        this.address = address;
        return this;
    }

    public mPointAuthorizeInfo setCard(mPointCardInfo card) {
        this.card = card;
        return this;
    }

    public mPointAuthorizeInfo setCardExpMonth(int cardExpMonth) {
        this.cardExpMonth = cardExpMonth;
        return this;
    }

    public mPointAuthorizeInfo setCardExpYear(int cardExpYear) {
        this.cardExpYear = cardExpYear;
        return this;
    }

    /**
     * Accepts any long, including -1, so passing -1 explicitly reads back the same as never
     * calling this.
     */
    public mPointAuthorizeInfo setCardNo(long cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public mPointAuthorizeInfo setCardPaymentMethod(mPointCardPaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
		return this;
	}

	public mPointAuthorizeInfo setCardValidFromMonth(int cardValidFromMonth) {
		this.cardValidFromMonth = cardValidFromMonth;
		return this;
	}

	public mPointAuthorizeInfo setCardValidFromYear(int cardValidFromYear) {
		this.cardValidFromYear = cardValidFromYear;
		return this;
	}

	public mPointAuthorizeInfo setClientInfo(mPointClientInfo clientInfo) {
        this.client = clientInfo;
        return this;
    }

    public mPointAuthorizeInfo setCvc(String cvc) {
        this.cvc = cvc;
        return this;
    }

    public mPointAuthorizeInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public mPointAuthorizeInfo setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
        return this;
    }

    public mPointAuthorizeInfo setNetwork(mPointCardInfo.TYPES network) {
        this.network = network;
        return this;
    }

    public mPointAuthorizeInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    public mPointAuthorizeInfo setStoreCard(boolean storeCard) {
        this.storeCard = storeCard;
        return this;
    }

    public mPointAuthorizeInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public mPointAuthorizeInfo setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }

    public mPointAuthorizeInfo setViaAuthToken(boolean viaAuthToken) {
        this.viaAuthToken = viaAuthToken;
        return this;
    }

    /**
     * Stored in the voucher field and read back through getVoucher.
     */
    public mPointAuthorizeInfo setVoucherInfo(VoucherInfo voucher) {
        this.voucher = voucher;
        return this;
    }
    
    
}
