/*
 * Extends the shared certificate data with a count of remaining uses, and can be built directly,
 * from a parsed map or from a parcel. produceInfo lets CertificateInfo.produceInfo parse the
 * common fields, then reads uses-left from the same map. Parcelling appends the count after the
 * superclass fields, so the Parcel constructor must read it in the same position.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

import java.sql.Timestamp;

public class VoucherInfo extends CertificateInfo {
	private int _usesleft;

    public VoucherInfo(int id, String orderno, int usesleft, int quantity, PriceInfo price, ValidityInfo validity) {
        this(id, orderno, usesleft, quantity, price, validity, null, null);
    }

    public VoucherInfo(int id, String orderno, int usesleft, int quantity, PriceInfo price, ValidityInfo validity, Timestamp created, Timestamp modified) {
        super(id, orderno, quantity, price, validity, created, modified);
		_usesleft = usesleft;
	}

	/**
	 * Passes only the id, order number, quantity, price and validity on, so the result's created
	 * and modified timestamps are null.
	 */
	public static VoucherInfo produceInfo(TypedMap<String, Object> data) {
        CertificateInfo certInfo = CertificateInfo.produceInfo(data);
        return new VoucherInfo(certInfo.getID(),
                certInfo.getOrderNo(),
                data.getInteger("uses-left"),
                certInfo.getQuantity(),
                certInfo.getPrice(),
                certInfo.getValidity());
	}

    public int getUsesLeft() {
		return _usesleft;
	}
	
	public boolean hasUsesLeft() {
		// Both zero and negative counts mean no uses are left.
		return _usesleft > 0;
	}
	
	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer(super.toString());
        ret.append(", " + "uses-left = " + _usesleft);
		return ret.toString();
	}

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Superclass fields are written first, and the count is read last in the Parcel
        // constructor to match.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(_usesleft);
    }

    public VoucherInfo(Parcel parcel) {
        super(parcel);
        _usesleft = parcel.readInt();
    }

    public static final Parcelable.Creator<VoucherInfo> CREATOR = new Parcelable.Creator<VoucherInfo>() {
        @Override
        public VoucherInfo createFromParcel(Parcel parcel) {
            return new VoucherInfo(parcel);
        }

        @Override
        public VoucherInfo[] newArray(int size) {
            return new VoucherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
