/*
 * Models one traffic entry (origin, destination, departure and arrival times, transportation,
 * delay, cancellation, track, a departing value, per-Region messages and terminals) or, through
 * the four-argument constructor, a short form with a code, a time, a cancellation flag and routes.
 * Three produceInfo overloads build instances from parsed TypedMaps and hand nested parts to the
 * produceInfo methods of the location, transportation, terminal and route classes. The two
 * detailed overloads return null when a date fails to parse. writeToParcel and the private Parcel
 * constructor must handle fields in exactly the same order, and TrafficInfoComparator sorts
 * instances by one chosen field.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import app.util.Helpers;

import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import sdk.mretail.core.PlannerContext.Region;
import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Holds traffic information
 */
public class cyraZoTrafficInfo implements Parcelable {
	public static final Parcelable.Creator<cyraZoTrafficInfo> CREATOR = new Creator<cyraZoTrafficInfo>() {
		@Override
		public cyraZoTrafficInfo createFromParcel(Parcel source) {
			return new cyraZoTrafficInfo(source);
		}

		@Override
		public cyraZoTrafficInfo[] newArray(int size) {
			return new cyraZoTrafficInfo[size];
		}
	};

	public static cyraZoTrafficInfo produceInfo(final TypedMap<String, Object> trafficMap,
			final PlannerContext httpClient) {
		return new cyraZoTrafficInfo(trafficMap.getString("code"), Helpers
				.parseTimestampSafe(trafficMap.getString("time")),
				trafficMap.containsKey("@cancelled") ? Boolean.valueOf(String.valueOf(trafficMap.get("@cancelled")))
						.booleanValue() : false, trafficMap.containsKey("routes") ? routesLookup(trafficMap,
						httpClient) : null);
	}

	/**
	 * Converts each map in the list that Helpers.toJsonObjectList yields for the inner "route"
	 * entry with cyraZoRouteInfo.produceInfo, keeping list order; the result is an array, possibly
	 * empty, never null.
	 */
	@SuppressWarnings("unchecked")
	private static cyraZoRouteInfo[] routesLookup(final TypedMap<String, Object> trafficMap,
			final PlannerContext httpClient) {
		List<cyraZoRouteInfo> routesList = new ArrayList<cyraZoRouteInfo>();
		List<TypedMap<String, Object>> routesEntries = new ArrayList<TypedMap<String, Object>>();
		if ((TypedMap<String, Object>) trafficMap.get("routes") != null)
			for (TypedMap<String, Object> tmp : Helpers
					.toJsonObjectList(((TypedMap<String, Object>) trafficMap.get("routes")).get("route"))) {
				routesList.add(cyraZoRouteInfo.produceInfo(tmp, httpClient));
			}
		return routesList.toArray(new cyraZoRouteInfo[routesList.size()]);
	}

	/**
	 * Works the same way as routesLookup for the inner "terminal" entry, so a missing "terminals"
	 * entry gives an empty array rather than null; both detailed overloads store this result.
	 */
	@SuppressWarnings("unchecked")
	private static cyraZoTerminalInfo[] terminalsLookup(TypedMap<String, Object> trafficMap) {
		List<cyraZoTerminalInfo> terminalsList = new ArrayList<cyraZoTerminalInfo>();
		List<TypedMap<String, Object>> terminalsEntries = new ArrayList<TypedMap<String, Object>>();
		if ((TypedMap<String, Object>) trafficMap.get("terminals") != null)
			for (TypedMap<String, Object> tmp : Helpers.toJsonObjectList(((TypedMap<String, Object>) trafficMap
					.get("terminals")).get("terminal"))) {
				terminalsList.add(cyraZoTerminalInfo.produceInfo(tmp));
			}
		return terminalsList.toArray(new cyraZoTerminalInfo[terminalsList.size()]);
	}

