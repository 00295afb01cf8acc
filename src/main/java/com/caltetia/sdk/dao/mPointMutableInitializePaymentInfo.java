/*
 * Chainable mutable form of mPointInitializePaymentInfo: the constructor fills amount, country,
 * operator, mobile, order number and language through the parent constructor, and each setter
 * overwrites one inherited field and returns this so calls can be chained. Values are stored
 * exactly as given, with no trimming, null checks or range checks.
 */
package com.caltetia.sdk.dao;

import lib.payment.sdk.PaymentSession;

public class mPointMutableInitializePaymentInfo extends mPointInitializePaymentInfo {
	
	
	public mPointMutableInitializePaymentInfo(int amount, CountryConfig.COUNTRIES country, int operator, long mobile, String orderno, PaymentSession.Language language) {
		// The parent takes the order number last, after language, so the arguments are reordered
		// here, and the null in fifth place comes from no constructor parameter.
		super(amount, country, operator, mobile, null, language, orderno);
	}

	
	public  mPointMutableInitializePaymentInfo setAmount(int amount) {
		this.amount = amount;
		return this;
	}
	
	
	public mPointMutableInitializePaymentInfo setCountry(CountryConfig.COUNTRIES country) {
		this.country = country;
		return this;
	}
	
	
	public mPointMutableInitializePaymentInfo setEmail(String email) {
		this.email = email;
		return this;
	}

	
	public mPointMutableInitializePaymentInfo setHMAC(String hmac) {
		this.hmac = hmac;
		return this;
	}
	
	
	public mPointMutableInitializePaymentInfo setLanguage(PaymentSession.Language language) {
		this.language = language;
		return this;
	}

	
	public mPointMutableInitializePaymentInfo setMobile(long mobile) {
		this.mobile = mobile;
		return this;
	}

	
	public mPointMutableInitializePaymentInfo setOperator(int operator) {
		this.operator = operator;
		return this;
	}

	
	public mPointMutableInitializePaymentInfo setOrderNo(String orderno) {
		this.orderno = orderno;
		return this;
	}

	
	public mPointMutableInitializePaymentInfo setPoints(int points) {
		this.points = points;
		return this;
	}

	
	public  mPointMutableInitializePaymentInfo setReward(int reward) {
		this.reward = reward;
		return this;
	}
	
}
