package com.caltetia.sdk.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.cyrazo.CountryCode;
import app.cyrazo.TypedMap;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * The Class ClientInfo is used to hold information about the application
 * and the client running the application.
 *
 */
public class ClientInfo implements Serializable, Parcelable
{
	/**
	 * These defaults apply only to constructors that leave a field unset; the customerRef
	 * constructor never sets _clientid, so it stays 0.
	 */
	private int _appid = 0;
	private String _appVersion = "1.00";
	private String _sdkVersion = "1.00";
	
	private double _osVersion = 1.00;
	private int _countryid = 0;
	private long _mobile = -1;
	private String _email = null;
	private String _deviceid = null;
  public CountryCode _language;
  private String _ipAddress;
  private String _customerRef;
  private String _externalid;
  private long _clientid;
  
  // Used internally in the SDK.
  private static final String DEVICE_ID = "uuid_device_id";
	private static final String BASE_SDK_SHARED_PREFERENCES = "base_sdk_shared_preferences";

	protected ClientInfo(Parcel in) {
		_appid = in.readInt();
		_appVersion = in.readString();
		_sdkVersion = in.readString();
		_osVersion = in.readDouble();
		_countryid = in.readInt();
		_mobile = in.readLong();
		_email = in.readString();
		_deviceid = in.readString();
		String language = in.readString();
		_language = language == null ? null : CountryCode.valueOf(language);
		_ipAddress = in.readString();
		_customerRef = in.readString();
		_externalid = in.readString();
		_clientid = in.readLong();
	}

	public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
		@Override
		public ClientInfo createFromParcel(Parcel in) {
			return new ClientInfo(in);
		}

