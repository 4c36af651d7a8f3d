/*
 * Shows an alert dialog fragment and reports the user's choice back through an Android Handler.
 * Each public show variant hands off to one of two private builders. A builder creates the
 * fragment with a Message obtained from the handler and attaches a ResponseCallback. That callback
 * forwards the fragment's returned Message, or a fallback empty message, to the handler. The
 * builder then adds the fragment through the activity's support FragmentManager. The
 * DialogCallback variant wraps its callback in a Handler, so it follows the same Handler path.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.tt.ohm.dialog.alert.OHMAlertDialogFragment;

public class AlertDialogHelper {
	/**
	 * Fallback what-values that showFragment sends when the fragment reports back with a null
	 * Message: -2 after onResponse and -1 after onError.
	 */
	public static int POSITIVE_CODE_NEG2 = -2;
	public static int NEGATIVE_CODE_NEG1 = -1;
	public static int CODE_VALUE_0 = 0;
	public static int CODE_VALUE_1 = 1;
	public static int CODE_VALUE_2 = 2;
	public static int CODE_VALUE_3 = 3;
	public static int CODE_VALUE_4 = 4;
	public static int CODE_VALUE_5 = 5;
	public static int CODE_VALUE_6 = 6;
	public static int CODE_VALUE_7 = 7;
	public static int CODE_VALUE_8 = 8;
	public static int CODE_VALUE_9 = 9;

	public static int CODE_VALUE_10 = 10;
	public static int CODE_VALUE_11 = 11;
	public static int CODE_VALUE_12 = 12;
	public static int CODE_VALUE_13 = 13;
	public static int CODE_VALUE_14 = 14;
	public static int CODE_VALUE_15 = 15;
	public static int CODE_VALUE_16 = 16;
	public static int CODE_VALUE_17 = 17;
	public static int CODE_VALUE_18 = 18;
	public static int CODE_VALUE_19 = 19;

	public static int CODE_VALUE_22 = 22;
	public static int CODE_VALUE_23 = 23;
	public static int CODE_VALUE_24 = 24;
	public static int CODE_VALUE_25 = 25;
	public static int CODE_VALUE_26 = 26;

	public static void show(String msg, Activity activity, int resultCode, Handler handler) {
		showFragment(msg, activity, resultCode, handler, false);
	}

	/**
	 * Runs the callback once the dialog is closed.
	 */
	public interface DialogCallback {
		void onConfirm();
	}

	/**
	 * The anonymous Handler ignores the Message it receives, so onConfirm runs for a positive,
	 * negative or any other reply alike. new Handler() binds to the calling thread's Looper, so
	 * this must be called on a thread that has one, such as the main thread.
	 */
	public static void show(String msg, Activity activity, int resultCode, final DialogCallback callback) {
		show(msg, activity, resultCode, new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.onConfirm();
			}
		});
	}

	/**
	 * Unlike show, a reply with a null Message is forwarded as what = 0 from both onResponse and
	 * onError, so that fallback does not tell the two outcomes apart.
	 */
	public static void showWithTitle(String title, String msg, boolean isPersistent, Activity activity, int resultCode, Handler handler) {
		showFragmentWithTitle(title, msg, activity, resultCode, handler, isPersistent);
	}

	public static void showPersistent(String msg, Activity activity, int resultCode, Handler handler) {
		showFragment(msg, activity, resultCode, handler, true);
	}

	private static void showFragment(String msg, Activity activity, int resultCode, final Handler handler, boolean isPersistent) {
		// The fragment receives a Message already targeted at handler, or null when there is no
		// handler. A null handler also makes both callbacks below do nothing.
		OHMAlertDialogFragment alertFrag = OHMAlertDialogFragment.newInstance(msg, resultCode, (handler != null ? handler.obtainMessage() : null), isPersistent);
		alertFrag.setClickListener2(new ResponseCallback() {

			@Override
			public void onResponse(Message msg) {
				if (handler != null) {
					if (msg != null)
						handler.sendMessage(msg);
					else
						handler.sendEmptyMessage(POSITIVE_CODE_NEG2);
				}

			}

			@Override
			public void onError(Message msg) {
				if (handler != null) {
					if (msg != null)
						handler.sendMessage(msg);
					else
						handler.sendEmptyMessage(NEGATIVE_CODE_NEG1);
				}

			}
		});

		// Any exception here is only logged, including a ClassCastException when activity is not a
		// FragmentActivity. The dialog is then not shown and the handler never hears back.
		try {
			FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
			alertFrag.show(fragmentManager, "OHMAlertDialogFragment");
		} catch (Exception ex) {
			Log.e("OHMAlertDialogFragment", "fragmentManager is null");
		}
	}

	private static void showFragmentWithTitle(String title, String msg, Activity activity, int resultCode, final Handler handler, boolean isPersistent) {
		OHMAlertDialogFragment alertFrag = OHMAlertDialogFragment.newInstanceWithTitle(title, msg, resultCode, (handler != null ? handler.obtainMessage() : null), isPersistent);
		alertFrag.setClickListener2(new ResponseCallback() {

			@Override
			public void onResponse(Message msg) {
				if (handler != null) {
					if (msg != null)
						handler.sendMessage(msg);
					else
						handler.sendEmptyMessage(0);
				}

			}

			@Override
			public void onError(Message msg) {
				if (handler != null) {
					if (msg != null)
						handler.sendMessage(msg);
					else
						handler.sendEmptyMessage(0);
				}

			}
		});

		try {
			FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
			alertFrag.show(fragmentManager, "OHMAlertDialogFragment");
		} catch (Exception ex) {
			Log.e("OHMAlertDialogFragment", "fragmentManager is null");
		}
	}
}
