package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * One parameter a template page wants posted to it (brand, model, os, deviceId, appKey, version, latitude or longitude).
 */
public class TemplateDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String paramName;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

}
