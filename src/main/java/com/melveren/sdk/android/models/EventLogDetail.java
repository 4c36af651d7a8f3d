package com.melveren.sdk.android.models;

import java.io.Serializable;

/**
 * One detail entry of a logged event; the app sets none of its fields.
 */
public class EventLogDetail implements Serializable {
	private static final long serialVersionUID = 1L;
}
