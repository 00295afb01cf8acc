/*
 * Adapts a generic country configuration so that its localized names are keyed by
 * PlannerContext.Region instead of CountryCode. The non-Parcel constructors convert Region keys to
 * CountryCode keys before storing them in the base class, and the getters convert them back. Both
 * directions match enum constants by name, so each Region used needs a CountryCode of the same
 * name, and the reverse. The static factories let CountryConfig load from a Database or a TypedMap
 * and then copy each field into a new instance. produceAll also keeps the converted set in a
 * static SparseArray keyed by country id.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.cyrazo.CountryCode;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import sdk.mretail.core.PlannerContext;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class cyraZoCountryConfig extends CountryConfig implements Parcelable {

	public static final int DENMARK = 100;
	public static final int SWEDEN = 101;
	public static final int NORWAY = 102;
	public static final int UK = 103;
	public static final int FINLAND = 104;
	public static final int NETHERLANDS = 110;
	public static final int POLAND = 112;
	public static final int GERMANY = 115;
	public static final int INDIA = 603;
	public static final int USA = 200;

	/**
	 * Cache shared by every caller; it is rebuilt only when this field or CountryConfig._COUNTRIES
	 * is null or a refresh is forced, so it can go stale if the base cache is replaced some other way.
	 */
	public static SparseArray<cyraZoCountryConfig> _COUNTRIES;

	public static final Creator<cyraZoCountryConfig> CREATOR = new Creator<cyraZoCountryConfig>() {
		@Override
		public cyraZoCountryConfig createFromParcel(final Parcel in) {
			return new cyraZoCountryConfig(in);
		}

		@Override
		public cyraZoCountryConfig[] newArray(final int size) {
			return new cyraZoCountryConfig[size];
		}
	};

	/**
	 * Builds a name-only config with no localized names, currency, symbol or format, 2 decimals,
	 * -1 for both mobile bounds and no address lookup. Through the next constructor it also gets
	 * -1 ISD and numeric codes and null alpha codes.
	 */
	public cyraZoCountryConfig(final int id, final String name) {
		this(id, name, null, null, null, null, 2, -1, -1, false);
	}

	/**
	 * Converts by constant name. CountryCode.valueOf throws IllegalArgumentException when no
	 * CountryCode has the Region's name, and a null Region throws NullPointerException.
	 */
	private static CountryCode _toGenericLanguage(
			final PlannerContext.Region ID) {

		return CountryCode.valueOf(ID.toString());
	}

	/**
	 * Returns a new map with CountryCode keys, and removes each entry from the caller's map
	 * through the iterator, so the input is empty afterwards. A null input gives null, and a null
	 * name value throws NullPointerException at toString.
	 */
	private static HashMap<CountryCode, String> hashmapToGenericLanguage(
			final HashMap<PlannerContext.Region, String> specificMap) {
		if (specificMap == null) {
			return null;
		}
		final HashMap<CountryCode, String> genericMap = new HashMap<CountryCode, String>();
		for (final Iterator<Map.Entry<PlannerContext.Region, String>> it = specificMap
				.entrySet().iterator(); it.hasNext();) {
			final Map.Entry<PlannerContext.Region, String> entry = it.next();
			genericMap.put(CountryCode.valueOf(entry.getKey().toString()),
					entry.getValue().toString());
			it.remove();
		}
		return genericMap;
	}

	/**
	 * Mirror of hashmapToGenericLanguage, and it also drains its input. getNames and produceAll
	 * pass a copy of the names field here, so the stored names are kept.
	 */
	public static HashMap<PlannerContext.Region, String> hashmapToSpecificLanguage(
			final HashMap<CountryCode, String> genericMap) {
		if (genericMap == null) {
			return null;
		}
		final HashMap<PlannerContext.Region, String> specificMap = new HashMap<PlannerContext.Region, String>();
		for (final Iterator<Map.Entry<CountryCode, String>> it = genericMap
				.entrySet().iterator(); it.hasNext();) {
			final Map.Entry<CountryCode, String> entry = it.next();
			specificMap.put(PlannerContext.Region
					.valueOf(entry.getKey().toString()), entry
					.getValue().toString());
			it.remove();
		}
		return specificMap;
	}

	/**
	 * Uses the cached set when both caches exist, and builds it only when one of them is null.
	 */
	public static SparseArray<cyraZoCountryConfig> produceAll(
			final Database db) {
		return produceAll(db, false);
	}

	public static SparseArray<cyraZoCountryConfig> produceAll(
			final Database db, final boolean forceRefresh) {

		// The check reads both this class's _COUNTRIES field and the base class's cache, so a
		// non-null base cache with this field still null still rebuilds.
		if (_COUNTRIES == null || CountryConfig._COUNTRIES == null || forceRefresh) {
			// The same forceRefresh goes to the base factory, so a forced refresh reloads the base
			// cache as well as this one.
			final SparseArray<CountryConfig> map = CountryConfig.produceAll(db,
					forceRefresh);
			final SparseArray<cyraZoCountryConfig> cfgMap = new SparseArray<cyraZoCountryConfig>();
			for (int i = 0; i < map.size(); i++) {
				// Walks the base SparseArray by index and fetches each entry through its key.
				final CountryConfig entry = map.get(map.keyAt(i));
				final cyraZoCountryConfig cfg = new cyraZoCountryConfig(
						entry.getID(), entry.getName(),
						hashmapToSpecificLanguage(entry.names == null ? null
								: new HashMap<CountryCode, String>(entry.names)),
						entry.getCurrency(),
						entry.getSymbol(), entry.getPriceFormat(),
						entry.getDecimals(),
						entry.getMinMobile(), entry.getMaxMobile(),
						entry.hasAddressLookpup(),
						entry.getISDCode(), entry.getAlpha2Code(),
						entry.getAlpha3Code(), entry.getNumericCode());
				// Keyed by the config's id, so two loaded entries with the same id leave only the
				// later one.
				cfgMap.append(cfg.getID(), cfg);
			}
			// The whole new map replaces the static cache in one assignment. Callers that still
			// hold the previous SparseArray keep the old contents.
			_COUNTRIES = cfgMap;
		}
		return _COUNTRIES;
	}

	/**
	 * Returns null when the base factory finds no config. Otherwise it copies every field, and the
	 * conversion empties the names map of the generic config it was given.
	 */
	public static cyraZoCountryConfig produceConfig(final Database db) {
		final CountryConfig genericCfg = CountryConfig.produceConfig(db);
		if (null == genericCfg) {
			return null;
		}

		return new cyraZoCountryConfig(genericCfg.getID(), genericCfg.getName(),
				hashmapToSpecificLanguage(genericCfg.names),
				genericCfg.getCurrency(),
				genericCfg.getSymbol(), genericCfg.getPriceFormat(),
				genericCfg.getDecimals(), genericCfg.getMinMobile(),
				genericCfg.getMaxMobile(),
				genericCfg.hasAddressLookpup(),
				genericCfg.getISDCode(), genericCfg.getAlpha2Code(),
				genericCfg.getAlpha3Code(), genericCfg.getNumericCode());
	}

	/**
	 * Works like produceConfig(db), but for the country whose id the base factory is asked for.
	 */
	public static cyraZoCountryConfig produceConfig(
			final int countryID,
			final Database db) {
		final CountryConfig genericCfg = CountryConfig.produceConfig(countryID, db);
		if (null == genericCfg) {
			return null;
		}

		return new cyraZoCountryConfig(genericCfg.getID(), genericCfg.getName(),
				hashmapToSpecificLanguage(genericCfg.names),
				genericCfg.getCurrency(),
				genericCfg.getSymbol(),
				genericCfg.getPriceFormat(),
				genericCfg.getDecimals(), genericCfg.getMinMobile(),
				genericCfg.getMaxMobile(),
				genericCfg.hasAddressLookpup(),
				genericCfg.getISDCode(), genericCfg.getAlpha2Code(),
				genericCfg.getAlpha3Code(), genericCfg.getNumericCode());
	}

	/**
	 * Works like produceConfig(db), but parses the config from a TypedMap through the base
	 * factory.
	 */
	public static cyraZoCountryConfig produceConfig(
			final TypedMap<String, Object> json) {
		final CountryConfig genericCfg = CountryConfig.produceConfig(json);
		if (null == genericCfg) {
			return null;
		}

		return new cyraZoCountryConfig(genericCfg.getID(), genericCfg.getName(),
				hashmapToSpecificLanguage(genericCfg.names),
				genericCfg.getCurrency(),
				genericCfg.getSymbol(),
				genericCfg.getPriceFormat(),
				genericCfg.getDecimals(), genericCfg.getMinMobile(),
				genericCfg.getMaxMobile(),
				genericCfg.hasAddressLookpup(),
				genericCfg.getISDCode(), genericCfg.getAlpha2Code(),
				genericCfg.getAlpha3Code(), genericCfg.getNumericCode());
	}

	public cyraZoCountryConfig(final int id, final String name,
			final HashMap<PlannerContext.Region, String> countryNames,
			final String currency, final String symbol,
			final String format, final int decimals, final long minMobile,
			final long maxMobile,
			final boolean address) {
		this(id, name, countryNames, currency, symbol, format, decimals,
				minMobile, maxMobile,
				address, -1, null,
				null, -1);
	}

	/**
	 * Every non-Parcel constructor ends here. countryNames is converted before super runs, which
	 * leaves the caller's map empty.
	 */
	public cyraZoCountryConfig(final int id, final String name,
			final HashMap<PlannerContext.Region, String> countryNames,
			final String currency, final String symbol,
			final String format,
			final int decimals, final long minMobile, final long maxMobile,
			final boolean address,
			final int isd, final String alpha2,
			final String alpha3, final int numeric) {

		super(id, name, hashmapToGenericLanguage(countryNames), currency,
				symbol, format, decimals, minMobile, maxMobile,
				address, isd, alpha2, alpha3, numeric);
	}

	/**
	 * Reading is left entirely to CountryConfig, so the parcel layout is the base class's.
	 */
	public cyraZoCountryConfig(final Parcel in) {
		super(in);
	}

	public String getName(final PlannerContext.Region lang) {
		// Returns null when names is null, for example when the config was built without names.
		if (names == null)
			return null;
		// The Region is turned into the CountryCode of the same name for the lookup, so an
		// unmatched name throws instead of returning null.
		return names.get(_toGenericLanguage(lang));
	}

	/**
	 * Each call builds a fresh Region-keyed map from a copy, so editing the result never changes
	 * this config.
	 */
	public HashMap<PlannerContext.Region, String> getNames() {
		return hashmapToSpecificLanguage(names == null ? null
				: new HashMap<CountryCode, String>(names));
	}

	/**
	 * Sorts configs by their name in one chosen language, ignoring case. For example, "alpha"
	 * sorts before "Beta", while a plain String comparison would put "Beta" first.
	 */
	public static class CountryComparator implements
			Comparator<cyraZoCountryConfig> {

		private PlannerContext.Region _language;

		public CountryComparator(final PlannerContext.Region language) {
			_language = language;
		}

		@Override
		public int compare(final cyraZoCountryConfig lhs,
				final cyraZoCountryConfig rhs) {
			// A config without a name for _language is compared by its plain name.
			final String l = lhs.getName(_language);
			final String r = rhs.getName(_language);
			return (l != null ? l : lhs.getName()).compareToIgnoreCase(
					r != null ? r : rhs.getName());
		}

	}
}
