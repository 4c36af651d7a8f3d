/*
 * Turns any object into its string form, or "" for null.
 */
package unnamed;

public class NullSafe {

	public static String nullToEmpty(Object object) {
		return object == null ? "" : String.valueOf(object);
	}

}
