/*
 * Holds a mobile number with its country id and validated flag, plus an optional action and
 * reference id. produceInfo reads these from a TypedMap of "@"-prefixed keys, with the number
 * itself under the key "". toMap writes them back nested under "mobile", and writeToParcel and the
 * Parcel constructor carry all five fields in one shared order. equals compares only the number,
 * validated flag and country id, so two numbers that differ only in action or reference id count
 * as equal.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * The cyraZoMobileInfo is a representation of a mobile phone number being associated with the profile, together with
 * the country id of the phone number.
 */
public class cyraZoMobileInfo implements Parcelable
{
private static final String _TAG    = "com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo";

/**
 * cyraZoMutableMobileInfo assigns these three public fields directly through its setters;
 * validated starts false until a constructor sets it.
 */
public int         countryId;
public long        number;
public boolean     validated        = false;

/**
 * Set only by the five-argument constructor or the Parcel constructor; the three-argument
 * constructor leaves both null.
 */
private cyraZoContactInfo.ACTIONS action;
private String                     referenceId;

/**
 * Creating the cyraZoMobileInfo using the country id and the mobile number.
 * 
 * @param countryId the country id of the phone number
 * @param number the complete mobile phone number
 * @param validated whether or not the phone number is validated
 */
public cyraZoMobileInfo ( int countryId, long number, boolean validated )
  {
    super ();
    this.countryId = countryId;
    this.number = number;
    this.validated = validated;
  }

/**
 * Restores the number, country id, validated flag, reference id and action, in the order
 * writeToParcel writes them.
 */
public cyraZoMobileInfo ( Parcel source ) {
    number = source.readLong ();
    countryId = source.readInt ();
    // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
    validated = source.readByte () != 0;
    referenceId = source.readString ();
    String actionName = source.readString ();
    // A null name stays null; a name not in ACTIONS makes valueOf throw IllegalArgumentException,
    // so both sides must share the same enum constants.
    action = actionName == null ? null : cyraZoContactInfo.ACTIONS.valueOf ( actionName );
  }

/**
 * Delegates the three basic fields, then adds the action and reference id that the shorter
 * constructor never sets.
 */
public cyraZoMobileInfo ( int countryId, long number, boolean validated, cyraZoContactInfo.ACTIONS action, String referenceId )
  {
    this ( countryId, number, validated );
    this.action = action;
    this.referenceId = referenceId;

  }

public static cyraZoMobileInfo produceInfo ( TypedMap < String, Object > from )
  {
    // Defaults used when a key is absent: action NONE, not validated, country id -1 and no
    // reference id.
    cyraZoContactInfo.ACTIONS action = cyraZoContactInfo.ACTIONS.NONE;
    boolean validated = false;
    int countryId = - 1;
    String referenceId = null;

    if ( from.containsKey ( "@validated" ) ) {
      validated = from.getBoolean ( "@validated" );
    }
    if ( from.containsKey ( "@country-id" ) ) {
      countryId = from.getInteger ( "@country-id" );
    }
    if ( from.containsKey ( "@referenceId" ) ) {
      referenceId = from.getString ( "@referenceId" );
    }
    if ( from.containsKey ( "@action" ) ) {
      String actionCode = from.getString ( "@action" );
      // Only "C", "U" and "D" change the action; any other code, including the "N" that toMap
      // writes for NONE, leaves it at NONE.
      switch ( actionCode ) {
        case "C":
          action = cyraZoContactInfo.ACTIONS.CREATE;
          break;
        case "U":
          action = cyraZoContactInfo.ACTIONS.UPDATE;
          break;
        case "D":
          action = cyraZoContactInfo.ACTIONS.DELETE;
          break;
      }
    }

    // The parsed action is kept only when "@referenceId" is present; without it the three-argument
    // constructor leaves action null. For example, {"@action":"U"} with no reference id yields
    // action null, and a missing "" key yields number 0.
    return referenceId != null ? new cyraZoMobileInfo ( countryId, from.containsKey ( "" ) ? from.getLong ( "" ) : 0l,
        validated, action, referenceId )
        : new cyraZoMobileInfo ( countryId, from.containsKey ( "" ) ? from.getLong ( "" ) : 0l, validated );
  }

@Override
public boolean equals ( Object obj )
  {
    if ( this == obj ) {
      return true;
    }
    if ( obj == null ) {
      return false;
    }
    if ( ! ( obj instanceof cyraZoMobileInfo ) ) {
      return false;
    }
    cyraZoMobileInfo other = (cyraZoMobileInfo) obj;
    // Action and reference id are not compared.
    if ( number != other.number ) {
      return false;
    }
    if ( validated != other.validated ) {
      return false;
    }
    if ( countryId != other.countryId ) {
      return false;
    }
    return true;
  }

public cyraZoContactInfo.ACTIONS getAction ()
  {
    return action;
  }

/**
 * @return the country id for the mobile phone number
 */
public int getCountryId ()
  {
    return countryId;
  }

/**
 * @return the mobile phone number assigned to the profile
 */
public long getMobileNumber ()
  {
    return number;
  }

public String getReferenceId ()
  {
    return referenceId;
  }

/**
 * @return whether or not mobile phone number has been verified
 */
public boolean getValidate ()
  {
    return validated;
  }

@Override
public int hashCode ()
  {
    // Every instance hashes to 1, which keeps hashCode consistent with equals because equal
    // objects always get equal hashes.
    int result = 1;
    return result;
  }

public TypedMap < String, Object > toMap ()
  {
    TypedMap < String, Object > temp = null;

    temp = new TypedMap < String, Object > ();
    // Country id -1 and number 0 are left out of the map, and produceInfo turns those missing keys
    // back into -1 and 0; "@validated" is always written.
    AppHelpers.putNewMap ( temp, "mobile" );
    if ( countryId != - 1 ) {
      ( ( TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@country-id", countryId );
    }
    ( ( TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@validated", validated );
    if ( number != 0 ) {
      ( (TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "", number );
    }
    if ( referenceId != null ) {
      ( (TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@referenceId", referenceId );
    }
    // A null action writes no "@action" key, while NONE is written as "N".
    if ( action != null ) {
      if ( action.equals ( cyraZoContactInfo.ACTIONS.CREATE ) ) {
        ( (TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@action", "C" );
      } else if ( action.equals ( cyraZoContactInfo.ACTIONS.UPDATE ) ) {
        ( (TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@action", "U" );
      } else if ( action.equals ( cyraZoContactInfo.ACTIONS.DELETE ) ) {
        ( (TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@action", "D" );
      } else {
        ( (TypedMap < String, Object > ) temp.get ( "mobile" ) ).put ( "@action", "N" );
      }
    }
    return temp;
  }

@Override
public String toString ()
  {
    // Only the number, validated flag and country id appear; action and reference id are omitted.
    return new StringBuffer ()
        .append ( AppHelpers.newBuilder ( "number = " ).append ( number ).toString () )
        .append ( ", validated = (" + validated + ")" )
        .append ( ", country-id = (" + countryId + ")" ).toString ();

  }

@Override
public int describeContents ()
  {
    return 0;
  }

/**
 * Number, country id, validated flag, reference id and action cross a Parcel boundary.
 */
@Override
public void writeToParcel ( Parcel dest, int flags )
  {
    // The Parcel constructor reads back in exactly this order; validated goes as a byte, 1 or 0,
    // and action as its enum name or null.
    dest.writeLong ( number );
    dest.writeInt ( countryId );
    dest.writeByte ( (byte) ( validated ? 1 : 0 ) );
    dest.writeString ( referenceId );
    dest.writeString ( action == null ? null : action.name () );
  }

/**
 * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
 * newArray for typed arrays of it.
 */
public static final Creator < cyraZoMobileInfo > CREATOR = new Creator < cyraZoMobileInfo > () {

                                                           @Override
                                                           public cyraZoMobileInfo createFromParcel ( Parcel source )
                                                           {
                                                             return new cyraZoMobileInfo ( source );
                                                           }

                                                           @Override
                                                           public cyraZoMobileInfo[] newArray ( int size )
                                                           {
                                                             return new cyraZoMobileInfo[ size ];
                                                           }
                                                         };

}
