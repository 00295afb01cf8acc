/*
 * Holds one transaction as returned by the server. produceInfo builds it from a parsed response
 * map, and it travels between Android components as a Parcelable. produceInfo gives null for
 * missing points, reward, email, customer reference and accept URL, and -1 for a missing mobile
 * number and operator; the id, type, mode, amount and callback URL are read without defaults.
 * writeToParcel and the Parcel constructor form a pair that must list the fields in the same order
 * with matching types. Only the end-user account id and the properties map can change after
 * construction.
 */
package com.caltetia.sdk.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.cyrazo.TypedMap;

import java.net.MalformedURLException;
import java.net.URL;

public class mPointTxnInfo implements Parcelable
{
	/**
	 * Transaction types with their numeric ids; getValues indexes them by id so that a raw type id
	 * can be looked up.
	 */
	public static enum TXN_TYPES
	{
		MPOINT_SHOPPING_ONLINE(1),
		MPOINT_SHOPPING_OFFLINE(2),
		MPOINT_SELF_SERVICE_ONLINE(3),
		MPOINT_SELF_SERVICE_OFFLINE(4);
		
		private int _id;
		
		TXN_TYPES(int id)
		{
			_id = id;
		}
		public static SparseArray<TXN_TYPES>
		getValues()
		{
			// Each call builds a new array from values(), so callers doing many lookups can keep
			// the result.
			SparseArray<TXN_TYPES> values_map = new SparseArray<TXN_TYPES>();
			
			for(TXN_TYPES type : values())
			{
				values_map.put(type.getID(), type);
			}
			
			return values_map;
		}
		public int
		getID()
		{
			return _id;
		}
		
		@Override
		public String
		toString()
		{
			// Produces text such as "MPOINT_SHOPPING_ONLINE (1)", which differs from name(); use
			// name() or getID() when a stable key is needed.
			return (new StringBuilder()).append(name()).append(" (" + _id + ")").toString();
		}
	}
	/**
	 * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
	 * which reads the fields in writeToParcel's order.
	 */
	public static final Parcelable.Creator<mPointTxnInfo> CREATOR = new Parcelable.Creator<mPointTxnInfo>()
            {
                public mPointTxnInfo
                createFromParcel(Parcel in)
                {
                	return (new mPointTxnInfo(in));
                }
                public mPointTxnInfo[]
                newArray(int size)
                {
                        return (new mPointTxnInfo[size]);
                }
            };
	
	private int _id;
	private int _euaid;
	private String _orderNo;
	private int _type;
	private String _language;
	private boolean _autocapture;
	private int _mode;
	private PriceInfo _price;
	private PriceInfo _points;
	private PriceInfo _reward;
	private int _countryid;
	private long _mobile;
	private int _operator;
	private String _email;
	private String _callbackURL;
	private URL _acceptURL;
	/**
	 * Set only through setProperties. It is not a constructor argument and is neither parcelled
	 * nor included in toString, so a copy rebuilt from a Parcel has null here.
	 */
	private TypedMap<String, Object> _properties;
	private String _customerRef;
	
	public mPointTxnInfo(int id, String orderNo, int type, int euaid,
			String language, boolean autocapture, int mode,
			PriceInfo price, PriceInfo points, PriceInfo reward,
			int countryid, long mobile, int operator,
			String email, String callbackURL, URL acceptURL, String customerId)
	{
		_id 		 = id;
		_orderNo	 = orderNo;
		_type        = type;
		_euaid 		 = euaid;
		_language 	 = language;
		_autocapture = autocapture;
		_mode 		 = mode;
		_price	 	 = price;
		_points		 = points;
		_reward		 = reward;
		_countryid   = countryid;
		_mobile      = mobile;
		_operator    = operator;
		_email		 = email;
		_callbackURL = callbackURL;
		_acceptURL   = acceptURL;
		_customerRef = customerId; 
		
	}
	public URL
	getAcceptURL()
	{
		return (_acceptURL);
	}
	public String
	getCallbackURL()
	{
		return (_callbackURL);
	}
	public int
	getCountryID()
	{
		return (_countryid);
	}
	public String getCustomerRef(){
		
		return _customerRef;
	}
	
