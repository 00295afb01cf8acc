/*
 * Holds one airline ticket's booking, flight, traveler, seat and boarding fields and moves them
 * between three forms: a parsed TypedMap read by produceInfo (with terminalsLookup building the
 * terminal list), an Android Parcel (written by writeToParcel and read back by the private Parcel
 * constructor through CREATOR), and a nested TypedMap rooted at a "ticket" entry built by toMap.
 * Nested parts such as transportation, traveler, seat and each terminal are parsed and serialized
 * by their own classes. The class has no setters, so fields are fixed by the constructors. The
 * Parcel writer and reader must keep the same field order, and equals and hashCode cover the same
 * subset of fields.
 */
package com.caltetia.sdk.dao.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mplanner.cyraZoTerminalInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTransportationInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Value object for a ticket; every field is private and read only through getters, and the
 * constructor stores arrays and nested objects as given, so they stay shared with whoever passed
 * them in.
 */
@SuppressWarnings("unused")
public class cyraZoAirlineTicketInfo {

	private String _id;
	private String _ordernumber;
	private String _orderid;
	private String _bookingClass;
	private String _cabin;
	/**
	 * Origin and destination stay at -1 when produceInfo finds no key, and toMap writes them only
	 * when above zero.
	 */
	private int _origin;
	private int _destination;
	/**
	 * The three times may be null; the Parcel form writes a presence flag before each one so that
	 * null survives a round trip.
	 */
	private Timestamp _departure;
	private Timestamp _boardingTime;
	private Timestamp _arrival;
	private cyraZoTransportationInfo _transportation;
	/**
	 * Service level is -1 when the source map lacks it and is written by toMap only when above
	 * zero.
	 */
	private int _servicelevel;
	private String _group;
	/**
	 * Null when produceInfo sees no terminals key or a String value, but a Parcel round trip turns
	 * null into a zero-length array because writeToParcel sends a count of 0.
	 */
	private cyraZoTerminalInfo[] _terminals;
	private String _gatenumber;
	private String _sequence;
	private String _loyaltynumber;
	private cyraZoTravelerInfo _traveler;
	private cyraZoSeatDetailInfo _seat;
	private String _checkinNumber;
	private String _bagCount;
	
	/**
	 * Bar code and boarding pass appear in toString, the Parcel and toMap, but equals and hashCode
	 * ignore them.
	 */
	private String _barCode;
	private String _boardingPass;

