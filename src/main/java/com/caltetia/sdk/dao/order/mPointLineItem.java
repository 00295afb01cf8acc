/*
 * Holds one order line: an optional product plus amount, quantity, points and reward. produceInfo
 * builds it from a TypedMap and delegates the nested "product" map to mPointProduct, and toMap
 * writes the same fields back.
 */
package com.caltetia.sdk.dao.order;

import app.cyrazo.TypedMap;

/**
 * 
 * Description for a single line-item in an order.
 *
 */
public class mPointLineItem {
	private long amount;
	
	
	private int quantity;
	private int points;
	private int reward;
	private mPointProduct product;


	public mPointLineItem(mPointProduct product,
							 long amount,
							 int quantity,
							 int points,
							 int reward)
	{
		this.product = product;
		this.amount = amount;
		this.quantity = quantity;
		this.points = points;
		this.reward = reward;
	}
	
	/**
	 * Amount, quantity, points and reward are unboxed into primitives, so each key must be
	 * present. Only "product" may be missing, which leaves the product null.
	 */
	public static mPointLineItem produceInfo(TypedMap<String,Object> lineItem)
	{
		mPointProduct product = null;
		if(((TypedMap<String,Object>)lineItem.get("product")) != null)
		{
			product = mPointProduct.produceInfo(((TypedMap<String,Object>)lineItem.get("product")));
		}
		return new mPointLineItem(product,lineItem.getLong("amount"),lineItem.getInteger("quantity"),lineItem.getInteger("points"),lineItem.getInteger("reward"));
	}
	
	public long getAmount()
	{
		return this.amount;
	}
	
	public int getPoints()
	{
		return this.points;
	}
	public mPointProduct getProduct()
	{
		return this.product;
	}
	
	
	public int getQuantity()
	{
		return this.quantity;
	}
	
	
	public int getReward()
	{
		return this.reward;
	}
	
	
	/**
	 * mPointProduct.toMap returns a map with a single "product" entry, so putAll places it under
	 * this item's "product" key, matching the shape produceInfo reads. The four numbers are always
	 * written, including zeros.
	 */
	public TypedMap<String, Object> toMap() 
	{
		TypedMap<String,Object> result = new TypedMap<String,Object>();
		
		if(getProduct() !=null)
		{
			result.putAll(getProduct().toMap());
		}
		
		result.put("amount",getAmount());
		result.put("points",getPoints());
		result.put("reward",getReward());
		result.put("quantity",getQuantity());
		
		return result;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder().
			append("mPointLineItem [").
			append("product=").
			append(this.product).
			append(", amount=").
			append(this.amount).
			append(", quantity=").
			append(this.quantity).
			append(", points=").
			append(this.points).
			append(", reward=").
			append(this.reward).
			append("]").
			toString();
	}


}
