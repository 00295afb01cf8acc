/*
 * Copies only the country id, number and validated flag from a cyraZoMobileInfo. Action and
 * reference id are not carried over, so the copy has both null and toMap omits them.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcelable;

public class cyraZoMutableMobileInfo extends cyraZoMobileInfo implements Parcelable
{

public cyraZoMutableMobileInfo ( cyraZoMobileInfo mobileinfo )
  {
    super (mobileinfo.getCountryId (), mobileinfo.getMobileNumber (), mobileinfo.getValidate ());

  }

/**
 * Each setter writes the public field directly and returns this for chaining.
 */
public cyraZoMutableMobileInfo setCountryId ( int countryId )
  {
    this.countryId = countryId;
    return this;
  }

public cyraZoMutableMobileInfo setMobileNumber ( long number )
  {
    this.number = number;
    return this;
  }

public cyraZoMutableMobileInfo setValidated ( boolean validated )
  {
    this.validated = validated;
    return this;
  }
}
