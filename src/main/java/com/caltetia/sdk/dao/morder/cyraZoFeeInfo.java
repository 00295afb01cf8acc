package com.caltetia.sdk.dao.morder;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * This class represents a fee with its type, description and tax code.
 */
public class cyraZoFeeInfo extends PriceInfo implements Parcelable {
	public static enum TYPES { UNKNOWN, HANDLING_FEE, ISSUING_FEE, REFUND_FEE };
	
	private TYPES _type;
	private String _description;
	private String _taxCode;
	
	/**
	 * Parses given map contents to create instance.
	 * 
	 * @param map Map to be parsed.
	 */
	public static cyraZoFeeInfo produceInfo(TypedMap<String, Object> map) {
		PriceInfo price = PriceInfo.produceInfo(map);
		TYPES type = TYPES.UNKNOWN;
		// Only ids below the number of constants are mapped. Any larger id leaves the fee as
		// UNKNOWN. For example, with four constants, "@type-id" 3 gives REFUND_FEE and 7 gives
		// UNKNOWN.
		if (map.getInteger("@type-id") < TYPES.values().length)
			type = TYPES.values()[map.getInteger("@type-id")];
		// Currency, format and decimal data come from the generic price parse of the same map.
		// Only type, description and tax code are read here.
		return new cyraZoFeeInfo(type, price.getCountryID(), price.getAmount(), price.getFormat(), price.getSymbol(), price.getCurrency(), price.getCurrencyId(), price.getDecimal(), map.getString("@description"), map.getString("@taxcode"));
	}
	
	/**
	 * Constructor which initializes instance to given values, formed from the parameters.
	 * 
	 * @param type Type of fee.
	 * @param countryCfg Country configuration as price info.
	 * @param amount Fee amount in country default currency.
	 */
	public cyraZoFeeInfo(TYPES type, cyraZoCountryConfig countryCfg, long amount) {
		// Currency id and decimal are not passed, so they take whatever defaults the shorter
		// PriceInfo constructor sets.
		this(type, countryCfg.getID(), amount, countryCfg.getPriceFormat(), countryCfg.getSymbol(), countryCfg.getCurrency());	
	}

	/**
	 * Constructor which initializes instance to given values.
	 * 
	 * @param type Type of fee.
	 * @param countryid Numeric reference to country, the currency of the price is based on.
	 * @param amount Fee amount in country default currency.
	 * @param format Format specification for printing price in user readable format.
	 * @param symbol Symbol of currency.
	 * @param currency Currency of price.
	 */
	public cyraZoFeeInfo(TYPES type, int countryid, long amount, String format, String symbol, String currency) {
		super(countryid, amount, format, symbol, currency);
		_type = type;
		_description = null;
		_taxCode = null;
	}

	/**
	 * Constructor which initializes instance to given values.
	 * 
	 * @param type Type of fee.
	 * @param countryid Numeric reference to country, the currency of the price is based on.
	 * @param amount Fee amount in country default currency.
	 * @param format Format specification for printing price in user readable format.
	 * @param symbol Symbol of currency.
	 * @param currency Currency of price.
	 * @param currencyId Id of the currency.
	 * @param decimal Decimal place.
	 * @param description Description of fee.
	 * @param taxCode Tax code of fee.
	 */
	public cyraZoFeeInfo(TYPES type, int countryid, long amount, String format, String symbol, String currency, int currencyId, int decimal, String description, String taxCode) {
		super(countryid, amount, format, symbol, currency, currencyId, decimal);
		_type = type;
		_description = description;
		_taxCode = taxCode;
	}

	/**
	 * Returns fee type of instance.
	 * 
	 * @return Fee type.
	 */
	public TYPES getType() {
		return _type;
	}
	
	/**
	 * Returns the ordinal of the fee type.
	 * 
	 * @return Ordinal of the fee type.
	 */
	public int getID() {
		// This is the enum ordinal, so it matches the "@type-id" that produceInfo accepts for the
		// same type.
		return _type.ordinal();
	}

	/**
	 * Returns fee description.
	 * 
	 * @return Fee description.
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Returns the tax code.
	 * 
	 * @return Tax code.
	 */
	public String getTaxCode() {
		return _taxCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Only the type is hashed. Description and tax code are compared ignoring case in equals,
		// so leaving them out keeps equal fees on equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof cyraZoFeeInfo))
			return false;
		cyraZoFeeInfo other = (cyraZoFeeInfo) obj;
		if (_type != other._type)
			return false;
		// Description and tax code compare case-insensitively. Two null values are equal, while
		// null and a non-null value are not.
		if (_description == null ? other._description != null : !_description.equalsIgnoreCase(other._description))
			return false;
		if (_taxCode == null ? other._taxCode != null : !_taxCode.equalsIgnoreCase(other._taxCode))
			return false;
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(AppHelpers.newBuilder(", type = ").append(_type.name()).toString());
		sb.append(", id = " + getID());
		if (_description != null) {
			sb.append(AppHelpers.newBuilder(", description =").append(_description).toString());
		}
		if (_taxCode != null) {
			sb.append(AppHelpers.newBuilder(", taxcode =").append(_taxCode).toString());
		}
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The superclass fields come first, and the parcel constructor reads them back in that
		// same order before the fee fields.
		super.writeToParcel(parcel, flags);
		// The type is written by name, not ordinal, so it survives a reordering of TYPES. Renaming
		// a constant makes valueOf throw on read.
		parcel.writeString(_type.name());
		parcel.writeString(_description);
		parcel.writeString(_taxCode);
	}

	/**
	 * Creates new instance of this parcelable class.
	 */
	public static final Parcelable.Creator<cyraZoFeeInfo> CREATOR =
		new Parcelable.Creator<cyraZoFeeInfo>() {
			@Override
			public cyraZoFeeInfo createFromParcel(Parcel in) {
				return new cyraZoFeeInfo(in);
			}
			
			@Override
			public cyraZoFeeInfo[] newArray(int size) {
				return new cyraZoFeeInfo[size];
			}
	};
	
	/**
	 * Internal constructor for parcelable creation.
	 * 
	 * @param parcel Parcel to read the values from.
	 */
	private cyraZoFeeInfo(Parcel parcel) {
		super(parcel);
		// Reads must follow writeToParcel exactly: super fields, then type name, description and
		// tax code.
		_type = TYPES.valueOf(parcel.readString());
		_description = parcel.readString();
		_taxCode = parcel.readString();
	}
}
