/*
 * Carries a coupon to be issued together with either an email address or a phone number and
 * country id, depending on the constructor used. Fields are set only at construction. Equality and
 * hashing cover all four fields and delegate the coupon to cyraZoCouponInfo's equals and hashCode.
 */
package com.caltetia.sdk.dao.mcoupon;

public class cyraZoIssueCouponRequest
{
  private cyraZoCouponInfo _coupon;
  @SuppressWarnings("unused")
private String _email;
  private long _phoneNumber;
  private int _countryId;
 
  /**
   * Leaves _phoneNumber and _countryId at their default of 0.
   */
  public cyraZoIssueCouponRequest(cyraZoCouponInfo topSellerCoupon,
		String email)
  {
	  _coupon = topSellerCoupon;
	  _email = email;
  }

  /**
   * Leaves the email null and the phone number and country id at 0.
   */
  public cyraZoIssueCouponRequest(cyraZoCouponInfo coupon)
  {
	  _coupon = coupon;
  }

  public cyraZoIssueCouponRequest(cyraZoCouponInfo coupon, long phoneNumber, int countryId )
  {
  	super();
  	_coupon = coupon;
  	_email = null;
  	_phoneNumber = phoneNumber;
  	_countryId = countryId;
  }

  public int getCountryId()
  {
  	return _countryId;
  }

  public cyraZoCouponInfo getCoupon()
  {
    return _coupon;
  }

  public String getEmail()
  {
    return _email;
  }

  public long getPhoneNumber() {
  	return _phoneNumber;
  }

  @Override
  public boolean equals(Object obj)
  {
      if (this == obj)
          return true;
      if (obj == null)
          return false;
      if (!(obj instanceof cyraZoIssueCouponRequest))
          return false;
      cyraZoIssueCouponRequest other = (cyraZoIssueCouponRequest) obj;
      if (_countryId != other._countryId)
          return false;
      // Coupons compare through cyraZoCouponInfo.equals, so two requests holding different but
      // field-equal coupons are equal.
      if (_coupon == null)
      {
          if (other._coupon != null)
              return false;
      }
      else if (!_coupon.equals(other._coupon))
          return false;
      if (_email == null)
      {
          if (other._email != null)
              return false;
      }
      else if (!_email.equals(other._email))
          return false;
      if (_phoneNumber != other._phoneNumber)
          return false;
      return true;
  }

  @Override
  public int hashCode()
  {
      final int prime = 31;
      int result = 1;
      result = prime * result + _countryId;
      result = prime * result + ((_coupon == null) ? 0 : _coupon.hashCode());
      result = prime * result + ((_email == null) ? 0 : _email.hashCode());
      // Folds the 64-bit phone number into an int by XOR-ing its high and low 32 bits, as
      // Long.hashCode does.
      result = prime * result + (int) (_phoneNumber ^ (_phoneNumber >>> 32));
      return result;
  }
}
