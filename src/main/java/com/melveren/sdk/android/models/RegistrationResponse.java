package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * Reply to a registration; code 0 means success (see RegistrationResults).
 */
public class RegistrationResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
