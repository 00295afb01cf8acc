/*
 * Describes a VAT charge as a price together with a VAT type (inclusive, exclusive or unknown) and
 * a whole-number percentage. It can be built from a country config, from explicit price parts, or
 * from a typed map. In the map, the "amount" entry is parsed as a price and the "@type" text is
 * upper-cased to pick the enum constant. Equality and hashing use only the type and the
 * percentage, not the inherited price fields. Parcelling appends the type name and the percentage
 * after the superclass's data, and they are read back in that order after super(source).
 */
package com.caltetia.sdk.dao.morder;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.Locale;

public class cyraZoVATInfo extends PriceInfo {
    public enum TYPES {
        UNKNOWN,
        INCLUSIVE,
        EXCLUSIVE
    }

    private TYPES _type;
    private int   _percentage;

    /**
     * The config supplies the country id, price format, symbol and currency that the full
     * constructor passes to PriceInfo.
     */
    public cyraZoVATInfo(TYPES type, int percentage, cyraZoCountryConfig config, long amount) {
        this(type, percentage, config.getID(), amount, config.getPriceFormat(), config.getSymbol(), config.getCurrency());
    }
    
    public cyraZoVATInfo(TYPES type, int percentage, int country_id, long amount, String format, String symbol, String currency) {
        super(country_id, amount, format, symbol, currency);
        _type = type;
        _percentage = percentage;
    }

    /**
     * Upper-casing with Locale.US makes, for example, "inclusive" map to INCLUSIVE whatever the
     * device locale. valueOf throws IllegalArgumentException for any text that is not a constant
     * name, such as "gross".
     */
    static public cyraZoVATInfo produceInfo(TypedMap<String, Object> map) {
        PriceInfo price = PriceInfo.produceInfo((TypedMap<String, Object>) map.get("amount")); 
        
        return new cyraZoVATInfo(
                TYPES.valueOf(map.getString("@type").toUpperCase(Locale.US)), 
                map.getInteger("@percentage"),
                price.getCountryID(), price.getAmount(), price.getFormat(), price.getSymbol(), price.getCurrency()
                );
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
        if (!(obj instanceof cyraZoVATInfo))
            return false;
        cyraZoVATInfo other = (cyraZoVATInfo) obj;
        // Two VAT infos with the same type and percentage are equal even when their amounts or
        // currencies differ, and hashCode follows the same rule.
        if (_percentage != other._percentage)
            return false;
        if (_type != other._type)
            return false;
        return true;
    }

    public int getID() {
        // The id is the declaration position: UNKNOWN is 0, INCLUSIVE is 1 and EXCLUSIVE is 2.
        // Inserting or reordering constants changes these ids.
        return _type.ordinal();
    }

    public int getPercentage() {
        return _percentage;
    }

    public TYPES getType() {
        return _type;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _percentage;
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(AppHelpers.newBuilder(", type = ").append(_type.name()).toString());
        sb.append(", id = " + getID());
        sb.append(", percentage = " + _percentage);
        return sb.toString();
    }


    //region Parcelable 

    /*
     * (non-Javadoc)
     * @see com.caltetia.sdk.dao.PriceInfo#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.caltetia.sdk.dao.PriceInfo#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        // The type is stored by name, not by ordinal, and the reader passes it to valueOf, so the
        // written name must still match a constant.
        dest.writeString(_type.name());
        dest.writeInt(_percentage);
    }
    
    public static final Parcelable.Creator<cyraZoVATInfo> CREATOR = new Parcelable.Creator<cyraZoVATInfo>() {

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public cyraZoVATInfo createFromParcel(Parcel source) {
            return new cyraZoVATInfo(source);
        }

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public cyraZoVATInfo[] newArray(int size) {
            return new cyraZoVATInfo[size];
        }
    };

    private cyraZoVATInfo (Parcel source) {
        super(source);
        
        // Must come after super(source) so the superclass has consumed its own data first,
        // matching the order used in writeToParcel.
        _type = TYPES.valueOf(source.readString());
        _percentage = source.readInt();
    }

    //endregion Parcelable
}
