/*
 * Decides whether the customer's password has passed its allowed age. When it has, a dialog is
 * shown whose handler wipes the stored login, opens OHMKulKoduParolaHatirlatViewController and
 * finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;

import java.util.Calendar;

public class PasswordHelper {

	public static boolean isPasswordExpired(CustomerProfile customerProfile) {

		boolean passwordExpired = true;
		
		if(customerProfile == null) {
			
			passwordExpired = false;
			
		} else {
			
			long passwordChangeDate = customerProfile.getSonParolaDegisiklikTarihi();
			
			// A null profile counts as not expired, but a change date of zero or less leaves the
			// result true. Otherwise the date is moved forward by AppConstants.DAYS_UNTIL_EXPIRY
			// days and compared with now.
			if(0 < passwordChangeDate) {
			 	
				Calendar expiryDate = Calendar.getInstance();
				expiryDate.setTimeInMillis(customerProfile.getSonParolaDegisiklikTarihi());
				expiryDate.add(Calendar.DAY_OF_MONTH, AppConstants.DAYS_UNTIL_EXPIRY);
				Calendar today = Calendar.getInstance();

				int status = today.compareTo(expiryDate);

				// Calendar.compareTo returns 1 only when now is later than the expiry instant, so
				// the expiry moment itself still counts as valid.
				if(status != 1) { //not expired
					passwordExpired = false;
				}
			}
		}
		
		return passwordExpired;
	}
	
	public static void showExpiredDialog(final Activity activity) {
		
		String message = activity.getString(R.string.parola_expired);
		
		AlertDialogHelper.show(message, activity, AlertDialogHelper.CODE_VALUE_23, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				clearSavedCredentials(activity);
				OHMKulKoduParolaHatirlatViewController.start(activity, true);
				activity.finish();
			}
		});
	}
	
	static void clearSavedCredentials(Activity activity) {

		// Blanks both encrypted stored values, resets two stored flags and marks the cookie as
		// unset.
		AppPreferences.getInstance(activity).setEncryptedPrimary("");
		AppPreferences.getInstance(activity).setEncryptedSecondary("");
		AppPreferences.getInstance(activity).setEnabledFlag(false);
		AppPreferences.getInstance(activity).setOptionFlag(false);
		MobileOhmApplication.setCookieSet(false);
	}
}
