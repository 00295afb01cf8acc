package com.caltetia.sdk.dao.mdelivery;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.sql.binding.TypedStatement;
import app.cache.database.Database;
import app.cache.database.SqlStatement;

import java.sql.Timestamp;
import java.util.HashMap;

/**
 * @category cyraZoBoardingPassInfo is a data transfer object with support for Android Parcelable containing the boarding pass details of the passenger. The boarding pass details
 *           consists of following elements <ul> <li>String : The gate number if provided as part initial response.</li>
 *           <li>String : The terminal number if provided as part initial response.</li> <li>String : The flight number if provided as part initial response.</li>
 *           <li>String : The title of the passenger if provided as part initial response.</li> <li>String : The first name of the passenger if provided as part initial response.</li>
 *           <li>String : The last name of the passenger if provided as part initial response.</li> <li>String : The email of the passenger if provided as part initial response.</li>
 *           <li>Timestamp : The date and time of the flight departure.</li> <li>Timestamp : The date and time of the flight arrival.</li> <li>Timestamp : The date and time of the boarding
 *           time.</li> <li>String : The sequence number of the passenger.</li> <li>String : The tag number or elaboration regarding passenger in terms of ticket normal, upgrades, etc.</li>
 *           <li>cyraZoSeatDetailInfo : The details of seat row and column as specified by the parent as part of initial response.</li> <li>boolean : The indication of boarding pass enabled
 *           for the scenario where it needs to become invalid.</li> </ul>
 */
public class cyraZoBoardingPassInfo implements Parcelable {

    //********************************************************************************************
    // PRIVATE MEMBER VARIABLES
    //********************************************************************************************

    private String _gateNumber;
    /**
     * Every field except _externalId is set only in the constructors; _externalId can also change
     * through setExternalId.
     */
    private String _terminalNumber;
    private String _flightNumber;
    private String _title;
    private String _firstName;
    private String _lastName;
    private String _email;
    private Timestamp _departureTime;
    private Timestamp _arrivalTime;
    private Timestamp _boardingTime;
    private cyraZoSeatDetailInfo _seatDetails;
    private String _seq;
    private String _tag;
    private boolean _enabled;
    private String _externalId;
    /**
     * Shared across all instances and keyed by SQL text, so each distinct statement is prepared
     * once and reused. The map is a plain HashMap with no locking.
     */
    private static HashMap<String, TypedStatement> _STATEMENTS = new TypedMap<String, TypedStatement>();

    //********************************************************************************************
    // STATIC MEMBER VARIABLES
    //********************************************************************************************
    public static final Parcelable.Creator<cyraZoBoardingPassInfo> CREATOR = new Parcelable.Creator<cyraZoBoardingPassInfo>() {
        public cyraZoBoardingPassInfo createFromParcel(Parcel in) {
            return new cyraZoBoardingPassInfo(in);
        }

        public cyraZoBoardingPassInfo[] newArray(int size) {
            return new cyraZoBoardingPassInfo[size];
        }
    };

    //********************************************************************************************
    // STATIC MEMBER METHODS
    //********************************************************************************************

