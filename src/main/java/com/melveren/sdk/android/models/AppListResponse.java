/*
 * A serializable list of AppScheme entries with no members of its own.
 */
package com.melveren.sdk.android.models;

import java.util.ArrayList;

public class AppListResponse extends ArrayList<AppScheme> {

	private static final long serialVersionUID = -4639718704445728167L;

}
