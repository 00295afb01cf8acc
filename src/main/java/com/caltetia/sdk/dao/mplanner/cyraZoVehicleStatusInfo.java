package com.caltetia.sdk.dao.mplanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

/**
 * Class to house the Vehicle Status Object
 */
public class cyraZoVehicleStatusInfo implements Parcelable {

	/**
	 * Enum representing types of States that a vehicle can be in
	 */
	public enum VEHICLE_STATE {
		/**
		 * UNKNOW is the fallback state, and its spelling is part of the name that is parceled.
		 */
		UNKNOW, SCHEDULED, ON_TIME, DELAY, DEPARTED, ARRIVED, CANCELLED, IN_AIR
	}

	/**
	 * Enum representing the Type of Vehicle
	 */
	public enum VEHICLE_TYPE {
		UNKNOW, FLIGHT, RAIL
	}

	public static final Parcelable.Creator<cyraZoVehicleStatusInfo> CREATOR = new Parcelable.Creator<cyraZoVehicleStatusInfo>() {
		@Override
		public cyraZoVehicleStatusInfo createFromParcel(Parcel in) {
			return new cyraZoVehicleStatusInfo(in);
		}

		@Override
		public cyraZoVehicleStatusInfo[] newArray(int size) {
			return new cyraZoVehicleStatusInfo[size];
		}

	};

	/**
	 * Method to populate the Vehicle Status
	 * 
	 * @param flightStatus
	 *            TypedMap<String,Object> Vehicle Status Object
	 * @return cyraZoVehicleStatusInfo
	 */
	public static cyraZoVehicleStatusInfo produceInfo(
			TypedMap<String, Object> flightStatus) {

		cyraZoVehicleStatusInfo vehicleStatusInfo;

		// "@state" must be present and an integer; values 1 to 7 map to a state, and anything
		// else, including 0, stays UNKNOW.
		int flightStateIndex = flightStatus.getInteger("@state");

		VEHICLE_STATE vehicleState = VEHICLE_STATE.UNKNOW;

		// The mapping uses explicit numbers instead of ordinal(), so reordering the enum does not
		// change how incoming values are read.
		switch (flightStateIndex) {
		case 1:
			vehicleState = VEHICLE_STATE.SCHEDULED;
			break;

		case 2:
			vehicleState = VEHICLE_STATE.ON_TIME;
			break;

		case 3:
			vehicleState = VEHICLE_STATE.DELAY;
			break;

		case 4:
			vehicleState = VEHICLE_STATE.DEPARTED;
			break;

		case 5:
			vehicleState = VEHICLE_STATE.ARRIVED;
			break;

		case 6:
			vehicleState = VEHICLE_STATE.CANCELLED;
			break;

		case 7:
			vehicleState = VEHICLE_STATE.IN_AIR;
			break;
		}

		// Only "actual-time" is checked for presence and may become null; "delay" is read with
		// getInteger and stored as a primitive int.
		vehicleStatusInfo = new cyraZoVehicleStatusInfo(
				flightStatus.getString("@gate"),
				flightStatus.getString("location"),
				vehicleState, flightStatus
						.getString("@terminal"),
				flightStatus.getString("scheduled-time"),
				flightStatus.getString("estimated-time"),
				flightStatus.containsKey("actual-time") ? flightStatus
						.getString("actual-time") : null,
				flightStatus.getInteger("delay"));

		return vehicleStatusInfo;

	}

	private String _gate;

	private String _location;

	private VEHICLE_STATE _state;

	private String _terminal;

	private String _scheduledTime;

	private String _estimatedTime;

	private String _actualTime;

	private int _delay;

	/**
	 * Constructor for cyraZoVehicleStatusInfo object
	 * 
	 * @param gate
	 *            - String Gate taken from the Vehicle Status Object
	 * @param location
	 *            - String Location
	 * @param state
	 *            - VEHICLE_STATE Enumerator representing the State of the
	 *            Vehicle
	 * @param terminal
	 *            - String with Terminal info
	 * @param scheduledTime
	 *            - String with Scheduled Time
	 * @param estimatedTime
	 *            - String with Estimated Time
	 * @param actualTime
	 *            - String with Actual Time
	 * @param delay
	 *            - Int with the delay
	 */
	public cyraZoVehicleStatusInfo(String gate, String location,
			VEHICLE_STATE state, String terminal, String scheduledTime,
			String estimatedTime, String actualTime, int delay) {
		super();
		_gate = gate;
		_location = location;
		_state = state;
		_terminal = terminal;
		_scheduledTime = scheduledTime;
		_estimatedTime = estimatedTime;
		_actualTime = actualTime;
		_delay = delay;
	}

	/**
	 * Create a Vehicle Status after un-parceling
	 * 
	 * @param in Parcel with relevant data
	 */
	public cyraZoVehicleStatusInfo(Parcel in) {

		_gate = in.readString();
		_location = in.readString();
		// The state was written as name(), so renaming a constant breaks reading Parcels written
		// before the rename.
		_state = VEHICLE_STATE.valueOf(in.readString());
		_terminal = in.readString();
		_scheduledTime = in.readString();
		_estimatedTime = in.readString();
		_actualTime = in.readString();
		_delay = in.readInt();
	}

	/**
	 * Method to collect the actual time
	 * 
	 * @return String with actual time
	 */
	public String getActualTime() {
		return _actualTime;
	}

	/**
	 * Method to get the delay
	 * 
	 * @return Int with the delay of the vehicle
	 */
	public int getDelay() {
		return _delay;
	}

	/**
	 * Method to collect the Estimated Time
	 * 
	 * @return String with estimated time
	 */
	public String getEstimatedTime() {
		return _estimatedTime;
	}

	/**
	 * Method to collect the name of the gate
	 * 
	 * @return String with name of the gate
	 */
	public String getGate() {
		return _gate;
	}

	/**
	 * Method to collect the Location of the vehicle
	 * 
	 * @return String with Location
	 */
	public String getLocation() {
		return _location;
	}

	/**
	 * Method to collect the Scheduled time
	 * 
	 * @return String Scheduled time
	 */
	public String getScheduledTime() {
		return _scheduledTime;
	}

	/**
	 * Method to return the VEHICLE state
	 * 
	 * @return Vehicle State
	 */
	public VEHICLE_STATE getState() {
		return _state;
	}

	/**
	 * Method to collect the name of the terminal
	 * 
	 * @return String with name of the terminal
	 */
	public String getTerminal() {
		return _terminal;
	}

	@Override
	public String toString() {

		StringBuffer output = new StringBuffer();
		output.append(AppHelpers.appendToBufferSingle(
				AppHelpers.appendToBufferSingle(AppHelpers.newBuilder("gate = "),_gate, output, ", location = "), _location, output, ", state = ").append(_state.name())
						.toString());
		output.append(AppHelpers.appendToBufferSingle(
				AppHelpers.appendToBufferSingle(
						AppHelpers.appendToBufferSingle(
								AppHelpers.appendToBufferSingle(
										new StringBuilder().append(", terminal = "),_terminal, output, ", scheduledTime = "),
										_scheduledTime, output, ", estimatedTime = "),
										_estimatedTime, output, ", actualTime = "),
										_actualTime, output, ", delay = ").append(_delay).toString());
		return output.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write the Vehicle Status object into a Parcel
	 * 
	 * @param dest
	 * @param flags
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_gate);
		dest.writeString(_location);
		dest.writeString(_state.name());
		dest.writeString(_terminal);
		dest.writeString(_scheduledTime);
		dest.writeString(_estimatedTime);
		dest.writeString(_actualTime);
		dest.writeInt(_delay);
	}
}
