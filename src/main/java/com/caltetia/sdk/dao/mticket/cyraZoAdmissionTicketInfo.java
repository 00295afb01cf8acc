/*
 * Models an admission ticket as a certificate that also carries an origin station, start and end
 * times and an add-on flag. Instances are built either from SQLite rows (Validity_Tbl joined with
 * Ticket_Tbl, on top of what the parent loads) or from a parsed TypedMap. They are written back by
 * save(), which upserts a validity row and then a ticket row, and they travel between components
 * as Parcelables. Prepared statements live in one static map keyed by SQL text and shared by every
 * instance; saveAll wraps the saves in a single transaction and then calls clear(), which closes
 * those statements.
 */
package com.caltetia.sdk.dao.mticket;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;

import app.util.Helpers;
import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.cache.database.Database;
import app.cache.database.SqlStatement;
import app.sql.binding.TypedStatement;

import java.sql.Timestamp;
import java.util.HashMap;

public class cyraZoAdmissionTicketInfo extends cyraZoCertificateInfo implements Parcelable {
    private static final String _TAG = cyraZoAdmissionTicketInfo.class.getName();

    /**
     * Filled lazily by save(), one entry per distinct SQL string. A statement prepared against the
     * first Database passed in is reused for every later call with the same text, until clear()
     * closes it.
     */
    private static HashMap<String,TypedStatement> _STATEMENTS = new HashMap<String,TypedStatement>();

    private cyraZoStationInfo _location;
    private Timestamp _starttime;
    private Timestamp _endtime;
    private boolean _addon;

    public static void clear() {
        // Keys are copied into an array first, so entries can be removed during the loop without a
        // ConcurrentModificationException from the live key set.
        for (String queryString : _STATEMENTS.keySet().toArray(new String[_STATEMENTS.keySet().size()])) {
            SqlStatement stmt = _STATEMENTS.get(queryString);

            _STATEMENTS.remove(queryString);
            stmt.statement.close();
        }

        _STATEMENTS = new HashMap<String, TypedStatement>();

        cyraZoCertificateInfo.clear();
    }

    public static SparseArray<cyraZoAdmissionTicketInfo> produceAll(Database db) {
        return produceAll(db, false);
    }

    /**
     * The parent is asked for certificates with the argument 14 and each result is cast to this
     * class. That cast throws ClassCastException if the parent returns any other certificate
     * subtype for that argument.
     */
    public static SparseArray<cyraZoAdmissionTicketInfo> produceAll(Database db, boolean wipe) {
        SparseArray<cyraZoCertificateInfo> certificates = cyraZoCertificateInfo.produceAll(db, 14, wipe);
        SparseArray<cyraZoAdmissionTicketInfo> tickets = new SparseArray<cyraZoAdmissionTicketInfo>(certificates.size());

        for (int i = 0; i < certificates.size(); i++) {
            // Keys are copied unchanged, so tickets keep the same ids, and the same sorted order,
            // as the parent's SparseArray.
            tickets.put(certificates.keyAt(i), (cyraZoAdmissionTicketInfo) certificates.get(certificates.keyAt(i)));
        }

        return tickets;
    }

