/*
 * Holds one fee of an airline order: type id, country, currency name, currency id, symbol, format
 * and an amount kept in _tax. produceInfo reads these from a TypedMap's attributes and looks the
 * country up in CountryConfig.COUNTRIES. toMap writes them back under the same keys and turns the
 * country into its id again.
 */
package com.caltetia.sdk.dao.order;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.CountryConfig.COUNTRIES;

import app.cyrazo.TypedMap;

public class mPointFeeInfo {

	private int _typeId;
	private COUNTRIES _country;
	private String _currency;
	private int _currencyId;
	private String _symbol;
	private String _format;
	private long _tax;
	
	
	public mPointFeeInfo(int typeId,COUNTRIES country,String currency,int currencyId,String symbol,String format,long tax)
	{
		_typeId = typeId;
		_country = country;
		_currency = currency;
		_currencyId = currencyId;
		_symbol = symbol;
		_format = format;
		_tax = tax;
	}
	

	public static mPointFeeInfo produceInfo(TypedMap<String,Object> fee)
	{
		// A missing "@currency-id" leaves 0, which toMap treats as absent and does not write.
		int currencyId = 0;
		if(fee.getInteger("@currency-id") != null)
		{
			currencyId = fee.getInteger("@currency-id");
		}
		// The country is looked up by "@country-id" in the COUNTRIES table. An id with no entry
		// gives a null country, and toMap then leaves it out.
		return new mPointFeeInfo(fee.getInteger("@type-id"),
				CountryConfig.COUNTRIES.getValues().get(fee.getInteger("@country-id")),
				fee.getString("@currency"),
				currencyId,
				fee.getString("@symbol"),
				fee.getString("@format"),
				fee.getLong(""));	
		
	}
	
	/**
	 * @return the _country
	 */
	public COUNTRIES getCountry() {
		return this._country;
	}
	
	
	/**
	 * @return the _currency
	 */
	public String getCurrency() {
		return this._currency;
	}
	
	/**
	 * @return the _currencyId
	 */
	public int getCurrencyId() {
		return this._currencyId;
	}
	
	
	/**
	 * @return the _format
	 */
	public String getFormat() {
		return this._format;
	}
	
	
	/**
	 * @return the _symbol
	 */
	public String getSymbol() {
		return this._symbol;
	}
	
	
	/**
	 * @return the _tax
	 */
	public long getTax() {
		return this._tax;
	}
	
	
	/**
	 * @return the _typeId
	 */
	public int getTypeId() {
		return this._typeId;
	}
	
	
	
	/**
	 * Currency, symbol and format are put even when null, while a null country and a currency id
	 * of 0 or less are left out. The amount goes under the same "" key that produceInfo reads it
	 * from.
	 */
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		result.put("@type-id",getTypeId());
		if(getCountry() != null)
		{
			result.put("@country-id",getCountry().getID());
		}
		result.put("@currency",getCurrency());
		result.put("@symbol",getSymbol());
		result.put("@format",getFormat());
		if(getCurrencyId() >0)
		{
			result.put("@currency-id",getCurrencyId());
		}
		
		result.put("", getTax());
		return result;
	}
	
	/**
	 * Prints the amount labelled Fee; the currency id is not included.
	 */
	@Override
	public String toString()
	{
		return new StringBuilder().
							append("mPointFeeInfo [ ").
							append("type-id=").
							append(getTypeId()).
							append(" country=").
							append(getCountry()).
							append(" currency=").
							append(getCurrency()).
							append(" symbol=").
							append(getSymbol()).
							append(" format=").
							append(getFormat()).
							append(" Fee=").
							append(getTax()).
							append("]").
							toString();
	}
}