	/**
	 * Rebuilds tickets by calling the private Parcel constructor, which must read fields in
	 * exactly the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<cyraZoAirlineTicketInfo> CREATOR = new Parcelable.Creator<cyraZoAirlineTicketInfo>() {

		// The method to be used to create array of your Parcelable objects
		@Override
		public cyraZoAirlineTicketInfo[] newArray(int x) {
			return new cyraZoAirlineTicketInfo[x];
		}

		// The method used to create instances of your Parcelable object
		@Override
		public cyraZoAirlineTicketInfo createFromParcel(Parcel source) {
			return new cyraZoAirlineTicketInfo(source);
		}
	};
	
	
	// production ------------------------------------------------------------------
	/* Produces a ticket from its parsed map
     */ 
    public static cyraZoAirlineTicketInfo produceInfo(TypedMap<String, Object> dataset){
    	// Every local starts at null, or -1 for the ints, so a key missing from the dataset leaves
    	// that field unset in the built ticket instead of failing.
    	String lID = null;
    	String lOrderNumber = null;
    	String lOrderId = null;
    	String lBookingClass = null;
    	String lCabin = null;
    	int lOrigin = -1;
    	int lDestination = -1;
    	Timestamp lDeparture = null;
    	Timestamp lBoardingTime = null;
    	Timestamp lArrival = null;
    	cyraZoTransportationInfo lTransportation = null;
    	int lServiceLevel = -1;
    	String lGroup = null;
    	cyraZoTerminalInfo[] lTerminals = null;
    	String lGates = null;
    	String lSeqNum = null;
    	String lLoayltyNum = null;
    	cyraZoTravelerInfo lTraveler = null;
    	cyraZoSeatDetailInfo lSeat = null;
    	String lCheckinNumber = null;
    	String lBagCount = null;
    	
    	String lBarCode = null;
    	String lBoardingPass = null;
    	    	
    	
    	// Keys with a leading @ carry attribute values and plain keys carry child values; each
    	// getter is reached only after containsKey confirms the key.
    	if (dataset.containsKey("@id"))
    		lID = dataset.getString("@id");
    	
    	if (dataset.containsKey("@order-no"))
    		lOrderNumber = dataset.getString("@order-no");

    	if (dataset.containsKey("@order-id"))
    		lOrderId = dataset.getString("@order-id");
    	

       	if (dataset.containsKey("@booking-class"))
    		lBookingClass = dataset.getString("@booking-class");
       	
       	if (dataset.containsKey("@cabin"))
    		lCabin = dataset.getString("@cabin");
       	
       	// For a dataset without "origin", lOrigin stays -1, and toMap later drops it because it
       	// writes only values above zero.
       	if (dataset.containsKey("origin"))
    		lOrigin = dataset.getInteger("origin");
       	
       	if (dataset.containsKey("destination"))
    		lDestination = dataset.getInteger("destination");
       	
       	// Each time string goes through Helpers.parseTimestampSafe on its own, so the three times
       	// are parsed independently.
       	if (dataset.containsKey("departure-time"))
    		lDeparture = Helpers.parseTimestampSafe(dataset.getString("departure-time"));
       	
       	if (dataset.containsKey("arrival-time"))
    		lArrival = Helpers.parseTimestampSafe(dataset.getString("arrival-time"));
       
       	if (dataset.containsKey("boarding-time"))
    		lBoardingTime = Helpers.parseTimestampSafe(dataset.getString("boarding-time"));
       	
       	// Nested values are cast to TypedMap and handed to the owning class's produceInfo; the
       	// cast expects a map under the key.
       	if (dataset.containsKey("transportation"))
       		lTransportation = cyraZoTransportationInfo.produceInfo((TypedMap<String, Object>) dataset.get("transportation"));
       	
       	if (dataset.containsKey("service-level"))
    		lServiceLevel = dataset.getInteger("service-level");
       	
       	if (dataset.containsKey("group-number"))
    		lGroup = dataset.getString("group-number");

       	// Terminals are parsed only when the value is not a String, so a plain text entry leaves
       	// lTerminals null instead of reaching the TypedMap cast in terminalsLookup.
       	if (dataset.containsKey("terminals") && !(dataset.get("terminals") instanceof String))
       		lTerminals = terminalsLookup(dataset);
       	
       	if (dataset.containsKey("gate-number"))
    		lGates = dataset.getString("gate-number");


       	if (dataset.containsKey("sequence-number"))
    		lSeqNum = dataset.getString("sequence-number");

       	if (dataset.containsKey("loyalty-number"))
    		lLoayltyNum = dataset.getString("loyalty-number");
       	
    	if (dataset.containsKey("profile"))
    		lTraveler = cyraZoTravelerInfo.produceInfo((TypedMap<String, Object>) dataset.get("profile"));
    	
    	if (dataset.containsKey("seat"))
    		lSeat = cyraZoSeatDetailInfo.produceInfo((TypedMap<String, Object>) dataset.get("seat"));

    	if (dataset.containsKey("checkin-number"))
    		lCheckinNumber = dataset.getString("checkin-number");
    	
    	if (dataset.containsKey("bag-count"))
    		lBagCount = dataset.getString("bag-count");
    	
    	if (dataset.containsKey("bar-code"))
    		lBarCode = dataset.getString("bar-code");

    	// The boarding pass comes as a child map and its text is read from that map's empty-string
    	// key; toMap writes it back the same way under boarding-pass.
    	if (dataset.containsKey("boarding-pass"))
    		lBoardingPass = ((TypedMap<String, Object>) dataset.get("boarding-pass")).getString("");
    	
		// Arguments follow the constructor's parameter order, with lBoardingTime before lArrival;
		// since many neighbours share a type, swapping two here would still compile but put data
		// in the wrong fields.
		return new cyraZoAirlineTicketInfo(lID,lOrderNumber,lOrderId,lBookingClass,lCabin,lOrigin,lDestination,	lDeparture,lBoardingTime,lArrival,
				lTransportation,lServiceLevel,lGroup,lTerminals,lGates,	lSeqNum,lLoayltyNum,
				lTraveler,lSeat,lCheckinNumber,lBagCount,lBarCode,lBoardingPass
		);
    }
 
