/*
 * Holds one order's airline details: order number and type, a price, and lists of fees, trips and
 * passenger profiles. produceInfo builds it from a parsed TypedMap and hands each nested fee, trip
 * and profile map to that type's own produceInfo. toMap walks the same structure back into nested
 * TypedMaps keyed like the input, so reading and writing mirror each other. The constructor keeps
 * the lists by reference, so the getters return the very lists the caller built.
 */
package com.caltetia.sdk.dao.order;

import com.caltetia.sdk.dao.PriceInfo;

import app.cyrazo.TypedMap;

import java.util.ArrayList;

/**
 * 
 * Airline data of an order: fees, trips and profiles.
 *
 */
public class mPointAirlineData {
	

 	
	private String _orderNo;
 	private String _orderType;
 	private PriceInfo _priceInfo;
 	/**
 	 * When built by produceInfo, each list is non-null and is simply empty if the input had no
 	 * matching entries.
 	 */
 	private ArrayList<mPointFeeInfo> _fees;
 	private ArrayList<mPointTripInfo> _trips; 	
 	private ArrayList<mPointProfileInfo> _profiles;

	
	
	/**
	 * Stores the arguments as given and accepts nulls; toMap skips a null order number, type, fee
	 * list, trip list or profile list, but it requires the price to be set.
	 */
	public mPointAirlineData(String orderNo,
							String orderType,
							PriceInfo price,
							ArrayList<mPointFeeInfo> fees,
							ArrayList<mPointTripInfo> trips,	
							ArrayList<mPointProfileInfo> profiles) {
		_orderNo = orderNo;
		_orderType = orderType;
		_priceInfo = price;
		_fees = fees;
		_trips = trips;	
		_profiles = profiles;
	}
	

	public static mPointAirlineData produceInfo(TypedMap<String, Object> airInfo)
	{
		 // The input may hold "fees"."fee" either as a list of maps or as a single map, and both
		 // become a list. For example, fee = [m1, m2] gives two entries and fee = m1 gives one.
		 ArrayList<mPointFeeInfo> fees = new ArrayList<mPointFeeInfo>();
		 //FEES
		 if((TypedMap<String,Object>) airInfo.get("fees") != null && 
			((TypedMap<String,Object>) airInfo.get("fees")).get("fee") != null &&
			((TypedMap<String,Object>) airInfo.get("fees")).get("fee") instanceof ArrayList<?>)
		 {
			 ArrayList<TypedMap<String,Object>>  t = (ArrayList<TypedMap<String,Object>>) ((TypedMap<String,Object>) airInfo.get("fees")).get("fee");
			 mPointFeeInfo fee  = null;
			 for(TypedMap<String,Object> f : t)
			 {
				 fee = mPointFeeInfo.produceInfo(f);
				 fees.add(fee);
			 }
		}
		 else if((TypedMap<String,Object>) airInfo.get("fees") != null &&
				((TypedMap<String,Object>) airInfo.get("fees")).get("fee") != null)
		 {
		 	// In the single-map case the entry is cast to TypedMap, so a value of any other
		 	// non-list type throws ClassCastException here.
		 	fees.add(mPointFeeInfo.produceInfo((TypedMap<String,Object>) ((TypedMap<String,Object>) airInfo.get("fees")).get("fee")));
		 }
		
		 
		//TRIPS
		 ArrayList<mPointTripInfo> trips = new ArrayList<mPointTripInfo>();
		 // Trips follow the same list-or-single-map rule as fees.
		 if((TypedMap<String,Object>) airInfo.get("trips") != null && 
			((TypedMap<String,Object>) airInfo.get("trips")).get("trip") != null &&
			((TypedMap<String,Object>) airInfo.get("trips")).get("trip") instanceof ArrayList<?>)
		 {
			 ArrayList<TypedMap<String,Object>>  t = (ArrayList<TypedMap<String,Object>>) ((TypedMap<String,Object>) airInfo.get("trips")).get("trip");
			 mPointTripInfo trip  = null;
			 for(TypedMap<String,Object> f : t)
			 {
				 trip = mPointTripInfo.produceInfo(f);
				 trips.add(trip);
			 }
		 }
		 else if((TypedMap<String,Object>) airInfo.get("trips") != null &&
				((TypedMap<String,Object>) airInfo.get("trips")).get("trip") != null)
		 {
		 	trips.add(mPointTripInfo.produceInfo((TypedMap<String,Object>) ((TypedMap<String,Object>) airInfo.get("trips")).get("trip")));
		 }
		
		 // Profiles test the single-map case first and the list case second, but the outcome is
		 // the same as for fees and trips.
		 ArrayList<mPointProfileInfo> profiles = new ArrayList<mPointProfileInfo>();
		 //PROFILES
		 if(((TypedMap<String,Object>) airInfo.get("profiles")) != null && ((TypedMap<String,Object>) airInfo.get("profiles")).get("profile") != null && !(((TypedMap<String,Object>) airInfo.get("profiles")).get("profile") instanceof ArrayList<?>)) 
		 {
			 mPointProfileInfo profile  = mPointProfileInfo.produceInfo((TypedMap<String,Object>) ((TypedMap<String,Object>) airInfo.get("profiles")).get("profile"));
			 profiles.add(profile);
		}
	    else if(((TypedMap<String,Object>) airInfo.get("profiles")) != null && ((TypedMap<String,Object>) airInfo.get("profiles")).get("profile") != null && ((TypedMap<String,Object>) airInfo.get("profiles")).get("profile") instanceof ArrayList<?>)
	    {
				 ArrayList<TypedMap<String,Object>>  t = (ArrayList<TypedMap<String,Object>>) ((TypedMap<String,Object>) airInfo.get("profiles")).get("profile");
			 mPointProfileInfo profile  = null;
			 for(TypedMap<String,Object> f : t)
			 {
				  profile = mPointProfileInfo.produceInfo(f);
				 profiles.add(profile);
			 }
		 }
		
		
		// Order number and type come from the "@order-no" and "@order-type" attributes, and the
		// price comes from the "amount" map through PriceInfo.produceInfo.
		return new mPointAirlineData(airInfo.getString("@order-no"), airInfo.getString("@order-type"),
										PriceInfo.produceInfo((TypedMap<String, Object>) airInfo.get("amount")),
										fees, trips, profiles);
	}
	

