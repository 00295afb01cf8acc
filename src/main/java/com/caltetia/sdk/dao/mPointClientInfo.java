/*
 * Adapts the generic ClientInfo to the payment session's Language type. Languages are converted by
 * enum name between PaymentSession.Language and CountryCode on the way in and on the way out,
 * while storage and parcelling stay in the superclass.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.CountryCode;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;

/**
 * Extension of {@link ClientInfo}
 */
public class mPointClientInfo extends ClientInfo {

	/**
	 * Maps a language to the CountryCode constant with the same string form; Enum.valueOf throws
	 * IllegalArgumentException when no such constant exists.
	 */
	private static CountryCode toGenericLanguage(PaymentSession.Language language) {
		return CountryCode.valueOf(language.toString());
	}

	private static PaymentSession.Language toSpeceficLanguage(CountryCode language) {
		return PaymentSession.Language.valueOf(language.toString());
	}

	/**
	 * Parses through ClientInfo.produceInfo, then copies every field into a new instance; the
	 * language goes from CountryCode to Language here and back again in the constructor.
	 */
	public static mPointClientInfo produceInfo(TypedMap<String, Object> data) {
		ClientInfo info = ClientInfo.produceInfo(data);
		return new mPointClientInfo(info.getAppID(), info.getAppVersion(),
				info.getSdkVersion(), info.getOsVersion(),
				info.getExternalID(), info.getCountryID(), info.getMobile(),
				info.getEmail(), info.getDeviceID(),
				toSpeceficLanguage(info._language), info.getCustomerRef());
	}

	public mPointClientInfo(int appID, String ver, String sdkVer, double osVer,
			String extID, int country, long mobile, String emailAddr,
			String deviceID, PaymentSession.Language language, String customerRef) {
		super(appID, ver, sdkVer, osVer, extID, country, mobile, emailAddr,
				deviceID, toGenericLanguage(language), customerRef);
	}

	public mPointClientInfo(Parcel parcel) {
		super(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<mPointClientInfo> CREATOR = new Creator<mPointClientInfo>() {

		@Override
		public mPointClientInfo createFromParcel(Parcel source) {
			return new mPointClientInfo(source);
		}

		@Override
		public mPointClientInfo[] newArray(int size) {
			return new mPointClientInfo[size];
		}
	};

	/**
	 * Get language is used for counstructing the object
	 * 
	 * @return the language
	 */
	public PaymentSession.Language getLanguage() {
		// Converted afresh from the stored CountryCode on each call, so it fails like
		// toSpeceficLanguage for codes with no Language counterpart.
		return PaymentSession.Language.valueOf(this._language.toString());
	}
}
