/*
 * Receives each stage of a version check and popup: loading, the result, an error and dismissal.
 */
package unnamed;

import com.melveren.sdk.android.models.CheckVersionResponse;

public interface DialogCallback {
    void onLoading();

    void onVersionChecked(CheckVersionResponse response);

    void onError(String errorMessage);

    void onDismiss();
}