	@SuppressWarnings("unchecked")
	public static cyraZoTrafficInfo produceInfo(final TypedMap<String, Object> trafficMap) {
		TypedMap<Region, TypedMap<String, String>[]> trafficMessages = new TypedMap<Region, TypedMap<String, String>[]>();
		// Messages are first gathered per Region in lists, so each language's count is known
		// before its array is built. Example: two messages in one language and one in another give
		// two keys, mapped to arrays of two maps and one map.
		if (trafficMap.get("messages") != null && trafficMap.get("messages") instanceof TypedMap) {
			List<TypedMap<String, Object>> messages = Helpers.toJsonObjectList(((TypedMap<String, Object>) trafficMap
					.get("messages")).get("message"));
			TypedMap<Region, List<TypedMap<String, String>>> tmp = new TypedMap<Region, List<TypedMap<String, String>>>();
			{
				for (TypedMap<String, Object> message : messages) {
					// Region.valueOf throws IllegalArgumentException for a name that matches no
					// constant; this is not caught, so one bad tag fails the whole call.
					Region language = Region.valueOf(message.getString("@language"));
					if (tmp.get(language) == null)
						tmp.put(language, new ArrayList<TypedMap<String, String>>());

					TypedMap<String, String> msgMap = new TypedMap<String, String>();
					// Every key of the message, "@language" included, is copied with its value as
					// a string.
					for (String key : message.keySet())
						msgMap.put(key, message.getString(key));

					tmp.get(language).add(msgMap);
				}
			}

			// Each per-language list becomes an array in the same order, the shape kept in
			// _messages and written to the Parcel.
			for (Region lang : tmp.keySet())
				trafficMessages.put(lang, tmp.get(lang).toArray(new TypedMap[tmp.get(lang).size()]));
		}

		try {
			return new cyraZoTrafficInfo(cyraZoLocationInfo.produceInfo((TypedMap<String, Object>) trafficMap
					.get("origin")), cyraZoLocationInfo.produceInfo((TypedMap<String, Object>) trafficMap
					.get("destination")), new Timestamp(HttpClient.parseDate(
					String.valueOf(trafficMap.get("departure-time"))).getTimeInMillis()), new Timestamp(HttpClient
					.parseDate(String.valueOf(trafficMap.get("arrival-time"))).getTimeInMillis()),
					cyraZoTransportationInfo.produceInfo((TypedMap<String, Object>) trafficMap.get("transportation")),
					Integer.parseInt(String.valueOf(trafficMap.get("delay"))), Boolean.valueOf(
							String.valueOf(trafficMap.get("@cancelled"))).booleanValue(),
					String.valueOf(trafficMap.get("track")), trafficMap.get("departing") != null ? Integer
							.parseInt(String.valueOf(trafficMap.get("departing"))) : 0, trafficMessages,
					terminalsLookup(trafficMap));
		} catch (ParseException e) {
			return null;
		}

	}

	/**
	 * Orders by the single field given at construction; a null field makes every pair compare as
	 * equal.
	 */
	public static class TrafficInfoComparator implements Comparator<cyraZoTrafficInfo> {
		public static enum FIELDS {
			DEPARTURE, DELAY, TRACK, DEPARTING, TERMINAL
		}

		public TrafficInfoComparator(FIELDS fields) {
			_field = fields;
		}

		public int compare(cyraZoTrafficInfo lhs, cyraZoTrafficInfo rhs) {
			// DEPARTURE and TRACK need non-null values on both sides; TRACK ignores case.
			if (this._field == FIELDS.DEPARTURE)
				return lhs.getDeparture().compareTo(rhs.getDeparture());
			else if (this._field == FIELDS.DELAY) {
				// Explicit comparisons avoid the int overflow that subtracting the two delays
				// could hit.
				if (lhs.getDelay() < rhs.getDelay())
					return -1;
				else if (lhs.getDelay() > rhs.getDelay())
					return 1;
				else
					return 0;
			} else if (this._field == FIELDS.TRACK) {
				return lhs.getTrack().compareToIgnoreCase(rhs.getTrack());
			} else if (this._field == FIELDS.TERMINAL) {
				// Compares the first terminal's names and, on a tie, the second's, ignoring case;
				// both objects need at least two terminals with non-null names, or an exception is
				// thrown.
				if (lhs.getTerminals()[0].getName().compareToIgnoreCase(rhs.getTerminals()[0].getName()) != 0)
					return lhs.getTerminals()[0].getName().compareToIgnoreCase(rhs.getTerminals()[0].getName());
				else
					return lhs.getTerminals()[1].getName().compareToIgnoreCase(rhs.getTerminals()[1].getName());
			} else if (this._field == FIELDS.DEPARTING) {
				if (lhs.getDeparting() < rhs.getDeparting())
					return -1;
				else if (lhs.getDeparting() > rhs.getDeparting())
					return 1;
				else
					return 0;
			} else
				return 0;
		}

		private FIELDS _field;
	}

