/*
 * Reads a named file from the app's assets and returns its text decoded as UTF-8 through
 * StreamUtils.readText. An asset that cannot be opened prints its stack trace and the IOException
 * is rethrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static String readAsset(Context context, String assetName) throws IOException {

        AssetManager assetManager = context.getAssets();
        InputStream in;

        try {
            in = assetManager.open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return StreamUtils.readText(in, "UTF-8");
    }
}
