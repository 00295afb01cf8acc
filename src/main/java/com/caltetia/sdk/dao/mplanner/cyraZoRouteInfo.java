/*
 * Pairs the departure and arrival details of a trip, built from a parsed TypedMap or restored from
 * an Android Parcel. Both halves are cyraZoRouteDetailsInfo objects, and either one may be null.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;

/**
 * The <code>cyraZoRouteInfo</code> class represents the route details for a trip.
 */
public class cyraZoRouteInfo implements Parcelable 
{
    public static final Parcelable.Creator<cyraZoRouteInfo> CREATOR = new Parcelable.Creator<cyraZoRouteInfo>() 
    {
        public cyraZoRouteInfo createFromParcel(Parcel in) 
        {
            return new cyraZoRouteInfo(in);
        }


        public cyraZoRouteInfo[] newArray(int size) 
        {
            return new cyraZoRouteInfo[size];
        }
    };


    private cyraZoRouteDetailsInfo 							_departure;
    private cyraZoRouteDetailsInfo 							_arrival;


    public cyraZoRouteInfo(cyraZoRouteDetailsInfo departure, cyraZoRouteDetailsInfo arrival) 
    {
	_departure = departure;
	_arrival = arrival;
    }


    /**
     * Each side is parsed only when its key holds a nested TypedMap; otherwise that side stays
     * null. The PlannerContext is passed through so each side can resolve its location.
     */
    public static cyraZoRouteInfo produceInfo(TypedMap<String, Object> object, PlannerContext client)
    {
	cyraZoRouteDetailsInfo departure = null;
	if (object.get("departure") != null && object.get("departure") instanceof TypedMap)
	{
	    departure = cyraZoRouteDetailsInfo.produceInfo((TypedMap)object.get("departure"), client);
	}
	cyraZoRouteDetailsInfo arrival = null;
	if (object.get("arrival") != null && object.get("arrival") instanceof TypedMap)
	{
	    arrival = cyraZoRouteDetailsInfo.produceInfo((TypedMap)object.get("arrival"), client);
	}
	return new cyraZoRouteInfo(departure, arrival);
    }


    public cyraZoRouteDetailsInfo getArrival() 
    {
	return _arrival;
    }


    public cyraZoRouteDetailsInfo getDeparture() 
    {
        return _departure;
    }

    
    /**
     * Relies on the details' own toString, printing "null" for a missing side.
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("departure = (" + _departure + ")");
	sb.append(", arrival = (" + _arrival + ")");
	return sb.toString();
    }


    @Override
    public int describeContents() 
    {
	return 0;
    }


    /**
     * writeParcelable records a null marker for a missing side, so departure and arrival keep
     * their nullness across the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
	dest.writeParcelable(_departure, flags);
	dest.writeParcelable(_arrival, flags);
    }


    /**
     * Reads departure before arrival, matching the write order.
     */
    public cyraZoRouteInfo(Parcel in) 
    {
	super();
	_departure = in.readParcelable(cyraZoRouteDetailsInfo.class.getClassLoader());
	_arrival = in.readParcelable(cyraZoRouteDetailsInfo.class.getClassLoader());
    }
}
