/*
 * Plain data holder with no logic: every getter returns its field as last set and every setter
 * stores its argument unchanged, so unset strings read null and the two pixel sizes read 0.
 * DeviceLogDetailRequest extends it and adds log fields to the same set.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * Device and app details sent with every SDK request; serialised with these field names.
 */
public class BaseRequest implements Serializable {
	/**
	 * Fixed at 1L so Java serialisation accepts earlier serialised forms as long as the fields
	 * stay compatible; changing it makes those forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String appKey;
	private String version;
	private String brand;
	private String model;
	private String deviceId;
	private String os;
	/**
	 * Latitude and longitude are held as text here, while GeoInfo keeps them as doubles, so code
	 * copying a position between the two must convert it.
	 */
	private String latitude;
	private String longitude;
	private String connectionType;
	private String operatorType;
	private String sdkVersion;
	/**
	 * Width and height are ints that default to 0, so a request built without setting them carries
	 * 0 for both rather than null.
	 */
	private int deviceWidthPx;
	private int deviceHeightPx;
	private String sessionKey;
	private String devicePushId;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public int getDeviceWidthPx() {
		return deviceWidthPx;
	}

	public void setDeviceWidthPx(int deviceWidthPx) {
		this.deviceWidthPx = deviceWidthPx;
	}

	public int getDeviceHeightPx() {
		return deviceHeightPx;
	}

	public void setDeviceHeightPx(int deviceHeightPx) {
		this.deviceHeightPx = deviceHeightPx;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getDevicePushId() {
		return devicePushId;
	}

	public void setDevicePushId(String devicePushId) {
		this.devicePushId = devicePushId;
	}

}
