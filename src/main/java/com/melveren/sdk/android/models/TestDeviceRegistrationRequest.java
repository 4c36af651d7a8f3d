/*
 * Serializable bean of three strings, the app key, device id and owner name, each null until set
 * and stored as given. It shares appKey and deviceId with RegistrationRequest but carries an owner
 * name where that class carries a device type.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * Registers this device as a test device under its owner's name.
 */
public class TestDeviceRegistrationRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appKey;
	private String deviceId;
	private String deviceOwner;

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

	public String getDeviceOwner() {
		return deviceOwner;
	}

	public void setDeviceOwner(String deviceOwner) {
		this.deviceOwner = deviceOwner;
	}

}
