package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.net.URL;
import java.util.ArrayList;

/**
 * Client configuration used by this SDK.<br>
 * To produce an object of this class from parsed data use
 * {@link mPointClientConfig#produceConfig(TypedMap) produceConfig}
 */

public class mPointClientConfig implements Parcelable {
	/**
	 * Fields are written to and read from a Parcel in a fixed order that differs from the
	 * declaration order; see writeToParcel and the Parcel constructor.
	 */
	private int _id;
	private int _account;
	private int _storeCard;
	private boolean _ismVault, _enableCvv, _autoCapture;
	private int _mode;
	private String _name, _username;
	private URL _callbackURL;

	/**
	 * Return the client configuration account-id
	 * 
	 * @return the account-id
	 */
	public int getAccount() {
		return this._account;
	}

	/**
	 * Return the callback URL of the configuration
	 * 
	 * @return the URL
	 */
	public URL getCallbackURL() {
		return this._callbackURL;
	}

	/**
	 * Return the configuration-id
	 * 
	 * @return the config-id
	 */
	public int getID() {
		return this._id;
	}

	/**
	 * Helper method for retrieving mode part of the configuration
	 * 
	 * @return the mode value
	 */
	public int getMode() {
		return this._mode;
	}

	/**
	 * Return the configuration name
	 * 
	 * @return the name
	 */
	public String getName() {
		return this._name;
	}

	/**
	 * Return the store-card flag
	 */
	public int getStoreCard() {
		return this._storeCard;
	}

	/**
	 * Return the username part of the configuration
	 * 
	 * @return the username
	 */
	public String getUsername() {
		return this._username;
	}

	/**
	 * Returns the <em>mVault</em> flag of the configuration
	 * @return   true if mVault is enabled, false otherwise
	 */
	public boolean getmVaultFlag() {
		return this._ismVault;
	}

