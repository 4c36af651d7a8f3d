/*
 * Lazily loads the three bundled typefaces, by index 0 to 2, from the application's assets and
 * caches each one by its path. A failed load returns null without caching, so the next call tries
 * again. Any other index gives a null path, on which Hashtable.get throws NullPointerException.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.SparseArray;

import com.tt.ohm.MobileOhmApplication;

import java.util.Hashtable;

public class FontCache {

	private static Hashtable<String, Typeface> cache;

    private static final SparseArray<String> fontPaths;
	
	static {

        fontPaths = new SparseArray<String>();

        fontPaths.put(0, "fonts/CentraleSansLight.ttf");
        fontPaths.put(1, "fonts/CentraleSansMedium.ttf");
        fontPaths.put(2, "fonts/CentraleSansBold.ttf");

		cache = new Hashtable<String, Typeface>();
	}
	
	public static Typeface getTypeface(int font) {
		
        final String fontName = fontPaths.get(font);
		Typeface typeface = cache.get(fontName);
		
		if(typeface == null) {
			try {
				typeface = Typeface.createFromAsset(MobileOhmApplication.getInstance().getAssets(), fontName);
			} catch(Exception ex) {
				return null;
			}
			cache.put(fontName, typeface);
		}
		
		return typeface;
	}
}
