/*
 * Same four callbacks as DialogCallback; WebPopupState calls onDismiss on whichever of the two it
 * holds.
 */
package unnamed;

import com.melveren.sdk.android.models.CheckVersionResponse;

public interface ResponseListener2 {
    void onLoading();

    void onVersionChecked(CheckVersionResponse response);

    void onError(String errorMessage);

    void onDismiss();
}
