/*
 * Adapts the shared ClientInfo so that callers work with PlannerContext.Region languages. Each
 * constructor converts the Region to a CountryCode by constant name before handing it to the
 * superclass, and getLanguage converts the stored value back the same way. produceInfo parses the
 * map once through ClientInfo.produceInfo and then copies every field into this subclass, so the
 * language goes from CountryCode to Region and back to CountryCode.
 */
package com.caltetia.sdk.dao;

import app.cyrazo.CountryCode;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

/**
 * ClientInfo variant that uses CyraZoClient.Region for its language. The Region and CountryCode
 * constant names must match one-to-one, or valueOf throws IllegalArgumentException.
 */
public class cyraZoClientInfo extends ClientInfo
{
	private static final long serialVersionUID = 1L;
	
	private static CountryCode
	toGenericLanguage(PlannerContext.Region lang)
	{
		// Converts by constant name, so the text from lang.toString() must name a CountryCode
		// constant. A null lang throws NullPointerException before the superclass constructor
		// runs.
		return CountryCode.valueOf(lang.toString());
	}
	private static PlannerContext.Region
	toSpeceficLanguage(CountryCode code){
		return PlannerContext.Region.valueOf(code.toString());
		
	}
	
	public cyraZoClientInfo(int appID, String appVersion,
							 String externalID, long clientID,
							 int countryID, long mobile, String email, String deviceID,
							 PlannerContext.Region language)
	{
		super(appID, appVersion, "1.106.0", 1.0, externalID, clientID,
			  countryID, mobile, email, deviceID, toGenericLanguage(language));
	}
	
	public cyraZoClientInfo(int appID, String appVersion,
			  				String externalID,
			  				int countryID,long mobile, String email,String deviceID,
			  				PlannerContext.Region language,String customerRef) {
		super(appID, appVersion, "1.106.0", 1.0, externalID,
			  countryID,mobile, email, deviceID,
			  toGenericLanguage(language),customerRef);
	}
	
	public cyraZoClientInfo(int appID,String appVersion,String externalID,long clientID, int countryID,long mobile,String email,String deviceID,PlannerContext.Region language,String customerRef,String ipAddress) {
		super(appID,appVersion,"1.106.0",1.0,externalID,clientID,countryID,mobile,email,deviceID,toGenericLanguage(language),customerRef,ipAddress);
	}
	
	public PlannerContext.Region
	getLanguage()
	{
		// _language is the inherited CountryCode set through toGenericLanguage, so this reverses
		// that mapping and returns the Region that went in.
		return PlannerContext.Region.valueOf(_language.toString());
	}
	public static cyraZoClientInfo
	produceInfo(TypedMap<String, Object> client_map)
	{
		// The superclass factory does the parsing, and its getters then feed the longest
		// constructor. The IP address comes from the static ClientInfo.getIPAddress() rather than
		// from the parsed instance.
		ClientInfo genericClientInfo = ClientInfo.produceInfo(client_map);
		
		return (new cyraZoClientInfo(genericClientInfo.getAppID(),
									 genericClientInfo.getAppVersion(),
									 genericClientInfo.getExternalID(),
									 genericClientInfo.getClientID(),
									 genericClientInfo.getCountryID(),
									 genericClientInfo.getMobile(),
									 genericClientInfo.getEmail(),
									 genericClientInfo.getDeviceID(),
									 toSpeceficLanguage(genericClientInfo._language),
									 genericClientInfo.getCustomerRef(),ClientInfo.getIPAddress()));
	}
}
