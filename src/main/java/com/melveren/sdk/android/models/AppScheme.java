/*
 * A serializable bean for one app entry, holding a scheme, a name and a sender id as strings; each
 * getter and setter reads or writes its field as is, with no checks, and all three start null.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;

public class AppScheme implements Serializable {

	private static final long serialVersionUID = -6824007407856202880L;
	private String appScheme;
	private String appName;
	private String gcmSenderId;

	public String getAppScheme() {
		return appScheme;
	}

	public void setAppScheme(String appScheme) {
		this.appScheme = appScheme;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getGcmSenderId() {
		return gcmSenderId;
	}

	public void setGcmSenderId(String gcmSenderId) {
		this.gcmSenderId = gcmSenderId;
	}

}
