/*
 * Receives a list of app schemes on success, or a bare failure signal.
 */
package unnamed;

import com.melveren.sdk.android.models.AppScheme;

import java.util.ArrayList;

public interface SchemeListener {
    void onSuccess(ArrayList<AppScheme> schemes);

    void onFailure();
}
