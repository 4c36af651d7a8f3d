package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * An application entry of a version-check reply; the app reads none of its fields.
 */
public class ApplicationDetail implements Serializable {
	private static final long serialVersionUID = 1L;
}
