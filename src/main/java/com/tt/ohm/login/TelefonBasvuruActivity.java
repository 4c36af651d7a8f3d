package com.tt.ohm.login;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone application list that TelefonBasvuruAdapter shows: context is this activity and the
 * adapter reads its rows from getItems. The class holds no anonymous classes; its one nested class
 * is AdapterConstructorTag.
 */
public class TelefonBasvuruActivity extends Activity {

	public Context context = this;
	List<String> items = new ArrayList<String>();

	public static List<String> getItems(TelefonBasvuruActivity activity) {
		return activity.items;
	}

	/**
	 * Only selects the public TelefonBasvuruAdapter constructor; it carries nothing.
	 */
	public static class AdapterConstructorTag {
	}
}
