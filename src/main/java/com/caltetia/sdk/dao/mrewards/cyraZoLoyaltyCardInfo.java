/*
 * Extends the certificate record with a loyalty card name kept in LoyaltyCard_Tbl. Loading reuses
 * the base certificate loaders and then copies every base field into a new instance with the name
 * added, taken either from the enabled LoyaltyCard_Tbl row for that certificate or from the "name"
 * entry of a map. save stores the base certificate first and writes the name only if that
 * succeeds, using prepared statements cached in a static map shared by all instances until clear
 * closes them. Parcel support appends the name after the base class's fields.
 */
package com.caltetia.sdk.dao.mrewards;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoSalesInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.sql.binding.TypedStatement;
import app.cache.database.Database;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class cyraZoLoyaltyCardInfo extends cyraZoCertificateInfo implements Parcelable
{

    private static final String _TAG = cyraZoLoyaltyCardInfo.class.getName();

    /**
     * Prepared statements keyed by their full SQL text, created on first use by save and reused by
     * every instance until clear runs.
     */
    private static HashMap<String, TypedStatement> _STATEMENTS = new TypedMap<String, TypedStatement>();

    // POJO
    private String _name;

    // Constructors
    public cyraZoLoyaltyCardInfo(int certificateID, int mPointID, int orderID, String orderNo, int productID, int typeID, String name, PriceInfo price, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity, int status, cyraZoJourneyInfo journey)
    {
        this(certificateID, mPointID, orderID, orderNo, productID, typeID, name, price, drm, salesInfo, validity, status, null, null, journey);
    }

    public cyraZoLoyaltyCardInfo(int certificateID, int mPointID, int orderID, String orderNo, int productID, int typeID, String name, PriceInfo price, cyraZoDRMInfo drm, cyraZoSalesInfo salesInfo, ValidityInfo validity, int status, Timestamp created, Timestamp modified, cyraZoJourneyInfo journey)
    {
        super(certificateID, mPointID, orderID, orderNo, productID, typeID, 1, price, drm, salesInfo, validity, status, created, modified, journey);

        _name = name;

    }

    /**
     * Keys are copied to an array first so entries can be removed from the map inside the loop;
     * each statement is closed before the map is replaced, so the next save prepares fresh ones,
     * and the base class's cache is cleared last.
     */
    public static void clear()
    {
        for (String query : _STATEMENTS.keySet().toArray(new String[_STATEMENTS.keySet().size()]))
        {
            TypedStatement sqlStatement = _STATEMENTS.get(query);
            _STATEMENTS.remove(query);

            sqlStatement.statement.close();
        }

        _STATEMENTS = new HashMap<String, TypedStatement>();

        cyraZoCertificateInfo.clear();
    }

    /**
     * Passes false, so inactive certificates are left out.
     */
    public static SparseArray<cyraZoLoyaltyCardInfo> produceAll(Database mDatabase)
    {
        return produceAll(mDatabase, false);
    }

    public static SparseArray<cyraZoLoyaltyCardInfo> produceAll(Database mDatabase, boolean incInactive)
    {
        // The base query is called with 50; each result is cast to this class, so every returned
        // certificate must be an cyraZoLoyaltyCardInfo.
        SparseArray<cyraZoCertificateInfo> bcs = cyraZoCertificateInfo.produceAll(mDatabase, 50, incInactive);
        // Presized to the base count; each card keeps the same key it had in the base result.
        SparseArray<cyraZoLoyaltyCardInfo> lcs = new SparseArray<cyraZoLoyaltyCardInfo>(bcs.size());

        for (int i = 0; i < bcs.size(); i++)
            lcs.put(bcs.keyAt(i), (cyraZoLoyaltyCardInfo) bcs.get(bcs.keyAt(i)));

        return lcs;
    }

    /**
     * Returns null when the base finds no certificate for txnID; otherwise only the name comes
     * from the query below and every other field is copied from the base record.
     */
    public static cyraZoLoyaltyCardInfo produceInfo(int txnID, Database mDatabase)
    {
        cyraZoCertificateInfo txnOrderCert = cyraZoCertificateInfo.produceInfo(txnID, mDatabase);

        if (txnOrderCert != null)
        {
            // Only enabled rows are selected. If no enabled row exists for an existing certificate,
            // the name is left null.
            ArrayList<TypedMap<String, Object>> lcards = mDatabase.queryAllWithArgs("SELECT name" + "\n" + "FROM LoyaltyCard_Tbl " + "\n" + "WHERE certificateid = ? AND enabled = 1", new String[] { String.valueOf(txnOrderCert.getID()) });

            // The name is read under the upper-case key "NAME", and only the first row is used
            // when several enabled rows match.
            cyraZoLoyaltyCardInfo cInfo = new cyraZoLoyaltyCardInfo(txnOrderCert.getID(), txnOrderCert.getmPointID(), txnOrderCert.getOrderID(), txnOrderCert.getOrderNo(), txnOrderCert.getProductID(), txnOrderCert.getTypeID(), (lcards != null && !lcards.isEmpty() && lcards.get(0).get("NAME") != null ? lcards.get(0).getString("NAME") : null), txnOrderCert.getPrice(), txnOrderCert.getDRM(), txnOrderCert.getSalesInfo(), txnOrderCert.getValidity(), txnOrderCert.getStatus(), txnOrderCert.getCreated(), txnOrderCert.getModified(), txnOrderCert.getJourney());

            return cInfo;
        }
        else
            return null;
    }

    /**
     * Takes the name from the "name" entry, null when absent; created and modified are not passed,
     * so the shorter constructor sets both to null.
     */
    public static cyraZoLoyaltyCardInfo produceInfo(TypedMap<String, Object> loyaltyCard)
    {
        cyraZoCertificateInfo txnOrderCard = cyraZoCertificateInfo.produceInfo(loyaltyCard, null);
        return new cyraZoLoyaltyCardInfo(txnOrderCard.getID(), txnOrderCard.getmPointID(), txnOrderCard.getOrderID(), txnOrderCard.getOrderNo(), txnOrderCard.getProductID(), txnOrderCard.getTypeID(), (loyaltyCard.get("name") != null ? loyaltyCard.getString("name") : null), txnOrderCard.getPrice(), txnOrderCard.getDRM(), txnOrderCard.getSalesInfo(), txnOrderCard.getValidity(), txnOrderCard.getStatus(), txnOrderCard.getJourney());
    }

    /**
     * Base fields are compared by the base equals first, then the name, with two null names
     * counting as equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof cyraZoLoyaltyCardInfo))
            return false;
        cyraZoLoyaltyCardInfo other = (cyraZoLoyaltyCardInfo) obj;
        if (_name == null)
        {
            if (other._name != null)
                return false;
        }
        else if (!_name.equals(other._name))
            return false;
        return true;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Starts from the base hash and mixes in the name the same way equals adds it, so equal cards
     * hash equally.
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (_name == null ? 0 : _name.hashCode());
        return result;
    }

    /**
     * Returns false without touching LoyaltyCard_Tbl when the base save fails; otherwise returns
     * whether the last statement executed gave a non-negative result.
     */
    public synchronized boolean save(Database mDatabase)
    {
        if (super.save(mDatabase))
        {
            long result = -1;
            // Update the existing row first; insert a new one if no row was affected
            if (_STATEMENTS.get("UPDATE LoyaltyCard_Tbl\nSET name = ? \nWHERE certificateid = (SELECT C._id \nFROM Transaction_Tbl Txn \nINNER JOIN Certificate_Tbl C ON Txn._id = C.txnid \nINNER JOIN LoyaltyCard_Tbl L ON  C._id = L.certificateid \nWHERE Txn.orderid = ?)") == null)
                _STATEMENTS.put("UPDATE LoyaltyCard_Tbl\nSET name = ? \nWHERE certificateid = (SELECT C._id \nFROM Transaction_Tbl Txn \nINNER JOIN Certificate_Tbl C ON Txn._id = C.txnid \nINNER JOIN LoyaltyCard_Tbl L ON  C._id = L.certificateid \nWHERE Txn.orderid = ?)",
                        new TypedStatement(mDatabase.prepareStatement("UPDATE LoyaltyCard_Tbl\nSET name = ? \nWHERE certificateid = (SELECT C._id \nFROM Transaction_Tbl Txn \nINNER JOIN Certificate_Tbl C ON Txn._id = C.txnid \nINNER JOIN LoyaltyCard_Tbl L ON  C._id = L.certificateid \nWHERE Txn.orderid = ?)", false)));

            // The update finds the certificate through the order id, and its subquery joins
            // LoyaltyCard_Tbl, so an order with no loyalty row yet matches nothing, affects zero
            // rows and falls through to the insert.
            TypedStatement sqlStmnt = _STATEMENTS.get("UPDATE LoyaltyCard_Tbl\nSET name = ? \nWHERE certificateid = (SELECT C._id \nFROM Transaction_Tbl Txn \nINNER JOIN Certificate_Tbl C ON Txn._id = C.txnid \nINNER JOIN LoyaltyCard_Tbl L ON  C._id = L.certificateid \nWHERE Txn.orderid = ?)");

            // A null name is bound as SQL NULL instead of going through bindString.
            if (_name != null)
                sqlStmnt.bindString(1, _name);
            else
                sqlStmnt.statement.bindNull(1);

            sqlStmnt.bindInt(2, getOrderID());

            result = sqlStmnt.execute();

            // The insert runs only when the update itself succeeded with a non-negative result and
            // changed no rows; a failed update is returned as false without trying the insert.
            if (result >= 0 && mDatabase.getAffectedRows() == 0)
            {
                if (_STATEMENTS.get("INSERT INTO LoyaltyCard_Tbl\n\t(name, certificateid)\nVALUES\n\t(?, ?)") == null)
                    _STATEMENTS.put("INSERT INTO LoyaltyCard_Tbl\n\t(name, certificateid)\nVALUES\n\t(?, ?)", new TypedStatement(mDatabase.prepareStatement("INSERT INTO LoyaltyCard_Tbl\n\t(name, certificateid)\nVALUES\n\t(?, ?)", false)));

                sqlStmnt = _STATEMENTS.get("INSERT INTO LoyaltyCard_Tbl\n\t(name, certificateid)\nVALUES\n\t(?, ?)");

                if (_name != null)
                    sqlStmnt.bindString(1, _name);
                else
                    sqlStmnt.statement.bindNull(1);

                // Links the new row by this certificate's own id, not by the order id the update
                // matched on.
                sqlStmnt.bindInt(2, this.getID());

                result = sqlStmnt.execute();
            }

            return result >= 0;
        }
        else
            return false;

    }

    public String toString()
    {
        StringBuffer sBuff = new StringBuffer(super.toString());
        sBuff.append(AppHelpers.newBuilder(", name = ").append(_name).toString());
        return sBuff.toString();
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The name goes after all base fields, matching the Parcel constructor, which lets the base
     * read its part first and then reads the name.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);

        parcel.writeString(_name);
    }

    public cyraZoLoyaltyCardInfo(Parcel source)
    {
        super(source);

        _name = source.readString();
    }

    /**
     * Lets Android rebuild cards, and arrays of them, through the public Parcel constructor.
     */
    public static final Creator<cyraZoLoyaltyCardInfo> CREATOR = new Creator<cyraZoLoyaltyCardInfo>() {

        @Override
        public cyraZoLoyaltyCardInfo createFromParcel(Parcel source)
        {
            return new cyraZoLoyaltyCardInfo(source);
        }

        @Override
        public cyraZoLoyaltyCardInfo[] newArray(int size)
        {
            return new cyraZoLoyaltyCardInfo[size];
        }
    };
}
