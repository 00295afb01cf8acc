/*
 * Holds loyalty account figures: point balance, tier, award and qualifying miles, lifetime totals,
 * a validity window and a sector count. toMap moves them to a TypedMap, and writeToParcel with the
 * Parcel constructor, reached through CREATOR, moves them across an Android Parcel. Numbers are
 * boxed with zero defaults, so the three-argument constructor leaves the miles and sectors at 0
 * and the dates null. toMap leaves out null and -1 values, while the Parcel form writes every
 * number every time.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.Date;

public class mProfileLoyaltyInfo implements Parcelable {

    /**
     * The zero initialisers matter only for the three-argument constructor; the full constructor
     * overwrites every field, nulls included.
     */
    private Long		id = 0L;
    private Long		pointBalance = 0L;
    private String		tier;
    private Long		awardMiles = 0L;
    private Long		qualifyingMiles = 0L;
    private Long		totalAwardMilesSinceEnrollment = 0L;
    private Long		totalQualifyingMilesSinceEnrollment = 0L;
    private Date		validFrom;
    private Date		validUntil;
    private Double		qualifyingSectors = 0.0;

    /**
     * Sets only id, pointBalance and tier; the other numbers keep 0 and both dates stay null.
     */
    public mProfileLoyaltyInfo( Long id, Long pointBalance, String tier ) {

        this.id = id;
        this.pointBalance = pointBalance;
        this.tier = tier;
    }

    public mProfileLoyaltyInfo( Long id,
                                Long pointBalance,
                                String tier,
                                Long awardMiles,
                                Long qualifyingMiles,
                                Long totalAwardMilesSinceEnrollment,
                                Long totalQualifyingMilesSinceEnrollment,
                                Date validFrom,
                                Date validUntil,
                                Double qualifyingSectors ) {

        this.id = id;
        this.pointBalance = pointBalance;
        this.tier = tier;

        this.awardMiles = awardMiles;
        this.qualifyingMiles = qualifyingMiles;

        this.totalAwardMilesSinceEnrollment = totalAwardMilesSinceEnrollment;
        this.totalQualifyingMilesSinceEnrollment = totalQualifyingMilesSinceEnrollment;

        this.validFrom = validFrom;
        this.validUntil = validUntil;

        this.qualifyingSectors = qualifyingSectors;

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
   *	Getters for the object
   * */
    public Long getAwardMiles() {
        return awardMiles;
    }

    public Long getId() {
        return id;
    }

    public Long getPointBalance() {
        return pointBalance;
    }

    public Long getQualifyingMiles() {
        return qualifyingMiles;
    }

    public Double getQualifyingSectors() {
        return qualifyingSectors;
    }

    public String getTier() {
        return tier;
    }

    public Long getTotalAwardMilesSinceEnrollment() {
        return totalAwardMilesSinceEnrollment;
    }

    public Long getTotalQualifyingMilesSinceEnrollment() {
        return totalQualifyingMilesSinceEnrollment;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public TypedMap<String, Object> toMap() {

        TypedMap<String, Object> map = new TypedMap<String, Object>();

        // These three keys are always present, even with null values. The mile fields after them
        // are written only when non-null and not -1.
        map.put( "id", id );
        map.put( "pointBalance", pointBalance );
        map.put( "tier", tier );

        if( awardMiles != null && awardMiles != -1 )
            map.put( "awardMiles", awardMiles );

        if( qualifyingMiles != null && qualifyingMiles != -1 )
            map.put( "qualifyingMiles", qualifyingMiles );

        if( totalAwardMilesSinceEnrollment != null && totalAwardMilesSinceEnrollment != -1 )
            map.put( "totalAwardMilesSinceEnrollment", totalAwardMilesSinceEnrollment );

        if( totalQualifyingMilesSinceEnrollment != null && totalQualifyingMilesSinceEnrollment != -1 )
            map.put( "totalQualifyingMilesSinceEnrollment", totalQualifyingMilesSinceEnrollment );

        // Dates are written as their toString text. After a Parcel round trip they are
        // java.sql.Date objects, whose text is yyyy-mm-dd, while a plain java.util.Date prints its
        // longer default form.
        if( validFrom != null )
            map.put( "validFrom", validFrom.toString() );

        if( validUntil != null )
            map.put( "validUntil", validUntil.toString() );

        // The Double is unboxed and compared with -1.0, so 2.5 is written and -1.0 is left out.
        if( qualifyingSectors != null && qualifyingSectors != -1 )
            map.put( "qualifyingSectors", qualifyingSectors );

        return map;
    }

    @Override
    public String toString() {

        StringBuffer toStringBuffer = new StringBuffer();

        toStringBuffer.append( AppHelpers.newBuilder( "id = " ).append( id ).toString() );
        toStringBuffer.append( ", pointBalance = " + pointBalance );
        toStringBuffer.append( AppHelpers.appendToBufferSingle( new StringBuilder().append( ", tier = " ), tier, toStringBuffer, ", awardMiles = " ).append( awardMiles ).toString() );
        toStringBuffer.append( ", qualifyingMiles = " + qualifyingMiles );
        toStringBuffer.append( ", totalAwardMilesSinceEnrollment = " + totalAwardMilesSinceEnrollment );
        toStringBuffer.append( ", totalQualifyingMilesSinceEnrollment = " + totalQualifyingMilesSinceEnrollment );
        toStringBuffer.append( ", validFrom = " + validFrom );
        toStringBuffer.append( ", validUntil = " + validUntil );
        toStringBuffer.append( ", qualifyingSectors = " + qualifyingSectors );

        return toStringBuffer.toString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel out, int flags ) {
        // writeLong and writeDouble unbox each field, so id, pointBalance, the four mile counts
        // and qualifyingSectors must be non-null before parceling; tier may be null. The order
        // must match the Parcel constructor exactly.
        out.writeLong( id );
        out.writeLong( pointBalance );
        out.writeString( tier );
        out.writeLong( awardMiles );
        out.writeLong( qualifyingMiles );
        out.writeLong( totalAwardMilesSinceEnrollment );
        out.writeLong( totalQualifyingMilesSinceEnrollment );
        // Each date is preceded by a presence flag: 1 followed by its milliseconds, or 0 alone.
        if( validFrom == null )
            out.writeInt( 0 );
        else {
            out.writeInt( 1 );
            out.writeLong( validFrom.getTime() );
        }
        if( validUntil == null )
            out.writeInt( 0 );
        else {
            out.writeInt( 1 );
            out.writeLong( validUntil.getTime() );
        }
        out.writeDouble( qualifyingSectors );
    }

    public static final Parcelable.Creator<mProfileLoyaltyInfo>	CREATOR	= new Parcelable.Creator<mProfileLoyaltyInfo>() {

                                                                            public mProfileLoyaltyInfo createFromParcel( Parcel in ) {
                                                                                return new mProfileLoyaltyInfo( in );
                                                                            }

                                                                            public mProfileLoyaltyInfo[] newArray( int size ) {
                                                                                return new mProfileLoyaltyInfo[size];
                                                                            }
                                                                        };

    /**
     * Reads in writeToParcel's order. Dates come back as java.sql.Date, a subclass of the declared
     * java.util.Date, and stay null when their flag is not 1.
     */
    public mProfileLoyaltyInfo( Parcel in ) {
        id = in.readLong();
        pointBalance = in.readLong();
        tier = in.readString();
        awardMiles = in.readLong();
        qualifyingMiles = in.readLong();
        totalAwardMilesSinceEnrollment = in.readLong();
        totalQualifyingMilesSinceEnrollment = in.readLong();
        if( in.readInt() == 1 )
            validFrom = new java.sql.Date( in.readLong() );
        if( in.readInt() == 1 )
            validUntil = new java.sql.Date( in.readLong() );
        qualifyingSectors = in.readDouble();
    }

    /**
     * Evaluates to com.caltetia.mprofile.dao.mProfileLoyaltyInfo.
     */
    private static final String	_TAG	= "com.caltetia.mprofile.dao" + "." + mProfileLoyaltyInfo.class.getSimpleName();
}
