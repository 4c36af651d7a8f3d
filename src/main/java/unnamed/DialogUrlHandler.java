/*
 * Intercepts navigation inside the popup's WebView and maps custom URL prefixes to actions on the
 * owning WebPopupState. The actions are opening a view intent, showing a native alert, closing the
 * popup, or recording an advert block before closing. Only URLs with a recognised prefix are
 * consumed; every other URL loads normally in the WebView.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogUrlHandler extends WebViewClient {
    final WebPopupState dialog;

    public DialogUrlHandler(WebPopupState dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for each handled prefix stops the WebView from trying to load the custom
        // scheme itself.
        if (url.startsWith("market:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            dialog.activity.startActivity(intent);
            return true;
        } else if (url.startsWith("dialog:")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
            builder.setMessage(
                    TurkishUrlDecoder.decodeValue(url)
            ).setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        } else if (url.startsWith("close:")) {
            dialog.startExitAnimation();
            return true;
        } else if (url.startsWith("outer:")) {
            String newUrl = "http://" + url.split(":")[1];
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(newUrl));
            dialog.activity.startActivity(intent);
            return true;
        } else if (url.startsWith("block:")) {
            // For adverts, both limiter records are written with the flag true, where the popup's
            // own show path passes false. A failure is only logged, and the popup still runs its
            // exit animation.
            if (dialog.response.getPageType().equals("advertise")) {
                try {
                    AdDisplayLimiter.recordShow(
                            dialog.activity,
                            dialog.response.getAdvertiseId(),
                            true
                    );
                    AdDisplayLimiter.recordShowDaily(
                            dialog.activity,
                            dialog.response.getAdvertiseId(),
                            true
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ResponsePresenter", "Reklam bloklanamadi: " + e.getMessage());
                }
            }
            dialog.startExitAnimation();
            return true;
        } else {
            return false;
        }
    }
}