    /**
     * Returns null when the parent finds no certificate or when no enabled validity row joins an
     * enabled ticket row. Only the first joined row is read, and with the ORDER BY that is the one
     * with the alphabetically first origin name.
     */
    public static cyraZoAdmissionTicketInfo produceInfo(int id, Database db) {
        cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(id, db);

        if (certificate != null) {
            String queryString =
                    "SELECT V.originid AS originid, V.origin_name AS origin_name, V.destinationid AS destinationid, V.destination_name AS destination_name,\t" +
                            "strftime('%s', substr(T.valid_on, 1, 10) ) AS valid_on, strftime('%s', T.starttime) AS starttime, strftime('%s', T.endtime) AS endtime, T.dailyno AS dailyno, T.addon AS addon\n" +
                            "FROM Validity_Tbl V\n" +
                            "INNER JOIN Ticket_Tbl T ON V._id = T.validityid AND T.enabled = 1\n" +
                            "WHERE V.certificateid = ? AND V.enabled = 1\n" +
                            "ORDER BY V.origin_name ASC";

            SQLiteCursor cursor = db.rawQuery(queryString, new String[] {String.valueOf(id)});

            TypedMap<String,Object> table = db.readRow(cursor);
            cursor.close();
            if (table == null) return null;

            // A location is built only when ORIGINID is present and positive; a zero or missing id
            // leaves the ticket without a location.
            cyraZoStationInfo location = table.get("ORIGINID") != null && table.getInteger("ORIGINID") > 0 ?
                    new cyraZoStationInfo(table.getInteger("ORIGINID"), table.getString("ORIGIN_NAME")) : null;

            // strftime('%s') yields seconds, Timestamp expects milliseconds
            return new cyraZoAdmissionTicketInfo(certificate.getID(), certificate.getmPointID(), certificate.getOrderID(), certificate.getOrderNo(), certificate.getProductID(),
                    certificate.getTypeID(), certificate.getPrice(), location, certificate.getQuantity(), table.get("STARTTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(table, "STARTTIME", 1000L)),
                    table.get("ENDTIME") == null ? null : new Timestamp(AppHelpers.multiplyByCount(table, "ENDTIME", 1000L)), table.getBoolean("ADDON"), certificate.getDRM(),
                    certificate.getSalesInfo(), certificate.getValidity(), certificate.getStatus(), certificate.getJourney());
        }

        return null;
    }

    /**
     * Same as the two-argument form with a null journey.
     */
    public static cyraZoAdmissionTicketInfo produceInfo(TypedMap<String,Object> table) {
        return produceInfo(table, null);
    }

    @SuppressWarnings("unchecked")
    public static cyraZoAdmissionTicketInfo produceInfo(TypedMap<String,Object> table, cyraZoJourneyInfo journey) {
        cyraZoCertificateInfo certificate = cyraZoCertificateInfo.produceInfo(table, journey);

        cyraZoStationInfo location = null;

        if (table.containsKey("location")) location = cyraZoStationInfo.produceInfo((TypedMap<String,Object>) table.get("location"));

        boolean addon = false;

        if (table.containsKey("@add-on")) addon = table.getBoolean("@add-on");

        return new cyraZoAdmissionTicketInfo(certificate.getID(), certificate.getmPointID(), certificate.getOrderID(), certificate.getOrderNo(), certificate.getProductID(), certificate.getTypeID(),
                certificate.getPrice(), location, table.getInteger("quantity"), Helpers.parseTimestampSafe(table.getString("start-time")), Helpers.parseTimestampSafe(table.getString("end-time")),
                addon, certificate.getDRM(), certificate.getSalesInfo(), certificate.getValidity(), certificate.getStatus(), certificate.getJourney());
    }

    /**
     * All tickets are saved in one transaction: any SQLiteException or failed save rolls back every
     * ticket and returns -1, otherwise the count saved is returned.
     */
    public static synchronized int saveAll(cyraZoAdmissionTicketInfo[] tickets, Database db) {
        // Counts tickets saved so far. On failure it doubles as the index of the ticket that
        // failed.
        int counter = 0;

        db.execute("BEGIN");

        try {
            // A null element throws NullPointerException here, which takes the RuntimeException
            // branch: the transaction is rolled back and the exception rethrown.
            for (cyraZoAdmissionTicketInfo certificate : tickets) {
                if (!certificate.save(db))
                    throw new SQLiteException("Ticket could not be saved");

                counter++;
            }

            db.execute("COMMIT");

            if (db.isLoggable(Database.LogLevel.NOTICE)) Log.i(_TAG, counter + " Admission Tickets successfully saved");

            // Closes every cached statement after the commit, so the next save prepares its
            // statements again.
            cyraZoAdmissionTicketInfo.clear();
            return counter;
        } catch (SQLiteException e) {
            // If counter equals tickets.length, every save succeeded and the failure happened at
            // COMMIT, which is why that case logs "COMMIT" instead of a ticket.
            Log.e(_TAG, "Unable to save ticket " + counter + ": " + (counter < tickets.length ? tickets[counter] : "COMMIT"), e);

            db.execute("ROLLBACK");
            return -1;
        } catch (RuntimeException e) {
            // Rollback and pass the exception on
            db.execute("ROLLBACK");
            throw e;
        }
    }

    public cyraZoAdmissionTicketInfo(int id, int mPointID, int orderID, String orderNo, int productID, int typeID, PriceInfo price, cyraZoStationInfo location, int quantity,
                                       Timestamp starttime, Timestamp endtime, boolean addon, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity, int state, cyraZoJourneyInfo journey) {
        // The parent constructor takes quantity before price, the reverse of this constructor's
        // parameter order.
        super(id, mPointID, orderID, orderNo, productID, typeID, quantity, price, drm, salesInfo, validity, state, journey);

        _location = location;
        _starttime = starttime;
        _endtime = endtime;
        _addon = addon;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: parent fields, location,
     * start time, end time, add-on flag.
     */
    private cyraZoAdmissionTicketInfo(Parcel in) {
        super(in);

        _location = in.readParcelable(cyraZoStationInfo.class.getClassLoader());
        _starttime = readTimestamp(in);
        _endtime = readTimestamp(in);
        _addon = in.readInt() == 1;
    }

    private static Timestamp readTimestamp(Parcel in) {
        long time = in.readLong();
        // Long.MIN_VALUE is the sentinel writeToParcel uses for a null time, so it maps back to
        // null here.
        return time == Long.MIN_VALUE ? null : new Timestamp(time);
    }

    public cyraZoStationInfo getLocation() {
        return _location;
    }

    public Timestamp getStartTime() {
        return _starttime;
    }

    public Timestamp getEndTime() {
        return _endtime;
    }

    public boolean isAddOn() {
        return _addon;
    }

    @Override
    public synchronized boolean save(Database db) {
        if (!super.save(db)) return false;

        boolean success = true;

        // The certificate id and origin id are concatenated into the text as ints, so this lookup
        // is not cached in _STATEMENTS. A null location matches rows whose originid IS NULL.
        String queryString = "SELECT _id AS id\n" +
                "FROM Validity_Tbl\n" +
                "WHERE certificateid = " + getID();

        if (_location == null) queryString += " AND originid IS NULL";
        else queryString += " AND originid = " + _location.getID();

        TypedMap<String,Object> table = db.queryFirstRow(queryString);

        // A missing row or a non-positive ID means there is no validity row yet, so one is
        // inserted; otherwise the existing row is updated.
        if (table == null || table.getInteger("ID") <= 0) {
            queryString = "INSERT INTO Validity_Tbl\n" +
                    "\t(certificateid, originid, origin_name, destinationid, destination_name)\n" +
                    "VALUES\n" +
                    "\t(?, ?, ?, ?, ?)";

            if (!_STATEMENTS.containsKey(queryString))
                _STATEMENTS.put(queryString, new TypedStatement(db.prepareStatement(queryString, false)));

            TypedStatement stmtValidity = _STATEMENTS.get(queryString);

            stmtValidity.bindInt(1, getID());
            // Origin (from parameter 2) and destination (from parameter 4) are both bound from the
            // same _location.
            stmtValidity.bindStationInfo(2, _location);
            stmtValidity.bindStationInfo(4, _location);

            table = new TypedMap<String,Object>();

            // The value execute returns is stored as ID and later bound as the ticket's
            // validityid. A value of zero or less marks the save as failed and skips the ticket
            // step.
            table.put("ID", stmtValidity.execute());

            success = table.getInteger("ID") > 0;
        } else {
            queryString = "UPDATE Validity_Tbl\n" +
                    "SET originid = ?, origin_name = ?, destinationid = ?, destination_name = ?\n" +
                    "WHERE _id = ?";

            if (!_STATEMENTS.containsKey(queryString))
                _STATEMENTS.put(queryString, new TypedStatement(db.prepareStatement(queryString, false)));

            TypedStatement stmtValidity = _STATEMENTS.get(queryString);

            stmtValidity.bindStationInfo(1, _location);
            stmtValidity.bindStationInfo(3, _location);
            // The existing row's _id fills the WHERE parameter; parameters 1 and 3 carry the
            // station for origin and destination.
            stmtValidity.bindInteger(5, table.getInteger("ID"));

            success = stmtValidity.execute() > 0;
        }

        if (success) {
            // The ticket row is located through its validityid, using the ID found or produced
            // above.
            queryString = "UPDATE Ticket_Tbl\n" +
                    "SET valid_on = ?, starttime = ?, endtime = ?, dailyno = ?, addon = ?\n" +
                    "WHERE validityid = ?";

            if (!_STATEMENTS.containsKey(queryString))
                _STATEMENTS.put(queryString, new TypedStatement(db.prepareStatement(queryString, false)));

            TypedStatement stmtTicket = _STATEMENTS.get(queryString);

            stmtTicket.bindDate(1, getValidity().getValidOn());
            stmtTicket.bindTimestamp(2, _starttime);
            stmtTicket.bindTimestamp(3, _endtime);

            // A daily number of zero or less is stored as NULL instead of the number.
            if (getDRM().getDailyNumber() > 0) stmtTicket.bindInt(4, getDRM().getDailyNumber());
            else stmtTicket.statement.bindNull(4);

            stmtTicket.bindBoolean(5, _addon);
            stmtTicket.bindInteger(6, table.getInteger("ID"));

            // When the update touches no row, no ticket exists for this validity row yet, so it is
            // inserted. Update-then-insert makes repeated saves of the same ticket idempotent.
            if (stmtTicket.execute() <= 0) {
                queryString = "INSERT INTO Ticket_Tbl\n" +
                        "\t(validityid, valid_on, starttime, endtime, dailyno, addon)\n" +
                        "VALUES\n" +
                        "\t(?, ?, ?, ?, ?, ?)";

                if (!_STATEMENTS.containsKey(queryString))
                    _STATEMENTS.put(queryString, new TypedStatement(db.prepareStatement(queryString, false)));

                stmtTicket = _STATEMENTS.get(queryString);

                stmtTicket.bindInteger(1, table.getInteger("ID"));
                stmtTicket.bindDate(2, getValidity().getValidOn());
                stmtTicket.bindTimestamp(3, _starttime);
                stmtTicket.bindTimestamp(4, _endtime);

                if (getDRM().getDailyNumber() > 0) stmtTicket.bindInt(5, getDRM().getDailyNumber());
                else stmtTicket.statement.bindNull(5);

                stmtTicket.bindBoolean(6, _addon);

                success = stmtTicket.execute() > 0;
            }
        }

        return success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(_location, flags);
        // Times are written as epoch milliseconds, with Long.MIN_VALUE standing for null.
        dest.writeLong(_starttime == null ? Long.MIN_VALUE : _starttime.getTime());
        dest.writeLong(_endtime == null ? Long.MIN_VALUE : _endtime.getTime());
        // Stored as 1 or 0 and read back in the parcel constructor by comparing with 1.
        dest.writeInt(_addon ? 1 : 0);
    }

    /**
     * Required by Parcelable so Android can rebuild instances through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<cyraZoAdmissionTicketInfo> CREATOR = new Parcelable.Creator<cyraZoAdmissionTicketInfo>() {
        public cyraZoAdmissionTicketInfo createFromParcel(Parcel in) {
            return new cyraZoAdmissionTicketInfo(in);
        }

        public cyraZoAdmissionTicketInfo[] newArray(int size) {
            return new cyraZoAdmissionTicketInfo[size];
        }
    };

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (_addon ? 1231 : 1237);
        result = prime * result + ((_endtime == null) ? 0 : _endtime.hashCode());
        result = prime * result + ((_location == null) ? 0 : _location.hashCode());
        result = prime * result + ((_starttime == null) ? 0 : _starttime.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Parent equality is checked before the type test, so the parent's equals decides first
        // whether obj is comparable at all.
        if (!super.equals(obj)) return false;
        if (!(obj instanceof cyraZoAdmissionTicketInfo)) return false;
        cyraZoAdmissionTicketInfo other = (cyraZoAdmissionTicketInfo) obj;
        if (_addon != other._addon) return false;
        if (_endtime == null) {
            if (other._endtime != null) return false;
        } else if (!_endtime.equals(other._endtime)) return false;
        if (_location == null) {
            if (other._location != null) return false;
        } else if (!_location.equals(other._location)) return false;
        if (_starttime == null) {
            if (other._starttime != null) return false;
        } else if (!_starttime.equals(other._starttime)) return false;
        return true;
    }
}
