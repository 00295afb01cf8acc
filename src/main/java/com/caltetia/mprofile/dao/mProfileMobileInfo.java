/*
 * Carries a phone number as a country id, a numeric number and a validated flag. produceInfo
 * builds it from a TypedMap and toMap writes it back. writeToParcel with the Parcel constructor,
 * reached through CREATOR, moves it across an Android Parcel. All three fields can be changed
 * after construction through the setters.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class mProfileMobileInfo implements Parcelable {

    private int		countryId;
    /**
     * Held as a long, so leading zeros in the digits cannot be kept.
     */
    private long	number;
    private boolean	validated;

    public mProfileMobileInfo( int countryId, long number, boolean validated ) {
        this.countryId = countryId;
        this.number = number;
        this.validated = validated;
    }

    /**
     * Encodes a nullable Boolean as -1, 1 or 0. _unmarshall reverses it and reads any other int as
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
    *	Helper function to produce the mobile info
    * */
    public static mProfileMobileInfo produceInfo( TypedMap<String, Object> map ) {

        // A null map returns null. Absent keys keep countryId -1, number 0 and validated true, so
        // an empty map gives countryId -1, number 0, marked validated.
        mProfileMobileInfo newMobileInfo = null;

        int countryId = -1;
        long number = 0;
        boolean validated = true;

        if( map != null ) {

            if( map.containsKey( "countryId" ) )
                countryId = map.getInteger( "countryId" );

            // Read with getLong to match the long field; toMap writes the same long back under
            // this key.
            if( map.containsKey( "number" ) )
                number = map.getLong( "number" );

            if( map.containsKey( "validated" ) )
                validated = map.getBoolean( "validated" );

            newMobileInfo = new mProfileMobileInfo( countryId, number, validated );

        }

        return newMobileInfo;
    }

    public int getCountryId() {
        return countryId;
    }

    public long getNumber() {
        return number;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setCountryId( int countryId ) {
        this.countryId = countryId;
    }

    public void setNumber( long number ) {
        this.number = number;
    }

    public void setValidated( boolean validated ) {
        this.validated = validated;
    }

    public TypedMap<String, Object> toMap() {

        // All three keys are always written, including the -1 and 0 defaults from produceInfo.
        TypedMap<String, Object> map = new TypedMap<String, Object>();

        map.put( "countryId", countryId );
        map.put( "number", number );
        map.put( "validated", validated );

        return map;
    }

    @Override
    public String toString() {

        StringBuffer toStringBuffer = new StringBuffer();

        toStringBuffer.append( AppHelpers.appendToBuffer( AppHelpers.newBuilder( "countryId = " ), countryId, toStringBuffer, ", number = " ).append( number ).toString() );
        toStringBuffer.append( ", validated = " + validated );

        return toStringBuffer.toString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel out, int flags ) {
        // Writes countryId, then number, then the flag as a one-element boolean array. The Parcel
        // constructor reads them back in this order, using an array of the same length.
        out.writeInt( countryId );
        out.writeLong( number );
        out.writeBooleanArray( new boolean[] { validated } );
    }

    public static final Parcelable.Creator<mProfileMobileInfo>	CREATOR	= new Parcelable.Creator<mProfileMobileInfo>() {
                                                                            public mProfileMobileInfo createFromParcel( Parcel in ) {
                                                                                return new mProfileMobileInfo( in );
                                                                            }

                                                                            public mProfileMobileInfo[] newArray( int size ) {
                                                                                return new mProfileMobileInfo[size];
                                                                            }
                                                                        };

    /**
     * The one-element array matches the length that writeToParcel wrote.
     */
    public mProfileMobileInfo( Parcel in ) {
        countryId = in.readInt();
        number = in.readLong();
        boolean[] flags = new boolean[1];
        in.readBooleanArray( flags );
        validated = flags[0];
    }

    /**
     * Evaluates to com.caltetia.mprofile.dao.mProfileMobileInfo.
     */
    private static final String	_TAG	= "com.caltetia.mprofile.dao" + "." + mProfileMobileInfo.class.getSimpleName();
}
