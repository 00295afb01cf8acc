package com.caltetia.sdk.dao.mdelivery;

import com.caltetia.sdk.dao.cyraZoClientInfo;

import app.cyrazo.TypedMap;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * cyraZoPendingDownloadInfo represents model interface over download order associated with particular download order product (promoted object)
 */
public class cyraZoPendingDownloadInfo implements Serializable
{
	/**
	 * Serialization version; changing fields without updating it can break reading previously
	 * stored instances.
	 */
	private static final long serialVersionUID = 0x1l;
	
	/* Declaration section.
	 */
	
	private int _orderid;
	
	private String _orderno;
	
	private cyraZoClientInfo _clientinfo;
	
	private String _path;
	
	private boolean _retry;
	
	private Timestamp _timestamp;
	
	/**
	 * Class convenience constructor
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo information about client, whenever applicable
	 * @param path associated path
	 */
	public cyraZoPendingDownloadInfo(final int orderId,
									  final String orderNo,
									  cyraZoClientInfo clientInfo,
									  final String path)
	{
		// Defaults to retryable and, via the next constructor, to the current time.
		this(orderId,
			orderNo,
			clientInfo,
			path,
			true);
	}
	
	/**
	 * Static helper producing {@link cyraZoPendingDownloadInfo} objects from some mapped input data
	 *  
	 * @param param the input data
	 * @param path associated path
	 */
	public static cyraZoPendingDownloadInfo produceInfo(final TypedMap<String, Object> param,
														 final String path)
	{
		// Requires an "order" map, since a missing one throws on the cast result; the order number
		// is read from the empty key, and client info may come from a missing "client-info" entry.
		return new cyraZoPendingDownloadInfo(((TypedMap) param.get("order")).getInteger("@id"),
											  ((TypedMap) param.get("order")).getString(""),
											  cyraZoClientInfo.produceInfo((TypedMap) param.get("client-info")),
											  path);
	}
	
	/**
	 * Class convenience constructor
	 * 
	 * @param orderId target order ID
	 * @param orderNo target order number
	 * @param clientInfo information about client, whenever applicable
	 * @param path associated path
	 * @param retry retryable flag
	 */
	public cyraZoPendingDownloadInfo(final int orderId,
									  final String orderNo,
									  final cyraZoClientInfo clientInfo,
									  final String path,
									  final boolean retry)
	{
		this(orderId,
			orderNo,
			clientInfo,
			path,
			retry,
			new Timestamp(System.currentTimeMillis()));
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
	 */
	public cyraZoPendingDownloadInfo(final int orderId,
									  final String orderNo,
									  cyraZoClientInfo clientInfo,
									  final String path,
									  final boolean retry,
									  final Timestamp timestamp)
	{
		// Client info and timestamp are kept by reference, not copied.
		this._orderid = orderId;
		this._orderno = orderNo;
		
		this._clientinfo = clientInfo;
		
		this._path = path;
		
		this._retry = retry;
		
		this._timestamp = timestamp;
	}
	
    /* Overriding object's base behavior.
     */
    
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
		
		if (!(obj instanceof cyraZoPendingDownloadInfo))
		{
			return false;
		}
		
		final cyraZoPendingDownloadInfo other = (cyraZoPendingDownloadInfo) obj;
		
		if (null == this._clientinfo)
		{
			if (null != other._clientinfo)
			{
				return false;
			}
		}
		else if (!_clientinfo.equals(other._clientinfo))
		{
			return false;
		}
		
		if (this._orderid != other._orderid)
		{
			return false;
		}
		
		if (null == this._orderno)
		{
			if (null != other._orderno)
			{
				return false;
			}
		}
		else if (!_orderno.equals(other._orderno))
		{
			return false;
		}
		
		if (null == this._path)
		{
			if (null != other._path)
			{
				return false;
			}
		}
		else if (!_path.equals(other._path))
		{
			return false;
		}
		
		if (this._retry != other._retry)
		{
			return false;
		}
		
		// The timestamp is part of equality, so two otherwise identical records created at
		// different moments are not equal.
		if (null == this._timestamp)
		{
			if (null != other._timestamp)
			{
				return false;
			}
		}
		else if (!_timestamp.equals(other._timestamp))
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
		
		result = (prime * result) + (null == _clientinfo ? 0x0 : _clientinfo.hashCode());
		result = (prime * result) + this._orderid;
		result = (prime * result) + (null == _orderno ? 0x0 : _orderno.hashCode());
		result = (prime * result) + (null == _path ? 0x0 : _path.hashCode());
		// Uses fixed odd constants for true and false, the same values Boolean.hashCode gives.
		result = (prime * result) + (_retry ? 0x4cf : 0x4d5);
		result = (prime * result) + (null == _timestamp ? 0x0 : _timestamp.hashCode());
		
		return result;
	}	
	
	/* Model interface section.
	 */
	
	public int getOrderID()
	{
		return this._orderid;
	}
	
	public String getOrderNo()
	{
		return this._orderno;
	}

	/**
	 * Same value as getOrderNo.
	 */
	public String getOrderNumber()
	{
		return this._orderno;
	}
	
	public cyraZoClientInfo getClientInfo()
	{
		return this._clientinfo;
	}
	
	/**
	 * Path accessor
	 * 
	 * @return path to the target associated with receiver
	 */
	public String getPath()
	{
		return this._path;
	}
	
	/**
	 * Retryable status
	 * 
	 * @return retryable status
	 */
	public boolean shouldRetry()
	{
		return this._retry;
	}
	
	/**
	 * Timestamp accessor
	 * 
	 * @return timestamp
	 */
	public Timestamp getTimestamp()
	{
		return this._timestamp;
	}
}
