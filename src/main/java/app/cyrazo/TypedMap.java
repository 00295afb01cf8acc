/*
 * Extends an insertion-ordered map with typed getters that convert whatever is stored under a key.
 * Strings are parsed, numbers are widened or narrowed, and a missing key gives null. The time and
 * URL getters return null when parsing fails.
 */
package app.cyrazo;

import app.util.Helpers;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Time;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TypedMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = -6134993081842892627L;

	public TypedMap<K, V> getMap(String i) {
		return (TypedMap)this.get(i);
	}

	public String getString(String i) {
		Object o = this.get(i);
		return o == null?null:(o instanceof String?(String)o:String.valueOf(o));
	}

	public Boolean getBoolean(String i) {
		Object o = this.get(i);
		// Strings go through Boolean.valueOf, so only true in any case counts as true. Other
		// non-Boolean values go through getInteger, where zero is false and anything else is true.
		return o == null?null:(o instanceof String?Boolean.valueOf((String)o):(o instanceof Boolean?(Boolean)o:(this.getInteger(i).intValue() == 0?Boolean.valueOf(false):Boolean.valueOf(true))));
	}

	public Double getDouble(String i) {
		Object o = this.get(i);
		return o == null?null:(o instanceof String?Double.parseDouble((String)o):(o instanceof Number?Double.valueOf(((Number)o).doubleValue()):(Double)o));
	}

	public Float getFloat(String i) {
		Object o = this.get(i);
		// A Double converts only when at most Float.MAX_VALUE; larger ones reach the Float cast
		// and throw ClassCastException, while 1.5 gives 1.5f.
		return o == null?null:(o instanceof String?Float.parseFloat((String)o):(o instanceof Double && ((Double)o).doubleValue() <= 3.4028234663852886E38D?Float.valueOf(((Double)o).floatValue()):(o instanceof Integer || o instanceof Long?Float.valueOf(((Number)o).floatValue()):(Float)o)));
	}

	public Integer getInteger(String i) {
		Object o = this.get(i);
		// A Long is narrowed only when at most Integer.MAX_VALUE; larger Longs and types such as
		// Double reach the Integer cast and throw ClassCastException. Non-numeric strings throw
		// NumberFormatException.
		return o == null?null:(o instanceof String?Integer.parseInt((String)o):(o instanceof Long && ((Long)o).longValue() <= 2147483647L?Integer.valueOf(((Long)o).intValue()):(Integer)o));
	}

	public Long getLong(String i) {
		Object o = this.get(i);
		// Integers widen to long; any other non-string value must already be a Long.
		return o == null?null:(o instanceof String?Long.parseLong((String)o):(o instanceof Integer?(long)((Integer)o).intValue():(Long)o));
	}

	public ArrayList<TypedMap<K, V>> getList(String i) {
		return (ArrayList)this.get(i);
	}

	public Time getTime(String i) {
		String o = this.getString(i);
		Time result = null;

		try {
			// Parses with the HH:mm pattern, so 14:30 is accepted; a ParseException leaves the
			// result null.
			result = new Time(Helpers.parseTimestamp(o, "HH:mm").getTime());
		} catch (ParseException ex) {
			;
		}

		return result;
	}

	public String toString() {
		return super.toString();
	}

	public URL getUrl(String i) {
		URL result = null;

		try {
			// A string that the URL constructor rejects yields null.
			result = new URL(this.getString(i));
		} catch (MalformedURLException ex) {
			;
		}

		return result;
	}
}
