package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

/**
 * One contact of a profile: its email and mobile, a type and a name.
 */
public class mProfileContactInfo implements Parcelable {

    private mProfileEmailInfo email;
    private mProfileMobileInfo mobile;
    private int type;
    private String name;

    public mProfileContactInfo( mProfileEmailInfo email, mProfileMobileInfo mobile, int type, String name ) {
        this.email = email;
        this.mobile = mobile;
        this.type = type;
        this.name = name;
    }

    public static mProfileContactInfo produceInfo( TypedMap<String, Object> map ) {
        if( map == null )
            return null;
        return new mProfileContactInfo( mProfileEmailInfo.produceInfo( (TypedMap<String, Object>) map.get( "email" ) ),
                mProfileMobileInfo.produceInfo( (TypedMap<String, Object>) map.get( "mobile" ) ),
                map.containsKey( "type" ) ? map.getInteger( "type" ) : 0, map.getString( "name" ) );
    }

    public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> map = new TypedMap<String, Object>();
        if( email != null )
            map.put( "email", email.toMap() );
        if( mobile != null )
            map.put( "mobile", mobile.toMap() );
        map.put( "type", type );
        if( name != null )
            map.put( "name", name );
        return map;
    }

    public mProfileEmailInfo getEmail() {
        return email;
    }

    public mProfileMobileInfo getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    protected mProfileContactInfo( Parcel in ) {
        email = in.readParcelable( mProfileEmailInfo.class.getClassLoader() );
        mobile = in.readParcelable( mProfileMobileInfo.class.getClassLoader() );
        type = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable( email, flags );
        dest.writeParcelable( mobile, flags );
        dest.writeInt( type );
        dest.writeString( name );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<mProfileContactInfo> CREATOR = new Creator<mProfileContactInfo>() {
        @Override
        public mProfileContactInfo createFromParcel( Parcel in ) {
            return new mProfileContactInfo( in );
        }

        @Override
        public mProfileContactInfo[] newArray( int size ) {
            return new mProfileContactInfo[size];
        }
    };
}
