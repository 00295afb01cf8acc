/*
 * Represents a group of travel products sharing a fare brand and a sequence number, built from a
 * parsed TypedMap or from an Android Parcel. getProducts(trip) keeps only the products whose trip
 * keys contain both the trip's origin and destination ids, indexed by product type. hasTickets and
 * hasSeatReservations test that index for one type being available and not sold out. normalizeFlag
 * folds the status flags of every product in several groups into one cyraZoTravelProductFlags
 * result.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The <code>ProductGroup</code> class represent a group of travel products
 * with a fare brand and a sequence.
 */
public class cyraZoProductGroupInfo implements Parcelable 
{
    public static final Parcelable.Creator<cyraZoProductGroupInfo> CREATOR = new Parcelable.Creator<cyraZoProductGroupInfo>() 
    {
        public cyraZoProductGroupInfo createFromParcel(Parcel in) 
        {
            return new cyraZoProductGroupInfo(in);
        }

        public cyraZoProductGroupInfo[] newArray(int size) 
        {
            return new cyraZoProductGroupInfo[size];
        }
    };


    private cyraZoTravelProductInfo[] 					_products;
    private String 										_fareBrand;
    private int 										_sequence = -1;


    public cyraZoProductGroupInfo(cyraZoTravelProductInfo[] products, String fareBrand, int sequence)
    {
        _products = products;
        _fareBrand = fareBrand;
        _sequence = sequence;
    }

    private cyraZoProductGroupInfo(Parcel in) 
    {
        super();
	int len = in.readInt();
	_products = new cyraZoTravelProductInfo[len];
        for (int i = 0; i < _products.length; i++) 
        {
            _products[i] = in.readParcelable(cyraZoTravelProductInfo.class.getClassLoader());
        }
	_fareBrand = in.readString();
        _sequence = in.readInt();
    }

    /**
     * Combines every product of every group. Available, sold out, required and downgraded become
     * true if any single product has them. Reduced stays true only when every product is reduced.
     * An empty input returns the initial flags: reduced true and the rest false.
     */
    public static cyraZoTravelProductFlags normalizeFlag(cyraZoProductGroupInfo[] productGroups) 
    {
        cyraZoTravelProductFlags flag = new cyraZoTravelProductFlags();
        for (final cyraZoProductGroupInfo group : productGroups) 
        {
            for (final cyraZoTravelProductInfo prod : group.getProducts()) 
            {
                if (prod.isAvailable()) 
                {
                    flag._available = true;
                }
                if (prod.isSoldOut()) 
                {
                    flag._soldout = true;
                }
                if (prod.isRequired()) 
                {
                    flag._required = true;
                }
                if (!prod.isReduced()) 
                {
                    flag._reduced = false;
                }
                if (prod.isDowngraded()) 
                {
                    flag._downgraded = true;
                }
            }
        }
        return flag;
    }


    public static cyraZoProductGroupInfo produceInfo(TypedMap<String, Object> object)
    {
	cyraZoTravelProductInfo[] products;
	ArrayList<cyraZoTravelProductInfo> productList = new ArrayList<cyraZoTravelProductInfo>();
	for (TypedMap<String, Object> jsonObject : Helpers.toJsonObjectList(object.get("product")))
	{
	    productList.add(cyraZoTravelProductInfo.produceInfo(jsonObject));
	}
	products = productList.toArray(new cyraZoTravelProductInfo[productList.size()]);
	return new cyraZoProductGroupInfo
	    (
		 products,
		 object.get("@fare-brand") != null ? object.getString("@fare-brand") : null,
		 object.get("@seq") != null ? object.getInteger("@seq") : -1
	    );
    }


