/*
 * Holds one price amount with its country, format template, currency symbol and code, and a
 * display string that is built once when the object is constructed. The five- and six-argument
 * constructors compute _price in one of two ways. Country 0 puts the amount and symbol into the
 * format template; any other country formats the amount as hundredths with a locale currency
 * formatter. fromJson and produceInfo build instances from two differently keyed maps, and toMap
 * writes the second layout back out. Parcelling copies every field, including the finished price
 * string.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.cyrazo.TypedMap;

import java.text.NumberFormat;
import java.util.Locale;

public class PriceInfo implements Parcelable{
	private int _countryid;
    /**
     * Amount as received. For any country other than 0 it is read as hundredths, so 12950 is shown
     * as 129.50 in the chosen locale.
     */
    private long _amount;
    private String _format;
    private String _symbol;
    private String _currency;
    /**
     * Stays null when the country is 0 and no format template was given, because nothing else
     * assigns it.
     */
    private String _price;

    /**
     * Stays 0 when not supplied, since the five-argument constructor never sets it. toMap leaves
     * it out at 0.
     */
    private int _currencyid;
    /**
     * Stays 0 unless the seven-argument constructor sets it. The map factories pass -1 when no
     * decimals value is present, and toMap leaves out -1.
     */
    private int _decimal;

    /**
     * Takes the id, format, symbol and currency from the country config, and widens the int amount
     * to long.
     */
    public PriceInfo(CountryConfig country, int amount) {
        this(country.getID(), amount, country.getPriceFormat(), country.getSymbol(), country.getCurrency());
    }
    public PriceInfo(int countryid, long amount, String format, String symbol, String currency) {
        _countryid = countryid;
        _amount = amount;
        _format = format;
        _symbol = symbol;
        _currency = currency;
        if (countryid == 0) { // Country 0 fills in the configured format template
            if (_format != null) {
                // Example: format "{CURRENCY} {PRICE}", amount 500 and symbol "kr" give "kr 500".
                // The amount is inserted as is, not divided by 100. The symbol must be non-null,
                // because String.replace throws on a null replacement.
                _price = format.replace("{PRICE}", String.valueOf(amount));
                _price = _price.replace("{CURRENCY}", symbol);
            }
        } else {
            Locale locale;
            // Each listed id selects a fixed locale, and any other id falls back to the Danish
            // locale. The currency sign shown therefore comes from the locale, not from _symbol.
            switch (countryid) {
                case 100:
                    locale = new Locale("da", "DK");
                    break;
                case 101:
                    locale = new Locale("sv", "SE");
                    break;
                case 102:
                    locale = new Locale("nb", "NO");
                    break;
                case 103:
                    locale = new Locale("en", "GB");
                    break;
                case 104:
                    locale = new Locale("fi", "FI");
                    break;
                case 115:
                    locale = new Locale("de", "DE");
                    break;
                case 603:
                    locale = new Locale("en", "IN");
                    break;
                case 110:
                    locale = new Locale("nl", "NL");
                    break;
                case 112:
                    locale = new Locale("pl", "PL");
                    break;
                case 200:
                    locale = new Locale("en", "US");
                    break;
                case 610:
                    locale = new Locale("en", "PK");
                    break;
                default:
                    locale = new Locale("da", "DK");//Defaulting to Danish price format
            }

            NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
            // Float division turns 12950 into 129.5, which the formatter prints with the locale's
            // currency sign and fraction digits. Float holds about seven significant digits, so
            // larger amounts are rounded before formatting.
            _price = nf.format(amount / 100f);
        }
    }

    /**
     * Builds the price string the same way as the five-argument constructor and also stores the
     * currency id. The two bodies must be changed together to keep the output identical.
     */
    public PriceInfo(int countryid, long amount, String format, String symbol, String currency, int currencyid) {
        _countryid = countryid;
        _amount = amount;
        _format = format;
        _symbol = symbol;
        _currency = currency;
        _currencyid = currencyid;
        if (countryid == 0) { // Country 0 fills in the configured format template
            if (_format != null) {
                _price = format.replace("{PRICE}", String.valueOf(amount));
                _price = _price.replace("{CURRENCY}", symbol);
            }
        } else {
            Locale locale;
            switch (countryid) {
                case 100:
                    locale = new Locale("da", "DK");
                    break;
                case 101:
                    locale = new Locale("sv", "SE");
                    break;
                case 102:
                    locale = new Locale("nb", "NO");
                    break;
                case 103:
                    locale = new Locale("en", "GB");
                    break;
                case 104:
                    locale = new Locale("fi", "FI");
                    break;
                case 115:
                    locale = new Locale("de", "DE");
                    break;
                case 603:
                    locale = new Locale("en", "IN");
                    break;
                case 110:
                    locale = new Locale("nl", "NL");
                    break;
                case 112:
                    locale = new Locale("pl", "PL");
                    break;
                case 200:
                    locale = new Locale("en", "US");
                    break;
                case 610:
                    locale = new Locale("en", "PK");
                    break;
                default:
                    locale = new Locale("da", "DK");//Defaulting to Danish price format
            }

            NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
            _price = nf.format(amount / 100f);
        }
    }

    /**
     * Runs the six-argument constructor first, so the price string is built before decimals is
     * stored. The decimals value has no effect on the formatted price.
     */
    public PriceInfo(int countryid, long amount, String format, String symbol, String currency, int currencyid, int decimal) {
        this(countryid, amount, format, symbol, currency, currencyid);
        _decimal = decimal;
    }

    /**
     * Reads plainly named keys. A missing price becomes 0, the currency id is always 0, and
     * decimals becomes -1 when its key is absent or its string value is empty.
     */
    public static PriceInfo fromJson(TypedMap<String, Object> data) {
        return new PriceInfo(data.getInteger("countryId"), data.get("price") == null ? 0 : data.getLong("price"), data.getString("format"), data.getString("symbol"), data.getString("currency"), 0, data.containsKey("decimals") && !TextUtils.isEmpty(data.getString("decimals")) ? data.getInteger("decimals") : -1);
    }

	/**
	 * Reads the @-prefixed layout that toMap writes under its "amount" entry, and takes the amount
	 * from the same key toMap stores _amount under. A missing currency id becomes 0, and a missing
	 * or empty decimals value becomes -1.
	 */
	public static PriceInfo produceInfo(TypedMap<String, Object> data){
        return new PriceInfo(data.getInteger("@country-id"),
                data.get("") == null ? 0 : data.getLong(""),
                data.getString("@format"),
                data.getString("@symbol"),
                data.getString("@currency"),
                data.containsKey("@currency-id") ? data.getInteger("@currency-id") : 0,
                data.containsKey("@decimals") && !TextUtils.isEmpty(data.getString("@decimals")) ? data.getInteger("@decimals") : -1);
	}

    public long getAmount() {
        return _amount;
    }

	public int getCountryID() {
		return _countryid;
	}
	
	public String getCurrency() {
		return _currency;
	}

    /**
     * @return the currency id, or 0 if not set.
     */
    public int getCurrencyId() {
        return _currencyid;
    }

    public int getDecimal() {
        return _decimal;
    }

	public String getFormat() {
		return _format;
	}
	
	public String getPrice() {
		return _price;
	}
	
	public String getSymbol() {
		return _symbol;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("country-id = " + _countryid);
        ret.append(", amount = " + _amount);
        ret.append(", format = " + _format);
        ret.append(", symbol = " + _symbol);
        ret.append(", currency = " + _currency);
        ret.append(", price = " + _price);
        ret.append(", currency-id = " + _currencyid);
        ret.append(", decimals = " + _decimal);
        return ret.toString();
    }

    /**
     * Nests the fields in a map under "amount", using the keys produceInfo reads, so passing that
     * inner map to produceInfo rebuilds the price. Null strings, a currency id of 0 and decimals
     * of -1 are left out. produceInfo turns the last two back into 0 and -1.
     */
    public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> ret = new TypedMap<String, Object>();
        ret.put("amount", new TypedMap<String, Object>());
        ((TypedMap<String, Object>) ret.get("amount")).put("@country-id", _countryid);
        if (_format != null) {
            ((TypedMap<String, Object>) ret.get("amount")).put("@format", _format);
        }

        if (_symbol != null) {
            ((TypedMap<String, Object>) ret.get("amount")).put("@symbol", _symbol);
        }

        if (_currency != null) {
            ((TypedMap<String, Object>) ret.get("amount")).put("@currency", _currency);
        }

        ((TypedMap<String, Object>) ret.get("amount")).put("", _amount);
        if (_currencyid != 0) {
            ((TypedMap<String, Object>) ret.get("amount")).put("@currency-id", _currencyid);
        }

        if (_decimal != -1) {
            ((TypedMap<String, Object>) ret.get("amount")).put("@decimals", _decimal);
        }

        return ret;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parcel is read by position, so this write order must match the Parcel constructor
        // field for field.
        parcel.writeInt(_countryid);
        parcel.writeLong(_amount);
        parcel.writeString(_format);
        parcel.writeString(_symbol);
        parcel.writeString(_currency);
        parcel.writeString(_price);
        parcel.writeInt(_currencyid);
        parcel.writeInt(_decimal);
    }

    /**
     * Restores _price straight from the parcel instead of recomputing it from the country and
     * amount.
     */
    public PriceInfo(Parcel parcel) {
        _countryid = parcel.readInt();
        _amount = parcel.readLong();
        _format = parcel.readString();
        _symbol = parcel.readString();
        _currency = parcel.readString();
        _price = parcel.readString();
        _currencyid = parcel.readInt();
        _decimal = parcel.readInt();
    }

    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel source) {
            return new PriceInfo(source);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };
}
