package com.caltetia.sdk.dao.morder;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.PriceInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Describes a promotion code that can be applied to an order. 
 *
 */
public class cyraZoPromotionInfo extends PriceInfo {
    /**
     * The promotion is itself a PriceInfo copied from the price given here, and also keeps that
     * price object in _price.
     */
    public PriceInfo _price = null;
    
    public String    _promocode;
    public String    _type;
    public String    _value;

    /**
     * Create new promotion-code with the given parameters. 
     * @param price Price of the promotion
     * @param promocode  Promotion-Code string-value
     * @param type  Type-ID of the promotion
     * @param value Value of the promotion
     */
    public cyraZoPromotionInfo (String promocode, PriceInfo price, String type, String value) {
        // price must be non-null; its country, amount, format, symbol and currency become this
        // object's own PriceInfo values.
        super(price.getCountryID(), price.getAmount(), price.getFormat(), price.getSymbol(), price.getCurrency());
        
        _promocode = promocode;
        _price = price;
        _type = type;
        _value = value;
    }

    /**
     * Factory-function to create a promotion-code info from a map-object. 
     * @param map Source typed-map
     * @return Created promotion-code info
     */
    static public cyraZoPromotionInfo produceInfo(TypedMap<String, Object> map) {
        // The "amount" entry must hold a typed map; its price becomes both the base values and the
        // discount price.
        PriceInfo price = PriceInfo.produceInfo((TypedMap<String, Object>) map.get("amount")); 
        
        return new cyraZoPromotionInfo(
                map.getString("@promo-code"), 
                price,
                map.getString("@type"),
                map.getString("@value")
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
        if (!(obj instanceof cyraZoPromotionInfo))
            return false;
        cyraZoPromotionInfo other = (cyraZoPromotionInfo) obj;
        // Promo code, type and value must be non-null here, or equals throws; the same holds for
        // hashCode.
        if (!_promocode.equals(other._promocode))
            return false;
        if (!_type.equals(other._type))
            return false;
        if (!_value.equals(other._value))
            return false;
        // Prices are compared only for null versus non-null (PriceInfo has no value equality),
        // and hashCode hashes the price the same way.
        if (_price == null) {
            if (other._price != null)
                return false;
        }
        return true;
    }

    /**
     * <<getter>>
     * @return the discount price
     */
    public PriceInfo getDiscountPrice() {
        return _price;
    }
        
    /**
     * <<getter>>
     * @return the _promocode
     */
    public String getPromocode() {
        return _promocode;
    }

    /**
     * <<getter>> 
     * @return the _type
     */
    public String getTypeId() {
        return _type;
    }

    /**
     * <<getter>> 
     * @return the _value
     */
    public String getValue() {
        return _value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _promocode.hashCode();
        result = prime * result + _type.hashCode();
        result = prime * result + _value.hashCode();
        result = prime * result + ((_price == null) ? 0 : 1);
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.caltetia.sdk.dao.PriceInfo#toMap()
     */
    @Override
    public TypedMap<String, Object> toMap () {
        TypedMap<String, Object> map = new TypedMap<String, Object>();
        
        map.put("@promo-code", _promocode);
        map.put("@type", _type);
        map.put("@value", _value);
        // Only the inner "amount" map of the price is stored, matching the key that produceInfo
        // reads back; _price must be non-null here.
        map.put("amount",  (TypedMap<String,Object>) _price.toMap().get("amount")); 
        
        return map;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle (AppHelpers.appendToBufferSingle(AppHelpers.newBuilder (", promocode = "), 
                _promocode, sb, ", promocode = "), 
                _value, sb, ", promocode = "), 
                _type, sb, ", price = ( ").append(_price).append(" )").toString());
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
        // The superclass fields go first so the Parcel constructor can read them through
        // super(source) before the fields added here.
        super.writeToParcel(dest, flags);
        
        dest.writeString(_promocode);
        dest.writeString(_type);
        dest.writeString(_value);
        // The price is written as a nested Parcelable after the three strings, mirroring the read
        // order below.
        dest.writeParcelable(_price,  flags);
    }
    
    public static final Parcelable.Creator<cyraZoPromotionInfo> CREATOR = new Parcelable.Creator<cyraZoPromotionInfo>() {

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public cyraZoPromotionInfo createFromParcel(Parcel source) {
            return new cyraZoPromotionInfo(source);
        }

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public cyraZoPromotionInfo[] newArray(int size) {
            return new cyraZoPromotionInfo[size];
        }
    };

    private cyraZoPromotionInfo (Parcel source) {
        super(source);
        
        _promocode = source.readString();
        _type = source.readString();
        _value = source.readString();
        // Reads the nested price last, matching the final write in writeToParcel.
        _price = source.readParcelable(PriceInfo.class.getClassLoader());
    }

    //endregion Parcelable
    
}
