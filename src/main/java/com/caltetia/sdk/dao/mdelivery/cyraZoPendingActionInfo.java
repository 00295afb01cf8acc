package com.caltetia.sdk.dao.mdelivery;

import com.caltetia.sdk.dao.cyraZoClientInfo;

import app.cyrazo.TypedMap;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * cyraZoPendingActionInfo represents model interface over one pending specific action of the issued cyraZo object.
 */
public class cyraZoPendingActionInfo extends cyraZoPendingDownloadInfo implements Serializable
{
	private static final long serialVersionUID = 0x1l;
	
	// User's action descriptors
	
	public static final int CANCEL_PAYMENT_TRACKED = 0xa;
	
	public static final int CANCEL_CONFIRMED = 0x15;
	
	public static final int REFUND_CONFIRMED = 0x12;
	
	public static final int DOWNLOAD_CONFIRMED = 0xb;
	
	public static final int TRANSFER_CONFIRMED = 0x13;
	
	public static final int VIEW_TRACKED = DOWNLOAD_CONFIRMED;
	
	public static final int SAVE_CONFIRMED = 0xc;
	
	/* Other attributes descriptors
	 */
	
	private int _action;
	
	/**
	 * Holds -1 when no product ID was given, either by the constructors or by produceInfo.
	 */
	private int _productid;
	
	/**
	 * Class convenience constructor.
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo associated client information
	 * @param path associated path
	 * @param action the pending action
	 */
	public cyraZoPendingActionInfo(final int orderId,
									final String orderNo,
									final cyraZoClientInfo clientInfo,
									final String path,
									final int action)
	{
		// Defaults to retryable with the current time as timestamp and product ID -1.
		this(orderId,
			 orderNo,
			 clientInfo,
			 path,
			 true,
			 action);
	}
	
	/**
	 * Static helper producing {@link cyraZoPendingActionInfo} objects from some mapped input data
	 *  
	 * @param param the input data
	 * @param path associated path
	 */
	public static cyraZoPendingActionInfo produceInfo(final TypedMap<String, Object> param,
													   final String path)
	{
		// Parses the shared order, client-info and path fields first, then adds only this class's
		// action and product ID.
		final cyraZoPendingDownloadInfo rawObject = cyraZoPendingDownloadInfo.produceInfo(param,
																							path);
		
		return new cyraZoPendingActionInfo(rawObject.getOrderID(),
											 rawObject.getOrderNo(),
											 rawObject.getClientInfo(),
											 rawObject.getPath(),
											 rawObject.shouldRetry(),
											 rawObject.getTimestamp(),
											 param.getInteger("@action"),
											 param.get("@product-id") == null ? -1 : param.getInteger("@product-id"));
	}
	
	/**
	 * Class convenience constructor
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo information about client, whenever applicable
	 * @param path associated path
	 * @param retry retryable flag
	 * @param action the pending action
	 */
	public cyraZoPendingActionInfo(final int orderId,
									final String orderNo,
									final cyraZoClientInfo clientInfo,
									final String path,
									final boolean retry,
									final int action)
	{
		// Stamps the action with the moment of construction.
		this(orderId,
			 orderNo,
			 clientInfo,
			 path,
			 retry,
			 new Timestamp(System.currentTimeMillis()),
			 action);
	}

	/**
	 * Class convenience constructor
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo information about client, whenever applicable
	 * @param path associated path
	 * @param retry retryable flag
	 * @param timestamp associated timestamp
	 * @param action the pending action
	 */
	public cyraZoPendingActionInfo(final int orderId,
									final String orderNo,
									final cyraZoClientInfo clientInfo,
									final String path,
									final boolean retry,
									final Timestamp timestamp,
									final int action)
	{
		this(orderId,
			 orderNo,
			 clientInfo,
			 path,
			 retry,
			 timestamp,
			 action,
			 -1);
	}
	
	/**
	 * Intermediate "convenience" constructor
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo associated client information
	 * @param path associated path
	 * @param action the pending action
	 * @param productID the product ID
	 */
	public cyraZoPendingActionInfo(final int orderId,
									final String orderNo,
									final cyraZoClientInfo clientInfo,
									final String path,
									final int action,
									final int productID)
	{
		this(orderId,
			 orderNo,
			 clientInfo,
			 path,
			 true,
			 action,
			 productID);
	}
	
	/**
	 * Class convenience constructor.
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo information about client, whenever applicable
	 * @param path associated path
	 * @param retry retryable flag
	 * @param action the pending action
	 * @param productID the product ID
	 */
	public cyraZoPendingActionInfo(final int orderId,
									final String orderNo,
									final cyraZoClientInfo clientInfo,
									final String path,
									final boolean retry,
									final int action,
									final int productID)
	{
		this(orderId,
			 orderNo,
			 clientInfo,
			 path,
			 retry,
			 new Timestamp(System.currentTimeMillis()),
			 action,
			 productID);
	}
	
	/**
	 * Class convenience constructor
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo information about client, whenever applicable
	 * @param path associated path
	 * @param retry retryable flag
	 * @param timestamp associated timestamp
	 * @param action the pending action
	 * @param productID the product ID
	 */
	public cyraZoPendingActionInfo(final int orderId,
									final String orderNo,
									final cyraZoClientInfo clientInfo,
									final String path,
									final boolean retry,
									final Timestamp timestamp,
									final int action,
									final int productID)
	{
		// The base class owns order, client, path, retry flag and timestamp; this class adds only
		// action and product ID.
		super(orderId,
			  orderNo,
			  clientInfo,
			  path,
			  retry,
			  timestamp);
		
		/* Initialization.
		 */
		this._action = action;
		this._productid = productID;
	}
	
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (obj == null)
		{
			return false;
		}
		
		if (!(obj instanceof cyraZoPendingActionInfo))
		{
			return false;
		}
		
		final cyraZoPendingActionInfo other = (cyraZoPendingActionInfo) obj;
		
		// Equality and hashCode look at order ID, action and product ID, and an instance may
		// compare equal to a base download info in one direction only.
		if (this.getOrderID() != other.getOrderID())
		{
			return false;
		}
		
		if (this._action != other._action)
		{
			return false;
		}
		
		if (this._productid != other._productid)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 0x1f;
		int result = 0x1;
		
		result = (prime * result) + this.getOrderID();
		result = (prime * result) + this._action;
		result = (prime * result) + this._productid;
		
		return result;
	}	
	
	/**
	 * Action descriptor accessor
	 * 
	 * @return action
	 */
	public int getAction()
	{
		return this._action;
	}
	
	/**
	 * Product ID accessor
	 * 
	 * @return product ID
	 */
	public int getProductID()
	{
		return this._productid;
	}
}