    // Builds Array of cyraZoTerminalInfo Objects
	private static cyraZoTerminalInfo[] terminalsLookup(TypedMap<String, Object> dataset){
		// The node list starts empty, so a null terminals value or a missing terminal entry yields
		// a zero-length array, never null.
		ArrayList<cyraZoTerminalInfo> lTerminals = new ArrayList<cyraZoTerminalInfo>();
		List<TypedMap<String, Object>> lTerminalNodes = new ArrayList<TypedMap<String, Object>>();
		
		// The terminals value is cast to a raw TypedMap, which is why produceInfo screens out
		// String values before calling here.
		if (dataset.get("terminals") != null && ((TypedMap) dataset.get("terminals")).get("terminal") != null){
			 
			// The terminal entry goes to Helpers.toJsonObjectList, and each map in the returned
			// list becomes one terminal; two nodes give a two-element array in list order.
			lTerminalNodes =    Helpers.toJsonObjectList(((TypedMap) dataset.get("terminals")).get("terminal"));

		}
	
	    for (TypedMap<String, Object> lTerminals2 : lTerminalNodes) {
	
	    	lTerminals.add(cyraZoTerminalInfo.produceInfo(lTerminals2));
		}
		// Sizing the target array to the list size lets toArray fill it directly.
		return lTerminals.toArray(new cyraZoTerminalInfo[lTerminals.size()]);
	}

	
	// getters / setters ----------------------------------------------------------
	
	public String getId() {
		return _id;
	}

	public String getOrdernumber() {
		return _ordernumber;
	}

	public String getOrderid() {
		return _orderid;
	}

	public String getBookingClass() {
		return _bookingClass;
	}
	
	public String getCabin() {
		return _cabin;
	}
	
	public int getOrigin() {
		return _origin;
	}
	
	public int getDestination() {
		return _destination;
	}
	
	public Timestamp getDeparture() {
		return _departure;
	}
	
	public Timestamp getBoardingTime() {
		return _boardingTime;
	}
	
	public Timestamp getArrival() {
		return _arrival;
	}
	
	public cyraZoTransportationInfo getTransportation() {
		return _transportation;
	}
	
	public int getServicelevel() {
		return _servicelevel;
	}
	
	public String getGroup() {
		return _group;
	}
	
	/**
	 * Returns the stored array itself, so changes made by the caller show up in this ticket.
	 */
	public cyraZoTerminalInfo[] getTerminals() {
		return _terminals;
	}
	
	public String getGatenumber() {
		return _gatenumber;
	}
	
	public String getSequence() {
		return _sequence;
	}
	
	public String getLoyaltynumber() {
		return _loyaltynumber;
	}
	
	public cyraZoTravelerInfo getTraveler() {
		return _traveler;
	}
	
	public cyraZoSeatDetailInfo getSeat() {
		return _seat;
	}
	
	public String getCheckinNumber() {
		return _checkinNumber;
	}
	
	public String getBagCount() {
		return _bagCount;
	}
	
	public String getBarCode() {
		return _barCode;
	}

	public String getBoardingPass() {
		return _boardingPass;
	}
	
	// _init_ methods ----------------------------------------------------------
	
	// Without id
	public cyraZoAirlineTicketInfo(String pOrdernumber, String pOrderid, String pBookingClass, String pCabin,
			int pOrigin, int pDestination, Timestamp pDeparture, Timestamp pBoardingTime, Timestamp pArrival,
			cyraZoTransportationInfo pTransportation, int pServicelevel, String pGroup,
			cyraZoTerminalInfo[] pTerminals, String pGatenumber, String pSequence, String pLoyaltynumber,
			cyraZoTravelerInfo pTraveler, cyraZoSeatDetailInfo pSeat, String pCheckinNumber, String pBagCount, String pBarCode  ,String pBoardingPass){

		// Delegates with a null id, so toMap leaves out @id for tickets built this way.
		this(null,pOrdernumber,pOrderid,pBookingClass,pCabin,pOrigin,pDestination,pDeparture,pBoardingTime,pArrival,pTransportation
				,pServicelevel,pGroup,pTerminals,pGatenumber,pSequence,pLoyaltynumber,pTraveler,pSeat,pCheckinNumber,pBagCount    , pBarCode ,pBoardingPass);
	}