		@Override
		public ClientInfo[] newArray(int size) {
			return new ClientInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_appid);
		dest.writeString(_appVersion);
		dest.writeString(_sdkVersion);
		dest.writeDouble(_osVersion);
		dest.writeInt(_countryid);
		dest.writeLong(_mobile);
		dest.writeString(_email);
		dest.writeString(_deviceid);
		dest.writeString(_language == null ? null : _language.name());
		dest.writeString(_ipAddress);
		dest.writeString(_customerRef);
		dest.writeString(_externalid);
		dest.writeLong(_clientid);
	}

	/**
	 * Instantiates a new client info.
	 *
	 * @param appId      the app id
	 * @param appVersion the app version
	 * @param sdkVersion the sdk version
	 * @param osVersion  the os version
	 * @param externalId the external id
	 * @param clientId   the client id
	 * @param countryId  the country id
	 * @param mobile     the mobile
	 * @param email      the email
	 * @param deviceId   the device id
	 * @param language   the language
	 */
	public ClientInfo(int appId, String appVersion, String sdkVersion, double osVersion, String externalId, long clientId, int countryId, long mobile, String email, String deviceId, CountryCode language)
	{
		_appid = appId;
		_appVersion = appVersion;
		_sdkVersion = sdkVersion;
		_osVersion = osVersion;
		_externalid = externalId;
		_clientid = clientId;
		_countryid = countryId;
		_mobile = mobile;
		_email = email;
		_deviceid = deviceId;
		_language = language;
	}

	/**
	 * Instantiates a new client info.
	 *
	 * @param appId          the app id
	 * @param appVersion     the app version
	 * @param sdkVersion     the sdk version
	 * @param osVersion      the os version
	 * @param externalId     the external id
	 * @param clientId       the client id
	 * @param countryId      the country id
	 * @param mobile         the mobile
	 * @param email          the email
	 * @param deviceId       the device id
	 * @param language       the language
	 * @param customerRef    customer ref
	 * @param ipAddress      ip address
	 */
  public ClientInfo(int appId, String appVersion, String sdkVersion, double osVersion, String externalId, long clientId,
			int countryId, long mobile, String email, String deviceId, CountryCode language, String customerRef,
			String ipAddress) {
		this(appId, appVersion, sdkVersion, osVersion, externalId, clientId, countryId, mobile, email, deviceId, language);
  	_customerRef = customerRef;
  	_ipAddress = ipAddress;
  }

  /**
	 * This method fetches the IP Address if available.
	 *
	 */
  public static String getIPAddress()
	{
		// Returns the first non-loopback IPv4 address found, or null if there is none or
		// enumeration throws.
		String ip = null;
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
	      NetworkInterface intf = en.nextElement();
	      for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
	      {
	        InetAddress inetAddress = enumIpAddr.nextElement();
	        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
	        {
	        	String ipAddress = inetAddress.getHostAddress();
	        	if (!TextUtils.isEmpty(ipAddress))
	        	{
	        		ip = ipAddress;
	        		return ip;
	        	}
	        }
	      }
	    }
		}
		catch (Exception ex)
		{
			Log.e("IP Address", "getLocalIpAddress", ex);
		}
		
		return ip;
	}
  
	/**
	 * This method fetches the UUID available on the device.
	 *
	 */
	public static String getUniqueID(IDENTIFIERS[] t, Context c)
	{
		String uid = null;
		
		main:
		for(IDENTIFIERS i : t)
		{
			switch(i)
			{
				case DEVICEID:
				{
					// Below API 29, the ID is built from the ANDROID_ID, device ID and SIM serial
					// hashes, so it stays the same across app reinstalls. A null value contributes
					// the hash of the text "null".
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
					{
						TelephonyManager telephonyManager = ((TelephonyManager)c.getSystemService("phone"));
						String tmDevice, androidId, serialNumber;
						tmDevice = "" + telephonyManager.getDeviceId();

						androidId = "" + Settings.Secure.getString(c.getContentResolver(),Settings.Secure.ANDROID_ID);

						serialNumber = "" + telephonyManager.getSimSerialNumber();
						UUID deviceUuid = new UUID(androidId .hashCode(), ((long)tmDevice.hashCode() << 32) | serialNumber.hashCode());
						uid = deviceUuid.toString();
						break main;
					}
				}
				// From API 29 the device identifiers are unavailable, so DEVICEID falls through to GUID
				case GUID:
				{
					SharedPreferences sharedPreferences = c.getSharedPreferences(BASE_SDK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
					// If uuid not found, generate and save
					if(sharedPreferences.getString(DEVICE_ID, null) == null)
					{
						// The value is read back after apply() rather than used directly; apply()
						// updates the in-memory preferences at once, so the read sees it.
						sharedPreferences.edit().putString(DEVICE_ID, UUID.randomUUID().toString()).apply();
					}
					uid = sharedPreferences.getString(DEVICE_ID, null);
					break main;
				}
			}
		}
		
		return uid;
	}

	public static enum IDENTIFIERS
	{
			DEVICEID, GUID;
	}
	
	/**
	 * Produce info.
	 *
	 * @param map the map
	 * @return a ClientInfo from an TypedMap.
	 */
	public static ClientInfo produceInfo(TypedMap<String, Object> map)
	{
		// This resolves to the constructor that takes a version double, which it accepts but does
		// not store. A missing "@version" gives -1.
		ClientInfo clientInfo = new ClientInfo(
			map.containsKey("@app-id") ? map.getInteger("@app-id") : 0,
			map.containsKey("@version") ? map.getDouble("@version") : -1,
			map.containsKey("@app-version") ? map.getString("@app-version") : "1.00",
			map.containsKey("@sdk-version") ? map.getString("@sdk-version") : "1.00",
			map.containsKey("@os-version") ? map.getDouble("@os-version") : 1.00,
			map.containsKey("@external-id") ? map.getString("@external-id"): null,
			map.containsKey("@client-id") ? map.getLong("@client-id") : -1,
			map.get("mobile") != null ? ((TypedMap<String, Object>)map.get("mobile")).getInteger("@country-id") : 0,
			map.get("mobile") != null ? ((TypedMap<String, Object>)map.get("mobile")).getLong("") : -1,
			map.get("email") != null ? map.getString("email") : null,
			map.containsKey("device-id") ? map.getString("device-id") : null,
			map.containsKey("@language") ? CountryCode.valueOf(map.getString("@language")) : null,
		  map.containsKey("customer-ref") ? map.getString("customer-ref") : null,
			map.containsKey("ip") ? map.getString("ip") : null
		);

		return clientInfo;
	}
  	
	/**
	 * The sdk's app id
	 *
	 * @return the app id
	 */
	public int getAppID()
  {
  	return _appid;
  }
  
	/**
	 * Get the app version number.
	 *
	 * @return the app version number
	 */
	public String getAppVersion()
	{
		return _appVersion;
	}	
	
	/**
	 * Get the clients id.
	 *
	 * @return the client id
	 */
	public long getClientID()
	{
		return _clientid;
	}
			
	/**
	 * Get the clients country id set.
	 *
	 * @return the country id
	 */
	public int getCountryID()
  {
  	return _countryid;
  }

  public String getCustomerRef()
  {
  	return _customerRef;
  }

	/**
	 * Get the clients device id. 
	 *
	 * @return Device id or null.
	 */
  public String getDeviceID()
  {
  	return _deviceid;
  }
  
	/**
	 * Gets email.
	 *
	 * @return the email
	 */
  public String getEmail()
  {
  	return _email;
  } 
  
  public String getExternalID()
  {
  	return _externalid;
  }

  public String getIpAddress()
  {
  	return _ipAddress;
  }
  
  /**
   * Get the clients mobile number.
   *
   * @return Mobile number
   */
  public long getMobile()
  {
  	return _mobile;
  }

  /**
   * Get OS version
   *
   * @return Double representing the OS version.
   */
  public double getOsVersion()
	{
		return _osVersion;
	}
	
	/**
	 * Get the sdk version on the device.
	 *
	 * @return sdk version as String.
	 */
	public String getSdkVersion()
	{
		return _sdkVersion;
	}
	
	/**
	 * Gets version.
	 *
	 * @return the app version as a number
	 */
	public double getVersion()
	{
		// Throws NumberFormatException when the app version is not numeric, e.g. "1.2.3".
		return Double.valueOf(_appVersion);
	}
  
	/**
	 * Produces a TypedMap to be used in the HTTP Header for the request.
	 *
	 * @return a TypedMap containing available ClientInfo.
	 */  
  public TypedMap<String, String> toHeader()
	{
  	TypedMap<String, String> map = new TypedMap<String, String>();
  	NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		
		map.put("X-CPM-app-id", String.valueOf(_appid));
		map.put("X-CPM-platform", "Android");
		map.put("X-CPM-os-version", String.valueOf(_osVersion));
		map.put("X-CPM-App-version", String.valueOf(_appVersion));
		map.put("X-CPM-sdk-version", String.valueOf(_sdkVersion));
		// _language must be non-null here and in toMap, or these methods throw.
		map.put("X-CPM-language", _language.toString());
		// A long always converts to non-empty text, so the mobile header is always sent, including
		// -1 when there is no number.
		if (String.valueOf(_mobile).length() > 0)
			map.put("X-CPM-mobile", String.valueOf(_mobile));
		if (_email != null)
			map.put("X-CPM-email", _email);
		if (_deviceid != null)
			map.put("X-CPM-device-id", _deviceid);
		if(_externalid != null)
			map.put("X-CPM-external-id", _externalid);
		// This check is always true, so the client ID header is always sent.
		if(String.valueOf(_clientid) != null)
			map.put("X-CPM-client-id", String.valueOf(_clientid));
		return map;
	}

  /**
   * Produces a TypedMap. 
   *
   * @return a TypedMap with the content for this object.
   */
	public TypedMap<String, Object> toMap()
	{
		TypedMap<String, Object> co = new TypedMap<String, Object>();
		TypedMap<String, Object> client = new TypedMap<String, Object>();

		if (_appid > 0)
		{
			client.put("@app-id", _appid);
		}

		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		// "@version" carries the app version string, not a number.
		client.put("@version", _appVersion);
		client.put("@app-version", _appVersion);
		client.put("@sdk-version", _sdkVersion);
		client.put("@platform", "Android" + "/" + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")");
		client.put("@language", _language.toString());

		if (_customerRef != null) client.put("customer-ref", _customerRef);
		if (_ipAddress != null) client.put("ip", _ipAddress);

		// The mobile element is sent only for positive numbers, so the -1 and 0 defaults are left
		// out.
		if (_mobile > 0)
		{
	  	TypedMap<String, Object> mobile = new TypedMap<String, Object>();
	  	mobile.put("@country-id", _countryid);
	  	mobile.put("", _mobile);
	  	client.put("mobile", mobile);
		}

		// An email equal to the text "null" in any case is treated as missing.
		if (_email != null && !_email.equalsIgnoreCase("null"))
			client.put("email", _email);

		// The device ID is always put, even when null.
		client.put("device-id", _deviceid);

		co.put("client-info", client);
		return co;
	}

	/**
	 * Instantiates a new client info.
	 *
	 * @param appId      the app id
	 * @param version    the version
	 * @param appVersion the app version
	 * @param sdkVersion the sdk version
	 * @param osVersion  the os version
	 * @param externalId the external id
	 * @param clientId   the client id
	 * @param countryId  the country id
	 * @param mobile     the mobile
	 * @param email      the email
	 * @param deviceId   the device id
	 * @param language   the language
	 */
	public ClientInfo(int appId, double version, String appVersion, String sdkVersion, double osVersion, String externalId, long clientId, int countryId, long mobile, String email, String deviceId, CountryCode language)
	{
		_appid = appId;
		_appVersion = appVersion;
		_sdkVersion = sdkVersion;
		_osVersion = osVersion;
		_externalid = externalId;
		_clientid = clientId;
		_countryid = countryId;
		_mobile = mobile;
		_email = email;
		_deviceid = deviceId; 
		_language = language;
	}

	/**
	 * Instantiates a new client info.
	 *
	 * @param appId       the app id
	 * @param version     the version
	 * @param appVersion  the app version
	 * @param sdkVersion  the sdk version
	 * @param osVersion   the os version
	 * @param externalId  the external id
	 * @param clientId    the client id
	 * @param countryId   the country id
	 * @param mobile      the mobile
	 * @param email       the email
	 * @param deviceId    the device id
	 * @param language    the language
	 * @param customerRef the customer ref
	 * @param ipAddress      ip address
	 */
  public ClientInfo(int appId, double version, String appVersion, String sdkVersion, double osVersion, String externalId, long clientId, int countryId, long mobile, String email, String deviceId, CountryCode language, String customerRef, String ipAddress) {
  	this(appId, version, appVersion, sdkVersion, osVersion, externalId, clientId, countryId, mobile, email, deviceId,language);
  	_customerRef = customerRef;
  	_ipAddress = ipAddress;
  }

  /**
   * Instantiates a new client info.
   *
   * @param appId          the app id
   * @param appVersion     the app version
   * @param sdkVersion     the sdk version
   * @param osVersion      the os version
   * @param externalId     the external id
   * @param countryId      the country id
   * @param mobile         the mobile
   * @param email          the email
   * @param deviceId       the device id
   * @param language       the language
   * @param customerRef    the customer ref
   */
  public ClientInfo(int appId, String appVersion, String sdkVersion, double osVersion, String externalId, int countryId, long mobile, String email, String deviceId, CountryCode language, String customerRef)
  {
    _appid = appId;
		_appVersion = appVersion;
    _sdkVersion = sdkVersion;
    _osVersion = osVersion;
    _externalid = externalId;
    _countryid = countryId;
    _mobile = mobile;
    _email = email;
    _deviceid = deviceId;
    _language = language;
    _customerRef = customerRef;
  }

}
