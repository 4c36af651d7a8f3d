/*
 * Width and height pair parsed from text such as 600x300, with equality by value. It has no
 * setters, so the values stay as built; MessageNotificationCommand uses it to scale a notification
 * picture.
 */
package unnamed;

import android.text.TextUtils;

public class PictureSize {

    private int width;
    private int height;

    public PictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PictureSize pictureSize = (PictureSize) o;

        if (width != pictureSize.width) return false;
        return height == pictureSize.height;

    }

    @Override
    public int hashCode() {
        // Example: 600x300 hashes to 31 * 600 + 300 = 18900.
        return 31 * width + height;
    }

    public static PictureSize parse(String strSize) {
        try {
            if (!TextUtils.isEmpty(strSize)) {
                // Splits only on lowercase x. Input with an uppercase X, a missing height, or text
                // that is not a number throws inside the try and gives null, as does null or empty
                // input. Parts after the second are ignored, so 600x300x5 parses as 600x300.
                String[] split = strSize.split("x");
                int w = Integer.valueOf(split[0]);
                int h = Integer.valueOf(split[1]);
                return new PictureSize(w, h);
            }
        } catch (Exception ignored) {

        }
        return null;
    }

}
