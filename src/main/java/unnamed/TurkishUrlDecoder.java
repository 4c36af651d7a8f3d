/*
 * Returns the part of the string between the first and second colon, with the twelve listed
 * percent-escapes replaced by their characters; for example, "A:b:c" gives "b". Input without a
 * colon, or with nothing after it, makes split return a single element, so reading index 1 throws.
 */
package unnamed;

public class TurkishUrlDecoder {

  public static String decodeValue(final String STR) {
    return STR.split(":")[1].
        replace("%C4%9E", "\u011e").
        replace("%C3%9C", "\u00dc").
        replace("%C5%9E", "\u015e").
        replace("%C4%B0", "\u0130").
        replace("%C3%96", "\u00d6").
        replace("%C3%87", "\u00c7").
        replace("%C4%9F", "\u011f").
        replace("%C3%BC", "\u00fc").
        replace("%C5%9F", "\u015f").
        replace("%C3%B6", "\u00f6").
        replace("%C3%A7", "\u00e7").
        replace("%C4%B1", "\u0131");

  } // end decodeValue
  
} // end TurkishUrlDecoder
