/*
 * Copies an address's id, profile id, type, street, postal code, city, state and country id, then
 * lets setters replace the editable parts.
 */
package com.caltetia.sdk.dao.mprofile;

public class cyraZoMutableAddressInfo extends cyraZoAddressInfo
{
public cyraZoMutableAddressInfo ( cyraZoAddressInfo addressinfo )
  {
    super ( addressinfo.getId (), addressinfo.getProfileId (), addressinfo.getType (), addressinfo.getStreet (), addressinfo.getPostalCode (), addressinfo.getCity (), addressinfo.getState (),
        addressinfo.getCountryId () );
  }

public void setCity ( String city )
  {
    // City, postal code and street are trimmed without a null check, so passing null throws
    // NullPointerException; only setState accepts null.
    this.city = city.trim ();
  }

public void setCountry ( int id )
  {
    this.countryId = id;
  }

public void setPostalCode ( String postalcode )
  {
    this.postalcode = postalcode.trim ();
  }

public void setState ( String state )
  {

    if ( state == null ) {
      this.state = state;
    } else {
      this.state = state.trim ();
    }

  }

public void setStreet ( String street )
  {
    this.street = street.trim ();
  }
}
