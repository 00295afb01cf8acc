package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltetia.sdk.dao.mprofile.cyraZoTravelerPreferenceInfo;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import java.util.ArrayList;

/**
 * Holds the mapping of a traveller profile onto a leg; -1 in the int ids marks a field that was
 * absent in the source map.
 */
public class mRetailtravellerMappingInfo implements Parcelable {

	/**
	 * type of Current Status
	 */
	public enum CURRENT_STATUS {
		/**
		 * A received "current-status" is read as an index into this order, so inserting or moving
		 * constants changes how values are read.
		 */
		UNKNOWN, OK, NS, CKIN, LFTD, USED, VOID, EXCH, PRT, PRTX, CTRL, NOGO, RPRT, RFND, ERROR
	}

	public static final Parcelable.Creator<mRetailtravellerMappingInfo> CREATOR = new Parcelable.Creator<mRetailtravellerMappingInfo>() {
		@Override
		public mRetailtravellerMappingInfo createFromParcel(Parcel in) {
			return new mRetailtravellerMappingInfo(in);
		}

		@Override
		public mRetailtravellerMappingInfo[] newArray(int size) {
			return new mRetailtravellerMappingInfo[size];
		}

	};

	/**
	 * Method to populate the Profile object inside the leg
	 * 
	 * @param profile
	 *            TypedMap<String,Object> Profile Object
	 * @return Instance of mRetailtravellerMappingInfo with raw data
	 */
	public static mRetailtravellerMappingInfo produceInfo(TypedMap<String, Object> profile) {

		mRetailtravellerMappingInfo profileMappingInfo;

		String externalPassengerId = profile.containsKey("@external-passenger-id") ? profile
				.getString("@external-passenger-id") : null;

		CURRENT_STATUS currentStatus = CURRENT_STATUS.UNKNOWN;

		if (profile.containsKey("current-status")) {

			int position = profile.getInteger("current-status");
			// An index at or past the end gives UNKNOWN, e.g. 20 with the 15 constants; a negative
			// index is not checked and would throw.
			currentStatus = CURRENT_STATUS.values().length > position ? CURRENT_STATUS
					.values()[position] : CURRENT_STATUS.UNKNOWN;
		}

		ArrayList<TypedMap<String, Object>> preferences;
		ArrayList<cyraZoTravelerPreferenceInfo> _preferences = new ArrayList<cyraZoTravelerPreferenceInfo>();
		if (profile.containsKey("preferences")) {
			preferences = Helpers.toJsonObjectList(((TypedMap<String, Object>) profile
					.get("preferences")).get("preference"));
			for (TypedMap<String, Object> preference : preferences) {
				_preferences.add(cyraZoTravelerPreferenceInfo.produceInfo(preference));
			}
		}

		String tripReferenceNo = profile.containsKey("trip-reference") ? profile
				.getString("trip-reference") : null;

		// A missing "@check-in-status" becomes 0, which toMap still writes out, because it only
		// leaves out values below 0.
		int checkInStatus = profile.containsKey("@check-in-status") ? profile
				.getInteger("@check-in-status") : 0;

		profileMappingInfo = new mRetailtravellerMappingInfo(
				profile.containsKey("@id") ? profile.getInteger("@id") : -1,
				profile.containsKey("@profile-id") ? profile.getInteger("@profile-id")
						: -1, externalPassengerId,
				profile.containsKey("@seq") ? profile.getInteger("@seq") : -1,
				profile.containsKey("@check-in") ? profile.getBoolean("@check-in")
						: false, currentStatus, _preferences.toArray(new cyraZoTravelerPreferenceInfo[_preferences
						.size()]), tripReferenceNo, checkInStatus);

		return profileMappingInfo;

	}

	private int _id;

	private int _profileId;

	private String _externalPassengerId;

	private int _seq;

	private boolean _isCheckedIn;

	private CURRENT_STATUS _currentStatus;

	public cyraZoTravelerPreferenceInfo[] _preferences;

	private String _tripReferenceNo;

	private int _checkInStatus;

	/**
	 * Constructor for the traveller mapping object
	 * 
	 * @param id
	 *            - ID of the mapping
	 * @param profileId
	 *            - Profile ID
	 * @param externalPassengerId
	 *            - external Passenger Id
	 * @param seq
	 *            - Sequence
	 * @param isCheckedIn
	 *            - isCheckedIn
	 * @param currentStatus
	 *            - Enum CURRENT_STATUS
	 * @param preferences
	 *            - PreferenceInfo[]
	 * @param tripRefNO
	 *            - trip Ref No
	 * @param checkInStatus
	 *            - Check-in status
	 */
	public mRetailtravellerMappingInfo(int id, int profileId, String externalPassengerId, int seq, boolean isCheckedIn,
			CURRENT_STATUS currentStatus, cyraZoTravelerPreferenceInfo[] preferences, String tripRefNO,
			int checkInStatus) {
		super();
		_id = id;
		_profileId = profileId;
		_externalPassengerId = externalPassengerId;
		_seq = seq;
		_isCheckedIn = isCheckedIn;
		_currentStatus = currentStatus;
		_preferences = preferences;
		_tripReferenceNo = tripRefNO;
		_checkInStatus = checkInStatus;
	}

