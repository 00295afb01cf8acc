package com.caltetia.sdk.dao.mplanner;

/**
 * A point given by latitude and longitude, as sent in a find-locations request by coordinate.
 */
public class cyraZoCoordinateInfo {
	public final double latitude;
	public final double longitude;

	public cyraZoCoordinateInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
