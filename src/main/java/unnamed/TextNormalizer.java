package unnamed;

import java.util.Locale;

/**
 * Capitalises the first letter of every word with the Turkish locale, so "ışık ipek" becomes
 * "Işık İpek". Callers lower-case the text first; the other letters are left as they are.
 */
public class TextNormalizer {

	private static final Locale TURKISH = new Locale("tr", "TR");

	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(text.length());
		boolean wordStart = true;
		for (int i = 0; i < text.length(); i++) {
			String letter = text.substring(i, i + 1);
			builder.append(wordStart ? letter.toUpperCase(TURKISH) : letter);
			wordStart = Character.isWhitespace(text.charAt(i));
		}
		return builder.toString();
	}
}