    @SuppressWarnings("unchecked")
    public static cyraZoBoardingPassInfo produceInfo(TypedMap<String, Object> data) {
        // For gate, terminal and flight-no, a missing key or an empty string both become null, so
        // callers see null rather than "". The profile fields keep whatever string is present,
        // including an empty one.
        return new cyraZoBoardingPassInfo(data.containsKey("@gate") && data.getString("@gate").length() > 0 ? data.getString("@gate") : null, data.containsKey("@terminal")
                && data.getString("@terminal").length() > 0 ? data.getString("@terminal") : null, data.containsKey("@flight-no") && data.getString("@flight-no").length() > 0
                ? data.getString("@flight-no") : null, data.containsKey("profile") ? ((TypedMap<String, Object>)data.get("profile")).containsKey("title") ? ((TypedMap<String, Object>)data
                .get("profile")).getString("title") : null : null,
                // Profile -> title
                data.containsKey("profile") ? ((TypedMap<String, Object>)data.get("profile")).containsKey("first-name") ? ((TypedMap<String, Object>)data.get("profile"))
                        .getString("first-name") : null : null,
                // Profile - > first-name
                data.containsKey("profile") ? ((TypedMap<String, Object>)data.get("profile")).containsKey("last-name") ? ((TypedMap<String, Object>)data.get("profile"))
                        .getString("last-name") : null : null,
                // Profile - > last-name
                data.containsKey("profile") ? ((TypedMap<String, Object>)data.get("profile")).containsKey("email") ? ((TypedMap<String, Object>)data.get("profile")).getString("email") : null
                        : null,
                // Profile - > email
                data.containsKey("departure-time") ? Helpers.parseTimestampSafe(data.getString("departure-time")) : null,
                // Departure -> date
                data.containsKey("arrival-time") ? Helpers.parseTimestampSafe(data.getString("arrival-time")) : null,
                // Arrival -> date
                data.containsKey("boarding-time") ? Helpers.parseTimestampSafe(data.getString("boarding-time")) : null,
                // Other Details -> boarding time
                // Seat details
                data.containsKey("seat") ? cyraZoSeatDetailInfo.produceInfo((TypedMap<String, Object>)data.get("seat")) : null,
                // Other details -> tag and sequence
                data.containsKey("@tag") ? data.getString("@tag") : null, data.containsKey("@seq") ? data.getString("@seq") : null,
                // enabled only when @enabled is 1
                (data.containsKey("@enabled") && (Integer.parseInt(data.get("@enabled").toString()) == 1)) ? true : false,
                // Profile -> external ID - optional
                data.containsKey("profile") ? ((TypedMap<String, Object>)data.get("profile")).containsKey("@external-id") ? ((TypedMap<String, Object>)data.get("profile"))
                        .getString("@external-id") : null : null);
    }

    /**
     * Returns only the first matching row as a map keyed by the column aliases, or whatever
     * queryFirstRow gives when nothing matches.
     */
    public static TypedMap<String, Object> produceAll(final int certficiateId, Database db) {
        // The strftime('%s') columns come back as epoch seconds, not milliseconds. For example,
        // '1970-01-01 00:01:00' becomes 60. All four joined tables must have enabled = 1 for a row
        // to appear.
        return db
                .queryFirstRow("SELECT DISTINCT   \n"
                        + "     Txn.orderno AS orderno,\n"
                        + "     Cert._id AS certificateid,\n"
                        + "     strftime('%s', Cert.valid_from) AS valid_from,\n"
                        + "     strftime('%s', Cert.valid_to) AS valid_to,\n"
                        + "     Cert.barcode AS barcode,\n"
                        + "     Cert.textcode AS textcode,\n"
                        + "     Cert.controlno AS controlno,\n"
                        + "\n"
                        + "     V.originid,\n"
                        + "     V.destinationid,\n"
                        + "     V.via,\n"
                        + "     V.servicelevelid,\n"
                        + "     V.passengerid,\n"
                        + "\n"
                        + "     B.gate,\n"
                        + "     B.terminal, \n"
                        + "     B.flight_no,\n"
                        + "     B.title,\n"
                        + "     B.first_name,\n"
                        + "     B.last_name,\n"
                        + "     B.email,\n"
                        + "     B.sequence,\n"
                        + "     B.tag,\n"
                        + "     strftime('%s', B.departure_time) AS departure_time,\n"
                        + "     strftime('%s', B.arrival_time) AS arrival_time,\n"
                        + "     strftime('%s', B.boarding_time) AS boarding_time,\n"
                        + "     B.seat_row,\n"
                        + "     B.seat_column,\n"
                        + "     B.external_id\n"
                        + "\n"
                        + "FROM Transaction_Tbl Txn\n"
                        + "INNER JOIN Certificate_Tbl Cert ON Txn._id = Cert.txnid AND Cert.enabled = 1\n"
                        + "INNER JOIN Validity_Tbl  V ON V.enabled = 1 and V.certificateid = Cert._id\n"
                        + "INNER JOIN BoardingPass_Tbl B ON B.enabled = 1 and B.validityid = V._id\n"
                        + "\n"
                        + "WHERE  Txn.enabled = 1 AND Cert._id =" + certficiateId);

    }

