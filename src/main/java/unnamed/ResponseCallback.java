package unnamed;

import android.os.Message;

/**
 * Used to indicate success or error in a response
 */
public interface ResponseCallback {

    /**
     * Receives the Message of a successful response; onError receives the Message of a failed one.
     */
    void onResponse(Message message);

    void onError(Message message);
}
