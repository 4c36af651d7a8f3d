package unnamed;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.support.v7.app.ActionBarActivity;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * The amount is in hundredths and is expected to be non-negative. For example, 1234567 gives
     * "12.345,67". A dot is inserted before the zero-based digit positions 3, 6, 9 and so on,
     * counted from the right.
     */
    public static String formatAmount(int amount) {

        int mod = amount % 100;

        String currency = amount / 100 + "";
        int length = currency.length();
        String formatted = "";
        for(int i = 0; i < length; i++ ) {
            formatted = currency.charAt(length-1-i) + formatted;
            if( (i+1)%3 == 0 && i < length-1)
                formatted = "." + formatted;
        }

        // Single-digit cents are padded with a zero: 1205 gives "12,05".
        if(mod<10) {
            formatted += (",0" + mod);
        } else{
            formatted += ("," + mod);
        }

        return formatted;
    }
	
    /**
     * The inverse of formatAmount for the amount dialogs' lira and kuruş fields: both are stripped
     * of non-digits and the kuruş is padded to two digits, so "1.250" and "4" give 125004. Too
     * large an amount throws NumberFormatException.
     */
    public static int parseAmount(String lira, String kurus) {
        String digits = kurus.replaceAll("[^\\d]", "");
        return Integer.parseInt(lira.replaceAll("[^\\d]", "") + ("00" + digits).substring(digits.length()));
    }

	/**
	 * Produces the same output as formatAmount for the same input.
	 */
	public static String formatLira(int amount) {
		
		int mod = amount % 100;
		
		String currency = amount / 100 + "";
		int length = currency.length();
		String formatted = "";
		for(int i = 0; i < length; i++ ) {
			formatted = currency.charAt(length-1-i) + formatted;
			if( (i+1)%3 == 0 && i < length-1)
				formatted = "." + formatted;
		}
		
		if(mod<10) {
			formatted += (",0" + mod);
		} else{
			formatted += ("," + mod);
		}
		
		return formatted;
	}

    public static String formatDecimal(final double n) {
        // Gives at most four fraction digits with trailing zeros dropped: 2.50 gives "2.5", using
        // the default locale's separator.
        DecimalFormat formatter = new DecimalFormat("#.####");
        return formatter.format(n);
    }

	public static String formatWhole(double n, String  s) {
		// DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat formatter = new DecimalFormat("#");
		return formatter.format(n);
	}
	
	/**
	 * Puts a space after every fourth character and trims the trailing space: "12345678" gives
	 * "1234 5678".
	 */
	public static String formatCardNumber(String cardNo) {
		
		StringBuffer formatted = new StringBuffer();

		for(int i = 1; i <= cardNo.length(); i++) {
			formatted.append(cardNo.charAt(i - 1));
			if(i % 4 == 0)
				formatted.append(" ");
		}
		
		return formatted.toString().trim();
	}
    public static boolean isNfcAvailable(final ActionBarActivity c) {
        // Check whether NFC is available on device
        NfcManager manager = (NfcManager) c.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // This tests only that the device has an NFC adapter, not that NFC is switched on.
        if (adapter != null) {
            return true;
        }
        return false;
    }
}
