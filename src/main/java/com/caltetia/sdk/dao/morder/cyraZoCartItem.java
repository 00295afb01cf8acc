/*
 * Holds one product purchase in the cart, with its quantity, optional dates and time, passenger,
 * service level, origin and destination, traveler profile, free text and rate code, plus a local
 * id, a server cart id and a lifecycle state. The shorter constructors fill in defaults and chain
 * down to the 13-argument constructor, which assigns the fields. The text and rate-code
 * constructors then set their extra field after that call. There are no setters, so an item does
 * not change after construction. toMap turns the item into a nested request map, and writeToParcel
 * and the private Parcel constructor must read and write the same field sequence.
 */
package com.caltetia.sdk.dao.morder;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.order.delegate.CartProduct;

import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class represents an item in the shopping cart.
 * Single product purchase details are modeled using this class.
 */
public class cyraZoCartItem implements Parcelable {
	// For _state
	public final static int ADDED_LOCALLY = 1; //!< Cart item got locally added to cart and is not sent to server yet.
	public final static int SENT_TO_SERVER = 2; //!< Cart item is sent to server but not successfully verified.
	public final static int REJECTED_BY_SERVER = 9; //!< Cart item is rejected by server side check and will not be sent to server anymore.
	public final static int ADDED_BY_SERVER = 10; //!< Cart item is verified and added to server.

	private int _cartid;
	private CartProduct _product;
	private cyraZoServiceLevelInfo _servicelevel;
	private int _quantity;
	private Date _startdate;
	private Date _enddate;
	private Time _time;
	private cyraZoPassengerInfo _passenger;
	private cyraZoLocationInfo _origin;
	private cyraZoLocationInfo _destination;
	private int _state; //!< 1...ADDED_LOCALLY, 2...SENT_TO_SERVER, 9..REJECTED_BY_SERVER, 10..ADDED_BY_SERVER
	private cyraZoTravelerInfo _traveler;
	private String _text;
	private int _id;
	private String _ratecode;

	public cyraZoCartItem(int id, CartProduct product, int quantity) {
		// Every date, time, passenger, service level and location is null, so toMap only emits
		// product id, ref-id, quantity and any product-derived attributes.
		this(id, product, quantity, null, null, null, null, null);
	}

	public cyraZoCartItem(int id, CartProduct product, int quantity, Date date) {
		// The (Time) cast picks the five-argument constructor; without it the null would be
		// ambiguous with the other overloads.
		this(id, product, quantity, date, (Time)null);
	}

	public cyraZoCartItem(int id, CartProduct product, int quantity, Date date, Time time) {
		this(id, product, quantity, date, time, (cyraZoLocationInfo)null);
	}

	public cyraZoCartItem(int id, CartProduct product, int quantity, Date date, Time time, cyraZoLocationInfo location) {
		this(id, product, quantity, date, time, null, null, location);
	}

	public cyraZoCartItem(int id, CartProduct product, int quantity, cyraZoPassengerInfo passenger) {
		this(id, product, quantity, passenger, (cyraZoLocationInfo)null);
	}