	/**
	 * Compares every field except _code and _time, treats two nulls as equal, and compares the
	 * terminal and route arrays element by element; hashCode uses the same fields, so equal
	 * objects hash alike.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoTrafficInfo))
			return false;
		cyraZoTrafficInfo other = (cyraZoTrafficInfo) obj;
		if (_arrival == null) {
			if (other._arrival != null)
				return false;
		} else if (!_arrival.equals(other._arrival))
			return false;

		if (_cancelled != other._cancelled)
			return false;

		if (_delay != other._delay)
			return false;

		if (_departing != other._departing)
			return false;

		if (_departure == null) {
			if (other._departure != null)
				return false;
		} else if (!_departure.equals(other._departure))
			return false;

		if (_destination == null) {
			if (other._destination != null)
				return false;
		} else if (!_destination.equals(other._destination))
			return false;

		if (_messages == null) {
			if (other._messages != null)
				return false;
		} else if (!_messages.equals(other._messages))
			return false;

		if (_origin == null) {
			if (other._origin != null)
				return false;
		} else if (!_origin.equals(other._origin))
			return false;

		if (_track == null) {
			if (other._track != null)
				return false;
		} else if (!_track.equals(other._track))
			return false;

		if (_transportation == null) {
			if (other._transportation != null)
				return false;
		} else if (!_transportation.equals(other._transportation))
			return false;

		if (!Arrays.equals(_terminals, other._terminals))
			return false;

		if (!Arrays.equals(_routes, other._routes))
			return false;

		return true;
	}

	public Timestamp getArrival() {
		return this._arrival;
	}

	public String getCode() {
		return this._code;
	}

	public int getDelay() {
		return this._delay;
	}

	public int getDeparting() {
		return this._departing;
	}

	public Timestamp getDeparture() {
		return this._departure;
	}

	public cyraZoLocationInfo getDestination() {
		return this._destination;
	}

	/**
	 * Returns null both when no messages are held and when the Region has none.
	 */
	public TypedMap<String, String>[] getMessages(Region lang) {
		return this._messages == null ? null : this._messages.get(lang);
	}

	public cyraZoLocationInfo getOrigin() {
		return this._origin;
	}

	public cyraZoRouteInfo[] getRoutes() {
		return this._routes;
	}

	public cyraZoTerminalInfo[] getTerminals() {
		return this._terminals;
	}

	public Timestamp getTime() {
		return this._time;
	}

	public String getTrack() {
		return this._track;
	}

