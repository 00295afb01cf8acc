package com.caltetia.sdk.dao.order;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Trip details of an order.
 */
public class mPointTripInfo
{
	// attributes
	private String _tag;
	private String _seq;

	// elements
	private mPointLocationInfo _origin;
	private mPointLocationInfo _destination;
	private String _departureDate;
	private String _arrivalDate;
	private String _bookingClass;
	private mPointTrafficInfo _trafficInfo;
	private mPointTransportationInfo _transportation;
	private String _serviceLevel;

	private Map<String, String> _additionalData;

	/**
	 * Constructor without traffic info.
	 * 
	 * @param tag
	 * @param seq
	 * @param origin
	 * @param destination
	 * @param departureDate
	 * @param arrivalDate
	 * @param bookingClass
	 * @param transportation
	 * @param serviceLevel
	 */
	public mPointTripInfo(String tag, String seq, 
			mPointLocationInfo origin,
			mPointLocationInfo destination,
			String departureDate, String arrivalDate,
			String bookingClass, 
			mPointTransportationInfo transportation, 
			String serviceLevel)
	{
		this(tag, seq, origin, destination, departureDate, arrivalDate, bookingClass, null, transportation, serviceLevel);
	}

	/**
	 * Constructor.
	 * 
	 * @param tag
	 * @param seq
	 * @param origin
	 * @param destination
	 * @param departureDate
	 * @param arrivalDate
	 * @param bookingClass
	 * @param trafficInfo
	 * @param transportation
	 * @param serviceLevel
	 */
	public mPointTripInfo(String tag, String seq, 
			mPointLocationInfo origin,
			mPointLocationInfo destination,
			String departureDate,
			String arrivalDate, 
			String bookingClass, 
			mPointTrafficInfo trafficInfo,
			mPointTransportationInfo transportation,
			String serviceLevel)
	{
		_tag = tag;
		_seq = seq;
		_origin = origin;
		_destination = destination;
		_departureDate = departureDate;
		_arrivalDate = arrivalDate;
		_bookingClass = bookingClass;
		_trafficInfo = trafficInfo;
		_transportation = transportation;
		_serviceLevel = serviceLevel;
		// The extra data always starts empty; produceInfo never fills it, so only
		// addAdditionalData adds entries.
		_additionalData = new HashMap<String, String>();
	}

