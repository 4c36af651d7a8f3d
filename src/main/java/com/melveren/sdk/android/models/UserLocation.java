package com.melveren.sdk.android.models;

/**
 * A stored position of the user; an empty one reads 0, 0. It holds what GeoInfo holds.
 */
public class UserLocation extends GeoInfo {
	private static final long serialVersionUID = 1L;
}