	public cyraZoCartItem(int id, CartProduct product, int quantity, cyraZoPassengerInfo passenger, cyraZoLocationInfo location) {
		// The date is today's instant, which toMap sends as a single "date" because no end date is
		// set.
		this(id, product, quantity, new Date(System.currentTimeMillis()), null, passenger, null, location);
		// The calendar uses UTC to match the "+00:00" suffix that toMap appends when it formats
		// the time.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
		cal.setTimeInMillis(System.currentTimeMillis());
		// Calendar is lenient by default, so an overflowing minute rolls into the next hour: at
		// 10:55 the minute becomes 63, which resolves to 11:03.
		cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 10 - 2); // 8 minutes from now
		// The Time keeps the full millisecond instant, date part included, although toMap formats
		// only HH:mm:ss.
		_time = new Time(cal.getTimeInMillis());
	}

	public cyraZoCartItem(int id, CartProduct product,  int quantity, Date date, cyraZoPassengerInfo passenger, cyraZoServiceLevelInfo servicelevel, cyraZoLocationInfo location) {
		this(id, product, quantity, date, null, passenger, servicelevel, location);
	}

	public cyraZoCartItem(int id, CartProduct product, int quantity, Date date, Time time, cyraZoPassengerInfo passenger, cyraZoServiceLevelInfo servicelevel, cyraZoLocationInfo location) {
		// New items start with cart id -1 and state ADDED_LOCALLY because the server has not seen
		// them yet.
		this(id, -1, ADDED_LOCALLY, product, quantity, date, time, passenger, servicelevel, location);
	}

	public cyraZoCartItem(int id, int cartid, int state, CartProduct product, int quantity, Date date, Time time, cyraZoPassengerInfo passenger, cyraZoServiceLevelInfo servicelevel, cyraZoLocationInfo location) {
		// The single location becomes the origin; end date, destination and traveler stay null, so
		// toMap emits "location-id" and "date" rather than origin/destination and start/end.
		this(id, cartid, state, product, quantity, date, null, time, passenger, servicelevel, location, null, null);
	}

	public cyraZoCartItem(int id, int cartid, int state, CartProduct product, int quantity, Date startDate, Date endDate, Time time, cyraZoPassengerInfo passenger, cyraZoServiceLevelInfo servicelevel, cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTravelerInfo traveler) {
		_id = id;
		_cartid = cartid;
		_product = product;
		_quantity = quantity;
		_startdate = startDate;
		_enddate = endDate;
		_time = time;
		_passenger = passenger;
		_servicelevel = servicelevel;
		_origin = origin;
		_destination = destination;
		_state = state;
		// _text and _ratecode are not assigned here and stay null unless one of the two longer
		// constructors sets them.
		_traveler = traveler;
	}

	public cyraZoCartItem(int id, int cartid, int state, CartProduct product, int quantity, Date startDate, Date endDate, Time time, cyraZoPassengerInfo passenger, cyraZoServiceLevelInfo servicelevel, cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTravelerInfo traveler, String text) {
		this(id, cartid, state, product, quantity, startDate, endDate, time, passenger, servicelevel, origin, destination, traveler);
		_text = text;
	}

	public cyraZoCartItem(int id, int cartid, int state, CartProduct product, int quantity, Date startDate, Date endDate, Time time, cyraZoPassengerInfo passenger, cyraZoServiceLevelInfo servicelevel, cyraZoLocationInfo origin, cyraZoLocationInfo destination, cyraZoTravelerInfo traveler, String text, String rateCode) {
		this(id, cartid, state, product, quantity, startDate, endDate, time, passenger, servicelevel, origin, destination, traveler, text);
		_ratecode = rateCode;
	}

	public int getID() {
		return _id;
	}

	public int getCartID() {
		return _cartid;
	}

	/**
	 * Same value as getStartDate, for items that carry a single date.
	 */
	public Date getDate() {
		return _startdate;
	}

	public Date getStartDate() {
		return _startdate;
	}

	public Date getEndDate() {
		return _enddate;
	}

	public Time getTime() {
		return _time;
	}

	public CartProduct getProduct() {
		return _product;
	}

	public int getQuantity() {
		return _quantity;
	}

	/**
	 * Returns the origin, which doubles as the single location when no destination is set.
	 */
	public cyraZoLocationInfo getLocation() {
		return _origin;
	}


	public cyraZoPassengerInfo getPassenger() {
		return _passenger;
	}

	public cyraZoServiceLevelInfo getServiceLevel() {
		return _servicelevel;
	}

	public int getState() {
		return _state;
	}

	public cyraZoTravelerInfo getTraveler() {
		return _traveler;
	}

	public String getText() {
		return _text;
	}

	public String getRateCode() {
		return _ratecode;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBuffer(AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, sb, ", cart-id = "), _cartid, sb, ", rate-code = "), _ratecode, sb, ", product = ( ").append(_product).append(" )").toString());
		sb.append(", quantity = " + _quantity);
		// The output shows a start/end pair only when both dates are set; otherwise it prints a
		// single date, which may be null.
		if (_startdate != null && _enddate != null) {
			sb.append(AppHelpers.newBuilder(", start-date = ").append(_startdate).toString());
			sb.append(", end-date = " + _enddate);
		} else {
			sb.append(AppHelpers.newBuilder(", date = ").append(_startdate).toString());
		}
		sb.append(AppHelpers.newBuilder(", time = ").append(_time).toString());
		sb.append(", passenger = ( " + _passenger + " )");
		sb.append(", service-level = ( " + _servicelevel + " )");

		// An origin without a destination, or with no locations at all, prints as "location".
		if(_origin != null && _destination != null) {
			sb.append(AppHelpers.newBuilder(", origin = ( ").append(_origin).append(" )").toString());
			sb.append(", destination = ( " + _destination + " )");	
		} else {
			sb.append(AppHelpers.newBuilder(", location = ( ").append(_origin).append(" )").toString());
		}

		sb.append(AppHelpers.appendToBuffer(AppHelpers.newBuilder(", state = "), _state, sb, ", traveler = (").append(_traveler).append(")").toString());
		// Text is appended only when present, so items without text keep the shorter form.
		if (_text != null) {
			sb.append(AppHelpers.newBuilder(", text = (").append(_text).toString());
		}
		return sb.toString();
	}

	/**
	 * Returns the map representing this value.
	 *
	 * @return The map.
	 */
	public TypedMap<String, Object> toMap() {
		// All data sits under one top-level "product" entry; keys with "@" are kept apart from
		// plain entries such as amount, quantity or the ids. getProduct() must be non-null or the
		// first line throws. With both dates set they go out as "start-date"/"end-date" formatted
		// to milliseconds plus "+00:00"; with only a start date a single "date" is sent. A time
		// goes out as "HH:mm:ss+00:00", and quantity is always set.
		TypedMap<String, Object> map = new TypedMap<String, Object>();

		// Setting product id
		((TypedMap) AppHelpers.putNewAndGetSecond(map, "product", "product")).put("@id", getProduct().getID());

		// Setting custom xml tag
		if (getProduct().getTag() != null)
			((TypedMap) map.get("product")).put("@tag", getProduct().getTag());
		// Setting trip count
		if (getProduct().getTripCount() != -1)
			((TypedMap) map.get("product")).put("@trip-count", getProduct().getTripCount());
		// Setting reference id
		((TypedMap) map.get("product")).put("@ref-id", getID());
		// Setting cart id
		if (getCartID() != -1)
			((TypedMap) map.get("product")).put("@cart-id", _cartid);
		//Setting rate code
		if (_ratecode != null && !_ratecode.isEmpty())
			((TypedMap) map.get("product")).put("@rate-code", _ratecode);
		// Setting price
		if (getProduct().getPrice() != null)
			((TypedMap) map.get("product")).put("amount", (TypedMap<String, Object>) getProduct().getPrice().toMap().get("amount"));
		// Setting traveler profile
		if (_traveler != null) {
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) map.get("product"), "profile", map, "product")).get("profile")).put("@id", _traveler.getID());
			// The "profile" sub-map was created just above, so the name number and seat entries
			// are added to that same nested map.
			if (_traveler.getNameNumber() != null) {
				((TypedMap) ((TypedMap) map.get("product")).get("profile")).put("@name-number", _traveler.getNameNumber());
			}
			// The seat map's entries are merged straight into the profile rather than nested under
			// their own key.
			if (_traveler.getSeat() != null) {
				((TypedMap) ((TypedMap) map.get("product")).get("profile")).putAll(_traveler.getSeat().toMap());
			}
		}
		// Setting location, origin, destination
		if (_origin != null && _destination != null) {
			((TypedMap) map.get("product")).put("origin-id", _origin.getID());
			((TypedMap) map.get("product")).put("destination-id", _destination.getID());
		} else if (_origin != null) {
			((TypedMap) map.get("product")).put("location-id", _origin.getID());
		}
		// Setting service level
		if (_servicelevel != null) {
			((TypedMap) map.get("product")).put("service-level-id", _servicelevel.getID());
		}
		// Setting passenger
		if (_passenger != null) {
			((TypedMap) map.get("product")).put("passenger-id", _passenger.getID());
		}
		// Setting date
		if (_startdate != null && _enddate != null) {
			((TypedMap) map.get("product")).put("start-date", Helpers.formatDate(_startdate, "yyyy-MM-dd HH:mm:ss.SSS") + "+00:00");
			((TypedMap) map.get("product")).put("end-date", Helpers.formatDate(_enddate, "yyyy-MM-dd HH:mm:ss.SSS") + "+00:00");
		} else if (_startdate != null)  {
			((TypedMap) map.get("product")).put("date", Helpers.formatSqlDate(_startdate, true));
		}
		// Setting time
		if (_time != null)
			((TypedMap) map.get("product")).put("time", Helpers.formatDate(new Date(_time.getTime()), "HH:mm:ss") + "+00:00");
		// Setting quantity
		((TypedMap) map.get("product")).put("quantity", _quantity);
		// Text is sent only when set, so a null text adds no key at all.
		if (_text != null) {
			((TypedMap) map.get("product")).put("text", _text);
		}
		// The returned map holds the single "product" entry and nothing at the top level besides
		// it.
		return map;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Combines the same fields that equals compares, each multiplied by 31; a field added to
		// equals must also be added here so equal items keep equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + _cartid;
		result = prime * result + ((_destination == null) ? 0 : _destination.hashCode());
		result = prime * result + ((_enddate == null) ? 0 : _enddate.hashCode());
		result = prime * result + _id;
		result = prime * result + ((_origin == null) ? 0 : _origin.hashCode());
		result = prime * result + ((_passenger == null) ? 0 : _passenger.hashCode());
		result = prime * result + ((_product == null) ? 0 : _product.hashCode());
		result = prime * result + _quantity;
		result = prime * result + ((_servicelevel == null) ? 0 : _servicelevel.hashCode());
		result = prime * result + ((_startdate == null) ? 0 : _startdate.hashCode());
		// Two items that differ only in state hash differently, so an item and its
		// server-confirmed copy are distinct keys.
		result = prime * result + _state;
		result = prime * result + ((_time == null) ? 0 : _time.hashCode());
		result = prime * result + ((_traveler == null) ? 0 : _traveler.hashCode());
		result = prime * result + ((_text == null) ? 0 : _text.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof rather than a class check, so a subclass instance can compare equal to a base
		// instance with the same fields.
		if (!(obj instanceof cyraZoCartItem))
			return false;
		cyraZoCartItem other = (cyraZoCartItem) obj;
		// The primitive fields are compared inline, and each nullable field is equal only if both
		// sides are null or equals holds.
		if (_cartid != other._cartid)
			return false;
		if (_destination == null) {
			if (other._destination != null)
				return false;
		} else if (!_destination.equals(other._destination))
			return false;
		if (_enddate == null) {
			if (other._enddate != null)
				return false;
		} else if (!_enddate.equals(other._enddate))
			return false;
		if (_id != other._id)
			return false;
		if (_origin == null) {
			if (other._origin != null)
				return false;
		} else if (!_origin.equals(other._origin))
			return false;
		if (_passenger == null) {
			if (other._passenger != null)
				return false;
		} else if (!_passenger.equals(other._passenger))
			return false;
		if (_product == null) {
			if (other._product != null)
				return false;
		} else if (!_product.equals(other._product))
			return false;
		if (_quantity != other._quantity)
			return false;
		if (_servicelevel == null) {
			if (other._servicelevel != null)
				return false;
		} else if (!_servicelevel.equals(other._servicelevel))
			return false;
		if (_startdate == null) {
			if (other._startdate != null)
				return false;
		} else if (!_startdate.equals(other._startdate))
			return false;
		if (_state != other._state)
			return false;
		if (_time == null) {
			if (other._time != null)
				return false;
		} else if (!_time.equals(other._time))
			return false;
		if (_traveler == null) {
			if (other._traveler != null)
				return false;
		} else if (!_traveler.equals(other._traveler))
			return false;
		if (_text == null) {
			if (other._text != null)
				return false;
		} else if (!_text.equals(other._text))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write sequence here is the contract with the Parcel constructor; reordering, adding
		// or dropping a field on one side only shifts every later read.
		parcel.writeInt(_id);
		parcel.writeInt(_cartid);
		// writeParcelable records the concrete class name, so a product of any Parcelable type can
		// be read back.
		parcel.writeParcelable(_product, flags);
		parcel.writeInt(_quantity);
		// Each nullable date writes a 1 or 0 presence flag first, and the long only when present,
		// since a Date cannot be written as a null primitive.
		if (_startdate != null) {
			parcel.writeInt(1);
			parcel.writeLong(_startdate.getTime());
		} else {
			parcel.writeInt(0);
		}
		if (_enddate != null) {
			parcel.writeInt(1);
			parcel.writeLong(_enddate.getTime());
		} else {
			parcel.writeInt(0);
		}
		if (_time != null) {
			parcel.writeInt(1);
			parcel.writeLong(_time.getTime());
		} else {
			parcel.writeInt(0);
		}
		// The nullable Parcelable fields need no flag because writeParcelable writes a null marker
		// for them itself.
		parcel.writeParcelable(_passenger, flags);
		parcel.writeParcelable(_servicelevel, flags);
		parcel.writeParcelable(_origin, flags);
		parcel.writeParcelable(_destination, flags);
		parcel.writeInt(_state);
		parcel.writeParcelable(_traveler, flags);
		// writeString accepts null, and readString returns null for it, so text and rate code need
		// no presence flag.
		parcel.writeString(_text);
		parcel.writeString(_ratecode);
	}

	/**
	 * Creates new instance of this parcelable class.
	 */
	public static final Parcelable.Creator<cyraZoCartItem> CREATOR =
		    new Parcelable.Creator<cyraZoCartItem>() {
		        // Android uses this creator to rebuild items from a Parcel, for example when
		        // passing them through an Intent or Bundle.
		        @Override
		        public cyraZoCartItem createFromParcel(Parcel in) {
		            return new cyraZoCartItem(in);
		        }

		        @Override
		        public cyraZoCartItem[] newArray(int size) {
		            // Returns an array of nulls of the requested size, as Parcel expects for typed
		            // array reads.
		            return new cyraZoCartItem[size];
		        }
		    };

    /**
     * Internal constructor for parcelable creation.
     *
     * @param parcel Parcel to read the values from.
     */
	private cyraZoCartItem(Parcel parcel) {
		_id = parcel.readInt();
		_cartid = parcel.readInt();
		// The product is loaded with the class loader of cyraZoProductInfo, so the concrete
		// product class has to be reachable from that loader.
		_product = parcel.readParcelable(cyraZoProductInfo.class.getClassLoader());
		_quantity = parcel.readInt();
		// The flag is read before the long; reading the long unconditionally would consume the
		// next field's bytes whenever the date was null.
		if (parcel.readInt() == 1) {
			_startdate = new Date(parcel.readLong());
		} else {
			_startdate = null;
		}
		if (parcel.readInt() == 1) {
			_enddate = new Date(parcel.readLong());
		} else {
			_enddate = null;
		}
		if (parcel.readInt() == 1) {
			_time = new Time(parcel.readLong());
		} else {
			_time = null;
		}
		_passenger = parcel.readParcelable(cyraZoPassengerInfo.class.getClassLoader());
		_servicelevel = parcel.readParcelable(cyraZoServiceLevelInfo.class.getClassLoader());
		_origin = parcel.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		_destination = parcel.readParcelable(cyraZoLocationInfo.class.getClassLoader());
		// State is read back as written, so a REJECTED_BY_SERVER or ADDED_BY_SERVER item keeps
		// that state across parceling.
		_state = parcel.readInt();
		_traveler = parcel.readParcelable(cyraZoTravelerInfo.class.getClassLoader());
		_text = parcel.readString();
		// The rate code is the last value written and must stay the last read.
		_ratecode = parcel.readString();
	}

}
