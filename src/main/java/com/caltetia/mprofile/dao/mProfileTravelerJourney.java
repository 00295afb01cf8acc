/*
 * Holds an origin and destination pair of ints and converts it to a TypedMap, or to and from an
 * Android Parcel. toMap leaves out either value when it is -1. The Parcel constructor reads origin
 * and then destination, in the same order writeToParcel writes them.
 */
package com.caltetia.mprofile.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.cyrazo.TypedMap;

public class mProfileTravelerJourney implements Parcelable {
	public int origin, destination;

	public mProfileTravelerJourney(int origin, int destination) {
		this.origin = origin;
		this.destination = destination;
	}

	public TypedMap<String,Object> toMap() {
		TypedMap<String,Object> _journey = new TypedMap<>();
		// For example, origin 5 and destination -1 produce a map holding only "origin".
		if (this.origin != -1) {
			_journey.put("origin", this.origin);
		}
		if (this.destination != -1) {
			_journey.put("destination", this.destination);
		}
		return _journey;
	}


	public static final Parcelable.Creator<mProfileTravelerJourney> CREATOR = new Parcelable.Creator<mProfileTravelerJourney>() {
		public mProfileTravelerJourney createFromParcel(Parcel in) {
			return new mProfileTravelerJourney(in);
		}

		public mProfileTravelerJourney [] newArray(int size) {
			return new mProfileTravelerJourney [size];
		}
	};

    @Override
    public int describeContents() {
        return 0;
    }


	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.origin);
		parcel.writeInt(this.destination);
		return;
	}


	public mProfileTravelerJourney(Parcel in) {
		this.origin = in.readInt();
		this.destination = in.readInt();
	}


}
