/*
 * Carries a status code and message. produceInfo reads them from a map's "@code" and empty-key
 * entries, and toMap writes them back under a new "status" map. produceInfo expects the inner map,
 * not the wrapped one toMap returns. The two strings go through a Parcel in a fixed order.
 */
package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

public class cyraZoChangeItineraryStatusInfo
  implements Parcelable
{
  public static final Parcelable.Creator<cyraZoChangeItineraryStatusInfo> CREATOR = new Parcelable.Creator<cyraZoChangeItineraryStatusInfo>()
  {
    @Override
    public cyraZoChangeItineraryStatusInfo createFromParcel(Parcel parcel)
    {
      return new cyraZoChangeItineraryStatusInfo(parcel);
    }
    
    @Override
    public cyraZoChangeItineraryStatusInfo[] newArray(int size)
    {
      return new cyraZoChangeItineraryStatusInfo[size];
    }
  };
  private String code;
  private String message;
  
  public cyraZoChangeItineraryStatusInfo(String code, String message)
  {
    this.code = code;
    this.message = message;
  }
  
  private cyraZoChangeItineraryStatusInfo(Parcel parcel)
  {
    this.code = parcel.readString();
    this.message = parcel.readString();
  }
  
  public static cyraZoChangeItineraryStatusInfo produceInfo(TypedMap<String, Object> map)
  {
    // A present "@code" key is kept as is even when empty; only a missing key gives null.
    String code = map.containsKey("@code") ? map.getString("@code") : null;
    // An empty or missing message becomes null, so toMap later leaves out the empty-key entry for
    // it.
    String message = !TextUtils.isEmpty(map.getString("")) ? map.getString("") : null;
    return new cyraZoChangeItineraryStatusInfo(code, message);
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
  
  public TypedMap<String, Object> toMap()
  {
    TypedMap<String, Object> result = new TypedMap<>();
    // The casts below depend on this call having stored a TypedMap under "status"; otherwise
    // result.get returns something the cast or put cannot handle.
    AppHelpers.putNewMap(result, "status");
    if (this.code != null) {
      ((TypedMap)result.get("status")).put("@code", this.code);
    }
    if (this.message != null) {
      ((TypedMap)result.get("status")).put("", this.message);
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    // Only the code is included in the text; the message never appears in it.
    return new StringBuffer().append(AppHelpers.newBuilder("code = ").append(this.code).toString()).toString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.code);
    parcel.writeString(this.message);
  }
  
  /**
   * The constants are declared in this order, so ordinal() gives UNKNOWN 0, OK 1, and so on up to
   * OTHER_AIRLINE 12.
   */
  public enum CHANGE_ITINERARY_STATUS
  {
    UNKNOWN,
    OK,
    BOOKING_AGENCY,
    INFANT,
    ALREADY_CHECKEDIN,
    NOT_ALLOWED,
    RESTRICTED_RBD,
    ADDONS,
    ALL_SEGMENT,
    MISSING_STATUS,
    TRAVEL_RESTRICTED,
    ALREADY_EXCHANGED,
    OTHER_AIRLINE
  }
}