	/**
	 * Builds a configuration from parsed data. The mVault flag comes from the optional
	 * "additional-config" block, whose "property" entry may be a single map or a list of maps. Any
	 * exception while reading that block leaves mVault false; the other fields are read outside
	 * the try, so their failures propagate.
	 */
	public static mPointClientConfig produceConfig(TypedMap<String, Object> data) {
		boolean mvault = false;
		try {
			TypedMap<String, Object> addconf = data
					.containsKey("additional-config") ? (TypedMap<String, Object>) data
					.get("additional-config") : null;
			// With no "additional-config" or no "property" entry, mVault keeps its default of
			// false.
			if (addconf != null && addconf.containsKey("property")) {
				Object p = addconf.get("property");
				if (p instanceof TypedMap) {
					TypedMap<String, Object> map = (TypedMap<String, Object>) p;
					String n = map.getString("@name");
					// The property name is matched without regard to case, and its value is read
					// from the "" key.
					if (n.equalsIgnoreCase("mvault"))
						mvault = map.getBoolean("");
				} else if (p instanceof ArrayList<?>) {
					// For a list, only the first property named mvault counts; later duplicates
					// are ignored because of the break.
					for (Object property : (ArrayList<?>) p) {
						if (property instanceof TypedMap) {
							if (((TypedMap<String, Object>) property)
									.get("@name").toString()
									.equalsIgnoreCase("mvault")) {
								mvault = ((TypedMap<String, Object>) property)
										.getBoolean("");
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mvault = false;
		}
		// This uses the full constructor, so enable-cvv is set here, while the shorter
		// constructors leave it false.
		return new mPointClientConfig(data.getInteger("@id"),
				data.getInteger("@account"), data.getInteger("@store-card"),
				data.getBoolean("@auto-capture"), data.getInteger("@mode"),
				data.getString("name"), data.getString("username"),
				data.getUrl("callback-url"), mvault,
				data.getBoolean("@enable-cvv"));
	}

	/**
	 * Method indicates whether the value of <em>auto-capture-flag</em> is set or not
	 * 
	 * @return TRUE if it is set, FALSE otherwise
	 */
	public boolean isAutoCapture() {
		return _autoCapture;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The nested helper calls chain the output in order: ID, Account, Mode, Name, Username,
		// Callback URL, each followed by a newline. The mVault and enable-cvv flags are not part
		// of this text.
		builder.append(AppHelpers.appendPairToBuilder(AppHelpers.appendPairToBuilder(
				AppHelpers.appendToBuilders(AppHelpers.appendToBuilders(AppHelpers.appendToBuilders(
						AppHelpers.newBuilder("ID = "), this._id, "\n", builder, "Account = "),
						this._account, "\n", builder, "Mode = "),
						this._mode, "\n", builder, "Name = "),
				this._name, "\n", builder, "Username = "),
				this._username, "\n", builder, "Callback URL = ")
				.append(this._callbackURL).append("\n").toString());
		builder.append("Auto-Capture = " + this._autoCapture + "\n");
		builder.append("Store Card = " + this._storeCard);

		return builder.toString();
	}

	public boolean isEnableCvv() {
		return _enableCvv;
	}

	/**
	 * Creates a {@link mPointClientConfig client-configuration}
	 * 
	 * @param id
	 *            the configuration-id
	 * @param account
	 *            the account associated with the client configuration
	 * @param autocapture
	 *            determines whether the captured should be done automatically or not
	 * @param mode
	 *            operation mode of the client configuration
	 * @param name
	 *            configuration name
	 * @param username
	 *            configuration username
	 * @param callback
	 *            the callback URL
	 * @param storeCard
	 *            the store-card flag
	 */
	public mPointClientConfig(int id, int account, int storeCard,
			boolean autocapture, int mode, String name, String username,
			URL callback) {
		// This constructor leaves the mVault and enable-cvv flags at false.
		this._id = id;
		this._account = account;
		this._storeCard = storeCard;
		this._autoCapture = autocapture;
		this._mode = mode;
		this._name = name;
		this._username = username;
		this._callbackURL = callback;
	}

	/**
	 * Creates a {@link mPointClientConfig client-configuration}
	 * 
	 * @param id
	 *            the configuration-id
	 * @param account
	 *            the account associated with the client configuration
	 * @param autocapture
	 *            determines whether the captured should be done automatically or not
	 * @param mode
	 *            operation mode of the client configuration
	 * @param name
	 *            configuration name
	 * @param username
	 *            configuration username
	 * @param callback
	 *            the callback URL
	 * @param storeCard
	 *            the store-card flag
	 * @param mvault
	 * 			  indicates whether mvault is enabled or not
	 */
	public mPointClientConfig(int id, int account, int storeCard,
			boolean autocapture, int mode, String name, String username,
			URL callback, boolean mvault) {
		// This constructor leaves enable-cvv at false.
		this._id = id;
		this._account = account;
		this._storeCard = storeCard;
		this._autoCapture = autocapture;
		this._mode = mode;
		this._name = name;
		this._username = username;
		this._callbackURL = callback;
		this._ismVault = mvault;
	}

	/**
	 * Creates a {@link mPointClientConfig client-configuration}
	 * 
	 * @param id
	 *            the configuration-id
	 * @param account
	 *            the account associated with the client configuration
	 * @param autocapture
	 *            determines whether the captured should be done automatically or not
	 * @param mode
	 *            operation mode of the client configuration
	 * @param name
	 *            configuration name
	 * @param username
	 *            configuration username
	 * @param callback
	 *            the callback URL
	 * @param storeCard
	 *            the store-card flag
	 * @param mvault
	 * 			  indicates whether mvault is enabled or not
	 * @param enableCvv
	 * 			  indicates whether CVV support is enabled or not
	 */
	public mPointClientConfig(int id, int account, int storeCard,
			boolean autocapture, int mode, String name, String username,
			URL callback, boolean mvault, boolean enableCvv) {
		this._id = id;
		this._account = account;
		this._storeCard = storeCard;
		this._autoCapture = autocapture;
		this._mode = mode;
		this._name = name;
		this._username = username;
		this._callbackURL = callback;
		this._ismVault = mvault;
		this._enableCvv = enableCvv;
	}

	/**
	 * Reads must match writeToParcel field for field and in the same order: id, account, mode,
	 * name, username, URL, auto-capture, store-card, mVault, enable-cvv. Reordering either side
	 * shifts every later field.
	 */
	public mPointClientConfig(Parcel parcel) {
		this._id = parcel.readInt();
		this._account = parcel.readInt();
		this._mode = parcel.readInt();
		this._name = parcel.readString();
		this._username = parcel.readString();
		this._callbackURL = (URL) parcel.readSerializable();
		// auto-capture is written with writeValue, so it is read back as a boxed Boolean and
		// unboxed here.
		this._autoCapture = (Boolean) parcel.readValue(Boolean.class
				.getClassLoader());
		this._storeCard = parcel.readInt();
		// Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
		// true.
		_ismVault = parcel.readByte() != 0;
		_enableCvv = parcel.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeInt(this._account);
		dest.writeInt(this._mode);
		dest.writeString(this._name);
		dest.writeString(this._username);
		dest.writeSerializable(this._callbackURL);
		dest.writeValue(this._autoCapture);
		dest.writeInt(this._storeCard);
		dest.writeByte(_ismVault ? (byte) 1 : (byte) 0);
		dest.writeByte(_enableCvv ? (byte) 1 : (byte) 0);
	}

	/**
	 * com.caltetia.sdk.dao.mPointClientConfig implements Parcelable and in order for Android to
	 * unparcelling classes, the class should implement a Parcelable Creator
	 */
	public static final Parcelable.Creator<mPointClientConfig> CREATOR = new Creator<mPointClientConfig>() {

		@Override
		public mPointClientConfig createFromParcel(Parcel source) {
			return new mPointClientConfig(source);
		}

		@Override
		public mPointClientConfig[] newArray(int size) {
			return new mPointClientConfig[size];
		}
	};
}
