/*
 * Holds one line of an order: a product and quantity, plus an optional location, passenger,
 * service level, date, status code, status message and price. The shorter constructors leave the
 * references they do not take as null. Equality and hashing cover all ten fields, with a null on
 * both sides counting as a match. Parcelable support writes the fields in a fixed order, and the
 * private Parcel constructor reads them back in that same order. The fields are assigned only in
 * the constructors.
 */
package com.caltetia.sdk.dao.morder;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;

import app.helpers.AppHelpers;

import java.sql.Date;

/**
 * <b>cyraZoOrderItem</b> combines information about the requested product at a specific location of the
 * trade-partner.
 * 
 * Note: Instances of this class are <b>immutable</b>.
 * 
 */
public class cyraZoOrderItem implements Parcelable {
    private int             _id;
    private cyraZoProductInfo      _product;
    private cyraZoLocationInfo     _location;
    private cyraZoPassengerInfo    _passenger;
    private cyraZoServiceLevelInfo _servicelevel;
    private int             _quantity;
    private Date            _date;
    private String          _statusCode;
    private String          _statusMessage;
    private PriceInfo       _price;

    /**
     * Delegates to the seven-argument form with location, passenger, service level and date set to
     * null. Status code, status message and price are not assigned there either, so they stay
     * null.
     */
    public cyraZoOrderItem(int id, cyraZoProductInfo product, int quantity) {
        this(id, 
                product, 
                null, null, null, //location, passenger, servicelevel None
                quantity, 
                null
                );
    }

    /**
     * Leaves status code, status message and price null; use a longer form when those are known.
     */
    public cyraZoOrderItem(int id, cyraZoProductInfo product, cyraZoLocationInfo location, cyraZoPassengerInfo passenger,
            cyraZoServiceLevelInfo servicelevel, int quantity, Date date) {
        super();
        _id = id;
        _product = product;
        _location = location;
        _passenger = passenger;
        _servicelevel = servicelevel;
        _quantity = quantity;
        _date = date;
    }

    /**
     * Assigns every field directly instead of chaining, so a new field must be added here and in
     * the seven-argument form; only the price stays null.
     */
    public cyraZoOrderItem(int id, cyraZoProductInfo product, cyraZoLocationInfo location, cyraZoPassengerInfo passenger,
            cyraZoServiceLevelInfo servicelevel, int quantity, Date date, String status_code, String status_message) {
        super();
        _id = id;
        _product = product;
        _location = location;
        _passenger = passenger;
        _servicelevel = servicelevel;
        _quantity = quantity;
        _date = date;
        _statusCode = status_code;
        _statusMessage = status_message;
    }

    public cyraZoOrderItem(int id, cyraZoProductInfo product, cyraZoLocationInfo location, cyraZoPassengerInfo passenger,
            cyraZoServiceLevelInfo servicelevel, int quantity, Date date, String status_code, String status_message, PriceInfo price) {
        // Chains to the nine-argument form first, and then adds the price, which is the only field
        // that form leaves unset.
        this(id, product, location, passenger, servicelevel, quantity, date, status_code, status_message);
        _price = price;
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
        if (!(obj instanceof cyraZoOrderItem))
            return false;
        cyraZoOrderItem other = (cyraZoOrderItem) obj;
        // Each reference field follows the same pattern: both null is a match, one null is a
        // mismatch, otherwise the field's own equals decides. The order of the checks does not
        // change the result.
        if (_date == null) {
            if (other._date != null)
                return false;
        } else if (!_date.equals(other._date))
            return false;
        if (_id != other._id)
            return false;
        if (_location == null) {
            if (other._location != null)
                return false;
        } else if (!_location.equals(other._location))
            return false;
        if (_passenger == null) {
            if (other._passenger != null)
                return false;
        } else if (!_passenger.equals(other._passenger))
            return false;
        if (_product == null) {
            if (other._product != null)
                return false;
        } else if (!_product.equals(other._product))
            return false;
        if (_quantity != other._quantity)
            return false;
        if (_servicelevel == null) {
            if (other._servicelevel != null)
                return false;
        } else if (!_servicelevel.equals(other._servicelevel))
            return false;
        if (this._statusCode == null ? other._statusCode != null : !this._statusCode.equals(other._statusCode))
            return false;
        if (this._statusMessage == null ? other._statusMessage != null : !this._statusMessage.equals(other._statusMessage))
            return false;
        if (this._price == null ? other._price != null : !this._price.equals(other._price))
            return false;
        return true;
    }

