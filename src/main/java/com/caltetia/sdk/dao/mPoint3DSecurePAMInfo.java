/*
 * Pairs a TYPES constant with a message text for a 3-D Secure challenge. produceInfo reads both
 * from a response map, converting the numeric "@type-id" through getValues. The Parcel constructor
 * restores what writeToParcel wrote, type id first and message second.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.cyrazo.TypedMap;

public class mPoint3DSecurePAMInfo implements Parcelable
{
    public enum TYPES
    {
        SMS		(1),
        IVR     (2),
        MESSAGE (3),
        IMAGE	(4);

        private int _id;

        private TYPES(int id)
        {
            _id = id;
        }

        public int getID()
        {
            return _id;
        }

        /**
         * Builds a new table on each call. An id with no constant looks up as null.
         */
        public static SparseArray<TYPES> getValues()
        {
            SparseArray<TYPES> ret = new SparseArray<TYPES>();

            for (TYPES type : TYPES.values())
                ret.put(type.getID(), type);

            return ret;
        }
    };

    public static final Parcelable.Creator<mPoint3DSecurePAMInfo> CREATOR = new Parcelable.Creator<mPoint3DSecurePAMInfo>()
    {
        public mPoint3DSecurePAMInfo createFromParcel(Parcel in)
        {
            return new mPoint3DSecurePAMInfo(in);
        }

        public mPoint3DSecurePAMInfo[] newArray(int size)
        {
            return new mPoint3DSecurePAMInfo[size];
        }
    };

    private TYPES _type;
    private String _message;

    /**
     * Converts a numeric id to its constant before storing it. For example, 2 gives IVR and 9
     * gives null.
     */
    public mPoint3DSecurePAMInfo(int type, String message)
    {
        this(TYPES.getValues().get(type), message);
    }

    public static mPoint3DSecurePAMInfo produceInfo(TypedMap<String, Object> info)
    {
        return new mPoint3DSecurePAMInfo(info.getInteger("@type-id").intValue(), info.getString(""));
    }

    public mPoint3DSecurePAMInfo(TYPES type, String message)
    {
        _type 	   = type;
        _message = message;
    }

    public String 			   	  getMessage()
    {
        return _message;
    }

    public TYPES				  getType()
    {
        return _type;
    }

    @Override
    public String 				  toString()
    {
        String ret = "";

        ret += "type = " + _type;
        ret += ", message = " + _message;

        return ret;
    }

    @Override
    public int						describeContents()
    {
        return 0;
    }

    /**
     * Writes the type as its id and then the message. The order must match the Parcel constructor.
     */
    @Override
    public void					  writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(_type.getID());
        dest.writeString(_message);
    }

    /**
     * Reads back in writeToParcel's order. An unknown id yields a null type.
     */
    public						  mPoint3DSecurePAMInfo(Parcel in)
    {
        _type 	   = TYPES.getValues().get(in.readInt());
        _message = in.readString();
    }
}
