/*
 * Holds one 3-D Secure action read from a parsed server response: the URL to call and how to call
 * it, the action kind, the password input it expects, and any hidden form fields. produceInfo
 * reads the nested "url" map and the optional "password" map. It turns their numeric type ids into
 * enum constants through each enum's getValues lookup. The Parcel constructor rebuilds the same
 * constants from the ids that writeToParcel wrote. Both sequences must keep the same field order,
 * because a Parcel is read by position.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.cyrazo.TypedMap;

import java.net.URL;

public class mPoint3DSecureActionInfo implements Parcelable
{
    public enum TYPES
    {
        VALIDATE_OTP         (1),
        RESEND               (2),
        CHANGE_MOBILE_NUMBER (3);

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
         * Builds a new id-to-constant table on every call. SparseArray.get returns null for an id
         * with no constant, so an id of 4 gives null rather than an exception.
         */
        public static SparseArray<TYPES> getValues()
        {
            SparseArray<TYPES> ret = new SparseArray<TYPES>();

            for (TYPES type : TYPES.values())
                ret.put(type.getID(), type);

            return ret;
        }
    };

    public enum URLS
    {
        BACKGROUND (1),
        WEBVIEW    (2);

        private int _id;

        private URLS(int id)
        {
            _id = id;
        }

        public int getID()
        {
            return _id;
        }

        public static SparseArray<URLS> getValues()
        {
            SparseArray<URLS> ret = new SparseArray<URLS>();

            for (URLS type : URLS.values())
                ret.put(type.getID(), type);

            return ret;
        }
    };

    /**
     * NONE, with id 0, is the value produceInfo uses when the response has no "password" entry.
     */
    public enum PASSWORDS
    {
        NONE     (0),
        OTP      (1),
        PASSWORD (2);

        private int _id;

        private PASSWORDS(int id)
        {
            _id = id;
        }

        public int getID()
        {
            return _id;
        }

        public static SparseArray<PASSWORDS> getValues()
        {
            SparseArray<PASSWORDS> ret = new SparseArray<PASSWORDS>();

            for (PASSWORDS type : PASSWORDS.values())
                ret.put(type.getID(), type);

            return ret;
        }
    };

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<mPoint3DSecureActionInfo> CREATOR = new Parcelable.Creator<mPoint3DSecureActionInfo>()
    {
        public mPoint3DSecureActionInfo createFromParcel(Parcel in)
        {
            return new mPoint3DSecureActionInfo(in);
        }

        public mPoint3DSecureActionInfo[] newArray(int size)
        {
            return new mPoint3DSecureActionInfo[size];
        }
    };

    private URLS 						  _urlType;
    private URL 						  _url;
    private TYPES 						  _type;
    private String 						  _method;
    private String 						  _contentType;
    private PASSWORDS 					  _passwordType;
    private String 						  _passwordField;
    /**
     * Never null when built by produceInfo or the Parcel constructor, because both fall back to an
     * empty map.
     */
    private TypedMap<String, String>	  _hiddenFields;

    public static mPoint3DSecureActionInfo produceInfo(TypedMap<String, Object> info)
    {
        return new mPoint3DSecureActionInfo(((TypedMap<String, Object>)info.get("url")).getUrl(""),
                URLS.getValues().get(((TypedMap<String, Object>)info.get("url")).getInteger("@type-id").intValue()),
                TYPES.getValues().get(info.getInteger("@type-id").intValue()),
                ((TypedMap<String, Object>)info.get("url")).getString("@content-type"),
                ((TypedMap<String, Object>)info.get("url")).getString("@method"),
                info.containsKey("password") ? PASSWORDS.getValues().get(((TypedMap<String, Object>)info.get("password")).getInteger("@type-id").intValue()) : PASSWORDS.NONE,
                info.containsKey("password") ? ((TypedMap<String, Object>)info.get("password")).getString("") : null,
                info.containsKey("hidden-fields") ? (TypedMap<String, String>)info.get("hidden-fields") : new TypedMap<String, String>());
    }

    /**
     * Stores the arguments as given. toString and writeToParcel call methods on urlType, type and
     * passwordType, so those three need non-null values for them to work.
     */
    public mPoint3DSecureActionInfo(URL url, URLS urlType, TYPES type, String contentType, String method, PASSWORDS passwordType, String passwordField, TypedMap<String, String> hiddenFields)
    {
        _url 		   = url;
        _urlType 	   = urlType;
        _type 		   = type;

        _contentType   = contentType;
        _method 	   = method;

        _passwordType  = passwordType;
        _passwordField = passwordField;

        _hiddenFields  = hiddenFields;
    }

    public String 						getContentType()
    {
        return _contentType;
    }

    public TypedMap<String, String> 	getHiddenFields()
    {
        return _hiddenFields;
    }

    public String 						getMethod()
    {
        return _method;
    }

    public String				 		getPasswordField()
    {
        return _passwordField;
    }

    public PASSWORDS 					getPasswordType()
    {
        return _passwordType;
    }

    public TYPES 						getType()
    {
        return _type;
    }

    public URL 							getURL()
    {
        return _url;
    }

    public URLS 						getURLType()
    {
        return _urlType;
    }

    @Override
    public String 						toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("URL Type = " + _urlType.name());

        builder.append(", URL = " + _url);
        builder.append(", Action = " + _type.name());

        builder.append(", Method = " + _method);
        builder.append(", Content Type = " + _contentType);
        builder.append(", Password Type = " + _passwordType.name());

        builder.append(", Password Field = " + _passwordField);
        builder.append(", Hidden Fields = ( " + _hiddenFields + " )\n");

        return builder.toString();
    }

    @Override
    public int						    describeContents()
    {
        return 0;
    }

    /**
     * Writes each enum as its id, the URL as a Serializable and the hidden fields as a map, in
     * exactly the order the Parcel constructor reads them back.
     */
    @Override
    public void 					    writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(_urlType.getID());

        dest.writeSerializable(_url);
        dest.writeInt(_type.getID());

        dest.writeString(_method);
        dest.writeString(_contentType);

        dest.writeInt(_passwordType.getID());
        dest.writeString(_passwordField);

        dest.writeMap(_hiddenFields);
    }

    /**
     * Mirrors writeToParcel step for step. An id read back that has no constant becomes null.
     */
    public     			 		        mPoint3DSecureActionInfo(Parcel in)
    {
        _urlType   	   = URLS.getValues().get(in.readInt());
        _url		   = (URL)in.readSerializable();

        _type 		   = TYPES.getValues().get(in.readInt());

        _method 	   = in.readString();
        _contentType   = in.readString();

        _passwordType  = PASSWORDS.getValues().get(in.readInt());
        _passwordField = in.readString();

        // readMap fills a map it is given rather than returning one, so the map has to exist
        // first.
        _hiddenFields  = new TypedMap<String, String>();
        in.readMap(_hiddenFields, TypedMap.class.getClassLoader());
    }
}
