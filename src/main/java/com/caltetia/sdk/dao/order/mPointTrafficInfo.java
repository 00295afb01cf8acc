package com.caltetia.sdk.dao.order;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Traffic details of a trip.
 * @see mPointTripInfo
 */
public class mPointTrafficInfo
{
	private mPointLocationInfo _origin;

	private mPointLocationInfo _destination;

	private String _departureDate;

	private String _arrivalDate;

	private String _messages;

	private mPointTransportationInfo _transportation;

	private String _track;

	private ArrayList<mPointTerminalInfo> _terminals;

	private boolean _cancelled;

	private int _delay;

	private String _departing;


	/**
	 * Constructor without transportation details.
	 * 
	 * @param cancelled
	 * @param origin
	 * @param destination
	 * @param departureDate
	 * @param arrivalDate
	 * @param messages
	 * @param track
	 * @param terminals
	 * @param delay
	 * @param departing
	 */
	public mPointTrafficInfo(boolean cancelled, mPointLocationInfo origin,
			mPointLocationInfo destination,
			String departureDate,
			String arrivalDate,
			String messages,
			String track,
			ArrayList<mPointTerminalInfo> terminals, int delay, String departing)
	{
		// Passes null for transportation, so toMap leaves out the "transportation" key.
		this(cancelled, origin, destination, departureDate, arrivalDate, messages, null, track, terminals, delay, departing);
	}
	/**
	 * Constructor.
	 * 
	 * @param cancelled
	 * @param origin
	 * @param destination
	 * @param departureDate
	 * @param arrivalDate
	 * @param messages
	 * @param transportation
	 * @param track
	 * @param terminals
	 * @param delay
	 * @param departing
	 */
	public mPointTrafficInfo(boolean cancelled,
			mPointLocationInfo origin,
			mPointLocationInfo destination,
			String departureDate,
			String arrivalDate,
			String messages,
			mPointTransportationInfo transportation,
			String track,
			ArrayList<mPointTerminalInfo> terminals, int delay, String departing)
	{
		_cancelled = cancelled;
		_origin = origin;
		_destination = destination;
		_departureDate = departureDate;
		_arrivalDate = arrivalDate;
		_messages = messages;
		_transportation = transportation;
		_track = track;
		_terminals = terminals;
		_delay = delay;
		_departing = departing;
	}



