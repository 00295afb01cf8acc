package com.caltetia.sdk.dao;

import app.util.Helpers;
import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Validity window with an optional single valid date; from and to must be non-null for every check
 * and for parcelling.
 */
public class ValidityInfo implements Comparable<ValidityInfo>, Parcelable {
    private static final String _TAG = "com.caltetia.sdk.dao.cyraZoValidityInfo";
	private Date _validon;
	private Timestamp _validfrom;
	private Timestamp _validto;

	public ValidityInfo(Timestamp validfrom, Timestamp validto) {
		this(null, validfrom, validto);
	}
	
	public ValidityInfo(Date validon, Timestamp validfrom, Timestamp validto){
		_validon = validon;
		_validfrom = validfrom;
		_validto = validto;
	}

	public Timestamp getValidFrom(){
		return _validfrom;
	}

    public Date getValidOn() {
		return _validon;
	}

    public Timestamp getValidTo(){
		return _validto;
	}

    public static ValidityInfo produceInfo(TypedMap<String, Object> data){
        // Only the date is optional; start and end go through the parse helper as given.
        return new ValidityInfo(data.get("date") != null ? Helpers.parseSqlDate(data.getString("date")) : null,
				Helpers.parseTimestampSafe(data.getString("start")),
				Helpers.parseTimestampSafe(data.getString("end")));
	}

    public boolean isExpired() {
        return isExpired(null);
    }

    /**
     *
     * @param comparator Compared to {@link #getValidTo()} as well when given
     * @return true if valid to is before {@link System#currentTimeMillis()} or before the given timestamp
     */
    public boolean isExpired(Timestamp comparator) {
        // Expired if the end is before now, or before the comparator when one is given.
        return _validto.before(new Timestamp(System.currentTimeMillis()))
                || comparator != null && _validto.before(comparator);
    }

    public boolean isPresales() {
        return isPresales(null);
    }

    /**
     *
     * @param comparator Compares the timestamp to {@link #getValidFrom()} when given, otherwise only true when
     *                   {@link System#currentTimeMillis()} is before valid from.
     * @return True if valid from is after {@link System#currentTimeMillis()}.
     */
    public boolean isPresales(Timestamp comparator) {
        // Presales needs the start after now and, when given, also after the comparator.
        return _validfrom.after(new Timestamp(System.currentTimeMillis()))
                && (comparator == null || _validfrom.after(comparator));
    }

    /**
     * Returns true if the validFrom timestamp is before-, and the validTo timestamp is after the current timestamp
     * @return True if these requirements are met
     */
    public boolean isValid() {
        return isValid(null);
    }
    /**
     * Returns true if the validFrom timestamp is before-, and the validTo timestamp is after both current timestamp and
     * given timestamp
     * @return True if these requirements are met
     */
    public boolean isValid(Timestamp comparator) {
        final Timestamp t = new Timestamp(System.currentTimeMillis());
        // Bounds are strict, so a window starting exactly now is not yet valid.
        return _validfrom.before(t) && _validto.after(t) && (comparator == null || _validfrom.before(comparator) && _validto.after(comparator));
    }

    /**
     * Orders valid windows first, then presales, then the rest; equal states are sorted by start
     * time.
     */
    @Override
    public int compareTo(ValidityInfo another) {
        // Check with this as reference
        if (isValid() == another.isValid() && isPresales() == another.isPresales()) {
            return getValidFrom().compareTo(another.getValidFrom());
        } else if (isValid()) {
            return -1;
        } else if (another.isValid()) {
            return 1;
        } else if (isPresales()) {
            return -1;
        } else if (another.isPresales()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("valid-on = " + _validon);
        ret.append(", valid-from = " + _validfrom);
        ret.append(", valid-to = " + _validto);
        return ret.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A 0 or 1 flag marks whether the optional date follows, since a null Date cannot be
        // written as a long.
        if (_validon == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(_validon.getTime());
        }

        parcel.writeLong(_validfrom.getTime());
        parcel.writeLong(_validto.getTime());

    }

    private ValidityInfo(Parcel parcel) {
        int hasDate = parcel.readInt();
        if (hasDate == 1) {
            _validon = new Date(parcel.readLong());
        } else {
            _validon = null;
        }

        _validfrom = new Timestamp(parcel.readLong());
        _validto = new Timestamp(parcel.readLong());
    }

    public static final Creator<ValidityInfo> CREATOR = new Creator<ValidityInfo>() {
        @Override
        public ValidityInfo createFromParcel(Parcel parcel) {
            return new ValidityInfo(parcel);
        }

        @Override
        public ValidityInfo[] newArray(int size) {
            return new ValidityInfo[size];
        }
    };
}
