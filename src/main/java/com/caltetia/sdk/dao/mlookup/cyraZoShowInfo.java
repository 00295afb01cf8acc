/*
 * Describes one scheduled show: its id, hall id, start and end dates, a time of day, a duration
 * and a ProductAction. produceInfo builds one from a parsed TypedMap record, reading the keys
 * prefixed with @ as well as the date and time entries. The Parcel constructor and writeToParcel
 * move a show between Android components, turning each date or time into milliseconds and the
 * action into its constant name. equals and hashCode cover all seven fields.
 */
package com.caltetia.sdk.dao.mlookup;

import sdk.mretail.core.PlannerContext;
import android.os.Parcel;
import android.os.Parcelable;

import sdk.mretail.core.PlannerContext.ProductAction;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Time;
import java.util.Date;

public class cyraZoShowInfo implements Parcelable {
	
	public static final Parcelable.Creator<cyraZoShowInfo> CREATOR = new Parcelable.Creator<cyraZoShowInfo>() {
		public cyraZoShowInfo createFromParcel(Parcel in) {
			return new cyraZoShowInfo(in);
		}
		public cyraZoShowInfo[] newArray(int size) {
			return new cyraZoShowInfo[size];
		}
	};
	
	public static cyraZoShowInfo produceInfo(TypedMap<String, Object> item) {
		cyraZoShowInfo show = new cyraZoShowInfo(
					item.getInteger("@id"), 
					item.getInteger("@hall-id"), 
					Helpers.parseSqlDate(item.getString("start-date")), 
					Helpers.parseSqlDate(item.getString("end-date")), 
					item.getTime("time"),
					item.getTime("duration"),
					ProductAction.valueOf( item.getString("@action") )
				);
		return show;
	}
	
	private ProductAction _action;
	private Time _duration;
	private Date _end;
	private int _hallid;
	private int _id;
	private Date _start;
	private Time _time;
	
	/**
	 * Null-safe comparison of all seven fields. The action enum is compared by identity, and dates
	 * and times through Date.equals, which compares their millisecond values.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoShowInfo))
            return false;
        cyraZoShowInfo other = (cyraZoShowInfo) obj;
        if (_action != other._action)
            return false;
        if (_duration == null) {
            if (other._duration != null)
                return false;
        }
        else if (!_duration.equals(other._duration))
            return false;
        if (_end == null) {
            if (other._end != null)
                return false;
        }
        else if (!_end.equals(other._end))
            return false;
        if (_hallid != other._hallid)
            return false;
        if (_id != other._id)
            return false;
        if (_start == null) {
            if (other._start != null)
                return false;
        }
        else if (!_start.equals(other._start))
            return false;
        if (_time == null) {
            if (other._time != null)
                return false;
        }
        else if (!_time.equals(other._time))
            return false;
        return true;
    }

    public ProductAction getAction() {
		return _action;
	}
	
	public Time getDuration() {
		return _duration;
	}
	
	public Date getEndDate() {
		return _end;
	}
	
	public int getHallID() {
		return _hallid;
	}

	public int getID() {
		return _id;
	}
	
	public Date getStartDate() {
		return _start;
	}

	public Time getTime() {
		return _time;
	}

	/**
	 * Folds the same seven fields as equals with multiplier 31, using 0 for null, so equal shows
	 * hash alike.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_action == null) ? 0 : _action.hashCode());
        result = prime * result + ((_duration == null) ? 0 : _duration.hashCode());
        result = prime * result + ((_end == null) ? 0 : _end.hashCode());
        result = prime * result + _hallid;
        result = prime * result + _id;
        result = prime * result + ((_start == null) ? 0 : _start.hashCode());
        result = prime * result + ((_time == null) ? 0 : _time.hashCode());
        return result;
    }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id = " + _id);
		sb.append(", hall-id = " + _hallid);
		sb.append(", start = " + _start);
		sb.append(", end = " + _end);
		sb.append(", time = " + _time);
		sb.append(", duration = " + _duration);
		sb.append(", action = " + _action);
		return sb.toString();
	}

	/**
	 * Shorthand for a show with no action: it delegates with ProductAction.none.
	 */
	public cyraZoShowInfo(int id, int hallid, Date start, Date end, Time time, Time duration) {
		this(id,hallid,start,end,time,duration,ProductAction.none);
	}
	
	public cyraZoShowInfo(int id, int hallid, Date start, Date end, Time time, Time duration, ProductAction action) {
		this._id = id;
		this._hallid = hallid;
		this._start = start;
		this._end = end;
		this._time = time;
		this._duration = duration;
		this._action = action;
	}

	/**
	 * Reads in writeToParcel's order. Each long is a millisecond value rebuilt into a Date or
	 * Time, and the action name goes back through valueOf.
	 */
	private cyraZoShowInfo(Parcel in) {
		this._id = in.readInt();
		this._hallid = in.readInt();
		this._start = new Date(in.readLong());
		this._end = new Date(in.readLong());
		this._time = new Time(in.readLong());
		this._duration = new Time(in.readLong());
		this._action = ProductAction.valueOf(in.readString());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The four date and time fields and the action must be non-null, because getTime or name is
	 * called on each. Only the millisecond value of each date is kept.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeInt(_hallid);
		dest.writeLong(_start.getTime());
		dest.writeLong(_end.getTime());
		dest.writeLong(_time.getTime());
		dest.writeLong(_duration.getTime());
		dest.writeString(_action.name());
	}

}
