/*
 * Copies a document's type, number, issue and expiry dates, nationality and issuing country into a
 * subclass with setters. Each setter replaces one field and returns this so calls can chain. The
 * second constructor builds the same state directly from values without a source document.
 */
package com.caltetia.sdk.dao.mprofile;

import android.os.Parcelable;

import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Date;

public class cyraZoMutableDocumentInfo extends cyraZoDocumentInfo implements Parcelable
{

  public cyraZoMutableDocumentInfo (cyraZoDocumentInfo documentInfo)
    {
      // The nationality and issuing country are cast to cyraZoCountryConfig, so the copy fails
      // with ClassCastException if the source holds any other type.
      super (documentInfo.getDcumentType (), documentInfo.getDocumentNumber (), documentInfo.getIssueDate (),
          documentInfo.getExpiryDate (), (cyraZoCountryConfig) documentInfo.getNationality (),
          (cyraZoCountryConfig) documentInfo.getIssueingCountry ());
    }

  public cyraZoMutableDocumentInfo (TYPES _type, String _number, Date _issueDate, Date _expiryDate,
      cyraZoCountryConfig _nationality, cyraZoCountryConfig _issuingCountry)
    {
      super (_type, _number, _issueDate, _expiryDate, _nationality, _issuingCountry);
    }

  /**
   * No setter checks its value, so null, or an expiry date before the issue date, is stored
   * exactly as given.
   */
  public cyraZoMutableDocumentInfo setDocumentNumber (String _number)
    {
      this._number = _number;
      return this;
    }

  public cyraZoMutableDocumentInfo setDocumentType (TYPES _type)
    {
      this._type = _type;
      return this;
    }

  public cyraZoMutableDocumentInfo setExpiryDate (Date _expiryDate)
    {
      // The Date reference itself is stored, so later changes the caller makes to that Date object
      // show through in this document.
      this._expiryDate = _expiryDate;
      return this;
    }

  public cyraZoMutableDocumentInfo setIssueDate (Date _issueDate)
    {
      this._issueDate = _issueDate;
      return this;
    }

  public cyraZoMutableDocumentInfo setIssuingCountry (cyraZoCountryConfig _issuingCountry)
    {
      this._issuingCountry = _issuingCountry;
      return this;
    }

  public cyraZoMutableDocumentInfo setNationality (cyraZoCountryConfig _nationality)
    {
      this._nationality = _nationality;
      return this;
    }
}