	/**
	 * Create Object mRetailtravellerMappingInfo from a Parcel with relevant data
	 * 
	 * @param in
	 *            - Parcel with Relevant data
	 */
	private mRetailtravellerMappingInfo(Parcel in) {
		// Fields are read in the same order that writeToParcel writes them.
		_id = in.readInt();
		_profileId = in.readInt();
		_seq = in.readInt();
		_isCheckedIn = in.readInt() != 0;
		_externalPassengerId = in.readString();
		// The status was written by name(), so the constant names must not change while parceled
		// data is in use.
		_currentStatus = CURRENT_STATUS.valueOf(in.readString());

		// -1 marks a missing preferences array
		int preferencesSize = in.readInt();
		// Any negative count leaves _preferences null, which keeps a null array apart from an
		// empty one.
		if (preferencesSize >= 0) {
			_preferences = new cyraZoTravelerPreferenceInfo[preferencesSize];
		}

		if (_preferences != null) {
			for (int i = 0; i < _preferences.length; i++) {
				_preferences[i] = in.readParcelable(cyraZoTravelerPreferenceInfo.class.getClassLoader());
			}
		}
		_tripReferenceNo = in.readString();
		_checkInStatus = in.readInt();
	}

	/**
	 * Method to get the check-in status
	 */
	public int getCheckInStatus() {
		return _checkInStatus;
	}

	/**
	 * Method to get the current status
	 * 
	 * @return Enum CURRENT_STATUS
	 */
	public CURRENT_STATUS getCurrentStatus() {
		return _currentStatus;
	}

	/**
	 * Method to get the external passenger ID
	 * 
	 * @return String
	 */
	public String getExternalPassengerId() {
		return _externalPassengerId;
	}

	/**
	 * Method to get the ID of the mapping
	 */
	public int getId() {
		return _id;
	}

	/**
	 * Method to get the preferences
	 * 
	 * @return Array of PreferenceInfo objects
	 */
	public cyraZoTravelerPreferenceInfo[] getPreferences() {
		return _preferences;
	}

	/**
	 * Method to collect the Profile-Id
	 */
	public int getProfileId() {
		return _profileId;
	}

	/**
	 * Method to get the seq
	 */
	public int getSeq() {
		return _seq;
	}

	/**
	 * Method to get the trip reference no
	 */
	public String getTripReferenceNo() {
		return _tripReferenceNo;
	}

	/**
	 * Method to return a boolean telling if the traveller is checked in
	 * 
	 * @return boolean
	 */
	public boolean isCheckedIn() {
		return _isCheckedIn;
	}

	/**
	 * Method to create a Map of data for the traveller mapping
	 */
	public TypedMap<String, Object> toMap() {
		TypedMap<String, Object> travellerMap = new TypedMap<String, Object>();

		AppHelpers.putNewMap(travellerMap, "profile");

		// Fields holding -1 or null are left out, so a map built with produceInfo comes back out
		// without those keys.
		if (_id != -1) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put("@id",
					_id);
		}

		if (_profileId != -1) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put(
					"@profile-id", _profileId);
		}

		((TypedMap<String, Object>) travellerMap.get("profile")).put("@check-in",
				_isCheckedIn);

		if (_seq != -1) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put("@seq",
					_seq);
		}

		if (_externalPassengerId != null) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put(
					"@external-passenger-id", _externalPassengerId);
		}

		// UNKNOWN is never written, and other states go out as their ordinal, the same index
		// produceInfo reads.
		if (_currentStatus != CURRENT_STATUS.UNKNOWN) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put(
					"current-status", _currentStatus.ordinal());
		}

		// Null entries are skipped, and the key is left out when no entry remains.
		if (_preferences != null && _preferences.length > 0) {
			ArrayList<TypedMap<String, Object>> preferencesList = new ArrayList<TypedMap<String, Object>>();
			for (cyraZoTravelerPreferenceInfo info : _preferences) {
				if (info != null) {

					preferencesList.add(info.toMap());
				}
			}

			if (preferencesList.size() > 0) {
				((TypedMap<String, Object>) travellerMap.get("profile")).put(
						"preferences", preferencesList);
			}
		}

		if (_tripReferenceNo != null) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put(
					"trip-reference", _tripReferenceNo);
		}

		if (_checkInStatus > -1) {
			((TypedMap<String, Object>) travellerMap.get("profile")).put(
					"@check-in-status", _checkInStatus);
		}

		return travellerMap;
	}

	@Override
	public String toString() {

		StringBuffer output = new StringBuffer();
		output.append(AppHelpers.appendToBuffer(
				AppHelpers.appendToBuffer(
						AppHelpers.appendToBuffer(AppHelpers.newBuilder("id = "), _id, output, "profile-id = "), _profileId, output, "seq ="),
				_seq, output, "check-in=").append(_isCheckedIn).toString());

		output.append("external-passenger-id =" + _externalPassengerId);

		if (_preferences != null) {
			output.append(", preferences = [");
			for (cyraZoTravelerPreferenceInfo info : _preferences) {
				output.append("( " + info + ") ");
			}
			output.append("]");
		}
		output.append(AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("trip-reference="),_tripReferenceNo, output, " check-in-status=").append(_checkInStatus)
				.toString());

		return output.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Method to write the object to a Parcel
	 * 
	 * @param dest
	 * @param flags
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(_id);
		dest.writeInt(_profileId);
		dest.writeInt(_seq);
		dest.writeInt(_isCheckedIn ? 1 : 0);
		dest.writeString(_externalPassengerId);
		dest.writeString(_currentStatus.name());

		// -1 stands for a null array, the value the Parcel constructor checks for.
		if (_preferences != null) {
			dest.writeInt(_preferences.length);
			for (cyraZoTravelerPreferenceInfo info : _preferences) {
				dest.writeParcelable(info, flags);
			}
		} else {
			dest.writeInt(-1);
		}

		dest.writeString(_tripReferenceNo);
		dest.writeInt(_checkInStatus);
	}
}