    /**
     * Compares products element by element via Arrays.equals, then fare brand (null-safe) and
     * sequence; hashCode combines the same three values so equal groups hash equally.
     */
    @Override
    public boolean equals(Object obj) 
    {
	if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof cyraZoProductGroupInfo)) return false;
        cyraZoProductGroupInfo other = (cyraZoProductGroupInfo) obj;
        if (!Arrays.equals(_products, other._products)) return false;
        if ((_fareBrand == null) ? (other._fareBrand != null) : !_fareBrand.equals(other._fareBrand)) return false;
        if (_sequence != other._sequence) return false;
        return true;
    }


    public String getFareBrand() 
    {
        return _fareBrand;
    }


    public cyraZoTravelProductInfo[] getProducts() 
    {
        return _products;
    }


    public int getSequence()
    {
        return _sequence;
    }


    /**
     * Builds a fresh type-indexed map for the trip on each call and needs the seat reservation
     * entry to exist, be available and not be sold out.
     */
    public boolean hasSeatReservations(cyraZoTripInfo trip) 
    {
        SparseArray<cyraZoTravelProductInfo> products = getProducts(trip);
	// product type 12 is the seat reservation
	return (products.get(cyraZoProductInfo.PUBLIC_TRANSPORTATION_SEAT_RESERVATION) != null && products.get(cyraZoProductInfo.PUBLIC_TRANSPORTATION_SEAT_RESERVATION).isAvailable() && !products.get(cyraZoProductInfo.PUBLIC_TRANSPORTATION_SEAT_RESERVATION).isSoldOut());
    }


    public boolean hasTickets(cyraZoTripInfo trip) 
    {
	SparseArray<cyraZoTravelProductInfo> products = getProducts(trip);
	// product type 10 is the ticket
	return (products.get(cyraZoProductInfo.PUBLIC_TRANSPORTATION_TICKET) != null && products.get(cyraZoProductInfo.PUBLIC_TRANSPORTATION_TICKET).isAvailable() && !products.get(cyraZoProductInfo.PUBLIC_TRANSPORTATION_TICKET).isSoldOut());
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(_products);
        result = prime * result + ((_fareBrand == null) ? 0 : _fareBrand.hashCode());
        result = prime * result + _sequence;
        return result;
    }


    @Override
    public int describeContents() 
    {
	return 0;
    }


    /**
     * Writes product count, products, fare brand and sequence; the Parcel constructor reads them
     * back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
	dest.writeInt(_products.length);
	for (cyraZoTravelProductInfo prod : _products)
	{
	    dest.writeParcelable(prod, flags);
	}
	dest.writeString(_fareBrand);
	dest.writeInt(_sequence);
    }


    /**
     * A product qualifies only if its trip map has both the origin id and the destination id as
     * string keys; for example, origin 5 and destination 9 need keys "5" and "9".
     */
    public SparseArray<cyraZoTravelProductInfo> getProducts(cyraZoTripInfo triplet)
    {
        SparseArray<cyraZoTravelProductInfo> products = new SparseArray<cyraZoTravelProductInfo>();
        for (cyraZoTravelProductInfo prod : _products) 
        {
            if (prod.getTrips().containsKey(String.valueOf(triplet.getOrigin().getID())) && prod.getTrips().containsKey(String.valueOf(triplet.getDestination().getID()))) 
            {
                // Products of the same type overwrite each other, so the last qualifying one in
                // _products wins.
                products.put(prod.getTypeID(), prod);
            }
        }
        return products;
    }


    /**
     * Class used internally for calculating the product flag
     */ 
    public static class cyraZoTravelProductFlags
    {
        private boolean _available = false;
        private boolean _soldout = false;
        private boolean _required = false;
        /**
         * Starts true because normalizeFlag only ever clears it, turning it into an "all products
         * reduced" result.
         */
        private boolean _reduced = true;
        private boolean _downgraded = false;
    
        public boolean isAvailable()
        {
            return _available;
        }

        public boolean isDowngraded()
        {
            return _downgraded;
        }
    
        public boolean isReduced()
        {
            return _reduced;
        }
    
        public boolean isRequired()
        {
            return _required;
        }
    
        public boolean isSoldOut()
        {
            return _soldout; 
        }
    }

}
