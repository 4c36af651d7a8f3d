/*
 * Serializable bean of three strings, each stored exactly as its setter receives it and null until
 * set; no member checks or combines them.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * Registers a push id with the backend.
 */
public class RegistrationRequest implements Serializable {
	/**
	 * Fixed at 1L, like the other request models.
	 */
	private static final long serialVersionUID = 1L;
	private String appKey;
	private String deviceId;
	private String deviceType;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