	public String
	getEmail()
	{
		return (_email);
	}
	public int
	getEndUserAccountID()
	{
		return (_euaid);
	}
	public int
	getID()
	{
		return (_id);
	}
	public String
	getLanguage()
	{
		return (_language);
	}
	public long
	getMobile()
	{
		return (_mobile);
	}
	public int
	getMode()
	{
		return (_mode);
	}
	public int
	getOperator()
	{
		return (_operator);
	}
	public String
	getOrderNo()
	{
		return (_orderNo);
	}
	public PriceInfo
	getPoints()
	{
		return (_points);
	}
	public PriceInfo
	getPrice()
	{
		return (_price);
	}
	public TypedMap<String, Object>
	getProperties()
	{
		return (_properties);
	}
	public PriceInfo
	getReward()
	{
		return (_reward);
	}
	public int
	getType()
	{
		return (_type);
	}
	public void
	setEndUserAccountID(int eua_id)
	{
		_euaid = eua_id;
	}
	public void
	setProperties(TypedMap<String, Object> properties)
	{
		_properties = properties;
	}
	@Override
	public String
	toString()
	{
		StringBuilder text_sb = new StringBuilder();
		
		text_sb.append("ID = " + _id + "\n");
		text_sb.append("Order No. = " + _orderNo + "\n");
		text_sb.append("Type = " + _type + "\n");
		text_sb.append("End-User Account ID = " + _euaid + "\n");
		text_sb.append("Language = " + _language + "\n");
		text_sb.append("Auto-Capture = " + _autocapture + "\n");
		text_sb.append("Mode = ").append(_mode).append("\n").toString();
		text_sb.append("Price = ( " + _price + " )\n");
		text_sb.append("Points = ( " + _points + " )\n");
		text_sb.append("Reward = ( " + _reward + " )\n");
		text_sb.append("Country ID = ").append(_countryid).append("\n").toString();
		text_sb.append("Mobile = ").append(_mobile).append("\n").toString();
		text_sb.append("Operator = " + _operator + "\n");
		text_sb.append("E-Mail = " + _email + "\n");
		text_sb.append("Callback URL = " + _callbackURL + "\n");
		text_sb.append("Accept URL = ").append(_acceptURL).toString();
		text_sb.append("Customer Ref id = " + _customerRef  );
		return (text_sb.toString());
	}
	public boolean
	useAutoCapture()
	{
		return (_autocapture);
	}
	public static mPointTxnInfo
	produceInfo(TypedMap<String, Object> response_map)throws MalformedURLException
	{
		// A missing accept-url and an empty one both give null; any other text must be a valid
		// URL, or MalformedURLException leaves this method.
		URL accept_url = (response_map.get("accept-url") == null || response_map.getString("accept-url").length() <= 0) ? null : new URL(response_map.getString("accept-url"));
		
		// The integer lookups unbox into int parameters, so @id, @type-id, @eua-id and @mode must
		// be present. The country id is read from the required amount element, not from the top
		// level. A present, non-null mobile element supplies both the number and @operator-id.
		return (new mPointTxnInfo(response_map.getInteger("@id"),
								  response_map.getString("@order-no"),
								  response_map.getInteger("@type-id"),
								  response_map.getInteger("@eua-id"),
								  response_map.getString("@language"),
								  response_map.getBoolean("@auto-capture"),
								  response_map.getInteger("@mode"),
								  PriceInfo.produceInfo((TypedMap<String, Object>)response_map.get("amount")),
								  (response_map.get("points") == null) ? null : PriceInfo.produceInfo((TypedMap<String, Object>)response_map.get("points")),
								  (response_map.get("reward") == null) ? null : PriceInfo.produceInfo((TypedMap<String, Object>)response_map.get("reward")),
								  ((TypedMap<String, Object>)response_map.get("amount")).getInteger("@country-id"),
								  (response_map.containsKey("mobile") && ((TypedMap<String, Object>)response_map.get("mobile")) != null) ? ((TypedMap<String, Object>)response_map.get("mobile")).getLong("") : -1L,
								  (response_map.containsKey("mobile") && ((TypedMap<String, Object>)response_map.get("mobile")) != null) ? ((TypedMap<String, Object>)response_map.get("mobile")).getInteger("@operator-id") : -1,
								  response_map.containsKey("email") ? response_map.getString("email") : null,
								  response_map.getString("callback-url"),
								  accept_url,
								  response_map.containsKey("customer-ref") ? response_map.getString("customer-ref") : null));
	}
	@Override
	public int
	describeContents()
	{
		return (0);
	}
	@Override
	public void
	writeToParcel(Parcel out, int in)
	{
		out.writeInt(_id);
		out.writeString(_orderNo);
		out.writeInt(_type);
		out.writeInt(_euaid);
		out.writeString(_language);
		// The flag is written boxed with writeValue, so the reader must use readValue and cast the
		// result to Boolean.
		out.writeValue(_autocapture);
		out.writeInt(_mode);
		// The flags argument is passed on to each nested PriceInfo. A null points or reward is
		// written as null and read back as null.
		out.writeParcelable(_price, in);
		out.writeParcelable(_points, in);
		out.writeParcelable(_reward, in);
		out.writeInt(_countryid);
		out.writeLong(_mobile);
		out.writeInt(_operator);
		out.writeString(_email);
		out.writeString(_callbackURL);
		// URL is Serializable, so it travels as a serialized object and is cast back on read.
		out.writeSerializable(_acceptURL);
		out.writeString(_customerRef);
	}
	/**
	 * Must read exactly the sequence that writeToParcel writes; a new field has to be added at the
	 * same position in both methods.
	 */
	public mPointTxnInfo(Parcel in)
	{
		this._id = in.readInt();
		this._orderNo = in.readString();
		this._type = in.readInt();
		this._euaid = in.readInt();
		this._language = in.readString();
		this._autocapture = (Boolean)in.readValue(Boolean.class.getClassLoader());
		this._mode = in.readInt();
		this._price = in.readParcelable(PriceInfo.class.getClassLoader());
		this._points = in.readParcelable(PriceInfo.class.getClassLoader());
		this._reward = in.readParcelable(PriceInfo.class.getClassLoader());
		this._countryid = in.readInt();
		this._mobile = in.readLong();
		this._operator = in.readInt();
		this._email = in.readString();
		this._callbackURL = in.readString();
		this._acceptURL = (URL)in.readSerializable();
		this._customerRef = in.readString();
	}
}