	public cyraZoAirlineTicketInfo(String pId,String pOrdernumber, String pOrderid, String pBookingClass, String pCabin,
	int pOrigin, int pDestination, Timestamp pDeparture, Timestamp pBoardingTime, Timestamp pArrival,
	cyraZoTransportationInfo pTransportation, int pServicelevel, String pGroup,
	cyraZoTerminalInfo[] pTerminals, String pGatenumber, String pSequence, String pLoyaltynumber,
	cyraZoTravelerInfo pTraveler, cyraZoSeatDetailInfo pSeat, String pCheckinNumber, String pBagCount, String pBarCode  ,String pBoardingPass){
		
		this._id = pId;
		this._ordernumber = pOrdernumber;
		this._orderid = pOrderid;
		
		this._bookingClass = pBookingClass;
		this._cabin = pCabin;
		this._origin = pOrigin;
		this._destination = pDestination;
		
		this._boardingTime = pBoardingTime;
		this._departure = pDeparture;
		this._arrival = pArrival;
		
		this._transportation = pTransportation;
		this._servicelevel = pServicelevel;
		this._group = pGroup;
		this._terminals = pTerminals;
		
		this._gatenumber = pGatenumber;
		this._sequence = pSequence;
		this._loyaltynumber = pLoyaltynumber;
		
		this._traveler = pTraveler;
		this._seat = pSeat;
		this._checkinNumber = pCheckinNumber;
		this._bagCount = pBagCount;
		
		this._barCode = pBarCode;
		this._boardingPass = pBoardingPass;
	}

	
	// _init_ parcelable -----------------------------------------------------
	
	private cyraZoAirlineTicketInfo(Parcel in){
		// Reads fields in the same order writeToParcel writes them; a field added to one must be
		// added at the same position in the other, or every later read shifts.
		this._id = in.readString();
		this._ordernumber = in.readString();
		this._orderid = in.readString();
		this._bookingClass = in.readString();
		this._cabin = in.readString();
		this._origin = in.readInt();
		this._destination = in.readInt();
	
		// Each time is preceded by a flag: 0 means null and no long follows, otherwise the next
		// long is the millisecond value, so a flag of 1 followed by 1000 gives a Timestamp one
		// second after the epoch.
		this._departure = in.readInt() == 0 ? null : new Timestamp(in.readLong());
		this._boardingTime = in.readInt() == 0 ? null : new Timestamp(in.readLong());
		this._arrival = in.readInt() == 0 ? null : new Timestamp(in.readLong());
		// Nested parts are read with their own class's loader so the Parcel can create them.
		this._transportation = in.readParcelable(cyraZoTransportationInfo.class.getClassLoader());
		this._servicelevel = in.readInt();
		this._group = in.readString();
		
		// The count written by writeToParcel sizes the array; a count of 0 gives an empty array,
		// not null.
		_terminals = new cyraZoTerminalInfo[in.readInt()];
		
		for (int i = 0; i < _terminals.length; i++) {
			_terminals[i] = ( cyraZoTerminalInfo) in.readParcelable((cyraZoTerminalInfo.class.getClassLoader()));
		
		}
		
		this._gatenumber = in.readString();
		this._sequence = in.readString();
		this._loyaltynumber = in.readString();
		this._traveler = in.readParcelable(cyraZoTravelerInfo.class.getClassLoader());
		this._seat = in.readParcelable(cyraZoSeatDetailInfo.class.getClassLoader());
		this._checkinNumber = in.readString();
		this._bagCount = in.readString();
		this._barCode = in.readString();
		this._boardingPass = in.readString();
	}

	/**
	 * Reports no special contents flags for this object.
	 */
	public int describeContents() {
		return 0;
	}

	//writeToParcel
		public void writeToParcel(Parcel out, int i) {
			// Writes every field in the order the Parcel constructor reads them.
			out.writeString(_id);
			out.writeString(_ordernumber);
			out.writeString(_orderid);
			out.writeString(_bookingClass);
			out.writeString(_cabin);
			out.writeInt(_origin);
			out.writeInt(_destination);
		
			// Writes 0 for a null time, or 1 followed by its milliseconds, so the reader knows
			// whether a long follows.
			if (_departure==null)
				out.writeInt(0);
			else{
				out.writeInt(1);
				out.writeLong(_departure.getTime());
			}
			
			if (_boardingTime==null)
				out.writeInt(0);
			else{	
				out.writeInt(1);
				out.writeLong(_boardingTime.getTime());
			}
			
			if (_arrival==null)
				out.writeInt(0);
			else{	
				out.writeInt(1);
				out.writeLong(_arrival.getTime());
			}

			// Nested parts use writeParcelable with the same flags this method received.
			out.writeParcelable(_transportation, i);
			out.writeInt(_servicelevel);
			out.writeString(_group);

			// Writes the terminal count first, 0 when the array is null, then each terminal; the
			// reader uses that count to size its array.
			out.writeInt(_terminals == null ? 0 : _terminals.length);
			if (_terminals != null)
			for (cyraZoTerminalInfo lTerminal : _terminals) {
				out.writeParcelable(lTerminal,i);
			}
			
			out.writeString(_gatenumber);
			out.writeString(_sequence);
			out.writeString(_loyaltynumber);
			out.writeParcelable(_traveler, i);
			out.writeParcelable(_seat, i);
			out.writeString(_checkinNumber);
			out.writeString(_bagCount);
			out.writeString(_barCode);
			out.writeString(_boardingPass);
		}
		
// toString, hashCode, equals ------------------------------------------------
		
