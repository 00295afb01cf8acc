package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.cyrazo.CountryCode;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.cache.database.Database;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Extension of {@link CountryConfig}. This class contains information regarding a country,
 * identified by its country id number.
 */
public class mPointCountryConfig extends CountryConfig implements Parcelable {
	/**
	 * Orders countries by their name in the given language
	 */
	public static class CountryComparator implements Comparator<mPointCountryConfig> {
		/**
		 * The language decides which localized name is used when sorting; names are compared
		 * without regard to case.
		 */
		private PaymentSession.Language _language;

		public CountryComparator(PaymentSession.Language language) {
			_language = language;
		}

		@Override
		public int compare(mPointCountryConfig lhs, mPointCountryConfig rhs) {
			// A country without a name in this language is compared by its plain name.
			String l = lhs.getName(_language);
			String r = rhs.getName(_language);
			return (l != null ? l : lhs.getName()).compareToIgnoreCase(r != null ? r : rhs.getName());
		}
	}

	private static final String _TAG = "com.caltetia.mpoint.dao.mPointCountryConfig";

	@Deprecated
	public static final int SYSTEM = 0;
	@Deprecated
	public static final int SWEDEN = 101;
	@Deprecated
	public static final int NORWAY = 102;
	@Deprecated
	public static final int UK = 103;
	@Deprecated
	public static final int FINLAND = 104;
	@Deprecated
	public static final int USA = 200;
	@Deprecated
	public static final int DENMARK = 100;
	@Deprecated
	public static final int NETHERLANDS = 110;
	@Deprecated
	public static final int POLAND = 112;
	@Deprecated
	public static final int GERMANY = 115;
	@Deprecated
	public static final int PAKISTAN = 610;
	@Deprecated
	public static final int INDIA = 603;

	private HashMap<PaymentSession.Language, String> _names;

