package unnamed;

import android.graphics.Bitmap;

/**
 * Expanded style showing a picture, and optionally a large icon in place of the usual one.
 */
class BigPictureStyle extends Action {
    Bitmap content;
    Bitmap largeIcon;
    boolean largeIconSet;
}
