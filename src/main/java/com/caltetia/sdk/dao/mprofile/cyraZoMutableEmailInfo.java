/*
 * Copies an email address and its validated flag; chaining setters replace each one and return
 * this.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcelable;

public class cyraZoMutableEmailInfo  extends cyraZoEmailInfo implements Parcelable

{
  public cyraZoMutableEmailInfo ( cyraZoEmailInfo emailInfo )
    {
      super ( emailInfo.getEmailAddress (), emailInfo.getValidate () );

    }

  public cyraZoMutableEmailInfo setEmailAddress (String _MutableEmail)
    {
      // Unlike cyraZoMutablePersonalInfo.setEMail, this neither trims the address nor skips null.
      this.address = _MutableEmail;
      return this ;
    }

  public cyraZoMutableEmailInfo setValidated (boolean _validated)
    {
      this.validated = _validated;
      return this;
    }

}
