/*
 * Describes a transaction's overall status together with the history of its state messages, keyed
 * by message id in a SparseArray. It is filled either from a parsed server response or from the
 * local Message_Tbl and Transaction_Tbl tables. Both factories build every message through
 * mPointTxnMessageInfo and pick one as the current state, but they choose it by different rules.
 * Only the server path fills the captured, refunded and fee amounts.
 */
package com.caltetia.sdk.dao;

import android.util.SparseArray;

import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.util.Helpers;

import java.util.ArrayList;

public class mPointTxnStatusInfo
{
	private int _mpointid;
	private int _typeid;
	private String _orderno;
	private PriceInfo _amount;
	private PriceInfo _captured;
	private PriceInfo _refunded;
	private PriceInfo _fee;
	/**
	 * The message picked as current; it is null when no message matches the factory's rule.
	 */
	private mPointTxnMessageInfo _state;
	private SparseArray<mPointTxnMessageInfo> _messages;
	
	public mPointTxnStatusInfo(int mpointid, int typeid,
							   String orderno, PriceInfo amount,
							   PriceInfo captured, PriceInfo refunded,
							   PriceInfo fee, mPointTxnMessageInfo state,
							   SparseArray<mPointTxnMessageInfo> messages)
	{
		_mpointid = mpointid;
		_typeid = typeid;
		_orderno = orderno;
		_amount = amount;
		_captured = captured;
		_refunded = refunded;
		_fee = fee;
		_state = state;
		_messages = messages;
	}
	public PriceInfo
	getAmount()
	{
		return (_amount);
	}
	public PriceInfo
	getCapturedAmount()
	{
		return (_captured);
	}
	public PriceInfo
	getFee()
	{
		return (_fee);
	}
	public SparseArray<mPointTxnMessageInfo>
	getMessages()
	{
		return (_messages);
	}
	public String
	getOrderNumber()
	{
		return (_orderno);
	}
	public PriceInfo
	getRefundedAmount()
	{
		return (_refunded);
	}
	public mPointTxnMessageInfo
	getState()
	{
		return (_state);
	}
	public int
	getTypeID()
	{
		return (_typeid);
	}
	public int
	getmPointID()
	{
		return (_mpointid);
	}
	
	@Override
	public String
	toString()
	{
		StringBuilder text_sb = new StringBuilder();
		
		text_sb.append("mPoint ID: " + _mpointid + "\n");
		text_sb.append("Type ID: " + _typeid + "\n");
		text_sb.append("Order Number: " + _orderno + "\n");
		text_sb.append("Amount: " + _amount + "\n");
		text_sb.append("Captured: " + _captured + "\n");
		text_sb.append("Refunded: " + _refunded + "\n");
		text_sb.append("Fee: " + _fee + "\n");
		text_sb.append("State: (" + _state + ")\n");
		// Requires a non-null message array; both factories always pass one.
		text_sb.append("Messages: " + _messages.size() + "\n");
		
		return (text_sb.toString());
	}
	