	/**
	 * Converts keys by enum constant name. The iterator removes each entry after copying it, so
	 * the caller's map is left empty, and a null input yields null.
	 */
	private static TypedMap<CountryCode, String> _hashmapToGenericLanguage(
			HashMap<PaymentSession.Language, String> hashmap) {
		if (hashmap == null)
			return null;
		TypedMap<CountryCode, String> map = new TypedMap<CountryCode, String>();
		String lang;
		Iterator<Map.Entry<PaymentSession.Language, String>> it = hashmap
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<PaymentSession.Language, String> pairs = it.next();
			lang = pairs.getKey().toString();
			map.put(CountryCode.valueOf(lang), pairs.getValue()
					.toString());
			it.remove();
		}
		return map;

	}

	private static CountryCode _toGenericLanguage(PaymentSession.Language lang) {
		return CountryCode.valueOf(lang.toString());
	}

	/**
	 * This also empties the map it is given. Callers that must keep their map pass a copy, as
	 * getNames does.
	 */
	public static TypedMap<PaymentSession.Language, String> hashmapToSpecifcLanguage(
			HashMap<CountryCode, String> hashmap) {
		if (hashmap == null)
			return null;
		TypedMap<PaymentSession.Language, String> map = new TypedMap<PaymentSession.Language, String>();
		String lang;
		Iterator<Map.Entry<CountryCode, String>> it = hashmap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<CountryCode, String> pairs = it.next();
			lang = pairs.getKey().toString();
			map.put(PaymentSession.Language.valueOf(lang),
					pairs.getValue().toString());
			it.remove();
		}
		return map;
	}

	/**
	 * Uses the cached list unless it has not been loaded yet.
	 */
	public static SparseArray<mPointCountryConfig> produceAll(Database database) {
		return produceAll(database, false);
	}

	/**
	 * This function takes a mapped data for <em>Country-Configuration</em> and transfers contents of
	 * the data to an instance or an object of {@link mPointCountryConfig} and returns the latter
	 * 
	 * @param data
	 * @return an instance of {@link mPointCountryConfig}
	 */
	public static mPointCountryConfig produceConfig(TypedMap<String, Object> data) {
		CountryConfig config = CountryConfig.produceConfig(data);
		// This passes the base config's own names map, so that map is emptied by the conversion.
		return new mPointCountryConfig(config.getID(), config.getName(),
				hashmapToSpecifcLanguage(config.names), config.getCurrency(),
				config.getSymbol(), config.getPriceFormat(),
				config.getDecimals(), config.getMinMobile(),
				config.getMaxMobile(), config.hasAddressLookpup(),
				config.getISDCode(), config.getAlpha2Code(),
				config.getAlpha3Code(), config.getNumericCode());
	}

	/**
	 * Cached copy of the countries produced by {@link #produceAll(Database, boolean)}
	 */
	public static SparseArray<mPointCountryConfig> _COUNTRIES = null;

	/**
	 * Creates a country configuration from an id and a name only; the other fields get default
	 * values
	 * 
	 * @param id
	 *            the country id
	 * @param name
	 *            the country name
	 */
	public mPointCountryConfig(int id, String name) {
		// Defaults: 2 decimals, -1 for the mobile bounds, ISD code and numeric code, and null for
		// the text fields.
		this(id, name, null, null, null, null, 2, -1L, -1L, false, -1, null, null, -1);
	}

	/**
	 * For creating an instance of {@link mPointCountryConfig this class}
	 * 
	 * @param id
	 *            the country id
	 * @param names
	 *            all names available for this country
	 * @param currency
	 *            the currency for this country
	 * @param symbol
	 *            the currency symbol for this country
	 * @param priceFormat
	 *            the price-format information
	 * @param decimals
	 *            number of decimals for this country
	 * @param minMobile
	 *            minimum length of mobile number for this country
	 * @param maxMobile
	 *            maximum length of mobile number for this country
	 * @param hasLookup
	 *            determines whether this country has address lookup support or not
	 */
	public mPointCountryConfig(int id, String name, TypedMap<PaymentSession.Language, String> names, String currency, String symbol, String priceFormat, int decimals, long minMobile,
			long maxMobile, boolean hasLookup) {
		// The converted names map is passed to the parent, and the caller's names map is emptied
		// by the conversion.
		super(id, name, _hashmapToGenericLanguage(names), currency, symbol, priceFormat, decimals, minMobile, maxMobile, hasLookup, -1, null, null, -1);
	}

	/**
	 * For creating an instance of {@link mPointCountryConfig this class}
	 * 
	 * @param id
	 *            the country id
	 * @param names
	 *            all names available for this country
	 * @param currency
	 *            the currency for this country
	 * @param symbol
	 *            the currency symbol for this country
	 * @param priceFormat
	 *            the price-format information
	 * @param decimals
	 *            number of decimals for this country
	 * @param minMobile
	 *            minimum length of mobile number for this country
	 * @param maxMobile
	 *            maximum length of mobile number for this country
	 * @param hasLookup
	 *            determines whether this country has address lookup support or not
	 * @param isd
	 *            ISD code of the country
	 * @param code2
	 *            alpha2 country code
	 * @param code3
	 *            alpha3 country code
	 * @param numeric
	 *            numeric representation of the country
	 */
	public mPointCountryConfig(int id, String name, TypedMap<PaymentSession.Language, String> names, String currency, String symbol, String priceFormat, int decimals, long minMobile,
			long maxMobile, boolean hasLookup, int isd, String code2, String code3, int numeric) {
		super(id, name, _hashmapToGenericLanguage(names), currency, symbol, priceFormat, decimals, minMobile, maxMobile, hasLookup, isd, code2, code3, numeric);
	}

	/**
	 * For creating an instance of {@link mPointCountryConfig this class}
	 * 
	 * @param parcel
	 *            the parcel to be parcelled to the object
	 */
	public mPointCountryConfig(Parcel parcel) {
		super(parcel);
	}

	/**
	 * Parcelable interface needs {@link android.os.Parcelable.Creator Creator} for the parcelling
	 * process.
	 */
	public static final Parcelable.Creator<mPointCountryConfig> CREATOR = new Creator<mPointCountryConfig>() {

		@Override
		public mPointCountryConfig createFromParcel(Parcel source) {
			return new mPointCountryConfig(source);
		}

		@Override
		public mPointCountryConfig[] newArray(int size) {
			return new mPointCountryConfig[size];
		}

	};

	/**
	 * Produces the country configuration from the given database
	 * 
	 * @param database
	 * @return the country config
	 */
	public static mPointCountryConfig produceConfig(Database database) {
		CountryConfig config = CountryConfig.produceConfig(database);
		return new mPointCountryConfig(config.getID(), config.getName(),
				hashmapToSpecifcLanguage(config.names), config.getCurrency(),
				config.getSymbol(), config.getPriceFormat(),
				config.getDecimals(), config.getMinMobile(),
				config.getMaxMobile(), config.hasAddressLookpup(),
				config.getISDCode(), config.getAlpha2Code(),
				config.getAlpha3Code(), config.getNumericCode());
	}

	/**
	 * Produces the configuration of the given country from the given database
	 * 
	 * @param id
	 *            the country (id) config to be returned
	 * @param database
	 * @return the country config
	 */
	public static mPointCountryConfig produceConfig(int id, Database database) {
		CountryConfig config = CountryConfig.produceConfig(id, database);
		return new mPointCountryConfig(config.getID(), config.getName(),
				hashmapToSpecifcLanguage(config.names), config.getCurrency(),
				config.getSymbol(), config.getPriceFormat(),
				config.getDecimals(), config.getMinMobile(),
				config.getMaxMobile(), config.hasAddressLookpup(),
				config.getISDCode(), config.getAlpha2Code(),
				config.getAlpha3Code(), config.getNumericCode());
	}

	/**
	 * Rebuilds the cache when force is true or when this class's cache is null; otherwise
	 * returns this class's cached array as it is.
	 */
	public static SparseArray<mPointCountryConfig> produceAll(Database database, boolean force) {
		if (mPointCountryConfig._COUNTRIES == null || force == true) {
			SparseArray<CountryConfig> array = CountryConfig.produceAll(database, force);
			SparseArray<mPointCountryConfig> dest = new SparseArray<mPointCountryConfig>();
			CountryConfig config;
			for (int i = 0; i < array.size(); i++) {
				// Each base config is replaced by this subclass built from the same values and
				// stored under its id.
				config = array.get(array.keyAt(i));
				config = new mPointCountryConfig(config.getID(), config.getName(),
						hashmapToSpecifcLanguage(config.names == null ? null : new HashMap<CountryCode, String>(config.names)), config.getCurrency(),
						config.getSymbol(), config.getPriceFormat(),
						config.getDecimals(), config.getMinMobile(),
						config.getMaxMobile(), config.hasAddressLookpup(),
						config.getISDCode(), config.getAlpha2Code(),
						config.getAlpha3Code(), config.getNumericCode());
				dest.append(config.getID(),(mPointCountryConfig) config);
			}
			mPointCountryConfig._COUNTRIES = dest;
		}
		return mPointCountryConfig._COUNTRIES;
	}

	/**
	 * Return the current name of the country
	 * 
	 * @param language
	 */
	public String getName(PaymentSession.Language language) {
		// Returns null when no name exists for the language.
		if (this.names == null)
			return null;
		return this.names.get(_toGenericLanguage(language));
	}

	/**
	 * Return the all available names for this country
	 * 
	 * @return the names
	 */
	public HashMap<PaymentSession.Language, String> getNames() {
		if (names == null)
			return null;
		// convert a copy, since the conversion empties the map it is given
		return hashmapToSpecifcLanguage(new HashMap<CountryCode, String>(names));
	}
}