	@Override
	public String toString(){
		// Builds a readable summary that shows each terminal through its own toString; id, order
		// id, transportation, service level and group are not included.
		StringBuffer sb = new  StringBuffer();
		sb.append(", ordernumber = (")
			.append(_ordernumber)
			.append( ", bookingClass = " )
			.append( _bookingClass)
			.append( ", cabin = ")
			.append(_cabin)
			.append(", origin = ")
			.append(_origin)
			.append(", destination = ")
			.append(_destination)
			.append(", departure = ").append(_departure);
		
		sb.append(", boardingTime = ").append( _boardingTime);
		sb.append(", arrival = ").append( _arrival);
		
		sb.append(", terminals = [");
		if (_terminals != null) {
			for (cyraZoTerminalInfo lTerminal : _terminals) {
				sb.append("( ").append(lTerminal).append(") ");
			}
		}
				
		sb.append( " gatenumber = ")
			.append( _gatenumber )
			.append(")" )
			.append( " sequence = " )
			.append(_sequence)
			.append(")")
			.append(" loyaltynumber = ")
			.append(_loyaltynumber)
			.append(")")
			.append(" traveler = ")
			.append(_traveler)
			.append(")");
		
		sb.append(" seat = ").append(_seat).append( ")");
		
		sb.append( " checkinNumber = " )
			.append(_checkinNumber )
			.append( ")")
			.append( " bagCount = " )
			.append(_bagCount )
			.append( ")")
			.append(" barCode = ").append(_barCode).append(")")
			.append(" boardingPass = ").append(_boardingPass).append(")");			

			
		return sb.toString();
				
	}

