/*
 * Holds a product's name, description, image URL, SKU and optional airline data. produceInfo
 * parses these from a TypedMap and passes a non-empty "airline-data" map to mPointAirlineData.
 * toMap rebuilds the map wrapped under a "product" key, which mPointLineItem.toMap merges into the
 * line item.
 */
package com.caltetia.sdk.dao.order;

import app.cyrazo.TypedMap;

import java.net.MalformedURLException;
import java.net.URL;

public class mPointProduct {
	private String name;
	private String description;
	private URL imageURL;
	private String sku;
	private mPointAirlineData airLineData;
	
	
	public mPointProduct(String productName,String description,URL imageURL, String sku,mPointAirlineData airLineData)
	{
		this.name = productName;
		this.description = description;
		this.imageURL = imageURL;
		this.sku = sku;
		this.airLineData = airLineData;
	}
	
	
	/**
	 * Airline data is parsed only when "airline-data" is a non-empty map. A missing "image-url"
	 * falls back to a fixed placeholder URL. A malformed one is printed and leaves the URL null,
	 * and toMap then omits "image-url".
	 */
	public static mPointProduct produceInfo(TypedMap<String,Object> product)
	{
		mPointAirlineData ad = null;
		if(((TypedMap<String,Object>)product.get("airline-data")) != null && ((TypedMap<String,Object>)product.get("airline-data")).size()>0)
		{
			ad = mPointAirlineData.produceInfo((TypedMap<String,Object>)product.get("airline-data"));
		}
		URL url = null;
		try {
			url = new URL((product.getString("image-url") != null) ? product.getString("image-url") : "http://www.shop.example");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// The SKU comes from the "@sku" attribute, and the other strings come from child entries.
		return new mPointProduct(product.getString("name"), 
									product.getString("description"),
									url, 
									product.getString("@sku"),
									ad);
	}
	
	public mPointAirlineData getAirLineData()
	{
		return this.airLineData;
	}
	public String getDescription()
	{
		return this.description;
	}
	public URL getImageURL()
	{
		return this.imageURL;
	}
	
	
	public String getName()
	{
		return this.name;
	}
	
	
	public String getSku()
	{
		return this.sku;
	}
	
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		result.put("product", new TypedMap<String,Object>());
		
		if(getName() !=null)
		{
			((TypedMap<String,Object>) result.get("product")).put("name", getName());
		}
		
		if(getDescription() !=null)
		{
			((TypedMap<String,Object>) result.get("product")).put("description", getDescription());
		}
		
		if(getImageURL() !=null)
		{
			((TypedMap<String,Object>) result.get("product")).put("image-url", getImageURL().toString());
		}
		
		if(this.airLineData != null)
		{
			((TypedMap<String,Object>) result.get("product")).put("airline-data", this.airLineData.toMap());
		}
		
		((TypedMap<String,Object>) result.get("product")).put("@sku",getSku());
		
		return result;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder().
									append("mPointProduct [name=").
									append(this.name).
									append(", description=").
									append(this.description).
									append(", imageURL=").
									append(this.imageURL).
									append(", sku=").
									append(this.sku).
									append(", airLineData=").
									append(this.airLineData).
									append("]").
									toString();
	}
}
