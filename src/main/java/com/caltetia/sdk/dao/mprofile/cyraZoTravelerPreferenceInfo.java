/*
 * Holds one traveler preference as an id, a category id and a name, and converts it between a
 * TypedMap (produceInfo and toMap), an Android Parcel, and plain Java equality and hashing.
 * produceInfo fills missing "@id" and "@type-id" entries with -1, and toMap writes "@id" only when
 * it is positive, so a preference with id -1 round-trips without an id entry. equals and hashCode
 * use the same three fields, and the Parcel constructor reads them in the order writeToParcel
 * writes them.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoTravelerPreferenceInfo implements Parcelable
{

    // constants
    public static final String _TAG = cyraZoTravelerPreferenceInfo.class.getName();
    
    // POJO
        private int _id;
        private int _typeid;
        private String _name;
    
    // Constructors
    public cyraZoTravelerPreferenceInfo(int id, int categoryId, String name)
    {
        super();
        this._id = id;
        this._typeid = categoryId;
        this._name = name;
    }
    
    public static cyraZoTravelerPreferenceInfo produceInfo(TypedMap<String, Object> traveler)
    {
        return new cyraZoTravelerPreferenceInfo((traveler.containsKey("@id") ? traveler.getInteger("@id") : -1), (traveler.containsKey("@type-id") ? traveler.getInteger("@type-id") : -1), (traveler.getString("") != null ? traveler.getString("") : null));
    }
    
    /**
     * Equal only when id, category id and name all match, with two null names counting as equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoTravelerPreferenceInfo))
            return false;
        cyraZoTravelerPreferenceInfo other = (cyraZoTravelerPreferenceInfo) obj;
        if (_id != other._id)
            return false;
        if (_typeid != other._typeid)
            return false;
        if (_name == null)
        {
            if (other._name != null)
                return false;
        }
        else if (!_name.equals(other._name))
            return false;
        return true;
    }

    public int getCategoryId()
    {
        return _typeid;
    }

    public int getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Uses the same fields as equals so equal preferences share a hash; id 1, category 2 and a
     * null name give ((31 + 1) * 31 + 2) * 31 = 30814.
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + _id;
        result = prime * result + _typeid;
        result = prime * result + (_name == null ? 0 : _name.hashCode());
        return result;
    }

    public TypedMap<String, Object> toMap()
    {
        
        TypedMap<String, Object> rootMap = new TypedMap<String, Object>();
        
        AppHelpers.putNewMap(rootMap, "preference");
        
        // Ids of zero or less, including the -1 default from produceInfo, are left out of the map.
        if (_id > 0)
            (((TypedMap<String, Object>)rootMap.get("preference"))).put("@id", _id);
                
        TypedMap<String, Object> preferenceMap = (TypedMap<String, Object>) rootMap.get("preference");
        ((TypedMap<String, Object>) AppHelpers.putAndGet(_typeid, preferenceMap, "@type-id", rootMap, "preference")).put("", _name);
        
        // return
        return rootMap;

    }

    public String toString()
    {
        StringBuffer sBuff = new StringBuffer();
        return sBuff.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, sBuff, ", categoryId = (").append(_typeid).append(")").toString())
                .append(", name = (" + _name + ")").toString();
    }
    
    private cyraZoTravelerPreferenceInfo(Parcel source)
    {
        // Reads fields in exactly the order writeToParcel writes them; changing one side alone
        // shifts every later value.
        _id = source.readInt();
        _typeid = source.readInt();
        _name = source.readString();
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(_id);
        dest.writeInt(_typeid);
        dest.writeString(_name);
    }
    
    /**
     * Lets Android rebuild instances, and arrays of them, through the private Parcel constructor.
     */
    public static final Creator<cyraZoTravelerPreferenceInfo> CREATOR = new Creator<cyraZoTravelerPreferenceInfo>() {

        @Override
        public cyraZoTravelerPreferenceInfo createFromParcel(Parcel source)
        {
            return new cyraZoTravelerPreferenceInfo(source);
        }

        @Override
        public cyraZoTravelerPreferenceInfo[] newArray(int size)
        {
            return new cyraZoTravelerPreferenceInfo[size];
        }
    };

}
