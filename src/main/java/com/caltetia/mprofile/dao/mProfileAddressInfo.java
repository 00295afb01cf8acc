package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

/**
 * A postal address stored on a profile.
 */
public class mProfileAddressInfo implements Parcelable {

    public enum Type { billing, shipping }

    private int id;
    private int profileId;
    private Type type;
    private String street;
    private String postalCode;
    private String city;
    private String state;
    private int countryId;

    public mProfileAddressInfo( int id, int profileId, Type type, String street, String postalCode, String city, String state, int countryId ) {
        this.id = id;
        this.profileId = profileId;
        this.type = type;
        this.street = street;
        this.postalCode = postalCode;
        this.city = city;
        this.state = state;
        this.countryId = countryId;
    }

    public mProfileAddressInfo( int profileId, Type type, String street, String postalCode, String city, String state, int countryId ) {
        this( 0, profileId, type, street, postalCode, city, state, countryId );
    }

    public static mProfileAddressInfo produceInfo( TypedMap<String, Object> map ) {
        if( map == null )
            return null;
        return new mProfileAddressInfo( map.containsKey( "id" ) ? map.getInteger( "id" ) : 0,
                map.containsKey( "profileId" ) ? map.getInteger( "profileId" ) : 0,
                map.containsKey( "type" ) ? Type.valueOf( map.getString( "type" ) ) : Type.billing,
                map.getString( "street" ), map.getString( "postalCode" ), map.getString( "city" ), map.getString( "state" ),
                map.containsKey( "countryId" ) ? map.getInteger( "countryId" ) : 0 );
    }

    public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> map = new TypedMap<String, Object>();
        if( id > 0 )
            map.put( "id", id );
        map.put( "profileId", profileId );
        map.put( "type", type.name() );
        map.put( "street", street );
        map.put( "postalCode", postalCode );
        map.put( "city", city );
        map.put( "state", state );
        map.put( "countryId", countryId );
        return map;
    }

    public int getId() {
        return id;
    }

    public String getStreet() {
        return street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public int getCountryId() {
        return countryId;
    }

    protected mProfileAddressInfo( Parcel in ) {
        this( in.readInt(), in.readInt(), Type.valueOf( in.readString() ), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt() );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( id );
        dest.writeInt( profileId );
        dest.writeString( type.name() );
        dest.writeString( street );
        dest.writeString( postalCode );
        dest.writeString( city );
        dest.writeString( state );
        dest.writeInt( countryId );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<mProfileAddressInfo> CREATOR = new Creator<mProfileAddressInfo>() {
        @Override
        public mProfileAddressInfo createFromParcel( Parcel in ) {
            return new mProfileAddressInfo( in );
        }

        @Override
        public mProfileAddressInfo[] newArray( int size ) {
            return new mProfileAddressInfo[size];
        }
    };
}
