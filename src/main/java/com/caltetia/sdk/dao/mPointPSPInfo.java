/*
 * Holds a payment form configuration: the target URI with its HTTP method and content type,
 * card-related strings, hidden fields, cookies, a message, and the accept, cancel, decline and
 * return URLs. The two produceInfo factories map a TypedMap onto one of the constructors, reading
 * "@"-prefixed keys and, inside nested maps such as url and message, the value under the empty
 * key. Once built the object has no setters. urlFound tests a loaded URL against the stored result
 * URLs, and writeToParcel together with the private Parcel constructor carries the object between
 * Android components.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class mPointPSPInfo implements Parcelable {

	public static mPointPSPInfo produceInfo(TypedMap<String, Object> _props) {
		try {
			// expiry-year may be a plain string or a nested map; as a map its empty key gives the
			// value and @digits the digit count, for example @digits 4 yields 4, while a plain
			// string always gets 2. The name entry feeds both the card holder name and the last
			// name, and mode and external-profile-id are copied out of hidden-fields when that map
			// has them.
			return new mPointPSPInfo(
					_props.getInteger("@id").intValue(),
					_props.getString("@merchant-account"),
					((TypedMap<String, Object>)_props.get("url")).getString("") != null ? new URI(((TypedMap<String, Object>)_props.get("url")).getString("")) : null,
					((TypedMap<String, Object>)_props.get("url")).getString("@method"),
					((TypedMap<String, Object>)_props.get("url")).getString("@content-type"),
					((TypedMap<String, Object>)_props.get("url")).containsKey("@type-id") ? ((TypedMap<String, Object>)_props.get("url")).getInteger("@type-id").intValue() : 0,
							_props.containsKey("additional-url") ? ((TypedMap<String, Object>)_props.get("additional-url")) : null,
									_props.getString("card-number"),
									_props.getString("expiry-month"),
									_props.get("expiry-year") instanceof TypedMap ? 
											((TypedMap<String, Object>)_props.get("expiry-year")).getString("") : _props.getString("expiry-year"),
											_props.get("expiry-year") instanceof TypedMap ? ((TypedMap<String, Object>)_props.get("expiry-year")).getInteger("@digits").intValue() : 2,
													_props.getString("cvc"),
													_props.getString("name"),
													_props.containsKey("hidden-fields") ? ((TypedMap<String, String>)_props.get("hidden-fields")) : null,
															_props.getString("cookies"),
															_props.getString("store-card"),
															_props.containsKey("message") ? ((TypedMap<String, Object>)_props.get("message")).getString("") : null,
																	_props.getUrl("accept-url"),
																	_props.getUrl("cancel-url"),
																	_props.getUrl("decline-url"),
																	_props.getString("clientinfo"),
																	_props.getString("name"),
																	_props.containsKey("hidden-fields") && ((TypedMap<String, Object>)_props.get("hidden-fields")).containsKey("mode") ? ((TypedMap<String, Object>)_props.get("hidden-fields")).getString("mode") : null,
																			_props.containsKey("hidden-fields") && ((TypedMap<String, Object>)_props.get("hidden-fields")).containsKey("external-profile-id") ? ((TypedMap<String, Object>)_props.get("hidden-fields")).getString("external-profile-id") : null,
																					_props.getString("valid-from-month"),
																					_props.getString("valid-from-year")
					);
		} catch (URISyntaxException e) {
			// The printed trace is the only signal, so callers receive null and must check for it.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Android uses this to rebuild instances; it delegates to the private Parcel constructor,
	 * whose read order must match writeToParcel.
	 */
	public static final Parcelable.Creator<mPointPSPInfo> CREATOR = new Parcelable.Creator<mPointPSPInfo>() {
		public mPointPSPInfo createFromParcel(Parcel in) {
			return new mPointPSPInfo(in);
		}

		public mPointPSPInfo[] newArray(int size) {
			return new mPointPSPInfo[size];
		}
	};
	
	private int _id;
	/**
	 * The valid-from strings are set only by the 26-argument constructor; the second produceInfo
	 * passes null for every optional key the map lacks.
	 */
	private String _merchantAccount, _method, _contentType, _cardNumberField, _expiryMonthField, _expiryYearField, _cvcField,
		_cardHolderNameField, _cookies, _storeCardField, _message, _clientinfo, _lastname, _mode, _externalprofileid, _validFromMonthField, _validFromYearField;
	
	private TypedMap<String, Object> additional_url;
		
	private int _expiryYearDigits;
	/**
	 * mUrlTypeId and additional_url are set by the 24- and 26-argument constructors and carried
	 * over by the copy constructor; the other constructors leave them at 0 and null.
	 */
	private int mUrlTypeId;
	/**
	 * Kept as a URI, which getURL converts on demand, while the result URLs below are stored as
	 * URL.
	 */
	private URI _url;
	/**
	 * _returnUrl is set only by the 23-argument constructor and the copy constructor, and is one
	 * of the four URLs urlFound matches against.
	 */
	private URL _accepturl, _cancelurl, _declineurl, _returnUrl;
	private TypedMap<String, String> _hiddenFields;
	
	public URL getAcceptURL() {
		return _accepturl;
	}
	
	public TypedMap<String, Object> getAdditionalUrl() {
		return additional_url;
	}
	
	public String getCVC() {
		return _cvcField;
	}
	
	public URL getCancelURL() {
		return _cancelurl;
	}
	
	public String getCardHolderName() {
		return _cardHolderNameField;
	}
	
	public String getCardNumber() {
		return _cardNumberField;
	}
	
	public String getClientinfo() {
		return _clientinfo;
	}
	
	public String getContentType() {
		return _contentType;
	}
	
	public String getCookies() {
		return _cookies;
	}
	
	public URL getDeclineURL() {
		return _declineurl;
	}
	
	public String getExpiryMonth() {
		return _expiryMonthField;
	}
	
	public String getExpiryYear() {
		return _expiryYearField;
	}
	
	public int getExpiryYearDigits() {
		return _expiryYearDigits;
	}
	
	public String getExternalProfileID() {
		return _externalprofileid;
	}
	
	public TypedMap<String, String> getHiddenFields() {
		return _hiddenFields;
	}
	
	public int getID() {
		return _id;
	}
	
	public String getLastName() {
		return _lastname;
	}
	
	public String getMerchantAccount() {
		return _merchantAccount;
	}
	
	public String getMessage() {
		return _message;
	}
	
	public String getMethod() {
		return _method;
	}
	
	public String getMode() {
		return _mode;
	}
	
	public String getStoreCard() {
		return _storeCardField;
	}
	
	public URI getURI() {
		return _url;
	}
	
	public URL getURL() {
		try {
			// Returns null instead of throwing: a null _url raises NullPointerException and a
			// relative URI raises IllegalArgumentException inside toURL, and both land in the
			// catch blocks below.
			return _url.toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Retrieve value from "@type-id" of the url.
	 */
	public int getURLTypeId() {
		return mUrlTypeId;
	}

	public String getValidFromMonthField() {
		return _validFromMonthField;
	}

	public String getValidFromYearField() {
		return _validFromYearField;
	}
	
	public URL get_returnUrl() {
		return _returnUrl;
	}
	
	@Override
	public String toString() {
		// Output is built in four blocks appended to build: id, merchant account and url; method
		// through hidden fields; cookies, message and the three result URLs; then client info,
		// last name, mode and external profile id. build is also passed into each AppHelpers call,
		// so the final text depends on what those helpers do with it.
		StringBuilder build = new StringBuilder();
		
		build.append(
			AppHelpers.appendPairToBuilder(
					AppHelpers.appendToBuilders(
							AppHelpers
							.newBuilder("ID = "),
							_id,
							"\n",
							build,
							"Merchant Account = "
					),
					_merchantAccount,
					"\n",
					build,
					"URL = "
					
			)
			.append(_url)
			.append("\n")
			.toString()
		);
		
		build.append(
				AppHelpers.appendPairToBuilder(
						AppHelpers.appendPairToBuilder(
								AppHelpers.appendPairToBuilder(
										AppHelpers.appendToBuilders(
												AppHelpers.appendPairToBuilder(
														AppHelpers.appendPairToBuilder(
																AppHelpers.appendPairToBuilder(
																		AppHelpers.appendPairToBuilder(
																				AppHelpers.appendPairToBuilder(
																						new StringBuilder()
																						.append("Method = "),
																						_method,
																						"\n",
																						build,
																						"Content-Type = "
																				),
																				_contentType,
																				"\n",
																				build,
																				"Card Number Field = "
																		),
																		_cardNumberField,
																		"\n",
																		build,
																		"Expiry Month Field = "
																),
																_expiryMonthField,
																"\n",
																build,
																"Expiry Year Field = "),
														_expiryYearField,
														"\n",
														build,
														"Expiry Year Digits = "),
												_expiryYearDigits,
												"\n",
												build,
												"CVC Field = "),
										_cvcField,
										"\n",
										build,
										"Card Holder Name Field = "),
								_cardHolderNameField,
								"\n",
								build,
								"Store Card Field = "),
						_storeCardField,
						"\n",
						build,
						"Hidden Fields = ("
				)
				.append(_hiddenFields)
				.append(")\n")
				.toString()
			);

			build.append(
					AppHelpers.appendPairToBuilder(
							AppHelpers.appendPairToBuilder(
									new StringBuilder()
									.append("Cookies = "),
									_cookies,
									"\n",
									build,
									"Message = "
							),
							_message,
							"\n",
							build,
							"Accept URL = "
					)
					.append(_accepturl)
					.append("\n")
					.toString()
			);
			// The cancel and decline lines use plain concatenation, so a null URL prints as the
			// text null.
			build.append(
				"Cancel URL = "+_cancelurl+"\n"
			);
			build.append(
					"Decline = "+_declineurl+"\n"
			);
			
			
			build.append(
					AppHelpers.appendToBuilderSingle(
							AppHelpers.appendToBuilderSingle(
									AppHelpers.appendToBuilderSingle(
											new StringBuilder()
											.append("Client Info = "),
											_clientinfo,
											build,
											"UserLastName = "
									),
									_lastname,
									build,
									"Mode = "
							),
							_mode,
							build,
							"External profile ID"
					)
					.append(_externalprofileid)
					.toString()
			);
		
		return build.toString();
	}
	
	
	/**
	 * Checks if the provided url, compared by protocol, host, port and path,
	 * matches the accept, cancel, decline or return url.
	 */
	public boolean urlFound(URL url) {
		// A null argument returns false without touching the stored URLs.
		if (url != null) {
			
			URL toCheck = null;
			
			try {
				// Only protocol, host, port and path are kept, so the query and fragment drop out:
				// a loaded URL whose path is /ok with a query and fragment is reduced to the same
				// protocol, host and port with path /ok, and sameFile can then match a stored URL
				// with that path. A stored URL that itself carries a query never matches, since
				// toCheck has none.
				toCheck = new URL(
						url.getProtocol(),
						url.getHost(),
						url.getPort(),
						url.getPath());
				
				if (_accepturl != null && _accepturl.sameFile(toCheck)) {
					return true;
				} else if (_cancelurl != null && _cancelurl.sameFile(toCheck)) {
					return true;
				} else if (_declineurl != null && _declineurl.sameFile(toCheck)) {
					return true;
				} else if (_returnUrl != null && _returnUrl.sameFile(toCheck)) {
					return true;
				}
				
			} catch (MalformedURLException e) {}
		}
		
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Write order must match the Parcel constructor field for field. mUrlTypeId,
		// additional_url, the valid-from strings and _returnUrl are not written, so an unparcelled
		// copy has them at 0 or null and urlFound no longer checks a return URL.
		dest.writeInt(_id);
		dest.writeString(_merchantAccount);
		dest.writeSerializable(_url);
		dest.writeString(_method);
		dest.writeString(_contentType);
		dest.writeString(_cardNumberField);
		dest.writeString(_expiryMonthField);
		dest.writeString(_expiryYearField);
		dest.writeInt(_expiryYearDigits);
		dest.writeString(_cvcField);
		dest.writeString(_cardHolderNameField);
		dest.writeMap(_hiddenFields);
		dest.writeString(_cookies);
		dest.writeString(_storeCardField);
		dest.writeString(_message);
		dest.writeSerializable(_accepturl);
		dest.writeSerializable(_cancelurl);
		dest.writeSerializable(_declineurl);
		// These four strings go through writeSerializable instead of writeString, and the Parcel
		// constructor reads them with readSerializable to match.
		dest.writeSerializable(_clientinfo);
		dest.writeSerializable(_lastname);
		dest.writeSerializable(_mode);
		dest.writeSerializable(_externalprofileid);
	}

	/**
	 * Sets every field except the valid-from strings and _returnUrl, which stay null.
	 */
	public mPointPSPInfo(
			int id,
			String merchantaccount, URI url, String method, String contenttype, int urlTypeId, TypedMap<String, Object> additional_url, String cardnumberfield, String expirymonthfield, String expiryyearfield, int expiryyeardigits,
			String cvcfield, String cardholderfield, TypedMap<String, String> hiddenfields, String cookies, String storecardfield, String message, URL accepturl, URL cancelurl, URL declineurl, String clientinfo, String lastname, String mode, String externalprofileid) {
		_id = id;
		_url = url;
		_merchantAccount = merchantaccount;
		_method = method;
		_contentType = contenttype;
		mUrlTypeId = urlTypeId;
		this.additional_url = additional_url;
		_cardNumberField = cardnumberfield;
		_expiryMonthField = expirymonthfield;
		_expiryYearField = expiryyearfield;
		_expiryYearDigits = expiryyeardigits;
		_cvcField = cvcfield;
		_cardHolderNameField = cardholderfield;
		_hiddenFields = hiddenfields;
		_cookies = cookies;
		_storeCardField = storecardfield;
		_message = message;
		_accepturl = accepturl;
		_cancelurl = cancelurl;
		_declineurl = declineurl;
		_clientinfo = clientinfo;
		_lastname = lastname;
		_mode = mode;
		_externalprofileid = externalprofileid;
	}

	public mPointPSPInfo(
			int id,
			String merchantaccount, URI url, String method, String contenttype, int urlTypeId, TypedMap<String, Object> additional_url, String cardnumberfield, String expirymonthfield, String expiryyearfield, int expiryyeardigits,
			String cvcfield, String cardholderfield, TypedMap<String, String> hiddenfields, String cookies, String storecardfield, String message, URL accepturl, URL cancelurl, URL declineurl, String clientinfo, String lastname,
			String mode, String externalprofileid, String validfrommonthfield, String validfromyearfield) {
		// Delegates to the 24-argument constructor and adds only the valid-from strings; the first
		// produceInfo uses this form.
		this(
			id,
			merchantaccount,
			url,
			method,
			contenttype,
			urlTypeId,
			additional_url,
			cardnumberfield,
			expirymonthfield,
			expiryyearfield,
			expiryyeardigits,
			cvcfield,
			cardholderfield,
			hiddenfields,
			cookies,
			storecardfield,
			message,
			accepturl,
			cancelurl,
			declineurl,
			clientinfo,
			lastname,
			mode,
			externalprofileid
		);
		_validFromMonthField = validfrommonthfield;
		_validFromYearField = validfromyearfield;
	}

	/**
	 * Unlike the 24-argument form, this takes no type id or additional url, which stay 0 and null,
	 * but it does take the return URL; the second produceInfo uses it.
	 */
	public mPointPSPInfo(
			int id,
			String merchantaccount, URI url, String method, String contenttype, String cardnumberfield, String expirymonthfield, String expiryyearfield, int expiryyeardigits,
			String cvcfield, String cardholderfield, TypedMap<String, String> hiddenfields, String cookies, String storecardfield, String message, URL accepturl, URL cancelurl, URL declineurl, String clientinfo, String lastname,
			String mode, String externalprofileid, URL returnUrl) {
		_id = id;
		_url = url;
		_merchantAccount = merchantaccount;
		_method = method;
		_contentType = contenttype;
		_cardNumberField = cardnumberfield;
		_expiryMonthField = expirymonthfield;
		_expiryYearField = expiryyearfield;
		_expiryYearDigits = expiryyeardigits;
		_cvcField = cvcfield;
		_cardHolderNameField = cardholderfield;
		_hiddenFields = hiddenfields;
		_cookies = cookies;
		_storeCardField = storecardfield;
		_message = message;
		_accepturl = accepturl;
		_cancelurl = cancelurl;
		_declineurl = declineurl;
		_clientinfo = clientinfo;
		_lastname = lastname;
		_mode = mode;
		_externalprofileid = externalprofileid;
		_returnUrl = returnUrl;
	}

	public static mPointPSPInfo produceInfo(TypedMap<String, Object> _props, URL returnUrl) throws URISyntaxException {
		
		mPointPSPInfo info = new mPointPSPInfo(
				_props.containsKey("@id") ? _props.getInteger("@id").intValue() : 1,
				_props.containsKey("@merchant-account") ? _props.getString("@merchant-account") : null,
				((TypedMap<String, Object>)_props.get("url")).getString("") != null ? new URI(((TypedMap<String, Object>)_props.get("url")).getString("")) : null,
				((TypedMap<String, Object>)_props.get("url")).getString("@method"),
				((TypedMap<String, Object>)_props.get("url")).getString("@content-type"),
				_props.containsKey("card-number") ? _props.getString("card-number") : null,
				_props.containsKey("expiry-month") ? _props.getString("expiry-month") : null,
				_props.get("expiry-year") instanceof TypedMap ?
						((TypedMap<String, Object>)_props.get("expiry-year")).getString("") : _props.getString("expiry-year"),
				_props.get("expiry-year") instanceof TypedMap ? ((TypedMap<String, Object>)_props.get("expiry-year")).getInteger("@digits").intValue() : 2,
				_props.containsKey("cvc") ? _props.getString("cvc") : null,
				_props.containsKey("name") ? _props.getString("name") : null,
				_props.containsKey("hidden-fields") ? ((TypedMap<String, String>)_props.get("hidden-fields")) : null,
				_props.containsKey("cookies") ? _props.getString("cookies") : null,
				_props.containsKey("store-card") ? _props.getString("store-card") : null,
				_props.containsKey("message") ? ((TypedMap<String, Object>)_props.get("message")).getString("") : null,
				_props.containsKey("accept-url") ? _props.getUrl("accept-url") : null,
				_props.containsKey("cancel-url") ? _props.getUrl("cancel-url") : null,
				_props.containsKey("decline-url") ? _props.getUrl("decline-url") : null,
				_props.containsKey("clientinfo") ? _props.getString("clientinfo") : null,
				_props.containsKey("name") ? _props.getString("name") : null,
				_props.containsKey("hidden-fields") && ((TypedMap<String, Object>)_props.get("hidden-fields")).containsKey("mode") ? ((TypedMap<String, Object>)_props.get("hidden-fields")).getString("mode") : null,
				_props.containsKey("hidden-fields") && ((TypedMap<String, Object>)_props.get("hidden-fields")).containsKey("external-profile-id") ? ((TypedMap<String, Object>)_props.get("hidden-fields")).getString("external-profile-id") : null,
				returnUrl
				);

		return info;
	}

	/**
	 * Same as the 23-argument constructor without the return URL, which stays null.
	 */
	public mPointPSPInfo(
			int id,
			String merchantaccount, URI url, String method, String contenttype, String cardnumberfield, String expirymonthfield, String expiryyearfield, int expiryyeardigits,
			String cvcfield, String cardholderfield, TypedMap<String, String> hiddenfields, String cookies, String storecardfield, String message, URL accepturl, URL cancelurl, URL declineurl, String clientinfo, String lastname,
			String mode, String externalprofileid) {
		_id = id;
		_url = url;
		_merchantAccount = merchantaccount;
		_method = method;
		_contentType = contenttype;
		_cardNumberField = cardnumberfield;
		_expiryMonthField = expirymonthfield;
		_expiryYearField = expiryyearfield;
		_expiryYearDigits = expiryyeardigits;
		_cvcField = cvcfield;
		_cardHolderNameField = cardholderfield;
		_hiddenFields = hiddenfields;
		_cookies = cookies;
		_storeCardField = storecardfield;
		_message = message;
		_accepturl = accepturl;
		_cancelurl = cancelurl;
		_declineurl = declineurl;
		_clientinfo = clientinfo;
		_lastname = lastname;
		_mode = mode;
		_externalprofileid = externalprofileid;
	}
	
	/**
	 * Copies every value of info except the valid-from strings, then replaces the return URL with
	 * the given one, which may be null. The hidden-field and additional-url maps are shared with
	 * info, not duplicated, because the getters return the field references.
	 */
	public mPointPSPInfo(mPointPSPInfo info, URL returnUrl) {
		_id = info.getID();
		_url = info.getURI();
		_merchantAccount = info.getMerchantAccount();

		_method = info.getMethod();
		mUrlTypeId = info.getURLTypeId();
		additional_url = info.getAdditionalUrl();

		_contentType = info.getContentType();
		
		_cardNumberField = info.getCardNumber();
		_expiryMonthField = info.getExpiryMonth();
		_expiryYearField = info.getExpiryYear();
		_expiryYearDigits = info.getExpiryYearDigits();
		_cvcField = info.getCVC();
		_cardHolderNameField = info.getCardHolderName();
		_hiddenFields = info.getHiddenFields();
		_cookies = info.getCookies();
		_storeCardField = info.getStoreCard();
		_message = info.getMessage();
		_accepturl = info.getAcceptURL();
		_cancelurl = info.getCancelURL();
		_declineurl = info.getDeclineURL();
		_clientinfo = info.getClientinfo();
		_lastname = info.getLastName();
		_mode = info.getMode();
		_externalprofileid = info.getExternalProfileID();
		_returnUrl = returnUrl;
	}

	private mPointPSPInfo(Parcel in) {
		// readMap fills an existing map instead of returning one, so the map must exist before the
		// read.
		_hiddenFields = new TypedMap<String, String>();
		_id = in.readInt();
		_merchantAccount = in.readString();
		_url = (URI)in.readSerializable();
		_method = in.readString();
		_contentType = in.readString();
		_cardNumberField = in.readString();
		_expiryMonthField = in.readString();
		_expiryYearField = in.readString();
		_expiryYearDigits = in.readInt();
		_cvcField = in.readString();
		_cardHolderNameField = in.readString();
		in.readMap(_hiddenFields, TypedMap.class.getClassLoader());
		_cookies = in.readString();
		_storeCardField = in.readString();
		_message = in.readString();
		_accepturl = (URL)in.readSerializable();
		_cancelurl = (URL)in.readSerializable();
		_declineurl = (URL)in.readSerializable();
		_clientinfo = (String)in.readSerializable();
		_lastname = (String)in.readSerializable();
		_mode = (String)in.readSerializable();
		_externalprofileid = (String)in.readSerializable();
	}

}
