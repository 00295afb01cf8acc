/*
 * Carries an email address and a validated flag. produceInfo builds it from a TypedMap, toMap
 * writes it back, and writeToParcel with the Parcel constructor, reached through CREATOR, moves it
 * across an Android Parcel. Both fields can be changed after construction through the setters.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class mProfileEmailInfo implements Parcelable {

    private String	address;
    private boolean	validated;

    public mProfileEmailInfo( String address, boolean validated ) {
        this.address = address;
        this.validated = validated;
    }

    /**
     * Maps a nullable Boolean to -1, 1 or 0. _unmarshall reverses this and reads any other int as
     * false.
     */
    private int _marshall( Boolean bool ) {
        return bool == null ? -1 : bool ? 1 : 0;
    }

    private Boolean _unmarshall( int val ) {
        switch( val ) {
            case -1:
                return null;
            case 1:
                return true;
            case 0:
            default:
                return false;
        }
    }

    /*
    *	Helper function to produce the email info
    * */
    public static mProfileEmailInfo produceInfo( TypedMap<String, Object> map ) {

        // A null map returns null. A missing address stays null and a missing validated key
        // defaults to true, so an empty map gives a null address marked validated.
        mProfileEmailInfo newEmailInfo = null;

        String address = null;
        boolean validated = true;

        if( map != null ) {

            if( map.containsKey( "address" ) )
                address = map.getString( "address" );

            if( map.containsKey( "validated" ) )
                validated = map.getBoolean( "validated" );

            newEmailInfo = new mProfileEmailInfo( address, validated );
        }

        return newEmailInfo;
    }

    public String getAddress() {
        return address;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setAddress( String address ) {
        this.address = address;
    }

    public void setValidated( boolean validated ) {
        this.validated = validated;
    }

    public TypedMap<String, Object> toMap() {

        // Both keys are always written, and address is written even when it is null.
        TypedMap<String, Object> map = new TypedMap<String, Object>();

        map.put( "address", address );
        map.put( "validated", validated );

        return map;
    }

    @Override
    public String toString() {

        StringBuffer toStringBuffer = new StringBuffer();

        toStringBuffer.append( AppHelpers.appendToBufferSingle( AppHelpers.newBuilder( "address = " ), address, toStringBuffer, ", validated = " ).append( validated ).toString() );

        return toStringBuffer.toString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel out, int flags ) {
        out.writeString( address );
        // The flag goes as a one-element boolean array after the address. The Parcel constructor
        // must read it in the same order, with an array of the same length.
        out.writeBooleanArray( new boolean[] { validated } );
    }

    public static final Parcelable.Creator<mProfileEmailInfo>	CREATOR	= new Parcelable.Creator<mProfileEmailInfo>() {
                                                                            public mProfileEmailInfo createFromParcel( Parcel in ) {
                                                                                return new mProfileEmailInfo( in );
                                                                            }

                                                                            public mProfileEmailInfo[] newArray( int size ) {
                                                                                return new mProfileEmailInfo[size];
                                                                            }
                                                                        };

    /**
     * Reads the address first, then the flag array, matching writeToParcel.
     */
    public mProfileEmailInfo( Parcel in ) {
        address = in.readString();
        boolean[] flags = new boolean[1];
        in.readBooleanArray( flags );
        validated = flags[0];
    }

    /**
     * Evaluates to com.caltetia.mprofile.dao.mProfileEmailInfo.
     */
    private static final String	_TAG	= "com.caltetia.mprofile.dao" + "." + mProfileEmailInfo.class.getSimpleName();
}
