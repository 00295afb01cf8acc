/*
 * Copies a contact's type id, mobile, email and string into a subclass whose setters replace
 * single parts. Each setter returns this, so calls chain, e.g. new
 * cyraZoMutableContactInfo(c).setTypeId(2).setMobile(m).
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcelable;

public class cyraZoMutableContactInfo extends cyraZoContactInfo implements Parcelable
{
public cyraZoMutableContactInfo ( cyraZoContactInfo contactInfo )
  {
    super ( contactInfo.getTypeId (), contactInfo.getMobile (), contactInfo.getEmail (), contactInfo.getString () );

  }

public cyraZoMutableContactInfo ( int typeId, cyraZoMobileInfo mobile, cyraZoEmailInfo email, String string )
  {
    super ( typeId, mobile, email, string );

  }

/**
 * Replaces the contact's name.
 */
public cyraZoMutableContactInfo cyraZoSetName ( String name )
  {
    this.name = name;
    return this;
  }

/**
 * Stores the given objects as they are, with no validation; null is accepted.
 */
public cyraZoMutableContactInfo setEmail ( cyraZoEmailInfo email )
  {
    this.email = email;
    return this;
  }

public cyraZoMutableContactInfo setMobile ( cyraZoMobileInfo mobile )
  {
    this.mobile = mobile;
    return this;
  }

public cyraZoMutableContactInfo setTypeId ( int typeId )
  {
    this.typeId = typeId;
    return this;
  }

}
