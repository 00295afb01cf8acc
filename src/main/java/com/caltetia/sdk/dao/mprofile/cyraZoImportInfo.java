package com.caltetia.sdk.dao.mprofile;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Identifies a customer for an import by control number, external id or order number, together
 * with the mobile number and email address. A control number of -1 means none was given.
 */
public class cyraZoImportInfo implements Parcelable
{
private int         _controlno                        = -1;
private String      _externalid;
private int         _countryid;
private long        _phoneno;
private String      _orderno;
private String      _email;

/**
 * Constructor of the cyraZoImportInfo object, that will contain the information used to identify a customer.
 * 
 * @param controlno the control number identifying the customer.
 * @param externalid the external id value being linked to a unique customer.
 * @param orderno the order number.
 * @param countryid the country id registered with the mobile phone number.
 * @param phoneno the mobile phone number.
 * @param email the email address.
 */
public cyraZoImportInfo ( int controlno, String externalid, String orderno, int countryid, long phoneno, String email )
  {
    super ();
    this._controlno = controlno;
    this._externalid = externalid;
    this._orderno = orderno;
    this._countryid = countryid;
    this._phoneno = phoneno;
    this._email = email;
  }

/**
 * Leaves the external id and order number null.
 */
public cyraZoImportInfo ( int controlno, int countryid, long phoneno, String email )
  {
    super ();
    this._controlno = controlno;
    this._countryid = countryid;
    this._phoneno = phoneno;
    this._email = email;
  }

/**
 * Leaves the control number at its default of -1.
 */
public cyraZoImportInfo ( String externalid, int countryid, long phoneno, String email )
  {
    super ();
    this._externalid = externalid;
    this._countryid = countryid;
    this._phoneno = phoneno;
    this._email = email;
  }

/**
 * Creating a cyraZoImportInfo structure using the control number and the contact information.
 * 
 * @param controlNumber the control number.
 * @param countryId the country id registered with the mobile phone number.
 * @param phoneNo the mobile phone number
 * @param email the email address
 * @return the cyraZoImportInfo object created.
 */
public static cyraZoImportInfo importUsingControlNumber ( int controlNumber, int countryId, long phoneNo, String email )
  {
    // The external id and order number stay null, so toMap() writes only the control number as the
    // identifying key.
    return new cyraZoImportInfo ( controlNumber, null, null, countryId, phoneNo, email );
  }

/**
 * Creating a cyraZoImportInfo structure using the external-id and the contact information.
 * 
 * @param externalId the external-id of the customer.
 * @param countryId the country id registered with the mobile phone number.
 * @param phoneNo the mobile phone number
 * @param email the email address
 * @return the cyraZoImportInfo object created.
 */
public static cyraZoImportInfo importUsingExternalID ( String externalId, int countryId, long phoneNo, String email )
  {
    // -1 marks the control number as absent; toMap() writes it only when it is above zero.
    return new cyraZoImportInfo ( -1, externalId, null, countryId, phoneNo, email );
  }

/**
 * Creating a cyraZoImportInfo structure using the order number and the contact information.
 * 
 * @param orderNumber the order number.
 * @param countryId the country id registered with the mobile phone number.
 * @param phoneNo the mobile phone number
 * @param email the email address
 * @return the cyraZoImportInfo object created.
 */
public static cyraZoImportInfo importUsingOrderNumber ( String orderNumber, int countryId, long phoneNo, String email )
  {
    return new cyraZoImportInfo ( -1, null, orderNumber, countryId, phoneNo, email );
  }

public static cyraZoImportInfo produceInfo ( TypedMap < String, Object > from )
  {

    if ( from.containsKey ( "@control-no" ) ) {
      return importUsingControlNumber ( from.getInteger ( "@control-no" ), ( ( TypedMap < String, Object > ) from.get ( "mobile" ) ).getInteger ( "@country-id" ),
          ( ( TypedMap < String, Object > ) from.get ( "mobile" ) ).getLong ( "" ), from.getString ( "email" ) );
    } else if ( from.containsKey ( "order" ) ) {
      return importUsingOrderNumber ( from.getString ( "order" ), ( ( TypedMap < String, Object > ) from.get ( "mobile" ) ).getInteger ( "@country-id" ),
          ( ( TypedMap < String, Object > ) from.get ( "mobile" ) ).getLong ( "" ), from.getString ( "email" ) );
    } else {
      return importUsingExternalID ( from.getString ( "@external-id" ), ( ( TypedMap < String, Object > ) from.get ( "mobile" ) ).getInteger ( "@country-id" ),
          ( ( TypedMap < String, Object > ) from.get ( "mobile" ) ).getLong ( "" ), from.getString ( "email" ) );
    }
  }

/**
 * Compares all six fields with null-tolerant string checks. It must stay consistent with
 * hashCode(), which hashes the same fields.
 */
@Override
public boolean equals ( Object obj )
  {
    if ( this == obj ) {
      return true;
    }
    if ( obj == null ) {
      return false;
    }
    if ( ! ( obj instanceof cyraZoImportInfo ) ) {
      return false;
    }
    cyraZoImportInfo other = (cyraZoImportInfo) obj;
    if ( _controlno != other._controlno ) {
      return false;
    }
    if ( _countryid != other._countryid ) {
      return false;
    }
    if ( _email == null ) {
      if ( other._email != null ) {
        return false;
      }
    } else if ( !_email.equals ( other._email ) ) {
      return false;
    }
    if ( _externalid == null ) {
      if ( other._externalid != null ) {
        return false;
      }
    } else if ( !_externalid.equals ( other._externalid ) ) {
      return false;
    }
    if ( _orderno == null ) {
      if ( other._orderno != null ) {
        return false;
      }
    } else if ( !_orderno.equals ( other._orderno ) ) {
      return false;
    }
    if ( _phoneno != other._phoneno ) {
      return false;
    }
    return true;
  }

public int getControlNo ()
  {
    return _controlno;
  }

public int getControlNumber ()
  {
    return _controlno;
  }

public int getCountryID ()
  {
    return _countryid;
  }

/**
 * @return the e-mail address.
 */
public String getEMail ()
  {
    return _email;
  }

public String getExternalID ()
  {
    return _externalid;
  }

public String getOrderNumber ()
  {
    return _orderno;
  }

public long getPhoneNo ()
  {
    return _phoneno;
  }

public long getPhoneNumber ()
  {
    return _phoneno;
  }

/**
 * Mixes the long phone number into an int by folding its high 32 bits onto its low 32 bits, the
 * same scheme Long.hashCode uses.
 */
@Override
public int hashCode ()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + _controlno;
    result = prime * result + _countryid;
    result = prime * result + ( ( _email == null ) ? 0 : _email.hashCode () );
    result = prime * result + ( ( _externalid == null ) ? 0 : _externalid.hashCode () );
    result = prime * result + ( ( _orderno == null ) ? 0 : _orderno.hashCode () );
    result = prime * result + (int) ( _phoneno ^ ( _phoneno >>> 32 ) );
    return result;
  }