	@Override
	public int hashCode() {
		// Folds in the same sixteen fields that equals compares, each step being 31 times the
		// running result plus the field's hash, with 0 for null; with a null order number the
		// first step gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_ordernumber == null) ? 0 : _ordernumber.hashCode());
		result = prime * result
				+ ((_bookingClass == null) ? 0 : _bookingClass.hashCode());
		result = prime * result
				+ ((_cabin == null) ? 0 : _cabin.hashCode());
		// Ints are added directly, so the -1 left for a missing origin or destination still
		// changes the hash.
		result = prime * result + _origin;
		result = prime * result + _destination;
		result = prime * result
				+ ((_departure == null) ? 0 : _departure.hashCode());
		result = prime * result
		+ ((_boardingTime == null) ? 0 : _boardingTime.hashCode());
		result = prime * result
		+ ((_arrival == null) ? 0 : _arrival.hashCode());
		// Arrays.hashCode hashes terminals by their elements, so arrays with equal elements in the
		// same order hash alike.
		result = prime * result
				+ Arrays.hashCode(_terminals);
		result = prime * result + ((_gatenumber == null) ? 0 : _gatenumber.hashCode());
		result = prime * result + ((_sequence == null) ? 0 : _sequence.hashCode());
		result = prime * result + ((_loyaltynumber == null) ? 0 : _loyaltynumber.hashCode());
		result = prime * result + ((_traveler == null) ? 0 : _traveler.hashCode());
		result = prime * result + ((_seat == null) ? 0 : _seat.hashCode());
		result = prime * result + ((_checkinNumber == null) ? 0 : _checkinNumber.hashCode());
		result = prime * result + ((_bagCount == null) ? 0 : _bagCount.hashCode());
		return result;
	}

	
	@Override
	public boolean equals(Object obj) {
		// Compares the same fields as hashCode, so tickets that differ only in id, order id,
		// transportation, service level, group, bar code or boarding pass are equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The instanceof test also accepts subclasses.
		if (!(obj instanceof cyraZoAirlineTicketInfo))
			return false;
		cyraZoAirlineTicketInfo other = (cyraZoAirlineTicketInfo) obj;
		if (_ordernumber == null ? other._ordernumber != null : !_ordernumber.equals(other._ordernumber))
			return false;
		if (_bookingClass == null ? other._bookingClass != null : !_bookingClass.equals(other._bookingClass))
			return false;
		if (_cabin == null ? other._cabin != null : !_cabin.equals(other._cabin))
			return false;
		
		if (_origin != other._origin)
			return false;
		
		if (_destination != other._destination)
			return false;
		
		// Each check treats two nulls as a match and a single null as a mismatch.
		if (_departure == null ? other._departure != null : _departure.equals(other._departure) == false)
			return false;
		if (_boardingTime == null ? other._boardingTime != null : _boardingTime.equals(other._boardingTime) == false)
			return false;
		if (_arrival == null ? other._arrival != null : _arrival.equals(other._arrival) == false)
			return false;
		// Arrays.equals compares terminals element by element; two null arrays match, but a null
		// array and an empty one do not.
		if (!Arrays.equals(_terminals, other._terminals))
			return false;
		if (_gatenumber == null ? other._gatenumber != null : !_gatenumber.equals(other._gatenumber))
			return false;
		if (_sequence == null ? other._sequence != null : !_sequence.equals(other._sequence))
			return false;
		if (_loyaltynumber == null ? other._loyaltynumber != null : !_loyaltynumber.equals(other._loyaltynumber))
			return false;
		if (_traveler == null ? other._traveler != null : !_traveler.equals(other._traveler))
			return false;
		if (_seat == null ? other._seat != null : !_seat.equals(other._seat))
			return false;
		if (_checkinNumber == null ? other._checkinNumber != null : !_checkinNumber.equals(other._checkinNumber))
			return false;
		if (_bagCount == null ? other._bagCount != null : !_bagCount.equals(other._bagCount))
			return false;
		return true;
	}

	// toMap -----------------------------------------------------------------
	
