/*
 * Holds a carriage number and a vehicle number as a value object: two objects with equal numbers
 * compare equal and hash alike. produceInfo takes the carriage number from the map's empty-key
 * entry and the vehicle number from "@vehicle-no". The two ints travel through a Parcel in the
 * same order they are read back.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoCarriageInfo
  implements Parcelable
{
  public static final Parcelable.Creator<cyraZoCarriageInfo> CREATOR = new Parcelable.Creator<cyraZoCarriageInfo>()
  {
    @Override
    public cyraZoCarriageInfo createFromParcel(Parcel parcel)
    {
      return new cyraZoCarriageInfo(parcel);
    }
    
    @Override
    public cyraZoCarriageInfo[] newArray(int size)
    {
      return new cyraZoCarriageInfo[size];
    }
  };
  private int _carriageno;
  private int _vehicleno;
  
  /**
   * Must read carriage then vehicle, matching writeToParcel; a mismatch would silently swap the
   * two numbers.
   */
  private cyraZoCarriageInfo(Parcel parcel)
  {
    this._carriageno = parcel.readInt();
    this._vehicleno = parcel.readInt();
  }
  
  public cyraZoCarriageInfo(int carriageNo, int vehicleNo)
  {
    this._carriageno = carriageNo;
    this._vehicleno = vehicleNo;
  }
  
  public static cyraZoCarriageInfo produceInfo(TypedMap<String, Object> map)
  {
    // Both values are unboxed with intValue(), so if either getInteger call returns null this
    // throws a NullPointerException instead of producing an object.
    return new cyraZoCarriageInfo(map.getInteger("").intValue(), map.getInteger("@vehicle-no").intValue());
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Equality uses only the two ints, the same fields hashCode uses, so equal objects always get
   * equal hashes.
   */
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof cyraZoCarriageInfo)) {
      return false;
    }
    cyraZoCarriageInfo info = (cyraZoCarriageInfo)other;
    if (this._carriageno != info._carriageno) {
      return false;
    }
    return this._vehicleno == info._vehicleno;
  }
  
  public int getCarriageNo()
  {
    return this._carriageno;
  }
  
  /**
   * Returns the same field as getCarriageNo; the two getters cannot disagree.
   */
  public int getCarriageNumber()
  {
    return this._carriageno;
  }
  
  public int getVehicleNo()
  {
    return this._vehicleno;
  }
  
  public int getVehicleNumber()
  {
    return this._vehicleno;
  }
  
  @Override
  public int hashCode()
  {
    // For carriage 3 and vehicle 2 this gives (3 + 31) * 31 + 2 = 1056. Swapping the numbers gives
    // 994, so the order of the fields affects the hash.
    return (this._carriageno + 31) * 31 + this._vehicleno;
  }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    return buffer.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder("carriage-no = "), this._carriageno, buffer, ", vehicle-no = ").append(this._vehicleno)
        .toString()).toString();
  }
  
  /**
   * Writes carriage before vehicle, the order the Parcel constructor expects.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this._carriageno);
    parcel.writeInt(this._vehicleno);
  }
}
