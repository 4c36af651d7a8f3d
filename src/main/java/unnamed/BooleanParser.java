/*
 * Converts a string to boolean: true only for "true" in any letter case, false otherwise,
 * including null.
 */
package unnamed;

import android.util.Log;

public class BooleanParser {
	
	public static boolean parseBooleanSafe(String value, boolean defaultValue)
	{
		try
		{
			return Boolean.parseBoolean(value);
		}
		catch (Throwable e)
		{
			Log.e("TypeUtils", "Error parsing boolean: " + value, e);
			return defaultValue;
		}
	}

}
