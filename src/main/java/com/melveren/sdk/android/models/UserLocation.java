package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * A stored position of the user; an empty one reads 0, 0.
 */
public class UserLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
