/*
 * Holds one status message of an order: a sequence id, an order state and the time of that update.
 * A numeric state id, such as the one produceInfo reads from a typed map, is turned into a STATES
 * constant through a SparseArray lookup. Any id that matches no constant becomes UNKNOWN. The
 * fields are assigned only in the constructors. Equality and hashing use all three fields, so two
 * messages match only when id, state and timestamp all agree.
 */
package com.caltetia.sdk.dao.morder;

import android.util.SparseArray;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Timestamp;

public class cyraZoMessageInfo {
    /**
     * The ids are sparse and not in declaration order (DOWNLOAD_FAILED is 60 but is declared after
     * 61), so an ordinal is never the wire id; always go through getID or getValues.
     */
    public enum STATES {
        ORDER_CREATED(1),
        
        CHECKOUT_COMMUNICATION_ERROR(6),
        CHECKOUT_FAILED(7),
        PAYMENT_AUTHORIZED(11),
        PAYMENT_CAPTURED(12),
        PAYMENT_CANCELLED(13),
        PAYMENT_REFUNDED(14),
        PAYMENT_COMMUNICATION_ERROR(17),
        PAYMENT_FAILED(18),
        
        ORDER_TRANSFERRED(49),
        TICKET_ISSUED(50),
        EXTERNAL_DOWNLOAD_FAILED(51),
        TICKET_ISSUING_FAILED_STATE(52),
        LOYALTY_CARD_ISSUING_FAILED_STATE(53),
        COUPON_ISSUING_FAILED_STATE(54),
        RECEIPT_ISSUING_FAILED_STATE(55),
        
        DOWNLOAD_SUCCESSFUL(61),
        DOWNLOAD_FAILED(60),
        
        DOWNLOAD_STARTED(603),
        DOWNLOAD_SAVED(604),
        DOWNLOAD_RETRY(605),
        DOWNLOAD_NOT_READY(606),
        DOWNLOAD_SAVED_FAILED(607),

        /**
         * This is the fallback the int-based constructor picks for any state id that no other
         * constant carries.
         */
        UNKNOWN(9999)
        ;
        
        private int _id;
        
        // mapping from ID -> enum values
        static public SparseArray<STATES> getValues () {
            // A new map is built on every call, and the int constructor calls this once per
            // message. No two constants share an id; if two ever did, the later constant in
            // declaration order would overwrite the earlier one.
            SparseArray<STATES> values = new SparseArray<STATES>();
            
            for (STATES s : STATES.values())
                values.put(s.getID(), s);
            
            return values;
        }

        private STATES (int id) {
            _id = id;
        }

        /**
         * ID value assigned to the enum constant
         * @return int
         */
        public int getID () {
            return _id;
        }
    }
    
    private int              _id;
    private STATES           _state;
    private Timestamp        _timestamp;
    
    
    //region ctors

    public cyraZoMessageInfo(int id, int stateid, Timestamp timestamp) {
        // Resolves the raw id with UNKNOWN as the default. For example, 61 gives
        // DOWNLOAD_SUCCESSFUL, while 2 matches no constant and gives UNKNOWN.
        this(id, cyraZoMessageInfo.STATES.getValues().get(stateid, STATES.UNKNOWN), timestamp);
    }

    public cyraZoMessageInfo(int id, cyraZoMessageInfo.STATES state, Timestamp timestamp) {
        super();
        _id = id;
        _state = state;
        _timestamp = timestamp;
    }

    //endregion ctors

    /**
     * Factory to create an instance from a {@link TypedMap}.
     * @param map Source typed-map
     * @return Created instance from the map-object
     */
    static public cyraZoMessageInfo produceInfo(TypedMap<String, Object> map) {
        return new cyraZoMessageInfo(
                map.getInteger("@id"), 
                map.getInteger("@state-id"), 
                Helpers.parseTimestampSafe(map.getString("timestamp"))
                );
    }

    /**
     * <<getter>> Timestamp of the latest status update.
     * 
     * @return java.sql.Timestamp
     */
    public Timestamp Timestamp () {
        return _timestamp;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoMessageInfo))
            return false;
        cyraZoMessageInfo other = (cyraZoMessageInfo) obj;
        // The state is compared by identity, which is correct for enum constants; the timestamp
        // check below treats two nulls as equal.
        if (_id != other._id)
            return false;
        if (_state != other._state)
            return false;
        if (_timestamp == null) {
            if (other._timestamp != null)
                return false;
        } else if (!_timestamp.equals(other._timestamp))
            return false;
        return true;
    }

    /**
     * <<getter>> Message ID (sequence).
     * 
     * @return int
     */
    public int getID() {
        return _id;
    }

    /**
     * <<getter>> Status of the order at the timestamp.
     * 
     * @return STATES
     */
    public STATES getState() {
        return _state;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds in the same three fields that equals compares, so equal messages hash equally;
        // change both methods together.
        result = prime * result + _id;
        result = prime * result + ((_state == null) ? 0 : _state.hashCode());
        result = prime * result + ((_timestamp == null) ? 0 : _timestamp.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append(
                AppHelpers.appendToBuilders(
                    AppHelpers.newBuilder("ID = "), _id, "\n", sb, "State ID = "
                ).append(_state).append("\n").toString());
        // String concatenation prints a null timestamp as "null" rather than failing.
        sb.append("Timestamp = " + _timestamp + "\n");
        
        return sb.toString();
    }




}
