/*
 * Copies a personal profile through the superclass constructor and adds setters that overwrite
 * single values. String setters trim their input and ignore null, keeping the previous value. Each
 * primitive boolean setter boxes its value and hands it to the matching Boolean overload, which
 * also accepts null.
 */
package com.caltetia.sdk.dao.mprofile;

import com.caltetia.sdk.dao.CountryConfig;

import java.sql.Date;

public class cyraZoMutablePersonalInfo extends cyraZoPersonalInfo
{

public cyraZoMutablePersonalInfo ( cyraZoPersonalInfo perinfo )
  {
    super ( perinfo.getFullname (), perinfo.getDateOfBirth (), perinfo.getCountry () , perinfo.getMobile () ,
            perinfo.mobileIsVerified (),  perinfo.getEMail () , perinfo.getPushID (),
            perinfo.getAccepted (), perinfo.getOptIn (), perinfo.getSubscription (), perinfo.getSpecialReq (),
            perinfo.getReminder(), perinfo.isModified());
  }

/**
 * Boolean.valueOf returns a Boolean, so overload resolution picks setAccept(Boolean) rather than
 * calling this method again.
 */
public void setAccept ( boolean accept )
  {
    setAccept ( Boolean.valueOf ( accept ) );
  }

public void setCountry ( CountryConfig country )
  {
    this.country = country;
  }

/**
 * Takes java.sql.Date, as imported here, not java.util.Date.
 */
public void setDateOfBirth ( Date dateofbirth )
  {
    this.dob = dateofbirth;
  }

public void setEMail ( String email )
  {
    // A null email leaves the old value in place, so this setter cannot clear the field.
    if ( email != null ) {
      this.email = email.trim ();
    }

  }

public void setFullname ( String full_name )
  {
    if ( full_name != null ) {
      this.fullname = full_name.trim ();
    }

  }

public void setMeetsReq ( boolean meetsreq )
  {
    setMeetsReq ( Boolean.valueOf ( meetsreq ) );
  }

public void setMobile ( long mobile_phone )
  {
    this.mobile = mobile_phone;
  }

public void setMobileIsVerified ( boolean verifiedmobile )
  {
    this.mobileIsVerified = verifiedmobile;
  }

/**
 * None of the other setters touch modified, so callers set this flag themselves after an edit.
 */
public void setModified ( boolean _modified )
  {
    this.modified = _modified;
  }

public void setOptIn ( boolean optin )
  {
    setOptIn ( Boolean.valueOf ( optin ) );
  }

public void setPushID ( String pushid )
  {
    if ( pushid != null ) {
      this.pushid = pushid.trim ();
    }

  }

public void setReminder ( boolean reminder )
  {
    setReminder ( Boolean.valueOf ( reminder ) );
  }

public void setSubscription ( boolean subscription )
  {
    setSubscription ( Boolean.valueOf ( subscription ) );
  }

public void setAccept ( Boolean accept )
  {
    this.accept = accept;
  }

public void setMeetsReq ( Boolean meetsreq )
  {
    this.meetsreq = meetsreq;
  }

/**
 * The opt-in value is stored in the field named marketing.
 */
public void setOptIn ( Boolean marketing )
  {
    this.marketing = marketing;
  }

public void setReminder ( Boolean reminder )
  {
    this.reminder = reminder;
  }

public void setSubscription ( Boolean subscription )
  {
    this.subscription = subscription;
  }

}