	public TypedMap<String, Object> toMap() {
		// The result has a single top-level entry, the ticket map; every field below goes into
		// that child, and null or non-positive fields are left out.
		TypedMap<String, Object> lMap = new TypedMap<String, Object>();
		
		
		// Creates the ticket child that every later step reads back through lMap.get("ticket").
		AppHelpers.putNewMap(lMap, "ticket");
		
		// Attribute values go straight into the ticket map under the same @ keys that produceInfo
		// reads.
		if (_id != null)
			((TypedMap) lMap.get("ticket")).put("@id", _id);
		
		if (_ordernumber != null)
			((TypedMap) lMap.get("ticket")).put("@order-no", _ordernumber);
		
		if (_bookingClass != null)
			((TypedMap) lMap.get("ticket")).put("@booking-class", _bookingClass);
		if (_cabin != null)
			((TypedMap) lMap.get("ticket")).put("@cabin", _cabin);
		
		// Only values above zero are written, so both the -1 left by produceInfo and 0 are
		// skipped; origin 42 is written, origin -1 is not.
		if (_origin > 0)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "origin", lMap, "ticket")).get("origin")).put("", _origin);
		if (_destination > 0)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "destination", lMap, "ticket")).get("destination")).put("", _destination);
		
		// The traveler is written field by field into a profile child map.
		if (_traveler != null) {
			
			AppHelpers.putNewMap((TypedMap) lMap.get("ticket"), "profile");
			
			if (_traveler.getExternalPassengerId() != null)
				((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).put("@external-passenger-id", _traveler.getExternalPassengerId());
			if (_traveler.getBookingClass() != null)
				((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).put("@booking-class", _traveler.getBookingClass());
			// Numeric profile ids are written only when above zero.
			if (_traveler.getProfileid() > 0)
				((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).put("@profileId", _traveler.getProfileid());
			if (_traveler.getID() > 0)
				((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).put("@id", _traveler.getID());
			
			// Each text field gets its own child map under profile, with the value stored under
			// the empty-string key.
			if (_traveler.getTitle() != null)
				((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "title", lMap, "ticket")).get("profile")).get("title")).put("", _traveler.getTitle());
			if (_traveler.getFirstName() != null)
				((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "first-name", lMap, "ticket")).get("profile")).get("first-name")).put("", _traveler.getFirstName());
			if (_traveler.getLastName() != null)
				((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "last-name", lMap, "ticket")).get("profile")).get("last-name")).put("", _traveler.getLastName());
			if (_traveler.getDob() != null)
				((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "dob", lMap, "ticket")).get("profile")).get("dob")).put("", _traveler.getDob());
			
			// Mobile and email entries are copied into their new child maps with putAll.
			if (_traveler.getMobile() != null)
				((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "mobile", lMap, "ticket")).get("profile")).get("mobile")).putAll(_traveler.getMobile());
			if (_traveler.getEmail() != null)
				((TypedMap) ((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "email", lMap, "ticket")).get("profile")).get("email")).putAll(_traveler.getEmail());

			// Gender becomes a number: FEMALE writes 2, MALE writes 1 and any other value writes
			// 0.
			if (_traveler.getGender() != null) {
				AppHelpers.putNewMap((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile"), "gender");
				if (_traveler.getGender().equals(cyraZoTravelerInfo.genderType.FEMALE))
					((TypedMap) ((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).get("gender")).put("", 2);
				else if (_traveler.getGender().equals(cyraZoTravelerInfo.genderType.MALE)) 
					((TypedMap) ((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).get("gender")).put("", 1);
				else
					((TypedMap) ((TypedMap) ((TypedMap) lMap.get("ticket")).get("profile")).get("gender")).put("", 0);
			}
		}
		
		// Times are formatted with Helpers.formatTimestamp and every space in the result becomes a
		// T; the string is put under the field's own key on the map that putNewMapAndGet returns,
		// not under an empty-string key.
		if (_departure != null)
			((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "departure-time", lMap, "ticket")).put("departure-time", Helpers.formatTimestamp(_departure).replace(' ', 'T'));
		if (_arrival != null)
			((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "arrival-time", lMap, "ticket")).put("arrival-time", Helpers.formatTimestamp(_arrival).replace(' ', 'T'));
		if (_boardingTime != null)
			((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "boarding-time", lMap, "ticket")).put("boarding-time", Helpers.formatTimestamp(_boardingTime).replace(' ', 'T'));
		
		// The map from transportation's own toMap is merged into its child with putAll.
		if (_transportation != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "transportation", lMap, "ticket")).get("transportation")).putAll(_transportation.toMap());
		
		if (_servicelevel > 0)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "service-level", lMap, "ticket")).get("service-level")).put("", _servicelevel);
		if (_group != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "group-number", lMap, "ticket")).get("group-number")).put("", _group);
		
		// Terminals are written as a list of each terminal's own map, so an empty array still
		// produces an empty list.
		if (_terminals != null) {
			((TypedMap) lMap.get("ticket")).put("terminals", new ArrayList<TypedMap<String,Object>>());
			for (cyraZoTerminalInfo lTerm : _terminals)
				((ArrayList) ((TypedMap) lMap.get("ticket")).get("terminals")).add(lTerm.toMap());
		}
		
		if (_gatenumber != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "gate-number", lMap, "ticket")).get("gate-number")).put("", _gatenumber);
		if (_sequence != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "sequence-number", lMap, "ticket")).get("sequence-number")).put("", _sequence);
		if (_loyaltynumber != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "loyalty-number", lMap, "ticket")).get("loyalty-number")).put("", _loyaltynumber);
		
		// The seat map is merged straight into the ticket map rather than nested, so its keys sit
		// beside the ticket's own keys and replace any equal key already written.
		if (_seat != null)
			((TypedMap) lMap.get("ticket")).putAll(_seat.toMap());
		if (_checkinNumber != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "checkin-number", lMap, "ticket")).get("checkin-number")).put("", _checkinNumber);
		
		if (_bagCount != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "bag-count", lMap, "ticket")).get("bag-count")).put("", _bagCount);
		if (_barCode != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "bar-code", lMap, "ticket")).get("bar-code")).put("", _barCode);
		if (_boardingPass != null)
			((TypedMap) ((TypedMap) AppHelpers.putNewMapAndGet((TypedMap) lMap.get("ticket"), "boarding-pass", lMap, "ticket")).get("boarding-pass")).put("", _boardingPass);
		
		// Callers read the ticket data from the returned map under its ticket key.
		return lMap;
	} // end toMap
	
}
