/*
 * Holds an order's optional shipping address and its line items. produceInfo turns a TypedMap with
 * "shipping-address" and "line-item" entries into these objects, and toMap nests them back under a
 * single "orders" key.
 */
package com.caltetia.sdk.dao.order;

import app.cyrazo.TypedMap;

import java.util.ArrayList;

public class mPointOrderInfo {
	
	private mPointShippingAddress shippingAddress;
	private ArrayList<mPointLineItem> lineItems;
	
	public mPointOrderInfo(mPointShippingAddress shippingAddress, ArrayList<mPointLineItem> lineItems)
	{
		this.shippingAddress = shippingAddress;
		this.lineItems = lineItems;
	}
	
	public static mPointOrderInfo produceInfo(TypedMap<String, Object> orderInfo)
	{
		mPointShippingAddress mAddress = null;
		if(orderInfo.get("shipping-address") != null)
		{
			mAddress = mPointShippingAddress.produceInfo((TypedMap<String, Object>)orderInfo.get("shipping-address"));
		}
		// "line-item" may be a list of maps or a single map, and both become a list. One map
		// yields a list of size 1, and a missing entry yields an empty list.
		ArrayList<mPointLineItem> lineItems = new ArrayList<mPointLineItem>();
		//LINE ITEM
		if(orderInfo.get("line-item") != null && orderInfo.get("line-item") instanceof ArrayList<?>)
		{
			 ArrayList<TypedMap<String,Object>>  t = (ArrayList<TypedMap<String,Object>>) orderInfo.get("line-item");
			 mPointLineItem fee  = null;
			 for(TypedMap<String,Object> f : t)
			 {
				 fee = mPointLineItem.produceInfo(f);
				 lineItems.add(fee);
			 }
		}
		else if(orderInfo.get("line-item") != null)
		{
			lineItems.add(mPointLineItem.produceInfo((TypedMap<String, Object>) orderInfo.get("line-item")));
		}

		return new mPointOrderInfo(mAddress,lineItems);
	}
	
	public ArrayList<mPointLineItem> getLineItems()
	{
		return this.lineItems;
	}
	public mPointShippingAddress getShippingAddress()
	{
		return this.shippingAddress;
	}
	
	/**
	 * Everything goes inside an "orders" map, so the output is one level deeper than the map
	 * produceInfo reads. The address map's entries are merged into it directly.
	 */
	public TypedMap<String,Object> toMap()
	{
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		
		result.put("orders", new TypedMap<String,Object>());
		
		if(getShippingAddress() != null)
		{
			((TypedMap<String,Object>) result.get("orders")).putAll(getShippingAddress().toMap());
		}
		
		ArrayList<TypedMap<String,Object>> items = new ArrayList<TypedMap<String,Object>>();
		// Line items are written only when the list has entries, and null elements are skipped, so
		// a list holding only nulls yields "line-item": [].
		if(getLineItems() != null && getLineItems().size() >0)
		{
			for (mPointLineItem lineItem:getLineItems())
			{
				if(lineItem != null)
				{
					items.add(lineItem.toMap());
				}
			}
			((TypedMap<String,Object>) result.get("orders")).put("line-item", items);
		}
		return result;
	}

	@Override
	public String toString()
	{
		return new StringBuilder().
		append("mPointOrderInfo [shippingAddress=").
		append(this.shippingAddress).
		append(", lineItems=").
		append(this.lineItems).
		append("]").
		toString();
	}
}
