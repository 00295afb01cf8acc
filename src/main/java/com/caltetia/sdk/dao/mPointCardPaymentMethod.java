/*
 * Holds the display data for one way of paying with a card: logo name, logo URL, display name and
 * issuing bank. mPointCardInfo.produceInfo creates these from the payment-method entries of its
 * map. The card writes and reads its list of them as a typed Parcelable list through CREATOR. The
 * four strings are set once by a constructor and only read afterwards.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;

public class mPointCardPaymentMethod implements Parcelable {

    private String _logoName;
    private String _logoURL;
    private String _displayName;
    private String _issuingBank;

    public mPointCardPaymentMethod(String logoName, String logoURL, String displayName, String issuingBank) {
        this._logoName = logoName;
        this._logoURL = logoURL;
        this._displayName = displayName;
        this._issuingBank = issuingBank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLogoName() {
        return _logoName;
    }

    public String getLogoURL() {
        return _logoURL;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getIssuingBank() {
        return _issuingBank;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the four strings back in this same order, so the two
        // methods must change together.
        dest.writeString(_logoName);
        dest.writeString(_logoURL);
        dest.writeString(_displayName);
        dest.writeString(_issuingBank);
    }

    public static final Creator<mPointCardPaymentMethod> CREATOR
            = new Creator<mPointCardPaymentMethod>() {
        public mPointCardPaymentMethod createFromParcel(Parcel in) {
            return new mPointCardPaymentMethod(in);
        }

        public mPointCardPaymentMethod[] newArray(int size) {
            return new mPointCardPaymentMethod[size];
        }
    };

    public mPointCardPaymentMethod(Parcel in) {
        this._logoName = in.readString();
        this._logoURL = in.readString();
        this._displayName = in.readString();
        this._issuingBank = in.readString();
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // each helper call finishes the pending entry into builder and starts the next label
        StringBuilder pending = AppHelpers.appendPairToBuilder(AppHelpers.newBuilder("logoName = "), _logoName, "\n", builder, "logoURL = ");
        pending = AppHelpers.appendPairToBuilder(pending, _logoURL, "\n", builder, "displayName = ");
        pending = AppHelpers.appendPairToBuilder(pending, _displayName, "\n", builder, "issuingBank = ");
        // Completes the last pending label, issuingBank, and moves it into builder, ending the
        // text with a newline.
        builder.append(pending.append(_issuingBank).append("\n").toString());
        return builder.toString();
    }
}
