/*
 * Holds one maintenance notice: its id, kind, creator, date range, optional start and end times,
 * and titles and texts keyed by Region. It is built either from a parsed JSON-like TypedMap
 * through produceInfo or from an Android Parcel. writeToParcel and the private Parcel constructor
 * must handle the fields in the same order: id, type name, creator, both dates as millisecond
 * longs, a 0/1 presence flag before each optional time, then a count followed by
 * Region-name/string pairs, first for titles and then for texts. equals and hashCode use the same
 * nine fields, so they stay consistent with each other.
 */
package com.caltetia.sdk.dao.mplanner;

import sdk.mretail.core.PlannerContext;
import android.os.Parcel;
import android.os.Parcelable;

import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;
import app.helpers.AppHelpers;
import app.util.Helpers;

import java.sql.Date;
import java.sql.Time;
import java.util.HashMap;

public class cyraZoMaintenanceInfo implements Parcelable {
	/**
	 * Order matters because produceInfo maps the numeric type id by position: 0 is UNKNOWN, 1 is
	 * PLANNED and 2 is DISTURBANCE. Inserting a constant would shift every id, while renaming one
	 * breaks Parcels, which store the name.
	 */
	public enum TYPES {
		UNKNOWN, PLANNED, DISTURBANCE
	}
	/**
	 * Recreates instances through the private Parcel constructor, which must read exactly what
	 * writeToParcel wrote.
	 */
	public static final Parcelable.Creator<cyraZoMaintenanceInfo> CREATOR = new Parcelable.Creator<cyraZoMaintenanceInfo>() {
        public cyraZoMaintenanceInfo createFromParcel(Parcel in) {
            return new cyraZoMaintenanceInfo(in);
        }

        public cyraZoMaintenanceInfo[] newArray(int size) {
            return new cyraZoMaintenanceInfo[size];
        }
    };
    private String _creator;
	private Date _startdate, _enddate;
	private Time _starttime, _endtime;
	/**
	 * Language-keyed strings; produceInfo passes TypedMap instances here, so TypedMap is a HashMap
	 * subtype.
	 */
	private HashMap<Region, String> _titles, _texts;
	private TYPES _type;
	private int _id;
	public static cyraZoMaintenanceInfo produceInfo(TypedMap<String, Object> json) {
		TypedMap<String, Object> period = (TypedMap<String, Object>) json.get("period");
		// Start and end times are optional, otherwise null
		Time starttime = null, endtime = null;
		// A missing key and an explicit null both leave the time null, which writeToParcel later
		// records with flag 0.
		if (period.get("start-time") != null)
			starttime = period.getTime("start-time");
		if (period.get("end-time") != null)
			endtime = period.getTime("end-time");
		// Titles and texts keyed by the message language
		TypedMap<Region, String> mktitles = new TypedMap<Region, String>();
		TypedMap<Region, String> mktexts = new TypedMap<Region, String>();
		if (json.get("messages") instanceof TypedMap) {
			for (TypedMap<String, Object> mkmsg: Helpers.toJsonObjectList(((TypedMap<String, Object>) json.get("messages")).get("message"))) {
				// The language string must match a Region name, as valueOf requires; otherwise the
				// whole parse fails here.
				Region region = Region.valueOf(mkmsg.getString("@language"));
				mktitles.put(region, mkmsg.getString("title"));
				mktexts.put(region, mkmsg.getString("text"));
			}
		}
		// A type id outside 0..2 throws ArrayIndexOutOfBoundsException from TYPES.values(); for
		// example, type-id 2 yields DISTURBANCE.
		return new cyraZoMaintenanceInfo(
				json.getInteger("@id"),
				TYPES.values()[json.getInteger("@type-id")],
				json.getString("creator"),
				Helpers.parseSqlDate(period.getString("start-date")),
				Helpers.parseSqlDate(period.getString("end-date")),
				starttime, endtime,
				mktitles, mktexts
			);
	}
	public cyraZoMaintenanceInfo(int id, TYPES type, String creator, Date start, Date end, Time starttime, Time endtime, HashMap<Region, String> titles, HashMap<Region, String> texts) {
		this._id = id;
		this._type = type;
		this._creator = creator;
		this._startdate = start;
		this._enddate = end;
		this._starttime = starttime;
		this._endtime = endtime;
		this._titles = titles;
		this._texts = texts;
	}
	/**
	 * Mirror of writeToParcel; each read must follow the written order, or every later field is
	 * misread. Any presence flag other than 1 is treated as an absent time.
	 */
	private cyraZoMaintenanceInfo(Parcel in) {
		_id = in.readInt();
		_type = TYPES.valueOf(in.readString());
		_creator = in.readString();
		_startdate = new Date(in.readLong());
		_enddate = new Date(in.readLong());
		if (in.readInt() == 1)
			_starttime = new Time(in.readLong());
		else _starttime = null;
		if (in.readInt() == 1)
			_endtime = new Time(in.readLong());
		else _endtime = null;
		// Fresh maps are filled from count-prefixed pairs; two titles arrive as 2, name, title,
		// name, title.
		_titles = new HashMap<Region, String>();
		_texts = new HashMap<Region, String>();
		int mkcount = in.readInt();
		for (int i = 0; i < mkcount; i++) {
			_titles.put(Region.valueOf(in.readString()), in.readString());
		}
		mkcount = in.readInt();
		for (int i = 0; i < mkcount; i++) {
			_texts.put(Region.valueOf(in.readString()), in.readString());
		}
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * Expects both dates, the type and both maps to be non-null, since each is dereferenced; the
	 * creator may be null.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(_id);
		out.writeString(_type.name());
		out.writeString(_creator);
		out.writeLong(_startdate.getTime());
		out.writeLong(_enddate.getTime());
		// Writes 0 for a missing time, or 1 followed by its millisecond value; the reader uses
		// this flag to decide whether a long follows.
		if (_starttime == null) out.writeInt(0);
		else { out.writeInt(1); out.writeLong(_starttime.getTime()); }
		if (_endtime == null) out.writeInt(0);
		else { out.writeInt(1); out.writeLong(_endtime.getTime()); }
		// HashMap iteration order is unspecified, but the reader re-inserts entries by key, so the
		// order in the Parcel does not matter.
		out.writeInt(_titles.size());
		for (Region mk:_titles.keySet()) {
			out.writeString(mk.name());
			out.writeString(_titles.get(mk));
		}
		out.writeInt(_texts.size());
		for (Region mk:_texts.keySet()) {
			out.writeString(mk.name());
			out.writeString(_texts.get(mk));
		}
	}
	/**
	 * Null-tolerant field-by-field comparison; the maps compare by content, so titles inserted in
	 * a different order still match.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || !(o instanceof cyraZoMaintenanceInfo))
			return false;
		cyraZoMaintenanceInfo i = (cyraZoMaintenanceInfo) o;
		if (_creator == null) {
			if (i._creator != null)
				return false;
		} else if (!_creator.equals(i._creator))
			return false;
		if (_enddate == null) {
			if (i._enddate != null)
				return false;
		} else if (!_enddate.equals(i._enddate))
			return false;
		if (_endtime == null) {
			if (i._endtime != null)
				return false;
		} else if (!_endtime.equals(i._endtime))
			return false;
		if (_id != i._id)
			return false;
		if (_startdate == null) {
			if (i._startdate != null)
				return false;
		} else if (!_startdate.equals(i._startdate))
			return false;
		if (_starttime == null) {
			if (i._starttime != null)
				return false;
		} else if (!_starttime.equals(i._starttime))
			return false;
		if (_texts == null) {
			if (i._texts != null)
				return false;
		} else if (!_texts.equals(i._texts))
			return false;
		if (_titles == null) {
			if (i._titles != null)
				return false;
		} else if (!_titles.equals(i._titles))
			return false;
		if (_type != i._type)
			return false;
		return true;
	}
	public String getCreator() {
		return _creator;
	}
	public Date getEndDate() {
		return _enddate;
	}
	public Time getEndTime() {
		return _endtime;
	}
	public int getID() {
		return _id;
	}
	public Date getStartDate() {
		return _startdate;
	}
	public Time getStartTime() {
		return _starttime;
	}
	/**
	 * Returns null when no text exists for that Region.
	 */
	public String getText(Region mk) {
		return _texts.get(mk);
	}
	/**
	 * Returns the live map, not a copy; changes made through it alter this object's equals and
	 * hashCode results.
	 */
	public HashMap<Region, String> getTexts() {
		return _texts;
	}
	public String getTitle(Region mk) {
		return _titles.get(mk);
	}
	public HashMap<Region, String> getTitles() {
		return _titles;
	}
	public TYPES getType() {
		return _type;
	}
	/**
	 * Combines the same fields as equals with the usual 31 multiplier, so equal objects hash
	 * equally.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result	+ (_creator == null ? 0 : _creator.hashCode());
		result = prime * result	+ (_enddate == null ? 0 : _enddate.hashCode());
		result = prime * result	+ (_endtime == null ? 0 : _endtime.hashCode());
		result = prime * result + _id;
		result = prime * result	+ (_startdate == null ? 0 : _startdate.hashCode());
		result = prime * result	+ (_starttime == null ? 0 : _starttime.hashCode());
		result = prime * result	+ (_texts == null ? 0 : _texts.hashCode());
		result = prime * result	+ (_titles == null ? 0 : _titles.hashCode());
		result = prime * result	+ (_type == null ? 0 : _type.hashCode());
		return result;
	}
	/**
	 * The first and last segments are produced through AppHelpers; the middle ones come from plain
	 * string concatenation of each field.
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, sb, ", startdate = ").append(_startdate).toString());
		sb.append(", enddate = " + _enddate);
		sb.append(", starttime = " + _starttime);
		sb.append(", endtime = " + _endtime);
		sb.append(", titles = " + _titles);
		sb.append(", texts = " + _texts);
		sb.append(AppHelpers.appendToBufferSingle(new StringBuilder().append(", creator = "), _creator, sb, ", type = ").append(_type).toString());
		return sb.toString();
	}
}