    public Date getDate() {
        return _date;
    }

    /**
     * Returns the status message field, which toString labels "error msg".
     */
    public String getErrorMessage() {
        return _statusMessage;
    }

    public int getID() {
        return _id;
    }

    public cyraZoLocationInfo getLocation() {
        return _location;
    }

    public cyraZoPassengerInfo getPassenger() {
        return _passenger;
    }

    public PriceInfo getPrice() {
        return _price;
    }

    public cyraZoProductInfo getProduct() {
        return _product;
    }

    public int getQuantity() {
        return _quantity;
    }

    public cyraZoServiceLevelInfo getServiceLevel() {
        return _servicelevel;
    }

    public String getStatusCode() {
        return _statusCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses exactly the fields that equals compares, so equal items produce equal hashes; a
        // field added to one method must be added to the other.
        result = prime * result + ((_date == null) ? 0 : _date.hashCode());
        result = prime * result + _id;
        result = prime * result + ((_location == null) ? 0 : _location.hashCode());
        result = prime * result + ((_passenger == null) ? 0 : _passenger.hashCode());
        result = prime * result + ((_product == null) ? 0 : _product.hashCode());
        result = prime * result + _quantity;
        result = prime * result + ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
        result = prime * result + ((_statusCode == null) ? 0 : _statusCode.hashCode());
        result = prime * result + ((_statusMessage == null) ? 0 : _statusMessage.hashCode());
        result = prime * result + ((_price == null) ? 0 : _price.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, sb, ", product = ( ").append(_product).append(" )").toString());
        sb.append(", passenger = ( " + _passenger + " )");
        sb.append(", service-level = ( " + _servicelevel + " )");
        sb.append(AppHelpers.appendToBuffer(new StringBuilder().append(", quantity = "), _quantity, sb, ", date = ").append(_date).toString());
        sb.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(
                new StringBuilder().append(", status code = "), _statusCode, sb, ", error msg = "), 
                _statusMessage, sb, ", price = ").append(_price).toString());
        return sb.toString();
    }
    
    /**
     * For Android system use only.
     * 
     */
    //region Parcelable

    public static final Parcelable.Creator<cyraZoOrderItem> CREATOR = new Parcelable.Creator<cyraZoOrderItem>() {

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public cyraZoOrderItem createFromParcel(Parcel source) {
            return new cyraZoOrderItem(source);
        }

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public cyraZoOrderItem[] newArray(int size) {
            // Gives an array of the requested size whose elements are all null.
            return new cyraZoOrderItem[size];
        }
    };

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Returns zero because the flattened form carries no file descriptors.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the private Parcel constructor; reordering or
        // adding a field on one side only misaligns every later read.
        dest.writeInt(_id);
        dest.writeParcelable(_product, flags);
        dest.writeParcelable(_location, flags);
        dest.writeParcelable(_passenger, flags);
        dest.writeParcelable(_servicelevel, flags);
        dest.writeInt(_quantity);
        
        // Parcel has no nullable long, so a flag comes first. For example, a date of 1000 ms
        // writes 1 and then 1000, while a null date writes only 0.
        if (_date == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(_date.getTime());
        }
        
        // Parcel string writes accept null, and the matching readString returns null, so the two
        // status strings need no flag.
        dest.writeString(_statusCode);
        dest.writeString(_statusMessage);
        dest.writeParcelable(_price, flags);
    }

    /**
     * Used only by CREATOR. Each nested parcelable is read with its class's loader so the concrete
     * type can be resolved.
     */
    private cyraZoOrderItem(Parcel source) {
        _id = source.readInt();
        _product = source.readParcelable(cyraZoProductInfo.class.getClassLoader());
        _location = source.readParcelable(cyraZoLocationInfo.class.getClassLoader());
        _passenger = source.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
        _servicelevel = source.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
        _quantity = source.readInt();
        
        // Any flag value other than 1 yields a null date, and in that case no long is read.
        if ( source.readInt() == 1)
            _date =  new Date(source.readLong());
        else
            _date = null;

        _statusCode = source.readString();
        _statusMessage = source.readString();
        _price = source.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
    }

    //endregion Parcelable

}
