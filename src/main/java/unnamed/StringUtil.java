/*
 * Reports true for null, empty or whitespace-only strings such as "  ".
 */
package unnamed;

public class StringUtil {

  public static boolean isNullOrBlank(final String STR) {
    return (STR == null 
        || STR.isEmpty()
        || STR.trim().isEmpty());
  }
  
} // end StringUtil