public TypedMap < String, Object > toMap ()
  {
    TypedMap < String, Object > temp = null;
    temp = new TypedMap < String, Object > ();
    AppHelpers.putNewMap ( ( TypedMap < String, Object > ) AppHelpers.putNewAndGetSecond ( temp, "import", "import" ), "customer" );
    if ( _externalid != null ) {
      ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) temp.get ( "import" ) ).get ( "customer" ) ).put ( "@external-id", _externalid );
    }
    // A control number of 0 or below, including the -1 default, is left out of the map.
    if ( _controlno > 0 ) {
      ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) temp.get ( "import" ) ).get ( "customer" ) ).put ( "@control-no", _controlno );
    }
    if ( _orderno != null ) {
      ( (TypedMap < String, Object > ) temp.get ( "import" ) ).put ( "order", _orderno );
    }

    TypedMap < String, Object > phoneNumber = ( TypedMap < String, Object > ) ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) AppHelpers
        .putNewMapAndGet ( ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) temp.get ( "import" ) ).get ( "customer" ) ),
            "phone-number",
            temp, "import" ) ).get ( "customer" ) ).get ( "phone-number" );
    ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) AppHelpers
        .putAndGet ( _countryid, phoneNumber, "@country-id", temp, "import" ) ).get ( "customer" ) ).get ( "phone-number" ) )
        .put ( "", _phoneno );
    ( (TypedMap < String, Object > ) ( (TypedMap < String, Object > ) temp.get ( "import" ) ).get ( "customer" ) ).put ( "email", _email );
    return temp;
  }

@Override
public int describeContents ()
  {
    return 0;
  }

/**
 * The order written here must match the Parcel constructor read for read, or the fields will be
 * read back into the wrong places.
 */
@Override
public void writeToParcel ( Parcel dest, int flags )
  {
    dest.writeInt ( _controlno );
    dest.writeString ( _externalid );
    dest.writeInt ( _countryid );
    dest.writeLong ( _phoneno );
    dest.writeString ( _orderno );
    dest.writeString ( _email );
  }

private cyraZoImportInfo ( Parcel in )
  {
    _controlno = in.readInt ();
    _externalid = in.readString ();
    _countryid = in.readInt ();
    _phoneno = in.readLong ();
    _orderno = in.readString ();
    _email = in.readString ();
  }

public static final Creator < cyraZoImportInfo > CREATOR = new Creator < cyraZoImportInfo > () {

                                                            @Override
                                                            public cyraZoImportInfo createFromParcel ( Parcel source )
                                                            {
                                                              return new cyraZoImportInfo ( source );
                                                            }

                                                            @Override
                                                            public cyraZoImportInfo[] newArray ( int size )
                                                            {
                                                              return new cyraZoImportInfo[ size ];

                                                            }
                                                          };

}