	public cyraZoTransportationInfo getTransportation() {
		return this._transportation;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_arrival == null) ? 0 : _arrival.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (_cancelled ? 1231 : 1237);
		result = prime * result + _delay;
		result = prime * result + _departing;
		result = prime * result + ((_departure == null) ? 0 : _departure.hashCode());
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + ((_messages == null) ? 0 : _messages.hashCode());
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_track == null) ? 0 : _track.hashCode());
		result = prime * result + ((_transportation == null) ? 0 : _transportation.hashCode());
		result = prime * result + Arrays.hashCode(_terminals);
		result = prime * result + Arrays.hashCode(_routes);
		return result;
	}

	public boolean isCancelled() {
		return this._cancelled;
	}

	/**
	 * Nested objects print through their own toString, and null arrays print as empty brackets.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("origin = (" + this._origin + ")");
		sb.append(", destination = (" + this._destination + ")");
		sb.append(", departure = " + this._departure);
		sb.append(", arrival = " + this._arrival);
		sb.append(", transportation = (" + this._transportation + ")");
		sb.append(", delay = (" + this._delay + ")");
		sb.append(", track = (" + this._track + ")");
		sb.append(", departing = (" + this._departing + ")");
		sb.append(", messages = (" + this._messages + ")");
		sb.append(", terminal = [");
		if (this._terminals != null)
			for (cyraZoTerminalInfo term : this._terminals)
				sb.append("( " + term + ") ");
		sb.append("]");

		sb.append(", routes = [");
		if (this._routes != null)
			for (cyraZoRouteInfo route : this._routes)
				sb.append("( " + route + ") ");

		sb.append("]");

		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 
	 * @param origin
	 *            Origin
	 * @param destination
	 *            Destination
	 * @param departure
	 *            Departure time
	 * @param arrival
	 *            Arrival time
	 * @param transportation
	 *            Transportation
	 * @param delay
	 *            Delay
	 * @param canceled
	 *            Canceled (yes/no)
	 * @param track
	 *            Track/Platform
	 * @param departing
	 *            Departing
	 * @param messages
	 *            Messages
	 * @param terminals
	 *            Terminals
	 */
	public cyraZoTrafficInfo(final cyraZoLocationInfo origin, final cyraZoLocationInfo destination,
			final Timestamp departure, Timestamp arrival, final cyraZoTransportationInfo transportation, int delay,
			boolean canceled, final String track, int departing,
			final TypedMap<Region, TypedMap<String, String>[]> messages, final cyraZoTerminalInfo[] terminals) {
		// _code, _time and _routes stay null in this form.
		_origin = origin;
		_destination = destination;
		_departure = departure;
		_arrival = arrival;
		_transportation = transportation;
		_delay = delay;
		_cancelled = canceled;
		_track = track;
		_departing = departing;
		_messages = messages;
		_terminals = terminals;
	}

	/**
	 * Takes origin and destination already built and reads typed values through TypedMap getters.
	 * An "arrival-time" that is absent or empty yields a null arrival instead of a parse attempt,
	 * while "departure-time" is always parsed.
	 */
	@SuppressWarnings("unchecked")
	public static cyraZoTrafficInfo produceInfo(final TypedMap<String, Object> trafficMap,
			final cyraZoLocationInfo locationOrigin, final cyraZoLocationInfo locationDestination) {

		TypedMap<Region, TypedMap<String, String>[]> trafficMessages = new TypedMap<Region, TypedMap<String, String>[]>();
		if (trafficMap.get("messages") instanceof TypedMap) {
			List<TypedMap<String, Object>> messages = Helpers.toJsonObjectList(((TypedMap<String, Object>) trafficMap
					.get("messages")).get("message"));
			TypedMap<Region, List<TypedMap<String, String>>> tmp = new TypedMap<Region, List<TypedMap<String, String>>>();
			for (TypedMap<String, Object> message : messages) {
				// A missing "@language" becomes the text "null", which no enum constant can be
				// named, so valueOf throws.
				Region language = Region.valueOf(String.valueOf(message.get("@language")));
				if (tmp.get(language) == null)
					tmp.put(language, new ArrayList<TypedMap<String, String>>());

				TypedMap<String, String> msgMap = new TypedMap<String, String>();
				for (String key : message.keySet())
					msgMap.put(key, String.valueOf(message.get(key)));

				tmp.get(language).add(msgMap);
			}
			for (Region lang : tmp.keySet())
				trafficMessages.put(lang, tmp.get(lang).toArray(new TypedMap[tmp.get(lang).size()]));
		}

		try {
			return new cyraZoTrafficInfo(
					locationOrigin,
					locationDestination,
					new Timestamp(HttpClient.parseDate(trafficMap.getString("departure-time")).getTimeInMillis()),
					trafficMap.get("arrival-time") != null && trafficMap.getString("arrival-time").length() > 0 ? new Timestamp(
							HttpClient.parseDate(trafficMap.getString("arrival-time")).getTimeInMillis())
							: null,
					cyraZoTransportationInfo.produceInfo((TypedMap<String, Object>) trafficMap.get("transportation")),
					trafficMap.getInteger("delay").intValue(),
					trafficMap.getBoolean("@cancelled").booleanValue(), trafficMap.getString("track"), trafficMap
							.getInteger("departing").intValue(), trafficMessages, terminalsLookup(trafficMap));
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 
	 * @param in
	 *            Code
	 * @param time
	 *            Time
	 * @param canceled
	 *            Canceled (yes/no)
	 * @param routes
	 *            Routes
	 */
	public cyraZoTrafficInfo(String in, Timestamp time, boolean canceled, cyraZoRouteInfo[] routes) {
		// Only these four fields are set; the detailed fields keep null, 0 or false.
		_code = in;
		_time = time;
		_cancelled = canceled;
		_routes = routes;
	}

	/**
	 * Mirrors writeToParcel step by step, so any change to the order must be made in both. Each
	 * timestamp is preceded by an int flag, where 1 means a long of milliseconds follows.
	 */
	private cyraZoTrafficInfo(Parcel source) {
		_origin = (cyraZoLocationInfo) source.readParcelable(cyraZoTrafficInfo.class.getClassLoader());
		_destination = (cyraZoLocationInfo) source.readParcelable(cyraZoTrafficInfo.class.getClassLoader());
		if (source.readInt() == 1)
			_departure = new Timestamp(source.readLong());
		if (source.readInt() == 1)
			_arrival = new Timestamp(source.readLong());
		_transportation = (cyraZoTransportationInfo) source.readParcelable(cyraZoTrafficInfo.class.getClassLoader());
		_delay = source.readInt();
		_track = source.readString();
		_departing = source.readInt();

		_messages = new TypedMap<Region, TypedMap<String, String>[]>();
		// After reading, _messages is never null: the -1 written for null messages runs no
		// iterations and leaves the map empty.
		int nrMsgLangs = source.readInt();
		for (int i = 0; i < nrMsgLangs; i++) {
			Region lang = Region.valueOf(source.readString());
			int nrMsgs = source.readInt();
			TypedMap<String, String> tmpArray[] = new TypedMap[nrMsgs];
			_messages.put(lang, tmpArray);
			for (int k = 0; k < nrMsgs; k++) {
				tmpArray[k] = new TypedMap<String, String>();
				int nrKeys = source.readInt();
				for (int j = 0; j < nrKeys; j++)
					tmpArray[k].put(source.readString(), source.readString());
			}
		}
		// a count of -1 marks missing terminals
		int nrTerminals = source.readInt();
		if (nrTerminals >= 0) {
			_terminals = new cyraZoTerminalInfo[nrTerminals];
			for (int i = 0; i < _terminals.length; i++)
				_terminals[i] = source.readParcelable(cyraZoTerminalInfo.class.getClassLoader());
		}
		int nrRoutes = source.readInt();
		// Routes use the same -1 convention as terminals, keeping the field null.
		if (nrRoutes >= 0) {
			_routes = new cyraZoRouteInfo[nrRoutes];
			for (int i = 0; i < _routes.length; i++)
				_routes[i] = source.readParcelable(cyraZoRouteInfo.class.getClassLoader());
		}
		// The cancellation flag, code and time are read last to match where writeToParcel puts
		// them.
		_cancelled = source.readInt() == 1;
		_code = source.readString();
		if (source.readInt() == 1)
			_time = new Timestamp(source.readLong());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout: origin, destination, flagged departure, flagged arrival, transportation, delay,
		// track, departing, messages, terminals, routes, cancellation flag, code, flagged time.
		dest.writeParcelable(_origin, flags);
		dest.writeParcelable(_destination, flags);
		if (_departure == null)
			dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeLong(_departure.getTime());
		}

		if (_arrival == null)
			dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeLong(_arrival.getTime());
		}

		dest.writeParcelable(_transportation, flags);
		dest.writeInt(_delay);
		dest.writeString(_track);
		dest.writeInt(_departing);

		// Messages are written as a language count, then for each language its Region name and
		// message count, then for each message a key count followed by key and value strings; -1
		// stands for null.
		if (_messages == null)
			dest.writeInt(-1);
		else {
			dest.writeInt(_messages.size());
			for (Region key : _messages.keySet()) {
				dest.writeString(key.name());
				dest.writeInt(_messages.get(key).length);
				for (TypedMap<String, String> msg : _messages.get(key)) {
					dest.writeInt(msg.size());
					for (String kk : msg.keySet()) {
						dest.writeString(kk);
						dest.writeString(msg.get(kk));
					}
				}
			}
		}
		// Each array is written as its length followed by its elements, or as -1 for null, which
		// the reader turns back into a null array.
		if (_terminals == null)
			dest.writeInt(-1);
		else {
			dest.writeInt(_terminals.length);
			for (Parcelable parcelable : _terminals)
				dest.writeParcelable(parcelable, flags);
		}

		if (_routes == null)
			dest.writeInt(-1);
		else {
			dest.writeInt(_routes.length);
			for (Parcelable parcelable : _routes)
				dest.writeParcelable(parcelable, flags);
		}

		dest.writeInt(_cancelled ? 1 : 0);
		dest.writeString(_code);
		// The time uses the same presence flag as departure and arrival.
		if (_time == null)
			dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeLong(_time.getTime());
		}
	}

	private cyraZoLocationInfo _origin;
	private cyraZoLocationInfo _destination;
	private Timestamp _departure;
	private Timestamp _arrival;
	private cyraZoTransportationInfo _transportation;
	private int _delay = 0;
	private boolean _cancelled = false;
	private String _track;
	private int _departing;

	/**
	 * Filled only through the short form, which produceInfo with a PlannerContext builds.
	 */
	private Timestamp _time;
	private String _code;
	private cyraZoTerminalInfo[] _terminals = null;

	private cyraZoRouteInfo[] _routes;

	/**
	 * Keyed by Region, with one string map per message.
	 */
	private TypedMap<Region, TypedMap<String, String>[]> _messages;

}