	// Builds the "param" list of name/value entries, or null when there is no data
	private TypedMap<String,Object> constructAdditionalData(Map<String, String> param)
	{
		// Returns null for a null or empty map, so toMap can leave "additional-data" out
		// altogether.
		TypedMap<String,Object> item = null;
		if(param != null && param.size() > 0)
		{
			item = new TypedMap<String,Object>();
			ArrayList<Map<String, String>> rraplist = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, String> rrTag : param.entrySet())
			{
				// Each entry becomes a map with "@name" for the key and the value under the
				// empty-string key. For example, {seat=12A} becomes param:
				// [{"@name":"seat","":"12A"}].
				Map<String, String> paramMap = new TypedMap<String,String>();
				paramMap.put("@name", rrTag.getKey());
				paramMap.put("", rrTag.getValue());
				rraplist.add(paramMap);
			}
			item.put("param", rraplist);
		}
		return item;
	}
	/**
	 * Parses the json and returns mPointTripInfo.
	 * 
	 * @param json
	 * @return {@link mPointTripInfo}.
	 */
	public static mPointTripInfo produceInfo(TypedMap<String, Object> json)
	{
		// Unlike the traffic parser, a string origin here gets -1 rather than 0 in its first slot.
		mPointLocationInfo origin = json.get("origin") != null && json.get("origin") instanceof TypedMap ? mPointLocationInfo.produceInfo((TypedMap) json.get("origin")) : (json.get("origin") != null ? new mPointLocationInfo(-1, null, json.getString("origin"), -1, null) : null);
		mPointLocationInfo destination = json.get("destination") != null && json.get("destination") instanceof TypedMap ? mPointLocationInfo.produceInfo((TypedMap) json.get("destination")) : (json.get("destination") != null ? new mPointLocationInfo(-1, null, json.getString("destination"), -1, null) : null);
		mPointTrafficInfo trafficInfo = null;
		// containsKey with a null or non-map value still reaches the cast; a non-map value throws
		// ClassCastException.
		if(json.containsKey("traffic-info"))
			trafficInfo = mPointTrafficInfo.produceInfo((TypedMap) json.get("traffic-info"));
		mPointTransportationInfo transportationInfo = null;
		if(json.containsKey("transportation"))
			transportationInfo = mPointTransportationInfo.produceInfo((TypedMap) json.get("transportation"));

		return new mPointTripInfo(json.getString("@tag"), json.getString("@seq"), origin, destination, json
				.getString("departure-time"), (json.getString("arrival-time")),
				json.getString("booking-class"), trafficInfo, transportationInfo,
				json.getString("service-level"));
	}
	
	/**
	 * @param key
	 * @param value
	 */
	public void addAdditionalData(String key, String value)
	{
		// A repeated key replaces the earlier value, and the map keeps no insertion order.
		_additionalData.put(key, value);
	}

	/**
	 * @param key the name
	 * @return the additional data value for the key
	 */
	public String getAdditionalData(String key)
	{
		return _additionalData.get(key);
	}

	/**
	 * @return the _additionalData
	 */
	public Map<String, String> getAdditionalDataMap()
	{
		// This is the live map, so changes made through it show up in toMap.
		return _additionalData;
	}

	/**
	 * @return the _arrivalDate
	 */
	public String getArrivalDate()
	{
		return _arrivalDate;
	}

	/**
	 * @return the _bookingClass
	 */
	public String getBookingClass()
	{
		return _bookingClass;
	}

	/**
	 * @return the _departureDate
	 */
	public String getDepartureDate()
	{
		return _departureDate;
	}

	/**
	 * @return the _destination
	 */
	public mPointLocationInfo getDestination()
	{
		return _destination;
	}

	/**
	 * @return the _origin
	 */
	public mPointLocationInfo getOrigin()
	{
		return _origin;
	}

	/**
	 * @return the _seq
	 */
	public String getSeq()
	{
		return _seq;
	}

	/**
	 * @return the _serviceLevel
	 */
	public String getServiceLevel()
	{
		return _serviceLevel;
	}

	/**
	 * @return the _tag
	 */
	public String getTag()
	{
		return _tag;
	}

	/**
	 * @return the _trafficInfo
	 */
	public mPointTrafficInfo getTrafficInfo()
	{
		return _trafficInfo;
	}

	/**
	 * @return the _transportation
	 */
	public mPointTransportationInfo getTransportation()
	{
		return _transportation;
	}

	/**
	 * Sets the key <b>"@tag"</b> value {@link #getTag()}<br>
	 * key <b>"@seq"</b> value {@link #getSeq()}<br>
	 * key <b>"service-level"</b> value {@link #getServiceLevel()}<br>
	 * key <b>"origin"</b> value {@link #getOrigin()}<br>
	 * key <b>"destination"</b> value {@link #getDestination()}<br>
	 * key <b>"departure-time"</b> value {@link #getDepartureDate()}<br>
	 * key <b>"arrival-time"</b> value {@link #getArrivalDate()}<br>
	 * key <b>"booking-class"</b> value {@link #getBookingClass()}<br>
	 * key <b>"traffic-info"</b> value {@link #getTrafficInfo()}<br>
	 * key <b>"transportation"</b> value {@link #getTransportation()}
	 * key <b>"additional-data"</b> getAdditionalData {@link #getAdditionalData(String)}
	 * 
	 * @return TypedMap object.
	 */
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> jsonArrayList = new TypedMap<String,Object>();
		if(getTag() != null)
			jsonArrayList.put("@tag", getTag());
		if(getSeq() != null)
			jsonArrayList.put("@seq", getSeq());
		if(getServiceLevel() != null)
			jsonArrayList.put("service-level", getServiceLevel());
		if(getOrigin() != null)
			jsonArrayList.put("origin", getOrigin().toMap());
		if(getDestination() != null)
			jsonArrayList.put("destination", getDestination().toMap());
		if(getDepartureDate() != null)
			jsonArrayList.put("departure-time", getDepartureDate());
		if(getArrivalDate() != null)
			jsonArrayList.put("arrival-time", getArrivalDate());
		if(getBookingClass() != null)
			jsonArrayList.put("booking-class", getBookingClass());
		if(getTrafficInfo() != null)
			jsonArrayList.put("traffic-info", getTrafficInfo().toMap());
		if(getTransportation() != null)
			jsonArrayList.put("transportation", getTransportation().toMap());
		TypedMap<String, Object> rtag = constructAdditionalData(getAdditionalDataMap());
		// The size check is only a guard, since a non-null result always holds "param".
		if(rtag != null && rtag.size() > 0)
			jsonArrayList.put("additional-data", rtag);
		return jsonArrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return AppHelpers.newBuilder("mPointTripInfo [ tag=").append(getTag()).append(" seq=").append(getSeq())
				.append(" origin=").append(getOrigin()).append(" destination=").append(getDestination())
				.append(" departure-time=").append(getDepartureDate())
				.append(" arrival-time=").append(getArrivalDate())
				.append(" booking-class=").append(getBookingClass())
				.append(" traffic-info=").append(getTrafficInfo())
				.append(" transportation=").append(getTransportation())
				.append(" service-level=").append(getServiceLevel())
				.append(" additional-data=").append(constructAdditionalData(getAdditionalDataMap()))
				.append("]").toString();
	}
}
