/*
 * Holds one end of a route (gate, terminal, vehicle state, location, scheduled, estimated and
 * actual times, and delay) and moves it between a parsed TypedMap and an Android Parcel.
 * produceInfo decodes the state from an integer and resolves the location through the
 * PlannerContext's delegate. writeToParcel and the Parcel constructor must agree on field order,
 * and timestamps travel as nullable epoch milliseconds.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import app.util.Helpers;

import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import app.order.delegate.TravelPlanCallback;

import java.sql.Timestamp;

public class cyraZoRouteDetailsInfo implements Parcelable 
{
    public static final Parcelable.Creator<cyraZoRouteDetailsInfo> CREATOR = new Parcelable.Creator<cyraZoRouteDetailsInfo>() 
    {
        public cyraZoRouteDetailsInfo createFromParcel(Parcel in) 
        {
            return new cyraZoRouteDetailsInfo(in);
        }


        public cyraZoRouteDetailsInfo[] newArray(int size) 
        {
            return new cyraZoRouteDetailsInfo[size];
        }
    };


    /**
     * Constant order matters because produceInfo maps the incoming integer to the constant at that
     * position.
     */
    public enum VEHICLE_STATE 
    {
        UNKNOWN, SCHEDULED, ON_TIME, DELAY, DEPARTED, ARRIVED, CANCELLED, IN_AIR
    }
    
    
    private String 										_gate;
    private String 										_terminal;
    private VEHICLE_STATE 								_state;
    private cyraZoLocationInfo 						_location;
    private int 											_delay;
    private Timestamp 									_scheduledTime;
    private Timestamp 									_estimatedTime;
    private Timestamp 									_actualTime;


    public cyraZoRouteDetailsInfo(String gate, String terminal, VEHICLE_STATE state, cyraZoLocationInfo location, Timestamp scheduledTime, Timestamp estimatedTime, Timestamp actualTime, int delay) 
    {
        _gate = gate;
        _terminal = terminal;
        _state = state;
        _location = location;
        _scheduledTime = scheduledTime;
        _estimatedTime = estimatedTime;
        _actualTime = actualTime;
        _delay = delay;
    }


    public static cyraZoRouteDetailsInfo produceInfo(TypedMap<String, Object> object, PlannerContext client)
    {
	VEHICLE_STATE state = VEHICLE_STATE.UNKNOWN;
	// A missing or empty "@state" leaves UNKNOWN.
	if (object.get("@state") != null && !object.get("@state").equals(""))
	{
	    int stateInt = object.getInteger("@state");
	    // Indexes values() by the integer; for example, 3 gives DELAY, while 8 or higher leaves
	    // UNKNOWN.
	    if (stateInt < VEHICLE_STATE.values().length)
	    {
		state = VEHICLE_STATE.values()[object.getInteger("@state")];
	    }
	}		
	cyraZoLocationInfo location = null;
	// The location is filled only when the "location" entry is itself a map and yields an id,
	// which the client's delegate, cast to TravelPlanCallback, turns into a location object;
	// otherwise it stays null.
	if (((TypedMap)object).containsKey("location") && object.get("location") instanceof TypedMap)
	{
	    location = ((TypedMap)object.get("location")).getInteger("") != null && !((TypedMap)object.get("location")).getInteger("").equals("") ? ((TravelPlanCallback)client.delegate).findLocation(((TypedMap)object.get("location")).getInteger("")) : null;
	}
	// Timestamps are parsed with parseTimestampSafe, and actual time stays null unless the
	// "actual-time" key is present.
	return new cyraZoRouteDetailsInfo
	    (
		 object.getString("@gate"),
		 object.getString("@terminal"),
		 state,
		 location,
		 Helpers.parseTimestampSafe(object.getString("scheduled-time")),
		 Helpers.parseTimestampSafe(object.getString("estimated-time")),
		 !object.containsKey("actual-time") ? null : Helpers.parseTimestampSafe(object.getString("actual-time")),
		 object.getInteger("delay")
	    ); 
    }
    

    public Timestamp getActualTime()
    {
        return _actualTime;
    }


    public int getDelay()
    {
        return _delay;
    }


    public Timestamp getEstimatedTime()
    {
        return _estimatedTime;
    }


    public String getGate()
    {
        return _gate;
    }


    public cyraZoLocationInfo getLocation()
    {
        return _location;
    }


    public Timestamp getScheduledTime()
    {
        return _scheduledTime;
    }


    public VEHICLE_STATE getState()
    {
        return _state;
    }


    public String getTerminal()
    {
        return _terminal;
    }


    @Override
    public int describeContents() 
    {
	return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
	dest.writeString(_gate);
	dest.writeString(_terminal);
	// The state name is written only when the state is set.
	if (_state != null)
	{
	    dest.writeString(_state.name());
	}
	dest.writeParcelable(_location, flags);
	// Each timestamp is written as a boxed Long, or null when the field is null, so readTimestamp
	// can restore the null.
	dest.writeValue(_scheduledTime == null ? null : _scheduledTime.getTime());
	dest.writeValue(_estimatedTime == null ? null : _estimatedTime.getTime());
	dest.writeValue(_actualTime == null ? null : _actualTime.getTime());
	dest.writeInt(_delay);
    }


    /**
     * Reverses the writeValue encoding: a null value gives a null Timestamp, anything else is
     * treated as epoch milliseconds.
     */
    private static Timestamp readTimestamp(Parcel in)
    {
	Long millis = (Long) in.readValue(Long.class.getClassLoader());
	return millis == null ? null : new Timestamp(millis);
    }


    /**
     * Reads in writeToParcel's order: gate, terminal, state name, location, three timestamps, then
     * delay.
     */
    public cyraZoRouteDetailsInfo(Parcel in) 
    {
	super();

	_gate = in.readString();
	_terminal = in.readString();
	_state = VEHICLE_STATE.valueOf(in.readString());
	_location = in.readParcelable(cyraZoLocationInfo.class.getClassLoader());
	_scheduledTime = readTimestamp(in);
	_estimatedTime = readTimestamp(in);
	_actualTime = readTimestamp(in);
	_delay = in.readInt();
    }
}