	/**
	 * @return the _fees
	 */
	public ArrayList<mPointFeeInfo> getFees() {
		return this._fees;
	}

	/**
	 * @return the _orderNo
	 */
	public String getOrderNo() {
		return this._orderNo;
	}

	
	/**
	 * @return the _orderType
	 */
	public String getOrderType() {
		return this._orderType;
	}


	/**
	 * @return the _priceInfo
	 */
	public PriceInfo getPriceInfo() {
		return this._priceInfo;
	}


	/**
	 * @return the _profiles
	 */
	public ArrayList<mPointProfileInfo> getProfiles() {
		return this._profiles;
	}

	
	/**
	 * @return the _trips
	 */
	public ArrayList<mPointTripInfo> getTrips() {
		return this._trips;
	}
	
	/**
	 * Rebuilds the nested map form. Attributes and the price's entries sit at the top level, and
	 * each list is wrapped as a map holding one list; for example, fees become {"fees": {"fee":
	 * [..]}}.
	 */
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		if(getOrderNo() !=null )
		{
			result.put("@order-no",getOrderNo());
		}
		
		if(getOrderType() != null)
		{
			result.put("@order-type", getOrderType());
		}
		
		// The price map's entries are merged into result itself, so a price key equal to
		// "@order-no" or "@order-type" would replace the value put above.
		result.putAll(getPriceInfo().toMap());
		
		if(getFees() !=null && getFees().size() >0) // empty lists are left out
		{
			ArrayList<TypedMap<String,Object>>fees = new ArrayList<TypedMap<String,Object>>();
			// The wrapper map is put into result first and the list is attached after the loop,
			// which is why result.get("fees") reads the wrapper back.
			result.put("fees", new TypedMap<String,Object>());
			for(mPointFeeInfo feeInfo:getFees())
			{
				fees.add(feeInfo.toMap());
			}
			((TypedMap<String,Object>) result.get("fees")).put("fee", fees);
		}
		
		// Unlike fees and profiles, trips are written whenever the list is non-null, so an empty
		// list still produces {"trips": {"trip": []}}.
		if(getTrips() !=null)
		{
			ArrayList<TypedMap<String,Object>>trips = new ArrayList<TypedMap<String,Object>>();
			result.put("trips", new TypedMap<String,Object>());
			for(mPointTripInfo tripInfo:getTrips())
			{
				trips.add(tripInfo.toMap());
			}
			((TypedMap<String,Object>) result.get("trips")).put("trip", trips);
		}
		
		if(getProfiles() !=null && getProfiles().size() >0) // empty lists are left out
		{
			ArrayList<TypedMap<String,Object>>profiles = new ArrayList<TypedMap<String,Object>>();
			result.put("profiles", new TypedMap<String,Object>());
			for(mPointProfileInfo profileInfo:getProfiles())
			{
				profiles.add(profileInfo.toMap());
			}
			((TypedMap<String,Object>) result.get("profiles")).put("profile", profiles);
		}
		
		
		return result;
	}
	
	/**
	 * Joins every field with the nested objects' own toString output, and null fields print as
	 * "null".
	 */
	@Override
	public String toString()
	{
		return new StringBuilder().append("mPointAirlineData [ orderNo=").
				append(getOrderNo()).
				append(" orderType=").
				append(getOrderType()).
				append(" price=").
				append(getPriceInfo()).
				append(" fees=").
				append(getFees()).
				append(" trips=").
				append(getTrips()).
				append(" profiles=").
				append(getProfiles()).
				append(" ]").toString();
	}
}
