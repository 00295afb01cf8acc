/*
 * Represents a wallet account as a card of type WALLET. It adds an account id, a balance and a
 * points amount to the card data of mPointCardInfo. produceInfo builds it from a response map.
 * Parcelling writes the card part first through the superclass and then the account fields, which
 * the Parcel constructor reads back in the same order.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class mPointAccountInfo extends mPointCardInfo implements Parcelable
{
    public static final Parcelable.Creator<mPointAccountInfo> CREATOR = new Parcelable.Creator<mPointAccountInfo>()
    {
        public mPointAccountInfo createFromParcel(Parcel in)
        {
            return new mPointAccountInfo(in);
        }

        public mPointAccountInfo[] newArray(int size)
        {
            return new mPointAccountInfo[size];
        }
    };

    private int 		 _id;
    private PriceInfo _balance, _points;

    @SuppressWarnings("boxing")
    public static mPointAccountInfo produceInfo(TypedMap<String, Object> info)
    {
        // Reads "@id" as the account id and passes the "balance" and "points" maps to
        // PriceInfo.produceInfo.
        return new mPointAccountInfo(info.getInteger("@id"),
                                  PriceInfo.produceInfo((TypedMap<String, Object>)info.get("balance")),
                                  PriceInfo.produceInfo((TypedMap<String, Object>)info.get("points")));
    }

    public mPointAccountInfo(int id, PriceInfo balance, PriceInfo points)
    {
        this(id, balance, points, null);
    }

    /**
     * Passes the WALLET type and fixed values to the card constructor, so only the id, balance and
     * points vary between accounts.
     */
    public mPointAccountInfo(int id, PriceInfo balance, PriceInfo points, mPointImageInfo image)
    {
        super(TYPES.WALLET,
             null,
             1,
             false,
             null,
             -1,
             -1,
             -1);

        _id 	   = id;
        _balance = balance;
        _points  = points;
    }

    /**
     * The superclass part must be read first, because writeToParcel writes it before the account
     * fields.
     */
    private mPointAccountInfo(Parcel in)
    {
        super(in);

        _id       = in.readInt();
        _balance = (PriceInfo) in.readParcelable(PriceInfo.class.getClassLoader());
        _points  = (PriceInfo) in.readParcelable(PriceInfo.class.getClassLoader());
    }

    public PriceInfo getBalance()
    {
        return _balance;
    }

    public int getID()
    {
        return _id;
    }

    public PriceInfo getPoints()
    {
        return _points;
    }

    @Override
    public String toString()
    {
        StringBuffer ret = new StringBuffer();

        ret.append("id = " + _id);
        ret.append(" balance = ( " + _balance + " )");

        ret.append(" points = ( " + _points + " )");

        return ret.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The card fields go first, so they come before the id in the Parcel.
        super.writeToParcel(dest, flags);

        dest.writeInt(_id);
        dest.writeParcelable(_balance, flags);
        dest.writeParcelable(_points, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
