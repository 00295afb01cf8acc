/*
 * Represents one status message of a transaction: its message id, a state from the STATES table,
 * and a timestamp. Instances come from produceInfo for a parsed server map or from the int
 * constructor used by the database path, and both paths map a raw state code to a STATES constant.
 */
package com.caltetia.sdk.dao;

import android.util.SparseArray;

import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Timestamp;

public class mPointTxnMessageInfo
{
	/**
	 * Top-level states use four-digit codes. A sub-state is its parent code times ten plus a step,
	 * e.g. CARDS = 1001*10+1 = 10011, so every sub-state code is 10000 or more.
	 */
	public static enum STATES
    {
		PAYMENT_INITIALIZED(1001),
		CARDS(1001*10+1),
		WALLET(1001*10+2),
		SVA(1001*10+3),
		DISPLAY_CARDS(1001*10+4),
		DISPLAY_WALLET(1001*10+5),
		
		INITIALIZED_WITH_PSP(1009),
		PSP_REDIRECT(1009*10+1),
		PSP_APP_SWITCH(1009*10+2),
		
    	PAYMENT_AUTHORIZED(2000),
    	PAYMENT_CAPTURED(2001),
    	PAYMENT_CANCELLED(2002),
    	PAYMENT_REFUNDED(2003),
    	PAYMENT_CHALLENGED(2005),
    	PAYMENT_PROCESSING(2007),
    	PAYMENT_REJECTED(2010),
    	PAYMENT_DECLINED(2011),
    	PAYMENT_CARD_STORED(2000*10+1),
    	PAYMENT_REWARD_EARNED(2000*10+2),
    	DISPLAY_PAYMENT_CONFIRMATION(2000*10+3),
    	DISPLAY_SAVE_CARD(2000*10+4),
    	DISPLAY_CREATE_ACCOUNT(2000*10+5),
    	
        UNKNOWN(9999);
        
        private int _id;
        
        STATES(int id)
        {
            _id = id;
        }
        public static SparseArray<STATES>
        getValues()
        {
            SparseArray<STATES> values_map = new SparseArray<STATES>();
            
            for(STATES state : values())
            {
                values_map.put(state.getID(), state);
            }
            
            return (values_map);
        }
        public int
        getID()
        {
            return (_id);
        }
    }
	
	private int _id;
	private STATES _state;
	private Timestamp _timestamp;
	
	public mPointTxnMessageInfo(int id, STATES state, Timestamp timestamp)
	{
		_id = id;
		_state = state;
		_timestamp = timestamp;
	}
	public mPointTxnMessageInfo(int id, int stateid, Timestamp timestamp)
	{
		// A state code absent from the table, e.g. 2004, resolves to UNKNOWN rather than null, so
		// this constructor never stores a null state.
		this(id, STATES.getValues().get(stateid, STATES.UNKNOWN),
				 timestamp);
	}
	public Timestamp
	Timestamp()
	{
		return (_timestamp);
	}
	public int
	getID()
	{
		return _id;
	}
	public STATES
	getState()
	{
		return _state;
	}
	@Override
	public String
	toString()
	{
		StringBuilder text_sb = new StringBuilder();
		
		text_sb.append("ID = " + _id + "\n");
		text_sb.append("State ID = " + _state + "\n");
		text_sb.append("Timestamp = " + _timestamp + "\n");
		
		return (text_sb.toString());
	}
	
	public static mPointTxnMessageInfo
	produceInfo(TypedMap<String, Object> message_map)
	{
		// @id and @state-id are unboxed to int, so both must be present.
		return (new mPointTxnMessageInfo(message_map.getInteger("@id"),
				message_map.getInteger("@state-id"),
				Helpers.parseTimestampSafe(message_map.getString("timestamp"))));
	}
}
