/*
 * Carries three strings, a status code, a status message and an order number, built either by
 * produceInfo from a parsed map or by CREATOR from a Parcel. produceInfo reads the code and
 * message from the map nested under "status" and the order number from the outer map's "@id". It
 * turns an empty message or id into null.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoCancelReservationInfo
  implements Parcelable
{
  public static final Parcelable.Creator<cyraZoCancelReservationInfo> CREATOR = new Parcelable.Creator<cyraZoCancelReservationInfo>()
  {
    @Override
    public cyraZoCancelReservationInfo createFromParcel(Parcel parcel)
    {
      return new cyraZoCancelReservationInfo(parcel);
    }
    
    @Override
    public cyraZoCancelReservationInfo[] newArray(int size)
    {
      return new cyraZoCancelReservationInfo[size];
    }
  };
  private String code;
  private String message;
  private String orderNumber;
  
  public cyraZoCancelReservationInfo(String code, String message, String orderNumber)
  {
    this.code = code;
    this.message = message;
    this.orderNumber = orderNumber;
  }
  
  /**
   * Reads the strings in the same order that writeToParcel writes them; reordering either side
   * would swap the fields after unparcelling.
   */
  private cyraZoCancelReservationInfo(Parcel parcel)
  {
    this.code = parcel.readString();
    this.message = parcel.readString();
    this.orderNumber = parcel.readString();
  }
  
  public static cyraZoCancelReservationInfo produceInfo(TypedMap<String, Object> map)
  {
    // The "status" entry must be present and be a TypedMap, or the cast or call fails. A present
    // "@code" key is kept even when its value is empty, unlike the message and id below.
    String code = ((TypedMap)map.get("status")).containsKey("@code") ? ((TypedMap)map.get("status")).getString("@code") : null;
    // The message is the status map's entry under the empty key. A missing or empty value becomes
    // null, so "" gives null.
    String message = !TextUtils.isEmpty(((TypedMap)map.get("status")).getString("")) ? ((TypedMap)map.get("status")).getString("") : null;
    // The id is treated the same way, so a blank "@id" yields a null order number rather than "".
    String orderNumber = !TextUtils.isEmpty(map.getString("@id")) ? map.getString("@id") : null;
    return new cyraZoCancelReservationInfo(code, message, orderNumber);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getOrderNumber()
  {
    return this.orderNumber;
  }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    return buffer.append(AppHelpers.appendPairToBuffer(AppHelpers.appendPairToBuffer(AppHelpers.newBuilder(", code = ("), this.code, ")", buffer, ", message = ("), this.message, ")", buffer,
        ", id = (").append(this.orderNumber).append(")").toString()).toString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.code);
    parcel.writeString(this.message);
    parcel.writeString(this.orderNumber);
  }
}