    /**
     * Marks boarding passes as disabled for the validity row of the given certificate. Returns
     * true only when execute reports a value above 0.
     */
    public static boolean disableBoardingPass(final int certificateId, Database db) {
        // -1 means no usable validity id was found. In that case nothing is executed.
        int _id = -1;
        TypedMap<String, Object> result = db.queryFirstRow("SELECT _id AS id\n" + "FROM Validity_Tbl\n" + "WHERE certificateid = " + certificateId);
        if (result != null && result.getInteger("ID").intValue() > 0)
            _id = result.getInteger("ID");
        String _sql = "UPDATE BoardingPass_Tbl SET enabled = 0 where validityid = ?";
        // The statement is prepared on first use and cached in _STATEMENTS, so later calls reuse
        // the same SqlStatement and its bindings.
        if (_STATEMENTS.get(_sql) == null) {
            SqlStatement boarding = db.prepareStatement(_sql, false);
            TypedStatement wrapper = new TypedStatement(boarding);
            _STATEMENTS.put(_sql, wrapper);
        }
        SqlStatement boarding = _STATEMENTS.get(_sql);
        if (_id != -1) {
            boarding.bindInt(1, _id);
        } else {
            return false;
        }
        long ret = boarding.execute();
        if (ret > 0) {
            // This logs at warning level on every successful update.
            Log.w(cyraZoBoardingPassInfo.class.getSimpleName(), "Updated BoardingPass_Tbl for : " + certificateId + "as enabled 0");
            return true;
        }
        return false;
    }

    //********************************************************************************************
    // GETTERS
    //********************************************************************************************

    public Timestamp getArrivalTime() {
        return _arrivalTime;
    }

    public Timestamp getBoardingTime() {
        return _boardingTime;
    }

    public Timestamp getDepartureTime() {
        return _departureTime;
    }

    public String getFlightNumber() {
        return _flightNumber;
    }

    public String getGateNumber() {
        return _gateNumber;
    }

    public String getPassengerEmail() {
        return _email;
    }

    public String getPassengerFirstName() {
        return _firstName;
    }

    public String getPassengerLastName() {
        return _lastName;
    }

    public String getPassengerTitle() {
        return _title;
    }

    public cyraZoSeatDetailInfo getSeatDetails() {
        return _seatDetails;
    }

    public String getSequence() {
        return _seq;
    }

    public String getTag() {
        return _tag;
    }

    public String getTerminalNumber() {
        return _terminalNumber;
    }

    /**
     * This only holds the flag taken from input; it does not decide whether the pass is valid.
     */
    public boolean isEnabled() {
        return _enabled;
    }

    public String getExternalId() {
        return _externalId;
    }

    /**
     * The only mutator. Changing the external id changes both equals and hashCode, so do not call
     * it while the object is a key in a hash-based collection.
     */
    public void setExternalId(String externalId) {
        this._externalId = externalId;
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    //********************************************************************************************
    // ANDROID PARCELABLE PATTERN
    //********************************************************************************************
    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(_gateNumber);
        out.writeString(_terminalNumber);
        out.writeString(_flightNumber);
        out.writeString(_title);
        out.writeString(_firstName);
        out.writeString(_lastName);
        out.writeString(_email);
        out.writeSerializable(_departureTime);
        out.writeSerializable(_arrivalTime);
        out.writeSerializable(_boardingTime);
        out.writeParcelable(_seatDetails, flags);
        out.writeString(_seq);
        out.writeString(_tag);
        out.writeSerializable(_enabled);
        out.writeString(_externalId);
    }