	/**
	 * Parses the json and returns mPointTrafficInfo.
	 * 
	 * @param json
	 * @return {@link mPointTrafficInfo}.
	 */
	public static mPointTrafficInfo produceInfo(TypedMap<String, Object> json)
	{
		// Origin may be a nested map or a plain string; a string becomes a location holding only
		// that text, with 0 and -1 in the numeric slots. A missing key gives null.
		mPointLocationInfo origin = json.get("origin") instanceof TypedMap ? mPointLocationInfo.produceInfo((TypedMap) json.get("origin")) : (json.get("origin") != null ? new mPointLocationInfo(0, null, json.getString("origin"), -1, null) : null);
		mPointLocationInfo destination = json.get("destination") instanceof TypedMap ? mPointLocationInfo.produceInfo((TypedMap) json.get("destination")) : (json.get("destination") != null ? new mPointLocationInfo(0, null, json.getString("destination"), -1, null) : null);
		// This branch tests containsKey, so a present key whose value is null or not a map still
		// reaches the cast and produceInfo.
		mPointTransportationInfo transportationInfo = json.containsKey("transportation") ? mPointTransportationInfo.produceInfo((TypedMap) json.get("transportation")) : null;
		
		ArrayList<mPointTerminalInfo> artmlist = new ArrayList<mPointTerminalInfo>();
		// "terminal" may hold a list, for several entries, or a single map, for one. Both shapes
		// are turned into a list here; without "terminals" the list stays empty, never null.
		if((TypedMap) json.get("terminals") != null && ((TypedMap) json.get("terminals")).get("terminal") instanceof ArrayList)
		{
			for(TypedMap<String, Object> rraplist : (ArrayList<TypedMap<String, Object>>) ((TypedMap) json.get("terminals")).get("terminal"))
			{
				artmlist.add(mPointTerminalInfo.produceInfo(rraplist));
			}
		}
		else if((TypedMap) json.get("terminals") != null && ((TypedMap) json.get("terminals")).get("terminal") != null)
			artmlist.add(mPointTerminalInfo.produceInfo((TypedMap) ((TypedMap) json.get("terminals")).get("terminal")));
		// A missing or unreadable "@cancelled" is logged and taken as false, so parsing goes on.
		boolean cancelled = false;
		try
		{
			cancelled = json.getBoolean("@cancelled");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// A missing "delay" gives 0; when the key is present, getInteger must return a non-null
		// value or intValue throws.
		return new mPointTrafficInfo(cancelled, origin, destination, json
				.getString("departure-time"), (json.getString("arrival-time")),
				json.getString("messages"), transportationInfo,
				json.getString("track"),
				artmlist,
				json.containsKey("delay") ? json.getInteger("delay").intValue() : 0, json.getString("departing"));
	}

	/**
	 * @return the _arrivalDate
	 */
	public String getArrivalDate()
	{
		return _arrivalDate;
	}

	/**
	 * @return the _delay
	 */
	public int getDelay()
	{
		return _delay;
	}

	/**
	 * @return the _departing
	 */
	public String getDeparting()
	{
		return _departing;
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
	 * @return the _messages
	 */
	public String getMessages()
	{
		return _messages;
	}

	/**
	 * @return the _origin
	 */
	public mPointLocationInfo getOrigin()
	{
		return _origin;
	}

	/**
	 * @return the _terminals
	 */
	public ArrayList<mPointTerminalInfo> getTerminals()
	{
		return _terminals;
	}

	/**
	 * @return the _track
	 */
	public String getTrack()
	{
		return _track;
	}

	/**
	 * @return the _transportation
	 */
	public mPointTransportationInfo getTransportation()
	{
		return _transportation;
	}

	/**
	 * @return the _cancelled
	 */
	public boolean isCancelled()
	{
		return _cancelled;
	}

	/**
	 * Sets the key <b>"@cancelled"</b> value {@link #isCancelled()}<br>
	 * key <b>"origin"</b> value {@link #getOrigin()}<br>
	 * key <b>"destination"</b> value {@link #getDestination()}<br>
	 * key <b>"departure-time"</b> value {@link #getDepartureDate()}<br>
	 * key <b>"arrival-time"</b> value {@link #getArrivalDate()}<br>
	 * key <b>"messages"</b> value {@link #getMessages()}<br>
	 * key <b>"transportation"</b> value {@link #getTransportation()}<br>
	 * key <b>"track"</b> value {@link #getTrack()}<br>
	 * key <b>"terminals"</b> value {@link #getTerminals()}<br>
	 * key <b>"delay"</b> value {@link #getDelay()}<br>
	 * key <b>"departing"</b> value {@link #getDeparting()}
	 * 
	 * @return TypedMap object.
	 */
	public Map<String, Object> toMap()
	{
		TypedMap<String, Object> jsonArrayList = new TypedMap<String, Object>();
		// "@cancelled", "track" and "delay" are always written, even when track is null; the other
		// keys appear only when their value is non-null.
		jsonArrayList.put("@cancelled", isCancelled());
		if(getOrigin() != null)
			jsonArrayList.put("origin", getOrigin().toMap());
		if(getDestination() != null)
			jsonArrayList.put("destination", getDestination().toMap());
		if(getDepartureDate() != null)
			jsonArrayList.put("departure-time", getDepartureDate());
		if(getArrivalDate() != null)
			jsonArrayList.put("arrival-time", getArrivalDate());
		if(getMessages() != null)
			jsonArrayList.put("messages", getMessages());
		if(getTransportation() != null)
			jsonArrayList.put("transportation", getTransportation().toMap());
		jsonArrayList.put("track", getTrack());
		// An empty terminal list writes no "terminals" key. A non-empty one is always written as a
		// list, even with a single entry, unlike the single-map shape produceInfo also accepts.
		if(getTerminals() != null && getTerminals().size() > 0)
			{
				
				ArrayList<TypedMap<String, Object>> rraplist = new ArrayList<TypedMap<String, Object>>();
				jsonArrayList.put("terminals", new TypedMap<String, Object>());
				for(mPointTerminalInfo rrTerminalInfo : getTerminals())
					rraplist.add(rrTerminalInfo.toMap());
				((TypedMap) jsonArrayList.get("terminals")).put("terminal", rraplist);
			}
		jsonArrayList.put("delay", getDelay());
		if(getDeparting() != null)
			jsonArrayList.put("departing", getDeparting());
		return jsonArrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return AppHelpers.newBuilder("mPointTrafficInfo [ cancelled=").append(isCancelled()).append(" origin=").append(getOrigin()).append(" destination=")
				.append(getDestination()).append(" departure-time=").append(getDepartureDate()).append(" arrival-time=").append(getArrivalDate()).append(" messages=").append(getMessages())
				.append(" transportation=").append(getTransportation()).append(" track=").append(getTrack()).append(" terminals=").append(getTerminals()).append(" delay=")
				.append(getDelay()).append(" departing=").append(getDeparting()).append(" ]").toString();
	}
}
