/*
 * Models a carrier by code, type id, number and name. produceInfo builds one from a map's "@code",
 * "@type-id", "number" and "name" keys, and toMap writes those keys back inside a map wrapped
 * under "carrier". equals and hashCode both cover all four fields. The fields are public, so
 * changing one after the object has been put in a hash-based collection changes its hash.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Carrier data with public fields. The Integer fields may hold null after produceInfo, and
 * hashCode, toMap and writeToParcel accept that.
 */
public class cyraZoCarrierInfo
  implements Parcelable
{
  public static final Parcelable.Creator<cyraZoCarrierInfo> CREATOR = new Parcelable.Creator<cyraZoCarrierInfo>()
  {
    @Override
    public cyraZoCarrierInfo createFromParcel(Parcel parcel)
    {
      return new cyraZoCarrierInfo(parcel);
    }
    
    @Override
    public cyraZoCarrierInfo[] newArray(int size)
    {
      return new cyraZoCarrierInfo[size];
    }
  };
  public String _code;
  public String _name;
  public Integer _number;
  public Integer _type;
  
  private cyraZoCarrierInfo(Parcel parcel)
  {
    this._code = parcel.readString();
    // Type is read before number, matching writeToParcel. A null value that was written comes
    // back as null here.
    this._type = (Integer)parcel.readValue(Integer.class.getClassLoader());
    this._number = (Integer)parcel.readValue(Integer.class.getClassLoader());
    this._name = parcel.readString();
  }
  
  /**
   * The parameters take type before number, which is the reverse of the field declaration order.
   */
  public cyraZoCarrierInfo(String code, Integer type, Integer number, String name)
  {
    this._code = code;
    this._type = type;
    this._number = number;
    this._name = name;
  }
  
  public static cyraZoCarrierInfo produceInfo(TypedMap<String, Object> map)
  {
    // Each ternary yields the same lookup on both branches, so a missing key simply passes null
    // through; every key is looked up twice.
    return new cyraZoCarrierInfo(map.getString("@code") != null ? map.getString("@code") : null,
        map.getInteger("@type-id") != null ? map.getInteger("@type-id") : null,
        map.getInteger("number") != null ? map.getInteger("number") : null,
        map.getString("name") != null ? map.getString("name") : null);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof cyraZoCarrierInfo)) {
      return false;
    }
    cyraZoCarrierInfo info = (cyraZoCarrierInfo)other;
    // Each field comparison treats two nulls as equal and a null against a value as unequal, which
    // keeps equals consistent with the null handling in hashCode.
    if (this._code == null ? info._code != null : !this._code.equals(info._code)) {
      return false;
    }
    if (this._type == null ? info._type != null : !this._type.equals(info._type)) {
      return false;
    }
    if (this._number == null ? info._number != null : !this._number.equals(info._number)) {
      return false;
    }
    return this._name == null ? info._name == null : this._name.equals(info._name);
  }
  
  public String getCode()
  {
    return this._code;
  }
  
  public String getName()
  {
    return this._name;
  }
  
  public Integer getNumber()
  {
    return this._number;
  }
  
  public Integer getType()
  {
    return this._type;
  }
  
  @Override
  public int hashCode()
  {
    String code = this._code;
    // For code null, type 1, number 2 and name null: (0 + 31) * 31 = 961, then (1 + 961) * 31 =
    // 29822, then (2 + 29822) * 31 = 924544, and adding 0 for the name gives 924544.
    int result = ((code == null ? 0 : code.hashCode()) + 31) * 31;
    // A null type or number contributes 0, as a null code or name does.
    result = ((this._type == null ? 0 : this._type.intValue()) + result) * 31;
    result = ((this._number == null ? 0 : this._number.intValue()) + result) * 31;
    String name = this._name;
    return result + (name != null ? name.hashCode() : 0);
  }
  
  public TypedMap<String, Object> toMap()
  {
    TypedMap<String, Object> result = new TypedMap<>();
    TypedMap<String, Object> carrier = new TypedMap<>();
    if (this._code != null) {
      carrier.put("@code", this._code);
    }
    // A type or number of zero or less is left out, not only a null one, so a carrier with type 0
    // produces no "@type-id" key.
    if (this._type != null && this._type.intValue() > 0) {
      carrier.put("@type-id", this._type);
    }
    if (this._number != null && this._number.intValue() > 0) {
      carrier.put("number", this._number);
    }
    if (this._name != null) {
      carrier.put("name", this._name);
    }
    // The keys sit one level down under "carrier", while produceInfo reads them from the map it is
    // given, so passing toMap's result back in needs the inner map.
    result.put("carrier", carrier);
    return result;
  }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    // Null fields show up as the text "null" through append and string concatenation.
    return buffer.append(AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("code = "), this._code, buffer, ", type-id = ").append(this._type).toString())
        .append(", number = " + this._number).append(", name = " + this._name).toString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The order must stay code, type, number, name to match the Parcel constructor.
    parcel.writeString(this._code);
    // Type and number are written as values, so a carrier produced from a map without those keys
    // can still be parcelled.
    parcel.writeValue(this._type);
    parcel.writeValue(this._number);
    parcel.writeString(this._name);
  }
}
