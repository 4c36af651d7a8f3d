/*
 * Stores a login token, two encrypted strings, a version string and several boolean flags in one
 * private SharedPreferences file. Callers normally reach it through the shared instance from
 * getInstance. Every setter writes through the same Editor and commits at once. The encrypted pair
 * goes through CryptoUtil with the instance's key, and failures there are swallowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for global application preferences storage
 * 
 */

public class AppPreferences {

	/**
	 * Created by the first getInstance call; later calls reuse it and ignore their activity
	 * argument.
	 */
	private static AppPreferences instance;
	private String secretKey = "<ENCRYPTION_KEY>";

	/**
	 * Constructor
	 * 
	 * @param context
	 *            activity used to open the preferences
	 */
	public AppPreferences(Activity context) {
		// Instances made directly with the public constructor open the same named file, so they
		// see the same stored values.
		preferences = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Get instance of this class
	 * 
	 * @param context
	 *            activity used to open the preferences
	 * @return AppPreferences instance
	 */
	public static AppPreferences getInstance(Activity context) {
		if (instance == null)
			instance = new AppPreferences(context);
		return instance;
	}

	/**
	 * Set current token
	 * 
	 * @param token
	 *            token value
	 */
	public void setToken(String token) {
		editor.putString(AppConstants.TOKEN_KEY, token);
		// commit writes synchronously; its boolean result is discarded here.
		editor.commit();
	}

	/**
	 * Return current token
	 * 
	 * @return token value
	 */
	public String getToken() {
		// Returns "" when no token has been saved.
		return preferences.getString(AppConstants.TOKEN_KEY, "");
	}

	public void setEncryptedPrimary(String p) {
		try {

			// If encryption throws, the catch swallows it and nothing is stored, with no sign to
			// the caller.
			editor.putString(AppConstants.ENCRYPTED_PRIMARY_KEY, CryptoUtil.encrypt(secretKey, p));
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public String getEncryptedPrimary() {
		String ret = "";
		try {

			// A missing entry passes null to decrypt. Any exception from decryption leaves the
			// result as "", so callers cannot tell a missing value from a failed one.
			ret = CryptoUtil.decrypt(secretKey, preferences.getString(AppConstants.ENCRYPTED_PRIMARY_KEY, null));
		} catch (Exception e) {
		}
		return ret;
	}

	public void setEncryptedSecondary(String p) {
		try {
			editor.putString(AppConstants.ENCRYPTED_SECONDARY_KEY, CryptoUtil.encrypt(secretKey, p));
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public String getEncryptedSecondary() {
		String ret = "";
		try {
			ret = CryptoUtil.decrypt(secretKey, preferences.getString(AppConstants.ENCRYPTED_SECONDARY_KEY, null));
		} catch (Exception ex) {
		}
		return ret;
	}

	public void markSeen(boolean done) {
		try {
			editor.putBoolean(AppConstants.SEEN_KEY, true);
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public boolean isSeen() {
		return preferences.getBoolean(AppConstants.SEEN_KEY, false);
	}

	public void setEnabledFlag(boolean done) {
		try {
			editor.putBoolean(AppConstants.ENABLED_FLAG_KEY, done);
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public boolean isEnabledFlag() {
		return preferences.getBoolean(AppConstants.ENABLED_FLAG_KEY, false);
	}

	public void setVersion(String version) {
		try {
			// Uses the literal key "VERSION" rather than an AppConstants key; getVersion reads the
			// same literal.
			editor.putString("VERSION", version);
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public String getVersion() {
		return preferences.getString("VERSION", "");
	}

	public void markDone(boolean done) {
		try {
			editor.putBoolean(AppConstants.DONE_KEY, true);
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public boolean isDone() {
		return preferences.getBoolean(AppConstants.DONE_KEY, false);
	}

	public void setOptionFlag(boolean opt) {
		// Unlike most setters here, this one has no try block, so an exception from the editor
		// reaches the caller.
		editor.putBoolean(AppConstants.OPTION_FLAG_KEY, opt).commit();
	}

	public boolean isOptionFlag() {
		return preferences.getBoolean(AppConstants.OPTION_FLAG_KEY, false);
	}

	/**
	 * One Editor, created in the constructor, is reused for every write.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
}