    //********************************************************************************************
    // OBJECT METHODS
    //********************************************************************************************

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // _seatDetails and _enabled are left out. This is still consistent with equals, since
        // objects that compare equal also produce equal hashes here.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_gateNumber == null) ? 0 : _gateNumber.hashCode());
        result = prime * result + ((_terminalNumber == null) ? 0 : _terminalNumber.hashCode());
        result = prime * result + ((_flightNumber == null) ? 0 : _flightNumber.hashCode());
        result = prime * result + ((_title == null) ? 0 : _title.hashCode());
        result = prime * result + ((_firstName == null) ? 0 : _firstName.hashCode());
        result = prime * result + ((_lastName == null) ? 0 : _lastName.hashCode());
        result = prime * result + ((_email == null) ? 0 : _email.hashCode());
        result = prime * result + ((_departureTime == null) ? 0 : _departureTime.hashCode());
        result = prime * result + ((_arrivalTime == null) ? 0 : _arrivalTime.hashCode());
        result = prime * result + ((_boardingTime == null) ? 0 : _boardingTime.hashCode());
        result = prime * result + ((_seq == null) ? 0 : _seq.hashCode());
        result = prime * result + ((_tag == null) ? 0 : _tag.hashCode());
        result = prime * result + ((_externalId == null) ? 0 : _externalId.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof cyraZoBoardingPassInfo))
            return false;
        cyraZoBoardingPassInfo other = (cyraZoBoardingPassInfo)obj;
        if (_gateNumber == null) {
            if (other._gateNumber != null)
                return false;
        } else if (!_gateNumber.equals(other._gateNumber))
            return false;
        if (_seatDetails == null) {
            if (other._seatDetails != null)
                return false;
        } else if (!_seatDetails.equals(other._seatDetails))
            return false;
        if (_terminalNumber == null) {
            if (other._terminalNumber != null)
                return false;
        } else if (!_terminalNumber.equals(other._terminalNumber))
            return false;
        if (_flightNumber == null) {
            if (other._flightNumber != null)
                return false;
        } else if (!_flightNumber.equals(other._flightNumber))
            return false;
        if (_title == null) {
            if (other._title != null)
                return false;
        } else if (!_title.equals(other._title))
            return false;
        if (_firstName == null) {
            if (other._firstName != null)
                return false;
        } else if (!_firstName.equals(other._firstName))
            return false;
        if (_lastName == null) {
            if (other._lastName != null)
                return false;
        } else if (!_lastName.equals(other._lastName))
            return false;
        if (_email == null) {
            if (other._email != null)
                return false;
        } else if (!_email.equals(other._email))
            return false;
        if (_departureTime == null) {
            if (other._departureTime != null)
                return false;
        } else if (!_departureTime.equals(other._departureTime))
            return false;
        if (_arrivalTime == null) {
            if (other._arrivalTime != null)
                return false;
        } else if (!_arrivalTime.equals(other._arrivalTime))
            return false;
        if (_boardingTime == null) {
            if (other._boardingTime != null)
                return false;
        } else if (!_boardingTime.equals(other._boardingTime))
            return false;
        if (_seq == null) {
            if (other._seq != null)
                return false;
        } else if (!_seq.equals(other._seq))
            return false;
        if (_tag == null) {
            if (other._tag != null)
                return false;
        } else if (!_tag.equals(other._tag))
            return false;
        // For booleans, this branch structure amounts to _enabled == other._enabled.
        if (!_enabled) {
            if (other._enabled)
                return false;
        } else if (_enabled != other._enabled)
            return false;
        if (_externalId == null) {
            if (other._externalId != null)
                return false;
        } else if (!_externalId.equals(other._externalId))
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // appendToBufferSingle is passed the shared result buffer in each nested call, so what it
        // returns decides the final layout of the gate through departure-time part.
        StringBuffer result = new StringBuffer();
        result.append(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(
                AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("gate = "),
                this._gateNumber, result, "terminal = "), this._terminalNumber, result, ", seq = "), this._seq, result, ", tag = "),
                this._tag, result, "flight-no = "), this._flightNumber, result, ", title = "), this._title, result, ", first-name = "),
                this._firstName, result, ", last-name = "), this._lastName, result, ", email = "), this._email, result,
                ", departure-time = ").append(this._departureTime).toString());
        result.append(", arrival-time = " + this._arrivalTime);
        result.append(", boarding-time = " + this._boardingTime);
        result.append(", enabled = " + this._enabled);
        result.append(AppHelpers.appendToBufferSingle(new StringBuilder().append(", external-id = "), this._externalId, result, ", seat = ( ").append(this._seatDetails).append(" )").toString());
        return result.toString();
    }

    //********************************************************************************************
    // CONSTRUCTORS
    //********************************************************************************************

    /**
     * Constructor
     * 
     * @param gate : The gate number if provided as part initial response
     * @param terminal : The terminal number if provided as part initial response
     * @param flightno : The flight number
     * @param title : The title of the passenger if provided as part initial response.
     * @param firstName : The first name of the passenger if provided as part initial response.
     * @param lastName : The last name of the passenger if provided as part initial response.
     * @param email : The email of the passenger if provided as part initial response.
     * @param departureTime : The date and time of the flight departure.
     * @param arrivalTime : The date and time of the flight arrival.
     * @param boardingTime : The date and time of the boarding time.
     * @param seatDetails : The details of seat row and column.
     * @param tag : The tag of the passenger.
     * @param seq : The sequence number of the passenger.
     * @param enabled : The indication of boarding pass enabled for the scenario where it needs to become invalid. This class is not suppose to play role of deciding boarding pass
     *            validity / invalidity but it is just a holder of that value.
     * @param externalId : The external id of the passenger profile.
     */
    public cyraZoBoardingPassInfo(String gate, String terminal, String flightno, String title, String firstName, String lastName, String email, Timestamp departureTime,
            Timestamp arrivalTime, Timestamp boardingTime, cyraZoSeatDetailInfo seatDetails, String tag, String seq, boolean enabled, String externalId) {
        _gateNumber = gate;
        _terminalNumber = terminal;
        _flightNumber = flightno;
        _title = title;
        _firstName = firstName;
        _lastName = lastName;
        _email = email;
        _departureTime = departureTime;
        _arrivalTime = arrivalTime;
        _boardingTime = boardingTime;
        _seatDetails = seatDetails;
        _seq = seq;
        _tag = tag;
        _enabled = enabled;
        _externalId = externalId;
    }

    /**
     * Constructor
     * 
     * @param in : Parcel to read the boarding pass from.
     */
    private cyraZoBoardingPassInfo(Parcel in) {
        // Reads in the order gate, terminal, flight, then the profile strings, three timestamps,
        // seat, seq, tag, the enabled flag and externalId.
        _gateNumber = in.readString();
        _terminalNumber = in.readString();
        _flightNumber = in.readString();
        _title = in.readString();
        _firstName = in.readString();
        _lastName = in.readString();
        _email = in.readString();
        // Each time value arrives here as a serializable Timestamp.
        _departureTime = (Timestamp)in.readSerializable();
        _arrivalTime = (Timestamp)in.readSerializable();
        _boardingTime = (Timestamp)in.readSerializable();
        _seatDetails = (cyraZoSeatDetailInfo)in.readParcelable(cyraZoSeatDetailInfo.class.getClassLoader());
        _seq = in.readString();
        _tag = in.readString();
        _enabled = (Boolean)in.readSerializable();
        _externalId = in.readString();
    }
}