	public static mPointTxnStatusInfo
	produceInfo(TypedMap<String, Object> status_map)
	{
		SparseArray<mPointTxnMessageInfo> txnstatus = new SparseArray<mPointTxnMessageInfo>();
		ArrayList<TypedMap<String, Object>> message_list = null;
		mPointTxnMessageInfo current_message = null;
		
		// The message element is either an ArrayList or a single map. A single map is wrapped in a
		// one-item list so the loop below handles both cases. The messages element itself must be
		// present.
		if(((TypedMap<String, Object>)status_map.get("messages")).get("message") instanceof ArrayList)
        {
	        message_list = (ArrayList<TypedMap<String, Object>>)((TypedMap<String, Object>)status_map.get("messages")).get("message");
        }
        else
        {
            message_list = new ArrayList<TypedMap<String, Object>>();
            message_list.add((TypedMap<String, Object>)((TypedMap<String, Object>)status_map.get("messages")).get("message"));
        }
		
		for(TypedMap<String, Object> messageinfo_map : message_list)
		{
			mPointTxnMessageInfo message_info = mPointTxnMessageInfo.produceInfo(messageinfo_map);
			
			// Messages with the same id overwrite each other, so the last one seen wins.
			txnstatus.put(message_info.getID(), message_info);
			
			// @current-state is compared with each message's id, and only the first match is kept.
			// The attribute is read on each pass until a match is found; if nothing matches, the
			// state stays null.
			if(current_message == null && status_map.getInteger("@current-state").intValue() == message_info.getID())
				current_message = message_info;
		}
		
		return (new mPointTxnStatusInfo(status_map.getInteger("@id"),
										status_map.getInteger("@type-id"),
										status_map.getString("@order-no"),
										PriceInfo.produceInfo((TypedMap<String, Object>)status_map.get("amount")),
										(status_map.get("captured") != null) ? PriceInfo.produceInfo((TypedMap<String, Object>)status_map.get("captured")) : null,
										(status_map.get("refunded") != null) ? PriceInfo.produceInfo((TypedMap<String, Object>)status_map.get("refunded")) : null,
										(status_map.get("fee") != null) ? PriceInfo.produceInfo((TypedMap<String, Object>)status_map.get("fee")) : null,
										current_message,
										txnstatus));
	}
	public static mPointTxnStatusInfo
	produceInfo(int transactionid, Database database)
	{
		TypedMap<String, Object> transaction_map = null;
		ArrayList<TypedMap<String, Object>> txnmessages_result = null;
		SparseArray<mPointTxnMessageInfo> txnstatus = null;
		mPointTxnMessageInfo current_message = null;
		
		txnmessages_result = database.queryAll("SELECT _id AS id, stateid, created\n" +
										  	   "FROM Message_Tbl\n" +
										  	   "WHERE transactionid = " + transactionid + "\n" +
										  	   "ORDER BY _id DESC");
		
		txnstatus = new SparseArray<mPointTxnMessageInfo>();
		
		for(TypedMap<String, Object> messageinfo_map : txnmessages_result)
		{
			// Column keys are read in upper case. Each state code goes through the table lookup,
			// so an unknown code becomes UNKNOWN.
			mPointTxnMessageInfo message_info = new mPointTxnMessageInfo(messageinfo_map.getInteger("ID").intValue(),
																	   messageinfo_map.getInteger("STATEID").intValue(),
																	   Helpers.parseTimestampSafe(messageinfo_map.getString("CREATED")));
			
			txnstatus.put(message_info.getID(), message_info);
			
			// Messages are newest first; the newest one with a four-digit state code is the current state
			if(current_message == null && message_info.getState().getID() < 10000)
				current_message = message_info;
		}
		
		transaction_map = database.queryFirstRow("SELECT _id AS id, paymenttypeid, orderno, amount, countryid\n" +
											 	 "FROM Transaction_Tbl\n" +
											 	 "WHERE _id = " + transactionid);
		
		// A missing transaction row returns null even when messages were found, so callers must
		// check for null.
		if(transaction_map != null && transaction_map.get("ID") != null)
		{
			// The amount is formatted with the configuration of the transaction's country: its id,
			// price format, symbol and currency.
			CountryConfig config = mPointCountryConfig.produceConfig(transaction_map.getInteger("COUNTRYID").intValue(),
												   						   database);
			
			// Captured, refunded and fee are not queried here and are left null.
			return (new mPointTxnStatusInfo(transaction_map.getInteger("ID"),
										      transaction_map.getInteger("PAYMENTTYPEID"),
										      transaction_map.getString("ORDERNO"),
										      new PriceInfo(config.getID(),
										    		  	    transaction_map.getInteger("AMOUNT").intValue(),
										    		  	    config.getPriceFormat(),
										    		  	    config.getSymbol(),
										    		  	    config.getCurrency()),
										      null,
										      null,
										      null,
										      current_message,
										      txnstatus));
		}
		
		return (null);
	}
}
