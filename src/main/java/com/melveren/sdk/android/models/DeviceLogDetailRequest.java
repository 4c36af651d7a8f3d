package com.melveren.sdk.android.models;

/**
 * A device log entry (for example a caught exception) with the common request details.
 */
public class DeviceLogDetailRequest extends BaseRequest {
	private static final long serialVersionUID = 1L;
	private String logType;
	private String logDetail;
	private String logExtraDetail;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLogDetail() {
		return logDetail;
	}

	public void setLogDetail(String logDetail) {
		this.logDetail = logDetail;
	}

	public String getLogExtraDetail() {
		return logExtraDetail;
	}

	public void setLogExtraDetail(String logExtraDetail) {
		this.logExtraDetail = logExtraDetail;
	}

}
