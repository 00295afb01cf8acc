/*
 * Holds one special offer: id, priority, four optional timestamps, optional origin and destination
 * locations, and a message text per Region. produceInfo turns a nested key/value map into an
 * instance. Timestamp fields in that map may be plain strings or element maps whose text sits
 * under the empty-string key. Instances travel between components as Parcels. writeToParcel and
 * the private Parcel constructor share a field order and a 0/1 presence flag for each timestamp,
 * so they have to change together. equals and hashCode compare all nine fields.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import sdk.mretail.core.PlannerContext.Region;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class cyraZoSpecialOfferInfo implements Parcelable {

    /**
     * Rebuilds offers through the private Parcel constructor, which reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<cyraZoSpecialOfferInfo> CREATOR = new Parcelable.Creator<cyraZoSpecialOfferInfo>() {
        @Override
        public cyraZoSpecialOfferInfo createFromParcel(Parcel source) {
            return new cyraZoSpecialOfferInfo(source);
        }

        @Override
        public cyraZoSpecialOfferInfo[] newArray(int size) {
            return new cyraZoSpecialOfferInfo[size];
        }
    };

    public static cyraZoSpecialOfferInfo produceInfo(
            TypedMap<String, Object> offerMap) {
        // containsKey only checks that the key exists. A key whose value is null still calls
        // cyraZoLocationInfo.produceInfo, with a null map.
        cyraZoLocationInfo origin = offerMap.containsKey("origin") ? cyraZoLocationInfo
                .produceInfo((TypedMap<String, Object>) offerMap.get("origin"))
                : null;
        cyraZoLocationInfo destination = offerMap.containsKey("destination") ? cyraZoLocationInfo
                .produceInfo((TypedMap<String, Object>) offerMap
                        .get("destination")) : null;

                // The value is either an element map whose text sits under "" or a plain string.
                // Both forms end up in parseTimestampSafe.
                java.sql.Timestamp validFrom = offerMap.get("valid-from") instanceof Map ? Helpers
                        .parseTimestampSafe(((TypedMap<String, Object>) offerMap
                                .get("valid-from")).getString("")) : Helpers
                        .parseTimestampSafe(offerMap.getString("valid-from"));

                // Same two-form parsing as validFrom, applied to "valid-to".
                java.sql.Timestamp validTo = offerMap.get("valid-to") instanceof Map ? Helpers
                        .parseTimestampSafe(((TypedMap<String, Object>) offerMap
                                .get("valid-to")).getString("")) : Helpers
                        .parseTimestampSafe(offerMap.getString("valid-to"));

                        // Same two-form parsing, applied to the grace-period start.
                        java.sql.Timestamp gracePeriodStart = offerMap.get("grace-period-start") instanceof Map ? Helpers
                                .parseTimestampSafe(((TypedMap<String, Object>) offerMap
                                        .get("grace-period-start")).getString("")) : Helpers
                                .parseTimestampSafe(offerMap.getString("grace-period-start"));

                                // Same two-form parsing, applied to the grace-period end.
                                java.sql.Timestamp gracePeriodEnd = offerMap.get("grace-period-end") instanceof Map ? Helpers
                                        .parseTimestampSafe(((TypedMap<String, Object>) offerMap
                                                .get("grace-period-end")).getString("")) : Helpers
                                        .parseTimestampSafe(offerMap.getString("grace-period-end"));

                                        HashMap<Region, String> messages = new HashMap<PlannerContext.Region, String>();
                                        // A string "messages" value means an empty element and
                                        // yields no messages. An absent key is null and yields no
                                        // messages either.
                                        if (offerMap.get("messages") != null
                                                && !(offerMap.get("messages") instanceof String)) {
                                            TypedMap<String, Object> messageMap = (TypedMap<String, Object>) offerMap
                                                    .get("messages");

                                            // A single message arrives as one map rather than a
                                            // list. It is wrapped in a one-item list and written
                                            // back into the caller's messageMap, so the loop below
                                            // can treat both forms alike.
                                            if (messageMap.get("message") instanceof Map) {
                                                ArrayList<TypedMap<String, Object>> messageList = new ArrayList<TypedMap<String, Object>>();
                                                messageList.add((TypedMap<String, Object>) messageMap
                                                        .get("message"));
                                                messageMap.put("message", messageList);
                                            }

                                            // If "message" is neither a map nor a list, this cast
                                            // throws ClassCastException.
                                            for (TypedMap<String, Object> message : (ArrayList<TypedMap<String, Object>>) messageMap
                                                    .get("message")) {
                                                // @language must name a Region constant, or valueOf
                                                // throws. A repeated language keeps the last text.
                                                messages.put(
                                                        Region.valueOf(message.getString("@language")),
                                                        message.getString(""));
                                            }
                                        }

                                        // @id and @priority are read as integers and stored as
                                        // primitive ints.
                                        cyraZoSpecialOfferInfo specialOfferInfo = new cyraZoSpecialOfferInfo(
                                                offerMap.getInteger("@id"), offerMap.getInteger("@priority"),
                                                validFrom, validTo, gracePeriodStart, gracePeriodEnd,
                                                origin, destination, messages);

                                        return specialOfferInfo;
    }

    private int _id;

    /**
     * Compared and hashed like the other fields, but nothing in this class orders offers by it.
     */
    private int _priority;

    /**
     * Each of the four timestamps may be null, and a null one travels through the parcel as a 0
     * flag with no value.
     */
    private Timestamp _validFrom;

    private Timestamp _validTo;

    private Timestamp _gracePeriodStart;

    private Timestamp _gracePeriodEnd;

    private cyraZoLocationInfo _origin;

    private cyraZoLocationInfo _destination;

    /**
     * Always non-null when built by produceInfo or from a Parcel. writeToParcel calls size() on
     * it, so a caller of the public constructor must also pass a map.
     */
    private HashMap<Region, String> _messages;

    public cyraZoSpecialOfferInfo(int id, int priority, Timestamp validFrom,
            Timestamp validTo, Timestamp gracePeriodStart,
            Timestamp gracePeriodEnd, cyraZoLocationInfo origin,
            cyraZoLocationInfo destination, HashMap<Region, String> messages) {

        this._id = id;
        this._priority = priority;
        this._validFrom = validFrom;
        this._validTo = validTo;
        this._gracePeriodStart = gracePeriodStart;
        this._gracePeriodEnd = gracePeriodEnd;
        this._origin = origin;
        this._destination = destination;
        this._messages = messages;
    }

    /**
     * Reads in writeToParcel order: id, priority, then for each timestamp an int flag, followed by
     * epoch milliseconds only when the flag is 1. After that come origin, destination, the message
     * count and the Region name and text pairs.
     */
    private cyraZoSpecialOfferInfo(Parcel source) {
        this._id = source.readInt();
        this._priority = source.readInt();

        int hasVal = source.readInt();
        // Any flag other than 1 leaves the field null. The long is read only when the flag is 1,
        // which keeps later reads aligned.
        if (hasVal == 1) {
            this._validFrom = new Timestamp(source.readLong());
        }

        hasVal = source.readInt();
        if (hasVal == 1) {
            this._validTo = new Timestamp(source.readLong());
        }

        hasVal = source.readInt();
        if (hasVal == 1) {
            this._gracePeriodStart = new Timestamp(source.readLong());
        }

        hasVal = source.readInt();
        if (hasVal == 1) {
            this._gracePeriodEnd = new Timestamp(source.readLong());
        }

        // The locations are read with cyraZoLocationInfo's class loader and may come back null,
        // matching writeParcelable of null.
        this._origin = source.readParcelable(cyraZoLocationInfo.class
                .getClassLoader());
        this._destination = source.readParcelable(cyraZoLocationInfo.class
                .getClassLoader());

        // A count of 0 still produces an empty map rather than null.
        int messagesSize = source.readInt();

        this._messages = new HashMap<PlannerContext.Region, String>();
        for (int i = 0; i < messagesSize; i++) {
            // Keys were written with name(), so valueOf restores the same constant.
            this._messages.put(Region.valueOf(source.readString()),
                    source.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof cyraZoSpecialOfferInfo))
            return false;
        cyraZoSpecialOfferInfo other = (cyraZoSpecialOfferInfo) o;
        // Fields are compared null-safely one at a time. The first mismatch returns false.
        if (_destination == null) {
            if (other._destination != null)
                return false;
        } else if (!_destination.equals(other._destination))
            return false;
        if (_gracePeriodEnd == null) {
            if (other._gracePeriodEnd != null)
                return false;
        } else if (!_gracePeriodEnd.equals(other._gracePeriodEnd))
            return false;
        if (_gracePeriodStart == null) {
            if (other._gracePeriodStart != null)
                return false;
        } else if (!_gracePeriodStart.equals(other._gracePeriodStart))
            return false;
        if (_id != other._id)
            return false;
        if (_messages == null) {
            if (other._messages != null)
                return false;
        } else if (!_messages.equals(other._messages))
            return false;
        if (_origin == null) {
            if (other._origin != null)
                return false;
        } else if (!_origin.equals(other._origin))
            return false;
        if (_priority != other._priority)
            return false;
        // Timestamp.equals also compares nanoseconds, not just the millisecond value.
        if (_validFrom == null) {
            if (other._validFrom != null)
                return false;
        } else if (!_validFrom.equals(other._validFrom))
            return false;
        if (_validTo == null) {
            if (other._validTo != null)
                return false;
        } else if (!_validTo.equals(other._validTo))
            return false;
        return true;
    }

    public cyraZoLocationInfo getDestination() {
        return _destination;
    }

    public Timestamp getGracePeriodEnd() {
        return _gracePeriodEnd;
    }

    public Timestamp getGracePeriodStart() {
        return _gracePeriodStart;
    }

    public int getID() {
        return _id;
    }

    public HashMap<Region, String> getMessages() {
        return _messages;
    }

    public cyraZoLocationInfo getOrigin() {
        return _origin;
    }

    public int getPriority() {
        return _priority;
    }

    public Timestamp getValidFrom() {
        return _validFrom;
    }

    public Timestamp getValidTo() {
        return _validTo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same nine fields as equals, so equal offers hash alike. The int fields are
        // added directly rather than through a null check.
        result = prime * result
                + ((_destination == null) ? 0 : _destination.hashCode());
        result = prime * result
                + ((_gracePeriodEnd == null) ? 0 : _gracePeriodEnd.hashCode());
        result = prime
                * result
                + ((_gracePeriodStart == null) ? 0 : _gracePeriodStart
                        .hashCode());
        result = prime * result + _id;
        result = prime * result
                + ((_messages == null) ? 0 : _messages.hashCode());
        result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
        result = prime * result + _priority;
        result = prime * result
                + ((_validFrom == null) ? 0 : _validFrom.hashCode());
        result = prime * result + ((_validTo == null) ? 0 : _validTo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        String strFormat = "";

        strFormat = AppHelpers.newBuilder("id = ").append(_id).toString();
        strFormat += ", priority = " + _priority;
        // A null timestamp is printed as "null", since produceInfo and the parcel path both
        // allow nulls.
        strFormat += ", validFrom = " + _validFrom;
        strFormat += ", validTo = " + _validTo;
        strFormat += ", gracePeriodStart = " + _gracePeriodStart;
        strFormat += ", gracePeriodEnd = " + _gracePeriodEnd;
        // Origin and destination are shown with their own toString inside parentheses, and a
        // missing one prints as "(null)".
        strFormat += ", origin = (" + _origin + ")";
        strFormat += ", destination = (" + _destination + ")";
        // The messages map prints through HashMap's toString, so the order of its entries is not
        // fixed.
        strFormat += ", messages = (" + _messages + ")";

        return strFormat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeInt(this._priority);

        // Writes 0 for a missing timestamp. Otherwise it writes 1 and then the epoch milliseconds,
        // so only millisecond precision crosses the parcel.
        if (_validFrom == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_validFrom.getTime());
        }

        if (_validTo == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_validTo.getTime());
        }

        if (_gracePeriodStart == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_gracePeriodStart.getTime());
        }

        if (_gracePeriodEnd == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_gracePeriodEnd.getTime());
        }

        // writeParcelable accepts null, and the constructor reads it back as null. The flags value
        // is passed on to the nested objects.
        dest.writeParcelable(this._origin, flags);
        dest.writeParcelable(this._destination, flags);

        // Writes the entry count before the pairs so the constructor knows how many to read.
        // Regions go by name and texts as plain strings.
        dest.writeInt(this._messages.size());
        for (Region r : this._messages.keySet()) {
            dest.writeString(r.name());
            dest.writeString(this._messages.get(r));
        }
    }
}
